/*
 * Builds a static square obstacle that can be broken. Its body is made through the base class,
 * then turned back on and given a downward velocity. dead plays a hit sound and flags the box, and
 * the next update hands the body to the screen's removal queue, after which the box is neither
 * moved nor drawn.
 */
package in.taltalin.destroyer.Items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;

public class Box extends ObstacleTileObjects {

    private TextureRegion box;
    private boolean setToDestroy;
    private boolean destroyed;

    public Box(PlayScreen screen, float x, float y){

        super(screen, x,y);
        box = Assets.instance.obstacles.box;

        // setBounds moves the sprite to (0,0); update restores it around the body.
        setBounds(0,0,0.25f,0.25f);
        setRegion(box);

        setToDestroy=false;
        destroyed=false;

        velocity.y= -1;

        // The base constructor leaves the body inactive; this reactivates it so it takes part in
        // collisions.
        body.setActive(true);
    }

    @Override
    public void update(float delta) {

        if (!destroyed) {

            // Guarded by destroyed, so the body is queued once and is not touched after it is set
            // to null.
            if (setToDestroy && !destroyed) {

                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
            } else if (!destroyed) {

                body.setLinearVelocity(velocity);
                setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            }
        }
    }

    @Override
    public void draw(Batch batch) {

        if(!destroyed){

            super.draw(batch);
        }
    }


    @Override
    protected void defineObject() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(),getY());
        bodyDef.type=BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();

        Vector2[] vertice= new Vector2[4];

        // Vertices are in hundredths: ±11 gives a 0.22 square, a little inside the 0.25 sprite.
        vertice[0] = new Vector2(-11,11).scl(0.01f);
        vertice[1] = new Vector2(11,11).scl(0.01f);
        vertice[2] = new Vector2(-11,-11).scl(0.01f);
        vertice[3] = new Vector2(11,-11).scl(0.01f);

        shape.set(vertice);

        // Boxes use BOXES_BIT; anything that should hit a box needs BOXES_BIT in its own mask too.
        fixtureDef.filter.categoryBits = Destroyer.BOXES_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.PLAYER_BIT |
                Destroyer.COLLECTABLE_BIT | Destroyer.COIN_BIT | Destroyer.OBJECT_BIT |
                Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT | Destroyer.BOXES_BIT |
                Destroyer.COINS_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT;

        fixtureDef.density=2f;
        fixtureDef.shape=shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }


    /**
     * Only plays a sound and sets a flag, so it can be called from contact handling.
     */
    public void dead(){

        AudioManager.instance.play(Assets.instance.sounds.bullet_hit_obstacles, 0.5f);
        setToDestroy = true;
    }

    @Override
    public void destroy() {

        dead();
    }
}
