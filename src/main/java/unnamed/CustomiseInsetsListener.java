package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the customise screen's root by the status bar and side insets, and the list by the
 * navigation bar on top of its own base paddings (read once, before any inset).
 */
public final class CustomiseInsetsListener implements OnApplyWindowInsetsListener {
    public final Activity activity;
    public final float density;
    public final int baseLeftPadding;
    public final View list;
    public final int baseBottomPadding;

    public CustomiseInsetsListener(Activity activity, float density, int baseLeftPadding, View list, int baseBottomPadding) {
        this.activity = activity;
        this.density = density;
        this.baseLeftPadding = baseLeftPadding;
        this.list = list;
        this.baseBottomPadding = baseBottomPadding;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View root, WindowInsetsCompat windowInsets) {
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        root.setPadding(bars.left, bars.top, bars.right, 0);
        list.setPadding(baseLeftPadding, list.getPaddingTop(), list.getPaddingRight(), baseBottomPadding + bars.bottom);
        return windowInsets;
    }
}
