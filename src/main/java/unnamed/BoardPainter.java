package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws the dice boards' parts (Board2DiceGameView, ludo, snakes): dice in 3D-ish tilt, pawns,
 * square marks, glows, the roll button and fitted text. Also caches the screen backdrop.
 */
public final class BoardPainter {
    /** Backdrop gradient of the dice boards, top to bottom, then the two leaf colours drawn over it. */
    public static final int[] BACKGROUND_COLORS = {0xFF1B2A4A, 0xFF16213A, 0xFF0D1424, 0xFF2E5A7A, 0xFF3F7FA6};
    /** The snakes board's backdrop, top to bottom, then its two leaf colours. */
    public static final int[] colors = {0xFF1D3B2A, 0xFF15301F, 0xFF0B1D12, 0xFF2E7D32, 0xFF66BB6A};
    /** Pip positions of faces 1..6 on a 3x3 grid (index = row * 3 + column). */
    private static final int[][] PIPS = {{4}, {0, 8}, {0, 4, 8}, {0, 2, 6, 8}, {0, 2, 4, 6, 8}, {0, 2, 3, 5, 6, 8}};

    public final BaseGameView view;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF scratchRect = new RectF();
    public final RectF rect = new RectF();
    public final Path path = new Path();
    /** The backdrop gradient and the height and palette it was made for. */
    public LinearGradient backgroundGradient;
    public int gradientHeight;
    public int[] gradientPalette;
    /** The backdrop texture and the size and palette it was drawn for. */
    public Bitmap backdropBitmap;
    public int cachedWidth;
    public int cachedHeight2;
    public int[] cachedPalette2;

