/*
 * Base class for the game's screens. It keeps the shared Destroyer reference for subclasses and
 * gives resume and dispose empty defaults. Each subclass must supply rendering, resizing, show,
 * hide and pause handling, and an input processor.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

import in.taltalin.destroyer.Destroyer;

public abstract class AbstractGameScreen implements Screen {

	protected Destroyer game;
	
	public AbstractGameScreen (Destroyer game){
		this.game = game;
	}
	
	public abstract void render(float deltaTime);
	public void resume(){}
	public void dispose(){}

	public abstract void resize(int width, int height);

	public abstract void show();

	public abstract void hide();
	
	public abstract void pause();

	public abstract InputProcessor getInputProcessor();

}
