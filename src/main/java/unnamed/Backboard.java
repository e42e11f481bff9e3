package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Shared drawing helpers of the arcade games, sized by the screen density.
 */
public final class Backboard {
    public final float density;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Backboard(float density) {
        this.density = density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The player's ball: a shaded ball with a soft highlight of the given strength (0..1). */
    public final void drawIcon(Canvas canvas, IconRenderer2 icons, float cx, float cy, float radius, int color, float shine) {
        icons.drawBall(cx, cy, radius, color, canvas, false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ColorUtil.withAlpha(0.45f * shine, 0xFFFFFFFF));
        canvas.drawCircle(cx - radius * 0.3f, cy - radius * 0.35f, radius * 0.28f, paint);
    }

    /** A rounded bar filling rect with the given corner radius, lighter along its top half. */
    public final void fillRoundRect(float radius, int color, Canvas canvas, RectF rect) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(ColorUtil.withAlpha(0.25f, 0xFFFFFFFF));
        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.centerY(), radius, radius, paint);
    }

    /** Darkens the edges: clear in the middle, the given colour at the corners. */
    public final void drawVignette(Canvas canvas, int w, int h, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2f,
                new int[]{0, 0, color}, new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);
    }

    /** Faint wavy lines across rect, spacing dp apart, drifting with time (s). */
    public final void drawWaves(Canvas canvas, RectF rect, int alpha, int spacing, float time, int phase, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 1.2f);
        paint.setColor((alpha & 0xFF) << 24 | (color & 0xFFFFFF));
        float step = Math.max(4f, spacing * density);
        float amp = density * 3f;
        path.reset();
        int row = phase;
        for (float y = rect.top + step / 2f; y < rect.bottom; y += step, row++) {
            path.moveTo(rect.left, y);
            for (float x = rect.left; x <= rect.right; x += density * 8f) {
                path.lineTo(x, y + (float) Math.sin(x / (density * 24f) + time * 1.5f + row) * amp);
            }
        }
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** count short glinting strokes on water inside rect, moving with time (s). */
    public final void drawRipples(Canvas canvas, IconRenderer2 icons, RectF rect, int count, int alpha, float time, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(density * 2f);
        for (int i = 0; i < count; i++) {
            float fx = IconRenderer2.hashFraction(i * 7 + 1);
            float fy = IconRenderer2.hashFraction(i * 13 + 5);
            float x = rect.left + (fx * rect.width() + time * density * 12f * (0.5f + fy)) % Math.max(1f, rect.width());
            float y = rect.top + fy * rect.height();
            float len = density * (10f + 14f * fx);
            float pulse = 0.5f + 0.5f * (float) Math.sin(time * 2f + i);
            paint.setColor(Math.round((alpha & 0xFF) * pulse) << 24 | (color & 0xFFFFFF));
            canvas.drawLine(x - len / 2f, y, x + len / 2f, y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /** count twinkling stars scattered over rect from seed, their size pulsing with time (s) from phase. */
    public final void drawStars(Canvas canvas, RectF rect, int count, int seed, float time, float phase, int color) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            float fx = IconRenderer2.hashFraction(seed + i * 7);
            float fy = IconRenderer2.hashFraction(seed + i * 13 + 3);
            float twinkle = 0.5f + 0.5f * (float) Math.sin(time * 2f + phase + i);
            paint.setColor(Math.round(((color >>> 24) & 0xFF) * twinkle) << 24 | (color & 0xFFFFFF));
            canvas.drawCircle(rect.left + fx * rect.width(), rect.top + fy * rect.height(), density * (0.8f + fx), paint);
        }
    }

    /** A rounded panel in the given colour, with a glow of its colour around it (glow 0..1). */
    public final void drawPanel(float radius, float glow, int color, Canvas canvas, RectF rect) {
        paint.setStyle(Paint.Style.FILL);
        if (glow > 0f) {
            float grow = density * 6f * glow;
            paint.setColor(ColorUtil.withAlpha(0.35f * glow, color));
            canvas.drawRoundRect(rect.left - grow, rect.top - grow, rect.right + grow, rect.bottom + grow, radius + grow, radius + grow, paint);
        }
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0x33FFFFFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** A glowing line: a wide faint stroke under a thin bright one. */
    public final void drawNeonLine(float x1, float y1, float x2, float y2, float width, int color, Canvas canvas) {
        linePaint.setShader(null);
        linePaint.setStrokeWidth(width * 2.2f);
        linePaint.setColor(ColorUtil.withAlpha(0.25f, color));
        canvas.drawLine(x1, y1, x2, y2, linePaint);
        linePaint.setStrokeWidth(width);
        linePaint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, linePaint);
    }

    /** A square net over rect, cells spacing dp wide at the given alpha, shifted by offset px (it drifts as offset changes) and swaying with time (s). */
    public final void drawNet(Canvas canvas, RectF rect, int alpha, int spacing, float time, float offset, int color) {
        float step = Math.max(4f, spacing * density);
        float sway = (float) Math.sin(time) * density * 2f;
        linePaint.setShader(null);
        linePaint.setStrokeWidth(density);
        linePaint.setColor((alpha & 0xFF) << 24 | (color & 0xFFFFFF));
        float shift = ((offset % step) + step) % step;
        for (float x = rect.left + shift - step; x <= rect.right; x += step) {
            canvas.drawLine(x + sway, rect.top, x - sway, rect.bottom, linePaint);
        }
        for (float y = rect.top + shift - step; y <= rect.bottom; y += step) {
            canvas.drawLine(rect.left, y, rect.right, y, linePaint);
        }
    }

    /** A ring of the given radius and stroke width around (cx, cy). */
    public final void drawRing(float cx, float cy, float radius, float width, int color, Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Faint grid lines over rect, cell px apart, the rows starting at top. */
    public final void drawGrid(float cell, float top, int color, Canvas canvas, RectF rect) {
        if (cell <= 0f) return;
        linePaint.setShader(null);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(color);
        for (float x = rect.left + cell; x < rect.right; x += cell) canvas.drawLine(x, rect.top, x, rect.bottom, linePaint);
        for (float y = top; y < rect.bottom; y += cell) canvas.drawLine(rect.left, y, rect.right, y, linePaint);
    }

    /** A glowing outline along path: a wide faint stroke under a thin bright one. */
    public final void drawOutline(Canvas canvas, Path outline, float width, int color) {
        linePaint.setShader(null);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(width * 2.2f);
        linePaint.setColor(ColorUtil.withAlpha(0.25f, color));
        canvas.drawPath(outline, linePaint);
        linePaint.setStrokeWidth(width);
        linePaint.setColor(color);
        canvas.drawPath(outline, linePaint);
    }
}
