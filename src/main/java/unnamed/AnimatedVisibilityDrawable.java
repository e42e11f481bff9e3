/*
 * Abstract drawable base that keeps the show/hide state, the alpha, the color filter and the
 * shared paint, spec and clip rect; subclasses do the drawing. setVisible cancels whichever
 * animator is running, then either sets showFraction straight to 0 or 1 or animates it from its
 * current value over SHOW_HIDE_DURATION_MS. Each step and each alpha or filter change calls
 * invalidateSelf so a redraw reads the new state.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A progress drawable that grows in when shown and shrinks away when hidden (over 500 ms, when
 * asked to animate): getShowFraction goes from 0 to 1 while showing and back while hiding.
 */
public abstract class AnimatedVisibilityDrawable extends Drawable {

    public static final long SHOW_HIDE_DURATION_MS = 500L;

    public final Context context;
    public final IndicatorSpec spec;
    public final Paint paint = new Paint();
    public final Rect clipRect = new Rect();
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public float scaleFraction;
    /**
     * Starts at 1, so a drawable that is never hidden draws fully shown.
     */
    public float showFraction = 1.0f;
    public int totalAlpha = 255;

    public AnimatedVisibilityDrawable(Context context, IndicatorSpec spec) {
        this.context = context;
        this.spec = spec;
        setAlpha(255);
    }

    public float getShowFraction() {
        return showFraction;
    }

    /** How far the drawn shape is scaled in, 0 to 1. */
    public float getDrawFraction() {
        return scaleFraction;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The framework's two-argument call always takes the animated path.
        return setVisible(visible, restart, true);
    }

    /** Shows or hides, with the grow/shrink animation when animate is set. */
    public boolean setVisible(boolean visible, boolean restart, boolean animate) {
        // The result only reports the visibility change; the animation below runs either way, so a
        // repeated show still starts an animator, for example from 1 to 1.
        boolean changed = super.setVisible(visible, restart);
        // Both animators are cancelled so only one listener writes showFraction; a hide started
        // mid-show would otherwise fight the show.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (!animate) {
            showFraction = visible ? 1.0f : 0.0f;
            invalidateSelf();
            return changed;
        }
        // Starting from the current fraction lets a reversal continue smoothly: hiding at 0.4 runs
        // from 0.4 to 0 over the full 500 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(showFraction, visible ? 1.0f : 0.0f);
        animator.setDuration(SHOW_HIDE_DURATION_MS);
        animator.addUpdateListener(a -> {
            showFraction = (Float) a.getAnimatedValue();
            invalidateSelf();
        });
        if (visible) {
            showAnimator = animator;
        } else {
            hideAnimator = animator;
        }
        animator.start();
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        totalAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return totalAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
