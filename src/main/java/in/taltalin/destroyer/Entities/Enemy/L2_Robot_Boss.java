/*
 * Runs a level-two boss robot that walks toward the player, stops within one unit horizontally,
 * and fires one bullet at a time into a list owned by the play screen. Each update turns the
 * sprite with change_Direction, picks a texture through getFrame and getState, pushes velocity
 * into the Box2D body and aligns the sprite to it, then runs the fire window and the freeze-bullet
 * cycle. shoot reads freeze_bullet to choose the bullet type and sets shoot_flag, which getFrame
 * clears about 0.3 seconds later. destroy takes 5 of 100 life per call, and at zero the next
 * update hands the body to the screen.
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

public class L2_Robot_Boss extends Enemy {

    /**
     * Seconds into the current fire window; update resets it to 0 each time it passes 0.5.
     */
    float shoottimer=0;
    /**
     * Grows by 0.7 on each frame the player is in range while firing is false, and its value
     * decides freeze_bullet.
     */
    float freeze_bullet_delay =0;
    boolean firing=false;
    String bullet_type="1";

    public enum State {STANDING , RUNNING , DEAD , SHOOTING}
    public State currentState = State.RUNNING;
    public State previousState=State.RUNNING;
    private TextureRegion enemyStand=Assets.instance.l2Robot_boss.enemy_stand;
    private Animation enemyRun = Assets.instance.l2Robot_boss.enemy_run;
    private TextureRegion enemyDead=Assets.instance.obstacles.enemy_destroyed;
    private float life=100;
    public float getLife()
    {
        return life;
    }
    public ParticleEffect shootParticles;

    /**
     * Seconds since the last shot; getFrame leaves the shooting pose once it exceeds 0.3.
     */
    private float anim_duration;
    /**
     * Seconds in the current animation state, reset on each state change and at destruction, where
     * draw uses it to show the wreck for one second.
     */
    private float stateTime;
    /**
     * The screen's robot3_bullets list itself, so a bullet still in it blocks shoot no matter
     * which holder of the list added it.
     */
    private ArrayList<Enemy_Bullet> bullets;
    private boolean setToDestroy;
    public boolean destroyed;
    public boolean freeze_bullet;
    private Util.DIRECTION direction;
    /**
     * Tint captured at construction, restored whenever the player has no freeze powerup.
     */
    private Color real_color;
    boolean shoot_flag;

    public L2_Robot_Boss(PlayScreen screen, float x, float y) {
        super(screen, x, y);
        setBounds(0,0,0.4f,0.45f);
        setRegion(enemyStand);
        shootParticles = new ParticleEffect();
        shootParticles.load(Gdx.files.internal("img/particles/dust.pfx"), Gdx.files.internal("img/particles"));
        stateTime=0;
        velocity.x=0.5f;
        // This y velocity is reapplied every frame, so the body keeps moving down at one unit per
        // second except when halted near the player.
        velocity.y=-1;
        bullets=screen.robot3_bullets;
        setToDestroy =false;
        destroyed=false;
        freeze_bullet=false;
        direction = Util.DIRECTION.LEFT;
        real_color=getColor().cpy();
    }
    public void update(float dt)
    {
        stateTime +=dt;
        if(!destroyed)
        {
            // Runs once, since destroyed becomes true here: the body is queued on the screen, the
            // enemy count drops by one and stateTime restarts for the one-second wreck display.
            if(setToDestroy && !destroyed)
            {
                shoot=false;
                freeze_bullet=false;
                screen.to_Be_DestroyedBodies.add(body);
                body=null;
                destroyed=true;
                stateTime=0;
                setRegion(enemyDead);
                screen.enemy_size_count--;
            }
            else
            {
                if(!destroyed)
                {
                    change_Direction();
                    setRegion(getFrame(dt));
                    body.setLinearVelocity(velocity);
                    // Box2D gives the body centre, so subtracting half the 0.4 by 0.45 size
                    // centres the sprite on it.
                    setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);

                }
                // This runs after the velocity was applied, so within one unit horizontally of the
                // player the boss halts for this step whatever the height difference.
                if(Math.abs(body.getPosition().x-screen.getPlayer().getX())<=1)
                    body.setLinearVelocity(0,0);
                if(!destroyed && body.isActive()) {
                    // firing is true for the first 0.5 seconds and false only on the frame that
                    // resets the timer, so at 60 frames per second the range check below gets one
                    // chance about every 31 frames.
                    shoottimer += dt;
                    if (shoottimer <= 0.5)
                        firing = true;
                    else {
                        firing = false;
                        shoottimer = 0;
                    }
                    // In range means within 1 unit horizontally and 0.3 vertically of the player.
                    if(body!=null && !firing &&(Math.abs(body.getPosition().x-screen.getPlayer().getX())<=1) && (Math.abs(body.getPosition().y-screen.getPlayer().getY())<=0.3f)) {
                        shooting_flag = true;
                        freeze_bullet_delay+=0.7f;
                        // Trace: the delay goes 0.7, 1.4, 2.1, 2.8 with freeze bullets on, then
                        // 3.5 to 5.6 with them off, and 6.3 falls to the else and resets to 0, so
                        // the pattern repeats every nine in-range openings.
                        if(freeze_bullet_delay > 0 && freeze_bullet_delay < 3 && body!=null)
                            freeze_bullet=true;
                        else if(freeze_bullet_delay>3 && freeze_bullet_delay < 6 && body!=null)
                            freeze_bullet=false;
                        else
                            freeze_bullet_delay=0;
                    }
                }
                // The effect advances only while the shot pose lasts and is reset otherwise, so
                // each shot starts it fresh.
                if(shoot_flag)
                    shootParticles.update(dt);
                else
                    shootParticles.reset();
                if(screen.getPlayer().hasFreezePowerup())
                    setColor(255f, 255f, 255f, 255f);
                else
                    setColor(real_color);
            }
        }
    }

    @Override
    public void redefine() {
        // Restores the starting velocity, dropping any ±0.7 set by change_Direction, and turns
        // shoot back on after destruction switched it off.
        velocity=new Vector2(0.5f,-1);
        shoot=true;
    }

    @Override
    public void shoot() {
        if(bullets.size()==0 && shoot)
        {
            shoot_flag=true;
            anim_duration=0;
            Util.DIRECTION shooting_direction=direction;
            // Aim follows the player rather than the walking direction; equal x counts as RIGHT.
            if(screen.getPlayer().getX()>=getX())
                shooting_direction= Util.DIRECTION.RIGHT;
            else
            if(screen.getPlayer().getX()<=getX())
                shooting_direction= Util.DIRECTION.LEFT;

            // The muzzle sits 0.4 right of the sprite's left edge (its full width) when aiming
            // right or 0.05 left of it otherwise, and 0.3 above the bottom.
            float tx=getX()+ (shooting_direction== Util.DIRECTION.RIGHT ? 0.4f : -0.05f);
            float ty=getY()+0.3f;
            shootParticles.setPosition(tx,ty);
            if(freeze_bullet)
                bullet_type="3";
            else
                bullet_type="1";
            AudioManager.instance.play(Assets.instance.sounds.robot_boss_shoot);
            bullets.add(new Enemy_Bullet(screen , tx, ty, shooting_direction,1f,0.16f,bullet_type));
            shooting_flag=false;
        }
    }
    /**
     * Priority: death, then a pending shot pose, then any horizontal motion, so a boss halted
     * beside the player reads as STANDING.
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
                region=enemyStand;
                shootParticles.start();
                // shoot set anim_duration to 0, so the shot pose and particles last just over 0.3
                // seconds.
                if(anim_duration>0.3f)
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
        // flip changes the region object itself, so this test only brings it to flipped for LEFT
        // and unflipped for RIGHT instead of toggling every frame; with the freeze powerup active
        // the facing is left alone.
        if((direction == Util.DIRECTION.LEFT && !region.isFlipX() && !screen.getPlayer().hasFreezePowerup())|| (direction == Util.DIRECTION.RIGHT && region.isFlipX() && !screen.getPlayer().hasFreezePowerup()))
            region.flip(true, false);
        // Restarting stateTime makes the looping run animation begin at its first frame after a
        // stop or a shot.
        if (currentState != previousState) stateTime = 0;
        previousState= currentState;
        return region;
    }
    @Override
    public void draw(Batch batch) {
        // stateTime restarted at destruction, so the wreck and particles stay visible for one
        // second after it.
        if(!destroyed || stateTime<1) {
            shootParticles.draw(batch);
            super.draw(batch);
        }
    }

    @Override
    protected void defineEnemy() {
        // Builds a dynamic circle of radius 0.2 at the spawn point whose fixture carries this
        // object as user data; the shape is disposed once createFixture has copied it.
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(), getY());
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.2f);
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
    public void change_Direction() {
        // Up close (1.5 horizontally, 0.5 vertically, no freeze powerup) the velocity changes only
        // while the player's body moves sideways: an unflipped sprite gets 0.7 and direction LEFT,
        // a flipped one -0.7 and RIGHT.
        if ((Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1.5) && Math.abs(body.getPosition().y-screen.getPlayer().getY())<=0.5 && !screen.getPlayer().hasFreezePowerup()) {
            if ((screen.getPlayer().getX() >= getX() || direction== Util.DIRECTION.LEFT) && !isFlipX()) {
                if(screen.getPlayer().body.getLinearVelocity().x!=0) {
                    velocity.x = 0.7f;
                    flip(true, false);
                    direction= Util.DIRECTION.LEFT;
                }
            }
            else
            {
                if ((screen.getPlayer().getX() <=getX() || direction== Util.DIRECTION.RIGHT) && isFlipX()) {
                    if(screen.getPlayer().body.getLinearVelocity().x!=0) {
                        velocity.x = -0.7f;
                        flip(true, false);
                        direction= Util.DIRECTION.RIGHT;
                    }
                }

            }
        } else {
            // Farther away velocity is untouched and the sprite is only flipped to agree with its
            // direction or current body motion.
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
    public void destroy() {
        // Starting from 100, the twentieth call reaches 0 and sets setToDestroy, which update acts
        // on in the next frame.
        life-=5f;
        if(life <= 0)
            setToDestroy = true;
    }
}
