package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;

/**
 * The app's usage statistics: screen views and named events, written to the LauncherStats log
 * once the application has turned reporting on by setting context. The latest fifty are kept.
 */
public final class Analytics {
    /** Non-null once reporting is on (main process only). */
    public static volatile Context context;
    public static volatile Class mainActivityClass;
    /** Counts of reported screen views and events, in that order. */
    public static final int[] slots = new int[2];
    public static final ArrayDeque<String> recent = new ArrayDeque<>();

    public static void logScreen(String screenName) {
        if (context == null) {
            return;
        }
        synchronized (recent) {
            slots[0]++;
            if (recent.size() == 50) {
                recent.removeFirst();
            }
            recent.addLast("screen_view:" + screenName);
        }
        Log.i("LauncherStats", "screen_view " + screenName);
    }

    public static void logEvent(String name) {
        if (context == null) {
            return;
        }
        synchronized (recent) {
            slots[1]++;
            if (recent.size() == 50) {
                recent.removeFirst();
            }
            recent.addLast("event:" + name);
        }
        Log.i("LauncherStats", "event " + name);
    }

    /** Runs an event-reporting task off the caller's thread. */
    public static void track(Runnable event) {
        BackgroundTasks.tryExecute(BackgroundTasks.DEFAULT, event);
    }
}
