/*
 * Builds and runs the title menu. The constructor scales a 480×800 layout to the real screen,
 * loads the title images and a start button, and replaces the shared level list with eleven
 * freshly loaded, shuffled levels. The touch listener and render share state only through boolean
 * flags. Once the button has been pressed and released, render slides the three title images apart
 * at a speed scaled to screen width and switches to a GameScreen when all three have left the
 * screen. dispose, deferred by hide to the next frame, frees this menu's textures; level textures
 * are freed by the next menu built.
 */
package com.belrarix.gtagame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.ArrayList;
import java.util.Collections;

public class MainMenuScreen implements Screen {

    /**
     * Reset to zero whenever a menu is constructed, so each newly built menu starts with no points
     * and the first level index.
     */
    public static int points, currentLevel;

    /**
     * Pixels to move this frame, recomputed in render; at 480 pixels wide and 60 fps it is 250 × 1
     * × 1/60 ≈ 4.17.
     */
    float SPEED;
    /**
     * startAnim is set on button release and drives the title slide; scoreAnim blocks the button
     * while true; scoreOnScreen chooses between the two movement branches and the two
     * screen-switch tests.
     */
    boolean startAnim = false, scoreAnim = false, scoreOnScreen = true;

    /**
     * Captured once at construction; resize is empty, so every position below stays based on these
     * values.
     */
    int ScreenWidth = Gdx.graphics.getWidth();
    int ScreenHeight = Gdx.graphics.getHeight();
    int animCount = 0;
    /**
     * Set on touch down. Nothing here clears it, so the pressed image stays drawn over the plain
     * one until the screen changes.
     */
    boolean startPressed = false;

    MakeImageGame game;

    Skin skin;

    OrthographicCamera camera;

    /**
     * Scale factors from the 480×800 design layout to real pixels, e.g. 1080×1920 gives xPPi 2.25
     * and yPPi 2.4.
     */
    float xPPi;
    float yPPi;
    /**
     * Starts at 530 design units, 50 past the right edge of the 480-unit layout, i.e. off screen.
     */
    float scoreX;

    Stage stage;

    /**
     * Truncated to int, so at xPPi 2.25 it is 168 rather than 168.75, and a level box becomes 1008
     * pixels wide, not 1012.5.
     */
    int WIDTH;

    private Texture need;
    private Texture forLabel;
    private Texture racing;

    private Rectangle needBox;
    private Rectangle forBox;
    private Rectangle racingBox;

    /**
     * Both buttons share one size and position; only startBut has the listener and joins the
     * stage, startButP is just drawn over it.
     */
    Button startBut;
    Button startButP;

    Texture backgr;

    public MainMenuScreen(MakeImageGame game) {
        this.game = game;

        points = 0;
        currentLevel = 0;

        skin = new Skin(Gdx.files.internal("skin.json"));

        camera = new OrthographicCamera();

        xPPi = ScreenWidth / 480f;
        yPPi = ScreenHeight / 800f;
        scoreX = 530f * xPPi;

        // Y-up, one unit per pixel from the bottom-left, the same mapping as the stage's
        // ScreenViewport, so the button is hit where it is drawn.
        camera.setToOrtho(false, ScreenWidth, ScreenHeight);

        stage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(stage);

        // A new list replaces any levels from an earlier run, released first, before the eleven
        // below are added.
        if (game.levels != null)
            for (Level level : game.levels) {
                level.fullImage.dispose();
                level.contourImage.dispose();
                for (Texture part : level.partsImages)
                    part.dispose();
            }
        game.levels = new ArrayList<Level>();

        WIDTH = (int) (75f * xPPi);

        need = new Texture("grand.png");
        forLabel = new Texture("theft.png");
        racing = new Texture("auto.png");

        // Each title sits 70 design units right of and 65 below the previous one: at 480×800 they
        // start at x 30, 100 and 170.
        needBox = new Rectangle(30f * xPPi, 730f * yPPi, 240f * xPPi, 50f * yPPi);
        forBox = new Rectangle(100f * xPPi, 665f * yPPi, 240f * xPPi, 50f * yPPi);
        racingBox = new Rectangle(170f * xPPi, 600f * yPPi, 240f * xPPi, 50f * yPPi);

        skin.add("startPressed", new Texture("start_pr.png"));
        skin.add("startUnPressed", new Texture("start_unpr.png"));
        startBut = new Button(skin.getDrawable("startUnPressed"));
        startButP = new Button(skin.getDrawable("startPressed"));
        startBut.setSize(250f * xPPi, 125f * yPPi);
        startBut.setPosition(10f * xPPi, 400f * yPPi);
        startButP.setSize(250f * xPPi, 125f * yPPi);
        startButP.setPosition(10f * xPPi, 400f * yPPi);

        startBut.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!scoreAnim)
                    startPressed = true;

