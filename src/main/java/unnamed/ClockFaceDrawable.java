/*
 * Strokes an analog face into the bounds with one shared paint: a ring, twelve ticks, then two
 * hands whose angles come from the clock at draw time. drawHand reuses that paint and changes only
 * its stroke width. Alpha and filter changes call invalidateSelf so the new look is redrawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

/**
 * Analog clock glyph of the clock widget in the home-screen settings preview: a ring with twelve ticks and the hour
 * and minute hands at the time it is drawn. Drawn in one colour, so a colour filter tints it.
 */
public final class ClockFaceDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ClockFaceDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // The radius leaves a 2 dp margin so the stroke stays inside the bounds. For example, 100
        // px bounds at density 2 give r = 46. Bounds too small for that draw nothing.
        float r = Math.min(b.width(), b.height()) / 2f - density * 2f;
        if (r <= 0) {
            return;
        }
        paint.setStrokeWidth(Math.max(1f, r * 0.06f));
        canvas.drawCircle(cx, cy, r, paint);
        // Ticks run from 80 % to 90 % of the radius, clockwise from twelve o'clock. Sine gives x
        // and minus cosine gives y, because screen y grows downward.
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * 2 * i / 12;
            float sin = (float) Math.sin(a);
            float cos = (float) Math.cos(a);
            canvas.drawLine(cx + sin * r * 0.8f, cy - cos * r * 0.8f, cx + sin * r * 0.9f, cy - cos * r * 0.9f, paint);
        }
        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE);
        // HOUR runs 0 to 11, and the minutes are folded in so the hour hand creeps. At 3:30 this
        // gives 3.5, a turn of 3.5/12.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, cx, cy, r * 0.5f, hours / 12f, r * 0.09f);
        drawHand(canvas, cx, cy, r * 0.72f, minutes / 60f, r * 0.06f);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float length, float turn, float width) {
        // turn is a fraction of a full circle, measured clockwise from the top. The stroke width
        // never drops below 1 px.
        double a = Math.PI * 2 * turn;
        paint.setStrokeWidth(Math.max(1f, width));
        canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
