package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import in.taltalin.destroyer.Assets;

/**
 * Draws the left, right and jump buttons over the touch zones that PlayScreen.processKeys reads,
 * on a 480 by 320 screen with y up.
 */
public class OnscreenControlRenderer {

    private final SpriteBatch batch = new SpriteBatch();
    private final TextureRegion left, right, jump;

    public OnscreenControlRenderer(PlayScreen screen) {
        // The controls region holds three 64 by 64 cells: left, right and jump.
        TextureRegion controls = Assets.instance.screen.controls;
        left = new TextureRegion(controls, 0, 0, 64, 64);
        right = new TextureRegion(controls, 64, 0, 64, 64);
        jump = new TextureRegion(controls, 128, 0, 64, 64);
        // The projection is fixed at 480 by 320, so the buttons scale with the real screen size.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 320);
    }

    public void render() {
        // Only Android and iOS draw the buttons. Every other platform returns before the batch is
        // used.
        if ((Gdx.app.getType() != Application.ApplicationType.Android) && (Gdx.app.getType() != Application.ApplicationType.iOS))
            return;
        batch.begin();
        batch.draw(left, 0, 0, 64, 64);
        // These spots must change together with the touch zones in processKeys. The jump cell is
        // drawn 58 wide, narrower than its 64-pixel source.
        batch.draw(right, 70, 0, 64, 64);
        batch.draw(jump, 358, 0, 58, 64);
        batch.end();
    }

    public void dispose() {
        batch.dispose();
    }
}
