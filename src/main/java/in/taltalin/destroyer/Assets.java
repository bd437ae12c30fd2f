/*
 * Loads the game's assets once and hands them out through one shared Assets.instance. init queues
 * the object atlas and twenty audio files on the supplied AssetManager, blocks until they load and
 * smooths the atlas textures. It then builds one holder object per game entity, screen, font,
 * sound set and music set. Each holder pulls its regions, animations or audio out of the loaded
 * atlas or manager in its constructor and exposes them as final fields, so init must run before
 * any public field is read, and those fields stay null until then. Load failures are routed to
 * error, and dispose releases the manager's contents and the font together.
 */
package in.taltalin.destroyer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Implements AssetErrorListener so the manager reports a failed load through error instead of
 * aborting the whole load.
 */
public class Assets implements Disposable, AssetErrorListener {
	/**
	 * Class name used as the log tag for every message this class writes.
	 */
	public static final String TAG = Assets.class.getName();

	/**
	 * Created eagerly when the class loads, and the private constructor keeps it the only
	 * instance, but it holds no assets until init is called.
	 */
	public static final Assets instance = new Assets();

	/**
	 * Set only by init and kept so dispose can release it, so before init dispose does nothing.
	 */
	private AssetManager assetManager;
	/**
	 * The holder classes below are inner classes, so they can only be created through an Assets
	 * instance; init is the one place that creates them.
	 */
	public AssetPlayer player;
	public AssetRobot_1 robot_1;
	public AssetRobot_2 robot_2;
	public AssetRobot_3 robot_3;
	public AssetRobot_dog robot_dog;
	public AssetRobot_boss robot_boss;
	public AssetFlying_robots flying_robots;
	public AssetObstacles obstacles;
	public AssetPeople_1 people_1;
	public AssetPeople_2 people_2;
	public AssetScreen screen;
	public AssetL2Robot_1 l2Robot_1;
	public AssetL2Robot_2 l2Robot_2;
	public AssetL2Robot_3 l2Robot_3;
	public AssetL2Robot_tiger l2Robot_tiger;
	public AssetL2Robot_bull l2Robot_bull;
	public AssetL2Robot_dragon l2Robot_dragon;
	public AssetL2Robot_boss l2Robot_boss;

	public AssetL2People_1 l2People_1;
	public AssetL2People_2 l2People_2;

	public AssetsFonts fonts;
	public AssetSounds sounds;
	public AssetMusic music;

	// singleton: prevent instantiation from other classes
	private Assets() {
	}

