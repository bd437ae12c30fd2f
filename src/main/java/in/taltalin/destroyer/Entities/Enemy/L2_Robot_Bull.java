/*
 * Runs a level-two robot that walks toward the player, halts within 1 unit horizontally and 0.2
 * vertically, and fires one Enemy_Bullet_2 at a time into the screen's robotdog_bullets list.
 * update follows the boss's order: change_Direction, getFrame for the texture, body velocity,
 * sprite alignment, then a two-second fire window that can raise shooting_flag. A blue smoke
 * effect, scaled to 0.003, follows the first bullet in that list while any exists and otherwise
 * plays only during the shot pose. A single destroy call sets setToDestroy through dead, and the
 * next update queues the body for removal.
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

public class L2_Robot_Bull extends Enemy {

    public enum State {STANDING , RUNNING , DEAD , SHOOTING}
    public State currentState = State.RUNNING;
    public State previousState=State.RUNNING;
    private TextureRegion enemyStand=Assets.instance.l2Robot_bull.enemy_stand;
    private Animation enemyRun = Assets.instance.l2Robot_bull.enemy_run;
    private TextureRegion enemyShoot=Assets.instance.l2Robot_bull.enemy_shoot;
    private TextureRegion enemyDead=Assets.instance.obstacles.enemy_destroyed;
    /**
     * The screen's list itself; a bullet still in it, from this robot or any other holder of the
     * list, blocks shoot.
     */
    private ArrayList<Enemy_Bullet_2> bullets;
    public ParticleEffect shootParticles;

    /**
     * Seconds since the last shot; getFrame ends the shot pose once it exceeds 2.
     */
    private float anim_duration;
    /**
     * Seconds in the current state, reset on state changes and at destruction, where draw uses it
     * for the one-second wreck display.
     */
    private float stateTime;
    /**
     * firing is true for the first 2 seconds and false only on the frame that resets the timer, so
     * the range check gets one chance about every 2 seconds.
     */
    float shoottimer=0;
    boolean firing=false;
    private boolean setToDestroy;
    public boolean destroyed;
    private Util.DIRECTION direction;
    /**
     * Tint captured at construction, restored whenever the player has no freeze powerup.
     */
    private Color real_color;

    boolean shoot_flag;

    public L2_Robot_Bull(PlayScreen screen, float x, float y) {
        super(screen, x, y);
        bullets=screen.robotdog_bullets;
        setBounds(0,0,0.35f,0.3f);
        setRegion(enemyStand);
        shootParticles = new ParticleEffect();
        shootParticles.load(Gdx.files.internal("img/particles/smoke_blue.pfx"), Gdx.files.internal("img/particles"));
        shootParticles.scaleEffect(0.003f);
        stateTime=0;
        setToDestroy =false;
        destroyed=false;
        // Starts at (1, -1); change_Direction later swaps the x part between 1 and -1.
        velocity.x=1;
        velocity.y=-1;
        direction= Util.DIRECTION.LEFT;
        real_color=getColor().cpy();
    }

    public void update(float dt)
    {
        stateTime +=dt;
        if(!destroyed) {
            // Runs once, because destroyed becomes true here: the body goes to the screen's
            // removal list, the enemy count drops by one and the wreck image replaces the sprite.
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
                    setRegion(getFrame(dt));
                    body.setLinearVelocity(velocity);
                    // Box2D gives the body centre, so half the 0.35 by 0.3 size is subtracted to
                    // centre the sprite.
                    setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
                }
                // Unlike the boss, halting needs the player within 0.2 vertically as well as 1
                // horizontally; it overrides the velocity set just above.
                if (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f)
                    body.setLinearVelocity(0, 0);
                if (!destroyed && body.isActive()) {
                    shoottimer += dt;
                    if (shoottimer <= 2)
                        firing = true;
                    else {
                        firing = false;
                        shoottimer = 0;
                    }
                    if (body != null && !firing && (Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1) && (Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f)) {
                        shooting_flag=true;
                    }
                }
                // The list belongs to the screen, so the smoke tracks whichever bullet sits at
                // index 0, moving with it every frame.
                if(bullets.size()>0) {
                    shootParticles.setPosition(bullets.get(0).getX(),bullets.get(0).getY());
                    shootParticles.update(dt);
                }
                else if(shoot_flag)
                    shootParticles.update(dt);
                else
                {
                    shootParticles.reset();
                }
                if(screen.getPlayer().hasFreezePowerup())
                    setColor(255f, 255f, 255f, 255f);
                else
                    setColor(real_color);
            }
        }
    }

    @Override
    public void redefine() {
        // Restores the starting velocity and turns shoot back on after destruction switched it
        // off.
        velocity=new Vector2(1,-1);
        shoot=true;
    }

    @Override
    public void shoot() {
        // Does nothing unless the shared list is empty and shoot is on.
        if(bullets.size()==0 && shoot)
        {
            shoot_flag=true;
            anim_duration=0;
            Util.DIRECTION shooting_direction=direction;
            // Aim follows the player's side rather than the walking direction; equal x counts as
            // RIGHT.
            if(screen.getPlayer().getX()>=getX())
                shooting_direction= Util.DIRECTION.RIGHT;
            else
            if(screen.getPlayer().getX()<=getX())
                shooting_direction= Util.DIRECTION.LEFT;

            // Muzzle 0.4 right of the left edge when aiming right, else 0.05 left of it, and 0.2
            // above the bottom; the smoke starts 0.03 left of and 0.08 above that point.
            float tx=getX()+ (shooting_direction== Util.DIRECTION.RIGHT ? 0.4f : -0.05f);
            float ty=getY()+0.2f;
            shootParticles.setPosition(tx - 0.03f, ty + 0.08f);
            AudioManager.instance.play(Assets.instance.sounds.robot_dog_shoot);
            bullets.add(new Enemy_Bullet_2(screen , tx, ty, shooting_direction,0.8f,0.16f,"empty"));
            shooting_flag=false;
        }
    }

    /**
     * Priority: death, then a pending shot pose, then horizontal motion, so a robot halted near
     * the player reads as STANDING.
     */
    private State getState(){
        if(destroyed)
            return State.DEAD;
        else if(shoot_flag)
            return State.SHOOTING;
        else if(body.getLinearVelocity().x!=0)
            return State.RUNNING;
        else
            return State.STANDING;
    }

    private TextureRegion getFrame(float dt){

        TextureRegion region;
        anim_duration+=dt;
        currentState =getState();
        switch (currentState){
            case RUNNING:
                region=(TextureRegion) enemyRun.getKeyFrame(stateTime,true);
                break;
            case SHOOTING:
                region=enemyShoot;
                shootParticles.start();
                // shoot reset anim_duration, so the shot pose and smoke last just over 2 seconds,
                // as long as the fire window.
                if(anim_duration>2)
                {
                    shootParticles.allowCompletion();
                    shoot_flag=false;
                    anim_duration=0;
                }
                break;
            case DEAD:
                region=enemyDead;
                break;
            default:
                region=enemyStand;
                break;
        }
        // flip changes the shared region object, so this only brings it to flipped for LEFT and
        // unflipped for RIGHT; with the freeze powerup active the facing stays.
        if((direction == Util.DIRECTION.LEFT && !region.isFlipX() && !screen.getPlayer().hasFreezePowerup())|| (direction == Util.DIRECTION.RIGHT && region.isFlipX() && !screen.getPlayer().hasFreezePowerup()))
            region.flip(true, false);
        // Restarting stateTime lets the looping run animation begin at its first frame after each
        // state change.
        if (currentState != previousState) stateTime = 0;
        previousState= currentState;
        return region;
    }
    public void change_Direction()
    {
        // Same rules as the boss but with a 1-unit horizontal range and speed ±1: velocity changes
        // only while the player's body moves sideways, and farther away the sprite is just flipped
        // to match its direction or motion.
        if ((Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1) && Math.abs(body.getPosition().y-screen.getPlayer().getY())<=0.5 && !screen.getPlayer().hasFreezePowerup()) {
            if ((screen.getPlayer().getX() >= getX() || direction== Util.DIRECTION.LEFT) && !isFlipX()) {
                if(screen.getPlayer().body.getLinearVelocity().x!=0) {
                    velocity.x = 1;
                    flip(true, false);
                    direction= Util.DIRECTION.LEFT;
                }
            }
            else
            {
                if ((screen.getPlayer().getX() <=getX() || direction== Util.DIRECTION.RIGHT) && isFlipX()) {
                    if(screen.getPlayer().body.getLinearVelocity().x!=0) {
                        velocity.x = -1;
                        flip(true, false);
                        direction= Util.DIRECTION.RIGHT;
                    }
                }

            }
        }
        else
        {
            if ((body.getLinearVelocity().x > 0 || direction== Util.DIRECTION.LEFT) && !isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                flip(true, false);
                direction= Util.DIRECTION.LEFT;
            }
            else
            {
                if ((body.getLinearVelocity().x < 0 || direction== Util.DIRECTION.RIGHT) && isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                    flip(true, false);
                    direction= Util.DIRECTION.RIGHT;
                }
            }
        }
    }
    @Override
    public void draw(Batch batch) {
        // stateTime restarted at destruction, so the wreck and smoke stay visible for one second.
        if(!destroyed || stateTime<1) {
            shootParticles.draw(batch);
            super.draw(batch);
        }
    }

    @Override
    protected void defineEnemy() {
        // Builds a dynamic circle of radius 0.14 for the smaller sprite, with the same collision
        // filter as the boss; the shape is disposed once the fixture has copied it.
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.14f);
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT |
                Destroyer.BOXES_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;
        fixtureDef.density = 1;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }
    public void dead(){
        setToDestroy = true;
    }

    @Override
    public void destroy() {
        dead();
    }
}
