/*
 * Draws a fixed pressure reading as a half-circle gauge: a faint full track, a white arc over it
 * whose length is the reading's share of the 950–1050 hPa range, and the reading as text above the
 * centre. The paints are set up once from the screen density, and onDraw only lays out the arc
 * from the view size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A half gauge from 950 to 1050 hPa with the air pressure marked and written in the middle. */
public final class PressureGaugeView extends View {

    public static final int MIN_HPA = 950;
    public static final int MAX_HPA = 1050;

    public final int pressure;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();

    public PressureGaugeView(Context context, int pressure) {
        super(context);
        this.pressure = pressure;
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(0x40FFFFFF);
        valuePaint.set(trackPaint);
        valuePaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius fits both half the width and the full height, because only the upper
        // half-circle is drawn; a zero-size view draws nothing.
        float radius = Math.min(getWidth() / 2.0f, getHeight()) * 0.8f;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2.0f;
        float cy = getHeight() * 0.9f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, 180, 180, false, trackPaint);
        // Readings outside the range are clamped: 1000 hPa gives 50 / 100 = 0.5, a 90° arc from
        // the left; 940 gives 0 and 1060 the full 180°.
        float fraction = Math.max(0.0f, Math.min(1.0f, (pressure - MIN_HPA) / (float) (MAX_HPA - MIN_HPA)));
        canvas.drawArc(arcRect, 180, 180 * fraction, false, valuePaint);
        canvas.drawText(pressure + " hPa", cx, cy - radius * 0.25f, textPaint);
    }
}
