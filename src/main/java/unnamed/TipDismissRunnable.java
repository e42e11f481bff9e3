package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/** For a home tip (TypedHolder2 kind 7): kind 1 dismisses it with its animation (the 15 s timeout), kind 0 takes its view out of the frame once the exit animation ends. */
public final class TipDismissRunnable implements Runnable {
    public final TypedHolder2 tip;
    public final byte kind;

    public TipDismissRunnable(TypedHolder2 tip, byte kind) {
        this.tip = tip;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            tip.dismiss(true);
        } else {
            ((FrameLayout) tip.secondary).removeView((View) tip.primary);
        }
    }
}
