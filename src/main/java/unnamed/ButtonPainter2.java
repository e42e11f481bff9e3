/*
 * Draws rounded, gradient-shaded buttons on an Android Canvas, with every size scaled by a density
 * factor. The four gradients are built once over a unit height (y from 0 to 1), and
 * updateGradientMatrix stretches one onto a rect just before it is drawn. drawCard stacks layers
 * in order: a two-part shadow when not pressed, the gradient frame, a flat face, gloss, a thin
 * face stroke, and a top highlight when not pressed. drawOutline strokes the rect three times,
 * from widest to narrowest. Each call changes the one shared Paint, Matrix and scratch RectF, so
 * calls must not overlap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class ButtonPainter2 {
    /**
     * Shared by every draw call; flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint paint = new Paint(1);
    /**
     * Scratch matrix that updateGradientMatrix rewrites on each call.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Scratch rect that drawCard reuses for the shadows, the face and the highlight.
     */
    public final RectF bounds = new RectF();
    public final float density;
    public final LinearGradient warmGradient;
    public final LinearGradient coolGradient;
    public final LinearGradient glossGradient;
    public final LinearGradient rimGradient;

    public ButtonPainter2(float density) {
        this.density = density;
        int[] warmColors = {-3906, -1918626, -6526430, -2511275, -8760808};
        // Both the warm and the cool gradient use these stops, one for each of their five colours.
        float[] stops = {0.0f, 0.3f, 0.55f, 0.8f, 1.0f};
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // The gradient runs from y 0 to 1 so that one shader can be scaled to any rect; CLAMP
        // extends the end colours past it.
        this.warmGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, warmColors, stops, tileMode);
        this.coolGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, new int[]{-1, -3551789, -8617332, -4604218, -10854552}, stops, tileMode);
        this.glossGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, new int[]{956301311, 16777215, 0, 1493172224}, new float[]{0.0f, 0.45f, 0.55f, 1.0f}, tileMode);
        this.rimGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, 1090519039, 16777215, tileMode);
    }

    // Stretches a unit-height gradient over the given rect.
    public final void updateGradientMatrix(LinearGradient gradient, RectF rect) {
        // The height is clamped to at least 1 so an empty or inverted rect never gives a zero or
        // negative scale. For example, a rect with top 100 and height 40 gives scale 40 and shift
        // 100, so the gradient spans y 100 to 140.
        float height = Math.max(1.0f, rect.height());
        Matrix matrix = this.matrix;
        matrix.setScale(1.0f, height);
        // The scale comes first and the translate is applied after it; in the other order the top
        // offset would be scaled too.
        matrix.postTranslate(0.0f, rect.top);
        gradient.setLocalMatrix(matrix);
    }

    public final void drawOutline(float radius, int color, Canvas canvas, RectF rect) {
        Paint paint = this.paint;
        // Clears any shader that drawCard left, so the strokes use plain colour.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        float density = this.density;
        // The strokes are centred on the rect edge, so the widest one reaches 3.5 × density
        // outside it.
        paint.setStrokeWidth(7.0f * density);
        paint.setColor(ColorUtil.withAlpha(0.16f, color));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStrokeWidth(3.5f * density);
        paint.setColor(ColorUtil.withAlpha(0.3f, color));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStrokeWidth(1.6f * density);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public final void drawCard(Canvas canvas, RectF rect, float cornerRadius, int color, boolean warm, boolean pressed) {
        LinearGradient baseGradient;
        // The radius is capped at half the height, so a rect 30 high with cornerRadius 20 draws
        // with radius 15, a pill shape.
        float radius = Math.min(cornerRadius, rect.height() / 2.0f);
        Paint.Style style = Paint.Style.FILL;
        Paint paint = this.paint;
        paint.setStyle(style);
        paint.setShader(null);
        float density = this.density;
        RectF inner = this.bounds;
        if (!pressed) {
            // The offset is 4 × density but at most 9% of the height; with density 3 and height
            // 100 it is min(12, 9) = 9.
            float shadowOffset = Math.min(4.0f * density, rect.height() * 0.09f);
            paint.setColor(603979776);
            float spread = 0.4f * shadowOffset;
            // The wider shadow grows 0.4 × offset on each side and drops further at the bottom; an
            // offset of 9 gives a spread of 3.6, a top of +7.2 and a bottom of +16.2.
            inner.set(rect.left - spread, rect.top + (0.8f * shadowOffset), rect.right + spread, (1.8f * shadowOffset) + rect.bottom);
            float shadowRadius = spread + radius;
            canvas.drawRoundRect(inner, shadowRadius, shadowRadius, paint);
            paint.setColor(1073741824);
            // The second shadow is the card's own shape moved down by the full offset.
            inner.set(rect.left, rect.top + shadowOffset, rect.right, rect.bottom + shadowOffset);
            canvas.drawRoundRect(inner, radius, radius, paint);
        }
        paint.setColor(-16777216);
        if (warm) {
            baseGradient = this.warmGradient;
        } else {
            baseGradient = this.coolGradient;
        }
        // The gradient is realigned on every draw because the same shader serves rects of
        // different positions and heights.
        updateGradientMatrix(baseGradient, rect);
        paint.setShader(baseGradient);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The frame is at least 1.6 × density or 4.5% of the height, whichever is larger; density
        // 2 and height 80 give max(3.2, 3.6) = 3.6.
        float border = Math.max(1.6f * density, rect.height() * 0.045f);
        inner.set(rect.left + border, rect.top + border, rect.right - border, rect.bottom - border);
        // Clamped at 0 for when the border is thicker than the corner radius.
        float innerRadius = Math.max(0.0f, radius - border);
        paint.setShader(null);
        // When pressed, the face colour goes through ColorUtil.blend with factor 0.15; otherwise
        // it is used as given.
        paint.setColor(pressed ? ColorUtil.blend(color, 0.15f, -16777216) : color);
        canvas.drawRoundRect(inner, innerRadius, innerRadius, paint);
        LinearGradient gloss = this.glossGradient;
        // The gloss is fitted to the inner face, not to the outer rect.
        updateGradientMatrix(gloss, inner);
        paint.setShader(gloss);
        canvas.drawRoundRect(inner, innerRadius, innerRadius, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is at least 1 pixel wide on low-density screens.
        paint.setStrokeWidth(Math.max(1.0f, 0.7f * density));
        paint.setColor(1711276032);
        canvas.drawRoundRect(inner, innerRadius, innerRadius, paint);
        paint.setStyle(style);
        if (!pressed) {
            float inset = Math.max(1.0f, density * 1.0f);
            // The highlight covers only the upper half of the face, inset by at least 1 pixel.
            inner.set(inner.left + inset, inner.top + inset, inner.right - inset, inner.centerY());
            LinearGradient rim = this.rimGradient;
            updateGradientMatrix(rim, inner);
            paint.setColor(-16777216);
            paint.setShader(rim);
            float highlightRadius = Math.max(0.0f, innerRadius - inset);
            canvas.drawRoundRect(inner, highlightRadius, highlightRadius, paint);
            // Clears the shader so later users of the paint start without it.
            paint.setShader(null);
        }
    }
}
