/*
 * Base for projectiles: stores the world and screen, places the sprite, then lets the subclass
 * build its Box2D body through defineBullet.
 */
package in.taltalin.destroyer.Weapons;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import in.taltalin.destroyer.Screens.PlayScreen;

public abstract class Weapon extends Sprite {

    protected Body body;
    protected World world;
    protected PlayScreen screen;
    public Vector2 velocity;
    public enum BULLET_STATE{NOTFIRED, INTRANSIT, HITENEMY, EXHAUSTED}

    public Weapon(PlayScreen screen, float x, float y){

        world = screen.getWorld();
        this.screen = screen;
        setPosition(x, y);
        // Runs before subclass field initialisers, so defineBullet may use only position and these
        // fields.
        defineBullet();
        velocity = new Vector2(0,0);
    }

    public Body getBody(){
        return body;
    }
    protected abstract void defineBullet();
    public abstract void hitOnEnemy();
}
