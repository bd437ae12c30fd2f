/*
 * Drives a tougher, slower robot enemy: it walks at half speed, follows the player, stops and
 * fires from a wider range, and needs two hits to die. update steers with change_Direction,
 * selects a frame via getFrame/getState, applies the stored velocity to the Box2D body and centres
 * the sprite on it. shoot() starts a 0.3 s standing pose with a dust burst, and destroy() lowers
 * life until setToDestroy is set, after which the next update queues the body for removal and
 * shows the wreck for one second.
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

public class Robot_2 extends Enemy {

    /**
     * Firing cycle clock: firing stays true until the clock passes 1.0 s, then is false for one
     * frame while the clock resets to 0.
     */
    float shoottimer = 0;
    boolean firing = false;

    public enum State {
        STANDING, RUNNING, DEAD, SHOOTING
    }

    public State currentState = State.RUNNING;
    public State previousState = State.RUNNING;

    /**
     * Shared regions from the Assets singleton; getFrame flips them in place.
     */
    private TextureRegion enemyStand = Assets.instance.robot_2.enemy_stand;
    private Animation enemyRun = Assets.instance.robot_2.enemy_run;
    private TextureRegion enemyDead = Assets.instance.obstacles.enemy_destroyed;
    /**
     * Ten points at five per hit means exactly two calls to destroy() kill this robot.
     */
    private float life = 10;
    private float anim_duration;
    boolean shoot_flag;
    public ParticleEffect shootParticles;

    public float getLife(){
        return life;
    }

    private float stateTime;
    /**
     * Shared with other Robot_2 instances on the same screen, and shoot() fires only while the
     * list is empty.
     */
    private ArrayList<Enemy_Bullet> bullets;
    private boolean setToDestroy;
    public boolean destroyed;
    private Util.DIRECTION direction;

    private Color real_color;

    public Robot_2(PlayScreen screen, float x, float y) {
        super(screen, x, y);

        // Square sprite of 0.35 world units, positioned from the body every update.
        setBounds(0, 0, 0.35f, 0.35f);
        setRegion(enemyStand);

        shootParticles = new ParticleEffect();
        shootParticles.load(Gdx.files.internal("img/particles/dust_2.pfx"), Gdx.files.internal("img/particles"));

        stateTime = 0;
        // Half the speed of Robot_1; the -1 in y keeps the body pressed downward because update
        // reapplies this vector every frame.
        velocity.x = 0.5f;
        velocity.y = -1;
        bullets = screen.robot2_bullets;
        setToDestroy = false;
        destroyed = false;

        this.direction = Util.DIRECTION.LEFT;

        // A copy, so the tint changed during freeze does not overwrite the stored original.
        real_color = super.getColor().cpy();
    }

    @Override
    protected void defineEnemy() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // Same 0.15 radius collider as Robot_1, slightly narrower than the 0.35 sprite.
        shape.setRadius(0.15f);

        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        // Includes ENEMY_BIT, so robots collide with one another as well as with ground, weapons
        // and objects.
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT |
                Destroyer.BOXES_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;

        fixtureDef.density = 1;
        fixtureDef.shape = shape;

        // User data lets contact handling map the fixture back to this robot; the shape is
        // disposed after creation since Box2D copies it into the fixture.
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    public void update(float dt) {
        stateTime += dt;
        if (!destroyed) {

            // Taken only once, because destroyed is set here; the body goes to the screen's
            // removal list and the enemy count drops by one. body is nulled, so nothing later in
            // update may use it.
            if (setToDestroy && !destroyed) {
                shoot = false;
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                stateTime = 0;
                setRegion(enemyDead);
                screen.enemy_size_count-- ;
            } else {
                if (!destroyed) {
                    change_Direction();
                    setRegion(getFrame(dt));
                    body.setLinearVelocity(velocity);
                    // Converts the body centre to the sprite's lower-left corner, e.g. a body at
                    // (3.0, 1.0) gives (2.825, 0.825).
                    setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
                }

                // Robot_2 halts when within 1 unit horizontally and 0.2 vertically of the player,
                // a wider band than Robot_1's 0.7.
                if(Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1f &&
                        Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f) {
                    body.setLinearVelocity(0,0);
                }

                if(!destroyed && body.isActive()) {
                    shoottimer += dt;
                    if (shoottimer <=1.0f)
                        firing = true;
                    else {
                        firing = false;
                        shoottimer = 0;

                    }

                    // Set only on the frame the cycle flips firing to false, and only with the
                    // player inside that 1 by 0.2 box.
                    if(body != null && !firing && Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1f &&
                            Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f) {
                        shooting_flag = true;
                    }
                }

                // Particles tick only during the shot pose and are reset otherwise so each shot
                // starts a fresh burst.
                if(shoot_flag) {
                    shootParticles.update(dt);
                }else{
                    shootParticles.reset();
                }
                // Freeze powerup forces a fixed tint; otherwise the colour saved in the
                // constructor is restored.
                if (screen.getPlayer().hasFreezePowerup()) {
                    setColor(255,255,255,255);
                } else {
                    setColor(real_color);
                }
            }
        }
    }

    public void redefine() {
        // Fresh vector with the starting speed, and shooting is re-enabled.
        this.velocity = new Vector2(0.5f, -1);
        shoot = true;
    }

    private State getState() {

        // Dead outranks shooting, which outranks moving, so the shot pose shows even while
        // walking.
        return (destroyed) ? State.DEAD :
                ((shoot_flag) ? State.SHOOTING :
                        (((body.getLinearVelocity().x != 0) ? State.RUNNING : State.STANDING)));
    }

    private TextureRegion getFrame(float dt) {
        TextureRegion region;
        // Reset to 0 by shoot(), so it measures time since the last shot.
        anim_duration += dt;
        currentState = getState();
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
                // After 0.3 s the particles are left to finish and the pose ends.
                if(anim_duration > 0.3f) {
                    shootParticles.allowCompletion();
                    shoot_flag = false;
                    anim_duration = 0;
                }
                break;
            default:
                region = enemyStand;
                break;
        }
        // Checks the region's current flip before flipping, so shared regions settle to the right
        // facing instead of toggling; LEFT means flipped. Nothing is flipped during freeze.
        if ((direction == Util.DIRECTION.LEFT && !region.isFlipX()) && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);
        } else if ((direction == Util.DIRECTION.RIGHT && region.isFlipX()) && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);
        }
        // A state change restarts stateTime so the run animation starts from its first frame.
        if (currentState != previousState) stateTime = 0;
        previousState = currentState;

        return region;
    }

    @Override
    public void shoot() {
        // Fires only when shooting is enabled and the shared bullet list is empty.
        if (bullets.size() == 0 && shoot) {

            shoot_flag = true;
            anim_duration = 0;

            Util.DIRECTION shooting_direction = direction;

            // Equal x positions choose RIGHT because this test comes first.
            if (screen.getPlayer().getX() >= this.getX()) {
                shooting_direction = Util.DIRECTION.RIGHT;
            } else if (screen.getPlayer().getX() <= this.getX()) {
                shooting_direction = Util.DIRECTION.LEFT;
            }

            float tx, ty;

            tx = this.getX() + (shooting_direction == Util.DIRECTION.RIGHT ? 0.35f : -0.05f);
            ty = this.getY() + 0.23f;

            // The dust burst is drawn 0.05 left of and 0.02 below the bullet spawn point.
            shootParticles.setPosition(tx - 0.05f, ty - 0.02f);

            AudioManager.instance.play(Assets.instance.sounds.robot_2_shoot);

            // Differs from Robot_1 only in the 0.8f and "10" arguments, whose meaning lives in
            // Enemy_Bullet.
            bullets.add(new Enemy_Bullet(screen, tx, ty, shooting_direction, 0.8f, 0.16f, "10"));

            shooting_flag = false;
        }
    }

    @Override
    public void draw(Batch batch) {
        // The wreck stays visible until stateTime reaches 1 s after destruction; particles render
        // behind the sprite.
        if (!destroyed || stateTime < 1) {
            shootParticles.draw(batch);

            super.draw(batch);
        }
    }

    public void change_Direction(){
        // Turns only when the player is within 1 by 0.5, not frozen, and moving horizontally;
        // speed becomes ±0.7, faster than the 0.5 starting speed.
        if(Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1f &&
                Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.5f &&
                !screen.getPlayer().hasFreezePowerup()) {
            if ((screen.getPlayer().getX() >= this.getX() || direction == Util.DIRECTION.LEFT) && !this.isFlipX()) {
                if(screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = 0.7f;
                    this.flip(true, false);
                    direction = Util.DIRECTION.LEFT;
                }
            }
            else if ((screen.getPlayer().getX() <= this.getX() || direction == Util.DIRECTION.RIGHT) && this.isFlipX()  ) {
                if(screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = -0.7f;
                    this.flip(true, false);
                    direction = Util.DIRECTION.RIGHT;
                }
            }
        }else{
            if ((body.getLinearVelocity().x > 0 || direction == Util.DIRECTION.LEFT) && !this.isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                this.flip(true, false);
                direction = Util.DIRECTION.LEFT;
            }
            else if ((body.getLinearVelocity().x < 0 || direction == Util.DIRECTION.RIGHT) && this.isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                this.flip(true, false);
                direction = Util.DIRECTION.RIGHT;
            }
        }
    }

    @Override
    public void destroy() {
        // Trace: 10 to 5 leaves it alive; the second hit takes 5 to 0, which meets the ≤ 0 test
        // and marks it for removal on the next update.
        life -= 5;
        if(life <= 0) {
            setToDestroy = true;
        }
    }
}
