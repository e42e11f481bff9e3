package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The events the calendar widget (id 100028, CalendarWidgetView) shows: the instances of the day of day, read from
 * the calendar provider (READ_CALENDAR must be granted; callers check it). executor is the widget's loader thread.
 */
public final class CalendarEvents {
    public static final ThreadPoolExecutor executor = EventBus.createExecutor(1, null);

    private CalendarEvents() {
    }

    /** The instances from the start of day's date to the next midnight, by begin time; empty when the provider has none. */
    public static List<DeviceCalendarEvent> query(Context context, ZonedDateTime day) {
        ArrayList<DeviceCalendarEvent> events = new ArrayList<>();
        ZonedDateTime start = day.toLocalDate().atStartOfDay(day.getZone());
        long begin = start.toInstant().toEpochMilli();
        long end = start.plusDays(1).toInstant().toEpochMilli();
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, begin);
        ContentUris.appendId(uri, end);
        String[] columns = {CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
                CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.DISPLAY_COLOR};
        try (Cursor cursor = context.getContentResolver().query(uri.build(), columns, null, null,
                CalendarContract.Instances.BEGIN + " ASC")) {
            if (cursor == null) {
                return events;
            }
            while (cursor.moveToNext()) {
                events.add(new DeviceCalendarEvent(cursor.getString(0), cursor.getLong(1), cursor.getLong(2),
                        cursor.getInt(3) != 0, cursor.getInt(4)));
            }
        }
        return events;
    }
}
