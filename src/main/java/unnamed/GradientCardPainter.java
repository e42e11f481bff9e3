/*
 * Paints a rounded card in three layers: a vertical gradient fill, an optional glow that fades out
 * over the top half, and a one-density-unit gradient rim. drawShadow separately draws two widening
 * strokes in the border color. The three factories choose the constructor colors from the theme,
 * using fixed values, an accent color or a surface color. Shaders are cached per height, so
 * drawBackground rebuilds nothing when only width or position change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GradientCardPainter {
    public final int bottomEndColor;
    public final int bottomStartColor;
    public final float density;
    public final int glowColor;
    public final int topEndColor;
    public final int topStartColor;
    public final Paint bottomPaint;
    public final Paint glowPaint;
    public final Paint topPaint;
    public final Paint rimPaint;
    public final RectF tmpRect = new RectF();
    /**
     * Starts below any real height, so the first drawBackground call always builds the shaders;
     * even a height of 0 differs from -1 by 1, which is more than the 0.75 threshold.
     */
    public float cachedHeight = -1f;

    public GradientCardPainter(Context context,
                               int edgeStartColor,
                               int edgeEndColor,
                               int edgeFadedColor,
                               int innerRingColor,
                               int innerRingFadedColor,
                               int borderColor) {
        // Parameters map in order: the first two colors feed the fill gradient, the next two the
        // rim gradient, the fifth the glow, and borderColor only drawShadow's paint.
        topStartColor = edgeStartColor;
        topEndColor = edgeEndColor;
        bottomStartColor = edgeFadedColor;
        bottomEndColor = innerRingColor;
        glowColor = innerRingFadedColor;
        density = context.getResources().getDisplayMetrics().density;

        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setStyle(Paint.Style.STROKE);
        bottomPaint.setStrokeWidth(density);

        rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(borderColor);
    }

    public static GradientCardPainter createThemed(Context context) {
        boolean dark = ThemeUtils.isDarkTheme(context);
        return new GradientCardPainter(
                context,
                dark ? 0x52303C70 : 0xF7FFFFFF,
                dark ? 0x3318203F : 0xE0EDF1FA,
                dark ? 0x4DFFFFFF : 0xFFFFFFFF,
                dark ? 0x0FFFFFFF : 0x2E1A2A5A,
                dark ? 0x17FFFFFF : 0x00000000,
                0
        );
    }

    public static GradientCardPainter createFromAccent(Context context, int accent) {
        boolean dark = ThemeUtils.isDarkTheme(context);
        return new GradientCardPainter(
                context,
                ColorUtil.blend(accent, 0.16f, 0xFFFFFFFF),
                ColorUtil.blend(accent, dark ? 0.38f : 0.22f, 0xFF0A1450),
                0x99FFFFFF,
                ColorUtils.withAlpha(ColorUtil.blend(accent, 0.35f, 0xFFFFFFFF), 0x99),
                0x52FFFFFF,
                ColorUtils.withAlpha(accent, dark ? 0x4D : 0x26)
        );
    }

    public static GradientCardPainter createFromSurface(Context context, int surface) {
        boolean dark = ThemeUtils.isDarkTheme(context);
        return new GradientCardPainter(
                context,
                ColorUtils.withAlpha(surface, dark ? 0x59 : 0x33),
                ColorUtils.withAlpha(surface, dark ? 0x33 : 0x1F),
                ColorUtils.withAlpha(ColorUtil.blend(surface, 0.35f, 0xFFFFFFFF), dark ? 0xE6 : 0xCC),
                ColorUtils.withAlpha(surface, dark ? 0x66 : 0x80),
                dark ? 0x1FFFFFFF : 0x33FFFFFF,
                ColorUtils.withAlpha(surface, dark ? 0x2E : 0x00)
        );
    }

    public void drawBackground(Canvas canvas, RectF bounds, float cornerRadius) {
        float localH = bounds.height();
        // Rebuild the gradients only when the height changed noticeably
        if (Math.abs(localH - cachedHeight) > 0.75f) {
            cachedHeight = localH;
            topPaint.setShader(new LinearGradient(0f, 0f, 0f, localH, topStartColor, topEndColor, Shader.TileMode.CLAMP));
            bottomPaint.setShader(new LinearGradient(0f, 0f, 0f, localH, bottomStartColor, bottomEndColor, Shader.TileMode.CLAMP));
            if (glowColor != 0) {
                // Fades from glowColor to the same RGB with its alpha cleared over half the
                // height; below that, CLAMP keeps the end color, which is transparent.
                glowPaint.setShader(new LinearGradient(0f, 0f, 0f, localH * 0.5f, glowColor, glowColor & 0x00FFFFFF, Shader.TileMode.CLAMP));
            }
        }
        
        float currentWidth = bounds.width();
        
        canvas.save();
        // The gradients run from y=0 to the height, so drawing is shifted to the bounds' origin
        // and tmpRect is built in local coordinates.
        canvas.translate(bounds.left, bounds.top);
        tmpRect.set(0f, 0f, currentWidth, localH);

        canvas.drawRoundRect(tmpRect, cornerRadius, cornerRadius, topPaint);        

        if (this.glowColor != 0) {
            canvas.drawRoundRect(this.tmpRect, cornerRadius, cornerRadius, this.glowPaint);
        }

        // Rim stroke, inset by half its width
        float rimHalf = this.density / 2f;
        // A stroke is centered on its path, so insetting by half its width keeps the rim inside
        // the fill. With density 2, the rect shrinks by 1 on each side and a radius of 12 becomes
        // 11.
        this.tmpRect.inset(rimHalf, rimHalf);
        float rimRadius = cornerRadius - rimHalf;
        canvas.drawRoundRect(this.tmpRect, rimRadius, rimRadius, this.bottomPaint);
        canvas.restore();
    }

    public void drawShadow(Canvas canvas, RectF rect, float radius) {
        Paint paint = this.rimPaint;
        if (Color.alpha(paint.getColor()) == 0) {
            return;
        }
        int baseAlpha = paint.getAlpha();
        int steps = 2;
        // The wider, fainter stroke is drawn first, then the narrower one at full alpha. With
        // density 2 and base alpha 200, pass 2 uses width 12 at alpha 100 and pass 1 uses width 6
        // at alpha 200. The alpha is restored afterwards because the paint is kept in a field.
        for (int i = steps; i >= 1; i--) {
            paint.setStrokeWidth(i * 3 * this.density);
            paint.setAlpha(baseAlpha * (3 - i) / 2);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
