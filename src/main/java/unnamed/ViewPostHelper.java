/*
 * Registers a one-shot layout listener and then requests layout, so a layout pass is sure to
 * follow. The listener removes itself before running the task, so the task runs once even if it
 * triggers another layout.
 */
package unnamed;

import android.view.View;

/** Runs a task once, right after the view's next layout pass. */
public final class ViewPostHelper {
    private ViewPostHelper() {
    }

    public static void onNextLayout(View view, Runnable task) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                task.run();
            }
        });
        view.requestLayout();
    }
}
