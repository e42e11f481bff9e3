/*
 * Draws a compass rose whose ring stays fixed while the card inside it (twelve ticks, the letters
 * N, E, S and W, and a red needle) is turned by the negated azimuth of the owning CompassView each
 * time the view draws. The paints are set up once in the constructor and reused on every draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.system.launcher.ios14.R;

/** The compass rose of CompassView, turned so that its north points to magnetic north. */
public final class CompassDial extends View {

    public final CompassView compass;
    /**
     * The ring and the ticks share the secondary text colour, and the letters use the primary one;
     * the sizes are given in dp and converted through ViewFactory2.dp.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassDial(CompassView compass, Context context) {
        super(context);
        this.compass = compass;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ViewFactory2.dp(3f, context));
        ringPaint.setColor(context.getColor(R.color.tg_text_secondary));
        tickPaint.setStrokeWidth(ViewFactory2.dp(1.5f, context));
        tickPaint.setColor(context.getColor(R.color.tg_text_secondary));
        // The needle uses a fixed colour instead of a theme resource.
        northPaint.setColor(0xFFE53935);
        textPaint.setColor(context.getColor(R.color.tg_text_primary));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewFactory2.dp(18f, context));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of the shorter half-side; for a 200x300 view, cx=100 and cy=150, so
        // the radius is 90.
        float radius = Math.min(cx, cy) * 0.9f;
        // A view with no size yet (for example, before layout) gives a zero radius and draws
        // nothing.
        if (radius <= 0) return;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // This save pairs with the restore at the end, so the card's rotation does not carry into
        // later drawing on this canvas.
        canvas.save();
        // The card turns against the heading, so north stays at magnetic north.
        canvas.rotate(-compass.azimuth, cx, cy);
        // Each of the twelve ticks is drawn once at the top, from the radius in to 0.88 of it, and
        // then rotated into place; the inner save and restore keep only the card's rotation
        // between ticks.
        for (int deg = 0; deg < 360; deg += 30) {
            canvas.save();
            canvas.rotate(deg, cx, cy);
            canvas.drawLine(cx, cy - radius, cx, cy - radius * 0.88f, tickPaint);
            canvas.restore();
        }
        String[] letters = {"N", "E", "S", "W"};
        for (int i = 0; i < 4; i++) {
            canvas.save();
            // N is at 0°, E at 90°, S at 180° and W at 270°; the baseline sits 0.7 radius above
            // the centre, so each letter turns with the card.
            canvas.rotate(i * 90, cx, cy);
            canvas.drawText(letters[i], cx, cy - radius * 0.7f, textPaint);
            canvas.restore();
        }
        // The needle is a triangle from 0.55 radius above the centre down to a base 0.16 radius
        // wide at the centre, and it points to the card's north.
        android.graphics.Path needle = new android.graphics.Path();
        needle.moveTo(cx, cy - radius * 0.55f);
        needle.lineTo(cx - radius * 0.08f, cy);
        needle.lineTo(cx + radius * 0.08f, cy);
        needle.close();
        canvas.drawPath(needle, northPaint);
        canvas.restore();
    }
}
