/*
 * Reads the current window bounds from the system WindowManager, either alone for an activity or,
 * for a context, together with the display density in a WindowMetrics. The two instances behave
 * the same, since the class has no state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

public final class WindowBoundsProvider2 implements WindowBoundsProvider, ReflectiveLoader {
    public static final WindowBoundsProvider2 INSTANCE = new WindowBoundsProvider2();
    public static final WindowBoundsProvider2 INSTANCE_COMPAT = new WindowBoundsProvider2();

    @Override
    public WindowMetrics load(Context context, LoaderArgs loaderArgs) {
        android.view.WindowManager windowManager = context.getSystemService(android.view.WindowManager.class);
        // Density lets callers convert the pixel bounds to dp.
        float density = context.getResources().getDisplayMetrics().density;
        return new WindowMetrics(java.util.Objects.requireNonNull(windowManager.getCurrentWindowMetrics().getBounds()), density);
    }

    @Override
    public Rect currentBounds(Activity activity) {
        Object windowManager = activity.getSystemService(WindowManager.class);
        Rect bounds = ((WindowManager) windowManager).getCurrentWindowMetrics().getBounds();
        return bounds;
    }
}
