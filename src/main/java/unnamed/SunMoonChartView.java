/*
 * The constructor samples the sun's altitude every 10 minutes from the date's start and tracks the
 * range. onSizeChanged turns the samples into paths and size-dependent shaders, and onDraw paints
 * them with time labels and a current-time marker; valueToY is the shared mapping. onDraw sets the
 * marker shaders' local matrix, so onSizeChanged must run before the first draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.ZoneId;

/** Plots the sun's altitude over one day and marks the current time on the curve. */
public final class SunMoonChartView extends View {
    public final GeoLabel location;
    public final long startTimeMillis;
    public final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pastFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint futureFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix shaderMatrix = new Matrix();
    public final Path curvePath = new Path();
    public final Path pastPath = new Path();
    public final Path futurePath = new Path();
    /**
     * There are 145 samples: index i lies i × 10 minutes after the start, so index 144 lands 24
     * hours later.
     */
    public final float samples[] = new float[24 * 6 + 1];
    public final String timeLabels[] = new String[5];

    /**
     * Both start at 0, so the tracked range always includes the zero line even when all samples
     * share one sign.
     */
    public float minValue;
    public float maxValue;

    public SunMoonChartView(Context context, GeoLabel location, LocalDate date) {
        super(context);
        this.location = location;
        startTimeMillis = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(DisplayUtils.dpToPx(2.5f, context));
        curvePaint.setColor(0xFFF5A623);
        axisPaint.setStrokeWidth(DisplayUtils.dpToPx(1, context));
        axisPaint.setColor(context.getColor(R.color.tg_text_secondary));
        pastFillPaint.setColor(0x22F5A623);
        futureFillPaint.setColor(0x55FFB74D);
        markerPaint.setColor(0xFFFFB300);
        markerGlowPaint.setColor(0x44FFB300);
        labelPaint.setColor(context.getColor(R.color.tg_text_secondary));
        labelPaint.setTextSize(DisplayUtils.dpToPx(11, context));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        minValue = 0;
        maxValue = 0;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (float) SolarCalculator.altitude(
                    location.latitude, location.longitude, startTimeMillis + i * 10L * 60_000L);
            minValue = Math.min(minValue, samples[i]);
            maxValue = Math.max(maxValue, samples[i]);
        }
        for (int i = 0; i < timeLabels.length; i++) {
            // Labels fall at minutes 0, 360, 720 and 1080; the fifth is (4 × 360) % 1440 = 0, so
            // both ends show midnight.
            timeLabels[i] = ColorUtil.formatMinutes(context, (i * 360) % 1440);
        }
        setContentDescription(context.getString(R.string.ap_moon_sun_path));
    }

    /**
     * Maps altitude linearly from bottom up to top over a range widened to at least -20..20, plus
     * 6 of headroom. For example, minValue -40 and maxValue 50 give min -40 and max 56, so value 0
     * sits 40/96 of the way up from bottom.
     */
    public final float valueToY(float value, float top, float bottom) {
        float min = Math.min(-20f, minValue);
        float max = Math.max(20f, maxValue) + 6f;
        return bottom - (bottom - top) * ((value - min) / (max - min));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float top = DisplayUtils.dpToPx(14, getContext());
        float bottom = height - DisplayUtils.dpToPx(20, getContext());
        float zeroY = valueToY(0, top, bottom);
        // The bands and fill are painted first and the wide translucent highlight stroke just
        // before the curve, so later layers sit on top.
        canvas.drawPath(futurePath, futureFillPaint);
        canvas.drawPath(pastPath, pastFillPaint);
        canvas.drawLine(0, zeroY, width, zeroY, axisPaint);
        canvas.drawPath(curvePath, highlightPaint);
        canvas.drawPath(curvePath, curvePaint);
        for (int i = 0; i < timeLabels.length; i++) {
            // Five labels sit at 0, ¼, ½, ¾ and the full width; the end labels align left and
            // right so their text stays inside the view.
            float x = width * i / (timeLabels.length - 1);
            Paint.Align align = i == 0 ? Paint.Align.LEFT
                    : i == timeLabels.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER;
            labelPaint.setTextAlign(align);
            canvas.drawText(timeLabels[i], x, height - DisplayUtils.dpToPx(4, getContext()),
                    labelPaint);
        }

        long now = System.currentTimeMillis();
        float progress = (now - startTimeMillis) / (24f * 60 * 60 * 1000);
        // Outside the 24-hour window, for example on another date's chart, no marker is drawn.
        if (progress < 0 || progress > 1) {
            return;
        }
        float altitude = (float) SolarCalculator.altitude(
                location.latitude, location.longitude, now);
        float x = width * progress;
        float y = valueToY(altitude, top, bottom);
        float radius = DisplayUtils.dpToPx(8, getContext());
        markerGlowPaint.setAlpha(altitude > 0 ? 0xFF : 0x80);
        markerPaint.setAlpha(altitude > 0 ? 0xFF : 0x88);
        // The marker gradients are built around the origin in onSizeChanged; translating their
        // local matrix moves them to the marker.
        shaderMatrix.setTranslate(x, y);
        markerGlowPaint.getShader().setLocalMatrix(shaderMatrix);
        markerPaint.getShader().setLocalMatrix(shaderMatrix);
        canvas.drawCircle(x, y, radius * 2.4f, markerGlowPaint);
        canvas.drawCircle(x, y, radius, markerPaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        float top = DisplayUtils.dpToPx(14, getContext());
        float bottom = height - DisplayUtils.dpToPx(20, getContext());
        float zeroY = valueToY(0, top, bottom);
        curvePath.reset();
        pastPath.reset();
        futurePath.reset();
        for (int i = 0; i < samples.length; i++) {
            // Spreads the samples evenly, width / 144 apart, from x 0 to the right edge.
            float x = (float) (width * i) / (samples.length - 1);
            float y = valueToY(samples[i], top, bottom);
            if (i == 0) {
                curvePath.moveTo(x, y);
                pastPath.moveTo(x, zeroY);
            } else {
                curvePath.lineTo(x, y);
            }
            // Screen y grows downward, so min keeps points above the zero line and clamps the rest
            // to it; the fill covers only the part above altitude 0.
            pastPath.lineTo(x, Math.min(y, zeroY));
            // Samples strictly between -4 and 6 get a full-height band. Half the sample spacing
            // plus 0.5 px makes neighbouring bands overlap instead of leaving slivers.
            if (samples[i] > -4 && samples[i] < 6) {
                float halfWidth = width / (float) (samples.length - 1) / 2 + 0.5f;
                futurePath.addRect(x - halfWidth, top, x + halfWidth,
                        bottom, Path.Direction.CW);
            }
        }
        pastPath.lineTo(width, zeroY);
        pastPath.close();
        // These gradients span to the zero line or the bottom, so they are rebuilt on every size
        // change.
        pastFillPaint.setShader(new LinearGradient(0, top, 0, zeroY, 0x66F5A623, 0x0AF5A623,
                Shader.TileMode.CLAMP));
        futureFillPaint.setShader(new LinearGradient(0, top, 0, bottom,
                new int[]{0x00FFB74D, 0x59FFB74D, 0x00FFB74D}, null, Shader.TileMode.CLAMP));
        curvePaint.setShader(new LinearGradient(0, top, 0, zeroY, 0xFFFFD54F, 0xFFF57C00,
                Shader.TileMode.CLAMP));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(DisplayUtils.dpToPx(8, getContext()));
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setColor(ThemeUtils.isDarkTheme(getContext()) ? 0x33F5A623 : 0x1AF5A623);
        float radius = DisplayUtils.dpToPx(8, getContext());
        // The highlight centre is offset up and left of the origin, and onDraw translates it onto
        // the marker.
        markerPaint.setShader(new RadialGradient(-radius * 0.3f, -radius * 0.35f, radius * 1.4f,
                new int[]{0xFFFFF8D0, 0xFFFFC107, 0xFFF57C00}, new float[]{0, 0.5f, 1},
                Shader.TileMode.CLAMP));
        markerGlowPaint.setShader(new RadialGradient(0, 0, radius * 2.4f,
                new int[]{0x88FFB300, 0x00FFB300}, null, Shader.TileMode.CLAMP));
    }
}
