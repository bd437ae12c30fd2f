/*
 * Game subclass that owns the shared batch, camera and shape renderer, the collision category
 * bits, a cache of screens by SCREENIDS, and static player progress loaded from Preferences. Every
 * screen change goes through setScreen(screen, transition), which shows, sizes and renders the
 * next screen once, pauses it and detaches input. render() then adds frame time to transitionTime,
 * drawing both screens into frame buffers and blending them until the duration passes. After that
 * it hides the old screen, resumes the new one and hands it input.
 */
package in.taltalin.destroyer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import in.taltalin.destroyer.Screens.AbstractGameScreen;
import in.taltalin.destroyer.Screens.GameOverScreen;
import in.taltalin.destroyer.Screens.HomeScreen;
import in.taltalin.destroyer.Screens.LevelScreen;
import in.taltalin.destroyer.Screens.LoadingScreen;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Screens.ScreenTransition;
import in.taltalin.destroyer.Screens.SplashScreen;

import java.util.HashMap;

public class Destroyer extends Game {
	private final AssetManager assetManager = new AssetManager();

	public AssetManager getAssetManager(){
		return assetManager;
	}

	public IVungleAdRequestHandler vungle;

	/**
	 * The host supplies the handler, and it is kept in the public field vungle for anything
	 * holding this game to reach.
	 */
	public Destroyer(IVungleAdRequestHandler vungle) {
		super();
		this.vungle = vungle;
	}

	public enum SCREENIDS {
		SPLASH,
		LOAD,
		HOME,
		LEVEL,
		PLAY,
		GAMEOVER
	}

	/**
	 * Holds one instance per SCREENIDS, built lazily by getScreen; getPlayScreen overwrites the
	 * PLAY entry with a screen for the requested level.
	 */
	HashMap<SCREENIDS, AbstractGameScreen> screens = new HashMap<SCREENIDS, AbstractGameScreen>();
	//Sizes
	public static final String TEXTURE_ATLAS_OBJECTS = "img/pack/destroyer.pack.atlas";
	/**
	 * Divisor from the pixel sizes used by entities to Box2D units, so a 30-pixel width becomes
	 * 0.3.
	 */
	public static final float PPM = 100;


	public SpriteBatch batch;
	public OrthographicCamera camera;
	private ShapeRenderer shapeRenderer;

	// Collision bits
	public static final short OBJECT_BIT = 32;
	/**
	 * Each category is a distinct power of two so categories can be ORed into Box2D mask bits;
	 * ENEMY_WEAPON_2_BIT at 8192 is bit 13 of the 16-bit short.
	 */
	public static final short WEAPON_BIT = 64;
	public static final short DESTROYED_BIT = 16;

	public static final short ENEMY_BIT = 128;
	public static final short PLAYER_DEAD_BIT = 256;
	public static final short PLAYER_BIT = 2;
	public static final short BOXES_BIT = 512;
	public static final short GROUND_BIT = 1;
	public static final short ENEMY_WEAPON_BIT = 2048;
	public static final short ENEMY_WEAPON_2_BIT = 8192;
	public static final short COIN_BIT = 8;
	public static final short COLLECTABLE_BIT = 4;
	public static final short PEOPLE_BIT = 4096;
	public static final short COINS_BIT = 1024;

	public static final int WORLD_WIDTH = 300;
	public static final int WORLD_HEIGHT = 208;

	/**
	 * True once setScreen has built both frame buffers and the replacement batch; dispose releases
	 * the buffers only when it is set.
	 */
	private boolean init;
	private FrameBuffer currFbo, nextFbo;
	/**
	 * currScreen is shown and gets input; nextScreen is non-null only while a transition is
	 * pending.
	 */
	private AbstractGameScreen currScreen, nextScreen;
	private ScreenTransition screenTransition;
	private float transitionTime;

	/**
	 * Progress and settings live in statics so any class can read them; create fills them, and
	 * dispose writes back only the coin count before flushing.
	 */
	public static Preferences prefs;
	public static boolean[] levels;
	public static int player_Coin;
	public static boolean player2_Unlock;
	public static int selectPlayerNo;
	public static boolean sound, music;

	@Override
	public void create () {
		camera = new OrthographicCamera();
		shapeRenderer = new ShapeRenderer();
		camera.setToOrtho(false, 480, 720);
		batch = new SpriteBatch();
		prefs = Gdx.app.getPreferences("my-preferences");
		// A fresh install starts with 10 coins, player 1 selected, the second player locked and
		// sound and music on.
		player_Coin = prefs.getInteger("score",10);
		selectPlayerNo=prefs.getInteger("player1",1);
		player2_Unlock = prefs.getBoolean("unlock", false);
		sound = prefs.getBoolean("sound", true);
		music = prefs.getBoolean("music", true);
		// The splash screen is shown, resized and rendered once here, before levels is filled
		// below.
		setScreen(getScreen(SCREENIDS.SPLASH));
		levels = new boolean[40];
		for (int i = 0; i < 40; i++) {
			// A won level saves its successor; the rest start locked and level 0 is always open.
			levels[i] = prefs.getBoolean("level" + i, false);
		}
		// Level 0 is forced open; the put stays pending until a flush, such as the one in dispose.
		levels[0] = true;
		prefs.putBoolean("level" + 0, true);


	}

