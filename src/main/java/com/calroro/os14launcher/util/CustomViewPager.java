/*
 * Replaces ViewPager's page scroller through reflection, lets callers switch paging off, and keeps
 * touch errors from the superclass from escaping. It also runs a drag mode that shrinks pages with
 * a ValueAnimator. The constructor puts FixedScroller into ViewPager's private mScroller field,
 * and setScrollDuration works through that same object. setDragMode raises the offscreen limit,
 * turns off clipping up the parent chain, installs a TaggedHolder transformer, starts a fake drag
 * and toggles child outlines. Its on/off state is the static dragMode, so every instance shares
 * it.
 */
package com.calroro.os14launcher.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import unnamed.DragEndListener;
import unnamed.ErrorReporter;
import unnamed.PageTransitionTransformer;
import unnamed.FixedScroller;
import unnamed.DragLayerCallbacks;
import unnamed.PageScaleListener;
import unnamed.PageTransition;
import unnamed.ScrollerConfig;
import unnamed.TaggedHolder;

public class CustomViewPager extends ViewPager {

    public boolean slowScrollEnabled = false;
    /**
     * The scroller written into ViewPager's mScroller; it stays null if the field lookup throws
     * before it is built, and then setScrollDuration does nothing.
     */
    public FixedScroller fixedScroller;
    /**
     * Carries the DecelerateInterpolator that FixedScroller is built with.
     */
    public ScrollerConfig scrollerConfig;

    /**
     * When false, both touch handlers return false at once, so the pager neither intercepts nor
     * consumes touches.
     */
    public boolean pagingEnabled = true;
    /**
     * Last transition passed to setPageTransformer(PageTransition); for NONE no transformer is
     * installed.
     */
    public PageTransition transformType = PageTransition.NONE;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // ViewPager's scroller field
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            // default interpolator for the scroller
            DecelerateInterpolator interpolator = new DecelerateInterpolator();

            scrollerConfig = new ScrollerConfig();
            scrollerConfig.interpolator = interpolator;

            Context ctx = getContext();
            fixedScroller = new FixedScroller(this, ctx, scrollerConfig);

