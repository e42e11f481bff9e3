/*
 * Draws a button face that is an oval or a rounded rectangle, with a vertical fill gradient, an
 * inset gradient stroke, an optional highlight or sheen, an optional offset shadow, a dark-theme
 * glow and a pressed overlay. onBoundsChange does all the work once per size: it builds the paths,
 * chooses colors by shape and theme, and installs the shaders. draw only replays that prepared
 * state. Shapes 1, 2 and 3 have their own palettes, and any other shape value takes the default
 * branch. Because paths are rebuilt only on a bounds change, later edits to circular or
 * cornerRadii show up after the next resize.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** Rounded button / pill drawable. */
public final class RoundedButtonDrawable2 extends Drawable {
    public final float cornerRadius;
    public final int tintColor;
    public final int elevation;
    public final int shape;
    /**
     * Color of the shadow copy drawn by solidPaint; it is assigned only when onBoundsChange
     * creates a shadow.
     */
    public int fillColor;
    /**
     * Optional per-corner radii read as eight values; when non-null they override cornerRadius,
     * but circular overrides both.
     */
    public float[] cornerRadii;
    public boolean circular;
    public boolean pressed;
    /** Set on faces that should show their press; every face gets state changes (isStateful). */
    public boolean pressable;
    /**
     * Alpha from 0 to 255, pushed into the fill, stroke, gradient and shadow paints by
     * updatePaints.
     */
    public int alpha = 255;

    public final Path fillPath = new Path();
    public final Path strokePath = new Path();
    public final Path shadowPath = new Path();
    public final RectF bounds = new RectF();

    public final Paint fillPaint = new Paint(1);
    public final Paint gradientPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    public final Paint solidPaint = new Paint(1);
    public final Paint glowPaint = new Paint(1);
    public final Paint pressedPaint = new Paint(1);

    public final float density;
    public final boolean dark;

    public RoundedButtonDrawable2(Context context, int shape, float radiusDp, int tintColor, int elevationPx) {
        this.shape = shape;
        this.dark = ThemeUtils.isDarkTheme(context);
        this.density = context.getResources().getDisplayMetrics().density;
        this.cornerRadius = radiusDp;
        this.tintColor = tintColor;
        this.elevation = elevationPx;

        strokePaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStyle(Paint.Style.STROKE);

        // Shape 3 uses the dark pressed overlay even in light theme, since its face is tinted.
        boolean useDarkPressed = dark || shape == 3;
        if (useDarkPressed) {
            pressedPaint.setColor(855638016);
        } else {
            pressedPaint.setColor(337259098);
        }
    }

    /**
     * The inset is subtracted from every radius, so the stroke path drawn half a stroke inside
     * stays concentric with the fill outline.
     */
    public final void addRoundRectPath(Path path, RectF rect, float inset) {
        path.reset();
        if (circular) {
            path.addOval(rect, Path.Direction.CW);
            return;
        }
        float[] radii = cornerRadii;
        if (radii != null) {
            float[] innerRadii = new float[8];
            for (int i = 0; i < 8; i++) {
                innerRadii[i] = Math.max(0.0f, radii[i] - inset);
            }
            path.addRoundRect(rect, innerRadii, Path.Direction.CW);
            return;
        }
        // The radius is clamped to half the short side, which makes a pill. For a 40×20 rect with
        // cornerRadius 30 and inset 0, r is 10; with cornerRadius 12 and inset 0.75, r is 10 as
        // well.
        float r = Math.max(0.0f, Math.min(cornerRadius - inset, Math.min(rect.width(), rect.height()) / 2.0f));
        path.addRoundRect(rect, r, r, Path.Direction.CW);
    }

