/*
 * Drives a flying enemy that patrols sideways at speed 2 while bobbing around a height of 1.2,
 * stops to shoot when the player is within one unit horizontally, and shows a dead sprite for a
 * second after it is killed. The constructor sets the sprite size, speed and bullet list, and
 * defineEnemy builds the Box2D body. update takes the frame delta and either carries out a pending
 * destruction or moves, turns and times the shot window. shoot adds a bullet to the list the
 * screen holds. destroy only raises a flag, so the body is handed to the screen on the following
 * update.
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

public class Flying_Robot_1 extends Enemy {
    private TextureRegion enemyStand;
    private TextureRegion enemyDead;
    private float stateTime;
    private boolean setToDestroy;
    public boolean destroyed;
    private ArrayList<Enemy_Bullet> bullets;
    private Util.DIRECTION direction;
    /**
     * Shot clock in seconds: it counts up, and on the frame it passes 1 it is reset and firing
     * turns false.
     */
    float shoottimer = 0;
    boolean firing = false;
    private Color real_color;

    public Flying_Robot_1(PlayScreen screen, float x, float y) {
        super(screen,x,y);
        enemyStand = Assets.instance.flying_robots.flying_robot_1;
        enemyDead = Assets.instance.obstacles.enemy_destroyed;
        setBounds(0, 0, 0.25f, 0.2f);
        setRegion(enemyStand);
        stateTime = 0;
        setToDestroy = false;
        destroyed = false;
        velocity.x = 2;
        velocity.y=0.17f;
        // Same list object as the screen's flying_robot1_bullets, which L2_Flying_Robot_1 also
        // uses, so shots from both types count against it.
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
        shape.setRadius(0.07f);
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.BOXES_BIT |
                Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT | Destroyer.ENEMY_WEAPON_2_BIT;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        // The fixture keeps its own copy of the shape, so the native shape can be freed right
        // after createFixture.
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

            // The body goes into the screen's removal queue and the field is nulled, so any later
            // body access must be guarded. stateTime restarts at 0 so that draw shows the dead
            // region for one more second.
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
                body.setLinearVelocity(velocity);
                setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            }

            // destroyed is tested first, so the short-circuit skips body.isActive() once body has
            // been nulled above.
            if (!destroyed && body.isActive()) {

                shoottimer += delta;
                // firing stays true for about a second and is false on a single frame. With 0.016
                // s frames, the 63rd frame takes the timer past 1 and resets it.
                if (shoottimer <= 1) {
                    firing = true;

                } else {
                    firing = false;
                    shoottimer = 0;
                }
                // On that frame, if the body centre is within 1 unit horizontally of the player,
                // sideways motion stops and shooting_flag is raised, which shoot clears.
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
            // The robot drifts down at 0.17 above 1.2 and up at or below it, so it oscillates
            // about that height. At y=1.25, velocity.y becomes -0.17.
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

    @Override
    public void redefine() {
        if (body != null) {
            body.setTransform(body.getPosition().x, 1, 0);
            velocity = new Vector2(2, 0.17f);
            shoot = true;
        }
    }


    @Override
    public void draw(Batch batch) {
        // stateTime was reset at death, so the dead region is drawn for one second and then
        // nothing is drawn.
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
            // Offset from the sprite's left edge: right-hand shots start 0.3 out, past the 0.25
            // width, and left-hand shots 0.05 before it. At x=2.0 that gives 2.3 or 1.95, and the
            // bullet starts 0.13 higher.
            float tx = this.getX() + ((shooting_direction == Util.DIRECTION.RIGHT) ? 0.3f : -0.05f);
            float ty = this.getY() + 0.13f;

            AudioManager.instance.play(Assets.instance.sounds.robot_1_shoot);
            bullets.add(new Enemy_Bullet(screen, tx, ty, "9"));
            shooting_flag = false;
        }
    }

    public void change_Direction() {
        // Each branch pairs a flip with the direction it sets: flipped means LEFT and unflipped
        // means RIGHT. Near the player, once they match, a flipped robot turns RIGHT if the player
        // is at or left of its sprite, and an unflipped one turns LEFT if the player is at or
        // right of it. Either turn happens only while the player is moving horizontally.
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
            // Away from the player, an unflipped sprite moving right or marked LEFT is flipped to
            // LEFT. A flipped sprite moving left or marked RIGHT is unflipped to RIGHT, and
            // neither turn happens during a freeze.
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
