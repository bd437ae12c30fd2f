package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;

/**
 * The levelScreen displays the level icons to choose level
 */
public class LevelScreen extends AbstractGameScreen {
    /**
     * The stage is rebuilt on every show() and disposed in hide(), so it is only valid between
     * those two calls.
     */
    private Stage stage;
    int levelNo = 0;
    BitmapFont font;
    Texture background;
    Table layerNextLevel, layerPrevLevel, layerLevelSelect, layerLevel2Select;
    Destroyer game;
    /**
     * Set by a level button's listener during stage.act() and consumed in the next render(), so
     * the screen is not switched from inside the stage's own event handling.
     */
    boolean loadPlayScreenFlag, loadHomeScreenFlag;

    public LevelScreen(Destroyer game) {
        super(game);
        font = Assets.instance.fonts.font;
        this.game = game;
        this.loadPlayScreenFlag = false;
    }

    /**
     * When the screen is open, it renders the stage
     */
    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Back and Escape both return to the home screen. setCatchBackKey in show() keeps the
        // platform from handling the Android back key first.
        // The switch waits for the next frame, so that the home screen, rendered once by
        // setScreen, does not read the same press and open its quit box.
        if (loadHomeScreenFlag) {
            loadHomeScreenFlag = false;
            game.setScreen(game.getScreen(Destroyer.SCREENIDS.HOME));
            return;
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)
                || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            loadHomeScreenFlag = true;
        }
        // The screen switch happens at the start of a frame; in that frame the stage is neither
        // acted nor drawn.
        if (loadPlayScreenFlag) {
            // The flag is cleared before switching, so coming back to this screen does not
            // relaunch the same level.
            loadPlayScreenFlag = false;
            AudioManager.instance.play(Assets.instance.music.home_screen, 1f);
            // levelNo is 1-based, as set by the button listeners (level 1 is Destroyer.levels[0]).
            game.setScreen(game.getPlayScreen(levelNo));
        } else {
            stage.act(deltaTime);
            stage.draw();
        }

    }

    /**
     * Called if the screen is resized, it updates the screen if the screen size
     * is changed
     */
    @Override
    public void resize(int width, int height) {
        // With a StretchViewport the world stays 300 by 208 and is stretched to any window size.
        // false keeps the camera where it is instead of recentring it.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void pause() {
    }

    /**
     * It creates the stage when the levelscreen is loaded
     */
    @Override
    public void show() {
        // The world size matches the stack and background sizes used below. Changing one means
        // changing them all.
        stage = new Stage(new StretchViewport(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT));
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);
        rebuildStage();
    }

    /**
     * It constructs the layers in the stage
     */
    private void rebuildStage() {
        Table layerBackground = buildBackgroundLayer();
        Table layerTitle = buildTitleLayer();
        layerNextLevel = buildnextLevelLayer();
        layerPrevLevel = buildPrevLevelLayer();
        layerLevelSelect = buildLevelSelectLayer();
        layerLevel2Select = buildLevel2SelectLayer();

        // At the start only the first page and the next arrow are shown. The prev arrow and the
        // second page stay hidden until onNextClicked().
        layerLevelSelect.setVisible(true);
        layerLevel2Select.setVisible(false);
        layerPrevLevel.setVisible(false);

        // The stage is cleared so that rebuilding never stacks a second copy of the layers.
        stage.clear();
        Stack stack = new Stack();
        stage.addActor(stack);
        stack.setSize(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT);
        stack.add(layerBackground);
        stack.add(layerTitle);

        stack.add(layerNextLevel);
        stack.add(layerPrevLevel);
        stack.add(layerLevelSelect);
        stack.add(layerLevel2Select);
    }

    /**
     * It creates the next tab button
     */
    private Table buildnextLevelLayer() {
        // The up and checked states share one image, and the pressed state uses the alternate
        // image.
        SpriteDrawable buttonUp = new SpriteDrawable(new Sprite(
                Assets.instance.screen.next_level));
        SpriteDrawable buttonPress = new SpriteDrawable(new Sprite(
                Assets.instance.screen.next_level_up));
        SpriteDrawable buttonDown = new SpriteDrawable(new Sprite(
                Assets.instance.screen.next_level));
        Table layer = new Table();
        layer.center().right().padRight(2.5f);
        ImageButton btnNextPage = new ImageButton(buttonUp, buttonPress,
                buttonDown);
        layer.add(btnNextPage).height(17.5f).width(17.5f);
        btnNextPage.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onNextClicked();
            }
        });
        return layer;
    }

    /**
     * After next button click, the second tab is shown instead of the first
     */
    private void onNextClicked() {
        // The fade out and back in over 0.2 seconds gives a short flash on the page being
        // revealed.
        layerLevel2Select.addAction(Actions.sequence(Actions.fadeOut(0.1f),
                Actions.fadeIn(0.1f)));
        layerLevelSelect.setVisible(false);
        layerLevel2Select.setVisible(true);
        // The arrows swap so that only one page-turn button is visible at a time.
        layerNextLevel.setVisible(false);
        layerPrevLevel.setVisible(true);
    }

    /**
     * It creates the prev tab button
     */
    private Table buildPrevLevelLayer() {
        Sprite sprite = new Sprite(Assets.instance.screen.next_level);
        // The prev arrow reuses the next-arrow images, mirrored horizontally.
        sprite.flip(true, false);
        SpriteDrawable buttonUp = new SpriteDrawable(sprite);
        Sprite sprite1 = new Sprite(Assets.instance.screen.next_level_up);
        sprite1.flip(true, false);

        SpriteDrawable buttonPress = new SpriteDrawable(sprite1);
        SpriteDrawable buttonDown = new SpriteDrawable(sprite);
        Table layer = new Table();
        layer.center().left().padLeft(2.5f);
        ImageButton btnPrevPage = new ImageButton(buttonUp, buttonPress,
                buttonDown);
        layer.add(btnPrevPage).height(17.5f).width(17.5f);
        btnPrevPage.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onPrevClicked();
            }
        });
        return layer;
    }

    /**
     * After prev button click, the first tab is shown instead of the second
     */
    private void onPrevClicked() {
        layerLevelSelect.addAction(Actions.sequence(Actions.fadeOut(0.1f),
                Actions.fadeIn(0.1f)));
        layerLevel2Select.setVisible(false);
        layerLevelSelect.setVisible(true);
        layerPrevLevel.setVisible(false);
        layerNextLevel.setVisible(true);
    }

    /**
     * It creates the first tab of levelscreen, it constructs the first set of
     * level buttons, styled as unlocked or locked
     */
    private Table buildLevelSelectLayer() {
        Table layer = new Table();
        // Page one covers levels 1 to 20, indexes 0 to 19 of Destroyer.levels.
        TextButton levelButton[] = new TextButton[20];
        for (int i = 0; i < 20; i++) {
            final int level = i + 1;
            SpriteDrawable buttonimg, buttonimg_Click;
            // Destroyer.levels[i] true means unlocked. Unlocked and locked levels use different
            // images, but both stay clickable.
            if (Destroyer.levels[i]) {
                buttonimg = new SpriteDrawable(new Sprite(Assets.instance.screen.label));
                buttonimg_Click =  new SpriteDrawable(new Sprite(Assets.instance.screen.label_two));
            } else {
                buttonimg = new SpriteDrawable(new Sprite(Assets.instance.screen.label_one));
                buttonimg_Click =  new SpriteDrawable(new Sprite(Assets.instance.screen.label_three));
            }
            levelButton[i] = new TextButton(Integer.toString(level),new TextButton.TextButtonStyle(
                    buttonimg,
                    buttonimg_Click,
                    buttonimg,
                    font));
            levelButton[i].center();
            // With 40 plus 5 padding on each side, every cell is 50 units. Five cells per row give
            // 250 of the 300 width, and four rows give 200 of the 208 height.
            layer.add(levelButton[i]).width(40f).height(40f).pad(5f);
            levelButton[i].addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Destroyer.levels is read again at click time, not captured when the button
                    // is built, so a tap on a locked level does nothing.
                    if (Destroyer.levels[level - 1]) {
                        loadPlayScreenFlag = true;
                        levelNo = level;
                    }
                }
            });
            // A new row starts after every fifth button, giving a 5 by 4 grid.
            if ((i + 1) % 5 == 0) {
                layer.row();
            }
        }
        return layer;
    }

    /**
     * It creates the second tab of levelscreen, it constructs the second set of
     * level buttons, styled as unlocked or locked
     */
    private Table buildLevel2SelectLayer() {
        Table layer = new Table();
        TextButton levelButton[] = new TextButton[20];
        // Page two covers levels 21 to 40, so Destroyer.levels needs at least 40 entries. i - 20
        // maps each level back into the 20-slot local array.
        for (int i = 20; i < 40; i++) {
            final int level = i + 1;
            SpriteDrawable buttonimg, buttonimg_Click;
            if (Destroyer.levels[i]) {

                    buttonimg = new SpriteDrawable(new Sprite(Assets.instance.screen.label));
                        buttonimg_Click =  new SpriteDrawable(new Sprite(Assets.instance.screen.label_two));
            } else {
                buttonimg = new SpriteDrawable(new Sprite(Assets.instance.screen.label_one));
                buttonimg_Click =  new SpriteDrawable(new Sprite(Assets.instance.screen.label_three));
            }
            levelButton[i - 20] = new TextButton(Integer.toString(level),new TextButton.TextButtonStyle(
                    buttonimg,
                    buttonimg_Click,
                    buttonimg,
                    font));
            levelButton[i - 20].center();
            layer.add(levelButton[i - 20]).width(40f).height(40f).pad(5f);
            levelButton[i - 20].addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (Destroyer.levels[level - 1]) {
                        loadPlayScreenFlag = true;
                        levelNo = level;
                    }
                }
            });
            // (i + 1) % 5 still breaks rows after levels 25, 30, 35 and 40, because 20 is a
            // multiple of 5.
            if ((i + 1) % 5 == 0) {
                layer.row();
            }
        }
        return layer;
    }

    /**
     * It creates the Title label for the levelscreen
     */
    private Table buildTitleLayer() {
        Table layer_title = new Table();
        Label.LabelStyle textstyle = new Label.LabelStyle();
        textstyle.font = font;
        Label title = new Label("LEVEL SELECT", textstyle);
        // Scaling by 0.6 shrinks the shared font to fit the 208-unit-high world.
        title.setFontScale(0.6f, 0.6f);
        layer_title.center().top();
        layer_title.add(title);
        return layer_title;

    }

    /**
     * It creates the background image for the levelscreen
     */
    private Table buildBackgroundLayer() {
        Table layer = new Table();
        // A new Texture is created on every rebuild, which happens on every show(), and released
        // in hide().
        background = new Texture("map/backgrounds/blue_level.png");
        Image imgBackground = new Image(background);
        layer.add(imgBackground).height(Destroyer.WORLD_HEIGHT).width(Destroyer.WORLD_WIDTH);

        return layer;
    }

    @Override
    public void hide() {
        // The stage is disposed here and recreated in show(), so nothing may touch it between
        // hide() and the next show().
        stage.dispose();
        background.dispose();
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public InputProcessor getInputProcessor() {
        return stage;
    }

}
