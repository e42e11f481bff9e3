package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** After BaseGameView's win badge has popped in: holds it a moment, fades it out, then removes it. */
public final class BadgeEndAction implements Runnable {
    public final View badge;
    public final ViewGroup root;
    private boolean faded;

    public BadgeEndAction(View badge, ViewGroup root) {
        this.badge = badge;
        this.root = root;
    }

    @Override
    public void run() {
        if (!faded) {
            faded = true;
            badge.animate().alpha(0f).setStartDelay(1400L).setDuration(300L).withEndAction(this).start();
            return;
        }
        root.removeView(badge);
    }
}
