/*
 * Draws game graphics onto an Android Canvas: shaded balls and coins, glows, highlight lines, 24
 * small icons, buttons, cards, wavy textures, shadows, gloss and outlined labels. One instance
 * shares its scratch fillPaint, textPaint, rect and matrix across all calls, and each method sets
 * the paint state it needs before drawing. Most gradients are defined in a unit square and placed
 * on each target with the shared matrix (scale to the target's size, then translate to its
 * top-left corner), so one cached Shader fits any size and position. The style byte picks what the
 * shape fields hold: under style 1 they are SparseArray caches of gradients keyed by ARGB colour,
 * plus an accent Paint, while every other style fills them with closed unit-square Paths for
 * drawIcon. Methods that cast a field to SparseArray or Paint therefore expect style 1, and
 * drawIcon expects the Path layout.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Draws procedural icons, buttons, cards and backgrounds onto a Canvas.
 */
public final class IconRenderer2 {
    /**
     * The 24 ARGB colours that drawIcon picks by type modulo the array length, so types 5 and 29
     * share a colour; the length matches the 24 cases of drawIcon's switch.
     */
    public static final int[] palette = {
            -1754827, -14776091, -12345273, -291840, -415707, -7461718,
            -2614432, -13022805, -16732991, -16742021, -9614271, -1086464,
            -10603087, -3790808, -13730510, -15374912, -5434281, -16743537,
            -19712, -8604862, -1294214, -14043402, -11171025, -8875876
    };
    /**
     * Digit labels for drawIcon's badge cases 12 to 17, with index 0 used by case 12.
     */
    public static final String[] digits = {"1", "2", "3", "4", "5", "6"};
    /**
     * Picks the field layout in the constructor and the branch in drawButton: 1 fills the shape
     * fields with caches and an accent Paint, any other value builds unit-square paths, and only 0
     * takes drawButton's sheen branch.
     */
    public final byte style;
    /**
     * Shared scratch paint. Each method sets the style, colour and shader it needs, and most clear
     * the shader and return to FILL before exiting, because a shader left on it would colour the
     * next fill drawn with it.
     */
    public final Paint fillPaint;
    public final Paint textPaint;
    /**
     * Scratch rectangle reused by almost every method, so its contents hold only until the next
     * call.
     */
    public final RectF rect;
    /**
     * Scratch matrix that maps a unit-space gradient onto a target box. Because setScale replaces
     * the whole matrix, each use starts fresh before postTranslate.
     */
    public final Matrix matrix;
    public final Path wavePath;
    public final Path clipPath;
    /**
     * Under style 1 this field and the five after it hold SparseArray<Shader> caches keyed by
     * colour; this one serves drawButton. Under other styles they hold closed shapes in the unit
     * square.
     */
    public final Object starPath;
    public final Object hexPath;
    public final Object heartPath;
    public final Object dropPath;
    public final Object boltPath;
    public final Object leafPath;
    /**
     * Under style 1 this is a second Paint, used by drawHighlightLine and drawWaves for strokes so
     * that fillPaint's settings stay untouched; under other styles it is the triangle path used by
     * drawIcon case 21.
     */
    public final Object accent;
    /**
     * Under style 1 this starts null and drawVignette builds its radial gradient on first use;
     * under other styles it holds the outline drawn by drawIcon case 22. That first-use assignment
     * is why the field is not final.
     */
    public Object vignetteShader;
    /**
     * Display density that scales pixel constants such as stroke widths and insets, e.g. max(1,
     * 1.2 × density) in drawButton.
     */
    public final float density;
    /**
     * Non-1 styles get the vertical sheen used by drawButton; under style 1 it starts null and
     * drawGloss builds a diagonal gloss gradient on first use.
     */
    public LinearGradient sheenShader;

