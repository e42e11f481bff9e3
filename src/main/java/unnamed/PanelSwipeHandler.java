package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.panel.PanelPagerView;

/**
 * Owns the horizontal-swipe drag state machine for the home-screen panel pager.
 */
public final class PanelSwipeHandler {

  /** System touch-slop in pixels (initialised from {@link ViewConfiguration}). */
  public final int touchSlop;

  /**
   * Pointer the gesture follows, taken from the first pointer at ACTION_DOWN; -1 while no gesture
   * is being tracked.
   */
  public int activePointerId = -1;

  /** Whether a horizontal panel drag is in progress. */
  public boolean dragging=false;

  /** Set when the current gesture may no longer become a panel swipe (until the next ACTION_DOWN). */
  public boolean blocked=false;

  /** X coordinate at ACTION_DOWN. */
  public float downX;

  /** Y coordinate at ACTION_DOWN. */
  public float downY;
  /** X coordinate of the last processed sample (used to compute per-frame dx in dragBy()). */
  public float lastX;
  /** Scratch velocity tracker — created on ACTION_DOWN, recycled on ACTION_UP / ACTION_CANCEL. */
  public VelocityTracker velocityTracker;

  public PanelSwipeHandler(MainActivity activity) {
    touchSlop= ViewConfiguration.get(activity).getScaledTouchSlop();
  }

  /**
   * Returns true while the gesture is consumed as a panel drag; with canStartPanelSwipe false a
   * qualifying horizontal move blocks the gesture instead of starting one.
   */
  public final boolean onTouchEvent(MotionEvent ev, PanelPagerView view,
      boolean canStartPanelSwipe) {
    int action = ev.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        dragging = false;blocked = false;activePointerId = -1;
        if (velocityTracker!= null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        activePointerId = ev.getPointerId(0);
        downX = ev.getRawX();downY = ev.getRawY();
        lastX = downX;
        velocityTracker = VelocityTracker.obtain();velocityTracker.addMovement(ev);
        return false;

      case MotionEvent.ACTION_MOVE:
        if (velocityTracker == null || blocked) return dragging;
          velocityTracker.addMovement(ev);
          int idx=ev.findPointerIndex(activePointerId);
          if(idx<0)return dragging;
          // Before Q the raw coordinates of a secondary pointer are derived from the primary pointer's offset.
          float rx;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) rx =ev.getRawX(idx); else {
            rx=ev.getRawX()+ev.getX(idx) - (ev.getX());}
          float ry;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ry = ev.getRawY(idx); else { ry = ev.getRawY() + ev.getY(idx) - (ev.getY()); }
        if (!dragging) {
          float dx = Math.abs(rx - downX);float dy=Math.abs(ry-downY);
          float slop=touchSlop;
          // Horizontal only past slop and above 1.4 times the vertical travel; dx 30 with dy 20
          // passes (28), with dy 22 it does not (30.8).
          if(dx>slop &&dx>dy*1.4f){
            if(!canStartPanelSwipe){
                blocked=true;
                return false;
            }
                dragging=true;
                // Restart from the crossing point so the slop distance is not applied as a jump by
                // the first dragBy().
                lastX=rx;
              ValueAnimator a = view.animator;
              if (a != null) {
                // A running settle animation is dropped and cancelled so the drag continues from
                // the current position.
                view.animator = null;
                a.cancel();
              }
                return true;
          }
          // Vertical travel beyond slop rules out a swipe until the next ACTION_DOWN.
          if(dy>slop) blocked=true;
            return false;
        }
        view.dragBy(rx-lastX);
        lastX= rx;
        return true;

      case MotionEvent.ACTION_POINTER_DOWN:
        // A second finger before a drag starts rules out a swipe; an ongoing drag continues.
        if(!dragging)blocked=true;
        return dragging;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        boolean wasDragging=dragging;
        if(dragging){
            float vel;
            // ACTION_CANCEL gives velocity 0, so the release snaps to the nearest page.
            if(velocityTracker!=null&& ev.getActionMasked()==MotionEvent.ACTION_UP){
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000);
                vel=velocityTracker.getXVelocity(activePointerId);
            }
            else vel=0;
            // Positive ltrVel means toward higher page indices in both layout directions.
            float ltrVel= view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? vel : -vel;
            float pos=view.position;
            float thr=view.swipeThreshold;
            // A fling faster than the threshold moves one page in the fling direction.
            int snap;
            if(Math.abs(vel)>thr){
                // With pos 2.3, a fast forward fling gives page 3 and a fast backward fling gives
                // page 2.
                snap= ltrVel > 0 ? (int) Math.floor(pos) + 1 : (int) Math.ceil(pos) - 1;
            }else snap=Math.round(pos);
            int n=view.getChildCount();
            // Clamped to 0..n-1; with no children the result is 0.
            snap=Math.max(0,Math.min(n-1,snap));
            // Width floored at 1 so an unmeasured view does not divide by zero; the first argument
            // is in widths per second.
            float w=Math.max(1,view.getWidth());
            view.animateToPage(ltrVel / w, snap);
        }
          dragging=false;blocked=false;activePointerId=-1;
          if(velocityTracker!=null){
              velocityTracker.recycle();
              velocityTracker=null;
          }
          return wasDragging;

      default:
          // Other actions, such as ACTION_POINTER_UP, still feed the tracker.
          if(velocityTracker!=null) velocityTracker.addMovement(ev);
          return dragging;
    }

  }
}
