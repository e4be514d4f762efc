/*
 * Checks the numbers that the game relies on: a stop within 30 pixels on each axis scores (30 -
 * dx) + (30 - dy) and snaps the slice, while a stop outside that range scores nothing and loses
 * the level. Distances scale with the surface size, a slice that falls 30 pixels past its place
 * loses the level, steering ends at x 0 and at WIDTH - 70, and the stored best only changes when
 * it is beaten.
 */
package com.belrarix.gtagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that the jobs rest on: stop tolerance and points, falling past, side limits, best. */
public class RulesTest extends PlayTest {

    @Test
    public void stopScoresByDistanceInsideTheToleranceAndLosesOutsideIt() {
        GameScreen level = startGame();
        GameScreen.ImagePart part = stopAt(level, 20, 10);
        // With dx 20 and dy 10 this gives (30 - 20) + (30 - 10) = 30 points.
        assertEquals((30 - dx) + (30 - dy), MainMenuScreen.points);
        assertEquals(part.stopX, part.box.x, 0);
        assertTrue(level.levelComplete);

        int points = MainMenuScreen.points;
        // Stopping 33 above puts dy outside the 30-pixel range, so the score, the position and
        // levelComplete show a miss.
        part = stopAt(level, 0, 33);
        assertTrue(dy >= 30);
        assertEquals(points, MainMenuScreen.points);
        assertFalse(part.box.y == part.stopY);
        assertFalse(level.levelComplete);

        part = stopAt(level, 34, 0);
        assertTrue(dx >= 30);
        assertEquals(points, MainMenuScreen.points);
        assertFalse(part.box.x == part.stopX);

        phone = new Phone(1080, 1920); // 2.25 times as wide and 2.4 times as high
        phone.frames(1);
        stopAt(startGame(), 40, 10);
        // dx and dy are surface pixels here; dividing by the scale turns them back into 480x800
        // distances, and the delta of 2 absorbs rounding.
        assertEquals(30 - dx / 2.25f + 30 - dy / 2.4f, MainMenuScreen.points, 2);
    }

    @Test
    public void sliceFallingPastItsPlaceBringsTheNextAndLosesTheLevel() {
        GameScreen level = startGame();
        GameScreen.ImagePart part = level.parts[level.currentPart];
        while (level.levelComplete) phone.frames(1);
        // The miss is counted within two pixels past the 30-pixel limit.
        assertTrue(part.box.y <= part.stopY - 30 && part.box.y > part.stopY - 32);
        // A new slice follows: the second one, or a wrong slice.
        assertTrue(level.currentPart == 1 || !level.isCurrentPartCorrect);
        while (screen() == level) phone.frames(1);
        assertTrue(screen() instanceof LoseScreen);
    }

    @Test
    public void slicesStopAtTheSideLimits() {
        startGame();
        GameScreen level = untilWrongSlice();
        // Three seconds of steering is enough to reach the left limit and stay there.
        phone.hold(LEFT[0], LEFT[1], 3);
        assertEquals(0, level.currentFailPart.box.x, 0);
        while (!level.isCurrentPartCorrect) phone.frames(1);
        GameScreen.ImagePart part = level.parts[level.currentPart];
        phone.hold(RIGHT[0], RIGHT[1], 3);
        // The right limit is 70 pixels short of the screen width.
        assertEquals(Phone.WIDTH - 70, part.box.x, 0);
    }

    @Test
    public void bestScoreIsWrittenOnlyWhenBeaten() {
        MainActivity.sp.edit().putInt("BEST_SCORE_KEY", 1000).commit();
        startPhone();
        place(startGame());
        loseLevel();
        assertTrue(MainMenuScreen.points > 0);
        // A lower score leaves both the stored best and the value in memory unchanged.
        assertEquals(1000, MainActivity.sp.getInt("BEST_SCORE_KEY", 0));
        assertEquals(1000, MainActivity.bestScore);
    }
}
