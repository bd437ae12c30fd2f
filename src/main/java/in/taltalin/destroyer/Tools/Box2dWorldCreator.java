/*
 * All the work happens in the constructor, which reads the world and map from the play screen and
 * needs both to exist already. It adds the static bodies first, then the tile pickups, and then
 * the obstacles, people and enemies, and it keeps each of these last groups in its own list for
 * the getters. The helpers rectangles, build, x and y are shared by every group, so a change to
 * how centres are computed moves every spawned entity.
 */
package in.taltalin.destroyer.Tools;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Entities.Enemy.Enemy;
import in.taltalin.destroyer.Entities.Enemy.Flying_Robot_1;
import in.taltalin.destroyer.Entities.Enemy.Flying_Robot_2;
import in.taltalin.destroyer.Entities.Enemy.L2_Flying_Robot_1;
import in.taltalin.destroyer.Entities.Enemy.L2_Flying_Robot_2;
import in.taltalin.destroyer.Entities.Enemy.L2_Robot_1;
import in.taltalin.destroyer.Entities.Enemy.L2_Robot_2;
import in.taltalin.destroyer.Entities.Enemy.L2_Robot_3;
import in.taltalin.destroyer.Entities.Enemy.L2_Robot_Boss;
import in.taltalin.destroyer.Entities.Enemy.L2_Robot_Bull;
import in.taltalin.destroyer.Entities.Enemy.L2_Robot_Dragon;
import in.taltalin.destroyer.Entities.Enemy.L2_Robot_Tiger;
import in.taltalin.destroyer.Entities.Enemy.Robot_1;
import in.taltalin.destroyer.Entities.Enemy.Robot_2;
import in.taltalin.destroyer.Entities.Enemy.Robot_3;
import in.taltalin.destroyer.Entities.Enemy.Robot_Boss;
import in.taltalin.destroyer.Entities.Enemy.Robot_dog;
import in.taltalin.destroyer.Entities.L2_People_1;
import in.taltalin.destroyer.Entities.L2_People_2;
import in.taltalin.destroyer.Entities.People_1;
import in.taltalin.destroyer.Entities.People_2;
import in.taltalin.destroyer.Items.Box;
import in.taltalin.destroyer.Items.Bullet_Pack;
import in.taltalin.destroyer.Items.Cage;
import in.taltalin.destroyer.Items.Coin;
import in.taltalin.destroyer.Items.Container;
import in.taltalin.destroyer.Items.Life_pack;
import in.taltalin.destroyer.Items.Mega_Coin;
import in.taltalin.destroyer.Items.Weapon_Box;
import in.taltalin.destroyer.Items.power_up.Freeze;
import in.taltalin.destroyer.Items.power_up.Shield;
import in.taltalin.destroyer.Screens.PlayScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the level from the map's object layers, one layer per kind named after the class it
 * holds: static ground and obstacle bodies, pickups, boxes, containers, cages, people and
 * enemies. A layer the map lacks is skipped. Rectangles are in map pixels; the entities built
 * from a point get the rectangle's centre in meters.
 */
public class Box2dWorldCreator {

    /**
     * Kept for defineStatic, which adds every ground and obstacle body to this world.
     */
    private World world;
    /**
     * Read by rectangles for each layer lookup.
     */
    private TiledMap map;

    /**
     * Each list holds the enemies of one layer in the order the layer returns its rectangle
     * objects; an absent layer gives an empty list, never null.
     */
    private List<Enemy> robot_1s, robot_2s, robot_3s, robot_dogs, robot_boss,
            flying_robot_1s, flying_robot_2s;
    /**
     * The level-2 enemy lists, filled the same way from their own layers.
     */
    private List<Enemy> l2_robot_1s, l2_robot_2s, l2_robot_3s, l2_robot_tigers, l2_robot_bulls,
            l2_robot_dragons, l2_flying_robot_1s, l2_flying_robot_2s, l2_robot_boss;
    private List<Container> containers;
    /**
     * Filled from the Cage layer.
     */
    private List<Cage> gates;
    private List<People_1> peoples;
    private List<People_2> people_2s;
    private List<L2_People_1> l2_people_1s;
    private List<L2_People_2> l2_people_2s;
    private List<Box> boxes;
    /**
     * Filled from the Mega_Coin layer; the Coin layer's pickups are not kept in any list.
     */
    private List<Mega_Coin> coinses;

