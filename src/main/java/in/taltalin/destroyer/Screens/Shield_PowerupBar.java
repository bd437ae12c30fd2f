/*
 * Draws a shield icon in the top-left with a slide bar beside it whose width follows the current
 * shield value. updateshield() stores the value, and the next act() turns it into a width.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import in.taltalin.destroyer.Assets;

/**
 * The shield_powerupbar creates shield icon image and updates regularly to change its shrink or expand 
 */
public class Shield_PowerupBar extends Table {
	private Cell cellShieldBar, cellShieldBarSlide;
	float shield = 100;

	Shield_PowerupBar() {
		Image shieldbar_bg = new Image(Assets.instance.screen.shield_icon);
		Image shieldbar_slide = new Image(Assets.instance.screen.bullet_slide);
		left().top();
		cellShieldBar = add(shieldbar_bg).height(shieldbar_bg.getHeight() / 10)
				.width(shieldbar_bg.getWidth() / 10).padTop(33f);

		cellShieldBarSlide = add(shieldbar_slide);
		// The slide is a seventh of its image height and starts 1 unit wide; act() sets its real
		// width.
		cellShieldBarSlide = cellShieldBarSlide.height(shieldbar_slide
				.getHeight() / 7f);
		cellShieldBarSlide = cellShieldBarSlide.width(1);
		// The negative left pad pulls the slide back over the icon's cell.
		cellShieldBarSlide = cellShieldBarSlide.padLeft(-55).padTop(33f);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// A negative shield gives zero width; otherwise width is shield / 2.3, so 100 gives about
		// 43.5.
		if (shield < 0)
			cellShieldBarSlide.getActor().setWidth(0);
		else
			cellShieldBarSlide.getActor().setWidth(shield / 2.3f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public void updateshield(float shield) {
		this.shield = shield;
	}
}
