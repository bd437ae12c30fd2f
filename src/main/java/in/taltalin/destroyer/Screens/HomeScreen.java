/*
 * Builds and runs the game's home menu as a scene2d stage: a play button, a title, two
 * external-link buttons, sound and music toggles, a character-select panel and a quit-confirmation
 * dialog. show() creates the stage and calls rebuildStage(), which asks each build method for one
 * layer and stacks them full-screen. The layers draw in the order they are added, so the quit
 * dialog and the character panel are added last and sit on top. Button listeners change the static
 * settings on Destroyer and write them to its preferences. render() opens the quit dialog on Back
 * or Escape, and hide() disposes the stage and background texture that show() and rebuildStage()
 * create.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;

public class HomeScreen  extends AbstractGameScreen {
	
	/**
	 * Public and reassigned to a new button each time buildCharSelectLayer() runs, so a reference
	 * held elsewhere goes stale after a rebuild.
	 */
	public ImageButton btnBuy;
	private boolean player2=false;
	private Stage stage;
	private Texture background;
	/**
	 * Kept so onPlayClicked() can switch screens through the game object.
	 */
	Destroyer game;
	/**
	 * Listeners read this field when they fire rather than capturing a local, so they always act
	 * on the panel from the latest rebuild.
	 */
	private Stack char_select;
	/**
	 * Null until show() has run rebuildStage(); render() dereferences it, so render must not run
	 * before show.
	 */
	private Stack quit_not;
	
	public HomeScreen (Destroyer game){
		super(game);
		this.game=game;
	}
	
	/**
	 * Returns a confirmation dialog: a background image with a tick button and a cross button
	 * stacked over it. The caller hides it, and render() shows it on Back or Escape.
	 */
	private Stack buildQuitNotification(){
		
		Table layerBackground = new Table();
		layerBackground.center();

		
		Image image=new Image(new SpriteDrawable(new Sprite(Assets.instance.screen.quit_bg)));

		layerBackground.add(image).width(200).height(138.66667f);
		


		Table layerQuitButtons = new Table();
		
		SpriteDrawable cross =new SpriteDrawable(new Sprite(Assets.instance.screen.cross));
		SpriteDrawable tick=new SpriteDrawable(new Sprite(Assets.instance.screen.tick));
		
		// All three button states share one drawable, so the button looks the same whether it is
		// pressed or not.
		final ImageButton btn_yes=new ImageButton(tick, tick, tick);
		// The 90 top padding pushes both buttons down from the table's centre, over the lower part
		// of the 200-wide background.
		layerQuitButtons.add(btn_yes).height(30).width(30).padTop(90).padRight(10);
		btn_yes.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Asks the application to close; the tick button is the only exit path on this
				// screen.
				Gdx.app.exit();
			}
		});
		
		final ImageButton btn_no=new ImageButton(cross, cross, cross);
		layerQuitButtons.add(btn_no).height(30).width(30).padTop(90);
		btn_no.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The cross button only hides the dialog; the dialog and its listeners stay on the
				// stage for reuse.
				quit_not.setVisible(false);
			}
		});

		
		Stack stack = new Stack();
		stack.add(layerBackground);
		stack.add(layerQuitButtons);
		
		
		
		return stack;
	}
	
	/**
	 * Must run after show() has created the stage, because it clears it and adds the new root.
	 * Each call builds every layer and listener again from the current static settings.
	 */
	private void rebuildStage() {
			
		Table layerBackground = buildBackgroundLayer();
		Table layerTitle = buildTitle();
		Table layerControls = buildControlsLayer();
		Table layerFb = buildFacebookLayer();
		Table layerFs=buildTaltalinLayer();
		Table layerchar=buildcharlayer();
		Stack layerSound=buildSoundLayer();
		Stack layerMusic=buildMusicLayer();
		// Both overlays are assigned to fields here, before any listener that reads them can fire.
		char_select=buildCharSelectLayer();
		quit_not=buildQuitNotification();
		quit_not.setVisible(false);
		
			
		char_select.setVisible(false);
		// Clearing first keeps a second rebuild from stacking a duplicate menu over the old one.
		stage.clear();
		Stack stack = new Stack();
		stage.addActor(stack);
		// The root is sized to the world size so each layer's alignment, such as bottom-right, is
		// measured against the whole viewport.
		stack.setSize(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT);
		stack.add(layerBackground);
		stack.add(layerControls);
		stack.add(layerTitle);
		stack.add(layerFb);
		stack.add(layerFs);
		stack.add(layerchar);
		stack.add(layerSound);
		stack.add(layerMusic);
		// Hidden actors are neither drawn nor hit, so the two overlays added last catch input only
		// while visible.
		stack.add(quit_not);
		stack.add(char_select);
	
	}
	
	/**
	 * Two overlapping buttons stand for the two sound states, and exactly one is visible at a
	 * time. Clicking the visible one swaps them and saves the new value under "sound".
	 */
	private Stack buildSoundLayer() {
		SpriteDrawable buttonUp=new SpriteDrawable(new Sprite(Assets.instance.screen.sound_up));
		SpriteDrawable buttonDown=new SpriteDrawable(new Sprite(Assets.instance.screen.sound_down));
		Table layer=new Table();
		layer.bottom().left().padLeft(70);
		final ImageButton btnSound_up=new ImageButton(buttonUp, buttonUp, buttonUp);
		layer.add(btnSound_up).height(20).width(20).padTop(-30);
		
		Table layer2=new Table();
		layer2.bottom().left().padLeft(70);
		final ImageButton btnSound_down=new ImageButton(buttonDown, buttonDown, buttonDown);
		layer2.add(btnSound_down).height(20).width(20).padTop(-30);
		
		// The starting visibility mirrors the stored flag, so when sound is true the first button
		// is shown and the second is hidden.
		if(Destroyer.sound){
			btnSound_up.setVisible(true);
			btnSound_down.setVisible(false);
		}
		else{
			btnSound_up.setVisible(false);
			btnSound_down.setVisible(true);
		}
		
		
		
		btnSound_up.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The guard makes the click a no-op if the flag no longer matches the visible
				// button.
				if(Destroyer.sound){
					btnSound_up.setVisible(false);
					btnSound_down.setVisible(true);
					Destroyer.sound=false;
					Destroyer.prefs.putBoolean("sound", Destroyer.sound);
					Destroyer.prefs.flush();
				}
				
			}
		});
		btnSound_down.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(!Destroyer.sound){
					btnSound_down.setVisible(false);
					btnSound_up.setVisible(true);
					Destroyer.sound=true;
					Destroyer.prefs.putBoolean("sound", Destroyer.sound);
					Destroyer.prefs.flush();
				}
				
			}
		});
		
		Stack stack=new Stack();
		stack.add(layer);
		stack.add(layer2);
		return stack;
	}

	/**
	 * Mirrors buildSoundLayer() in the bottom-right corner for the music flag, saved under
	 * "music".
	 */
	private Stack buildMusicLayer() {
		SpriteDrawable buttonUp=new SpriteDrawable(new Sprite(Assets.instance.screen.music_up));
		SpriteDrawable buttonDown=new SpriteDrawable(new Sprite(Assets.instance.screen.music_down));
		Table layer=new Table();
		layer.bottom().right().padRight(70);
		final ImageButton btnMusicUp=new ImageButton(buttonUp, buttonUp, buttonUp);
		layer.add(btnMusicUp).height(20).width(20).padTop(-30);
		
		Table layer2=new Table();
		layer2.bottom().right().padRight(70);
		final ImageButton btnMusicDown=new ImageButton(buttonDown, buttonDown, buttonDown);
		layer2.add(btnMusicDown).height(20).width(20).padTop(-30);
		
		if(Destroyer.music){
			btnMusicUp.setVisible(true);
			btnMusicDown.setVisible(false);
		}
		else{
			btnMusicUp.setVisible(false);
			btnMusicDown.setVisible(true);
		}
		
		btnMusicUp.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(Destroyer.music){
					btnMusicUp.setVisible(false);
					btnMusicDown.setVisible(true);
					Destroyer.music=false;
					Destroyer.prefs.putBoolean("music", Destroyer.music);
					Destroyer.prefs.flush();
					// After the flag changes, the audio manager is told to apply the new music
					// setting right away.
					AudioManager.instance.onSettingsUpdated();
				}
				
			}
		});
		btnMusicDown.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(!Destroyer.music){
					btnMusicUp.setVisible(true);
					btnMusicDown.setVisible(false);
					Destroyer.music=true;
					Destroyer.prefs.putBoolean("music", Destroyer.music);
					Destroyer.prefs.flush();
					AudioManager.instance.onSettingsUpdated();
				}
				
			}
		});
		
		Stack stack=new Stack();
		stack.add(layer);
		stack.add(layer2);
		
		return stack;
	}
	
	//character layer
	private Table buildcharlayer() {
		
		// A single centred bottom button that opens the character-select overlay; it never closes
		// it.
		SpriteDrawable buttonUp=new SpriteDrawable(new Sprite(Assets.instance.screen.char_icon));
		Table layer=new Table();
		layer.center().bottom();
		ImageButton btnChar=new ImageButton(buttonUp, buttonUp, buttonUp);
		layer.add(btnChar).height(30).width(30).padTop(-30);
		
		btnChar.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The check keeps repeated clicks from doing anything while the panel is already
				// open.
				if(!char_select.isVisible())
					char_select.setVisible(true);
			}
		});
		
		return layer;
		
	}
	
	/**
	 * Builds a scrollable row of two character cards over a background, with a close button at the
	 * top right. Each card stacks a portrait with select, selected or buy buttons, and the visible
	 * one shows that card's state.
	 */
	private Stack buildCharSelectLayer() {
		Table bg=new Table();
		bg.center();
		Image background=new Image(Assets.instance.screen.char_bg);
		bg.add(background);
		
		Table close=new Table();
		close.top().right();
		SpriteDrawable buttonUp =new SpriteDrawable(new Sprite(Assets.instance.screen.cross));
		ImageButton btnClose=new ImageButton(buttonUp, buttonUp, buttonUp);
		close.add(btnClose).height(20).width(20).pad(1);
		
		btnClose.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
			// Closing only hides the panel, so the selection buttons keep their current visibility
			// until the next rebuild.
			char_select.setVisible(false);
			}
		});
		
		Stack player_1=new Stack();
		Table char_1_img=new Table();
		
		Image player_1_img=new Image(Assets.instance.player.first_char);
		Table select=new Table();
		select.padTop(100).padLeft(-10);
		SpriteDrawable buttonSelect=new SpriteDrawable(new Sprite(Assets.instance.screen.char_select_button));
		
		Table selected=new Table();
		selected.padTop(100).padLeft(-10);
		SpriteDrawable buttonSelected=new SpriteDrawable(new Sprite(Assets.instance.screen.char_selected_button));
		
		SpriteDrawable buttonBuy=new SpriteDrawable(new Sprite(Assets.instance.screen.char_buy_button));
	
		
		final ImageButton btnSelect=new ImageButton(buttonSelect, buttonSelect, buttonSelect);
		final ImageButton btnSelected=new ImageButton(buttonSelected, buttonSelected, buttonSelected);
		 btnBuy=new ImageButton(buttonBuy, buttonBuy, buttonBuy);
		 
		 SpriteDrawable player2ButtonSelect=new SpriteDrawable(new Sprite(Assets.instance.screen.char_select_button));
		 
		 Table player2Selected=new Table();
		 player2Selected.padTop(100).padLeft(-10);
		 SpriteDrawable player2ButtonSelected=new SpriteDrawable(new Sprite(Assets.instance.screen.char_selected_button));
		 
		 final ImageButton player2BtnSelect=new ImageButton(player2ButtonSelect, player2ButtonSelect, player2ButtonSelect);
		 final ImageButton player2BtnSelected=new ImageButton(player2ButtonSelected, player2ButtonSelected, player2ButtonSelected);
		  
		
		
		char_1_img.add(player_1_img).width(50).height(75);
		char_1_img.row();
		
		if(Destroyer.selectPlayerNo==1){
			btnSelect.setVisible(false);
			btnSelected.setVisible(true);
			player2BtnSelect.setVisible(true);
			player2BtnSelected.setVisible(false);
		}
		
		select.add(btnSelect).height(20).width(40);
		selected.add(btnSelected).height(20).width(40);
		
		btnSelect.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
			// The selection is stored under "player1" as 1 or 2, and this listener acts only when
			// the value is 2.
			if(Destroyer.selectPlayerNo==2){
				Destroyer.selectPlayerNo=1;
				Destroyer.prefs.putInteger("player1", Destroyer.selectPlayerNo);
				Destroyer.prefs.flush();
				btnSelect.setVisible(false);
				btnSelected.setVisible(true);
				player2BtnSelected.setVisible(false);
				player2BtnSelect.setVisible(true);
			}
			}
		});
		
	
		
		
		
		
		player_1.add(char_1_img);
		player_1.add(select);
		player_1.add(selected);
		
		
		
		Stack player_2=new Stack();
		Table char_2_img=new Table();
		
		Image player_2_img=new Image(Assets.instance.player.player2_stand);
		
		Table player2Select=new Table();
		Table player2buy=new Table();
		
		player2Select.padTop(100).padLeft(-10);
		player2buy.padTop(100).padLeft(-10);
		
		
		
		char_2_img.add(player_2_img).width(50).height(75);
		char_2_img.row();
		
		// A locked second character shows only the buy button; an unlocked one hides the buy
		// button.
		if(!Destroyer.player2_Unlock){
			player2BtnSelect.setVisible(false);
			player2BtnSelected.setVisible(false);
			
		}
		if(Destroyer.player2_Unlock){
			btnBuy.setVisible(false);
		}
		if(Destroyer.selectPlayerNo==2){
			player2BtnSelect.setVisible(false);
			player2BtnSelected.setVisible(true);
			btnSelect.setVisible(true);
			btnSelected.setVisible(false);
		}
		
		player2buy.add(btnBuy).width(40).height(20);
		player2Select.add(player2BtnSelect).height(20).width(40);
		player2Selected.add(player2BtnSelected).height(20).width(40);
		
		player2BtnSelect.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Selecting the second character needs both an unlock and a current value of 1, so
				// a repeat click while it is already selected changes nothing.
				if(Destroyer.player2_Unlock&&Destroyer.selectPlayerNo==1){
					Destroyer.selectPlayerNo=2;
					Destroyer.prefs.putInteger("player1", Destroyer.selectPlayerNo);
					Destroyer.prefs.flush();
					player2BtnSelect.setVisible(false);
					player2BtnSelected.setVisible(true);
					btnSelected.setVisible(false);
					btnSelect.setVisible(true);
				}
			}
		});
		
		btnBuy.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A purchase costs 500 coins; for example, 620 coins becomes 120. With fewer than
				// 500 coins the click does nothing.
				if(Destroyer.player_Coin>=500){
					btnBuy.setVisible(false);
					Destroyer.player_Coin=Destroyer.player_Coin-500;
					Destroyer.player2_Unlock=true;
					// The coin total, the unlock and the selection are written together and flushed
					// once.
					Destroyer.prefs.putInteger("score", Destroyer.player_Coin);
					Destroyer.prefs.putBoolean("unlock", true);
					Destroyer.selectPlayerNo=2;
					Destroyer.prefs.putInteger("player1", Destroyer.selectPlayerNo);
					Destroyer.prefs.flush();
					player2BtnSelected.setVisible(true);
					btnSelect.setVisible(true);
					btnSelected.setVisible(false);
					
				}
			}
		});
		

		
		player_2.add(char_2_img);
		player_2.add(player2buy);
		player_2.add(player2Select);
		player_2.add(player2Selected);
		
		// The two cards sit side by side in a single row inside the scroll pane; their left
		// padding spaces them apart.
		Table scrollTable =new Table();
		scrollTable.add(player_1).padLeft(50);
		scrollTable.left();
		scrollTable.add(player_2).padLeft(100);
		scrollTable.left();
		
		
		// The scroll pane lets the row scroll when it is wider than the panel. The wrapping table
		// fills its parent and pushes the pane down 50 units, below the close button.
		ScrollPane scroller = new ScrollPane(scrollTable);
		Table layerScroller = new Table();
		layerScroller.center().padTop(50);
		layerScroller.setFillParent(true);
		layerScroller.add(scroller).fill().expand();
			
		
		Stack stack = new Stack();
		stack.add(bg);
		stack.add(close);
		stack.add(layerScroller);
		
		return stack;
	}

	private Table buildTitle() {
		Table layer = new Table();
		layer.center().top();
		
		Image imgTitle = new Image(Assets.instance.screen.title);
		// The title is drawn at one third of its region's width and height.
		layer.add(imgTitle).height(imgTitle.getHeight()/3).width(imgTitle.getWidth()/3);
			 
		return layer;
		}

	private Table buildBackgroundLayer() {
		
		Table layer = new Table();		
		// This texture is loaded straight from the file on each rebuild and does not go through
		// Assets; hide() releases it.
		background = new Texture("map/backgrounds/blue_home.png");
		// The image wraps the texture, so the texture must stay alive while the stage draws.
		Image imgBackground=new Image(background);
		layer.add(imgBackground).height(Destroyer.WORLD_HEIGHT).width(Destroyer.WORLD_WIDTH);
		return layer;
		}

	

	private Table buildFacebookLayer() {
		SpriteDrawable buttonUp=new SpriteDrawable(new Sprite(Assets.instance.screen.fb_normal));
		SpriteDrawable buttonPress=new SpriteDrawable(new Sprite(Assets.instance.screen.fb_press));
		SpriteDrawable buttonDown=new SpriteDrawable(new Sprite(Assets.instance.screen.fb_normal));
		
		Table layer = new Table();
		layer.bottom().right();
		ImageButton btnFb=new ImageButton(buttonUp, buttonPress, buttonDown);
		// The negative padding pulls the button in from the bottom-right corner, and the Taltalin
		// button below mirrors it on the left.
		layer.add(btnFb).height(20).width(20).padLeft(-30).padTop(-30);
		
		btnFb.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The click handler delegates to a method that opens an external page in the
				// platform's browser.
				onfbbuttonClicked();
			}
		});
		
		return layer;
	}
	
	private Table buildTaltalinLayer() {
		SpriteDrawable buttonUp=new SpriteDrawable(new Sprite(Assets.instance.screen.fs_normal));
		SpriteDrawable buttonPress=new SpriteDrawable(new Sprite(Assets.instance.screen.fs_press));
		SpriteDrawable buttonDown=new SpriteDrawable(new Sprite(Assets.instance.screen.fs_normal));
		
		Table layer = new Table();
		layer.bottom().left();
		ImageButton btnFs=new ImageButton(buttonUp, buttonPress, buttonDown);
		layer.add(btnFs).height(20).width(20).padRight(-30).padTop(-30);
		
		btnFs.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onfsbuttonClicked();
			}
		});
		
		return layer;
	}
	/**
	 * Gdx.net.openURI hands the address to the platform; the menu itself does not change.
	 */
	private void onfsbuttonClicked() {
		Gdx.net.openURI("https://play.google.com/store/apps/dev?id=0000000000000000000");
	}
	
	private void onfbbuttonClicked() {
		Gdx.net.openURI("https://www.facebook.com/example-studio");
	}
	

	
	/**
	 * Builds the centred 80 by 80 play button, the only control that leaves the menu for another
	 * screen.
	 */
	private Table buildControlsLayer() {
	
		SpriteDrawable buttonUp=new SpriteDrawable(new Sprite(Assets.instance.screen.home_play_up));
		SpriteDrawable buttonPress=new SpriteDrawable(new Sprite(Assets.instance.screen.home_play_press));
		SpriteDrawable buttonDown=new SpriteDrawable(new Sprite(Assets.instance.screen.home_play_down));
		
		Table layer = new Table();
		layer.center();
		ImageButton btnMenuPlay=new ImageButton(buttonUp, buttonPress, buttonDown);
		layer.add(btnMenuPlay).height(80).width(80);
		
		btnMenuPlay.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onPlayClicked();
			}
		});
		
		return layer;		
		
	}

	private void onPlayClicked(){
		// A fade of 0.75 seconds that moves to the screen the game registers under the LEVEL id.
		ScreenTransition transition = ScreenTransitionFade.init(0.75f);
	game.setScreen(game.getScreen(Destroyer.SCREENIDS.LEVEL), transition);
	
	
	}
	
		@Override
		public void show() {
			// The stretch viewport maps world units onto any window size, and the aspect ratio is
			// not kept.
			stage = new Stage(new StretchViewport(Destroyer.WORLD_WIDTH, Destroyer.WORLD_HEIGHT));
			// Catching the Back key stops Android from closing the app, so render() can open the
			// quit dialog instead; hide() releases it.
			Gdx.input.setCatchBackKey(true);
			Gdx.input.setInputProcessor(stage);	
			rebuildStage();
		}

		@Override
		public void dispose() {
		}

		@Override
		public void render(float deltaTime) {
		
			// isKeyJustPressed fires once per press, and while the dialog is open it only sets it
			// visible again.
			if(Gdx.input.isKeyJustPressed(Keys.BACK)||Gdx.input.isKeyJustPressed(Keys.ESCAPE))
				quit_not.setVisible(true);
			
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			stage.act(deltaTime);
			stage.draw();
			}

		@Override
		public void resize(int width, int height) {
			// The false argument leaves the camera position as it is on resize.
			stage.getViewport().update(width, height, false);
		}
	
		@Override
		public void pause() {
		}

		@Override
		public void resume() {
		}

		@Override
		public InputProcessor getInputProcessor() {
			return stage;
		}

		@Override
		public void hide() {
			// These resources were created by show() and rebuildStage(), so showing the screen
			// again rebuilds them. A hide without a new show leaves the stage disposed.
			stage.dispose();
			background.dispose();
			Gdx.input.setCatchBackKey(false);
			
		}
}
