/*
 * Paints an elevated rounded card in this order: optional accent glow rings, an offset shadow, a
 * vertical gradient fill and a gradient outline. The constructor fixes the theme, the density and
 * a 6 dp inset. draw caches its shaders and rebuilds them only when the bounds or the effective
 * radius change. The card is drawn around the given bounds grown by the inset on each side, so it
 * extends past them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.calroro.os14launcher.tools.ToolActivity;

public final class ElevatedCardPainter {
    /**
     * Effective corner radius, equal to the caller's radius plus the inset. Together with
     * lastBounds it forms the cache key.
     */
    public float cornerRadius;
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint shadowPaint = new Paint(1);
    public final Paint glowPaint = new Paint(1);
    public final RectF lastBounds = new RectF();
    public final RectF shadowBounds = new RectF();
    public final RectF offsetBounds = new RectF();
    public final boolean dark;
    public final float density;
    public final float inset;
    public final int accentColor;

    public ElevatedCardPainter(ToolActivity context, int accentColor) {
        this.dark = ThemeUtils.isDarkTheme(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.inset = 6.0F * this.density;
        this.accentColor = accentColor;
        Paint.Style style = Paint.Style.STROKE;
        this.strokePaint.setStyle(style);
        this.strokePaint.setStrokeWidth(this.density);
        this.glowPaint.setStyle(style);
    }

    public final void draw(Canvas canvas, RectF bounds, float cornerRadius) {
        if (bounds.isEmpty()) {
            return;
        }
        boolean dark = this.dark;
        float inset = this.inset;
        RectF shadowBounds = this.shadowBounds;
        // rebuild shaders only when the bounds or the radius changed
        if (!bounds.equals(this.lastBounds) || this.cornerRadius != inset + cornerRadius) {
            this.lastBounds.set(bounds);
            // With density 2 the inset is 12 px, so bounds 100,100,300,200 become 88,88,312,212,
            // and a radius of 10 is stored as 22. On the first call lastBounds is still empty
            // while bounds is not, so this branch runs.
            shadowBounds.set(bounds.left - inset, bounds.top - inset, bounds.right + inset, bounds.bottom + inset);
            this.cornerRadius = inset + cornerRadius;
            Shader.TileMode mode = Shader.TileMode.CLAMP;
            // The gradients span the top to the bottom of the grown rectangle, so they must be
            // rebuilt whenever its top or bottom moves.
            this.fillPaint.setShader(new LinearGradient(0.0F, shadowBounds.top, 0.0F, shadowBounds.bottom,
                    dark ? -2144059534 : -218103809, dark ? 1712988740 : -521539849, mode));
            this.strokePaint.setShader(new LinearGradient(0.0F, shadowBounds.top, 0.0F, shadowBounds.bottom,
                    dark ? -2130706433 : -1, dark ? 536870911 : 1075456602, mode));
            this.shadowPaint.setColor(dark ? 1493172224 : 605694554);
            if (this.accentColor != 0) {
                this.glowPaint.setColor(ColorUtils.withAlpha(this.accentColor, 31));
            }
        }

        float density = this.density;
        // The glow appears only in the dark theme with a nonzero accent. Ring widths are 9, 6 and
        // 3 dp, drawn widest first.
        if (this.accentColor != 0 && dark) {
            for (int ring = 3; ring >= 1; ring--) {
                this.glowPaint.setStrokeWidth(ring * 3 * density);
                canvas.drawRoundRect(shadowBounds, this.cornerRadius, this.cornerRadius, this.glowPaint);
            }
        }

        RectF offsetBounds = this.offsetBounds;
        offsetBounds.set(shadowBounds);
        // The shadow is the card shape moved down 3 dp and drawn before the fill, so the fill
        // paints over it.
        offsetBounds.offset(0.0F, 3.0F * density);
        canvas.drawRoundRect(offsetBounds, this.cornerRadius, this.cornerRadius, this.shadowPaint);
        canvas.drawRoundRect(shadowBounds, this.cornerRadius, this.cornerRadius, this.fillPaint);
        offsetBounds.set(shadowBounds);
        float halfStroke = density / 2.0F;
        // Insetting by half of the 1 dp stroke width keeps the whole outline inside the filled
        // shape.
        offsetBounds.inset(halfStroke, halfStroke);
        canvas.drawRoundRect(offsetBounds, this.cornerRadius, this.cornerRadius, this.strokePaint);
    }
}
