/*
 * Checks the player's controls in level 1: keyboard keys, the on-screen touch zones and shoot
 * button, and a second finger. Positions are Box2D world units, and a y above 0.5 is taken as
 * being mid-jump. Touch points are given on the 480 by 320 virtual screen with y up, then scaled
 * to the 800 by 480 view with y flipped.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;


import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Util;

@RunWith(RobolectricTestRunner.class)
public class MoveTest {

    @Test
    public void keysMoveJumpAndFire() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Player player = play.getPlayer();
        // fired at once, before the robot is in reach
        phone.key(KeyEvent.KEYCODE_SPACE);
        // One shot takes the count from 10 to 9 and adds one bullet to the list.
        assertEquals(9, player.bullet_size);
        assertEquals(1, play.bullets.size());
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> player.body.getPosition().x > 0.6f);
        // Holds left until the velocity drops below -0.3, meaning the player has turned and moves
        // left.
        phone.hold(KeyEvent.KEYCODE_DPAD_LEFT, () -> player.body.getLinearVelocity().x < -0.3f);
        assertEquals(Util.DIRECTION.LEFT, player.direction);
        // Waits for the body to stop so a single key press shows as a change of position.
        phone.runUntil(() -> player.body.getLinearVelocity().x == 0, 2);
        float x = player.body.getPosition().x;
        phone.key(KeyEvent.KEYCODE_D);
        assertTrue(player.body.getPosition().x > x);
        phone.runUntil(() -> player.body.getLinearVelocity().x == 0, 2);
        x = player.body.getPosition().x;
        phone.key(KeyEvent.KEYCODE_A);
        assertTrue(player.body.getPosition().x < x);

        phone.key(KeyEvent.KEYCODE_W);
        phone.runUntil(() -> player.body.getPosition().y > 0.5f, 1);
        // Lands first; otherwise y would already be above 0.5 and the DPAD_UP check would pass
        // without a jump.
        land(phone, player);
        phone.hold(KeyEvent.KEYCODE_DPAD_UP, () -> player.body.getPosition().y > 0.5f);
    }

    @Test
    public void touchZonesMoveAndJumpAndTheShootButtonFires() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Player player = play.getPlayer();
        phone.tap(phone.button(Assets.instance.screen.shoot));
        assertEquals(9, player.bullet_size);
        assertEquals(1, play.bullets.size());
        // Virtual points (100, 32), (35, 32) and (387, 32) lie in the bottom row, in the right,
        // left and jump zones.
        press(phone, 0, 100, 32, () -> player.body.getPosition().x > 0.6f);
        press(phone, 0, 35, 32, () -> player.body.getPosition().x < 0.4f);
        assertEquals(Util.DIRECTION.LEFT, player.direction);
        press(phone, 0, 387, 32, () -> player.body.getPosition().y > 0.5f);
    }

    @Test
    public void secondFingerJumpsOnlyLowInTheJumpZone() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Player player = play.getPlayer();
        // finger 0 holds the left zone near the bottom, finger 1 is at the jump zone's x but high up
        phone.touch(MotionEvent.ACTION_DOWN, 0, 35 * 800 / 480f, 480 - 32 * 1.5f);
        phone.touch(MotionEvent.ACTION_DOWN, 1, 387 * 800 / 480f, 480 - 200 * 1.5f);
        phone.run(0.3f);
        // The high touch at the jump zone's x does not jump, so y stays below 0.35.
        assertTrue(player.body.getPosition().y < 0.35f);
        phone.touch(MotionEvent.ACTION_UP, 1, 387 * 800 / 480f, 480 - 200 * 1.5f);
        // A frame processes the release before finger 1 goes down again.
        phone.frame();
        // low in the jump zone it jumps
        phone.touch(MotionEvent.ACTION_DOWN, 1, 387 * 800 / 480f, 480 - 32 * 1.5f);
        phone.runUntil(() -> player.body.getPosition().y > 0.5f, 1);
    }

    // holds a touch at a point of the 480x320 virtual screen (y up) until the condition holds
    private static void press(Phone phone, int pointer, float vx, float vy, BooleanSupplier until) {
        // 1.5 is 480 / 320; for example vx = 387 and vy = 32 give (645, 432) view pixels.
        phone.touch(MotionEvent.ACTION_DOWN, pointer, vx * 800 / 480, 480 - vy * 1.5f);
        phone.runUntil(until, 5);
        phone.touch(MotionEvent.ACTION_UP, pointer, vx * 800 / 480, 480 - vy * 1.5f);
        phone.frame();
    }

    private static void land(Phone phone, Player player) {
        // Landed means below 0.33, no vertical speed and not in JUMPING.
        phone.runUntil(() -> player.body.getPosition().y < 0.33f && player.body.getLinearVelocity().y == 0
                && player.currentState != Player.State.JUMPING, 2);
    }
}
