/*
 * Paints a round knob whose geometry and shaders are computed in onBoundsChange and only read in
 * draw, so nothing appears until non-empty bounds are set. Draw order is ring, gradient-filled
 * disc, then a fading highlight oval over the upper half.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Round drawable with a radial gradient fill, a highlight oval and an optional ring.
 */
public final class KnobDrawable extends Drawable {

    public final int baseColor;
    public final boolean showRing;
    public final int strokeColor;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ovalBounds = new RectF();

    public float cx;
    public float cy;
    public float radius;
    public float ringRadius;
    public final float density;

    public KnobDrawable(Context context, int baseColor, boolean showRing, int strokeColor) {
        this.baseColor = baseColor;
        this.showRing = showRing;
        this.strokeColor = strokeColor;
        this.density = context.getResources().getDisplayMetrics().density;
        // Only the ring paint strokes; the other two keep the default fill style.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (bounds.isEmpty()) {
            return;
        }

        cx = bounds.exactCenterX();
        cy = bounds.exactCenterY();

        float outerRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        // The ring is inset by half its 2.5 dp stroke so the stroke's outer edge meets the bounds;
        // e.g. 100x80 px at density 2 gives outer radius 40, ring radius 37.5 and a 5 px stroke
        // reaching 40.
        ringRadius = outerRadius - 1.25f * density;
        // With the ring the disc stays inside it (40 - 10 = 30 in that example); without it the
        // disc nearly fills the bounds (39.5).
        radius = outerRadius - (showRing ? 5f * density : 0.5f);

        strokePaint.setStrokeWidth(density * 2.5f);
        strokePaint.setColor(strokeColor);

        // Gradient centered up and left of the disc, spanning 1.6 radii, from a shade of +0.4
        // through the base color to a shade of -0.35.
        RadialGradient gradient = new RadialGradient(
                cx - radius * 0.35f,
                cy - radius * 0.4f,
                radius * 1.6f,
                new int[]{ColorShadeUtils.shade(0.4f, baseColor), baseColor, ColorShadeUtils.shade(-0.35f, baseColor)},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP
        );
        fillPaint.setShader(gradient);

        float w = radius * 0.60f;
        // Highlight oval is 1.2 radii wide and runs from 0.88 radius above the center down to the
        // center; its gradient fades from partly opaque white to transparent.
        ovalBounds.set(cx - w, cy - radius * 0.88f, cx + w, cy);
        LinearGradient shine = new LinearGradient(
                0f,
                ovalBounds.top,
                0f,
                ovalBounds.bottom,
                0x66FFFFFF,
                0x00FFFFFF,
                Shader.TileMode.CLAMP
        );
        shadowPaint.setShader(shine);
    }

    @Override
    public void draw(Canvas canvas) {
        if (getBounds().isEmpty()) {
            return;
        }

        if (showRing) {
            canvas.drawCircle(cx, cy, ringRadius, strokePaint);
        }

        canvas.drawCircle(cx, cy, radius, fillPaint);
        canvas.drawOval(ovalBounds, shadowPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // All three paints take the alpha so ring, disc and highlight fade together.
        fillPaint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Color filters are not supported.
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the circle is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
