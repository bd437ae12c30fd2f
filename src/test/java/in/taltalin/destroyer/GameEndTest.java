/*
 * Robolectric tests of how a level ends. They cover running out of bullets with and without 25
 * coins, dying in a fight or by falling, winning and saving the next level, the last level's
 * buttons, and a death that comes after the final kill. Static state such as Destroyer.player_Coin
 * and Destroyer.levels is set or read directly, and saved values are checked in the my-preferences
 * shared preferences. The helpers at the end empty the magazine into the left wall, win level 40
 * with direct destroy calls, and wait for the next screen.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Entities.Enemy.Enemy;
import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Screens.HomeScreen;
import in.taltalin.destroyer.Screens.LevelScreen;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Weapons.Enemy_Bullet;

@RunWith(RobolectricTestRunner.class)
public class GameEndTest {

    @Test
    public void outOfBulletsBuysTenBulletsFor25Coins() {
        Phone phone = Phone.home();
        // Thirty coins leave 5 after the 25-coin purchase checked below.
        Destroyer.player_Coin = 30; // arranged savings
        PlayScreen play = phone.level(1);
        fireAllIntoWall(phone, play.getPlayer());
        long start = System.nanoTime();
        phone.runUntil(() -> Phone.shown(play, "bullet_buying_window"), 3);
        // The buy window must not appear until more than 0.8 s of wall-clock time has passed since
        // the last bullet.
        assertTrue(System.nanoTime() - start > 0.8e9);
        // The countdown layer is shown together with the window.
        assertTrue(Phone.shown(play, "layerBuyTimer"));
        phone.tap(phone.button(Assets.instance.screen.buy_button));
        assertFalse(Phone.shown(play, "bullet_buying_window"));
        // Buying takes the player from 0 to 10 bullets and the coins from 30 to 5.
        assertEquals(10, play.getPlayer().bullet_size);
        assertEquals(5, Destroyer.player_Coin);
        // The saved score is checked one frame after the tap, which allows the write to happen on
        // that next frame.
        phone.frame();
        assertEquals(5, prefs(phone).getInt("score", -1));
    }

    @Test
    public void buyTimerRunningOutEndsTheGameAndHomeLeaves() {
        Phone phone = Phone.home();
        Destroyer.player_Coin = 30;
        PlayScreen play = phone.level(1);
        fireAllIntoWall(phone, play.getPlayer());
        phone.runUntil(() -> Phone.shown(play, "bullet_buying_window"), 3);
        // If nothing is bought, the window closes by itself and game over follows.
        phone.runUntil(() -> !Phone.shown(play, "bullet_buying_window"), 5);
        assertTrue(Phone.shown(play, "gameOverWindow"));
        assertTrue(Assets.instance.music.player_lose.isPlaying());
        // The coins stay at 30 because nothing was bought.
        assertEquals(30, Destroyer.player_Coin);
        phone.tap(phone.button(Assets.instance.screen.home));
        phone.runUntil(() -> phone.screen() instanceof HomeScreen && phone.settled(), 2);
    }

    @Test
    public void tooFewCoinsNeverOpenTheBuyWindow() {
        Phone phone = Phone.home(); // a first start has 10 coins
        PlayScreen play = phone.level(1);
        fireAllIntoWall(phone, play.getPlayer());
        // Ten coins are below the 25 needed, so after 1.5 s neither window has opened and no coins
        // were spent.
        phone.run(1.5f);
        assertFalse(Phone.shown(play, "bullet_buying_window"));
        assertFalse(Phone.shown(play, "gameOverWindow"));
        assertEquals(10, Destroyer.player_Coin);
    }

    @Test
    public void deathShowsGameOverWithLoseMusicAndRetryRestarts() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Player player = play.getPlayer();
        // Waiting for real damage first makes the death come through the robot's normal hit path;
        // life 1 then makes the next hit fatal.
        phone.runUntil(() -> player.life < 100, 5); // the robot's bullet hurts
        player.life = 1; // arranged: the rest of a long fight
        phone.runUntil(() -> player.currentState == Player.State.DEAD, 3);
        // The game-over window comes some time after the death, not in the same frame.
        assertFalse(Phone.shown(play, "gameOverWindow"));
        phone.runUntil(() -> Phone.shown(play, "gameOverWindow"), 4);
        assertTrue(Assets.instance.music.player_lose.isPlaying());
        assertFalse(Phone.shown(play, "gameWinWindow"));
        phone.tap(phone.button(Assets.instance.screen.retry));
        PlayScreen again = next(phone, play);
        assertEquals(1, again.level);
        // Retry builds a fresh level 1 with full life and stops the lose music.
        assertEquals(100, again.getPlayer().life, 0);
        assertFalse(Assets.instance.music.player_lose.isPlaying());
    }

    @Test
    public void fallingOutOfTheLevelKillsThePlayer() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Player player = play.getPlayer();
        // Placed below the ground as if the player had fallen through a gap, at y -1.1 m.
        player.body.setTransform(0.32f, -1.1f, 0); // arranged: a fall through a gap in the ground
        phone.runUntil(() -> player.playerIsDead, 1);
        phone.runUntil(() -> Phone.shown(play, "gameOverWindow"), 4);
    }

    @Test
    public void winShowsWindowSavesNextLevelAndNextLevelStartsIt() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Enemy robot = Phone.creator(play).getRobot_1s().get(0);
        // Waits for the robot to walk within 1.3 m of the origin, where the player's bullet can
        // reach it.
        phone.runUntil(() -> robot.body.getPosition().x < 1.3f, 5); // in the bullet's reach
        phone.key(KeyEvent.KEYCODE_SPACE);
        phone.runUntil(() -> play.enemy_size_count == 0, 1);
        assertNull(robot.body);
        // The win tune starts at the kill, before the window is shown.
        assertTrue(Assets.instance.music.player_win.isPlaying());
        assertFalse(Phone.shown(play, "gameWinWindow"));
        phone.runUntil(() -> Phone.shown(play, "gameWinWindow"), 5);
        // Winning level N sets levels[N] and saves it under the key levelN, so level 1 unlocks
        // index 1 and the key level1.
        assertTrue(Destroyer.levels[1]);
        assertTrue(prefs(phone).getBoolean("level1", false));
        phone.tap(phone.button(Assets.instance.screen.next_level));
        assertEquals(2, next(phone, play).level);
    }

    @Test
    public void lastLevelUnlocksNothingAndItsButtonsWork() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(40);
        // A copy, to show that winning the last level leaves every unlock flag unchanged.
        boolean[] levels = Destroyer.levels.clone();
        winForty(phone, play);
        assertArrayEquals(levels, Destroyer.levels);
        assertFalse(prefs(phone).contains("level40"));
        phone.tap(phone.button(Assets.instance.screen.level));
        phone.runUntil(() -> phone.screen() instanceof LevelScreen && phone.settled(), 2);
        play = phone.level(40);
        winForty(phone, play);
        phone.tap(phone.button(Assets.instance.screen.retry));
        play = next(phone, play);
        assertEquals(40, play.level);
        winForty(phone, play);
        phone.tap(phone.button(Assets.instance.screen.next_level));
        // Going to the next level after 40 wraps round to level 1.
        assertEquals(1, next(phone, play).level);
    }

    @Test
    public void deathAfterTheLastKillEndsTheGameWithTheWinTune() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Player player = play.getPlayer();
        phone.runUntil(() -> !play.robot1_bullets.isEmpty(), 5);
        Enemy_Bullet shot = play.robot1_bullets.get(0);
        player.life = 1;
        // Fire once the robot's bullet has passed the muzzle: it kills the player, ours the robot.
        phone.runUntil(() -> shot.getBody().getPosition().x - player.body.getPosition().x < 0.135f, 2);
        phone.key(KeyEvent.KEYCODE_SPACE);
        // The kill and the player's death must both happen within the same wait.
        phone.runUntil(() -> play.enemy_size_count == 0 && player.currentState == Player.State.DEAD, 1);
        phone.runUntil(() -> Phone.shown(play, "gameOverWindow"), 4);
        phone.run(1.5f);
        // A death ends the game even after the last kill: no win window and level 2 stays locked,
        // yet the win tune from the kill keeps playing and the lose tune never starts.
        assertFalse(Phone.shown(play, "gameWinWindow"));
        assertFalse(Destroyer.levels[1]);
        assertTrue(Assets.instance.music.player_win.isPlaying());
        assertFalse(Assets.instance.music.player_lose.isPlaying());
        phone.tap(phone.button(Assets.instance.screen.level));
        phone.runUntil(() -> phone.screen() instanceof LevelScreen && phone.settled(), 2);
    }

    private static void fireAllIntoWall(Phone phone, Player player) {
        phone.key(KeyEvent.KEYCODE_DPAD_LEFT); // the left wall stops each shot at once
        for (int i = 0; i < 10; i++) {
            // Each shot waits until the previous bullet is gone and the shooting state has ended,
            // so every press counts as a separate shot.
            phone.runUntil(() -> player.getBullets().isEmpty() && player.currentState != Player.State.SHOOTING, 2);
            phone.key(KeyEvent.KEYCODE_SPACE);
        }
        // Ten shots empty the starting ten bullets.
        phone.runUntil(() -> player.bullet_size == 0, 1);
    }

    private static void winForty(Phone phone, PlayScreen play) {
        // arranged: the 24 hits the robot and the boss take, through their own hit path
        for (int i = 0; i < 20; i++) {
            // Both enemies are taken by index 0 of their lists, so level 40 must contain at least
            // one of each kind.
            Phone.creator(play).getL2_robot_3s().get(0).destroy();
            Phone.creator(play).getL2_robot_boss().get(0).destroy();
        }
        phone.runUntil(() -> Phone.shown(play, "gameWinWindow"), 5);
    }

    private static PlayScreen next(Phone phone, PlayScreen old) {
        // A different screen object that has also settled means the replacement screen is fully
        // shown.
        phone.runUntil(() -> phone.screen() != old && phone.settled(), 3);
        return (PlayScreen) phone.screen();
    }

    private static SharedPreferences prefs(Phone phone) {
        // The same preferences file where the score and the levelN unlock keys are checked.
        return phone.activity.getSharedPreferences("my-preferences", Context.MODE_PRIVATE);
    }
}
