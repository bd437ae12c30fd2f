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
import in.taltalin.destroyer.Tools.Util.DIRECTION;
import in.taltalin.destroyer.Weapons.Enemy_Bullet;

import java.util.ArrayList;

/**
 * Melee robot: patrols, turns to chase a player within 1.5 x and 0.5 y, and fires straight bullets
 * with a 1 sec break; four hits of 5 from 20 life destroy it.
 */
public class Robot_3 extends Enemy {

    boolean shoot_flag;
    /**
     * Grows by delta while the body is active and wraps to 0 once it passes 1, so firing is true
     * for about 1 sec and then false for a single frame.
     */
    float shoottimer = 0; // for stopping the enemy and shoot at intervals
    boolean firing = false;
    /**
     * Time since the current shot started; the shooting pose ends when it passes 0.3 sec.
     */
    private float anim_duration;
    public enum State {STANDING, RUNNING, DEAD, SHOOTING}

    public State currentState;
    public State previousState;
    private TextureRegion enemyStand;
    private Animation enemyRun;
    private TextureRegion enemyDead;
    public float getLife() {
        return life;
    }
    private float life=20;
    public ParticleEffect shootParticles;
    private float stateTime;
    /**
     * This list belongs to the screen and is shared with every robot that uses it, so one bullet
     * anywhere in it blocks all of them from shooting.
     */
    private ArrayList<Enemy_Bullet> bullets;
    private boolean setToDestroy;
    public boolean destroyed;

    // direction the enemy is facing
    private Util.DIRECTION direction;
    private Color real_color;

    public Robot_3(PlayScreen screen, float x, float y) {
        super(screen, x, y);
        currentState = State.RUNNING;
        previousState = State.RUNNING;

        enemyStand = Assets.instance.robot_3.enemy_stand;
        enemyRun = Assets.instance.robot_3.enemy_run;
        enemyDead = Assets.instance.obstacles.enemy_destroyed;
        setBounds(0, 0, 0.35f, 0.3f);
        setRegion(enemyStand);
        shootParticles = new ParticleEffect();
        shootParticles.load(Gdx.files.internal("img/particles/dust_3.pfx"), Gdx.files.internal("img/particles"));
        stateTime = 0;
        velocity.x = 0.5f;
        velocity.y = -1;

        // adding the enemy's bullet to  list of all bullets in the stage
        bullets = screen.robot3_bullets;

        setToDestroy = false;
        destroyed = false;
        direction = Util.DIRECTION.LEFT;
        // Kept so the color can be restored after the freeze powerup ends and its white tint is
        // removed.
        real_color  = getColor().cpy();
    }


    @Override
    public void update(float delta) {

        stateTime += delta;

        if (!destroyed) {
            // Runs only once: the body is handed to the screen for removal, set to null and the
            // dead image shown, so nothing below may touch body after this frame.
            if (setToDestroy && !destroyed) {
                shoot = false;
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                stateTime = 0;
                setRegion(enemyDead);
                // Done only in this one-time branch, so each robot lowers the enemy count exactly
                // once.
                screen.enemy_size_count--;

            } else {

                if (!destroyed) {

                    //***  this method is used to change the
                    // direction while the enemy chases the player***///
                    change_Direction();

                    // gets the frame of the enemy
                    setRegion(getFrame(delta));
                    // will continuously update the velocity for the enemy to keep moving
                    body.setLinearVelocity(velocity);
                    // will continuously update the position for the enemy to keep moving
                    setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
                }

                // stops the enemy when the player  is very close to enemy
                if (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f) {
                    // Set after the velocity has already been applied this frame, so it overrides
                    // the chase velocity while the player is within 1 x and 0.2 y.
                    body.setLinearVelocity(0, 0);
                }
                // Timer for enemy shooting with 1 sec intervals
                // sets firing flag on in 1 sec timespan after a bullet is shot

                if (!destroyed && body.isActive()) {
                    shoottimer += delta;
                    // With 1 as the limit, a frame is allowed to shoot only when the timer first
                    // passes 1; at 60 fps that is about one frame per second.
                    if (shoottimer <= 1) {
                        firing = true;
                    } else {
                        firing = false;
                        shoottimer = 0;
                    }

                    //shoots if player is within 1f of enemy and not in the firt 1 sec of shooting to give a 1 sec break
                    if (body != null && !firing && Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f) {
                        shooting_flag = true;
                    }
                }

                // Updating Particles when shooting
                if (shoot_flag) {
                    // Particles advance only while the shooting pose is shown, and they are reset
                    // otherwise, so each shot starts the effect from the beginning.
                    shootParticles.update(delta);
                } else {
                    shootParticles.reset();
                }
                // if the player has freeze powerup, turn the all enemies  color into white
                if (screen.getPlayer().hasFreezePowerup()) {
                    // These are float channels, so 255 is clamped to 1 and the result is white.
                    setColor(255, 255, 255, 255);
                } else {
                    setColor(real_color);
                }
            }
        }
    }

    @Override
    public void redefine() {
        velocity = new Vector2(0.5f, -1);
        // Shooting is re-enabled here because the destroy branch clears it.
        shoot = true;

    }

