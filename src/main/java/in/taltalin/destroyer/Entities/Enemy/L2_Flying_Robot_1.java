/*
 * Runs an animated flying enemy that patrols sideways at speed 2, bobs around height 1.2, pauses
 * to shoot near the player and shows a dead sprite for a second after it is killed. update takes
 * the frame delta and, while alive, turns the sprite in change_Direction before getFrame chooses
 * the run or idle frame, so the frame follows the direction just set. It then drives the body,
 * times the one-frame shot window and sets vertical speed. shoot adds bullets to the same screen
 * list used by Flying_Robot_1, so a live bullet from either type holds back the other. destroy
 * only flags the robot for the next update.
 */
package in.taltalin.destroyer.Entities.Enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Timer;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Util;
import in.taltalin.destroyer.Weapons.Enemy_Bullet;

import java.util.ArrayList;

public class L2_Flying_Robot_1 extends Enemy {
    /**
     * Looping run animation; getFrame casts its key frames to TextureRegion.
     */
    private Animation enemyRun;
    private float anim_duration;
    private TextureRegion enemyStand;
    private TextureRegion enemyDead;
    private float stateTime;
    private boolean setToDestroy;
    public boolean destroyed;
    private ArrayList<Enemy_Bullet> bullets;
    private Util.DIRECTION direction;
    /**
     * Counts up each frame and is reset on the frame it passes 1, the only frame on which firing
     * is false.
     */
    float shoottimer = 0;
    boolean firing = false;
    private Color real_color;

    public L2_Flying_Robot_1(PlayScreen screen, float x, float y) {
        super(screen,x,y);
        enemyStand = Assets.instance.flying_robots.l2_flying_robot_idle;
        enemyDead = Assets.instance.obstacles.enemy_destroyed;
        enemyRun = Assets.instance.flying_robots.l2_flying_robot;
        setBounds(0, 0, 0.3f, 0.25f);
        setRegion(enemyStand);
        stateTime = 0;
        setToDestroy = false;
        destroyed = false;
        velocity.x = 2;
        velocity.y=0.17f;
        // flying_robot1_bullets is the list Flying_Robot_1 also uses, not a list of its own.
        bullets = screen.flying_robot1_bullets;
        direction = Util.DIRECTION.LEFT;
        real_color=this.getColor().cpy();
    }

    @Override
    protected void defineEnemy() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // Smaller than the 0.3 by 0.25 sprite, which update centres on the body.
        shape.setRadius(0.07f);
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.BOXES_BIT |
                Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT | Destroyer.ENEMY_WEAPON_2_BIT;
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

