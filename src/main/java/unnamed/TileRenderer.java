/*
 * Paints skeuomorphic launcher widgets (pill tiles, rings, icon tiles, text cards, sparkles and
 * orbs) straight onto a Canvas in density-scaled units. Every method shares fillPaint, textPaint,
 * shaderMatrix and the scratch rects, so calls must not interleave and each drawing step resets
 * the paint style, colour and shader it needs. Theme shaders and the lazily built gradients span a
 * 0–1 box and are mapped onto each target rect by applyShaderMatrix before use. drawTile and
 * drawIconTile compose the smaller helpers: shadow, shaded frame, inner gradient, gloss, strokes
 * and finally drawFittedText.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.ArrayList;

public final class TileRenderer {
    public static final Typeface serifBold = Typeface.create(Typeface.SERIF, 1);
    public static final Typeface mediumFont = Typeface.create("sans-serif-medium", 0);
    public static final Typeface blackFont = Typeface.create("sans-serif-black", 1);
    public final float density;
    /**
     * Shared by every shape draw; methods that install a shader set it back to null so later draws
     * are not tinted.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint textPaint = new Paint(1);
    public final Matrix shaderMatrix = new Matrix();
    /**
     * Scratch rect overwritten by nearly every helper, including drawShadow, so values needed
     * across calls are copied into innerRect or fadeRect.
     */
    public final RectF tempRect = new RectF();
    public final RectF fadeRect = new RectF();
    public final RectF innerRect = new RectF();
    /**
     * Reused by drawCard for wrapped hint lines and cleared on each call.
     */
    public final ArrayList lines = new ArrayList();
    public LinearGradient fadeGradient;
    public RadialGradient sparkleGradient;
    public RadialGradient highlightGradient;

    public TileRenderer(float density) {
        this.density = density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void drawTile(Canvas canvas, RectF bounds, float cornerRadius, String label, boolean pressed, boolean radiantEnabled, ClockTheme theme, float labelScale) {
        // Caps the corner radius at half the height so a tall radius still gives a pill; a 40 px
        // high tile allows at most 20.
        float radius = Math.min(cornerRadius, bounds.height() / 2.0f);
        float density = this.density;
        // Radiant tiles get a shadow spread of 4 dp, others 2 dp.
        drawShadow(canvas, bounds, radius, density * (radiantEnabled ? 4.0f : 2.0f));
        Shader frame = theme.getRingShader();
        // theme.tickWidth is used below as a colour for the bottom glow, with 0 disabling it.
        int tickWidth = theme.tickWidth;
        drawShaderRect(canvas, bounds, radius, frame);
        float inset = 3.5f * density;
        tempRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // Copied out because tempRect is reused for the glow ovals, the gloss box and the border.
        innerRect.set(tempRect);
        float innerRadius = radius - inset;
        applyShaderMatrix(theme.getGradient(pressed), innerRect);
        Paint.Style fill = Paint.Style.FILL;
        Paint paint = fillPaint;
        paint.setStyle(fill);
        paint.setColor(-16777216);
        paint.setShader(theme.getGradient(pressed));
        canvas.drawRoundRect(innerRect, innerRadius, innerRadius, paint);
        paint.setShader(null);
        if (tickWidth != 0 && radiantEnabled) {
            paint.setColor(ColorUtil.withAlpha(pressed ? 0.5f : 0.22f, tickWidth));
            float w = innerRect.width() * 0.3f;
            // The outer glow oval is 60% of the inner width and sits from 5 dp above the bottom to
            // 1 dp below it; the brighter core oval is 0.6 times that width.
            tempRect.set(innerRect.centerX() - w, (innerRect.bottom - (5.0f * density)), innerRect.centerX() + w, innerRect.bottom + (1.0f * density));
            canvas.drawOval(tempRect, paint);
            paint.setColor(ColorUtil.withAlpha(pressed ? 0.8f : 0.45f, tickWidth));
            tempRect.set(innerRect.centerX() - (0.6f * w), (innerRect.bottom - (2.0f * density)), innerRect.centerX() + (0.6f * w), (innerRect.bottom - (density * 0.5f)));
            canvas.drawOval(tempRect, paint);
        }
        // Narrowing the gloss by 30% of the inner radius on each side keeps it off the rounded
        // ends.
        float highlightInset = innerRadius * 0.3f;
        tempRect.set((innerRect.left + (2.0f * density)) + highlightInset, innerRect.top + (2.0f * density), (innerRect.right - (2.0f * density)) - highlightInset, innerRect.bottom - (2.0f * density));
        drawGloss(canvas, tempRect, innerRadius, 0.5f, radiantEnabled ? 0.8f : 0.4f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1.0f, 1.0f * density));
        paint.setColor(Integer.MIN_VALUE);
        // Two strokes give a bevel: one on the inner face edge and a second 1.2 dp inside the
        // outer frame.
        canvas.drawRoundRect(innerRect, innerRadius, innerRadius, paint);
        paint.setColor(1090519039);
        float borderInset = 1.2f * density;
        tempRect.set(bounds.left + borderInset, bounds.top + borderInset, bounds.right - borderInset, bounds.bottom - borderInset);
        float borderRadius = radius - borderInset;
        canvas.drawRoundRect(tempRect, borderRadius, borderRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        int textColor = pressed ? theme.tickColor : radiantEnabled ? theme.dialWidth : theme.dialHeight;
        // The bold serif face gets 17 dp against 15 dp for other faces, then scaled by labelScale.
        float fontSize = (theme.typeface == serifBold ? 17.0f : 15.0f) * density * labelScale;
        // The label may use the inner width minus 16 dp; longer labels shrink in drawFittedText.
        drawFittedText(canvas, label, innerRect.centerX(), innerRect.centerY(), innerRect.width() - (16.0f * density), fontSize, textColor, theme.typeface, radiantEnabled);
    }

    public final void drawDefaultTile(Canvas canvas, RectF bounds, String label, boolean active, boolean radiantEnabled, ClockTheme theme) {
        // Passes half the height as the radius, which drawTile's clamp turns into a full pill.
        drawTile(canvas, bounds, bounds.height() / 2.0f, label, active, radiantEnabled, theme, 1.0f);
    }

    public final void drawShaderRect(Canvas canvas, RectF bounds, float radius, Shader shader) {
        // Maps the shader's unit box onto bounds before painting with it.
        applyShaderMatrix(shader, bounds);
        Paint paint = fillPaint;
        Paint.Style style = Paint.Style.FILL;
        paint.setStyle(style);
        paint.setColor(-16777216);
        paint.setShader(shader);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setShader(null);
    }

    public final void drawRing(Canvas canvas, RectF bounds, float cornerRadius, float thickness, ClockTheme theme) {
        float density = this.density;
        drawShadow(canvas, bounds, cornerRadius, 6.0f * density);
        drawShaderRect(canvas, bounds, cornerRadius, theme.getRingShader());
        Paint paint = fillPaint;
        paint.setStyle(Paint.Style.STROKE);
        float hairlineW = Math.max(1.0f, 1.0f * density);
        paint.setStrokeWidth(hairlineW);
        paint.setColor(1442840575);
        tempRect.set(bounds.left + hairlineW, bounds.top + hairlineW, bounds.right - hairlineW, bounds.bottom - hairlineW);
        float hairlineR = cornerRadius - hairlineW;
        canvas.drawRoundRect(tempRect, hairlineR, hairlineR, paint);
        paint.setColor(-1728053248);
        paint.setStrokeWidth(1.6f * hairlineW);
        // Clamped at zero so a band thicker than the corner radius still draws square inner
        // corners instead of a negative radius.
        float bandR = Math.max(0.0f, cornerRadius - thickness);
        tempRect.set(bounds.left + thickness, bounds.top + thickness, bounds.right - thickness, bounds.bottom - thickness);
        canvas.drawRoundRect(tempRect, bandR, bandR, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    public final void drawGloss(Canvas canvas, RectF bounds, float cornerRadius, float heightRatio, float alpha) {
        // The gloss covers only the top part of bounds, sized by heightRatio through
        // MathUtils3.heightFraction.
        fadeRect.set(bounds.left, bounds.top, bounds.right, MathUtils3.heightFraction(bounds, heightRatio, bounds.top));
        LinearGradient fade = fadeGradient;
        if (fade == null) {
            fade = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, 1728053247, 16777215, Shader.TileMode.CLAMP);
            fadeGradient = fade;
        }
        applyShaderMatrix(fade, fadeRect);
        Paint paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-16777216);
        // Alpha is clamped to 0–1 before scaling, so 0.8 gives 204 and 1.5 gives 255.
        paint.setAlpha(Math.round(ColorUtil.clamp01(alpha) * 255.0f));
        LinearGradient fade2 = fadeGradient;
        if (fade2 == null) {
            fade2 = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, 1728053247, 16777215, Shader.TileMode.CLAMP);
            fadeGradient = fade2;
        }
        paint.setShader(fade2);
        // Clamped again because the gloss box is shorter than the shape it decorates.
        float radius = Math.min(cornerRadius, fadeRect.height() / 2.0f);
        canvas.drawRoundRect(fadeRect, radius, radius, paint);
        paint.setShader(null);
        // Restores full alpha, since setColor in later draws would otherwise be the only thing
        // resetting it.
        paint.setAlpha(255);
    }

    public final void drawCard(Canvas canvas, BoardLayout dial, String value, String hint, ClockTheme theme) {
        RectF bounds = dial.header;
        float centerX = bounds.centerX();
        // The value text is centred 18 dp below the top of the header rect.
        float centerY = bounds.top + (18.0f * this.density);
        float innerW = bounds.width();
        float valueSp = theme.typeface == serifBold ? 21.0f : 18.0f;
        drawFittedText(canvas, value, centerX, centerY, innerW, valueSp * this.density, theme.labelColor, theme.typeface, true);
        if (hint == null) {
            return;
        }
        Typeface typeface = mediumFont;
        Paint textPaint = this.textPaint;
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(13.0f * this.density);
        // Fits as many 16 dp lines as the space under a 30 dp value area allows, capped at 3 for
        // wide dials and 2 otherwise; at density 1 a 70 px header gives (70 − 30) / 16 = 2 lines,
        // and under 46 px none, so the hint is skipped.
        int maxLines = Math.min(dial.wideView ? 3 : 2, (int) ((bounds.height() - (30.0f * this.density)) / (16.0f * this.density)));
        if (maxLines > 0) {
            float wrapWidth = bounds.width();
            ArrayList lines = this.lines;
            lines.clear();
            StringBuilder line = new StringBuilder();
            String[] words = hint.split(" ");
            for (int w = 0; w < words.length; w++) {
                String word = words[w];
                String candidate = line.length() == 0 ? word : line + " " + word;
                // Greedy wrapping: a word joins the current line only if the whole line still fits
                // wrapWidth.
                if (textPaint.measureText(candidate) <= wrapWidth) {
                    line.setLength(0);
                    line.append(candidate);
                } else {
                    if (line.length() > 0) {
                        lines.add(line.toString());
                        line.setLength(0);
                    }
                    // Break an over-long word character by character
                    int i = 0;
                    while (i < word.length()) {
                        char ch = word.charAt(i);
                        // The line.length() check makes the first character always go in, so a
                        // glyph wider than the box still advances instead of looping.
                        if (textPaint.measureText(new StringBuilder(line.toString()).append(ch).toString()) > wrapWidth && line.length() > 0) {
                            lines.add(line.toString());
                            line.setLength(0);
                        }
                        line.append(ch);
                        i++;
                    }
                }
            }
            if (line.length() > 0) {
                lines.add(line.toString());
            }
            // Fold surplus lines into the last allowed one
            while (lines.size() > maxLines) {
                String last = (String) MathUtils3.removeFromEnd(1, lines);
                lines.set(lines.size() - 1, MathUtil.appendAll(new StringBuilder(), (String) MathUtil.fromEnd(1, lines), " ", last));
            }
            // Hint lines start 19 dp below the value centre and step down 14 dp each; any line
            // wider than the box is shrunk by drawFittedText.
            float lineBottom = centerY;
            float step = 14.0f * this.density;
            float firstLineY = 19.0f * this.density + lineBottom;
            float lineY = firstLineY;
            int lineIndex = 0;
            while (lineIndex < lines.size()) {
                drawFittedText(canvas, (String) lines.get(lineIndex), centerX, lineY, bounds.width(), 13.0f * this.density, theme.labelSize, mediumFont, false);
                lineIndex++;
                lineY += step;
            }
        }
    }

    public final void drawIconTile(BaseGameView view, Canvas canvas, RectF bounds, float cornerRadius, String glyph, float glyphSize, int glyphColor, int accentColor, ClockTheme theme, Typeface typeface) {
        float density = this.density;
        drawShadow(canvas, bounds, cornerRadius, 3.0f * density);
        drawShaderRect(canvas, bounds, cornerRadius, theme.getRingShader());
        // The frame band is 7% of the height held between 2 and 3.5 dp; at density 2 a 60 px tile
        // gives 4.2 px.
        float band = Math.max(2.0f * density, Math.min(3.5f * density, bounds.height() * 0.07f));
        innerRect.set(bounds.left + band, bounds.top + band, bounds.right - band, bounds.bottom - band);
        float innerR = Math.max(0.0f, cornerRadius - band);
        Shader base = theme.getGradient(false);
        // This local shadows the field only to shorten the following calls; both refer to the same
        // rect.
        RectF innerRect = this.innerRect;
        drawShaderRect(canvas, innerRect, innerR, base);
        Paint groove = fillPaint;
        groove.setStyle(Paint.Style.STROKE);
        groove.setStrokeWidth(Math.max(1.0f, density * 1.0f));
        groove.setColor(Integer.MIN_VALUE);
        canvas.drawRoundRect(innerRect, innerR, innerR, groove);
        if (accentColor != 0) {
            // When an accent is given, a soft wide stroke under a crisp thin one draws a coloured
            // bezel 2.5–4 dp inside the face.
            float bezel = Math.max(2.5f * density, Math.min(4.0f * density, innerRect.height() * 0.08f));
            tempRect.set(innerRect.left + bezel, innerRect.top + bezel, innerRect.right - bezel, innerRect.bottom - bezel);
            float bezelR = Math.max(0.0f, innerR - bezel);
            groove.setStrokeWidth(3.5f * density);
            groove.setColor(ColorUtil.withAlpha(0.18f, accentColor));
            canvas.drawRoundRect(tempRect, bezelR, bezelR, groove);
            MathUtils3.applyStrokeWidth(1.2f, density, 1.0f, groove);
            groove.setColor(ColorUtil.withAlpha(0.75f, accentColor));
            canvas.drawRoundRect(tempRect, bezelR, bezelR, groove);
        }
        groove.setStyle(Paint.Style.FILL);
        tempRect.set(innerRect.left + (2.0f * density), innerRect.top + (1.5f * density), innerRect.right - (2.0f * density), innerRect.bottom);
        drawGloss(canvas, tempRect, innerR, 0.5f, 0.45f);
        if (accentColor != 0) {
            float cx = innerRect.centerX();
            float cy = innerRect.centerY();
            // The accent glow radius is 42% of the face's shorter side, drawn by the owning view's
            // effectSettings.
            view.effectSettings.drawGlowCircle(cx, cy, Math.min(innerRect.width(), innerRect.height()) * 0.42f, 0.3f, accentColor, canvas);
        }
        float available = innerRect.width() - (6.0f * density);
        drawFittedText(canvas, glyph, innerRect.centerX(), innerRect.centerY(), available, glyphSize, glyphColor, typeface, true);
    }

    public final void drawFittedText(Canvas canvas, String text, float centerX, float baselineCenter, float maxWidth, float maxSize, int color, Typeface typeface, boolean shadow) {
        Paint paint = textPaint;
        paint.setTypeface(typeface);
        paint.setTextSize(maxSize);
        float natural = paint.measureText(text);
        // Shrinks the size in proportion to the overflow: a 30 px size measuring 200 px in a 150
        // px box becomes 30 × 150 / 200 = 22.5 px. Empty text measures 0 and keeps the full size.
        if (natural > maxWidth && natural > 0.0f) {
            paint.setTextSize((maxSize * maxWidth) / natural);
        }
        float baseline = MathUtils3.baseline(paint.descent(), 2.0f, baselineCenter, paint);
        paint.setStyle(Paint.Style.FILL);
        if (shadow) {
            // The drop shadow sits 1.5 dp lower and takes 45% of the text colour's own alpha, so
            // faded text gets a matching faint shadow.
            paint.setColor(ColorUtil.withAlpha((Color.alpha(color) / 255.0f) * 0.45f, -16777216));
            canvas.drawText(text, centerX, baseline + (1.5f * this.density), paint);
        }
        paint.setColor(color);
        canvas.drawText(text, centerX, baseline, paint);
    }

    public final void drawSparkles(Canvas canvas, int width, int height, int count, int color, float scale, int seed) {
        if (sparkleGradient == null) {
            sparkleGradient = new RadialGradient(0.5f, 0.5f, 0.5f, new int[]{-1, 1728053247, 16777215}, new float[]{0.0f, 0.3f, 1.0f}, Shader.TileMode.CLAMP);
        }
        Paint paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        int drawn = 0;
        while (drawn < count) {
            // Each sparkle's x, y and size come only from its index and the seed, with no time
            // input.
            float sx = IconRenderer2.hashFraction((drawn * 7) + (seed * 131));
            float sy = IconRenderer2.hashFraction((drawn * 13) + (seed * 71) + 5);
            float sp = IconRenderer2.hashFraction((drawn * 29) + (seed * 17) + 3);
            float x = MathUtil.scaleOffset(6.0f, this.density, (float) Math.sin(drawn + 0.0f), width * sx);
            float y = ((sy * height) - (sp + 0.5f) * (4.0f * this.density * 0.0f)) % height;
            // Adding height before the modulo folds a negative y back into 0..height.
            float wrappedY = (y + height) % height;
            // Sizes range from 0.35 to 1.35 times scale for fractions in 0–1; each sparkle is a
            // halo of 2.2 times that size plus a core of 0.55 times it.
            float size = (sp + 0.35f) * scale;
            float twinkle = (IconRenderer2.hashFraction((drawn * 3) + seed) * 0.6f) + 0.25f;
            paint.setColor(ColorUtil.withAlpha(ColorUtil.clamp01(twinkle) * 0.35f, color));
            canvas.drawCircle(x, wrappedY, 2.2f * size, paint);
            // The core colour is the sparkle colour blended halfway toward -1, at the full twinkle
            // alpha.
            paint.setColor(ColorUtil.withAlpha(ColorUtil.clamp01(twinkle), ColorUtil.blend(color, 0.5f, -1)));
            canvas.drawCircle(x, wrappedY, size * 0.55f, paint);
            drawn++;
        }
    }

    public final void drawOrb(float cx, float cy, float radius, int color, Canvas canvas) {
        if (highlightGradient == null) {
            highlightGradient = new RadialGradient(0.38f, 0.32f, 0.7f, new int[]{-1, 16777215, 1711276032}, new float[]{0.0f, 0.45f, 1.0f}, Shader.TileMode.CLAMP);
        }
        Paint paint = fillPaint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(1711276032);
        // A darker disc 1.1 times the radius and shifted down 0.3 radius forms the orb's drop
        // shadow before the coloured body.
        canvas.drawCircle(cx, cy + (radius * 0.3f), 1.1f * radius, paint);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius, paint);
        float diameter = 2.0f * radius;
        // The highlight gradient is laid out in a unit square, so it is scaled to the orb's
        // diameter and moved to its top-left corner.
        shaderMatrix.setScale(diameter, diameter);
        shaderMatrix.postTranslate(cx - radius, cy - radius);
        highlightGradient.setLocalMatrix(shaderMatrix);
        paint.setShader(highlightGradient);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(null);
    }

    public final void drawShadow(Canvas canvas, RectF bounds, float cornerRadius, float spread) {
        Paint paint = fillPaint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(805306368);
        // Two stacked translucent rects make the shadow; with spread 4 the outer one extends 0.8
        // px sideways, starts 2.4 px down and ends 5.6 px below the bounds.
        float dx = 0.2f * spread;
        tempRect.set(bounds.left - dx, bounds.top + (0.6f * spread), bounds.right + dx, bounds.bottom + (1.4f * spread));
        float sr = dx + cornerRadius;
        canvas.drawRoundRect(tempRect, sr, sr, paint);
        paint.setColor(637534208);
        tempRect.set(bounds.left, bounds.top + (0.4f * spread), bounds.right, bounds.bottom + (spread * 0.7f));
        canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, paint);
    }

    public final void applyShaderMatrix(Shader shader, RectF bounds) {
        float width = bounds.width();
        float height = bounds.height();
        // Scale then translate maps the unit box onto bounds: a 100×50 rect at (10, 20) turns
        // gradient y 0..1 into 20..70.
        shaderMatrix.setScale(width, height);
        Matrix m = shaderMatrix;
        m.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(m);
    }
}
