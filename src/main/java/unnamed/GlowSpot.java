/*
 * Draws a soft radial glow whose strength comes from colorStops evaluated at the current
 * intensity. initialize picks a random position, size and stops for it. draw reads the center,
 * radius and stops, so initialize must run first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.calroro.os14launcher.depth.SceneContext;

public final class GlowSpot extends ShapeBase {

    public float centerX;

    public float centerY;

    public float radius;

    public float[][] colorStops;

    @Override
    public final void draw(Canvas canvas, SceneContext sc, float intensity) {
        float alpha = this.alpha;
        // The phase is scaled by the shape's alpha, and nearly invisible glows are skipped before
        // any shader is allocated. For example, 0.5 times 0.004 gives 0.002, which is not drawn.
        float phase = AnimMath.evaluate(this.colorStops, intensity, 0.09f);

        float a = phase * alpha;
        if (a <= 0.003f) {
            return;
        }

        Paint paint = sc.getPaint();
        // Fades from half strength at the center, to 0.2 of strength halfway out, to transparent
        // at the edge. The radius has a floor of 1 because RadialGradient rejects a radius of zero
        // or less.
        paint.setShader(new RadialGradient(
                this.centerX,
                this.centerY,
                Math.max(1.0f, this.radius),
                new int[]{
                        AnimMath.applyAlpha(0.5f * a, color),
                        AnimMath.applyAlpha(a * 0.2f, color),
                        AnimMath.applyAlpha(0.0f, color)
                },
                new float[]{0.0f, 0.5f, 1.0f},
                Shader.TileMode.CLAMP
        ));
        canvas.drawCircle(this.centerX, this.centerY, this.radius, paint);
    }

    @Override
    public final void initialize(SceneContext sc) {
        baseAlpha = 1.0f;
        centerX = sc.width * sc.randomBetween(0.15f, 0.85f);
        centerY = sc.height * sc.randomBetween(0.10f, 0.70f);
        // The radius is 30 to 60% of the larger side, times scale. For example, 1080 by 1920 with
        // 0.5 and scale 1 gives 960.
        float cx = Math.max(sc.width, sc.height);

        radius = sc.randomBetween(0.30f, 0.60f) * cx * scale;
        // Each row is a pair, and the first values rise from 0 through 0.12–0.22 to 0.35–0.55.
        colorStops = new float[][]{
                {0.00f, sc.randomBetween(0.80f, 1.00f)},
                {sc.randomBetween(0.12f, 0.22f), sc.randomBetween(0.50f, 0.90f)},
                {sc.randomBetween(0.35f, 0.55f), sc.randomBetween(0.30f, 0.60f)}
        };
    }
}
