/*
 * Draws a donut chart in which each positive entry in values gets an arc proportional to its share
 * of the total, coloured from CategoryData.colors, with two centred text lines inside. When the
 * total is zero or less, emptyStateDrawer draws an empty ring instead. onDraw reconfigures the two
 * helper drawers and the track and gradient paints only when its size key changes, and it paints
 * progressArcDrawer's background before anything else. Callers set the public fields values,
 * primaryText and secondaryText before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

public final class DonutProgressView extends View {

    /**
     * Entry j is drawn in CategoryData.colors[j], so that array needs at least values.length
     * colors.
     */
    public double[] values = new double[14];
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint primaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondaryTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction from the theme; when true, a wider translucent arc is drawn beneath
     * each segment.
     */
    public final boolean showShadow;
    public final RingProgressPainter emptyStateDrawer;
    public final BeadBackgroundRenderer progressArcDrawer;
    public String primaryText = "";
    public String secondaryText = "";
    public final RectF arcBounds = new RectF();
    /**
     * Holds the key cx + dia from the last configured draw; it starts at 0, so the first draw with
     * a nonzero size always configures.
     */
    public float lastSweep;

    public DonutProgressView(ToolActivity activity) {
        super(activity);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStyle(Paint.Style.STROKE);

        emptyStateDrawer = new RingProgressPainter(activity);
        progressArcDrawer = new BeadBackgroundRenderer(activity);

        showShadow = ThemeUtils.isDarkTheme(activity);

        primaryTextPaint.setTextAlign(Paint.Align.CENTER);
        primaryTextPaint.setColor(activity.getColor(R.color.tg_text_primary));
        primaryTextPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        secondaryTextPaint.setTextAlign(Paint.Align.CENTER);
        secondaryTextPaint.setColor(activity.getColor(R.color.tg_text_secondary));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 200dp; width uses that size as its request, resolved against the
        // parent's spec.
        int size = ViewFactory2.dp(200f, getContext());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float ww = (float) getWidth();
        float hh = (float) getHeight();
        float dia = Math.min(ww, hh);
        // Example: a 400x200 view gives dia 200, stroke 26, halfSw 13 and r = 100 - 13 - 2 = 85,
        // centred at (200, 100).
        float sw = dia * 0.13f;
        float w = (float) getWidth();
        float cx = w / 2f;
        float w2 = (float) getHeight();
        float cy = w2 / 2f;
        float halfSw = sw / 2f;
        // Subtracting half the stroke plus 2px keeps the whole stroke inside the view.
        float r = dia / 2f - halfSw - 2f;
        float rectTop = cy - r;
        float rectBottom = cy + r;
        arcBounds.set(cx - r, rectTop, cx + r, rectBottom);

        progressPaint.setStrokeWidth(sw);

        // Size-dependent drawers and paints are only reconfigured when the geometry changes.
        float pulseProgress = lastSweep;
        float lastSweep2 = cx + dia;
        boolean deductionFlag = pulseProgress != lastSweep2;
        if (deductionFlag) {
            this.lastSweep = lastSweep2;
            int color = getContext().getColor(R.color.tg_accent);
            emptyStateDrawer.setRing(cx, cy, r, sw, color);
            float particleSizeDp = 3f;
            float particleSizePx = ViewFactory2.dp(particleSizeDp, getContext());
            float progressArcOffset = 2f;
            // The inner drawer sits inside the ring, e.g. with r 85 and halfSw 13 its radius is 85
            // - 13 - 2 = 70.
            float arcRadius = r - halfSw - progressArcOffset;
            int color2 = getContext().getColor(R.color.tg_accent);
            progressArcDrawer.setGeometry(cx, cy, arcRadius, particleSizePx, color2);

            float outerRingWidthMultiplier = 1.5f;
            trackPaint.setStrokeWidth(sw * outerRingWidthMultiplier);

            float gradientWidthMultiplier = 0.32f;
            gradientPaint.setStrokeWidth(sw * gradientWidthMultiplier);
            // Vertical gradient from the ring's top to its bottom, fading from more to less opaque
            // white.
            LinearGradient shader = new LinearGradient(0f, rectTop, 0f, rectBottom,
                    0x47FFFFFF, 0x05FFFFFF, Shader.TileMode.CLAMP);
            gradientPaint.setShader(shader);
        }

        progressArcDrawer.drawBackground(canvas);

        double total = 0.0D;
        int i = 0;
        while (true) {
            double[] ds = values;
            int x = ds.length;
            if (i >= x) break;
            // Negative entries count as zero in the total and are skipped when drawing.
            double maxValue = Math.max(0.0, ds[i]);
            total += maxValue;
            i++;
        }
        double comparisonTolerance = 0.0;
        if (total <= comparisonTolerance) {
            this.emptyStateDrawer.drawProgress(canvas, 0f);
        } else {
            float startAngle = -90f;
            for (int j = 0; j < values.length; j++) {
                double value = values[j];
                if (!(value <= 0.0)) {
                    // Example: values {1, 3} give total 4 and sweeps of 90 and 270 degrees,
                    // starting from the top at -90.
                    float sweep = (float) (360.0 * (value / total));
                    float maxGap = 3f;
                    float gap;
                    // A segment covering the full circle gets no gap so the ring closes; others
                    // lose min(1.5, sweep/3) degrees, split evenly between both ends.
                    if (sweep >= 359.9f) {
                        gap = 0f;
                    } else {
                        gap = Math.min(1.5f, sweep / maxGap);
                    }
                    float actualSweep = sweep - gap;
                    if (showShadow) {
                        // Dark theme: the same colour with alpha 0x1C is drawn at 1.5 times the
                        // stroke width beneath the solid arc.
                        trackPaint.setColor((CategoryData.colors[j] & 0x00FFFFFF) | 0x1C000000);

                        float startOffset = gap / 2f;
                        canvas.drawArc(arcBounds, startAngle + startOffset, actualSweep,
                                false, trackPaint);
                    }

                    progressPaint.setColor(CategoryData.colors[j]);

                    float startOffset = gap / 2f;
                    canvas.drawArc(arcBounds, startAngle + startOffset, actualSweep,
                            false, progressPaint);

                    // The start angle advances by the full sweep, not actualSweep, so each gap
                    // stays centred on a segment boundary.
                    startAngle += sweep;
                }
            }

            float ringInsetFactor = -0.3f;
            float ringInset = sw * ringInsetFactor;
            // A negative inset grows arcBounds by 0.3*sw on each side for the gradient ring; the
            // positive inset below restores it.
            arcBounds.inset(ringInset, ringInset);
            canvas.drawArc(arcBounds, 0f, 360f, false, gradientPaint);

            float ringRestoreFactor = 0.3f;
            float ringRestore = sw * ringRestoreFactor;
            arcBounds.inset(ringRestore, ringRestore);
        }

        float primaryTextSize = dia * 0.11f;
        primaryTextPaint.setTextSize(primaryTextSize);

        float maxTextRatio = 1.6f;
        float minTextSize = 8f;
        float adjustment = 1f;
        // The primary text shrinks by 1px per step until it fits within 1.6*r or its size reaches
        // 8px; with r 85 the limit is 136px.
        while (primaryTextPaint.measureText(primaryText) > r * maxTextRatio &&
                primaryTextPaint.getTextSize() > minTextSize) {
            primaryTextPaint.setTextSize(primaryTextPaint.getTextSize() - adjustment);
        }

        float secondaryTextSize = dia * 0.065f;
        secondaryTextPaint.setTextSize(secondaryTextSize);

        float textOffset = 0.2f;
        // The baseline sits 0.2 of the primary text size below centre, and the secondary line sits
        // a further 1.5 times its own size lower.
        canvas.drawText(primaryText, cx, cy + primaryTextPaint.getTextSize() * textOffset,
                primaryTextPaint);

        float gapToSecondary = 1.5f;
        canvas.drawText(secondaryText, cx, cy + primaryTextPaint.getTextSize() * textOffset +
                        secondaryTextPaint.getTextSize() * gapToSecondary,
                secondaryTextPaint);
    }
}
