/*
 * Animator listener for two view animations, chosen by kind: kind 0 drives a LauncherItemView, any
 * other kind a KnobView. On end it puts the view in its final state and runs action only if
 * onAnimationCancel did not fire first.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
   public boolean canceled;
   public final byte kind;
   public final View target;
   public final Runnable action;

   /**
    * kind fixes the casts made on end: 0 expects a LauncherItemView and a DeferredActionRunner,
    * any other value a KnobView and a DrawOfferListener; a mismatch throws ClassCastException.
    */
   public AnimatorCallbackAdapter(View target, Runnable action, byte kind) {
      super();
      this.kind = kind;
      this.target = target;
      this.action = action;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      switch (this.kind) {
         case 0:
            this.canceled = true;
            break;
         default:
            this.canceled = true;
      }

   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      byte kind = this.kind;
      Runnable action = this.action;
      View target = this.target;
      // Kind 0 runs action before clearing the offsets, while the knob branch settles the knob
      // first and runs action after.
      switch (kind) {
         case 0:
            if (!this.canceled) {
               ((DeferredActionRunner)action).run();
            }

            LauncherItemView itemView = (LauncherItemView)target;
            itemView.offsetX = 0.0F;
            itemView.offsetY = 0.0F;
            itemView.invalidate();
            break;
         default:
            KnobView knob = (KnobView)target;
            knob.progress = 1.0F;
            knob.forceOn = knob.inverted;
            knob.invalidate();
            if (!this.canceled) {
               ((DrawOfferListener)action).run();
            }
      }

   }
}
