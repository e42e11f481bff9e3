/*
 * Maps the current pan and zoom onto a crop rectangle in bitmap pixels and passes it to the
 * target, returning Unit so the task can serve as a Kotlin-style function.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Computes the crop rectangle for a bitmap given the current pan/zoom animated
 * values and hands it to the target.
 */
public final class BitmapRegionTask implements ComposeState {
    /**
     * Receives the crop rect.
     */
    public final Alignment target;

    public final Bitmap        bitmap;
    public final float         offsetX;
    public final float         offsetY;
    public final float         zoom;
    public final AnimatedValue xAnimator;
    public final AnimatedValue yAnimator;

    public BitmapRegionTask(Alignment target, Bitmap bitmap, float offsetX, float offsetY, float zoom, AnimatedValue xAnimator, AnimatedValue yAnimator) {
        this.target = target;
        this.bitmap      = bitmap;
        this.offsetX     = offsetX;
        this.offsetY     = offsetY;
        this.zoom        = zoom;
        this.xAnimator = xAnimator;
        this.yAnimator = yAnimator;
    }

    @Override
    public final Object invoke() {
        Bitmap bitmap = this.bitmap;
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();

        float xOffset = this.xAnimator.get();
        float yOffset = this.yAnimator.get();

        float zoom = this.zoom;
        CropRect cropRect;

        // A zero or negative zoom would break the divisions below, so the whole bitmap is used
        // instead.
        if (zoom <= 0.0f) {
            cropRect = new CropRect(0, 0, width, height);
        } else {
            float offsetX = this.offsetX;
            float offsetY = this.offsetY;

            // offsetX and offsetY act as the visible extent: the scaled image is centred in it,
            // then shifted by the animated pan. Example: extent 100, bitmap width 200, zoom 1 and
            // pan 0 give startX -50.
            float startX = ((offsetX - ((float) width) * zoom) / 2.0f) + xOffset;
            float startY = ((offsetY - ((float) height) * zoom) / 2.0f) + yOffset;

            // Dividing the negated start by zoom gives the first visible bitmap pixel, 50 in the
            // example, clamped into 0..width-1.
            int centerX = MathUtils2.round(-startX / zoom);
            int left    = MathUtils4.clamp(centerX, 0, Math.max(0, width  - 1));

            int centerY = MathUtils2.round(-startY / zoom);
            int top     = MathUtils4.clamp(centerY, 0, Math.max(0, height - 1));

            // The visible extent converted to bitmap pixels, at least 1 so the rect is never
            // empty; the example gives 100.
            int w = MathUtils2.round(offsetX / zoom);
            if (w < 1) w = 1;
            int h = MathUtils2.round(offsetY / zoom);
            if (h < 1) h = 1;

            // Trims the rect so it never passes the bitmap's right or bottom edge; left 50 plus w
            // 100 fits width 200 exactly.
            int maxW = width  - left;
            if (w > maxW) w = maxW;
            int maxH = height - top;
            if (h > maxH) h = maxH;

            cropRect = new CropRect(left, top, w, h);
        }

        this.target.apply(cropRect);
        return kotlin.Unit.INSTANCE;
    }
}
