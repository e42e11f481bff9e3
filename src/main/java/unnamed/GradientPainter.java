package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.Random;

/** Pieces of the jigsaw's procedural scenes (BackgroundTask3.renderBackground). */
public final class GradientPainter {
    private GradientPainter() {
    }

    /** Fills 0,0..width,height with a top-to-bottom gradient through the colours (evenly spaced). */
    public static void paintGradient(Canvas canvas, Paint paint, float width, float height, int... colors) {
        paint.setShader(new LinearGradient(0f, 0f, 0f, height, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0f, 0f, width, height, paint);
        paint.setShader(null);
    }

    /**
     * A range of rolling hills across the canvas: a ridge around baseY rising up to amplitude
     * above it (two random waves), filled in colour down to the bottom edge.
     */
    public static void paintHill(Canvas canvas, Paint paint, float baseY, float amplitude, int color, Random rng) {
        float w = canvas.getWidth(), h = canvas.getHeight();
        double f1 = 1.5 + rng.nextDouble() * 2, f2 = 4 + rng.nextDouble() * 4;
        double p1 = rng.nextDouble() * Math.PI * 2, p2 = rng.nextDouble() * Math.PI * 2;
        Path ridge = new Path();
        ridge.moveTo(0f, h);
        for (int i = 0; i <= 60; i++) {
            double t = i / 60.0;
            double wave = 0.7 * (0.5 + 0.5 * Math.sin(t * f1 * Math.PI + p1)) + 0.3 * (0.5 + 0.5 * Math.sin(t * f2 * Math.PI + p2));
            ridge.lineTo((float) (t * w), (float) (baseY - amplitude * wave));
        }
        ridge.lineTo(w, h);
        ridge.close();
        paint.setShader(null);
        paint.setColor(color);
        canvas.drawPath(ridge, paint);
    }
}
