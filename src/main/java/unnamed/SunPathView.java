package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The sun's arc of the day between sunrise and sunset (Unix seconds), with the sun drawn where it
 * stands now; before sunrise it sits at the start, after sunset at the end.
 */
public final class SunPathView extends View {

    public final long sunrise;
    public final long sunset;
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    public final Path arcPath = new Path();

    public SunPathView(Context context, long sunrise, long sunset) {
        super(context);
        this.sunrise = sunrise;
        this.sunset = sunset;
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * density);
        arcPaint.setColor(0x80FFFFFF);
        arcPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        sunPaint.setColor(0xFFFFD54F);
    }

    /** How far the day has gone, 0 at sunrise and 1 at sunset. */
    public float dayFraction() {
        if (sunset <= sunrise) {
            return 0.0f;
        }
        long now = System.currentTimeMillis() / 1000L;
        return Math.max(0.0f, Math.min(1.0f, (now - sunrise) / (float) (sunset - sunrise)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth() / 2.0f, getHeight()) * 0.85f;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2.0f;
        float cy = getHeight() * 0.95f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPath.reset();
        arcPath.addArc(arcRect, 180, 180);
        canvas.drawPath(arcPath, arcPaint);
        double angle = Math.PI * (1.0 - dayFraction());
        float sx = cx + (float) (Math.cos(angle) * radius);
        float sy = cy - (float) (Math.sin(angle) * radius);
        canvas.drawCircle(sx, sy, radius * 0.12f, sunPaint);
    }
}
