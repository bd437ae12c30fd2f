/*
 * A walking enemy with a Box2D circle body that moves at a fixed velocity, turns to face a nearby
 * moving player, fires one bullet at a time into a bullet list held by the screen, and shows a
 * blue smoke effect while shooting. Each frame update first finishes any pending destruction, then
 * runs change_Direction, picks a sprite frame through getFrame and getState, and moves the sprite
 * onto the body. destroy and dead only set a flag, so the body is queued for removal on the next
 * update. After destruction, draw keeps showing the wreck for one second.
 */
package in.taltalin.destroyer.Entities.Enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Util;
import in.taltalin.destroyer.Weapons.Enemy_Bullet_2;

import java.util.ArrayList;

public class L2_Robot_Dragon extends Enemy {
    /**
     * getState picks these in priority order: DEAD, then SHOOTING, then RUNNING, then STANDING.
     */
    public enum State {STANDING, RUNNING, DEAD, SHOOTING}

    public State currentState;
    public State previousState;
    private TextureRegion enemyStand;
    private Animation enemyRun;
    private TextureRegion enemyShoot,enemyDead;
    /**
     * This is the same list object as screen.robotdog_bullets. Bullets added by any enemy using
     * that list block this one from shooting until the list is empty.
     */
    private ArrayList<Enemy_Bullet_2> bullets;
    boolean shoot_flag;
    public ParticleEffect shootParticles;
    /**
     * stateTime drives the run animation and the death linger, and returns to 0 on each state
     * change. anim_duration times the SHOOTING pose and ends it after 2 seconds.
     */
    private float stateTime,anim_duration;
    private boolean setToDestroy;
    public boolean destroyed;
    private Util.DIRECTION direction;
    private  Color real_color;
    /**
     * Counts up to just over 2 seconds and then wraps to 0. firing is false only on the update
     * where it wraps.
     */
    float shoottimer=0f;
    boolean firing = false;
    public L2_Robot_Dragon(PlayScreen screen, float x, float y) {
        super(screen, x, y);
        currentState = State.RUNNING;
        previousState = State.RUNNING;
        enemyStand = Assets.instance.l2Robot_dragon.enemy_stand;

        enemyRun = Assets.instance.l2Robot_dragon.enemy_run;
        enemyShoot = Assets.instance.l2Robot_dragon.enemy_shoot;
        enemyDead=Assets.instance.obstacles.enemy_destroyed;

        bullets = screen.robotdog_bullets;

        //create res
        setBounds(0, 0, 0.35f, 0.3f);
        setRegion(enemyStand);
        shootParticles=new ParticleEffect();
        shootParticles.load(Gdx.files.internal("img/particles/smoke_blue.pfx"),Gdx.files.internal("img/particles"));
        // Scales the effect down to the small world units of this sprite, which is 0.35 by 0.3.
        shootParticles.scaleEffect(0.003f);
        //update var
        stateTime = 0;
        setToDestroy = false;
        destroyed = false;
        // The body gets this velocity on every update, so physics does not keep its own horizontal
        // speed between frames.
        velocity.x=1;
        velocity.y=-1;

        direction= Util.DIRECTION.LEFT;
        // Holds the starting tint so it can be restored once the player's freeze powerup ends.
        real_color=getColor().cpy();
    }

