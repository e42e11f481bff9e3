/*
 * Draws sixty coloured circles that fall from the top and fade out over two seconds after start,
 * asking for a redraw each animation frame until the time runs out.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.Random;

/** Confetti falling over a results screen for two seconds from startTime (0: none). */
public final class ParticleView extends View {
    private static final int COUNT = 60;
    private static final long DURATION_MS = 2000L;
    private static final int[] COLORS = {0xFFFF9500, 0xFF34C759, 0xFF007AFF, 0xFFFF2D55, 0xFFFFCC00, 0xFFAF52DE};
    public long startTime;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xs = new float[COUNT];
    private final float[] speeds = new float[COUNT];
    private final float[] sizes = new float[COUNT];

    public ParticleView(Context context) {
        super(context);
        // A fixed seed gives the same spread of confetti every time.
        Random random = new Random(7);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < COUNT; i++) {
            // x is a fraction of the width; speed 0.6 to 1.4 is the share of the height fallen in
            // two seconds; radius is 3 to 7 dp.
            xs[i] = random.nextFloat();
            speeds[i] = 0.6f + random.nextFloat() * 0.8f;
            sizes[i] = (3f + random.nextFloat() * 4f) * density;
        }
    }

    /** Starts the confetti now. */
    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime == 0L) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (elapsed > DURATION_MS) {
            // Clearing startTime ends the animation; this frame draws nothing, so the confetti
            // vanishes.
            startTime = 0L;
            return;
        }
        float t = elapsed / (float) DURATION_MS;
        paint.setAlpha((int) (255 * (1f - t)));
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            // setColor also takes the colour's own alpha, so the fade is set again for each
            // circle; halfway through, t is 0.5 and alpha 127.
            paint.setAlpha((int) (255 * (1f - t)));
            float y = -sizes[i] + t * speeds[i] * getHeight();
            canvas.drawCircle(xs[i] * getWidth(), y, sizes[i], paint);
        }
        postInvalidateOnAnimation();
    }
}
