package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.calroro.os14launcher.depth.DepthScene;

/**
 * A fan of pulsing rays from a point just above the top edge. {@code angles}/{@code spreads}
 * (radians) give each ray's direction and half-width. Each ray is drawn as a triangle from
 * {@code (centerX, centerY)} to points {@code radius} away, filled with a
 * {@code LinearGradient} from {@code color} to transparent. Overall opacity is
 * {@code pulse(phase, period)} scaled by {@code opacity}.
 */
public final class SunRays extends ShapeBase {

    /**
     * The ray origin; centerY is negative, so the fan starts above the top edge.
     */
    public float centerX, centerY;
    /**
     * ray directions (angles, radians) and half-widths (spreads, radians) for each ray in the fan
     */
    public float[] angles, spreads;
    public float radius;

    @Override
    public final void init(DepthScene depth) {
        // Seconds or phase units per pulse cycle, picked once per shape so several ray fans do not
        // pulse in step.
        period = depth.randomRange(6f, 11f);
        centerX = depth.width * depth.randomRange(0.15f, 0.85f);
        // The origin is 8% of the height above the top edge, so the narrow tips of the triangles
        // are drawn off-screen.
        centerY = -depth.height * 0.08f;
        // From 0.08 × height above the top, a 1.3 × height radius ends 1.22 × height below it, so
        // a straight-down ray runs past the bottom edge.
        radius = depth.height * 1.3f;
        // nextInt(4) gives 0..3, so the fan has 5 to 8 rays.
        int count = 5 + depth.random.nextInt(4);
        angles = new float[count];
        spreads = new float[count];
        for (int i = 0; i < count; i++) {
            // π/2 points straight down because canvas y grows downward; each ray then tilts by up
            // to ±0.6 rad.
            angles[i] = (float) (Math.PI / 2) + depth.randomRange(-0.6f, 0.6f);
            // This is a half-width, so the full ray is twice as wide: roughly 0.04–0.14 rad before
            // scaling by scale.
            spreads[i] = scale * depth.randomRange(0.02f, 0.07f);
        }
    }

    @Override
    public final void draw(Canvas canvas, DepthScene depth, float phase) {
        // The 0.4 factor caps peak ray alpha at 40% of opacity.
        float pulse = PhotoPickerContract.pulse(phase, period) * opacity * 0.4f;
        // Frames that would be almost invisible are skipped entirely.
        if (pulse <= 0.003f) return;
        // One Path is reused for every ray and reset before each triangle.
        Path path = new Path();
        for (int i = 0; i < angles.length; i++) {
            float angle = angles[i], spread = spreads[i];
            float ex = centerX + (float) Math.cos(angle) * radius;
            float ey = centerY + (float) Math.sin(angle) * radius;
            path.reset();
            path.moveTo(centerX, centerY);
            path.lineTo(centerX + (float) Math.cos(angle - spread) * radius, centerY + (float) Math.sin(angle - spread) * radius);
            path.lineTo(centerX + (float) Math.cos(angle + spread) * radius, centerY + (float) Math.sin(angle + spread) * radius);
            path.close();
            Paint paint = depth.paint();
            // The gradient runs along the ray's centre line and reaches full transparency at
            // radius, so the rays fade toward their far ends.
            paint.setShader(new LinearGradient(centerX, centerY, ex, ey,
                    PhotoPickerContract.withAlpha(pulse, color), PhotoPickerContract.withAlpha(0f, color),
                    Shader.TileMode.CLAMP));
            canvas.drawPath(path, paint);
        }
    }
}
