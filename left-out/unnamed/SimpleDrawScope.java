/*
 * Draws shapes, lines, paths and images onto the RenderCanvas held in drawParams, and keeps one
 * cached fill paint and one cached stroke paint for all of them. Each draw method gets a
 * configured PaintHolder from applyPaint or createPaint, which both go through selectPaint;
 * selectPaint creates the matching paint on first use and copies the stroke settings into it. The
 * two paints keep their state between calls, so every draw resets the shader, color filter, blend
 * mode and bitmap filtering, and each setter runs only when the stored value differs. Geometry
 * comes as packed longs: the high 32 bits hold the x float's bits and the low 32 bits hold the y
 * float's bits.
 */
package unnamed;

import static java.lang.Float.intBitsToFloat;

import android.graphics.Paint;
import android.graphics.Shader;

public final class SimpleDrawScope implements CameraAnimator {

    /**
     * Holds the density, layout direction, target canvas and size; the constructor sets defaults
     * and a size of 0.
     */
    public final DrawParams drawParams;

    /**
     * Built in the constructor with a reference back to this scope, and returned by
     * getDrawContext.
     */
    public final JpegPdfWriter drawContext;

    /**
     * Null until selectPaint first sees FillStyle, then reused by every later fill draw.
     */
    public PaintHolder fillPaint;

    /**
     * Created by selectPaint or drawLine on the first stroke draw and shared after that, so each
     * stroke call rewrites width, cap, miter and join.
     */
    public PaintHolder strokePaint;

    public SimpleDrawScope() {
        DrawParams drawParams = new DrawParams();
        drawParams.density = DefaultDensity.instance;
        drawParams.layoutDirection = LayoutDirection.Ltr;
        drawParams.canvas = DefaultCanvas.instance;
        drawParams.size = 0L;
        this.drawParams = drawParams;
        JpegPdfWriter drawContext = new JpegPdfWriter();
        drawContext.scope = this;
        drawContext.controller = new CameraController(drawContext, (byte) 5);
        this.drawContext = drawContext;
    }

    /**
     * Returns the cached paint for the style, set to a plain color with the given alpha and blend
     * mode. Any shader or color filter left by an earlier createPaint call is removed.
     */
    public static PaintHolder applyPaint(SimpleDrawScope simpleDrawScope,
            long color, PaintStyle drawStyle, float alpha, int blendMode) {
        PaintHolder paint = simpleDrawScope.selectPaint(drawStyle);
        // The alpha multiplies the color's own alpha. For example, a color alpha of 0.8 with an
        // alpha of 0.5 gives 0.4. An alpha of exactly 1 keeps the color unchanged.
        long colorWithAlpha = alpha == 1.0f ?
                color : ColorMath.copyWithAlpha(ColorMath.alpha(color) * alpha, color);
        if (!ColorEquality.same(paint.getColor(), colorWithAlpha)) {
            paint.setColor(colorWithAlpha);
        }
        // The paint is shared across draws, so a shader left from an earlier brush draw would
        // replace the plain color.
        if ((Shader) paint.secondary != null) {
            paint.setShader2(null);
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual((ColorFilterHandle) paint.tertiary, null)) {
            paint.setColorFilter2(null);
        }
        if (paint.index != blendMode) {
            paint.setBlendMode(blendMode);
        }
        // Bitmap filtering is always turned on with code 1 for these color draws.
        if (!((Paint) paint.primary).isFilterBitmap()) {
            paint.setFilterBitmap2(1);
        }
        return paint;
    }

    /**
     * Returns the fill paint for FillStyle and the stroke paint for any StrokeStyle, creating each
     * one once. The fill paint gets style code 0 and the stroke paint gets code 1.
     */
    public final PaintHolder selectPaint(PaintStyle drawStyle) {
        if (kotlin.jvm.internal.Intrinsics.areEqual(drawStyle, FillStyle.instance)) {
            PaintHolder fillPaint = this.fillPaint;
            if (fillPaint == null) {
                fillPaint = CollectionChecks.newPaint();
                fillPaint.setStyle2(0);
                this.fillPaint = fillPaint;
            }
            return fillPaint;
        } else if (drawStyle instanceof StrokeStyle) {
            PaintHolder strokePaint = this.strokePaint;
            if (strokePaint == null) {
                strokePaint = CollectionChecks.newPaint();
                strokePaint.setStyle2(1);
                this.strokePaint = strokePaint;
            }
            Paint p = (Paint) strokePaint.primary;

            // Each stroke property is compared first and written only when it differs from the
            // requested StrokeStyle.
            if (p.getStrokeWidth() != ((StrokeStyle) drawStyle).width) {
                strokePaint.setStrokeWidth2(((StrokeStyle) drawStyle).width);
            }

            if (strokePaint.strokeCapCode() != ((StrokeStyle) drawStyle).cap) {
                strokePaint.setStrokeCap2(((StrokeStyle) drawStyle).cap);
            }

            if (p.getStrokeMiter() != ((StrokeStyle) drawStyle).miter) {
                p.setStrokeMiter(((StrokeStyle) drawStyle).miter);
            }

            if (strokePaint.strokeJoinCode() != ((StrokeStyle) drawStyle).join) {
                strokePaint.setStrokeJoin2(((StrokeStyle) drawStyle).join);
            }

            return strokePaint;
        } else {
            // Any style other than FillStyle or a StrokeStyle fails through
            // Assertions.throwInvalidState.
            Assertions.throwInvalidState();
            return null;
        }
    }

