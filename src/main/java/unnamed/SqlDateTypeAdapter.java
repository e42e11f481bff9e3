/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern; FACTORY
 * hands out a new adapter only when the requested raw type is java.sql.Date and returns null
 * otherwise. Reads and writes lock the adapter because SimpleDateFormat is not thread-safe.
 */
package unnamed;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateTypeAdapter extends GameInstance {
    public static final SessionFactory2 FACTORY = new SessionFactory2() {
        @Override
        public final GameInstance createSession(Container container, GameOptions typeToken) {
            if (typeToken.rawType == Date.class) {
                return new SqlDateTypeAdapter(0);
            }
            return null;
        }
    };
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    public SqlDateTypeAdapter(int i) {
        this();
    }

    private SqlDateTypeAdapter() {}

    @Override
    public final Object read(JsonInput reader) {
        // 9 marks a JSON null token
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String nextString = reader.nextString();
        // The time zone is saved before parsing and restored in finally, whether parsing succeeds
        // or fails.
        synchronized (this) {
            TimeZone timeZone = this.format.getTimeZone();
            try {
                java.util.Date parsed = this.format.parse(nextString);
                return new Date(parsed.getTime());
            } catch (ParseException e) {
                // Parse failures become JsonFormatException carrying the input text and the
                // reader's path.
                throw new JsonFormatException("Failed parsing '" + nextString + "' as SQL Date; at path " + reader.getPath(true), e);
            } finally {
                this.format.setTimeZone(timeZone);
            }
        }
    }

    @Override
    public final void write(JsonOutput writer, Object obj) throws IOException {
        Date value = (Date) obj;
        // A null value is written as JSON null.
        if (value == null) {
            writer.nullValue();
            return;
        }
        String formatted;
        synchronized (this) {
            formatted = this.format.format(value);
        }
        writer.value(formatted);
    }
}
