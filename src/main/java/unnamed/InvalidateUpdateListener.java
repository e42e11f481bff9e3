/*
 * Redraws the host's panel on every animation frame it is registered for.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public final CustomizePanel host;

    public InvalidateUpdateListener(final CustomizePanel host, final byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Both branches invalidate the same panel, so the value of kind does not change what
        // happens.
        switch (this.kind) {
            default:
                this.host.panel.invalidate();
                break;
            case 0:
                this.host.panel.invalidate();
                break;
        }
    }
}
