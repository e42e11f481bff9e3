package unnamed;

import android.os.Handler;
import android.os.Looper;

/** What the clock widgets show besides the time, refreshed in the background: the next alarm, its flag and the next calendar event. */
public final class WidgetState {
    public static volatile ScheduledItem nextItem;
    public static volatile boolean flagEnabled;
    public static volatile NextCalendarEvent nextEvent;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private WidgetState() {
    }
}
