/*
 * Holds the WorkManager log tag for the storage-not-low tracker, built once with the library's
 * standard prefix.
 */
package unnamed;

public abstract class StorageTrackerTags {
    public static final String TAG;

    static {
        String tag = androidx.work.Logger.tagWithPrefix("StorageNotLowTracker");
        TAG = tag;
    }
}
