/*
 * Plays the game through PlayTest's touch helpers, with frames at 60 a second, then checks the
 * screen shown, its fields, and the static score, level and best that MainMenuScreen, GameScreen
 * and MainActivity share across screens. The phone is rebuilt before each test, so static values
 * are still set when a test begins; a test that writes the stored best must call startPhone again
 * so that a fresh onCreate reads it.
 */
package com.belrarix.gtagame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.IntArray;

import java.lang.reflect.Field;

import org.junit.Test;

/** One test for each job of the game, played with touches on the phone stand-in. */
public class JobsTest extends PlayTest {

    @Test
    public void startReadsStoredBestAndShowsMainMenu() {
        // The phone from the @Before step has already read the preferences, so this value only
        // takes effect through the restart below.
        MainActivity.sp.edit().putInt("BEST_SCORE_KEY", 42).commit();
        startPhone();
        assertEquals(42, MainActivity.bestScore);
        MainMenuScreen menu = (MainMenuScreen) screen();
        assertTrue(menu.stage.getActors().contains(menu.startBut, true));
        // By the first frame the menu has already filled the game's level list with eleven
        // entries.
        assertEquals(11, phone.game().levels.size());
    }

    @Test
    public void startButtonSlidesTitlesAwayAndOpensFirstLevelBehindFadingMenu() {
        MainMenuScreen menu = (MainMenuScreen) screen();
        tap(START);
        assertTrue(menu.startPressed);
        // One second after the tap the menu is still shown; one second later the first level has
        // taken over.
        phone.seconds(1);
        assertSame(menu, screen());
        phone.seconds(1);
        GameScreen level = (GameScreen) screen();
        assertEquals(1, MainMenuScreen.currentLevel);
        assertFalse(level.gameStarted);
        tap(STOP); // ignored while the menu picture fades
        // The ignored tap leaves levelComplete true, so no loss was counted.
        assertTrue(level.levelComplete);
        // With the two seconds above this makes 5.5, the wait that startGame uses.
        phone.seconds(3.5);
        assertTrue(level.gameStarted);
        float y = level.parts[level.currentPart].box.y;
        phone.frames(1);
        // y falls from frame to frame because the slice drops toward the bottom.
        assertTrue(level.parts[level.currentPart].box.y < y);
    }

    @Test
    public void leftRightSteerAndStopPlacesTheSliceForPoints() {
        GameScreen level = startGame();
        GameScreen.ImagePart part = level.parts[level.currentPart];
        float x = part.box.x;
        phone.hold(LEFT[0], LEFT[1], 0.5);
        // A half-second hold is 30 frames, so the move must be more than a pixel a frame.
        assertTrue(part.box.x < x - 30);
        x = part.box.x;
        phone.hold(RIGHT[0], RIGHT[1], 0.5);
        assertTrue(part.box.x > x + 30);
        place(level);
        // Stopping within range snaps the slice exactly onto its place.
        assertEquals(part.stopX, part.box.x, 0);
        assertEquals(part.stopY, part.box.y, 0);
        assertTrue(MainMenuScreen.points > 0);
        phone.frames(1);
        // The score label is only refreshed on the next drawn frame.
        assertEquals("Score: " + MainMenuScreen.points, level.label.getText().toString());
    }

    @Test
    public void wrongSliceDropsToTheNextAndStopOnItLosesTheLevel() {
        startGame();
        GameScreen level = untilWrongSlice();
        GameScreen.ImagePart wrong = level.currentFailPart;
        // levels is counted from zero and currentLevel from one, hence the minus one.
        Level current = phone.game().levels.get(MainMenuScreen.currentLevel - 1);
        assertFalse(java.util.Arrays.asList(current.partsImages).contains(wrong.texture));
        while (wrong.onScreen) phone.frames(1);
        // A wrong slice that is left alone drops until it leaves the screen, near y 50.
        assertEquals(50, wrong.box.y, 4);
        assertTrue(level.isGame && level.levelComplete);
        // After it, either a correct slice falls or a different wrong one does.
        assertTrue(level.isCurrentPartCorrect || level.currentFailPart != wrong);

        level = untilWrongSlice();
        // Stopping a wrong slice clears levelComplete, and the level then ends in LoseScreen.
        tap(STOP);
        assertFalse(level.levelComplete);
        while (screen() == level) phone.frames(1);
        assertTrue(screen() instanceof LoseScreen);
    }

