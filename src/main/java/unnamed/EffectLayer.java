package unnamed;

import android.graphics.Paint;

import java.util.Random;

/**
 * Up to 160 short-lived particles and floating labels drawn over a game. A slot is live while its
 * age is below its lifetime; the game view ages, moves and draws them every frame.
 */
public final class EffectLayer {
    public static final int SIZE = 160;
    public final float[] xs = new float[SIZE];
    public final float[] ys = new float[SIZE];
    public final float[] velocityX = new float[SIZE];
    public final float[] velocityY = new float[SIZE];
    public final float[] ages = new float[SIZE];
    public final float[] lifetimes = new float[SIZE];
    public final float[] sizes = new float[SIZE];
    public final int[] colors = new int[SIZE];
    public final String[] labels = new String[SIZE];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Random random = new Random();
    public final float density;
    /** Downward pull on unlabelled particles, in px per second squared. */
    public final float gravity;
    public int activeCount;
    public int next;

    public EffectLayer(float density) {
        this.density = density;
        this.gravity = 900f * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    public final int nextSlot() {
        int slot = next;
        next = (next + 1) % SIZE;
        return slot;
    }

    /** count particles thrown out from (x, y) at up to speed dp per second. */
    public final void burst(float x, float y, float speed, int color, int count) {
        for (int i = 0; i < count; i++) {
            int s = nextSlot();
            double angle = random.nextDouble() * Math.PI * 2;
            float v = speed * density * (0.4f + random.nextFloat() * 0.6f);
            xs[s] = x;
            ys[s] = y;
            velocityX[s] = (float) Math.cos(angle) * v;
            velocityY[s] = (float) Math.sin(angle) * v - speed * density * 0.3f;
            ages[s] = 0f;
            lifetimes[s] = 0.45f + random.nextFloat() * 0.35f;
            sizes[s] = density * (2f + random.nextFloat() * 3f);
            colors[s] = color;
            labels[s] = null;
        }
        activeCount += count;
    }

    /** A label rising from (x, y) for about a second. */
    public final void floatText(float x, float y, String text, int color) {
        int s = nextSlot();
        xs[s] = x;
        ys[s] = y;
        velocityX[s] = 0f;
        velocityY[s] = -60f * density;
        ages[s] = 0f;
        lifetimes[s] = 0.9f;
        sizes[s] = 22f * density;
        colors[s] = color;
        labels[s] = text;
        activeCount++;
    }
}
