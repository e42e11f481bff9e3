package unnamed;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/** A {@link FrameLayout} holding one scroll view whose height is capped at a fixed value. */
public final class FixedHeightFrame extends FrameLayout {
    public final int fixedHeight;

    public FixedHeightFrame(Context ctx, ScrollView child, int fixedHeight) {
        super(ctx);
        this.fixedHeight = fixedHeight;
        addView(child);
    }

    @Override public final void onMeasure(int wSpec, int hSpec) {
        // The height is capped at fixedHeight whatever the parent allows, so the child may be
        // shorter but never taller.
        super.onMeasure(wSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST));
    }
}
