/*
 * Animator listener that copies each animated value onto the drawable's alpha, then invalidates
 * the folder so the new alpha is drawn. kind is stored, but the update does not depend on it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

/** Kind 1: each frame of a folder window's background fade sets the background's alpha. */
public final class BackgroundAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FolderView folder;
    public final Drawable background;
    public final byte kind;

    public BackgroundAlphaUpdater(FolderView folder, Drawable background, byte kind) {
        this.folder = folder;
        this.background = background;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an int-valued animator, such as one running from 0 to 255.
        this.background.setAlpha((Integer) animation.getAnimatedValue());
        this.folder.invalidate();
    }
}
