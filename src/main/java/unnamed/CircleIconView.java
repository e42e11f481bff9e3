/*
 * Draws a round badge with a soft glow, a gradient disc, a top highlight, a rim, an inner ring and
 * one of several stroked line icons, all tinted from one colour and a dark or light palette.
 * onSizeChanged computes all geometry and shaders from the view size and stores them in fields,
 * and onDraw only replays them, so nothing appears until a size has been assigned. iconType, fixed
 * in the constructor, picks the icon, which is built into iconPath on a 24-unit grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public final class CircleIconView extends View {
    public float centerX;
    public float centerY;
    public float radius;
    /**
     * Every paint is anti-aliased. The constructor switches main, ring and icon to stroke style,
     * while glow, background, highlight and dot keep the default fill.
     */
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path iconPath = new Path();
    /**
     * Scratch rectangle reused for each round rect, arc or oval added to iconPath.
     */
    public final RectF temp = new RectF();
    public final RectF highlightRect = new RectF();
    /**
     * Values 0 to 5 select a shape in onSizeChanged, and any other value gives the default shape.
     */
    public final byte iconType;
    public final int color;
    public final boolean isDarkTheme;

    public CircleIconView(Context context, int iconType, int color2) {
        super(context);
        this.iconType = (byte) iconType;
        this.color = color2;
        this.isDarkTheme = ThemeUtils.isDarkTheme(context);
        Paint.Style style = Paint.Style.STROKE;
        this.mainPaint.setStyle(style);
        this.ringPaint.setStyle(style);
        this.iconPaint.setStyle(style);
        this.iconPaint.setStrokeCap(Paint.Cap.ROUND);
        this.iconPaint.setStrokeJoin(Paint.Join.ROUND);
        // Keeps this decorative view out of
        // accessibility.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // radius stays 0 until onSizeChanged runs, so a view that has not been laid out draws
        // nothing.
        if (!(this.radius <= 0.0f)) {
            // Layers go back to front. The glow fills the whole half-size circle, then the disc,
            // highlight, rim and ring cover its centre, and the icon goes on top.
            canvas.drawCircle(this.centerX, this.centerY, ((float) Math.min(getWidth(), getHeight())) / 2.0f, this.glowPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.bgPaint);
            canvas.drawOval(this.highlightRect, this.highlightPaint);
            // Pulling the radius in by half the stroke width keeps the rim stroke inside the disc
            // edge instead of straddling it.
            canvas.drawCircle(this.centerX, this.centerY, this.radius - (this.mainPaint.getStrokeWidth() / 2.0f), this.mainPaint);
            canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.86f, this.ringPaint);
            canvas.drawPath(this.iconPath, this.iconPaint);
            // For type 5 this fills the circle that case 5 strokes: centerX − 4·scale equals left
            // + 8·scale, and centerY + 5.5·scale equals top + 17.5·scale, giving grid (8, 17.5)
            // with radius 3.
            if (this.iconType == (byte) 5) {
                float scale = (this.radius * 1.05f) / 24.0f;
                canvas.drawCircle(this.centerX - (scale * 4.0f), scale * 5.5f + this.centerY, scale * 3.0f, this.dotPaint);
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.centerX = width / 2.0f;
        this.centerY = height / 2.0f;
        // The disc takes 70% of the smaller half-dimension, and the band outside it holds the
        // glow. For a 200×100 view, halfSize is 50, radius is 35 and the glow stops are {0, 0.7,
        // 1}.
        float halfSize = Math.min(width, height) / 2.0f;
        this.radius = 0.7f * halfSize;
        boolean dark = this.isDarkTheme;
        int glowAlpha = dark ? 112 : 56;
        int color = this.color;
        int glowColor = ColorUtils.withAlpha(color, glowAlpha);
        int[] glowColors = new int[3];
        glowColors[0] = glowColor;
        glowColors[1] = glowColor;
        // Masking with 0xffffff clears the alpha. The glow therefore keeps its tinted colour out
        // to the disc edge and then fades to fully transparent at halfSize.
        glowColors[2] = 0xffffff & color;
        float[] glowStops = {0.0f, this.radius / halfSize, 1.0f};
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        this.glowPaint.setShader(new RadialGradient(this.centerX, this.centerY, halfSize, glowColors, glowStops, mode));
        float circleTop = this.centerY - this.radius;
        float circleBottom = this.centerY + this.radius;
        int[] bgColors = dark
                ? new int[]{ColorUtil.blend(-14274466, 0.22f, color), -15854544}
                : new int[]{-1, ColorUtil.blend(-1183238, 0.1f, color)};
        this.bgPaint.setShader(new LinearGradient(0.0f, circleTop, 0.0f, circleBottom, bgColors, null, mode));
        this.mainPaint.setStrokeWidth(this.radius * 0.035f);
        int rimTopColor = dark ? -2130706433 : -1;
        int rimBottomColor = dark ? 452984831 : 857352794;
        this.mainPaint.setShader(new LinearGradient(0.0f, this.centerY - this.radius, 0.0f, this.centerY + this.radius, rimTopColor, rimBottomColor, mode));
        this.ringPaint.setStrokeWidth(this.radius * 0.06f);
        int ringStart = ColorUtil.blend(color, 0.3f, -1);
        int ringEnd = ColorUtil.blend(color, 0.45f, -6657025);
        // The ring gradient runs diagonally across the disc's bounding square, from its top-left
        // to its bottom-right corner.
        this.ringPaint.setShader(new LinearGradient(this.centerX - this.radius, this.centerY - this.radius,
                this.centerX + this.radius, this.centerY + this.radius, ringStart, ringEnd, mode));
        float highlightHalfWidth = 0.72f * this.radius;
        // The highlight is an oval over the upper disc, 1.44·radius wide, running from 0.92·radius
        // to 0.05·radius above the centre.
        this.highlightRect.set(this.centerX - highlightHalfWidth, this.centerY - 0.92f * this.radius,
                highlightHalfWidth + this.centerX, this.centerY - this.radius * 0.05f);
        int highlightColor = dark ? 872415231 : -2130706433;
        this.highlightPaint.setShader(new LinearGradient(0.0f, this.highlightRect.top, 0.0f, this.highlightRect.bottom, highlightColor, 16777215, mode));
        int iconColor = dark ? -854273 : ColorUtil.blend(color, 0.15f, -16116656);
        this.iconPaint.setColor(iconColor);
        this.dotPaint.setColor(iconColor);
        // The icons are laid out on a 24-unit grid centred on the view
        float scale = (this.radius * 1.05f) / 24.0f;
        // Grid point g maps to left + g·scale and top + g·scale, with grid 12 at the view centre.
        // With radius 35, scale is 1.53125, half is 18.375 and the icon box is 36.75 px across.
        float half = 12.0f * scale;
        float left = this.centerX - half;
        float top = this.centerY - half;
        this.iconPaint.setStrokeWidth(1.9f * scale);
        Path path = this.iconPath;
        // Clearing first stops repeated size changes from stacking shapes in the same path.
        path.reset();
        RectF rect = this.temp;
        switch (this.iconType) {
            // Draws a rounded rectangle from x 9 to 15, then an arc from 0 to 180 degrees, which
            // is its lower half. A stem runs from the arc bottom at y 18 to y 21.5, with a base
            // line from x 8.5 to 15.5.
            case 0: {
                rect.set(9.0f * scale + left, 2.5f * scale + top, scale * 15.0f + left, 14.5f * scale + top);
                float corner = scale * 3.0f;
                path.addRoundRect(rect, corner, corner, Path.Direction.CW);
                float arcBottom = 18.0f * scale + top;
                rect.set(5.5f * scale + left, 5.0f * scale + top, scale * 18.5f + left, arcBottom);
                path.addArc(rect, 0.0f, 180.0f);
                float midX = half + left;
                path.moveTo(midX, arcBottom);
                float baseY = 21.5f * scale + top;
                path.lineTo(midX, baseY);
                path.moveTo(8.5f * scale + left, baseY);
                path.lineTo(scale * 15.5f + left, baseY);
                return;
            }
            // Draws a closed outline from x 3 to 21 with rounded corners and a raised top section,
            // plus a circle of radius 3.6 at (12, 13). The y of the point at x 15 comes from
            // PathHelper.lineToOffset.
            case 1: {
                float bodyLeft = 3.0f * scale + left;
                float bodyTopOffset = 9.0f * scale;
                float bodyTop = top + bodyTopOffset;
                path.moveTo(bodyLeft, bodyTop);
                float shoulderY = 7.0f * scale + top;
                float cornerX = 5.0f * scale + left;
                path.quadTo(bodyLeft, shoulderY, cornerX, shoulderY);
                path.lineTo(7.5f * scale + left, shoulderY);
                path.lineTo(scale * 15.0f + left, PathHelper.lineToOffset(scale, 4.5f, top, bodyTopOffset + left, path));
                path.lineTo(16.5f * scale + left, shoulderY);
                float rightCornerX = 19.0f * scale + left;
                path.lineTo(rightCornerX, shoulderY);
                float bodyRight = 21.0f * scale + left;
                path.quadTo(bodyRight, shoulderY, bodyRight, bodyTop);
                float lowerY = 17.5f * scale + top;
                path.lineTo(bodyRight, lowerY);
                float bottomY = 19.5f * scale + top;
                path.quadTo(bodyRight, bottomY, rightCornerX, bottomY);
                path.lineTo(cornerX, bottomY);
                path.quadTo(bodyLeft, bottomY, bodyLeft, lowerY);
                path.close();
                path.addCircle(left + half, 13.0f * scale + top, scale * 3.6f, Path.Direction.CW);
                return;
            }
            // Draws a circle of radius 6.5 at (10.5, 10.5), a diagonal stroke from (15.3, 15.3) to
            // (20.5, 20.5), and a cross of two 5-unit strokes through the circle's centre.
            case 2: {
                float lensOffset = 10.5f * scale;
                float lensX = left + lensOffset;
                float lensY = lensOffset + top;
                path.addCircle(lensX, lensY, 6.5f * scale, Path.Direction.CW);
                float handleStart = 15.3f * scale;
                path.moveTo(left + handleStart, handleStart + top);
                float handleEnd = 20.5f * scale;
                path.lineTo(left + handleEnd, handleEnd + top);
                float crossStart = 8.0f * scale;
                path.moveTo(left + crossStart, lensY);
                float crossEnd = scale * 13.0f;
                path.lineTo(left + crossEnd, lensY);
                path.moveTo(lensX, top + crossStart);
                path.lineTo(lensX, top + crossEnd);
                return;
            }
            // Draws an oval from y 2.5 to 17 above a stem and a base line at y 21.5. A short curve
            // inside the oval's upper left ends at (12, 5.5).
            case 3: {
                float inset = 5.5f * scale;
                float ovalBottom = 17.0f * scale + top;
                rect.set(left + inset, 2.5f * scale + top, scale * 18.5f + left, ovalBottom);
                path.addOval(rect, Path.Direction.CW);
                float midX = half + left;
                path.moveTo(midX, ovalBottom);
                float baseY = 21.5f * scale + top;
                path.lineTo(midX, baseY);
                path.moveTo(8.0f * scale + left, baseY);
                path.lineTo(16.0f * scale + left, baseY);
                path.moveTo(9.0f * scale + left, 8.5f * scale + top);
                path.quadTo(9.5f * scale + left, scale * 6.0f + top, midX, top + inset);
                return;
            }
            // Four cubic curves trace a closed teardrop from its tip at (12, 21.5), through the
            // sides at x 5 and 19 and the top at y 2.5. A circle of radius 2.6 sits at (12, 9.5).
            case 4: {
                float midX = half + left;
                float tipY = 21.5f * scale + top;
                path.moveTo(midX, tipY);
                float lowerCurveY = 16.0f * scale + top;
                float sideLeft = 5.0f * scale + left;
                float sideLowerY = 13.0f * scale + top;
                float pinCenterY = 9.5f * scale + top;
                path.cubicTo(7.0f * scale + left, lowerCurveY, sideLeft, sideLowerY, sideLeft, pinCenterY);
                float sideUpperY = 5.4f * scale + top;
                float pinTop = 2.5f * scale + top;
                path.cubicTo(sideLeft, sideUpperY, 8.2f * scale + left, pinTop, midX, pinTop);
                float sideRight = 19.0f * scale + left;
                path.cubicTo(15.8f * scale + left, pinTop, sideRight, sideUpperY, sideRight, pinCenterY);
                path.cubicTo(sideRight, sideLowerY, 17.0f * scale + left, lowerCurveY, midX, tipY);
                path.close();
                path.addCircle(midX, pinCenterY, scale * 2.6f, Path.Direction.CW);
                return;
            }
            // Draws a circle of radius 3 at (8, 17.5) and a stem at x 11 from y 17.5 up to y 3. A
            // curve runs from the stem top to (17.5, 11).
            case 5: {
                float noteOffset = 17.5f * scale;
                float noteY = top + noteOffset;
                float noteRadius = scale * 3.0f;
                path.addCircle(8.0f * scale + left, noteY, noteRadius, Path.Direction.CW);
                float stemOffset = 11.0f * scale;
                float stemX = left + stemOffset;
                path.moveTo(stemX, noteY);
                path.lineTo(stemX, noteRadius + top);
                float flagY = 6.0f * scale + top;
                path.cubicTo(13.0f * scale + left, flagY, scale * 18.0f + left, flagY, left + noteOffset, top + stemOffset);
                return;
            }
            // Any other type gets two separate diagonal strokes and a circle of radius 3.2 at (17,
            // 7).
            default:
                path.moveTo(4.5f * scale + left, 19.5f * scale + top);
                path.lineTo(13.0f * scale + left, 11.0f * scale + top);
                path.moveTo(10.5f * scale + left, 8.5f * scale + top);
                path.lineTo(15.5f * scale + left, 13.5f * scale + top);
                path.addCircle(17.0f * scale + left, 7.0f * scale + top, scale * 3.2f, Path.Direction.CW);
                return;
        }
    }
}
