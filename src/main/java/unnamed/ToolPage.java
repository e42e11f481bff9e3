package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calroro.os14launcher.tools.ToolActivity;

/**
 * A tool panel laid out as one page, with a main-thread handler for its timed work. When the
 * activity pauses, the page releases what it holds (sounds, torch, posted tasks).
 */
public abstract class ToolPage extends BaseToolPanel {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public ToolPage(ToolActivity activity) {
        super(activity);
    }

    /** Stops playback and frees what the page holds; called when the activity pauses. */
    public void release() {
    }

    @Override
    public void pause() {
        release();
    }
}
