package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import in.taltalin.destroyer.Screens.HomeScreen;
import in.taltalin.destroyer.Screens.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashThenLoadingThenHomeWithAllAssets() {
        // The start command shows what the game logs.
        ShadowLog.stream = System.out;
        Phone phone = new Phone();
        // Half a second is still within the splash screen.
        phone.run(0.5f);
        assertTrue(phone.screen() instanceof SplashScreen);
        // The loading screen loads every asset in show() and hands on to the home screen.
        phone.runUntil(() -> phone.screen() instanceof HomeScreen, 3);
        // This counts every loaded asset, so it must change whenever an asset is added or removed.
        assertEquals(22, phone.game().getAssetManager().getLoadedAssets());
        assertTrue(Assets.instance.music.play_screen.isPlaying());
    }
}
