/*
 * Shows a loading screen with a title, a "Loading..." label and an orange progress bar while the
 * shared AssetManager loads assets, then moves to the home screen. show() starts loading by
 * handing the manager to Assets.instance. Each render() draws the stage and bar and advances the
 * manager. The screen switches once loading is done or 1.3 seconds have passed. The stage and its
 * layers are built once, in the constructor.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;

/**
 * The loading screen is opened for assets loading.
 */
public class LoadingScreen extends AbstractGameScreen {

    private static final float PROGRESS_BAR_HEIGHT = 50;
    private static final float PROGRESS_BAR_WIDTH = 150;
    /**
     * Field initializers run after super(game) returns, so this and shapeRenderer read the game
     * the superclass constructor received.
     */
    private final AssetManager assetManager = game.getAssetManager();

    private Stage stage = new Stage(new StretchViewport(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT));
    BitmapFont font = new BitmapFont(Gdx.files.internal("img/screen/default.fnt"),
            Gdx.files.internal("img/screen/default.png"), false);
    private final ShapeRenderer shapeRenderer = game.getShapeRenderer();
    private Texture background, titleImage;

    public LoadingScreen(Destroyer game) {
        super(game);
        stage.clear();
        Stack  stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT);

        // Background
        Table layerBg = new Table();
        background = new Texture("map/backgrounds/blue_home.png");
        Image imgBackground = new Image(background);
        layerBg.add(imgBackground).width(Destroyer.WORLD_WIDTH).height(Destroyer.WORLD_HEIGHT);

        // Game title image
        Table layer_title = new Table();
        layer_title.center().top();
        titleImage = new Texture("img/screen/title.png");
        Image imgTitle = new Image(titleImage);
        // The title is drawn at a third of its texture size; a 600x300 image would get a 200x100
        // cell.
        layer_title.add(imgTitle).height(imgTitle.getHeight() / 3).width(imgTitle.getWidth() / 3);

        // "Loading..." label
        Table layer_Loading = new Table();
        Label.LabelStyle textstyle = new Label.LabelStyle();
        textstyle.font = font;
        Label title = new Label("Loading...", textstyle);
        title.setFontScale(0.6f,0.6f);
        layer_Loading.center();
        layer_Loading.add(title);
        // Stack them
        stack.add(layerBg);
        stack.add(layer_title);
        stack.add(layer_Loading);
    }

    private void renderProgressBar() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.ORANGE);

        // The bar grows from the origin; a progress of 0.5 gives a width of 150 * 0.5 = 75.
        shapeRenderer.rect(0, 0,
            PROGRESS_BAR_WIDTH * progress, PROGRESS_BAR_HEIGHT);

        shapeRenderer.end();
    }

    // progress is the asset manager's 0-to-1 progress, a fraction of PROGRESS_BAR_WIDTH.
    float timeElapsed =0, progress = 0;
    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        renderProgressBar();
        timeElapsed += deltaTime;
        // Progress is read before update(), so the bar shows the value from the previous frame's
        // update.
        progress = assetManager.getProgress();
        // update() sits on the left of the || so it runs every frame. The screen switches when it
        // reports everything loaded, or after 1.3 seconds even if loading is unfinished.
        if (assetManager.update() || timeElapsed > 1.3f)
        	game.setScreen(game.getScreen(Destroyer.SCREENIDS.HOME));
    }

    @Override
    public void resize(int width, int height) {    }

    @Override
    public void pause() {    }

    @Override
    public void show() {
        // Assets.instance is initialized with the manager before its music field is read on the
        // next line.
        Assets.instance.init(assetManager);
        AudioManager.instance.play(Assets.instance.music.play_screen, 1f);
    }

    @Override
    public void hide() {
        // The stage does not own the textures and the font it shows.
        stage.dispose();
        // These textures and the font were created in the constructor, so hide() releases them
        // itself.
        background.dispose();
        titleImage.dispose();
        font.dispose();
    }

    @Override
    public InputProcessor getInputProcessor() {
        return stage;
    }
}