                // The true result from ClickListener makes the stage send the matching touchUp to
                // this listener, even if the finger is lifted off the button.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Release starts the slide unless scoreAnim is running.
                if (!scoreAnim)
                    startAnim = true;

                super.touchUp(event, x, y, pointer, button);
            }
        });

        backgr = new Texture("background_main.png");

        Texture _1_full = new Texture("1/1_full.png");
        Texture _1_full_c = new Texture("1/1_full_c.png");
        Texture[] _1imageParts = new Texture[6];
        // All eleven levels use the same box: origin (15, 150) and height 300 in design units,
        // width six times WIDTH, e.g. 450 × 300 at 480×800.
        Rectangle _1fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _1imageParts.length; i++)
            _1imageParts[i] = new Texture("1/1_full_0" + (i + 1) + ".png");
        Level _1 = new Level(_1_full, _1_full_c, _1imageParts, _1fullImageBox);
        game.levels.add(_1);

        Texture _2_full = new Texture("2/2_full.png");
        Texture _2_full_c = new Texture("2/2_full_c.png");
        Texture[] _2imageParts = new Texture[6];
        Rectangle _2fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _2imageParts.length; i++)
            _2imageParts[i] = new Texture("2/2_full_0" + (i + 1) + ".png");
        Level _2 = new Level(_2_full, _2_full_c, _2imageParts, _2fullImageBox);
        game.levels.add(_2);

        Texture _3_full = new Texture("3/3_full.png");
        Texture _3_full_c = new Texture("3/3_full_c.png");
        Texture[] _3imageParts = new Texture[6];
        Rectangle _3fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _3imageParts.length; i++)
            _3imageParts[i] = new Texture("3/3_full_0" + (i + 1) + ".png");
        Level _3 = new Level(_3_full, _3_full_c, _3imageParts, _3fullImageBox);
        game.levels.add(_3);

        Texture _4_full = new Texture("4/4_full.png");
        Texture _4_full_c = new Texture("4/4_full_c.png");
        Texture[] _4imageParts = new Texture[6];
        Rectangle _4fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _4imageParts.length; i++)
            _4imageParts[i] = new Texture("4/4_full_0" + (i + 1) + ".png");
        Level _4 = new Level(_4_full, _4_full_c, _4imageParts, _4fullImageBox);
        game.levels.add(_4);

        Texture _5_full = new Texture("5/5_full.png");
        Texture _5_full_c = new Texture("5/5_full_c.png");
        Texture[] _5imageParts = new Texture[6];
        Rectangle _5fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _5imageParts.length; i++)
            _5imageParts[i] = new Texture("5/5_full_0" + (i + 1) + ".png");
        Level _5 = new Level(_5_full, _5_full_c, _5imageParts, _5fullImageBox);
        game.levels.add(_5);

        Texture _6_full = new Texture("6/6_full.png");
        Texture _6_full_c = new Texture("6/6_full_c.png");
        Texture[] _6imageParts = new Texture[6];
        Rectangle _6fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _6imageParts.length; i++)
            _6imageParts[i] = new Texture("6/6_full_0" + (i + 1) + ".png");
        Level _6 = new Level(_6_full, _6_full_c, _6imageParts, _6fullImageBox);
        game.levels.add(_6);

        Texture _7_full = new Texture("7/7_full.png");
        Texture _7_full_c = new Texture("7/7_full_c.png");
        Texture[] _7imageParts = new Texture[6];
        Rectangle _7fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _7imageParts.length; i++)
            _7imageParts[i] = new Texture("7/7_full_0" + (i + 1) + ".png");
        Level _7 = new Level(_7_full, _7_full_c, _7imageParts, _7fullImageBox);
        game.levels.add(_7);

        Texture _8_full = new Texture("8/8_full.png");
        Texture _8_full_c = new Texture("8/8_full_c.png");
        Texture[] _8imageParts = new Texture[6];
        Rectangle _8fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _8imageParts.length; i++)
            _8imageParts[i] = new Texture("8/8_full_0" + (i + 1) + ".png");
        Level _8 = new Level(_8_full, _8_full_c, _8imageParts, _8fullImageBox);
        game.levels.add(_8);

        Texture _9_full = new Texture("9/9_full.png");
        Texture _9_full_c = new Texture("9/9_full_c.png");
        Texture[] _9imageParts = new Texture[6];
        Rectangle _9fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _9imageParts.length; i++)
            _9imageParts[i] = new Texture("9/9_full_0" + (i + 1) + ".png");
        Level _9 = new Level(_9_full, _9_full_c, _9imageParts, _9fullImageBox);
        game.levels.add(_9);

        Texture _10_full = new Texture("10/10_full.png");
        Texture _10_full_c = new Texture("10/10_full_c.png");
        Texture[] _10imageParts = new Texture[6];
        Rectangle _10fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _10imageParts.length; i++)
            _10imageParts[i] = new Texture("10/10_full_0" + (i + 1) + ".png");
        Level _10 = new Level(_10_full, _10_full_c, _10imageParts, _10fullImageBox);
        game.levels.add(_10);

        Texture _11_full = new Texture("11/11_full.png");
        Texture _11_full_c = new Texture("11/11_full_c.png");
        Texture[] _11imageParts = new Texture[6];
        Rectangle _11fullImageBox = new Rectangle(15f * xPPi, 150f * yPPi, WIDTH * 6, 300f * yPPi);
        for (int i = 0; i < _11imageParts.length; i++)
            _11imageParts[i] = new Texture("11/11_full_0" + (i + 1) + ".png");
        Level _11 = new Level(_11_full, _11_full_c, _11imageParts, _11fullImageBox);
        game.levels.add(_11);

        // Randomises level order each time a menu is built.
        Collections.shuffle(game.levels);
    }

    @Override
    public void dispose() {
        // Disposing the skin also frees the two start-button textures added to it; level textures
        // are not freed here.
        stage.dispose();
        skin.dispose();
        need.dispose();
        forLabel.dispose();
        racing.dispose();
        backgr.dispose();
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
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Scaled by xPPi so the slide takes the same time at any screen width.
        SPEED = 250f * xPPi * Gdx.graphics.getDeltaTime();

        camera.update();

        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();

        // The background is opaque, so it is drawn without blending, and blending is turned back
        // on for the images drawn after it.
        game.batch.disableBlending();
        game.batch.draw(backgr, 0, 0, ScreenWidth, ScreenHeight);
        game.batch.enableBlending();

        game.batch.draw(need, needBox.x, needBox.y, needBox.width, needBox.height);
        game.batch.draw(forLabel, forBox.x, forBox.y, forBox.width, forBox.height);
        game.batch.draw(racing, racingBox.x, racingBox.y, racingBox.width, racingBox.height);

        // Drawn through the menu's batch; the stage is never drawn here and serves only to route
        // touches.
        startBut.draw(game.batch, 1);

        if (startPressed) {
            startButP.draw(game.batch, 1);
        }

        game.batch.end();

        // The slide moves the top and bottom titles right and the middle one left, opening them
        // apart.
        if (startAnim) {
            if (scoreOnScreen) {
                needBox.x += SPEED;
                forBox.x -= SPEED;
                racingBox.x += SPEED;
            } else
                scoreX -= SPEED;
        }

        // Moves all three titles and scoreX together, right or left depending on scoreOnScreen.
        if (scoreAnim) {
            if (scoreOnScreen) {
                needBox.x += SPEED;
                forBox.x += SPEED;
                racingBox.x += SPEED;
                scoreX += SPEED;
            } else {
                needBox.x -= SPEED;
                forBox.x -= SPEED;
                racingBox.x -= SPEED;
                scoreX -= SPEED;
            }
        }

        // Отключаю анимацию.
        if (scoreX < 50f * xPPi | scoreX > 530f * xPPi) {
            scoreAnim = false;
        }

        // Переключаю экран.
        if (needBox.x > ScreenWidth & forBox.x < -250f & racingBox.x > ScreenWidth & scoreOnScreen) {
            game.setScreen(new GameScreen(game));
        }

        // Переключаю экран.
        if (!scoreOnScreen & scoreX < 150f * xPPi - ScreenWidth) {
            game.setScreen(new GameScreen(game));
        }

    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        // The button must be in the stage for its touches to be hit-tested; startButP is never
        // added.
        stage.addActor(startBut);
    }

}
