package unnamed;

import android.view.View;

/** A short grow-and-back pulse on the results overlay, if it is still the same showing: kind 0 the title, kind 1 the continue button. */
public final class PulseRunnable implements Runnable {
    public final ResultOverlay overlay;
    public final int token;
    public final byte kind;

    public PulseRunnable(ResultOverlay overlay, int token, byte kind) {
        this.overlay = overlay;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (token != overlay.showToken || !overlay.visible) {
            return;
        }
        View view = kind == 0 ? overlay.titleView : overlay.continueSection;
        if (view == null) {
            return;
        }
        view.animate().scaleX(1.08f).scaleY(1.08f).setDuration(160L)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(220L).start())
                .start();
    }
}
