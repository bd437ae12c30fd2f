/*
 * A HUD row of bullet icons, one table cell per bullet, starting at ten. updateBulletSize only
 * records a target count. The next act trims cells from the end until the row matches that count,
 * and reset rebuilds the full row of ten.
 */
package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import in.taltalin.destroyer.Assets;

import java.util.LinkedList;

public class BulletBar extends Table{

    Image image;
    LinkedList<Cell> listBullets = new LinkedList<Cell>();

    public int bullet_size = 10;

    BulletBar(){
        center().top().padTop(10).padLeft(-25);

        initBullets();

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // This only shrinks the row: if bullet_size was raised above the current count, the
        // difference is negative and the loop does nothing. Example: ten cells and a size of 7
        // remove the last three.
        int bulletsCountToBeRemovedCount = listBullets.size() - bullet_size;
        for (int i = 0; i < bulletsCountToBeRemovedCount; i++) {
            removeActor(listBullets.getLast().getActor());
            listBullets.removeLast();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void updateBulletSize(final int size) {
        bullet_size = size;
    }

    @Override
    public void reset() {
        for (int i = 0; i < bullet_size; i++) {
            removeActor(listBullets.getLast().getActor());
            listBullets.removeLast();
        }
        clear();
        bullet_size = 10;
        initBullets();
    }

    private void initBullets(){
        listBullets.clear();

        for(int i=0;i<bullet_size;i++) {
            image = new Image(Assets.instance.screen.bullet);
            Cell cellBulletBarSlide = add(image);
            listBullets.add(cellBulletBarSlide);
            // Each icon is drawn at a fifth of its texture size.
            cellBulletBarSlide.height(image.getHeight()/5f);
            cellBulletBarSlide.width(image.getWidth()/5f);
            cellBulletBarSlide.padRight(0.4f);
        }
    }
}
