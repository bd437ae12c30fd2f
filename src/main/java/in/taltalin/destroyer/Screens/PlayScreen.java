/*
 * Runs one playable level: the constructor loads the level's Tiled map, creates the Box2D world
 * and the player, and lets Box2dWorldCreator fill per-type lists of enemies, people and items,
 * whose enemy total decides when the level is won. show() then builds a Scene2D stage of HUD
 * layers and hidden popup windows whose buttons only set boolean fields. Each render() first acts
 * on a pending navigation flag; otherwise it runs update() unless gamePaused is set, draws
 * backgrounds, tiles, sprites and the stage, and checks gameOver() and gameWin(). Listeners, Timer
 * tasks and the frame loop talk only through shared fields such as gamePaused, the screen flags
 * and the bullet-buy countdown, and Box2D bodies are removed through the to_Be_DestroyedBodies
 * queue while the world is unlocked.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.Map;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Entities.Enemy.Enemy;
import in.taltalin.destroyer.Entities.Enemy.Robot_Boss;
import in.taltalin.destroyer.Entities.L2_People_1;
import in.taltalin.destroyer.Entities.L2_People_2;
import in.taltalin.destroyer.Entities.People_1;
import in.taltalin.destroyer.Entities.People_2;
import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Global;
import in.taltalin.destroyer.Items.Box;
import in.taltalin.destroyer.Items.Cage;
import in.taltalin.destroyer.Items.Container;
import in.taltalin.destroyer.Items.Mega_Coin;
import in.taltalin.destroyer.Tools.Box2dWorldCreator;
import in.taltalin.destroyer.Tools.Util;
import in.taltalin.destroyer.Tools.WorldContactListener;
import in.taltalin.destroyer.Weapons.Bullet;
import in.taltalin.destroyer.Weapons.Enemy_Bullet;
import in.taltalin.destroyer.Weapons.Enemy_Bullet_2;
import in.taltalin.destroyer.Weapons.Weapon;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The game must call show() before the first render() or resize(), because the stage, the HUD
 * layers and controlRenderer are created there and are used unconditionally by update(), render(),
 * resize() and dispose().
 */
public class PlayScreen extends AbstractGameScreen {
    /**
     * When true, render() skips update() but keeps drawing, so the frozen scene stays visible
     * under the popups. It is set by the pause button, the back key, gameOver(), gameWin() and
     * hide(), and cleared by the resume, quit-no and buy buttons and by resume().
     */
    boolean gamePaused=false;
    boolean donotUpdate=false;
    /**
     * Checked together with player.bullet_size in update(): the bullet-buy offer is scheduled only
     * while both are zero or less and enemies remain.
     */
    public int bullet_pack_count=0;
    public int life_pack_count=0;
    BitmapFont font = Assets.instance.fonts.font; //Loading font for messages
    /**
     * Set by the on-screen shoot button and consumed by processKeys(). It is reset only when a
     * frame reaches the shoot branch there, so a tap made while a jump or move branch wins stays
     * pending and fires on a later frame.
     */
    boolean press_fire=false;
    boolean buy_life=false;
    boolean already_buyLife=false;
    /**
     * Must be true both for the scheduled task to open the bullet-buy window and for update() to
     * cut the countdown short when coins fall below 10.
     */
    boolean not_buy_bullet=true;
    float timeLeftBuyLifeTimer = 1; // Buy life timer
    /**
     * Seconds left on the bullet-buy countdown. update() sets it to 4 when it schedules an offer,
     * unless it is already 0, and decrements it while the window is visible. Zero marks the offer
     * as spent: once buywindowscheduled is false again, gameOver() reports a loss.
     */
    float timeLeftBuyBulletTimer = 1;// Buy bullet timer
    /**
     * Copied from the robot bosses' freeze_bullet on unpaused frames; with several bosses the
     * value of the last one in the list is kept.
     */
    public boolean freeze_Player=false;
    /**
     * Keeps update() from scheduling the buy-window task more than once. It is cleared when the
     * window closes by timeout or by a purchase, and gameOver() treats an expired countdown as a
     * loss only while it is false.
     */
    private boolean buywindowscheduled=false;
    /**
     * Seconds accumulated by gameWin() since the enemy count reached zero; the win is reported
     * once it exceeds 3.
     */
    float delay = 0;
    /**
     * Set by gameWin() as soon as no enemies remain, before the 3-second delay has passed. From
     * then on processKeys() ignores input and the scheduled buy task will not open its window.
     */
    public boolean player_win = false; // game win or game end
    /**
     * Makes the win or lose music start just once. gameOver() and gameWin() run on every frame
     * from render() and pauseNotification(), so without this flag the clip would restart on each
     * call.
     */
    boolean set_music=false;

    /**
     * Created in show(), drawn after the tile map in render(), and released in dispose().
     */
    private OnscreenControlRenderer controlRenderer;

    /**
     * Created in show() with a StretchViewport of Destroyer.WORLD_WIDTH by WORLD_HEIGHT and
     * installed as the input processor, so the button listeners run during input handling, before
     * the next render().
     */
    private Stage stage;

    /**
     * Popup windows built by rebuildStage(). They start hidden and are shown or hidden by flipping
     * setVisible from listeners, Timer tasks and the frame loop.
     */
    private Stack
            bullet_buying_window,
            gameOverWindow,
            gameWinWindow,
            resumeWindow,
            life_buying_window,
            quit_not
            ;

    private Table layerControls, layerBuyTimer, layerShieldPowerup, layerFreezePowerup;
    /**
     * Used to switch screens, to reach the shared sprite batch and to request an ad video from the
     * game-over and game-win buttons.
     */
    private Destroyer game;

    /**
     * Box2D does not allow bodies to be destroyed while the world is locked inside a step, so
     * removals are queued here and carried out by update() after world.step() has returned.
     */
    public LinkedList<Body> to_Be_DestroyedBodies;

    private Stack layerHud, layerAndroidControls, layerLevel;

    /**
     * Registered on the world at the end of the constructor, so collisions during world.step() are
     * reported to it.
     */
    private WorldContactListener worldContactListener;

    private OrthographicCamera camera;

    /**
     * FitViewport of 3 by 2.08 world units. At the renderer's 0.01 unit scale this shows 300 by
     * 208 map pixels, letterboxed to keep that ratio on any screen.
     */
    private Viewport viewport;

    private TmxMapLoader mapLoader;      //loads maps created by Tiled
    //load level parameters
    public int level;
    private TiledMap map;          //TiledMap (instance of Map), retrieved from the mapLoader loading the map"filename"

    //backgrounds
    private Texture background_image, city_background, mountain_background;

    //load map out of the map obtained from the mapLoader, and a unit_scale to rescale the "unit" of the game
    private OrthogonalTiledMapRenderer renderer;
    /**
     * Gravity of -10 on the y axis, with sleeping bodies allowed.
     */
    private World world;
    private Box2DDebugRenderer box2DDebugRenderer;
    /**
     * The player's bullets. Bullets in the NOTFIRED state are neither updated nor drawn, and a
     * bullet leaves the list once it reaches HITENEMY or EXHAUSTED.
     */
    public ArrayList<Bullet> bullets;
    /**
     * Enemy projectiles, grouped by the kind of shooter. update() updates each one and drops it
     * from its list once its destroyed flag is set, and render() draws what remains.
     */
    public ArrayList<Enemy_Bullet> robotboss_bullets, robot1_bullets, robot2_bullets,
                                    robot3_bullets, flying_robot1_bullets, flying_robot2_bullets;
    /**
     * Holds the Enemy_Bullet_2 type but goes through the same update, remove and draw cycle as the
     * other enemy lists.
     */
    public ArrayList<Enemy_Bullet_2> robotdog_bullets;
    private Player player;
    /**
     * Holds the per-type lists of enemies, people and items that update() steps, render() draws
     * and the constructor counts.
     */
    private Box2dWorldCreator creator;
    /**
     * Total enemy count at construction, summed over the sixteen enemy lists. gameWin() fires when
     * it is 0, and update() schedules the bullet-buy offer only while it is above 0. It is public
     * and is not lowered in this class.
     */
    public int enemy_size_count;
    /**
     * Set by a button listener and acted on at the start of the next render(), which clears it
     * before calling setScreen, so the screen switch happens inside render and not in the middle
     * of stage input handling.
     */
    boolean loadLevelScreenFlag;
    /**
     * Same deferred pattern as loadLevelScreenFlag, for the home screen, a replay of this level
     * and the next level.
     */
    private boolean loadHomeScreenFlag, retryLevelFlag, nextLevelFlag;

