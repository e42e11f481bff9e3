/*
 * Supplies a Map; DEFAULT_WRAPPER is one shared wrapper built from MapDefaults.DEFAULT.
 */
package unnamed;

import java.util.Map;

public interface MapSource {
    MapWrapper DEFAULT_WRAPPER = new MapWrapper(MapDefaults.DEFAULT);

    Map map();
}
