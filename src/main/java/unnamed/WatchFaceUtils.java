package unnamed;

/**
 * The active watch face source; set once by the application at start. Watch faces are launcher
 * (not system) widgets that all carry the one widget id WATCH_FACE_WIDGET_ID, the next after the
 * launcher's own widget ids (10001..100032); the item's url names the watch-face instance. A watch
 * face is square and keeps a fixed 2 x 2 cell span (not resizable, one size on the picker).
 */
public final class WatchFaceUtils {
    public static final int WATCH_FACE_WIDGET_ID = 100033;
    /** Cells a watch face spans on each axis. */
    public static final int WATCH_FACE_SPAN = 2;

    public static volatile WatchFaceRef active;

    private WatchFaceUtils() {
    }

    public static boolean isWatchFace(int widgetId) {
        return widgetId == WATCH_FACE_WIDGET_ID;
    }

    public static boolean isWatchFaceWidget(int widgetId) {
        return isWatchFace(widgetId);
    }

    /** Whether the widget keeps one fixed span whatever its stored size (watch faces). */
    public static boolean hasFixedSize(int widgetId) {
        return isWatchFace(widgetId);
    }

    /** The fixed span {columns, rows} of such a widget, clamped to the grid; null for any other widget. */
    public static int[] fixedSize(int widgetId, GridMetrics grid) {
        if (!hasFixedSize(widgetId)) {
            return null;
        }
        return new int[]{Math.max(1, Math.min(WATCH_FACE_SPAN, grid.columns)), Math.max(1, Math.min(WATCH_FACE_SPAN, grid.rows))};
    }

    /** The "get for watch" store link of a watch-face instance: its url when that is a web or market link, else null. */
    public static String watchFaceUrl(String instance) {
        if (instance == null) {
            return null;
        }
        String s = instance.trim();
        return s.startsWith("https://") || s.startsWith("http://") || s.startsWith("market://") ? s : null;
    }

    /** A display name for a watch-face instance: the last path segment of its url (query and extension dropped), null when empty. */
    public static String watchFaceName(String instance) {
        if (instance == null) {
            return null;
        }
        String s = instance.trim();
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        s = s.substring(s.lastIndexOf('/') + 1);
        int dot = s.lastIndexOf('.');
        if (dot > 0) s = s.substring(0, dot);
        s = s.replace('_', ' ').replace('-', ' ').trim();
        return s.isEmpty() ? null : s;
    }
}