	/**
	 * Renders the current screen; during a transition both screens are drawn into the frame
	 * buffers and through the transition, and at its end the next screen takes over.
	 */
	@Override
	public void render () {
		float deltaTime = Gdx.graphics.getDeltaTime();
		if (nextScreen == null) {
			if (currScreen != null) currScreen.render(deltaTime);
			return;
		}
		// With no transition the duration is 0, so the swap below runs on the first frame after
		// setScreen and the division below is never reached with a zero duration.
		float duration = screenTransition == null ? 0 : screenTransition.getDuration();
		transitionTime = Math.min(transitionTime + deltaTime, duration);
		if (transitionTime >= duration) {
			// The old screen's hide() would release the back key that the next screen's show()
			// caught.
			boolean catchBack = Gdx.input.isCatchBackKey();
			if (currScreen != null) currScreen.hide();
			Gdx.input.setCatchBackKey(catchBack);
			// setScreen left this screen paused; it resumes and gets input only now.
			nextScreen.resume();
			Gdx.input.setInputProcessor(nextScreen.getInputProcessor());
			currScreen = nextScreen;
			nextScreen = null;
			screenTransition = null;
		} else {
			currFbo.begin();
			if (currScreen != null) currScreen.render(deltaTime);
			currFbo.end();
			nextFbo.begin();
			nextScreen.render(deltaTime);
			nextFbo.end();
			// A screen may leave the batch in its own world units; the transition draws in pixels.
			batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			// Progress runs from 0 to 1: 0.25 s into a 0.5 s transition gives 0.5.
			screenTransition.render(batch, currFbo.getColorBufferTexture(), nextFbo.getColorBufferTexture(), transitionTime / duration);
		}
	}

	@Override
	public void pause () {
		if (currScreen != null) currScreen.pause();
		if (screen != null) screen.pause();
	}

	@Override
	public void resume () {
		// Assets gets a new AssetManager, separate from the one getAssetManager returns, before
		// the current screen resumes.
		Assets.instance.init(new AssetManager());

		if (currScreen != null) currScreen.resume();
	}

	@Override
	public void dispose () {
		prefs.putInteger("score", player_Coin);
		prefs.flush();
		Assets.instance.dispose();
		if (currScreen != null) currScreen.hide();
		if (nextScreen != null) nextScreen.hide();
		batch.dispose();
		shapeRenderer.dispose();
		// The frame buffers exist only after the two-argument setScreen has run once.
		if (init) {
			currFbo.dispose();
			currScreen = null;
			nextFbo.dispose();
			nextScreen = null;
			init = false;
		}
	}

	/**
	 * Every screen change goes through the transition, here with none.
	 */
	@Override
	public void setScreen (Screen screen) {
		setScreen((AbstractGameScreen) screen, null);
	}

	/**
	 * Frame buffers are sized to the window on the first call and not rebuilt; resize only
	 * forwards to the screens. Both screens are paused and input is detached until render finishes
	 * the transition.
	 */
	public void setScreen (AbstractGameScreen screen, ScreenTransition transition) {
		int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		if (!init) {
			currFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
			nextFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
			// This replaces the batch created in create, which is released first.
			batch.dispose();
			batch = new SpriteBatch();
			init = true;
		}
		nextScreen = screen;
		nextScreen.show();
		nextScreen.resize(w, h);
		// A zero-time render gives the next screen a first frame before any time passes.
		nextScreen.render(0);
		if (currScreen != null) currScreen.pause();
		nextScreen.pause();
		Gdx.input.setInputProcessor(null);
		screenTransition = transition;
		transitionTime = 0;
	}

	public void resize(int width, int height){
		shapeRenderer.setProjectionMatrix(camera.combined);
		if (currScreen != null) currScreen.resize(width, height);
		if (nextScreen != null) nextScreen.resize(width, height);
	}

	public ShapeRenderer getShapeRenderer(){
		return shapeRenderer;
	}

	/**
	 * Returns the cached screen or builds it once; PLAY and GAMEOVER are built with the argument
	 * 1.
	 */
	public AbstractGameScreen getScreen(SCREENIDS screenID){
		AbstractGameScreen screen = screens.get(screenID);
		if(screen == null){
			switch (screenID){
				case SPLASH:
					screen = new SplashScreen(this);
					screens.put(SCREENIDS.SPLASH, screen);
					break;
				case LOAD:
					screen = new LoadingScreen(this);
					screens.put(SCREENIDS.LOAD, screen);
					break;
				case HOME:
					screen = new HomeScreen(this);
					screens.put(SCREENIDS.HOME, screen);
					break;
				case PLAY:
					screen = new PlayScreen(this,1);
					screens.put(SCREENIDS.PLAY, screen);
					break;
				case LEVEL:
					screen = new LevelScreen(this);
					screens.put(SCREENIDS.LEVEL, screen);
					break;
				case GAMEOVER:
					screen = new GameOverScreen(this,1);
					screens.put(SCREENIDS.GAMEOVER, screen);
					break;
			}
		}
		return screen;
	}

	/**
	 * Always builds a new PlayScreen, so later getScreen(PLAY) calls return this level.
	 */
	public AbstractGameScreen getPlayScreen(int LevelNo){
		AbstractGameScreen  screen = new PlayScreen(this, LevelNo);
		screens.put(SCREENIDS.PLAY, screen);
		return  screen;
	};
}
