package unnamed;

/** The active watch face source; set once by the application at start. */
public final class WatchFaceUtils {
    public static volatile WatchFaceRef active;
}
