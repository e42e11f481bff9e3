package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** Map helpers: sizing hash tables, building maps from pairs, copying and joining maps. */
public final class MapUtils {
    private MapUtils() {
    }

    /** A hash table capacity that holds expectedSize entries without growing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static int capacity(int expectedSize) {
        return mapCapacity(expectedSize);
    }

    public static int capacityFor(int expectedSize) {
        return mapCapacity(expectedSize);
    }

    /** A map of the pairs (first to second), in their order; a later equal key wins. */
    public static Map mapOf(WidgetPair[] pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (WidgetPair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /** A map of the pairs of an iterable, in their order. */
    public static Map toMap(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object o : pairs) {
            WidgetPair pair = (WidgetPair) o;
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /** A copy of the map, which can be walked while the original changes. */
    public static Map copy(Map map) {
        return new LinkedHashMap(map);
    }

    /** The entries of both maps; the second's value wins for a key in both. */
    public static Map plus(Map first, Map second) {
        LinkedHashMap map = new LinkedHashMap(first);
        map.putAll(second);
        return map;
    }

    public static boolean equalMaps(Map first, Map second) {
        return Objects.equals(first, second);
    }
}
