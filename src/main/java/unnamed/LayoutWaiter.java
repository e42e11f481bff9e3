package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

/**
 * DownloadDir.runOnLayout's listener: on the view's first layout it stops listening and opens the view with a
 * circular reveal from (x, y), as LauncherUtils3.runOnLayout does for the other screens.
 */
public final class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final int x;
    public final int y;

    public LayoutWaiter(View view, int x, int y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, 0,
                    (float) Math.hypot(view.getWidth(), view.getHeight()));
            animator.setDuration(300);
            animator.start();
        } catch (RuntimeException ignored) {
            // not attached: shown without the animation
        }
    }
}
