/*
 * Turns a map tile into a coin pickup. A hit plays a sound, adds one to the shared coin total,
 * shows that total on the screen's label and removes the tile from the map.
 */
package in.taltalin.destroyer.Items;

import com.badlogic.gdx.math.Rectangle;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;

public class Coin extends InteractiveTileObject {

    PlayScreen screen;

    public Coin(PlayScreen screen, Rectangle bounds) {

        super(screen, bounds);

        this.screen=screen;

        fixture.setUserData(this);
        setCategoryFilter(Destroyer.COIN_BIT);
    }

    @Override
    public void onHit() {

        AudioManager.instance.play(Assets.instance.sounds.player_pickupCoin);
        // player_Coin is a static field on Destroyer, so the total is kept outside this screen.
        Destroyer.player_Coin++;
        screen.label_CoinCount.setText(Integer.toString(Destroyer.player_Coin));
        // Moving to DESTROYED_BIT and clearing the cell stops it from being collected twice.
        setCategoryFilter(Destroyer.DESTROYED_BIT);
        getCell().setTile(null);
    }
}