            // set our scroller into ViewPager
            scrollerField.set(this, fixedScroller);

        } catch (Exception e) {
            // Any failure here is only logged; the pager is still built and keeps the scroller
            // ViewPager created.
            ErrorReporter.logHandled("CustomViewPager", e);
        }
    }

    /**
     * Begins a fake drag from the origin (ViewPager.beginFakeDrag); does nothing while the user
     * drags. While it lasts, fakeDragBy(0) has the page transformer lay the pages out again.
     */
    public final void startFakeDrag() {
        beginFakeDrag();
    }

    public PageTransition getCurrentTransformType() {
        return transformType;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        // A stale pointer id makes ViewPager throw IllegalArgumentException; a copy of the event,
        // turned into ACTION_CANCEL, is fed back so the pager drops its half-finished drag. The
        // copy is recycled even if that call throws, and false leaves the gesture with the
        // children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w("CustomViewPager", "stale pointer, drag reset: " + e);
            final MotionEvent cancelEvent = MotionEvent.obtain(ev);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            try {
                super.onInterceptTouchEvent(cancelEvent);
            } catch (RuntimeException ignored) {
            } finally {
                cancelEvent.recycle();
            }
            return false;
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            ErrorReporter.logHandled("CustomViewPager", e);
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException e) {
            ErrorReporter.logHandled("CustomViewPager", e);
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * Start value of both scale animations, so an animation begun part-way through another starts
     * from whatever value this holds then.
     */
    public float baseScale = 1.0f;
    /**
     * Static, so setDragMode(true) on one pager is ignored while any instance has left drag mode
     * on.
     */
    public static boolean dragMode = false;
    public ValueAnimator scaleAnimator;
    /**
     * Captured before the limit is raised to 4 on entering drag mode.
     */
    public int savedOffscreenLimit = 1;
    public void setDragMode(boolean enabled) {
        if (enabled && !dragMode) {
            dragMode = true;

            // Skipped while an earlier scale animation runs, because the limit may still be the
            // raised 4 then and would overwrite the saved value.
            if (scaleAnimator == null || !scaleAnimator.isRunning()) {
                savedOffscreenLimit = getOffscreenPageLimit();
                setClipChildren(false);
                setClipToPadding(false);
                // Disable clipping on parents up to the content view
                ViewParent parent = getParent();
                // Walks upward turning off clipping so shrunken pages and their neighbours can
                // draw outside this view. The walk stops after the content view has been changed,
                // or at the first parent that is not a ViewGroup.
                while (parent instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) parent;
                    vg.setClipChildren(false);
                    vg.setClipToPadding(false);
                    parent = parent.getParent();
                    if (vg.getId() == android.R.id.content) break;
                }
            }

            // Keeps four pages on each side attached so neighbours are present while pages are
            // shrunk.
            setOffscreenPageLimit(4);

            if (scaleAnimator != null) scaleAnimator.cancel();

            setPageTransformer(false, new TaggedHolder(this, (byte) 5));

            // Shrinks from the current baseScale to 0.85 over 300 ms, cancelling any animation
            // already running.
            scaleAnimator = ValueAnimator.ofFloat(baseScale, .85f);
            scaleAnimator.setDuration(300);
            scaleAnimator.setInterpolator(new DecelerateInterpolator());
            scaleAnimator.addUpdateListener(new PageScaleListener(this, (byte) 0));
            scaleAnimator.start();

            requestLayout();
            invalidate();
            startFakeDrag();

            // Turns on the page outline for each child that implements DragLayerCallbacks.
            int i = 0;
            while (i < getChildCount()) {
                View child = getChildAt(i);
                if (child instanceof DragLayerCallbacks) {
                    ((DragLayerCallbacks) child).setPageOutline(true);
                }
                i++;
            }
        } else if (!enabled && dragMode) {
            dragMode = false;
            int i = 0;
            while (i < getChildCount()) {
                View child = getChildAt(i);
                if (child instanceof DragLayerCallbacks) {
                    ((DragLayerCallbacks) child).setPageOutline(false);
                }
                i++;
            }

            if (scaleAnimator != null) scaleAnimator.cancel();

            scaleAnimator = ValueAnimator.ofFloat(baseScale, 1.0f);
            scaleAnimator.setDuration(300);
            scaleAnimator.setInterpolator(new DecelerateInterpolator());
            scaleAnimator.addUpdateListener(new PageScaleListener(this, (byte) 1));
            scaleAnimator.addListener(new DragEndListener(this, (byte) 3));
            scaleAnimator.start();
        }
    }

    /**
     * After setPageTransformer(false, null), every attached child is reset to an untransformed, visible state, so
     * no alpha, offset or rotation from the old transition lingers. A new transformer is installed
     * only for a transition other than NONE.
     */
    public void setPageTransformer(PageTransition transform) {
        this.transformType = transform;
        // Clearing with a null transformer first means the reset below is not undone by the old
        // transformer on the next scroll.
        setPageTransformer(false, null);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.setAlpha(1f);
                child.setTranslationX(0f);
                child.setTranslationY(0f);
                child.setScaleX(1f);
                child.setScaleY(1f);
                child.setRotation(0f);
                child.setRotationX(0f);
                child.setRotationY(0f);
                child.setVisibility(View.VISIBLE);
            }
        }
        if (transform != PageTransition.NONE) {
            // The new transformer is installed with reverse drawing order, unlike the one used in
            // drag mode.
            PageTransitionTransformer transformer = new PageTransitionTransformer((byte) 20, false);
            transformer.transition = transform;
            setPageTransformer(true, transformer);
        }
    }

    public void setSlowScrollEnabled(boolean enabled) {
        this.slowScrollEnabled = enabled;
    }

    /**
     * Does nothing when fixedScroller is null; otherwise the new duration applies to scrolls
     * started afterwards through FixedScroller.
     */
    public void setScrollDuration(int durationMs) {
        if (fixedScroller != null) {
            fixedScroller.duration = durationMs;
        }
    }
}
