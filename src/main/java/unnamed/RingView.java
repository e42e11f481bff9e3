/*
 * Draws the focus timer's ring centred in the view. update stores a clamped fraction, a colour and
 * two texts, then requests a redraw. onDraw sizes everything from the view's smaller side, so text
 * and ring scale together.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.system.launcher.ios14.R;

/** The focus timer's ring: the share of the phase left, the phase name and the time left. */
public final class RingView extends View {

    public float fraction = 1f;
    public int color;
    public String label = "";
    public String time = "";
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public RingView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        // Both strokes are 12 dp, converted with the screen density; at density 2 they are 24 px
        // wide.
        trackPaint.setStrokeWidth(12f * density);
        trackPaint.setColor(context.getColor(R.color.tg_sheet_cell));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12f * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setFakeBoldText(true);
        timePaint.setColor(context.getColor(R.color.tg_text_primary));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(context.getColor(R.color.tg_text_secondary));
    }

    public void update(float fraction, int color, String label, String time) {
        // Clamping keeps the sweep between 0 and 360 degrees.
        this.fraction = Math.max(0f, Math.min(1f, fraction));
        this.color = color;
        this.label = label;
        this.time = time;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Taking off two stroke widths keeps the stroke inside the view. For example, a 300 px
        // view with 24 px strokes gives a 252 px circle. The view draws nothing while it is too
        // small.
        float size = Math.min(getWidth(), getHeight()) - trackPaint.getStrokeWidth() * 2;
        if (size <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawOval(bounds, trackPaint);
        arcPaint.setColor(color);
        canvas.drawArc(bounds, -90f, 360f * fraction, false, arcPaint);
        timePaint.setTextSize(size * 0.2f);
        // The time's size is 0.2 of the circle, about 50 px for 252. Its baseline sits 0.35 of
        // that below the centre, so the digits look centred.
        canvas.drawText(time, cx, cy + timePaint.getTextSize() * 0.35f, timePaint);
        labelPaint.setTextSize(size * 0.075f);
        // The label is placed from the time paint's size, so it must be drawn after that size is
        // set. It then sits about 0.75 of that size above the centre.
        canvas.drawText(label, cx, cy - timePaint.getTextSize() * 0.75f, labelPaint);
    }
}
