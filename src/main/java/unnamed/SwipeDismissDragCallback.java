/*
 * A horizontal drag callback for a SwipeDismissBehavior. It captures one pointer at a time and
 * records the view's starting left edge. It clamps motion to the sides that behavior.e and the
 * layout direction allow, and fades alpha by distance dragged. On release it either settles the
 * view back or settles it a full width away and dismisses it. Drag-state changes pause or restore
 * the owner's timeout through ModuleInfo.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissDragCallback extends Equality {
    public final SwipeDismissBehavior behavior;
    public int activePointerId;
    public int initialLeft;

    public SwipeDismissDragCallback(SwipeDismissBehavior behavior) {
        super();
        this.behavior = behavior;
        // -1 means no pointer is captured, so tryCaptureView accepts any pointer.
        activePointerId = -1;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        final boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final int swipeDirection = behavior.e;
        final int left, right;
        // With behavior.e 0 in LTR, the range is [initialLeft, initialLeft + width]. For width 100
        // and initialLeft 0, i = -30 clamps to 0 and i = 150 clamps to 100. RTL mirrors the range,
        // value 1 reverses it, and any other value allows a full width either way.
        if (swipeDirection == 0) {
            if (rtl) {
                left = initialLeft - view.getWidth();
                right = initialLeft;
            } else {
                left = initialLeft;
                right = view.getWidth() + initialLeft;
            }
        } else if (swipeDirection == 1) {
            if (rtl) {
                left = initialLeft;
                right = view.getWidth() + initialLeft;
            } else {
                left = initialLeft - view.getWidth();
                right = initialLeft;
            }
        } else {
            left = initialLeft - view.getWidth();
            right = initialLeft + view.getWidth();
        }
        return Math.min(Math.max(left, i), right);
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        activePointerId = pointerId;
        // initialLeft is the base for clamping, alpha and the release decision, so it is fixed at
        // capture time.
        initialLeft = view.getLeft();
        final ViewParent parent = view.getParent();
        if (parent != null) {
            // behavior.d is true only while requestDisallowInterceptTouchEvent runs.
            behavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.d = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        final BaseAdapter actionWrapper = behavior.b;
        if (actionWrapper != null) {
            final Owner owner = ((ActionCompletion) actionWrapper.callback).owner;
            // States 1 and 2 pause the owner's timeout and state 0 restores it. Nothing happens
            // when behavior.b is null or for any other state.
            if (state != 0) {
                if (state == 1 || state == 2) {
                    ModuleInfo.getInstance().pauseTimeout(owner);
                }
            } else {
                ModuleInfo.getInstance().restoreTimeout(owner);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        final float alphaStartSwipeDistance = (view.getWidth() * behavior.f);
        final float alphaEndSwipeDistance = (view.getWidth() * behavior.g);
        final float distance = Math.abs((left - initialLeft));

        // Alpha stays 1 up to width × behavior.f and drops to 0 from width × behavior.g, falling
        // linearly in between. With width 200, f 0.1 and g 0.6, the fade runs from 20 to 120, so a
        // distance of 70 gives 1 − 50/100 = 0.5.
        if (distance <= alphaStartSwipeDistance) {
            view.setAlpha(1.0f);
            return;
        }

        if (distance >= alphaEndSwipeDistance) {
            view.setAlpha(0.0f);
            return;
        }

        final float alpha = Math.min(
                Math.max(0.0f, 1.0f - (distance - alphaStartSwipeDistance) / (alphaEndSwipeDistance - alphaStartSwipeDistance)), 1.0f);
        view.setAlpha(alpha);
    }

    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        boolean dismiss = false;
        activePointerId = -1;
        final int width = view.getWidth();
        int finalX;
        // With a nonzero velocity the view is dismissed only if the velocity points in a direction
        // that behavior.e and the layout direction allow. Value 2 allows either direction and an
        // unrecognised value never dismisses.
        if (xvel != 0.0f) {
            final boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            final int swipeDirection = behavior.e;
            final boolean animateX;
            if (swipeDirection == 2) {
                animateX = true;
            } else if (swipeDirection == 0) {
                if (isRtl) {
                    animateX = (xvel < 0.0f);
                } else {
                    animateX = (xvel > 0.0f);
                }
            } else if (swipeDirection == 1) {
                if (isRtl) {
                    animateX = (xvel > 0.0f);
                } else {
                    animateX = (xvel < 0.0f);
                }
            } else {
                animateX = false;
            }
            if (animateX) {
                // A negative velocity sends the view a full width to the left. Otherwise the side
                // comes from where the view is now compared with initialLeft.
                if (xvel < 0.0f) {
                    finalX = initialLeft - width;
                } else if (view.getLeft() >= initialLeft) {
                    finalX = initialLeft + width;
                } else {
                    finalX = initialLeft - width;
                }
                dismiss = true;
            } else {
                finalX = initialLeft;
                dismiss = false;
            }
        } else {
            // With zero velocity the view is dismissed once it has moved at least half its width,
            // rounded. For width 300 the threshold is 150, so a move of 149 settles back. Since
            // xvel is 0 here, the side always comes from the view's position.
            final int currentLeft = view.getLeft() - initialLeft;
            final int dismissThreshold = Math.round(view.getWidth() * 0.5f);
            if (Math.abs(currentLeft) < dismissThreshold) {
                finalX = initialLeft;
                dismiss = false;
            } else {
                if (xvel < 0.0f) {
                    finalX = initialLeft - width;
                    dismiss = true;
                } else if (view.getLeft() >= initialLeft) {
                    finalX = initialLeft + width;
                    dismiss = true;
                } else {
                    finalX = initialLeft - width;
                    dismiss = true;
                }
            }
        }

        // If settling started, a DelayedDismissRunnable carrying the dismiss decision is posted
        // for the next animation frame. If not, and dismiss is true, behavior.b's onDismiss is
        // called right away, provided behavior.b is not null.
        if (behavior.a.settleCapturedViewAt(finalX, view.getTop())) {
            view.postOnAnimation(new DelayedDismissRunnable(behavior, view, dismiss));
        } else if (dismiss) {
            final BaseAdapter actionWrapper = behavior.b;
            if (actionWrapper != null) {
                actionWrapper.onDismiss(view);
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        // A new capture is refused while another pointer holds the view. behavior.v must also
        // accept the view.
        return (activePointerId == -1 || activePointerId == pointerId) && behavior.v(view);
    }
}
