/*
 * Draws a fixed wind reading: speed and direction are set once, the paints are prepared in the
 * constructor with sizes scaled by screen density, and onDraw lays out a circle, a rotated
 * triangle arrow and centred speed text from the current view size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** A compass dial with an arrow pointing where the wind blows from (degrees) and its speed in km/h in the middle. */
public final class WindCompassView extends View {

    public final int speedKmh;
    public final int degrees;
    public final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path arrow = new Path();

    public WindCompassView(Context context, int speedKmh, int degrees) {
        super(context);
        this.speedKmh = speedKmh;
        this.degrees = degrees;
        float density = context.getResources().getDisplayMetrics().density;
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(2 * density);
        dialPaint.setColor(0x66FFFFFF);
        arrowPaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dial fills 85% of half the shorter side; e.g. a 200x120 px view gives a radius of
        // 60*0.85 = 51.
        float radius = Math.min(getWidth(), getHeight()) / 2.0f * 0.85f;
        // A view of zero size, such as one not yet laid out, draws nothing.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        canvas.drawCircle(cx, cy, radius, dialPaint);
        // Saving and restoring the canvas keeps the rotation to the arrow, so the speed text stays
        // upright.
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        arrow.reset();
        // The tip sits on the dial straight up before rotation; the base is at 75% of the radius
        // and 24% of the radius wide.
        arrow.moveTo(cx, cy - radius);
        arrow.lineTo(cx - radius * 0.12f, cy - radius * 0.75f);
        arrow.lineTo(cx + radius * 0.12f, cy - radius * 0.75f);
        arrow.close();
        canvas.drawPath(arrow, arrowPaint);
        canvas.restore();
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(speedKmh + " km/h", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
