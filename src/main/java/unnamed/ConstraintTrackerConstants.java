package unnamed;

/**
 * TAG is computed once via androidx.work.Logger.tagWithPrefix when the class is first loaded.
 */
public abstract class ConstraintTrackerConstants {
    public static final String TAG;

    static {
        String tag = androidx.work.Logger.tagWithPrefix("ConstraintTracker");
        TAG = tag;
    }
}
