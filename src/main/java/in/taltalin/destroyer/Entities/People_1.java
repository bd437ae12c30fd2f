/*
 * A person on the level: a static Box2D sensor circle with a sprite centered on it, animated by a
 * small state machine. The first destroy() call pays one coin into Destroyer.player_Coin,
 * refreshes the screen's coin label and starts the coin animation; after more than 1.3 s the
 * looping release animation takes over. dead() only raises a flag, and the next update queues the
 * body for removal and shows the dead region for one second.
 */
package in.taltalin.destroyer.Entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Items.ObstacleTileObjects;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Util;

public class People_1 extends ObstacleTileObjects {

    public State currentState;
    public State previousState;
    /**
     * One-shot guard, so repeated destroy() calls pay a single coin.
     */
    boolean coin_flag = true;
    /**
     * Seconds spent in GIVE_COIN; reset when the release starts.
     */
    float anim_delay = 0;
    private TextureRegion peopleStand;
    private TextureRegion peopleDead;
    private Animation peopleRelease;
    private Animation peopleGiveCoin;
    private float stateTime;
    private boolean setToDestroy;
    public boolean destroyed;
    public boolean released;
    private boolean giveCoin;
    private Util.DIRECTION direction;

    public People_1(PlayScreen screen, float x, float y) {
        super(screen, x, y);
        this.currentState = State.STANDING;
        this.previousState = State.STANDING;
        this.peopleStand = Assets.instance.people_1.people_stand;
        this.peopleDead = Assets.instance.obstacles.enemy_destroyed;
        this.peopleRelease = Assets.instance.people_1.people_release;
        this.peopleGiveCoin = Assets.instance.people_1.people_giveCoin;
        // 20 by 30 pixels over PPM 100 gives 0.2 by 0.3, narrower than the sensor's 0.3 diameter.
        setBounds(0, 0, 20 / Destroyer.PPM, 30 / Destroyer.PPM);
        setRegion(peopleStand);
        stateTime = 0;
        velocity = new Vector2(0, 0);
        setToDestroy = false;
        destroyed = false;
        released = false;
        giveCoin = false;
        direction = Util.DIRECTION.LEFT;
    }

    @Override
    protected void defineObject() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(15 / Destroyer.PPM);
        fixtureDef.filter.categoryBits = Destroyer.PEOPLE_BIT;
        // Every category except PEOPLE_BIT, DESTROYED_BIT, PLAYER_DEAD_BIT and ENEMY_WEAPON_BIT;
        // as a sensor these overlaps are reported but push nothing.
        fixtureDef.filter.maskBits = Destroyer.WEAPON_BIT |
                Destroyer.GROUND_BIT |
                Destroyer.BOXES_BIT |
                Destroyer.PLAYER_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT |
                Destroyer.COINS_BIT |
                Destroyer.ENEMY_BIT |
                Destroyer.OBJECT_BIT |
                Destroyer.COIN_BIT |
                Destroyer.COLLECTABLE_BIT;
        fixtureDef.isSensor = true;
        fixtureDef.density = 1f;

        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        // Box2D copies the shape into the fixture, so it can be freed at once.
        shape.dispose();
    }

    @Override
    public void destroy() {
        if (coin_flag) {
            AudioManager.instance.play(Assets.instance.sounds.people);
            Destroyer.player_Coin++;
            screen.label_CoinCount.setText(Integer.toString(Destroyer.player_Coin));
            coin_flag = false;
            this.giveCoin = true;
            // getState checks released before giveCoin, so clearing it yields GIVE_COIN.
            released = false;
        }
    }

    @Override
    public void update(float delta) {
        stateTime += delta;
        if (!destroyed) {
            if (setToDestroy && !destroyed) {
                // The screen removes the body; nulling it stops update from touching it, and the
                // stateTime restart times the one-second dead display.
                screen.to_Be_DestroyedBodies.add(body);
                this.body = null;
                destroyed = true;
                stateTime = 0;
                setRegion(peopleDead);
            } else if (!destroyed) {
                setRegion(getFrame(delta));
                body.setLinearVelocity(velocity);
                // Body at (1.0, 2.0) puts the sprite corner at (0.9, 1.85).
                setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            }
        }
    }

    private State getState() {
        // Priority: destroyed, then released, then giveCoin, else standing.
        return (destroyed ? State.DEAD : (released ? State.RELEASING : (giveCoin ? State.GIVE_COIN : State.STANDING)));
    }

    private TextureRegion getFrame(float delta) {
        currentState = getState();
        TextureRegion region;
        switch (currentState) {
            case DEAD:
                region = peopleDead;
                dead();
                break;
            case RELEASING:
                region = (TextureRegion) peopleRelease.getKeyFrame(stateTime, true);
                break;
            case GIVE_COIN:
                region = (TextureRegion) peopleGiveCoin.getKeyFrame(stateTime, true);
                anim_delay = anim_delay + delta;
                // At 60 fps (delta about 0.0167) the release starts near frame 79.
                if (anim_delay > 1.3f) {
                    released = true;
                    anim_delay = 0;
                }
                break;
            case STANDING:
            default:
                region = peopleStand;
                break;
        }

        // direction stays LEFT, so regions end up flipped; they are shared Assets objects, so
        // flipping only when the flag differs stops each frame undoing the last.
        if (direction == Util.DIRECTION.LEFT && !region.isFlipX()) {
            region.flip(true, false);
        } else if (direction == Util.DIRECTION.RIGHT && region.isFlipX()) {
            region.flip(true, false);
        }

        // A new state restarts its animation; this frame still used the old stateTime.
        if (currentState != previousState) stateTime = 0;
        previousState = currentState;
        return region;
    }

    public void draw(Batch batch) {
        // After destruction the dead region shows until one second passes.
        if (!destroyed || stateTime < 1)
            super.draw(batch);
    }

    public void dead() {
        // Only flags; the next update queues the body.
        setToDestroy = true;
    }

    public enum State {
        STANDING, RELEASING, DEAD, GIVE_COIN
    }

}
