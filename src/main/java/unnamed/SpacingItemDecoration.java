package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Draws beneath the item views. Does nothing by default.
     */
    public void onDraw(Canvas c, RecyclerView parent) {
        /*Nothing to do*/
    }

    /**
     * Draws over the item views. Does nothing by default.
     */
    public void onDrawOver(Canvas c, RecyclerView parent) {
        /*Nothing to do*/
    }

    /**
     * Leaves no offsets around the item view.
     */
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp;
        // The cast throws ClassCastException unless the view's layout params are
        // RecyclerView.LayoutParams, so this decoration suits only such layouts.
        lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.getViewLayoutPosition();
        // All four offsets are zeroed after the refresh, so items sit flush.
        outRect.set(0, 0, 0, 0);
    }

}
