package unnamed;

/**
 * TAG is computed once via st3.g when the class is first loaded.
 */
public abstract class ConstraintTrackerConstants {
    public static final String TAG;

    static {
        String tag = st3.g("ConstraintTracker");
        TAG = tag;
    }
}
