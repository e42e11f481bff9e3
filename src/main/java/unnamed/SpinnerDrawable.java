/*
 * Draws a three-quarter ring whose start angle comes from a ValueAnimator running 0 to 360 over
 * 1000 ms, repeating forever at constant speed. Each animator update stores the angle and calls
 * invalidateSelf, which makes draw run again at the new rotation. start, stop and isRunning only
 * drive that animator. Sizes in state are in dp and are turned into pixels with the display
 * density read in the constructor.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate progress ring (DownloadDir.createProgressDrawable): a three-quarter arc of state.diameter dp,
 * drawn with state's paint in state.currentColor, turning once a second while started.
 */
public final class SpinnerDrawable extends Drawable implements Animatable {
    public final ProgressState state = new ProgressState();
    private final float density;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float rotation;

    public SpinnerDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            rotation = (float) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Example: diameter 24 at density 2 gives a 24 px radius. The ring is centred in the
        // bounds whatever their size.
        float radius = state.diameter * density / 2f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        state.paint.setColor(state.currentColor);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), rotation, 270f, false, state.paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Adds the stroke width because the stroke straddles the circle's edge: diameter 24,
        // stroke 3, density 2 gives 54 px.
        return (int) ((state.diameter + state.strokeWidth) * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        state.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        // Cancelling leaves rotation at its last angle; a later start runs again from 0.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
