package unnamed;

import android.content.Context;
import android.view.WindowManager;

import java.util.Objects;

/**
 * Reads window bounds and density from WindowManager's current window metrics. DEFAULT and
 * UI_CONTEXT are two instances built the same way.
 */
public final class WindowMetricsSource implements DensityProvider, WindowInfoProvider {
    public static final WindowMetricsSource DEFAULT;
    public static final WindowMetricsSource UI_CONTEXT;

    static {
        DEFAULT = new WindowMetricsSource();
        UI_CONTEXT = new WindowMetricsSource();
    }

    @Override
    public WindowBoundsInfo load(Context context, DensityProvider provider) {
        WindowManager windowManager;
        // A UI context uses its own WindowManager; any other context uses the application
        // context's.
        if (context.isUiContext()) {
            windowManager = context.getSystemService(WindowManager.class);
        } else {
            windowManager = context.getApplicationContext().getSystemService(WindowManager.class);
        }
        // Queries the current metrics twice, once for the bounds and once for the density.
        // requireNonNull throws if the bounds are null.
        return new WindowBoundsInfo(Objects.requireNonNull(windowManager.getCurrentWindowMetrics().getBounds()), windowManager.getCurrentWindowMetrics().getDensity());
    }

    @Override
    public float density(Context context) {
        // Unlike load, this uses the given context's WindowManager directly, without the
        // UI-context check.
        return context.getSystemService(WindowManager.class).getCurrentWindowMetrics().getDensity();
    }
}
