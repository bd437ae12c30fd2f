/*
 * Second enemy projectile that flies in a straight line at a velocity fixed at construction, or
 * steers toward the player at unit speed if flying_robot is set on it. After a reported hit or one
 * second of flight it shows an explosion, releases its texture and queues its Box2D body for
 * removal. It then keeps drawing the explosion for two seconds. Its own collision category sets it
 * apart from the first enemy bullet type in contact handling.
 */
package in.taltalin.destroyer.Weapons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Util;

public class Enemy_Bullet_2 extends Weapon{

    static final float VELOCITY = 1f;
    private Util.DIRECTION direction;

    /**
     * No constructor here sets this, so homing runs only if a caller turns it on.
     */
    public boolean flying_robot = false;
    Vector2 startPos = new Vector2();
    Vector2 pos = new Vector2();
    Vector2 vel = new Vector2();

    private TextureRegion bullet;
    private TextureRegion explosion;
    private float stateTime;
    private boolean setToDestroy;
    public boolean destroyed;

    /**
     * The sign of the x speed follows direction; velocity_y is used as given.
     */
    public Enemy_Bullet_2(PlayScreen screen, float x, float y, Util.DIRECTION direction, float velocity_x, float velocity_y, String bullet_type){
        super(screen, x, y);
        bullet = new TextureRegion(new Texture("img/bullets/bullet_"+bullet_type+".png"), 0, 0, 49, 20);
        explosion = new TextureRegion(Assets.instance.obstacles.enemy_destroyed);

        setBounds(0, 0, .1f, .1f);
        setRegion(bullet);
        stateTime = 0f;
        setToDestroy = false;
        destroyed = false;
        velocity = new Vector2(direction == Util.DIRECTION.RIGHT ? velocity_x: -velocity_x, velocity_y);
        // Homing, once flying_robot is set, steers from the bullet's own start.
        pos.set(x, y);
    }


    public void update(float delta){
        stateTime += delta;

        // exhaust the bullet if it has been alive too long
        if(!destroyed && (setToDestroy || stateTime > 1f)){
            // Runs once because of the destroyed flag; later updates only advance stateTime for
            // the explosion display.
            setRegion(explosion);
            // The explosion draws from the atlas, so the bullet's own texture is released.
            bullet.getTexture().dispose();
            screen.to_Be_DestroyedBodies.add(body);
            body = null;
            destroyed = true;
            stateTime = 0f;
        }
        else if(flying_robot && !destroyed){
            // home in on the player
            vel.set(screen.getPlayer().body.getPosition());
            // Target minus tracked position, normalised and scaled to VELOCITY; if the two
            // coincide, the zero vector stays zero and the bullet stops.
            vel.sub(pos).nor().scl(VELOCITY);
            pos.add(vel.x * delta, vel.y * delta);

            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            body.setLinearVelocity(vel);
        }
        else if(!flying_robot && !destroyed) {
            body.setLinearVelocity(velocity);
            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
        }
    }

    public void draw(SpriteBatch batch){
        if(!destroyed || stateTime < 2)
            super.draw(batch);
    }

    @Override
    protected void defineBullet() {
        // define the body of Weapon
        BodyDef bodyDef = new BodyDef();
        // Reads the position the Weapon constructor set before it called defineBullet.
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        // define the fixture
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.03f);

        // assign category bit of  bullet
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_WEAPON_2_BIT;

        // Weapon collides with any other box2d entity of these categories
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.PLAYER_BIT |
                Destroyer.COLLECTABLE_BIT | Destroyer.COIN_BIT | Destroyer.OBJECT_BIT |
                Destroyer.BOXES_BIT | Destroyer.COINS_BIT | Destroyer.ENEMY_WEAPON_BIT |
                Destroyer.PEOPLE_BIT | Destroyer.ENEMY_WEAPON_2_BIT;

        // The mask above leaves out WEAPON_BIT and ENEMY_BIT; Box2D needs each mask to accept the
        // other's category, so those pairs never touch this bullet.
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void hitOnEnemy() {
        // Deferred: the flag is acted on in the next update, not during the contact callback.
        setToDestroy = true;
    }
}