    @Override
    public void shoot() {
        // shoot only if no bullet is present in the bullets array
        if (bullets.size() == 0 && shoot) {

            shoot_flag = true;
            anim_duration = 0; // for animating shooting image

            // shoot_flag  used only for drawing shooting image

            // for shooting the bullet in the direction left or right
            DIRECTION shooting_direction = direction;
            // The bullet follows the player's side, not the facing direction; when the x positions
            // are equal it goes right.
            if (screen.getPlayer().getX() >= getX()) {
                shooting_direction = DIRECTION.RIGHT;
            } else if (screen.getPlayer().getX() <= getX())
                shooting_direction = DIRECTION.LEFT;

            // start position of the bullet
            float tx = getX() + (shooting_direction == DIRECTION.RIGHT?0.4f:-0.05f);
            float ty = getY() + 0.13f;

            // updates the position of particles
            // here particle location should be slightly less
            // to account for the difference in texture and physical location
            shootParticles.setPosition(tx-0.05f, ty-0.02f);

            // bullet sound
            AudioManager.instance.play(Assets.instance.sounds.robot_3_shoot);

            //adds bullet to the list of enemy bullets
            bullets.add(new Enemy_Bullet(screen, tx, ty, shooting_direction, 1f, 0.16f, "3"));
            shooting_flag = false;
        }
    }

    /**
     * SHOOTING comes before RUNNING, so the shooting pose stays on until getFrame clears
     * shoot_flag after 0.3 sec.
     */
    private State getState() {

        if (destroyed)
            return State.DEAD;
        else if (shoot_flag) {

            return State.SHOOTING;
        } else if (body.getLinearVelocity().x != 0)
            return State.RUNNING;

        else
            return State.STANDING;
    }

    /**
     * Also updates stateTime and previousState, so it must be called exactly once per frame.
     */
    private TextureRegion getFrame(float delta) {
        TextureRegion region;

        anim_duration += delta;
        currentState = getState();

        //Unless destroyed the region can only be three types
        // running, standing and shooting
        switch (currentState) {
            case DEAD:
                region = enemyDead;
                break;
            case RUNNING:
                // Looping run animation, driven by stateTime, which starts from 0 each time the
                // state changes.
                region = (TextureRegion) enemyRun.getKeyFrame(stateTime, true);
                break;
            case SHOOTING:
                region = enemyStand;
                // After 0.3 sec in this state the effect is allowed to finish on its own and the
                // robot leaves the shooting pose.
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

        // flip the region so it matches the facing direction,
        // unless the player has the freeze powerup
        if ((direction == DIRECTION.LEFT) && (!region.isFlipX()) && !screen.getPlayer().hasFreezePowerup()) {
            // Flipping changes the shared TextureRegion itself, so the isFlipX checks keep it from
            // toggling back and forth on every frame.
            region.flip(true, false);
        } else if ((direction == DIRECTION.RIGHT) && (region.isFlipX()) && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);
        }

        // update already added delta, so in an unchanged state stateTime is kept; on a change it
        // goes back to 0.
        if (currentState != previousState) stateTime = 0;
        previousState = currentState;
        return region;
    }


    // a destroyed enemy is still drawn for 1 sec after its death
    @Override
    public void draw(Batch batch) {
        // stateTime was set to 0 at death and update keeps adding delta, so the dead image is
        // shown for about 1 sec.
        if (!destroyed || stateTime < 1) {
            shootParticles.draw(batch);
            super.draw(batch);
        }
    }

    @Override
    protected void defineEnemy() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(),getY());// position of the enemy
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        //now we will associate the bodyDef defined above with world
        body = world.createBody(bodyDef);

        // definition for the fixture
        FixtureDef fixtureDef = new FixtureDef();

        // shape for the fixture of the enemy
        CircleShape shape = new CircleShape();

        //set radius for the shape
        shape.setRadius(0.15f);

        // collision category and mask of the enemy
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT |
                Destroyer.BOXES_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;


        fixtureDef.density = 1f;

        // now the bodyDef will have the fixture and the shape information
        fixtureDef.shape = shape;

        // now  finally creating the actual body for the physics engine
        //this code will make the physics body in our world
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    
    //***  this method is used to change the
    // direction while the enemy chases the player***///
    public void change_Direction() {


        // chases the player agressively == change the direction if player is near to it
        if (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1.5f && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.5f && !screen.getPlayer().hasFreezePowerup()) {

            // player chaser -> change the direction while chasing the player
            // facing left but player is in right -> chase right
            if (((screen.getPlayer().getX() >= getX()) || direction == DIRECTION.LEFT) && !isFlipX()) {
                // When the player stands still the robot keeps its current heading, even inside
                // chase range.
                if (screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = 0.7f;
                    flip(true, false);
                    direction = DIRECTION.LEFT;
                }
            } else if (((screen.getPlayer().getX() <= getX()) || direction == DIRECTION.RIGHT) && isFlipX()) {
                // now moving left when facing left
                if (screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = -0.7f;
                    flip(true, false);
                    direction = DIRECTION.RIGHT;
                }
            }

        } else {
            // patrolling enemy chaser -> continue the patrol without chasing
            if ((body.getLinearVelocity().x > 0 || (direction == DIRECTION.LEFT)) && !isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                //moving right
                flip(true, false);
                direction = DIRECTION.LEFT;
            } else if ((body.getLinearVelocity().x < 0 || (direction == DIRECTION.RIGHT)) && isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                // now moving left
                flip(true, false);
                direction = DIRECTION.RIGHT;
            }
        }

    }

    @Override
    public void destroy() {
        //this method destroys the enemy when the bullet from player hits the robot

        //decrease life of enemy by 5
        life -= 5;

        //will set the enemy to be destroyed only if life becomes 0
        if (life <= 0)
            setToDestroy = true;

    }
}
