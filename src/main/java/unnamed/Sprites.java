package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * The rolling marble's specks (MazeGameView): points fixed on the ball's face that travel with
 * the distance it rolls, so the ball is seen to turn.
 */
public final class Sprites {
    /** The last centre given to moveTo; NaN before the first. */
    public float lastX = Float.NaN;
    public float lastY;
    /** Distance rolled, in ball radii. */
    public float rollX;
    public float rollY;

    /** count specks as (x, y) pairs over the unit disc, the same for every run. */
    public static float[] createOffsets(int count) {
        float[] offsets = new float[count * 2];
        Random random = new Random(count);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            float distance = (float) Math.sqrt(random.nextDouble());
            offsets[i * 2] = (float) Math.cos(angle) * distance;
            offsets[i * 2 + 1] = (float) Math.sin(angle) * distance;
        }
        return offsets;
    }

    /** The ball is now at (x, y); the move since the last call turns it. */
    public final void moveTo(float x, float y, float radius) {
        if (!Float.isNaN(lastX) && radius > 0f) {
            rollX += (x - lastX) / radius;
            rollY += (y - lastY) / radius;
        }
        lastX = x;
        lastY = y;
    }

    /** The specks on the ball at (x, y), each size * radius wide, smaller towards the rim. */
    public final void draw(Canvas canvas, Paint paint, float x, float y, float radius, float[] offsets, float size, int color) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        for (int i = 0; i + 1 < offsets.length; i += 2) {
            // The face wraps around: a speck rolling off one side comes back on the other.
            float sx = ((offsets[i] + rollX + 1f) % 2f + 2f) % 2f - 1f;
            float sy = ((offsets[i + 1] + rollY + 1f) % 2f + 2f) % 2f - 1f;
            float distSq = sx * sx + sy * sy;
            if (distSq >= 1f) continue;
            float depth = (float) Math.sqrt(1f - distSq);
            canvas.drawCircle(x + sx * radius, y + sy * radius, radius * size * (0.4f + 0.6f * depth), paint);
        }
    }
}
