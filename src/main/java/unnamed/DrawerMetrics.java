package unnamed;

import android.content.Context;

/** Sizes of the app screen's rows. */
public final class DrawerMetrics {

    private DrawerMetrics() {
    }

    /**
     * The height in dp of one row of the app screen whose columns are columnPitchPx pixels apart:
     * the icon (three fifths of the pitch, at most 60dp), the label line and 8dp above and below.
     */
    public static float getRowHeight(Context context, int columnPitchPx) {
        float pitchDp = columnPitchPx / context.getResources().getDisplayMetrics().density;
        float iconDp = Math.min(60.0f, pitchDp * 0.6f);
        return iconDp + 16.0f + 16.0f;
    }
}
