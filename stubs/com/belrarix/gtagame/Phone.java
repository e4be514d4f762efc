package com.belrarix.gtagame;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone (stubs/, never in the app). Robolectric builds MainActivity as the
 * launcher would; this plays the device's GL thread, which never gets a surface here: it hands
 * libGDX a 480x800 surface (or another size), draws frames with the clock moved 1/60 s before each,
 * and passes touches (x, y in pixels from the top left of 480x800, scaled to the surface) through
 * the game's real view.
 */
public class Phone {
    public static final int WIDTH = 480, HEIGHT = 800;
    static final Duration FRAME = Duration.ofSeconds(1).dividedBy(60);

    final MainActivity activity;
    final AndroidGraphics graphics;
    private final int width, height;
    private long downTime;

    private final GL10 gl = new GL10() {
        public String glGetString(int name) {
            return name == GL_VERSION ? "OpenGL ES 2.0" : "";
        }

        public void glViewport(int x, int y, int width, int height) {
        }
    };

    public Phone() {
        this(WIDTH, HEIGHT);
    }

    public Phone(int width, int height) {
        this.width = width;
        this.height = height;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, width, height);
    }

    MakeImageGame game() {
        return (MakeImageGame) activity.getApplicationListener();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(getMainLooper()).idleFor(FRAME);
            graphics.onDrawFrame(gl);
        }
    }

    void seconds(double seconds) {
        frames((int) Math.round(seconds * 60));
    }

    void down(int x, int y) {
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    void up(int x, int y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A finger down for one frame. */
    void tap(int x, int y) {
        hold(x, y, 0);
    }

    void hold(int x, int y, double seconds) {
        down(x, y);
        frames(Math.max(1, (int) Math.round(seconds * 60)));
        up(x, y);
        frames(1);
    }

    private void touch(int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                x * width / WIDTH, y * height / HEIGHT, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }
}
