/*
 * Represents the controllable character as a sprite tied to a dynamic Box2D body, with health,
 * ammunition, timed power-up flags and a short freeze effect. Each update() copies the body
 * position to the sprite, picks a frame from a state derived from the body's velocity and the
 * death, shooting and win flags, then checks for a fall out of the level. shoot() adds bullets to
 * a list shared with the play screen, and hit() lowers health and may freeze the player. The
 * animation set is chosen once in the constructor from the selected character number.
 */
package in.taltalin.destroyer.Entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Screens.PlayScreen;
import in.taltalin.destroyer.Tools.Util;
import in.taltalin.destroyer.Weapons.Bullet;
import in.taltalin.destroyer.Weapons.Weapon;

import java.util.ArrayList;
import java.util.Random;

public class Player extends Sprite{

    /**
     * Bullets are fired only while the shared list's size differs from this value, so with 1 and
     * an empty start at most one bullet sits in the list until something else removes it.
     */
    public int MAX_BULLETS = 1;
    /**
     * Remaining ammunition: each shot subtracts one and firing stops at zero; setBullet() refills
     * it to 10.
     */
    public int bullet_size = 10;
    /**
     * Seconds the current freeze has lasted; update() ends the freeze once it passes 5.
     */
    float freezeDuration = 0;
    public boolean player_freezed = false;
    private PlayScreen screen;
    public World world;
    public Body body;
    public State currentState;
    public State previousState;
    private float stateTimer;
    /**
     * Seconds since the last shot, reset by shoot(); getFrame() leaves SHOOTING once it passes
     * 0.25.
     */
    private float anim_duration;
    public float life;
    public ParticleEffect shootParticles;
    public boolean playerIsDead;
    public boolean hasShieldPowerup, hasFreezePowerup;
    public float timeLeftShieldPowerup, timeLeftFreezePowerup;
    public enum State {FALLING, JUMPING, SHOOTING, STANDING, RUNNING, WIN, DEAD}
    public String bullet_type;
    private TextureRegion playerStand;
    private Animation playerRun;
    private Animation playerJump;
    private Animation playerDead;
    private Animation playerWin;
    private TextureRegion player2Stand;
    private Animation player2Run;
    private Animation player2Jump;
    private Animation player2Dead;
    private Animation player2Win;

    /**
     * The same list object as screen.bullets, so bullets added here are visible to the screen.
     */
    private ArrayList<Bullet> bullets;
    public Util.DIRECTION direction;
    public boolean shooting_Flag;



    public Player(PlayScreen screen){
        this.screen = screen;
        this.world = screen.getWorld();
        currentState = State.STANDING;
        previousState = State.STANDING;
        stateTimer = 0;

        //Box2d physics
        definePlayer();

        //player health
        life = 100;
        shootParticles = new ParticleEffect();
        playerIsDead = false;

        hasShieldPowerup = false;
        hasFreezePowerup = false;
        timeLeftShieldPowerup = 0;
        timeLeftFreezePowerup = 0;

        bullet_type = "default";
        // The effect's images are read from the img/particles folder; update() advances it during
        // a shot and resets it otherwise.
        shootParticles.load(Gdx.files.internal("img/particles/dust.pfx"), Gdx.files.internal("img/particles"));

        playerStand = Assets.instance.player.player_stand;
        playerRun = Assets.instance.player.player_run;
        playerJump = Assets.instance.player.player_jump;
        playerDead = Assets.instance.player.player_dead;
        playerWin = Assets.instance.player.player_win;

        player2Stand = Assets.instance.player.player2_stand;
        player2Run = Assets.instance.player.player2_run;
        player2Jump = Assets.instance.player.player2_jump;
        player2Dead = Assets.instance.player.player2_dead;
        player2Win = Assets.instance.player.player2_win;

        // Character 2 replaces every animation reference; any other selection keeps the first
        // character's set.
        if(Destroyer.selectPlayerNo == 2){
            playerStand = player2Stand;
            playerRun = player2Run;
            playerJump = player2Jump;
            playerDead = player2Dead;
            playerWin = player2Win;
        }

        // The sprite is 20 by 35 pixels scaled by PPM, larger than the 16 by 28 pixel collision
        // box.
        setBounds(0, 0, 20/Destroyer.PPM, 35/Destroyer.PPM);
        setRegion(playerStand);


        bullets = screen.bullets;

        direction = Util.DIRECTION.RIGHT;
        shooting_Flag = false;
        color = this.getColor().cpy();
    }

