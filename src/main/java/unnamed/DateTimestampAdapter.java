/*
 * Adapts java.sql.Timestamp to JSON by delegating to a Date adapter. Writing passes the Timestamp
 * on as a Date, since Timestamp extends Date. Reading turns the returned Date into a Timestamp
 * with the same millisecond value.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

public final class DateTimestampAdapter extends uy6 {
    public static final TimestampTypeAdapterFactory FACTORY =
            new TimestampTypeAdapterFactory();
    public final uy6 dateAdapter;

    public DateTimestampAdapter(uy6 dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public final void c(JsonOutput jsonOutput, Object timestamp) throws IOException {
        Timestamp ts = (Timestamp) timestamp;
        dateAdapter.c(jsonOutput, ts);
    }

    @Override
    public final Object b(JsonInput jsonInput) throws MalformedURLException, UnknownHostException, ResponseIOException {
        Date date = (Date) dateAdapter.b(jsonInput);
        // A null Date read from the input stays null.
        return date != null ? new Timestamp(date.getTime()) : null;
    }
}
