/*
 * A health display: the health bar frame plus a slide whose width follows health each frame.
 * Callers set health through updateHealth or the public field, and act turns it into a width.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import in.taltalin.destroyer.Assets;

public class HealthBar extends Table {

    private Cell cellHealthBarSlide;
    private Cell cellHealthBar;

    public float health = 100;

    HealthBar(){

        Image healthbar_bg = new Image(Assets.instance.screen.health_bar);
        Image healthbar_slide = new Image(Assets.instance.screen.health_slide);

        left().top();
        cellHealthBar = add(healthbar_bg).height(healthbar_bg.getHeight()/5f).width(healthbar_bg.getWidth()/5f);

        cellHealthBarSlide = add(healthbar_slide);
        cellHealthBarSlide = cellHealthBarSlide.height(healthbar_slide.getHeight()/7f);
        // 43.47826 is 100/2.3, the width act produces at full health, so the bar already looks
        // full before the first act.
        cellHealthBarSlide = cellHealthBarSlide.width(43.47826f);
        cellHealthBarSlide = cellHealthBarSlide.padLeft(-50);

    }

    public void act(float delta){
        super.act(delta);

       // Negative health gives a width of zero. Otherwise the width is health/2.3, so 50 health
       // gives about 21.7.
       if(health < 0 ){
           cellHealthBarSlide.getActor().setWidth(0);
       }else cellHealthBarSlide.getActor().setWidth(health/2.3f);


    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void updateHealth(float value){
        health = value;
    }
}
