/*
 * Drives a Box2D enemy that walks toward the player, stops when close, and fires one bullet at a
 * time into a list owned by the play screen. Each update turns the dog, moves its body, picks a
 * sprite frame from a small state machine and keeps a smoke particle effect tied to the first
 * bullet. dead and destroy only raise a flag. The next update queues the body on the screen for
 * removal, and draw keeps showing the wreck for one second after that.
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

public class Robot_dog extends Enemy{

    public enum State {STANDING, RUNNING,DEAD,SHOOTING}

    /**
     * Counts up to 2 seconds and then restarts at 0, so firing is false only on the frame where it
     * wraps.
     */
    float shoottimer = 0.0f;
    boolean firing = false;
    /**
     * True from a shot until the shot pose has lasted over 2 seconds. It selects the SHOOTING
     * state and keeps the particles updating while no bullet exists.
     */
    boolean shoot_flag;

    public State currentState;
    public State previousState;

    private TextureRegion enemyStand;
    private Animation enemyRun;
    private TextureRegion enemyShoot;
    private TextureRegion enemyDead;

    public ParticleEffect shootParticles;
    /**
     * This is the same list object as screen.robotdog_bullets, so every Robot_dog built on that
     * screen sees the bullets of all the others.
     */
    private ArrayList<Enemy_Bullet_2> bullets;

    /**
     * Time spent in the current shot pose; getFrame ends the pose once it passes 2 seconds.
     */
    private float anim_duration;
    /**
     * Drives the run animation and, after death, the one-second draw window. It is reset to 0 on
     * every state change and on destruction.
     */
    private float stateTime;

    private boolean setToDestroy;
    public boolean destroyed;


    private Util.DIRECTION direction;
    private Color real_color;

    public Robot_dog(PlayScreen screen, float x, float y) {
        super(screen, x, y);

        this.currentState= State.RUNNING;
        this.previousState= State.RUNNING;

        enemyStand= Assets.instance.robot_dog.enemy_stand;
        enemyRun= Assets.instance.robot_dog.enemy_run;
        enemyShoot= Assets.instance.robot_dog.enemy_shoot;
        enemyDead= Assets.instance.obstacles.enemy_destroyed;
        bullets= screen.robotdog_bullets;


        // setBounds also moves the sprite to (0,0); update places it back around the body every
        // frame.
        setBounds(0,0,0.35f,0.30f);
        setRegion(enemyStand);

        shootParticles = new ParticleEffect();
        shootParticles.load(Gdx.files.internal("img/particles/smoke_blue.pfx"), Gdx.files.internal("img/particles"));
        // Scales the effect down to world units; at 0.003 a 100-unit emitter becomes 0.3 wide.
        shootParticles.scaleEffect(0.003f);


        stateTime=0;
        setToDestroy=false;
        destroyed=false;
        
        // Starts moving right and down; change_Direction later sets the sign of x.
        velocity.x=1;
        velocity.y=-1;

        direction = Util.DIRECTION.LEFT;
        // Copied so the freeze tint in update can be undone exactly.
        real_color = getColor().cpy();

    }

    @Override
    public void update(float delta) {

        // Added before the destroyed check, so it keeps growing after death and draw can stop at 1
        // second.
        stateTime+=delta;

        if(!destroyed){

            // Runs once, since destroyed is set here. The body is queued a single time and is
            // never used again.
            if(setToDestroy && !destroyed){
                shoot = false;
                // Box2D bodies can't be destroyed while the world is stepping, so removal is
                // handed to the screen's queue instead of done here.
                screen.to_Be_DestroyedBodies.add(body);
                body=null;
                destroyed = true;
                stateTime = 0;
                setRegion(enemyDead);
                screen.enemy_size_count--;

            }else{

                if(!destroyed){

                    // Must run before getFrame, because it sets direction, which getFrame uses to
                    // flip the region.
                    change_Direction();

                    setRegion(getFrame(delta));

                    // This velocity is overwritten with zero below when the player is near, so the
                    // dog halts in range.
                    body.setLinearVelocity(velocity);
                    // Body positions are centres and sprite positions are corners; a body at (3,
                    // 1) puts the 0.35 by 0.30 sprite at (2.825, 0.85).
                    setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);
                }

                // In range means within 1 unit across and 0.2 up or down of the player's sprite
                // position.
                if(Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f){

                    body.setLinearVelocity(0,0);

                }

                if(!destroyed && body.isActive()){

                    shoottimer += delta;

                    // With a 2-second cycle, firing is true almost all the time. It drops only on
                    // the frame where the timer wraps, which is the only time shooting_flag can be
                    // set.
                    if(shoottimer <= 2.0f)
                        firing = true;
                    else {
                        firing = false;
                        shoottimer = 0.0f;
                    }

                    if(body!=null && !firing && Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.2f){

                        shooting_flag = true;
                    }
                }

                // Particles follow the first bullet in the shared list. With no bullet they linger
                // only while the shot pose lasts, and are reset after that.
                if(bullets.size()>0) {

                    shootParticles.setPosition(bullets.get(0).getX(), bullets.get(0).getY());
                    shootParticles.update(delta);
                }
                else if(shoot_flag) {

                    shootParticles.update(delta);
                }
                else{

                    shootParticles.reset();
                }

                // A frozen dog gets a fixed tint instead of its own color, and getFrame and
                // change_Direction stop turning it.
                if(screen.getPlayer().hasFreezePowerup()) {

                    setColor(255, 255, 255, 255);
                }
                else{

                    setColor(real_color);
                }
            }
        }
    }

    @Override
    public void redefine() {



        // A fresh vector, so the moving direction set by change_Direction is discarded.
        velocity=new Vector2(1,-1);
        shoot = true;
    }


    /**
     * Fires only when the shared bullet list is empty and shoot is set; shoot is cleared on death
     * and set by redefine. The shot heads toward the player whichever way the dog faces.
     */
    @Override
    public void shoot(){

        if(bullets.size() == 0 && shoot){

            shoot_flag = true;

            anim_duration = 0;
            Util.DIRECTION shooting_direction = direction;

            // A player x equal to the dog's counts as RIGHT, since the first test uses >=.
            if(screen.getPlayer().getX() >= this.getX())
                shooting_direction = Util.DIRECTION.RIGHT;
            else if(screen.getPlayer().getX() <= this.getX())
                shooting_direction = Util.DIRECTION.LEFT;


            // Muzzle point from the sprite corner: a dog at (2, 1) firing right gives (2.40,
            // 1.20), and firing left gives (1.95, 1.20).
            float tx = getX() + (shooting_direction==Util.DIRECTION.RIGHT?0.40f:-0.05f);
            float ty = getY() + 0.20f;

            // Puffs start just behind and above the muzzle; update then moves them to follow the
            // bullet.
            shootParticles.setPosition(tx-0.03f, ty+0.08f);

            AudioManager.instance.play(Assets.instance.sounds.robot_dog_shoot);
            bullets.add(new Enemy_Bullet_2(screen, tx, ty, shooting_direction, 0.8f, 0.16f, "empty"));

            shooting_flag = false;
        }

    }

    /**
     * Priority order is DEAD, SHOOTING, RUNNING, STANDING. It reads body, so it must run only
     * while the dog is alive, as it does when called from update through getFrame.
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

    private TextureRegion getFrame(float delta){


        TextureRegion region;
        // This grows in every state, so shoot sets it back to 0. Without that reset, a long run
        // would end the next shot pose on its first frame.
        anim_duration+= delta;

        currentState = getState();

        switch (currentState) {

            case DEAD:
                region = enemyDead;
                break;

            case RUNNING:
                region = (TextureRegion) enemyRun.getKeyFrame(stateTime, true);
                break;

            case SHOOTING:
                region = enemyShoot;
                // Called on every frame of the pose. After 2 seconds the pose ends and the effect
                // is allowed to finish its current particles.
                shootParticles.start();
                if(anim_duration>2.0f) {
                    shootParticles.allowCompletion();
                    shoot_flag = false;
                    anim_duration = 0;
                }
                break;

            case STANDING:
            default:
                region = enemyStand;
                break;
        }


        // The regions are shared assets, so the flip is changed on the region itself: LEFT wants
        // it flipped and RIGHT unflipped, and a frozen dog keeps whatever flip it has. setRegion
        // in update then copies this flip onto the sprite, replacing the one made in
        // change_Direction.
        if((direction==Util.DIRECTION.LEFT && !region.isFlipX())&& !screen.getPlayer().hasFreezePowerup()){
            region.flip(true,false);
        }
        else if((direction == Util.DIRECTION.RIGHT && region.isFlipX())&& !screen.getPlayer().hasFreezePowerup()){
            region.flip(true,false);
        }


        // Restarting stateTime lets the looped run animation begin from its first frame after a
        // state change.
        if (currentState != previousState) stateTime = 0;
        previousState = currentState;
        return region;
    }

    /**
     * Turns the dog by flipping the sprite and setting direction; LEFT pairs with velocity.x 1 and
     * a flipped image, and RIGHT with -1 and an unflipped one. Near an unfrozen player (within 1
     * across and 0.5 up or down) it turns only while the player's body moves sideways. Elsewhere
     * it turns to match its own motion without touching velocity.
     */
    public void change_Direction() {

        if(Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1 && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <= 0.5f && !screen.getPlayer().hasFreezePowerup()) {

            if((screen.getPlayer().getX() >= this.getX() || direction == Util.DIRECTION.LEFT ) && !isFlipX()){

                if(screen.getPlayer().body.getLinearVelocity().x!=0) {

                    velocity.x = 1;
                    this.flip(true, false);
                    direction = Util.DIRECTION.LEFT;
                }
            }
            else if((screen.getPlayer().getX() <= this.getX() || direction == Util.DIRECTION.RIGHT ) && isFlipX()){

                if(screen.getPlayer().body.getLinearVelocity().x!=0) {

                    velocity.x = -1;
                    this.flip(true, false);
                    direction = Util.DIRECTION.RIGHT;
                }
            }

        }
        else {

            // The isFlipX checks stop it flipping back and forth every frame once the image
            // matches.
            if((body.getLinearVelocity().x > 0 || direction == Util.DIRECTION.LEFT) && !isFlipX() && !screen.getPlayer().hasFreezePowerup()) {

                this.flip(true, false);
                direction = Util.DIRECTION.LEFT;

            }
            else if((body.getLinearVelocity().x < 0|| direction == Util.DIRECTION.RIGHT) && isFlipX() && !screen.getPlayer().hasFreezePowerup()){

                this.flip(true, false);
                direction = Util.DIRECTION.RIGHT;

            }


        }
    }

    @Override
    public void draw(Batch batch) {
        // stateTime was reset at destruction, so the wreck and smoke stay visible for one second
        // after death.
        if(!destroyed || stateTime<1) {

            shootParticles.draw(batch);
            super.draw(batch);
        }
    }

    @Override
    protected void defineEnemy() {

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(getX(),getY());
        bodyDef.type=BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();

        // A 0.28-wide circle inside the 0.35 by 0.30 sprite.
        shape.setRadius(0.14f);

        // collision category and mask bits
        fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
        // Category and mask are bit flags; changing them changes what the dog can hit, and other
        // objects' masks must include ENEMY_BIT for the contact to happen both ways.
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT |
                Destroyer.BOXES_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                Destroyer.ENEMY_WEAPON_2_BIT;

        fixtureDef.density = 1f;
        fixtureDef.shape=shape;
        // The user data lets contact handling get back to this Robot_dog from a fixture.
        body.createFixture(fixtureDef).setUserData(this);
        // Box2D copies the shape into the fixture, so it can be freed here.
        shape.dispose();
    }

    /**
     * Only flags the dog; the body stays until the next update, which queues it.
     */
    public void dead(){

        setToDestroy =true;
    }

    @Override
    public void destroy() {

        dead();
    }
}
