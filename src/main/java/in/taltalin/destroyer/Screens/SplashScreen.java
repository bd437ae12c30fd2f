package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import in.taltalin.destroyer.Destroyer;

/**
 * The splash screen is opened when the application starts, and it displays the logo screen.
 */
public class SplashScreen extends AbstractGameScreen {

    private Stage stage = new Stage(new StretchViewport(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT));
    /**
     * Ensures the screen switch is requested only once, even though render keeps running.
     */
    boolean switchPending = true;
	float timeElapsed;
	private Texture logo;
	
    public SplashScreen(Destroyer game) {
        super(game);
        stage.clear();
        Stack  stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT);

        // Background
        Table layerTaltaLin = new Table();
        logo = new Texture("img/screen/fs_logo.png");
        Image imgBackground = new Image(logo);
        layerTaltaLin.add(imgBackground).width(75f).height(75f);

        // Stack them
        stack.add(layerTaltaLin);
        timeElapsed = 0;   
    }
     @Override
     public void render(float deltaTime) {
        if (switchPending) {
		   // After just over one second of frames, the splash hands over to the loading screen.
		   if (timeElapsed > 1) {
		       game.setScreen(game.getScreen(Destroyer.SCREENIDS.LOAD));
		       switchPending = false;
		   } else
		       timeElapsed += deltaTime;
        }
        // Clearing happens after the possible screen switch, so this frame still draws the splash
        // logo.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
     }
     
    @Override
    public void resize(int width, int height) {
	
    }

    @Override
    public void pause() {
	
    }

    @Override
    public void show() {
	
    }

    @Override
    public void hide() {
        // The stage is built in the constructor, not in show(), so once hidden this screen
        // instance cannot be shown again. The stage does not own the logo texture.
        stage.dispose();
        logo.dispose();
    }

    @Override
    public InputProcessor getInputProcessor() {
        return stage;
    }
}
