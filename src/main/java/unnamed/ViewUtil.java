package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Small view helpers of the weather sheet. */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** Sets the view's padding and gives it a new plain background drawable, returned for styling. */
    public static GradientDrawable padAndCreateBackground(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
        GradientDrawable background = new GradientDrawable();
        view.setBackground(background);
        return background;
    }
}
