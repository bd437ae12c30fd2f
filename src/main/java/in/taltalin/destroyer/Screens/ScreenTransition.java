package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The screenTransition creates the Interface for transtion between screens
 */
public interface ScreenTransition {
	/**
	 * Length of the transition in seconds.
	 */
	float getDuration();
	/**
	 * alpha is the transition's progress, from the current screen toward the next, and is drawn
	 * from both screens' textures.
	 */
	void render(SpriteBatch batch, Texture currScreen, Texture nextScreen, float alpha);
}
