/*
 * Listens to layout changes of a view and asks the preview layout to rescale only when the width
 * differs from before; height changes and moves are ignored.
 */
package unnamed;

import android.view.View;

/** Rescales the home-screen preview (SettingsPreviewLayout.updateScale) whenever its container changes width. */
public final class PreviewLayoutListener implements View.OnLayoutChangeListener {
    public final SettingsPreviewLayout layout;
    public final View container;

    public PreviewLayoutListener(SettingsPreviewLayout layout, View container) {
        this.layout = layout;
        this.container = container;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            // Posted rather than called, so the rescale runs after the current layout pass.
            container.post(layout::updateScale);
        }
    }
}
