package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** Hands a view's window insets to a listener, now and on every change. */
public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    public static void applyInsets(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        ViewCompat.requestApplyInsets(view);
    }
}
