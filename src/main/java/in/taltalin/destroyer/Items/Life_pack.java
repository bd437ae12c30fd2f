/*
 * Turns a map tile into a life pickup. Constructing one raises the screen's life pack count. A hit
 * plays a sound, lowers that count, calls the player's setLife and takes the tile off the map.
 */
package in.taltalin.destroyer.Items;

import com.badlogic.gdx.math.Rectangle;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;

public class Life_pack extends InteractiveTileObject{

    private PlayScreen screen;

    public Life_pack(PlayScreen screen, Rectangle bounds){
        super(screen, bounds);
        this.screen = screen;
        // Kept in step with onHit, which lowers it by one on pickup.
        screen.life_pack_count++;
        fixture.setUserData(this);
        setCategoryFilter(Destroyer.COLLECTABLE_BIT);
    }
    @Override
    public void onHit(){
        AudioManager.instance.play(Assets.instance.sounds.player_pickupPowerUp);
        screen.life_pack_count--;
        screen.getPlayer().setLife();
        // DESTROYED_BIT stops further pickups, and the tile is cleared so the item disappears.
        setCategoryFilter(Destroyer.DESTROYED_BIT);
        getCell().setTile(null);
    }
}
