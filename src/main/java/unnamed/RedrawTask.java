package unnamed;

import android.app.Activity;

/** Kind 22: the screen is drawn again in the look just chosen (the customise screen's appearance choice): the activity is recreated and stays open. */
public final class RedrawTask implements Runnable {
    public final Activity activity;
    public final byte kind;

    public RedrawTask(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.recreate();
    }
}
