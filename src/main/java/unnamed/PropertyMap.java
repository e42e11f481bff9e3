package unnamed;

import java.util.HashMap;

/** A map of property keys to values; get gives null for a key that is not there. */
public final class PropertyMap extends HashMap<Object, Object> {
    public PropertyMap() {
    }

    public PropertyMap(int initialCapacity) {
        super(initialCapacity);
    }

    public boolean contains(Object key) {
        return containsKey(key);
    }
}