    public void setWeapon() {
        Random rand = new Random();
        // nextInt(9)+1 gives 1 to 9, so bullet_type becomes one of the strings "1" to "9" and is
        // no longer "default".
        bullet_type = Integer.toString(rand.nextInt(9)+1);
    }

    public void setLife() {
        life = 100;
    }

    public void setBullet() {
        bullet_size = 10;
        // Also resets the screen's bullet slide layer together with the ammo count.
        screen.layer_BulletSlide.reset();
    }

    public void setShieldPower(boolean pickUp){
        hasShieldPowerup = pickUp;
        if(pickUp){
            // Picking up sets the timer to 9; dropping clears the flag but leaves the timer as it
            // is.
            timeLeftShieldPowerup = 9;
        }
    }

    public boolean hasShieldPowerup(){
        // True only while the flag is set and time remains; a set flag with the timer at 0 reads
        // as no shield.
        if(hasShieldPowerup && timeLeftShieldPowerup > 0){
            return true;
        }
        else{
            return false;
        }
    }

    public void setFreezePower(boolean pickUp){
        hasFreezePowerup = pickUp;
        if(pickUp){
            timeLeftFreezePowerup = 9;
        }
    }

    public boolean hasFreezePowerup(){
        if(hasFreezePowerup && timeLeftFreezePowerup > 0){
            return true;
        }
        else{
            return false;
        }
    }

    boolean shoot_flag;

    public void shoot(float x, float y){
        if(bullets.size() != MAX_BULLETS && bullet_size > 0) {
            // The spawn point moves 0.3 ahead when facing right or 0.1 back when facing left, and
            // 0.25 up; for x=1, y=1 facing right the bullet starts at (1.3, 1.25), with the dust
            // just below and left of it.
            if (direction == Util.DIRECTION.RIGHT) {
                x += 0.3f;
            } else {
                x = x - 0.1f;
            }
            y += 0.25f;
            shootParticles.setPosition(x - 0.05f, y - 0.02f);
            // With anim_duration at zero, shoot_flag makes getState() report SHOOTING until
            // getFrame() clears it after 0.25 s.
            shoot_flag = true;
            anim_duration = 0;

            Bullet new_Bullet = new Bullet(screen, x, y, direction, bullet_type);
            new_Bullet.currentState = Weapon.BULLET_STATE.INTRANSIT;

            bullets.add(new_Bullet);

            bullet_size--;

            shooting_Flag = false;
        }
    }

    public float getStateTimer(){
        return this.stateTimer;
    }

    public ArrayList<Bullet> getBullets(){
        return this.bullets;
    }

    public void update(float delta){
        setPosition(body.getPosition().x - getWidth() / 2,
                body.getPosition().y - getHeight() / 2);

        setRegion(getFrame(delta));

        // Runs after getFrame(); the death flag it sets keeps the DEAD state from the next frame on.
        dieByFalling();

        // Particles advance only during a shot; otherwise the effect is reset each frame so the
        // next shot starts fresh.
        if(shoot_flag)
            shootParticles.update(delta);
        else
            shootParticles.reset();

        // While frozen, freezeDuration accumulates; after more than 5 seconds the flag and counter
        // clear and the saved tint comes back.
        if(player_freezed){
            freezeDuration += delta;
            this.setColor(255,255,255,255);
            if (freezeDuration > 5){
                player_freezed = false;
                freezeDuration = 0;
                this.setColor(color);
            }
        }
    }

    public void down() {
        // Pushes the body downward with a fixed impulse; does nothing once the body is gone.
        if(body!= null)
            body.applyLinearImpulse(new Vector2(0, -3f), body.getWorldCenter(), true);
    }

