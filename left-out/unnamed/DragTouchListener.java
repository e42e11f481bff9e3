/*
 * Lets a touch on a list item start and drive a drag through a shared DragController.
 * consumesTouch watches each event until an item is selected and returns true from then on.
 * onTouchEvent then moves the selected item and scrolls the host view until the pointer lifts or
 * the gesture is cancelled. Both methods read and write the owner's active pointer id, touch start
 * point, velocity tracker and selection, so the owner's state always reflects the gesture in
 * progress.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public final class DragTouchListener implements TouchHandler {
    public final DragController owner;

    public DragTouchListener(final DragController owner) {
        this.owner = owner;
    }

    /**
     * Returns true only while the owner has a selected holder after this event is handled, so the
     * host takes over the gesture once a drag has begun.
     */
    @Override
    public final boolean consumesTouch(final MotionEvent motionEvent) {
        final DragController owner = this.owner;
        owner.gestureDetector.onTouchEvent(motionEvent);
        final int actionMasked = motionEvent.getActionMasked();
        // Action 0 is ACTION_DOWN, which records the pointer and start point for the new gesture.
        if (actionMasked == 0) {
            owner.activePointerId = motionEvent.getPointerId(0);
            owner.touchStartX = motionEvent.getX();
            owner.touchStartY = motionEvent.getY();
            // The old tracker is recycled before a new one is obtained, so samples from the
            // previous gesture do not affect this one's velocity.
            final VelocityTracker tracker = owner.velocityTracker;
            if (tracker != null) {
                tracker.recycle();
            }
            owner.velocityTracker = VelocityTracker.obtain();
            // With nothing selected, the code looks for a tracked drag item whose view is under
            // the touch, so that an item can be grabbed again.
            if (owner.selected == null) {
                DragItem dragItem = null;
                if (!owner.dragItems.isEmpty()) {
                    final View view = owner.findChildView(motionEvent);
                    // Search from the most recently added item down.
                    for (int n = owner.dragItems.size() - 1; n >= 0; --n) {
                        final DragItem candidate = (DragItem) owner.dragItems.get(n);
                        if (candidate.holder.itemView == view) {
                            dragItem = candidate;
                            break;
                        }
                    }
                }
                if (dragItem != null) {
                    final RecyclerHolder holder = dragItem.holder;
                    // Shifts the start point by the item's current translation, so deltas measured
                    // from it include that offset. For example, a touch at x 300 on an item
                    // translated by 40 stores 260.
                    owner.touchStartX -= dragItem.translateX;
                    owner.touchStartY -= dragItem.translateY;
                    owner.endAnimation(holder, true);
                    // remove returns true only if the view was pending, so clearView runs at most
                    // once for it.
                    if (owner.pendingViews.remove(holder.itemView)) {
                        owner.callback.clearView(holder);
                    }
                    owner.select(holder, dragItem.state);
                    owner.updateDelta(owner.selectedFlags, 0, motionEvent);
                }
            }
        }
        else if (actionMasked != 3 && actionMasked != 1) {
            // This branch handles every action other than CANCEL (3) and UP (1). A drag can start
            // only while the active pointer is still in the event.
            final int pointerId = owner.activePointerId;
            if (pointerId != -1) {
                final int pointerIndex = motionEvent.findPointerIndex(pointerId);
                if (pointerIndex >= 0) {
                    owner.checkStartDrag(actionMasked, pointerIndex, motionEvent);
                }
            }
        }
        else {
            // UP or CANCEL ends the gesture, clearing the pointer and the selection.
            owner.activePointerId = -1;
            owner.select(null, 0);
        }
        // The tracker is fed after the DOWN branch, so a freshly obtained tracker also receives
        // the DOWN event.
        final VelocityTracker tracker2 = owner.velocityTracker;
        if (tracker2 != null) {
            tracker2.addMovement(motionEvent);
        }
        return owner.selected != null;
    }

    /**
     * Runs only after consumesTouch has claimed the gesture. Every event is still passed to the
     * gesture detector and the velocity tracker before the active-pointer check.
     */
    @Override
    public final void onTouchEvent(final MotionEvent motionEvent) {
        final DragController owner = this.owner;
        final Runnable scroll = owner.scrollRunnable;
        owner.gestureDetector.onTouchEvent(motionEvent);
        final VelocityTracker tracker = owner.velocityTracker;
        if (tracker != null) {
            tracker.addMovement(motionEvent);
        }
        if (owner.activePointerId == -1) {
            return;
        }
        final int actionMasked = motionEvent.getActionMasked();
        final int pointerIndex = motionEvent.findPointerIndex(owner.activePointerId);
        if (pointerIndex >= 0) {
            owner.checkStartDrag(actionMasked, pointerIndex, motionEvent);
        }
        final RecyclerHolder selected = owner.selected;
        if (selected == null) {
            return;
        }
        // UP (1) and CANCEL (3) leave this block to the release code below it. MOVE (2) and
        // POINTER_UP (6) return from inside the block, and any other action is ignored.
        release: {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked == 3) {
                        // A cancelled gesture drops its velocity samples before the item is
                        // released.
                        final VelocityTracker tracker2 = owner.velocityTracker;
                        if (tracker2 != null) {
                            tracker2.clear();
                        }
                        break release;
                    }
                    if (actionMasked != 6) {
                        return;
                    }
                    final int actionIndex = motionEvent.getActionIndex();
                    // If the finger that lifted was the active one, control passes to another
                    // pointer. When index 0 lifts, the pointer at index 1 takes over; otherwise
                    // index 0 does.
                    if (motionEvent.getPointerId(actionIndex) == owner.activePointerId) {
                        owner.activePointerId = motionEvent.getPointerId((actionIndex == 0) ? 1 : 0);
                        owner.updateDelta(owner.selectedFlags, actionIndex, motionEvent);
                    }
                }
                else if (pointerIndex >= 0) {
                    // On MOVE the delta is updated and the item may be swapped. Removing the
                    // scroll runnable before running it keeps a single scroll pending, and
                    // invalidate redraws the dragged item.
                    owner.updateDelta(owner.selectedFlags, pointerIndex, motionEvent);
                    owner.moveIfNeeded(selected);
                    owner.hostView.removeCallbacks(scroll);
                    scroll.run();
                    owner.hostView.invalidate();
                }
                return;
            }
        }
        owner.select(null, 0);
        owner.activePointerId = -1;
    }

    /**
     * Only a true argument clears the selection; false returns without changing anything.
     */
    @Override
    public final void setTouchEnabled(final boolean enabled) {
        if (!enabled) {
            return;
        }
        this.owner.select(null, 0);
    }
}