    public final void updatePaints() {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        gradientPaint.setAlpha(alpha);
        solidPaint.setColor(fillColor);
        // The shadow color's own alpha is scaled by the drawable alpha. A fillColor alpha of 128
        // stays 128 at alpha 255 and becomes 64 at alpha 128.
        solidPaint.setAlpha((Color.alpha(fillColor) * alpha) / 255);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Paths are built only for non-empty bounds, so drawing is skipped until a real size
        // arrives.
        if (getBounds().isEmpty()) {
            return;
        }
        if (elevation != 0 && dark) {
            // Stroke widths of 12, 8 and 4 dp are centred on the outline. The band nearest the
            // edge is painted by all three strokes, which makes the glow strongest there and
            // fading outward.
            for (int i = 3; i >= 1; i--) {
                float spread = i * 4 * density;
                glowPaint.setStrokeWidth(spread);
                canvas.drawPath(fillPath, glowPaint);
            }
        }
        if (!shadowPath.isEmpty()) {
            canvas.drawPath(shadowPath, solidPaint);
        }
        // Layer order: shadow under the face, then fill, highlight, stroke, and the pressed
        // overlay on top.
        canvas.drawPath(fillPath, fillPaint);
        if (gradientPaint.getShader() != null) {
            canvas.drawPath(fillPath, gradientPaint);
        }
        canvas.drawPath(strokePath, strokePaint);
        if (pressed) {
            canvas.drawPath(fillPath, pressedPaint);
        }
    }

