package unnamed;

import com.calroro.os14launcher.activity.MainActivity;

/** One home page being restored: the activity and the page's index (DispatchRunnable3 cases 11 and 15). */
public final class IndexedActivity {
    public final MainActivity activity;
    public final int index;

    public IndexedActivity(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