    @Override
    public void update(float dt) {
        stateTime += dt;


        // Once destroyed, only stateTime keeps advancing; draw uses it for the one-second linger.
        if (destroyed) return;
        // The body is not destroyed here. It is handed to screen.to_Be_DestroyedBodies and then
        // dropped. The early return keeps the rest of update from touching the now-null body. The
        // destroyed guard makes enemy_size_count drop only once.
        if (setToDestroy && !destroyed) {
            shoot = false;
            screen.to_Be_DestroyedBodies.add(body);

            body=null;
            destroyed = true;
            stateTime = 0;
            setRegion(enemyDead);
            screen.enemy_size_count--;
            return;
        } else if (!destroyed) {
            change_Direction();
            // change_Direction runs first so getFrame flips the frame to match the direction
            // chosen on this same update.
            setRegion(getFrame(dt));
            body.setLinearVelocity(velocity);
            setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
        }
        // Within 1 unit horizontally and 0.2 vertically of the player, this overrides the velocity
        // set just above and the enemy halts. Example: body x 5.0, player x 5.8, y gap 0.1 gives a
        // stop. A y gap of 0.3 keeps it moving.
        if (Math.abs(body.getPosition().x- screen.getPlayer().getX())<=1 && Math.abs(body.getPosition().y- screen.getPlayer().getY())<=0.2f){
            body.setLinearVelocity(0,0);
        }

        // With dt 0.5 the timer reads 0.5, 1, 1.5 and 2 with firing true. At 2.5 firing goes false
        // and the timer wraps. So shooting_flag can only be raised on that one update per cycle,
        // and only if the player is in range.
        if(!destroyed && body.isActive()) {
            shoottimer += dt;
            if (shoottimer <= 2) {
                firing = true;
            } else {
                firing = false;
                shoottimer = 0f;
            }


            if (body != null && !firing){
                if(Math.abs(body.getPosition().x- screen.getPlayer().getX())<=1 && Math.abs(body.getPosition().y- screen.getPlayer().getY())<=0.2f) {
                    shooting_flag = true;
                }
            }
        }
        //shoot particle
        if (bullets.size()>0) {
            // The smoke follows the first bullet in the shared list, whichever enemy added it.
            shootParticles.setPosition(bullets.get(0).getX(), bullets.get(0).getY());
            shootParticles.update(dt);
        }
        else if(shoot_flag){
            shootParticles.update(dt);
        }
        else{
            // With no bullet in flight and no shooting pose, the effect is rewound so the next
            // shot starts it fresh.
            shootParticles.reset();
        }

        // While the player holds the freeze powerup the sprite gets this fixed color. Otherwise
        // the copy taken in the constructor is put back.
        if(screen.getPlayer().hasFreezePowerup()){
            setColor(255,255,255,255);
        }
        else{
            setColor(real_color);
        }
    }
    @Override
    public void redefine() {
        // Replaces the velocity vector and re-enables shooting after shoot was cleared.
        velocity=new Vector2(1,-1);
        shoot = true;

    }
    @Override
    public void shoot(){
        // Fires only when the shared list is empty and the inherited shoot flag is set, so at most
        // one bullet from that list is in flight.
        if(bullets.size() == 0){
            if (shoot) {
                shoot_flag=true;
                anim_duration=0;
                Util.DIRECTION shooting_direction=direction;
                // Aim depends only on the player's x. A player at exactly the same x counts as
                // RIGHT because this branch is tested first.
                if (screen.getPlayer().getX() >= getX()){
                    shooting_direction= Util.DIRECTION.RIGHT;
                }
                else if(screen.getPlayer().getX() <= getX()){
                    shooting_direction= Util.DIRECTION.LEFT;
                }

                //bullet
                float tx=getX()+(shooting_direction== Util.DIRECTION.RIGHT ?0.4f:-0.05f);
                // Example: getX() 3.0 aiming right gives tx 3.4, just past the 0.35-wide sprite.
                // Aiming left gives tx 2.95. ty is 0.2 above the sprite's bottom.
                float ty=getY()+0.2f;
                shootParticles.setPosition(tx-0.03f,ty+0.08f);
                AudioManager.instance.play(Assets.instance.sounds.robot_dog_shoot);

                // The new bullet keeps the list non-empty, so further shots wait until the list is
                // empty again.
                bullets.add(new Enemy_Bullet_2(screen, tx, ty, shooting_direction, 0.8f, 0.16f,"empty"));
                shooting_flag=false;
            }
        }

    }

    /**
     * shoot_flag outranks movement, so the shooting pose shows even while the body is moving.
     */
    private State getState() {
        if (destroyed)
            return State.DEAD;
        else if(shoot_flag)
            return State.SHOOTING;
        else if(body.getLinearVelocity().x !=0)
            return State.RUNNING;
        else
            return State.STANDING;
    }

