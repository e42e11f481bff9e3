/*
 * ViewPager whose touch handlers catch IllegalArgumentException from the superclass, for example
 * from a stale pointer id. Each handler logs the error, replays a copy of the event as
 * ACTION_CANCEL so the drag state resets, recycles the copy and returns false. Other exceptions
 * pass through unchanged.
 */
package com.calroro.os14launcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Any exception thrown by the cancel replay is swallowed so the original event still
            // returns false.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w("ViewPagerFixed", "stale pointer, drag reset: " + e);
            final MotionEvent cancelEvent = MotionEvent.obtain(ev);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            try {
                super.onInterceptTouchEvent(cancelEvent);
            } catch (RuntimeException ignored) {
            } finally {
                cancelEvent.recycle();
            }
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            // Mirrors the intercept path, replaying the cancel through onTouchEvent so the pager
            // also ends a drag it had already taken.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w("ViewPagerFixed", "stale pointer, drag reset: " + e);
            final MotionEvent cancelEvent = MotionEvent.obtain(ev);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            try {
                super.onTouchEvent(cancelEvent);
            } catch (RuntimeException ignored) {
            } finally {
                cancelEvent.recycle();
            }
            return false;
        }
    }
}