    public Box2dWorldCreator(PlayScreen screen) {
        // The world and the map are both used straight away below, so the screen must have built
        // them before it creates this object.
        world = screen.getWorld();
        map = screen.getMap();

        // static bodies: floors and the walls or obstacles that turn enemies round
        for (Rectangle rect : rectangles("ground"))
            defineStatic(rect, Destroyer.GROUND_BIT);
        // Obstacles get OBJECT_BIT instead of GROUND_BIT, so contact handling can tell the two
        // apart by category; neither sets a mask, so both collide with every category.
        for (Rectangle rect : rectangles("objects"))
            defineStatic(rect, Destroyer.OBJECT_BIT);

        // pickups drawn by the tile layer, built from their rectangle
        for (Rectangle rect : rectangles("Coin"))
            new Coin(screen, rect);
        // Like the coins above, these objects are created and dropped, so this class holds no
        // reference to them afterwards.
        for (Rectangle rect : rectangles("Weapon_Box"))
            new Weapon_Box(screen, rect);
        for (Rectangle rect : rectangles("Life_pack"))
            new Life_pack(screen, rect);
        for (Rectangle rect : rectangles("Bullet_Pack"))
            new Bullet_Pack(screen, rect);
        for (Rectangle rect : rectangles("Shield"))
            new Shield(screen, rect);
        for (Rectangle rect : rectangles("Freeze"))
            new Freeze(screen, rect);

        // obstacles and people, built at the rectangle's centre
        boxes = build("Box", (x, y) -> new Box(screen, x, y));
        // Unlike the Coin pickups, mega coins are built at a point and kept in a list.
        coinses = build("Mega_Coin", (x, y) -> new Mega_Coin(screen, x, y));
        containers = build("Container", (x, y) -> new Container(screen, x, y));
        gates = build("Cage", (x, y) -> new Cage(screen, x, y));
        // People are built at the centre of their rectangle in the same way as the enemies below.
        peoples = build("People_1", (x, y) -> new People_1(screen, x, y));
        people_2s = build("People_2", (x, y) -> new People_2(screen, x, y));
        l2_people_1s = build("L2_People_1", (x, y) -> new L2_People_1(screen, x, y));
        l2_people_2s = build("L2_People_2", (x, y) -> new L2_People_2(screen, x, y));

        // level-1 enemies
        robot_1s = build("Robot_1", (x, y) -> new Robot_1(screen, x, y));
        robot_2s = build("Robot_2", (x, y) -> new Robot_2(screen, x, y));
        robot_3s = build("Robot_3", (x, y) -> new Robot_3(screen, x, y));
        robot_dogs = build("Robot_dog", (x, y) -> new Robot_dog(screen, x, y));
        // This is a list like the others, so a map may place no boss, one boss or several.
        robot_boss = build("Robot_Boss", (x, y) -> new Robot_Boss(screen, x, y));
        flying_robot_1s = build("Flying_Robot_1", (x, y) -> new Flying_Robot_1(screen, x, y));
        flying_robot_2s = build("Flying_Robot_2", (x, y) -> new Flying_Robot_2(screen, x, y));

        // level-2 enemies
        l2_robot_1s = build("L2_Robot_1", (x, y) -> new L2_Robot_1(screen, x, y));
        l2_robot_2s = build("L2_Robot_2", (x, y) -> new L2_Robot_2(screen, x, y));
        l2_robot_3s = build("L2_Robot_3", (x, y) -> new L2_Robot_3(screen, x, y));
        l2_robot_tigers = build("L2_Robot_Tiger", (x, y) -> new L2_Robot_Tiger(screen, x, y));
        l2_robot_bulls = build("L2_Robot_Bull", (x, y) -> new L2_Robot_Bull(screen, x, y));
        l2_robot_dragons = build("L2_Robot_Dragon", (x, y) -> new L2_Robot_Dragon(screen, x, y));
        l2_flying_robot_1s = build("L2_Flying_Robot_1", (x, y) -> new L2_Flying_Robot_1(screen, x, y));
        l2_flying_robot_2s = build("L2_Flying_Robot_2", (x, y) -> new L2_Flying_Robot_2(screen, x, y));
        l2_robot_boss = build("L2_Robot_Boss", (x, y) -> new L2_Robot_Boss(screen, x, y));
    }

    /**
     * A factory that takes the centre in meters; each lambda in the constructor binds the screen
     * and calls one constructor.
     */
    private interface Spawn<T> {
        T at(float x, float y);
    }

