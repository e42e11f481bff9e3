/*
 * Holds the log tag built by WorkManager's Logger.tagWithPrefix for input merging.
 */
package unnamed;

public abstract class MergerTags {
   public static final String TAG = androidx.work.Logger.tagWithPrefix("InputMerger");
}
