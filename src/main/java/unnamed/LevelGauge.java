/*
 * Draws a rounded track, then a rounded bar whose length and colour follow value, then a vertical
 * line at peakValue; NaN in either field leaves that part out, so a new gauge shows only the
 * track.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A level bar from 30 to 130 dB: green, then amber from 85 dB, red from 100 dB, with the peak marked. */
public final class LevelGauge extends View {

    public static final float LOW = 30f;
    public static final float HIGH = 130f;

    public float value = Float.NaN;
    public float peakValue = Float.NaN;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint peakPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public LevelGauge(Context context) {
        super(context);
        trackPaint.setColor(0x22888888);
        peakPaint.setColor(context.getColor(com.system.launcher.ios14.R.color.tg_text_primary));
        peakPaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Maps dB onto 0 to 1 of the width, clamped: 85 dB gives (85 - 30) / 100 = 0.55, while 20 dB
     * gives 0 and 140 dB gives 1.
     */
    public float fraction(float db) {
        return Math.max(0f, Math.min(1f, (db - LOW) / (HIGH - LOW)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (!Float.isNaN(value)) {
            barPaint.setColor(value >= 100f ? 0xFFE53935 : value >= 85f ? 0xFFFFA000 : 0xFF43A047);
            // The bar is never narrower than the view is tall, so with a corner radius of half the
            // height it stays a full circle even at a fraction of 0.
            rect.set(0, 0, Math.max(getHeight(), getWidth() * fraction(value)), getHeight());
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
        if (!Float.isNaN(peakValue)) {
            float x = getWidth() * fraction(peakValue);
            canvas.drawLine(x, 0, x, getHeight(), peakPaint);
        }
    }
}
