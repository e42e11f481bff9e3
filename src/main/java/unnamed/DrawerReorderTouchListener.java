/*
 * Turns the touch stream on one drawer icon into a drag that reorders apps, keeping the gesture's
 * state in a shared ReorderSession that also owns the handler, animations and app list. A down
 * event records the start point and the row's position. Move events measure the distance from that
 * point: past 10 px the parent stops intercepting, and past 30 px a drag starts if longPressArmed
 * is set. Up drops the dragged app and cancel abandons the gesture; both stop any running
 * animation, call onTouchEnded and clear dragging and dragIndex. The listener returns false except
 * after a drop, so the view's own touch handling still receives the events.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.util.TouchSensitiveImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

public final class DrawerReorderTouchListener implements View.OnTouchListener {

    // 0: forwards touches to a GestureDetector, 1: drives dragging of a drawer item
    public final byte mode;
    /**
     * Holds the ReorderSession whose state every touch event reads and updates; typed Object so
     * the same fields can serve other modes.
     */
    public Object target;
    /**
     * The ReorderItemHolder of the row being touched, used to find its adapter position and its
     * icon view.
     */
    public Object holder;

    /**
     * Always builds a listener in mode 1, the drag mode, so onTouch reaches its drag handling.
     */
    public DrawerReorderTouchListener(ReorderSession reorderSession, ReorderItemHolder reorderItemHolder) {
        this.mode = (byte) 1;
        this.target = reorderSession;
        this.holder = reorderItemHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a default branch exists, so every mode runs the drag handling below.
        switch (this.mode) {
            default:
                ReorderItemHolder reorderItemHolder = (ReorderItemHolder) this.holder;
                TouchSensitiveImageView touchSensitiveImageView = reorderItemHolder.iconView;
                ReorderSession reorderSession = (ReorderSession) this.target;
                int[] lastTouch = reorderSession.lastTouch;
                Animation animation = reorderSession.restoreAnimation;
                int[] downTouch = reorderSession.downTouch;
                Handler handler = reorderSession.handler;
                ArrayList<AppDetail> apps = reorderSession.apps;
                Activity activity = reorderSession.activity;
                // Raw screen coordinates are used rather than view-local ones, because the icon
                // may move or hide during a drag while the finger position must stay comparable
                // with downTouch.
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                int action = motionEvent.getAction();
                // The action codes are MotionEvent's: 0 is DOWN, 1 is UP, 2 is MOVE and 3 is
                // CANCEL; any other action falls through to return false untouched.
                if (action != 0) {
                    if (action != 1) {
                        if (action != 2) {
                            if (action == 3) {
                                // On cancel the parent may intercept again, so a scrolling
                                // container is not left blocked after the gesture.
                                if (view.getParent() != null) {
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                // A running animator is cancelled and its views reset before the
                                // session's end-of-touch logic runs, so no animation keeps moving
                                // cells after the gesture is gone.
                                if (reorderSession.animating) {
                                    reorderSession.animating = false;
                                    reorderSession.animator.cancel();
                                    reorderSession.resetAnimatedViews();
                                }
                                reorderSession.onTouchEnded();
                                // Any delayed task still queued for this gesture is removed so it
                                // cannot fire after the touch has ended.
                                ActionTask2 pendingTask = reorderSession.pendingTask;
                                if (pendingTask != null) {
                                    handler.removeCallbacks(pendingTask);
                                    reorderSession.pendingTask = null;
                                }
                                // If the gesture ended while still armed and no drag began, the
                                // icon gets its restore animation back.
                                if (reorderSession.longPressArmed) {
                                    reorderSession.longPressArmed = false;
                                    touchSensitiveImageView.startAnimation(animation);
                                }
                                if (reorderSession.needsUiUpdate) {
                                    MainActivity mainActivity = (MainActivity) activity;
                                    mainActivity.runOnUiThread(new DispatchTask3((byte) 16, this, mainActivity, false));
                                }
                                // Cancel never drops the app: the drag is reset and dragging and
                                // dragIndex cleared, so the next down starts clean.
                                reorderSession.resetDrag();
                                reorderSession.dragging = false;
                                reorderSession.dragIndex = -1;
                            }
                        } else {
                            // Distance from the down point is Euclidean, for example, down at
                            // (100,200) and now at (106,208) give dx 6 and dy 8, a distance of 10.
                            float dx = Math.abs(downTouch[0] - rawX);
                            float dy = Math.abs(downTouch[1] - rawY);
                            float distance = (float) Math.sqrt((dy * dy) + (dx * dx));
                            // Past 10 px of travel on an armed, not yet dragging touch, the parent
                            // is told not to intercept, so a list or bottom sheet cannot steal the
                            // gesture before the 30 px drag threshold is reached.
                            if (reorderSession.longPressArmed && distance > 10.0f && !reorderSession.dragging && view.getParent() != null) {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            // Labeled so a successful startDrag can break out and skip restoring
                            // the drawer's draggability, while still reaching the lastTouch update
                            // and onTouchMoved below.
                            moveHandling:
                            {
                                // A drag starts only once: past 30 px, while armed and not
                                // dragging, with a MainActivity host, the drawer in custom order
                                // and reordering not blocked; for example, a move to (118,224)
                                // from (100,200) is exactly 30 and does not yet qualify.
                                if (reorderSession.longPressArmed && distance > 30.0f && !reorderSession.dragging && (activity instanceof MainActivity) && LauncherPrefs.isDrawerCustomOrder(activity) && !((MainActivity) activity).isReorderBlocked()) {
                                    // The armed flag is cleared first so this block runs at most
                                    // once per gesture, even if later checks fail.
                                    reorderSession.longPressArmed = false;
                                    touchSensitiveImageView.clearAnimation();
                                    // The position is checked against the app list because the
                                    // adapter can report a position that no longer exists; out of
                                    // range means no drag.
                                    int position = reorderItemHolder.getItemPosition();
                                    if (position >= 0 && position < apps.size()) {
                                        AppDetail appDetail = apps.get(position);
                                        // A delayed task still queued from this press is removed
                                        // so it does not run once dragging has begun.
                                        ActionTask2 pendingTask = reorderSession.pendingTask;
                                        if (pendingTask != null) {
                                            handler.removeCallbacks(pendingTask);
                                            reorderSession.pendingTask = null;
                                        }
                                        DownloadDir.dismissCount++;
                                        // An open popup for the icon is dismissed and dropped so
                                        // it does not stay over the floating icon.
                                        PopupWindow popupWindow = reorderSession.popupWindow;
                                        if (popupWindow != null && popupWindow.isShowing()) {
                                            reorderSession.popupWindow.dismiss();
                                            reorderSession.popupWindow = null;
                                        }
                                        MainActivity mainActivity = (MainActivity) activity;
                                        // The drawer list's own adapter (this ReorderSession) runs the drag.
                                        // The drag starts only if no reorder is already running.
                                        if (!reorderSession.dragging && !mainActivity.isReorderBlocked()) {
                                            // Before dragging, drawer touches are switched off and
                                            // the bottom sheet's current draggability is saved and
                                            // disabled, so the sheet does not move with the
                                            // finger.
                                            mainActivity.drawerTouchEnabled = false;
                                            BottomSheetBehavior bottomSheetBehavior = mainActivity.bottomSheetBehavior;
                                            if (bottomSheetBehavior != null) {
                                                mainActivity.drawerWasDraggable = bottomSheetBehavior.isDraggable();
                                                bottomSheetBehavior.setDraggable(false);
                                            }
                                            // Menus are closed and the soft keyboard hidden with
                                            // the search box unfocused, so neither covers the grid
                                            // during the drag.
                                            mainActivity.closeOpenMenus();
                                            if (mainActivity.searchBox != null) {
                                                InputMethodManager inputMethodManager = (InputMethodManager) mainActivity.getSystemService("input_method");
                                                if (inputMethodManager != null) {
                                                    inputMethodManager.hideSoftInputFromWindow(mainActivity.searchBox.getWindowToken(), 0);
                                                }
                                                mainActivity.searchBox.clearFocus();
                                            }
                                            float touchX = rawX;
                                            float touchY = rawY;
                                            // An app that is not in the drawer list does not start a drag; L is restored below.
                                            if (reorderSession.apps.indexOf(appDetail) >= 0) {
                                                try {
                                                    // The floating icon follows the finger; the cell is hidden (startDrag).
                                                    reorderSession.startDrag(appDetail, touchSensitiveImageView, touchX, touchY);
                                                    // Leaves the labeled block so the draggability
                                                    // restore below is skipped; the drag now owns the
                                                    // drawer until drop or cancel.
                                                    break moveHandling;
                                                } catch (RuntimeException e) {
                                                    // A failed start is logged and ended like a lifted
                                                    // touch, then execution falls through to restore the
                                                    // sheet's saved draggability.
                                                    ErrorReporter.logHandled("DrawerReorder", e);
                                                    reorderSession.onTouchEnded();
                                                }
                                            }
                                            // the drag did not start, so the drawer may be dragged again
                                            BottomSheetBehavior restoredBehavior = mainActivity.bottomSheetBehavior;
                                            // The saved value, not true, is restored, so a sheet
                                            // that was not draggable before stays that way.
                                            if (restoredBehavior != null) {
                                                restoredBehavior.setDraggable(mainActivity.drawerWasDraggable);
                                            }
                                        }
                                    }
                                } else if (reorderSession.longPressArmed && distance > 30.0f && !reorderSession.dragging && LauncherPrefs.isHomeLayoutLocked(activity)) {
                                    // Reached when the drag conditions above fail but the home
                                    // layout is locked; lockHintShown is reset on every down, so
                                    // the hint appears at most once per gesture.
                                    if (!reorderSession.lockHintShown) {
                                        reorderSession.lockHintShown = true;
                                        ActivityUtils.showLayoutLockedHint(activity);
                                    }
                                } else if (reorderSession.longPressArmed && distance > 30.0f && !reorderSession.dragging && (activity instanceof MainActivity) && LauncherPrefs.isDrawerCustomOrder(activity) && !((MainActivity) activity).isReorderBlocked()) {
                                    // An invalid position here releases the touch, returning it to
                                    // the parent and ending handling with false.
                                    int position = reorderItemHolder.getItemPosition();
                                    if (position < 0 || position >= apps.size()) {
                                        reorderSession.longPressArmed = false;
                                        reorderSession.dragging = false;
                                        if (view.getParent() != null) {
                                            view.getParent().requestDisallowInterceptTouchEvent(false);
                                        }
                                        return false;
                                    }
                                    reorderSession.startDrag(apps.get(position), touchSensitiveImageView, rawX, rawY);
                                }
                            }
                            // lastTouch is updated on every move, whether or not a drag started,
                            // and onTouchMoved then sees the current finger position.
                            lastTouch[0] = rawX;
                            lastTouch[1] = rawY;
                            reorderSession.onTouchMoved(rawX, rawY);
                        }
                    } else {
                        // On lift the parent may intercept again, matching the cancel path.
                        if (view.getParent() != null) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        if (reorderSession.animating) {
                            reorderSession.animating = false;
                            reorderSession.animator.cancel();
                            reorderSession.resetAnimatedViews();
                        }
                        // onTouchEnded runs before the drop check, so the session's end-of-touch
                        // logic happens whether or not an app is dropped.
                        reorderSession.onTouchEnded();
                        // A drop needs an active drag, a valid dragIndex and a dragged app;
                        // otherwise the lift is treated as a plain release below.
                        if (reorderSession.dragging && reorderSession.dragIndex >= 0) {
                            AppDetail draggedApp = reorderSession.draggedApp;
                            if (draggedApp != null) {
                                reorderSession.dragging = false;
                                reorderSession.dragIndex = -1;
                                reorderSession.resetDrag();
                                // State is cleared before dropApp, so the session is no longer
                                // dragging when the drop at the raw finger position is applied.
                                reorderSession.dropApp(draggedApp, rawX, rawY);
                                MainActivity mainActivity = (MainActivity) activity;
                                // A follow-up task on MainActivity is posted 500 ms later through
                                // the session's handler.
                                handler.postDelayed(new TaskRunner4((byte) 15, this, mainActivity, false), 500L);
                                // Returning true consumes the lift, so the view's own handling
                                // does not also treat it as a click.
                                return true;
                            }
                        }
                        // An armed press that never became a drag gets its restore animation on
                        // lift.
                        if (reorderSession.longPressArmed) {
                            reorderSession.longPressArmed = false;
                            touchSensitiveImageView.startAnimation(animation);
                        }
                        // A UI refresh requested during the gesture runs on the UI thread through
                        // MainActivity.
                        if (reorderSession.needsUiUpdate) {
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.runOnUiThread(new TaskRunnable4((byte) 15, this, mainActivity, false));
                        }
                        // Drag state is cleared on every non-drop lift, so no stale dragIndex
                        // reaches the next gesture.
                        reorderSession.resetDrag();
                        reorderSession.dragging = false;
                        reorderSession.dragIndex = -1;
                    }
                } else {
                    // Both downTouch and lastTouch start at the press point, so the first move
                    // measures distance from here.
                    downTouch[0] = rawX;
                    downTouch[1] = rawY;
                    lastTouch[0] = rawX;
                    lastTouch[1] = rawY;
                    // Per-gesture flags reset on down: not dragging, no UI update pending, and the
                    // lock hint may be shown again.
                    reorderSession.dragging = false;
                    reorderSession.needsUiUpdate = false;
                    reorderSession.lockHintShown = false;
                    // dragIndex becomes the row's position, or -1 if the position is outside the
                    // app list, for example, after the list shrank.
                    int position = reorderItemHolder.getItemPosition();
                    if (position < 0 || position >= apps.size()) {
                        position = -1;
                    }
                    reorderSession.dragIndex = position;
                }
                // Down, move, cancel and a lift without a drop all return false, leaving the event
                // to the view's own handling.
                return false;
        }
    }
}