    public BoardPainter(BaseGameView view) {
        this.view = view;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A die showing face in bounds, turned by spin degrees and leaned by tiltX/tiltZ (drawn as
     * a skew), filled with color; shadow adds a soft shadow below it.
     */
    public final void drawDie(Canvas canvas, RectF bounds, int face, float spin, float tiltX, float tiltZ, int color, boolean shadow) {
        float size = Math.min(bounds.width(), bounds.height());
        float cx = bounds.centerX(), cy = bounds.centerY();
        float corner = size * 0.2f;
        Paint p = shapePaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        if (shadow) {
            p.setColor(0x40000000);
            rect.set(cx - size * 0.45f, cy - size * 0.38f, cx + size * 0.45f, cy + size * 0.58f);
            canvas.drawRoundRect(rect, corner, corner, p);
        }
        canvas.save();
        canvas.rotate(spin, cx, cy);
        canvas.translate(cx, cy);
        canvas.skew(tiltX / 400f, tiltZ / 400f);
        canvas.translate(-cx, -cy);
        rect.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        p.setColor(color);
        canvas.drawRoundRect(rect, corner, corner, p);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(Math.max(1f, size * 0.03f));
        p.setColor(0x33000000);
        canvas.drawRoundRect(rect, corner, corner, p);
        p.setStyle(Paint.Style.FILL);
        p.setColor(0xFF1E2233);
        int f = Math.max(1, Math.min(6, face));
        float step = size * 0.27f;
        for (int cell : PIPS[f - 1]) {
            canvas.drawCircle(cx + (cell % 3 - 1) * step, cy + (cell / 3 - 1) * step, size * 0.085f, p);
        }
        canvas.restore();
    }

    /** A label centred in bounds at the given text size. */
    public final void drawLabel(Canvas canvas, RectF bounds, String text, float textSize) {
        drawTextFit(bounds.centerX(), bounds.centerY(), textSize, bounds.width(), 0xFFFFFFFF, 0x55000000, canvas, text);
    }

    /** A soft glow of the given strength (0..1) around bounds with corner radius. */
    public final void drawGlow(float radius, float strength, int color, Canvas canvas, RectF bounds) {
        Paint p = shapePaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        for (int i = 3; i >= 1; i--) {
            float grow = i * view.dp(3f);
            rect.set(bounds.left - grow, bounds.top - grow, bounds.right + grow, bounds.bottom + grow);
            p.setColor(ColorUtil.scaleAlpha(ColorUtil.clamp01(strength) * 0.18f * (4 - i), color));
            canvas.drawRoundRect(rect, radius + grow, radius + grow, p);
        }
    }

    /** Like drawGlow, for the board's frame. */
    public final void drawFrameGlow(float radius, float strength, int color, Canvas canvas, RectF bounds) {
        drawGlow(radius, strength, color, canvas, bounds);
    }

    /**
     * Text centred on (cx, cy) at size, shrunk to fit maxWidth (0 for no limit), with a shadow
     * one pixel down in shadowColor (0 for none).
     */
    public final void drawTextFit(float cx, float cy, float size, float maxWidth, int color, int shadowColor, Canvas canvas, String text) {
        if (text == null || text.isEmpty()) return;
        Paint p = textPaint;
        p.setTextSize(size);
        p.setFakeBoldText(true);
        if (maxWidth > 0) {
            float w = p.measureText(text);
            if (w > maxWidth) p.setTextSize(size * maxWidth / w);
        }
        float y = cy - (p.descent() + p.ascent()) / 2f;
        if (shadowColor != 0) {
            p.setColor(shadowColor);
            canvas.drawText(text, cx, y + Math.max(1f, view.dp(1f)), p);
        }
        p.setColor(color);
        canvas.drawText(text, cx, y, p);
    }

    /** A score pip: a disc, raised (with a light top) when raised is set. */
    public final void drawPip(float cx, float cy, float r, int color, Canvas canvas, boolean raised) {
        Paint p = shapePaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        canvas.drawCircle(cx, cy, r, p);
        if (raised) {
            p.setColor(0x55FFFFFF);
            canvas.drawCircle(cx - r * 0.25f, cy - r * 0.25f, r * 0.4f, p);
        }
    }

    /** A bot's badge: a ringed disc in the seat colour. */
    public final void drawPawnCircle(float cx, float cy, float r, int color, Canvas canvas) {
        Paint p = shapePaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        canvas.drawCircle(cx, cy, r, p);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(r * 0.12f);
        p.setColor(0xAAFFFFFF);
        canvas.drawCircle(cx, cy, r * 0.62f, p);
        p.setStyle(Paint.Style.FILL);
    }

    /** A human player's badge: a pawn on a disc; seed varies its shade. */
    public final void drawPawn(float cx, float cy, float r, int color, int seed, Canvas canvas) {
        Paint p = shapePaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor(ColorUtil.blend(color, (seed % 5) * 0.04f, 0xFF000000));
        canvas.drawCircle(cx, cy, r, p);
        drawPawn(cx, cy + r * 0.42f, r * 0.9f, 0xFFFFFFFF, canvas);
    }

    /** A pawn standing on (cx, baseY): a head over a flared body, size tall. */
    public final void drawPawn(float cx, float baseY, float size, int color, Canvas canvas) {
        Paint p = shapePaint;
        float headR = size * 0.2f;
        float headY = baseY - size * 0.72f;
        path.reset();
        path.moveTo(cx - size * 0.32f, baseY);
        path.quadTo(cx - size * 0.28f, baseY - size * 0.45f, cx - headR * 0.7f, headY + headR);
        path.lineTo(cx + headR * 0.7f, headY + headR);
        path.quadTo(cx + size * 0.28f, baseY - size * 0.45f, cx + size * 0.32f, baseY);
        path.close();
        p.setStyle(Paint.Style.FILL);
        p.setShader(new RadialGradient(cx - size * 0.1f, headY, size,
                new int[]{ColorUtil.blend(color, 0.35f, 0xFFFFFFFF), color, ColorUtil.blend(color, 0.35f, 0xFF000000)},
                new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawPath(path, p);
        canvas.drawCircle(cx, headY, headR, p);
        p.setShader(null);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(Math.max(1f, size * 0.03f));
        p.setColor(0x66000000);
        canvas.drawPath(path, p);
        canvas.drawCircle(cx, headY, headR, p);
        p.setStyle(Paint.Style.FILL);
    }

    /** A square's mark: a star-like ring (filled when solid) of the given size. */
    public final void drawSquareMark(float cx, float cy, float size, int color, Canvas canvas, boolean solid) {
        Paint p = shapePaint;
        p.setShader(null);
        p.setColor(color);
        p.setStyle(solid ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(size * 0.12f);
        path.reset();
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? size / 2f : size / 4.5f;
            float x = cx + (float) Math.cos(a) * r, y = cy - (float) Math.sin(a) * r;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        canvas.drawPath(path, p);
        p.setStyle(Paint.Style.FILL);
    }

    /** The roll button: bright while a roll is allowed, darker when pressed, grey otherwise. */
    public final void drawRollButton(Canvas canvas, RectF bounds, String label, boolean enabled, boolean pressed) {
        Paint p = shapePaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        int fill = !enabled ? 0xFF5A6275 : pressed ? 0xFF2F8F46 : 0xFF3CB25A;
        float radius = bounds.height() / 2f;
        if (enabled) drawGlow(radius, pressed ? 0.4f : 0.7f, fill, canvas, bounds);
        p.setColor(fill);
        canvas.drawRoundRect(bounds, radius, radius, p);
        drawTextFit(bounds.centerX(), bounds.centerY(), bounds.height() * 0.42f, bounds.width() - view.dp(16f),
                enabled ? 0xFFFFFFFF : 0xCCFFFFFF, 0x55000000, canvas, label);
    }

    /** A dashed ring of radius r around (cx, cy), at the given alpha (0..1), turned by angle degrees. */
    public final void drawSpinRing(Canvas canvas, float cx, float cy, float r, float alpha, float angle) {
        Paint p = shapePaint;
        p.setShader(null);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(Math.max(2f, r * 0.06f));
        p.setColor(ColorUtil.scaleAlpha(ColorUtil.clamp01(alpha), 0xCCFFFFFF));
        rect.set(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < 8; i++) {
            canvas.drawArc(rect, angle + i * 45f, 28f, false, p);
        }
        p.setStyle(Paint.Style.FILL);
    }
}
