/*
 * Paints a rounded card background in three layers: a vertical two-colour fill, a short highlight
 * at the top that fades out, and a hairline border gradient. The shaders are rebuilt only when
 * width, height or corner radius changes, so repeated draws of the same card reuse them. Colours
 * depend on the dark-theme flag, which is read once at construction, and are blended with tintMode
 * when it is non-zero.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class CardBackground {
    public final boolean isDark;
    public final float density;
    public final int tintMode;
    public float cornerRadius;
    /**
     * A size of -1 never matches an accepted size, so the first draw with a positive size always
     * builds the shaders.
     */
    public float lastWidth = -1.0f;
    public float lastHeight = -1.0f;

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint strokePaint;

    public final RectF boundsRect = new RectF();

    public final RectF innerRect = new RectF();

    public CardBackground(Context context, int tintMode) {
        isDark = ThemeUtils.isDarkTheme(context);
        density = context.getResources().getDisplayMetrics().density;
        this.tintMode = tintMode;
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width equals the density value, which is one dp in pixels.
        strokePaint.setStrokeWidth(density);
        this.strokePaint = strokePaint;
    }

    public final void draw(Canvas canvas, float x, float y, float width, float height, float cornerRadius) {
        // A zero or negative size draws nothing and leaves the cached shaders as they are.
        if (width <= 0f || height <= 0f) return;
        if (width != lastWidth || height != lastHeight || cornerRadius != this.cornerRadius) {
            lastWidth = width;
            lastHeight = height;
            this.cornerRadius = cornerRadius;

            // The rects are built at the origin and the canvas is translated at draw time, so a
            // change of x or y alone does not rebuild anything.
            boundsRect.set(0, 0, width, height);
            // The rect is inset by half the stroke width so the centred stroke stays inside
            // boundsRect. For example, density 3 gives an inset of 1.5, and the stroke's 1.5px
            // outer half ends exactly at 0.
            float inset = density / 2f;
            innerRect.set(inset, inset, width - inset, height - inset);

            int gradTop = isDark ? 0xFF070A19 : 0xFFDCE2EF;
            int gradBottom = isDark ? 0xFF10162E : 0xFFEDF1F8;

            // A tintMode of 0 keeps the base colours. Any other value blends with a larger
            // fraction in dark theme and for the bottom colour.
            if (tintMode != 0) {
                gradTop = ColorUtil.blend(gradTop, isDark ? 0.1f : 0.06f, tintMode);
                gradBottom = ColorUtil.blend(gradBottom, isDark ? 0.14f : 0.08f, tintMode);
            }
            backgroundPaint.setShader(new LinearGradient(0, 0, 0, height, gradTop, gradBottom, Shader.TileMode.CLAMP));

            // The highlight is 6dp tall but never more than half the card. Height 8 at density 2
            // gives min(12, 4) = 4.
            float highlightH = Math.min(density * 6f, height / 2f);
            int highlightColor = isDark ? 0x66000000 : 0x1F1A2A5A;
            // The end colour keeps the RGB and clears the alpha, so the band fades to transparent.
            highlightPaint.setShader(new LinearGradient(0, 0, 0, highlightH, highlightColor, highlightColor & 0x00FFFFFF, Shader.TileMode.CLAMP));

            int borderTop = isDark ? 0x14FFFFFF : 0x241A2A5A;
            int borderBottom = isDark ? 0x33FFFFFF : 0xB3FFFFFF;
            strokePaint.setShader(new LinearGradient(0, 0, 0, height, borderTop, borderBottom, Shader.TileMode.CLAMP));
        }

        canvas.save();
        canvas.translate(x, y);
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, highlightPaint);
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, strokePaint);
        canvas.restore();
    }
}