    private TextureRegion getFrame(float delta){
        anim_duration += delta;
        currentState = getState();

        TextureRegion region;

        switch (currentState) {
            case JUMPING:
                region = (TextureRegion) playerJump.getKeyFrame(stateTimer);
                break;
            case RUNNING:
                region = (TextureRegion) playerRun.getKeyFrame(stateTimer, true);
                break;
            case DEAD:
                region = (TextureRegion) playerDead.getKeyFrame(stateTimer, true);
                dead();
                break;
            case WIN:
                region = (TextureRegion) playerWin.getKeyFrame(stateTimer, true);
                if(body!=null)
                shooting_Flag = false;
                break;
            case SHOOTING:
                region = playerStand;
                shootParticles.start();
                // With 1/60 s frames, SHOOTING lasts about 16 frames before the dust is allowed to
                // finish and shoot_flag clears.
                if(anim_duration > 0.25f) {
                    shootParticles.allowCompletion();
                    shoot_flag = false;
                    anim_duration = 0;
                }
                break;
            case FALLING:
            default:
                region = playerStand;
                break;
        }

        // flip() mutates the region itself, so the isFlipX() check makes the mirroring match
        // direction without toggling each frame.
        if ((direction == Util.DIRECTION.LEFT && !region.isFlipX())) {
            region.flip(true, false);
        }else if ((direction == Util.DIRECTION.RIGHT && region.isFlipX())) {
            region.flip(true, false);
        }
        // stateTimer grows only while the state repeats and restarts at zero on any change, so
        // animations begin at their first frame after a switch.
        stateTimer = currentState == previousState ? stateTimer+delta : 0;
        previousState = currentState;
        return region;
    }

    private State getState(){

        // Priority: dead, shooting, then jumping while rising or while moving down right after a
        // jump, then falling, then running on any horizontal speed, then WIN only when the screen
        // reports a win and the body is still; otherwise STANDING. Coming down from a jump stays
        // JUMPING, but stepping off a ledge while RUNNING gives FALLING.
        return playerIsDead ? State.DEAD : shoot_flag ? State.SHOOTING : (body!=null && (body.getLinearVelocity().y >0 ||
                (body.getLinearVelocity().y < 0 && previousState == State.JUMPING)) ? State.JUMPING :
                (body!=null && body.getLinearVelocity().y < 0 ? State.FALLING :
                        (body!=null && body.getLinearVelocity().x != 0 ? State.RUNNING :
                                ((body!=null&&screen.player_win)? State.WIN : State.STANDING))));
    }

    private void definePlayer(){
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(32/Destroyer.PPM, 32/Destroyer.PPM);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();

        PolygonShape shape = new PolygonShape();
        Vector2[] vertice = new Vector2[4];
        // A 16 by 28 pixel box whose centre lies half a pixel below the body origin, with its top
        // at 13.5 and its bottom at -14.5.
        vertice[0] = new Vector2(-8, 13.5f).scl(1 / Destroyer.PPM);
        vertice[1] = new Vector2(8, 13.5f).scl(1 / Destroyer.PPM);
        vertice[2] = new Vector2(-8, -14.5f).scl(1 / Destroyer.PPM);
        vertice[3] = new Vector2(8, -14.5f).scl(1 / Destroyer.PPM);
        shape.set(vertice);
        fixtureDef.filter.categoryBits = Destroyer.PLAYER_BIT;
        fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                Destroyer.COIN_BIT | Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT |
                Destroyer.ENEMY_BIT | Destroyer.BOXES_BIT | Destroyer.COINS_BIT |
                Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT | Destroyer.ENEMY_WEAPON_2_BIT;

        fixtureDef.shape = shape;

        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();

    }

    /**
     * Sets the death flag that getState() checks first, so DEAD wins on every later frame.
     */
    public void dead() {
        playerIsDead = true;
        Filter filter = new Filter();
        filter.maskBits = Destroyer.PLAYER_DEAD_BIT;

    }

    public void hit(){
        Random rand = new Random();
        if(!hasShieldPowerup){
            AudioManager.instance.play(Assets.instance.sounds.player_attacked);
            // Without the shield flag a hit costs 5 + nextInt(10), that is 5 to 14 points; from
            // 100, a roll of 7 leaves 88. The check reads the flag directly, not the timer-checked
            // hasShieldPowerup().
            life -= 5 + rand.nextInt(10);
        }
        System.out.println(life);
        // Freezes only when the screen asks for it and no freeze is running, so a hit during a
        // freeze does not restart the 5-second count.
        if(screen.freeze_Player &&!player_freezed)
            freezePlayer();

        // Health at or below zero marks death; getFrame() then shows DEAD from the next update().
        if(life <= 0){
            playerIsDead = true;
            currentState = State.DEAD;
        }
    }

    private void freezePlayer() {
        // Stops the body at once; the freeze then lasts until update() has counted 5 seconds.
        this.body.setLinearVelocity(new Vector2(0,0));
        player_freezed = true;
    }

    private void dieByFalling(){
        // getY() is the sprite's bottom edge, so death triggers once that edge drops below -1
        // world unit.
        if(this.getY() < -1f){
            playerIsDead = true;
            this.currentState= State.DEAD;
        }
    }

    /**
     * Tint saved in the constructor and restored when a freeze ends.
     */
    private Color color;
}
