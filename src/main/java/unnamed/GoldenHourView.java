/*
 * Custom view drawing a one-day strip for a given location and date. The constructor samples the
 * sun's altitude once. onDraw paints bands colored by altitude, an altitude curve, an optional
 * current-time marker and five hour labels. All paints, paths and rects are allocated up front and
 * reused on every draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.format.DateFormat;
import android.view.View;

import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class GoldenHourView extends View {
    public final boolean showNow;
    public final long startMillis;
    public final long durationMillis;
    public final float[] sunAltitudes;
    public final Paint barPaint;
    public final Paint linePaint;
    public final Paint nowPaint;
    public final Paint labelPaint;
    public final Path curvePath;
    public final Path clipPath;
    public final RectF bandRect;
    public final String[] labels;
    public float maxAltitude;

    public GoldenHourView(Context context, double lat, double lng, LocalDate date, boolean showNow) {
        super(context);
        // 289 samples cover the 288 equal intervals of the day with both midnights included, so on
        // a 24-hour day each interval is 5 minutes.
        this.sunAltitudes = new float[289];
        this.barPaint = new Paint(1);
        this.linePaint = new Paint(1);
        this.nowPaint = new Paint(1);
        this.labelPaint = new Paint(1);
        this.curvePath = new Path();
        this.clipPath = new Path();
        this.bandRect = new RectF();
        this.labels = new String[5];
        // Starting at 1 keeps maxAltitude at least 1, so the curve's scaling divisor is never
        // below 1, even when every sample is lower.
        this.maxAltitude = 1.0f;
        this.showNow = showNow;
        ZoneId zoneId = ZoneId.systemDefault();
        this.startMillis = date.atStartOfDay(zoneId).toInstant().toEpochMilli();
        // Measuring up to the next day's start in the system zone lets the day run shorter or
        // longer than 24 hours when the zone shifts its clocks.
        this.durationMillis = date.plusDays(1L).atStartOfDay(zoneId).toInstant().toEpochMilli() - this.startMillis;

        for (int i = 0; i <= 288; ++i) {
            long t = this.startMillis + this.durationMillis * i / 288L;
            float alt = (float) SolarCalculator.altitude(lat, lng, t);
            this.sunAltitudes[i] = alt;
            this.maxAltitude = Math.max(this.maxAltitude, alt);
        }

        Locale locale = Locale.getDefault();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(
            DateFormat.getBestDateTimePattern(locale, DateFormat.is24HourFormat(context) ? "HH" : "ha"), locale
        );
        for (int i = 0; i < 5; ++i) {
            // Labels are hours 0, 6, 12, 18 and 0 again (24 mod 24), so the strip starts and ends
            // with midnight.
            this.labels[i] = LocalTime.of(i * 6 % 24, 0).format(formatter);
        }

        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(DisplayUtils.dpToPx(2.0f, context));
        this.linePaint.setColor(-855638017);
        this.nowPaint.setColor(context.getColor(R.color.tg_text_primary));
        this.nowPaint.setStrokeWidth(DisplayUtils.dpToPx(2.0f, context));
        this.labelPaint.setColor(context.getColor(R.color.tg_text_secondary));
        this.labelPaint.setTextSize(DisplayUtils.dpToPx(11.0f, context));
        this.setContentDescription(context.getString(R.string.tl_golden_hour_band));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = (float) this.getWidth();
        float height = (float) this.getHeight();
        float top = DisplayUtils.dpToPx(6.0f, this.getContext());
        float bottom = height - DisplayUtils.dpToPx(20.0f, this.getContext());
        float radius = DisplayUtils.dpToPx(12.0f, this.getContext());
        this.bandRect.set(0.0f, top, width, bottom);
        this.clipPath.reset();
        this.clipPath.addRoundRect(this.bandRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(this.clipPath);
        // Example: a 576-pixel-wide view gives 2 pixels per interval.
        float segmentWidth = width / 288.0f;

        for (int i = 0; i < 288; ++i) {
            // Each interval's band color is chosen from the mean of its two endpoint altitudes,
            // checked against 6, then -4, then -6.
            float mid = (this.sunAltitudes[i] + this.sunAltitudes[i + 1]) / 2.0f;
            int color;
            if (mid >= 6.0f) {
                color = -8268550;
            } else if (mid >= -4.0f) {
                color = -19712;
            } else if (mid >= -6.0f) {
                color = -12756226;
            } else {
                color = -15064240;
            }
            this.barPaint.setColor(color);
            // The extra pixel on the right edge overlaps the next rectangle, so neighbouring bands
            // leave no gap.
            canvas.drawRect(i * segmentWidth, top, (i + 1) * segmentWidth + 1.0f, bottom, this.barPaint);
        }

        // The horizon line sits one third of the band's height above its bottom, which leaves more
        // room for positive altitudes.
        float horizonY = bottom - (bottom - top) * 0.33f;
        this.curvePath.reset();

        for (int i = 0; i <= 288; ++i) {
            float alt = this.maxAltitude;
            float altitude = this.sunAltitudes[i];
            float y;
            if (altitude >= 0.0f) {
                // Positive altitudes scale against the day's maximum, so the highest sample
                // reaches 4dp below the band top.
                y = horizonY - (horizonY - top - DisplayUtils.dpToPx(4.0f, this.getContext())) * (altitude / Math.max(1.0f, alt));
            } else {
                // Negative altitudes are clamped at -18 and scaled so that -18 lands 2dp above the
                // band bottom; for example, -9 goes half that distance below the horizon.
                float d = Math.max(-18.0f, altitude);
                y = horizonY - (bottom - horizonY - DisplayUtils.dpToPx(2.0f, this.getContext())) * (d / 18.0f);
            }
            if (i == 0) {
                this.curvePath.moveTo(0.0f, y);
            } else {
                this.curvePath.lineTo(i * segmentWidth, y);
            }
        }

        canvas.drawPath(this.curvePath, this.linePaint);
        // Restoring here ends the rounded clip, so the marker drawn next may reach 4dp past the
        // band at both ends.
        canvas.restore();
        if (this.showNow) {
            long now = System.currentTimeMillis();
            float progress = (float) (now - this.startMillis) / this.durationMillis;
            if (progress >= 0.0f && progress <= 1.0f) {
                float x = progress * width;
                canvas.drawLine(
                    x,
                    top - DisplayUtils.dpToPx(4.0f, this.getContext()),
                    x,
                    bottom + DisplayUtils.dpToPx(4.0f, this.getContext()),
                    this.nowPaint
                );
            }
        }

        for (int i = 0; i < 5; ++i) {
            Paint.Align align;
            // The end labels are aligned inward so they stay inside the view, and the middle three
            // are centered on their quarter marks.
            if (i == 0) {
                align = Paint.Align.LEFT;
            } else if (i == 4) {
                align = Paint.Align.RIGHT;
            } else {
                align = Paint.Align.CENTER;
            }
            this.labelPaint.setTextAlign(align);
            // Labels sit 4dp above the view bottom, inside the 20dp left free below the band.
            canvas.drawText(this.labels[i], i * width / 4.0f, height - DisplayUtils.dpToPx(4.0f, this.getContext()), this.labelPaint);
        }
    }
}
