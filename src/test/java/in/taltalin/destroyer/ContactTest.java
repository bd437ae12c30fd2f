/*
 * Robolectric tests of contacts during play: a shield pickup taking an enemy bullet on level 3,
 * and a player bullet stopping at the wall on level 1. Each test drives the game through Phone
 * with touches or key presses and waits on runUntil conditions.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Weapons.Enemy_Bullet;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void shieldAbsorbsEnemyBullets() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(3);
        Player player = play.getPlayer();
        // Hold the right touch zone until the player walks onto the shield.
        phone.touch(MotionEvent.ACTION_DOWN, 0, 167, 400);
        phone.runUntil(player::hasShieldPowerup, 3);
        phone.touch(MotionEvent.ACTION_UP, 0, 167, 400);
        phone.runUntil(() -> !play.robot3_bullets.isEmpty(), 5);
        Enemy_Bullet shot = play.robot3_bullets.get(0);
        phone.runUntil(() -> shot.destroyed, 2);
        // A destroyed bullet alone does not show that it reached the player, so the flag set when
        // it hits is read as well.
        assertTrue((Boolean) Phone.field(shot, "setToDestroy")); // it hit the player
        // Life still at 100 after the hit shows that the shield absorbed it.
        assertEquals(100, player.life, 0);
    }

    @Test
    public void playerBulletStopsAtWall() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
        phone.key(KeyEvent.KEYCODE_SPACE);
        // A level starts with ten bullets, the same count the buy test's ten-shot loop relies on,
        // so 9 means exactly one shot was fired.
        assertEquals(9, play.getPlayer().bullet_size);
        assertTrue(play.bullets.isEmpty()); // gone within two frames, long before it would expire
    }
}
