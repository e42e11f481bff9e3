/*
 * Frame layout whose height is forced to its measured width times 1.414, rounded, as an exact
 * spec; for example, a width of 500 gives a height of 707.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class PaperRatioFrameLayout extends FrameLayout {

    public PaperRatioFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Math.round(View.MeasureSpec.getSize(widthMeasureSpec) * 1.414f), 1073741824));
    }
}
