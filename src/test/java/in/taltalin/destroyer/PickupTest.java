/*
 * Robolectric tests that play levels 1 to 6 through the Phone helper, pressing keys until a
 * condition on the player's body holds, then checking what each pickup changed: the coin total,
 * the player's ammo, life and power-ups, the "tiles" map layer and the item bodies.
 * Destroyer.player_Coin is static, so each test reads it before acting and asserts only the
 * difference. Each test calls Phone.home() and then level(n) before it reads the PlayScreen's
 * player.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Entities.Enemy.Enemy;
import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Items.Box;
import in.taltalin.destroyer.Items.Cage;
import in.taltalin.destroyer.Screens.PlayScreen;

@RunWith(RobolectricTestRunner.class)
public class PickupTest {

    @Test
    public void coinCountsOnceAndItsTileDisappears() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Player player = play.getPlayer();
        // The cell object is kept, not looked up again, so the later null check shows the pickup
        // empties this cell's tile rather than swapping in a new cell.
        TiledMapTileLayer.Cell cell = tiles(play).getCell(5, 1);
        assertNotNull(cell.getTile());
        int coins = Destroyer.player_Coin;
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player.body.getPosition().x > 1.1f);
        // The pickup must show the same total in three places: the static counter, the on-screen
        // label and the "score" preference.
        assertEquals(coins + 1, Destroyer.player_Coin);
        assertEquals(Integer.toString(coins + 1), play.label_CoinCount.getText().toString());
        assertEquals(coins + 1, Destroyer.prefs.getInteger("score", 0));
        assertNull(cell.getTile());
        // walking back over it gives nothing
        phone.hold(KeyEvent.KEYCODE_DPAD_LEFT, () -> player.body.getPosition().x < 0.6f);
        assertEquals(coins + 1, Destroyer.player_Coin);
    }

    @Test
    public void packsRefillAndWeaponBoxAndShieldTakeEffect() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(2);
        Player player = play.getPlayer();
        phone.key(KeyEvent.KEYCODE_SPACE); // spends a bullet
        // One SPACE takes the count to 9, and the pack later brings it back to 10.
        assertEquals(9, player.bullet_size);
        player.life = 40; // a hurt player: level 2's robot is slow to come near
        assertNotNull(tiles(play).getCell(6, 1).getTile());
        assertNotNull(tiles(play).getCell(8, 1).getTile());
        // Stopping past x 1.6 carries the player over both cells (6,1) and (8,1), which hold the
        // bullet pack and the life pack.
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player.body.getPosition().x > 1.6f);
        assertEquals(10, player.bullet_size);
        // The life pack raises the hurt player's 40 to exactly 100.
        assertEquals(100, player.life, 0);
        assertEquals(0, play.bullet_pack_count);
        assertEquals(0, play.life_pack_count);
        assertNull(tiles(play).getCell(6, 1).getTile());
        assertNull(tiles(play).getCell(8, 1).getTile());
        phone.leave();

        // The same Phone is reused after leave(); level 3 puts the weapon box and the shield in
        // the same two cells.
        play = phone.level(3);
        Player player3 = play.getPlayer();
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player3.body.getPosition().x > 1.6f);
        assertNotEquals("default", player3.bullet_type);
        assertTrue(player3.hasShieldPowerup());
        assertNull(tiles(play).getCell(6, 1).getTile());
        assertNull(tiles(play).getCell(8, 1).getTile());
    }

    @Test
    public void megaCoinPaysFiveAndAShotBreaksTheBox() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(5);
        Player player = play.getPlayer();
        // The Box reference is taken first so it can still be read after the shot clears its body.
        Box box = Phone.creator(play).getBoxes().get(0);
        int coins = Destroyer.player_Coin;
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player.body.getPosition().x > 1.2f);
        assertEquals(coins + 5, Destroyer.player_Coin);
        // A collected coin has its body set to null.
        assertNull(Phone.creator(play).getCoinses().get(0).body);
        // the box (1.44 to 1.66 m) stops the player
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> Math.abs(player.body.getLinearVelocity().x) < 0.01f);
        // The walk ends once the player is stopped, and an x under 1.37 means it stopped short of
        // the box's 1.44 m edge.
        assertTrue(player.body.getPosition().x < 1.37f);
        phone.key(KeyEvent.KEYCODE_SPACE);
        phone.runUntil(() -> box.body == null, 1);
        // Getting past 1.7, beyond the box's 1.66 m far edge, shows the broken box no longer
        // blocks the way.
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player.body.getPosition().x > 1.7f);
    }

    @Test
    public void walkingIntoTheCageFreesThePersonWhoGivesACoin() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(6);
        Player player = play.getPlayer();
        Cage cage = Phone.creator(play).getGates().get(0);
        int coins = Destroyer.player_Coin;
        // the walk to the cage at 6.42 m is long: start near it
        player.body.setTransform(6.0f, 0.32f, 0);
        // Stopping past 6.9 means the player has walked through the cage at 6.42 m.
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player.body.getPosition().x > 6.9f);
        assertNull(cage.body);
        assertEquals(coins + 1, Destroyer.player_Coin);
        // Walking back over the cage's spot must not pay a second coin.
        phone.hold(KeyEvent.KEYCODE_DPAD_LEFT, () -> player.body.getPosition().x < 6.3f);
        assertEquals(coins + 1, Destroyer.player_Coin);
    }

    @Test
    public void freezeStopsEnemiesWhileItLasts() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(4);
        Player player = play.getPlayer();
        Enemy dog = Phone.creator(play).getRobot_dogs().get(0);
        int coins = Destroyer.player_Coin;
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, player::hasFreezePowerup);
        // The walk to the freeze pickup also collects 3 coins.
        assertEquals(coins + 3, Destroyer.player_Coin);
        float x = dog.body.getPosition().x;
        // walk into the dog's range: it wants to shoot but fires nothing and stands still
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> x - player.getX() < 0.9f);
        phone.runUntil(() -> dog.shooting_flag, 2.5f);
        // The extra 0.1 s gives a shot time to appear if the dog were able to fire.
        phone.run(0.1f);
        assertEquals(0, play.robotdog_bullets.size());
        assertEquals(0, dog.velocity.x, 0);
        // The dog may drift by at most 0.02 m from where it stood before the player came near.
        assertEquals(x, dog.body.getPosition().x, 0.02);
        // at the end of the freeze (cut short from 9 s) it moves and fires again
        player.timeLeftFreezePowerup = 0.1f;
        phone.runUntil(() -> !player.hasFreezePowerup(), 1);
        assertNotEquals(0, dog.velocity.x, 0);
        // The baseline is taken before the bullet spawns, so the count at the end matches only if
        // the bullet's texture is disposed with it.
        int textures = Texture.getNumManagedTextures();
        phone.runUntil(() -> play.robotdog_bullets.size() > 0, 1);
        // the spent bullet releases its own image
        phone.runUntil(() -> play.robotdog_bullets.isEmpty(), 2);
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    /**
     * Cast to TiledMapTileLayer so cells can be read by column and row.
     */
    private static TiledMapTileLayer tiles(PlayScreen play) {
        return (TiledMapTileLayer) play.getMap().getLayers().get("tiles");
    }
}
