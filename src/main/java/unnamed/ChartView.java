/*
 * Draws a line chart of a 200-sample ring buffer held by a ChartTool on a rounded card coloured
 * from the theme. The constructor sets the stroke and glow paints from the accent colour and picks
 * a grid colour by dark mode. onSizeChanged rebuilds the vertical gradient used for the area fill
 * from the new height. onDraw then draws three grid lines, the filled area, a wide translucent
 * glow and finally the thin accent line.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

public final class ChartView extends View {
    public final ChartTool model;
    public final int padding;
    public final int accentColor;
    public final Paint strokePaint = new Paint(1);
    public final Paint glowPaint = new Paint(1);
    public final Paint fillPaint = new Paint(1);
    public final Paint gridPaint = new Paint(1);
    public final Path linePath = new Path();
    public final Path fillPath = new Path();

    public ChartView(ChartTool tool, ToolActivity toolActivity) {
        super(toolActivity);
        this.model = tool;
        boolean darkMode = ThemeUtils.isDarkTheme(toolActivity);
        int accent = ViewStyleUtils.getAccentColor(toolActivity);
        this.accentColor = accent;
        this.padding = tool.dp(12.0f);
        setBackground(ThemeUtils.roundedBackground(tool.dp(20.0f), toolActivity));
        ViewStyleUtils.applyCardStyle(this);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth((float) tool.dp(2.0f));
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setColor(accent);
        this.glowPaint.setStyle(Paint.Style.STROKE);
        this.glowPaint.setStrokeWidth((float) tool.dp(7.0f));
        this.glowPaint.setStrokeJoin(Paint.Join.ROUND);
        this.glowPaint.setStrokeCap(Paint.Cap.ROUND);
        // The glow uses the accent at alpha 64 of 255 in dark mode and 36 otherwise, so it stays
        // faint on light backgrounds.
        this.glowPaint.setColor(ColorUtils.withAlpha(accent, darkMode ? 64 : 36));
        this.gridPaint.setColor(darkMode ? 352321535 : 337259098);
        this.gridPaint.setStrokeWidth((float) tool.dp(1.0f));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float pad = (float) this.padding;
        float width = ((float) getWidth()) - (pad * 2.0f);
        float height = ((float) getHeight()) - (2.0f * pad);
        // Nothing is drawn when the view is no larger than twice the padding in either direction.
        if (width > 0.0f && height > 0.0f) {
            ChartTool tool = this.model;
            // The scale tops out 20% above the peak, with a floor of 2 so a flat or tiny series
            // still has a range; for example, a peak of 10 gives a max of 12, and a sample of 6
            // then sits halfway up.
            float max = Math.max(2.0f, tool.peakValue * 1.2f);
            // i runs from 1 to 3 out of 4 steps, giving only the interior lines; the top and
            // bottom edges are not drawn.
            for (int i = 1; i < 4; i++) {
                float lineY = MathUtil.scaledStep(height, i, 4.0f, pad);
                canvas.drawLine(pad, lineY, pad + width, lineY, this.gridPaint);
            }
            this.linePath.reset();
            for (int i = 0; i < 200; i++) {
                // Reading from sampleStart modulo 200 unrolls the ring buffer so that the sample
                // at sampleStart is drawn leftmost.
                float sample = tool.samples[(tool.sampleStart + i) % 200];
                // Steps out of 199 place 200 points across 199 gaps, from the left padding to the
                // right edge.
                float pointX = MathUtil.scaledStep(width, i, 199.0f, pad);
                float baseline = pad + height;
                // Values above max are clamped to the top edge of the plot area.
                float pointY = baseline - (Math.min(1.0f, sample / max) * height);
                if (i == 0) {
                    this.linePath.moveTo(pointX, pointY);
                } else {
                    this.linePath.lineTo(pointX, pointY);
                }
            }
            // Copying the line and closing it along the bottom edge gives the area under the curve
            // for the gradient fill.
            this.fillPath.set(this.linePath);
            float bottom = pad + height;
            this.fillPath.lineTo(pad + width, bottom);
            this.fillPath.lineTo(pad, bottom);
            this.fillPath.close();
            // Draw order sets the layering: fill first, then the glow, then the thin line on top.
            canvas.drawPath(this.fillPath, this.fillPaint);
            canvas.drawPath(this.linePath, this.glowPaint);
            canvas.drawPath(this.linePath, this.strokePaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        int pad = this.padding;
        int color = this.accentColor;
        // The gradient fades from the accent at alpha 89 at the top padding to the same colour
        // fully transparent at the bottom padding; masking with 0xffffff clears the alpha byte.
        this.fillPaint.setShader(new LinearGradient(0.0f, (float) pad, 0.0f, (float) (h - pad), ColorUtils.withAlpha(color, 89), color & 0xffffff, Shader.TileMode.CLAMP));
    }
}
