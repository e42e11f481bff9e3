package unnamed;

import java.util.WeakHashMap;

/** Views tracked by the app, weakly held so a tracked view can still be collected. */
public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
