package unnamed;

import android.animation.ValueAnimator;

import com.calroro.os14launcher.util.CustomViewPager;

/**
 * The home pager zooming out (0) or back (1) for drag mode: each frame sets the page scale and, while
 * the pager holds its fake drag, has the page transformer lay the pages out again.
 */
public final class PageScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final CustomViewPager pager;
    public final byte kind;

    public PageScaleListener(CustomViewPager pager, byte kind) {
        this.pager = pager;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.pager.baseScale = (Float) animation.getAnimatedValue();
        if (this.pager.isFakeDragging()) {
            this.pager.fakeDragBy(0f);
        }
        this.pager.invalidate();
    }
}
