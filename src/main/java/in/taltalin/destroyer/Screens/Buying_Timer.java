/*
 * A countdown bar for buying time: a background image with a slide image laid over it, whose width
 * tracks timeLeft. updateTimer just stores the value, and the next act resizes the slide.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import in.taltalin.destroyer.Assets;

public class Buying_Timer extends Table {

    private Cell cellTimerBarSlide;
    private Cell cellTimerBar;

    float timeLeft = 100;

    Buying_Timer(){

        Image timerbar_bg = new Image(Assets.instance.screen.buy_timer);
        Image timerbar_slide = new Image(Assets.instance.screen.buy_slide);

        left().top();
        cellTimerBar = add(timerbar_bg).height(timerbar_bg.getHeight()/10f).width(timerbar_bg.getWidth()/10f).padTop(-77);

        cellTimerBarSlide = add(timerbar_slide);
        cellTimerBarSlide = cellTimerBarSlide.height(timerbar_slide.getHeight()/7f);
        cellTimerBarSlide = cellTimerBarSlide.width(1);
        // The negative left padding shifts the slide back so it overlaps the background image.
        cellTimerBarSlide = cellTimerBarSlide.padLeft(-40).padTop(-77);

    }

    public void act(float delta){
        super.act(delta);
        // The width is timeLeft/2.3, so 100 gives about 43.5 and 46 gives 20. A negative value
        // gives a width of zero rather than a negative width.
        if(timeLeft < 0 ){
            cellTimerBarSlide.getActor().setWidth(0);
        }else cellTimerBarSlide.getActor().setWidth(timeLeft/2.3f);

    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void updateTimer(float value){
        timeLeft = value;
    }
}
