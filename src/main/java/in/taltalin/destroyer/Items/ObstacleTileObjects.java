/*
 * Base for map obstacles that pair a sprite with a Box2D body. The constructor sets the position,
 * lets the subclass build its body, then deactivates it, and each subclass decides whether to
 * reactivate it. Subclasses must supply update, defineObject and destroy.
 */
package in.taltalin.destroyer.Items;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import in.taltalin.destroyer.Screens.PlayScreen;

public abstract class ObstacleTileObjects extends Sprite {

    protected World world;
    protected PlayScreen screen;
    public Body body;
    public Vector2 velocity;


    public ObstacleTileObjects(PlayScreen screen, float x, float y){

        this.screen = screen;
        this.world = screen.getWorld();

        setPosition(x,y);
        // Runs before the subclass fields and velocity exist, so defineObject may use only world
        // and the sprite position.
        defineObject();
        velocity= new Vector2(0,0);

        body.setActive(false);
    }

    public abstract void update(float delta);
    protected abstract void defineObject();

    public abstract void destroy();
}
