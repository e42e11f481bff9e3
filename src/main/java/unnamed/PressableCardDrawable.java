/*
 * Draws a rounded card as stacked round rects: a vertical fill gradient, a gradient border, a
 * diagonal three-stop highlight inset by 6 dp, a white top glow over that highlight, and a thin
 * inner stroke. While pressed, a translucent black layer covers it all. All rects and shaders are
 * built in onBoundsChange; until non-empty bounds arrive they stay empty. onStateChange tracks the
 * pressed state and redraws only when it changes. Every colour is derived from baseColor, with
 * stronger fill alphas and a deeper highlight start in the dark theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class PressableCardDrawable extends Drawable {
    public final int baseColor;
    public final float cornerRadius;
    public final boolean darkTheme;
    public final float density;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint topGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean pressed;
    public final RectF outerBounds = new RectF();
    public final RectF borderBounds = new RectF();
    public final RectF highlightBounds = new RectF();
    public final RectF innerBounds = new RectF();

    public PressableCardDrawable(float cornerRadiusPx, int baseColor, Context context) {
        this.baseColor = baseColor;
        this.cornerRadius = cornerRadiusPx;
        this.density = context.getResources().getDisplayMetrics().density;
        this.darkTheme = ThemeUtils.isDarkTheme(context);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // The border is 1.5 dp wide; density converts dp to pixels.
        this.borderPaint.setStrokeWidth(1.5f * density);
        this.innerStrokePaint.setStyle(Paint.Style.STROKE);
        this.innerStrokePaint.setStrokeWidth(this.density);
        // 0x33 is alpha 51 of 255, about 20% black.
        this.shadowPaint.setColor(0x33000000);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (getBounds().isEmpty()) {
            return;
        }

        float borderInset = 6f * density;
        // The inner radius is the corner radius minus the 6 dp inset, floored at zero, so inner
        // corners follow the outer curve. For example, radius 24 px at density 2 gives inset 12
        // and radius 12.
        float highlightRadius = Math.max(0f, cornerRadius - borderInset);

        // Each layer paints over the ones before it, and the pressed layer is drawn last so it
        // darkens everything beneath.
        canvas.drawRoundRect(outerBounds, cornerRadius, cornerRadius, fillPaint);
        canvas.drawRoundRect(borderBounds, cornerRadius, cornerRadius, borderPaint);
        canvas.drawRoundRect(highlightBounds, highlightRadius, highlightRadius, highlightPaint);
        canvas.drawRoundRect(highlightBounds, highlightRadius, highlightRadius, topGlowPaint);
        canvas.drawRoundRect(innerBounds, highlightRadius, highlightRadius, innerStrokePaint);
        if (pressed) {
            canvas.drawRoundRect(outerBounds, cornerRadius, cornerRadius, shadowPaint);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void getOutline(Outline outline) {
        outline.setRoundRect(getBounds(), cornerRadius);
        // Alpha 0 makes any elevation shadow cast from this outline fully transparent.
        outline.setAlpha(0f);
    }

    @Override
    public final boolean isStateful() {
        // Returning true is what makes the framework deliver state changes to onStateChange.
        return true;
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty bounds keep the previous rects and shaders.
        if (bounds.isEmpty()) {
            return;
        }

        float density = this.density;
        float inset = 6f * density;

        outerBounds.set(bounds);

        // The rect is inset by half the stroke width so the whole stroke stays inside the bounds.
        // For example, density 2 gives a 3 px stroke and a 1.5 px inset.
        borderBounds.set(
            outerBounds.left + borderPaint.getStrokeWidth() / 2f,
            outerBounds.top + borderPaint.getStrokeWidth() / 2f,
            outerBounds.right - borderPaint.getStrokeWidth() / 2f,
            outerBounds.bottom - borderPaint.getStrokeWidth() / 2f
        );

        highlightBounds.set(
            outerBounds.left + inset,
            outerBounds.top + inset,
            outerBounds.right - inset,
            outerBounds.bottom - inset
        );

        // The inner stroke is one density wide and inset by half of that, so it lies just inside
        // the highlight rect.
        innerBounds.set(
            highlightBounds.left + density / 2f,
            highlightBounds.top + density / 2f,
            highlightBounds.right - density / 2f,
            highlightBounds.bottom - density / 2f
        );

        // Alphas are out of 255: 46 to 20 in the dark theme, 36 to 15 in the light theme, from top
        // to bottom.
        int fillTopAlpha = darkTheme ? 46 : 36;
        int fillBottomAlpha = darkTheme ? 20 : 15;
        int fillStart = ColorUtils.withAlpha(baseColor, fillTopAlpha);
        int fillEnd = ColorUtils.withAlpha(baseColor, fillBottomAlpha);
        fillPaint.setShader(new LinearGradient(
            0f, outerBounds.top, 0f, outerBounds.bottom, fillStart, fillEnd, Shader.TileMode.CLAMP
        ));

        // The border fades from baseColor blended with white by 0.3 at alpha 217 (about 85%) at
        // the top to plain baseColor at alpha 102 (40%) at the bottom.
        int borderStart = ColorUtils.withAlpha(ColorUtil.blend(baseColor, 0.3f, Color.WHITE), 217);
        int borderEnd = ColorUtils.withAlpha(baseColor, 102);
        borderPaint.setShader(new LinearGradient(
            0f, outerBounds.top, 0f, outerBounds.bottom, borderStart, borderEnd, Shader.TileMode.CLAMP
        ));

        // The first highlight stop blends baseColor with the fixed colour 0xFF0A1040 by 0.45 in
        // the dark theme and 0.25 in the light theme. Plain baseColor sits at 55%, and a slight
        // white blend at the end.
        float deepStop = darkTheme ? 0.45f : 0.25f;
        int[] highlightColors = {
            ColorUtil.blend(baseColor, deepStop, 0xFF0A1040),
            baseColor,
            ColorUtil.blend(baseColor, 0.12f, Color.WHITE)
        };
        float[] highlightStops = {0f, 0.55f, 1f};

        // The highlight gradient runs diagonally from the highlight rect's top-left corner to its
        // bottom-right corner.
        highlightPaint.setShader(new LinearGradient(
            highlightBounds.left, highlightBounds.top, highlightBounds.right, highlightBounds.bottom,
            highlightColors, highlightStops, Shader.TileMode.CLAMP
        ));

        // The glow fades from white at alpha 0x40 (64) to fully transparent. It runs from the
        // highlight top to a point computed by MathUtils3.heightFraction with fraction 0.5.
        topGlowPaint.setShader(new LinearGradient(
            0f, highlightBounds.top, 0f, MathUtils3.heightFraction(highlightBounds, 0.5f, highlightBounds.top),
            0x40FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP
        ));

        // 0xB3 is alpha 179, about 70% white at the top of the inner stroke.
        int innerTop = 0xB3FFFFFF;
        int innerBottom = ColorUtils.withAlpha(ColorUtil.blend(baseColor, 0.4f, Color.WHITE), 128);
        innerStrokePaint.setShader(new LinearGradient(
            0f, highlightBounds.top, 0f, highlightBounds.bottom, innerTop, innerBottom, Shader.TileMode.CLAMP
        ));
    }

    @Override
    public final boolean onStateChange(int[] state) {
        boolean nextPressed = false;
        // The drawable counts as pressed if any entry in the state set is state_pressed.
        for (int item : state) {
            if (item == android.R.attr.state_pressed) {
                nextPressed = true;
                break;
            }
        }
        if (nextPressed != pressed) {
            pressed = nextPressed;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public final void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        highlightPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        highlightPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
