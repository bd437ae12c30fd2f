/*
 * Defines a stationary character that pays the player one coin the first time destroy() is called,
 * then plays a coin animation followed by a looping release animation. destroy() only switches
 * flags; getState() reads them on the next update(), and getFrame() picks the matching frame. The
 * static sensor body reports contacts without pushing anything. Once dead() is called, update()
 * queues the body on the screen for removal and draw() keeps showing the dead texture for one more
 * second.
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

public class People_2 extends ObstacleTileObjects {
    /**
     * Cleared by the first destroy() call, so later calls do not add more coins.
     */
    boolean coin_flag = true;
    /**
     * Seconds spent in GIVE_COIN; once it passes 1.3 the character switches to RELEASING and the
     * counter goes back to zero.
     */
    float anim_delay = 0;
    public enum State { STANDING, RELEASING, GIVE_COIN, DEAD}
    public State currentState;
    public State previousState;
    private TextureRegion peopleDead;
    private Animation peopleGiveCoin;
    private Animation peopleRelease;
    private TextureRegion peopleStand;
    private float stateTime;
    /**
     * Set by dead(); update() then hands the body to the screen's removal list, and the destroyed
     * flag keeps that from happening twice.
     */
    private boolean setToDestroy;
    public boolean destroyed;
    public boolean released;
    private boolean giveCoin;
    private Util.DIRECTION direction;

    public People_2(PlayScreen screen, float x, float y){
        super(screen, x, y);
        currentState = State.STANDING;
        previousState = State.STANDING;
        peopleDead = Assets.instance.obstacles.enemy_destroyed;
        peopleGiveCoin = Assets.instance.people_2.people_giveCoin;
        peopleRelease = Assets.instance.people_2.people_release;
        peopleStand = Assets.instance.people_2.people_stand;

        // Width 0.30 and height 0.32 world units, the same pixel scale used for the body radius.
        setBounds(0,0, 30/Destroyer.PPM, 32/Destroyer.PPM);
        setRegion(peopleStand);
        stateTime = 0;
        velocity = new Vector2(0,0);
        setToDestroy = false;
        released = false;
        destroyed = false;
        giveCoin = false;
        direction = Util.DIRECTION.LEFT;
    }

    @Override
    protected void defineObject() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        // Box2D ignores linear velocity on a static body, so the setLinearVelocity call in
        // update() does not move it.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(15/Destroyer.PPM);
        fixtureDef.filter.categoryBits = Destroyer.PEOPLE_BIT;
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

        // As a sensor the fixture reports contacts with the masked categories but produces no
        // collision response.
        fixtureDef.isSensor = true;
        fixtureDef.density = 1;
        fixtureDef.shape = shape;

        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void destroy() {
        // Only the first call pays out: it adds one coin to the shared total, refreshes the
        // on-screen counter and moves the state to GIVE_COIN by setting giveCoin and clearing
        // released.
        if(coin_flag) {
            AudioManager.instance.play(Assets.instance.sounds.people);
            Destroyer.player_Coin ++;
            screen.label_CoinCount.setText(Integer.toString(Destroyer.player_Coin));
            coin_flag = false;
            giveCoin = true;
            released = false;
        }
    }

    @Override
    public void update(float delta) {
        stateTime += delta;
        if (!destroyed){
            if (setToDestroy && !destroyed) {
                // The body is queued on the screen's list rather than destroyed here, and the
                // reference is dropped; stateTime restarts at zero so draw() can time the
                // one-second dead display.
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                stateTime = 0;
                setRegion(peopleDead);
            } else if (!destroyed) {
                setRegion(getFrame(delta));
                body.setLinearVelocity(velocity);
                setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            }
        }
    }

    private State getState(){
        // Flags are checked in priority order, so once released is set after the coin animation,
        // RELEASING wins even though giveCoin stays true.
        return destroyed ? State.DEAD : released ? State.RELEASING  :
                giveCoin ? State.GIVE_COIN : State.STANDING;
    }

    private TextureRegion getFrame(float delta){
        currentState = getState();
        TextureRegion region;

        switch (currentState) {
            case RELEASING:
                region = (TextureRegion) peopleRelease.getKeyFrame(stateTime, true);
                break;
            case GIVE_COIN:
                region = (TextureRegion) peopleGiveCoin.getKeyFrame(stateTime, true);
                anim_delay += delta;
                // With 1/60 s frames, anim_delay passes 1.3 on about the 79th GIVE_COIN frame,
                // after which getState() returns RELEASING.
                if (anim_delay > 1.3f) {
                    released = true;
                    anim_delay = 0;
                }
                break;
            case DEAD:
                region = peopleDead;
                dead();
                break;
            default:
                region = peopleStand;
                break;
        }

        // flip() changes the region object itself, so the isFlipX() check keeps it from toggling
        // every frame; direction is only ever LEFT here, so frames end up mirrored.
        if ((direction == Util.DIRECTION.LEFT && !region.isFlipX())) {
            region.flip(true, false);
        }else if ((direction == Util.DIRECTION.RIGHT && region.isFlipX())) {
            region.flip(true, false);
        }
        // update() has already added delta, so an unchanged state keeps stateTime; a state change
        // restarts it at zero.
        if (currentState != previousState) stateTime = 0;
        previousState = currentState;
        return region;
    }

    @Override
    public void draw(Batch batch) {
        // After destruction, update() counts stateTime up again from zero, so the dead texture
        // stays visible for one second, for example 60 frames of 1/60 s.
        if(!destroyed || stateTime <1){
            super.draw(batch);
        }
    }

    public void dead() {
        setToDestroy = true;
    }
}
