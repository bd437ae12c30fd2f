package in.taltalin.destroyer.Entities.Enemy;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

import in.taltalin.destroyer.Screens.PlayScreen;

/**
 * Base for enemies with one Box2D body; every subclass must create body in defineEnemy().
 */
public abstract class Enemy extends Sprite {

    protected World world;
    protected PlayScreen screen;
    public Body body;
    public Vector2 velocity;
    public boolean shooting_flag;
    // Guards every shot; a freeze turns it off and redefine() turns it on again.
    protected boolean shoot = true;

    public Enemy(PlayScreen screen, float x, float y){

        this.screen = screen;
        this.world = screen.getWorld();

        setPosition(x,y);
        // defineEnemy() runs inside this constructor, before any subclass field initialiser and
        // before velocity is set, so it must not read velocity. It must leave body set, because
        // the line after it uses body.
        defineEnemy();
        velocity= new Vector2(0,0);

        // Bodies start inactive; the screen turns them on every frame.
        body.setActive(false);
    }

    protected abstract void defineEnemy();
    public abstract void update(float dt);
    public abstract void shoot();
    public abstract void redefine();
    public abstract void destroy();

    /**
     * Each flag flips only its own axis. For example, (1.5, -2) with x only becomes (-1.5, -2).
     */
    public void reverseVelocity(boolean x, boolean y){
        if (x)
            velocity.x = -velocity.x;
        if (y)
            velocity.y = -velocity.y;
    }

    // Called every frame of the player's freeze, also on dead enemies; redefine() undoes it.
    public void attackedByFreezePowerup(){
        velocity.set(0,0);
        shoot = false;
    }
}
