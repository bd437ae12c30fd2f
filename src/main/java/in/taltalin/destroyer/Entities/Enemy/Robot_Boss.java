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
 * Boss robot: 100 life, so it takes 20 hits of 5; it shoots with a 0.5 sec break and switches
 * between freeze and normal bullets.
 */
public class Robot_Boss extends Enemy {

    boolean shoot_flag;
    float shoottimer = 0; // for stopping the enemy and shoot at intervals
    /**
     * Goes up by 0.7 for each frame in which a shot is triggered. Frames 1 to 4 give 0.7 to 2.8
     * (freeze), frames 5 to 8 give 3.5 to 5.6 (normal), and frame 9 gives 6.3, which sets it back
     * to 0.
     */
    float freeze_bullet_delay=0;
    boolean firing = false;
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
    private float life=100;
    public ParticleEffect shootParticles;
    private float stateTime;
    /**
     * This is the same screen list the melee robot uses, so a bullet from either one stops the
     * other from shooting.
     */
    private ArrayList<Enemy_Bullet> bullets;
    private boolean setToDestroy;
    public boolean destroyed;

    /// this flag will be used to decide when the freeze bullet is
    // available to shoot for the enemy
    public boolean freeze_bullet;

    // type of bullet that this boss will shoot
    // by default it will be normal bullet
    String bullet_type = "1";

    // direction the enemy is facing
    private Util.DIRECTION direction;
    private Color real_color;

    public Robot_Boss(PlayScreen screen, float x, float y) {
        super(screen, x, y);
        currentState = State.RUNNING;
        previousState = State.RUNNING;

        enemyStand = Assets.instance.robot_boss.enemy_stand;
        enemyRun = Assets.instance.robot_boss.enemy_run;
        enemyDead = Assets.instance.obstacles.enemy_destroyed;
        setBounds(0, 0, 0.4f, 0.45f);
        setRegion(enemyStand);
        shootParticles = new ParticleEffect();
        shootParticles.load(Gdx.files.internal("img/particles/dust.pfx"), Gdx.files.internal("img/particles"));
        stateTime = 0;
        velocity.x = 0.5f;
        velocity.y = -1;

        // adding the enemy's bullet to  list of all bullets in the stage
        bullets = screen.robot3_bullets;

        setToDestroy = false;
        destroyed = false;
        freeze_bullet = false;
        direction = Util.DIRECTION.LEFT;
        real_color  = getColor().cpy();
    }


    @Override
    public void update(float delta) {

        stateTime += delta;

        if (!destroyed) {
            if (setToDestroy && !destroyed) {
                shoot = false;
                // Clearing this means no freeze bullet can be fired after death.
                freeze_bullet = false;
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                stateTime = 0;
                setRegion(enemyDead);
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
                if (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1) {
                    // Unlike Robot_3 there is no y check, so the boss stops whenever the player is
                    // within 1 in x, whatever the height.
                    body.setLinearVelocity(0, 0);
                }
                // Timer for enemy shooting with 0.5 sec intervals
                // sets firing flag on in 0.5 sec timespan after a bullet is shot

                if (!destroyed && body.isActive()) {
                    shoottimer += delta;
                    // A 0.5 limit gives roughly one frame every half second in which firing is
                    // false.
                    if (shoottimer <= 0.5) {
                        firing = true;
                    } else {
                        firing = false;
                        shoottimer = 0;
                    }

                    //shoots if player is within 1f of enemy and not in the first 0.5 sec of shooting to give a 0.5 sec break
                    if (body != null && !firing && Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.3f) {
                        shooting_flag = true;
                        // FREEZE BULLET LOGIC
                        // the counter grows with every shot: freeze bullets below 3,
                        // normal bullets between 3 and 6, then the counter starts over
                        freeze_bullet_delay = freeze_bullet_delay+0.7f;
                        // A value of exactly 3 (or 0) lands in the else branch and resets the
                        // counter, but steps of 0.7 from 0 never hit 3 exactly.
                        if(freeze_bullet_delay > 0 && freeze_bullet_delay < 3 && body != null)
                        {
                            freeze_bullet  = true;
                        }
                        else if(freeze_bullet_delay > 3 && freeze_bullet_delay < 6 && body != null)
                        {
                            freeze_bullet  = false;
                        }
                        else {
                            // The 0.7 added on this frame is discarded, and freeze_bullet keeps
                            // the value it had before.
                            freeze_bullet_delay = 0;
                        }
                    }
                }

              //  ***Updating Particles when shooting**//
                if (shoot_flag) {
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
            if (screen.getPlayer().getX() >= getX()) {
                shooting_direction = DIRECTION.RIGHT;
            } else if (screen.getPlayer().getX() <= getX())
                shooting_direction = DIRECTION.LEFT;

            // start position of the bullet
            float tx = getX() + (shooting_direction == DIRECTION.RIGHT?0.4f:-0.05f);
            // The start point is 0.3 up, higher than on Robot_3, to match the taller 0.45 sprite.
            float ty = getY() + 0.3f;

            // updates the position of particles
            shootParticles.setPosition(tx, ty);
            // if freeze bullet is available for the enemy the use  the
            // freeze bullet otherwise user normal bullet

            if(freeze_bullet)
                bullet_type = "3";
            else
                bullet_type = "1";

            // bullet sound
            AudioManager.instance.play(Assets.instance.sounds.robot_boss_shoot);

            //adds bullet to the list of enemy bullets
            bullets.add(new Enemy_Bullet(screen, tx, ty, shooting_direction, 1f, 0.16f, bullet_type));
            shooting_flag = false;
        }
    }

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
                region = (TextureRegion) enemyRun.getKeyFrame(stateTime, true);
                break;
            case SHOOTING:
                region = enemyStand;
                shootParticles.start();
                // The shooting pose lasts 0.3 sec, shorter than the 0.5 sec cycle, so it ends
                // before the next shot can start.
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
        // The boss is drawn for about 1 sec after death, measured by stateTime, which was set to 0
        // when it died.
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
        shape.setRadius(0.2f);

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
                // The boss turns only while the player is moving in x; velocity.x is then ±0.7.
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

        //decrease life of enemy by 5 due to the hit
        life -= 5;

        //will set the enemy to be destroyed only if life becomes 0
        if (life <= 0)
            setToDestroy = true;

    }
}
