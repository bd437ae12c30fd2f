/*
 * Turns a map tile into a weapon pickup. A hit plays the power-up sound, calls the player's
 * setWeapon and removes the tile so the pickup cannot be taken again.
 */
package in.taltalin.destroyer.Items;

import com.badlogic.gdx.math.Rectangle;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;

public class Weapon_Box extends InteractiveTileObject {

    private PlayScreen screen;

    public Weapon_Box(PlayScreen screen, Rectangle bounds){
        super(screen, bounds);
        this.screen = screen;
        fixture.setUserData(this);
        // Uses the same COLLECTABLE_BIT category as Life_pack and Bullet_Pack.
        setCategoryFilter(Destroyer.COLLECTABLE_BIT);
    }
    @Override
    public void onHit(){
        AudioManager.instance.play(Assets.instance.sounds.player_pickupPowerUp);
        screen.getPlayer().setWeapon();
        // DESTROYED_BIT stops further pickups, and the tile is cleared so the item disappears.
        setCategoryFilter(Destroyer.DESTROYED_BIT);
        getCell().setTile(null);
    }
}
