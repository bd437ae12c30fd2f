/*
 * Runs a flying enemy with the same patrol, pause-to-shoot and turning rules as Flying_Robot_1,
 * but with a wider circle body, a square 0.25 sprite, a bob centred on height 1.1 and its own
 * bullet list from the screen. update takes the frame delta and either carries out a pending
 * destruction or moves the body, times the one-frame shot window, sets vertical speed and tint.
 * shoot then adds a bullet while that list is empty. destroy only sets a flag for the next update,
 * and draw keeps the dead sprite visible for one second after that.
 */
package in.taltalin.destroyer.Entities.Enemy;

import com.badlogic.gdx.graphics.Color;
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

public class Flying_Robot_2 extends Enemy {
    private TextureRegion enemyStand;
    private TextureRegion enemyDead;
    private float stateTime;
    private boolean setToDestroy;
    public boolean destroyed;
    private ArrayList<Enemy_Bullet> bullets;
    private Util.DIRECTION direction;
    /**
     * Seconds since the last reset, and the reset happens on the frame the count passes 1.
     */
    float shoottimer = 0;
    boolean firing = false;
    /**
     * Copy of the starting tint, put back whenever the player's freeze powerup is not active.
     */
    private Color real_color;

    public Flying_Robot_2(PlayScreen screen, float x, float y) {
        super(screen,x,y);
        enemyStand = Assets.instance.flying_robots.flying_robot_2;
        enemyDead = Assets.instance.obstacles.enemy_destroyed;
        setBounds(0, 0, 0.25f, 0.25f);
        setRegion(enemyStand);
        stateTime = 0;
        setToDestroy = false;
        destroyed = false;
        velocity.x=2;
        velocity.y = 0.17f;
        // The screen's flying_robot2_bullets list, so every robot of this type waits on the same
        // list before firing.
        bullets = screen.flying_robot2_bullets;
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
        // Radius 0.09 against a 0.25 by 0.25 sprite, which update centres on the body each frame.
        shape.setRadius(0.09f);
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.BOXES_BIT |
                Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT | Destroyer.ENEMY_WEAPON_2_BIT;
        fixtureDef.shape = shape;
        // User data links the fixture back to this enemy, so code handling a contact can reach it.
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    public void dead() {
        // Only marks the robot, and the body is left alone here until update queues it for
        // removal.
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

            // On the destruction frame the body is queued on the screen and nulled, and the enemy
            // count drops by one. Because the movement and shooting code sits in the else branch,
            // none of it runs on that frame.
            if (setToDestroy && !destroyed) {
                setRegion(enemyDead);
                shoot=false;
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                screen.enemy_size_count--;
                stateTime = 0;
            } else {
                if (!destroyed) {
                    change_Direction();
                    body.setLinearVelocity(velocity);
                    setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
                }


                // firing is true for about a second and false on one frame, which also zeroes the
                // timer. If the body is within 1 unit of the player in x on that frame, the robot
                // stops to shoot.
                if (!destroyed && body.isActive()) {

                    shoottimer += delta;
                    if (shoottimer <= 1) {
                        firing = true;

                    } else {
                        firing = false;
                        shoottimer = 0;
                    }
                    if ((body != null) && (!firing) && (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1)) {
                        velocity.x = 0;
                        shooting_flag = true;
                    } else if (velocity.x == 0) {
                        float delay = 3; // seconds

                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                velocity.x = 2;
                            }
                        }, delay);
                    }

                }
                // The robot bobs about y=1.1: at 1.15 it moves down at 0.17, and at 1.05 it moves
                // up at 0.17.
                if ((body != null) && (body.getPosition().y > 1.1f)) {
                    velocity.y = -0.17f;
                } else if ((body != null) && (body.getPosition().y <= 1.1f)) {
                    velocity.y =0.17f;
                }
                if (screen.getPlayer().hasFreezePowerup()) {
                    setColor(255.f, 255.f, 255.f, 255.f);
                } else {
                    setColor(real_color);
                }
            }

        }
    }

    @Override
    public void shoot() {

        if (bullets.size() == 0 && shoot) {
            Util.DIRECTION shooting_direction = direction;
            // The player at or right of the sprite's left edge counts as RIGHT, and otherwise as
            // LEFT.
            if (screen.getPlayer().getX() >= this.getX()) {
                shooting_direction = Util.DIRECTION.RIGHT;
            } else if (screen.getPlayer().getX() <= this.getX()) {
                shooting_direction = Util.DIRECTION.LEFT;
            }
            // For example, with the sprite at x=4.0, a shot to the right starts at 4.3 and a shot
            // to the left at 3.95, with y raised by 0.13.
            float tx = this.getX() + ((shooting_direction == Util.DIRECTION.RIGHT) ? 0.3f : -0.05f);
            float ty = this.getY() + 0.13f;

            bullets.add(new Enemy_Bullet(screen, tx, ty, "7"));
            AudioManager.instance.play(Assets.instance.sounds.robot_1_shoot);

            shooting_flag = false;
        }
    }

    @Override
    public void redefine() {
        if (body != null) {
            // Puts the body back at height 1 at its current x and restores the starting velocity
            // and shooting. It has no effect after destruction, since the body is null by then.
            body.setTransform(body.getPosition().x, 1, 0);
            velocity = new Vector2(2, 0.17f);
            shoot = true;
        }
    }

    @Override
    public void draw(Batch batch) {
        // stateTime restarts at death, so the dead region is shown for one second before drawing
        // stops.
        if (!destroyed || stateTime < 1) {
            super.draw(batch);
        }
    }

    public void change_Direction() {
        // Flipped pairs with LEFT and unflipped with RIGHT. Within 1 unit in x and 0.5 in y of a
        // player who is moving horizontally, the sprite turns RIGHT with the player at or left of
        // it and LEFT with the player at or right of it. A freeze blocks this branch.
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
            // Otherwise, moving right or a LEFT marker on an unflipped sprite flips it to LEFT.
            // Moving left or a RIGHT marker on a flipped sprite unflips it to RIGHT.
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
