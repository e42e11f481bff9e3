package unnamed;

import com.calroro.os14launcher.activity.IntroActivity;

/** The intro's customize-page tick: shows the next icon style and posts itself again. */
public final class ActivityRunnable implements Runnable {
    public final IntroActivity activity;
    public final byte kind;

    public ActivityRunnable(IntroActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        IntroActivity intro = this.activity;
        android.view.View host = intro.cycleHost;
        // A tick that outlived its visit (paused, or the page left) does nothing.
        if (!intro.cycling || !intro.resumed || host == null) {
            return;
        }
        intro.variantIndex = (intro.variantIndex + 1) % IntroActivity.CUSTOM_CHIP_IDS.length;
        intro.refreshPreviews(host, true);
        host.postDelayed(this, 1600L);
    }
}