	/**
	 * finishLoading blocks until every queued asset is ready, so this call stalls its caller for
	 * the whole load. Textures are uploaded here, so it needs the GL context.
	 */
	public void init(AssetManager assetManager) {
		this.assetManager = assetManager;
		// Registered before anything is queued so failures during finishLoading reach error. With
		// a listener set, the manager reports a failed asset there instead of throwing and carries
		// on loading. A later get for that path then fails.
		assetManager.setErrorListener(this);
		// The atlas path comes from Destroyer. The atlas page textures load as its dependencies,
		// so they need no load calls of their own.
		assetManager.load(Destroyer.TEXTURE_ATLAS_OBJECTS,
				TextureAtlas.class);
		// sounds
		assetManager.load("sounds/player_jump.ogg", Sound.class);
		// These paths are also the keys AssetSounds and AssetMusic pass to get. A path changed
		// here but not there, or there but not here, makes that get fail when the holder is built.
		assetManager.load("sounds/player_walk.ogg", Sound.class);
		assetManager.load("sounds/player_shoot.ogg", Sound.class);
		assetManager.load("sounds/collect_coin.ogg", Sound.class);
		assetManager.load("sounds/collect_powerup.ogg", Sound.class);
		// Longer tracks are loaded as Music, which is streamed, while short effects are Sound,
		// kept decoded in memory. The class given here must match the class each holder asks for
		// with get.
		assetManager.load("sounds/game over.ogg", Music.class);
		assetManager.load("sounds/player_win.ogg", Music.class);
		assetManager.load("sounds/bullet_hit.ogg", Sound.class);
		assetManager.load("sounds/robot_1_shoot.ogg", Sound.class);
		assetManager.load("sounds/robot_2_shoot.ogg", Sound.class);
		assetManager.load("sounds/robot_3_shoot.ogg", Sound.class);
		assetManager.load("sounds/robot_dog_shoot.ogg", Sound.class);
		assetManager.load("sounds/robot_boss_shoot.ogg", Sound.class);
		assetManager.load("sounds/gate.ogg", Sound.class);
		assetManager.load("sounds/people.ogg", Sound.class);
		assetManager.load("sounds/enemy_dead.ogg", Sound.class);
		assetManager.load("sounds/player_bullet_hit.ogg", Sound.class);
		assetManager.load("sounds/bullet_empty.ogg", Sound.class);
		assetManager.load("sounds/home screen.ogg", Music.class);
		assetManager.load("sounds/play screen.ogg", Music.class);

		// start loading assets and wait until finished
		assetManager.finishLoading();
		
		// The count includes the atlas, its page textures and the twenty audio files. For example,
		// a two-page atlas gives 1 + 2 + 20 = 23.
		Gdx.app.log(
				TAG,
				"# of assets loaded: "
						+ assetManager.getAssetNames().size);
		// Lists each loaded path, which shows whether a name in a load call matched a real file.
		for (String a : assetManager.getAssetNames())
			Gdx.app.log(TAG, "asset : " + a);

		// Fetched by the same path it was queued with. finishLoading has already run, so it is
		// ready unless its load failed. All page textures then get linear filtering so scaled
		// sprites are smoothed.
		TextureAtlas atlas = assetManager.get(
				Destroyer.TEXTURE_ATLAS_OBJECTS);

		// enable texture filtering for pixel smoothing
		for (Texture t : atlas.getTextures())
			t.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// create game resource objects
		player = new AssetPlayer(atlas);
		// Holder order does not matter here: each atlas holder only reads the finished atlas, and
		// none depends on another.
		robot_1 = new AssetRobot_1(atlas);
		robot_2 = new AssetRobot_2(atlas);
		robot_3 = new AssetRobot_3(atlas);
		robot_dog = new AssetRobot_dog(atlas);
		robot_boss = new AssetRobot_boss(atlas);
		flying_robots = new AssetFlying_robots(atlas);
		obstacles = new AssetObstacles(atlas);
		screen = new AssetScreen(atlas);
		people_1 = new AssetPeople_1(atlas);
		people_2 = new AssetPeople_2(atlas);
		l2People_1 = new AssetL2People_1(atlas);
		l2People_2 = new AssetL2People_2(atlas);
		l2Robot_1 = new AssetL2Robot_1(atlas);
		l2Robot_2 = new AssetL2Robot_2(atlas);
		l2Robot_3 = new AssetL2Robot_3(atlas);
		l2Robot_tiger = new AssetL2Robot_tiger(atlas);
		l2Robot_bull = new AssetL2Robot_bull(atlas);
		l2Robot_dragon = new AssetL2Robot_dragon(atlas);
		l2Robot_boss = new AssetL2Robot_boss(atlas);

		// create fonts
		fonts = new AssetsFonts();
		// create sounds
		sounds = new AssetSounds(assetManager);
		// create music
		music = new AssetMusic(assetManager);
	}

