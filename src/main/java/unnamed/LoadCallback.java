package unnamed;

import android.os.SystemClock;
import android.util.Log;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import java.util.ArrayList;

/**
 * Counts the home pages whose icon previews CustomizePanel.refreshAll started; when the last one
 * reports (ActionDispatcher kind 17 runs it once its page is laid out again), redraws all pages
 * and runs the completion (if any).
 */
public final class LoadCallback implements Runnable {
    public final int[] remaining;
    public final MainActivity activity;
    public final ArrayList<HomeScreenView> pagers;
    public final long start;
    public final EndAction completion;

    public LoadCallback(int[] remaining, MainActivity activity, ArrayList<HomeScreenView> pagers, long start, EndAction completion) {
        this.remaining = remaining;
        this.activity = activity;
        this.pagers = pagers;
        this.start = start;
        this.completion = completion;
    }

    @Override
    public void run() {
        if (--remaining[0] > 0) return;
        for (HomeScreenView pager : pagers) {
            pager.invalidate();
        }
        Log.d("CustomizePanel", "pages refreshed in " + (SystemClock.uptimeMillis() - start) + " ms");
        if (completion != null) completion.run();
    }
}
