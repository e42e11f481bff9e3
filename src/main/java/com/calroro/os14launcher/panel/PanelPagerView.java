/*
 * A horizontal pager in which children are laid out side by side one width apart, at negative
 * offsets in RTL, and the viewport scrolls to position × width. Finger drags (dragBy) and animated
 * moves (setPage and animateToPage) all go through the private setPosition. setPosition also
 * pushes the position, clamped to the valid range, to the host's pageDots. updatePage records the
 * target page, hides the other pages from accessibility, and notifies the host when page 1 becomes
 * current.
 */
package com.calroro.os14launcher.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import unnamed.WheelEndListener;
import unnamed.PanelPagerListener;
import unnamed.ValueAnimatorUpdater;
import unnamed.MathUtils3;
import unnamed.PanelPagerHost;

/**
 * A fixed-page horizontal pager: pages never move, the viewport just
 * slides over them by a rounded pixel offset. Dragging, settling and
 * {@link #setPage(int, boolean)} share one position model.
 */
public final class PanelPagerView extends ViewGroup {

    public static final int DEFAULT_PAGE = 0;

    /** 500dp converted to pixels. */
    public final float swipeThreshold;

    public PanelPagerListener listener;
    /**
     * Measured in page units: 0 is the first page and 1.5 is halfway between the second and third.
     */
    public float position;
    /**
     * The last page committed by updatePage; during an animation it already holds the target.
     */
    public int page;
    public ValueAnimator animator;

    public PanelPagerView(Context context) {
        this(context, null);
    }

    public PanelPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = context.getResources().getDisplayMetrics().density;
        swipeThreshold = 500f * density;
    }

    public void setListener(PanelPagerListener listener) {
        this.listener = listener;
    }

    public float getPosition() {
        return position;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return getChildCount();
    }

    /**
     * A width of 1080 at position 0.5 scrolls to x = 540, or -540 in RTL. The dots receive the
     * position clamped to [0, count - 1].
     */
    private void setPosition(float position) {
        this.position = position;
        int w = getWidth();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        scrollTo(Math.round(w * (rtl ? -this.position : this.position)), 0);
        PanelPagerListener current = this.listener;
        if (current != null) {
            ((PanelPagerHost) current).owner.pageDots.setPosition(
                Math.max(0f, Math.min(getChildCount() - 1f, position)));
        }
    }

    /**
     * Moves the viewport by {@code deltaX} pixels (pages follow the finger).
     * Overtravel past the first or last page bends at 0.3x and is capped at
     * 0.12 of a page.
     */
    public final void dragBy(float deltaX) {
        final int w = getWidth();
        // A zero width is skipped to avoid dividing by it before the first layout.
        if (w == 0) return;
        final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        // Moving the finger left, a negative deltaX, advances the position in LTR. With w = 1000
        // and deltaX = -250 the position grows by 0.25; RTL reverses the sign.
        float position = this.position + (rtl ? deltaX : -deltaX) / w;
        final float last = getChildCount() - 1f;
        // Already past the first page, further travel counts at 0.3x. Crossing the edge scales the
        // overshoot by 0.3: from 0.05 to a raw -0.2 gives -0.06. The result is floored at -0.12.
        if (position < 0f) {
            position = Math.max(-0.12f, this.position < 0f
                ? this.position + (rtl ? deltaX : -deltaX) / w * 0.3f
                : position * 0.3f);
        } else if (position > last) {
            // Past the last page, further travel counts at 0.3x. A first crossing is blended by
            // MathUtils3.blend, and the result is capped at last + 0.12.
            position = Math.min(last + 0.12f, this.position > last
                ? this.position + (rtl ? deltaX : -deltaX) / w * 0.3f
                : MathUtils3.blend(position, last, 0.3f, last));
        }
        setPosition(position);
    }

    public final void applyAnimatedPosition(ValueAnimator animator) {
        setPosition((Float) animator.getAnimatedValue());
    }

    public final void setPage(int page, boolean animated) {
        final int last = getChildCount() - 1;
        // Clamps to the existing pages; with no children this gives 0.
        page = Math.max(0, Math.min(last, page));
        // The field is cleared before cancel, so it never holds the cancelled animator while that
        // animator's listeners run.
        if (this.animator != null) {
            ValueAnimator running = this.animator;
            this.animator = null; running.cancel();
        }
        // Without animation, or before layout, the pager jumps straight to the page.
        if (! animated || getWidth() == 0) {
            setPosition(page); updatePage(page); return;
        }
        animateToPage(0f, page);
    }

    public final void animateToPage(float velocityX, int page) {
        if (this.animator != null) {
            ValueAnimator running = this.animator;
            this.animator = null; running.cancel();
        }
        final float from = position, to = page;
        if (from == to) { updatePage(page); return; }
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        int duration = 320;
        // The 320ms base is scaled by min(1, 0.25 + distance) and divided by 1 + min(2,
        // |velocityX|), with a 140ms floor. From 0.6 to 1 at velocity 0 this gives 208ms; from 0
        // to 1 at velocity 3 it gives 107, raised to 140.
        duration = Math.round(duration
            * Math.min(1f, 0.25f + Math.abs(to - from)) / (1f + Math.min(2f, Math.abs(velocityX))));
        duration = Math.max(140, duration);
        animator.setDuration(duration);
        // A decelerate curve that stops exactly on the page.
        animator.setInterpolator(new DecelerateInterpolator(1.6f));
        animator.addUpdateListener(new ValueAnimatorUpdater(this, (byte) 11));
        animator.addListener(new WheelEndListener(this, page, (byte) 1));
        this.animator = animator;
        // The page and accessibility state switch to the target before the animation starts.
        updatePage(page);
        animator.start();
    }

    /**
     * Static access to the private setPosition.
     */
    public static void applyPosition(PanelPagerView pager, float position) {
        pager.setPosition(position);
    }

    public final void updatePage(int page) {
        // The host is told only on a real change, and only when the new page is index 1.
        final boolean updated = (this.page != page);
        this.page = page;
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            // Only the current page stays visible to accessibility; the others hide their whole
            // subtree.
            child.setImportantForAccessibility((i == page) ?
                IMPORTANT_FOR_ACCESSIBILITY_AUTO
                : IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (updated && this.listener != null) {
            PanelPagerHost host = (PanelPagerHost) this.listener;
            if (page == 1) {
                host.owner.onSecondPageSelected();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // A running animation is cancelled so it stops driving scroll updates after detach.
        if (this.animator != null) {
            ValueAnimator running = this.animator;
            this.animator = null; running.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); ++i) {
            // Every page is measured at the pager's full size.
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public final void onLayout(boolean changed,
        int left, int top, int right, int bottom) {
        final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        final int w = right - left, h = bottom - top;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // Page i sits at i × w in LTR and at -i × w in RTL, matching the sign used in
            // setPosition.
            int cl = (rtl ? -i : i) * w, ct = 0;
            child.layout(cl, ct, cl + w, ct + h);
        }
        final int width = getWidth();
        final boolean rtl2 = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        // The scroll is reapplied because the width may have changed, which keeps the same
        // page-unit position on screen.
        scrollTo(Math.round(
            width * (rtl2 ? -this.position : this.position)), 0);
    }
}
