/*
 * Holds one TiledMap in a static field, shared across the whole program.
 */
package in.taltalin.destroyer;

import com.badlogic.gdx.maps.tiled.TiledMap;

public class Global {
    public static TiledMap tiledMap;
}
