/*
 * Routes each animation frame to a LauncherItemView by kind. Kind 0 hands the whole animator to
 * the view's label alpha method. Kinds 1 and 2 store the animated Float in folderPlateProgress or
 * badgeScale and invalidate, so the next draw uses the new value. Any other kind ignores the
 * frame.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Frames of a home icon's animations: 0 the label fade of a lift, 1 the folder plate, 2 the badge pop. */
public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LauncherItemView view;
    public final byte kind;

    public ValueUpdateListener(LauncherItemView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 0:
                this.view.applyLabelAlpha(animation);
                return;
            case 1:
                // The cast needs a float animator; one that yields Integer values throws
                // ClassCastException here and in kind 2.
                this.view.folderPlateProgress = (Float) animation.getAnimatedValue();
                this.view.invalidate();
                return;
            case 2:
                this.view.badgeScale = (Float) animation.getAnimatedValue();
                this.view.invalidate();
                return;
            default:
                return;
        }
    }
}
