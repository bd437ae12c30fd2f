/*
 * Gives each pickup placed on the map a static sensor box over its map rectangle, so contacts are
 * reported without the body pushing anything. It also lets a subclass set the fixture's collision
 * category and find the tile-layer cell under the body. Subclasses build through this constructor
 * and implement onHit.
 */
package in.taltalin.destroyer.Items;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import in.taltalin.destroyer.Destroyer;
import in.taltalin.destroyer.Global;
import in.taltalin.destroyer.Screens.PlayScreen;

/**
 * Base for pickups drawn as a map tile: a static sensor body over the map rectangle, and the tile
 * cell under it.
 */
public abstract class InteractiveTileObject {

    protected Body body;
    protected Fixture fixture;

    public InteractiveTileObject(PlayScreen screen, Rectangle bounds){

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // Box2D places a body by its centre, so half the size is added to the rectangle's
        // lower-left corner before pixels become meters.
        bodyDef.position.set((bounds.getX() + bounds.getWidth() / 2) / Destroyer.PPM,
                (bounds.getY() + bounds.getHeight() / 2) / Destroyer.PPM);
        body = screen.getWorld().createBody(bodyDef);

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the width and height are halved.
        shape.setAsBox(bounds.getWidth() / 2 / Destroyer.PPM, bounds.getHeight() / 2 / Destroyer.PPM);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixture = body.createFixture(fixtureDef);
        shape.dispose();
    }

    public abstract void onHit();

    /**
     * A new Filter replaces the fixture's whole filter, so mask and group go back to the Filter
     * defaults and only the category is chosen.
     */
    protected void setCategoryFilter(short filterBit){
        Filter filter = new Filter();
        filter.categoryBits = filterBit;
        fixture.setFilterData(filter);
    }

    // The cell of the map's tile layer under the body.
    protected TiledMapTileLayer.Cell getCell(){
        // Only the first tile layer of the map is searched.
        TiledMapTileLayer layer = Global.tiledMap.getLayers().getByType(TiledMapTileLayer.class).first();
        // Meters go back to pixels and are divided by the tile size, then truncated; a centre at
        // 1.2 m with PPM 100 and 32-pixel tiles gives column 3.
        return layer.getCell((int) (body.getPosition().x * Destroyer.PPM / layer.getTileWidth()),
                (int) (body.getPosition().y * Destroyer.PPM / layer.getTileHeight()));
    }
}
