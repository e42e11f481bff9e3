/*
 * Fills a circle light or dark by widget type and draws hour, minute and second hands placed from
 * the current time, read anew on each draw. Everything is sized to the smaller side of the bounds.
 * create returns a preview only for the two clock types and null otherwise, so callers must handle
 * null. The intrinsic size is 160 dp in pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

/** Live previews of the analog clock widgets: a face with the hands at the current time. */
public final class AnalogClockPreview extends Drawable {
    /** Side of the preview in dp (getIntrinsicWidth/Height are this times the density). */
    public static final int previewSize = 160;
    /** The widget type: 10008 a light face, 10013 a dark one. */
    public final int widgetType;
    public final float density;
    public final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnalogClockPreview(Context context, int widgetType) {
        this.widgetType = widgetType;
        this.density = context.getResources().getDisplayMetrics().density;
        // Any type other than 10013 gets the light face; create admits only 10008 besides it.
        boolean dark = widgetType == 10013;
        facePaint.setColor(dark ? 0xFF1C1C1E : Color.WHITE);
        handPaint.setColor(dark ? Color.WHITE : Color.BLACK);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setColor(0xFFFF9500);
    }

    /** The preview for an analog clock widget type, or null for a type without one. */
    public static Drawable create(Context context, int widgetType) {
        if (widgetType != 10008 && widgetType != 10013) {
            return null;
        }
        return new AnalogClockPreview(context, widgetType);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // The radius fits the smaller side, so bounds that are not square still give a circle.
        float r = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(cx, cy, r, facePaint);
        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        // HOUR runs 0 to 11, so hours / 12 is a fraction of a turn. For example, 3:30:00 gives
        // minutes 30 and hours 3.5, which puts the hour hand at about 0.29 of a turn.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        // Both hands share one paint, so the stroke width is set before each of them.
        handPaint.setStrokeWidth(r * 0.07f);
        drawHand(canvas, cx, cy, hours / 12f, r * 0.5f, handPaint);
        handPaint.setStrokeWidth(r * 0.05f);
        drawHand(canvas, cx, cy, minutes / 60f, r * 0.75f, handPaint);
        secondPaint.setStrokeWidth(r * 0.02f);
        drawHand(canvas, cx, cy, now.get(Calendar.SECOND) / 60f, r * 0.8f, secondPaint);
    }

    public static void drawHand(Canvas canvas, float cx, float cy, float turn, float length, Paint paint) {
        // turn is a fraction of a revolution clockwise from 12. Sine gives x, and cosine is
        // subtracted because screen y grows downward, so turn 0.25 points to 3 o'clock.
        double angle = turn * 2 * Math.PI;
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * length), cy - (float) (Math.cos(angle) * length), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // At density 2 this is 320 px.
        return Math.round(160 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(160 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        facePaint.setAlpha(alpha);
        handPaint.setAlpha(alpha);
        secondPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the hands take the filter; the face and the second hand keep their colours.
        handPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle are left undrawn, so the drawable is never fully opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
