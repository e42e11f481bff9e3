package unnamed;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Creates an adapter only for java.sql.Timestamp and returns null for any other type. The adapter
 * is built on the converter's Date adapter.
 */
public class TimestampTypeAdapterFactory implements SessionFactory2 {
    @Override
    public final ValueAdapter createSession(JsonMapper converter, GameOptions type) {
        if (type.rawType != Timestamp.class) {
            return null;
        }
        return new DateTimestampAdapter(converter.getAdapter(new GameOptions<>(Date.class)));
    }
}
