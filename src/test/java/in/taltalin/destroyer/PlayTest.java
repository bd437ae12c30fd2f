package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Screens.LevelScreen;
import in.taltalin.destroyer.Screens.PlayScreen;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void homePlayFadesToLevelsAndLevelOneOpens() {
        Phone phone = Phone.home();
        phone.tap(phone.button(Assets.instance.screen.home_play_up));
        phone.run(0.3f);
        assertTrue(!phone.settled());
        phone.runUntil(() -> phone.screen() instanceof LevelScreen && phone.settled(), 2);
        phone.tap(60, 160);
        phone.runUntil(() -> phone.screen() instanceof PlayScreen && phone.settled(), 5);
        PlayScreen play = (PlayScreen) phone.screen();
        assertEquals(1, play.enemy_size_count);
        phone.run(2);
    }
}