    /**
     * Draws at full alpha with blend mode 3. The center is a packed x/y long and the style picks
     * fill or stroke.
     */
    @Override
    public final void drawCircle(long color, float radius, long center, PaintStyle style) {
        RenderCanvas canvas = this.drawParams.canvas;
        PaintHolder applyPaint = applyPaint(this, color, style, 1.0F, 3);

        canvas.drawCircle(radius, center, applyPaint);
    }

    @Override
    public final JpegPdfWriter getDrawContext() {
        return this.drawContext;
    }

    @Override
    public final float getDensity() {
        return this.drawParams.density.getDensity();
    }

    @Override
    public final float getFontScale() {
        return this.drawParams.density.getFontScale();
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return this.drawParams.layoutDirection;
    }

    /**
     * Skips selectPaint and sets up the stroke paint itself. It uses the given width, a fixed
     * miter of 4, and cap and join code 0, so these replace whatever an earlier StrokeStyle set.
     * The color is used as given, with no alpha scaling.
     */
    @Override
    public final void drawLine(long color, long start, long end, float strokeWidth) {
        RenderCanvas canvas = this.drawParams.canvas;
        PaintHolder paint = this.strokePaint;
        if (paint == null) {
            paint = CollectionChecks.newPaint();
            paint.setStyle2(1);
            this.strokePaint = paint;
        }

        Paint p = (Paint) paint.primary;
        long colorWithAlpha = color;
        if (!ColorEquality.same(paint.getColor(), colorWithAlpha)) {
            paint.setColor(colorWithAlpha);
        }
        if ((Shader) paint.secondary != null) {
            paint.setShader2(null);
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual((ColorFilterHandle) paint.tertiary, null)) {
            paint.setColorFilter2(null);
        }
        int blendMode = 3;
        if (paint.index != blendMode) {
            paint.setBlendMode(blendMode);
        }
        if (p.getStrokeWidth() != strokeWidth) {
            paint.setStrokeWidth2(strokeWidth);
        }
        if (p.getStrokeMiter() != 4.0F) {
            p.setStrokeMiter(4.0F);
        }
        if (paint.strokeCapCode() != 0) {
            paint.setStrokeCap2(0);
        }
        if (paint.strokeJoinCode() != 0) {
            paint.setStrokeJoin2(0);
        }
        if (!p.isFilterBitmap()) {
            paint.setFilterBitmap2(1);
        }
        canvas.drawLine(start, end, paint);
    }

    /**
     * Converts the packed origin and size into edges. For example, topLeft (10, 20) with size (30,
     * 40) gives left 10, top 20, right 40, bottom 60. The corner radius's x and y halves become
     * the two corner radii.
     */
    @Override
    public final void drawRect(long color, long topLeft, long size, long cornerRadius) {
        RenderCanvas canvas = this.drawParams.canvas;
        PaintHolder applyPaint = applyPaint(this, color, FillStyle.instance, 1.0F, 3);

        canvas.drawRoundRectCorners(
                intBitsToFloat((int) (topLeft >> 32)),
                intBitsToFloat((int) (topLeft & 0xffffffffL)),
                intBitsToFloat((int) (topLeft >> 32))
                        + intBitsToFloat((int) (size >> 32)),
                intBitsToFloat((int) (topLeft & 0xffffffffL))
                        + intBitsToFloat((int) (size & 0xffffffffL)),
                intBitsToFloat((int) (cornerRadius >> 32)),
                intBitsToFloat((int) (cornerRadius & 0xffffffffL)),
                applyPaint);
    }

