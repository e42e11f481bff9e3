/*
 * Pads the view it is set on by the current system-bar insets, keeping its content clear of the
 * bars, and returns the insets as received.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Keeps the splash content clear of the system bars. */
public final class SplashInsetsListener implements View.OnApplyWindowInsetsListener {

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
