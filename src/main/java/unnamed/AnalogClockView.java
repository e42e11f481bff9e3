/*
 * Draws a face up to 95% of half the smaller side, twelve tick marks, and three hands from the
 * public hour, minute and second fields; the view never reads the clock itself. Setting those
 * fields does not redraw anything by itself. Its layout fills the parent's width at a height of
 * 200 dp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.system.launcher.ios14.R;

/** A round clock face with hour, minute and second hands at hour, minute and second. */
public final class AnalogClockView extends View {

    /**
     * The hour is taken modulo 12 when drawing, so 15 and 3 look the same.
     */
    public int hour;
    public int minute;
    public int second;
    public final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnalogClockView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        facePaint.setColor(context.getColor(R.color.tg_sheet_cell));
        tickPaint.setColor(context.getColor(R.color.tg_text_secondary));
        tickPaint.setStrokeWidth(2f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        handPaint.setColor(context.getColor(R.color.tg_text_primary));
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setColor(context.getColor(R.color.tg_accent));
        secondPaint.setStrokeWidth(1.5f * density);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        setLayoutParams(new LinearLayout.LayoutParams(-1, Math.round(200 * density)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.95f;
        // Before layout the size is zero, so nothing is drawn.
        if (r <= 0) return;
        canvas.drawCircle(cx, cy, r, facePaint);
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * 2 * i / 12;
            // Every third tick (12, 3, 6, 9) starts further in, so it is longer.
            float inner = i % 3 == 0 ? r * 0.8f : r * 0.87f;
            canvas.drawLine(cx + (float) Math.sin(a) * inner, cy - (float) Math.cos(a) * inner,
                    cx + (float) Math.sin(a) * r * 0.93f, cy - (float) Math.cos(a) * r * 0.93f, tickPaint);
        }
        float density = getResources().getDisplayMetrics().density;
        // The hour hand moves between hours with the minute; for example, 15:30 gives (3 + 0.5) /
        // 12, about 0.29 of a turn.
        hand(canvas, cx, cy, ((hour % 12) + minute / 60f) / 12f, r * 0.5f, 5f * density, handPaint);
        hand(canvas, cx, cy, (minute + second / 60f) / 60f, r * 0.75f, 3.5f * density, handPaint);
        hand(canvas, cx, cy, second / 60f, r * 0.85f, secondPaint.getStrokeWidth(), secondPaint);
        // An accent dot covers the point where the hands meet.
        canvas.drawCircle(cx, cy, 4f * density, secondPaint);
    }

    /**
     * Sets the stroke width on the given paint, so the change stays on that paint for later draws.
     */
    public static void hand(Canvas canvas, float cx, float cy, float turn, float length, float width, Paint paint) {
        double a = Math.PI * 2 * turn;
        paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, paint);
    }
}
