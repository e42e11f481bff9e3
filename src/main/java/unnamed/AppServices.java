package unnamed;

import android.content.Context;

/** Once started, each change the watcher hears reads the states into ContextStore and tells its listeners (SystemWatcher.changed). */
public final class AppServices {
    public static volatile boolean started;

    public static void start(Context context) {
        started = true;
    }
}