    @Override
    public void update(float delta) {
        //update timer
        stateTime += delta;

        if (!destroyed) {

            // The body is queued for removal on the screen and nulled, and stateTime is reset so
            // that draw shows the dead region for one second.
            if (setToDestroy && !destroyed) {
                setRegion(enemyDead);
                shoot=false;
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                screen.enemy_size_count--;
                stateTime = 0;
            } else if (!destroyed) {
                change_Direction();
                // Runs after change_Direction, and setRegion copies the region's texture
                // coordinates, so the region's flip becomes the sprite's flip that
                // change_Direction reads on the next frame.
                setRegion(getFrame(delta));
                body.setLinearVelocity(velocity);
                setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            }

            // With destroyed tested first, body.isActive() is never reached after the body has
            // been nulled.
            if (!destroyed && body.isActive()) {

                shoottimer += delta;
                if (shoottimer <= 1) {
                    firing = true;

                } else {
                    firing = false;
                    shoottimer = 0;
                }
                // On the one frame firing is false, a body centre within 1 unit of the player in x
                // stops sideways motion and raises shooting_flag, which shoot clears.
                if ((body != null) && (!firing) && (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1)) {
                    velocity.x = 0;
                    shooting_flag = true;
                } else if (velocity.x == 0) {
                    // Each pass with velocity.x still 0 schedules a task that restores speed 2
                    // three seconds later.
                    float delay = 3; // seconds

                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            velocity.x = 2;
                        }
                    }, delay);
                }

            }

            // The robot moves down at 0.17 above 1.2 and up at or below it, so at y=1.3 velocity.y
            // is -0.17.
            if ((body != null) && (body.getPosition().y > 1.2f)) {
                velocity.y = -0.17f;
            } else if ((body != null) && (body.getPosition().y <= 1.2f)) {
                velocity.y = 0.17f;
            }
            if (screen.getPlayer().hasFreezePowerup()) {
                setColor(255.f, 255.f, 255.f, 255.f);
            } else {
                setColor(real_color);
            }
        }
    }

    /**
     * Returns the run animation frame at stateTime while the body moves horizontally, and the idle
     * region while it hovers to shoot.
     */
    private TextureRegion getFrame(float delta) {
        anim_duration += delta;
        TextureRegion region;

        if (body.getLinearVelocity().x!=0) {
                region = (TextureRegion) enemyRun.getKeyFrame(stateTime, true);

        } else if (body == null) {
            region = enemyDead;
        } else {
            region = enemyStand;
        }
        //flip the region if the robot faces left and the region is not flipped yet
        if (direction == Util.DIRECTION.LEFT && !region.isFlipX()&&(!screen.getPlayer().hasFreezePowerup())) {
            region.flip(true, false);
        }
        //flip the region back if the robot faces right and the region is flipped
        else if (direction == Util.DIRECTION.RIGHT && region.isFlipX()&&(!screen.getPlayer().hasFreezePowerup())) {
            region.flip(true, false);
        }
        return region;
    }

    @Override
    public void redefine() {
        if (body != null) {
            body.setTransform(body.getPosition().x, 1, 0);
            // A new vector replaces velocity, and the timer task reads the field when it runs, so
            // it updates this new vector.
            velocity = new Vector2(2, 0.17f);
            shoot=true;
        }
    }

    @Override
    public void draw(Batch batch) {
        // After death only the first second of stateTime is drawn.
        if (!destroyed || stateTime < 1) {
            super.draw(batch);
        }
    }

    @Override
    public void shoot() {

        if (bullets.size() == 0 && shoot) {
            Util.DIRECTION shooting_direction = direction;
            if (screen.getPlayer().getX() >= this.getX()) {
                shooting_direction = Util.DIRECTION.RIGHT;
            } else if (screen.getPlayer().getX() <= this.getX()) {
                shooting_direction = Util.DIRECTION.LEFT;
            }
            // For example, with the sprite at x=1.0, the bullet starts at 1.3 to the right or 0.95
            // to the left, and 0.13 above the sprite's bottom.
            float tx = this.getX() + ((shooting_direction == Util.DIRECTION.RIGHT) ? 0.3f : -0.05f);
            float ty = this.getY() + 0.13f;

            AudioManager.instance.play(Assets.instance.sounds.robot_1_shoot);
            bullets.add(new Enemy_Bullet(screen, tx, ty, "9"));

            shooting_flag = false;
        }
    }

    public void change_Direction() {
        // Flipped goes with LEFT and unflipped with RIGHT. Near a moving player, a flipped robot
        // turns RIGHT when the player is at or left of it, and an unflipped one turns LEFT when
        // the player is at or right of it.
        if (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.5f && (!screen.getPlayer().hasFreezePowerup())) {
            if (((screen.getPlayer().getX() >= this.getX()) || (direction == Util.DIRECTION.LEFT)) && (!this.isFlipX())) {
                if (screen.getPlayer().body.getLinearVelocity().x != 0) {
                    this.flip(true, false);
                    direction = Util.DIRECTION.LEFT;
                }
            } else if (((screen.getPlayer().getX() <= this.getX()) || (direction == Util.DIRECTION.RIGHT)) && (this.isFlipX())) {
                if (screen.getPlayer().body.getLinearVelocity().x != 0) {
                    this.flip(true, false);
                    direction = Util.DIRECTION.RIGHT;
                }
            }
        } else {
            // Away from the player, an unflipped sprite moving right or marked LEFT flips to LEFT.
            // A flipped sprite moving left or marked RIGHT unflips to RIGHT.
            if (((this.body.getLinearVelocity().x > 0) || (direction == Util.DIRECTION.LEFT)) && (!this.isFlipX()) && (!screen.getPlayer().hasFreezePowerup())) {
                this.flip(true, false);
                direction = Util.DIRECTION.LEFT;
            } else if (((this.body.getLinearVelocity().x < 0) || (direction == Util.DIRECTION.RIGHT)) && (this.isFlipX())&&(!screen.getPlayer().hasFreezePowerup())) {
                this.flip(true, false);
                direction = Util.DIRECTION.RIGHT;
            }
        }
    }
}
