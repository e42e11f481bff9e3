/*
 * Keeps a window-attached view lined up with an anchor view while the anchor's ancestors scroll.
 * On each scroll callback it reads the anchor's visible on-screen rectangle and picks its bottom
 * or top edge by mode string. It subtracts a fixed offset and pushes the new y through the window
 * manager.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public final class AnchoredScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final View anchorView;
    public final String anchorMode;
    public final WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;
    public final int offset;
    public final Record host;

    public AnchoredScrollListener(View anchorView, Record host, String anchorMode, WindowManager.LayoutParams layoutParams, int offset, WindowManager windowManager) {
        this.anchorView = anchorView;
        this.host = host;
        this.anchorMode = anchorMode;
        this.layoutParams = layoutParams;
        this.offset = offset;
        this.windowManager = windowManager;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        int yPosition;
        Rect rect = new Rect();
        // Skips the update when the anchor is fully clipped or the host's content view has no
        // window token, because updateViewLayout needs an attached view.
        if (this.anchorView.getGlobalVisibleRect(rect) && this.host.getContentView().getWindowToken() != null) {
            // Modes "1" and "2" pin to the anchor's bottom edge. Any other value, null included,
            // uses the top edge.
            if ("1".equals(this.anchorMode) || "2".equals(this.anchorMode)) {
                yPosition = rect.bottom;
            } else {
                yPosition = rect.top;
            }
            // For example, rect.bottom 800 with offset 50 gives y 750.
            this.layoutParams.y = yPosition - this.offset;
            this.windowManager.updateViewLayout(this.host.getContentView(), this.layoutParams);
        }
    }
}
