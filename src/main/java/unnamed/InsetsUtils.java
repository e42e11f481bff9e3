package unnamed;

import android.view.View;

/** Window insets helpers. */
public final class InsetsUtils {

    /** Sets the listener and asks for the insets to be dispatched again. */
    public static void setOnApplyInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
        view.requestApplyInsets();
    }
}
