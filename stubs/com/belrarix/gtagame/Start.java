package com.belrarix.gtagame;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start on the phone stand-in (stubs/, never in the app): starts MainActivity and plays the
 * touches typed on standard input, one a line: "tap X Y", "hold X Y SECONDS" or "wait SECONDS",
 * x and y in screen pixels from the top left. After each line it prints the screen shown and what
 * its labels say. Robolectric hosts the phone only inside a JUnit run, hence the runner.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        Phone phone = new Phone();
        phone.frames(1);
        System.out.println("start -> " + shown(phone));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split("\\s+");
            if (word[0].equals("tap")) phone.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
            else if (word[0].equals("hold"))
                phone.hold(Integer.parseInt(word[1]), Integer.parseInt(word[2]), Double.parseDouble(word[3]));
            else if (word[0].equals("wait")) phone.seconds(Double.parseDouble(word[1]));
            else {
                System.out.println(line + " -> not understood: tap X Y, hold X Y SECONDS or wait SECONDS");
                continue;
            }
            System.out.println(line.trim() + " -> " + shown(phone));
        }
    }

    /** The screen shown, the level for a game screen, and the text of each label on it. */
    static String shown(Phone phone) {
        Screen screen = phone.game().getScreen();
        StringBuilder text = new StringBuilder(screen.getClass().getSimpleName());
        Stage stage = screen instanceof MainMenuScreen
                ? ((MainMenuScreen) screen).stage
                : screen instanceof GameScreen ? ((GameScreen) screen).stage : ((LoseScreen) screen).stage;
        if (screen instanceof GameScreen) text.append(" level ").append(MainMenuScreen.currentLevel);
        labels(stage.getRoot(), text);
        return text.toString();
    }

    private static void labels(Group group, StringBuilder text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label) text.append(" | ").append(((Label) actor).getText());
            else if (actor instanceof Group) labels((Group) actor, text);
        }
    }
}
