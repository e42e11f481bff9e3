/*
 * Draws a stroked ring in one of two modes, and the constructor used fixes the mode for the view's
 * life. In spinning mode onDraw draws a 270° arc whose start angle comes from the uptime clock,
 * then schedules the next frame itself. In the other mode callers push state through update, which
 * clamps the fraction, sets the colour and redraws. onDraw then draws a grey track, the coloured
 * arc, and the value and label text. Stroke width, radius and text sizes are recomputed from the
 * current view size on every draw, so the ring scales with its layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * A ring in one colour. Made with a colour it turns endlessly while a match or connection is awaited; made with
 * only a context it shows the fraction, label and time given to update (interval timer).
 */
public final class ProgressRingView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    /**
     * Chosen by the constructor and read by onDraw to pick its branch.
     */
    public final boolean spinning;
    /**
     * update keeps this within 0..1, and onDraw uses it as the fraction of a full turn.
     */
    public float progress;
    public String label = "";
    public String value = "";

    /**
     * The track and text paints are left unset because the spinning branch never draws them.
     */
    public ProgressRingView(Context context, int color) {
        super(context);
        spinning = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
    }

    public ProgressRingView(Context context) {
        super(context);
        spinning = false;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x33888888);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
    }

    public final void update(float progress, int color, String label, String value) {
        // A value of 1.3 draws a full ring and -0.2 an empty one.
        this.progress = Math.max(0f, Math.min(1f, progress));
        this.label = label;
        this.value = value;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A 100 px view gets a 9 px spinner stroke or a 6 px ring stroke. The 2 px floor keeps
        // very small views visible.
        float stroke = Math.max(2f, size * (spinning ? 0.09f : 0.06f));
        paint.setStrokeWidth(stroke);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A stroke is centred on the arc, so subtracting a whole stroke leaves half a stroke of
        // margin. At size 100 with stroke 6, r is 44 and the outer edge sits 47 px from the
        // centre.
        float r = size / 2f - stroke;
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        if (spinning) {
            // One turn every 900 ms.
            float start = (SystemClock.uptimeMillis() % 900L) * 360f / 900f;
            canvas.drawArc(bounds, start, 270f, false, paint);
            // Without this request the spinner would draw one frame and stop.
            postInvalidateOnAnimation();
            return;
        }
        trackPaint.setStrokeWidth(stroke);
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint);
        // -90° starts the arc at twelve o'clock. A progress of 0.25 sweeps 90°, to three o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint);
        textPaint.setTextSize(size * 0.2f);
        textPaint.setColor(paint.getColor());
        canvas.drawText(value, cx, cy + size * 0.06f, textPaint);
        textPaint.setTextSize(size * 0.08f);
        textPaint.setColor(Color.GRAY);
        canvas.drawText(label, cx, cy + size * 0.2f, textPaint);
    }
}
