/*
 * Snackbar-style bar that adjusts how long it stays shown for accessibility users. It reads the
 * AccessibilityManager from the parent view's context when it is built. getAccessibleDuration then
 * derives the time from the stored duration, the API level and touchExplorationPending.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.system.launcher.ios14.R;

public final class SnackbarAccessibilityBar extends ActionCompletion {
    public static final int[] SNACKBAR_STYLE_ATTRS = {R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};
    public final AccessibilityManager accessibilityManager;
    /**
     * When set, controls count toward the recommended timeout on API 29+, and on older versions
     * the bar stays up while touch exploration is on.
     */
    public boolean touchExplorationPending;

    public SnackbarAccessibilityBar(Context context, ViewGroup viewGroup, SnackbarContentLayout snackbarContentLayout, SnackbarContentLayout snackbarContentLayout2) {
        super(context, viewGroup, snackbarContentLayout, snackbarContentLayout2);
        this.accessibilityManager = (AccessibilityManager) viewGroup.getContext().getSystemService("accessibility");
    }

    /**
     * A duration of -2 is returned unchanged. Below API 29 the stored duration is returned unless
     * touchExplorationPending and touch exploration are both on, which gives -2. For example, a
     * duration of 2750 on API 28 with both on returns -2.
     */
    public final int getAccessibleDuration() {
        int i;
        int i2 = this.duration;
        if (i2 != -2) {
            i = Build.VERSION.SDK_INT;
            boolean z = this.touchExplorationPending;
            AccessibilityManager accessibilityManager = this.accessibilityManager;
            if (i >= 29) {
                // From API 29 the system picks the timeout;
                // FLAG_CONTENT_CONTROLS is added
                // when touchExplorationPending is set.
                return accessibilityManager.getRecommendedTimeoutMillis(i2, (z ? AccessibilityManager.FLAG_CONTENT_CONTROLS : 0) | AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
            }
            if (!z || !accessibilityManager.isTouchExplorationEnabled()) {
                return i2;
            }
        }
        return -2;
    }
}