    // one entity at the centre of each rectangle of the named layer
    private <T> List<T> build(String layerName, Spawn<T> spawn) {
        // Each call makes a new list, so a missing layer yields an empty list rather than null.
        List<T> built = new ArrayList<>();
        // Entities are created in the order the layer lists its objects.
        for (Rectangle rect : rectangles(layerName))
            built.add(spawn.at(x(rect), y(rect)));
        return built;
    }

    /**
     * The rectangles of the named object layer, or none when the map has no such layer.
     */
    private List<Rectangle> rectangles(String layerName) {
        List<Rectangle> rects = new ArrayList<>();
        // A name that the map's layers don't have gives null, and that layer then adds no objects.
        MapLayer layer = map.getLayers().get(layerName);
        if (layer == null)
            return rects;
        // Only rectangle objects count; getByType passes over any other kind of object placed on
        // the same layer.
        for (RectangleMapObject object : layer.getObjects().getByType(RectangleMapObject.class))
            rects.add(object.getRectangle());
        return rects;
    }

    // centre of a rectangle in meters
    private float x(Rectangle rect) {
        // For example, a rectangle at x 64 px that is 32 px wide has its centre at 80 px, which is
        // 0.8 m if PPM is 100.
        return (rect.getX() + rect.getWidth() / 2) / Destroyer.PPM;
    }

    private float y(Rectangle rect) {
        // The same as x, for the vertical axis.
        return (rect.getY() + rect.getHeight() / 2) / Destroyer.PPM;
    }

    // a static box body over the rectangle with the given category
    private void defineStatic(Rectangle rect, short categoryBits) {
        // The simulation never moves static bodies, so ground and obstacles stay where the map
        // puts them.
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x(rect), y(rect));

        PolygonShape shape = new PolygonShape();
        // Half extents again: a 320 by 32 pixel floor becomes a box 3.2 m by 0.32 m when PPM is
        // 100.
        shape.setAsBox(rect.getWidth() / 2 / Destroyer.PPM, rect.getHeight() / 2 / Destroyer.PPM);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // Only the category is set here; the mask and group keep the FixtureDef defaults.
        fixtureDef.filter.categoryBits = categoryBits;
        // Neither the body nor the fixture is stored, because the world holds them.
        world.createBody(bodyDef).createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be freed right after
        // createFixture.
        shape.dispose();
    }

    /**
     * The getters return the lists themselves, not copies, so a caller that adds or removes
     * entries changes what every later getter call returns.
     */
    public List<Enemy> getRobot_1s() {
        return robot_1s;
    }

    public List<Enemy> getRobot_2s() {
        return robot_2s;
    }

    public List<Enemy> getRobot_3s() {
        return robot_3s;
    }

    public List<Enemy> getRobot_dogs() {
        return robot_dogs;
    }

    public List<Enemy> getRobot_boss() {
        return robot_boss;
    }

    /**
     * Named after the layer rather than with the plural used by the other getters.
     */
    public List<Enemy> getFlying_Robot_1() {
        return flying_robot_1s;
    }

    public List<Enemy> getFlying_Robot_2() {
        return flying_robot_2s;
    }

    public List<Enemy> getL2_robot_1s() {
        return l2_robot_1s;
    }

    public List<Enemy> getL2_robot_2s() {
        return l2_robot_2s;
    }

    public List<Enemy> getL2_robot_3s() {
        return l2_robot_3s;
    }

    public List<Enemy> getL2_robot_tigers() {
        return l2_robot_tigers;
    }

    public List<Enemy> getL2_robot_bulls() {
        return l2_robot_bulls;
    }

    public List<Enemy> getL2_robot_dragons() {
        return l2_robot_dragons;
    }

    public List<Enemy> getL2_flying_robot_1s() {
        return l2_flying_robot_1s;
    }

    public List<Enemy> getL2_flying_robot_2s() {
        return l2_flying_robot_2s;
    }

    public List<Enemy> getL2_robot_boss() {
        return l2_robot_boss;
    }

    public List<Container> getContainers() {
        return containers;
    }

    /**
     * Returns the Cage layer's entities, which are stored here as gates.
     */
    public List<Cage> getGates() {
        return gates;
    }

    public List<People_1> getPeoples() {
        return peoples;
    }

    public List<People_2> getPeople_2s() {
        return people_2s;
    }

    public List<L2_People_1> getL2_people_1s() {
        return l2_people_1s;
    }

    public List<L2_People_2> getL2_people_2s() {
        return l2_people_2s;
    }

    public List<Box> getBoxes() {
        return boxes;
    }

    public List<Mega_Coin> getCoinses() {
        return coinses;
    }
}
