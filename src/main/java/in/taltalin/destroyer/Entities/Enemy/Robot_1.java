/*
 * Drives a ground robot enemy that walks, turns to follow the player, stops and fires single
 * bullets when the player is close, and shows a wreck sprite once killed. Each frame, update
 * steers it with change_Direction, picks a sprite frame through getFrame/getState, pushes the
 * stored velocity into the Box2D body and re-centres the sprite on it. shoot() sets shoot_flag,
 * which makes getFrame show the standing frame with a dust particle burst for about 0.3 s.
 * destroy() or dead() only sets a flag; the next update queues the body for removal on the screen
 * and switches to the wreck, which draw keeps visible for one second.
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

public class Robot_1 extends Enemy {

    /**
     * Cycle clock for firing: it counts up while firing is true and resets once it passes 1.0 s,
     * so firing is false for just one frame per cycle; at dt = 0.016 that is the frame where the
     * clock reaches about 1.008.
     */
    float shoottimer = 0;
    boolean firing = false;

    public enum State {
        STANDING, RUNNING, DEAD, SHOOTING
    }

    public State currentState = State.RUNNING;
    public State previousState = State.RUNNING;


    /**
     * These regions come from the shared Assets singleton, so flipping one in getFrame changes it
     * for every other user of the same object.
     */
    private TextureRegion enemyStand = Assets.instance.robot_1.enemy_stand;
    private Animation enemyRun = Assets.instance.robot_1.enemy_run;
    private TextureRegion enemyDead = Assets.instance.obstacles.enemy_destroyed;
    public ParticleEffect shootParticles;

    private float stateTime, anim_duration;
    private boolean setToDestroy;
    boolean shoot_flag;
    public boolean destroyed;
    /**
     * The bullet list is taken from the screen rather than owned, so every Robot_1 built on that
     * screen sees the same list, and shoot() only adds a bullet when it is empty.
     */
    private ArrayList<Enemy_Bullet> bullets;
    private Util.DIRECTION direction;
    private Color real_color;

    public Robot_1(PlayScreen screen, float x, float y) {
        super(screen, x, y);

        // Sprite is 0.3 wide and 0.35 high in world units; the position is set later from the body
        // in update.
        setBounds(0, 0, 0.3f, 0.35f);
        setRegion(enemyStand);

        shootParticles = new ParticleEffect();
        shootParticles.load(Gdx.files.internal("img/particles/dust_1.pfx"), Gdx.files.internal("img/particles"));

        stateTime = 0;
        setToDestroy = false;
        destroyed = false;
        // The y component of -1 keeps the body pushed downward, since update overwrites the body
        // velocity with this vector every frame.
        velocity.x = 1f;
        velocity.y = -1;
        bullets = screen.robot1_bullets;
        this.direction = Util.DIRECTION.LEFT;

       // Copied so the later setColor calls during freeze cannot alter the saved tint that update
       // restores afterwards.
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
        // Radius 0.15 gives a 0.3 diameter, matching the sprite width.
        shape.setRadius(0.15f);

        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        // ENEMY_BIT is in the mask, so robots collide with each other as well as with ground,
        // weapons and other objects.
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT |
                Destroyer.BOXES_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;

        fixtureDef.density = 1;
        fixtureDef.shape = shape;

        // The robot is stored as fixture user data so contact handling can get this object back
        // from a collision.
        body.createFixture(fixtureDef).setUserData(this);
        // Box2D copies the shape into the fixture, so the shape can be freed right after
        // createFixture.
        shape.dispose();
    }

    public void update(float dt) {
        stateTime += dt;
        if (!destroyed) {

            // Runs once: the destroyed flag set here blocks this branch on later frames, so the
            // body is queued and enemy_size_count is decremented exactly once. Nulling body means
            // no later code in update may touch it.
            if (setToDestroy && !destroyed) {
                shoot = false;
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                // Restarting stateTime makes draw show the wreck for exactly one second.
                stateTime = 0;
                setRegion(enemyDead);
                screen.enemy_size_count-- ;
            } else {
                if (!destroyed) {
                    change_Direction();
                    setRegion(getFrame(dt));
                    body.setLinearVelocity(velocity);
                    // Centres the sprite on the body: for example a body at (2.0, 1.0) puts the
                    // sprite corner at (1.85, 0.825).
                    setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
                }

                // Within 0.7 horizontally and 0.2 vertically of the player the robot halts; this
                // overrides the velocity just set above for this physics step.
                if(Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 0.7f &&
                        Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f) {
                    body.setLinearVelocity(0,0);
                }

                if (!destroyed && body.isActive()) {
                    shoottimer += dt;
                    if (shoottimer <=1.0f) {
                        firing = true;
                    }
                    else {
                        firing = false;
                        shoottimer = 0;
                    }

                    // Only on the single frame where firing drops to false, and only with the
                    // player inside the same 0.7 by 0.2 box.
                    if(body != null && !firing && Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 0.7f &&
                            Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f ) {
                        shooting_flag = true;
                    }
                }

                // Particles advance only while the shot animation is active; otherwise they are
                // reset so the next start plays from the beginning.
                if(shoot_flag) {
                    shootParticles.update(dt);
                }else{
                    shootParticles.reset();
                }

                // While the player has the freeze powerup the tint is set to fixed values;
                // otherwise the colour captured at construction is put back.
                if(screen.getPlayer().hasFreezePowerup()){
                    setColor(255,255,255,255);
                }else{
                    setColor(real_color);
                }
            }
        }
    }

    /**
     * Restores the initial velocity as a fresh vector and re-enables shooting.
     */
    public void redefine() {
        this.velocity = new Vector2(1f, -1);
        shoot = true;
    }

    /**
     * Priority is dead, then shooting, then moving, then standing, so a robot that fires while
     * walking shows the standing frame until the shot ends.
     */
    private State getState() {

        return (destroyed) ? State.DEAD :
                ((shoot_flag) ? State.SHOOTING :
                        (((body.getLinearVelocity().x != 0) ? State.RUNNING : State.STANDING)));
    }

    private TextureRegion getFrame(float dt) {
        TextureRegion region;
        // anim_duration is zeroed by shoot(), so the 0.3 s check below measures time since the
        // last shot.
        anim_duration += dt;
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
                shootParticles.start();
                // After 0.3 s the emitters are allowed to finish their particles instead of
                // cutting them, and the robot returns to running or standing.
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
        // The region's flip is checked before flipping so it ends in the wanted orientation rather
        // than toggling every frame; LEFT means flipped. While frozen the region is left as it is.
        if ((direction == Util.DIRECTION.LEFT && !region.isFlipX()) && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);
        } else if ((direction == Util.DIRECTION.RIGHT && region.isFlipX()) && !screen.getPlayer().hasFreezePowerup()) {
            region.flip(true, false);
        }
        // Restarting stateTime on a state change makes the run animation begin at its first key
        // frame.
        if (currentState != previousState) stateTime = 0;
        previousState = currentState;

        return region;
    }

    public void change_Direction(){
        // Inside 1 unit horizontally and 0.5 vertically, with no freeze active, the robot turns
        // only while the player body is moving horizontally; LEFT pairs with velocity.x = 1 and a
        // flipped sprite, RIGHT with -1 and an unflipped one.
        if(Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1f &&
                Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.5f &&
                !screen.getPlayer().hasFreezePowerup()) {
            if ((screen.getPlayer().getX() >= this.getX() || direction == Util.DIRECTION.LEFT) && !this.isFlipX()) {
                if(screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = 1;
                    this.flip(true, false);
                    direction = Util.DIRECTION.LEFT;
                }
            }
            else if ((screen.getPlayer().getX() <= this.getX() || direction == Util.DIRECTION.RIGHT) && this.isFlipX()  ) {
                if(screen.getPlayer().body.getLinearVelocity().x != 0) {
                    velocity.x = -1;
                    this.flip(true, false);
                    direction = Util.DIRECTION.RIGHT;
                }
            }
        }else{
            if ((body.getLinearVelocity().x > 0 || direction == Util.DIRECTION.LEFT ) && !this.isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                this.flip(true, false);
                direction = Util.DIRECTION.LEFT;
            }
            else if ((body.getLinearVelocity().x < 0 || direction == Util.DIRECTION.RIGHT) && this.isFlipX() && !screen.getPlayer().hasFreezePowerup() ) {
                this.flip(true, false);
                direction = Util.DIRECTION.RIGHT;
            }
        }
    }

    @Override
    public void shoot() {
        // Needs the shoot flag from the base class and an empty shared bullet list, so at most one
        // bullet in that list exists at a time.
        if (bullets.size() == 0 && shoot) {

            shoot_flag = true;
            anim_duration = 0;

            Util.DIRECTION shooting_direction = direction;

            // When the x positions are equal the first test wins, so the shot goes RIGHT.
            if (screen.getPlayer().getX() >= this.getX()) {
                shooting_direction = Util.DIRECTION.RIGHT;
            } else if (screen.getPlayer().getX() <= this.getX()) {
                shooting_direction = Util.DIRECTION.LEFT;
            }

            float tx, ty;

            // The muzzle sits 0.35 to the right of the sprite's left edge (just past its 0.3
            // width) or 0.05 to its left, and 0.23 above its bottom.
            tx = this.getX() + (shooting_direction == Util.DIRECTION.RIGHT ? 0.35f : -0.05f);
            ty = this.getY() + 0.23f;

            shootParticles.setPosition(tx, ty);

            AudioManager.instance.play(Assets.instance.sounds.robot_1_shoot);

            bullets.add(new Enemy_Bullet(screen, tx, ty, shooting_direction, 0.5f, 0.16f, "4"));

            shooting_flag = false;
        }
    }

    @Override
    public void draw(Batch batch) {
        // Alive robots always draw; a destroyed one draws only until stateTime reaches 1.
        // Particles are drawn first so they sit behind the sprite.
        if (!destroyed || stateTime < 1) {
            shootParticles.draw(batch);

            super.draw(batch);
        }
    }

    // Marks this enemy for destruction on the next update
    public void dead() {
        setToDestroy = true;
    }

    @Override
    public void destroy() {
        // A single hit destroys this robot; the removal itself happens in the next update.
        dead();
    }
}
