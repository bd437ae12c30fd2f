/*
 * End-to-end Robolectric fights on chosen levels. One test has a robot and the player exchange
 * fire until the robot is destroyed and its body and textures are released. Another has enemies
 * turn at containers, walls and each other, and a third shows that destroyed flying robots fire
 * nothing. Enemies are fetched through the world creator's getters via Phone.creator, so these
 * tests depend on the per-layer lists it keeps.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Entities.Enemy.Enemy;
import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Box2dWorldCreator;

@RunWith(RobolectricTestRunner.class)
public class FightTest {

    @Test
    public void robotShootsThePlayerAndThePlayersBulletDestroysIt() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(1);
        Player player = play.getPlayer();
        Enemy robot = Phone.creator(play).getRobot_1s().get(0);
        // Counted before the fight so that the end can check every bullet texture made during it
        // was disposed.
        int textures = Texture.getNumManagedTextures();
        // the player and the robot walk up to each other, then it shoots
        phone.hold(KeyEvent.KEYCODE_DPAD_RIGHT, () -> robot.body.getPosition().x - player.body.getPosition().x < 0.45f);
        // The two must meet near the start of the level, with the robot less than 3 m from the
        // origin.
        assertTrue(robot.body.getPosition().x < 3);
        phone.runUntil(() -> player.life < 100, 3);
        phone.key(KeyEvent.KEYCODE_SPACE);
        phone.runUntil(() -> play.enemy_size_count == 0, 1);
        // The body field is nulled as soon as the robot is counted as destroyed, before the world
        // drops the body.
        assertNull(robot.body);
        // the next frame destroys the queued body
        phone.frame();
        Array<Fixture> fixtures = new Array<>();
        play.getWorld().getFixtures(fixtures);
        // No fixture may still carry the robot as user data; one that did would mean its body
        // survived in the world.
        for (Fixture fixture : fixtures)
            assertNotSame(robot, fixture.getUserData());
        // each spent bullet released its own image
        phone.runUntil(() -> play.bullets.isEmpty() && play.robot1_bullets.isEmpty(), 2);
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void enemiesTurnAtObstaclesWallsAndEachOther() {
        Phone phone = Phone.home();
        PlayScreen play = phone.level(5);
        Enemy robot1 = Phone.creator(play).getRobot_1s().get(0), robot2 = Phone.creator(play).getRobot_2s().get(0);
        // First wait for the robot to start walking left.
        phone.runUntil(() -> robot1.velocity.x < 0, 1);
        // Robot_1 walks left up to the container (right edge 2.42 m) and turns
        phone.runUntil(() -> robot1.velocity.x > 0, 4);
        // It must turn within about 0.3 m of the container's edge.
        assertTrue(robot1.body.getPosition().x < 2.7f);
        // then it meets Robot_2 and both turn
        phone.runUntil(() -> robot1.velocity.x < 0, 4);
        assertTrue(robot2.velocity.x > 0);
        // Being less than 0.6 m apart shows that they turned where they met.
        assertTrue(robot2.body.getPosition().x - robot1.body.getPosition().x < 0.6f);
        // Each level is left before another one is loaded.
        phone.leave();

        // level 7's flying robot flies right to the wall at 7.52 m and turns
        play = phone.level(7);
        Enemy flyer = Phone.creator(play).getFlying_Robot_1().get(0);
        phone.runUntil(() -> flyer.velocity.x < 0, 4);
        // Turning past 7.2 m puts the turn within 0.32 m of the wall.
        assertTrue(flyer.body.getPosition().x > 7.2f);
    }

    @Test
    public void destroyedFlyingRobotsFireNothing() {
        Phone phone = Phone.home();
        // Each of these levels must hold exactly two flying robots, as checked below.
        for (int level : new int[]{19, 39}) {
            PlayScreen play = phone.level(level);
            Box2dWorldCreator creator = Phone.creator(play);
            // All four flyer lists are merged, so the test doesn't depend on which kinds a level
            // uses.
            List<Enemy> flyers = new ArrayList<>(creator.getFlying_Robot_1());
            flyers.addAll(creator.getFlying_Robot_2());
            flyers.addAll(creator.getL2_flying_robot_1s());
            flyers.addAll(creator.getL2_flying_robot_2s());
            assertEquals(2, flyers.size());
            int enemies = play.enemy_size_count;
            // hit as by the player's bullets
            for (Enemy flyer : flyers)
                flyer.destroy();
            // Two kills must lower the count by exactly two.
            phone.runUntil(() -> play.enemy_size_count == enemies - 2, 1);
            // a shot still asked for is never fired from the wreck
            for (Enemy flyer : flyers) {
                assertNull(flyer.body);
                // Setting the flag requests a shot after death; the assertion below expects no
                // bullet to appear from a robot whose body is null.
                flyer.shooting_flag = true;
            }
            phone.run(0.3f);
            assertEquals(0, play.flying_robot1_bullets.size() + play.flying_robot2_bullets.size());
            phone.leave();
        }
    }
}
