/*
 * Reads the elevation overlay theme attributes once from a context: whether the overlay is on, the
 * overlay, accent and surface colours, and the display density.
 */
package unnamed;

import android.content.Context;

import com.system.launcher.ios14.R;

public final class ElevationOverlayConfig {
    /**
     * Math.round on this value gives 5.
     */
    public static final int ELEVATION_DP = (int) Math.round(5.1000000000000005);
    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayConfig(final Context context) {
        this.overlayEnabled = ThemeAttrs.getBooleanFromContext(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = ThemeColorAttrs.getIntFromContext(context, R.attr.elevationOverlayColor, 0);
        this.accentColor = ThemeColorAttrs.getIntFromContext(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = ThemeColorAttrs.getIntFromContext(context, R.attr.colorSurface, 0);
        // Density comes from the context's display metrics at construction and is not refreshed
        // afterwards.
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
