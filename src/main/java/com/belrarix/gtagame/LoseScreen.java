package com.belrarix.gtagame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Shown after a lost level and after the tenth level. It displays the score and best score, and
 * any touch returns to the main menu.
 */
public class LoseScreen implements Screen {
    MakeImageGame game;

    Stage stage;
    OrthographicCamera camera;
    Skin skin;
    Table table;
    Label scoreLabel, label2, bestTitleLabel, bestScoreLabel;

    Texture dial;
    Rectangle dialR;
    float xPPi, yPPi;
    int ScreenWidth=Gdx.graphics.getWidth();
    int ScreenHeight=Gdx.graphics.getHeight();
    Texture backgr;

    public LoseScreen(MakeImageGame gam) {
        this.game=gam;

        skin=new Skin(Gdx.files.internal("skin.json"));

        camera = new OrthographicCamera();
        camera.setToOrtho(false, ScreenWidth, ScreenHeight);
        xPPi=ScreenWidth/480f;
        yPPi=ScreenHeight/800f;

        stage = new Stage(new ScreenViewport());

        dial=new Texture("lose_dial.png");

        // A finger still down from the game screen is no touch here: only a new one leaves for the
        // menu.
        if(Gdx.input.justTouched()){
            game.setScreen(new MainMenuScreen(game));
        }
        backgr=new Texture("background.png");
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The input processor is set again every frame while this screen is shown.
        Gdx.input.setInputProcessor(stage);
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.begin();

        game.batch.disableBlending();
        game.batch.draw(backgr,0,0,ScreenWidth,ScreenHeight);
        game.batch.enableBlending();
        // The dialog texture is stretched over the whole screen and blended over the background.
        game.batch.draw(dial, 0,0,ScreenWidth, ScreenHeight);
        game.batch.end();

        stage.draw();

        // justTouched is true only in the frame of the press, so a finger held since the game
        // screen does not leave.
        if(Gdx.input.justTouched()){ // при нажатии во время отрисовки это окна
            game.setScreen(new MainMenuScreen(game));
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        table=new Table();
        Label scoreLabel = new Label("Score: "+MainMenuScreen.points,skin, "titleblacklabel");
        Label bestTitleLabel=new Label("Best score:", skin, "titleblacklabel");
        // saveResult runs before this screen opens, so the best score already includes a new
        // record from this run.
        Label bestScoreLabel=new Label(""+MainActivity.bestScore, skin, "titleblacklabel"); // подгружаем ранее сохраненный рекорд

        table.setFillParent(true);
        table.center();
        table.columnDefaults(1);
        table.row();
        table.add(scoreLabel).padTop(70*yPPi);
        table.row();
        table.add(bestTitleLabel);
        table.row();
        table.add(bestScoreLabel);
        table.row();

        stage.addActor(table);
    }


    @Override
    public void hide() {
        // No screen is shown again once replaced. Released at the next frame, after this one.
        Gdx.app.postRunnable(this::dispose);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
        dial.dispose();
        backgr.dispose();
    }
}
