/*
 * Reads the pool size once at class load from the kotlinx.serialization.json.pool.size system
 * property, defaulting to 2097152.
 */
package unnamed;

public abstract class JsonPoolConfig {
    public static final int POOL_SIZE;

    static {
        Object parsed;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            if (property != null) {
                // toIntOrNull yields null for text that is not an integer, e.g. "abc", which also
                // leads to the default.
                parsed = kotlin.text.StringsKt.toIntOrNull(property);
            } else {
                parsed = null;
            }
        } catch (Throwable e) {
            parsed = new FailedResult(e);
        }
        // A failed read or parse falls back to the default size.
        Integer size = (Integer) (!(parsed instanceof FailedResult) ? parsed : null);
        POOL_SIZE = size != null ? size.intValue() : 2097152;
    }
}
