/*
 * Draws a rounded rectangle filled with a straight two-colour gradient at a chosen angle. The
 * gradient shader is rebuilt in onBoundsChange from the new bounds, and draw paints the current
 * bounds with that shader. Alpha and colour filter changes go to the same paint and ask for a
 * redraw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** A rounded tile filled with a gradient from start to end colour, running at angle degrees (0 left to right, 90 top to bottom). */
public final class SweepGradientDrawable extends Drawable {
    /**
     * Corner radius used for both the x and y radius of the rounded rectangle.
     */
    public final float cornerRadius;
    public final int startColor;
    public final int endColor;
    public final float angle;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SweepGradientDrawable(float cornerRadius, int startColor, int endColor, float angle) {
        this.cornerRadius = cornerRadius;
        this.startColor = startColor;
        this.endColor = endColor;
        this.angle = angle;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The gradient runs along a line through the centre. Its half-lengths are cos and sin of
        // the angle, scaled by half the width and half the height. At angle 0 on a 200 px wide
        // tile, halfX is 100 and halfY is 0, so the gradient spans the left edge to the right
        // edge.
        double radians = Math.toRadians(this.angle);
        float halfX = (float) Math.cos(radians) * bounds.width() / 2f;
        float halfY = (float) Math.sin(radians) * bounds.height() / 2f;
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        // CLAMP extends the end colours past the endpoints, for example into the corners at
        // diagonal angles.
        this.paint.setShader(new LinearGradient(centerX - halfX, centerY - halfY, centerX + halfX, centerY + halfY, this.startColor, this.endColor, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Uses the shader set at the last bounds change.
        canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, this.cornerRadius, this.cornerRadius, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave uncovered pixels, so the result is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
