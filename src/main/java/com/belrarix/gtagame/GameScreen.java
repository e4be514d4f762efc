package com.belrarix.gtagame;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * One level: the six slices of the current level's picture fall one at a time, and the stop button
 * sets the falling slice in place. Slices from other levels fall in between and must be left to
 * drop.
 */
public class GameScreen implements Screen {
    int currentPart=0; // номер текущей детали
    int countSpeed=0;

    MakeImageGame game;
    Stage stage;
    OrthographicCamera camera;

    float xPPi, yPPi; // коофиц. для масштаб. текстуры под каждый размер экрана устройства
    int WIDTH; // ширина детали
    int STOPLINE; // линия остановки деталей
    Sound loseSound, okSound, endSound;
    boolean isGame=true; // флаг идущей игры на уровне
    boolean levelComplete=true; // флаг успешно пройденного уровня
    boolean isCurrentPartCorrect=true; // флаг текущей детали

    int SPEED; // скорость, которая увеличивается по мере повышения уровня
    Texture backgr;

    Texture completeImage;
    Texture contour;
    Rectangle fullImageBox;
    Rectangle contourImageBox;
    Skin skin;
    Button winDialog;
    Button stopButton, left, right;
    Label label;
    Table table;
    Button restartBut;
    Sprite sp, mainMenuSp;
    float alpha=1, startAlpha=1;
    boolean gameStarted=false;
    ImagePart[] parts;
    ArrayList<ImagePart> failParts;
    ImagePart currentFailPart;

    int ScreenWidth=Gdx.graphics.getWidth();
    int ScreenHeight=Gdx.graphics.getHeight();