    @Test
    public void wonLevelFadesIntoTheNextFasterLevelAndTheTenthOpensResults() {
        GameScreen first = startGame();
        winLevel();
        assertTrue(first.levelComplete);
        GameScreen second = (GameScreen) screen();
        assertNotSame(first, second);
        assertEquals(2, MainMenuScreen.currentLevel);
        // Each next level falls faster, and it starts without the menu's fade wait.
        assertTrue(second.SPEED > first.SPEED);
        assertTrue(second.gameStarted);
        // Eight more wins bring the count from level 2 to level 10.
        for (int level = 2; level < 10; level++) winLevel();
        assertEquals(10, MainMenuScreen.currentLevel);
        winLevel();
        // Winning the tenth level shows LoseScreen as the results, and the final points become the
        // best.
        assertTrue(screen() instanceof LoseScreen);
        assertEquals(MainMenuScreen.points, MainActivity.bestScore);
    }

    @Test
    public void lostLevelSavesTheNewBestShowsItAndPlaysTheEndSound() throws Exception {
        GameScreen level = startGame();
        place(level);
        int points = MainMenuScreen.points;
        loseLevel();
        assertTrue(screen() instanceof LoseScreen);
        assertEquals(points, MainActivity.sp.getInt("BEST_SCORE_KEY", 0));
        // shown lists each label in stage order, so the best score's caption and its value are
        // separate labels.
        assertEquals("LoseScreen | Score: " + points + " | Best score: | " + points, Start.shown(phone));
        assertTrue(played(level.endSound));
    }

    @Test
    public void touchOnResultsReturnsToMenuWithScoreAndLevelReset() {
        // Counted before play so that the end can check that every texture made since has been
        // released.
        int textures = Texture.getNumManagedTextures();
        GameScreen level = startGame();
        place(level);
        int points = MainMenuScreen.points;
        phone.down(LEFT[0], LEFT[1]); // still down as the level is lost: no touch on the results
        while (screen() == level) phone.frames(1);
        // The finger is lifted only after the results appear, so the release is not read as a tap
        // on them.
        phone.frames(1);
        phone.up(LEFT[0], LEFT[1]);
        phone.frames(1);
        assertEquals("LoseScreen | Score: " + points + " | Best score: | " + points, Start.shown(phone));
        tap(START);
        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals(0, MainMenuScreen.points);
        assertEquals(0, MainMenuScreen.currentLevel);
        assertEquals(textures, Texture.getNumManagedTextures()); // the old screens and levels released
    }

    @Test
    public void restartOpensTheFirstLevelAgainWithScoreReset() {
        startGame();
        winLevel();
        GameScreen second = (GameScreen) screen();
        place(second);
        tap(RESTART);
        GameScreen again = (GameScreen) screen();
        assertNotSame(second, again);
        assertEquals(1, MainMenuScreen.currentLevel);
        assertEquals(0, MainMenuScreen.points);
        // Restart resets the score and goes back to the first level's wait before play.
        assertFalse(again.gameStarted);
    }

    @Test
    public void bestScoreOutlivesTheApp() {
        place(startGame());
        int best = MainMenuScreen.points;
        loseLevel();
        MainActivity.bestScore = 0; // a new process keeps nothing in memory
        startPhone();
        assertEquals(best, MainActivity.bestScore);
        startGame();
        loseLevel();
        // A score of 0 still shows the best that was read back from storage.
        assertEquals("LoseScreen | Score: 0 | Best score: | " + best, Start.shown(phone));
    }

    /** Whether the phone's sound pool was asked to play the sound. */
    static boolean played(Sound sound) throws Exception {
        // Reads the sound's private streamIds list by reflection; a non-empty list counts as
        // played.
        Field streams = sound.getClass().getDeclaredField("streamIds");
        streams.setAccessible(true);
        return ((IntArray) streams.get(sound)).size > 0;
    }
}
