/*
 * Runnable with two behaviours chosen by kind: a one-shot hand-off of an argument to an action
 * target, or a per-frame loop that keeps a swipe-dismiss drag settling and then optionally
 * dismisses the view. The source, target and flag fields mean different things per kind, so each
 * constructor fills them to match; the kind 0 constructor leaves flag at its default false.
 */
package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class DelayedDismissRunnable implements Runnable {
    /**
     * Switch discriminator.
     * <ul>
     *   <li>0 – hands the argument to the action target once</li>
     *   <li>1 – keeps settling a swiped view, then dismisses it</li>
     * </ul>
     */
    public final byte kind;
    public final Object source; // ActionArgument (kind 0) or SwipeDismissBehavior (kind 1)
    public final Object target; // ActionTarget (kind 0) or View (kind 1)
    public boolean flag;        // already performed (kind 0) or dismiss after settling (kind 1)

    public DelayedDismissRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.kind = (byte) 1;
        this.source = behavior;
        this.target = view;
        this.flag = dismiss;
    }

    public DelayedDismissRunnable(ActionTarget target, ActionArgument arg) {
        this.kind = (byte) 0;
        this.target = target;
        this.source = arg;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        Object source = this.source;
        Object target = this.target;
        switch (b) {
            case 0:
                // Because flag starts false and is then set, the action runs at most once even if
                // this runnable is posted again.
                if (!this.flag) {
                    ((ActionTarget) target).perform((ActionArgument) source);
                    this.flag = true;
                    return;
                }
                return;
            default:
                View view = (View) target;
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) source;
                DragHelper dragHelper = swipeDismissBehavior.a;
                // While the drag helper is still animating, re-post on the next animation frame;
                // the loop ends once settling stops or no helper exists.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    view.postOnAnimation(this);
                    return;
                } else {
                    // Only after settling ends, and only if dismissal was requested at
                    // construction, is the listener told to dismiss; a null listener skips it.
                    if (this.flag) {
                        DismissListener dismissListener = swipeDismissBehavior.b;
                        if (dismissListener != null) {
                            dismissListener.dismiss(view);
                            return;
                        }
                        return;
                    }
                    return;
                }
        }
    }
}
