/*
 * Checks the pause window and the back-key quit prompt in level 1. Whether the game is running is
 * judged by the first Robot_1: paused, its x is unchanged after 0.3 s; running, its x has
 * decreased. The pause helper runs frames until the window has slid in before asserting that it is
 * visible.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Entities.Enemy.Enemy;
import in.taltalin.destroyer.Screens.HomeScreen;
import in.taltalin.destroyer.Screens.LevelScreen;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Box2dWorldCreator;

@RunWith(RobolectricTestRunner.class)
public class PauseQuitTest {

    @Test
    public void pauseOffersResumeRetryAndHome() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        pause(phone, play);
        assertStill(phone, play);
        phone.tap(phone.button(Assets.instance.screen.play_up));
        assertMoving(phone, play);
        assertFalse(Phone.shown(play, "resumeWindow"));
        pause(phone, play);
        // Retry builds a new PlayScreen for the same level, so the wait is for the screen to
        // differ from the old one.
        phone.tap(phone.button(Assets.instance.screen.retry));
        phone.runUntil(() -> phone.screen() != play && phone.settled(), 2);
        PlayScreen again = (PlayScreen) phone.screen();
        assertEquals(1, again.level);
        pause(phone, again);
        phone.tap(phone.button(Assets.instance.screen.home));
        phone.runUntil(() -> phone.screen() instanceof HomeScreen && phone.settled(), 2);
    }

    @Test
    public void backAsksToQuitCrossResumesTickGoesToLevels() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        // Back shows the quit box and freezes play, without also opening the pause window.
        phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(Phone.shown(play, "quit_not"));
        assertStill(phone, play);
        assertFalse(Phone.shown(play, "resumeWindow"));
        phone.tap(phone.button(Assets.instance.screen.cross));
        assertFalse(Phone.shown(play, "quit_not"));
        assertMoving(phone, play);
        phone.key(KeyEvent.KEYCODE_BACK);
        // The tick leaves the level for the level select screen.
        phone.tap(phone.button(Assets.instance.screen.tick));
        phone.runUntil(() -> phone.screen() instanceof LevelScreen && phone.settled(), 2);
    }

    private static void pause(Phone phone, PlayScreen play) {
        phone.tap(phone.button(Assets.instance.screen.pause));
        phone.run(0.3f); // the window slides in
        assertTrue(Phone.shown(play, "resumeWindow"));
    }

    // The robot walks towards the player for its first two seconds.
    private static void assertStill(Phone phone, PlayScreen play) {
        float x = robotX(play);
        phone.run(0.3f);
        // A delta of 0: any movement at all while paused fails.
        assertEquals(x, robotX(play), 0);
    }

    private static void assertMoving(Phone phone, PlayScreen play) {
        float x = robotX(play);
        phone.run(0.3f);
        // Only valid early in the level, while the robot is still walking left towards the player.
        assertTrue(robotX(play) < x);
    }

    private static float robotX(PlayScreen play) {
        Enemy robot = ((Box2dWorldCreator) Phone.field(play, "creator")).getRobot_1s().get(0);
        return robot.body.getPosition().x;
    }
}
