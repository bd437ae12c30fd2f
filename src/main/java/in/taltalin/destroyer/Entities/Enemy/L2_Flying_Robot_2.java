/*
 * Drives a flying enemy that moves along +x at a fixed speed, bobs around a height of 1.2 world
 * units, and fires at the player from a bullet list shared through the screen. Each update either
 * retires the body or steers and moves it. It then runs a one-second shot cycle that can stop the
 * robot when it is over the player, and swaps the tint for the player's freeze powerup.
 * Destruction takes two steps: destroy or dead only mark the robot, and the next update hands the
 * body to the screen's destroy queue and nulls it. After that, draw keeps the wreck visible for
 * one second.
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

public class L2_Flying_Robot_2 extends Enemy {

    /**
     * Seconds into the current shot cycle; it grows by delta and wraps to 0 once it passes 1.
     */
    float shoottimer = 0;
    /**
     * True for the first second of each cycle and false only on the frame that wraps shoottimer,
     * so only that frame can stop the robot and raise shooting_flag.
     */
    boolean firing = false;
    private TextureRegion enemyStand;
    private TextureRegion enemyDead;
    private float stateTime;
    private boolean setToDestroy;
    public boolean destroyed;
    /**
     * Shared with every enemy that uses screen.flying_robot1_bullets, so shoot fires only while
     * that whole list is empty.
     */
    private ArrayList<Enemy_Bullet> bullets;
    private Util.DIRECTION direction;
    /**
     * Sprite color captured at construction so it can be put back when the freeze tint ends.
     */
    private Color real_color;

    public L2_Flying_Robot_2(PlayScreen screen, float x, float y) {
        super(screen, x, y);
        enemyStand = Assets.instance.flying_robots.l2_flying_robot_2;
        enemyDead = Assets.instance.obstacles.enemy_destroyed;
        setBounds(0, 0, 25 / Destroyer.PPM, 20 / Destroyer.PPM);
        setRegion(enemyStand);

        stateTime = 0;
        setToDestroy = false;
        destroyed = false;
        // Starts with an x speed of 2 and a slow upward drift; update flips the y sign around the
        // 1.2 height.
        velocity.x = 2;
        velocity.y = 0.17f;
        bullets = screen.flying_robot1_bullets;
        direction = Util.DIRECTION.LEFT;
        real_color = getColor().cpy();
    }

    @Override
    protected void defineEnemy() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(7 / Destroyer.PPM);
        // collision category and the categories this enemy collides with
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        // The mask leaves out ENEMY_BIT, so this robot passes through other enemies.
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.BOXES_BIT |
                Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT | Destroyer.ENEMY_WEAPON_2_BIT;
        fixtureDef.shape = shape;
        // The robot is attached as fixture user data so code holding the fixture can reach it.
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    public void dead() {
        // Only marks the robot; the body is removed on the next update.
        setToDestroy = true;
    }

    @Override
    public void destroy() {
        dead();
    }

    @Override
    public void update(float delta) {
        stateTime += delta;
        if (!destroyed) {
            // The body is queued and nulled, and destroyed is set in the same step, so every later
            // check this frame stops before touching the null body.
            if (setToDestroy && !destroyed) {
                setRegion(enemyDead);
                shoot=false;
                screen.to_Be_DestroyedBodies.add(body);
                body = null;
                destroyed = true;
                screen.enemy_size_count--;
                // Restarted so draw shows the destroyed region for one more second.
                stateTime = 0;
            } else if (!destroyed) {
                change_Direction();
                // The body speed is reset from the velocity field every frame, so field changes
                // made below apply on the next frame.
                body.setLinearVelocity(velocity);
                setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
            }
            if(!destroyed && body.isActive()) {
                shoottimer += delta;
                if (shoottimer <= 1) {
                    firing=true;
                } else {
                    firing=false;
                    shoottimer = 0;
                }
                // Example: on the wrap frame, with the player's x within 1 world unit of the body,
                // x speed drops to 0 and shooting_flag is raised.
                if (body != null && !firing && Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1) {
                    velocity.x = 0;
                    shooting_flag = true;
                } else if (velocity.x == 0) {
                    final float delay=3;
                    Timer.schedule(new Timer.Task(){
                        @Override
                        public void run() {
                            velocity.x = 2f;
                        }
                    },delay);
                }
            }
            // Above y = 1.2 the robot sinks at 0.17, and at or below it rises at 0.17.
            if (body != null && body.getPosition().y > 1.2f){
                velocity.y = -0.17f;
            } else if (body != null && body.getPosition().y <= 1.2f){
                velocity.y = 0.17f;
            }
            if(screen.getPlayer().hasFreezePowerup()) {
                setColor(255,255,255,255);
            }else{
                setColor(real_color);
            }
        }
    }

    @Override
    public void redefine() {
        if(body != null) {
            // Puts the body back at height 1, keeps its x, clears rotation, then restores the
            // starting speed and shooting.
            body.setTransform(body.getPosition().x, 1, 0);
            velocity = new Vector2(2, 0.17f);
            shoot = true;
        }
    }

    @Override
    public void draw(Batch batch) {
        // A live robot always draws; after destruction stateTime restarts at 0, so the wreck shows
        // until one second passes.
        if (!destroyed || stateTime < 1) {
            super.draw(batch);
        }
    }

    @Override
    public void shoot() {
        if (bullets.size() == 0 && shoot) {
            // The facing only decides where the bullet spawns, because this Enemy_Bullet
            // constructor takes no direction.
            Util.DIRECTION shooting_direction = direction;
            if (screen.getPlayer().getX() >= getX()) {
                shooting_direction = Util.DIRECTION.RIGHT;
            } else if (screen.getPlayer().getX() <= getX()){
                shooting_direction = Util.DIRECTION.LEFT;
            }
            // Example: facing right, the bullet spawns 30 pixels right of the sprite's left edge;
            // facing left, it spawns 0.05 world units left of that edge. In both cases it is 13
            // pixels up.
            final float tx = getX() + (shooting_direction == Util.DIRECTION.RIGHT ? 30 / Destroyer.PPM : -0.05f);
            final float ty = getY() + 13 / Destroyer.PPM;
            AudioManager.instance.play(Assets.instance.sounds.robot_1_shoot);
            bullets.add(new Enemy_Bullet(screen, tx, ty, "9"));
            shooting_flag = false;
        }
    }

    /**
     * Each flip is paired with a direction change, so LEFT goes with a flipped sprite and RIGHT
     * with an unflipped one; the velocity is never changed here.
     */
    public void change_Direction() {
        // Near the player (within 1 world unit across and 50 pixels up or down, with no freeze), a
        // player to the right gets a flipped LEFT sprite and a player at or to the left gets an
        // unflipped RIGHT one. This happens only on frames where the player's body moves along x.
        if (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 50 / Destroyer.PPM && !screen.getPlayer().hasFreezePowerup()) {
            if ((screen.getPlayer().getX() >= getX() || direction == Util.DIRECTION.LEFT) && !isFlipX()) {
                if(screen.getPlayer().body.getLinearVelocity().x != 0) {
                    flip(true, false);
                    direction = Util.DIRECTION.LEFT;
                }
            } else if (screen.getPlayer().getX() <= getX() || direction == Util.DIRECTION.RIGHT && isFlipX()) {
                if(isFlipX() && screen.getPlayer().body.getLinearVelocity().x != 0) {
                    flip(true, false);
                    direction = Util.DIRECTION.RIGHT;
                }
            }
        } else {
            // Away from the player the sprite follows the robot's own motion. Example: moving at
            // +2, an unflipped sprite is flipped and set to LEFT, then left alone.
            if ((body.getLinearVelocity().x > 0 || direction == Util.DIRECTION.LEFT) && !isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                flip(true, false);
                direction = Util.DIRECTION.LEFT;
            } else if (body.getLinearVelocity().x < 0 || direction == Util.DIRECTION.RIGHT && isFlipX()) {
                if(isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                    flip(true, false);
                    direction = Util.DIRECTION.RIGHT;
                }
            }
        }
    }
}
