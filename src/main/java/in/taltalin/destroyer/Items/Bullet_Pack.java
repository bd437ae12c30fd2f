package in.taltalin.destroyer.Items;

import com.badlogic.gdx.math.Rectangle;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;

/**
 * Tile pickup that refills the player's bullets; the screen keeps a count of those still unpicked.
 */
public class Bullet_Pack extends InteractiveTileObject{

    private PlayScreen screen;

    public Bullet_Pack(PlayScreen screen, Rectangle bounds){
        super(screen, bounds);
        this.screen = screen;
        screen.bullet_pack_count++;
        fixture.setUserData(this);
        // COLLECTABLE_BIT is the one used by the pickups shown here; after a hit it becomes
        // DESTROYED_BIT.
        setCategoryFilter(Destroyer.COLLECTABLE_BIT);
    }
    @Override
    public void onHit(){
        AudioManager.instance.play(Assets.instance.sounds.player_pickupPowerUp);
        screen.getPlayer().setBullet();
        screen.bullet_pack_count--;
        // DESTROYED_BIT stops further pickups, and clearing the tile hides the item.
        setCategoryFilter(Destroyer.DESTROYED_BIT);
        getCell().setTile(null);
    }
}
