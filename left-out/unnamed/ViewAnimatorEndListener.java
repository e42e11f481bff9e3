/*
 * Resets a view once an item-change animation ends and reports the finished holder back to the
 * ChangeItemAnimator it came from. Kind 0 finishes the item's old holder and any other kind its
 * new holder. Both paths share the same steps.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimatorEndListener extends AnimatorListenerAdapter {
    public final byte kind;
    public final ChangeItemAnimator list;
    public final EndFadeRunnableOld item;
    public final ViewPropertyAnimator animator;
    public final View view;

    public ViewAnimatorEndListener(ChangeItemAnimator list, EndFadeRunnableOld item, ViewPropertyAnimator animator, View view, byte kind) {
        this.kind = kind;
        this.list = list;
        this.item = item;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        switch (this.kind) {
            default: {
                this.list.getClass();
            }
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        switch (this.kind) {
            case 0: {
                // Detaching this listener first keeps a reused ViewPropertyAnimator from calling
                // it again for a later animation on the same view.
                this.animator.setListener(null);
                // Alpha and both translations go back to their resting values so the view starts
                // from a neutral state if it is shown again.
                this.view.setAlpha(1.0f);
                this.view.setTranslationX(0.0f);
                this.view.setTranslationY(0.0f);
                // The holder leaves pendingRemovals before dispatchFinished runs, so that call
                // already sees it gone.
                this.list.removeHolder(this.item.oldHolder);
                this.list.pendingRemovals.remove(this.item.oldHolder);
                this.list.dispatchFinished();
                return;
            }
            default: {
                this.animator.setListener(null);
                this.view.setAlpha(1.0f);
                this.view.setTranslationX(0.0f);
                this.view.setTranslationY(0.0f);
                this.list.removeHolder(this.item.newHolder);
                this.list.pendingRemovals.remove(this.item.newHolder);
                this.list.dispatchFinished();
            }
        }
    }
}
