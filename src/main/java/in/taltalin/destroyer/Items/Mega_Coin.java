/*
 * Builds a small static sensor coin worth five coins. destroy adds 5 to the shared coin total and
 * updates the screen's label, then dead plays the pickup sound and flags the coin. The next update
 * queues its body on the screen and stops drawing it.
 */
package in.taltalin.destroyer.Items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;

public class Mega_Coin extends ObstacleTileObjects {

    private TextureRegion coin;
    private boolean setToDestroy;
    private boolean destroyed;

    public Mega_Coin(PlayScreen screen, float x, float y){

        super(screen, x,y);
        coin = Assets.instance.obstacles.coin;

        // setBounds puts the sprite at (0,0); update recentres it on the body.
        setBounds(0,0,0.15f,0.15f);
        setRegion(coin);

        setToDestroy=false;
        destroyed=false;

        velocity.y= -1;
        // Reactivates the body that the base constructor turned off.
        body.setActive(true);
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
        CircleShape shape = new CircleShape();

        // A 0.10-wide circle inside the 0.15 sprite.
        shape.setRadius(0.05f);

        fixtureDef.filter.categoryBits = Destroyer.COINS_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.PLAYER_BIT |
                Destroyer.COLLECTABLE_BIT | Destroyer.COIN_BIT | Destroyer.OBJECT_BIT |
                Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT | Destroyer.BOXES_BIT |
                Destroyer.COINS_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;

        fixtureDef.shape=shape;
        // As a sensor, its overlaps are reported but it neither blocks nor is pushed.
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }


    public void dead(){

        AudioManager.instance.play(Assets.instance.sounds.player_pickupPowerUp);
        setToDestroy = true;
    }

    @Override
    public void destroy() {

        // The coins are paid in destroy rather than dead, so calling dead alone flags the coin
        // without paying out. Each destroy adds 5, turning a total of 12 into 17.
        Destroyer.player_Coin+=5;
        screen.label_CoinCount.setText(Integer.toString(Destroyer.player_Coin));
        dead();
    }
}
