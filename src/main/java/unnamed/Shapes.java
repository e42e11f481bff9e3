package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * Drawing helpers shared by the game views: backgrounds, glows, discs, tiles and panels. All draw on
 * the UI thread through one shared paint, whose shader is cleared after each use.
 */
public final class Shapes {

    /** A shared label paint (anti-aliased, bold, centred); callers set size and colour and restore alignment. */
    public static final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final RectF scratch = new RectF();

    static {
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    private Shapes() {
    }

    /** A well-mixed value in 0..1 for the seed. */
    private static float hash01(int seed) {
        int h = seed * 668265261;
        h = (h ^ (h >>> 15)) * 374761393;
        return ((h ^ (h >>> 13)) & 0xFFFF) / 65535.0f;
    }

    private static Paint fill(int color) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /** Fills the canvas (0, 0, width, height) with a top-to-bottom gradient. */
    public static void drawBackground(Canvas canvas, float width, float height, int top, int bottom) {
        Paint p = fill(0xFFFFFFFF);
        p.setShader(new LinearGradient(0, 0, 0, height, top, bottom, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, p);
        p.setShader(null);
    }

    /** A soft radial glow of the colour around (x, y), its alpha scaled by [strength]. */
    public static void drawGlow(float x, float y, float radius, float strength, int color, Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        int center = ColorUtil.scaleAlpha(strength, color);
        Paint p = fill(0xFFFFFFFF);
        p.setShader(new RadialGradient(x, y, radius, new int[]{center, ColorUtil.scaleAlpha(0.4f, center), center & 0xFFFFFF},
                new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawCircle(x, y, radius, p);
        p.setShader(null);
    }

    /** A darkening towards the edges of the canvas (0, 0, width, height). */
    public static void drawVignette(Canvas canvas, float width, float height, int color) {
        float radius = (float) Math.hypot(width, height) / 2.0f;
        if (radius <= 0) {
            return;
        }
        Paint p = fill(0xFFFFFFFF);
        p.setShader(new RadialGradient(width / 2.0f, height / 2.0f, radius,
                new int[]{color & 0xFFFFFF, color & 0xFFFFFF, color}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, p);
        p.setShader(null);
    }

    /** A filled circle; [glossy] adds a shaded body and a highlight, like a marble. */
    public static void drawDisc(float x, float y, float radius, int color, Canvas canvas, boolean glossy) {
        if (radius <= 0) {
            return;
        }
        Paint p = fill(color);
        if (glossy) {
            p.setShader(new RadialGradient(x - radius * 0.3f, y - radius * 0.35f, radius * 1.3f,
                    new int[]{ColorUtil.blend(color, 0.35f, 0xFFFFFFFF), color, ColorUtil.blend(color, 0.35f, 0xFF000000)},
                    new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP));
        }
        canvas.drawCircle(x, y, radius, p);
        if (glossy) {
            p.setShader(null);
            p.setColor(0x66FFFFFF);
            canvas.drawCircle(x - radius * 0.35f, y - radius * 0.4f, radius * 0.22f, p);
        }
    }

    /** A raised disc: a darker rim [depth] below it, then the disc of the colour. */
    public static void drawDisc(float x, float y, float radius, float depth, int color, Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(x, y + depth, radius, fill(ColorUtil.blend(color, 0.3f, 0xFF000000)));
        canvas.drawCircle(x, y, radius, fill(color));
    }

    /** A rounded rectangle of the colour; [raised] adds a light top edge and a darker bottom edge. */
    public static void fillRounded(float radius, int color, Canvas canvas, RectF rect, boolean raised) {
        if (raised) {
            float edge = Math.max(1.0f, Math.min(rect.height() * 0.06f, radius * 0.5f + 1.0f));
            scratch.set(rect.left, rect.top + edge, rect.right, rect.bottom);
            canvas.drawRoundRect(scratch, radius, radius, fill(ColorUtil.blend(color, 0.3f, 0xFF000000)));
            scratch.set(rect.left, rect.top, rect.right, rect.bottom - edge);
            Paint p = fill(color);
            p.setShader(new LinearGradient(0, scratch.top, 0, scratch.bottom,
                    ColorUtil.blend(color, 0.12f, 0xFFFFFFFF), color, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(scratch, radius, radius, p);
            p.setShader(null);
        } else {
            canvas.drawRoundRect(rect, radius, radius, fill(color));
        }
    }

    /** A white sheen over the upper half of a cell, [alpha] (0..1) strong at the top. */
    public static void drawCellGloss(Canvas canvas, RectF rect, float radius, float alpha) {
        Paint p = fill(0xFFFFFFFF);
        p.setShader(new LinearGradient(0, rect.top, 0, rect.centerY(),
                ColorUtil.withAlpha(alpha, 0xFFFFFFFF), 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setShader(null);
    }

    /** A shadow along the inner top and left edges, as if the rect were sunk by [depth]. */
    public static void drawInnerShadow(Canvas canvas, RectF rect, float depth, float alpha) {
        if (depth <= 0) {
            return;
        }
        int dark = ColorUtil.withAlpha(alpha, 0xFF000000);
        Paint p = fill(0xFF000000);
        p.setShader(new LinearGradient(0, rect.top, 0, rect.top + depth, dark, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(rect.left, rect.top, rect.right, rect.top + depth, p);
        p.setShader(new LinearGradient(rect.left, 0, rect.left + depth, 0, dark, 0, Shader.TileMode.CLAMP));
        canvas.drawRect(rect.left, rect.top, rect.left + depth, rect.bottom, p);
        p.setShader(null);
    }

    /** A soft drop shadow under the rounded rect, moved down by [offset]. */
    public static void drawShadow(Canvas canvas, RectF rect, float radius, float offset) {
        Paint p = fill(0);
        for (int i = 3; i >= 1; i--) {
            float spread = offset * i / 3.0f;
            scratch.set(rect.left - spread / 2, rect.top + offset - spread / 2, rect.right + spread / 2, rect.bottom + offset + spread / 2);
            p.setColor(ColorUtil.withAlpha(0.1f, 0xFF000000));
            canvas.drawRoundRect(scratch, radius + spread, radius + spread, p);
        }
    }

    /** A panel of the colour with faint grain streaks placed by [seed]. */
    public static void fillPanel(Canvas canvas, RectF rect, float radius, int color, int seed) {
        canvas.drawRoundRect(rect, radius, radius, fill(color));
        canvas.save();
        scratch.set(rect);
        if (radius > 0) {
            android.graphics.Path clip = new android.graphics.Path();
            clip.addRoundRect(scratch, radius, radius, android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
        } else {
            canvas.clipRect(scratch);
        }
        drawPattern(canvas, rect, 12, ColorUtil.withAlpha(0.06f, 0xFF000000), seed);
        canvas.restore();
    }

    /** [count] horizontal streaks of the colour across the rect, their places and widths from [seed]. */
    public static void drawPattern(Canvas canvas, RectF rect, int count, int color, int seed) {
        Paint p = fill(color);
        float height = rect.height();
        for (int i = 0; i < count; i++) {
            float y = rect.top + hash01(seed * 31 + i * 7 + 1) * height;
            float thickness = Math.max(1.0f, height * (0.004f + 0.012f * hash01(seed * 17 + i * 13 + 5)));
            canvas.drawRect(rect.left, y, rect.right, Math.min(rect.bottom, y + thickness), p);
        }
    }

    /** A slot: a filled rounded rect with an optional 1.5 px border ([stroke] 0 draws none). */
    public static void drawSlot(Canvas canvas, RectF rect, float radius, int fillColor, int stroke) {
        canvas.drawRoundRect(rect, radius, radius, fill(fillColor));
        if (stroke != 0) {
            Paint p = fill(stroke);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(1.5f);
            canvas.drawRoundRect(rect, radius, radius, p);
            p.setStyle(Paint.Style.FILL);
        }
    }

    /** Bold text centred on x with its middle at y. */
    public static void drawCenteredText(Canvas canvas, String text, float x, float y, float size, int color) {
        Paint.Align align = labelPaint.getTextAlign();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(size);
        labelPaint.setColor(color);
        canvas.drawText(text, x, y - (labelPaint.ascent() + labelPaint.descent()) / 2.0f, labelPaint);
        labelPaint.setTextAlign(align);
    }

    /** Wood grain: thin streaks of [color] at [alpha] (0-255) across the rounded rect, the same for the same rect. */
    public static void drawGrain(Canvas canvas, RectF rect, float radius, int color, int alpha) {
        android.graphics.Path clip = new android.graphics.Path();
        clip.addRoundRect(rect, radius, radius, android.graphics.Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        Paint p = fill(color);
        p.setAlpha(alpha);
        java.util.Random random = new java.util.Random(((long) rect.width() << 20) ^ (long) rect.height());
        float step = Math.max(2f, rect.height() / 40f);
        for (float y = rect.top; y < rect.bottom; y += step * (0.6f + random.nextFloat())) {
            canvas.drawRect(rect.left, y, rect.right, y + step * 0.35f * (0.5f + random.nextFloat()), p);
        }
        canvas.restore();
    }

    /** Darkens the edges of the rounded rect: clear in the middle, black at [strength] (0-1) in the corners. */
    public static void drawVignette(Canvas canvas, RectF rect, float radius, float strength) {
        Paint p = fill(0xFF000000);
        p.setShader(new RadialGradient(rect.centerX(), rect.centerY(), Math.max(1f, Math.max(rect.width(), rect.height()) * 0.75f),
                new int[]{0, 0, ColorUtil.withAlpha(strength, 0xFF000000)}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setShader(null);
    }

    /** drawInnerShadow with the usual 35 % darkness. */
    public static void drawInnerShadow(Canvas canvas, RectF rect, float depth) {
        drawInnerShadow(canvas, rect, depth, 0.35f);
    }
}