    /**
     * The only shape draw that passes the caller's alpha and blend mode through to applyPaint.
     */
    @Override
    public final void drawOval(long color, long topLeft, long size, float alpha, int blendMode) {
        RenderCanvas canvas = this.drawParams.canvas;
        PaintHolder applyPaint = applyPaint(this, color, FillStyle.instance, alpha, blendMode);

        canvas.drawOval(
                intBitsToFloat((int) (topLeft >> 32)),
                intBitsToFloat((int) (topLeft & 0xffffffffL)),
                intBitsToFloat((int) (topLeft >> 32))
                        + intBitsToFloat((int) (size >> 32)),
                intBitsToFloat((int) (topLeft & 0xffffffffL))
                        + intBitsToFloat((int) (size & 0xffffffffL)),
                applyPaint);
    }

    /**
     * Same edge math as drawRect, but the corner radii come as separate floats and the style can
     * be fill or stroke.
     */
    @Override
    public final void drawRoundRect(long color, float cornerX, float cornerY, long topLeft, long size, PaintStyle style) {
        RenderCanvas canvas = this.drawParams.canvas;
        PaintHolder applyPaint = applyPaint(this, color, style, 1.0F, 3);

        canvas.drawRoundRect(
                intBitsToFloat((int) (topLeft >> 32)),
                intBitsToFloat((int) (topLeft & 0xffffffffL)),
                intBitsToFloat((int) (topLeft >> 32))
                        + intBitsToFloat((int) (size >> 32)),
                intBitsToFloat((int) (topLeft & 0xffffffffL))
                        + intBitsToFloat((int) (size & 0xffffffffL)),
                cornerX,
                cornerY,
                applyPaint);
    }

    /**
     * Passes the path handle and a full-alpha paint for the given style to the canvas's drawImage.
     */
    @Override
    public final void drawImageAt(PathHandle path, long color, PaintStyle style) {
        RenderCanvas canvas = this.drawParams.canvas;
        PaintHolder applyPaint = applyPaint(this, color, style, 1.0F, 3);

        canvas.drawImage(path, applyPaint);
    }

    /**
     * Sets up the style's cached paint for a brush draw. With a painter, the painter writes its
     * own shader or color using alpha and the scope size. Without one, the shader is cleared and
     * the paint takes ColorMath.defaultColor with the given alpha. Color filter, blend mode and
     * filtering are then applied in every case.
     */
    public final PaintHolder createPaint(BrushSource painter, PaintStyle style, float alpha, ColorFilterHandle colorFilter, int blendMode, int filterQuality) {
        PaintHolder paint = this.selectPaint(style);
        Paint p = (Paint) paint.primary;

        if (painter != null) {
            painter.applyTo(alpha, this.getSize(), paint);
        } else {
            if ((Shader) paint.secondary != null) {
                paint.setShader2(null);
            }
            long fallbackColor = ColorMath.defaultColor;
            if (!ColorEquality.same(paint.getColor(), fallbackColor)) {
                paint.setColor(fallbackColor);
            }
            // Paint stores alpha as 0 to 255, so it is scaled to a fraction first. For example,
            // 128 gives about 0.502, which differs from 0.5, so the alpha is set again.
            if ((p.getAlpha() / 255.0f) != alpha) {
                paint.setAlpha2(alpha);
            }
        }

        if (!kotlin.jvm.internal.Intrinsics.areEqual((ColorFilterHandle) paint.tertiary, colorFilter)) {
            paint.setColorFilter2(colorFilter);
        }

        if (paint.index != blendMode) {
            paint.setBlendMode(blendMode);
        }

        // The filtering flag is compared as 1 or 0 against filterQuality, so any filterQuality
        // other than 0 or 1 causes a set on every call.
        boolean isFilterBitmap = (p.isFilterBitmap() ? 1 : 0) == filterQuality;
        if (!isFilterBitmap) {
            paint.setFilterBitmap2(filterQuality);
        }

        return paint;
    }

    /**
     * Uses no color filter and filter quality 1.
     */
    @Override
    public final void drawImage(PathHandle path, BrushSource painter, float alpha, PaintStyle style, int blendMode) {
        RenderCanvas canvas = this.drawParams.canvas;

        canvas.drawImage(path, this.createPaint(painter, style, alpha, null, blendMode, 1));
    }

    /**
     * Takes the fill paint with no painter, so the fallback color carries the given alpha and
     * color filter.
     */
    @Override
    public final void drawImageRect(ImageHandle image, long topLeft, long size, long dstSize,
            float alpha, ColorFilterHandle colorFilter, int blendMode) {
        RenderCanvas canvas = this.drawParams.canvas;

        canvas.drawImageRect(image, topLeft, size, dstSize, this.createPaint(
                null, FillStyle.instance, alpha, colorFilter, 3, blendMode));
    }
}
