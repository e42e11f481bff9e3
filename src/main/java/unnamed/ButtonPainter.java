/*
 * Paints the layered backdrop, button frames, card surfaces, glass pills and single-glyph labels
 * for a light or dark theme, reusing one fill paint, one text paint and one scratch rectangle
 * across every call. drawBackdrop records the theme in dark, and drawSurface and drawBackground
 * read it later, so it should run before them in each frame. Backdrop gradients and the light-mode
 * grain tile are cached on the instance and rebuilt only when needed. Gloss, glow and pill drawing
 * are passed on to a WeatherPage built with the same density.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

public final class ButtonPainter {
    public final float density;
    public final WeatherPage shadowPainter;
    /**
     * Shared fill paint, created with flag 1 (anti-aliasing); each method sets its own style,
     * colour and shader before use, and leaves the style as FILL when it returns.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint textPaint = new Paint(1);
    public final RectF tempRect = new RectF();
    /**
     * One-character buffer that drawChar refills on every call, so no String is made per glyph.
     */
    public final char[] charBuffer = new char[1];
    public boolean dark;
    public android.graphics.LinearGradient linearGradient;
    public android.graphics.RadialGradient radialGradient;
    public android.graphics.BitmapShader noiseShader;
    /**
     * Size and theme that the cached gradients were built for; compared on each drawBackdrop call.
     */
    public int cachedWidth, cachedHeight;
    public boolean cachedDark;

    public ButtonPainter(float density) {
        this.density = density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.BOLD));
        shadowPainter = new WeatherPage(density);
    }

    public final void drawBackdrop(Canvas canvas, int width, int height, boolean dark) {
        // The theme is stored before the size check, so later surface calls follow the new theme
        // even when the canvas has zero size.
        this.dark = dark;
        if (width <= 0 || height <= 0) return;
        // Gradients are rebuilt only when the size or theme changes.
        if (linearGradient == null || width != cachedWidth || height != cachedHeight || dark != cachedDark) {
            cachedWidth = width;
            cachedHeight = height;
            cachedDark = dark;
            int[] colors;
            if (dark) colors = new int[]{0xFF182038, 0xFF0A0E1A};
            else colors = ColorUtil.backgroundColors(GameCategory.WORDS, false);
            linearGradient = new android.graphics.LinearGradient(0, 0, 0, height, colors[0], colors[1], android.graphics.Shader.TileMode.CLAMP);
            // The vignette reaches 0.6 of the diagonal from a point slightly above centre; for 300
            // by 400 the diagonal is 500, so the radius is 300 around (150, 180).
            float radius = (float) Math.hypot(width, height);
            radialGradient = new android.graphics.RadialGradient(width / 2f, height * 0.45f, radius * 0.6f,
                new int[]{0x00000000, 0x00000000, dark ? 0x66000000 : 0x2E6B4A1E},
                new float[]{0f, 0.55f, 1f}, android.graphics.Shader.TileMode.CLAMP);
        }
        fillPaint.setStyle(Paint.Style.FILL);
        // Opaque black keeps the paint alpha full, so the gradient colours show at their own
        // alpha.
        fillPaint.setColor(0xFF000000);
        fillPaint.setShader(linearGradient);
        canvas.drawRect(0, 0, width, height, fillPaint);
        // Light mode adds a repeating grain layer between the linear gradient and the vignette.
        if (!dark) {
            android.graphics.BitmapShader noise = noiseShader;
            // The tile is made once per painter; density is final, so its size never needs to
            // change.
            if (noise == null) {
                int tw = PrefsHelper.scaledSize(64f, density, 48);
                int th = PrefsHelper.scaledSize(30f, density, 20);
                android.graphics.Bitmap tile = android.graphics.Bitmap.createBitmap(tw, th, android.graphics.Bitmap.Config.ARGB_8888);
                Canvas tileCanvas = new Canvas(tile);
                android.graphics.Paint grain = new android.graphics.Paint();
                grain.setColor(0x1C3A6EA5);
                grain.setStrokeWidth(Math.max(1f, 0.8f * density));
                tileCanvas.drawLine(0, th - 1, tw, th - 1, grain);
                // Fixed seed keeps the grain pattern identical between draws.
                Random random = new Random(11);
                grain.setStrokeWidth(1f);
                grain.setColor(0x0C8A6A3A);
                // One short stroke per 40 pixels of tile area, so a 64 by 30 tile gets 48 strokes.
                for (int i = 0; i < tw * th / 40; i++) {
                    float x = random.nextInt(tw), y = random.nextInt(th);
                    tileCanvas.drawLine(x, y, x + 1 + random.nextInt(3), y + random.nextInt(2), grain);
                }
                noise = new android.graphics.BitmapShader(tile, android.graphics.Shader.TileMode.REPEAT,
                    android.graphics.Shader.TileMode.REPEAT);
                noiseShader = noise;
            }
            fillPaint.setShader(noise);
            canvas.drawRect(0, 0, width, height, fillPaint);
        }
        fillPaint.setShader(radialGradient);
        canvas.drawRect(0, 0, width, height, fillPaint);
        // The shader is cleared so later plain-colour fills on this paint are not textured.
        fillPaint.setShader(null);
    }

    public final void drawFrame(Canvas canvas, RectF bounds, float radius, boolean active) {
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        // Two soft drop shadows are drawn below and slightly wider than the face, darker when
        // active, before the face covers them.
        fillPaint.setColor(active ? 0x40000000 : 0x1A5A4020);
        tempRect.set(bounds.left, bounds.top + 2f * density, bounds.right, bounds.bottom + 3f * density);
        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
        fillPaint.setColor(active ? 0x26000000 : 0x105A4020);
        tempRect.set(bounds.left - density, bounds.top + density, bounds.right + density, bounds.bottom + 6f * density);
        canvas.drawRoundRect(tempRect, radius + density, radius + density, fillPaint);
        fillPaint.setColor(active ? 0xFF1C2338 : 0xFFFFFCF4);
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        if (active) {
            shadowPainter.drawGloss(canvas, bounds, radius, 0.35f);
            shadowPainter.drawPlainGlow(radius, 0.40f, 0xFF8FA8D8, canvas, bounds);
        } else {
            // Idle frames get a thin warm outline instead of gloss and glow; the style goes back
            // to FILL afterwards for the next caller.
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(Math.max(1f, 0.8f * density));
            fillPaint.setColor(0x226B4A1E);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }

    public final void drawSurface(Canvas canvas, IconRenderer2 icons, RectF bounds, float radius, boolean active) {
        // Light mode hands the whole card to the icon renderer; the border alpha rises from 0x26
        // to 0x59 when active.
        if (!dark) {
            icons.drawFramedCard(canvas, bounds, radius, 0xFFEDE3CB, active ? 0x598A6A3A : 0x268A6A3A);
            return;
        }
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x66000000);
        tempRect.set(bounds.left, bounds.top + 1.5f * density, bounds.right, bounds.bottom + 2.5f * density);
        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
        fillPaint.setColor(0xFF161B2B);
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        // A darkened band is clipped to the top of the card, at most 30% of its height or 6 dp;
        // for a 100 px card at density 3 that is min(30, 18) = 18 px.
        fillPaint.setColor(0x40000000);
        canvas.save();
        canvas.clipRect(bounds.left, bounds.top,
            bounds.right, bounds.top + Math.min(bounds.height() * 0.30f, 6f * density));
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        canvas.restore();
        shadowPainter.drawGloss(canvas, bounds, radius, 0.25f);
        fillPaint.setStyle(Paint.Style.STROKE);
        MathUtils3.applyStrokeWidth(active ? 1.6f : 1.1f, density, 1.0f, fillPaint);
        fillPaint.setColor(active ? 0x99E8C88A : 0x598C9BB8);
        tempRect.set(bounds);
        // The outline is inset by 0.6 dp so the stroke stays inside the card edge.
        tempRect.inset(0.6f * density, 0.6f * density);
        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
        fillPaint.setStyle(Paint.Style.FILL);
        // Only active dark surfaces get the amber glow, drawn last so it sits above the outline.
        if (active) shadowPainter.drawPlainGlow(radius, 0.30f, 0xFFFFB45C, canvas, bounds);
    }

    public final void drawIcon(Canvas canvas, RectF bounds, float radius, int color, char glyph, float divisor, int colorArg) {
        drawBackground(radius, color, canvas, bounds);
        // A glyph of 0 draws the pill alone; otherwise the glyph is raised by half of min(7% of
        // height, 3.5 dp).
        if (glyph != 0) {
            float dy = Math.min(bounds.height() * 0.07f, 3.5f * density);
            drawChar(canvas, glyph, bounds.centerX(), bounds.centerY() - dy / 2f, divisor, colorArg, true);
        }
    }

    public final void drawLabel(Canvas canvas, BaseGameView view, RectF bounds, String label, boolean active, float fontSize) {
        // A radius of half the height gives a fully rounded pill.
        float radius = bounds.height() / 2f;
        if (active) {
            shadowPainter.drawPlainGlow(radius, dark ? 0.75f : 0.45f, 0xFF2F7BE8, canvas, bounds);
        }
        // The idle colours here are the exact values that drawBackground checks to pick its rim
        // and inner light.
        drawBackground(radius, active ? 0xFF2F7BE8 : dark ? 0xFF2E3549 : 0xFFFBF1DA, canvas, bounds);
        float dy = shadowPainter.cornerRadius(bounds) * 0.25f;
        int color = active ? Color.WHITE : dark ? 0xFFF4EFE6 : 0xFF2B2620;
        // The text may use the pill width less 14 dp, and is raised by a quarter of the corner
        // radius.
        UiParcelUtils.drawFittedText(bounds.centerX(),
            bounds.centerY() - dy, bounds.width() - view.dp(14f), fontSize, color, view, canvas, label);
    }

    public final void drawBackground(float radius, int color, Canvas canvas, RectF bounds) {
        // The idle fills get a rim in light mode and a warm inner light in dark mode.
        boolean cream = color == 0xFF2E3549 || color == 0xFFFBF1DA;
        // Dark mode always gets an inner light, amber for the idle fill and otherwise the colour
        // blended 40% toward white; light mode gets 0 here.
        int innerLight = dark ? cream ? 0xFFFFB45C : ColorUtil.blend(color, 0.40f, Color.WHITE) : 0;
        int rim = (cream && !dark) ? 0xFFC9A56A : 0;
        shadowPainter.drawGlassPill(canvas, bounds, radius, color, rim, innerLight, dark);
    }

    public final void drawChar(Canvas canvas, char ch, float cx, float cy, float size, int color, boolean shadow) {
        charBuffer[0] = ch;
        Paint paint = textPaint;
        paint.setTextSize(size);
        float baseline = MathUtils3.baseline(paint.descent(), 2f, cy, paint);
        if (shadow) {
            // The shadow copy is white at 35% of the colour's own alpha, so an opaque colour gives
            // about 0.35, and it is drawn first, at least 1 px lower.
            paint.setColor(ColorUtil.withAlpha((color >>> 24) / 255f * 0.35f, Color.WHITE));
            canvas.drawText(charBuffer, 0, 1, cx, baseline + Math.max(1f, 0.8f * density), paint);
        }
        paint.setColor(color);
        canvas.drawText(charBuffer, 0, 1, cx, baseline, paint);
    }
}
