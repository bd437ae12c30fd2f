/*
 * Drives a ground enemy that walks with a constant downward push and halts while the player is
 * within 70 pixels across and 20 pixels up or down. It fires from a bullet list shared through the
 * screen. Each update steers through change_Direction, picks a frame through getFrame and
 * getState, then applies velocity and the shot cycle. A call to shoot raises shoot_flag, which
 * holds the SHOOTING pose and runs a dust particle effect for about 0.3 seconds before getFrame
 * clears it. destroy only marks the robot; the next update queues and nulls the body, and draw
 * keeps the wreck for one second.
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
import in.taltalin.destroyer.Weapons.Enemy_Bullet;

import java.util.ArrayList;

public class L2_Robot_1 extends Enemy {
    /**
     * Seconds since the last shot: shoot resets it, and getFrame ends the SHOOTING pose once it
     * passes 0.3.
     */
    private float anim_duration;
    /**
     * Set by shoot and cleared by getFrame; it is separate from shooting_flag, which update raises
     * and shoot clears.
     */
    boolean shoot_flag;
    float shoottimer=0;
    boolean firing = false;
    public State currentState;
    public State previousState;
    private TextureRegion enemyStand;
    private Animation enemyRun;
    private TextureRegion enemyDead;
    /**
     * Dust effect placed at the muzzle by shoot; update advances it while shoot_flag is set and
     * resets it otherwise.
     */
    public ParticleEffect shootParticles;
    /**
     * Time in the current state: getFrame zeroes it when the state changes, and update zeroes it
     * on destruction for the one-second wreck in draw.
     */
    private float stateTime;
    private boolean setToDestroy;
    public boolean destroyed;
    /**
     * Shared with every enemy that uses screen.robot1_bullets, so only one bullet from that list
     * is in flight at a time.
     */
    private ArrayList<Enemy_Bullet> bullets;
    private Util.DIRECTION direction;
    private Color real_color;

    public L2_Robot_1(PlayScreen screen, float x, float y) {
        super(screen, x, y);
        currentState = State.RUNNING;
        previousState = State.RUNNING;
        enemyStand = Assets.instance.l2Robot_1.enemy_stand;
        enemyRun = Assets.instance.l2Robot_1.enemy_run;
        enemyDead = Assets.instance.obstacles.enemy_destroyed;
        setBounds(0, 0, 35 / Destroyer.PPM, 35 / Destroyer.PPM);
        setRegion(enemyStand);
        shootParticles = new ParticleEffect();
        // The effect file and its image folder are read from internal assets each time a robot is
        // built.
        shootParticles.load(Gdx.files.internal("img/particles/dust_1.pfx"), Gdx.files.internal("img/particles"));

        stateTime = 0;
        setToDestroy = false;
        destroyed = false;
        // An x speed of 1 with a constant -1 y speed that keeps pressing the body down.
        velocity.x = 1;
        velocity.y = -1;
        bullets = screen.robot1_bullets;
        direction = Util.DIRECTION.LEFT;
        real_color = getColor().cpy();
    }

    @Override
    public void update(float delta) {
        stateTime += delta;
        if (!destroyed) {
            // The body is queued and nulled, and destroyed is set in the same step, so nothing
            // later this frame touches the null body.
            if (setToDestroy && !destroyed) {
                shoot = false;
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                stateTime = 0;
                setRegion(enemyDead);
                screen.enemy_size_count--;
            } else {
                if (!destroyed) {
                    change_Direction();
                    // getFrame runs before the velocity below is applied, so getState reads the
                    // body's x speed from the last physics step; a robot halted near the player
                    // therefore shows as STANDING.
                    setRegion(getFrame(delta));
                    body.setLinearVelocity(velocity);
                    setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
                }

                // Inside the 70 by 20 pixel box around the player, the velocity just applied is
                // replaced with zero. The robot halts on every frame it stays there, while the
                // velocity field keeps its value for when it leaves.
                if (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 70 / Destroyer.PPM && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 20 / Destroyer.PPM) {
                    body.setLinearVelocity(0, 0);
                }

                if(!destroyed && body.isActive()) {
                    shoottimer += delta;
                    if (shoottimer <= 1) {
                        firing=true;
                    } else {
                        firing=false;
                        shoottimer = 0;
                    }
                    // On the one frame each cycle where shoottimer wraps past 1, a player inside
                    // the same box raises shooting_flag; the velocity field is not touched.
                    if (body != null && !firing && Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 70 / Destroyer.PPM && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 20 / Destroyer.PPM) {
                        shooting_flag = true;
                    }
                }

                // Reset keeps the effect idle between shots, so the next shot starts it fresh.
                if (shoot_flag) {
                    shootParticles.update(delta);
                } else {
                    shootParticles.reset();
                }

                if(screen.getPlayer().hasFreezePowerup()) {
                    setColor(255,255,255,255);
                }else{
                    setColor(real_color);
                }
            }
        }
    }

    @Override
    public void redefine() {
        // No transform is reset here; only the starting velocity and shooting come back.
        velocity = new Vector2(1, -1);
        shoot = true;
    }

    private State getState() {
        // Checked in priority order: destroyed, then an active shot pose, then whether the body
        // moves along x.
        if (destroyed) return State.DEAD;
        else if (shoot_flag) return State.SHOOTING;
        else {
            return body.getLinearVelocity().x != 0 ? State.RUNNING : State.STANDING;
        }
    }

    private TextureRegion getFrame(float delta) {
        TextureRegion region;
        // The timer grows in every state, but shoot zeroes it, so the 0.3 second test counts from
        // the shot.
        anim_duration = anim_duration + delta;
        currentState = getState();
        switch (currentState) {
            case DEAD:
                region = enemyDead;
                dead();
                break;
            case RUNNING:
                region = (TextureRegion) enemyRun.getKeyFrame(stateTime, true);
                break;
            case SHOOTING:
                region = enemyStand;
                // start is called on every SHOOTING frame. After 0.3 seconds, allowCompletion lets
                // the live particles finish while the cleared flag sends the robot back to running
                // or standing.
                shootParticles.start();
                if (anim_duration > 0.3f) {
                    shootParticles.allowCompletion();
                    shoot_flag = false;
                    anim_duration = 0;
                }
                break;
            default:
                region = enemyStand;
                break;
        }
        // Animation keyframes are separate regions with their own flip flags, so the check runs on
        // whichever region was returned. LEFT gets a flipped region and RIGHT an unflipped one,
        // and nothing flips while the freeze powerup is on.
        if (direction == Util.DIRECTION.LEFT && !region.isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);
        } else if (direction == Util.DIRECTION.RIGHT && region.isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);
        }
        // Restarting stateTime on a state change makes the run animation begin at its first
        // keyframe.
        if (currentState != previousState) stateTime = 0;
        previousState = currentState;
        return region;
    }

    /**
     * LEFT goes with a flipped sprite and RIGHT with an unflipped one. Near the player, each flip
     * also sets velocity.x: 1 when turning to LEFT and -1 when turning to RIGHT. Away from the
     * player, only the sprite and direction change.
     */
    public void change_Direction() {
        // Near means within 1 world unit across and 50 pixels up or down, with no freeze. Example:
        // the player is to the right and moving, and the sprite is unflipped, so it flips, becomes
        // LEFT, and velocity.x becomes 1.
        if (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 50 / Destroyer.PPM && !screen.getPlayer().hasFreezePowerup()) {
            if ((screen.getPlayer().getX() >= getX() || direction == Util.DIRECTION.LEFT) && !isFlipX()) {
                if (screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = 1;
                    flip(true, false);
                    direction = Util.DIRECTION.LEFT;
                }
            } else if (screen.getPlayer().getX() <= getX() || direction == Util.DIRECTION.RIGHT && isFlipX()) {
                if (isFlipX() && screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = -1;
                    flip(true, false);
                    direction = Util.DIRECTION.RIGHT;
                }
            }
        } else {
            // Example away from the player: moving at +1, an unflipped sprite is flipped and set
            // to LEFT, and later frames leave it alone.
            if ((body.getLinearVelocity().x > 0 || direction == Util.DIRECTION.LEFT) && !isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                flip(true, false);
                direction = Util.DIRECTION.LEFT;
            } else if (body.getLinearVelocity().x < 0 || direction == Util.DIRECTION.RIGHT && isFlipX()) {
                if (isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                    flip(true, false);
                    direction = Util.DIRECTION.RIGHT;
                }
            }
        }
    }

    @Override
    public void shoot() {
        // Fires only while the shared list is empty and shooting is enabled; it also starts the
        // SHOOTING pose by raising shoot_flag and zeroing its timer.
        if (bullets.size() == 0 && shoot) {
            shoot_flag = true;
            anim_duration = 0;
            Util.DIRECTION shooting_direction = direction;
            if (screen.getPlayer().getX() >= getX()) {
                shooting_direction = Util.DIRECTION.RIGHT;
            } else if (screen.getPlayer().getX() <= getX()){
                shooting_direction = Util.DIRECTION.LEFT;
            }
            // Example: facing right, the muzzle is 35 pixels right of the sprite's left edge;
            // facing left, it is 0.05 world units left of it. It is always 23 pixels up, and the
            // particles start at the same point.
            final float tx = getX() + (shooting_direction == Util.DIRECTION.RIGHT ? 35 / Destroyer.PPM : -0.05f);
            final float ty = getY() + 23 / Destroyer.PPM;
            shootParticles.setPosition(tx, ty);
            AudioManager.instance.play(Assets.instance.sounds.robot_1_shoot);
            // Unlike the flying robot, the facing is passed to the bullet along with the spawn
            // point.
            bullets.add(new Enemy_Bullet(screen, tx, ty, shooting_direction, 0.5f, 16 / Destroyer.PPM, "4"));
            shooting_flag = false;
        }
    }

    @Override
    public void draw(Batch batch) {
        if (!destroyed || stateTime < 1) {
            // Particles are drawn first so the sprite covers them.
            shootParticles.draw(batch);
            super.draw(batch);
        }
    }

    @Override
    protected void defineEnemy() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // A 15 pixel radius fits inside the 35 by 35 pixel sprite that update centers on the body.
        shape.setRadius(15 / Destroyer.PPM);
        // collision category and the categories this enemy collides with
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        // Unlike the flying robots' mask, this one holds ENEMY_BIT, this enemy's own category, so
        // ground robots also collide with each other.
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT |
                Destroyer.BOXES_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;
        // A density of 1 gives the dynamic body a mass taken from its circle area.
        fixtureDef.density = 1f;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    public void dead() {
        setToDestroy = true;
    }

    @Override
    public void destroy() {
        dead();
    }

    /**
     * States chosen by getState each frame; a change of state restarts stateTime in getFrame.
     */
    public enum State {
        STANDING, RUNNING, DEAD, SHOOTING
    }
}