    private TextureRegion getFrame(float dt) {
        TextureRegion region;
        anim_duration+=dt;
        currentState = getState();
        switch (currentState) {
            case DEAD:
                region = enemyDead;
                break;
            case RUNNING:
                // Looping frames are indexed by stateTime, so the run cycle restarts each time the
                // enemy enters RUNNING.
                region = (TextureRegion) enemyRun.getKeyFrame(stateTime, true);
                break;


            case SHOOTING:
                region = enemyShoot;
                // start is called on every SHOOTING frame. After 2 seconds, allowCompletion lets
                // the emitters finish, and clearing shoot_flag sends getState back to running or
                // standing.
                shootParticles.start();
                if(anim_duration > 2) {
                    shootParticles.allowCompletion();
                    shoot_flag=false;
                    anim_duration=0;
                }
                break;
            case STANDING:
            default:
                region = enemyStand;
                break;
        }

        // The flip is checked on the region itself, not toggled blindly, because these regions
        // come from Assets.instance and are flipped in place. LEFT means a flipped region. No
        // flipping happens while the player is frozen.
        if ((direction== Util.DIRECTION.LEFT && !region.isFlipX()) && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);

        } else if (direction== Util.DIRECTION.RIGHT  && region.isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);


        }

        // This runs after the switch, so the first frame of a new state still used the old
        // stateTime.
        if (currentState != previousState) stateTime = 0;
        previousState = currentState;
        return region;
    }

    /**
     * Within 1 unit horizontally and 0.5 vertically of an unfrozen player, the enemy only turns
     * while the player is moving horizontally. LEFT pairs with velocity.x 1 and RIGHT with -1.
     * Otherwise facing follows the body's x velocity and the current direction, without changing
     * velocity.
     */
    public void change_Direction(){
        if(Math.abs(body.getPosition().x- screen.getPlayer().getX())<=1 && Math.abs(body.getPosition().y- screen.getPlayer().getY())<=0.5f && !screen.getPlayer().hasFreezePowerup()) {
            if ((screen.getPlayer().getX() >= getX() || direction== Util.DIRECTION.LEFT) && !isFlipX()){
                if(screen.getPlayer().body.getLinearVelocity().x != 0){
                    velocity.x = 1;
                    flip(true, false);
                    direction= Util.DIRECTION.LEFT;
                }
            }
            else if ((screen.getPlayer().getX() <= getX() || direction== Util.DIRECTION.RIGHT) && isFlipX()){
                if(screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = -1;
                    flip(true, false);
                    direction= Util.DIRECTION.RIGHT;
                }
            }
        }
        else {
            // isFlipX here is the sprite's own flip state, which is separate from the region flips
            // done in getFrame.
            if((body.getLinearVelocity().x > 0 || direction== Util.DIRECTION.LEFT) && !isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                flip(true, false);
                direction= Util.DIRECTION.LEFT;
            }
            else if((body.getLinearVelocity().x < 0 || direction== Util.DIRECTION.RIGHT) && isFlipX()&& !screen.getPlayer().hasFreezePowerup()) {
                flip(true, false);
                direction= Util.DIRECTION.RIGHT;
            }
        }
    }

    @Override
    public void draw(Batch batch) {
        // stateTime was reset to 0 at destruction and keeps growing in update, so the wreck and
        // its smoke are drawn for one more second.
        if (!destroyed || stateTime <1) {
            shootParticles.draw(batch);
            super.draw(batch);
        }
    }
    @Override
    protected void defineEnemy() {
        // A dynamic body at the sprite's current position, with one circle fixture of radius 0.14.
        BodyDef bdef = new BodyDef();
        bdef.position.set(getX(), getY());
        bdef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bdef);

        FixtureDef fdef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.14f);
        fdef.filter.categoryBits = Destroyer.ENEMY_BIT;
        fdef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT |
                Destroyer.BOXES_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;

        fdef.density = 1;
        fdef.shape = shape;

        // The user data lets contact handling map the fixture back to this enemy. Box2D copies the
        // shape into the fixture, so disposing it right after is allowed.
        body.createFixture(fdef).setUserData(this);
        shape.dispose();

    }

    /**
     * Only flags the enemy. Body removal and the count change happen on the next update.
     */
    public void dead() {
        setToDestroy = true;
    }
    @Override
    public void destroy() {
        dead();
    }

}
