/*
 * Smooth scroller that snaps a pager item into place. It asks the snap helper for the remaining x
 * and y distance to the target view and scrolls both at once.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class PagerSnapScroller extends gp3 {
    public final yr4 q;

    public PagerSnapScroller(yr4 snapHelper, Context context) {
        super(context);
        this.q = snapHelper;
    }

    @Override
    public final float d(DisplayMetrics displayMetrics) {
        // For example, this gives 0.25 at 400 dpi, so denser screens get a smaller value.
        return 100.0f / displayMetrics.densityDpi;
    }

    @Override
    public final int e(int i) {
        // Caps the result at 100, however long the distance.
        return Math.min(100, super.e(i));
    }

    @Override
    public final void h(View view, eg5 action) {
        yr4 snapHelper = this.q;
        int[] distances = snapHelper.b(snapHelper.a.getLayoutManager(), view);
        int dx = distances[0];
        int dy = distances[1];
        // The longer axis decides the time; for example, dx -300 and dy 40 give e(300).
        int time = e(Math.max(Math.abs(dx), Math.abs(dy)));
        // A time of zero leaves action unchanged.
        if (time > 0) {
            action.b = dx;
            action.c = dy;
            // deceleration time derived from the scrolling time
            action.d = (int) Math.ceil(time / 0.3356d);
            action.g = j;
            action.a = true;
        }
    }
}
