/*
 * Routes handler messages by fieldNo. Value 0 shows and hides a snackbar controller's bar, 1
 * clears a target through its own manager, and any other value recycles a resource. Each branch
 * returns true only for the message codes it handles and false otherwise, so Handler falls back to
 * its own handleMessage.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.util.List;

/**
 * {@link Handler.Callback} shared by several handlers; {@code fieldNo} selects which messages it handles.
 */
public final class MessageCallback implements Handler.Callback {
    public final byte fieldNo;

    public MessageCallback(byte fieldNo) {
        this.fieldNo = fieldNo;
    }

    @Override public final boolean handleMessage(Message msg) {
        switch (fieldNo) {
            case 0: {
                int what = msg.what;
                if (what == 0) {
                    // Attach the bar to its parent and start showing it
                    SnackbarController controller = (SnackbarController) msg.obj;
                    SnackbarLayout view = controller.view;
                    // The bar is attached only when it has no parent, so a repeated show message
                    // does not add it twice.
                    if (view.getParent() == null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // Under CoordinatorParams, a fresh behavior is wired to the controller's
                        // manager callback and a dismiss listener. Any different previous behavior
                        // is detached first, and the inset edge is pinned to the bottom.
                        if (layoutParams instanceof CoordinatorParams) {
                            CoordinatorParams params = (CoordinatorParams) layoutParams;
                            BaseTransientBottomBar.Behavior behavior = new BaseTransientBottomBar.Behavior();
                            BehaviorHelper helper = behavior.i;
                            helper.callback = controller.managerCallback;
                            behavior.b = new DismissListener(controller, (byte) 2);
                            LayoutBehavior previous = params.behavior;
                            if (previous != behavior) {
                                if (previous != null) {
                                    previous.onDetached();
                                }
                                params.behavior = behavior;
                                params.behaviorResolved = true;
                            }
                            params.insetEdge = Gravity.BOTTOM;
                        }
                        ViewGroup parent = controller.targetParent;
                        // addingToParent is true only while addView runs.
                        view.addingToParent = true;
                        parent.addView(view);
                        view.addingToParent = false;
                        controller.onAddedToParent();
                        // The bar stays invisible after being attached until the show starts.
                        view.setVisibility(View.INVISIBLE);
                    }
                    // Shows at once if the view has been laid out; otherwise it only sets
                    // showOnLayout.
                    if (view.isLaidOut()) {
                        controller.startShowing();
                    } else {
                        controller.showOnLayout = true;
                    }
                    return true;
                }
                // Any code other than 0 and 1 is left unhandled.
                if (what != 1) {
                    return false;
                }
                // Hide the bar, animated unless spoken-feedback accessibility services are on
                SnackbarController controller = (SnackbarController) msg.obj;
                int event = msg.arg1;
                SnackbarLayout view = controller.view;
                AccessibilityManager accessibilityManager = controller.accessibilityManager;
                boolean animate;
                if (accessibilityManager == null) {
                    animate = true;
                } else {
                    List<AccessibilityServiceInfo> services =
                            accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
                    // Animates when there is no accessibility manager. Otherwise it animates only
                    // if the spoken-feedback service list is non-null and empty, so any enabled
                    // spoken-feedback service skips the animation.
                    animate = services != null && services.isEmpty();
                }
                if (animate && view.getVisibility() == View.VISIBLE) {
                    // Animation mode 1 runs a float animation from 1 to 0 with the fade
                    // interpolator and duration. Other modes slide, as set up below.
                    if (view.getAnimationMode() == 1) {
                        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
                        animator.setInterpolator(controller.fadeInterpolator);
                        animator.addUpdateListener(new SnackbarUpdateListener(controller, (byte) 0));
                        animator.setDuration(controller.fadeDuration);
                        animator.addListener(new SnackbarAnimatorListener(controller, event, (byte) 0));
                        animator.start();
                        return true;
                    }
                    ValueAnimator animator = new ValueAnimator();
                    int height = view.getHeight();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Slides over the bar's height plus any bottom margin; for example, 48px high
                    // with a 16px margin animates from 0 to 64.
                    animator.setIntValues(0,
                            layoutParams instanceof ViewGroup.MarginLayoutParams
                            ? height + ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin
                            : height);
                    animator.setInterpolator(controller.slideInterpolator);
                    animator.setDuration(controller.slideDuration);
                    // msg.arg1 is handed to the end listener as the dismiss event code.
                    animator.addListener(new SnackbarAnimatorListener(controller, event, (byte) 2));
                    animator.addUpdateListener(new SnackbarUpdateListener(controller, (byte) 3));
                    animator.start();
                    return true;
                }
                // A bar that is not visible, or that should not animate, goes straight to
                // onHidden.
                controller.onHidden();
                return true;
            }
            case 1:
                if (msg.what == 1) {
                    // Message code 1 clears the target through its own manager.
                    ClearableTarget target = (ClearableTarget) msg.obj;
                    target.manager.clear(target);
                    return true;
                }
                return false;
            default:
                if (msg.what == 1) {
                    ((RecyclableResource) msg.obj).recycle();
                    return true;
                }
                return false;
        }
    }
}
