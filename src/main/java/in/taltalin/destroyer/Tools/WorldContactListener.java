package in.taltalin.destroyer.Tools;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import in.taltalin.destroyer.Assets;
import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Entities.Enemy.Enemy;
import in.taltalin.destroyer.Entities.Player;
import in.taltalin.destroyer.Items.InteractiveTileObject;
import in.taltalin.destroyer.Items.ObstacleTileObjects;
import in.taltalin.destroyer.Screens.AudioManager;
import in.taltalin.destroyer.Weapons.Weapon;

/**
 * Box2D contact callback that dispatches on the pair of fixture categories touching at the start
 * of a contact.
 */
public class WorldContactListener implements ContactListener {

	@Override
	public void beginContact(Contact contact) {
		Fixture fixA = contact.getFixtureA();
		Fixture fixB = contact.getFixtureB();
		// the combined category bits identify which two kinds of fixtures touch
		int cDef =  fixA.getFilterData().categoryBits | fixB.getFilterData().categoryBits;

		// Each case is the OR of two single-bit categories; two fixtures of the same category give
		// just that bit, as ENEMY_BIT does for enemy against enemy.
		switch (cDef) {

	        // detect when player touches an interactive item
			case Destroyer.PLAYER_BIT | Destroyer.COLLECTABLE_BIT:
			case Destroyer.PLAYER_BIT | Destroyer.COIN_BIT:
				// Whichever fixture is not a coin or a collectable is taken as the player, so the
				// other one is the item.
				if(fixA.getFilterData().categoryBits != Destroyer.COIN_BIT && fixA.getFilterData().categoryBits != Destroyer.COLLECTABLE_BIT)
					((InteractiveTileObject) fixB.getUserData()).onHit();
				else
					((InteractiveTileObject) fixA.getUserData()).onHit();
				break;

			// player comes down on an object
			case Destroyer.PLAYER_BIT | Destroyer.OBJECT_BIT:
				// Only the fixture with PLAYER_BIT is cast to Player; casting the wrong side would
				// throw ClassCastException.
				if(fixA.getFilterData().categoryBits == Destroyer.PLAYER_BIT)
					((Player) fixA.getUserData()).down();
				else
					((Player) fixB.getUserData()).down();
				break;

			// player's bullet hits something other than an enemy
			case Destroyer.WEAPON_BIT:
			case Destroyer.WEAPON_BIT | Destroyer.GROUND_BIT:
			case Destroyer.WEAPON_BIT | Destroyer.PLAYER_BIT:
			case Destroyer.WEAPON_BIT | Destroyer.COLLECTABLE_BIT:
			case Destroyer.WEAPON_BIT | Destroyer.OBJECT_BIT:
				// The sound plays before the bullet is marked, once per begin contact, so a bullet
				// that overlaps two fixtures in one step plays it twice.
				AudioManager.instance.play(Assets.instance.sounds.bullet_hit_obstacles, 1f);
				// WEAPON_BIT alone is one player bullet against another, so both sides are
				// WEAPON_BIT and only fixture A is marked.
				if(fixA.getFilterData().categoryBits == Destroyer.WEAPON_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// two enemies collide
			case Destroyer.ENEMY_BIT:
				((Enemy)fixA.getUserData()).reverseVelocity(true, false);
				((Enemy)fixB.getUserData()).reverseVelocity(true, false);
				break;

			// enemy collides with an object
			case Destroyer.ENEMY_BIT | Destroyer.GROUND_BIT:
			case Destroyer.ENEMY_BIT | Destroyer.COLLECTABLE_BIT:
			case Destroyer.ENEMY_BIT | Destroyer.COIN_BIT:
			case Destroyer.ENEMY_BIT | Destroyer.OBJECT_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.ENEMY_BIT)
					((Enemy)fixA.getUserData()).reverseVelocity(true, false);
				else
					((Enemy)fixB.getUserData()).reverseVelocity(true, false);
				break;

			// detect when player is colliding with enemy
			case Destroyer.PLAYER_BIT | Destroyer.ENEMY_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.PLAYER_BIT)
					((Player) fixA.getUserData()).hit();
				else
					((Player) fixB.getUserData()).hit();
				// Player and enemy are resolved separately, since either one can be fixture A.
				if(fixA.getFilterData().categoryBits == Destroyer.ENEMY_BIT)
					((Enemy)fixA.getUserData()).reverseVelocity(true, false);
				else
					((Enemy)fixB.getUserData()).reverseVelocity(true, false);
				break;

			// detect when enemy is fired by bullet
			case Destroyer.ENEMY_BIT | Destroyer.WEAPON_BIT:
				AudioManager.instance.play(Assets.instance.sounds.enemy_dead);
				if(fixA.getFilterData().categoryBits == Destroyer.ENEMY_BIT)
					((Enemy)fixA.getUserData()).destroy();
				else
					((Enemy)fixB.getUserData()).destroy();
				// The enemy is destroyed first, then the bullet is marked, so both sides react to
				// the same contact.
				if(fixA.getFilterData().categoryBits == Destroyer.WEAPON_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// player's bullet hits an obstacle
			case Destroyer.WEAPON_BIT | Destroyer.BOXES_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.BOXES_BIT)
					((ObstacleTileObjects) fixA.getUserData()).destroy();
				else
					((ObstacleTileObjects) fixB.getUserData()).destroy();
				if(fixA.getFilterData().categoryBits == Destroyer.WEAPON_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// player touches an obstacle
			case Destroyer.PLAYER_BIT | Destroyer.COINS_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.COINS_BIT)
					((ObstacleTileObjects) fixA.getUserData()).destroy();
				else
					((ObstacleTileObjects) fixB.getUserData()).destroy();
				break;

			// enemy's bullet hits an object or an enemy
			case Destroyer.ENEMY_WEAPON_BIT | Destroyer.GROUND_BIT:
			case Destroyer.ENEMY_WEAPON_BIT | Destroyer.COLLECTABLE_BIT:
			case Destroyer.ENEMY_WEAPON_BIT | Destroyer.OBJECT_BIT:
			case Destroyer.ENEMY_WEAPON_BIT | Destroyer.ENEMY_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.ENEMY_WEAPON_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// detect when player is hit by enemy's bullet
			case Destroyer.PLAYER_BIT | Destroyer.ENEMY_WEAPON_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.ENEMY_WEAPON_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				if(fixA.getFilterData().categoryBits == Destroyer.PLAYER_BIT)
					((Player) fixA.getUserData()).hit();
				else
					((Player) fixB.getUserData()).hit();
				break;

			// player's bullet collides with enemy's bullet
			case Destroyer.WEAPON_BIT | Destroyer.ENEMY_WEAPON_BIT:
				// Both bullets are marked, so neither survives a bullet-on-bullet hit.
				if(fixA.getFilterData().categoryBits == Destroyer.ENEMY_WEAPON_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				if(fixA.getFilterData().categoryBits == Destroyer.WEAPON_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// player touches an obstacle
			case Destroyer.PLAYER_BIT | Destroyer.PEOPLE_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.PEOPLE_BIT)
					((ObstacleTileObjects) fixA.getUserData()).destroy();
				else
					((ObstacleTileObjects) fixB.getUserData()).destroy();
				break;

			// enemy's 2nd type of bullet hits an object or an enemy
			case Destroyer.ENEMY_WEAPON_2_BIT | Destroyer.GROUND_BIT:
			case Destroyer.ENEMY_WEAPON_2_BIT | Destroyer.COLLECTABLE_BIT:
			case Destroyer.ENEMY_WEAPON_2_BIT | Destroyer.OBJECT_BIT:
			case Destroyer.ENEMY_WEAPON_2_BIT | Destroyer.ENEMY_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.ENEMY_WEAPON_2_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// detect when player is hit by enemy's 2nd type of bullet
			case Destroyer.PLAYER_BIT | Destroyer.ENEMY_WEAPON_2_BIT:
				if(fixA.getFilterData().categoryBits == Destroyer.ENEMY_WEAPON_2_BIT)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				if(fixA.getFilterData().categoryBits == Destroyer.PLAYER_BIT)
					((Player) fixA.getUserData()).hit();
				else
					((Player) fixB.getUserData()).hit();
				break;
		}
	}

	/**
	 * Contacts only matter when they begin, so the remaining callbacks are left empty.
	 */
	@Override
	public void endContact(Contact contact) {

	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}
}
