/*
 * Paints a rounded gradient shape with an optional shadow and a rounded highlight strip, plus a
 * separate border pass. updateGradients must run before draw or drawHighlight, because it installs
 * the shaders and colors they use and sets the orientation that draw reads. The shadow and the
 * border colors follow shadowEnabled, which is taken from ThemeUtils.isDarkTheme.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class RoundedGradientPainter {
    public int color;
    public final Paint backgroundPaint;
    public final Paint highlightPaint;
    public final Paint shadowPaint;
    public final Paint borderPaint;
    public final Paint strokePaint;
    /**
     * Scratch rectangle reused for the shadow and highlight bounds, so draw allocates nothing.
     */
    public final RectF rect;
    public float lastStart;
    public float lastEnd;
    public boolean vertical;
    public final boolean shadowEnabled;
    public final float density;

    public final void draw(Canvas canvas, RectF rectF, float radius) {
        // An empty or inverted rectangle draws nothing, not even the shadow.
        if (rectF.width() <= 0.0f || rectF.height() <= 0.0f) return;
        if (this.shadowEnabled) {
            this.rect.set(rectF);
            // A negative inset grows the rectangle: with density 2 it extends 6 px on each side,
            // and a radius of 8 becomes 14.
            float div = (-3.0f) * this.density;
            this.rect.inset(div, div);
            float density = this.density;
            Paint paint = this.shadowPaint;
            float shadowRadius = 3f * density + radius;
            canvas.drawRoundRect(this.rect, shadowRadius, shadowRadius, paint);
        }
        canvas.drawRoundRect(rectF, radius, radius, this.backgroundPaint);
        // Vertical mode puts the strip between the 0.15 and 0.45 width fractions, otherwise
        // between the 0.12 and 0.45 height fractions, 1 px in from the other edges.
        if (this.vertical) {
            this.rect.set(MathUtils3.fractionOfWidth(rectF, 0.15f, rectF.left), rectF.top + 1.0f, MathUtils3.fractionOfWidth(rectF, 0.45f, rectF.left), rectF.bottom - 1.0f);
        } else {
            this.rect.set(rectF.left + 1.0f, MathUtils3.heightFraction(rectF, 0.12f, rectF.top), rectF.right - 1.0f, MathUtils3.heightFraction(rectF, 0.45f, rectF.top));
        }
        this.highlightPaint.setColor(1090519039);
        // Half the shorter side makes the strip's ends fully round; a 40 by 12 strip gets radius
        // 6.
        float cornerRadius = Math.min(this.rect.width(), this.rect.height()) / 2.0f;
        canvas.drawRoundRect(this.rect, cornerRadius, cornerRadius, this.highlightPaint);
    }

    public final void updateGradients(float start, float end, int color, boolean vertical) {
        if (start == this.lastStart && end == this.lastEnd && color == this.color && vertical == this.vertical) {
            return;
        }
        this.lastStart = start;
        this.lastEnd = end;
        this.color = color;
        this.vertical = vertical;
        this.backgroundPaint.setShader(new LinearGradient(vertical ? 0f : start, vertical ? start : 0f, vertical ? 0f : end, vertical ? end : 0f, ColorShadeUtils.shade(0.3f, color), ColorShadeUtils.shade(-0.2f, color), Shader.TileMode.CLAMP));
        this.shadowPaint.setColor(ColorUtils.withAlpha(color, 51));
        // The border gradient always runs vertically; in horizontal mode it spans only y 0 to 1,
        // and CLAMP extends the end color below that.
        float endY = vertical ? end : 1.0f;
        float startY = vertical ? start : 0.0f;
        int gradientStart = this.shadowEnabled ? -2147153898 : 437922394;
        int gradientEnd = this.shadowEnabled ? 1292175382 : 219818586;
        Shader.TileMode clamp = Shader.TileMode.CLAMP;
        this.borderPaint.setShader(new LinearGradient(0.0f, startY, 0.0f, endY, gradientStart, gradientEnd, clamp));
        int borderColor = this.shadowEnabled ? 536870911 : 521808474;
        this.strokePaint.setColor(borderColor);
    }

    public final void drawHighlight(Canvas canvas, RectF bounds, float radius) {
        canvas.drawRoundRect(bounds, radius, radius, this.borderPaint);
        canvas.drawRoundRect(bounds, radius, radius, this.strokePaint);
    }

    public RoundedGradientPainter(Context context) {
        super();
        this.backgroundPaint = new Paint(1);
        this.highlightPaint = new Paint(1);
        this.shadowPaint = new Paint(1);
        this.borderPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        this.rect = new RectF();
        // NaN never compares equal, so the first updateGradients call always passes the
        // early-return check and builds the shaders.
        this.lastStart = Float.NaN;
        this.lastEnd = Float.NaN;
        this.vertical = true;
        this.shadowEnabled = ThemeUtils.isDarkTheme(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(this.density);
    }
}
