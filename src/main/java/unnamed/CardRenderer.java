/*
 * Draws every visual piece of a card table onto an Android Canvas: a themed card back cached as a
 * bitmap, card faces with corner indices, pip grids and court portraits, empty slots, suit
 * symbols, and a layered table backdrop. One CardRenderer holds a set of paints, rects, a path and
 * a matrix that every draw call reuses, so calls must run one at a time on one thread. Each method
 * overwrites the shared objects it needs before use, and nested helpers such as drawFaceFigure
 * overwrite scratchPath and innerRect under their callers. Sizes use pixel minimums scaled by
 * scale and fractions of the card's width or height, whichever is larger.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.Random;

/**
 * Draws card faces, card backs, empty slots, suit symbols and the table
 * background, reusing its paints, paths, rects and shaders between draws.
 */
public final class CardRenderer {

    /** Rank labels for the corner indices, indexed by rank 1..13. */
    public static final String[] rankLabels = {
            "", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"
    };

    /**
     * Pip layouts for ranks 2..10 as flat (column, row) pairs: columns 0..2,
     * rows 0..6 from top to bottom.
     */
    public static final int[][] pipLayouts = {
            {},
            {},
            {1, 0, 1, 6},
            {1, 0, 1, 3, 1, 6},
            {0, 0, 2, 0, 0, 6, 2, 6},
            {0, 0, 2, 0, 1, 3, 0, 6, 2, 6},
            {0, 0, 2, 0, 0, 3, 2, 3, 0, 6, 2, 6},
            {0, 0, 2, 0, 1, 1, 0, 3, 2, 3, 0, 6, 2, 6},
            {0, 0, 2, 0, 1, 1, 0, 3, 2, 3, 1, 5, 0, 6, 2, 6},
            {0, 0, 2, 0, 0, 2, 2, 2, 1, 3, 0, 4, 2, 4, 0, 6, 2, 6},
            {0, 0, 2, 0, 1, 1, 0, 2, 2, 2, 0, 4, 2, 4, 1, 5, 0, 6, 2, 6}
    };

    /**
     * Shared by all shape drawing. Methods set style, color and shader on it as they go, so its
     * state carries over from one call to the next. drawDiamondPip sets only the color and relies
     * on its callers having set FILL with no shader.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Condensed bold text for the rank labels. It stays left aligned between calls, because
     * drawCornerIndex measures and places text from the left edge.
     */
    public final Paint rankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Center-aligned serif text for slot labels, so drawSlot passes the slot's center x.
     */
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bitmap filtering smooths the stretched card back and the stretched sparkle tile.
     */
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** Suit shapes in a unit square, indexed by suit: spades, hearts, diamonds, clubs. */
    public final Path[] suitShapes = new Path[4];

    // Reusable scratch objects shared by the drawing methods.
    public final RectF cardBounds = new RectF();
    /**
     * Second scratch rect: inner frames, crown bands and court-figure parts. drawFaceFigure and
     * drawCourtCard both overwrite it.
     */
    public final RectF innerRect = new RectF();
    /**
     * Holds the court portrait pane. drawCourtCard reads its bounds from here instead of taking
     * them as parameters, so drawCardFace must set it first.
     */
    public final RectF faceRect = new RectF();
    /**
     * Single scratch path, reset by each user. drawFaceFigure and drawDiamondPip replace whatever
     * a caller had built in it.
     */
    public final Path scratchPath = new Path();
    /**
     * Maps the 0..1 gradients onto a card's vertical span before each gradient fill.
     */
    public final Matrix shaderMatrix = new Matrix();

    // Vertical gradients over 0..1, stretched to each card's height through a
    // local matrix.
    public final LinearGradient faceGradient;
    /**
     * Red and black tints for the small court-card plate, chosen by isRedSuit.
     */
    public final LinearGradient redGradient;
    public final LinearGradient blackGradient;
    public final LinearGradient shadowGradient;
    public final LinearGradient glossGradient;

    // Card back cache, keyed by size and theme color.
    public Bitmap cachedFace;
    /**
     * Integer pixel size the cached back was rendered at.
     */
    public int cachedWidth;
    public int cachedHeight;
    /**
     * Derived from themeColor. Multiplying by the odd number 31 and adding a constant is
     * one-to-one in 32-bit arithmetic, so two different theme colors never share a key.
     */
    public int cachedKey;

    // Table background shader, cached by size and color, plus the grain shader
    // and the sparkle tile.
    public RadialGradient backdrop;
    public int backdropWidth;
    public int backdropHeight;
    public int backdropColor;
    /**
     * Built once and never rebuilt. The tile depends only on scale and a fixed seed.
     */
    public BitmapShader grainShader;
    /**
     * Built once from a fixed seed, then stretched over the whole table on each draw.
     */
    public Bitmap sparkleBitmap;

    /**
     * Multiplier for the pixel minimums. For example, stroke widths are max(1, 0.7 * scale), so at
     * scale 3 a card edge is 2.1 px wide.
     */
    public final float scale;

    /** Lift of the card shadows, clamped to 0..1 when drawing. */
    public float highlight;

    /** Whether corner indices draw a second suit symbol under the rank. */
    public boolean twinIndices;

    /** Theme color the card back is built from. */
    public int themeColor = 0xFF2F4A8F;

