package com.belrarix.gtagame;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * The game that every screen is handed: it holds the batch they draw with and the levels that
 * MainMenuScreen fills, and opens on the main menu.
 */
public class MakeImageGame extends Game {
    SpriteBatch batch;
    ArrayList<Level> levels;

    @Override
    public void create() {
        batch = new SpriteBatch();
        setScreen(new MainMenuScreen(this));
    }
}
