/*
 * Builds a static sensor cage that detects overlaps with the player, weapons and other objects but
 * never pushes them. Breaking works by a flag: dead plays the gate sound and sets it, and the next
 * update queues the body on the screen and stops drawing the sprite.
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

public class Cage extends ObstacleTileObjects {

    private TextureRegion cage;
    private boolean setToDestroy;
    private boolean destroyed;

    public Cage(PlayScreen screen, float x, float y){

        super(screen, x,y);
        cage = Assets.instance.obstacles.cage;

        // setBounds puts the sprite at (0,0); update places it back around the body.
        setBounds(0,0,0.45f,0.50f);
        setRegion(cage);

        // Reactivates the body that the base constructor switched off.
        body.setActive(true);

        setToDestroy=false;
        destroyed=false;
    }

    @Override
    public void update(float delta) {

        if (!destroyed) {

            // Runs once, since destroyed is set here and body is not used again.
            if (setToDestroy && !destroyed) {

                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
            } else if (!destroyed) {

                // velocity stays (0, 0) from the base class; nothing in this class sets it.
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

        // ±20 by ±25 hundredths gives a 0.40 by 0.50 rectangle, a little narrower than the 0.45
        // sprite.
        vertice[0] = new Vector2(-20,25).scl(0.01f);
        vertice[1] = new Vector2(20,25).scl(0.01f);
        vertice[2] = new Vector2(-20,-25).scl(0.01f);
        vertice[3] = new Vector2(20,-25).scl(0.01f);

        shape.set(vertice);

        // It takes PEOPLE_BIT, which the Robot_dog and Box masks include.
        fixtureDef.filter.categoryBits = Destroyer.PEOPLE_BIT;
        fixtureDef.filter.maskBits = Destroyer.PLAYER_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.COIN_BIT | Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT |
                Destroyer.ENEMY_BIT | Destroyer.BOXES_BIT | Destroyer.COINS_BIT |
                Destroyer.ENEMY_WEAPON_BIT;

        // As a sensor it reports contacts but gets no collision response, so nothing is blocked by
        // it.
        fixtureDef.isSensor = true;
        fixtureDef.shape=shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }


    public void dead(){
        AudioManager.instance.play(Assets.instance.sounds.gate);
        setToDestroy = true;
    }

    @Override
    public void destroy() {

        dead();
    }
}
