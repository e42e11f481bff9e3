/*
 * Item decoration giving every item the medium_margin dimension, read once in pixels, on all four
 * sides.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.system.launcher.ios14.R;

public final class MediumMarginDecoration extends SpacingItemDecoration {
    public final int margin;

    public MediumMarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.medium_margin);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int i = margin;
        // Replaces what the superclass put in rect; neighbours each add their own margin, so 16
        // pixels leaves 32 between items.
        rect.set(i, i, i, i);
    }
}