    /**
     * Under style 1 the switch creates empty cache containers and the accent Paint, then returns
     * early. Every other style builds all the icon geometry once here, so drawing never rebuilds
     * it.
     */
    public IconRenderer2(float density, byte style) {
        this.style = style;
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rect = new RectF();
        this.matrix = new Matrix();
        switch (style) {
            case 1:
                // Style 1 keeps per-color shader caches in the shape fields
                this.wavePath = new Path();
                // Under style 1 these two paths start empty; drawWaves and drawTexturedCard reset
                // and refill them as scratch paths on every call.
                this.clipPath = new Path();
                // Cache owners: starPath serves drawButton, hexPath drawBall, heartPath
                // drawBackground, dropPath drawGlowCircle, boltPath drawTexturedCard and leafPath
                // drawCoin. Each cache grows by one entry per new key and is never cleared.
                this.starPath = new SparseArray();
                this.hexPath = new SparseArray();
                this.heartPath = new SparseArray();
                this.dropPath = new SparseArray();
                this.boltPath = new SparseArray();
                this.leafPath = new SparseArray();
                this.accent = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.density = density;
                // Centre alignment makes the x passed to drawText the horizontal middle of the
                // text, which drawIcon's badges and drawLabel rely on.
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                this.textPaint.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
                return;
            default:
                this.wavePath = new Path();
                this.clipPath = new Path();
                // Every shape built below lies in the unit square from (0,0) to (1,1), so
                // drawScaledPath can place it at any size with a single translate and scale. A few
                // control points, such as the heart's at -0.06 and 1.06, reach slightly outside
                // that square.
                this.starPath = new Path();
                this.hexPath = new Path();
                this.heartPath = new Path();
                this.dropPath = new Path();
                this.boltPath = new Path();
                this.leafPath = new Path();
                this.accent = new Path();
                this.vignetteShader = new Path();
                this.density = density;
                // Three-stop vertical gradient over a unit height with stops at 0, 0.55 and 1;
                // drawButton's style 0 branch stretches it to the button height with the shared
                // matrix.
                this.sheenShader = new LinearGradient(0f, 0f, 0f, 1f, new int[]{-5, -462110, -1186869}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
                this.textPaint.setTextAlign(Paint.Align.CENTER);
                this.textPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
                // Here wavePath and clipPath serve as fixed icon shapes for drawIcon cases 2 and
                // 3, with their outlines completed by MathUtil.finishPath.
                Path wavePath = this.wavePath;
                wavePath.moveTo(0.5f, 0.06f);
                MathUtil.finishPath(0.96f, 0.9f, 0.04f, 0.9f, wavePath);
                Path clipPath = this.clipPath;
                clipPath.moveTo(0.5f, 0.02f);
                clipPath.lineTo(0.9f, 0.5f);
                MathUtil.finishPath(0.5f, 0.98f, 0.1f, 0.5f, clipPath);
                // Ten vertices alternate between radius 0.5 for even i and 0.21 for odd i around
                // (0.5, 0.54), giving five outer and five inner points; the angles come from
                // MathUtil.stepAngle.
                for (int i = 0; i < 10; i++) {
                    double a = MathUtil.stepAngle(i, 3.141592653589793d, 5.0d, -1.5707963267948966d);
                    float r = i % 2 == 0 ? 0.5f : 0.21f;
                    float x = 0.5f + (((float) Math.cos(a)) * r);
                    float y = 0.54f + (r * ((float) Math.sin(a)));
                    Path p = (Path) this.starPath;
                    // The first vertex starts the contour and later ones extend it. The close()
                    // after the loop joins the last vertex back to the first.
                    if (i == 0) {
                        p.moveTo(x, y);
                    } else {
                        p.lineTo(x, y);
                    }
                }
                ((Path) this.starPath).close();
                // Six vertices at radius 0.48 around (0.5, 0.5), with angles from
                // MathUtil.stepAngle. The paths built after this one (heart, drop, bolt, leaf, the
                // accent triangle and the seven-point outline in vignetteShader) are each closed
                // explicitly.
                for (int i2 = 0; i2 < 6; i2++) {
                    double a2 = MathUtil.stepAngle(i2, 3.141592653589793d, 3.0d, 0.5235987755982988d);
                    float x2 = 0.5f + (((float) Math.cos(a2)) * 0.48f);
                    float y2 = 0.5f + (((float) Math.sin(a2)) * 0.48f);
                    Path p2 = (Path) this.hexPath;
                    if (i2 == 0) {
                        p2.moveTo(x2, y2);
                    } else {
                        p2.lineTo(x2, y2);
                    }
                }
                ((Path) this.hexPath).close();
                ((Path) this.heartPath).moveTo(0.5f, 0.95f);
                ((Path) this.heartPath).cubicTo(0.08f, 0.62f, -0.06f, 0.3f, 0.2f, 0.12f);
                ((Path) this.heartPath).cubicTo(0.34f, 0.03f, 0.47f, 0.1f, 0.5f, 0.24f);
                ((Path) this.heartPath).cubicTo(0.53f, 0.1f, 0.66f, 0.03f, 0.8f, 0.12f);
                ((Path) this.heartPath).cubicTo(1.06f, 0.3f, 0.92f, 0.62f, 0.5f, 0.95f);
                ((Path) this.heartPath).close();
                ((Path) this.dropPath).moveTo(0.5f, 0.02f);
                ((Path) this.dropPath).cubicTo(0.62f, 0.25f, 0.86f, 0.45f, 0.86f, 0.64f);
                ((Path) this.dropPath).cubicTo(0.86f, 0.86f, 0.7f, 0.98f, 0.5f, 0.98f);
                ((Path) this.dropPath).cubicTo(0.3f, 0.98f, 0.14f, 0.86f, 0.14f, 0.64f);
                ((Path) this.dropPath).cubicTo(0.14f, 0.45f, 0.38f, 0.25f, 0.5f, 0.02f);
                ((Path) this.dropPath).close();
                ((Path) this.boltPath).moveTo(0.6f, 0.02f);
                ((Path) this.boltPath).lineTo(0.16f, 0.56f);
                ((Path) this.boltPath).lineTo(0.46f, 0.56f);
                ((Path) this.boltPath).lineTo(0.36f, 0.98f);
                ((Path) this.boltPath).lineTo(0.84f, 0.4f);
                ((Path) this.boltPath).lineTo(0.54f, 0.4f);
                ((Path) this.boltPath).close();
                ((Path) this.leafPath).moveTo(0.14f, 0.88f);
                ((Path) this.leafPath).cubicTo(0.1f, 0.4f, 0.4f, 0.1f, 0.9f, 0.08f);
                ((Path) this.leafPath).cubicTo(0.92f, 0.56f, 0.6f, 0.9f, 0.14f, 0.88f);
                ((Path) this.leafPath).close();
                ((Path) this.accent).moveTo(0.62f, 0.5f);
                ((Path) this.accent).lineTo(0.96f, 0.26f);
                ((Path) this.accent).lineTo(0.96f, 0.74f);
                ((Path) this.accent).close();
                ((Path) this.vignetteShader).moveTo(0.5f, 0.04f);
                ((Path) this.vignetteShader).lineTo(0.84f, 0.5f);
                ((Path) this.vignetteShader).lineTo(0.7f, 0.5f);
                ((Path) this.vignetteShader).lineTo(0.92f, 0.8f);
                ((Path) this.vignetteShader).lineTo(0.08f, 0.8f);
                ((Path) this.vignetteShader).lineTo(0.3f, 0.5f);
                ((Path) this.vignetteShader).lineTo(0.16f, 0.5f);
                ((Path) this.vignetteShader).close();
                return;
        }
    }

    /** Integer hash of the seed mapped to the range [0, 1]. */
    public static float hashFraction(int seed) {
        // Multiplies by an odd constant, then xor-shifts, multiplies and xor-shifts again to
        // spread the seed's bits. Int overflow wraps silently and is part of the mixing.
        int h = seed * 668265261;
        int h2 = (h ^ (h >>> 15)) * 374761393;
        // The low 16 bits give 0 to 65535, and dividing by 65535 makes the result span 0 to 1
        // inclusive, with 1.0 only when all 16 bits are set. Equal seeds give equal results, which
        // keeps drawWaves' pattern stable from frame to frame.
        return ((h2 ^ (h2 >>> 13)) & 65535) / 65535.0f;
    }

    /**
     * Fills the w × h area from the origin with a vertical gradient from colour top to colour
     * bottom. The gradient is cached in heartPath, which needs style 1.
     */
    public void drawBackground(Canvas canvas, int w, int h, int top, int bottom) {
        SparseArray<Shader> bgCache = (SparseArray) this.heartPath;
        // Folds both colours into one int key. For example, top = 5 and bottom = 2 give 62 ^ 5 =
        // 59.
        int key = (bottom * 31) ^ top;
        Shader gradient = bgCache.get(key);
        if (gradient == null) {
            gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, top, bottom, Shader.TileMode.CLAMP);
            bgCache.put(key, gradient);
        }
        float fh = h;
        // The gradient runs from y 0 to 1; scaling y by h stretches it over the full height, so
        // one cached shader fits any view size.
        this.matrix.setScale(1.0f, fh);
        gradient.setLocalMatrix(this.matrix);
        // Opaque black resets the paint alpha to 255. While a shader is set, the shader supplies
        // the colour but the paint's alpha still scales it.
        this.fillPaint.setColor(-16777216);
        this.fillPaint.setShader(gradient);
        this.fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.0f, 0.0f, w, fh, this.fillPaint);
        this.fillPaint.setShader(null);
    }

    /**
     * Paints the optional trail shadow first so the ball covers its upper part, then the shaded
     * ball, then a small highlight.
     */
    public void drawBall(float cx, float cy, float radius, int base, Canvas canvas, boolean trail) {
        SparseArray<Shader> ballCache = (SparseArray) this.hexPath;
        Paint paint = this.fillPaint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        if (trail) {
            paint.setColor(637534208);
            float shadowHalf = 0.9f * radius;
            // The shadow oval is 1.8 radii wide and spans 0.75 to 1.15 radii below the centre;
            // radius 20 at cy 50 gives y from 65 to 73.
            this.rect.set(cx - shadowHalf, cy + (0.75f * radius), cx + shadowHalf, cy + (1.15f * radius));
            canvas.drawOval(this.rect, paint);
        }
        // One radial gradient per base colour, cached in hexPath under style 1.
        Shader gradient = ballCache.get(base);
        if (gradient == null) {
            // The stops are base mixed toward white with weight 0.55, base itself, and base mixed
            // toward black with weight 0.35, all through ColorUtil.blend.
            int[] colors = {ColorUtil.blend(base, 0.55f, -1), base, ColorUtil.blend(base, 0.35f, -16777216)};
            gradient = new RadialGradient(0.35f, 0.3f, 0.85f, colors, new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP);
            ballCache.put(base, gradient);
        }
        float diameter = 2.0f * radius;
        Matrix m = this.matrix;
        // Maps the unit gradient onto the ball's bounding box. With cx 100, cy 50 and radius 20,
        // the scale is 40 and the shift is (80, 30), so the centre (0.35, 0.3) lands at (94, 42)
        // with radius 34, placing the light up and to the left.
        m.setScale(diameter, diameter);
        m.postTranslate(cx - radius, cy - radius);
        gradient.setLocalMatrix(m);
        paint.setColor(-16777216);
        paint.setShader(gradient);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(null);
        // The highlight dot sits 0.35 radius left and 0.4 radius up, with radius 0.18 radius,
        // drawn without a shader in the colour just set.
        paint.setColor(-1711276033);
        canvas.drawCircle(cx - (0.35f * radius), cy - (0.4f * radius), radius * 0.18f, paint);
    }

    /**
     * Draws back to front: the ground shadow, then an edge of depth thickness when it is positive,
     * then the radial face, the rings, a rim arc and a highlight. Its gradients are cached in
     * leafPath under style 1.
     */
    public void drawCoin(float cx, float cy, float radius, float thickness, int base, Canvas canvas) {
        SparseArray<Shader> coinCache = (SparseArray) this.leafPath;
        Paint paint = this.fillPaint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(939524096);
        float shadowTop = LayoutMath.scaledSum(radius, 0.9f, cy, thickness);
        float shadowOffset = 0.12f * radius;
        // The shadow runs from cx − 1.02r to cx + 1.04r across, and its bottom sits at cy + 1.06r
        // + thickness, with both top and bottom moved down 0.12r.
        this.rect.set(cx - 1.02f * radius, shadowTop + shadowOffset, 1.04f * radius + cx, 1.06f * radius + cy + thickness + shadowOffset);
        canvas.drawOval(this.rect, paint);
        // The edge is a dark circle at the bottom, a rectangle joining it up to the face's centre
        // line, and a lighter circle at half depth. With thickness 0 or less only the face is
        // drawn.
        if (thickness > 0.0f) {
            paint.setColor(ColorUtil.blend(base, 0.45f, -16777216));
            canvas.drawCircle(cx, cy + thickness, radius, paint);
            canvas.drawRect(cx - radius, cy, cx + radius, cy + thickness, paint);
            paint.setColor(ColorUtil.blend(base, 0.3f, -16777216));
            canvas.drawCircle(cx, cy + (0.5f * thickness), radius, paint);
        }
        Shader gradient = coinCache.get(base);
        if (gradient == null) {
            int[] colors = {ColorUtil.blend(base, 0.3f, -1), base, ColorUtil.blend(base, 0.18f, -16777216)};
            gradient = new RadialGradient(0.38f, 0.3f, 0.85f, colors, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            coinCache.put(base, gradient);
        }
        float diameter = 2.0f * radius;
        Matrix m = this.matrix;
        m.setScale(diameter, diameter);
        m.postTranslate(cx - radius, cy - radius);
        gradient.setLocalMatrix(m);
        paint.setColor(-16777216);
        paint.setShader(gradient);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width never drops below 1 pixel, so small coins still show their rings.
        paint.setStrokeWidth(Math.max(1.0f, radius * 0.07f));
        paint.setColor(ColorUtil.scaleAlpha(0.7f, ColorUtil.blend(base, 0.35f, -16777216)));
        // Two rings of radius 0.7r, the second 0.05r lower in a lighter tint, form an embossed
        // groove.
        canvas.drawCircle(cx, cy, radius * 0.7f, paint);
        paint.setColor(ColorUtil.scaleAlpha(0.5f, ColorUtil.blend(base, 0.5f, -1)));
        canvas.drawCircle(cx, cy + (0.05f * radius), radius * 0.7f, paint);
        paint.setStrokeWidth(Math.max(1.0f, radius * 0.06f));
        paint.setColor(1442840575);
        this.rect.set(cx - (0.94f * radius), cy - (0.94f * radius), cx + (0.94f * radius), cy + (0.94f * radius));
        // Canvas angles start at three o'clock and run clockwise, so a sweep from 200° to 310°
        // traces the upper-left part of the rim at 0.94r.
        canvas.drawArc(this.rect, 200.0f, 110.0f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(1728053247);
        this.rect.set(cx - (0.55f * radius), cy - (0.62f * radius), cx - (0.05f * radius), cy - (0.38f * radius));
        canvas.drawOval(this.rect, paint);
    }

    public void drawGlowCircle(float cx, float cy, float r, float glow, int color, Canvas canvas) {
        // Returns before the cache lookup when glow or radius is zero or negative, so nothing is
        // drawn or cached.
        if (glow <= 0.0f || r <= 0.0f) {
            return;
        }
        SparseArray<Shader> cache = (SparseArray) this.dropPath;
        Shader shader = cache.get(color);
        if (shader == null) {
            // The stops are full colour at the centre, 40% alpha halfway out, and the same RGB
            // with its alpha byte cleared (mask 0x00FFFFFF) at the edge. That fades to transparent
            // without shading toward black.
            shader = new RadialGradient(0.5f, 0.5f, 0.5f, new int[]{color, ColorUtil.scaleAlpha(0.4f, color), 16777215 & color}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            cache.put(color, shader);
        }
        float diameter = 2.0f * r;
        Matrix m = this.matrix;
        m.setScale(diameter, diameter);
        m.postTranslate(cx - r, cy - r);
        // The unit gradient has centre (0.5, 0.5) and radius 0.5, so scaling by the diameter fits
        // it exactly to the drawn circle.
        shader.setLocalMatrix(m);
        Paint paint = this.fillPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-16777216);
        // Glow is clamped to 0..1 and becomes the paint alpha; for example 0.5 gives round(127.5)
        // = 128. The alpha is reset to 255 afterwards so later fills stay opaque.
        paint.setAlpha(Math.round(255.0f * ColorUtil.clamp01(glow)));
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(null);
        paint.setAlpha(255);
    }

    public void drawHighlightLine(float x1, float y1, float x2, float y2, float width, float intensity, int color, Canvas canvas) {
        // The cast to Paint runs before the intensity check and expects style 1.
        Paint p = (Paint) this.accent;
        // A zero or negative intensity draws nothing and leaves the accent paint unchanged.
        if (intensity <= 0.0f) {
            return;
        }
        p.setShader(null);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        // Four strokes run from widest to narrowest: 3.2 × width at 18% of intensity, 1.9 × width
        // at 35%, width at full intensity, then a white core at 0.35 × width and 85%. Width 4
        // gives strokes of 12.8, 7.6, 4 and 1.4 pixels.
        p.setColor(ColorUtil.scaleAlpha(0.18f * intensity, color));
        p.setStrokeWidth(3.2f * width);
        canvas.drawLine(x1, y1, x2, y2, p);
        p.setColor(ColorUtil.scaleAlpha(0.35f * intensity, color));
        p.setStrokeWidth(1.9f * width);
        canvas.drawLine(x1, y1, x2, y2, p);
        p.setColor(ColorUtil.scaleAlpha(intensity, color));
        p.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, p);
        p.setColor(ColorUtil.scaleAlpha(0.85f * intensity, -1));
        p.setStrokeWidth(width * 0.35f);
        canvas.drawLine(x1, y1, x2, y2, p);
    }

    public void drawIcon(int type, Canvas canvas, RectF box) {
        // The icon fills 66% of the box's shorter side. A 100 × 60 box gives s = 39.6, so case 0
        // draws a circle of radius 0.42 × 39.6 ≈ 16.6.
        float s = Math.min(box.width(), box.height()) * 0.66f;
        float cx = box.centerX();
        float cy = box.centerY();
        // Type must be zero or more: Java's % keeps the sign of the dividend, so a negative type
        // gives a negative index here and in the switch.
        int color2 = palette[type % palette.length];
        Paint p = this.fillPaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color2);
        RectF r = this.rect;
        // The Path casts in these cases hold only for styles other than 1. Cases 12 to 17 share
        // one badge layout.
        switch (type % 24) {
            case 0:
                canvas.drawCircle(cx, cy, 0.42f * s, p);
                return;
            case 1:
                float half = 0.38f * s;
                r.set(cx - half, cy - half, cx + half, cy + half);
                canvas.drawRoundRect(r, s * 0.1f, s * 0.1f, p);
                return;
            case 2:
                drawScaledPath(canvas, this.wavePath, cx, cy, s);
                return;
            case 3:
                drawScaledPath(canvas, this.clipPath, cx, cy, s);
                return;
            case 4:
                drawScaledPath(canvas, (Path) this.starPath, cx, cy, s * 1.05f);
                return;
            case 5:
                drawScaledPath(canvas, (Path) this.hexPath, cx, cy, s * 0.95f);
                return;
            case 6:
                drawScaledPath(canvas, (Path) this.heartPath, cx, cy, s);
                return;
            case 7:
                canvas.drawCircle(cx, cy, 0.42f * s, p);
                // The second circle takes its colour and x coordinate from
                // MathUtil.setColorAndOffset, sits 0.1s above the centre and has radius 0.36s.
                canvas.drawCircle(MathUtil.setColorAndOffset(p, -462110, s, 0.18f, cx), cy - (0.1f * s), 0.36f * s, p);
                return;
            case 8:
                drawScaledPath(canvas, (Path) this.dropPath, cx, cy, s);
                return;
            case 9:
                // The ring is stroked 0.14s wide at radii 0.34s and 0.1s; the style is reset to
                // FILL because other cases expect it.
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(s * 0.14f);
                canvas.drawCircle(cx, cy, 0.34f * s, p);
                canvas.drawCircle(cx, cy, s * 0.1f, p);
                p.setStyle(Paint.Style.FILL);
                return;
            case 10:
                // Two rounded bars, 0.26s by 0.84s, one upright and one across, form a cross.
                float w2 = 0.13f * s;
                float h2 = 0.42f * s;
                r.set(cx - w2, cy - h2, cx + w2, cy + h2);
                canvas.drawRoundRect(r, s * 0.05f, s * 0.05f, p);
                r.set(cx - h2, cy - w2, cx + h2, cy + w2);
                canvas.drawRoundRect(r, s * 0.05f, s * 0.05f, p);
                return;
            case 11:
                drawScaledPath(canvas, (Path) this.boltPath, cx, cy, s);
                return;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // The badge is a disc of 0.45s with an inner disc of 0.32s, then a white digit
                // sized 0.62s centred on cx.
                canvas.drawCircle(cx, cy, 0.45f * s, p);
                canvas.drawCircle(cx, MathUtil.setColorAndOffset(p, 1090519039, s, 0.1f, cy), 0.32f * s, p);
                this.textPaint.setColor(-1);
                this.textPaint.setTextSize(0.62f * s);
                Paint paint = this.textPaint;
                // digits is indexed by the wrapped type, e.g. types 14 and 38 draw "3".
                canvas.drawText(digits[(type % 24) - 12], cx, MathUtils3.baseline(paint.descent(), 2.0f, cy, paint), this.textPaint);
                return;
            case 18:
                // Eight rays at 45° steps run from 0.32s to 0.46s out, around a disc of 0.25s. The
                // stroke width and round cap stay set on fillPaint after this case.
                p.setStrokeWidth(0.08f * s);
                p.setStrokeCap(Paint.Cap.ROUND);
                for (int i = 0; i < 8; i++) {
                    double a = (i * 3.141592653589793d) / 4.0d;
                    float cr = (float) Math.cos(a);
                    float sr = (float) Math.sin(a);
                    float ox = cr * s;
                    float oy = sr * s;
                    canvas.drawLine(ox * 0.32f + cx, oy * 0.32f + cy, ox * 0.46f + cx, oy * 0.46f + cy, p);
                }
                p.setColor(-13784);
                canvas.drawCircle(cx, cy, 0.25f * s, p);
                return;
            case 19:
                drawScaledPath(canvas, (Path) this.leafPath, cx, cy, s);
                // After filling the leaf, a vein is stroked 0.05s wide from lower left to upper
                // right, and then the style returns to FILL.
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(0.05f * s);
                p.setColor(-855638017);
                canvas.drawLine(cx - (0.36f * s), cy + (0.38f * s), cx + (0.3f * s), cy - (0.3f * s), p);
                p.setStyle(Paint.Style.FILL);
                return;
            case 20:
                // Five circles of radius 0.19s sit 0.24s from the centre at every second angle
                // step, around a central disc of 0.14s.
                for (int i2 = 0; i2 < 5; i2++) {
                    double a2 = MathUtil.stepAngle(i2 * 2, 3.141592653589793d, 5.0d, -1.5707963267948966d);
                    canvas.drawCircle(MathUtil.scaleOffset((float) Math.cos(a2), s, 0.24f, cx), MathUtil.scaleOffset((float) Math.sin(a2), s, 0.24f, cy), 0.19f * s, p);
                }
                p.setColor(-16121);
                canvas.drawCircle(cx, cy, s * 0.14f, p);
                return;
            case 21:
                // An oval 0.64s wide and 0.48s tall, shifted left, with the accent triangle on its
                // right and a two-tone dot near its front.
                float eyeHalf = 0.24f * s;
                r.set(cx - (0.46f * s), cy - eyeHalf, cx + (0.18f * s), cy + eyeHalf);
                canvas.drawOval(r, p);
                drawScaledPath(canvas, (Path) this.accent, cx, cy, s);
                float px = MathUtil.setColorAndOffset(p, -1, s, 0.26f, cx);
                float py = cy - (0.05f * s);
                canvas.drawCircle(px, py, 0.07f * s, p);
                p.setColor(-14273992);
                canvas.drawCircle(px, py, 0.035f * s, p);
                return;
            case 22:
                // The trunk rectangle is drawn first in a fixed colour so the outline above can
                // cover its top; the palette colour is restored for that outline.
                p.setColor(-9614271);
                float pw = 0.07f * s;
                r.set(cx - pw, cy + (0.2f * s), cx + pw, cy + (0.48f * s));
                canvas.drawRect(r, p);
                p.setColor(color2);
                drawScaledPath(canvas, (Path) this.vignetteShader, cx, cy - (0.04f * s), s);
                return;
            default:
                // Three overlapping circles over a rounded bar form one blob.
                float br1 = 0.2f * s;
                canvas.drawCircle(cx - br1, cy + (0.06f * s), br1, p);
                float cr2 = 0.08f * s;
                canvas.drawCircle(cx + (0.04f * s), cy - cr2, 0.26f * s, p);
                canvas.drawCircle(cx + (0.26f * s), cy + cr2, 0.18f * s, p);
                r.set(cx - (0.4f * s), cy + (0.06f * s), cx + (0.44f * s), cy + (0.26f * s));
                canvas.drawRoundRect(r, s * 0.1f, s * 0.1f, p);
                return;
        }
    }

    public void drawVignette(Canvas canvas, int w, int h, int alpha) {
        // This field is null only under style 1, and is then built once and reused.
        if (this.vignetteShader == null) {
            // The gradient stays transparent out to 55% of its radius, then darkens to black at
            // radius 0.75 of the unit square.
            this.vignetteShader = new RadialGradient(0.5f, 0.5f, 0.75f, new int[]{0, 0, -16777216}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
        }
        float fw = w;
        float fh = h;
        // Independent x and y scales turn the circle into an ellipse. A 1080 × 1920 view gives
        // centre (540, 960) and semi-axes 810 and 1440; the corners sit at unit distance 0.707,
        // just short of full black.
        this.matrix.setScale(fw, fh);
        ((RadialGradient) this.vignetteShader).setLocalMatrix(this.matrix);
        Paint paint = this.fillPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-16777216);
        // Only the alpha byte of the argument is used, e.g. 0x80000000 gives 128.
        paint.setAlpha(Color.alpha(alpha));
        paint.setShader((RadialGradient) this.vignetteShader);
        canvas.drawRect(0.0f, 0.0f, fw, fh, paint);
        paint.setShader(null);
        paint.setAlpha(255);
    }

    /**
     * In style 0, radius is the depth offset of the stacked layers and the corner radius comes
     * from the width; in the other branch, radius is the corner radius.
     */
    public final void drawButton(float radius, int color, Canvas canvas, RectF area, boolean filled) {
        float px;
        switch (this.style) {
            case 0:
                Shader sheen2 = this.sheenShader;
                // The corner radius is 14% of the width; a 200-pixel button gets 28.
                float radius2 = area.width() * 0.14f;
                this.fillPaint.setShader(null);
                this.fillPaint.setStyle(Paint.Style.FILL);
                this.fillPaint.setColor(805306368);
                // The layers are painted back to front: a shadow, a dark slab offset by radius, a
                // mid slab offset by half of it, then the face at area itself, each covering most
                // of the one before.
                this.rect.set(area.left + (0.6f * radius), area.top + (1.4f * radius), area.right + (1.6f * radius), area.bottom + (1.8f * radius));
                canvas.drawRoundRect(this.rect, radius2, radius2, this.fillPaint);
                this.fillPaint.setColor(filled ? -15838906 : -15503265);
                this.rect.set(area.left + radius, area.top + radius, area.right + radius, area.bottom + radius);
                canvas.drawRoundRect(this.rect, radius2, radius2, this.fillPaint);
                this.fillPaint.setColor(filled ? -4608884 : -2306130);
                float halfOffset = radius * 0.5f;
                this.rect.set(area.left + halfOffset, area.top + halfOffset, area.right + halfOffset, area.bottom + halfOffset);
                canvas.drawRoundRect(this.rect, radius2, radius2, this.fillPaint);
                // Clamping the height to at least 1 avoids a zero scale for an empty area.
                this.matrix.setScale(1.0f, Math.max(1.0f, area.height()));
                this.matrix.postTranslate(0.0f, area.top);
                sheen2.setLocalMatrix(this.matrix);
                this.fillPaint.setColor(-16777216);
                this.fillPaint.setShader(sheen2);
                canvas.drawRoundRect(area, radius2, radius2, this.fillPaint);
                this.fillPaint.setShader(null);
                // A colour of 0 means no tint layer over the sheen.
                if (color != 0) {
                    this.fillPaint.setColor(color);
                    canvas.drawRoundRect(area, radius2, radius2, this.fillPaint);
                }
                this.fillPaint.setStyle(Paint.Style.STROKE);
                // The outline is stroked at least 1 pixel wide, over the tint.
                this.fillPaint.setStrokeWidth(Math.max(1.0f, 0.8f * this.density));
                this.fillPaint.setColor(1073741824);
                canvas.drawRoundRect(area, radius2, radius2, this.fillPaint);
                this.fillPaint.setStyle(Paint.Style.FILL);
                return;
            default:
                if (filled) {
                    // The shadow offset is 8% of the height capped at 4 × density; height 60 at
                    // density 3 gives 4.8.
                    px = Math.min(area.height() * 0.08f, 4.0f * this.density);
                    drawRoundRectShadow(canvas, area, radius, px);
                }
                this.fillPaint.setShader(null);
                this.fillPaint.setStyle(Paint.Style.FILL);
                // The full area is first filled darker; the part the shorter face leaves uncovered
                // shows as a lip along the bottom.
                this.fillPaint.setColor(ColorUtil.blend(color, 0.28f, -16777216));
                canvas.drawRoundRect(area, radius, radius, this.fillPaint);
                // For a filled button the face is shortened by 7% of the height, capped at 3.5 ×
                // density (4.2 in the same example). Otherwise the face covers the base
                // completely.
                float bottomInset = filled ? Math.min(area.height() * 0.07f, 3.5f * this.density) : 0.0f;
                this.rect.set(area.left, area.top, area.right, area.bottom - bottomInset);
                // The button gradient is cached per colour in starPath, which is a SparseArray
                // only under style 1.
                SparseArray<Shader> buttonCache = (SparseArray) this.starPath;
                Shader shader = buttonCache.get(color);
                if (shader == null) {
                    int[] colors = {ColorUtil.blend(color, 0.22f, -1), color, ColorUtil.blend(color, 0.12f, -16777216)};
                    shader = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, colors, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
                    buttonCache.put(color, shader);
                }
                // The cached vertical gradient is stretched to the face's height and moved to its
                // top-left corner.
                this.matrix.setScale(1.0f, this.rect.height());
                this.matrix.postTranslate(this.rect.left, this.rect.top);
                shader.setLocalMatrix(this.matrix);
                this.fillPaint.setShader(shader);
                canvas.drawRoundRect(this.rect, radius, radius, this.fillPaint);
                this.fillPaint.setShader(null);
                this.fillPaint.setStyle(Paint.Style.STROKE);
                this.fillPaint.setStrokeWidth(Math.max(1.0f, 1.2f * this.density));
                this.fillPaint.setColor(1442840575);
                // The inner highlight is inset 1.5 × density, and its corner radius shrinks by the
                // same amount so the curves stay parallel to the edge.
                px = 1.5f * this.density;
                this.rect.set(area.left + px, area.top + px, area.right - px, (area.bottom - bottomInset) - px);
                canvas.drawRoundRect(this.rect, radius - px, radius - px, this.fillPaint);
                this.fillPaint.setStyle(Paint.Style.FILL);
                return;
        }
    }

    public void drawHeader(float radius, int color, Canvas canvas, RectF rect) {
        Paint p = this.fillPaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setColor(436207616);
        // The top band is 35% of the height, capped at 6 × density; a 40-pixel card at density 2
        // gets min(14, 12) = 12.
        float topHalf = rect.top + Math.min(rect.height() * 0.35f, 6.0f * this.density);
        RectF halfRect = this.rect;
        halfRect.set(rect.left, rect.top, rect.right, topHalf);
        canvas.save();
        // Drawing the whole rounded rect inside this clip gives the band the card's rounded top
        // corners and a straight bottom edge; restore removes the clip.
        canvas.clipRect(halfRect);
        canvas.drawRoundRect(rect, radius, radius, p);
        canvas.restore();
    }

    public void drawFramedCard(Canvas canvas, RectF rect, float radius, int color, int paint) {
        drawHeader(radius, color, canvas, rect);
        // The int named paint is the border colour, and 0 skips the border.
        if (paint == 0) {
            return;
        }
        float strokeWidth = Math.max(1.0f, this.density * 1.0f);
        Paint.Style oldStyle = Paint.Style.STROKE;
        Paint p = this.fillPaint;
        p.setStyle(oldStyle);
        p.setStrokeWidth(strokeWidth);
        p.setColor(paint);
        // A stroke is centred on its path, so insetting by half its width keeps the border inside
        // rect; density 3 gives width 3 and an inset of 1.5.
        float half = strokeWidth / 2.0f;
        float top = rect.top + half;
        float bottom = rect.bottom - half;
        RectF halfRect = this.rect;
        halfRect.set(rect.left + half, top, rect.right - half, bottom);
        canvas.drawRoundRect(halfRect, radius, radius, p);
        p.setStyle(Paint.Style.FILL);
    }

    public void drawTexturedCard(Canvas canvas, RectF rect, float radius, int color, int paint) {
        // Four-stop diagonal gradients are cached per colour in boltPath, which needs style 1.
        SparseArray<Shader> cardCache = (SparseArray) this.boltPath;
        Shader shader = cardCache.get(color);
        if (shader == null) {
            int[] colors = {ColorUtil.blend(color, 0.16f, -1), color, ColorUtil.blend(color, 0.1f, -16777216), ColorUtil.blend(color, 0.2f, -16777216)};
            shader = new LinearGradient(0.0f, 0.0f, 1.0f, 1.0f, colors, new float[]{0f, 0.4f, 0.75f, 1f}, Shader.TileMode.CLAMP);
            cardCache.put(color, shader);
        }
        float width = rect.width();
        float height = rect.height();
        Matrix m = this.matrix;
        m.setScale(width, height);
        m.postTranslate(rect.left, rect.top);
        shader.setLocalMatrix(m);
        Paint p = this.fillPaint;
        p.setStyle(Paint.Style.FILL);
        p.setColor(-16777216);
        p.setShader(shader);
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setShader(null);
        canvas.save();
        Path clipPath = this.clipPath;
        // clipPath is scratch here, reset and rebuilt so the waves stay inside the card's rounded
        // outline.
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // Draws about one wave per 11 × density pixels of height, at least 4; 220 pixels at
        // density 2 gives 10. The int named paint is passed on as the seed, so equal seeds repeat
        // the same pattern.
        drawWaves(canvas, rect, Math.max(4, (int) (rect.height() / (11.0f * this.density))), ColorUtil.scaleAlpha(0.35f, ColorUtil.blend(color, 0.45f, -16777216)), paint);
        canvas.restore();
        p.setStyle(Paint.Style.STROKE);
        float strokeWidth = Math.max(1.0f, 1.5f * density);
        p.setStrokeWidth(strokeWidth);
        p.setColor(1090519039);
        // The inner shine is inset by a stroke width on the sides and top and by two on the
        // bottom, with its radius kept at zero or more.
        float shineTop = rect.top + strokeWidth;
        float shineBottom = rect.bottom - (strokeWidth * 2.0f);
        RectF halfRect = this.rect;
        halfRect.set(rect.left + strokeWidth, shineTop, rect.right - strokeWidth, shineBottom);
        canvas.drawRoundRect(halfRect, Math.max(0.0f, radius - strokeWidth), Math.max(0.0f, radius - strokeWidth), p);
        p.setColor(855638016);
        halfRect = this.rect;
        // The outer edge line is inset by half a stroke so it lies inside the card.
        halfRect.set(rect.left + (strokeWidth / 2.0f), rect.top + (strokeWidth / 2.0f), rect.right - (strokeWidth / 2.0f), rect.bottom - (strokeWidth / 2.0f));
        canvas.drawRoundRect(halfRect, radius, radius, p);
        p.setStyle(Paint.Style.FILL);
    }

    public void drawBevel(Canvas canvas, RectF rect, float offset) {
        Paint paint = this.fillPaint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(855638016);
        // A dark band of height offset runs along the top, and a strip of width offset runs down
        // the left below it.
        canvas.drawRect(rect.left, rect.top, rect.right, rect.top + offset, paint);
        canvas.drawRect(rect.left, rect.top + offset, rect.left + offset, rect.bottom, paint);
        paint.setColor(436207616);
        // A lighter second band sits just inside the first, giving two steps of shade.
        canvas.drawRect(rect.left, rect.top + offset, rect.right, rect.top + (2.0f * offset), paint);
        canvas.drawRect(rect.left + offset, rect.top + (2.0f * offset), rect.left + (2.0f * offset), rect.bottom, paint);
        paint.setColor(587202559);
        // A light strip 0.7 × offset high runs along the bottom.
        canvas.drawRect(rect.left, rect.bottom - (offset * 0.7f), rect.right, rect.bottom, paint);
    }

    /**
     * The parameter height is the number of waves and width is the stroke colour; seed drives
     * every hashFraction call, so output is repeatable.
     */
    public void drawWaves(Canvas canvas, RectF rect, int height, int width, int seed) {
        Paint paint = (Paint) this.accent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(null);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float waveHeight = rect.height();
        float waveWidth = rect.width();
        for (int w = 0; w < height; w++) {
            // Each wave owns a band waveHeight / height tall and is centred in it, plus a jitter
            // of up to ±40% of the band. A 100-pixel rect with 4 waves has 25-pixel bands, and
            // wave 0 sits at 12.5 ± 10.
            float base = rect.top + ((w + 0.5f) * waveHeight / height) + ((hashFraction((seed * 31) + w) - 0.5f) * waveHeight / height * 0.8f);
            // The amplitude is 25% to 75% of the band height.
            float amp = waveHeight / height * (0.25f + (hashFraction((w * 7) + (seed * 17)) * 0.5f));
            Path path = this.wavePath;
            path.reset();
            path.moveTo(rect.left, base);
            // Two or three segments, and four only when the hash returns exactly 1.0.
            int segments = ((int) (hashFraction(seed + (w * 13)) * 2.0f)) + 2;
            float step = waveWidth / segments;
            for (int s = 0; s < segments; s++) {
                float x = rect.left + (s * step);
                // The direction flips with the parity of s + w, so neighbouring waves start their
                // curves in opposite directions.
                float direction = (s + w) % 2 == 0 ? 1.0f : -1.0f;
                // Control points sit at one third and two thirds of each segment. Each end point
                // is jittered by up to half the amplitude and becomes the start of the next
                // segment.
                path.cubicTo(x + (0.33f * step), base + (direction * amp), x + (0.66f * step), base - ((0.4f * direction) * amp), x + step, base + ((hashFraction((w * 3) + (seed * 5) + s) - 0.5f) * amp));
            }
            // Stroke width is 0.8 to 2.2 times density, never under 1 pixel.
            paint.setStrokeWidth(Math.max(1.0f, (0.8f + (hashFraction((w * 29) + seed) * 1.4f)) * this.density));
            // Every third wave, those with w % 3 == 2, is drawn at 55% of the colour's alpha.
            if (w % 3 == 2) {
                paint.setColor(ColorUtil.scaleAlpha(0.55f, width));
            } else {
                paint.setColor(width);
            }
            canvas.drawPath(path, paint);
        }
    }

    public void drawRoundRectShadow(Canvas canvas, RectF rect, float radius, float offset) {
        Paint p = this.fillPaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        // The first layer is a copy of rect moved down by offset.
        p.setColor(570425344);
        RectF shadowRect = this.rect;
        shadowRect.set(rect.left, rect.top + offset, rect.right, rect.bottom + offset);
        canvas.drawRoundRect(shadowRect, radius, radius, p);
        p.setColor(335544320);
        // The second layer is softer and wider: 0.3 × offset beyond each side, from 0.5 to 1.6 ×
        // offset below, with a corner radius grown by 0.3 × offset.
        shadowRect.set(rect.left - (0.3f * offset), rect.top + (0.5f * offset), rect.right + (0.3f * offset), rect.bottom + (1.6f * offset));
        canvas.drawRoundRect(shadowRect, radius + (0.3f * offset), radius + (0.3f * offset), p);
    }

    public void drawGloss(Canvas canvas, RectF rect, float radius, float intensity) {
        // This field is null only under style 1, where a diagonal gloss is built on first use.
        // Other styles keep the vertical sheen from the constructor, which is used here instead.
        if (this.sheenShader == null) {
            int[] colors = {1728053247, 16777215, 0, 1073741824};
            this.sheenShader = new LinearGradient(0.0f, 0.0f, 1.0f, 1.0f, colors, new float[]{0f, 0.45f, 0.6f, 1f}, Shader.TileMode.CLAMP);
        }
        float w = rect.width();
        float h = rect.height();
        Matrix m = this.matrix;
        m.setScale(w, h);
        m.postTranslate(rect.left, rect.top);
        this.sheenShader.setLocalMatrix(m);
        Paint.Style oldStyle = Paint.Style.FILL;
        Paint p = this.fillPaint;
        p.setStyle(oldStyle);
        p.setColor(-16777216);
        // Intensity is clamped to 0..1 and sets the alpha, as in drawGlowCircle, then reset to
        // 255.
        p.setAlpha(Math.round(255.0f * ColorUtil.clamp01(intensity)));
        p.setShader(this.sheenShader);
        canvas.drawRoundRect(rect, radius, radius, p);
        p.setShader(null);
        p.setAlpha(255);
    }

    public void drawLabel(Canvas canvas, String label, float cx, float cy, float textSize, int textColor) {
        Paint labelPaint = this.textPaint;
        labelPaint.setTextSize(textSize);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setStrokeJoin(Paint.Join.ROUND);
        // The outline pass uses a stroke 14% of the text size with round joins and is drawn 4%
        // lower; a 50-pixel size gives a 7-pixel stroke 2 pixels down.
        labelPaint.setStrokeWidth(0.14f * textSize);
        labelPaint.setColor(1711276032);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float baseline = LayoutMath.centeredBaseline(fm.ascent, fm.descent, 2.0f, cy);
        canvas.drawText(label, cx, baseline + (0.04f * textSize), labelPaint);
        // The fill pass at the true baseline is drawn over the outline and leaves textPaint in
        // FILL style.
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(textColor);
        canvas.drawText(label, cx, baseline, labelPaint);
    }

    public void drawScaledPath(Canvas canvas, Path path, float cx, float cy, float size) {
        canvas.save();
        // Maps the unit square onto a size × size square centred on (cx, cy); size 40 at (100,
        // 100) puts (0,0) at (80, 80) and (1,1) at (120, 120).
        canvas.translate(cx - (size / 2.0f), cy - (size / 2.0f));
        canvas.scale(size, size);
        canvas.drawPath(path, this.fillPaint);
        // Restore undoes the translate and scale so later draws use the caller's transform.
        canvas.restore();
    }


    /** A filled rounded bar of size w x h centred on (cx, cy), its ends fully round. */
    public void drawCenteredRect(float cx, float cy, float w, float h, int color, Canvas canvas) {
        Paint p = this.fillPaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        this.rect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        // A corner radius of h / 2 makes each end a half circle when w ≥ h; a 100 × 20 bar gets
        // radius 10.
        canvas.drawRoundRect(this.rect, h / 2f, h / 2f, p);
    }
}
