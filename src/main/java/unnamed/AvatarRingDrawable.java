/*
 * Draws a layered circular badge around an optional icon. onBoundsChange derives the center and
 * three radii from the bounds, then rebuilds every paint's shader. draw then paints, in order: the
 * outer glow, the ring, the ring border, the shadow, the inner disc, the shine oval and the inner
 * border, with the icon last. draw only reads these precomputed fields, so it needs onBoundsChange
 * to have run for the current bounds, and both methods do nothing for empty bounds. ringScale and
 * innerScale take effect at the next bounds change, while shadowEnabled also gates the glow inside
 * draw.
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

public final class AvatarRingDrawable extends Drawable {
    public final boolean darkMode;
    public final int tint;
    public final Drawable icon;
    public final float density;
    public float centerX;
    public float centerY;
    public float outerRadius;
    public float ringRadius;
    public float innerRadius;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The two border paints are switched to stroke style in the
     * constructor, and the rest fill.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint ringPaint = new Paint(1);
    public final Paint borderPaint = new Paint(1);
    public final Paint highlightPaint = new Paint(1);
    public final Paint innerBorderPaint = new Paint(1);
    public final Paint shinePaint = new Paint(1);
    public final Paint shadowPaint = new Paint(1);
    public final RectF shineRect = new RectF();
    public float ringScale = 0.8f;
    public float innerScale = 0.62f;
    public boolean shadowEnabled = true;

    public AvatarRingDrawable(int tint, Context context, Drawable icon) {
        this.darkMode = ThemeUtils.isDarkTheme(context);
        this.tint = tint;
        this.icon = icon;
        this.density = context.getResources().getDisplayMetrics().density;
        Paint.Style style = Paint.Style.STROKE;
        this.borderPaint.setStyle(style);
        this.innerBorderPaint.setStyle(style);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (getBounds().isEmpty()) {
            return;
        }
        if (this.shadowEnabled) {
            canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.fillPaint);
        }
        canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, this.ringPaint);
        // The 0.6dp inset is half of the 1.2dp stroke width, so the stroke's outer edge lands
        // exactly on ringRadius. At density 2 the path sits at ringRadius - 1.2 px and the stroke
        // is 2.4 px wide.
        canvas.drawCircle(this.centerX, this.centerY, this.ringRadius - (0.6f * this.density), this.borderPaint);
        // This radius matches the shadow gradient built in onBoundsChange, so the gradient fades
        // out right at the circle's edge.
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius * 1.12f, this.shadowPaint);
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius, this.highlightPaint);
        canvas.drawOval(this.shineRect, this.shinePaint);
        // As with the ring border, the 0.75dp inset is half of the 1.5dp stroke, which keeps the
        // stroke inside innerRadius.
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius - (this.density * 0.75f), this.innerBorderPaint);
        Drawable drawable = this.icon;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public final int getOpacity() {
        // Translucent, since the gradients fade to transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        if (rect.isEmpty()) {
            return;
        }
        this.centerX = rect.exactCenterX();
        this.centerY = rect.exactCenterY();
        // The smaller side sets the size. For example, bounds of 200x100 px give halfSize 50,
        // outerRadius 50, ringRadius 40 with the default scales, and innerRadius 31.
        float halfSize = Math.min(rect.width(), rect.height()) / 2.0f;
        this.outerRadius = halfSize;
        // Without the shadow glow, the ring shrinks by one dp (2 px at density 2), so 40 becomes
        // 38.
        this.ringRadius = (this.ringScale * halfSize) - (this.shadowEnabled ? 0.0f : this.density);
        // innerRadius scales from outerRadius, not ringRadius, so changing ringScale never moves
        // the inner disc.
        this.innerRadius = this.outerRadius * this.innerScale;
        // In dark mode the glow is stronger (alpha 140 against 64) at the center and up to 62% of
        // the radius.
        int glowAlpha = this.darkMode ? 140 : 64;
        int baseTint = this.tint;
        int fadedTint = ColorUtils.withAlpha(baseTint, glowAlpha);
        this.fillPaint.setShader(new RadialGradient(this.centerX, this.centerY, this.outerRadius, new int[]{fadedTint, fadedTint, baseTint & 16777215}, new float[]{0.0f, 0.62f, 1.0f}, Shader.TileMode.CLAMP));
        float f = this.centerY;
        float f2 = this.ringRadius;
        this.ringPaint.setShader(new LinearGradient(0.0f, f - f2, 0.0f, f + f2, this.darkMode ? 1090519039 : -218103809, this.darkMode ? 352321535 : -1276185861, Shader.TileMode.CLAMP));
        this.borderPaint.setStrokeWidth(1.2f * this.density);
        float f3 = this.centerY;
        float f4 = this.ringRadius;
        this.borderPaint.setShader(new LinearGradient(0.0f, f3 - f4, 0.0f, f3 + f4, this.darkMode ? -1711276033 : -1, ColorUtils.withAlpha(ColorShadeUtils.shade(0.3f, baseTint), this.darkMode ? 179 : 153), Shader.TileMode.CLAMP));
        // The highlight's center sits 0.3 innerRadius left of and 0.4 innerRadius above the disc
        // center. Its 1.5x radius still covers the whole disc from that offset point.
        float highlightX = this.centerX - (this.innerRadius * 0.3f);
        float highlightY = this.centerY - (0.4f * this.innerRadius);
        float f7 = this.innerRadius;
        this.highlightPaint.setShader(new RadialGradient(highlightX, highlightY, f7 * 1.5f, new int[]{ColorShadeUtils.shade(0.45f, baseTint), baseTint, ColorShadeUtils.shade(-0.45f, baseTint)}, new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP));
        this.innerBorderPaint.setStrokeWidth(this.density * 1.5f);
        float f8 = this.centerY;
        float f9 = this.innerRadius;
        this.innerBorderPaint.setShader(new LinearGradient(0.0f, f8 - f9, 0.0f, f8 + f9, -855638017, ColorUtils.withAlpha(ColorShadeUtils.shade(0.5f, baseTint), 102), Shader.TileMode.CLAMP));
        float shineHalfWidth = this.innerRadius * 0.72f;
        float f11 = this.centerY;
        float f12 = this.innerRadius;
        // With innerRadius 31, the shine oval is 44.64 px wide and spans from 28.52 px above the
        // center to 1.55 px below it.
        this.shineRect.set(this.centerX - shineHalfWidth, f11 - (0.92f * f12), this.centerX + shineHalfWidth, (0.05f * f12) + f11);
        RectF rectF = this.shineRect;
        this.shinePaint.setShader(new LinearGradient(0.0f, rectF.top, 0.0f, rectF.bottom, 1946157055, 16777215, Shader.TileMode.CLAMP));
        float shadowX = this.centerX;
        // The shadow gradient is centered 0.12 innerRadius below the disc, so the disc drawn over
        // it leaves a darker edge at the bottom.
        float shadowY = (this.innerRadius * 0.12f) + this.centerY;
        float shadowRadius = this.innerRadius * 1.12f;
        int[] shadowColors = new int[2];
        shadowColors[0] = this.darkMode ? 1711276032 : 857352794;
        shadowColors[1] = 0;
        this.shadowPaint.setShader(new RadialGradient(shadowX, shadowY, shadowRadius, shadowColors, null, Shader.TileMode.CLAMP));
        Drawable drawable = this.icon;
        if (drawable != null) {
            // The icon is a square of half-size 0.62 innerRadius about the center. With
            // innerRadius 31, that is round(19.22) = 19, giving a 38 px square.
            int iconHalf = Math.round(this.innerRadius * 0.62f);
            drawable.setBounds(Math.round(this.centerX - iconHalf), Math.round(this.centerY - iconHalf), Math.round(this.centerX + iconHalf), Math.round(this.centerY + iconHalf));
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