    /**
     * The order of setup matters. The map must be loaded before loadBackground(), which reads a
     * layer of it, and player is assigned before Box2dWorldCreator is built from this screen, so
     * getPlayer() already returns it during that construction. enemy_size_count can only be summed
     * after the creator has filled its lists.
     */
    public PlayScreen(Destroyer game, int level) {
        super(game);
        this.game=game;
        to_Be_DestroyedBodies = new LinkedList<>();
        worldContactListener = new WorldContactListener();
        camera = new OrthographicCamera();
        viewport=new FitViewport(3f, 2.08f,camera);
        mapLoader = new TmxMapLoader();
        this.level = level;
        // The file name comes from the level number, so level 3 loads map/level_3.tmx; the map is
        // also published to Global.tiledMap for code that reads it there.
        map = mapLoader.load("map/level_" + level + ".tmx");
        Global.tiledMap = map;
        background_image = loadBackground();
        city_background = loadCityBg();
        mountain_background = loadMountainBg();
        renderer = new OrthogonalTiledMapRenderer(map,0.01f); //map, w=100pixels per meter
        //initially set our gamcam to be centered correctly at the start of player level
        camera.position.set(viewport.getWorldWidth()/2, viewport.getWorldHeight()/2, 0);
        world = new World(new Vector2(0, -10), true);
        box2DDebugRenderer = new Box2DDebugRenderer();
        bullets = new ArrayList<>();
        robotboss_bullets = new ArrayList<>();
        robot1_bullets = new ArrayList<>();
        robot2_bullets = new ArrayList<>();
        robotdog_bullets = new ArrayList<>();
        robot3_bullets = new ArrayList<>();
        flying_robot1_bullets = new ArrayList<>();
        flying_robot2_bullets = new ArrayList<>();
        player=new Player(this);
        creator = new Box2dWorldCreator(this);
        // With, for example, 4 robot_1s, 2 flying robots, 1 boss and empty L2 lists, this gives 7,
        // the number of enemies that must be removed for gameWin() to see 0.
        enemy_size_count = creator.getRobot_1s().size()
                            + creator.getRobot_2s().size()
                            + creator.getRobot_3s().size()
                            + creator.getRobot_dogs().size()
                            + creator.getRobot_boss().size()
                            + creator.getFlying_Robot_1().size()
                            + creator.getFlying_Robot_2().size()
                            + creator.getL2_robot_1s().size()
                            + creator.getL2_robot_2s().size()
                            + creator.getL2_robot_3s().size()
                            + creator.getL2_robot_tigers().size()
                            + creator.getL2_robot_bulls().size()
                            + creator.getL2_robot_dragons().size()
                            + creator.getL2_flying_robot_1s().size()
                            + creator.getL2_flying_robot_2s().size()
                            + creator.getL2_robot_boss().size()
        ;
        world.setContactListener(worldContactListener);

        // All navigation flags start false, so the first render() goes straight to the play path.
        loadLevelScreenFlag = false;
        loadHomeScreenFlag = false;
        retryLevelFlag = false;
        nextLevelFlag = false;
        buy_life= false;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Builds every layer, hides all but the level banner, and stacks them into one full-size
     * Stack. Scene2D draws the children of a group in the order they were added and offers touches
     * to the last one first, so later layers cover earlier ones; quit_not, added last, sits above
     * the rest.
     */
    private void rebuildStage () {
        layerControls = buildControlsLayer();
        layerAndroidControls = buildAndroidControlsLayer();
        layerHud = buildHudLayer();
        resumeWindow = buildResumeWindowLayer();
        gameWinWindow = buildGameWinLayer();
        gameOverWindow = buildGameOverWindow();
        bullet_buying_window = buildBulletBuyWindow();
        life_buying_window=buildLifeBuyWindow();
        quit_not = buildQuitNotification();
        layerShieldPowerup = buildShieldPowerupLayer();
        layerFreezePowerup = buildFreezePowerupLayer();
        layerBuyTimer = buildBuyingTimerLayer();
        layerLevel = buildLevelViewer();

        /*hide stage windows*/
        layerLevel.setVisible(true);
        layerBuyTimer.setVisible(false);
        layerShieldPowerup.setVisible(false);
        layerFreezePowerup.setVisible(false);
        resumeWindow.setVisible(false);
        gameWinWindow.setVisible(false);
        gameOverWindow.setVisible(false);
        bullet_buying_window.setVisible(false);
        life_buying_window.setVisible(false);
        layerAndroidControls.setVisible(false);
        quit_not.setVisible(false);

        // Removes the actors of any earlier build, so calling this again does not pile up
        // duplicate layers.
        stage.clear();
        /*Assemble stage layers*/
        Stack stack = new Stack();
        stage.addActor(stack);
        // Every layer in the Stack gets the stage's full size, and each Table then places its
        // content with its own alignment and padding.
        stack.setSize(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT);
        stack.add(layerControls);
        stack.add(layerAndroidControls);
        stack.add(layerHud);
        stack.add(resumeWindow);
        stack.add(layerShieldPowerup);
        stack.add(layerFreezePowerup);
        stack.add(gameWinWindow);
        stack.add(gameOverWindow);
        stack.add(bullet_buying_window);
        stack.add(layerBuyTimer);
        stack.add(layerLevel);
        stack.add(quit_not);
    }

    //after clicking back key on android
    private Stack buildQuitNotification(){
        Table layerBackground = new Table();
        layerBackground.center();
        Image image = new Image(new SpriteDrawable(new Sprite(Assets.instance.screen.quit_bg)));
        // 138.66667 is 200 × 2.08 / 3, so the panel keeps the same 3 : 2.08 proportion as the game
        // viewport. The other popups use the same size.
        layerBackground.add(image).width(200).height(138.66667f);
        Table layerQuitButtons = new Table();
        SpriteDrawable btnYesClick, btnYesUp, btnNoUp;
        btnNoUp = new SpriteDrawable(new Sprite(Assets.instance.screen.cross));
        btnYesClick = new SpriteDrawable(new Sprite(Assets.instance.screen.tick));
        btnYesUp = new SpriteDrawable(new Sprite(Assets.instance.screen.tick));
        ImageButton btn_yes = new ImageButton(btnYesUp, btnYesClick, btnYesUp);
        // The 90-unit top padding pushes the buttons down onto the lower part of the 138.67-unit
        // background image drawn in the layer beneath them.
        layerQuitButtons.add(btn_yes).height(30).width(30).padTop(90).padRight(10);
        btn_yes.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                loadLevelScreenFlag=true;
            }
        });

        ImageButton btn_no = new ImageButton(btnNoUp, btnNoUp, btnNoUp);
        layerQuitButtons.add(btn_no).height(30).width(30).padTop(90);
        btn_no.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                donotUpdate=false;
                gamePaused=false;
                quit_not.setVisible(false);
            }
        });

        Stack stack = new Stack();
        stack.add(layerBackground);
        stack.add(layerQuitButtons);
        return stack;
    }

    // Level viewer
    private Stack buildLevelViewer() {
        Table layer = new Table();
        layer.left().center();
        Image bulletbar_bg = new Image(Assets.instance.screen.bullet_slide);
        layer.add(bulletbar_bg).width(75).height(40);

        Table layer_title = new Table();
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = font;
        Label level_label = new Label("LEVEL : "+Integer.toString(level), textStyle);
        // 0.6 scales the shared font down to fit the 75 by 40 strip.
        level_label.setFontScale(0.6f, 0.6f);
        layer_title.center();
        layer_title.add(level_label).padTop(-5);

        Stack stack = new Stack();
        stack.add(layer);
        stack.add(layer_title);
        return stack;
    }

    //Buying Timer
    private Table buildBuyingTimerLayer(){
        Table layer = new Table();
        layer.left().center();
        buying_timer = new Buying_Timer();
        layer.add(buying_timer);
        return layer;
    }

    //Life buying window
    private Stack buildLifeBuyWindow() {
        Table layerBackground = new Table();
        layerBackground.center();
        Image image = new Image(new SpriteDrawable(new Sprite(Assets.instance.screen.save_me)));
        layerBackground.add(image).width(200).height(138.66667f);

        Table layerButtons = new Table();
        SpriteDrawable btnBuyUp, btnBuyClick;
        btnBuyUp = new SpriteDrawable(new Sprite(Assets.instance.screen.watch_video_button));
        btnBuyClick = new SpriteDrawable(new Sprite(Assets.instance.screen.watch_video_button));
        ImageButton btnBuy_Life = new ImageButton(btnBuyUp, btnBuyClick, btnBuyUp);
        layerButtons.add(btnBuy_Life).height(50).width(70).padTop(90);
        // The dead state and the freeze are cleared together with the life, so on the next frame
        // gameOver() no longer sees DEAD and processKeys() accepts input again.
        btnBuy_Life.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                donotUpdate=false;
                gamePaused=false;
                player.setLife();
                player.playerIsDead=false;
                player.player_freezed=false;
                player.currentState = Player.State.STANDING;
                layerBuyTimer.setVisible(false);
                life_buying_window.setVisible(false);
                buy_life=true;
                if (gameOverWindow.isVisible())
                    gameOverWindow.setVisible(!gameOverWindow.isVisible());
            }
        });

        Stack stack = new Stack();
        stack.add(layerBackground);
        stack.add(layerButtons);
        return stack;
    }

    //Bullet buying window
    private Stack buildBulletBuyWindow() {
        Table layerBackground = new Table();
        layerBackground.center();
        Image image = new Image(new SpriteDrawable(new Sprite(Assets.instance.screen.bullet_buy)));
        layerBackground.add(image).width(200).height(138.66667f);

        Table layerButtons = new Table();
        SpriteDrawable btnBuyUp, btnBuyClick;
        btnBuyUp = new SpriteDrawable(new Sprite(Assets.instance.screen.buy_button));
        btnBuyClick = new SpriteDrawable(new Sprite(Assets.instance.screen.buy_button));
        ImageButton btnBuy_Bullet = new ImageButton(btnBuyUp, btnBuyClick, btnBuyUp);
        layerButtons.add(btnBuy_Bullet).height(50).width(70).padTop(90);
        // A click does something only with 25 or more coins; with fewer, the window stays until
        // the countdown ends. A purchase costs 25, so 40 coins become 15, and it clears
        // buywindowscheduled so a later shortage can schedule a fresh offer.
        btnBuy_Bullet.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (Destroyer.player_Coin >= 25) {
                    not_buy_bullet=true;
                    donotUpdate = false;
                    gamePaused = false;
                    buywindowscheduled = false;
                    player.setBullet();
                    Destroyer.player_Coin -= 25;
                    // The HUD label is not refreshed by update(), so it must be set here after the
                    // coins change.
                    label_CoinCount.setText(Integer.toString(Destroyer.player_Coin));
                    bullet_buying_window.setVisible(false);
                    layerBuyTimer.setVisible(false);

                }
            }
        });

        Stack stack = new Stack();
        stack.add(layerBackground);
        stack.add(layerButtons);
        return stack;
    }

    //Controls Layer
    private Table buildControlsLayer() {
        SpriteDrawable btnPauseUp, btnPauseClick;
        btnPauseUp = new SpriteDrawable(new Sprite(Assets.instance.screen.pause));
        btnPauseClick = new SpriteDrawable(new Sprite(Assets.instance.screen.pause_up));

        Table layer = new Table();
        layer.right().top();
        ImageButton btnPause = new ImageButton(btnPauseUp, btnPauseClick,btnPauseUp);
        layer.add(btnPause).height(20).width(30).right().padTop(5);
        btnPause.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                gamePaused=true;
            }
        });
        return layer;
    }

    //On-screen shoot button for touch devices
    private Stack buildAndroidControlsLayer() {
        SpriteDrawable btnShootUp, btnShootClick;
        btnShootUp = new SpriteDrawable(new Sprite(Assets.instance.screen.shoot));
        btnShootClick = new SpriteDrawable(new Sprite(Assets.instance.screen.shoot));

        Table right_end = new Table();
        right_end.bottom().right();
        //right controls
        ImageButton btnShoot = new ImageButton(btnShootUp, btnShootClick,btnShootUp);
        right_end.add(btnShoot).height(20).width(30).padTop(-44).padRight(5);
        // Only touchDown is handled. It marks a pending shot in press_fire and returns the default
        // InputListener result, so no later touch events for this press reach the listener.
        btnShoot.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                press_fire = true;
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        Stack stack = new Stack();
        stack.add(right_end);

        return stack;
    }

    //Shield Powerup
    private Table buildShieldPowerupLayer () {
        Table layer = new Table();
        layer.left().top();
        shield_powerupBar = new Shield_PowerupBar();
        layer.add(shield_powerupBar);

        return layer;
    }

    //Freeze Powerup
    private Table buildFreezePowerupLayer () {
        Table layer = new Table();
        layer.left().top();
        freeze_powerupBar = new Freeze_PowerupBar();
        layer.add(freeze_powerupBar);

        return layer;
    }

    //Healthbar,Bullet container, Coin container
    HealthBar layer_HealthBar;
    Buying_Timer buying_timer;
    Shield_PowerupBar shield_powerupBar;
    Freeze_PowerupBar freeze_powerupBar;
    public BulletBar layer_BulletSlide;
    public Label label_CoinCount;
    public Table layer_CoinCount;
    /**
     * Stacks the health bar, the bullet and coin frames, the coin label and the bullet slider into
     * one HUD layer; the slider, added last, is drawn over the frames.
     */
    private Stack buildHudLayer () {

            Image healthbar_bg = new Image(Assets.instance.screen.health_bar);
            /*Add HealthBar*/
            layer_HealthBar = new HealthBar();

            Table layer_BulletBar = new Table();
            Image bulletbar_bg = new Image(Assets.instance.screen.bullet_bar);
            layer_BulletBar.center().top().padLeft(-50f);
            // Image sets its size from the texture when it is built, so the frames are a fifth of
            // the health-bar texture size; a 500 by 100 texture would give 100 by 20 frames.
            layer_BulletBar.add(bulletbar_bg).height(healthbar_bg.getHeight() / 5).width(healthbar_bg.getWidth() / 5);

            /*Add BulletBar*/
            layer_BulletSlide = new BulletBar();

            Table layer_CoinBar = new Table();
            Image Coinbar_bg = new Image(Assets.instance.screen.coin_bar);
            layer_CoinBar.right().top().padRight(47.5f);
            layer_CoinBar.add(Coinbar_bg).height(healthbar_bg.getHeight() / 5).width(healthbar_bg.getWidth() / 5);

            /*Add CoinCount*/
            layer_CoinCount = new Table();

            Label.LabelStyle textStyle = new Label.LabelStyle();
            textStyle.font = font;
            label_CoinCount = new Label(Integer.toString(Destroyer.player_Coin),textStyle);
            label_CoinCount.setFontScale(0.6f, 0.6f);

            // 207 units of left padding and 3 of top padding place the number inside the coin
            // frame on the right.
            layer_CoinCount.left().top().padLeft(207).padTop(3);
            layer_CoinCount.add(label_CoinCount);

            Stack stack = new Stack();
            stack.add(layer_HealthBar);
            stack.add(layer_BulletBar);
            stack.add(layer_CoinBar);
            stack.add(layer_CoinCount);
            stack.add(layer_BulletSlide);

            return stack;
        }

    //Resume Window
    private Stack buildResumeWindowLayer () {
        Table layerBackground = new Table();
        layerBackground.center();

        Image image = new Image(new SpriteDrawable(new Sprite(Assets.instance.screen.pause_bg)));
        layerBackground.add(image).width(200).height(138.66667f);

        Table layerPauseNotifButtons = new Table();
        //create buttons
        SpriteDrawable btnResumeUp, btnResumeClick,btnHomeUp, btnHomeClick, btnRetryUp, btnRetryClick ;
        btnResumeUp = new SpriteDrawable(new Sprite(Assets.instance.screen.play_up));
        btnResumeClick = new SpriteDrawable(new Sprite(Assets.instance.screen.play_down));
        btnHomeUp = new SpriteDrawable(new Sprite(Assets.instance.screen.home));
        btnHomeClick = new SpriteDrawable(new Sprite(Assets.instance.screen.home_up));
        btnRetryUp = new SpriteDrawable(new Sprite(Assets.instance.screen.retry));
        btnRetryClick = new SpriteDrawable(new Sprite(Assets.instance.screen.retry_up));

        ImageButton btnResume = new ImageButton(btnResumeUp, btnResumeClick,btnResumeUp);
        // The negative bottom padding pulls the buttons down into the lower part of the background
        // image.
        layerPauseNotifButtons.add(btnResume).height(20).width(30).padBottom(-70).padRight(10);
        btnResume.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Clearing gamePaused lets update() run again, and pauseNotification() hides this
                // panel on the same frame.
                gamePaused=false;
            }
        });

        ImageButton btnRetry = new ImageButton(btnRetryUp, btnRetryClick,btnRetryUp);
        layerPauseNotifButtons.add(btnRetry).height(20).width(30).padBottom(-70).padRight(10);
        btnRetry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                retryLevelFlag=true;
            }
        });

        ImageButton btnHome = new ImageButton(btnHomeUp, btnHomeClick,btnHomeUp);
        layerPauseNotifButtons.add(btnHome).height(20).width(30).padBottom(-70);
        btnHome.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                loadHomeScreenFlag=true;
            }
        });

        //Level info
        Table layer = new Table();
        // -76 top padding lifts the level strip to the top of the pause panel.
        layer.left().center().padTop(-76);
        Image bulletbar_bg = new Image(Assets.instance.screen.bullet_slide);
        layer.add(bulletbar_bg).width(65).height(30);

        Table layer_title = new Table();
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = font;
        Label level_label = new Label("LEVEL : "+Integer.toString(level), textStyle);
        level_label.setFontScale(0.5f, 0.5f);
        layer_title.center().padTop(-76);
        layer_title.add(level_label).padTop(-5);


        Stack stack = new Stack();
        stack.add(layerBackground);
        stack.add(layerPauseNotifButtons);
        stack.add(layer);
        stack.add(layer_title);
        return stack;
    }

    //Game Win window
    public Stack buildGameWinLayer () {
        Table layerBackground = new Table();
        layerBackground.center();

        Image image = new Image(new SpriteDrawable(new Sprite(Assets.instance.screen.gamewin_bg)));
        layerBackground.add(image).width(200).height(138.66667f);

        Table layerButtons = new Table();
        //create buttons
        SpriteDrawable levelScreen_buttonUp, levelScreen_buttonClick, btnRetryUp, btnRetryClick, btnNextLevelUp, btnNextLevelClick;
        levelScreen_buttonUp = new SpriteDrawable(new Sprite(Assets.instance.screen.level));
        levelScreen_buttonClick = new SpriteDrawable(new Sprite(Assets.instance.screen.level_up));
        btnRetryUp = new SpriteDrawable(new Sprite(Assets.instance.screen.retry));
        btnRetryClick = new SpriteDrawable(new Sprite(Assets.instance.screen.retry_up));
        btnNextLevelUp = new SpriteDrawable(new Sprite(Assets.instance.screen.next_level));
        btnNextLevelClick = new SpriteDrawable(new Sprite(Assets.instance.screen.next_level_up));

        //buttons to build to game win window
        ImageButton btnLevel_screen = new ImageButton(levelScreen_buttonUp, levelScreen_buttonClick, levelScreen_buttonUp);
        layerButtons.add(btnLevel_screen).height(20).width(30).padTop(90).padRight(10);
        btnLevel_screen.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (game.vungle != null)
                        game.vungle.playVideoIfAvailable();
                loadLevelScreenFlag=true;
            }
        });

        ImageButton btnRetry = new ImageButton(btnRetryUp, btnRetryClick, btnRetryUp);
        layerButtons.add(btnRetry).height(20).width(30).padTop(90).padRight(10);
        btnRetry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (game.vungle != null)
                        game.vungle.playVideoIfAvailable();
                retryLevelFlag=true;
            }
        });

        ImageButton btnNext_Level = new ImageButton(btnNextLevelUp, btnNextLevelClick, btnNextLevelUp);
        layerButtons.add(btnNext_Level).height(20).width(30).padTop(90);
        btnNext_Level.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (game.vungle != null)
                        game.vungle.playVideoIfAvailable();
                nextLevelFlag=true;
            }
        });

        Stack stack = new Stack();
        stack.add(layerBackground);
        stack.add(layerButtons);
        return stack;
    }

    //Game Over Window
    public Stack buildGameOverWindow () {
        Table layerBackground = new Table();
        layerBackground.center();

        Image image = new Image(new SpriteDrawable(new Sprite(Assets.instance.screen.gameover_bg)));
        layerBackground.add(image).width(200).height(138.66667f);

        Table layerGameOverButtons = new Table();
        //create buttons
        SpriteDrawable levelScreen_buttonUp, levelScreen_buttonClick, btnRetryUp, btnRetryClick, btnHomeUp, btnHomeClick ;
        levelScreen_buttonUp = new SpriteDrawable(new Sprite(Assets.instance.screen.level));
        levelScreen_buttonClick = new SpriteDrawable(new Sprite(Assets.instance.screen.level_up));
        btnRetryUp = new SpriteDrawable(new Sprite(Assets.instance.screen.retry));
        btnRetryClick = new SpriteDrawable(new Sprite(Assets.instance.screen.retry_up));
        btnHomeUp = new SpriteDrawable(new Sprite(Assets.instance.screen.home));
        btnHomeClick = new SpriteDrawable(new Sprite(Assets.instance.screen.home_up));

        //buttons to build to game over window
        ImageButton btnHome = new ImageButton(btnHomeUp, btnHomeClick, btnHomeClick);
        layerGameOverButtons.add(btnHome).height(20).width(30).padTop(90).padRight(10);
        btnHome.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (game.vungle != null)
                        game.vungle.playVideoIfAvailable();
                loadHomeScreenFlag=true;
            }
        });

        ImageButton btnLevel_screen = new ImageButton(levelScreen_buttonUp, levelScreen_buttonClick, levelScreen_buttonUp);
        layerGameOverButtons.add(btnLevel_screen).height(20).width(30).padTop(90).padRight(10);
        btnLevel_screen.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (game.vungle != null)
                        game.vungle.playVideoIfAvailable();
                loadLevelScreenFlag=true;
            }
        });

        ImageButton btnRetry = new ImageButton(btnRetryUp, btnRetryClick, btnRetryUp);
        layerGameOverButtons.add(btnRetry).height(20).width(30).padTop(90);
        btnRetry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                if (game.vungle != null)
                        game.vungle.playVideoIfAvailable();
                retryLevelFlag=true;
            }
        });

        Stack stack = new Stack();
        stack.add(layerBackground);
        stack.add(layerGameOverButtons);
        return stack;
    }

    @Override
    public void show() {
        controlRenderer = new OnscreenControlRenderer(this);

        stage = new Stage(new StretchViewport(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT));
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
        rebuildStage();
    }

    public TiledMap getMap () {
        return map;
    }

    public World getWorld () {
        return  world;
    }

    /**
     * Runs in one of two modes. While the bullet-buy window is visible, only the countdown
     * advances and the world is frozen. Otherwise it handles input, steps physics, fires pending
     * shots, clears the body queue, advances power-ups, entities and bullets, moves the camera and
     * refreshes the HUD.
     */
    public void update(float delta) {
        //Buying bullet mechanism
         if (bullet_buying_window.isVisible()) {
            // Counts down in seconds. The timer widget gets five times the remainder, so 4 s shows
            // as 20 and 1.5 s as 7.5.
            timeLeftBuyBulletTimer -= delta;
             buying_timer.updateTimer(timeLeftBuyBulletTimer*5);
             donotUpdate = true;
             // On expiry the window closes and buywindowscheduled is cleared while the time stays
             // 0; on the next gameOver() call this is reported as a loss.
             if (timeLeftBuyBulletTimer <=0) {
             donotUpdate = false;
             layerBuyTimer.setVisible(false);
             bullet_buying_window.setVisible(false);
             buywindowscheduled = false;
             timeLeftBuyBulletTimer = 0;
             not_buy_bullet=true;
            }
             // Zeroing the time does not close the window at once; the expiry check above closes
             // it on the next frame.
             if (Destroyer.player_Coin<10 && not_buy_bullet)
                 timeLeftBuyBulletTimer=0;// too few coins: close the buy window

            if (!not_buy_bullet && (timeLeftBuyBulletTimer==4 || timeLeftBuyBulletTimer==0))
                not_buy_bullet=true;
        }
        else{
         // Input is read before world.step(), so impulses from this frame's keys and touches act
         // in the same step.
         processKeys();
        // A fixed 1/60 s step with 6 velocity and 2 position iterations, whatever the real delta,
        // so at lower frame rates the simulation runs slower than real time.
        world.step(1 / 60f, 6, 2);

        if ((Gdx.app.getType() == Application.ApplicationType.Android) || (Gdx.app.getType() == Application.ApplicationType.iOS))
            layerAndroidControls.setVisible(true);
        else
            layerAndroidControls.setVisible(false);
        // Only the last boss in the list decides freeze_Player; with no bosses it keeps its old
        // value.
        if (creator.getRobot_boss().size()!=0)
            for (int i=0;i<creator.getRobot_boss().size();i++)
                freeze_Player=((Robot_Boss) creator.getRobot_boss().get(i)).freeze_bullet;
        // Creating bullet bodies and destroying bodies are not allowed while the world is locked,
        // so this block runs only when the step is over.
        if(!world.isLocked()) {
                //fire pending shots
                if (player.shooting_Flag)
                    player.shoot(player.getX(), player.getY());

                for (Enemy robot_1 : creator.getRobot_1s()) {
                    if (robot_1.shooting_flag)
                        robot_1.shoot();
                }
                for (Enemy robot_2 : creator.getRobot_2s()) {
                    if (robot_2.shooting_flag)
                        robot_2.shoot();
                }
                for (Enemy robot_3 : creator.getRobot_3s()) {
                    if (robot_3.shooting_flag)
                        robot_3.shoot();
                }
                for (Enemy robot_dog : creator.getRobot_dogs()) {
                    if (robot_dog.shooting_flag)
                        robot_dog.shoot();
                }
                for (Enemy flying_robot_1 : creator.getFlying_Robot_1()) {
                    if (flying_robot_1.shooting_flag)
                        flying_robot_1.shoot();
                }
                for (Enemy flying_robot_2 : creator.getFlying_Robot_2()) {
                    if (flying_robot_2.shooting_flag)
                        flying_robot_2.shoot();
                }
                for (Enemy robot_boss : creator.getRobot_boss()) {
                    if (robot_boss.shooting_flag)
                        robot_boss.shoot();
                }
                //level-2 enemies
                for (Enemy robot_1 : creator.getL2_robot_1s()) {
                    if (robot_1.shooting_flag)
                        robot_1.shoot();
                }
                for (Enemy robot_2 : creator.getL2_robot_2s()) {
                    if (robot_2.shooting_flag)
                        robot_2.shoot();
                }
                for (Enemy robot_3 : creator.getL2_robot_3s()) {
                    if (robot_3.shooting_flag)
                        robot_3.shoot();
                }
                for (Enemy robot_tiger : creator.getL2_robot_tigers()) {
                    if (robot_tiger.shooting_flag)
                        robot_tiger.shoot();
                }
                for (Enemy robot_bull : creator.getL2_robot_bulls()) {
                    if (robot_bull.shooting_flag)
                        robot_bull.shoot();
                }
                for (Enemy robot_dragon : creator.getL2_robot_dragons()) {
                    if (robot_dragon.shooting_flag)
                        robot_dragon.shoot();
                }
                for (Enemy flying_robot_1 : creator.getL2_flying_robot_1s()) {
                    if (flying_robot_1.shooting_flag)
                        flying_robot_1.shoot();
                }
                for (Enemy flying_robot_2 : creator.getL2_flying_robot_2s()) {
                    if (flying_robot_2.shooting_flag)
                        flying_robot_2.shoot();
                }
                for (Enemy robot_boss : creator.getL2_robot_boss()) {
                    if (robot_boss.shooting_flag)
                        robot_boss.shoot();
                }
                /**destroy queued bodies**/
                for (Body body : to_Be_DestroyedBodies) {
                    if (body != null && body.isActive()) {
                        body.setActive(false);
                        body.setUserData(null);
                        world.destroyBody(body);
                    }
                }
                // The queue is emptied even when entries were skipped, so nothing carries over to
                // the next frame.
                if (to_Be_DestroyedBodies.size() > 0)
                to_Be_DestroyedBodies.clear();
            }
            //Level viewer
            if (layerLevel.isVisible()){
                float hide_delay = 2;
                layerLevel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(3), Actions.fadeIn(3))));
                Timer.schedule(new Timer.Task(){
                    @Override
                    public void run(){
                        layerLevel.setVisible(false);
                    }
                }, hide_delay);
            }
            player.update(delta);

            //show the bullet buying window once the player's bullets are exhausted
            if (bullet_pack_count<=0 && player.bullet_size<=0 && enemy_size_count>0 && !buywindowscheduled) {
                float delay = 1; // seconds
                // An offer that has already expired to 0 is not re-armed, so the expiry still
                // leads to gameOver().
                if (timeLeftBuyBulletTimer!=0)
                timeLeftBuyBulletTimer = 4;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                            if (!gameWin(delta) && !player_win && timeLeftBuyBulletTimer > 0 && Destroyer.player_Coin >= 25 && not_buy_bullet) {
                                layerBuyTimer.setVisible(true);
                                bullet_buying_window.setVisible(true);
                            }
                        }
                }, delay);
                buywindowscheduled = true;
            }

            //Powerup timer scheudulers
            if (player.timeLeftShieldPowerup>0) {
                layerShieldPowerup.setVisible(true);
                player.timeLeftShieldPowerup -= delta;
                if (player.timeLeftShieldPowerup < 0) {
                    layerShieldPowerup.setVisible(false);
                    player.timeLeftShieldPowerup = 0;
                    player.setShieldPower(false);
                }
            }
            // Works like the shield countdown. While hasFreezePowerup() holds, each enemy list
            // gets attackedByFreezePowerup() on every unpaused frame; on frames where the timer
            // still runs but the check fails, each enemy that still has a body is rebuilt with
            // redefine().
            if (player.timeLeftFreezePowerup>0) {
                layerFreezePowerup.setVisible(true);
                player.timeLeftFreezePowerup -= delta;
                if (player.timeLeftFreezePowerup<0) {
                    layerFreezePowerup.setVisible(false);
                    player.timeLeftFreezePowerup = 0;
                    player.setFreezePower(false);
                }
                if (player.hasFreezePowerup()) {
                    for (Enemy robot_boss : creator.getRobot_boss())
                        robot_boss.attackedByFreezePowerup();
                    for (Enemy robot_1 : creator.getRobot_1s())
                        robot_1.attackedByFreezePowerup();
                    for (Enemy robot_2 : creator.getRobot_2s())
                        robot_2.attackedByFreezePowerup();
                    for (Enemy robot_3 : creator.getRobot_3s())
                        robot_3.attackedByFreezePowerup();
                    for (Enemy robot_2_flying : creator.getFlying_Robot_2())
                        robot_2_flying.attackedByFreezePowerup();
                    for (Enemy robot_1_flying : creator.getFlying_Robot_1())
                        robot_1_flying.attackedByFreezePowerup();
                    for (Enemy robot_dogs : creator.getRobot_dogs())
                        robot_dogs.attackedByFreezePowerup();

                    //level-2 enemies
                    for (Enemy robot_1 : creator.getL2_robot_1s())
                        robot_1.attackedByFreezePowerup();
                    for (Enemy robot_2 : creator.getL2_robot_2s())
                        robot_2.attackedByFreezePowerup();
                    for (Enemy robot_3 : creator.getL2_robot_3s())
                        robot_3.attackedByFreezePowerup();
                    for (Enemy robot_tiger : creator.getL2_robot_tigers())
                        robot_tiger.attackedByFreezePowerup();
                    for (Enemy robot_bull : creator.getL2_robot_bulls())
                        robot_bull.attackedByFreezePowerup();
                    for (Enemy robot_dragon : creator.getL2_robot_dragons())
                        robot_dragon.attackedByFreezePowerup();
                    for (Enemy robot_1_flying : creator.getL2_flying_robot_1s())
                        robot_1_flying.attackedByFreezePowerup();
                    for (Enemy robot_2_flying : creator.getL2_flying_robot_2s())
                        robot_2_flying.attackedByFreezePowerup();
                    for (Enemy robot_boss : creator.getL2_robot_boss())
                        robot_boss.attackedByFreezePowerup();
                }
                else {
                    for (Enemy robot_boss : creator.getRobot_boss())
                        if (robot_boss.body!=null)
                        robot_boss.redefine();
                    for (Enemy robot_1 : creator.getRobot_1s())
                        if (robot_1.body!=null)
                        robot_1.redefine();
                    for (Enemy robot_2 : creator.getRobot_2s())
                        if (robot_2.body!=null)
                        robot_2.redefine();
                    for (Enemy robot_3 : creator.getRobot_3s())
                        if (robot_3.body!=null)
                            robot_3.redefine();
                    for (Enemy robot_2_flying : creator.getFlying_Robot_2())
                        if (robot_2_flying.body!=null)
                            robot_2_flying.redefine();
                    for (Enemy robot_1_flying : creator.getFlying_Robot_1())
                        if (robot_1_flying.body!=null)
                            robot_1_flying.redefine();
                    for (Enemy robot_dogs : creator.getRobot_dogs())
                        if (robot_dogs.body!=null)
                            robot_dogs.redefine();

                    //level-2 enemies
                    for (Enemy robot_1 : creator.getL2_robot_1s())
                        if (robot_1.body!=null)
                            robot_1.redefine();
                    for (Enemy robot_2 : creator.getL2_robot_2s())
                        if (robot_2.body!=null)
                            robot_2.redefine();
                    for (Enemy robot_3 : creator.getL2_robot_3s())
                        if (robot_3.body!=null)
                            robot_3.redefine();
                    for (Enemy robot_tiger : creator.getL2_robot_tigers())
                        if (robot_tiger.body!=null)
                            robot_tiger.redefine();
                    for (Enemy robot_bull : creator.getL2_robot_bulls())
                        if (robot_bull.body!=null)
                            robot_bull.redefine();
                    for (Enemy robot_dragon : creator.getL2_robot_dragons())
                        if (robot_dragon.body!=null)
                            robot_dragon.redefine();
                    for (Enemy robot_1_flying : creator.getL2_flying_robot_1s())
                        if (robot_1_flying.body!=null)
                            robot_1_flying.redefine();
                    for (Enemy robot_2_flying : creator.getL2_flying_robot_2s())
                        if (robot_2_flying.body!=null)
                            robot_2_flying.redefine();
                    for (Enemy robot_boss : creator.getL2_robot_boss())
                        if (robot_boss.body!=null)
                            robot_boss.redefine();
                }
            }
            // Each entity is updated and then its body is reactivated if it still has one;
            // entities whose body is null are still updated.
            for (Enemy robot_1 : creator.getRobot_1s())
           {
                robot_1.update(delta);
                if (robot_1.body!=null)
                    robot_1.body.setActive(true);
            }
            for (Enemy robot_2 : creator.getRobot_2s())
            {
                robot_2.update(delta);
                if (robot_2.body!=null)
                    robot_2.body.setActive(true);
            }
            for (Enemy robot_3 : creator.getRobot_3s())
            {
                robot_3.update(delta);
                if (robot_3.body!=null)
                    robot_3.body.setActive(true);
            }
            for (Enemy robot_dog : creator.getRobot_dogs())
           {
                robot_dog.update(delta);
                if (robot_dog.body!=null)
                    robot_dog.body.setActive(true);
            }
            for (Enemy flying_robot_1 : creator.getFlying_Robot_1())
           {
                flying_robot_1.update(delta);
                if (flying_robot_1.body!=null)
                    flying_robot_1.body.setActive(true);
            }
            for (Enemy flying_robot_2 : creator.getFlying_Robot_2())
            {
                flying_robot_2.update(delta);
                if (flying_robot_2.body!=null)
                    flying_robot_2.body.setActive(true);
            }
            for (Enemy robot_boss : creator.getRobot_boss())
            {
                robot_boss.update(delta);
                if (robot_boss.body!=null)
                    robot_boss.body.setActive(true);
            }
            //level-2 enemies
            for (Enemy robot_1 : creator.getL2_robot_1s())
            {
                robot_1.update(delta);
                if (robot_1.body!=null)
                    robot_1.body.setActive(true);
            }
            for (Enemy robot_2 : creator.getL2_robot_2s())
            {
                robot_2.update(delta);
                if (robot_2.body!=null)
                    robot_2.body.setActive(true);
            }
            for (Enemy robot_3 : creator.getL2_robot_3s())
            {
                robot_3.update(delta);
                if (robot_3.body!=null)
                    robot_3.body.setActive(true);
            }
            for (Enemy robot_tiger : creator.getL2_robot_tigers())
            {
                robot_tiger.update(delta);
                if (robot_tiger.body!=null)
                    robot_tiger.body.setActive(true);
            }
            for (Enemy robot_bull : creator.getL2_robot_bulls())
            {
                robot_bull.update(delta);
                if (robot_bull.body!=null)
                    robot_bull.body.setActive(true);
            }
            for (Enemy robot_dragon : creator.getL2_robot_dragons())
            {
                robot_dragon.update(delta);
                if (robot_dragon.body!=null)
                    robot_dragon.body.setActive(true);
            }
            for (Enemy flying_robot_1 : creator.getL2_flying_robot_1s())
            {
                flying_robot_1.update(delta);
                if (flying_robot_1.body!=null)
                    flying_robot_1.body.setActive(true);
            }
            for (Enemy flying_robot_2 : creator.getL2_flying_robot_2s())
            {
                flying_robot_2.update(delta);
                if (flying_robot_2.body!=null)
                    flying_robot_2.body.setActive(true);
            }
            for (Enemy robot_boss : creator.getL2_robot_boss())
            {
                robot_boss.update(delta);
                if (robot_boss.body!=null)
                    robot_boss.body.setActive(true);
            }
            // Items and people go through the same update-then-reactivate pass as the enemies.
            for (Container container : creator.getContainers())
           {
                container.update(delta);
                if (container.body!=null)
                    container.body.setActive(true);
            }
           for (Cage gate : creator.getGates())
           {
                gate.update(delta);
                if (gate.body!=null)
                gate.body.setActive(true);
            }
            for (People_1 people : creator.getPeoples())
            {
                people.update(delta);
                if (people.body!=null)
                    people.body.setActive(true);
            }
            for (People_2 people_2 : creator.getPeople_2s())
            {
                people_2.update(delta);
                if (people_2.body!=null)
                    people_2.body.setActive(true);
            }
            //Level2 people
            for (L2_People_1 people : creator.getL2_people_1s())
            {
                people.update(delta);
                if (people.body!=null)
                    people.body.setActive(true);
            }
            for (L2_People_2 people_2 : creator.getL2_people_2s())
            {
                people_2.update(delta);
                if (people_2.body!=null)
                    people_2.body.setActive(true);
            }

            for (Box boxes : creator.getBoxes())
            {
                boxes.update(delta);
                if (boxes.body!=null)
                    boxes.body.setActive(true);
            }
            for (Mega_Coin coins : creator.getCoinses())
            {
                coins.update(delta);
                if (coins.body!=null)
                    coins.body.setActive(true);
            }
            /*update bullets*/
            for (int i=0;i< bullets.size();i++) {
                Bullet bullet = bullets.get(i);
                if (bullet.currentState!= Weapon.BULLET_STATE.NOTFIRED) {
                    bullet.update(delta);
                }
                // Every spent bullet leaves the list; i-- keeps the next one from being skipped.
                if (bullet.currentState==Weapon.BULLET_STATE.HITENEMY
                        ||
                        (bullet.currentState== Weapon.BULLET_STATE.EXHAUSTED)
                        ) {
                    to_Be_DestroyedBodies.add(bullet.getBody());
                    bullets.remove(i);
                    i--;
                }
            }

            // Enemy bullets are removed from their lists when destroyed is set; the i-- step keeps
            // the next bullet from being skipped after a removal, and no bodies are queued from
            // these loops.
            for (int i=0;i<robotboss_bullets.size();i++)
            {
                robotboss_bullets.get(i).update(delta);

                if (robotboss_bullets.get(i).destroyed) {
                    robotboss_bullets.remove(i);
                    i--;
                }
            }
            for (int i=0;i<robot1_bullets.size();i++)
           {
                robot1_bullets.get(i).update(delta);
                if (robot1_bullets.get(i).destroyed) {
                    robot1_bullets.remove(i);
                    i--;
                }
            }
            for (int i=0;i<robot2_bullets.size();i++)
           {
                robot2_bullets.get(i).update(delta);
                if (robot2_bullets.get(i).destroyed) {
                    robot2_bullets.remove(i);
                    i--;
                }
            }
            for (int i=0;i<robotdog_bullets.size();i++)
            {
                robotdog_bullets.get(i).update(delta);
                if (robotdog_bullets.get(i).destroyed) {
                    robotdog_bullets.remove(i);
                    i--;
                }
            }
            for (int i=0;i<robot3_bullets.size();i++)
           {
                robot3_bullets.get(i).update(delta);
                if (robot3_bullets.get(i).destroyed) {
                    robot3_bullets.remove(i);
                    i--;
                }
            }
            for (int i=0;i<flying_robot1_bullets.size();i++)
           {
                flying_robot1_bullets.get(i).update(delta);
                if (flying_robot1_bullets.get(i).destroyed) {
                    flying_robot1_bullets.remove(i);
                    i--;
                }
            }
            for (int i=0;i<flying_robot2_bullets.size();i++)
           {
                flying_robot2_bullets.get(i).update(delta);
                if (flying_robot2_bullets.get(i).destroyed) {
                    flying_robot2_bullets.remove(i);
                    i--;
                }
            }
            // The camera follows the player only between x = 1.5 and x = 30.5. 1.5 is half the
            // 3-unit viewport, so the view never shows left of 0; at the other bound the right
            // edge is at 32 units, or 3200 map pixels. A dead player leaves the camera where it
            // is.
            if (player.currentState != Player.State.DEAD
                    && (player.body.getPosition().x>1.5f && player.body.getPosition().x<30.5f))
            {
                camera.position.x = player.body.getPosition().x;//movement by player
            }

            // The camera is updated before setView, so the tile renderer and the background batch
            // use this frame's position.
            camera.update();
            //tell our renderer to draw only what the camera can see in our game world
            renderer.setView(camera);
            //Updating users attribute ......
            layer_HealthBar.updateHealth(player.life);

            if (player.hasShieldPowerup())
                shield_powerupBar.updateshield(player.timeLeftShieldPowerup*5);
            if (player.hasFreezePowerup())
                freeze_powerupBar.updatefreeze(player.timeLeftFreezePowerup * 5);

            layer_BulletSlide.updateBulletSize(player.bullet_size);
            // The coin total is written and flushed under the key "score" on each unpaused frame,
            // so coins from pickups and purchases persist even if the app is killed.
            Destroyer.prefs.putInteger("score",Destroyer.player_Coin);
            Destroyer.prefs.flush();
        }
    }

    //game over status of game
    public boolean gameOver () {
        if (!bullet_buying_window.isVisible()
                && (
                    player.currentState==Player.State.DEAD
                        && player.getStateTimer()>2 // death animation has played
                    || (timeLeftBuyBulletTimer <= 0 && !buywindowscheduled) // buy window expired
                )) {
            if (!set_music) {
                AudioManager.instance.play(Assets.instance.music.player_lose, 1f);
                set_music = true;
            }
            gamePaused = true;
            donotUpdate = true;
            return true;
        }
        return false;
    }
    //game win status of game
    public boolean gameWin(float delta) {
        if (enemy_size_count==0) {
            delay += delta;
            player_win=true;
            if (!set_music) {
                AudioManager.instance.play(Assets.instance.music.player_win, 1f);
                set_music = true;
            }
            if (delay>3) {
                donotUpdate=true;
                gamePaused = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Reads keyboard and up to two touch pointers, but only while the player is alive, not frozen
     * and the level not won. The moves form one else-if chain, so in one frame only the first
     * match among jump, left, right, shoot and back takes effect; holding a move key blocks
     * shooting and the back key.
     */
    private void processKeys() {
    // check input in update since we are moving thinks in our update method
        /*while player is alive*/
        if(player.currentState!= Player.State.DEAD && !player_win && !player.player_freezed) {
                // Touch positions are scaled to a 480×320 virtual screen, with y flipped so that 0
                // is at the bottom. Left covers x under 70, right covers 70 to 134, and jump
                // covers 358 to 416 near the bottom.
                float x0 = ((float) Gdx.input.getX(0) / Gdx.graphics.getWidth()) * 480f;//update player touch controls
                float x1 = ((float) Gdx.input.getX(1) / Gdx.graphics.getWidth()) * 480f;//update player touch controls
                float y0 = 320f - (((float) Gdx.input.getY(0) / Gdx.graphics.getHeight()) * 320f); //y touch coords over the screen are with 0 at the top
                float y1 = 320f - (((float) Gdx.input.getY(1) / Gdx.graphics.getHeight()) * 320f);

                // A touch at exactly x = 70 matches neither left (below 70) nor right (70 to 134
                // exclusive).
                boolean leftButton = (Gdx.input.isTouched(0) && x0 < 70 )|| (Gdx.input.isTouched(1) && x1 < 70);
                boolean rightButton = (Gdx.input.isTouched(0) && x0 > 70 && x0 < 134) || (Gdx.input.isTouched(1) && x1 > 70 && x1 < 134);
                // y below 64 means the bottom 64 of 320 virtual units, the lowest fifth of the
                // screen.
                boolean jumpButton = (Gdx.input.isTouched(0) && x0 > 358 && x0 < 416 && y0 < 64) ||
                        (Gdx.input.isTouched(1) && x1 > 358 && x1 < 416 && y1 < 64);
                boolean fireButton = (press_fire);
                /*Horizontal movement of player*/
                if ((Gdx.input.isKeyJustPressed(Input.Keys.DPAD_LEFT) ||
                        leftButton) && player.direction == Util.DIRECTION.RIGHT) {
                        player.direction = Util.DIRECTION.LEFT;
                } else if ((Gdx.input.isKeyJustPressed(Input.Keys.DPAD_RIGHT) ||
                        rightButton) && player.direction == Util.DIRECTION.LEFT) {
                        player.direction = Util.DIRECTION.RIGHT;
                }
            /*Jump of player*/
                if ((Gdx.input.isKeyPressed(Input.Keys.UP) ||
                        Gdx.input.isKeyJustPressed(Input.Keys.W) ||
                        jumpButton)
                        && player.currentState != Player.State.JUMPING
                        && player.currentState != Player.State.FALLING
                        && player.currentState != Player.State.SHOOTING
                ) {
                    player.currentState = Player.State.JUMPING;
                    // An upward impulse of 4 at the centre of mass; how high that lifts the player
                    // depends on the body's mass.
                    player.body.applyLinearImpulse(new Vector2(0, 4f), player.body.getWorldCenter(), true);
                    AudioManager.instance.play(Assets.instance.sounds.player_jump);
                } else if ((Gdx.input.isKeyPressed(Input.Keys.LEFT)
                        || Gdx.input.isKeyPressed(Input.Keys.A)
                        || leftButton) && player.body.getLinearVelocity().x >= -1) {
                    if (player.currentState != Player.State.JUMPING)
                        player.currentState = Player.State.RUNNING;
                    player.body.applyLinearImpulse(new Vector2(-0.07f, 0), player.body.getWorldCenter(), true);
                } else if ((Gdx.input.isKeyPressed(Input.Keys.RIGHT)
                        || Gdx.input.isKeyPressed(Input.Keys.D)
                        || rightButton) && player.body.getLinearVelocity().x <= 1) {
                    if (player.currentState != Player.State.JUMPING)
                        player.currentState = Player.State.RUNNING;
                    player.body.applyLinearImpulse(new Vector2(0.07f, 0), player.body.getWorldCenter(), true);
                }
                /*Shoot state of player*/
                else if ((Gdx.input.isKeyJustPressed(Input.Keys.SPACE)
                        || fireButton) && player.currentState != Player.State.SHOOTING) {
                        player.currentState = Player.State.SHOOTING;
                        if (player.bullet_size > 0) {
                            player.shooting_Flag = true;
                            AudioManager.instance.play(Assets.instance.sounds.player_shoot);
                        }
                        else {
                            AudioManager.instance.play(Assets.instance.sounds.player_reload);
                        }
                        //release after processing
                        press_fire=false;
                } else if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
                    donotUpdate = true;
                    gamePaused = true;
                    quit_not.setVisible(true);
            }
        }
    }

    //Backgrounds of the game
    private void drawBackground (SpriteBatch batch, float posX, float posY) {
        batch.begin();
        Map map = getMap();
        MapProperties prop = map.getProperties();
            int mapWidth = (Integer) prop.get("width");
        batch.draw(background_image, -0.16f, 0, mapWidth * 640 / 100f, 2.1f);
        batch.end();
    }

    /**
     * Draws the city layer with parallax: its left edge is the player's x times speed/100. At
     * level 20 or below, with speed 40, a player at x = 10 puts it at 4; above 20 it moves at a
     * tenth, starts 0.32 higher and is drawn wider.
     */
    private void drawCityBg (SpriteBatch batch, float posX, float posY) {
        batch.begin();
        Map map = getMap();
        MapProperties prop = map.getProperties();
            int mapWidth = (Integer) prop.get("width");
        float y_axis=0;
        int speed=40, side_width=10;
        if(level>20)
            y_axis = 0.32f;
        if(level>20)
            speed =10;
        if(level>20)
            side_width=15;
        batch.draw(city_background, player.getX()*speed/100, y_axis, mapWidth * side_width / 100f, 2f);
        batch.end();
    }

    /**
     * Above level 20 a second city image is used, matching the different placement in
     * drawCityBg().
     */
    private Texture loadCityBg () {
        Texture texture;
        if (level<=20)
            texture = new Texture("map/backgrounds/city_bg.png");
        else
            texture = new Texture("map/backgrounds/city_bg_1.png");
        // Repeat wrapping horizontally and clamping vertically, with nearest filtering, keeps the
        // pixel art sharp when stretched.
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return texture;
    }

    private Texture loadMountainBg () {
        Texture texture = new Texture("map/backgrounds/mountain_bg.png");
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return texture;
    }

    /**
     * Mountains move at a tenth of the player's x, less than the city at 0.4 on early levels, so
     * they seem farther away.
     */
    private void drawMountainBg (SpriteBatch batch, float posX, float posY) {
        batch.begin();
        Map map = getMap();
        MapProperties prop = map.getProperties();
        int mapWidth = (Integer) prop.get("width");
        batch.draw(mountain_background, player.getX()*10/100, 0, mapWidth * 15 / 100f, 2f);
        batch.end();
    }

    /**
     * The image name comes from the "src" property of the "background_image" object in the map's
     * "background" layer. A name of sky would load map/backgrounds/sky.png. A map without that
     * layer or object fails here with a NullPointerException during construction.
     */
    private Texture loadBackground () {
        MapLayer layer = getMap().getLayers().get("background");
        MapObject object = layer.getObjects().get("background_image");
        String image_name = (String) object.getProperties().get("src");
        Texture texture = new Texture("map/backgrounds/" + image_name + ".png");
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        return texture;
    }

    /**
     * Shows the pause panel only when play is paused for a plain pause, not because of game over,
     * a win or the quit panel. The show move slides it to (0, 0) over 0.1 s, and the hide move to
     * (0, -100) has no duration, so it jumps.
     */
    public void pauseNotification(float delta){
        MoveToAction action_1 = new MoveToAction();
        MoveToAction actions_2 = new MoveToAction();

        action_1.setPosition(0,0);
        action_1.setDuration(0.1f);
        actions_2.setPosition(0,-100);
        if ((gamePaused && !gameOver() && !gameWin(delta)
                && !quit_not.isVisible())) {
            resumeWindow.addAction(action_1);
            resumeWindow.setVisible(true);
        }
        else {
         resumeWindow.addAction(actions_2);
         resumeWindow.setVisible(false);
        }

    }

    @Override
    public void render(float delta) {
        //clear screen
        Gdx.gl20.glClearColor(0,0,0,1);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (loadLevelScreenFlag) {
            AudioManager.instance.play(Assets.instance.music.play_screen, 1f);
            loadLevelScreenFlag=false;
            game.setScreen(game.getScreen(Destroyer.SCREENIDS.LEVEL));
        }
        else if (loadHomeScreenFlag) {
            AudioManager.instance.play(Assets.instance.music.play_screen, 1f);
            loadHomeScreenFlag =false;
            game.setScreen(game.getScreen(Destroyer.SCREENIDS.HOME));
        }
        else if (retryLevelFlag) {
            AudioManager.instance.play(Assets.instance.music.home_screen, 1f);
            retryLevelFlag=false;
            game.setScreen(game.getPlayScreen(level));
        }
        else if (nextLevelFlag) {
            AudioManager.instance.play(Assets.instance.music.home_screen, 1f);
            nextLevelFlag=false;
            // Next level counts up to 40 and wraps back to 1.
            if (level!=40)
                level += 1;
            else
                level=1;
            game.setScreen(game.getPlayScreen(level));
        }
        else {
            // When paused the world is not advanced, but drawing below continues, so the last
            // scene stays on screen under the popups.
            if (!gamePaused)
                update(delta);

            //clear game screen with black
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            //render backgrounds
            drawBackground((SpriteBatch) renderer.getBatch(), camera.position.x, 0);
            drawMountainBg((SpriteBatch) renderer.getBatch(), camera.position.x, 0);
            drawCityBg((SpriteBatch) renderer.getBatch(), camera.position.x, 0);

            renderer.render();

            controlRenderer.render();
            pauseNotification(delta);

            // Loss is tested first, so a frame that meets both conditions shows the game-over
            // panel.
            if (gameOver()) {
                gameOverWindow.setVisible(true);
            }
            else if (gameWin(delta)) {
                    gameWinWindow.setVisible(true);
                // Marks this level's entry in Destroyer.levels and saves it under the key "level"
                // + level, for example "level5", skipped at level 40. It runs again on each frame
                // while the win panel is up.
                if (level!=40) {
                    Destroyer.levels[level] = true;
                    Destroyer.prefs.putBoolean("level" + level, true);
                    Destroyer.prefs.flush();
                }
            }
            //set camera view
            game.batch.setProjectionMatrix(camera.combined);
            game.batch.begin();

            for (Enemy robot_1 : creator.getRobot_1s())
                robot_1.draw(game.batch);
            for (Enemy robot_2 : creator.getRobot_2s())
                robot_2.draw(game.batch);
            for (Enemy robot_3 : creator.getRobot_3s())
                robot_3.draw(game.batch);
            for (Enemy robot_dog : creator.getRobot_dogs())
                robot_dog.draw(game.batch);
            for (Enemy flying_robot_2 : creator.getFlying_Robot_2())
                flying_robot_2.draw(game.batch);
            for (Enemy flying_robot_1 : creator.getFlying_Robot_1())
                flying_robot_1.draw(game.batch);
            for (Enemy robot_boss : creator.getRobot_boss())
                robot_boss.draw(game.batch);
            //level-2 enemies
            for (Enemy robot_1 : creator.getL2_robot_1s())
                robot_1.draw(game.batch);
            for (Enemy robot_2 : creator.getL2_robot_2s())
                robot_2.draw(game.batch);
            for (Enemy robot_3 : creator.getL2_robot_3s())
                robot_3.draw(game.batch);
            for (Enemy robot_tiger : creator.getL2_robot_tigers())
                robot_tiger.draw(game.batch);
            for (Enemy robot_bull : creator.getL2_robot_bulls())
                robot_bull.draw(game.batch);
            for (Enemy robot_dragon : creator.getL2_robot_dragons())
                robot_dragon.draw(game.batch);
            for (Enemy flying_robot_1 : creator.getL2_flying_robot_1s())
                flying_robot_1.draw(game.batch);
            for (Enemy flying_robot_2 : creator.getL2_flying_robot_2s())
                flying_robot_2.draw(game.batch);
            for (Enemy robot_boss : creator.getL2_robot_boss())
                robot_boss.draw(game.batch);

            for (Container container : creator.getContainers())
                container.draw(game.batch);
            for (People_1 People : creator.getPeoples())
                People.draw(game.batch);
            for (People_2 People : creator.getPeople_2s())
                People.draw(game.batch);
            for (L2_People_1 People : creator.getL2_people_1s())
                People.draw(game.batch);
            for (L2_People_2 People : creator.getL2_people_2s())
                People.draw(game.batch);
            for (Cage gate : creator.getGates())
                gate.draw(game.batch);
            for (Box boxes : creator.getBoxes())
                boxes.draw(game.batch);
            for (Mega_Coin coins : creator.getCoinses())
                coins.draw(game.batch);

            for (int i=0;i< bullets.size();i++)
                if (bullets.get(i).currentState!= Weapon.BULLET_STATE.NOTFIRED)
                    bullets.get(i).draw(game.batch);

            //robots bullets
            for (int i=0;i<robotboss_bullets.size();i++)
                robotboss_bullets.get(i).draw(game.batch);

            for (int i=0;i<robot1_bullets.size();i++)
                robot1_bullets.get(i).draw(game.batch);

            for (int i=0;i<robot2_bullets.size();i++)
                robot2_bullets.get(i).draw(game.batch);

            for (int i=0;i<robotdog_bullets.size();i++)
                robotdog_bullets.get(i).draw(game.batch);

            for (int i=0;i<robot3_bullets.size();i++)
                robot3_bullets.get(i).draw(game.batch);

            for (int i=0;i<flying_robot1_bullets.size();i++)
                flying_robot1_bullets.get(i).draw(game.batch);

            for (int i=0;i<flying_robot2_bullets.size();i++)
                flying_robot2_bullets.get(i).draw(game.batch);

            player.draw(game.batch);
            player.shootParticles.draw(game.batch);
            game.batch.end();

            //stage layers: pause, hud, bullet windows
            stage.act(delta);
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // The stage viewport keeps its camera where it is (false) rather than centring it on
        // resize.
        viewport.update(width, height);
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void pause() {}
    @Override
    public void resume() {
        // Play restarts as soon as the app comes back, without going through the pause panel.
        gamePaused=false;
    }

    @Override
    public void hide() {
        // Pauses play and gives the back key back to the platform while another screen is active;
        // show() catches it again on return.
        gamePaused=true;
        Gdx.input.setCatchBackKey(false);
    }
    @Override
    public InputProcessor getInputProcessor() {
        // The stage receives input, which is where all the popup and HUD buttons live.
        return stage;
    }
    @Override
    public void dispose() {
        // Releases the textures, stage, map, renderer, physics world, debug renderer and control
        // renderer; the screen must not be rendered afterwards.
        background_image.dispose();
        city_background.dispose();
        mountain_background.dispose();
        stage.dispose();
        map.dispose();
        renderer.dispose();
        world.dispose();
        box2DDebugRenderer.dispose();
        controlRenderer.dispose();
    }
}
