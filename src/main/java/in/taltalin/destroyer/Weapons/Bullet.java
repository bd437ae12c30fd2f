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

/**
 * Player bullet that moves only in INTRANSIT and hands its body to the screen for removal once it
 * is spent or has hit.
 */
public class Bullet extends Weapon {
    private Util.DIRECTION direction;
    private TextureRegion bullet;
    private TextureRegion explosion;
    private float stateTime;
    private boolean setToDestroy;
    public boolean destroyed;
    public BULLET_STATE currentState;                  // used to keep track of bullet state

    public Bullet(PlayScreen screen, float x, float y, Util.DIRECTION direction, String bullet_Type){
        super(screen, x, y);
        // assign a bullet according to type of bullet
        bullet = new TextureRegion(new Texture("img/bullets/bullet_"+bullet_Type+".png"), 0, 0, 49, 20);
        explosion = new TextureRegion(Assets.instance.obstacles.enemy_destroyed);

        setBounds(0, 0, .1f, .1f);
        setRegion(bullet);
        stateTime = 0f;
        setToDestroy = false;
        destroyed = false;
        // The horizontal speed is 4 with its sign taken from the direction, plus a small fixed
        // upward drift of 0.15.
        velocity = new Vector2(direction == Util.DIRECTION.RIGHT? 4 : -4, 0.15f);
        currentState = BULLET_STATE.NOTFIRED;
    }


    /**
     * The state must be set to INTRANSIT from outside, because the constructor leaves it at
     * NOTFIRED.
     */
    public void update(float delta){
        stateTime += delta;

        // exhaust the bullet if it has been alive too long
        if(stateTime > 0.4f)
            currentState = BULLET_STATE.EXHAUSTED;

        // After 0.4 s the state is forced to EXHAUSTED whatever it was, even if the bullet was
        // never fired.
        switch (currentState){
            case NOTFIRED:
                break;
            case INTRANSIT:
                body.setLinearVelocity(velocity);
                setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
                break;
            case EXHAUSTED:
            case HITENEMY:
                // Runs once: later updates of a spent bullet leave its explosion timer running.
                if (destroyed)
                    break;
                setRegion(explosion);
                // The explosion draws from the atlas, so the bullet's own texture is released.
                bullet.getTexture().dispose();
                screen.to_Be_DestroyedBodies.add(body);
                // The body is nulled so the Box2D body is queued for removal only once; the
                // explosion frame still draws.
                body = null;
                destroyed = true;
                // Resetting stateTime here starts the timer that draw uses to show the explosion.
                stateTime = 0f;
                break;
        }

    }

    public void draw(SpriteBatch batch) {
        // Once destroyed, the explosion region is drawn until stateTime reaches 1.
        if (!destroyed || stateTime < 1)
            super.draw(batch);
    }

    @Override
    protected void defineBullet() {
        // define the body of Weapon
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        // define the fixture
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.03f);

        // assign category bit of player's bullet
        fixtureDef.filter.categoryBits = Destroyer.WEAPON_BIT;

        // Weapon collides with any other box2d entity of these categories
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.PLAYER_BIT |
                Destroyer.COLLECTABLE_BIT | Destroyer.COIN_BIT | Destroyer.OBJECT_BIT |
                Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT | Destroyer.BOXES_BIT |
                Destroyer.COINS_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;

        fixtureDef.shape = shape;
        // As a sensor it reports contacts without pushing anything it touches.
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void hitOnEnemy() {
        setToDestroy = true;
        currentState = BULLET_STATE.HITENEMY;
    }
}
