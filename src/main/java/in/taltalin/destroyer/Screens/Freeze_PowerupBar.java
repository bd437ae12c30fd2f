/*
 * A HUD bar for the freeze power: the freeze icon followed by a slide image whose width tracks the
 * freeze value. updatefreeze only stores the value, and act applies it on the next frame.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import in.taltalin.destroyer.Assets;

public class Freeze_PowerupBar extends Table{

    private Cell cellFreezeBarSlide;
    private Cell cellFreezeBar;

    float freeze = 100;

    Freeze_PowerupBar(){

        Image freezebar_bg = new Image(Assets.instance.screen.freeze_icon);
        Image freezebar_slide = new Image(Assets.instance.screen.bullet_slide);

        left().top();
        cellFreezeBar = add(freezebar_bg).height(freezebar_bg.getHeight()/10f).width(freezebar_bg.getWidth()/10f).padTop(66);

        cellFreezeBarSlide = add(freezebar_slide);
        cellFreezeBarSlide = cellFreezeBarSlide.height(freezebar_slide.getHeight()/7f);
        cellFreezeBarSlide = cellFreezeBarSlide.width(1);
        // The negative left padding moves the slide back over the icon, and its padTop of 66
        // matches the icon's so both sit on one row.
        cellFreezeBarSlide = cellFreezeBarSlide.padLeft(-55).padTop(66);

    }

    public void act(float delta){
        super.act(delta);
        // This uses the same scale as the other bars: the width is freeze/2.3, so 100 gives about
        // 43.5, and anything below zero gives a width of zero.
        if(freeze < 0 ){
            cellFreezeBarSlide.getActor().setWidth(0);
        }else cellFreezeBarSlide.getActor().setWidth(freeze/2.3f);

    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void updatefreeze(float value){
        freeze = value;
    }
}
