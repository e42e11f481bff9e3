package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;

/**
 * The watch face that a WatchFaceView shows, named by the watch-face widget's url (its instance). No face format
 * that a url could name is in the build, so every instance shows the plain analog face: a white dial with twelve
 * hour marks and the hour, minute and second hands at the time given.
 */
public final class FaceSource {
    public final String url;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private FaceSource(String url) {
        this.url = url;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public static FaceSource fromUrl(String url) {
        return new FaceSource(url);
    }

    /** Draws the dial of the given radius around (cx, cy) showing time. */
    public void draw(Canvas canvas, float cx, float cy, float radius, Calendar time) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(0.03f * radius);
        for (int h = 0; h < 12; h++) {
            drawLine(canvas, cx, cy, h * 30, 0.82f * radius, 0.94f * radius);
        }
        // Each hand moves on with the smaller units: at 3:30 the hour hand is halfway between 3 and 4.
        float s = time.get(Calendar.SECOND);
        float m = time.get(Calendar.MINUTE) + s / 60f;
        float hour = time.get(Calendar.HOUR) + m / 60f;
        paint.setStrokeWidth(0.08f * radius);
        drawLine(canvas, cx, cy, hour * 30, 0f, 0.5f * radius);
        paint.setStrokeWidth(0.05f * radius);
        drawLine(canvas, cx, cy, m * 6, 0f, 0.78f * radius);
        paint.setColor(0xFFFF3B30);
        paint.setStrokeWidth(0.02f * radius);
        drawLine(canvas, cx, cy, s * 6, -0.12f * radius, 0.86f * radius);
    }

    /** A line along the angle (degrees clockwise from twelve o'clock) from inner to outer distance of the centre. */
    private void drawLine(Canvas canvas, float cx, float cy, float angle, float inner, float outer) {
        double a = Math.toRadians(angle);
        float sin = (float) Math.sin(a);
        float cos = (float) Math.cos(a);
        canvas.drawLine(cx + sin * inner, cy - cos * inner, cx + sin * outer, cy - cos * outer, paint);
    }
}
