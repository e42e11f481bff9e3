/*
 * Finishes a delayed bounce on a status icon for a result overlay: it springs the icon back to
 * full scale and may report star feedback. It carries a token captured when it was posted, so a
 * run that belongs to an older showing of the overlay does nothing.
 */
package unnamed;

import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;

public final class BounceFeedbackRunnable implements Runnable {
    public final ResultOverlay owner;
    public final int expectedIndex;
    public final StatusIconView targetView;
    public final boolean showFeedback;
    public final float feedbackPosition;

    public BounceFeedbackRunnable(
            ResultOverlay owner,
            int expectedIndex,
            StatusIconView targetView,
            boolean showFeedback,
            float feedbackPosition
    ) {
        this.owner = owner;
        this.expectedIndex = expectedIndex;
        this.targetView = targetView;
        this.showFeedback = showFeedback;
        this.feedbackPosition = feedbackPosition;
    }


    @Override
    public final void run() {
        // This is the stale check: if showToken has moved on since posting, both the animation and
        // the feedback are skipped.
        if (owner.showToken == expectedIndex) {
            ViewPropertyAnimator overshoot =
                    targetView.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setInterpolator(new OvershootInterpolator(2.6f))
                            .setDuration(320);
            overshoot.start();

            if (showFeedback) {
                owner.notifyFeedback(0.9f, feedbackPosition, FeedbackType.STAR);
            }
        }
    }
}
