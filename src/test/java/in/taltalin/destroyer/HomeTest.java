/*
 * Drives the home screen of the running app through Phone, which starts the Android launcher under
 * Robolectric and feeds it frames, taps and keys. Every test starts from Phone.home(), and buttons
 * are found by the atlas region they show. Each toggle or purchase must change a static flag on
 * Destroyer and the "my-preferences" store together, and a second Phone.home() within one test
 * reads back what the first saved. Private fields are read by name through Phone.field, so
 * renaming one in a screen breaks these tests at run time rather than at compile time.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Screens.HomeScreen;
import in.taltalin.destroyer.Screens.LevelScreen;
import in.taltalin.destroyer.Screens.PlayScreen;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void playFadesIntoLevelScreen() {
        Phone phone = Phone.home();
        long start = System.nanoTime();
        phone.tap(phone.button(Assets.instance.screen.home_play_up));
        // Right after the tap the home screen is still current and a transition is pending, so the
        // switch is animated rather than immediate.
        assertTrue(phone.screen() instanceof HomeScreen);
        assertFalse(phone.settled());
        phone.runUntil(phone::settled, 3);
        float fade = (System.nanoTime() - start) / 1e9f;
        assertTrue("fade took " + fade + " s", fade > 0.7f);
        assertTrue(phone.screen() instanceof LevelScreen);
        // After the switch the new screen's stage must own input, or later taps would reach the
        // old stage.
        assertSame(phone.stage(), Gdx.input.getInputProcessor());
    }

    @Test
    public void soundToggleIsSavedAndSilencesEffects() {
        Phone phone = Phone.home();
        // Tapping the sound_up button turns sound off, and the button then shows sound_down, which
        // is why the next tap looks it up by that region.
        phone.tap(phone.button(Assets.instance.screen.sound_up));
        assertFalse(Destroyer.sound);
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // saved fails the check.
        assertFalse(prefs().getBoolean("sound", true));
        phone.tap(phone.button(Assets.instance.screen.sound_down));
        assertTrue(Destroyer.sound);
        assertTrue(prefs().getBoolean("sound", false));
        phone.tap(phone.button(Assets.instance.screen.sound_up));
        // In a level the jump happens but makes no sound.
        PlayScreen play = phone.level(1);
        // Waits for STANDING before pressing W, so the JUMPING state checked afterwards comes from
        // that key.
        phone.runUntil(() -> play.getPlayer().currentState == Player.State.STANDING, 2);
        SoundPool pool = (SoundPool) Phone.field(Gdx.audio, "soundPool");
        // Clears whatever the shadowed SoundPool has already played, such as sounds at level
        // start, so the emptiness check covers the jump alone.
        shadowOf(pool).clearPlayed();
        phone.key(KeyEvent.KEYCODE_W);
        assertEquals(Player.State.JUMPING, play.getPlayer().currentState);
        assertTrue(((List<?>) Phone.field(shadowOf(pool), "playedSounds")).isEmpty());
    }

    @Test
    public void musicTogglePausesResumesAndIsSaved() {
        Phone phone = Phone.home();
        Music menu = Assets.instance.music.play_screen;
        phone.tap(phone.button(Assets.instance.screen.music_up));
        assertFalse(Destroyer.music);
        assertFalse(prefs().getBoolean("music", true));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf((MediaPlayer) Phone.field(menu, "player")).getState());
        phone.tap(phone.button(Assets.instance.screen.music_down));
        assertTrue(Destroyer.music);
        assertTrue(prefs().getBoolean("music", false));
        assertTrue(menu.isPlaying());
    }

    @Test
    public void charactersBuyAndSelectPlayerTwo() {
        Phone phone = Phone.home();
        HomeScreen home = (HomeScreen) phone.screen();
        Actor panel = (Actor) Phone.field(home, "char_select");
        phone.tap(phone.button(Assets.instance.screen.char_icon));
        assertTrue(panel.isVisible());
        // A first start has 10 coins: too few to buy.
        phone.tap(home.btnBuy);
        // With 10 coins the buy fails: the coins, the saved unlock and the visible buy button all
        // stay as they were.
        assertEquals(10, Destroyer.player_Coin);
        assertFalse(prefs().getBoolean("unlock", false));
        assertTrue(home.btnBuy.isVisible());
        // 620 coins minus the price gives the 120 expected below, which puts the price at 500.
        Destroyer.player_Coin = 620;
        phone.tap(home.btnBuy);
        assertEquals(120, Destroyer.player_Coin);
        assertEquals(120, prefs().getInteger("score", 0));
        assertTrue(prefs().getBoolean("unlock", false));
        // A purchase also selects player 2, saved as 2 under "player1".
        assertEquals(2, prefs().getInteger("player1", 0));
        // Only player 1's select shows now; then only player 2's.
        phone.tap(phone.button(Assets.instance.screen.char_select_button));
        assertEquals(1, prefs().getInteger("player1", 0));
        phone.tap(phone.button(Assets.instance.screen.char_select_button));
        assertEquals(2, prefs().getInteger("player1", 0));
        phone.tap(phone.button(Assets.instance.screen.cross));
        assertFalse(panel.isVisible());
        // After a restart the coins stay spent and player 2 runs in a level.
        Phone again = Phone.home();
        assertEquals(120, Destroyer.player_Coin);
        PlayScreen play = again.level(1);
        // playerRun is the Player's private run animation, which must be player 2's after the
        // restart.
        assertSame(Assets.instance.player.player2_run, Phone.field(play.getPlayer(), "playerRun"));
    }

    @Test
    public void linkButtonsOpenTheirAddresses() {
        Phone phone = Phone.home();
        phone.tap(phone.button(Assets.instance.screen.fb_normal));
        assertEquals("https://www.facebook.com/example-studio", nextUri(phone));
        phone.tap(phone.button(Assets.instance.screen.fs_normal));
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", nextUri(phone));
    }

    @Test
    public void backOrEscapeShowsQuitBoxAndTickCloses() {
        Phone phone = Phone.home();
        Actor box = (Actor) Phone.field(phone.screen(), "quit_not");
        phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(box.isVisible());
        // The cross closes the box without finishing the activity.
        phone.tap(phone.button(Assets.instance.screen.cross));
        assertFalse(box.isVisible());
        phone.key(KeyEvent.KEYCODE_ESCAPE);
        assertTrue(box.isVisible());
        assertFalse(phone.activity.isFinishing());
        // The finish shows only after the main looper has run its queued work.
        phone.tap(phone.button(Assets.instance.screen.tick));
        ShadowLooper.idleMainLooper();
        assertTrue(phone.activity.isFinishing());
    }

    private static Preferences prefs() {
        // The name must match the game's store, or every read just returns its default.
        return Gdx.app.getPreferences("my-preferences");
    }

    private static String nextUri(Phone phone) {
        // Idles the main looper first so an activity started from the tap handler is recorded; it
        // returns null when none was started, which then fails the equality.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(phone.activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }
}
