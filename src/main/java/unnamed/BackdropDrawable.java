/*
 * Draws a pill-shaped background that shows the part of a shared bitmap lying behind the source
 * view, then covers it with an overlay fill and an inset stroke. On each draw the bitmap is scaled
 * so it covers the whole root view and then offset by MathUtil.centerStart. When transformView is
 * visible, its scale and translation are applied next. Last, the result is shifted by the source's
 * window position and set as the shader's local matrix. The matrix, bounds and location are reused
 * scratch state, and alpha scales all three paints.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackdropDrawable extends Drawable {
    public final View source, transformView;
    public final Bitmap bitmap;
    public final BitmapShader shader;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG), fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG), strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public final RectF bounds = new RectF();
    /**
     * A stroke is centred on its path, so insetting by half its width keeps the whole stroke
     * inside the bounds.
     */
    public final float strokeInset;
    public final int[] location = new int[2];
    /**
     * Multiplied into each paint's own colour alpha when drawing, not assigned to it directly.
     */
    public int alpha = 255;

    public BackdropDrawable(final View source, final Bitmap bitmap, final View transformView, final float strokeWidth) {
        this.source = source;
        this.bitmap = bitmap;
        this.transformView = transformView;
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.bitmapPaint.setShader((Shader) this.shader);
        this.fillPaint.setColor(872415231);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setColor(1090519039);
        this.strokeInset = strokeWidth / 2.0f;
    }

    @Override
    public final void draw(final Canvas canvas) {
        final Rect bounds = this.getBounds();
        // Empty bounds draw nothing at all, not even the stroke.
        if (bounds.isEmpty()) {
            return;
        }
        this.bounds.set(bounds);
        // Half the shorter side gives fully rounded ends; for example, 200x80 bounds give a radius
        // of 40.
        final float n = Math.min(this.bounds.width(), this.bounds.height()) / 2.0f;
        final View source = this.source;
        final View rootView = source.getRootView();
        final Bitmap bitmap = this.bitmap;
        // Zero sizes would divide by zero below and a recycled bitmap cannot be drawn; in those
        // cases only the stroke is drawn.
        if (!bitmap.isRecycled() && rootView != null && rootView.getWidth() > 0 && rootView.getHeight() > 0 && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            source.getLocationInWindow(this.location);
            final float n2 = rootView.getWidth();
            final float n3 = rootView.getHeight();
            // The larger ratio makes the bitmap cover both root dimensions: a 540x960 bitmap on a
            // 1080x2400 root gives max(2.0, 2.5) = 2.5, so it becomes 1350x2400.
            final float max = Math.max(n2 / bitmap.getWidth(), n3 / bitmap.getHeight());
            this.matrix.setScale(max, max);
            this.matrix.postTranslate(MathUtil.centerStart(bitmap.getWidth(), max, n2, 2.0f), MathUtil.centerStart(bitmap.getHeight(), max, n3, 2.0f));
            final View transformView = this.transformView;
            if (transformView != null && transformView.getVisibility() == 0) {
                // The scale pivots on the root centre and follows the base fit, so the backdrop
                // moves the way transformView does.
                this.matrix.postScale(transformView.getScaleX(), transformView.getScaleY(), n2 / 2.0f, n3 / 2.0f);
                this.matrix.postTranslate(transformView.getTranslationX(), transformView.getTranslationY());
            }
            // Canvas coordinates are local to the source, so subtracting its window position
            // selects the bitmap region under it.
            this.matrix.postTranslate(-this.location[0], -this.location[1]);
            this.shader.setLocalMatrix(this.matrix);
            this.bitmapPaint.setShader((Shader) this.shader);
            this.bitmapPaint.setAlpha(this.alpha);
            canvas.drawRoundRect(this.bounds, n, n, this.bitmapPaint);
            // Looked up on every draw rather than once in the constructor.
            final int overlayColor = ButtonBackground.getOverlayColor(source.getContext(), 872415231);
            this.fillPaint.setColor(overlayColor);
            // The drawable alpha scales the colour's own alpha: 128 with a colour alpha of 200
            // gives 128*200/255 = 100.
            this.fillPaint.setAlpha(this.alpha * Color.alpha(overlayColor) / 255);
            canvas.drawRoundRect(this.bounds, n, n, this.fillPaint);
        }
        this.strokePaint.setAlpha(this.alpha * Color.alpha(1090519039) / 255);
        this.bounds.inset(this.strokeInset, this.strokeInset);
        canvas.drawRoundRect(this.bounds, n - this.strokeInset, n - this.strokeInset, this.strokePaint);
    }

    @Override
    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final boolean getPadding(final Rect rect) {
        // Reports zero padding and returns false.
        rect.set(0, 0, 0, 0);
        return false;
    }

    @Override
    public final void setAlpha(final int alpha) {
        // Invalidates only when the value actually changes.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            this.invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        // Only the bitmap paint takes the filter, so the fill and stroke keep their colours.
        this.bitmapPaint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }
}
