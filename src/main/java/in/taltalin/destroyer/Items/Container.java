/*
 * Builds a static container block that collides as ground. Unlike Box, Cage and Mega_Coin, its
 * constructor does not reactivate the body, so it stays inactive after the base constructor until
 * something else turns it on. Breaking is silent: dead only sets a flag, and the next update
 * queues the body on the screen and stops drawing the sprite.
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
import in.taltalin.destroyer.Screens.PlayScreen;

public class Container extends ObstacleTileObjects {

    private TextureRegion container;
    private boolean setToDestroy;
    private boolean destroyed;

    public Container(PlayScreen screen, float x, float y){

        super(screen,x,y);
        container = Assets.instance.obstacles.container;

        // setBounds puts the sprite at (0,0); update recentres it on the body, so a body at (3, 1)
        // gives a corner at (2.75, 0.85).
        setBounds(0,0,0.50f,0.30f);
        setRegion(container);

        setToDestroy=false;
        destroyed=false;
    }

    @Override
    public void update(float delta) {

        if (!destroyed) {

            // Runs once, since destroyed is set here and body is not used again.
            if(setToDestroy && !destroyed){

                screen.to_Be_DestroyedBodies.add(body);
                body=null;
                destroyed = true;
            }else if (!destroyed){

                // velocity is the base class's (0, 0); this class never changes it.
                body.setLinearVelocity(velocity);
                setPosition(body.getPosition().x-getWidth()/2, body.getPosition().y-getHeight()/2);
            }
        }
    }

    @Override
    public void draw(Batch batch){

        if(!destroyed) {

            super.draw(batch);
        }
    }


    @Override
    protected void defineObject() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(),getY());
        bodyDef.type= BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();

        Vector2[] vertice= new Vector2[4];

        // ±25 by ±15 hundredths gives 0.50 by 0.30, which matches the sprite.
        vertice[0] = new Vector2(-25,15).scl(0.01f);
        vertice[1] = new Vector2(25,15).scl(0.01f);
        vertice[2] = new Vector2(-25,-15).scl(0.01f);
        vertice[3] = new Vector2(25,-15).scl(0.01f);

        shape.set(vertice);


        // Containers take the ground's category; other objects' masks must include GROUND_BIT for
        // them to collide with containers.
        fixtureDef.filter.categoryBits = Destroyer.GROUND_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.PLAYER_BIT |
                Destroyer.COLLECTABLE_BIT | Destroyer.COIN_BIT | Destroyer.OBJECT_BIT |
                Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT | Destroyer.BOXES_BIT |
                Destroyer.COINS_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;

        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();



    }

    /**
     * Only flags the container; removal waits for update, so this can be called from contact
     * handling.
     */
    public void dead(){

        setToDestroy =true;
    }

    @Override
    public void destroy() {
        dead();
    }
}
