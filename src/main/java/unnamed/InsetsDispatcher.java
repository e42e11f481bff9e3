/*
 * Dispatches window insets to a view, through InsetsDispatchCompat when its useCompatDispatch flag
 * is set and otherwise through the platform's View.dispatchApplyWindowInsets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class InsetsDispatcher {
    public static WindowInsets dispatchWindowInsets(View view, WindowInsets insets) {
        if (InsetsDispatchCompat.useCompatDispatch) {
            return InsetsDispatchCompat.dispatch(view, insets);
        } else {
            return view.dispatchApplyWindowInsets(insets);
        }
    }
}
