package in.taltalin.destroyer;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import in.taltalin.destroyer.Screens.AbstractGameScreen;
import in.taltalin.destroyer.Screens.HomeScreen;
import in.taltalin.destroyer.Screens.LevelScreen;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Box2dWorldCreator;
import in.taltalin.destroyer.android.AndroidLauncher;

/**
 * Does what the phone does around the app: starts AndroidLauncher, calls the renderer once a frame
 * as the GL thread would, and passes touches and keys in through the GL view (800 by 480 pixels).
 */
public class Phone {
    public static final int WIDTH = 800, HEIGHT = 480;

    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    /**
     * Every GL call returns null, except String-returning ones, which get a version string. A
     * method returning a primitive would fail on unboxing that null.
     */
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == String.class ? "OpenGL ES 2.0" : null);

    public Phone() {
        // Every media source reports a 1000 ms length and no preparation delay, so Music loads
        // without real playback.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) Gdx.graphics;
        // These surface callbacks normally come from the GL thread. The size set here is what
        // every touch conversion assumes.
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
    }

    /** Starts the app and runs it until the home screen has taken over. */
    public static Phone home() {
        Phone phone = new Phone();
        phone.runUntil(() -> phone.screen() instanceof HomeScreen && phone.settled(), 10);
        return phone;
    }

    public void frame() {
        graphics.onDrawFrame(gl10);
        try {
            // The pause keeps each frame's delta time above zero, since game time follows the
            // clock.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs frames for the given seconds of real time, as the game's delta time follows the clock. */
    public void run(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        // How many frames run depends on machine speed; only the real time is fixed.
        while (System.nanoTime() < end)
            frame();
    }

    public void runUntil(BooleanSupplier done, float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        // The condition is checked before each frame, so no frame runs if it already holds.
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end)
                throw new AssertionError("not reached in " + seconds + " s");
            frame();
        }
    }

    public Destroyer game() {
        return (Destroyer) Gdx.app.getApplicationListener();
    }

    public AbstractGameScreen screen() {
        return (AbstractGameScreen) field(game(), "currScreen");
    }

    /** No transition is under way. */
    public boolean settled() {
        // nextScreen is non-null for as long as a transition runs.
        return field(game(), "nextScreen") == null;
    }

    public Stage stage() {
        return (Stage) field(screen(), "stage");
    }

    public static Object field(Object owner, String name) {
        // Walks up the class chain so fields declared in a superclass are found. The first
        // declaration found wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Touch at view pixels, y growing downwards as on the screen; action is ACTION_DOWN or
     * ACTION_UP, for pointer 1 while pointer 0 is held too.
     */
    public void touch(int action, int pointer, float x, float y) {
        View view = graphics.getView();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointer + 1];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointer + 1];
        for (int i = 0; i <= pointer; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = y;
        }
        // For a second finger, ACTION_DOWN + ACTION_POINTER_DOWN = 5 and ACTION_UP + 5 = 6
        // (pointer up). The pointer index is added shifted left by 8. For example, pointer 1 down
        // gives 5 + 256 = 261.
        int act = pointer == 0 ? action : action + MotionEvent.ACTION_POINTER_DOWN + (pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, pointer + 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps a point of the 300 by 208 stage. */
    public void tap(float stageX, float stageY) {
        // Converts the 300x208 stage to 800x480 view pixels with y flipped. For example, stage
        // (150, 104) gives view (400, 240).
        float x = stageX * WIDTH / Destroyer.WORLD_WIDTH, y = HEIGHT - stageY * HEIGHT / Destroyer.WORLD_HEIGHT;
        touch(MotionEvent.ACTION_DOWN, 0, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, 0, x, y);
        frame();
    }

    public void tap(Actor actor) {
        // The actor's centre is taken through all its parents' transforms, so nested buttons are
        // hit too.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(centre.x, centre.y);
    }

    /** The visible image button of the current stage that shows the given atlas region. */
    public ImageButton button(TextureRegion region) {
        ImageButton found = find(stage().getRoot(), region);
        if (found == null)
            throw new AssertionError("no visible button shows " + region);
        return found;
    }

    private static ImageButton find(Group group, TextureRegion region) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible())
                continue;
            // Buttons are matched by their up image only. Buttons drawn with other drawable types
            // are skipped.
            if (actor instanceof ImageButton && ((ImageButton) actor).getStyle().imageUp instanceof SpriteDrawable) {
                TextureRegion shown = ((SpriteDrawable) ((ImageButton) actor).getStyle().imageUp).getSprite();
                // The same region means the same texture and the same top-left U and V.
                if (shown.getTexture() == region.getTexture() && shown.getU() == region.getU() && shown.getV() == region.getV())
                    return (ImageButton) actor;
            }
            if (actor instanceof Group) {
                ImageButton found = find((Group) actor, region);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public void key(int keycode) {
        // A single press: down, one frame, up, one frame.
        hold(keycode, () -> true);
    }

    /** Holds a key down, running frames until the condition holds. */
    public void hold(int keycode, BooleanSupplier until) {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        frame();
        // The condition is first checked only after one frame with the key down.
        runUntil(until, 5);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
        frame();
    }

    /**
     * From the home or the level screen opens level n through its button, unlocked first as a win
     * of the level before leaves it.
     */
    public PlayScreen level(int n) {
        // Sets the unlock flag directly (the array is zero-based), so the button opens without
        // winning the level before.
        Destroyer.levels[n - 1] = true;
        if (!(screen() instanceof LevelScreen)) {
            tap(button(Assets.instance.screen.home_play_up));
            runUntil(() -> screen() instanceof LevelScreen && settled(), 3);
        }
        // Levels above 20 sit on the second page.
        if (n > 20)
            tap(button(Assets.instance.screen.next_level));
        tap(((Table) field(screen(), n > 20 ? "layerLevel2Select" : "layerLevelSelect")).getChildren().get((n - 1) % 20));
        runUntil(() -> screen() instanceof PlayScreen && settled(), 5);
        return (PlayScreen) screen();
    }

    /** Back to the level screen through the play screen's quit prompt. */
    public void leave() {
        key(KeyEvent.KEYCODE_BACK);
        tap(button(Assets.instance.screen.tick));
        runUntil(() -> screen() instanceof LevelScreen && settled(), 2);
    }

    public static Box2dWorldCreator creator(PlayScreen play) {
        return (Box2dWorldCreator) field(play, "creator");
    }

    /** Whether the screen's actor held in the named field is visible. */
    public static boolean shown(AbstractGameScreen screen, String actor) {
        return ((Actor) field(screen, actor)).isVisible();
    }
}
