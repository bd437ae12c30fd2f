/*
 * A collectable map tile that gives the player the freeze power. The constructor tags the fixture
 * with this object and puts it in the COLLECTABLE category. When onHit runs, it plays the pickup
 * sound, turns on the player's freeze power, moves the body to DESTROYED_BIT and blanks the map
 * cell so the tile disappears.
 */
package in.taltalin.destroyer.Items.power_up;

import com.badlogic.gdx.math.Rectangle;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Items.InteractiveTileObject;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;

public class Freeze extends InteractiveTileObject{

    private PlayScreen screen;
    public Freeze(PlayScreen screen, Rectangle bounds) {
        super(screen, bounds);
        this.screen = screen;
        fixture.setUserData(this);
        this.setCategoryFilter(Destroyer.COLLECTABLE_BIT);
    }

    @Override
    public void onHit() {

            AudioManager.instance.play(Assets.instance.sounds.player_pickupPowerUp);
            screen.getPlayer().setFreezePower(true);
            // Switching the category away from COLLECTABLE_BIT keeps a later contact from granting
            // the power or playing the sound again.
            setCategoryFilter(Destroyer.DESTROYED_BIT);
            getCell().setTile(null);

    }
}
