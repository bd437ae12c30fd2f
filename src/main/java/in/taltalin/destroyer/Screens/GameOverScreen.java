package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;

import in.taltalin.destroyer.Destroyer;

/**
 * Cached under GAMEOVER; the play screen shows its own game-over window, so this screen only
 * clears the view.
 */
public class GameOverScreen extends AbstractGameScreen {

    int level;

    public GameOverScreen(Destroyer game, int level) {
        super(game);
        this.level = level;
    }

    @Override
    public void render(float deltaTime) {
        // Clears to opaque black every frame, since nothing else is drawn here.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    /**
     * Returns no input processor, so this screen takes no touches or keys.
     */
    @Override
    public InputProcessor getInputProcessor() {
        return null;
    }
}
