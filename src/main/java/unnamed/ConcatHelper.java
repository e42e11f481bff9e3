package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Small text and property-map helpers (the arithmetic and list helpers live in MathUtils3 / MathUtil). */
public final class ConcatHelper {

    private ConcatHelper() {
    }

    /** A new map holding the one property (an annotation type and its value). */
    public static Map<Class<?>, Object> mapOf(Class<?> key, Object value) {
        HashMap<Class<?>, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** A read-only copy of the map. */
    public static Map<Class<?>, Object> freeze(Map<Class<?>, Object> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    /** Appends [first] [separator] [second] after [prefix] to the builder. */
    public static StringBuilder appendPair(int first, int second, String prefix, String separator, StringBuilder builder) {
        return builder.append(prefix).append(first).append(separator).append(second);
    }
}
