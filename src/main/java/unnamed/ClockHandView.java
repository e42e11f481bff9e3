/*
 * Draws an animated figure of ten jointed points over a ground track, a shadow oval and an
 * optional piece of equipment, and asks for the next frame while animating is set. Each frame
 * advances elapsedTime and turns it into an eased progress over the current mode's duration. It
 * then blends eleven values between the mode's two pose tables and places the joints in
 * pointCoords, in units that one pixel size, min, scales. Limbs are stroked in three passes (a
 * wide translucent halo, the far limbs, the near limbs), and a shaded circle is drawn at point 1.
 * Shaders depend on the view size and are built in onSizeChanged, which must run before the first
 * onDraw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

public final class ClockHandView extends View {
    /**
     * Values 0 and 1 are horizontal and vertical offsets of the figure in units; values 2 to 10
     * are joint angles in degrees.
     */
    public final float[] animatedValues;
    public boolean animating;
    public final Paint backPaint;
    public long elapsedTime;
    public final Paint frontPaint;
    public boolean halfSpeed;
    public final Paint handPaint;
    public final boolean isDark;
    public final Paint knobPaint;
    public long lastFrameTime;
    public final Paint markerPaint;
    public int mode;
    public final RectF ovalRect;
    public final Paint pivotFillPaint;
    public boolean paused;
    public final Paint pivotPaint;
    /**
     * Ten joints stored as x,y pairs relative to the figure origin; point i sits at indices 2i and
     * 2i+1.
     */
    public final float[] pointCoords;
    public final Matrix shaderMatrix;
    public final Paint trackPaint;

    public ClockHandView(ToolActivity context) {
        super(context);
        Paint front = new Paint(1);
        this.frontPaint = front;
        Paint back = new Paint(1);
        this.backPaint = back;
        this.trackPaint = new Paint(1);
        this.markerPaint = new Paint(1);
        this.knobPaint = new Paint(1);
        this.handPaint = new Paint(1);
        this.pivotPaint = new Paint(1);
        this.shaderMatrix = new Matrix();
        this.ovalRect = new RectF();
        this.animatedValues = new float[11];
        this.pointCoords = new float[20];
        this.pivotFillPaint = new Paint(1);
        front.setStrokeCap(Paint.Cap.ROUND);
        front.setColor(-291840);
        back.setStrokeCap(Paint.Cap.ROUND);
        back.setColor(2012974080);
        this.trackPaint.setColor(context.getColor(R.color.tg_text_secondary));
        this.markerPaint.setColor(context.getColor(R.color.tg_text_secondary));
        this.markerPaint.setStyle(Paint.Style.STROKE);
        this.markerPaint.setStrokeCap(Paint.Cap.ROUND);
        this.knobPaint.setColor(context.getColor(R.color.tg_sheet_cell));
        boolean isDarkTheme = ThemeUtils.isDarkTheme(context);
        this.isDark = isDarkTheme;
        this.handPaint.setStrokeCap(Paint.Cap.ROUND);
        // The halo uses the limbs' base color at low alpha: 56 on a dark theme and 26 otherwise.
        this.handPaint.setColor(ColorUtils.withAlpha(-291840, isDarkTheme ? 56 : 26));
    }

    public final void setPoint(float x, float y, int index) {
        float[] coords = this.pointCoords;
        int offset = index * 2;
        coords[offset] = x;
        coords[offset + 1] = y;
    }

    /**
     * Places point index at an angle in degrees and a radius from point originIndex, which must
     * already be set. Sine drives x and cosine drives y, so angle 0 points straight down on the
     * canvas; angle 90 with radius 0.16 from (0, 0) lands at (0.16, 0).
     */
    public final void setPolarPoint(float angle, float radius, int index, int originIndex) {
        int offset = originIndex * 2;
        float[] coords = this.pointCoords;
        setPoint((((float) Math.sin(Math.toRadians(angle))) * radius) + coords[offset], (((float) Math.cos(Math.toRadians(angle))) * radius) + coords[offset + 1], index);
    }

    /**
     * Draws one limb, mapping each coordinate to pixels as coordinate × unit + origin. fromIndex
     * −2 means the figure origin (0, 0), and −1 means point 0, the same as passing 0.
     */
    public final void drawSegment(Canvas canvas, Paint paint, float originX, float originY, int fromIndex, int toIndex, float unit) {
        float fromX;
        float fromY;
        float[] coords = this.pointCoords;
        float y = 0.0f;
        if (fromIndex != -2) {
            int index = fromIndex == -1 ? 0 : fromIndex;
            float x = coords[index * 2];
            if (fromIndex != -2) {
                y = coords[(index * 2) + 1];
            }
            fromX = x;
            fromY = y;
        } else {
            fromX = 0.0f;
            fromY = 0.0f;
        }
        float startX = (fromX * unit) + originX;
        float startY = (fromY * unit) + originY;
        int toOffset = toIndex * 2;
        canvas.drawLine(startX, startY, (coords[toOffset] * unit) + originX, (coords[toOffset + 1] * unit) + originY, paint);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        float[] values;
        long uptimeMillis = SystemClock.uptimeMillis();
        long previousFrameTime = this.lastFrameTime;
        // The first frame, when lastFrameTime is 0, only records the time. Paused frames add
        // nothing to elapsedTime, and halfSpeed adds half of each gap, so a 16 ms gap adds 8.
        if (previousFrameTime != 0 && !this.paused) {
            this.elapsedTime += (long) ((uptimeMillis - previousFrameTime) * (this.halfSpeed ? 0.5f : 1.0f));
        }
        this.lastFrameTime = uptimeMillis;
        long elapsed = this.elapsedTime;
        int[] durations = ProgressLoader.exerciseDurations;
        int currentMode = this.mode;
        int duration = durations[currentMode];
        // progress = (1 − cos(2π·t/d)) / 2 runs 0 → 1 → 0 over each duration d: it is 0.5 at t =
        // d/4 and 1 at t = d/2.
        float cos = (float) (1.0 - Math.cos(((((float) (elapsed % duration)) / duration) * 2.0f) * 3.141592653589793d));
        float progress = cos / 2.0f;
        float[][] posesA = ProgressLoader.exercisePoseA;
        int poseIndex = this.mode;
        float[] startPose = posesA[poseIndex];
        float[] endPose = ProgressLoader.exercisePoseB[poseIndex];
        int index = 0;
        while (true) {
            values = this.animatedValues;
            if (index >= 11) {
                break;
            }
            values[index] = MathUtils3.blend(endPose[index], startPose[index], progress, startPose[index]);
            index++;
        }
        float sin = (float) Math.sin(Math.toRadians(values[2]));
        float angleCos = (float) Math.cos(Math.toRadians(values[2]));
        // Point 0 sits 0.3 units from the origin along values[2], and point 1 extends 0.1 further
        // along the same line.
        setPoint(sin * 0.3f, angleCos * 0.3f, 0);
        setPoint((0.1f * sin) + this.pointCoords[0], (0.1f * angleCos) + this.pointCoords[1], 1);
        // Points 2–3 and 4–5 are two-segment chains hanging from point 0; points 6–7 and 8–9 hang
        // from the origin.
        setPolarPoint(values[3], 0.16f, 2, 0);
        setPolarPoint(values[4], 0.15f, 3, 2);
        setPolarPoint(values[5], 0.16f, 4, 0);
        setPolarPoint(values[6], 0.15f, 5, 4);
        setPoint(((float) Math.sin(Math.toRadians(values[7]))) * 0.22f, ((float) Math.cos(Math.toRadians(values[7]))) * 0.22f, 6);
        setPolarPoint(values[8], 0.22f, 7, 6);
        setPoint(((float) Math.sin(Math.toRadians(values[9]))) * 0.22f, ((float) Math.cos(Math.toRadians(values[9]))) * 0.22f, 8);
        setPolarPoint(values[10], 0.22f, 9, 8);
        float width = getWidth();
        float height = getHeight();
        // min is the pixel size of one unit, the smaller of 86% of the height and width / 1.15. A
        // 400×300 view gives min(258, 347.8) = 258, with the baseline at 282.
        float min = Math.min(0.86f * height, width / 1.15f);
        float baseline = height - (0.06f * height);
        float centerX = (values[0] * min) + (width / 2.0f);
        int side = ProgressLoader.exerciseSideA[this.mode];
        float top = 0.0f;
        // top is how far below the origin the figure reaches, in units. Side 1 uses a fixed 0.03
        // and side 2 uses point 5's y plus 0.25. Every other side takes the largest joint y,
        // adding 0.065 for the circle at point 1, so the lowest part rests on the baseline.
        if (side == 1) {
            top = 0.03f;
        } else if (side != 2) {
            for (int point = 0; point < 10; point++) {
                top = Math.max(top, this.pointCoords[(point * 2) + 1] + (point == 1 ? 0.065f : 0.0f));
            }
        } else {
            top = 0.25f + this.pointCoords[11];
        }
        float bodyY = baseline - ((values[1] + top) * min);
        float bodyX = centerX;
        if (side == 1) {
            bodyX += 0.1f * min;
        }
        canvas.drawRect(width * 0.06f, baseline, width * 0.94f, baseline + ViewFactory2.dp(1.5f, getContext()), this.trackPaint);
        this.ovalRect.set(bodyX - (0.3f * min), baseline - (0.02f * min), (min * 0.3f) + bodyX, baseline + (0.02f * min));
        canvas.drawOval(this.ovalRect, this.knobPaint);
        int marker = ProgressLoader.exerciseSideB[this.mode];
        Paint paint = this.markerPaint;
        paint.setStrokeWidth(0.025f * min);
        if (marker == 1) {
            float lineX = bodyX - (0.05f * min);
            canvas.drawLine(lineX, baseline, lineX, baseline - (min * 0.95f), paint);
        } else if (marker != 2) {
            if (marker == 3) {
                float barX = (this.pointCoords[10] * min) + bodyX;
                float barY = baseline - (0.25f * min);
                float barLeft = barX - (0.24f * min);
                float barRight = (0.04f * min) + barX;
                canvas.drawLine(barLeft, barY, barRight, barY, paint);
                float leftLeg = barLeft + (0.02f * min);
                canvas.drawLine(leftLeg, barY, leftLeg, baseline, paint);
                float rightLeg = barRight - (0.02f * min);
                canvas.drawLine(rightLeg, barY, rightLeg, baseline, paint);
                canvas.drawLine(leftLeg, barY, leftLeg, barY - (0.28f * min), paint);
            }
        } else {
            this.ovalRect.set((min * 0.0f) + (getWidth() / 2.0f), baseline - (0.146f * min), (0.34f * min) + (getWidth() / 2.0f), baseline);
            canvas.drawRect(this.ovalRect, paint);
        }
        float strokeWidth = min * 0.06f;
        this.backPaint.setStrokeWidth(strokeWidth);
        this.frontPaint.setStrokeWidth(strokeWidth);
        this.handPaint.setStrokeWidth(1.9f * strokeWidth);
        // Halo strokes go first; the far limbs (0→2→3 and origin→6→7) are painted over them, and
        // the near limbs repeat the halo's segments last.
        drawSegment(canvas, this.handPaint, bodyX, bodyY, -2, 0, min);
        drawSegment(canvas, this.handPaint, bodyX, bodyY, -2, 8, min);
        drawSegment(canvas, this.handPaint, bodyX, bodyY, 8, 9, min);
        drawSegment(canvas, this.handPaint, bodyX, bodyY, -1, 4, min);
        drawSegment(canvas, this.handPaint, bodyX, bodyY, 4, 5, min);
        drawSegment(canvas, this.backPaint, bodyX, bodyY, -1, 2, min);
        drawSegment(canvas, this.backPaint, bodyX, bodyY, 2, 3, min);
        drawSegment(canvas, this.backPaint, bodyX, bodyY, -2, 6, min);
        drawSegment(canvas, this.backPaint, bodyX, bodyY, 6, 7, min);
        drawSegment(canvas, this.frontPaint, bodyX, bodyY, -2, 0, min);
        drawSegment(canvas, this.frontPaint, bodyX, bodyY, -2, 8, min);
        drawSegment(canvas, this.frontPaint, bodyX, bodyY, 8, 9, min);
        drawSegment(canvas, this.frontPaint, bodyX, bodyY, -1, 4, min);
        drawSegment(canvas, this.frontPaint, bodyX, bodyY, 4, 5, min);
        float headX = bodyX + (this.pointCoords[2] * min);
        float headY = bodyY + (this.pointCoords[3] * min);
        float headRadius = min * 0.065f;
        Paint fillPaint = this.pivotFillPaint;
        fillPaint.setColor(this.handPaint.getColor());
        // A filled circle 1.5 times the radius, in the halo color, sits behind the shaded circle
        // at point 1.
        canvas.drawCircle(headX, headY, headRadius * 1.5f, fillPaint);
        Matrix matrix = this.shaderMatrix;
        // The radial gradient was built around (0, 0) in onSizeChanged; translating its local
        // matrix to the circle's center moves the highlight with the point each frame.
        matrix.setTranslate(headX, headY);
        this.pivotPaint.getShader().setLocalMatrix(matrix);
        canvas.drawCircle(headX, headY, headRadius, this.pivotPaint);
        // Asks for a redraw only while animating, so clearing the flag stops the loop after this
        // frame.
        if (this.animating) {
            postInvalidateOnAnimation();
        }
    }

    @Override // android.view.View
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        this.frontPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, newHeight, ColorShadeUtils.shade(0.35f, -291840), ColorShadeUtils.shade(-0.15f, -291840), Shader.TileMode.CLAMP));
        this.backPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, newHeight, ColorUtils.withAlpha(ColorShadeUtils.shade(0.1f, -291840), 140), ColorUtils.withAlpha(ColorShadeUtils.shade(-0.35f, -291840), 140), Shader.TileMode.CLAMP));
        boolean dark = this.isDark;
        int trackColor = dark ? -1275068417 : 1712990810;
        // Masking with 16777215 keeps the RGB and drops the alpha, so the track fades out at both
        // ends and is at full strength in the middle.
        int transparentTrackColor = trackColor & 16777215;
        this.trackPaint.setShader(new LinearGradient(newWidth * 0.06f, 0.0f, newWidth * 0.94f, 0.0f, new int[]{transparentTrackColor, trackColor, transparentTrackColor}, (float[]) null, Shader.TileMode.CLAMP));
        // Uses the same radius formula as headRadius in onDraw. The gradient center is offset up
        // and left by (0.3r, 0.35r) and reaches 1.5r.
        float radius = Math.min(0.86f * newHeight, newWidth / 1.15f) * 0.065f;
        float offset = -radius;
        this.pivotPaint.setShader(new RadialGradient(0.3f * offset, 0.35f * offset, radius * 1.5f, new int[]{ColorShadeUtils.shade(0.6f, -291840), ColorShadeUtils.shade(0.1f, -291840), ColorShadeUtils.shade(-0.3f, -291840)}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP));
        this.knobPaint.setColor(dark ? 1711276032 : 639248986);
    }
}
