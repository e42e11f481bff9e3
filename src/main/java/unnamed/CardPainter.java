/*
 * Paints the layers of a card-style screen onto an Android Canvas: a cached gradient background
 * with a grid or dots, cards, octagonal gems, buttons, pills, bars and wrapped text. All methods
 * share one set of pre-allocated Paint, RectF, Path and Matrix objects. Calls must therefore run
 * one after another on one thread, and no method may hold a shared rect or path across a call to
 * another method. Gradients are built in unit space (0,0)-(0,1) and stretched onto each target
 * rect by setShaderBounds just before drawing. drawFittedText reads the dark flag stored by
 * drawBackground, so the background is expected to be drawn first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.SparseArray;

import java.util.ArrayList;

public final class CardPainter {
    /**
     * Multiplier for every size constant below, as in 4f * s, so shapes keep their proportions at
     * any density.
     */
    public final float scale;
    // Cached gradients — created once, reused every frame
    public final LinearGradient amberGradient;
    /**
     * Together with amberGradient, this is the ring fill chosen by drawInnerRing: border style 0
     * takes amber, and any other value takes this one.
     */
    public final LinearGradient creamGradient;
    /**
     * White to transparent from top to bottom; it is laid over the upper part of cards, buttons
     * and pills.
     */
    public final LinearGradient sheenGradient;
    /**
     * Button face fills: drawButton uses shadowGradient for accent buttons and outlineGradient
     * otherwise; with null positions the three colors are evenly spaced.
     */
    public final LinearGradient shadowGradient;
    public final LinearGradient outlineGradient;
    // Pre-computed button gradients
    public final LinearGradient accentGradient;
    /**
     * Pill fills: drawPill picks accentGradient when engaged, this one when active, and
     * tertiaryGradient otherwise.
     */
    public final LinearGradient secondaryGradient;
    public final LinearGradient tertiaryGradient;
    // Background gradient cache
    public LinearGradient baseGradient;
    /**
     * Built in absolute canvas coordinates together with baseGradient, so they are valid only for
     * cachedWidth by cachedHeight.
     */
    public RadialGradient topGlow;
    public RadialGradient bottomGlow;
    /**
     * These four fields are the cache key drawBackground compares on each call; a change in any
     * one rebuilds the gradients and dot positions.
     */
    public int cachedWidth;
    public int cachedHeight;
    /**
     * Also read by drawFittedText to decide whether titles get a shadow copy.
     */
    public boolean dark;
    public byte style;
    // Pre-allocated, reused every frame
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF tempRect = new RectF();
    public final RectF tempRect2 = new RectF();
    public final Path path = new Path();
    public final Matrix matrix = new Matrix();
    /**
     * Gem face gradients keyed by face color, built on first use; nothing in this class removes
     * entries, so each distinct color keeps one gradient.
     */
    public final SparseArray<LinearGradient> shaderCache = new SparseArray<>();
    // Background dot data: x, y, brightness for 90 dots
    public final float[] dotData = new float[90 * 3];
    /**
     * Center alignment makes the x passed to drawText the horizontal center of the text.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Wrapped label lines from drawWrappedText, kept between frames and rebuilt only when the
     * cache fields below stop matching.
     */
    public final ArrayList<String> lines = new ArrayList<>();
    // Text wrapping cache — avoids re-splitting and re-measuring every frame
    public String cachedText;
    /**
     * With cachedText, these form the wrap cache key: the label is re-split only when text, box
     * width or allowed line count change.
     */
    public float cachedBoxWidth;
    public int cachedLineCount;
    /**
     * Fixes paint settings that never change and builds the size-independent gradients. Each one
     * spans y 0 to 1 so setShaderBounds can stretch it over any rect.
     */
    public CardPainter(final float scale) {
        this.scale = scale;
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        // Five stops at explicit positions, so the darkest band sits at 55% of the height.
        amberGradient = new LinearGradient(0, 0, 0, 1,
                new int[]{0xFFFFF0C0, 0xFFD9B566, 0xFF8C6A2C, 0xFFC9A253, 0xFFF3DC98},
                new float[]{0f, 0.25f, 0.55f, 0.8f, 1f},
                Shader.TileMode.CLAMP);
        creamGradient = new LinearGradient(0, 0, 0, 1,
                new int[]{0xFFE9EEF5, 0xFF9DA6B4, 0xFF5D6573, 0xFF8E97A6, 0xFFCDD4DE},
                new float[]{0f, 0.22f, 0.55f, 0.8f, 1f},
                Shader.TileMode.CLAMP);
        sheenGradient = new LinearGradient(0, 0, 0, 1,
                0x38FFFFFF, 0x00FFFFFF,
                Shader.TileMode.CLAMP);
        shadowGradient = new LinearGradient(0, 0, 0, 1,
                new int[]{0xF2283250, 0xF21B2238, 0xF2121828},
                null, Shader.TileMode.CLAMP);
        outlineGradient = new LinearGradient(0, 0, 0, 1,
                new int[]{0xF5FFFFFF, 0xF2EEF2FA, 0xF2DFE6F3},
                null, Shader.TileMode.CLAMP);
        accentGradient = new LinearGradient(0, 0, 0, 1,
                new int[]{0xFF7FD8FF, 0xFF2B95F0, 0xFF0F58C0},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        secondaryGradient = new LinearGradient(0, 0, 0, 1,
                new int[]{0xFF46516E, 0xFF283149, 0xFF1A2034},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        tertiaryGradient = new LinearGradient(0, 0, 0, 1,
                new int[]{0xFFFFFFFF, 0xFFF0F3FA, 0xFFD9E0EE},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
    }
    /**
     * Draws three full-canvas fill layers (base, top glow, bottom glow), then decoration chosen by
     * style: 1 draws a tile grid with rivets, 2 draws nothing more, and any other value draws
     * scattered dots.
     */
    public void drawBackground(final Canvas canvas, final int width, final int height, final boolean dark, final int style) {
        // Returning early keeps an empty size from becoming the cache key and avoids building
        // gradients with zero height or radius.
        if (width <= 0 || height <= 0) return;
        // Cache gradients — only recreate when size, dark mode, or style changes
        if (baseGradient == null || width != cachedWidth || height != cachedHeight || dark != this.dark || style != this.style) {
            cachedWidth = width;
            cachedHeight = height;
            this.dark = dark;
            // Stored narrowed to a byte and compared against the int style on the next call.
            this.style = (byte) style;
            final int[] bgColors;
            final int glowColor1, glowColor2;
            if (style == 1) {
                bgColors = dark
                        ? new int[]{0xFF262A31, 0xFF1A1D22, 0xFF111317}
                        : new int[]{0xFFE9ECF0, 0xFFDADFE6, 0xFFC9D0D9};
                glowColor1 = dark ? 0x3322C8F0 : 0x3322A8D8;
                glowColor2 = dark ? 0x2222C8F0 : 0x2222A8D8;
            } else if (style == 2) {
                bgColors = dark
                        ? new int[]{0xFF27303F, 0xFF1C2330, 0xFF12161F}
                        : new int[]{0xFFEEF1F6, 0xFFE0E5EE, 0xFFD0D7E2};
                glowColor1 = dark ? 0x334A6A9A : 0x33FFFFFF;
                // A fully transparent bottom glow makes that layer invisible for style 2.
                glowColor2 = 0x00000000;
            } else {
                bgColors = dark
                        ? new int[]{0xFF14204A, 0xFF0C1535, 0xFF070B1F}
                        : new int[]{0xFFEEF1FF, 0xFFE1E8FA, 0xFFD3DCF2};
                // Covers style 0 and any unrecognized style value.
                glowColor1 = dark ? 0x663F2E8C : 0x55C9B8FF;
                glowColor2 = dark ? 0x55105E86 : 0x4498D4FF;
            }
            // Spans y 0 to height in canvas coordinates, so no setShaderBounds is needed; null
            // positions spread the three colors evenly.
            baseGradient = new LinearGradient(0, 0, 0, height, bgColors, null, Shader.TileMode.CLAMP);
            // Glow radii follow the larger side. For example, at 1080x1920 maxDim is 1920: the top
            // glow is centered at (918, 345.6) with radius 1056, and the bottom glow at (108,
            // 1497.6) with radius 960.
            final float maxDim = Math.max(width, height);
            topGlow = new RadialGradient(
                    width * 0.85f, height * 0.18f,
                    maxDim * 0.55f,
                    glowColor1, 0x00000000,
                    Shader.TileMode.CLAMP);
            bottomGlow = new RadialGradient(
                    width * 0.10f, height * 0.78f,
                    maxDim * 0.50f,
                    glowColor2, 0x00000000,
                    Shader.TileMode.CLAMP);
            // Pre-compute dot data
            final int dotCount = dotData.length / 3;
            for (int i = 0; i < dotCount; i++) {
                dotData[i * 3] = IconRenderer2.hashFraction(i * 3 + 11) * width;
                dotData[i * 3 + 1] = IconRenderer2.hashFraction(i * 3 + 12) * height;
                dotData[i * 3 + 2] = IconRenderer2.hashFraction(i * 3 + 13);
            }
        }
        // Draw base background
        fillPaint.setStyle(Paint.Style.FILL);
        // An opaque paint color keeps the paint alpha from dimming the shader output.
        fillPaint.setColor(0xFF000000);
        fillPaint.setShader(baseGradient);
        canvas.drawRect(0, 0, width, height, fillPaint);
        fillPaint.setShader(topGlow);
        canvas.drawRect(0, 0, width, height, fillPaint);
        fillPaint.setShader(bottomGlow);
        canvas.drawRect(0, 0, width, height, fillPaint);
        // Cleared so the grid and dot fills below use plain colors.
        fillPaint.setShader(null);
        final float s = scale;
        if (style == 1) {
            // Tile grid with rivets at the column edges
            final float tileSize = width / 3f;
            // Rows are at least 120*s apart. At s=3 and height 1920, max(360, 320) gives rows at
            // 360, 720 up to 1800.
            final float vertSpacing = Math.max(120f * s, height / 6f);
            // Each divider is drawn twice, a dark line and then a lighter one shifted by
            // lineOffset, which reads as a groove; the width never drops below 1 px.
            final float lineOffset = 1.5f * s;
            final float lineWidth = Math.max(1f, lineOffset);
            strokePaint.setStrokeWidth(lineWidth);
            fillPaint.setStyle(Paint.Style.FILL);
            // Vertical column dividers
            for (int col = 1; col < 3; col++) {
                final float cx = col * tileSize;
                strokePaint.setColor(dark ? 0xFF0B0C0F : 0x33203040);
                canvas.drawLine(cx, 0, cx, height, strokePaint);
                strokePaint.setColor(dark ? 0x1FFFFFFF : 0x80FFFFFF);
                canvas.drawLine(cx + lineOffset, 0, cx + lineOffset, height, strokePaint);
            }
            // Horizontal rows with rivets
            for (float ly = vertSpacing; ly < height; ly += vertSpacing) {
                strokePaint.setColor(dark ? 0xFF0B0C0F : 0x33203040);
                canvas.drawLine(0, ly, width, ly, strokePaint);
                strokePaint.setColor(dark ? 0x1FFFFFFF : 0x80FFFFFF);
                canvas.drawLine(0, lineOffset + ly, width, lineOffset + ly, strokePaint);
                // Columns 0 to 3 include both outer edges, and side -1/+1 places one candidate
                // rivet on each side of a column edge; candidates whose x falls outside 0..width
                // are skipped.
                for (int col = 0; col <= 3; col++) {
                    final float cx = col * tileSize;
                    for (int side = -1; side <= 1; side += 2) {
                        final float dx = DrawUtils.ringX(9f, s, side, cx);
                        if (dx < 0 || dx > width) continue;
                        // Two circles per rivet, a 2.6*s base and a 1.8*s highlight. The DrawUtils
                        // helpers receive fillPaint and a color, and their return values serve as
                        // the y of the first circle and the x of the second.
                        canvas.drawCircle(dx,
                                DrawUtils.applyColorOffset(fillPaint, dark ? 0xFF0E1013 : 0x40203040, 10f, s, ly),
                                2.6f * s, fillPaint);
                        canvas.drawCircle(
                                DrawUtils.applyColorShift(fillPaint, dark ? 0xFF4A505A : 0xFFF4F6F9, 0.4f, s, dx),
                                9.6f * s + ly, 1.8f * s, fillPaint);
                    }
                }
            }
        } else if (style != 2) {
            // Scattered dots with brightness tiers
            final int dotCount = dotData.length / 3;
            for (int i = 0; i < dotCount; i++) {
                final int base = i * 3;
                final float brightness = dotData[base + 2];
                final float dx = dotData[base];
                final float dy = dotData[base + 1];
                if (dark) {
                    final int baseColor;
                    // Dark mode uses three color tiers split at 0.8 and 0.6, and dots above 0.9
                    // also get a 4*s halo at 18% alpha. For brightness 0.95, alpha is
                    // 0.6*0.95+0.25 = 0.82 and radius is (1.3*0.9025+0.5)*s, about 1.67*s;
                    // brightness 0 gives alpha 0.25 and radius 0.5*s.
                    if (brightness > 0.8f) baseColor = 0xFF9FD8FF;
                    else if (brightness > 0.6f) baseColor = 0xFFFFE6B0;
                    else baseColor = 0xFFFFFFFF;
                    if (brightness > 0.9f) {
                        fillPaint.setColor(ColorUtil.withAlpha(0.18f, baseColor));
                        canvas.drawCircle(dx, dy, 4f * s, fillPaint);
                    }
                    fillPaint.setColor(ColorUtil.withAlpha(0.6f * brightness + 0.25f, baseColor));
                    canvas.drawCircle(dx, dy, (1.3f * brightness * brightness + 0.5f) * s, fillPaint);
                } else {
                    // Light mode uses two tiers split at 0.7, with alpha from 0.12 to 0.37 and
                    // radius from 0.5*s to 1.7*s as brightness goes from 0 to 1.
                    final int baseColor = brightness > 0.7f ? 0xFF8C7CE0 : 0xFF6A88D8;
                    fillPaint.setColor(ColorUtil.withAlpha(0.25f * brightness + 0.12f, baseColor));
                    canvas.drawCircle(dx, dy, (1.2f * brightness * brightness + 0.5f) * s, fillPaint);
                }
            }
        }
    }
    /**
     * Layers an optional glow, a solid rounded fill, a sheen over the upper part and an inset
     * border stroke.
     */
    public void drawCard(
            final Canvas canvas,
            final RectF cardRect,
            final float cornerRadius,
            final boolean accent,
            final boolean dark
    ) {
        final float s = scale;
        // Shadow
        if (accent && cardRect.width() > 10f * s) {
            drawShadow(cornerRadius, Math.min(4f * s, cardRect.width() * 0.15f), 0xFF38B6FF, canvas, cardRect);
        }
        // Card fill
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(dark ? 0xFF1C2440 : 0xFFF8FAFF);
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, fillPaint);
        // Top sheen
        tempRect.set(cardRect.left, cardRect.top, cardRect.right, MathUtils3.heightFraction(cardRect, 0.5f, cardRect.top));
        // Capping the radius at half the sheen height keeps the corners within the shorter rect.
        drawGradientRect(canvas, tempRect, Math.min(cornerRadius, tempRect.height() / 2f), sheenGradient);
        // Border stroke, inset by half its width
        final float borderW = Math.max(1f, Math.min(1.6f * s, cardRect.width() * 0.06f));
        strokePaint.setStrokeWidth(borderW);
        strokePaint.setColor(accent ? 0xFF4FC3FF : dark ? 0xFFD2AE5C : 0xFFC09A48);
        // A stroke straddles its path, so insetting by half the width keeps the whole border
        // inside cardRect.
        float halfW = borderW / 2f;
        tempRect.set(cardRect.left + halfW, cardRect.top + halfW, cardRect.right - halfW, cardRect.bottom - halfW);
        canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, strokePaint);
    }
    // Draws text centered at (centerX, centerY), shrinking it to fit maxWidth
    public void drawFittedText(
            final Canvas canvas,
            final String text,
            final float centerX,
            final float centerY,
            final float maxWidth,
            final float targetTextSize,
            final int color,
            final boolean title
    ) {
        // Measures at the target size and, only if the text is too wide, scales the size down in
        // proportion; it never enlarges. For example, target 54 measuring 300 in a 200 box becomes
        // 36. The measured > 0 check keeps the division from using zero.
        final Paint paint = this.textPaint;
        paint.setTextSize(targetTextSize);
        float measured = paint.measureText(text);
        if (measured > maxWidth && measured > 0f) {
            paint.setTextSize(targetTextSize * maxWidth / measured);
        }
        // Center vertically using font metrics
        float textY = MathUtils3.baseline(paint.descent(), 2f, centerY, paint);

        // Uses the dark field stored by the last drawBackground, not a parameter; titles then get
        // a 25%-alpha copy 1*s lower, drawn first so the real text lands on top.
        if (title && dark) {
            paint.setColor(ColorUtil.withAlpha(0.25f, color));
            canvas.drawText(text, centerX, textY + 1f * scale, paint);
        }
        paint.setColor(color);
        canvas.drawText(text, centerX, textY, paint);
    }
    /**
     * Draws an octagonal gem: an outer outline with corners cut by css (17% of the shorter side),
     * a ring of eight facets, and an inner table inset by gemInsetFp of the size. For example,
     * size 100 and gemInsetFp 0.2 give css 17, inset 20 and tip 17 - 9 = 8. Sizes under 2 px draw
     * nothing.
     */
    public void drawGem(
            final float gemInsetFp,
            final int faceColor,
            final Canvas canvas,
            final RectF cardRect
    ) {
        final float size = Math.min(cardRect.width(), cardRect.height());
        if (size < 2f) return;
        final float css = size * 0.17f;
        final float inset = size * gemInsetFp;

        final float l = cardRect.left, t = cardRect.top,
                r = cardRect.right, b = cardRect.bottom;

        // Ground shadow (offset, for depth separation)
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x40000000);
        // Ground shadow is the outer octagon shifted down by 6% of the size.
        buildCornerPath(l, t + size * 0.06f, r, b + size * 0.06f, css);
        canvas.drawPath(path, fillPaint);

        float ix = l + inset;
        float iy = t + inset;
        float iiX = r - inset;
        float iiY = b - inset;

        // Table corner cut shrinks as the inset grows and is clamped at 0, which gives a square
        // table.
        final float tip = Math.max(0, css - (inset * 0.45f));

        // Facet spanning the outer top edge down to the table's top edge, mixed with white at
        // 0.50, the strongest white mix of the eight.
        final int kiteTopRight = ColorUtil.blend(faceColor, 0.50f, 0xFFFFFFFF);
        drawFacet(canvas, kiteTopRight,
                l + css, t, r - css, t,
                iiX - tip, iy, ix + tip, iy);

        // Top-right corner facet, between the top and right edges.
        final int kiteTopLeft = ColorUtil.blend(faceColor, 0.30f, 0xFFFFFFFF);
        drawFacet(canvas, kiteTopLeft,
                r - css, t, r, t + css,
                iiX, iy + tip, iiX - tip, iy);

        // Top-left corner facet, with the same white mix as the top-right one.
        drawFacet(canvas, ColorUtil.blend(faceColor, 0.30f, 0xFFFFFFFF),
                l, t + css, l + css, t,
                ix + tip, iy, ix, iy + tip);

        // Left side facet, the weakest white mix.
        final int kiteMidLeft = ColorUtil.blend(faceColor, 0.15f, 0xFFFFFFFF);
        drawFacet(canvas, kiteMidLeft,
                l, t + css, ix, iy + tip,
                ix, iiY - tip, l, b - css);

        // From here on, facets are mixed with black: right side 0.12, bottom-right 0.30,
        // bottom-left 0.22 and bottom 0.38, the darkest.
        final int kiteMidRight = ColorUtil.blend(faceColor, 0.12f, 0xFF000000);
        drawFacet(canvas, kiteMidRight,
                r, t + css, r, b - css,
                iiX, iiY - tip, iiX, iy + tip);

        final int kiteBottomRight = ColorUtil.blend(faceColor, 0.30f, 0xFF000000);
        drawFacet(canvas, kiteBottomRight,
                r, b - css, r - css, b,
                iiX - tip, iiY, iiX, iiY - tip);

        final int kiteBottomLeft = ColorUtil.blend(faceColor, 0.22f, 0xFF000000);
        drawFacet(canvas, kiteBottomLeft,
                l, b - css, ix, iiY - tip,
                ix + tip, iiY, l + css, b);

        final int kiteBottom = ColorUtil.blend(faceColor, 0.38f, 0xFF000000);
        drawFacet(canvas, kiteBottom,
                l + css, b, r - css, b,
                iiX - tip, iiY, ix + tip, iiY);

        // The shared path now holds the table outline that the gradient fill below uses.
        buildCornerPath(ix, iy, iiX, iiY, tip);

        // Built in unit space and cached per color, then stretched onto the table by
        // setShaderBounds.
        LinearGradient gemGrad = shaderCache.get(faceColor);
        if (gemGrad == null) {
            gemGrad = new LinearGradient(0, 0, 0, 1,
                    new int[]{
                            ColorUtil.blend(faceColor, 0.35f, 0xFFFFFFFF),
                            faceColor,
                            ColorUtil.blend(faceColor, 0.22f, 0xFF000000),
                    },
                    new float[]{0f, 0.45f, 1f},
                    Shader.TileMode.CLAMP);
            shaderCache.put(faceColor, gemGrad);
        }

        tempRect.set(ix, iy, iiX, iiY);
        setShaderBounds(gemGrad, tempRect);
        fillPaint.setColor(0xFF000000);
        fillPaint.setShader(gemGrad);
        canvas.drawPath(path, fillPaint);
        // Cleared because drawFacet sets only the color and would otherwise fill with this
        // gradient.
        fillPaint.setShader(null);

        // Translucent crest across the table top, reaching 32% down on the right and 50% on the
        // left; for example, innerH 60 gives 19.2 and 30.
        final float innerH = iiY - iy;
        final float crestY1 = iy + innerH * 0.32f;
        final float crestY2 = iy + innerH * 0.50f;
        drawFacet(canvas, 0x2EFFFFFF,
                ix + tip, iy, iiX - tip, iy,
                iiX, crestY1, ix, crestY2);

        DrawUtils.setScaledStroke(size, 0.018f, 1f, strokePaint);
        strokePaint.setColor(ColorUtil.withAlpha(0.7f, ColorUtil.blend(faceColor, 0.6f, 0xFFFFFFFF)));
        // The crest facet rewound the shared path, so the table outline must be rebuilt before
        // stroking it.
        buildCornerPath(ix, iy, iiX, iiY, tip);
        canvas.drawPath(path, strokePaint);

        // Outer border
        strokePaint.setColor(ColorUtil.blend(faceColor, 0.50f, 0xFF000000));
        // Reuses the stroke width set above for the table outline.
        buildCornerPath(l, t, r, b, css);
        canvas.drawPath(path, strokePaint);
    }
    /**
     * Three expanding rounded rects drawn from largest to smallest, each at 13% alpha, so coverage
     * builds up toward the shape. For example, spread 6 gives growths 6, 4 and 2. Growing the
     * radius with the rect keeps the corners concentric.
     */
    public void drawShadow(float radius, float spread, int color, Canvas canvas, RectF cardRect) {
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        for (int i = 3; i >= 1; i--) {
            final float expand = spread * i / 3f;
            final float grow = expand;
            fillPaint.setColor(ColorUtil.withAlpha(0.13f, color));
            tempRect.set(cardRect.left - grow, cardRect.top - grow,
                    cardRect.right + grow, cardRect.bottom + grow);
            canvas.drawRoundRect(tempRect, grow + radius, grow + radius, fillPaint);
        }
    }
    /**
     * Draws the body text as a title line near the top, then, if bottomLabel is non-null, up to
     * two lines (three with showSubtext) of wrapped label, also limited by the box height.
     */
    public void drawWrappedText(
            final Canvas canvas,
            final RectF box,
            final boolean showSubtext,
            final String bodyText,
            final String bottomLabel,
            final int bodyColor,
            final int bottomColor
    ) {
        final float cx = box.centerX();
        float currentY = box.top;
        final float bodySize = 18f * scale;
        // currentY is passed as a vertical center, so the body is centered 18*s below the box top.
        currentY += bodySize;
        drawFittedText(canvas, bodyText, cx, currentY, box.width(), bodySize, bodyColor, true);

        if (bottomLabel != null) {
            final float subSize = 13f * scale;
            final float lh = 16f * scale;
            final int maxLines = showSubtext ? 3 : 2;
            // Lines that fit below a 30*s reserve at 16*s each. For example, s=2 and height 150
            // give (150-60)/32 = 2.8, so 2 lines; zero or negative skips the label.
            final int allowed = Math.min(maxLines, (int) ((box.height() - 30f * scale) / lh));
            if (allowed > 0) {
                // Set before measuring so wrap widths match the size drawFittedText later draws
                // at.
                textPaint.setTextSize(subSize);
                if (!bottomLabel.equals(cachedText)
                        || cachedBoxWidth != box.width()
                        || cachedLineCount != allowed) {
                    cachedText = bottomLabel;
                    cachedBoxWidth = box.width();
                    cachedLineCount = allowed;
                    lines.clear();
                    final StringBuilder line = new StringBuilder();
                    // Greedy wrap on single spaces: a word joins the line while the line fits or
                    // is empty, so a word wider than the box sits alone and is shrunk by
                    // drawFittedText.
                    for (final String word : bottomLabel.split(" ")) {
                        final String candidate = line.length() == 0 ? word : line + " " + word;
                        if (!(textPaint.measureText(candidate) <= box.width()) && line.length() != 0) {
                            lines.add(line.toString());
                            line.setLength(0);
                            line.append(word);
                            continue;
                        }
                        line.setLength(0);
                        line.append(candidate);
                    }
                    if (line.length() > 0) lines.add(line.toString());
                    // Merge overflowing lines into the last allowed one
                    while (lines.size() > allowed) {
                        String overflow = MathUtils3.removeFromEnd(1, lines);
                        lines.set(lines.size() - 1,
                                DrawUtils.joinWith(new StringBuilder(), MathUtil.fromEnd(1, lines), " ", overflow));
                    }
                }
                // The first label center is 19*s below the body center and each next one 14*s
                // lower, which is tighter than the 16*s used to count allowed lines.
                currentY += 19f * scale;
                for (int i = 0; i < lines.size(); i++) {
                    drawFittedText(canvas, lines.get(i), cx, currentY, box.width(), subSize, bottomColor, false);
                    currentY += 14f * scale;
                }
            }
        }
    }

    /**
     * Builds into the shared path, rewinding it first: an octagon whose corners are cut straight
     * by radius, with the right side traced here and the closing left edge added by
     * DrawUtils.arcTo.
     */
    public void buildCornerPath(float left, float top, float right, float bottom, float radius) {
        path.rewind();
        path.moveTo(left + radius, top);
        path.lineTo(right - radius, top);
        path.lineTo(right, top + radius);
        path.lineTo(right, bottom - radius);
        path.lineTo(right - radius, bottom);
        path.lineTo(left + radius, bottom);
        DrawUtils.arcTo(left, bottom - radius, left, top + radius, path);
    }

    /**
     * Layers drop shadow, ring, gradient face, a top inner shadow and sheen; the face sits inside
     * the ring by borderW.
     */
    public void drawButton(
            final Canvas canvas,
            final RectF buttonRect,
            final float radius,
            final boolean accent,
            final int borderStyle,
            final float borderW
    ) {
        final float s = scale;
        drawDropShadow(canvas, buttonRect, radius, 5f * s);
        drawInnerRing(radius, borderW, borderStyle, canvas, buttonRect);

        float fl = buttonRect.left + borderW, ft = buttonRect.top + borderW;
        float fr = buttonRect.right - borderW, fb = buttonRect.bottom - borderW;
        tempRect2.set(fl, ft, fr, fb);
        // The face radius is reduced by the border so its corners stay parallel to the ring, and
        // clamped at 0.
        float inner = Math.max(0, radius - borderW);
        drawGradientRect(canvas, tempRect2, inner, accent ? shadowGradient : outlineGradient);

        strokePaint.setStrokeWidth(2f * s);
        strokePaint.setColor(accent ? 0x55000000 : 0x22203060);
        tempRect.set(tempRect2.left + 1f * s, tempRect2.top + 1f * s,
                tempRect2.right - 1f * s, tempRect2.bottom - 1f * s);
        // The clip limits the dark inner stroke to the top 8*s of the face, giving an inset edge;
        // save and restore keep the clip from leaking into later draws.
        canvas.save();
        canvas.clipRect(tempRect2.left, tempRect2.top, tempRect2.right, (8f * s) + tempRect2.top);
        canvas.drawRoundRect(tempRect, inner, inner, strokePaint);
        canvas.restore();

        // Sheen covers the upper part of the face, bounded by MathUtils3.heightFraction with 0.45.
        tempRect.set(tempRect2.left, tempRect2.top, tempRect2.right, MathUtils3.heightFraction(tempRect2, 0.45f, tempRect2.top));
        drawGradientRect(canvas, tempRect, inner, sheenGradient);
    }

    public void drawPill(
            final Canvas canvas,
            final RectF pillRect,
            final boolean engaged,
            final boolean active,
            final int style,
            final int borderColor
    ) {
        // Half the height as radius makes fully rounded ends.
        final float cornerRadius = pillRect.height() / 2f;
        final float s = scale;

        // Engaged pills get a 7*s glow in the accent color; otherwise a non-zero borderColor gets
        // a 4*s glow in that color, and 0 means no glow.
        if (engaged) {
            drawShadow(cornerRadius, 7f * s, 0xFF35A8FF, canvas, pillRect);
        } else if (borderColor != 0) {
            drawShadow(cornerRadius, 4f * s, borderColor, canvas, pillRect);
        }
        drawDropShadow(canvas, pillRect, cornerRadius, 3f * s);

        // Border is at least 1.8*s or 5% of height; for example, height 120 at s=2 gives max(3.6,
        // 6) = 6.
        final float border = Math.max(1.8f * s, pillRect.height() * 0.05f);
        drawInnerRing(cornerRadius, border, style, canvas, pillRect);

        float il = pillRect.left + border, it = pillRect.top + border;
        float ir = pillRect.right - border, ib = pillRect.bottom - border;
        tempRect2.set(il, it, ir, ib);
        float irr = tempRect2.height() / 2f;
        drawGradientRect(canvas, tempRect2, irr, engaged ? accentGradient : active ? secondaryGradient : tertiaryGradient);

        // Sheen covers the top half of the face, inset sideways by 40% of its radius to stay
        // within the rounded ends; for example, face height 108 gives radius 54 and inset 21.6.
        tempRect.set(tempRect2.left + (irr * 0.4f), 1f * s + tempRect2.top,
                tempRect2.right - (irr * 0.4f), tempRect2.centerY());
        drawGradientRect(canvas, tempRect, tempRect.height() / 2f, sheenGradient);
    }

    /**
     * Stretches a unit-space gradient over rect by scaling by width and height and then moving to
     * the top-left corner, so it runs from the rect's top to its bottom. The shader is shared, so
     * this must run right before each draw that uses it.
     */
    public void setShaderBounds(Shader shader, RectF rect) {
        float w = rect.width(), h = rect.height();
        matrix.setScale(w, h);
        matrix.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(matrix);
    }

    /**
     * Fills a four-point facet: it moves to the first point, draws a line to the second, and lets
     * DrawUtils.arcTo add the last two. Only the color is set, so the caller must have cleared the
     * shader and chosen the fill style.
     */
    public void drawFacet(Canvas canvas, int color, float l1, float t1, float r1, float t2, float r2, float tx, float lx, float ly) {
        path.rewind();
        path.moveTo(l1, t1);
        path.lineTo(r1, t2);
        DrawUtils.arcTo(r2, tx, lx, ly, path);
        fillPaint.setColor(color);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Fills the whole rect with the ring gradient, strokes a light highlight 0.6*s inside the
     * outer edge, then a dark line just outside the face edge at border.
     */
    public void drawInnerRing(float radius, float border, int style, Canvas canvas, RectF rect) {
        // Main ring fill
        drawGradientRect(canvas, rect, radius, style == 0 ? amberGradient : creamGradient);
        // Highlight stroke along the outer edge
        float strokeW = Math.max(1f, 0.8f * scale);
        strokePaint.setStrokeWidth(strokeW);
        strokePaint.setColor(0x80FFFFFF);
        tempRect.set(rect.left + 0.6f * scale, rect.top + 0.6f * scale,
                rect.right - 0.6f * scale, rect.bottom - 0.6f * scale);
        canvas.drawRoundRect(tempRect, radius, radius, strokePaint);

        // Inner border
        strokePaint.setColor(0x66000000);
        // Expanded by 0.5*s past the face edge so the dark line borders the face instead of being
        // hidden under it.
        tempRect.set(rect.left + border - 0.5f * scale, rect.top + border - 0.5f * scale,
                rect.right - border + 0.5f * scale, rect.bottom - border + 0.5f * scale);
        float innerRadius = radius - border;
        canvas.drawRoundRect(tempRect, Math.max(0, innerRadius), Math.max(0, innerRadius), strokePaint);
    }

    /**
     * Resets the shader after drawing so later plain-color fills are not tinted by this gradient.
     */
    public void drawGradientRect(Canvas canvas, RectF rect, float radius, LinearGradient gradient) {
        setShaderBounds(gradient, rect);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF000000);
        fillPaint.setShader(gradient);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        fillPaint.setShader(null);
    }

    /**
     * Two layers: a copy shifted down by drop, then a wider, fainter one. For example, drop 5
     * extends 2 past each side and runs from +3 at the top to +10 at the bottom.
     */
    public void drawDropShadow(Canvas canvas, RectF rect, float radius, float drop) {
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x30000000);
        tempRect.set(rect.left, rect.top + drop, rect.right, rect.bottom + drop);
        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
        fillPaint.setColor(0x18000000);
        tempRect.set(rect.left - drop * 0.4f, drop * 0.6f + rect.top, rect.right + drop * 0.4f, drop * 2f + rect.bottom);
        canvas.drawRoundRect(tempRect, radius + drop * 0.4f, radius + drop * 0.4f, fillPaint);
    }

    /**
     * Draws a solid bar, darkens its top band through a clip, strokes an inset edge, and adds an
     * inner outline when there is room.
     */
    public void drawBar(Canvas canvas, RectF rect, float radius, boolean cardDark) {
        final float s = scale;
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(cardDark ? 0xFF141A2B : 0xFFD6DEEC);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        fillPaint.setColor(cardDark ? 0x40000000 : 0x1A1A2A50);
        canvas.save();
        // The clip keeps the darker overlay to the band above MathUtils3.heightFraction with 0.3.
        canvas.clipRect(rect.left, rect.top, rect.right, MathUtils3.heightFraction(rect, 0.3f, rect.top));
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.restore();
        float edgeW = Math.max(1f, 1f * s);
        strokePaint.setStrokeWidth(edgeW);
        strokePaint.setColor(cardDark ? 0x5A8FA8DA : 0x90FFFFFF);
        tempRect.set(rect.left + edgeW / 2f, rect.top + edgeW / 2f, rect.right - edgeW / 2f, rect.bottom - edgeW / 2f);
        canvas.drawRoundRect(tempRect, radius, radius, strokePaint);
        // The inner outline needs an inset over 3*s. For example, a 40x200 bar at s=2 gives 4.8
        // and is skipped, while 100x200 gives 12 and draws with radius minus 7.2.
        float inset = Math.min(rect.width(), rect.height()) * 0.12f;
        if (inset > 3f * s) {
            strokePaint.setColor(cardDark ? 0x228FA8DA : 0x30FFFFFF);
            tempRect.set(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset);
            float innerRadius = radius - inset * 0.6f;
            canvas.drawRoundRect(tempRect, Math.max(0, innerRadius), Math.max(0, innerRadius), strokePaint);
        }
    }
}
