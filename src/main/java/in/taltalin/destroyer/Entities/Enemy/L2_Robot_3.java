/*
 * Drives a second enemy robot, mostly identical in flow to its level sibling: a circular dynamic
 * body, a sprite centred on it each frame, a particle effect, and bullets stored in the screen's
 * robot3_bullets list. update() either retires a robot whose life has reached zero or steers it,
 * chooses a frame, applies velocity and halts it near the player. It differs in numbers: 20 life,
 * a 0.3-tall sprite, a 1.5-unit turning range and its own bullet offset, speed and sound. shoot()
 * and getFrame share shoot_flag and anim_duration to show a 0.3-second shooting pose after each
 * bullet.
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
import in.taltalin.destroyer.Tools.Util.DIRECTION;
import in.taltalin.destroyer.Weapons.Enemy_Bullet;

import java.util.ArrayList;

public class L2_Robot_3 extends Enemy {

    /**
     * getState ranks these: DEAD over SHOOTING over RUNNING (any non-zero x velocity) over
     * STANDING.
     */
    public enum State {STANDING,RUNNING,DEAD,SHOOTING}

        private Animation enemyRun;
        private TextureRegion enemyStand;
        private TextureRegion enemyDead;
        /**
         * Time in the current state, reset by getFrame on a change and by update on destruction;
         * draw hides the wreck after one second of it.
         */
        private float stateTime;
        /**
         * Time since shoot() began the pose; getFrame ends it past 0.3.
         */
        private float anim_duration;
        /**
         * Raised by destroy() so update can hand the body to the screen on its next run.
         */
        private boolean setToDestroy;
        public  boolean destroyed;
        public ParticleEffect shootParticles;
        private DIRECTION direction;
        /**
         * Saved starting tint that update puts back whenever the freeze powerup is off.
         */
        private Color real_color;
    /**
     * 20 life at 5 per destroy() call means the fourth hit marks the robot for removal.
     */
    private float life;
    public float getLife(){
        return life;
    }

        public State currentState;
        public State previousState;

        /**
         * The screen's robot3_bullets list; shoot() adds nothing while any bullet is in it.
         */
        private ArrayList<Enemy_Bullet> bullets;

        /**
         * shoottimer cycles every second, and firing drops to false only on the frame it wraps.
         */
        boolean shoot_flag,firing;
        float shoottimer = 0 ;

        public L2_Robot_3(PlayScreen screen, float x, float y) {
            super(screen, x, y);
            firing = false;
            /*********************Robot Animation**********************************/
            currentState =  State.RUNNING;
            previousState = State.RUNNING;
            enemyStand =    Assets.instance.l2Robot_3.enemy_stand;
            enemyRun =      Assets.instance.l2Robot_3.enemy_run;
            enemyDead =     Assets.instance.obstacles.enemy_destroyed;
            life = 20;
            // 0.3 tall here against 0.325 for the sibling robot, same 0.35 width.
            setBounds(0, 0, 0.35f, 0.3f);

            setRegion(enemyStand);

            shootParticles = new ParticleEffect();

            shootParticles.load(Gdx.files.internal("img/particles/dust_3.pfx"), Gdx.files.internal("img/particles"));

            stateTime = 0;
            // Initial drift right and down; redefine() sets the same pair.
            velocity.x = 0.5f;
            velocity.y = -1f;
            // Held by reference, so bullets the screen removes from this list count toward
            // shoot()'s emptiness check.
            bullets =  screen.robot3_bullets;
            setToDestroy = false;
            destroyed = false;
            direction = DIRECTION.LEFT;
            // cpy() keeps this colour apart from the sprite's own, which the freeze branch
            // overwrites.
            real_color = this.getColor().cpy();
        }

        @Override
        public void update(float delta) {
            // Keeps running after death so draw() can time the wreck.
            stateTime += delta;

            if(!destroyed){

                // Executes once: destroyed stops the branch repeating, so the body is queued and
                // enemy_size_count decremented a single time; body is null from then on.
                if(setToDestroy && !destroyed){

                    shoot=false;
                    screen.to_Be_DestroyedBodies.add(body);
                    body = null;
                    destroyed = true;
                    stateTime = 0;
                    setRegion(enemyDead);
                    screen.enemy_size_count--;

                }

                else {

                    if(!destroyed) {

                        // Turning precedes the frame choice so the region is flipped to the fresh
                        // direction.
                        change_Direction();
                        setRegion(getFrame(delta));

                        // Overwrites the body's velocity every frame with the stored one.
                        body.setLinearVelocity(velocity);

                        setPosition(body.getPosition().x - getWidth() / 2, body.getPosition().y - getHeight() / 2);

                    }

                    // Stops the body when the player is within 1 unit across and 0.2 vertically,
                    // even though this robot turns from 1.5 units away; between 1 and 1.5 it turns
                    // but keeps moving.
                    if(Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1f && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <=0.2f){
                        body.setLinearVelocity(0,0);

                    }

                    if(!destroyed && body.isActive()){

                        shoottimer += delta;

                        // Example at 60 fps: frames 1 to 60 keep the timer at or under 1 and
                        // firing true; the next frame sets firing false and restarts the count.
                        if(shoottimer <= 1){
                            firing = true;
                        }else{
                            firing = false;
                            shoottimer = 0;
                        }

                        // A shot is requested only on that wrap frame and only when the player is
                        // within the halt range.
                        if(body != null && !firing && Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1f && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <=0.2f){
                            shooting_flag = true;
                        }
                    }

                    // Particles tick during the pose and are reset outside it, ready for the next
                    // start().
                    if(shoot_flag){
                        shootParticles.update(delta);
                    }else{
                        shootParticles.reset();
                    }

                    if(screen.getPlayer().hasFreezePowerup()){
                        this.setColor(255f, 255f, 255f, 255f);
                    }
                    else{
                        this.setColor(real_color);
                    }
                }

            }

        }

        @Override
        public void redefine() {
            // Swaps in a fresh velocity vector and turns the shoot switch back on.
            velocity = new Vector2(0.5f, -1f);
            shoot = true;

        }


    @Override
        public void shoot() {

            // Both the empty list and the inherited shoot switch are required; retirement turns
            // the switch off.
            if(bullets.size() == 0 && shoot){
                shoot_flag = true;
                anim_duration = 0;
                DIRECTION shooting_direction = direction;
                // Aim follows the player's x; a tie goes RIGHT because that test comes first.
                if(screen.getPlayer().getX() >= this.getX()){
                    shooting_direction = DIRECTION.RIGHT;
                }else if(screen.getPlayer().getX() <= this.getX()){
                    shooting_direction = DIRECTION.LEFT;
                }
                // 0.4 places a right shot 0.05 past the 0.35-wide sprite; a left shot starts 0.05
                // before its left edge.
                float x_pos = getX()+ (shooting_direction==DIRECTION.RIGHT ? 0.4f : -0.05f);
                float y_pos = getY()+0.13f;
                // 0.02 is the same particle drop the other robot uses.
                shootParticles.setPosition(x_pos-0.05f, y_pos-0.02f);
                AudioManager.instance.play(Assets.instance.sounds.robot_3_shoot);
                bullets.add(new Enemy_Bullet(screen,x_pos,y_pos,shooting_direction,1f,0.16f,"3"));
                // Clearing the request means each request produces one bullet.
                shooting_flag = false;

            }

        }


    private State getState(){

            // Checked before the velocity test since body is null once destroyed.
            if(destroyed){
                return State.DEAD;
            }

            else if(shoot_flag){
                return State.SHOOTING;
            }

            else if(body.getLinearVelocity().x != 0){
                return State.RUNNING;
            }


            else
                return State.STANDING;
        }

        private TextureRegion getFrame(float delta){
            TextureRegion region;
            // shoot() zeroes this, so in SHOOTING it measures time since the shot.
            anim_duration += delta;
            currentState = getState();

            switch(currentState){
                case DEAD: {
                    region = enemyDead;
                    break;
                }
                case RUNNING: {
                    region = (TextureRegion) enemyRun.getKeyFrame(stateTime, true);
                    break;
                }

                case SHOOTING: {
                    region = enemyStand;

                    // Restarted each frame of the pose; once 0.3 s pass the effect may finish and
                    // shoot_flag clears, returning getState to RUNNING or STANDING.
                    shootParticles.start();
                    if(anim_duration > 0.3f){
                        shootParticles.allowCompletion();
                        shoot_flag = false;
                        anim_duration = 0;
                    }
                    break;

                }

                case STANDING:
                default: {
                    region = enemyStand;
                    break;
                }
            }



            // Flipping only on a mismatch stops the toggle from alternating every frame; LEFT
            // shows flipped, RIGHT unflipped, and nothing turns under freeze.
            if (direction == DIRECTION.LEFT && !region.isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                region.flip(true, false);
            } else if (direction == DIRECTION.RIGHT && region.isFlipX() && !screen.getPlayer().hasFreezePowerup()) {
                region.flip(true, false);
            }

            // A state change restarts the run cycle at its first key frame.
            if (currentState != previousState) stateTime = 0;
            previousState = currentState;
            return region;
        }

        @Override
        public void draw(Batch batch) {
            // Draws while alive, then for one second after destruction.
            if(!destroyed || stateTime < 1) {
                shootParticles.draw(batch);
                super.draw(batch);
            }
        }

        @Override
        protected void defineEnemy() {
            //Creating Enemy PhysicsBody
            BodyDef bodyDef = new BodyDef();
            // Body placed at the sprite's current corner coordinates; update re-centres the sprite
            // each frame.
            bodyDef.position.set(getX(), getY());
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            body = world.createBody(bodyDef);

            FixtureDef fixtureDef = new FixtureDef();
            CircleShape shape = new CircleShape();
            // The radius is 0.15 world units.
            shape.setRadius(0.15f);

            fixtureDef.filter.categoryBits = Destroyer.ENEMY_BIT;
            // Same collision set as the sibling robot, other enemies included.
            fixtureDef.filter.maskBits = Destroyer.GROUND_BIT | Destroyer.COLLECTABLE_BIT |
                    Destroyer.OBJECT_BIT | Destroyer.WEAPON_BIT | Destroyer.ENEMY_BIT |
                    Destroyer.BOXES_BIT | Destroyer.ENEMY_WEAPON_BIT | Destroyer.PEOPLE_BIT |
                    Destroyer.ENEMY_WEAPON_2_BIT;

            fixtureDef.density = 1f;
            fixtureDef.shape = shape;
            body.createFixture(fixtureDef).setUserData(this);
            // Box2D keeps its own copy of the shape, so it is released right after the fixture
            // exists.
            shape.dispose();
        }

        public void change_Direction(){

            //if the player is close to the enemy, turn according to the player
            if(Math.abs(body.getPosition().x - screen.getPlayer().getX()) <= 1.5f && Math.abs(body.getPosition().y - screen.getPlayer().getY()) <=0.5f  && !screen.getPlayer().hasFreezePowerup()){
                // If player is on right side of enemy
                if((screen.getPlayer().getX() >= this.getX() || direction == DIRECTION.LEFT) && !isFlipX()){

                    // Turning needs the player's body to be moving in x; then velocity.x becomes
                    // 0.7 and the sprite flip toggles.
                    if (screen.getPlayer().body.getLinearVelocity().x != 0) {
                        velocity.x = 0.7f;
                        flip(true, false);
                        direction = DIRECTION.LEFT;
                    }
                    // if player is on left side
                }else if((screen.getPlayer().getX() <= this.getX() || direction == DIRECTION.RIGHT) && isFlipX()){

                    if(screen.getPlayer().body.getLinearVelocity().x != 0) {
                        velocity.x = -0.7f;
                        flip(true, false);
                        direction = DIRECTION.RIGHT;
                    }
                }
                // player is far away, so turn according to own velocity or direction
            }else{
                // Far branch: flip and direction follow the body's own x speed or the stored
                // direction, without changing velocity.
                if((body.getLinearVelocity().x > 0f || direction == DIRECTION.LEFT) && !isFlipX() && !screen.getPlayer().hasFreezePowerup()){
                    flip(true,false);
                    direction = DIRECTION.LEFT;
                }else if((body.getLinearVelocity().x < 0f || direction == DIRECTION.RIGHT) && isFlipX() && !screen.getPlayer().hasFreezePowerup()){

                    flip(true,false);
                    direction = DIRECTION.RIGHT;
                }

            }


        }
@Override
        public void destroy() {
    // Only marks the robot; the body is queued for removal by update.
    life-=5;
            if(life<=0) {
                setToDestroy = true;
            }

        }



}