    public GameScreen(MakeImageGame gam) {
        this.game=gam;
        // currentLevel is 0 only on the first level after a start or restart. Only then is the
        // main-menu picture shown, fading out before play begins.
        if(MainMenuScreen.currentLevel!=0){ // не первый уровень - без заставки главного меню
            gameStarted=true;
        }

        stage=new Stage(new ScreenViewport());
        camera=new OrthographicCamera();

        // Scale factors against a 480x800 layout. For example, a 1080x1920 screen gives xPPi=2.25,
        // yPPi=2.4, WIDTH=168 and STOPLINE=312.
        xPPi=ScreenWidth/480f;
        yPPi=ScreenHeight/800f;
        WIDTH=(int)(75*xPPi);
        STOPLINE=(int)(130*yPPi);

        camera.setToOrtho(false, ScreenWidth, ScreenHeight);

        // load sounds
        loseSound = Gdx.audio.newSound(Gdx.files.internal("lose_sound.mp3"));
        okSound=Gdx.audio.newSound(Gdx.files.internal("ok_sound.wav"));
        endSound=Gdx.audio.newSound(Gdx.files.internal("end_sound.mp3"));

        failParts=new ArrayList<ImagePart>();

        // Computed before the increment below, so it uses the zero-based level. With xPPi=1, level
        // 0 gives 90 and level 2 gives 90+70*2*0.2=118 pixels per second.
        SPEED=(int)(90*xPPi + (70*xPPi*MainMenuScreen.currentLevel)*0.2);

        // From here on currentLevel is one-based, so every game.levels lookup uses currentLevel-1.
        // The speed line must stay above this one.
        MainMenuScreen.currentLevel++; // переходим к следующему уровню

        // привязываем текстуры и размеры текущего уровня
        backgr=new Texture("background.png");

        completeImage=game.levels.get(MainMenuScreen.currentLevel-1).fullImage;
        contour=game.levels.get(MainMenuScreen.currentLevel-1).contourImage;
        fullImageBox=game.levels.get(MainMenuScreen.currentLevel-1).fullImageBox;
        contourImageBox=game.levels.get(MainMenuScreen.currentLevel-1).fullImageBox;

        skin=new Skin(Gdx.files.internal("skin.json"));
        skin.add("dialogbackground", new Texture("next_lvl_dial.png"));

        skin.add("restart", new Texture("restart.png"));
        skin.add("left", new Texture("left.png"));
        skin.add("right", new Texture("right.png"));
        skin.add("stop", new Texture("stop.png"));
        stopButton=new Button(skin.getDrawable("stop"));

        stopButton.setSize(115*xPPi, 95*yPPi);
        stopButton.setPosition(330*xPPi,50*yPPi);

        left=new Button(skin.getDrawable("left"));
        left.setSize(70*xPPi, 70*yPPi);
        left.setPosition(50*xPPi,50*yPPi);
        right=new Button(skin.getDrawable("right"));
        right.setSize(70*xPPi, 70*yPPi);
        right.setPosition(140*xPPi,50*yPPi);

        label=new Label("0", skin, "titleblacklabel");
        label.getStyle().fontColor=skin.getColor("blue");
        label.setPosition(10*xPPi, Gdx.graphics.getHeight()-70*yPPi);
        table=new Table(); // таблица для кнопок управления

        restartBut=new Button(skin.getDrawable("restart")); // кнопка рестарта то есть возвращеня в игру с 0-го уровня
        restartBut.setSize(80*xPPi, 80*yPPi);
        restartBut.setPosition(ScreenWidth-90*xPPi, ScreenHeight-90*yPPi);
        restartBut.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                MainMenuScreen.points=0;
                MainMenuScreen.currentLevel=0;
                // currentLevel is reset to 0, so the new screen starts from the first level of the
                // new order and shows the fading menu picture again.
                Collections.shuffle(game.levels); //перемешиваем уровни для перехода в них в случайном порядке
                game.setScreen(new GameScreen(game)); // начинаем игру заново с первого уровня
            }

        });

        sp=new Sprite(completeImage);
        // полное изображение уровня, показываемое после победы
        sp.setPosition((int)(15*xPPi), (int)(150*yPPi));
        // Six slices WIDTH wide side by side cover the same width as the full picture.
        sp.setSize(WIDTH*6, (int)(300*yPPi));

        mainMenuSp=new Sprite(new Texture("background_main.png"));
        mainMenuSp.setSize(ScreenWidth, ScreenHeight);
        mainMenuSp.setPosition(0, 0);

        stage.addActor(label);
        stage.addActor(restartBut);

        stopButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                    // Stop presses are ignored while the menu picture is still fading.
                    if(gameStarted)
                        stopButtonClickListener();
                }
        });

        left.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }
        });

        right.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }
        });
        //  создание деталей корректных и завершение их позиции на прозрачной картинке
        parts=new ImagePart[6];

        for(int i=0; i<parts.length;i++){
            // Each slice starts at x=210*xPPi and y=ScreenHeight, just above the top edge. Its
            // stop point is column i of the picture: x=15*xPPi+WIDTH*i, y=150*yPPi. The stop point
            // is stored in the slice, so it survives the shuffle below.
            parts[i]=new ImagePart(game.levels.get(MainMenuScreen.currentLevel-1).partsImages[i],
                    new Rectangle(210*xPPi,ScreenHeight,WIDTH, game.levels.get(MainMenuScreen.currentLevel-1).fullImageBox.height), i,
                    (int)(15*xPPi+WIDTH*i),(int)(150*yPPi));
        }
        // перемешиваем массив деталей чтоб в разный порядок они шли/выпадали
        shuffleArray(parts);
        // Only the falling order changes. The first slice in the new order is made visible now;
        // the rest appear as currentPart advances.
        parts[currentPart].onScreen=true; // прорисовываем первую деталь (нулевую) в массиве
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // очищаем экран
        camera.update();
        label.setText("Score: "+MainMenuScreen.points);
        game.batch.begin();
        // The background is opaque and covers the whole screen, so blending is switched off for it
        // and back on for everything drawn later.
        game.batch.disableBlending();
        game.batch.draw(backgr,0,0,ScreenWidth,ScreenHeight);
        game.batch.enableBlending();
        game.batch.end();
        if(gameStarted){
            if(isGame){
                game.batch.begin();
                game.batch.draw(contour, contourImageBox.x,contourImageBox.y,  game.levels.get(MainMenuScreen.currentLevel-1).fullImageBox.width,
                        game.levels.get(MainMenuScreen.currentLevel-1).fullImageBox.height); // рисуем контур картинки
                // Slices keep onScreen after they stop, so placed and missed slices stay drawn for
                // the rest of the level.
                for(ImagePart ip: parts){
                    if(ip.onScreen) // если деталь вывалалась на экран - отрисовываем ее
                    {
                        game.batch.draw(ip.texture, ip.box.x, ip.box.y, ip.box.width, ip.box.height);
                    }
                }
                // failParts holds every wrong slice shown this level. Those that reached the
                // bottom have onScreen false and are skipped.
                for(ImagePart fip: failParts){ // отрисовка неправильных деталей
                    if(fip.onScreen){
                        game.batch.draw(fip.texture, fip.box.x, fip.box.y, fip.box.width, fip.box.height);
                    }
                }

                game.batch.end(); // заканчиваем отрисовку на экране

                if(isCurrentPartCorrect){ // проверяем текущая деталь неправильная или нет
                    gamePlayCorrectPart();

                }
                else { // падающая деталь неправильная (взята из другого уровня)
                    gamePlayFailPart();
                }
            }
            else{
                // isGame turns false only in finishLevel. A lost level leaves at once; a won level
                // first fades in the full picture.
                if(levelComplete){ // если уровень закончен правильно
                    winFinishLevel();
                }
                else{ // если уровень окончен неправильно
                    loseFinishLevel();
                }
            }
        }
        // отрисовка элементов управления
        game.batch.begin();
        left.draw(game.batch, 1.0f);
        right.draw(game.batch, 1.0f);
        stopButton.draw(game.batch, 1.0f);
        label.draw(game.batch, 1.0f);
        restartBut.draw(game.batch, 1.0f);
        game.batch.end();

        // плавное исчезание заставки главного меню перед началом игры
        if(!gameStarted){
            game.batch.begin();
            mainMenuSp.draw(game.batch, startAlpha);
            game.batch.end();
            // The step is fixed per frame, not scaled by delta, so the fade lasts about 200 frames
            // whatever the frame rate.
            startAlpha-=0.005;
            if(startAlpha<=0){
                gameStarted=true;
            }
        }
    }

    private void winFinishLevel(){ // завершение уровня с победой и переход на следующий уровень ИЛИ окончательная победа
        game.batch.begin();
        sp.draw(game.batch, alpha);
        game.batch.end();
        // The same 200-frame fade as the menu picture, after which the next screen is set.
        alpha-=0.005;

        if(alpha<=0){
            // currentLevel has already been incremented, so 10 means the tenth level is done. Its
            // results go to LoseScreen, which shows the score.
            if(MainMenuScreen.currentLevel==10){ // если это был последний уровень то переходим на экран результатов
                saveResult();
                game.setScreen(new LoseScreen(game));
            }
            else game.setScreen(new GameScreen(game)); // переход на следующий уровень
        }
    }

    private void gamePlayCorrectPart(){ // движение правильной детали текущего уровня
        // Fall speed is SPEED pixels per second, scaled by frame time. Sideways motion runs at 90%
        // of that.
        parts[currentPart].box.y-=SPEED*Gdx.graphics.getDeltaTime(); // скорость падения
        if(left.isPressed()){ // отслеживаем нажатие на кнопку влево
            parts[currentPart].box.x-=SPEED*0.9*Gdx.graphics.getDeltaTime();
        }
        if(right.isPressed()){
            parts[currentPart].box.x+=SPEED*0.9*Gdx.graphics.getDeltaTime();
        }

        // обрезаем/ограничиваем границы движения
        if(parts[currentPart].box.x<0)
        {
            parts[currentPart].box.x=0;
        }
        // The right limit is 70*xPPi from the screen edge.
        if(parts[currentPart].box.x>ScreenWidth-70*xPPi)
        {
            parts[currentPart].box.x=ScreenWidth-70*xPPi;
        }

        // если деталь упала ниже своего места остановки
        if(parts[currentPart].box.y<=parts[currentPart].stopY-30)
        {
            levelComplete=false; // отрицательный финиш за уровень
            loseSound.play(); // проигрываем результирующий звук
            // Index 5 is the last of six slices. randomizePart is never reached with currentPart
            // at 5, so its increment stays within the array.
            if(currentPart==5) { // если это была последняя из шести деталей
                finishLevel();
            }
            else{ // если надо вывалить еще следующую деталь
                parts[currentPart].onScreen=true;

                // This may bring a wrong slice instead. currentPart does not advance until a
                // correct slice is chosen.
                randomizePart();
            }
        }
    }

    private void gamePlayFailPart(){ // движение неправильной детали из другого уровня
        currentFailPart.box.y-=SPEED*Gdx.graphics.getDeltaTime(); // скорость падения
        if(left.isPressed()){ // отслеживаем нажатие на кнопку влево
            currentFailPart.box.x-=SPEED*0.9*Gdx.graphics.getDeltaTime();
        }
        if(right.isPressed()){
            currentFailPart.box.x+=SPEED*0.9*Gdx.graphics.getDeltaTime();
        }

        // обрезаем/ограничиваем границы движения
        if(currentFailPart.box.x<0)
        {
            currentFailPart.box.x=0;
        }
        if(currentFailPart.box.x>ScreenWidth-70*xPPi)
        {
            currentFailPart.box.x=ScreenWidth-70*xPPi;
        }

        // если деталь упала до нижней границы
        if(currentFailPart.box.y<=50*yPPi)
        {
            currentFailPart.onScreen=false;
            randomizePart();
        }
    }

    private void randomizePart(){ // рандомайзер деталей
        // Math.random() is in [0,1), so the current level's next slice comes with 60% chance and a
        // wrong slice with 40%.
        if(Math.random()>0.4){ // вероятность выпадения логичной текущей детали в 60% vs 40% = неправильной
            isCurrentPartCorrect=true;

                currentPart++; // увеличиваем номер текущей детали

                parts[currentPart].onScreen=true; // делаем ее видимой изначально на экране
        }
        else{ // сгенерировалась невалидная деталь
            isCurrentPartCorrect=false;

            int randCar, randPart;
            // Rerolls until the level differs from the current one. randCar is 0..10, so
            // game.levels must hold at least 11 levels.
            do {
                randCar= (int) (11*Math.random());
            } while (randCar == MainMenuScreen.currentLevel-1); // чтобы не взять деталь текущего уровня

            randPart=(int)(6*Math.random()); // номер рандомной детали

            // A wrong slice gets column 0 as its stop point. That point is never checked.
            currentFailPart=new ImagePart(game.levels.get(randCar).partsImages[randPart],
                    new Rectangle(210*xPPi,ScreenHeight,WIDTH, game.levels.get(randCar).fullImageBox.height), 0,
                    (int)(15*xPPi+WIDTH*0),(int)(150*yPPi));
            currentFailPart.onScreen=true;

            failParts.add(currentFailPart);
        }
    }

    private void stopButtonClickListener(){ // обработка нажатия на стоп
        if(isGame){ // если еще игра идет (а не после выигрыша или проигрыша уровня)
            if(isCurrentPartCorrect){ // если сейчас падает правильная деталь
                // проверяем, попала ли деталь в нужное место
                int deltaX=(int)Math.abs(parts[currentPart].box.x-parts[currentPart].stopX);
                int deltaY=(int)Math.abs(parts[currentPart].box.y-parts[currentPart].stopY);
                // The tolerance is 30 pixels of the 480x800 layout on each axis, and points count
                // the distances in those pixels. When xPPi=yPPi=1, deltaX=10 and deltaY=4 score
                // 20+26=46 points.
                if((deltaX<30*xPPi)&(deltaY<30*yPPi)){
                    MainMenuScreen.points+=(30-deltaX/xPPi);
                    MainMenuScreen.points+=(30-deltaY/yPPi);

                    // автозафиксировать положение детали, если оно попало в нужную зону с учетом небольшого промежутка для точности по координатам
                    parts[currentPart].box.x=parts[currentPart].stopX;
                    parts[currentPart].box.y=parts[currentPart].stopY;

                    okSound.play();
                }
                else{ // деталь не попала на место - уровень проигран
                    levelComplete=false;
                    loseSound.play();
                }
                if(currentPart==5) {// если это была последняя из шести деталей
                    finishLevel();
                }
                else{ // если надо вывалить еще следующую деталь
                    randomizePart();
                }
            }
            else{ // случайно нажал на стоп когда не было правильной коректной детали
                // этот левел в любом раскладе проиграется
                levelComplete=false;
                loseSound.play();
                currentFailPart.onScreen=false;
                randomizePart();
            }
        }

    }

    private void loseFinishLevel(){ // конец уровня с поражением
        saveResult();
        game.setScreen(new LoseScreen(game));
        endSound.play();
    }

    /**
     * Writes only when the score beats the stored best. commit() writes synchronously, and the
     * in-memory best is updated after it.
     */
    private static void saveResult(){
        if(MainMenuScreen.points>MainActivity.bestScore){ // если приобретен новый абсолютный рекорд от начала игры
            SharedPreferences.Editor ed = MainActivity.sp.edit();
            ed.putInt("BEST_SCORE_KEY", MainMenuScreen.points); // set new highscore
            ed.commit();

            MainActivity.bestScore=MainMenuScreen.points;
        }
    }

    private void finishLevel(){ // завершение уровня и проверка, все ли детали на своих местах
        isGame=false;

        for(int i=0; i<parts.length; i++){ // проверяем каждую деталь находится на своем месте или нет
            // A slice counts as misplaced only when both its x and y differ from its stop point.
            if((parts[i].box.x!=parts[i].stopX) &(parts[i].box.y!=parts[i].stopY)){ // деталь не на своем месте
                levelComplete=false; // уровень проигран
            }
        }
    }

    /**
     * Swaps each position with a random index from 0..i inclusive, so every order is equally
     * likely.
     */
    static void shuffleArray(ImagePart[] ar) // перемешивание массива
    {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            ImagePart a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }

    @Override
    public void show() {
        // The stage receives touches, so the button listeners fire. The buttons themselves are
        // drawn directly in render.
        Gdx.input.setInputProcessor(stage);

        table.row().pad(20);
        table.bottom().padBottom(50);
        table.setFillParent(true);
        table.columnDefaults(3);
        table.add(left);
        table.add(right);
        table.add(stopButton);

        stage.addActor(table);
        stage.addActor(label); // текущий счет очков в игре
    }

    /**
     * A single slice. box is its current position and size; stopX and stopY are the point it must
     * be stopped at.
     */
    class ImagePart{ // деталь картинки на экране
        Texture texture; // элемент текстуры
        Rectangle box; // положение и размер детали
        boolean onScreen=false; // нужно ли ее нарисовать сейчас
        int position; // номер детали в картинке
        int stopX, stopY; // каждая деталь имеет фиксированную позицию остановки относительно контура уровня

        public ImagePart(Texture texture, Rectangle box, int pos, int finalX, int finalY){
            this.texture=texture;
            this.box=box;

            position=pos;
            stopX=finalX;
            stopY=finalY;
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // No screen is shown again once replaced. Released at the next frame, after this one.
        Gdx.app.postRunnable(this::dispose);
    }

    @Override
    public void dispose() {
        stage.dispose(); // удаляем сцену
        // The level's picture and outline belong to game.levels, which MainMenuScreen releases.
        backgr.dispose();
        mainMenuSp.getTexture().dispose();
        skin.dispose(); // удаляем 'шкурку' элементов управления

        // удаляем все звуки
        loseSound.dispose();
        okSound.dispose();
        endSound.dispose();
    }
}
