package in.taltalin.destroyer.Tools;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import in.taltalin.destroyer.Assets;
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

		// Each case is the OR of two single-bit categories, so a value like 130 means 2 and 128
		// met; two fixtures of the same category give just that bit, as 128 does for enemy against
		// enemy.
		switch (cDef) {

	        // detect when player touches an interactive item
			case 6:
			case 10:
				// Whichever fixture is not category 8 or 4 is taken as the player, so the other
				// one is the item.
				if(fixA.getFilterData().categoryBits != 8 && fixA.getFilterData().categoryBits != 4)
					((InteractiveTileObject) fixB.getUserData()).onHit();
				else
					((InteractiveTileObject) fixA.getUserData()).onHit();
				break;

			// player comes down on an object
			case 34:
				// Only the fixture with category 2 is cast to Player; casting the wrong side would
				// throw ClassCastException.
				if(fixA.getFilterData().categoryBits == 2)
					((Player) fixA.getUserData()).down();
				else
					((Player) fixB.getUserData()).down();
				break;

			// player's bullet hits something other than an enemy
			case 64:
			case 65:
			case 66:
			case 68:
			case 96:
				// The sound plays before the bullet is marked, once per begin contact, so a bullet
				// that overlaps two fixtures in one step plays it twice.
				AudioManager.instance.play(Assets.instance.sounds.bullet_hit_obstacles, 1f);
				// Case 64 alone is one player bullet against another, so both sides are category
				// 64 and only fixture A is marked.
				if(fixA.getFilterData().categoryBits == 64)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// two enemies collide
			case 128:
				((Enemy)fixA.getUserData()).reverseVelocity(true, false);
				((Enemy)fixB.getUserData()).reverseVelocity(true, false);
				break;

			// enemy collides with an object
			case 129:
			case 132:
			case 136:
			case 160:
				if(fixA.getFilterData().categoryBits == 128)
					((Enemy)fixA.getUserData()).reverseVelocity(true, false);
				else
					((Enemy)fixB.getUserData()).reverseVelocity(true, false);
				break;

			// detect when player is colliding with enemy
			case 130:
				if(fixA.getFilterData().categoryBits == 2)
					((Player) fixA.getUserData()).hit();
				else
					((Player) fixB.getUserData()).hit();
				// Player and enemy are resolved separately, since either one can be fixture A.
				if(fixA.getFilterData().categoryBits == 128)
					((Enemy)fixA.getUserData()).reverseVelocity(true, false);
				else
					((Enemy)fixB.getUserData()).reverseVelocity(true, false);
				break;

			// detect when enemy is fired by bullet
			case 192:
				AudioManager.instance.play(Assets.instance.sounds.enemy_dead);
				if(fixA.getFilterData().categoryBits == 128)
					((Enemy)fixA.getUserData()).destroy();
				else
					((Enemy)fixB.getUserData()).destroy();
				// The enemy is destroyed first, then the bullet is marked, so both sides react to
				// the same contact.
				if(fixA.getFilterData().categoryBits == 64)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// player's bullet hits an obstacle
			case 576:
				if(fixA.getFilterData().categoryBits == 512)
					((ObstacleTileObjects) fixA.getUserData()).destroy();
				else
					((ObstacleTileObjects) fixB.getUserData()).destroy();
				if(fixA.getFilterData().categoryBits == 64)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// player touches an obstacle
			case 1026:
				if(fixA.getFilterData().categoryBits == 1024)
					((ObstacleTileObjects) fixA.getUserData()).destroy();
				else
					((ObstacleTileObjects) fixB.getUserData()).destroy();
				break;

			// enemy's bullet hits an object or an enemy
			case 2049:
			case 2052:
			case 2080:
			case 2176:
				if(fixA.getFilterData().categoryBits == 2048)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// detect when player is hit by enemy's bullet
			case 2050:
				if(fixA.getFilterData().categoryBits == 2048)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				if(fixA.getFilterData().categoryBits == 2)
					((Player) fixA.getUserData()).hit();
				else
					((Player) fixB.getUserData()).hit();
				break;

			// player's bullet collides with enemy's bullet
			case 2112:
				// Both bullets are marked, so neither survives a bullet-on-bullet hit.
				if(fixA.getFilterData().categoryBits == 2048)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				if(fixA.getFilterData().categoryBits == 64)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// player touches an obstacle
			case 4098:
				if(fixA.getFilterData().categoryBits == 4096)
					((ObstacleTileObjects) fixA.getUserData()).destroy();
				else
					((ObstacleTileObjects) fixB.getUserData()).destroy();
				break;

			// enemy's 2nd type of bullet hits an object or an enemy
			case 8193:
			case 8196:
			case 8224:
			case 8320:
				if(fixA.getFilterData().categoryBits == 8192)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				break;

			// detect when player is hit by enemy's 2nd type of bullet
			case 8194:
				if(fixA.getFilterData().categoryBits == 8192)
					((Weapon) fixA.getUserData()).hitOnEnemy();
				else
					((Weapon) fixB.getUserData()).hitOnEnemy();
				if(fixA.getFilterData().categoryBits == 2)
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
