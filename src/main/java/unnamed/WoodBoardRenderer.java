/*
 * Paints the wood-themed graphics of a board game onto Android canvases: a wood background
 * texture, a bevelled frame, an 8×8 board, pieces, sticks, corner brackets, rings, buttons and
 * shadowed text. The three large surfaces (texture, frame, board) are drawn once into offscreen
 * bitmaps and redrawn only when their size or colour input changes; each later call just blits the
 * cached bitmap. Small vertical gradients and piece shaders are built once per colour pair or
 * colour in unit space, then fitted to each shape by a local matrix. Every method overwrites the
 * shared fill and stroke paints, scratch matrix and rectangles, so callers must not count on their
 * state between calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.SparseArray;

public final class WoodBoardRenderer {
    /**
     * Four-entry palettes laid out as drawWoodTexture reads them: index 0 and 1 are the top and
     * bottom of the base gradient, index 2 colours the grain strokes and index 3 is the centre
     * glow.
     */
    public static final int[] ACCENT_COLORS_DARK = {-13755118, -15069431, 939524096, 822065254};
    public static final int[] ACCENT_COLORS_LIGHT = {-8761554, -11653093, 805306368, 1090506890};
    /**
     * Same four-entry layout as the accent palettes; a zero at index 2 gives fully transparent
     * grain strokes.
     */
    public static final int[] SHADOW_COLORS_DARK = {-15196114, -16250094, 0, 577151231};
    public static final int[] SHADOW_COLORS_LIGHT = {-14010288, -15459544, 0, 864072959};
    /**
     * Source of dp conversion, dark-mode state, the shared text paint and the shadow helper used
     * by the frame.
     */
    public final BaseGameView style;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; this fill paint and the stroke paint below are reused by
     * nearly every method and reconfigured on each use.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint strokePaint = new Paint(1);
    /**
     * Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the half-resolution wood texture when it
     * is stretched to full size.
     */
    public final Paint bitmapPaint = new Paint(2);
    public final Matrix tempMatrix = new Matrix();
    public final RectF tempRect = new RectF();
    public final RectF tempRect2 = new RectF();
    public final RectF highlightRect = new RectF();
    public final Path tempPath = new Path();
    /**
     * Radial piece shaders keyed by the piece's base colour; each is unit-sized and repositioned
     * per draw through setLocalMatrix.
     */
    public final SparseArray pieceShaderCache = new SparseArray();
    public final RectF destRect = new RectF();
    public Bitmap woodBitmap;
    /**
     * Holds the full requested size, not the half-size bitmap's size, so the cache check compares
     * like with like.
     */
    public int woodBitmapWidth;
    public int woodBitmapHeight;
    /**
     * Compared by reference, so a different array with equal contents forces a rebuild while edits
     * made inside the same array do not.
     */
    public int[] woodColors;
    public Bitmap boardBitmap;
    public int boardBitmapSize;
    /**
     * Starts at -1 so the first drawBoard call builds the bitmap for whatever tone it receives,
     * together with the null bitmap check.
     */
    public int boardTone = -1;
    public Bitmap frameBitmap;
    public int frameBitmapWidth;
    public int frameBitmapHeight;
    public int frameColor;
    public LinearGradient highlightGradient;
    public LinearGradient textGradient;
    /**
     * Vertical two-colour gradients keyed by topColor * 31 + bottomColor, shared by getGradient
     * and drawGradientRoundRect so both find the same shader for a pair.
     */
    public final SparseArray shaderCache = new SparseArray();

    public WoodBoardRenderer(BaseGameView style) {
        this.style = style;
        // The stroke paint is kept in STROKE style for its whole life; methods only change its
        // width, colour and shader.
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeCap(Cap.ROUND);
    }

    public final void drawWoodTexture(Canvas canvas, int width, int height, int[] colors, boolean grain) {
        // A zero or negative size would make Bitmap.createBitmap throw, so nothing is drawn.
        if (width <= 0 || height <= 0) return;

        // The texture is rendered at half resolution and rebuilt only when size or palette changes.
        if (this.woodBitmap == null || this.woodBitmapWidth != width
                || this.woodBitmapHeight != height || this.woodColors != colors) {
            // The old bitmap is released before its replacement is created so two textures are not
            // held at once.
            if (this.woodBitmap != null) {
                this.woodBitmap.recycle();
            }

            // Example: width 300 and height 200 give a 150×100 bitmap; max(1, …) keeps a 1-pixel
            // side legal when the requested size is 1.
            int halfWidth = Math.max(1, width / 2);
            int halfHeight = Math.max(1, height / 2);

            this.woodBitmap = Bitmap.createBitmap(halfWidth, halfHeight, Config.ARGB_8888);
            this.woodBitmapWidth = width;
            this.woodBitmapHeight = height;
            this.woodColors = colors;

            Canvas bitmapCanvas = new Canvas(this.woodBitmap);
            Paint paint = new Paint(1);
            float bitmapHeight = (float) halfHeight;
            float bitmapWidth = (float) halfWidth;

            // colors must hold at least four entries, since indices 0 through 3 are read while the
            // texture is built.
            paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, bitmapHeight, colors[0], colors[1], Shader.TileMode.CLAMP));
            bitmapCanvas.drawRect(0.0F, 0.0F, bitmapWidth, bitmapHeight, paint);

            // The shader is cleared so it does not carry over; the paint is given a new shader
            // again before the glow passes.
            paint.setShader(null);

            if (grain) {
                Paint grainPaint = new Paint(1);
                grainPaint.setStyle(Style.STROKE);
                Path grainPath = new Path();
                // Grain density scales with width but never drops below 30 strokes; a
                // 150-pixel-wide bitmap gives max(30, 30) = 30.
                int grainCount = Math.max(30, halfWidth / 5);

                for (int gi = 0; gi < grainCount; gi++) {
                    // Each stroke sits in its own slot of width bitmapWidth / grainCount, and the
                    // hashFraction term shifts it within that slot so the lines look uneven.
                    float baseX = (IconRenderer2.hashFraction(gi * 13 + 7) + (float) gi) * bitmapWidth / (float) grainCount;
                    // sway is the sideways bend of a stroke, sized relative to the slot width so
                    // denser grain bends less.
                    float sway = bitmapWidth / (float) grainCount * (0.6F + IconRenderer2.hashFraction(gi * 7 + 1) * 1.6F);
                    grainPath.reset();
                    grainPath.moveTo(baseX, 0.0F);
                    int segments = 3 + (int) (IconRenderer2.hashFraction(gi * 3 + 5) * 4.0F);
                    float segHeight = bitmapHeight / (float) segments;

                    for (int si = 0; si < segments; si++) {
                        float segTop = segHeight * (float) si;
                        // The bend direction flips with the parity of si + gi, so neighbouring
                        // segments and neighbouring strokes curve opposite ways.
                        float dir = ((si + gi & 1) == 0 ? 1.0F : -1.0F) * sway;
                        float cx1 = baseX + dir;
                        float cy1 = segTop + 0.33F * segHeight;
                        float cx2 = baseX - dir * 0.5F;
                        float cy2 = segTop + 0.66F * segHeight;
                        // The segment end drifts by up to half the sway either side of baseX, so
                        // the stroke never wanders far from its slot.
                        float endX = baseX + (IconRenderer2.hashFraction(gi * 5 + si) - 0.5F) * sway;
                        float endY = segTop + segHeight;
                        grainPath.cubicTo(cx1, cy1, cx2, cy2, endX, endY);
                    }

                    // strength sets both thickness and colour: stronger strokes are thicker, and
                    // the strongest take a fixed colour instead of colors[2].
                    float strength = IconRenderer2.hashFraction(gi * 29 + 3);
                    grainPaint.setStrokeWidth(0.6F + strength * 2.2F);
                    grainPaint.setColor(strength > 0.8F ? 285204656 : colors[2]);
                    bitmapCanvas.drawPath(grainPath, grainPaint);
                }

                // Six broad, gently bent bands, each 2% of the bitmap width thick, are laid over
                // the fine grain.
                for (int mi = 0; mi < 6; mi++) {
                    float mx = IconRenderer2.hashFraction(mi * 41 + 11) * bitmapWidth;
                    grainPaint.setStrokeWidth(bitmapWidth * 0.02F);
                    grainPaint.setColor(335544320);
                    grainPath.reset();
                    grainPath.moveTo(mx, 0.0F);
                    grainPath.cubicTo(mx + bitmapWidth * 0.05F, bitmapHeight * 0.3F, mx - bitmapWidth * 0.05F, bitmapHeight * 0.6F, mx + bitmapWidth * 0.02F, bitmapHeight);
                    bitmapCanvas.drawPath(grainPath, grainPaint);
                }
            }

            float focusX = bitmapWidth * 0.5F;
            float focusY = bitmapHeight * 0.38F;
            // The glow is centred a little above the middle, and its radius is 55% of the larger
            // side, so on wide boards it reaches less far vertically.
            float focusRadius = Math.max((float) halfWidth, bitmapHeight) * 0.55F;
            // Masking with 16777215 keeps colors[3]'s RGB and zeroes its alpha, so the glow fades
            // into a transparent version of the same hue rather than into black.
            paint.setShader(new RadialGradient(focusX, focusY, focusRadius, new int[]{colors[3], colors[3] & 16777215}, null, Shader.TileMode.CLAMP));
            bitmapCanvas.drawRect(0.0F, 0.0F, bitmapWidth, bitmapHeight, paint);

            float vignetteRadius = Math.max((float) halfWidth, bitmapHeight) * 0.75F;
            // The vignette is transparent out to 55% of its radius and then darkens toward the
            // edge; with 0.75 of the larger side as radius, the corners of a wide texture get the
            // darkest part.
            paint.setShader(new RadialGradient(focusX, bitmapHeight * 0.45F, vignetteRadius, new int[]{0, 0, -1728053248}, new float[]{0.0F, 0.55F, 1.0F}, Shader.TileMode.CLAMP));
            bitmapCanvas.drawRect(0.0F, 0.0F, bitmapWidth, bitmapHeight, paint);
        }

        // The half-size bitmap is scaled back up to the full requested size here, which is why
        // bitmapPaint filters.
        this.destRect.set(0.0F, 0.0F, (float) width, (float) height);
        canvas.drawBitmap(this.woodBitmap, null, this.destRect, this.bitmapPaint);
    }

    public final void drawBoardBackground(Canvas canvas, int width, int height) {
        // The palette array is passed by reference, so toggling dark mode switches arrays and
        // triggers a texture rebuild through the reference check.
        int[] colors = this.style.isDarkMode() ? ACCENT_COLORS_DARK : ACCENT_COLORS_LIGHT;
        this.drawWoodTexture(canvas, width, height, colors, true);
    }

    public final void drawWoodFrame(int woodColor, Canvas canvas, RectF bounds) {
        int width = Math.round(bounds.width());
        int height = Math.round(bounds.height());
        // Frames of 4 pixels or less in either direction are skipped entirely, shadow included.
        if (width > 4 && height > 4) {
            BaseGameView style = this.style;
            float padding = style.dp(8.0F);
            float groove = style.dp(7.0F);
            // The shadow is drawn on every call, outside the cache, because it is painted directly
            // on the target canvas around bounds.
            style.effectSettings.drawRoundRectShadow(canvas, bounds, padding, groove);
            // The frame is cached per rounded pixel size and wood colour; a change in any of these
            // rebuilds it.
            if (this.frameBitmap == null || this.frameBitmapWidth != width || this.frameBitmapHeight != height || this.frameColor != woodColor) {
                if (this.frameBitmap != null) {
                    this.frameBitmap.recycle();
                }

                this.frameBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                this.frameBitmapWidth = width;
                this.frameBitmapHeight = height;
                this.frameColor = woodColor;
                Canvas frameCanvas = new Canvas(this.frameBitmap);
                float unit = style.dp(1.0F);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Example at a density where dp(1) is 2: bandWidth is 7, the bands are inset 0, 7
                // and 14, and their corner radii are 16, 11.8 and 7.6.
                float bandWidth = Math.max(2.0F, unit * 3.5F);
                RectF band = new RectF();

                // Three nested bevelled bands, the innermost in the plain wood colour.
                for (int bandIndex = 0; bandIndex < 3; ++bandIndex) {
                    float inset = (float) bandIndex * bandWidth;
                    band.set(inset, inset, (float) width - inset, (float) height - inset);
                    int bandColor = bandIndex == 2
                            ? woodColor
                            : ColorUtil.blend(woodColor, 0.16F - (float) bandIndex * 0.06F, -16777216);
                    // Each band's diagonal gradient runs from a lightened to a darkened form of
                    // its colour across the band, giving a lit top-left and shaded bottom-right.
                    paint.setShader(new LinearGradient(band.left, band.top, band.right, band.bottom,
                            new int[]{ColorUtil.blend(bandColor, 0.18F, -1), bandColor, ColorUtil.blend(bandColor, 0.12F, -16777216)},
                            null, Shader.TileMode.CLAMP));
                    // The paint's alpha modulates a shader, so a colour with full alpha is set
                    // before the band fill.
                    paint.setColor(-16777216);
                    // Inner bands get tighter corners; max(0, …) stops the radius going negative
                    // for very wide bands.
                    float corner = Math.max(0.0F, unit * 8.0F - inset * 0.6F);
                    frameCanvas.drawRoundRect(band, corner, corner, paint);
                    paint.setShader(null);
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeWidth(Math.max(1.0F, unit));
                    paint.setColor(1442837208);
                    // A one-unit line just inside the band's top edge, kept clear of the rounded
                    // corners, acts as a bevel highlight.
                    frameCanvas.drawLine(band.left + corner, band.top + unit * 0.6F, band.right - corner, band.top + unit * 0.6F, paint);
                    paint.setColor(855638016);
                    frameCanvas.drawRoundRect(band, corner, corner, paint);
                    // Style is restored to FILL so the next band is filled rather than outlined.
                    paint.setStyle(Style.FILL);
                }

                // The grain covers only the innermost band, which starts two band widths in.
                float grooveInset = bandWidth * 2.0F;
                band.set(grooveInset, grooveInset, (float) width - grooveInset, (float) height - grooveInset);
                frameCanvas.save();
                // Clipping keeps the curved grain strokes from spilling onto the outer bands; save
                // and restore bound the clip to this block.
                frameCanvas.clipRect(band);
                Paint grainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                grainPaint.setStyle(Style.STROKE);
                Path grainPath = new Path();
                // At least 40 strokes, otherwise one per three dp of band width.
                int grainCount = Math.max(40, (int) (band.width() / (unit * 3.0F)));

                for (int gi = 0; gi < grainCount; ++gi) {
                    // As in the wood texture, each stroke gets a slot of width band.width() /
                    // grainCount and is shifted within it.
                    float gx = band.left + band.width() * ((float) gi + IconRenderer2.hashFraction(gi * 11 + 2)) / (float) grainCount;
                    float wave = unit * (1.0F + 3.0F * IconRenderer2.hashFraction(gi * 5 + 9));
                    grainPath.reset();
                    grainPath.moveTo(gx, band.top);
                    grainPath.cubicTo(gx + wave, MathUtils3.heightFraction(band, 0.3F, band.top), gx - wave, MathUtils3.heightFraction(band, 0.7F, band.top), gx + wave * 0.3F, band.bottom);
                    float strength = IconRenderer2.hashFraction(gi * 23 + 1);
                    grainPaint.setStrokeWidth(Math.max(0.6F, unit * (0.3F + strength * 1.1F)));
                    grainPaint.setColor(strength > 0.75F ? 419427548 : 510345752);
                    frameCanvas.drawPath(grainPath, grainPaint);
                }

                frameCanvas.restore();
            }

            // The bitmap is blitted unscaled at the bounds' top-left; its size came from the
            // rounded bounds, so fractional sizes lose under a pixel.
            canvas.drawBitmap(this.frameBitmap, bounds.left, bounds.top, this.bitmapPaint);
        }
    }

    public final void drawBoard(int tone, Canvas canvas, RectF bounds) {
        // Only the width is read: the board is always square, and a non-square bounds is drawn as
        // a square of its width.
        int size = Math.round(bounds.width());
        // Boards of 8 pixels or less are not drawn; at that size each cell would be at most one
        // pixel.
        if (size <= 8) return;

        if (this.boardBitmap == null || this.boardBitmapSize != size || this.boardTone != tone) {
            if (this.boardBitmap != null) {
                this.boardBitmap.recycle();
            }

            this.boardBitmap = Bitmap.createBitmap(size, size, Config.ARGB_8888);
            this.boardBitmapSize = size;
            this.boardTone = tone;
            Canvas boardCanvas = new Canvas(this.boardBitmap);
            // Example: size 400 gives 50-pixel cells, with cell (x, y) at (50x, 50y).
            float cellWidth = (float) size / 8.0F;
            float cellHeight = cellWidth;
            RectF dark = new RectF(0.0F, 0.0F, (float) size, (float) size);
            Paint surfacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The whole board is first covered with one light diagonal gradient; light cells get
            // no fill of their own, so this surface is what shows through them.
            surfacePaint.setShader(new LinearGradient(dark.left, dark.top, dark.right, dark.bottom, new int[]{-593950, -1384501, -923432}, null, Shader.TileMode.CLAMP));
            boardCanvas.drawRect(dark, surfacePaint);

            surfacePaint.setShader(null);
            Paint groovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            groovePaint.setStyle(Style.STROKE);
            groovePaint.setStrokeCap(Cap.ROUND);
            Path groovePath = new Path();
            float boardWidth = dark.width();
            float boardHeight = dark.height();

            float cx;
            float cy;
            // 22 long curved strokes cross the whole board surface; they are drawn before the dark
            // cells, so dark cells cover them and the strokes show only on light cells.
            for (int si = 0; si < 22; ++si) {
                cx = dark.left + boardWidth * IconRenderer2.hashFraction(si * 7 + 303);
                cy = dark.top + boardHeight * IconRenderer2.hashFraction(si * 11 + 159);
                // The angle is a fraction of π, and the sign of dy alternates with si's parity, so
                // strokes slope alternately down and up.
                float angle = (float) ((0.15F + 0.25F * IconRenderer2.hashFraction(si * 19 + 3)) * Math.PI);
                float length = boardWidth * (0.2F + 0.45F * IconRenderer2.hashFraction(si * 23 + 21));
                float dx = (float) Math.cos((double) angle) * length;
                float dy = (float) Math.sin((double) angle) * length * (si % 2 == 0 ? 1.0F : -1.0F);
                groovePath.reset();
                groovePath.moveTo(cx, cy);
                float wobble = length * 0.12F;
                float control1X = MathHelper.scaleAdd(dx, 0.3F, cx, wobble);
                float control1Y = MathHelper.scaleAdd(dy, 0.3F, cy, wobble);
                float reachX = cx + dx * 0.6F;
                groovePath.cubicTo(control1X, control1Y, reachX - wobble, MathHelper.scaleAdd(dy, 0.6F, cy, wobble), cx + dx, cy + dy);
                float strength = IconRenderer2.hashFraction(si * 31 + 39);
                groovePaint.setStrokeWidth(Math.max(0.8F, boardWidth * (0.0015F + 0.004F * strength)));
                groovePaint.setColor(strength > 0.7F ? 1084787292 : 814776174);
                boardCanvas.drawPath(groovePath, groovePaint);
                // A second, thinner stroke branches from the midpoint of each main stroke toward
                // its three-quarter point.
                groovePath.reset();
                float midY = cy + dy * 0.5F;
                groovePath.moveTo(cx + dx * 0.5F, midY);
                float wobble2 = wobble * 2.0F;
                groovePath.quadTo(reachX + wobble2, midY + wobble2, cx + dx * 0.75F + wobble * 3.0F, MathHelper.scaleAdd(dy, 0.7F, cy, wobble));
                groovePaint.setStrokeWidth(Math.max(0.6F, boardWidth * 0.0012F));
                groovePaint.setColor(647004014);
                boardCanvas.drawPath(groovePath, groovePaint);
            }

            Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            stripePaint.setStyle(Style.STROKE);
            Path stripePath = new Path();

            for (int y = 0; y < 8; ++y) {
                for (int x = 0; x < 8; ++x) {
                    // cell, from 0 to 63, seeds this cell's pattern, so each cell varies from its
                    // neighbours.
                    int cell = y * 8 + x;
                    float left = (float) x * cellWidth;
                    float top = (float) y * cellHeight;
                    // A cell is dark when x + y is odd; example: (1, 0) is dark and (0, 0) and (1,
                    // 1) are light.
                    boolean isDark = (x + y & 1) == 1;
                    if (isDark) {
                        // Colour with full alpha, so the cell gradient shader is not dimmed by the
                        // alpha left over from an earlier draw.
                        cellPaint.setColor(-16777216);
                        // Tone 0 gives streaked dark cells; any other tone gives a speckled
                        // finish.
                        if (tone == 0) {
                            cellPaint.setShader(new LinearGradient(left, top, left + cellWidth, top + cellHeight, -12966117, -14937588, Shader.TileMode.CLAMP));
                            boardCanvas.drawRect(left, top, left + cellWidth, top + cellHeight, cellPaint);
                            cellPaint.setShader(null);

                            for (int gi = 0; gi < 9; ++gi) {
                                cx = left + cellWidth * ((float) gi + IconRenderer2.hashFraction(cell * 31 + gi)) / 9.0F;
                                // Despite its name, cy here holds the sideways bend of the stripe,
                                // about 4% of the cell height times a seeded factor.
                                cy = cellHeight * 0.04F * (IconRenderer2.hashFraction(gi * 3 + cell * 7) + 0.5F);
                                stripePath.reset();
                                stripePath.moveTo(cx, top);
                                stripePath.cubicTo(cx + cy, top + cellHeight * 0.33F, cx - cy, top + cellHeight * 0.66F, cx + cy * 0.4F, top + cellHeight);
                                float strength = IconRenderer2.hashFraction(gi * 17 + cell);
                                stripePaint.setStrokeWidth(Math.max(1.0F, cellWidth * (0.006F + 0.012F * strength)));
                                stripePaint.setColor(IconRenderer2.hashFraction(cell * 3 + gi) > 0.6F ? 520083360 : 805306368);
                                boardCanvas.drawPath(stripePath, stripePaint);
                            }
                        } else {
                            cellPaint.setShader(new LinearGradient(left, top, left + cellWidth, top + cellHeight, -13733816, -15053522, Shader.TileMode.CLAMP));
                            boardCanvas.drawRect(left, top, left + cellWidth, top + cellHeight, cellPaint);
                            cellPaint.setShader(null);

                            // 40 small dots per dark cell, alternating between two colours by gi's
                            // parity, with a radius of at least 0.8 pixels.
                            for (int gi = 0; gi < 40; ++gi) {
                                cx = left + IconRenderer2.hashFraction(cell * 97 + gi) * cellWidth;
                                cy = top + IconRenderer2.hashFraction(gi * 5 + cell * 89) * cellHeight;
                                cellPaint.setColor((gi & 1) == 0 ? 318767103 : 402653184);
                                boardCanvas.drawCircle(cx, cy, Math.max(0.8F, cellWidth * 0.012F), cellPaint);
                            }
                        }
                    }

                    // Every cell, light or dark, gets a bevel one colour along its top and left
                    // edges and another along its bottom and right; edge is at least 1 pixel.
                    float edge = Math.max(1.0F, cellWidth * 0.018F);
                    // The shader is cleared again because the dark-cell branches leave cellPaint
                    // holding a plain colour only after their own reset.
                    cellPaint.setShader(null);
                    cellPaint.setColor(956301311);
                    boardCanvas.drawRect(left, top, left + cellWidth, top + edge, cellPaint);
                    boardCanvas.drawRect(left, top, left + edge, top + cellHeight, cellPaint);
                    cellPaint.setColor(1073741824);
                    boardCanvas.drawRect(left, top + cellHeight - edge, left + cellWidth, top + cellHeight, cellPaint);
                    boardCanvas.drawRect(left + cellWidth - edge, top, left + cellWidth, top + cellHeight, cellPaint);
                }
            }
        }

        canvas.drawBitmap(this.boardBitmap, bounds.left, bounds.top, this.bitmapPaint);
    }

    public final void drawShadowedText(Canvas canvas, String text, float centerX, float centerY, float textSize, float maxWidth) {
        BaseGameView view = this.style;
        Paint textPaint = view.textPaint;
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        float actualSize = textSize;
        // Text is shrunk only when it overflows; the textWidth > 0 check avoids dividing by zero
        // for empty text.
        if (textWidth > maxWidth && textWidth > 0.0F) {
            // Example: width 200 in a 150 box at size 30 gives 30 × 150 / 200 = 22.5, but never
            // below dp(9), so very long text can still overflow.
            actualSize = Math.max(view.dp(9.0F), textSize * maxWidth / textWidth);
            textPaint.setTextSize(actualSize);
        }

        // ascent is negative and descent positive, so this centres the glyphs on centerY; with
        // ascent -28 and descent 7 the baseline is centerY + 10.5.
        float textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2.0F;
        textPaint.setColor(-1728053248);
        // The shadow copy is drawn 1.5dp lower in a plain colour before the gradient copy goes on
        // top.
        canvas.drawText(text, centerX, textY + view.dp(1.5F), textPaint);
        // The gradient is built once in unit height and later stretched to each text size.
        if (this.textGradient == null) {
            this.textGradient = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F,
                    new int[]{-3636, -995451, -3564982},
                    new float[]{0.0F, 0.55F, 1.0F}, Shader.TileMode.CLAMP);
        }

        // Scaling by actualSize and shifting to 0.8 × actualSize above the baseline lines the
        // gradient up with the glyphs' height for this size.
        this.tempMatrix.setScale(1.0F, actualSize);
        this.tempMatrix.postTranslate(0.0F, textY - actualSize * 0.8F);
        this.textGradient.setLocalMatrix(this.tempMatrix);
        textPaint.setColor(-16777216);
        textPaint.setShader(this.textGradient);
        canvas.drawText(text, centerX, textY, textPaint);
        // The shader is removed, but the shared text paint keeps this call's size and colour.
        textPaint.setShader(null);
    }

    public final void drawFittedText(Canvas canvas, String text, float centerX, float centerY, float textSize, float maxWidth) {
        BaseGameView style = this.style;
        Paint paint = style.textPaint;
        paint.setTextSize(textSize);
        float width = paint.measureText(text);
        if (width > maxWidth && width > 0.0F) {
            textSize = Math.max(style.dp(9.0F), textSize * maxWidth / width);
            paint.setTextSize(textSize);
        }

        // Same centring rule as drawShadowedText.
        float baseline = centerY - (paint.descent() + paint.ascent()) / 2.0F;
        // The shadow pass goes 1dp below the main text; both passes leave their colour and size on
        // the shared text paint.
        paint.setColor(Integer.MIN_VALUE);
        canvas.drawText(text, centerX, baseline + style.dp(1.0F), paint);
        paint.setColor(-2571360);
        canvas.drawText(text, centerX, baseline, paint);
    }

    public final void drawPillButton(Canvas canvas, RectF bounds, int color, boolean highlighted) {
        float radius = bounds.height() / 2.0F;
        if (highlighted) {
            BaseGameView style = this.style;
            this.strokePaint.setShader(null);

            // Widest ring first: widths are 3, 2 and 1 times 2.4dp, all with the same faint alpha,
            // so overlap makes the glow denser near the edge.
            for (int ring = 3; ring >= 1; --ring) {
                this.strokePaint.setStrokeWidth(style.dp(2.4F) * (float) ring);
                this.strokePaint.setColor(ColorUtil.withAlpha(0.11F, color));
                canvas.drawRoundRect(bounds, radius, radius, this.strokePaint);
            }
        }

        this.fillPaint.setShader(null);
        this.fillPaint.setStyle(Style.FILL);
        this.fillPaint.setColor(1493172224);
        // The drop shadow is inset 1dp at the sides and shifted 3dp down, so it shows only below
        // the button.
        this.tempRect.set(bounds.left + this.style.dp(1.0F), bounds.top + this.style.dp(3.0F), bounds.right - this.style.dp(1.0F), bounds.bottom + this.style.dp(3.0F));
        canvas.drawRoundRect(this.tempRect, radius, radius, this.fillPaint);
        if (highlighted) {
            // When highlighted, the outer rim is the button colour lightened at the top and
            // darkened at the bottom; otherwise a fixed rim gradient is used.
            this.drawGradientRoundRect(canvas, bounds, radius, ColorUtil.blend(color, 0.45F, -1), ColorUtil.blend(color, 0.3F, -16777216));
        } else {
            this.drawGradientRoundRect(canvas, bounds, radius, -4603960, -12959929);
        }

        float stroke = Math.max(1.5F, this.style.dp(2.0F));
        // The inner face is inset by the rim width and its radius shrunk by the same amount, so
        // the two rounded shapes stay concentric.
        this.tempRect.set(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke);
        this.drawGradientRoundRect(canvas, this.tempRect, radius - stroke,
                ColorUtil.blend(-14012614, 0.35F, color),
                ColorUtil.blend(-15723751, 0.15F, color));
        // The gloss covers the upper half of the face, inset 4dp at the sides and 1.5dp from the
        // top.
        this.highlightRect.set(this.tempRect.left + this.style.dp(4.0F), this.tempRect.top + this.style.dp(1.5F), this.tempRect.right - this.style.dp(4.0F), MathUtils3.heightFraction(this.tempRect, 0.5F, this.tempRect.top));
        if (this.highlightGradient == null) {
            this.highlightGradient = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, 1728053247, 150994943, Shader.TileMode.CLAMP);
        }

        // The unit-height highlight gradient is stretched to the gloss height and moved to its
        // top.
        this.tempMatrix.setScale(1.0F, this.highlightRect.height());
        this.tempMatrix.postTranslate(0.0F, this.highlightRect.top);
        this.highlightGradient.setLocalMatrix(this.tempMatrix);
        this.fillPaint.setColor(-16777216);
        // Alpha 150 is set after the colour so the gloss is drawn partly transparent; it is reset
        // to 255 afterwards because fillPaint is shared.
        this.fillPaint.setAlpha(150);
        this.fillPaint.setShader(this.highlightGradient);
        canvas.drawRoundRect(this.highlightRect, this.highlightRect.height() / 2.0F, this.highlightRect.height() / 2.0F, this.fillPaint);
        this.fillPaint.setShader(null);
        this.fillPaint.setAlpha(255);
    }

    public final void drawButton(Canvas canvas, RectF bounds, String text, boolean highlighted, boolean enabled, float textSize, int primaryColor) {
        float radius = bounds.height() / 2.0F;
        this.fillPaint.setStyle(Style.FILL);
        this.fillPaint.setShader(null);
        // Disabled buttons get a translucent fill, a thin outline, a faint top gloss and dimmed
        // text, with no drop shadow or face gradient.
        if (!enabled) {
            this.fillPaint.setColor(1073741824);
            canvas.drawRoundRect(bounds, radius, radius, this.fillPaint);
            this.strokePaint.setShader(null);
            this.strokePaint.setStrokeWidth(Math.max(1.0F, this.style.dp(1.0F)));
            this.strokePaint.setColor(654311423);
            // Insetting by half a dp keeps the 1dp outline inside the bounds instead of straddling
            // the edge.
            this.tempRect.set(bounds.left + this.style.dp(0.5F), bounds.top + this.style.dp(0.5F), bounds.right - this.style.dp(0.5F), bounds.bottom - this.style.dp(0.5F));
            canvas.drawRoundRect(this.tempRect, radius, radius, this.strokePaint);
            this.fillPaint.setColor(352321535);
            this.tempRect.set(bounds.left + this.style.dp(3.0F), bounds.top + this.style.dp(2.5F), bounds.right - this.style.dp(3.0F), bounds.centerY());
            canvas.drawRoundRect(this.tempRect, this.tempRect.height() / 2.0F, this.tempRect.height() / 2.0F, this.fillPaint);
            // The text area leaves 14dp of total side padding; fitting is done by
            // UiParcelUtils.drawFittedText.
            UiParcelUtils.drawFittedText(bounds.centerX(), bounds.centerY(), bounds.width() - this.style.dp(14.0F), textSize, -2132222001, this.style, canvas, text);
        } else {
            // The enabled path follows the same layering as drawPillButton: glow rings, drop
            // shadow, rim, inset face, gloss, then a bottom line and text.
            if (highlighted) {
                this.strokePaint.setShader(null);

                for (int ring = 3; ring >= 1; --ring) {
                    this.strokePaint.setStrokeWidth(this.style.dp(2.2F) * (float) ring);
                    // The glow uses primaryColor lightened by 20% at 9% alpha for every ring.
                    this.strokePaint.setColor(ColorUtil.withAlpha(0.09F, ColorUtil.blend(primaryColor, 0.2F, -1)));
                    canvas.drawRoundRect(bounds, radius, radius, this.strokePaint);
                }
            }

            this.fillPaint.setColor(1493172224);
            this.tempRect.set(bounds.left + this.style.dp(1.0F), bounds.top + this.style.dp(3.0F), bounds.right - this.style.dp(1.0F), bounds.bottom + this.style.dp(3.0F));
            canvas.drawRoundRect(this.tempRect, radius, radius, this.fillPaint);
            this.drawGradientRoundRect(canvas, bounds, radius, highlighted ? -532838 : -3551530, highlighted ? -7709150 : -12959929);
            float stroke = Math.max(1.5F, this.style.dp(1.8F));
            this.tempRect.set(bounds.left + stroke, bounds.top + stroke, bounds.right - stroke, bounds.bottom - stroke);
            // Highlighted faces derive from primaryColor; normal faces use fixed colours and
            // ignore primaryColor.
            this.drawGradientRoundRect(canvas, this.tempRect, radius - stroke,
                    highlighted ? ColorUtil.blend(primaryColor, 0.25F, -1) : -12170153,
                    highlighted ? ColorUtil.blend(primaryColor, 0.45F, -16777216) : -15460580);
            this.highlightRect.set(this.tempRect.left + this.style.dp(4.0F), this.tempRect.top + this.style.dp(1.5F), this.tempRect.right - this.style.dp(4.0F), MathUtils3.heightFraction(this.tempRect, 0.5F, this.tempRect.top));
            if (this.highlightGradient == null) {
                this.highlightGradient = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, 1728053247, 150994943, Shader.TileMode.CLAMP);
            }

            this.tempMatrix.setScale(1.0F, this.highlightRect.height());
            this.tempMatrix.postTranslate(0.0F, this.highlightRect.top);
            this.highlightGradient.setLocalMatrix(this.tempMatrix);
            this.fillPaint.setColor(-16777216);
            this.fillPaint.setShader(this.highlightGradient);
            canvas.drawRoundRect(this.highlightRect, this.highlightRect.height() / 2.0F, this.highlightRect.height() / 2.0F, this.fillPaint);
            this.fillPaint.setShader(null);
            this.strokePaint.setShader(null);
            this.strokePaint.setStrokeWidth(Math.max(1.0F, this.style.dp(1.0F)));
            this.strokePaint.setColor(highlighted ? 1435547903 : 587202559);
            // A thin line just above the face's bottom, kept clear of the rounded ends by 0.8 ×
            // radius, marks a lower bevel.
            canvas.drawLine(this.tempRect.left + radius * 0.8F, this.tempRect.bottom - this.style.dp(1.5F), this.tempRect.right - radius * 0.8F, this.tempRect.bottom - this.style.dp(1.5F), this.strokePaint);
            UiParcelUtils.drawFittedText(bounds.centerX(), bounds.centerY(), bounds.width() - this.style.dp(14.0F), textSize, highlighted ? -1 : -1186086, this.style, canvas, text);
        }
    }

    public final void drawLabel(Canvas canvas, RectF bounds, String text, boolean highlighted, boolean enabled) {
        // Labels are buttons with a fixed 13dp text size and a fixed primary colour.
        this.drawButton(canvas, bounds, text, highlighted, enabled, this.style.dp(13.0F), -13673504);
    }

    public final void drawCorners(Canvas canvas, RectF bounds, float size) {
        BaseGameView style = this.style;
        // Bracket thickness is 20% of size but at least 3dp.
        float depth = Math.max(style.dp(3.0F), size * 0.2F);

        for (int corner = 0; corner < 4; ++corner) {
            // corner 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right; dx and dy point
            // from the corner into the bounds.
            boolean rightSide = (corner & 1) != 0;
            boolean bottomSide = corner >= 2;
            float anchorX = rightSide ? bounds.right : bounds.left;
            float anchorY = bottomSide ? bounds.bottom : bounds.top;
            float dx = rightSide ? -1.0F : 1.0F;
            float dy = bottomSide ? -1.0F : 1.0F;
            Path path = this.tempPath;
            path.reset();
            // Example: top-left with size 40 and depth 8 traces (0,0), (40,0), (35.2,8), (8,8),
            // (8,35.2), (0,40), an L with slanted ends.
            path.moveTo(anchorX, anchorY);
            path.lineTo(anchorX + dx * size, anchorY);
            path.lineTo(anchorX + dx * (size - depth * 0.6F), anchorY + dy * depth);
            path.lineTo(anchorX + dx * depth, anchorY + dy * depth);
            path.lineTo(anchorX + dx * depth, anchorY + dy * (size - depth * 0.6F));
            path.lineTo(anchorX, anchorY + dy * size);
            path.close();
            this.fillPaint.setShader(null);
            this.fillPaint.setStyle(Style.FILL);
            this.fillPaint.setColor(1711276032);
            canvas.save();
            // The shadow is the same path drawn 1.2dp lower; save and restore keep the shift from
            // leaking into the gradient pass.
            canvas.translate(0.0F, style.dp(1.2F));
            canvas.drawPath(path, this.fillPaint);
            canvas.restore();
            // Min and max turn the corner's extent into a proper rectangle whichever way dx and dy
            // point, so the gradient spans the bracket's own height.
            this.tempRect.set(Math.min(anchorX, anchorX + dx * size), Math.min(anchorY, anchorY + dy * size), Math.max(anchorX, anchorX + dx * size), Math.max(anchorY, anchorY + dy * size));
            Shader gradient = this.getGradient(-268370, -6525140);
            this.tempMatrix.setScale(1.0F, Math.max(1.0F, this.tempRect.height()));
            this.tempMatrix.postTranslate(0.0F, this.tempRect.top);
            gradient.setLocalMatrix(this.tempMatrix);
            this.fillPaint.setColor(-16777216);
            this.fillPaint.setShader(gradient);
            canvas.drawPath(path, this.fillPaint);
            this.fillPaint.setShader(null);
            this.strokePaint.setShader(null);
            this.strokePaint.setStrokeWidth(Math.max(1.0F, style.dp(0.8F)));
            this.strokePaint.setColor(-1722140144);
            canvas.drawPath(path, this.strokePaint);
            this.fillPaint.setColor(-9745894);
            // A small rivet sits at the middle of the bracket's corner square.
            canvas.drawCircle(anchorX + dx * depth * 0.5F, anchorY + dy * depth * 0.5F, depth * 0.22F, this.fillPaint);
        }
    }

    public final void drawRing(Canvas canvas, float centerX, float centerY, float radius, float strokeWidth) {
        // Three strokes on the same circle, widest and faintest first, so the narrow bright stroke
        // sits on a softer halo.
        this.strokePaint.setShader(null);
        this.strokePaint.setStrokeWidth(3.0F * strokeWidth);
        this.strokePaint.setColor(ColorUtil.withAlpha(0.18F, -10645));
        canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
        this.strokePaint.setStrokeWidth(1.8F * strokeWidth);
        this.strokePaint.setColor(ColorUtil.withAlpha(0.35F, -10645));
        canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setColor(ColorUtil.withAlpha(0.95F, -8054));
        canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
    }

    public final void fillPathGradient(Canvas canvas, Path path, RectF bounds, int topColor, int bottomColor) {
        Shader gradient = this.getGradient(topColor, bottomColor);
        // The unit-height gradient is stretched over bounds' height; max(1, …) keeps a zero-height
        // bounds from collapsing the matrix.
        this.tempMatrix.setScale(1.0F, Math.max(1.0F, bounds.height()));
        this.tempMatrix.postTranslate(0.0F, bounds.top);
        gradient.setLocalMatrix(this.tempMatrix);
        this.fillPaint.setStyle(Style.FILL);
        // Full alpha colour so the paint does not dim the shader.
        this.fillPaint.setColor(-16777216);
        this.fillPaint.setShader(gradient);
        canvas.drawPath(path, this.fillPaint);
        this.fillPaint.setShader(null);
    }

    public final void drawPiece(float centerX, float centerY, float radius, float depth, int baseColor, Canvas canvas) {
        this.fillPaint.setShader(null);
        this.fillPaint.setStyle(Style.FILL);
        this.fillPaint.setColor(1291845632);
        // lift pushes the shadow down in proportion to the piece's depth; a flat piece (depth 0)
        // still gets a shadow, offset by 0.
        float lift = 1.6F * depth;
        float shadowBottom = MathHelper.scaleAdd(radius, 1.08F, centerY, lift);
        // The oval is slightly wider on the right than the left, so the shadow falls toward the
        // lower right.
        this.tempRect.set(centerX - radius * 1.02F, centerY - radius * 0.9F + lift, centerX + radius * 1.06F, shadowBottom);
        canvas.drawOval(this.tempRect, this.fillPaint);
        // The side of a thick piece is a darker disc depth below the top, joined to the top by a
        // rectangle, plus a mid band at 55% of the depth.
        if (depth > 0.0F) {
            this.fillPaint.setColor(ColorUtil.blend(baseColor, 0.5F, -16777216));
            canvas.drawCircle(centerX, centerY + depth, radius, this.fillPaint);
            canvas.drawRect(centerX - radius, centerY, centerX + radius, centerY + depth, this.fillPaint);
            this.fillPaint.setColor(ColorUtil.blend(baseColor, 0.32F, -16777216));
            canvas.drawCircle(centerX, centerY + depth * 0.55F, radius, this.fillPaint);
        }

        // Unit-sized radial shader per colour, scaled to the piece through the local matrix.
        Shader cachedShader = (Shader) this.pieceShaderCache.get(baseColor);
        if (cachedShader == null) {
            cachedShader = new RadialGradient(0.4F, 0.32F, 0.8F, new int[]{ColorUtil.blend(baseColor, 0.35F, -1), baseColor, ColorUtil.blend(baseColor, 0.25F, -16777216)}, new float[]{0.0F, 0.55F, 1.0F}, Shader.TileMode.CLAMP);
            this.pieceShaderCache.put(baseColor, cachedShader);
        }

        // The shader lives in a unit square; scaling by the diameter and moving to the piece's
        // top-left puts its centre at (centerX − 0.2r, centerY − 0.36r) with radius 1.6r, so r =
        // 20 gives an offset of (−4, −7.2) and radius 32.
        this.tempMatrix.setScale(radius * 2.0F, radius * 2.0F);
        this.tempMatrix.postTranslate(centerX - radius, centerY - radius);
        cachedShader.setLocalMatrix(this.tempMatrix);
        this.fillPaint.setColor(-16777216);
        this.fillPaint.setShader(cachedShader);
        canvas.drawCircle(centerX, centerY, radius, this.fillPaint);
        this.fillPaint.setShader(null);
        this.strokePaint.setShader(null);

        // Two rim circles at 78% and 50% of the radius, each a dark stroke just above and a light
        // stroke just below, read as grooves cut into the face.
        for (int rim = 0; rim < 2; ++rim) {
            float rimRadius = (rim == 0 ? 0.78F : 0.5F) * radius;
            MathUtils3.applyStrokeWidth(radius, 0.06F, 1.0F, this.strokePaint);
            this.strokePaint.setColor(ColorUtil.withAlpha(0.75F, ColorUtil.blend(baseColor, 0.4F, -16777216)));
            canvas.drawCircle(centerX, centerY - radius * 0.015F, rimRadius, this.strokePaint);
            MathUtils3.applyStrokeWidth(radius, 0.04F, 1.0F, this.strokePaint);
            this.strokePaint.setColor(ColorUtil.withAlpha(0.6F, ColorUtil.blend(baseColor, 0.55F, -1)));
            canvas.drawCircle(centerX, centerY + radius * 0.035F, rimRadius, this.strokePaint);
        }

        this.strokePaint.setStrokeWidth(Math.max(1.0F, radius * 0.06F));
        this.strokePaint.setColor(1728053247);
        float arcRadius = radius * 0.95F;
        this.tempRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // Android angles run clockwise from three o'clock, so 195° to 315° is an arc across the
        // upper part of the rim.
        canvas.drawArc(this.tempRect, 195.0F, 120.0F, false, this.strokePaint);
        // The oval's left edge comes from MathUtil.setColorAndOffset, which is given fillPaint and
        // a colour; the oval is then drawn with fillPaint.
        this.tempRect.set(MathUtil.setColorAndOffset(this.fillPaint, 1442840575, radius, 0.58F, centerX), centerY - 0.66F * radius, centerX - radius * 0.08F, centerY - radius * 0.4F);
        canvas.drawOval(this.tempRect, this.fillPaint);
    }

    public final void drawGradientRoundRect(Canvas canvas, RectF bounds, float radius, int topColor, int bottomColor) {
        // Built the same way as in getGradient, so both methods share shaders from one cache.
        int key = topColor * 31 + bottomColor;
        Shader gradient = (Shader) this.shaderCache.get(key);
        if (gradient == null) {
            gradient = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, topColor, bottomColor, Shader.TileMode.CLAMP);
            this.shaderCache.put(key, gradient);
        }

        // The shader is in unit height; it is stretched to bounds' height (at least 1) and moved
        // to bounds.top, so the colours run exactly from top to bottom.
        this.tempMatrix.setScale(1.0F, Math.max(1.0F, bounds.height()));
        this.tempMatrix.postTranslate(0.0F, bounds.top);
        gradient.setLocalMatrix(this.tempMatrix);
        this.fillPaint.setStyle(Style.FILL);
        this.fillPaint.setColor(-16777216);
        this.fillPaint.setShader(gradient);
        canvas.drawRoundRect(bounds, radius, radius, this.fillPaint);
        this.fillPaint.setShader(null);
    }

    public final Shader getGradient(int topColor, int bottomColor) {
        // The key is integer arithmetic that may wrap on overflow; wrapping is harmless in Java
        // and only affects which slot is used.
        int hash = topColor * 31 + bottomColor;
        Shader gradient = (Shader) this.shaderCache.get(hash);
        if (gradient == null) {
            LinearGradient created = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, topColor, bottomColor, Shader.TileMode.CLAMP);
            this.shaderCache.put(hash, created);
            return created;
        }

        return gradient;
    }

    public final void drawStick(Canvas canvas, float startX, float startY, float endX, float endY, float width) {
        this.strokePaint.setShader(null);
        // Caps are set again explicitly here, since the line ends rely on round caps.
        this.strokePaint.setStrokeCap(Cap.ROUND);
        // Four strokes of falling width along the same segment: a wide dark outline, the body, a
        // lighter core and a thin highlight.
        this.strokePaint.setStrokeWidth(width * 1.7F);
        this.strokePaint.setColor(-871690991);
        canvas.drawLine(startX, startY, endX, endY, this.strokePaint);
        this.strokePaint.setStrokeWidth(width);
        this.strokePaint.setColor(-9537916);
        canvas.drawLine(startX, startY, endX, endY, this.strokePaint);
        this.strokePaint.setStrokeWidth(width * 0.45F);
        this.strokePaint.setColor(-6442804);
        canvas.drawLine(startX, startY, endX, endY, this.strokePaint);
        this.strokePaint.setStrokeWidth(Math.max(1.0F, width * 0.15F));
        this.strokePaint.setColor(-1711276033);
        // A segment counts as vertical when it spans more in y than in x; the highlight then
        // shifts left, and otherwise it shifts up.
        boolean vertical = Math.abs(endX - startX) < Math.abs(endY - startY);
        // Example: from (0,0) to (0,100) with width 10 is vertical, so the highlight runs along x
        // = −3.
        float offset = -width * 0.3F;
        canvas.drawLine(startX + (vertical ? offset : 0.0F), startY + (vertical ? 0.0F : offset), endX + (vertical ? offset : 0.0F), endY + (vertical ? 0.0F : offset), this.strokePaint);
    }
}
