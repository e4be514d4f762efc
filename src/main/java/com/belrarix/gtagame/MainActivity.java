package com.belrarix.gtagame;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: reads the stored best score, which GameScreen writes back when it is beaten,
 * and starts the game.
 */
public class MainActivity extends AndroidApplication {
    public static SharedPreferences sp;
    public static int bestScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getPreferences(MODE_PRIVATE);
        bestScore = sp.getInt("BEST_SCORE_KEY", 0); // ранее сохраненный рекорд
        initialize(new MakeImageGame(), new AndroidApplicationConfiguration());
    }
}
