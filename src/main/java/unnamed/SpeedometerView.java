/*
 * Draws a half-circle gauge. onSizeChanged builds the path, gradients and stroke widths that
 * depend on size and theme, and onDraw paints the background arc, the ticks from -50 to +50, the
 * labels and the needle. A gauge value v is drawn at 270 + 1.8 × v degrees. Each frame,
 * currentAngle is updated from targetAngle through MathUtils3.blend, and onDraw keeps asking for
 * frames until the two are within 0.1. highlighted switches the needle to the accent colour and
 * adds a glow.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * Semicircular gauge with ticks from -50 to +50 and an animated needle.
 */
public final class SpeedometerView extends View {

    /**
     * Both angles are in gauge units from about -50 to +50, not degrees; onDraw converts them.
     */
    public float currentAngle;
    public float targetAngle;
    public boolean highlighted;

    public final int accentColor;
    public final int cellColor;

    // Paints — allocated once, modified per frame
    public final Paint tickPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint needlePaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect        = new RectF();
    public final Path  arcPath        = new Path();
    public final Paint fillPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only fixed colours and widths are set here. The shaders and the shadow colour, which depends
     * on the progress colour, are set in onSizeChanged.
     */
    public SpeedometerView(ToolActivity context) {
        super(context);

        tickPaint.setColor(context.getColor(R.color.tg_text_secondary));
        tickPaint.setStrokeWidth(DisplayUtils.dpToPx(2f, context));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint.setColor(context.getColor(R.color.tg_tool_good));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        accentColor = context.getColor(R.color.tg_accent);
        cellColor   = context.getColor(R.color.tg_sheet_cell);

        needlePaint.setStrokeWidth(DisplayUtils.dpToPx(4f, context));

        borderPaint.setStyle(Paint.Style.STROKE);

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);

        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);

        glowPaint.setStrokeCap(Paint.Cap.ROUND);

        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        labelPaint.setColor(context.getColor(R.color.tg_text_secondary));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(DisplayUtils.dpToPx(12f, context));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w  = this.getWidth();
        float h  = this.getHeight();
        float cx = w / 2f;

        // The half circle is twice as wide as it is tall, so min(half width, height) fits it. 34dp
        // of that is kept free for ticks and labels.
        float baseRadius = Math.min(cx, h) - DisplayUtils.dpToPx(34f, this.getContext());

        // The centre sits 8dp above the bottom edge, so the gauge opens upward.
        float cy = h - DisplayUtils.dpToPx(8f, this.getContext());
        float tickStroke = DisplayUtils.dpToPx(10f, this.getContext());
        progressPaint.setStrokeWidth(tickStroke);

        // arcPath comes from onSizeChanged; until that builds it, the new Path is empty and draws
        // nothing.
        canvas.drawPath(arcPath, fillPaint);
        canvas.drawPath(arcPath, borderPaint);

        arcRect.set(cx - baseRadius, cy - baseRadius, cx + baseRadius, cy + baseRadius);
        // Draws the full 180° track, then an 18° band from 261° to 279° centred on the zero mark,
        // which is ±5 gauge units. The band is drawn twice: a wide translucent shadow under the
        // narrower progress stroke.
        canvas.drawArc(arcRect, 180f, 180f, false, highlightPaint);
        canvas.drawArc(arcRect, 261f, 18f, false, shadowPaint);
        canvas.drawArc(arcRect, 261f, 18f, false, progressPaint);

        // Draw ticks and labels along the arc
        for (int value = -50; value <= 50; value += 10) {
            // For example, -50 gives 180° (left end), 0 gives 270° (top), and +50 gives 360°
            // (right end).
            double rad = Math.toRadians(270.0 + value * 1.8);

            // Among the steps of 10, only -50, 0 and +50 satisfy value % 50 == 0. These get ticks
            // 2.2 strokes long instead of 1.4.
            boolean isMajor = (value % 50 == 0);
            float tickLength = isMajor ? tickStroke * 2.2f : tickStroke * 1.4f;

            float inner = baseRadius - tickLength;
            // Every tick ends 0.6 strokes inside the radius, so ticks of both lengths share one
            // outer edge.
            float outer = baseRadius - tickStroke * 0.6f;

            canvas.drawLine(
                    (float) Math.cos(rad) * inner + cx,
                    (float) Math.sin(rad) * inner + cy,
                    (float) Math.cos(rad) * outer + cx,
                    (float) Math.sin(rad) * outer + cy,
                    tickPaint);

            // Labels only for major steps (or the centre zero)
            if (value % 25 == 0 || value == 0) {
                // Only -50, 0 and +50 reach this point, since ±25 are not multiples of 10. Labels
                // sit 12dp outside the radius.
                float labelRadius = baseRadius + DisplayUtils.dpToPx(12f, this.getContext());
                // Positive values get an explicit plus, as in +50; negative values already carry
                // their minus.
                String text = String.format(Locale.getDefault(), value > 0 ? "+%d" : "%d", value);

                canvas.drawText(text,
                        cx + (float) Math.cos(rad) * labelRadius,
                        cy + (float) Math.sin(rad) * labelRadius + labelPaint.getTextSize() / 3f,
                        labelPaint);
            }
        }

        float damping = 0.25f;
        // The needle angle is recomputed on every draw, which drives the animation.
        currentAngle = MathUtils3.blend(targetAngle, currentAngle, damping, currentAngle);

        int needleColor = highlighted ? accentColor : cellColor;
        needlePaint.setColor(needleColor);

        double needleRad = Math.toRadians(270.0 + currentAngle * 1.8);

        // Needle glow
        if (highlighted) {
            // The glow uses the accent colour at alpha 0x40, about a quarter of full opacity. Its
            // 10dp stroke is drawn under the 4dp needle, so it shows as a halo.
            int glow = ColorUtils.withAlpha(accentColor, 0x40);
            glowPaint.setColor(glow);
            float glowLength = baseRadius - tickStroke * 2.4f;
            canvas.drawLine(cx, cy,
                    cx + (float) Math.cos(needleRad) * glowLength,
                    cy + (float) Math.sin(needleRad) * glowLength,
                    glowPaint);
        }

        // The needle stops at the same length as the glow, 2.4 strokes inside the radius, just
        // short of the major tick ends.
        float needleLength = baseRadius - tickStroke * 2.4f;
        canvas.drawLine(cx, cy,
                cx + (float) Math.cos(needleRad) * needleLength,
                cy + (float) Math.sin(needleRad) * needleLength,
                needlePaint);

        // Centre dot
        canvas.drawCircle(cx, cy, DisplayUtils.dpToPx(6f, this.getContext()), needlePaint);

        // Request next frame only if still animating
        if (Math.abs(targetAngle - currentAngle) > 0.1f) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        float centreX = w / 2f;
        float radius  = Math.min(centreX, h) - DisplayUtils.dpToPx(34f, this.getContext());
        // Returns early when the view is too small for a positive radius, keeping the earlier path
        // and shaders.
        if (radius <= 0) return;

        boolean dark = ThemeUtils.isDarkTheme(getContext());

        float centreY  = h - DisplayUtils.dpToPx(8f, this.getContext());
        float stroke   = DisplayUtils.dpToPx(10f, this.getContext());
        // The fill arc is 2.6 strokes inside the tick radius, so it stays clear of the major
        // ticks, which reach 2.2 strokes inward.
        float arcW     = radius - stroke * 2.6f;
        if (arcW <= 0) return;

        // Pre-build arc path for fill and border
        arcPath.reset();
        arcRect.set(centreX - arcW, centreY - arcW, centreX + arcW, centreY + arcW);
        arcPath.addArc(arcRect, 180f, 180f);
        // Closing the path adds the diameter, so the fill and border form a closed half disc.
        arcPath.close();

        // Fill with radial gradient
        int fillStart;
        int fillMid;
        int fillEnd;
        if (dark) {
            fillStart = 0x00000000;
            fillMid   = 0x1438D6FF;
            fillEnd   = 0x402EE59D;
        } else {
            fillStart = 0x00FFFFFF;
            fillMid   = 0x0D2EE59D;
            fillEnd   = 0x262EE59D;
        }
        // The fill is fully transparent at the centre, with alpha rising toward the rim through
        // stops 0, 0.7 and 1. The dark theme uses stronger alphas.
        RadialGradient fillGradient = new RadialGradient(centreX, centreY, arcW,
                new int[]{fillStart, fillMid, fillEnd},
                new float[]{0f, 0.7f, 1f},
                Shader.TileMode.CLAMP);
        fillPaint.setShader(fillGradient);

        // Border stroke with linear gradient
        float borderStroke = DisplayUtils.dpToPx(1.5f, this.getContext());
        borderPaint.setStrokeWidth(borderStroke);

        int gradientEnd;
        int gradientStart;
        // Gradient spanning the arc height
        if (dark) {
            gradientStart = 0xCC7CF5C4;
            gradientEnd   = 0x002EE59D;
        } else {
            gradientStart = 0xFF2EBB7F;
            gradientEnd   = 0x002EE59D;
        }
        // The border gradient runs vertically from the top of the arc to the centre line and ends
        // fully transparent, so the outline fades toward the base.
        LinearGradient borderGradient = new LinearGradient(0, centreY - arcW,
                0, centreY,
                gradientStart, gradientEnd,
                Shader.TileMode.CLAMP);
        borderPaint.setShader(borderGradient);

        highlightPaint.setStrokeWidth(stroke * 0.5f);
        highlightPaint.setColor(dark ? 0x1FFFFFFF : 0x1F1A2A5A);

        shadowPaint.setStrokeWidth(stroke * 2.2f);
        // The shadow takes the progress colour at alpha 0x40 in the dark theme and 0x26 in the
        // light theme.
        shadowPaint.setColor(ColorUtils.withAlpha(progressPaint.getColor(), dark ? 0x40 : 0x26));

        float glowStroke = DisplayUtils.dpToPx(10f, this.getContext());
        glowPaint.setStrokeWidth(glowStroke);
    }
}
