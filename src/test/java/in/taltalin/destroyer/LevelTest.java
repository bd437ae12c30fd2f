/*
 * Opens each level from 1 to 40 in one running app. For each level it checks that every object
 * layer of the Tiled map became as many Box2D bodies of the matching kind, that the enemy count
 * equals the objects on the enemy layers, and that the HUD starts from fixed values. A body's kind
 * is the simple class name of its first fixture's user data, so a layer is matched by being named
 * after that class. At the end, the layer names seen in all maps must equal ENEMIES plus OTHERS
 * exactly, so a new layer kind needs adding to one of the lists.
 */
package in.taltalin.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.taltalin.destroyer.Screens.HealthBar;
import in.taltalin.destroyer.Screens.PlayScreen;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    /**
     * Layers whose object counts add up to the level's enemy_size_count.
     */
    private static final List<String> ENEMIES = Arrays.asList("Robot_1", "Robot_2", "Robot_3", "Robot_dog",
            "Robot_Boss", "Flying_Robot_1", "Flying_Robot_2", "L2_Robot_1", "L2_Robot_2", "L2_Robot_3",
            "L2_Robot_Tiger", "L2_Robot_Bull", "L2_Robot_Dragon", "L2_Flying_Robot_1", "L2_Flying_Robot_2",
            "L2_Robot_Boss");
    /**
     * "ground" and "objects" are not class names; they are the kinds given below to bodies without
     * user data.
     */
    private static final List<String> OTHERS = Arrays.asList("ground", "objects", "Coin", "Weapon_Box",
            "Life_pack", "Bullet_Pack", "Shield", "Freeze", "Box", "Mega_Coin", "Container", "Cage",
            "People_1", "People_2", "L2_People_1", "L2_People_2");

    @Test
    public void everyLevelOpensWithItsHudAndBuildsEachObjectOfItsMap() {
        Phone phone = Phone.home();
        Set<String> seen = new HashSet<>();
        for (int level = 1; level <= 40; level++) {
            PlayScreen play = phone.level(level);
            assertEquals(level, play.level);

            // each object of a layer became a body of the kind the layer is named after
            Map<String, Integer> built = new HashMap<>();
            Array<Body> bodies = new Array<>();
            play.getWorld().getBodies(bodies);
            for (Body body : bodies) {
                Fixture fixture = body.getFixtureList().first();
                Object data = fixture.getUserData();
                String kind = data != null ? data.getClass().getSimpleName()
                        : fixture.getFilterData().categoryBits == Destroyer.GROUND_BIT ? "ground" : "objects";
                built.merge(kind, 1, Integer::sum);
            }
            int enemies = 0;
            for (MapLayer layer : play.getMap().getLayers()) {
                String name = layer.getName();
                // Tile layers and the background layer build no bodies, so they are skipped.
                if (layer instanceof TiledMapTileLayer || name.equals("background"))
                    continue;
                seen.add(name);
                int placed = layer.getObjects().getCount();
                // getOrDefault gives 0 for a layer with no built bodies, so the failure names the
                // level and the layer.
                assertEquals("level " + level + " " + name, placed, (int) built.getOrDefault(name, 0));
                if (ENEMIES.contains(name))
                    enemies += placed;
            }
            assertEquals("level " + level, enemies, play.enemy_size_count);

            // HUD: health, bullets, coins and the level number
            assertEquals(100, ((HealthBar) Phone.field(play, "layer_HealthBar")).health, 0);
            // Ten bullet icons, matching the full count that one shot lowers to 9.
            assertEquals(10, play.layer_BulletSlide.getChildren().size);
            assertNotNull(find(phone.stage().getRoot(), Label.class, Integer.toString(Destroyer.player_Coin)));
            assertNotNull(find(phone.stage().getRoot(), Label.class, "LEVEL : " + level));
            // Returns to level select through the quit prompt, so the next level is tapped from
            // there without passing home.
            phone.leave();
        }
        // together the maps hold every kind the creator builds
        Set<String> kinds = new HashSet<>(ENEMIES);
        kinds.addAll(OTHERS);
        assertEquals(kinds, seen);
    }

    // the visible actor of the given type that shows the text
    private static <T extends Actor> T find(Group group, Class<T> type, String text) {
        // A hidden actor is skipped together with all its children.
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible())
                continue;
            // Only TextButton and Label carry text here; any other actor gets null and never
            // matches.
            CharSequence shown = actor instanceof TextButton ? ((TextButton) actor).getText()
                    : actor instanceof Label ? ((Label) actor).getText() : null;
            if (type.isInstance(actor) && shown != null && text.equals(shown.toString()))
                return type.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
