/*
 * Static pass-throughs that forward their arguments straight to the View methods for state
 * description and window-inset dispatch, returning the View's result where there is one.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewInsetsHelper2 {

    public static void setStateDescription(View instance, CharSequence str) {
        instance.setStateDescription(str);
    }

    public static WindowInsets dispatchInsets(View v, WindowInsets insets) {
        return v.dispatchApplyWindowInsets(insets);
    }

    public static CharSequence getStateDescription(View view) {
        return view.getStateDescription();
    }

}
