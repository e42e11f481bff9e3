/*
 * Draws a bitmap that, unless the constructor's mode is 1, fades in over 200 ms of uptime on top
 * of an overlay drawable. Each draw measures the time elapsed since construction. While the fade
 * runs, it paints the overlay and then the bitmap at a proportionally reduced alpha. Afterwards it
 * drops the overlay and draws only the bitmap. Alpha and color filter changes are passed on to the
 * overlay, and so are bounds changes while it is still held, so both layers match during the fade.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class CrossfadeDrawable extends BitmapDrawable {
    public boolean crossfading;
    public long startTime;
    public Drawable overlay;
    public int alpha = 255;

    public CrossfadeDrawable(Context context, Bitmap base, Drawable overlay, int mode) {
        super(context.getResources(), base);
        float density = context.getResources().getDisplayMetrics().density;

        // With mode 1, crossfading stays false and overlay stays null, so the bitmap is drawn at
        // full strength from the first frame.
        if (mode != 1) {
            this.overlay = overlay;
            this.crossfading = true;
            this.startTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!crossfading) {
            super.draw(canvas);
        } else {
            // Example: 100 ms after construction the ratio is 0.5, so with alpha 255 the bitmap is
            // drawn at 127.
            float timeRatio = (SystemClock.uptimeMillis() - startTime) / 200.0f;

            if (timeRatio >= 1.0f) {
                crossfading = false;
                overlay = null;
                super.draw(canvas);
            } else {
                if (overlay != null) {
                    overlay.draw(canvas);
                }

                super.setAlpha((int) (alpha * timeRatio));
                super.draw(canvas);
                // Restoring the stored alpha matters because, once the fade ends, the plain branch
                // draws with whatever alpha the paint still holds.
                super.setAlpha(alpha);
            }
        }
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        if (overlay != null) {
            overlay.setBounds(rect);
        }
        super.onBoundsChange(rect);
    }

    @Override
    public final void setAlpha(int value) {
        alpha = value;
        if (overlay != null) {
            overlay.setAlpha(value);
        }
        super.setAlpha(value);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        if (overlay != null) {
            overlay.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }

    static {
        new Paint();
        DEFAULT_MODE = 0;
    }

    public static final int DEFAULT_MODE;
}
