package unnamed;

/**
 * The app's done-callback: TaskRunner2 reports whether a wallpaper was set (onResult), CalcTask a
 * rejected challenge result (report). Both default to nothing, so implementers take only what
 * they need.
 */
public interface ResultCallback {
    default void onResult(boolean ok) {
    }

    default void report(String status, String name) {
    }
}
