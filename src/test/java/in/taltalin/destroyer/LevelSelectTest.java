/*
 * Walks the level select screen: locked levels, its two 20-level pages, the back key, unlocking a
 * level by winning the one before, and which music and sounds play inside a level. Levels 1 to 20
 * sit in the layerLevelSelect table and levels 21 to 40 in layerLevel2Select, with each button at
 * child index (n - 1) % 20. The helpers wait for every screen switch to settle before they return,
 * so taps always reach the stage of a finished screen.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Screens.HomeScreen;
import in.taltalin.destroyer.Screens.LevelScreen;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Box2dWorldCreator;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

    @Test
    public void pagesLockedLevelsAndBackHome() {
        Phone phone = Phone.home();
        // Count of managed textures before leaving home, compared at the end to show that
        // backgrounds are released.
        int textures = Texture.getNumManagedTextures();
        LevelScreen levels = openLevels(phone);
        Actor page1 = (Actor) Phone.field(levels, "layerLevelSelect");
        Actor page2 = (Actor) Phone.field(levels, "layerLevel2Select");
        // A first start opens level 1 only.
        phone.tap(level(phone, 2));
        phone.run(0.1f);
        assertSame(levels, phone.screen());
        assertTrue(phone.settled());
        // next_level shows the second page and hides the first.
        phone.tap(phone.button(Assets.instance.screen.next_level));
        assertTrue(page2.isVisible());
        assertFalse(page1.isVisible());
        phone.tap(level(phone, 21));
        phone.run(0.1f);
        assertSame(levels, phone.screen());
        assertTrue(phone.settled());
        // The previous-page button is the first child of the layerPrevLevel table.
        phone.tap(((Table) Phone.field(levels, "layerPrevLevel")).getChildren().first());
        assertTrue(page1.isVisible());
        assertFalse(page2.isVisible());
        // Back goes home (without its quit box) and stays caught there.
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.runUntil(() -> phone.screen() instanceof HomeScreen && phone.settled(), 2);
        // The one back press must not also reach the home screen's handler.
        assertFalse("Back also opened the quit box", ((Actor) Phone.field(phone.screen(), "quit_not")).isVisible());
        // Home keeps catching the back key, so the system does not act on the next press.
        assertTrue(Gdx.input.isCatchBackKey());
        // each screen released its background when it was left
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void wonLevelOpensNextAlsoAfterRestart() {
        Phone phone = Phone.home();
        openLevels(phone);
        PlayScreen play = startLevel(phone, 1);
        // Shoot level 1's only robot once it walks into range.
        Body robot = (Body) Phone.field(((Box2dWorldCreator) Phone.field(play, "creator")).getRobot_1s().get(0), "body");
        phone.runUntil(() -> robot.getPosition().x < 1.8f, 8);
        // Presses space once per check, each press with its own frames, until no enemy is left.
        phone.runUntil(() -> {
            phone.key(KeyEvent.KEYCODE_SPACE);
            return play.enemy_size_count == 0;
        }, 5);
        // levels[1] is level 2's unlock flag, since level n uses index n - 1.
        phone.runUntil(() -> Destroyer.levels[1], 8);
        Phone again = Phone.home();
        openLevels(again);
        // The new run must read the unlock back, so level 2 opens and reports 2.
        assertEquals(2, startLevel(again, 2).level);
    }

    @Test
    public void musicAndSoundFollowSettingsInLevels() {
        Phone phone = Phone.home();
        // menu holds play_screen, which plays on the home screen, and levelTrack holds
        // home_screen, which plays in levels, as the asserts below show.
        Music menu = Assets.instance.music.play_screen, levelTrack = Assets.instance.music.home_screen;
        phone.tap(phone.button(Assets.instance.screen.music_up));
        openLevels(phone);
        startLevel(phone, 1);
        // With music off, neither track plays in the level.
        assertFalse(levelTrack.isPlaying());
        assertFalse(menu.isPlaying());
        // Sound is on: the jump sounds.
        SoundPool pool = (SoundPool) Phone.field(Gdx.audio, "soundPool");
        shadowOf(pool).clearPlayed();
        phone.key(KeyEvent.KEYCODE_W);
        assertFalse(((List<?>) Phone.field(shadowOf(pool), "playedSounds")).isEmpty());
        // Pause, home; there music on resumes the kept track.
        phone.tap(phone.button(Assets.instance.screen.pause));
        phone.run(0.2f); // the pause window slides in over 0.1 s
        phone.tap(phone.button(Assets.instance.screen.home));
        phone.runUntil(() -> phone.screen() instanceof HomeScreen && phone.settled(), 2);
        // Turning music on at home resumes the menu track only.
        phone.tap(phone.button(Assets.instance.screen.music_down));
        assertTrue(menu.isPlaying());
        assertFalse(levelTrack.isPlaying());
        // With music on a level switches to its own track.
        openLevels(phone);
        startLevel(phone, 1);
        assertTrue(levelTrack.isPlaying());
        assertFalse(menu.isPlaying());
    }

    private static LevelScreen openLevels(Phone phone) {
        phone.tap(phone.button(Assets.instance.screen.home_play_up));
        // The 3 s limit allows for the fade, which takes over 0.7 s.
        phone.runUntil(() -> phone.screen() instanceof LevelScreen && phone.settled(), 3);
        return (LevelScreen) phone.screen();
    }

    private static Actor level(Phone phone, int n) {
        // For n = 21 this is layerLevel2Select child 0; for n = 20 it is layerLevelSelect child
        // 19.
        return ((Table) Phone.field(phone.screen(), n > 20 ? "layerLevel2Select" : "layerLevelSelect")).getChildren().get((n - 1) % 20);
    }

    /** Taps level n and returns once the player stands in it. */
    private static PlayScreen startLevel(Phone phone, int n) {
        phone.tap(level(phone, n));
        phone.runUntil(() -> phone.screen() instanceof PlayScreen && phone.settled(), 5);
        PlayScreen play = (PlayScreen) phone.screen();
        phone.runUntil(() -> play.getPlayer().currentState == Player.State.STANDING, 2);
        return play;
    }
}
