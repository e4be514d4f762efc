package com.belrarix.gtagame;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity on the phone stand-in and plays it as a player would, with touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayTest {
    // Button centres in screen pixels from the top left of the 480x800 screen.
    static final int[] START = {135, 340}, LEFT = {85, 715}, RIGHT = {175, 715}, STOP = {387, 703},
            RESTART = {430, 50};

    Phone phone;

    @Before
    public void startPhone() {
        phone = new Phone();
        phone.frames(1);
    }

    Screen screen() {
        return phone.game().getScreen();
    }

    void tap(int[] button) {
        phone.tap(button[0], button[1]);
    }

    /** Taps START and waits until the titles have slid away and the menu picture has faded. */
    GameScreen startGame() {
        tap(START);
        phone.seconds(5.5);
        GameScreen level = (GameScreen) screen();
        assertTrue(level.gameStarted);
        return level;
    }

    /** Steers the falling slice of the level over its place, then presses stop on reaching it. */
    void place(GameScreen level) {
        stopAt(level, 0, 2);
    }

    int dx, dy;

    /**
     * Waits for a slice of the level, steers it the given pixels aside of its place and presses
     * stop about the given pixels above it; keeps the distances it was stopped at.
     */
    GameScreen.ImagePart stopAt(GameScreen level, int aside, int above) {
        while (!level.isCurrentPartCorrect) phone.frames(1);
        GameScreen.ImagePart part = level.parts[level.currentPart];
        steer(part, part.stopX + (part.stopX > 200 ? -aside : aside));
        while (part.box.y > part.stopY + above) phone.frames(1);
        phone.down(STOP[0], STOP[1]);
        phone.frames(1);
        dx = (int) Math.abs(part.box.x - part.stopX);
        dy = (int) Math.abs(part.box.y - part.stopY);
        phone.up(STOP[0], STOP[1]);
        phone.frames(1);
        return part;
    }

    /** Holds LEFT or RIGHT until the slice's x reaches the given x. */
    void steer(GameScreen.ImagePart part, float x) {
        int[] button = part.box.x > x ? LEFT : RIGHT;
        phone.down(button[0], button[1]);
        while (button == LEFT ? part.box.x > x : part.box.x < x) phone.frames(1);
        phone.up(button[0], button[1]);
        phone.frames(1);
    }

    /** Places every slice of the level shown, lets the wrong ones drop, and waits for its end. */
    void winLevel() {
        GameScreen level = (GameScreen) screen();
        while (level.isGame) {
            if (level.isCurrentPartCorrect) place(level);
            else phone.frames(1);
        }
        phone.seconds(3.5);
    }

    /** Presses stop on every slice that falls until the level is lost. */
    void loseLevel() {
        GameScreen level = (GameScreen) screen();
        while (level.isGame) tap(STOP);
        phone.frames(1);
    }

    /** Plays on, placing the level's slices, until a slice from another level falls. */
    GameScreen untilWrongSlice() {
        for (int frame = 0; frame < 100000; frame++) {
            GameScreen level = (GameScreen) screen();
            if (!level.isCurrentPartCorrect) return level;
            if (level.isGame) place(level);
            else phone.frames(1);
        }
        throw new AssertionError("no wrong slice fell");
    }
}