    /**
     * Builds the four suit paths and the five unit gradients once, so the draw calls only
     * reposition them through shaderMatrix.
     */
    public CardRenderer(float scale) {
        this.scale = scale;

        // Index text uses this typeface, and drawCornerIndex narrows it further for two-character
        // ranks.
        rankPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        rankPaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        // Suit outlines in unit space.
        for (int s = 0; s < 4; s++) {
            Path p = new Path();
            // The loop runs s from 0 to 3, so the default branch builds spades (index 0).
            switch (s) {
                // Hearts: two cubic lobes that meet in a notch at (0.50, 0.24) and run down to the
                // point at (0.5, 0.95).
                case 1:
                    p.moveTo(0.5f, 0.95f);
                    p.cubicTo(0.08f, 0.62f, -0.06f, 0.30f, 0.20f, 0.12f);
                    p.cubicTo(0.34f, 0.03f, 0.47f, 0.10f, 0.50f, 0.24f);
                    p.cubicTo(0.53f, 0.10f, 0.66f, 0.03f, 0.80f, 0.12f);
                    p.cubicTo(1.06f, 0.30f, 0.92f, 0.62f, 0.50f, 0.95f);
                    p.close();
                    break;
                // Clubs: three leaf circles of radius 0.21.
                case 3:
                    p.addCircle(0.50f, 0.27f, 0.21f, Path.Direction.CW);
                    p.addCircle(0.27f, 0.58f, 0.21f, Path.Direction.CW);
                    p.addCircle(0.73f, 0.58f, 0.21f, Path.Direction.CW);
                    // A smaller circle joins the three leaves where they meet.
                    p.addCircle(0.50f, 0.52f, 0.12f, Path.Direction.CW);
                    // Stem from under the center circle, flaring to a base at y 0.98.
                    p.moveTo(0.46f, 0.55f);
                    p.quadTo(0.44f, 0.85f, 0.30f, 0.98f);
                    p.lineTo(0.70f, 0.98f);
                    p.quadTo(0.56f, 0.85f, 0.54f, 0.55f);
                    p.close();
                    break;
                // Diamonds: four quadratic curves between the top, right, bottom and left tips.
                case 2:
                    p.moveTo(0.5f, 0.02f);
                    p.quadTo(0.7f, 0.3f, 0.88f, 0.5f);
                    p.quadTo(0.7f, 0.7f, 0.5f, 0.98f);
                    p.quadTo(0.3f, 0.7f, 0.12f, 0.5f);
                    p.quadTo(0.3f, 0.3f, 0.5f, 0.02f);
                    p.close();
                    break;
                // Spades: an inverted heart outline with a flared stem ending at y 0.98.
                default:
                    p.moveTo(0.5f, 0.02f);
                    p.cubicTo(0.94f, 0.36f, 1.06f, 0.60f, 0.80f, 0.72f);
                    p.cubicTo(0.66f, 0.78f, 0.55f, 0.72f, 0.53f, 0.64f);
                    p.quadTo(0.55f, 0.86f, 0.70f, 0.98f);
                    p.lineTo(0.30f, 0.98f);
                    p.quadTo(0.45f, 0.86f, 0.47f, 0.64f);
                    p.cubicTo(0.45f, 0.72f, 0.34f, 0.78f, 0.20f, 0.72f);
                    p.cubicTo(-0.06f, 0.60f, 0.06f, 0.36f, 0.50f, 0.02f);
                    p.close();
                    break;
            }
            suitShapes[s] = p;
        }

        // Each gradient runs from y 0 to y 1 with CLAMP, so outside that span it keeps its end
        // colors.
        faceGradient = new LinearGradient(0, 0, 0, 1, new int[]{0xFFFFFFFD, 0xFFFBF8F0, 0xFFF0EADC},
                new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
        redGradient = new LinearGradient(0, 0, 0, 1, 0xFFFFF1F1, 0xFFF6D3D7, Shader.TileMode.CLAMP);
        blackGradient = new LinearGradient(0, 0, 0, 1, 0xFFEEF2FB, 0xFFD3DBEF, Shader.TileMode.CLAMP);
        shadowGradient = new LinearGradient(0, 0, 0, 1, 0x38000000, 0x00000000, Shader.TileMode.CLAMP);
        glossGradient = new LinearGradient(0, 0, 0, 1,
                new int[]{0x26FFFFFF, 0x0AFFFFFF, 0x00FFFFFF},
                new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP);
    }

    /** Hearts and diamonds. */
    public static boolean isRedSuit(int suit) {
        // Only suit values 1 and 2 count as red, and this decides each card's ink color.
        return suit == 1 || suit == 2;
    }

    // Boards

    /** Draws a card back, rendered once per size and theme into a cached bitmap. */
    public final void drawCardBack(Canvas canvas, float x, float y, float w, float h) {
        float scale = this.scale;
        // Corner radius is the larger of 2*scale and 10% of the width. For example, w 60 at scale
        // 2 gives max(4, 6) = 6.
        float corner = Math.max(2f * scale, w * 0.1f);
        // The shadow goes under the back and is not part of the cached bitmap.
        drawShadow(canvas, x, y, w, h, corner);

        // The back is rendered at integer size and stretched to the requested size.
        int iw = (int) Math.ceil(w);
        // Rounding up keeps the bitmap at least as large as the requested size. For example, w
        // 59.4 becomes 60, and the canvas later scales by 59.4/60 = 0.99.
        int ih = (int) Math.ceil(h);
        // A zero or negative size draws only the shadow and leaves the cache untouched.
        if (iw > 0 && ih > 0) {
            // Key for the current theme. A theme change forces a rebuild even when the size is
            // unchanged.
            int key = themeColor * 31 + 0x40FFFFFF;
            // Rebuild when there is no bitmap yet or when the width, height or theme differs from
            // the cached one.
            if (cachedFace == null || iw != cachedWidth || ih != cachedHeight || key != cachedKey) {
                // Frees the old bitmap's pixels before the reference is replaced.
                if (cachedFace != null) cachedFace.recycle();
                // ARGB_8888 keeps the transparent area outside the rounded corners.
                cachedFace = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
                cachedWidth = iw;
                cachedHeight = ih;
                cachedKey = key;

                Canvas s = new Canvas(cachedFace);
                // Everything below draws in the bitmap's own integer space, not at (x, y).
                float W = iw;
                float H = ih;

                // Base card with its edge.
                Paint paint = fillPaint;
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFBF7EC);
                RectF r = cardBounds;
                r.set(0, 0, W, H);
                // The corner radius comes from the requested width, so it matches the shadow drawn
                // outside the bitmap.
                s.drawRoundRect(r, corner, corner, paint);
                paint.setStyle(Paint.Style.STROKE);
                // Strokes stay at least 1 px wide at small scales.
                paint.setStrokeWidth(Math.max(1f, 0.7f * scale));
                paint.setColor(0xFFB9B3A4);
                s.drawRoundRect(r, corner, corner, paint);

                // Inner panel shaded from the theme color.
                float margin = Math.max(1.5f * scale, W * 0.065f);
                // The inner panel is inset by the larger of 1.5*scale and 6.5% of the width.
                r.set(margin, margin, W - margin, H - margin);
                // Radial shade centered on the panel, with a radius of 0.75 times the panel's
                // longer side. Its two colors are ColorUtil.blend results of themeColor, one with
                // white and one with black.
                Shader face = new RadialGradient(r.centerX(), MathUtils3.heightFraction(r, 0.4f, r.top),
                        Math.max(r.width(), r.height()) * 0.75f,
                        ColorUtil.blend(themeColor, 0.16f, 0xFFFFFFFF),
                        ColorUtil.blend(themeColor, 0.30f, 0xFF000000), Shader.TileMode.CLAMP);
                paint.setStyle(Paint.Style.FILL);
                // The paint's alpha multiplies any shader, so an opaque color lets the gradient
                // draw at full strength.
                paint.setColor(0xFF000000);
                paint.setShader(face);
                s.drawRoundRect(r, corner * 0.7f, corner * 0.7f, paint);
                // The shader is cleared at once so the pattern strokes below draw in plain color.
                paint.setShader(null);

                // Crossed diagonal lines and a dot grid, clipped to the panel.
                int grain = Math.min(255, 72) << 24 | 0xE6C36F;
                // Save and restore limit the clip to the pattern, so later frame lines and stars
                // can fall outside the panel.
                s.save();
                // The lines below start and end outside the panel. This clip trims them to its
                // rectangle.
                s.clipRect(r);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, 0.7f * scale));
                paint.setColor(grain);
                // Spacing shared by the lines and the dot grid: the larger of 4*scale and 13% of
                // the width.
                float gap = Math.max(4f * scale, W * 0.13f);
                float diag = r.width() + r.height();
                // d runs past width + height by one gap, so the slanted lines still cover the far
                // corner. For example, a 50 x 80 panel with gap 6.5 loops for d from 0 to 130,
                // giving 21 pairs of lines.
                for (float d = 0; d < diag + gap; d += gap) {
                    // Falls to the left by the panel height, a 45-degree slope, starting d along
                    // the top edge.
                    s.drawLine(r.left + d, r.top, r.left + d - r.height(), r.bottom, paint);
                    // The mirror line from the right edge, which forms the crossed pattern.
                    s.drawLine(r.right - d, r.top, r.right - d + r.height(), r.bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(grain);
                // Dot radius is the larger of 0.7*scale and 1.4% of the width.
                float knot = Math.max(0.7f * scale, W * 0.014f);
                for (float gy = r.top; gy < r.bottom + gap; gy += gap) {
                    // Columns start half a gap in, so the dots sit between the line crossings on
                    // the top row.
                    for (float gx = r.left + gap / 2f; gx < r.right + gap; gx += gap) {
                        s.drawCircle(gx, gy, knot, paint);
                    }
                }
                // Clears the pattern clip before the frame and stars are drawn.
                s.restore();

                // Two inset frame lines with a star at each corner.
                RectF frame = innerRect;
                // The outer gold frame sits inside the panel by the larger of 2*scale and 6% of
                // the width.
                float pad = Math.max(2f * scale, W * 0.06f);
                frame.set(r.left + pad, r.top + pad, r.right - pad, r.bottom - pad);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, scale * 0.9f));
                paint.setColor(ColorUtil.withAlpha(0.9f, 0xFFE6C36F));
                s.drawRoundRect(frame, corner * 0.5f, corner * 0.5f, paint);
                // pad is reused for the second, fainter frame, so the inset below and its undo
                // must use the same value.
                pad = Math.max(1.2f * scale, W * 0.03f);
                // Shrinks the same rect in place for the second frame.
                frame.inset(pad, pad);
                paint.setStrokeWidth(Math.max(1f, scale * 0.5f));
                paint.setColor(ColorUtil.withAlpha(0.5f, 0xFFE6C36F));
                s.drawRoundRect(frame, corner * 0.4f, corner * 0.4f, paint);

                paint.setStyle(Paint.Style.FILL);
                // Undoes the inner inset, so the corner stars sit on the outer frame's corners.
                frame.inset(-pad, -pad);
                // Angle 0 keeps each corner star upright. The paint is already FILL, which
                // drawDiamondPip needs.
                drawDiamondPip(frame.left, frame.top, Math.max(scale * 1.5f, W * 0.05f), 0f, 0xFFE6C36F, s);
                drawDiamondPip(frame.right, frame.top, Math.max(scale * 1.5f, W * 0.05f), 0f, 0xFFE6C36F, s);
                drawDiamondPip(frame.left, frame.bottom, Math.max(scale * 1.5f, W * 0.05f), 0f, 0xFFE6C36F, s);
                drawDiamondPip(frame.right, frame.bottom, Math.max(scale * 1.5f, W * 0.05f), 0f, 0xFFE6C36F, s);

                // Center medallion: a ringed disc with two stars and a dot.
                float cx = r.centerX();
                float cy = r.centerY();
                // The medallion radius is 30% of the panel's shorter side.
                float disc = Math.min(r.width(), r.height()) * 0.30f;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ColorUtil.blend(themeColor, 0.35f, 0xFF000000));
                s.drawCircle(cx, cy, disc, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, scale * 1.2f));
                paint.setColor(0xFFE6C36F);
                s.drawCircle(cx, cy, disc, paint);
                paint.setStrokeWidth(Math.max(1f, scale * 0.5f));
                paint.setColor(ColorUtil.withAlpha(0.55f, 0xFFE6C36F));
                s.drawCircle(cx, cy, disc * 0.84f, paint);
                paint.setStyle(Paint.Style.FILL);
                // A translucent star turned 45 degrees, then an upright star over it, gives an
                // eight-pointed mark.
                drawDiamondPip(cx, cy, disc * 0.70f, 45f, ColorUtil.withAlpha(0.45f, 0xFFE6C36F), s);
                // This one is larger (0.80 versus 0.70 of the disc) and opaque, and is drawn
                // second so it sits on top.
                drawDiamondPip(cx, cy, disc * 0.80f, 0f, 0xFFF3D88E, s);
                paint.setColor(ColorUtil.blend(0xFFE6C36F, 0.25f, 0xFF000000));
                s.drawCircle(cx, cy, disc * 0.11f, paint);
            }

            // Every call blits the cached bitmap, whether it was just rebuilt or reused.
            canvas.save();
            canvas.translate(x, y);
            // Stretches the integer-sized bitmap back to the exact fractional size requested.
            canvas.scale(w / iw, h / ih);
            // Drawn at the origin because the translate above already moved it to (x, y).
            canvas.drawBitmap(cachedFace, 0, 0, bitmapPaint);
            canvas.restore();
        }
    }

    /** A drop shadow under a card rect, made of two offset translucent fills. */
    public final void drawShadow(Canvas canvas, float left, float top, float w, float h, float corner) {
        Paint paint = fillPaint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // highlight is clamped to 0..1, so values outside that range act like its ends.
        float a = Math.max(0f, Math.min(1f, highlight));
        // The shadow depth comes from MathUtils3.lerp using the clamped highlight, 4, 0.9 and
        // scale.
        float depth = MathUtils3.lerp(a, 4f, 0.9f, scale);
        paint.setColor(0x1A000000);
        RectF r = cardBounds;
        // The outer, softer fill is wider than the card by 40% of the depth on each side.
        float spread = 0.4f * depth;
        // It spans from half a depth below the card's top to 1.5 depths below its bottom. For
        // example, depth 4 gives a rect from top+2 to bottom+6, 1.6 wider on each side.
        r.set(left - spread, top + 0.5f * depth, left + w + spread, top + h + 1.5f * depth);
        canvas.drawRoundRect(r, corner + spread, corner + spread, paint);
        // A lifted card (highlight above 0.01) gets the lighter second fill, 0x2E instead of 0x3D
        // alpha.
        paint.setColor(a > 0.01f ? 0x2E000000 : 0x3D000000);
        // The second fill is the card's own rect moved down by the full depth.
        r.set(left, top + depth, left + w, top + h + depth);
        canvas.drawRoundRect(r, corner, corner, paint);
    }

    // Card faces

    /** A court figure's headwear: a jack's cap or a pointed crown, with a band and jewels. */
    public final void drawFaceFigure(float cx, float top, float w, float h, int rank, Canvas canvas) {
        // The figure is centered on cx. top and h bound it vertically, with the bottom at top + h.
        float left = cx - w / 2f;
        float bottom = top + h;
        Path path = scratchPath;
        path.reset();
        // Rank 11 gets a cap: a quadratic hump from the bottom-left corner, with its end point
        // worked out through MathUtils3.advancePath.
        if (rank == 11) {
            path.moveTo(left, bottom);
            path.quadTo(cx, top - 0.15f * h, left + w * 0.92f,
                    MathUtils3.advancePath(h, 0.35f, top, left + w * 0.08f, path));
            path.lineTo(left + w, bottom);
            path.close();
        } else {
            // Three points for the queen, five for the king.
            int lobes = rank == 13 ? 5 : 3;
            // Crown outline: up the left side to 20% of the height, then a zigzag of lobes, then
            // down the right side.
            path.moveTo(left, bottom);
            path.lineTo(left, top + 0.20f * h);
            // Each lobe dips to 62% of the height at its middle and rises to the top at its right
            // end. The last lobe stops at 20%, so the outer points match the side walls.
            for (int i = 0; i < lobes; i++) {
                // With 3 lobes the dips fall at w/6, w/2 and 5w/6 from the left.
                path.lineTo(left + (i + 0.5f) * w / lobes, top + 0.62f * h);
                // With 3 lobes the top points are at w/3 and 2w/3. With 5 they are at w/5 through
                // 4w/5.
                path.lineTo(left + (i + 1f) * w / lobes,
                        i == lobes - 1 ? top + 0.20f * h : top);
            }
            path.lineTo(left + w, bottom);
            path.close();
        }
        Paint paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        // The jack is filled red. The queen and king, and any other rank, are filled gold.
        paint.setColor(rank == 11 ? 0xFFC2303C : 0xFFE3AE3B);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The outline uses the same fill path, stroked in dark gold.
        paint.setStrokeWidth(Math.max(1f, scale * 0.7f));
        paint.setColor(0xFF9A6A12);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        // The band's left x comes from MathUtil.setColorAndOffset, given the paint, a color picked
        // by whether the rank is the jack, w, 0.06 and left.
        float bandLeft = MathUtil.setColorAndOffset(paint, rank != 11 ? 0x66FFFFFF : 0xFFE3AE3B, w, 0.06f, left);
        RectF band = innerRect;
        // The band runs from 72% to 88% of the height, ending at 94% of the width.
        band.set(bandLeft, bottom - h * 0.28f, left + w * 0.94f, bottom - h * 0.12f);
        canvas.drawRect(band, paint);
        if (rank == 12) {
            // Pearls on the crown points.
            paint.setColor(0xFFFFFFFF);
            // The pearls go at w/3 and 2w/3 at the top, exactly the two top points of the 3-lobe
            // crown.
            for (int i = 0; i < 2; i++) {
                // Radius is 14% of the height, but at least 1 px so it stays visible at tiny
                // sizes.
                canvas.drawCircle(left + (i + 1f) * w / 3f, top,
                        Math.max(1f, h * 0.14f), paint);
            }
        } else if (rank == 13) {
            // A jewel on the band.
            float r = Math.max(1f, h * 0.12f);
            // The king's jewel y comes from MathUtil.setColorAndOffset, given the paint, a red, h,
            // 0.42 and the bottom.
            canvas.drawCircle(cx, MathUtil.setColorAndOffset(paint, 0xFFD42A3C, h, 0.42f, bottom), r, paint);
        } else {
            // Three jewels across the cap.
            paint.setColor(0xFF2F6FD6);
            // i runs over -1, 0 and 1, placing three jewels around cx.
            for (int i = -1; i <= 1; i++) {
                // Each jewel's x comes from MathUtil.scaleOffset, given i, w, 0.26 and cx.
                float x = MathUtil.scaleOffset(i, w, 0.26f, cx);
                canvas.drawCircle(x, top + h * 0.52f, Math.max(1f, h * 0.11f), paint);
            }
        }
    }

    public final void drawCardFace(Canvas canvas, float left, float top, float w, float h,
                                   int rank, int suit, int glow) {
        float scale = this.scale;
        // Same corner rule as the back, so a face and a back of equal size share the same outline.
        float corner = Math.max(2f * scale, w * 0.1f);
        // The shadow is drawn first so the face covers its top part.
        drawShadow(canvas, left, top, w, h, corner);

        float right = left + w;
        float bottom = top + h;

        // Face gradient, anchored to this card.
        RectF r = cardBounds;
        // drawShadow left its own rect in cardBounds, so it is reset to the card before use.
        r.set(left, top, right, bottom);
        Matrix shaderMatrix = this.shaderMatrix;
        // Stretches the unit gradient to the card height. For example, top 100 and h 140 map
        // gradient y 0 to 100 and y 1 to 240.
        shaderMatrix.setScale(1f, h);
        // postTranslate applies after the scale, so the gradient starts at the card's top, not at
        // top times h.
        shaderMatrix.postTranslate(0f, top);
        faceGradient.setLocalMatrix(shaderMatrix);
        Paint paint = fillPaint;
        // An opaque color keeps the paint's alpha from dimming the shader.
        paint.setColor(0xFF000000);
        paint.setShader(faceGradient);
        canvas.drawRoundRect(r, corner, corner, paint);
        // The shader is removed before the stroked edge, which must draw in solid color.
        paint.setShader(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, scale * 0.7f));
        paint.setColor(0xFFB9B3A4);
        canvas.drawRoundRect(r, corner, corner, paint);
        // Inner highlight line.
        paint.setColor(0xCCFFFFFF);
        // The highlight line is drawn one scale unit inside the edge.
        r.inset(scale, scale);
        canvas.drawRoundRect(r, corner * 0.85f, corner * 0.85f, paint);
        // Restores cardBounds to the card, because later branches resize it from the card's edges.
        r.inset(-scale, -scale);

        paint.setStyle(Paint.Style.FILL);
        // Red ink for suits 1 and 2, near-black ink for the rest. It colors indices, pips, plates
        // and frames.
        int ink = isRedSuit(suit) ? 0xFFD42A3C : 0xFF1F2230;

        // Tall cards get indices in both corners and smaller index text.
        boolean roomy = h >= 118f * scale;
        // Tall cards use smaller indices. For example, scale 1, w 80, h 120 is roomy and gives
        // min(20.8, 20.4) = 20.4.
        float cornerSize = roomy ? Math.min(w * 0.26f, h * 0.17f) : Math.min(w * 0.36f, h * 0.24f);
        // A rank outside 1..13 gets an empty label instead of an out-of-range index.
        String rank2 = rank >= 1 && rank <= 13 ? rankLabels[rank] : "";

        // Corner index at the top left, and rotated into the bottom right on
        // tall cards.
        drawCornerIndex(left, top, w, cornerSize, suit, ink, canvas, rank2);
        // The second index is the same call drawn under a 180-degree turn about the card center,
        // so it lands upside down at the bottom right.
        if (roomy) {
            canvas.save();
            canvas.rotate(180f, left + w / 2f, top + h / 2f);
            drawCornerIndex(left, top, w, cornerSize, suit, ink, canvas, rank2);
            canvas.restore();
        }

        // mid decides whether pips are laid out in a grid. It holds on tall cards or on cards at
        // least 42*scale wide.
        boolean mid = roomy || w >= 42f * scale;
        float cx = left + w / 2f;
        // Ranks 11 and up take the court branch.
        if (rank >= 11) {
            // On roomy cards d keeps the court area clear of both corner indices. On short cards d
            // is 0, which picks the fixed fractions below.
            float d = roomy ? cornerSize * 1.05f : 0f;
            // The side margin is 16% of the width when clearing indices and 12% otherwise.
            float margin = w * (d > 0f ? 0.16f : 0.12f);
            // Roomy cards inset 1.25*d from top and bottom. Short cards start at 30% of the height
            // and end a tenth of the width above the bottom.
            r.set(left + margin, top + (d > 0f ? d * 1.25f : h * 0.30f),
                    right - margin, d > 0f ? bottom - d * 1.25f : bottom - w * 0.1f);
            // Below 17*scale wide or 22*scale tall, a portrait would be unreadable, so a plate is
            // drawn instead.
            if (r.width() < 17f * scale || r.height() < 22f * scale) {
                // Too small for the portrait: a tinted plate with the
                // headwear, the rank and the suit.
                Shader gradient = isRedSuit(suit) ? redGradient : blackGradient;
                // The tint gradient is fitted to the plate, not to the card, using the same
                // scale-then-translate mapping.
                shaderMatrix.setScale(1f, r.height());
                shaderMatrix.postTranslate(0f, r.top);
                gradient.setLocalMatrix(shaderMatrix);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF000000);
                paint.setShader(gradient);
                canvas.drawRoundRect(r, corner * 0.6f, corner * 0.6f, paint);
                paint.setShader(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, 0.8f * scale));
                paint.setColor(ink);
                canvas.drawRoundRect(r, corner * 0.6f, corner * 0.6f, paint);
                paint.setStyle(Paint.Style.FILL);
                float fw = r.width();
                float fh = r.height();
                // The headwear is 56% of the plate width.
                float figureW = fw * 0.56f;
                // Its height is 17% of the plate height, but no more than half its width.
                float pipH = Math.min(fh * 0.17f, figureW * 0.5f);
                float figureTop = r.top + fh * 0.08f;
                drawFaceFigure(r.centerX(), figureTop, figureW, pipH, rank, canvas);
                String ranks = rank >= 1 && rank <= 13 ? rankLabels[rank] : "";
                rankPaint.setColor(ink);
                // Switched to center alignment for the plate label, and set back to LEFT right
                // after.
                rankPaint.setTextAlign(Paint.Align.CENTER);
                float rt = Math.min(fw * 0.6f, fh * 0.4f);
                rankPaint.setTextSize(rt);
                canvas.drawText(ranks, r.centerX(), MathUtil.scaleOffset(fh, 0.5f, 0.5f, figureTop + pipH) + rt * 0.36f, rankPaint);
                // Restores left alignment, which drawCornerIndex assumes.
                rankPaint.setTextAlign(Paint.Align.LEFT);
                float ps = Math.min(fw * 0.30f, fh * 0.20f);
                // The suit symbol's center sits 0.85 of its size above the plate bottom, close to
                // the lower edge.
                drawSuitSymbol(r.centerX(), r.bottom - ps * 0.85f, ps, suit, ink, canvas);
            } else {
                // Portrait pane: the court figure drawn twice, mirrored about
                // the center, with a divider line and a double frame.
                RectF pane = faceRect;
                // drawCourtCard reads its bounds from faceRect, so the pane has to be copied there
                // first.
                pane.set(r);
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFCF7EA);
                canvas.drawRect(pane, paint);
                // The clip keeps the parts that run past the middle of each half inside the pane.
                canvas.save();
                canvas.clipRect(pane);
                // Draws the upper half. Its shapes run slightly past the center line.
                drawCourtCard(canvas, rank, suit, ink);
                // Turning 180 degrees about the pane center makes the second call draw the
                // mirrored lower half.
                canvas.rotate(180f, pane.centerX(), pane.centerY());
                // The second half overlaps the first across the center, so no seam shows.
                drawCourtCard(canvas, rank, suit, ink);
                canvas.restore();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, scale * 0.8f));
                paint.setColor(ColorUtil.withAlpha(0.55f, ink));
                // The divider's start y comes from MathUtils3.heightFraction. Its end sits 3% of
                // the pane height above center.
                canvas.drawLine(pane.left, MathUtils3.heightFraction(pane, 0.03f, pane.centerY()),
                        pane.right, pane.centerY() - pane.height() * 0.03f, paint);
                paint.setStrokeWidth(Math.max(1f, scale * 0.9f));
                paint.setColor(ink);
                canvas.drawRect(pane, paint);
                // The inner frame's stroke width is set through MathUtils3.applyStrokeWidth, given
                // scale, 0.6 and 1.0.
                MathUtils3.applyStrokeWidth(scale, 0.6f, 1.0f, paint);
                paint.setColor(ColorUtil.withAlpha(0.8f, 0xFFE3AE3B));
                // The gold inner frame sits inside the pane by the larger of 1.2*scale and 4% of
                // the pane width.
                float pad = Math.max(1.2f * scale, pane.width() * 0.04f);
                RectF inset = innerRect;
                inset.set(pane.left + pad, pane.top + pad, pane.right - pad, pane.bottom - pad);
                canvas.drawRect(inset, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        } else if (rank == 1) {
            // Ace pip size. For example, a roomy 80 x 120 card gives min(40, 50.4) = 40, and its
            // ring radius is 0.74 * 40 = 29.6.
            float pip = Math.min(w * (roomy ? 0.50f : 0.66f), h * 0.42f);
            // Roomy aces are centered. Short ones sit lower, at 60% of the height, below the
            // single corner index.
            float cy = top + (roomy ? h / 2f : h * 0.6f);
            // The ring is left off on small narrow cards, where it would crowd the pip.
            if (roomy || mid) {
                // Faint ring behind the single pip.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, scale * 0.9f));
                paint.setColor(ColorUtil.withAlpha(0.3f, ink));
                canvas.drawCircle(cx, cy, pip * 0.74f, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            // The pip is drawn after the ring, so it covers the ring where they meet.
            drawSuitSymbol(cx, cy, pip, suit, ink, canvas);
        } else if (mid) {
            // Ranks 2..10 land here. A rank of 0 has an empty layout and draws no pips.
            int[] layout = pipLayouts[rank];
            // Pips fill the space left between the corner indices.
            float top2 = roomy ? top + cornerSize * 1.25f + h * 0.03f
                    : top + (twinIndices ? 1.9f : 1.12f) * cornerSize;
            float bottom2 = roomy ? bottom - cornerSize * 1.25f - h * 0.03f
                    : bottom - h * 0.06f;
            // Pip size is the smaller of about 20% of the width and a fifth of the free height.
            // For the roomy 80 x 120 example with cornerSize 20.4, the free span is 61.8, giving
            // min(16, 12.36) = 12.36.
            float pip = Math.min((roomy ? 0.20f : 0.19f) * w, (bottom2 - top2) * 0.2f);
            // minY and maxY keep whole pips, not just their centers, inside the free band.
            float minY = top2 + pip / 2f;
            float maxY = bottom2 - pip / 2f;
            // The layout holds column and row pairs, so the loop steps by two.
            for (int i = 0; i < layout.length; i += 2) {
                // The x position comes from MathUtils3.chainedMulAdd, given the layout column
                // (0..2), 0.2, 0.3, w and left.
                float cx2 = MathUtils3.chainedMulAdd(layout[i], 0.2f, 0.3f, w, left);
                int slot = layout[i + 1];
                // The y position comes from MathUtil.scaledStep, given the usable span, the row
                // (0..6), 6 and minY.
                float cy = MathUtil.scaledStep(maxY - minY, slot, 6f, minY);
                // Rows 4..6 are the lower half, so those pips are turned upside down.
                if (slot > 3) {
                    // Lower rows are drawn upside down, as on a real card.
                    canvas.save();
                    canvas.rotate(180f, cx2, cy);
                    drawSuitSymbol(cx2, cy, pip, suit, ink, canvas);
                    canvas.restore();
                } else {
                    drawSuitSymbol(cx2, cy, pip, suit, ink, canvas);
                }
            }
        } else {
            // Narrow, short cards show only one large pip for ranks 2..10.
            drawSuitSymbol(cx, top + h * 0.6f, Math.min(w * 0.52f, h * 0.42f), suit, ink, canvas);
        }

        // Optional glow ring around the card.
        if (glow != 0) {
            // A glow value of 0 skips the ring. Any other value is used as its color.
            paint.setStyle(Paint.Style.STROKE);
            // The wide, faint outer stroke is centered one scale unit outside the card edge.
            paint.setStrokeWidth(4.5f * scale);
            paint.setColor(ColorUtil.withAlpha(0.35f, glow));
            // Both glow rects are set in cardBounds, which nothing reads after this.
            r.set(left - scale, top - scale, right + scale, bottom + scale);
            canvas.drawRoundRect(r, corner + scale, corner + scale, paint);
            paint.setStrokeWidth(2.2f * scale);
            paint.setColor(glow);
            // The solid inner stroke is centered one scale unit inside the edge.
            r.set(left + scale, top + scale, right - scale, bottom - scale);
            canvas.drawRoundRect(r, corner, corner, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    // Backdrops and slots

    /**
     * Fills the table with a radial gradient of the theme color, a sparkle
     * texture and a repeating grain tile.
     */
    public final void drawTableBackground(Canvas canvas, int width, int height, int theme) {
        // An empty or negative size draws nothing and leaves the caches unchanged.
        if (width <= 0 || height <= 0) return;
        // The gradient is rebuilt only when the size or the theme changes. Otherwise the cached
        // one is reused.
        if (backdrop == null || width != backdropWidth || height != backdropHeight
                || theme != backdropColor) {
            backdropWidth = width;
            backdropHeight = height;
            backdropColor = theme;
            // The radius is 62% of the diagonal. For example, 1080 x 1920 gives hypot 2202.9 and a
            // radius of about 1365.8.
            float spread = (float) Math.hypot(width, height) * 0.62f;
            // The center sits at 40% of the height. The stops run from a lighter mix at 0 through
            // the theme at 0.48 to a darker mix at 1.
            backdrop = new RadialGradient(width / 2f, height * 0.4f, spread,
                    new int[]{ColorUtil.blend(theme, 0.12f, 0xFFFFFFFF), theme,
                            ColorUtil.blend(theme, 0.5f, 0xFF000000)},
                    new float[]{0f, 0.48f, 1f}, Shader.TileMode.CLAMP);
        }
        if (grainShader == null) {
            // Random specks and faint horizontal lines in a small repeating tile.
            int size = PrefsHelper.scaledSize(scale, 40f, 48);
            // Square tile whose side comes from PrefsHelper.scaledSize(scale, 40, 48).
            Bitmap tile = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas tc = new Canvas(tile);
            Paint tp = new Paint();
            // The fixed seed gives the same speck pattern on every run.
            Random noise = new Random(7);
            // One speck for every six pixels of tile area. For example, a 48 px tile gets 384
            // specks, some of which may land on the same pixel.
            for (int i = 0; i < size * size / 6; i++) {
                tp.setColor(noise.nextBoolean() ? 0x0EFFFFFF : 0x14000000);
                tc.drawPoint(noise.nextInt(size), noise.nextInt(size), tp);
            }
            tp.setStrokeWidth(1f);
            tp.setColor(0x07FFFFFF);
            // Faint horizontal lines every third pixel row.
            for (int y = 0; y < size; y += 3) tc.drawLine(0, y, size, y, tp);
            // REPEAT in both directions tiles the small bitmap across the whole table rectangle.
            grainShader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        // The sparkle tile is built once and, unlike the backdrop, is not rebuilt when the size or
        // theme changes.
        if (sparkleBitmap == null) {
            // Soft light and dark spots, stretched over the whole table.
            final int tw = 48;
            // A 48 x 96 tile, so stretching it over a portrait table distorts the spots less.
            final int th = 96;
            Bitmap tile = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
            Canvas tc = new Canvas(tile);
            Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The fixed seed keeps the 70 spots identical on every build.
            Random sparkle = new Random(11);
            for (int i = 0; i < 70; i++) {
                float cx = sparkle.nextFloat() * tw;
                float cy = sparkle.nextFloat() * th;
                // Spot radius comes from PrefsHelper.randomFloat, given the same Random, 9 and 3.
                float r = PrefsHelper.randomFloat(sparkle, 9f, 3f);
                boolean light = sparkle.nextBoolean();
                // Light spots get alpha 6..12 and dark spots 10..16, so the dark ones are slightly
                // stronger.
                int a = sparkle.nextInt(7) + (light ? 6 : 10);
                // Light spots are white at that alpha. Dark spots are black, since only the alpha
                // bits are set.
                int c = light ? a << 24 | 0xFFFFFF : a << 24;
                // Each spot fades from its color at the center to the same color with zero alpha
                // at radius r.
                tp.setShader(new RadialGradient(cx, cy, r,
                        c, c & 0x00FFFFFF, Shader.TileMode.CLAMP));
                tc.drawCircle(cx, cy, r, tp);
            }
            // Stored only after all 70 spots are drawn, so the null check above covers a tile that
            // was never built.
            sparkleBitmap = tile;
        }
        Paint paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        // An opaque paint color so the backdrop shader is not dimmed.
        paint.setColor(0xFF000000);
        paint.setShader(backdrop);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        // Reuses cardBounds as the full-table destination rect for the sparkle stretch.
        cardBounds.set(0, 0, width, height);
        // A null source rect stretches the whole 48 x 96 tile over the table.
        canvas.drawBitmap(sparkleBitmap, null, cardBounds, bitmapPaint);
        // The grain goes last so it lies over both the gradient and the sparkles.
        paint.setShader(grainShader);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
    }

    /**
     * Draws the upper half of a court card's portrait into faceRect; the
     * caller rotates the canvas to draw the mirrored half. Sizes derive from
     * w = faceRect width and h = half its height.
     */
    public final void drawCourtCard(Canvas canvas, int rank, int suit, int ink) {
        // Takes its bounds from faceRect, which drawCardFace sets to the portrait pane.
        RectF f = faceRect;
        float l = f.left;
        float right = f.right;
        float t = f.top;
        float w = f.width();
        // h is half the pane height. Fractions of h above 1 reach past the center line into the
        // other half.
        float h = f.height() / 2f;
        float mx = f.centerX();
        boolean red = isRedSuit(suit);
        int dress = red ? 0xFFC2303C : 0xFF2B4C9B;
        int trim = red ? 0xFF2B4C9B : 0xFFC2303C;
        float line = Math.max(1f, scale * 0.6f);
        Paint paint = fillPaint;
        Path path = scratchPath;

        // Shoulders and body, running past the bottom of the half.
        path.reset();
        // Starts at 1.02*h, just past the middle, so the two mirrored halves overlap.
        path.moveTo(l + w * 0.02f, t + h * 1.02f);
        // sideY is the y returned by MathUtils3.advancePath, which also receives the path. The
        // right shoulder reuses it so both sides end at the same height.
        float sideY = MathUtils3.advancePath(h, 0.74f, t, l + w * 0.06f, path);
        float shY = t + h * 0.56f;
        float shHalf = w * 0.10f;
        float neck = w * 0.16f;
        // The shoulders curve in to a neck opening of 32% of the width, centered on mx.
        path.quadTo(l + shHalf, t + h * 0.58f, mx - neck, shY);
        path.lineTo(mx + neck, shY);
        path.quadTo(right - shHalf, t + h * 0.58f, right - w * 0.06f, sideY);
        // The body outline ends at the same 1.02*h overlap depth on the right.
        path.lineTo(right - w * 0.02f, t + h * 1.02f);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dress);
        canvas.drawPath(path, paint);

        // A vertical band down the middle, edged in gold.
        RectF r = innerRect;
        // The trim band is 26% of the width wide and runs from 60% of the half-height to the
        // overlap line.
        r.set(mx - w * 0.13f, t + h * 0.6f, mx + w * 0.13f, t + h * 1.02f);
        paint.setColor(trim);
        canvas.drawRect(r, paint);
        paint.setColor(0xFFE3AE3B);
        // The gold edging is at least one line width, so it stays visible at small sizes.
        float cordW = Math.max(line, w * 0.025f);
        canvas.drawRect(r.left - cordW, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, r.right + cordW, r.bottom, paint);

        // A diagonal sash across the body.
        path.reset();
        // The sash polygon stays in scratchPath until it is stroked below, so nothing may reset
        // the path between here and there.
        path.moveTo(l + w * 0.1f, t + h * 0.66f);
        path.lineTo(l + w * 0.2f, t + h * 0.6f);
        // The sash ends at the overlap line toward the lower right, between the neck inset and 30%
        // of the width from the right.
        path.lineTo(right - neck, t + h * 1.02f);
        path.lineTo(right - w * 0.3f, t + h * 1.02f);
        path.close();
        canvas.drawPath(path, paint);

        // A row of dots over each shoulder.
        float dot = Math.max(line, w * 0.022f);
        // Three gold dots run diagonally over each shoulder. Their positions come from
        // MathUtils3.chainedMulAdd with i as the first input.
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(MathUtils3.chainedMulAdd(i, 0.05f, 0.12f, w, l),
                    MathUtils3.chainedMulAdd(i, 0.06f, 0.82f, h, t), dot, paint);
            canvas.drawCircle(right - (0.10f + 0.04f * i) * w,
                    MathUtils3.chainedMulAdd(i, 0.08f, 0.7f, h, t), dot, paint);
        }
        // Sash outline.
        paint.setStyle(Paint.Style.STROKE);
        // Outlines the sash path kept from above. This must run before drawFaceFigure replaces
        // scratchPath.
        paint.setStrokeWidth(line);
        paint.setColor(0xFF1F2230);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);

        // Hair behind the head.
        int skin = rank == 12 ? 0xFFE0A43A : rank == 11 ? 0xFF8A5A2B : 0xFFCFC9BC;
        // Hair color and width depend on rank. The queen's hair is wider (22% against 19%) and
        // hangs longer (68% against 58%).
        float arm = w * (rank == 12 ? 0.22f : 0.19f);
        float armInset = h * 0.17f;
        // The top is armInset (17% of the half-height) below t, which also sets the headwear
        // height below.
        r.set(mx - arm, t + armInset, mx + arm, t + h * (rank == 12 ? 0.68f : 0.58f));
        paint.setColor(skin);
        canvas.drawRoundRect(r, arm * 0.8f, arm * 0.8f, paint);

        // Collar, then the face.
        r.set(mx - w * 0.17f, t + h * 0.50f, mx + w * 0.17f, t + h * 0.64f);
        paint.setColor(rank == 12 ? 0xFFFFFFFF : 0xFFE3AE3B);
        canvas.drawOval(r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1F2230);
        canvas.drawOval(r, paint);
        paint.setStyle(Paint.Style.FILL);
        // unit is half the face width and sets the beard and features as well.
        float unit = w * 0.145f;
        r.set(mx - unit, t + h * 0.19f, mx + unit, t + h * 0.56f);
        paint.setColor(0xFFF8DFC6);
        canvas.drawOval(r, paint);

        // The king's beard.
        if (rank == 13) {
            // The beard is drawn over the filled face, before the face outline is stroked.
            path.reset();
            path.moveTo(mx - unit, t + h * 0.42f);
            path.quadTo(mx - unit * 0.8f, t + h * 0.62f, mx, t + h * 0.66f);
            path.quadTo(mx + unit * 0.8f, t + h * 0.62f, mx + unit, t + h * 0.42f);
            path.quadTo(mx, t + h * 0.52f, mx - unit, t + h * 0.42f);
            path.close();
            paint.setColor(0xFFE9E4D8);
            canvas.drawPath(path, paint);
        }
        // The face outline reuses innerRect, which still holds the face oval. The headwear call
        // below replaces it.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line);
        paint.setColor(0xFF8A5A3C);
        // Stroked after the beard so the outline stays visible over it.
        canvas.drawOval(r, paint);
        paint.setStyle(Paint.Style.FILL);
        // Eyes and mouth.
        float lidY = t + h * 0.34f;
        // The eye radius is at least 80% of a line width, so the eyes stay visible when scaled
        // down.
        float eye = Math.max(line * 0.8f, w * 0.016f);
        paint.setColor(0xFF1F2230);
        canvas.drawCircle(mx - unit * 0.4f, lidY, eye, paint);
        canvas.drawCircle(mx + unit * 0.4f, lidY, eye, paint);
        paint.setColor(0xFFC2303C);
        float mouthY = t + h * 0.45f;
        canvas.drawRect(mx - unit * 0.28f, mouthY, mx + unit * 0.28f,
                mouthY + Math.max(line, h * 0.02f), paint);

        // Headwear above the face.
        float propW = w * (rank == 11 ? 0.36f : 0.40f);
        // Headwear armInset tall, with its top from MathUtil.labelY. It overwrites scratchPath and
        // innerRect, which is why every use of them above comes first.
        drawFaceFigure(mx, MathUtil.labelY(h, 0.22f, t, armInset), propW, armInset, rank, canvas);

        // What the figure holds: a sceptre, a flower or a sword.
        if (rank == 13) {
            paint.setColor(0xFFC9CDD3);
            float staff = w * 0.018f;
            // The king's staff is a rod at right - neck, at least one line width on each side,
            // from 8% to 86% of the half-height.
            canvas.drawRect(right - neck - Math.max(line, staff),
                    t + h * 0.08f, right - neck + Math.max(line, staff),
                    t + h * 0.86f, paint);
            paint.setColor(0xFFE3AE3B);
            float orb = w * 0.07f;
            float orbY = t + h * 0.72f;
            canvas.drawRect(right - neck - orb, orbY,
                    right - neck + orb, orbY + Math.max(line * 2f, h * 0.04f), paint);
        } else if (rank == 12) {
            // The queen's flower stem runs from 72% to 98% of the half-height, near the left side.
            float bx = l + w * 0.2f;
            float bY = t + h * 0.72f;
            paint.setColor(0xFF3C8A4A);
            canvas.drawRect(bx - line, bY, bx + line, t + h * 0.98f, paint);
            float petal = w * 0.045f;
            paint.setColor(0xFFC2303C);
            // Five petals spaced evenly round the stem top, each 0.045*w from its center.
            for (int i = 0; i < 5; i++) {
                // 2*PI/5 radians apart, so i = 0 puts a petal straight to the right.
                double ang = i * (2 * Math.PI) / 5;
                canvas.drawCircle(bx + (float) Math.cos(ang) * petal,
                        bY + (float) Math.sin(ang) * petal, petal * 0.8f, paint);
            }
            paint.setColor(0xFFE3AE3B);
            canvas.drawCircle(bx, bY, petal * 0.7f, paint);
        } else {
            paint.setColor(0xFF8A5A2B);
            float dx = l + w * 0.15f;
            canvas.drawRect(dx - Math.max(line, w * 0.016f), t + h * 0.12f,
                    dx + Math.max(line, w * 0.016f), t + h * 1.0f, paint);
            path.reset();
            path.moveTo(dx, t + h * 0.02f);
            // The blade tip is a triangle. Its base y comes from MathUtils3.advancePath, which
            // also receives the path.
            path.lineTo(dx - w * 0.05f, MathUtils3.advancePath(h, 0.14f, t, dx + w * 0.05f, path));
            path.close();
            paint.setColor(0xFFC9CDD3);
            canvas.drawPath(path, paint);
        }

        // Suit symbol in the upper corner.
        drawSuitSymbol(rank == 13 ? l + w * 0.15f : right - w * 0.15f,
                t + h * 0.16f, w * 0.17f, suit, ink, canvas);
    }

    /** Corner index: rank text and suit symbol, with an optional second symbol under the rank. */
    public final void drawCornerIndex(float left, float top, float w, float size, int suit, int ink,
                                      Canvas canvas, String ranks) {
        // Uses rankPaint, which must still be left aligned for the x positions below.
        Paint paint = rankPaint;
        paint.setColor(ink);
        paint.setTextSize(size);
        // Two-character ranks ("10") are squeezed to 82% width so they fit beside the suit symbol.
        paint.setTextScaleX(ranks.length() > 1 ? 0.82f : 1f);
        float pad = w * 0.08f;
        canvas.drawText(ranks, left + pad, top + size * 0.92f, paint);
        // Measured before the text scale is reset, so the width includes the 0.82 squeeze.
        float rankEnd = paint.measureText(ranks);
        // Reset here so the squeeze only applies to this label.
        paint.setTextScaleX(1f);
        // The symbol's right edge sits 7% of the width in from the card's right edge. The symbol
        // is 72% of the index size.
        drawSuitSymbol(left + w - w * 0.07f - size * 0.72f / 2f, top + size * 0.5f,
                size * 0.72f, suit, ink, canvas);
        if (twinIndices) {
            // A smaller suit symbol centered under the rank text.
            float small = size * 0.62f;
            // Centers the second symbol under whichever is wider: the rank text or the symbol
            // itself.
            float inset = Math.max(rankEnd, small);
            // Placed just below the rank baseline area, one index size plus 0.62 of the small
            // symbol down.
            drawSuitSymbol(left + pad + inset / 2f, top + size + small * 0.62f,
                    small, suit, ink, canvas);
        }
    }

    // Empty slots and suit symbols

    /**
     * An empty slot: a shaded outline with corner marks and a faint suit
     * symbol, or a text label when suit is negative.
     */
    public final void drawSlot(float left, float top, float w, float h, int suit, Canvas canvas, String label) {
        float scale = this.scale;
        // Same corner rule as faces and backs, so a card set into the slot lines up with its
        // outline.
        float corner = Math.max(2f * scale, w * 0.1f);
        RectF r = cardBounds;
        // cardBounds is shared. drawTableBackground and the card draws also overwrite it.
        r.set(left, top, left + w, top + h);
        Paint paint = fillPaint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // A flat translucent dark base. The two gradients go over it.
        paint.setColor(0x2E000000);
        canvas.drawRoundRect(r, corner, corner, paint);
        // Dark shading at the top, then a light sheen fading downward.
        shaderMatrix.setScale(1f, h * 0.3f);
        shaderMatrix.postTranslate(0f, top);
        shadowGradient.setLocalMatrix(shaderMatrix);
        paint.setColor(0xFF000000);
        paint.setShader(shadowGradient);
        canvas.drawRoundRect(r, corner, corner, paint);
        // The gloss is refitted to the full slot height on the same matrix.
        shaderMatrix.setScale(1f, h);
        shaderMatrix.postTranslate(0f, top);
        glossGradient.setLocalMatrix(shaderMatrix);
        paint.setShader(glossGradient);
        canvas.drawRoundRect(r, corner, corner, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, 1.1f * scale));
        paint.setColor(ColorUtil.withAlpha(0.62f, 0xFFE6C36F));
        // The gold outline is inset by 0.6*scale so its full stroke sits inside the slot.
        r.inset(scale * 0.6f, scale * 0.6f);
        canvas.drawRoundRect(r, corner, corner, paint);
        // Corner brackets.
        float ins = Math.max(3f * scale, w * 0.1f);
        // The bracket arms are the larger of 2.5*scale and 8% of the width. They sit ins in from
        // the inset outline.
        float len = Math.max(2.5f * scale, w * 0.08f);
        // The bracket stroke width is set through MathUtils3.applyStrokeWidth, given scale, 0.8
        // and 1.
        MathUtils3.applyStrokeWidth(scale, 0.8f, 1f, paint);
        paint.setColor(ColorUtil.withAlpha(0.32f, 0xFFE6C36F));
        float L = r.left + ins;
        float T = r.top + ins;
        float Rg = r.right - ins;
        float Btm = r.bottom - ins;
        canvas.drawLine(L, T, L + len, T, paint);
        canvas.drawLine(L, T, L, T + len, paint);
        canvas.drawLine(Rg, T, Rg - len, T, paint);
        canvas.drawLine(Rg, T, Rg, T + len, paint);
        canvas.drawLine(L, Btm, L + len, Btm, paint);
        canvas.drawLine(L, Btm, L, Btm - len, paint);
        canvas.drawLine(Rg, Btm, Rg - len, Btm, paint);
        canvas.drawLine(Rg, Btm, Rg, Btm - len, paint);
        // Undoes the inset so the centered symbol or label below uses the slot's own center.
        r.inset(-scale * 0.6f, -scale * 0.6f);

        paint.setStyle(Paint.Style.FILL);
        // A suit of 0 or more shows a faint suit symbol. A negative suit falls through to the text
        // label.
        if (suit >= 0) {
            drawSuitSymbol(r.centerX(), r.centerY(), w * 0.42f, suit,
                    ColorUtil.withAlpha(0.4f, 0xFFE6C36F), canvas);
        } else if (label != null) {
            // Drawn only when suit is negative and a label is given. Otherwise the slot has no
            // center mark.
            int ink2 = ColorUtil.withAlpha(0.55f, 0xFFE6C36F);
            Paint paint2 = titlePaint;
            paint2.setColor(ink2);
            paint2.setTextSize(w * 0.44f);
            // titlePaint is center aligned. The baseline sits 16% of the width below center, which
            // roughly centers the glyphs vertically.
            canvas.drawText(label, r.centerX(), r.centerY() + w * 0.16f, paint2);
        }
    }

    // Small primitives

    /** A four-pointed star with concave sides, rotated by angle degrees about its center. */
    public final void drawDiamondPip(float cx, float cy, float r, float angle, int color, Canvas canvas) {
        // Replaces scratchPath, so callers must not have a path built in it that they still need.
        Path path = scratchPath;
        path.reset();
        // Starts at the top tip.
        path.moveTo(cx, cy - r);
        // Each curve's control point is the center, which bends all four sides inward.
        path.quadTo(cx, cy, cx + r, cy);
        path.quadTo(cx, cy, cx, cy + r);
        path.quadTo(cx, cy, cx - r, cy);
        path.quadTo(cx, cy, cx, cy - r);
        path.close();
        // Only the color is set here, so callers must leave the paint in FILL with no shader.
        Paint paint = fillPaint;
        paint.setColor(color);
        canvas.save();
        // Rotates about the star's own center, so the angle changes its orientation but not its
        // position.
        canvas.rotate(angle, cx, cy);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /** Draws a suit's unit-space shape centered at (cx, cy), scaled to size. */
    public final void drawSuitSymbol(float cx, float cy, float size, int suit, int color, Canvas canvas) {
        // Resets style and shader itself, so it is safe to call after any stroke or gradient step.
        Paint paint = fillPaint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.save();
        // Moves the unit square's corner so the symbol is centered on (cx, cy). For example, size
        // 20 at (50, 50) covers 40..60 on both axes.
        canvas.translate(cx - size / 2f, cy - size / 2f);
        // Scales after the translate, so path coordinates 0..1 map to 0..size from that corner.
        canvas.scale(size, size);
        // Masking with 3 maps any int suit onto the four shapes.
        canvas.drawPath(suitShapes[suit & 3], paint);
        canvas.restore();
    }
}
