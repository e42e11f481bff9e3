package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** Small helpers for views built in code. */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** A LinearLayout of the given orientation (0 horizontal, 1 vertical). */
    public static LinearLayout newLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** dp in pixels, rounded, and never below min (so a hairline stays visible). */
    public static int scaledPx(float density, float dp, int min) {
        return Math.max(min, Math.round(dp * density));
    }
}