	/**
	 * Logs the failing path with its cause. Loading goes on, so the game runs with that asset
	 * absent until something asks for it.
	 */
	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		Gdx.app.error(TAG,
				"Couldn't load asset '" + asset.fileName + "'",
				(Exception) throwable);
	}

	/**
	 * Disposing the manager frees everything it loaded, including the atlas textures every region
	 * points into, so no region, sound or music from this class may be used afterwards. The font
	 * is not loaded through the manager and is released on its own.
	 */
	@Override
	public void dispose() {
		// Guards a dispose before init, when neither the manager nor the fonts holder exists yet.
		if (assetManager != null) {
			assetManager.dispose();
			fonts.font.dispose();
		}
	}

	/**
	 * Fetches the sixteen effects queued as Sound in init, each by its exact load path. Several
	 * fields are named differently from their files, such as player_reload for bullet_empty and
	 * bullet_hit_obstacles for bullet_hit. The manager still owns every Sound, so they are
	 * released by Assets.dispose, not here.
	 */
	public class AssetSounds {
		public final Sound player_reload;
		public final Sound player_attacked;
		public final Sound enemy_dead;
		public final Sound people;
		public final Sound player_jump;
		public final Sound player_walk;
		public final Sound player_shoot;
		public final Sound player_pickupCoin;
		public final Sound player_pickupPowerUp;
		public final Sound bullet_hit_obstacles;
		public final Sound robot_1_shoot;
		public final Sound robot_2_shoot;
		public final Sound robot_3_shoot;
		public final Sound robot_dog_shoot;
		public final Sound robot_boss_shoot;
		public final Sound gate;

		public AssetSounds(AssetManager am) {
			player_reload = am.get(
					"sounds/bullet_empty.ogg",
					Sound.class);
			player_attacked = am.get(
					"sounds/player_bullet_hit.ogg",
					Sound.class);
			enemy_dead = am.get(
					"sounds/enemy_dead.ogg",
					Sound.class);
			people = am.get(
					"sounds/people.ogg",
					Sound.class);
			player_jump = am.get(
					"sounds/player_jump.ogg",
					Sound.class);
			player_walk = am.get(
					"sounds/player_walk.ogg",
					Sound.class);
			player_shoot = am.get(
					"sounds/player_shoot.ogg",
					Sound.class);
			player_pickupCoin = am.get(
					"sounds/collect_coin.ogg",
					Sound.class);
			player_pickupPowerUp = am
					.get("sounds/collect_powerup.ogg",
							Sound.class);
			bullet_hit_obstacles = am
					.get("sounds/bullet_hit.ogg",
							Sound.class);
			robot_1_shoot = am.get(
					"sounds/robot_1_shoot.ogg",
					Sound.class);
			robot_2_shoot = am.get(
					"sounds/robot_2_shoot.ogg",
					Sound.class);
			robot_3_shoot = am
					.get("sounds/robot_3_shoot.ogg",
							Sound.class);
			robot_dog_shoot = am.get(
					"sounds/robot_dog_shoot.ogg",
					Sound.class);
			robot_boss_shoot = am.get(
					"sounds/robot_boss_shoot.ogg",
					Sound.class);
			gate = am.get("sounds/gate.ogg", Sound.class);
		}
	}

	/**
	 * Fetches the four tracks queued as Music; player_lose reads the game over file. These objects
	 * belong to the manager and are freed when Assets is disposed.
	 */
	public class AssetMusic {
		public final Music play_screen;
		public final Music home_screen;
		public final Music player_lose;
		public final Music player_win;

		public AssetMusic(AssetManager am) {
			play_screen = am.get(
					"sounds/play screen.ogg",
					Music.class);
			home_screen = am.get(
					"sounds/home screen.ogg",
					Music.class);
			player_lose = am.get(
					"sounds/game over.ogg",
					Music.class);
			player_win = am.get(
					"sounds/player_win.ogg",
					Music.class);
		}
	}

	/**
	 * The font is read straight from internal files, outside the asset manager, so it is not
	 * counted in the loaded total; Assets.dispose frees it itself.
	 */
	public class AssetsFonts {
		public final BitmapFont font;

		/**
		 * Reads the .fnt file and its page image right away. Passing false keeps the font
		 * unflipped, in the y-up orientation, and the filter below is set only on the texture of
		 * the font's first page region.
		 */
		public AssetsFonts() {
			// create the bitmap font
			font = new BitmapFont(
					Gdx.files
							.internal("img/screen/default.fnt"),
					false);
			// enable linear texture filtering for smooth fonts
			font.getRegion()
					.getTexture()
					.setFilter(TextureFilter.Linear,
							TextureFilter.Linear);
		}

	}

	/**
	 * Holds two parallel sets of player art, named player and player2, plus the single first_char
	 * region. Each animation gathers every atlas region sharing its name.
	 */
	public class AssetPlayer {
		public final TextureAtlas.AtlasRegion player_stand;
		public final TextureAtlas.AtlasRegion first_char;
		public final TextureAtlas.AtlasRegion player2_stand;

		public final Animation player_run;
		public final Animation player_jump;
		public final Animation player_dead;
		public final Animation player_win;

		public final Animation player2_run;
		public final Animation player2_jump;
		public final Animation player2_dead;
		public final Animation player2_win;

		public AssetPlayer(TextureAtlas atlas) {
			player_stand = atlas
					.findRegion("player_idle");
			first_char = atlas.findRegion("first_char");
			player2_stand = atlas
					.findRegion("player2_idle");

			// findRegions builds a fresh array on each call, so reassigning this local leaves the
			// animations already built untouched.
			Array<AtlasRegion> regions;

			// Animation: run
			regions = atlas.findRegions("player_run");
			// Frame duration is in seconds. Ping-pong runs the frames forward and then back
			// without repeating the end frames, so n frames make a cycle of 2n−2 steps. For
			// example, 5 frames give 8 × 0.1 = 0.8 s.
			player_run = new Animation(
					0.1f, regions,
					Animation.PlayMode.LOOP_PINGPONG);

			// Animation: jump
			regions = atlas.findRegions("player_jump");
			player_jump = new Animation(
					0.1f, regions,
					Animation.PlayMode.LOOP_PINGPONG);

			// Animation: dead
			regions = atlas.findRegions("player_dead");
			// Slower than the run at 0.5 s a frame, so a 3-frame death animation cycles 0, 1, 2, 1
			// in 2 s.
			player_dead = new Animation(
					0.5f,
					regions, Animation.PlayMode.LOOP_PINGPONG);

			regions = atlas.findRegions("player_win");
			// No play mode is passed, so this one uses the normal mode: it plays once and then
			// holds its last frame for any later time, unlike player2_win, which loops.
			player_win = new Animation(
					0.1f, regions);

			// Animation: run
			regions = atlas.findRegions("player2_run");
			player2_run = new Animation(
					0.1f, regions,
					Animation.PlayMode.LOOP_PINGPONG);

			// Animation: jump
			regions = atlas.findRegions("player2_jump");
			player2_jump = new Animation(
					0.1f, regions,
					Animation.PlayMode.LOOP_PINGPONG);

			// Animation: dead
			regions = atlas.findRegions("player2_dead");
			player2_dead = new Animation(
					0.4f,
					regions, Animation.PlayMode.LOOP_PINGPONG);

			regions = atlas.findRegions("player2_win");
			// 1.0f / 3.0f gives three frames per second; with ping-pong, a 4-frame animation
			// cycles 0, 1, 2, 3, 2, 1 in 2 s.
			player2_win = new Animation(
					1.0f / 3.0f,
					regions, Animation.PlayMode.LOOP_PINGPONG);

		}

	}

	/**
	 * Each robot holder pairs one idle region with a run animation at three frames per second in
	 * ping-pong. A name absent from the atlas gives a null idle region or an animation with no
	 * frames, rather than an error here.
	 */
	public class AssetRobot_1 {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final Animation enemy_run;

		public AssetRobot_1(TextureAtlas atlas) {
			// texture
			enemy_stand = atlas.findRegion("robot_1_idle");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("robot_1");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	public class AssetRobot_2 {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final Animation enemy_run;

		public AssetRobot_2(TextureAtlas atlas) {

			// texture
			enemy_stand = atlas.findRegion("robot_2_idle");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("robot_2");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	public class AssetRobot_3 {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final Animation enemy_run;

		public AssetRobot_3(TextureAtlas atlas) {

			// texture
			enemy_stand = atlas.findRegion("robot_3_idle");

			Array<AtlasRegion> regions;
			// Animation
			regions = atlas.findRegions("robot_3");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	/**
	 * Unlike robots 1 to 3 and the boss, the dog also carries a separate shoot region.
	 */
	public class AssetRobot_dog {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final TextureAtlas.AtlasRegion enemy_shoot;
		public final Animation enemy_run;

		public AssetRobot_dog(TextureAtlas atlas) {

			// texture
			enemy_stand = atlas.findRegion("robot_dog_idle");
			enemy_shoot = atlas
					.findRegion("robot_dog_shoot");

			Array<AtlasRegion> regions;
			// Animation
			regions = atlas.findRegions("robot_dog");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	public class AssetRobot_boss {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final Animation enemy_run;

		public AssetRobot_boss(TextureAtlas atlas) {
			// texture
			enemy_stand = atlas.findRegion("robot_boss_idle");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("robot_boss");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	/**
	 * The second-level holders for robots 1 to 3 and the boss look up l2_-prefixed names, while
	 * the tiger, bull and dragon holders below use plain robot_ names.
	 */
	public class AssetL2Robot_1 {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final Animation enemy_run;

		public AssetL2Robot_1(TextureAtlas atlas) {
			// texture
			enemy_stand = atlas.findRegion("l2_robot_1_idle");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("l2_robot_1");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	public class AssetL2Robot_2 {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final Animation enemy_run;

		public AssetL2Robot_2(TextureAtlas atlas) {
			// texture
			enemy_stand = atlas.findRegion("l2_robot_2_idle");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("l2_robot_2");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	public class AssetL2Robot_3 {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final Animation enemy_run;

		public AssetL2Robot_3(TextureAtlas atlas) {
			// texture
			enemy_stand = atlas.findRegion("l2_robot_3_idle");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("l2_robot_3");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	/**
	 * Like the dog, the tiger, bull and dragon carry a shoot region as well as idle and run.
	 */
	public class AssetL2Robot_tiger {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final TextureAtlas.AtlasRegion enemy_shoot;
		public final Animation enemy_run;

		public AssetL2Robot_tiger(TextureAtlas atlas) {
			// texture
			enemy_stand = atlas
					.findRegion("robot_tiger_idle");
			enemy_shoot = atlas
					.findRegion("robot_tiger_shoot");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("robot_tiger");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	public class AssetL2Robot_bull {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final TextureAtlas.AtlasRegion enemy_shoot;
		public final Animation enemy_run;

		public AssetL2Robot_bull(TextureAtlas atlas) {

			// texture
			enemy_stand = atlas
					.findRegion("robot_bull_idle");
			enemy_shoot = atlas
					.findRegion("robot_bull_shoot");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("robot_bull");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	public class AssetL2Robot_dragon {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final TextureAtlas.AtlasRegion enemy_shoot;
		public final Animation enemy_run;

		public AssetL2Robot_dragon(TextureAtlas atlas) {

			// texture
			enemy_stand = atlas
					.findRegion("robot_dragon_idle");
			enemy_shoot = atlas
					.findRegion("robot_dragon_shoot");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("robot_dragon");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	public class AssetL2Robot_boss {
		public final TextureAtlas.AtlasRegion enemy_stand;
		public final Animation enemy_run;

		public AssetL2Robot_boss(TextureAtlas atlas) {

			// texture
			enemy_stand = atlas.findRegion("l2_robot boss_idle");

			Array<AtlasRegion> regions;
			// Animation: run
			regions = atlas.findRegions("l2_robot_boss");
			enemy_run = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}
	}

	/**
	 * The two first-level flying robots are single regions only. The l2_flying frames form an
	 * animation, and l2_flying_idle and l2_flying_robot are separate still regions.
	 */
	public class AssetFlying_robots {
		public final TextureAtlas.AtlasRegion flying_robot_1;
		public final TextureAtlas.AtlasRegion flying_robot_2;
		public final Animation l2_flying_robot;
		public final TextureAtlas.AtlasRegion l2_flying_robot_idle;
		public final TextureAtlas.AtlasRegion l2_flying_robot_2;

		public AssetFlying_robots(TextureAtlas atlas) {

			// texture
			flying_robot_1 = atlas
					.findRegion("flying_robot");
			flying_robot_2 = atlas
					.findRegion("flying robot");
			Array<AtlasRegion> regions;
			// Animation
			regions = atlas.findRegions("l2_flying");
			l2_flying_robot = new Animation(
					1.0f / 3.0f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
			l2_flying_robot_idle = atlas
					.findRegion("l2_flying_idle");
			l2_flying_robot_2 = atlas
					.findRegion("l2_flying_robot");
		}
	}

	/**
	 * Field names differ from the atlas keys here: cage reads the gate region and enemy_destroyed
	 * reads explosion.
	 */
	public class AssetObstacles {
		public final TextureAtlas.AtlasRegion box;
		public final TextureAtlas.AtlasRegion container;
		public final TextureAtlas.AtlasRegion cage;
		public final TextureAtlas.AtlasRegion coin;
		public final TextureAtlas.AtlasRegion enemy_destroyed;

		public AssetObstacles(TextureAtlas atlas) {
			enemy_destroyed = atlas.findRegion("explosion");
			box = atlas.findRegion("box");
			cage = atlas.findRegion("gate");
			container = atlas.findRegion("container");
			coin = atlas.findRegion("coin");
		}
	}

	/**
	 * Single regions for menu and in-game interface art, many in pairs such as play_up and
	 * play_down or fb_normal and fb_press. Every field is a direct findRegion lookup, so a missing
	 * key leaves that field null instead of failing at load.
	 */
	public class AssetScreen {
		public final TextureAtlas.AtlasRegion pause_bg;
		public final TextureAtlas.AtlasRegion pause;
		public final TextureAtlas.AtlasRegion pause_up;

		public final TextureAtlas.AtlasRegion buy_button;
		public final TextureAtlas.AtlasRegion bullet_buy;

		public final TextureAtlas.AtlasRegion watch_video_button;
		public final TextureAtlas.AtlasRegion save_me;
		public final TextureAtlas.AtlasRegion title;
		public final TextureAtlas.AtlasRegion health_slide;

		public final TextureAtlas.AtlasRegion health_bar;

		public final TextureAtlas.AtlasRegion bullet_slide;

		public final TextureAtlas.AtlasRegion freeze_icon;

		public final TextureAtlas.AtlasRegion buy_slide;

		public final TextureAtlas.AtlasRegion buy_timer;

		public final TextureAtlas.AtlasRegion bullet;
		public final TextureAtlas.AtlasRegion shoot;
		public final TextureAtlas.AtlasRegion bullet_bar;
		public final TextureAtlas.AtlasRegion coin_bar;

		public final TextureAtlas.AtlasRegion play_up;
		public final TextureAtlas.AtlasRegion play_down;
		public final TextureAtlas.AtlasRegion home_up;
		public final TextureAtlas.AtlasRegion home;
		public final TextureAtlas.AtlasRegion retry_up;
		public final TextureAtlas.AtlasRegion retry;
		public final TextureAtlas.AtlasRegion level_up;
		public final TextureAtlas.AtlasRegion level;
		public final TextureAtlas.AtlasRegion gamewin_bg;
		public final TextureAtlas.AtlasRegion next_level_up;
		public final TextureAtlas.AtlasRegion next_level;
		public final TextureAtlas.AtlasRegion gameover_bg;

		public final TextureAtlas.AtlasRegion home_play_press;
		public final TextureAtlas.AtlasRegion home_play_up;
		public final TextureAtlas.AtlasRegion home_play_down;

		public final TextureAtlas.AtlasRegion controls;
		public final TextureAtlas.AtlasRegion shield_icon;
		public final TextureAtlas.AtlasRegion label_two;
		public final TextureAtlas.AtlasRegion label;
		public final TextureAtlas.AtlasRegion label_one;
		public final TextureAtlas.AtlasRegion label_three;

		public final TextureAtlas.AtlasRegion fb_normal;

		public final TextureAtlas.AtlasRegion fb_press;

		public final TextureAtlas.AtlasRegion tick;
		public final TextureAtlas.AtlasRegion cross;

		public final TextureAtlas.AtlasRegion quit_bg;

		public final TextureAtlas.AtlasRegion fs_press;

		public final TextureAtlas.AtlasRegion fs_normal;

		public final TextureAtlas.AtlasRegion char_icon;

		public final TextureAtlas.AtlasRegion char_bg;

		public final TextureAtlas.AtlasRegion char_buy_button;

		public final TextureAtlas.AtlasRegion char_select_button;

		public final TextureAtlas.AtlasRegion char_selected_button;

		public final TextureAtlas.AtlasRegion music_down;

		public final TextureAtlas.AtlasRegion music_up;

		public final TextureAtlas.AtlasRegion sound_down;

		public final TextureAtlas.AtlasRegion sound_up;

		public AssetScreen(TextureAtlas atlas) {
			sound_up = atlas.findRegion("sound_up");
			sound_down = atlas.findRegion("sound_down");
			music_up = atlas.findRegion("music_up");
			music_down = atlas.findRegion("music_down");
			char_selected_button = atlas
					.findRegion("char_selected_button");
			char_select_button = atlas
					.findRegion("char_select_button");
			char_buy_button = atlas
					.findRegion("char_buy_button");
			char_bg = atlas.findRegion("char_bg");
			char_icon = atlas.findRegion("char_icon");
			fs_normal = atlas.findRegion("fs_normal");
			fs_press = atlas.findRegion("fs_press");
			quit_bg = atlas.findRegion("quit_bg");
			cross = atlas.findRegion("cross");
			tick = atlas.findRegion("tick");
			fb_press = atlas.findRegion("fb_press");
			fb_normal = atlas.findRegion("fb_normal");
			label_three = atlas.findRegion("label_three");
			label_one = atlas.findRegion("label_one");
			label = atlas.findRegion("label");
			label_two = atlas.findRegion("label_two");
			shield_icon = atlas.findRegion("shield_icon");
			controls = atlas.findRegion("controls");
			home_play_down = atlas
					.findRegion("home_play_down");
			home_play_up = atlas
					.findRegion("home_play_up");
			home_play_press = atlas
					.findRegion("home_play_press");
			gameover_bg = atlas.findRegion("gameover_bg");
			next_level = atlas.findRegion("next_level");
			next_level_up = atlas
					.findRegion("next_level_up");
			gamewin_bg = atlas.findRegion("gamewin_bg");
			level = atlas.findRegion("level");
			level_up = atlas.findRegion("level_up");
			retry = atlas.findRegion("retry");
			retry_up = atlas.findRegion("retry_up");
			home = atlas.findRegion("home");
			home_up = atlas.findRegion("home_up");
			play_down = atlas.findRegion("play_down");
			play_up = atlas.findRegion("play_up");
			coin_bar = atlas.findRegion("coin_bar");
			bullet_bar = atlas.findRegion("bullet_bar");
			shoot = atlas.findRegion("shoot");
			bullet = atlas.findRegion("bullet");

			buy_timer = atlas.findRegion("buy_timer");
			buy_slide = atlas.findRegion("buy_slide");

			freeze_icon = atlas.findRegion("freeze_icon");

			bullet_slide = atlas.findRegion("bullet_slide");

			health_bar = atlas.findRegion("health_bar");

			health_slide = atlas
					.findRegion("health_slide");

			title = atlas.findRegion("title");
			save_me = atlas.findRegion("save_me");

			watch_video_button = atlas
					.findRegion("watch_video_button");

			bullet_buy = atlas.findRegion("bullet_buy");

			buy_button = atlas.findRegion("buy_button");

			pause = atlas.findRegion("pause");
			pause_up = atlas.findRegion("pause_up");
			pause_bg = atlas.findRegion("pause_bg");
		}
	}

	/**
	 * The people holders share one shape: an idle region and two half-second ping-pong animations,
	 * kept as people_giveCoin and people_release. people_1 reads people_1_coin for the first,
	 * while people_2 reads people_2_gold.
	 */
	public class AssetPeople_1 {
		public final TextureAtlas.AtlasRegion people_stand;
		public final Animation people_giveCoin;
		public final Animation people_release;

		public AssetPeople_1(TextureAtlas atlas) {
			// texture
			people_stand = atlas
					.findRegion("people_1_idle");

			Array<AtlasRegion> regions;
			// Animation: give coin
			regions = atlas
					.findRegions("people_1_coin");
			people_giveCoin = new Animation(
					0.5f, regions,
					Animation.PlayMode.LOOP_PINGPONG);

			// findRegions matches the exact name people_1, so the people_1_coin and people_1_idle
			// regions are not pulled into this animation.
			regions = atlas.findRegions("people_1");
			people_release = new Animation(
					0.5f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}

	}

	public class AssetPeople_2 {
		public final TextureAtlas.AtlasRegion people_stand;
		public final Animation people_giveCoin;
		public final Animation people_release;

		public AssetPeople_2(TextureAtlas atlas) {
			// texture
			people_stand = atlas
					.findRegion("people_2_idle");

			Array<AtlasRegion> regions;
			// Animation: give coin
			regions = atlas
					.findRegions("people_2_gold");
			people_giveCoin = new Animation(
					0.5f, regions,
					Animation.PlayMode.LOOP_PINGPONG);

			regions = atlas.findRegions("people_2");
			people_release = new Animation(
					0.5f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}

	}

	/**
	 * Second-level people read l2_-prefixed keys with the same half-second timings as the first
	 * level.
	 */
	public class AssetL2People_1 {
		public final TextureAtlas.AtlasRegion people_stand;
		public final Animation people_giveCoin;
		public final Animation people_release;

		public AssetL2People_1(TextureAtlas atlas) {
			// texture
			people_stand = atlas
					.findRegion("l2_people_1_idle");

			Array<AtlasRegion> regions;
			// Animation: give coin
			regions = atlas
					.findRegions("l2_people_1_coin");
			people_giveCoin = new Animation(
					0.5f, regions,
					Animation.PlayMode.LOOP_PINGPONG);

			regions = atlas.findRegions("l2_people_1");
			people_release = new Animation(
					0.5f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}

	}

	public class AssetL2People_2 {
		public final TextureAtlas.AtlasRegion people_stand;
		public final Animation people_giveCoin;
		public final Animation people_release;

		public AssetL2People_2(TextureAtlas atlas) {
			// texture
			people_stand = atlas
					.findRegion("l2_people_2_idle");

			Array<AtlasRegion> regions;
			// Animation: give coin
			regions = atlas
					.findRegions("l2_people_2_gold");
			people_giveCoin = new Animation(
					0.5f, regions,
					Animation.PlayMode.LOOP_PINGPONG);

			// As in the other people holders, these frames come only from regions named exactly
			// l2_people_2.
			regions = atlas.findRegions("l2_people_2");
			people_release = new Animation(
					0.5f, regions,
					Animation.PlayMode.LOOP_PINGPONG);
		}

	}

}
