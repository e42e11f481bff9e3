/*
 * Draws one of two charts from fields the caller sets. With expanded on, it draws a scatter of
 * xValues against yValues, the line slope·x+intercept and an optional ringed highlight point.
 * Otherwise it draws a histogram of values followed by a box plot. onMeasure fixes the height by
 * mode while the width follows the measure spec. The paints are shared between both modes and
 * between steps, so each step sets color, width or alpha before it draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

public final class HistogramChartView extends View {
    public final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF barRect = new RectF();
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Selects the scatter or the histogram in onDraw and a 260 or 250 dp height in onMeasure.
     */
    public boolean expanded;
    /**
     * onDraw takes the first element as the minimum and the last as the maximum, so bins and axis
     * labels match the data only when values is sorted ascending.
     */
    public double[] values;
    /**
     * Indexed together with yValues, which must be at least as long.
     */
    public double[] xValues;
    public double[] yValues;
    /**
     * The fitted line is drawn as y = slope * x + intercept across the padded x range.
     */
    public double slope;
    public double intercept;
    public String title = "";
    public String subtitle = "";
    /**
     * midValue, lowerBound and upperBound place the box plot's center line and box edges, on the
     * same scale as values.
     */
    public double midValue;
    public double lowerBound;
    public double upperBound;
    /**
     * Values inside selectionStart..selectionEnd set the whisker ends; values outside are drawn as
     * separate circles.
     */
    public double selectionStart;
    public double selectionEnd;
    /**
     * NaN means no highlight; a highlight needs both coordinates to be non-NaN.
     */
    public double highlightX = Double.NaN;
    public double highlightY = Double.NaN;
    public final boolean isDark;

    public HistogramChartView(ToolActivity context) {
        super(context);
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 11f, getResources().getDisplayMetrics()));
        strokePaint.setStyle(Paint.Style.STROKE);
        isDark = ThemeUtils.isDarkTheme(context);

        int accent = context.getColor(R.color.tg_accent);
        int bgBase = isDark ? 0xFF38D9F5 : 0xFFFFFFFF;

        float topBlend = isDark ? 0.45f : 0.12f;
        int topColor = ColorUtil.blend(accent, topBlend, bgBase);
        int bottomColor = ColorUtil.blend(accent, 0.45f, 0xFF6A3DF0);

        // Histogram bar gradient
        barPaint.setShader(new LinearGradient(
                0, dp(22), 0, dp(150),
                topColor, bottomColor, Shader.TileMode.CLAMP));

        // Translucent accent for the halos around points and bars
        fillPaint.setColor(ColorUtils.withAlpha(accent, isDark ? 56 : 26));
    }

    // Maps v from [s, e] onto [a, b]
    public static float interpolate(double v, double s, double e, float a, float b) {
        // Linear map: v = 5 over [0, 10] onto [100, 200] gives 150. Equal s and e would divide by
        // zero, which is why onDraw widens a zero span before calling.
        return (float) ((v - s) / (e - s) * (b - a) + a);
    }

    // Maps v from [s, e] onto [a, b] with the axis flipped
    public static float interpolateInverted(double v, double s, double e, float a, float b) {
        // v = s lands on b and v = e on a, so larger values sit higher on screen; v = 2.5 over [0,
        // 10] onto [0, 100] gives 75.
        return (float) (b - (v - s) / (e - s) * (b - a));
    }

    // Maps v onto [a, b]; a zero range lands in the middle
    public static float scaleValue(double v, double min, double range, float a, float b) {
        // Takes the span already computed, and a zero span returns the midpoint instead of
        // dividing. v = 3, min = 1, range = 4 onto [0, 100] gives 50.
        if (range == 0) return (a + b) / 2f;
        return (float) ((v - min) / range * (b - a) + a);
    }

    public final int getColorRes(int resId) { return getContext().getColor(resId); }
    public final float dp(float v) { return ViewFactory2.dp(v, getContext()); }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = ViewFactory2.dp(expanded ? 260f : 250f, getContext());
        setMeasuredDimension(w, h);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (expanded) {
            // Only xValues is checked; yValues is read at the same indices.
            if (xValues == null || xValues.length == 0) return;
            double minX = xValues[0], maxX = xValues[0];
            double minY = yValues[0], maxY = yValues[0];
            for (int i = 0; i < xValues.length; i++) {
                minX = Math.min(minX, xValues[i]); maxX = Math.max(maxX, xValues[i]);
                minY = Math.min(minY, yValues[i]); maxY = Math.max(maxY, yValues[i]);
            }
            // Folding the highlight into the bounds keeps its ring inside the clipped frame.
            if (!Double.isNaN(highlightX) && !Double.isNaN(highlightY)) {
                minX = Math.min(minX, highlightX); maxX = Math.max(maxX, highlightX);
                minY = Math.min(minY, highlightY); maxY = Math.max(maxY, highlightY);
            }
            // A zero span is widened by 1 each way, so every x equal to 3 becomes [2, 4].
            if (maxX == minX) { maxX += 1; minX -= 1; }
            if (maxY == minY) { maxY += 1; minY -= 1; }
            double padX = (maxX - minX) * 0.06;
            double padY = (maxY - minY) * 0.08;
            // Pads 6% on x and 8% on y. The labels below subtract the padding again, so data in
            // [0, 100] gives an axis of [-6, 106] but labels of 0 and 100.
            minX -= padX; maxX += padX; minY -= padY; maxY += padY;

            float left = dp(8), right = getWidth() - dp(8);
            float top = dp(8), bottom = getHeight() - dp(22);
            strokePaint.setColor(getColorRes(R.color.tg_text_secondary));
            strokePaint.setStrokeWidth(dp(1));
            canvas.drawRect(left, top, right, bottom, strokePaint);
            textPaint.setColor(getColorRes(R.color.tg_text_secondary));
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("x " + CalcViews.formatNumber(minX + padX), left, bottom + dp(15), textPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(CalcViews.formatNumber(maxX - padX), right, bottom + dp(15), textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("y " + CalcViews.formatNumber(maxY - padY), left + dp(4), top + dp(14), textPaint);

            canvas.save();
            // The clip keeps the line and the point halos inside the frame; the restore below
            // undoes it before the return.
            canvas.clipRect(left, top, right, bottom);
            strokePaint.setColor(ViewUtils.getAccentColor(getContext()));
            strokePaint.setStrokeWidth(dp(2));
            double sl = slope;
            // Evaluating the line at the padded ends makes it span the frame's full width.
            float lx = interpolate(minX, minX, maxX, left, right);
            float ly = interpolateInverted(sl * minX + intercept, minY, maxY, top, bottom);
            float rx = interpolate(maxX, minX, maxX, left, right);
            float ry = interpolateInverted(sl * maxX + intercept, minY, maxY, top, bottom);
            ViewUtils.drawGlowLine(canvas, lx, ly, rx, ry, strokePaint, curvePaint, isDark);

            accentPaint.setColor(getColorRes(R.color.tg_accent));
            for (int i = 0; i < xValues.length; i++) {
                float cx = interpolate(xValues[i], minX, maxX, left, right);
                float cy = interpolateInverted(yValues[i], minY, maxY, top, bottom);
                // The 7 dp translucent halo is drawn before the 4 dp accent dot, so the dot stays
                // on top.
                canvas.drawCircle(cx, cy, dp(7), fillPaint);
                canvas.drawCircle(cx, cy, dp(4), accentPaint);
            }
            if (!Double.isNaN(highlightX) && !Double.isNaN(highlightY)) {
                strokePaint.setColor(getColorRes(R.color.tg_accent));
                canvas.drawCircle(interpolate(highlightX, minX, maxX, left, right),
                        interpolateInverted(highlightY, minY, maxY, top, bottom), dp(7), strokePaint);
            }
            canvas.restore();
            return;
        }

        if (values == null || values.length == 0) return;

        float left = dp(12), right = getWidth() - dp(12);
        double min = values[0], max = values[values.length - 1];
        double range = max - min;
        // The bin count is ceil(log2 n) + 1, capped at 20, and 1 for a zero span. 10 values give
        // ceil(3.32) + 1 = 5 bins, and 1 value gives 1 bin.
        int bins = range == 0 ? 1 : Math.max(1, Math.min(20, (int) Math.ceil(Math.log(values.length) / Math.log(2)) + 1));
        int[] counts = new int[bins];
        int maxCount = 0;
        for (double v : values) {
            int idx = range == 0 ? 0 : (int) ((v - min) / range * bins);
            // v equal to max yields idx = bins, so the clamp puts it in the last bin. With min 0,
            // max 10 and 5 bins, v = 10 goes to bin 4 and v = 4 to bin 2.
            int bin = Math.min(bins - 1, Math.max(0, idx));
            counts[bin]++;
            maxCount = Math.max(maxCount, counts[bin]);
        }

        textPaint.setColor(getColorRes(R.color.tg_text_secondary));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float titleY = dp(14);
        canvas.drawText(title, left, titleY, textPaint);
        // chartTop is 22 dp and chartBottom 150 dp, the same ends given to the bar gradient in the
        // constructor, so the gradient spans the plot area exactly.
        float chartTop = titleY + dp(8), chartBottom = dp(150);
        float binWidth = (right - left) / bins;

        for (int i = 0; i < bins; i++) {
            // Heights scale to the fullest bin, which fills the whole plot height.
            float barH = maxCount == 0 ? 0 : (chartBottom - chartTop) * counts[i] / maxCount;
            // Trimming 1 dp from each side leaves a 2 dp gap between neighbouring bars.
            float barLeft = left + i * binWidth + dp(1);
            float barTop = chartBottom - barH;
            float barRight = left + (i + 1) * binWidth - dp(1);
            float barBottom = chartBottom;
            barRect.set(barLeft, barTop, barRight, barBottom);

            // Halo around the bar
            if (barH > 0) {
                // barRect is grown by 1 dp for the halo and shrunk back before the bar itself
                // reuses it.
                barRect.inset(-dp(1), -dp(1));
                canvas.drawRoundRect(barRect, dp(4), dp(4), fillPaint);
                barRect.inset(dp(1), dp(1));
            }
            canvas.drawRoundRect(barRect, dp(3), dp(3), barPaint);
            // Counts show only in bins wider than 14 dp whose bars are taller than 16 dp, with the
            // baseline 13 dp below the bar top.
            if (counts[i] > 0 && binWidth > dp(14)) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(-1); // white
                if (barH > dp(16)) {
                    canvas.drawText(Integer.toString(counts[i]),
                            barRect.centerX(), barRect.top + dp(13), textPaint);
                }
            }
        }

        strokePaint.setColor(getColorRes(R.color.tg_text_secondary));
        strokePaint.setStrokeWidth(dp(1));
        canvas.drawLine(left, chartBottom, right, chartBottom, strokePaint);
        textPaint.setColor(getColorRes(R.color.tg_text_secondary));
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(CalcViews.formatNumber(min), left, chartBottom + dp(14), textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(CalcViews.formatNumber(max), right, chartBottom + dp(14), textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float subtitleY = chartBottom + dp(36);
        canvas.drawText(subtitle, left, subtitleY, textPaint);

        // Box plot below the histogram
        float boxY = subtitleY + dp(30);
        float boxHalf = dp(14);
        // Starting each whisker end at the opposite extreme lets any selected value replace it.
        // With no value selected, minW is drawn at the max position and maxW at the min position.
        double whiskerMin = max, whiskerMax = min;
        for (double v : values) {
            if (v >= selectionStart && v <= selectionEnd) {
                whiskerMin = Math.min(whiskerMin, v);
                whiskerMax = Math.max(whiskerMax, v);
            }
        }
        float plotLeft = left;
        float plotRight = right;
        float beginX = scaleValue(lowerBound, min, range, plotLeft, plotRight);
        float endX = scaleValue(upperBound, min, range, plotLeft, plotRight);
        float mid = scaleValue(midValue, min, range, plotLeft, plotRight);
        float minW = scaleValue(whiskerMin, min, range, plotLeft, plotRight);
        float maxW = scaleValue(whiskerMax, min, range, plotLeft, plotRight);
        strokePaint.setColor(getColorRes(R.color.tg_text_primary));
        strokePaint.setStrokeWidth(dp(2));
        canvas.drawLine(minW, boxY, beginX, boxY, strokePaint);
        canvas.drawLine(endX, boxY, maxW, boxY, strokePaint);
        float capHalf = boxHalf / 2f;
        canvas.drawLine(minW, boxY - capHalf, minW, boxY + capHalf, strokePaint);
        canvas.drawLine(maxW, boxY - capHalf, maxW, boxY + capHalf, strokePaint);
        accentPaint.setColor(getColorRes(R.color.tg_accent));
        accentPaint.setAlpha(70);
        // The right edge is at least beginX + 1 dp, so equal bounds still show a 1 dp box.
        barRect.set(Math.min(beginX, endX), boxY - boxHalf,
                Math.max(beginX + dp(1), endX), boxY + boxHalf);
        canvas.drawRect(barRect, accentPaint);
        // Alpha goes back to 255 because accentPaint also colors the scatter dots.
        accentPaint.setAlpha(255);
        strokePaint.setColor(ViewUtils.getAccentColor(getContext()));
        canvas.drawRect(barRect, strokePaint);

        // Center line with glow
        strokePaint.setStrokeWidth(dp(3));
        ViewUtils.drawGlowLine(canvas, mid, boxY - boxHalf, mid, boxY + boxHalf,
                strokePaint, curvePaint, isDark);

        // Points outside the whisker range
        strokePaint.setStrokeWidth(dp(1.5f));
        strokePaint.setColor(getColorRes(R.color.tg_text_primary));
        for (double v : values) {
            // Outside values are stroked circles on the box line, at the same scale as the box.
            if (v < selectionStart || v > selectionEnd)
                canvas.drawCircle(scaleValue(v, min, range, plotLeft, plotRight),
                        boxY, dp(4), strokePaint);
        }
    }
}
