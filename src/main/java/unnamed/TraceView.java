/*
 * Draws a set of strokes defined in grid units, scaled into the view, and checks the user's finger
 * trace against them one stroke at a time. The host supplies pixel conversion, the status label,
 * sound buffers, preferences and the star display. onDraw works out scale, offsets and paint
 * widths only when the view size changes, then draws finished, current and pending strokes, the
 * trace and any confetti. onTouchEvent collects the trace in grid units and scores it on
 * ACTION_UP; a match moves currentIndex on, and matching the last stroke computes stars and starts
 * the confetti. reset() clears progress and forces the layout to be worked out again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

public final class TraceView extends View {
    /**
     * Provides dpToPx, the status label, the sound buffers, the preferences and the star lookups
     * used below.
     */
    public final MultiModeToolView host;
    public final Paint arrowPaint;
    public final Paint backgroundPaint;
    /**
     * Picks a grid height of 146 units instead of 108 and adds a guide line at 140, with the
     * dashed guide at 45 instead of 50.
     */
    public boolean largeLayout;
    public final Paint strokeShadowPaint;
    public final Paint strokeArrowShadowPaint;
    public final Paint strokeArrowPaint;
    public final Paint particlePaint;

    /**
     * Parallel confetti arrays with 80 slots each: positions in view pixels, velocities in pixels
     * per second, and spin in turns per second.
     */
    public final float[] particleX;
    public final float[] particleY;
    public final float[] particleVx;
    public final float[] particleVy;
    public final float[] particleSpin;
    public final int[] particleColors;

    public final Paint baseStrokePaint;
    public final Paint dashedStrokePaint;
    public final Paint userStrokePaint;
    public final Paint userShadowPaint;
    public final Paint guidePaint;
    public final Paint guideDashPaint;
    public final Paint startCirclePaint;
    public final Paint numberTextPaint;
    public final Paint borderPaint;
    public final Paint startRingPaint;
    public final Paint startDotPaint;
    public final Paint startGlossPaint;
    public final RectF ovalRect;
    public final Path strokePath;
    public final Path userPath;
    public final Path arrowPath;

    public final RectF canvasRect;

    /**
     * Each array holds x0,y0,x1,y1,... in grid units; the drawing and scoring code reads the first
     * pair and steps by two, so every array needs at least one point and an even length.
     */
    public ArrayList<float[]> strokes;
    /**
     * The current trace as flat x,y pairs in grid units, boxed; addPoint keeps the size even.
     */
    public final ArrayList<Float> userPoints;
    public final Random random;

    /**
     * Score of each matched stroke, kept only for the first 8 strokes; later strokes still advance
     * but add nothing to the star average.
     */
    public final float[] starScores;
    /**
     * Number of strokes already matched, which is also the index of the stroke to trace next.
     */
    public int currentIndex;
    public boolean completed;
    /**
     * Colour of finished strokes and of the trace; this class only reads it.
     */
    public int strokeColor;
    /**
     * View size that scale, offsets and paint widths were last computed for; zero forces onDraw to
     * compute them again.
     */
    public int cachedWidth;
    public int cachedHeight;
    /**
     * Stroke that arrowPath was built for; -1 forces a rebuild, which is needed after a resize
     * because arrowPath holds pixel coordinates.
     */
    public int arrowIndex;

    /**
     * Pixels per grid unit, with offsetX/offsetY as the pixel position of grid point (0,0); scale
     * stays 0 until the first draw.
     */
    public float scale;
    public float offsetX;
    public float offsetY;
    public float shadowOffset;

    /**
     * Zero means no confetti is running.
     */
    public long animStartTime;
    public long lastFrameTime;

    public TraceView(MultiModeToolView host, Context context) {
        super(context);
        this.host = host;
        this.strokes = new ArrayList<>();
        this.userPoints = new ArrayList<>();
        this.starScores = new float[8];
        this.arrowIndex = -1;
        this.particleX = new float[80];
        this.particleY = new float[80];
        this.particleVx = new float[80];
        this.particleVy = new float[80];
        this.particleSpin = new float[80];
        this.particleColors = new int[80];
        this.random = new Random();

        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.baseStrokePaint = new Paint(1);
        this.dashedStrokePaint = new Paint(1);
        this.userStrokePaint = new Paint(1);
        this.userShadowPaint = new Paint(1);
        this.guidePaint = new Paint(1);
        this.guideDashPaint = new Paint(1);
        this.startCirclePaint = new Paint(1);
        this.numberTextPaint = new Paint(1);
        this.borderPaint = new Paint(1);
        this.startRingPaint = new Paint(1);
        this.startDotPaint = new Paint(1);
        this.startGlossPaint = new Paint(1);
        this.arrowPaint = new Paint(1);
        this.backgroundPaint = new Paint(1);
        this.particlePaint = new Paint(1);
        this.strokeShadowPaint = new Paint(1);
        this.strokeArrowShadowPaint = new Paint(1);
        this.strokeArrowPaint = new Paint(1);
        this.ovalRect = new RectF();
        this.strokePath = new Path();
        this.userPath = new Path();
        this.arrowPath = new Path();
        this.canvasRect = new RectF();

        // Pixels per dp, used for the fixed widths and dash lengths set here.
        float density = host.dpToPx(1.0f);
        baseStrokePaint.setStyle(Paint.Style.STROKE);
        baseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        baseStrokePaint.setColor(-3945770);
        // set() copies style and cap from the base paint so only the colour changes; widths and
        // dash effects depend on scale and are set in onDraw.
        dashedStrokePaint.set(baseStrokePaint);
        dashedStrokePaint.setColor(-6774092);
        strokeShadowPaint.set(baseStrokePaint);
        strokeShadowPaint.setColor(-854791);
        strokeArrowShadowPaint.set(baseStrokePaint);
        strokeArrowShadowPaint.setColor(-2235668);
        strokeArrowPaint.set(baseStrokePaint);
        strokeArrowPaint.setColor(-218103809);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        startRingPaint.setColor(1296285792);
        startDotPaint.setColor(-10758029);
        startGlossPaint.setColor(-1711276033);
        userStrokePaint.setStyle(Paint.Style.STROKE);
        userStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        userStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        userShadowPaint.set(userStrokePaint);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1.5f * density);
        guidePaint.setColor(1715643893);
        guideDashPaint.set(guidePaint);
        guideDashPaint.setColor(1441747792);
        // Dashed guide: 8dp drawn, 6dp gap.
        guideDashPaint.setPathEffect(new DashPathEffect(new float[]{8.0f * density, 6.0f * density}, 0.0f));
        startCirclePaint.setColor(-14444994);
        numberTextPaint.setColor(-1);
        numberTextPaint.setTextAlign(Paint.Align.CENTER);
        numberTextPaint.setFakeBoldText(true);
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setColor(-13730510);
        backgroundPaint.setColor(-591877);
        setContentDescription(context.getString(R.string.tool_abc_tracing));
    }

    /**
     * Keeps the stroke list but restarts tracing from the first stroke. Zeroing cachedWidth makes
     * the next onDraw recompute scale and paints, and arrowIndex -1 forces the arrows to be
     * rebuilt. starScores is not cleared; its entries are overwritten as strokes are matched
     * again.
     */
    public final void reset() {
        currentIndex = 0;
        completed = false;
        userPoints.clear();
        animStartTime = 0L;
        arrowIndex = -1;
        cachedWidth = 0;
        TextView counterLabel = (TextView) this.host.progressLabel;
        if (counterLabel != null) {
            counterLabel.setText(R.string.ap_abc_start_green);
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The grid runs from -8 to heightUnits vertically and from -8 to 108 horizontally, so 116
        // units wide, centred on x=50.
        float heightUnits = largeLayout ? 146.0f : 108.0f;
        if (cachedWidth != getWidth() || cachedHeight != getHeight()) {
            // Fit the letter grid (100 units wide plus margins) into the view
            float inset = host.dpToPx(12.0f);
            float availableWidth = (float) getWidth();
            float availableHeight = (float) getHeight();
            float topVal = -8.0f;
            // Example with 12dp inset = 24px and a 400x300 view in the small layout: scaleX =
            // 352/116 = 3.03 and scaleY = 252/116 = 2.17, so scale = 2.17, offsetX = 200 - 108.6 =
            // 91.4, offsetY = 24 + 0 + 17.4 = 41.4.
            float scaleX = (availableWidth - (inset * 2.0f)) / 116.0f;
            float scaleY = (availableHeight - (inset * 2.0f)) / (heightUnits - topVal);
            scale = Math.min(scaleX, scaleY);
            offsetX = (((float) getWidth()) / 2.0f) - (50.0f * scale);
            offsetY = (inset + (((availableHeight - (inset * 2.0f)) - ((heightUnits - topVal) * scale)) / 2.0f)) - (scale * topVal);
            cachedWidth = getWidth();
            cachedHeight = getHeight();
            float currentScale = this.scale;
            // Stroke width is at least 10dp, otherwise 9 grid units.
            float strokeWidth = Math.max(host.dpToPx(10.0f), currentScale * 9.0f);
            baseStrokePaint.setStrokeWidth(strokeWidth);
            Paint paint = this.baseStrokePaint;
            float dash = 1.3f * strokeWidth;
            // With round caps, a 0.1px dash followed by a gap of 1.3 widths draws a row of round
            // dots instead of a line.
            PathEffect dashEffect = new DashPathEffect(new float[]{0.1f, dash}, 0.0f);
            paint.setPathEffect(dashEffect);
            this.dashedStrokePaint.setStrokeWidth(strokeWidth);
            this.dashedStrokePaint.setPathEffect(dashEffect);
            float shadowWidth = strokeWidth * 0.74f;
            this.strokeShadowPaint.setStrokeWidth(shadowWidth);
            this.strokeShadowPaint.setPathEffect(dashEffect);
            this.strokeArrowShadowPaint.setStrokeWidth(shadowWidth);
            this.strokeArrowShadowPaint.setPathEffect(this.strokeShadowPaint.getPathEffect());
            this.strokeArrowPaint.setStrokeWidth(strokeWidth * 0.3f);
            this.strokeArrowPaint.setPathEffect(this.strokeShadowPaint.getPathEffect());
            // Offset for the thin highlight pass drawn up and to the left over pending strokes.
            shadowOffset = strokeWidth * 0.16f;
            this.backgroundPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) getHeight(), -460291, -1906960, Shader.TileMode.CLAMP));
            this.borderPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) getHeight(), -1, 1722200264, Shader.TileMode.CLAMP));
            this.userStrokePaint.setStrokeWidth(1.25f * strokeWidth);
            this.userShadowPaint.setStrokeWidth(strokeWidth * 1.1f);
            this.numberTextPaint.setTextSize(strokeWidth * 0.9f);
            // Arrows hold pixel coordinates from the old scale, so they must be rebuilt.
            arrowIndex = -1;
        }
        float canvasWidth = (float) getWidth();
        float canvasHeight = (float) getHeight();
        float radius = this.host.dpToPx(24.0f);
        this.canvasRect.set(0.0f, 0.0f, canvasWidth, canvasHeight);
        canvas.drawRoundRect(this.canvasRect, radius, radius, this.backgroundPaint);
        // Insets by half the border width so the border stroke stays inside the view and lines up
        // with the filled background.
        float halfStroke = this.borderPaint.getStrokeWidth() / 2.0f;
        this.canvasRect.inset(halfStroke, halfStroke);
        canvas.drawRoundRect(this.canvasRect, radius - halfStroke, radius - halfStroke, this.borderPaint);
        // Guide lines at grid y 0 and 100 in both layouts, each spanning the view width less 12dp
        // on each side.
        canvas.drawLine(this.host.dpToPx(12.0f), toViewY(0.0f), ((float) getWidth()) - this.host.dpToPx(12.0f), toViewY(0.0f), this.guidePaint);
        if (largeLayout) {
            canvas.drawLine(this.host.dpToPx(12.0f), toViewY(45.0f), ((float) getWidth()) - this.host.dpToPx(12.0f), toViewY(45.0f), this.guideDashPaint);
            canvas.drawLine(this.host.dpToPx(12.0f), toViewY(140.0f), ((float) getWidth()) - this.host.dpToPx(12.0f), toViewY(140.0f), this.guidePaint);
        } else {
            canvas.drawLine(this.host.dpToPx(12.0f), toViewY(50.0f), ((float) getWidth()) - this.host.dpToPx(12.0f), toViewY(50.0f), this.guideDashPaint);
        }
        canvas.drawLine(this.host.dpToPx(12.0f), toViewY(100.0f), ((float) getWidth()) - this.host.dpToPx(12.0f), toViewY(100.0f), this.guidePaint);
        // Strokes before currentIndex are drawn solid in strokeColor. The current stroke uses the
        // dashed and arrow-shadow paints, and later strokes the base and shadow paints. Each
        // unfinished stroke then gets a thinner dot row shifted by shadowOffset.
        for (int i = 0; i < this.strokes.size(); i++) {
            float[] points = this.strokes.get(i);
            this.strokePath.reset();
            this.strokePath.moveTo(toViewX(points[0]), toViewY(points[1]));
            for (int j = 2; j < points.length; j += 2) {
                this.strokePath.lineTo(toViewX(points[j]), toViewY(points[j + 1]));
            }
            // A stroke of one or two points gets an extra 0.1px segment so the round cap still
            // draws a visible mark.
            if (points.length <= 4) {
                this.strokePath.lineTo(toViewX(points[0]) + 0.1f, toViewY(points[1]));
            }
            if (i < currentIndex) {
                this.userStrokePaint.setColor(strokeColor);
                canvas.drawPath(this.strokePath, this.userStrokePaint);
            } else {
                Paint paint = i == currentIndex ? this.dashedStrokePaint : this.baseStrokePaint;
                Paint shadow = i == currentIndex ? this.strokeArrowShadowPaint : this.strokeShadowPaint;
                canvas.drawPath(this.strokePath, paint);
                canvas.drawPath(this.strokePath, shadow);
                canvas.save();
                canvas.translate(-this.shadowOffset, -this.shadowOffset);
                canvas.drawPath(this.strokePath, this.strokeArrowPaint);
                canvas.restore();
            }
        }
        // Arrows and the start marker are shown only while a stroke is left to trace.
        if (!completed && currentIndex < strokes.size()) {
            float[] current = this.strokes.get(currentIndex);
            if (arrowIndex != currentIndex) {
                // Direction arrows along the current stroke, rebuilt only when the stroke changes
                arrowPath.reset();
                float length = MultiModeToolView.pathLength(current);
                // Strokes shorter than 12 units get no arrows, but arrowIndex is still set below
                // so this check is not repeated every frame.
                if (!(length < 12.0f)) {
                    // Example: a stroke 100 units long gives spacing 25, with arrows placed at the
                    // first vertices reached once 15, 40, 65 and 90 units have been covered.
                    // Because nextArrow grows by one spacing per vertex, a long single segment
                    // gets at most one arrow.
                    float spacing = Math.max(22.0f, length / 4.0f);
                    float nextArrow = spacing * 0.6f;
                    // Arrow size is in grid units, but never smaller on screen than 9dp.
                    float arrowSize = Math.max(5.5f, host.dpToPx(9.0f) / scale);
                    float traveled = 0.0f;
                    for (int s = 2; s < current.length; s += 2) {
                        traveled += (float) Math.hypot((double) (current[s] - current[s - 2]), (double) (current[s + 1] - current[s - 1]));
                        if (traveled >= nextArrow) {
                            nextArrow += spacing;
                            float vx = current[s] - current[s - 2];
                            float vy = current[s + 1] - current[s - 1];
                            float segment = (float) Math.hypot((double) vx, (double) vy);
                            if (segment != 0.0f) {
                                // The tip sits 0.6 sizes past the vertex along the segment; the
                                // two base corners sit 1.7 sizes back and 0.6 sizes to either
                                // side, along the perpendicular (-uy, ux).
                                float cx = current[s] + ((vx / segment) * arrowSize * 0.6f);
                                float cy = current[s + 1] + ((vy / segment) * arrowSize * 0.6f);
                                float ux = (vx / segment) * arrowSize;
                                float uy = (vy / segment) * arrowSize;
                                arrowPath.moveTo(toViewX(cx), toViewY(cy));
                                arrowPath.lineTo(toViewX((cx - (1.7f * ux)) - (0.6f * uy)), toViewY((cy - (1.7f * uy)) + (0.6f * ux)));
                                arrowPath.lineTo(toViewX((cx - (1.7f * ux)) + (0.6f * uy)), toViewY((cy - (1.7f * uy)) - (0.6f * ux)));
                                arrowPath.close();
                            }
                        }
                    }
                }
                arrowIndex = currentIndex;
            }
            canvas.drawPath(arrowPath, arrowPaint);
            // Marker radius is at least 14dp, otherwise 7 grid units; it is drawn as two rings, a
            // filled disc, a dot nudged up, and an oval gloss in the upper half.
            float markerRadius = Math.max(host.dpToPx(14.0f), scale * 7.0f);
            float markerX = toViewX(current[0]);
            float markerY = toViewY(current[1]);
            canvas.drawCircle(markerX, markerY, markerRadius * 1.55f, startRingPaint);
            canvas.drawCircle(markerX, markerY, markerRadius * 1.25f, startRingPaint);
            canvas.drawCircle(markerX, markerY, markerRadius, startCirclePaint);
            canvas.drawCircle(markerX, markerY - (0.08f * markerRadius), 0.8f * markerRadius, startDotPaint);
            ovalRect.set(markerX - (0.55f * markerRadius), markerY - (0.85f * markerRadius), markerX + (0.55f * markerRadius), markerY - (markerRadius * 0.25f));
            canvas.drawOval(ovalRect, startGlossPaint);
            // drawText positions the baseline, so shifting down by 0.36 of the text size roughly
            // centres the digit on the marker.
            canvas.drawText(String.valueOf(currentIndex + 1), toViewX(current[0]), toViewY(current[1]) + (numberTextPaint.getTextSize() * 0.36f), numberTextPaint);
        }
        if (!userPoints.isEmpty()) {
            userPath.reset();
            userPath.moveTo(toViewX(userPoints.get(0)), toViewY(userPoints.get(1)));
            int j = 2;
            while (j + 1 < userPoints.size()) {
                userPath.lineTo(toViewX(userPoints.get(j)), toViewY(userPoints.get(j + 1)));
                j += 2;
            }
            // A single-point trace gets a 0.1px segment so its round cap shows.
            if (userPoints.size() == 2) {
                userPath.lineTo(toViewX(userPoints.get(0)) + 0.1f, toViewY(userPoints.get(1)));
            }
            // Keeps the RGB of strokeColor and replaces its alpha with 0xcc.
            userShadowPaint.setColor(strokeColor & 0xffffff | 0xcc000000);
            canvas.drawPath(userPath, userShadowPaint);
        }
        if (animStartTime != 0L) {
            long currentTime = SystemClock.uptimeMillis();
            // The frame step is capped at 0.05s so a stalled frame does not make the particles
            // jump.
            float frameTime = Math.min(0.05f, ((float) (currentTime - lastFrameTime)) / 1000.0f);
            lastFrameTime = currentTime;
            float elapsed = ((float) (currentTime - animStartTime)) / 1000.0f;
            // After 2.6 seconds the animation stops and no further frames are requested.
            if (elapsed > 2.6f) {
                animStartTime = 0L;
            } else {
                float particleSize = this.host.dpToPx(7.0f);
                this.particlePaint.setAlpha(255);
                for (int i = 0; i < 80; i++) {
                    // Gravity of 900dp/s² is added each frame, and horizontal speed loses 1% per
                    // frame.
                    this.particleVy[i] = this.particleVy[i] + (this.host.dpToPx(900.0f) * frameTime);
                    this.particleVx[i] = this.particleVx[i] * 0.99f;
                    this.particleX[i] = this.particleX[i] + (this.particleVx[i] * frameTime);
                    this.particleY[i] = this.particleY[i] + (this.particleVy[i] * frameTime);
                    this.particlePaint.setColor(this.particleColors[i]);
                    // setColor replaces the alpha, so the fade is applied after it. Between 2.0
                    // and 2.6 seconds alpha falls linearly: at 2.3s it is 0.3*255/0.6 = 127.
                    if (elapsed > 2.0f) {
                        this.particlePaint.setAlpha((int) (((2.6f - elapsed) * 255.0f) / 0.6f));
                    }
                    canvas.save();
                    canvas.rotate(this.particleSpin[i] * elapsed * 360.0f, this.particleX[i], this.particleY[i]);
                    // Each particle is a 7dp by 3.5dp rectangle rotated about its centre.
                    canvas.drawRect(this.particleX[i] - (particleSize / 2.0f), this.particleY[i] - (particleSize / 4.0f), this.particleX[i] + (particleSize / 2.0f), this.particleY[i] + (particleSize / 4.0f), this.particlePaint);
                    canvas.restore();
                }
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored when nothing is left to trace, or before the first draw
        // when scale is 0 and the divisions below would fail. performClick on UP keeps click
        // handling working for accessibility.
        if (completed || currentIndex >= strokes.size() || scale == 0.0f) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                super.performClick();
            }
            return true;
        }
        // Inverse of toViewX/toViewY, giving grid units.
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while tracing.
                getParent().requestDisallowInterceptTouchEvent(true);
                userPoints.clear();
                userPoints.add(x);
                userPoints.add(y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                int i = 0;
                // A MOVE event can batch several earlier samples; adding them in order keeps fast
                // traces detailed.
                while (i < event.getHistorySize()) {
                    float hx = (event.getHistoricalX(i) - offsetX) / scale;
                    float hy = (event.getHistoricalY(i) - offsetY) / scale;
                    addPoint(hx, hy);
                    i++;
                }
                addPoint(x, y);
                invalidate();
                return true;
            // A cancelled gesture drops the trace without scoring it.
            case MotionEvent.ACTION_CANCEL:
                userPoints.clear();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                addPoint(x, y);
                SoundPlayer tts = (SoundPlayer) this.host.resource;
                float[] target = strokes.get(currentIndex);
                float[] user = new float[userPoints.size()];
                for (i = 0; i < user.length; i++) {
                    user[i] = userPoints.get(i);
                }
                userPoints.clear();
                float lineScore;
                int coverageCount;
                int pointCount;
                boolean matched;
                // A stroke shorter than 6 units counts as a dot: a match needs any trace point
                // within 20.8 units of its first point, and it scores 1 or 0.
                if (MultiModeToolView.pathLength(target) < 6.0f) {
                    // A dot only needs a touch close to its position
                    matched = minDistance(target[0], target[1], user) < 20.800001f;
                    lineScore = matched ? 1.0f : 0.0f;
                } else {
                    // Share of the stroke that was covered, and share of the trace that stayed on the stroke
                    pointCount = target.length / 2;
                    coverageCount = 0;
                    for (i = 0; i < target.length; i += 2) {
                        if (minDistance(target[i], target[i + 1], user) < 13.0f) {
                            coverageCount++;
                        }
                    }
                    float coverage = ((float) coverageCount) / ((float) pointCount);
                    // i is reused here as the number of trace points.
                    i = user.length / 2;
                    float extra = 0.0f;
                    for (int i2 = 0; i2 < user.length; i2 += 2) {
                        if (minDistance(user[i2], user[i2 + 1], target) < 16.9f) {
                            extra++;
                        }
                    }
                    float extraFraction = i == 0 ? 0.0f : extra / ((float) i);
                    // end and usedY are the last vertex of the stroke.
                    float end = target[target.length - 2];
                    float usedY = target[target.length - 1];
                    // Closed strokes can be traced either way; otherwise the trace has to begin at the start
                    boolean direction = Math.hypot((double) (end - target[0]), (double) (usedY - target[1])) < 19.5d || user.length < 2
                            || Math.hypot(user[0] - target[0], user[1] - target[1]) <= Math.hypot(user[0] - end, user[1] - usedY) + 4.0d;
                    matched = coverage >= 0.8f && extraFraction >= 0.72f && direction;
                    lineScore = (coverage + extraFraction) / 2.0f;
                    if (!matched) {
                        TextView counterLabel = (TextView) this.host.progressLabel;
                        if (counterLabel != null) {
                            // Message priority: wrong direction first, then too little of the
                            // stroke covered, then straying from it.
                            counterLabel.setText(!direction ? R.string.ap_abc_wrong_way : coverage < 0.8f ? R.string.ap_abc_whole_line : R.string.ap_abc_stay_close);
                        }
                    }
                }
                if (matched) {
                    if (currentIndex < starScores.length) {
                        starScores[currentIndex] = lineScore;
                    }
                    currentIndex++;
                    if (currentIndex >= strokes.size()) {
                        completed = true;
                        // currentIndex is at least 1 here, so the average never divides by zero.
                        // Example: one stroke scored 0.825 averages to 0.825, below 0.84, which
                        // gives 1 star.
                        pointCount = Math.min(currentIndex, starScores.length);
                        float total = 0.0f;
                        for (i = 0; i < pointCount; i++) {
                            total += starScores[i];
                        }
                        float average = total / ((float) pointCount);
                        int stars = average >= 0.92f ? 3 : average >= 0.84f ? 2 : 1;
                        // Confetti launched upwards from the middle of the view
                        for (coverageCount = 0; coverageCount < 80; coverageCount++) {
                            // Particles start at 45% of the view height, aimed straight up give or
                            // take 1.1 radians, at 500 to 1200 dp/s, with spin between -1.5 and
                            // 1.5 turns per second.
                            particleX[coverageCount] = PrefsHelper.randomScaled(this.random, 0.6f, 0.2f, (float) getWidth());
                            particleY[coverageCount] = ((float) getHeight()) * 0.45f;
                            double angle = -1.5707963267948966d + (((double) (this.random.nextFloat() - 0.5f)) * 2.2d);
                            float speed = host.dpToPx(500.0f) + (this.random.nextFloat() * host.dpToPx(700.0f));
                            particleVx[coverageCount] = (float) Math.cos(angle) * speed;
                            particleVy[coverageCount] = (float) Math.sin(angle) * speed;
                            particleSpin[coverageCount] = (this.random.nextFloat() - 0.5f) * 3.0f;
                            // nextInt(7) draws only from the first seven entries of
                            // STROKE_COLOURS.
                            particleColors[coverageCount] = MultiModeToolView.STROKE_COLOURS[this.random.nextInt(7)];
                        }
                        this.animStartTime = SystemClock.uptimeMillis();
                        // Starting lastFrameTime at the launch time makes the first frame step
                        // close to zero.
                        this.lastFrameTime = this.animStartTime;
                        postInvalidateOnAnimation();
                        // The stored star count under "star_<set>_<index>" only ever rises; the
                        // display shows the stored best, while the label praises this attempt.
                        if (stars > this.host.getStars(this.host.set, this.host.index)) {
                            this.host.prefs.edit().putInt("star_" + this.host.set + "_" + this.host.index, stars).apply();
                        }
                        this.host.showStars(this.host.getStars(this.host.set, this.host.index));
                        int complimentRes[] = new int[]{R.string.ap_abc_good, R.string.ap_abc_great, R.string.ap_abc_super};
                        ((TextView) this.host.progressLabel).setText(complimentRes[Math.max(0, stars - 1)]);
                        // The host's sound buffer is played only when present.
                        if (this.host.state != null) {
                            tts.play((short[]) this.host.state, 0.6f, 0);
                        }
                    } else {
                        // Another stroke remains; plays the host's buffer if present and prompts
                        // for the next stroke.
                        if (this.host.asset != null) {
                            tts.play((short[]) this.host.asset, 0.6f, 0);
                        }
                        TextView counterLabel = (TextView) this.host.progressLabel;
                        if (counterLabel != null) {
                            counterLabel.setText(R.string.ap_abc_next_stroke);
                        }
                    }
                } else if (this.host.overlay != null) {
                    tts.play((short[]) this.host.overlay, 0.6f, 0);
                }
                invalidate();
                super.performClick();
                return true;
            default:
                return true;
        }
    }

    // Skips points closer than 1.5 units to the previous one and caps the trace length
    public final void addPoint(float x, float y) {
        // limit counts floats, so the 4000 cap is 2000 points, and later points are dropped
        // silently. The first point is always accepted because limit is below 2.
        int limit = userPoints.size();
        if (limit < 2 || !(Math.hypot(x - userPoints.get(limit - 2), y - userPoints.get(limit - 1)) < 1.5d)) {
            if (limit < 4000) {
                userPoints.add(x);
                userPoints.add(y);
            }
        }
    }

    /**
     * Returns the distance to the nearest vertex only, not to the segments between vertices. For
     * an empty path it returns Float.MAX_VALUE, which fails every threshold used above.
     */
    public static float minDistance(float px, float py, float[] path) {
        float result = Float.MAX_VALUE;
        for (int i = 0; i < path.length; i += 2) {
            float distance = (float) Math.hypot(px - path[i], py - path[i + 1]);
            if (distance < result) {
                result = distance;
            }
        }
        return result;
    }

    /**
     * Grid unit to view pixel: with scale 2.17 and offsetX 91.4, x = 50 maps to 200, the middle of
     * a 400px view.
     */
    public final float toViewX(float value) {
        return offsetX + (value * scale);
    }

    /**
     * Grid unit to view pixel vertically; grid y = -8 maps to the top inset when the height limits
     * the scale.
     */
    public final float toViewY(float value) {
        return offsetY + (value * scale);
    }
}
