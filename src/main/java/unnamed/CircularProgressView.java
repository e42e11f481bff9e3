/*
 * Draws a circular progress ring with a gradient arc, an end knob, optional tick marks, and
 * centred title and subtitle text. update clamps the progress to 0..1, stores the text and color,
 * and invalidates. onDraw rebuilds the geometry and every shader only when the view size or accent
 * color has changed since the last rebuild. It then paints the layers from back to front on every
 * call. Colors and alphas switch on a dark-theme flag that is read once in the constructor, and
 * all sizes scale with display density.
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
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

public final class CircularProgressView extends View {
    public final boolean isDarkTheme;
    public final float density;
    public final float strokeWidth;
    public final Paint innerFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outerRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF arcBounds = new RectF();
    public final RectF highlightBounds = new RectF();
    public final Path tickPath = new Path();
    public final Matrix gradientMatrix = new Matrix();

    /**
     * This is the fraction of the full circle to fill; update keeps it within 0..1.
     */
    public float progress;
    // Default text
    public String title = "";
    public String subtitle = "";
    public int accentColor;
    /**
     * The tick path is rebuilt only when the cached geometry is, so it reflects this flag as it
     * was at the last size or color change.
     */
    public boolean showTicks;

    public float radius;
    public float cX, cY;

    /**
     * These record the size and accent color used for the last rebuild. They start at 0, so the
     * first draw with a nonzero size always rebuilds.
     */
    public int lastWidth, lastHeight, lastAccentColor;

    public CircularProgressView(ToolActivity context) {
        super(context);

        isDarkTheme = ThemeUtils.isDarkTheme(context);
        density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 16f * density;
        // Default color mapping
        accentColor = context.getColor(com.system.launcher.ios14.R.color.tg_accent);

        // These paints draw outlines. innerFillPaint, knobPaint, knobGlowPaint and the text paints
        // keep the default fill style.
        for (Paint p : new Paint[]{outerRimPaint, innerRimPaint, trackPaint, arcGlowPaint, arcHaloPaint,
                progressPaint, highlightPaint, tickPaint}) {
            p.setStyle(Paint.Style.STROKE);
        }
        for (Paint p : new Paint[]{trackPaint, arcGlowPaint, arcHaloPaint, progressPaint, highlightPaint}) {
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        // This overrides the ROUND cap set in the loop above, so it must stay after that loop.
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        // The glow is 14dp wider and the halo 6dp wider than the arc; both are drawn underneath
        // it.
        arcGlowPaint.setStrokeWidth(strokeWidth + 14f * density);
        arcHaloPaint.setStrokeWidth(strokeWidth + 6f * density);
        highlightPaint.setStrokeWidth(strokeWidth * 0.26f);
        outerRimPaint.setStrokeWidth(1.5f * density);
        innerRimPaint.setStrokeWidth(density);
        tickPaint.setStrokeWidth(1.2f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(ColorUtils.withAlpha(
                context.getColor(com.system.launcher.ios14.R.color.tg_text_secondary),
                isDarkTheme ? 128 : 102));
        knobPaint.setColor(Color.WHITE);
        titlePaint.setColor(context.getColor(com.system.launcher.ios14.R.color.tg_text_primary));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(40f * density);
        titlePaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        subtitlePaint.setColor(context.getColor(com.system.launcher.ios14.R.color.tg_text_secondary));
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTextSize(14f * density);
    }

    public final void update(float progress, int color, String title, String subtitle) {
        // For example, an input of 1.3 becomes 1 and an input of -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        this.title = title;
        this.subtitle = subtitle;
        this.accentColor = color;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A zero-sized view is skipped, so geometry is never built from a zero size.
        if (getWidth() == 0 || getHeight() == 0) return;

        // Progress and text changes reuse the existing shaders and bounds; only a new size or
        // accent color rebuilds them.
        if (getWidth() != lastWidth || getHeight() != lastHeight || accentColor != lastAccentColor) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            lastAccentColor = accentColor;

            cX = lastWidth / 2f;
            cY = lastHeight / 2f;
            
            float margin = 9f * density;
            // The radius follows the height. For example, at density 2 with a height of 440px: cY
            // 220 - stroke half 16 - margin 18 = radius 186px.
            radius = cY - (strokeWidth / 2f) - margin;
            
            // Bounds of the progress arc and of the thin highlight drawn just outside it
            arcBounds.set(cX - radius, cY - radius, cX + radius, cY + radius);
            // This is the highlight ring radius, set 18% of the stroke width outside the arc's
            // centre line.
            float knobRadius = radius + (strokeWidth * 0.18f);
            highlightBounds.set(cX - knobRadius, cY - knobRadius, cX + knobRadius, cY + knobRadius);

            // These are the inner and outer edges of the stroked track, and they bound the
            // gradients below.
            float innerR = radius - (strokeWidth / 2f);
            float outerR = radius + (strokeWidth / 2f);

            // Shader for progress (Sweep)
            int lightAccent = ColorUtil.blend(accentColor, 0.45f, Color.WHITE);
            int darkAccent = ColorUtil.blend(accentColor, 0.35f, isDarkTheme ? 0xFF3A2BD8 : 0xFF1E3AA8);

            // The colors run from the lightened accent through the accent to the darkened accent,
            // which holds from 0.95 to the end.
            Shader sweep = new SweepGradient(cX, cY, 
                    new int[]{lightAccent, accentColor, darkAccent, darkAccent},
                    new float[]{0f, 0.45f, 0.95f, 1f});
            
            // Start the gradient slightly before the top so the rounded cap gets the light end
            float angleOffset = (float) Math.toDegrees((strokeWidth / 2f) / Math.max(1f, radius));
            // The rotation angle in degrees equals the cap's half-width divided by the radius. For
            // example, 16 / 186 rad ≈ 4.9°, so the rotation is about -96.9° and the light end sits
            // just before the top, under the rounded start cap.
            float globalRotation = -90f - angleOffset - 2f;
            gradientMatrix.setRotate(globalRotation, cX, cY);
            sweep.setLocalMatrix(gradientMatrix);
            progressPaint.setShader(sweep);

            // Thin highlight along the progress arc
            highlightPaint.setColor(isDarkTheme ? 0x59FFFFFF : 0x73FFFFFF);

            arcGlowPaint.setColor(ColorUtils.withAlpha(accentColor, isDarkTheme ? 0x24 : 0x14));
            arcHaloPaint.setColor(ColorUtils.withAlpha(accentColor, isDarkTheme ? 0x40 : 0x24));
            knobGlowPaint.setColor(ColorUtils.withAlpha(lightAccent, isDarkTheme ? 0x8C : 0x59));
            
            // LinearGradient for the track
            int trackColor1 = isDarkTheme ? 0x30FFFFFF : 0x1F1A2A5A;
            int trackColor2 = isDarkTheme ? 0x12FFFFFF : 0x2E1A2A5A;
            // The vertical track gradient spans the outer diameter.
            trackPaint.setShader(new LinearGradient(0, cY - outerR, 0, cY + outerR, trackColor1, trackColor2, Shader.TileMode.CLAMP));
            
            // Inner circle gradient
            int innerCenter = isDarkTheme ? ColorUtils.withAlpha(accentColor, 0x30) : 0xF2FFFFFF;
            int innerEdge = isDarkTheme ? 0x0A000000 : ColorUtils.compositeOver(ColorUtils.withAlpha(accentColor, 0x14), 0xB3FFFFFF);
            // The radial centre is shifted up by a quarter of the inner radius. The radius is kept
            // at least 1 because RadialGradient rejects a non-positive radius.
            innerFillPaint.setShader(new RadialGradient(cX, cY - innerR * 0.25f, Math.max(1f, 1.15f * innerR), 
                    innerCenter, innerEdge, Shader.TileMode.CLAMP));

            // Outer rim
            int glowEdge = isDarkTheme ? 0x66FFFFFF : 0xFFFFFFFF;
            int glowEdgeMid = isDarkTheme ? 0x0DFFFFFF : 0x331A2A5A;
            outerRimPaint.setShader(new LinearGradient(0, cY - outerR, 0, cY + outerR, glowEdge, glowEdgeMid, Shader.TileMode.CLAMP));

            // Inner rim
            int ringTop = isDarkTheme ? 0x0DFFFFFF : 0x241A2A5A;
            int ringBot = isDarkTheme ? 0x40FFFFFF : 0xFFFFFFFF;
            innerRimPaint.setShader(new LinearGradient(0, cY - innerR, 0, cY + innerR, ringTop, ringBot, Shader.TileMode.CLAMP));

            // Shadow layer on title
            titlePaint.setShadowLayer(isDarkTheme ? 12f * density : 0f, 0f, 0f, ColorUtils.withAlpha(accentColor, 0x99));

            // Ticks
            tickPath.reset();
            if (showTicks) {
                float tickR = innerR - 7f * density;
                // There are 60 ticks, one every 6°. Every fifth tick is 7dp long and the rest are
                // 3.5dp.
                for (int i = 0; i < 60; i++) {
                    double angle = Math.toRadians(i * 6);
                    float len = (i % 5 == 0 ? 7f : 3.5f) * density;
                    float sx = (float) Math.sin(angle);
                    float cosx = (float) Math.cos(angle);
                    // Using sin for x and minus cos for y puts i = 0 at the top and runs
                    // clockwise; for example, i = 15 (90°) lands at the right.
                    tickPath.moveTo(cX + sx * tickR, cY - cosx * tickR);
                    tickPath.lineTo(cX + sx * (tickR - len), cY - cosx * (tickR - len));
                }
            }
        }

        float r = radius;

        // 1) Inner fill
        canvas.drawCircle(cX, cY, r - (strokeWidth / 2f) - (4f * density), innerFillPaint);

        // 2) Outer rim
        canvas.drawCircle(cX, cY, r + (strokeWidth / 2f) + (4f * density), outerRimPaint);

        // 3) Inner rim
        canvas.drawCircle(cX, cY, r - (strokeWidth / 2f) - (4f * density), innerRimPaint);

        // 4) Track
        canvas.drawCircle(cX, cY, r, trackPaint);

        // 5) Ticks
        if (showTicks) {
            canvas.drawPath(tickPath, tickPaint);
        }

        // 6) Progress arc
        if (progress > 0f) {
            // The arcs start at -90°, the top, and are drawn glow, then halo, then main arc, so
            // the main stroke stays on top.
            float sweep = progress * 360f;
            canvas.drawArc(arcBounds, -90f, sweep, false, arcGlowPaint);
            canvas.drawArc(arcBounds, -90f, sweep, false, arcHaloPaint);
            canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint);
            
            // Highlight just outside the progress arc
            canvas.drawArc(highlightBounds, -90f, Math.max(0.1f, sweep), false, highlightPaint);

            // 7) Knob
            double endAngleDeg = -90f + sweep;
            double endAngleRad = Math.toRadians(endAngleDeg);
            float knobX = cX + (float) Math.cos(endAngleRad) * radius;
            float knobY = cY + (float) Math.sin(endAngleRad) * radius;

            canvas.drawCircle(knobX, knobY, strokeWidth * 0.72f, knobGlowPaint);
            canvas.drawCircle(knobX, knobY, strokeWidth * 0.24f, knobPaint);
        }

        // 8 & 9) Center text
        float centerW = (radius - (strokeWidth / 2f)) * 1.7f;
        
        String titleText = title;
        String sub1 = subtitle;
        float defTitleSize = 40f * density;
        // The size is reset to the default on each draw, so a shrink for an earlier, longer title
        // does not stick.
        titlePaint.setTextSize(defTitleSize);
        float len1 = titlePaint.measureText(titleText);
        if (len1 > centerW && len1 > 0) {
            // The size scales in proportion to the width. For example, 80px text measuring 400
            // with centerW 289 becomes 80 * 289 / 400 ≈ 57.8px.
            titlePaint.setTextSize(defTitleSize * centerW / len1);
        }

        float defSubSize = 14f * density;
        subtitlePaint.setTextSize(defSubSize);
        float len2 = subtitlePaint.measureText(sub1);
        if (len2 > centerW && len2 > 0) {
            subtitlePaint.setTextSize(defSubSize * centerW / len2);
        }
        
        // Title sits slightly below the center, the subtitle below the title
        canvas.drawText(title, cX, cY + titlePaint.getTextSize() * 0.3f, titlePaint);
        canvas.drawText(subtitle, cX, cY + titlePaint.getTextSize() * 0.3f + subtitlePaint.getTextSize() * 1.6f, subtitlePaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Full available width; height is the available width capped at 220dp
        int desiredSize = ViewStyleUtils.dpToPx(220f, getContext());
        // Although this is named width, it becomes the measured height. For example, a 360dp-wide
        // slot yields 360dp by 220dp.
        int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), desiredSize);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), width);
    }
}
