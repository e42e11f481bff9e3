package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * Draws a shaded disc over a soft glow, then fills a region of it bounded by the disc's edge and a
 * half-ellipse whose width depends on angle. Dark spots are drawn only inside that region.
 * updateArcPath rebuilds the region from the current size and angle. onSizeChanged calls it and
 * also builds the size-dependent gradients. onDraw only paints the stored path, so after angle
 * changes, updateArcPath must run before the next draw.
 */
public final class CircleProgressView extends View {
    /**
     * Seven triples of (x offset, y offset, spot radius), each a fraction of the disc radius
     * measured from the centre.
     */
    public static final float[] PARTICLE_OFFSETS = new float[]{
            -0.3f, -0.35f, 0.16f,
             0.25f, -0.15f, 0.22f,
             0.1f,   0.4f,  0.12f,
             -0.45f, 0.2f,  0.1f,
             0.42f,  0.3f,  0.09f,
             -0.05f, -0.1f, 0.08f,
             0.3f,   -0.5f, 0.07f
    };

    public final Paint shadowPaint;
    public final Paint primaryPaint;
    public final Paint secondaryPaint;
    public final Paint glowPaint;

    public final Paint strokePaint;

    public final Path arcPath;
    public final RectF arcBounds;

    /**
     * In degrees. The initial -1 makes updateArcPath skip building a path and gives onDraw the
     * lowest glow alpha.
     */
    public double angle;
    public final boolean clockwise;

    public CircleProgressView(Context context, boolean clockwise) {
        super(context);
        this.primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcPath = new Path();
        this.arcBounds = new RectF();
        this.angle = -1.0;
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clockwise = clockwise;
        this.primaryPaint.setColor(-10854549);
        this.secondaryPaint.setColor(-857655);
        this.shadowPaint.setColor(570425344);
        this.glowPaint.setColor(871557577);
    }

    public final void updateArcPath() {
        float width = (float) getWidth();
        float height = (float) getHeight();
        // Keeps the previous path when the view has no width yet or angle is negative.
        if (width != 0.0f && !(this.angle < 0.0d)) {
            float radius = Math.min(width, height) * 0.42f;
            float centerX = width / 2.0f;
            float centerY = height / 2.0f;
            Path path = this.arcPath;
            path.reset();
            double angle = this.angle;
            // Angles of 180 or more are folded to 360 minus the angle and mirrored later, e.g. 270
            // is built as 90. This local flag shadows the field.
            boolean clockwise = angle < 180.0d;
            if (!clockwise) {
                angle = 360.0d - angle;
            }
            double cos = Math.cos(Math.toRadians(angle));
            // Half-width of the inner ellipse: 0 at 90 degrees and the full radius at 0 or 180.
            float innerHalfWidth = ((float) Math.abs(cos)) * radius;
            float top = centerY - radius;
            float bottom = radius + centerY;
            RectF rectF = this.arcBounds;
            rectF.set(centerX - radius, top, centerX + radius, bottom);
            // Outer edge: the right half of the circle, from the top (-90) sweeping 180 degrees to
            // the bottom, as a new contour.
            path.arcTo(rectF, -90.0f, 180.0f, true);
            rectF.set(centerX - innerHalfWidth, top, centerX + innerHalfWidth, bottom);
            // Returns from the bottom to the top along the inner ellipse. When cos > 0 it runs
            // back through the right side, leaving a crescent that is empty at 0 degrees. When cos
            // < 0 it passes the left side, giving more than half a disc and the full disc at 180.
            // At exactly 90 the region is the right half.
            path.arcTo(rectF, 90.0f, cos > 0.0d ? -180.0f : 180.0f, false);
            path.close();
            // Mirrors left to right about the centre when the folding flag differs from the
            // clockwise field.
            if (clockwise != this.clockwise) {
                Matrix matrix = new Matrix();
                matrix.setScale(-1.0f, 1.0f, centerX, centerY);
                path.transform(matrix);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = (float) getWidth();
        float height = (float) getHeight();
        float radius = Math.min(width, height) * 0.42f;
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        double angle = this.angle;
        // Glow gets brighter as the angle approaches 180 degrees
        int alpha = (int) ((!(angle < 0.0d) ? (1.0d - Math.cos(Math.toRadians(angle))) / 2.0d : 0.0d) * 159.0d + 96.0d);
        this.glowPaint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, radius * 1.19f, this.glowPaint);
        canvas.drawCircle(centerX, centerY, radius, this.primaryPaint);
        canvas.drawPath(this.arcPath, this.secondaryPaint);
        // save/restore limits the clip to the spots, so the final stroke is drawn around the whole
        // disc.
        canvas.save();
        canvas.clipPath(this.arcPath);
        // Steps by 3 over the 21 values, once per triple. Each spot is drawn at full size and
        // again at 0.7 of its size, shifted by 0.2 of its radius.
        for (int i = 0; i < 21; i += 3) {
            float[] offsets = PARTICLE_OFFSETS;
            canvas.drawCircle(offsets[i] * radius + centerX, (offsets[i + 1] * radius) + centerY, offsets[i + 2] * radius, this.shadowPaint);
            float particleRadius = radius * offsets[i + 2];
            canvas.drawCircle((offsets[i] * radius) + centerX + (0.2f * particleRadius), MathUtil.scaleOffset(offsets[i + 1], radius, centerY, 0.2f * particleRadius), 0.7f * particleRadius, this.shadowPaint);
        }
        canvas.restore();
        canvas.drawCircle(centerX, centerY, radius - 0.5f, this.strokePaint);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // updateArcPath reads getWidth and getHeight, which already report the new size here.
        updateArcPath();
        if (width == 0) {
            return;
        }
        float radius = Math.min(width, height) * 0.42f;
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        // The gradients depend on the centre and radius, so they are rebuilt on resize rather than
        // on each frame.
        this.primaryPaint.setShader(new RadialGradient(centerX - (0.3f * radius), centerY - (0.35f * radius), radius * 1.5f, new int[]{-9538424, -12104612, -14473681}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP));
        this.secondaryPaint.setShader(new RadialGradient(centerX - (0.3f * radius), centerY - (0.35f * radius), radius * 1.45f, new int[]{-1046, -1186876, -4608108}, new float[]{0.0f, 0.55f, 1.0f}, Shader.TileMode.CLAMP));
        this.glowPaint.setShader(new RadialGradient(centerX, centerY, radius * 1.19f, new int[]{1724503807, 868865791, 13227775}, new float[]{0.8f, 0.86f, 1.0f}, Shader.TileMode.CLAMP));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(DisplayUtils.dpToPx(1.0f, getContext()));
        this.strokePaint.setShader(new LinearGradient(0.0f, centerY - radius, 0.0f, centerY + radius, 1509949439, 234881023, Shader.TileMode.CLAMP));
    }
}
