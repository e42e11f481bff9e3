/*
 * Draws a circular button from five layers: a radial glow, a thin gradient outer ring, a wide halo
 * stroke, a thicker gradient ring on top of the halo, and a ripple drawable inset inside them. All
 * radii and shaders are computed in onBoundsChange from the shorter side of the bounds. draw only
 * reuses those cached values, so it shows nothing useful until bounds have been set. Colours come
 * from the given colour when filled, and otherwise from the accent colour and fixed values chosen
 * by dark mode. Alpha, colour filter and state changes go only to the ripple.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.system.launcher.ios14.R;

public final class CircleGlowDrawable extends Drawable {
    public final RoundedButtonDrawable2 ripple;
    public final int accentColor;
    public final boolean darkMode;
    public final boolean filled;
    public final float density;
    public final int color;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, and the other three paints use it too.
     */
    public final Paint glowPaint = new Paint(1);
    public float centerX;
    public float centerY;
    public float glowRadius;
    public float outerRadius;
    public float ringRadius;
    public final Paint outerPaint = new Paint(1);
    public final Paint ringPaint = new Paint(1);
    public final Paint haloPaint = new Paint(1);

    public CircleGlowDrawable(Context context, int i, boolean z) {
        this.filled = z;
        this.color = i;
        this.darkMode = ThemeUtils.isDarkTheme(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.accentColor = context.getColor(R.color.tg_accent);
        RoundedButtonDrawable2 drawable;
        if (z) {
            drawable = ThemeUtils.createFilledRipple(0.0f, i, context);
        } else {
            drawable = ThemeUtils.createUnfilledRipple(0.0f, context);
        }
        this.ripple = drawable;
        this.ripple.circular = true;
        this.outerPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.haloPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are in dp scaled by density: at density 2 the outer, ring and halo strokes
        // are 2.4, 6 and 18 px.
        this.outerPaint.setStrokeWidth(1.2f * this.density);
        this.ringPaint.setStrokeWidth(3.0f * this.density);
        this.haloPaint.setStrokeWidth(this.density * 9.0f);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because the glow and gradients are partly transparent.
        return -3;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final void draw(Canvas canvas) {
        // With empty bounds, onBoundsChange also skips its work, so the cached radii and shaders
        // are not refreshed and nothing is drawn.
        if (!getBounds().isEmpty()) {
            canvas.drawCircle(this.centerX, this.centerY, this.glowRadius, this.glowPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.outerRadius, this.outerPaint);
            // The halo and the ring share ringRadius; the wide halo is drawn first so the narrower
            // ring sits on top of it.
            canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, this.haloPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.ringRadius, this.ringPaint);
            // The ripple is drawn last, so touch feedback appears above every ring.
            this.ripple.draw(canvas);
        }
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        if (!rect.isEmpty()) {
            // For a 100 by 80 rect, min is 40: the outer radius is 40 minus 2 times density, the
            // ring radius is 35.2, and the ripple inset is 30.4, giving a ripple square 60.8 px
            // across centred in the rect.
            float min = Math.min((float) rect.width(), (float) rect.height()) / 2.0f;
            this.centerX = rect.exactCenterX();
            this.centerY = rect.exactCenterY();
            this.outerRadius = min - (this.density * 2.0f);
            this.ringRadius = 0.88f * min;
            float inset = 0.76f * min;
            int round = Math.round(this.centerX - inset);
            int round1 = Math.round(this.centerY - inset);
            int round2 = Math.round(this.centerX + inset);
            int round3 = Math.round(this.centerY + inset);
            this.ripple.setBounds(round, round1, round2, round3);
            this.glowRadius = min;
            int baseColor = this.filled ? this.color : this.accentColor;
            // These alphas are about 70% and 50% of 255 when filled, and 20% and 10% when not, in
            // dark and light mode respectively.
            int glowColor = ColorUtils.withAlpha(baseColor, this.filled ? (this.darkMode ? 179 : 128) : (this.darkMode ? 51 : 26));
            // The glow stays flat up to 70% of its radius and then fades to the base colour with
            // its alpha cleared; the 0xFFFFFF mask keeps only the RGB bits.
            RadialGradient radialGradient = new RadialGradient(this.centerX, this.centerY, this.glowRadius, new int[]{glowColor, glowColor, baseColor & 16777215}, new float[]{0.0f, 0.7f, 1.0f}, Shader.TileMode.CLAMP);
            this.glowPaint.setShader(radialGradient);
            int blended = ColorUtil.blend(this.color, 0.4f, -1);
            float top = this.centerY - this.outerRadius;
            float bottom = this.centerY + this.outerRadius;
            int startColor = this.filled ? ColorUtils.withAlpha(blended, 230) : this.darkMode ? 1509949439 : -1;
            int endColor = this.filled ? ColorUtils.withAlpha(this.color, 102) : this.darkMode ? 352321535 : 857352794;
            // Each gradient runs vertically across its own circle, from top to bottom, so the
            // shading follows the circle and not the full bounds.
            Shader linearGradient = new LinearGradient(0.0f, top, 0.0f, bottom, startColor, endColor, Shader.TileMode.CLAMP);
            this.outerPaint.setShader(linearGradient);
            top = this.centerY - this.ringRadius;
            bottom = this.centerY + this.ringRadius;
            startColor = this.filled ? blended : this.darkMode ? 1090519039 : -218103809;
            endColor = this.filled ? this.color : this.darkMode ? 445625599 : 1075456602;
            linearGradient = new LinearGradient(0.0f, top, 0.0f, bottom, startColor, endColor, Shader.TileMode.CLAMP);
            this.ringPaint.setShader(linearGradient);
            int haloColor = this.filled ? this.color : -7359233;
            // Unfilled in light mode gets alpha 0, so no halo shows there.
            int haloAlpha = this.filled ? this.darkMode ? 89 : 64 : this.darkMode ? 26 : 0;
            this.haloPaint.setColor(ColorUtils.withAlpha(haloColor, haloAlpha));
        }
    }

    @Override
    public final void setAlpha(int i) {
        this.ripple.setAlpha(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.ripple.setColorFilter(colorFilter);
    }

    @Override
    public final boolean onStateChange(int[] iArr) {
        // Only a change in the ripple's state causes a redraw, and that same result reports
        // whether this drawable changed.
        boolean state = this.ripple.setState(iArr);
        if (state) {
            invalidateSelf();
        }
        return state;
    }
}
