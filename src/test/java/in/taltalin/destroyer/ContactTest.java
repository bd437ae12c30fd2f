package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Items.Box;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Box2dWorldCreator;
import in.taltalin.destroyer.Weapons.Bullet;
import in.taltalin.destroyer.Weapons.Enemy_Bullet;
import in.taltalin.destroyer.Weapons.Weapon;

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
        assertTrue((Boolean) Phone.field(shot, "setToDestroy")); // it hit the player
        assertEquals(100, player.life, 0);
    }

    @Test
    public void playerBulletBreaksBoxAndStopsAtWall() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(5);
        Box box = ((Box2dWorldCreator) Phone.field(play, "creator")).getBoxes().get(0);
        phone.key(KeyEvent.KEYCODE_SPACE);
        Bullet shot = play.bullets.get(0);
        phone.runUntil(() -> shot.destroyed, 1);
        assertEquals(Weapon.BULLET_STATE.HITENEMY, shot.currentState);
        assertNull(box.body);
        phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
        phone.runUntil(() -> play.getPlayer().currentState != Player.State.SHOOTING, 1);
        phone.key(KeyEvent.KEYCODE_SPACE);
        assertEquals(8, play.getPlayer().bullet_size);
        assertTrue(play.bullets.isEmpty()); // gone within two frames, long before it would expire
    }
}