    @Override
    public final int getAlpha() {
        return this.alpha;
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    @Override
    public final void getOutline(Outline outline) {
        Rect bounds = getBounds();
        if (circular) {
            outline.setOval(bounds);
        } else {
            // The outline uses the full bounds, not the rect shortened for the shadow, and is
            // given alpha 0 so the platform draws no shadow from it.
            outline.setRoundRect(bounds, Math.min(cornerRadius, Math.min(bounds.width(), bounds.height()) / 2.0f));
        }
        outline.setAlpha(0.0f);
    }

    @Override
    public final boolean isStateful() {
        // Always stateful, so onStateChange receives every state change even when pressable is
        // false.
        return true;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        if (rect.isEmpty()) {
            return;
        }
        float height = rect.height();
        float density = this.density;
        float shadowOffset;
        // Only shape 0 taller than 32 dp gets a shadow. At density 3, a 120 px height exceeds 96
        // px, so the face loses 4.5 px at the bottom and the shadow copy is shifted down by that
        // amount to peek out below it.
        if (shape == 0 && height > 32.0f * density) {
            shadowOffset = density * 1.5f;
        } else {
            shadowOffset = 0.0f;
        }
        RectF rectF = this.bounds;
        rectF.set(rect.left, rect.top, rect.right, rect.bottom - shadowOffset);
        addRoundRectPath(fillPath, rectF, 0.0f);
        float strokeWidth;
        if (elevation != 0) {
            strokeWidth = 1.5f * density;
        } else {
            strokeWidth = density;
        }
        // Half the stroke width is inset on each side so the stroke stays inside the bounds: 1.5
        // dp with elevation, otherwise 1 dp.
        float inset = strokeWidth / 2.0f;
        addRoundRectPath(strokePath, new RectF(rectF.left + inset, rectF.top + inset, rectF.right - inset, rectF.bottom - inset), inset);
        strokePaint.setStrokeWidth(strokeWidth);
        float top = rectF.top;
        float bottom = rectF.bottom;
        boolean dark = this.dark;
        int highlightColor = 0;
        int fillTopColor;
        int fillBottomColor;
        int strokeTopColor;
        int strokeBottomColor;
        float highlightFraction;
        if (shape == 1) {
            fillBottomColor = dark ? 1292175382 : 169486938;
            strokeBottomColor = dark ? 788529151 : 1728053247;
            fillTopColor = dark ? 1711605782 : 337259098;
            highlightFraction = 0.5f;
            strokeTopColor = dark ? 352321535 : 521808474;
        } else if (shape == 2) {
            fillTopColor = dark ? 1714437232 : -218103809;
            fillBottomColor = dark ? 1293426751 : -638717446;
            strokeTopColor = dark ? 1509949439 : -1;
            strokeBottomColor = dark ? 452984831 : 773466714;
            if (dark) {
                highlightColor = 536870911;
            }
            highlightFraction = 0.5f;
        } else if (shape == 3) {
            int tint = tintColor;
            fillTopColor = ColorUtil.blend(tint, 0.16f, -1);
            fillBottomColor = ColorUtil.blend(tint, dark ? 0.38f : 0.22f, -16116656);
            strokeBottomColor = ColorUtils.withAlpha(ColorUtil.blend(tint, 0.35f, -1), 153);
            strokeTopColor = -1711276033;
            highlightColor = 1392508927;
            highlightFraction = 0.52f;
        } else {
            if (elevation != 0 && dark) {
                // With a nonzero elevation in dark theme, the elevation value is used as a color:
                // its alpha is set to 36 and it is composited over a fixed dark color.
                fillTopColor = ColorUtils.compositeOver(ColorUtils.withAlpha(elevation, 36), -1290133182);
                fillBottomColor = -1508829391;
            } else {
                fillTopColor = dark ? -1290001338 : -419430401;
                fillBottomColor = dark ? -1508829391 : -939852801;
            }
            strokeTopColor = dark ? 1207959551 : -1;
            strokeBottomColor = dark ? 352321535 : 605694554;
            if (dark) {
                highlightColor = 318767103;
            }
            if (elevation != 0) {
                // A nonzero elevation also colors the stroke ends from that same value, with
                // stronger alpha at the top than at the bottom.
                strokeTopColor = ColorUtils.withAlpha(elevation, dark ? 217 : 204);
                strokeBottomColor = ColorUtils.withAlpha(elevation, dark ? 89 : 128);
            }
            highlightFraction = 0.35f;
        }
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        fillPaint.setShader(new LinearGradient(0.0f, top, 0.0f, bottom, fillTopColor, fillBottomColor, tileMode));
        strokePaint.setShader(new LinearGradient(0.0f, top, 0.0f, bottom, strokeTopColor, strokeBottomColor, tileMode));
        Paint paint = gradientPaint;
        if (highlightColor != 0) {
            // The highlight fades from its color to the same RGB with the alpha byte masked off,
            // so it ends transparent. Its end point is derived from highlightFraction between top
            // and bottom.
            paint.setShader(new LinearGradient(0.0f, top, 0.0f, MathUtils3.blend(bottom, top, highlightFraction, top), highlightColor, highlightColor & 16777215, tileMode));
        } else if (shape == 1) {
            // The shape 1 sheen covers at most 8 dp or half the height: at density 2 and a height
            // of 20 px that is min(16, 10) = 10 px.
            float min = Math.min(density * 8.0f, (bottom - top) / 2.0f);
            int sheenColor;
            if (dark) {
                sheenColor = 1493172224;
            } else {
                sheenColor = 337259098;
            }
            paint.setShader(new LinearGradient(0.0f, top, 0.0f, top + min, sheenColor, sheenColor & 16777215, tileMode));
        } else {
            paint.setShader(null);
        }
        if (shadowOffset > 0.0f) {
            shadowPath.set(fillPath);
            this.shadowPath.offset(0.0f, shadowOffset);
            fillColor = dark ? 1493172224 : 521808474;
        } else {
            this.shadowPath.reset();
        }
        if (elevation != 0 && dark) {
            glowPaint.setColor(ColorUtils.withAlpha(this.elevation, 26));
        }
        // Applies alpha to the new state, including solidPaint, which needs fillColor re-read
        // after it may have changed above.
        updatePaints();
    }

    @Override
    public final boolean onStateChange(int[] states) {
        boolean isPressed;
        int length = states.length;
        int i = 0;
        while (true) {
            if (i < length) {
                if (states[i] == 16842919) {
                    isPressed = true;
                    break;
                }
                i++;
            } else {
                isPressed = false;
                break;
            }
        }
        if (isPressed != this.pressed) {
            this.pressed = isPressed;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public final void setAlpha(int i) {
        this.alpha = i;
        updatePaints();
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // Only the base fill receives the color filter; the stroke, highlight, shadow and overlay
        // keep their colors.
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
