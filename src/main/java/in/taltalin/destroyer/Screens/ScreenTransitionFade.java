/*
 * Cross-fades between two captured screen textures: the current one is drawn opaque, then the next
 * one over it at the given alpha, so alpha 0 shows only the old screen and 1 only the new. One
 * shared instance is set up through init, which stores the duration that callers read back.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Fades the next screen in over the current one.
 */
public class ScreenTransitionFade implements ScreenTransition {
    /**
     * Every caller shares this instance, so each init call overwrites the duration set by the one
     * before.
     */
    private static final ScreenTransitionFade instance = new ScreenTransitionFade();

    private float duration;

    public static ScreenTransitionFade init(float duration) {
        instance.duration = duration;
        return instance;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha) {
        float w = currScreen.getWidth();
        float h = currScreen.getHeight();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        // Frame buffer textures are upside down, so both are drawn flipped in y.
        batch.setColor(1, 1, 1, 1);
        batch.draw(currScreen, 0, 0, w, h, 0, 0, (int) w, (int) h, false, true);
        batch.setColor(1, 1, 1, alpha);
        batch.draw(nextScreen, 0, 0, w, h, 0, 0, (int) w, (int) h, false, true);
        // The tint is reset so that later draws with this batch don't inherit the fade's alpha.
        batch.setColor(1, 1, 1, 1);
        batch.end();
    }
}
