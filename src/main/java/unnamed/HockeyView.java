/*
 * An air-hockey game view that simulates a puck and two mallets in fixed steps of 1/120 second and
 * draws the rink, goals, puck trail, mallets and score badges. Touch input in onPlayTouch moves
 * the mallets. onReset advances the simulation through updatePuck, which handles mallet hits, wall
 * bounces and goals. A goal goes from addGoalFor to onGoal, which either resets the puck or ends
 * the game once a side reaches 7. Online, the side whose localPlayerSide is 1 simulates the puck
 * and sends text snapshots through hostView, while the other side sends its mallet position and
 * mirrors whatever receiveData parses.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Locale;

public final class HockeyView extends BaseGameView implements GameListener {
    /**
     * Index 0 is the bottom mallet and index 1 the top one: resetPuck puts [0] near the bottom
     * edge and [1] near the top, and onPlayTouch keeps [0] in the lower half.
     */
    public final float[] malletX = new float[2];
    public final float[] malletY = new float[2];
    /**
     * Positions as of the previous updatePuck call; the difference from the current position gives
     * the step's displacement, which drives both the mallet velocity and the swept hit test.
     */
    public final float[] prevMalletX = new float[2];
    public final float[] prevMalletY = new float[2];
    /**
     * The MotionEvent pointer id steering each mallet, or -1 when no finger holds it.
     */
    public final int[] pointerIds = new int[] {
            -1, -1
    };
    /**
     * Goals for the bottom side [0] and the top side [1]; reaching 7 ends the game in onGoal.
     */
    public final int[] scores = new int[2];
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rinkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path goalAreaPath = new Path();
    /**
     * Ring buffer of 8 recent puck positions, newest at trailIndex; entries left at (0, 0) by
     * resetPuck are skipped when drawn.
     */
    public final float[] trailX = new float[8];
    public final float[] trailY = new float[8];
    public LinearGradient horizontalGradient;
    public LinearGradient rinkGradient;
    public LinearGradient ringGradient;
    public float puckX;
    public float puckY;
    public float puckVelX;
    public float puckVelY;
    public boolean isOnline;
    /**
     * isLocalTurn is true offline or when this equals 1, so side 1 owns the puck simulation in an
     * online match.
     */
    public int localPlayerSide = 1;
    /**
     * Negative means no remote mallet position has arrived yet, and onReset skips easing toward
     * it.
     */
    public float remoteTargetX = -1f;
    public float remoteTargetY;
    /**
     * Accumulates fixed steps so snapshots go out only once 1/30 second has built up.
     */
    public float sendTimer;
    /**
     * Uptime of the last "p" snapshot; the non-owner extrapolates the puck only for 200 ms after
     * it.
     */
    public long remoteUpdateMillis;
    public float trailTimer;
    public int trailIndex;
    /**
     * Index of the goal whose flash is drawn (1 for top, 0 for bottom), or -1 for none.
     */
    public int lastGoalSide = -1;
    public long goalTimeMillis;
    /**
     * Together with lastHeight and lastWidth, this is the key that decides when drawGame must
     * rebuild its gradients and path.
     */
    public boolean lastDarkMode;
    public float lastHeight = -1f;
    public float lastWidth = -1f;
    /**
     * Fractions of width and height read four at a time as x1, y1, x2, y2, which gives 9
     * decorative segments from 36 values.
     */
    public static final float[] RINK_LINE_COORDS = new float[] {
            0.12f, 0.22f, 0.34f, 0.26f, 0.58f, 0.12f, 0.80f, 0.16f,
            0.20f, 0.40f, 0.42f, 0.37f, 0.62f, 0.44f, 0.88f, 0.41f,
            0.10f, 0.58f, 0.30f, 0.62f, 0.55f, 0.60f, 0.78f, 0.56f,
            0.18f, 0.76f, 0.44f, 0.73f, 0.60f, 0.86f, 0.86f, 0.90f,
            0.30f, 0.92f, 0.48f, 0.95f
    };

    public HockeyView(GameActivity activity) {
        super(activity);
        linePaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStyle(Paint.Style.STROKE);
        hostView = new MatchController(this, this);
    }

    /**
     * startSide 0 puts the puck 40dp below centre and any other value 40dp above. Copying the
     * mallet positions into prevMallet makes the next updatePuck see zero mallet movement, so the
     * jump back to home positions adds no hit velocity.
     */
    public final void resetPuck(int startSide) {
        float width = getWidth();
        float height = getHeight();
        float centerX = width / 2f;
        puckX = centerX;
        puckY = height / 2f + (startSide == 0 ? dp(40) : -dp(40));
        puckVelX = 0f;
        puckVelY = 0f;
        Arrays.fill(trailX, 0f);
        Arrays.fill(trailY, 0f);
        malletX[0] = centerX;
        malletY[0] = height - dp(80);
        malletX[1] = centerX;
        malletY[1] = dp(80);
        System.arraycopy(malletX, 0, prevMalletX, 0, 2);
        System.arraycopy(malletY, 0, prevMalletY, 0, 2);
    }

    /**
     * Each call is one 1/120 second step. Mallet velocity is displacement divided by that step
     * (the max with 0.001 always gives 0.008333334), so a 10 px move becomes 1200 px/s.
     */
    public final void updatePuck() {
        float width = getWidth();
        float height = getHeight();
        float radius = getUnitSize() * 0.05f;
        float clampMargin = radius + dp(9);
        for (int side = 0; side < 2; ++side) {
            float deltaX = malletX[side] - prevMalletX[side];
            float deltaY = malletY[side] - prevMalletY[side];
            float malletVelX = deltaX / Math.max(0.008333334f, 0.001f);
            float malletVelY = deltaY / Math.max(0.008333334f, 0.001f);
            // Mallet radius (unit * 0.085) plus puck radius (unit * 0.05); centres closer than
            // this overlap.
            float touchDistance = getUnitSize() * 0.085f + radius;
            float hitX = malletX[side];
            float hitY = malletY[side];
            float travel = (float) Math.hypot(deltaX, deltaY);
            // Sweep the mallet's path so that fast strokes still hit the puck
            if (travel > touchDistance * 0.5f) {
                // Samples the path at intervals of at most half the contact distance. For example,
                // touchDistance 60 and travel 100 give ceil(100 / 30) = 4 checks at t = 0.25, 0.5,
                // 0.75 and 1, and the first overlap becomes the hit point.
                int steps = (int) Math.ceil(travel / (touchDistance * 0.5f));
                for (int s = 1; s <= steps; s++) {
                    float t = (float) s / steps;
                    float cx = prevMalletX[side] + deltaX * t;
                    float cy = prevMalletY[side] + deltaY * t;
                    if (Math.hypot(puckX - cx, puckY - cy) < touchDistance) {
                        hitX = cx;
                        hitY = cy;
                        break;
                    }
                }
            }
            // Updated only after the sweep, because the sweep still needs the old position; the
            // next call then measures a fresh displacement.
            prevMalletX[side] = malletX[side];
            prevMalletY[side] = malletY[side];
            float distanceX = puckX - hitX;
            float distanceY = puckY - hitY;
            float distance = (float) Math.hypot(distanceX, distanceY);
            // The distance > 0 guard avoids dividing by zero when the centres coincide; in that
            // case no contact is handled in this step.
            if (distance < touchDistance && distance > 0f) {
                float normalX = distanceX / distance;
                float normalY = distanceY / distance;
                // Pushes the puck out along the normal until it just touches the hit point. If a
                // swept hit leaves it still overlapping the mallet's current position, it is
                // pushed out from there instead.
                puckX = hitX + normalX * touchDistance;
                puckY = hitY + normalY * touchDistance;
                if (Math.hypot(puckX - malletX[side], puckY - malletY[side]) < touchDistance) {
                    puckX = malletX[side] + normalX * touchDistance;
                    puckY = malletY[side] + normalY * touchDistance;
                }
                float relVel = MathUtils3.blend(puckVelY, malletVelY, normalY, (puckVelX - malletVelX) * normalX);
                // A response happens only for negative relVel. Subtracting 1.9 * relVel times the
                // normal then adds speed along the normal, away from the mallet.
                if (relVel < 0f) {
                    float impulse = 1.9f * relVel;
                    puckVelX -= impulse * normalX;
                    puckVelY -= impulse * normalY;
                    // relVel is negative here, so volume rises with impact speed from 0.3 and is
                    // capped at 1. For example, height 1000 and relVel -1050 give 0.3 + 0.7 = 1.0.
                    playHitSound(Math.min(1f, 0.3f - relVel / (height * 1.5f)));
                    // Sparks appear at the puck's edge facing the mallet only when closing speed
                    // exceeds 1.2 screen heights per second.
                    if (-relVel > height * 1.2f) particles.burst(puckX - normalX * radius,
                            puckY - normalY * radius, 110f, 0xFFCFE8FF, 6);
                }
            }
        }
        // Caps speed at 2.2 heights per second by scaling both components, which keeps the
        // direction.
        float maxVelocity = height * 2.2f;
        float speed = (float) Math.hypot(puckVelX, puckVelY);
        if (speed > maxVelocity) {
            puckVelX *= maxVelocity / speed;
            puckVelY *= maxVelocity / speed;
        }
        // sqrt(0.995) ≈ 0.9975 per step; over 120 steps that is 0.995^60 ≈ 0.74, so about a
        // quarter of the speed is lost each simulated second.
        float frameFactor = (float) Math.pow(0.995f, 0.5f);
        puckVelX *= frameFactor;
        puckVelY *= frameFactor;
        puckX += puckVelX * 0.008333334f;
        puckY += puckVelY * 0.008333334f;
        advanceTrail();
        // The velocity sign is forced inward with abs rather than flipped, so a puck that is still
        // past the wall on the next step cannot be sent back out.
        if (puckX < clampMargin) {
            puckX = clampMargin;
            puckVelX = Math.abs(puckVelX);
            playHitSound(0.4f);
        } else if (puckX > width - clampMargin) {
            puckX = width - clampMargin;
            puckVelX = -Math.abs(puckVelX);
            playHitSound(0.4f);
        }
        // The goal mouth is 0.36 of the width centred on the rink, matching the goal bars drawn in
        // drawGame; a puck inside it at the top or bottom edge scores instead of bouncing.
        boolean goalMouth = Math.abs(puckX - width / 2f) < getWidth() * 0.36f / 2f;
        if (puckY < clampMargin) {
            // Reaching the top edge scores for the bottom side 0. The puck is not clamped here,
            // because onGoal resets it unless the game ends.
            if (goalMouth) addGoalFor(0);
            else {
                puckY = clampMargin;
                puckVelY = Math.abs(puckVelY);
                playHitSound(0.4f);
            }
        } else if (puckY > height - clampMargin) {
            if (goalMouth) addGoalFor(1);
            else {
                puckY = height - clampMargin;
                puckVelY = -Math.abs(puckVelY);
                playHitSound(0.4f);
            }
        }
    }

    /**
     * Adds one step of 1/120 second and stores a sample once 1/60 second has built up, so trail
     * points are spaced by time, not by call.
     */
    public final void advanceTrail() {
        trailTimer += 0.008333334f;
        if (trailTimer >= 0.016666668f) {
            trailTimer = 0f;
            trailIndex = (trailIndex + 1) % 8;
            trailX[trailIndex] = puckX;
            trailY[trailIndex] = puckY;
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Clearing these forces drawGame to rebuild its shaders and goal-area path on the next
        // draw.
        rinkGradient = null;
        ringGradient = null;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // A bottom mallet at x 0 means the view was never laid out by resetPuck, so the first draw
        // with a real width places the puck and mallets.
        if (malletX[0] == 0f && getWidth() > 0) resetPuck(0);
        float width = getWidth();
        float height = getHeight();
        boolean dark = isDarkMode();
        canvas.drawColor(dark ? 0xFF05070F : 0xFF0A0F24);
        Shapes.drawGlow(width / 2, 0, width * 0.9f, 1, 0x66FF2A4A, canvas);
        Shapes.drawGlow(width / 2, height, width * 0.9f, 1, 0x662A6BFF, canvas);
        float margin = dp(9);
        float cornerRadius = Math.min(dp(40), width * 0.1f);
        // Gradients and the path depend only on size and dark mode, so they are rebuilt only when
        // one of these changes.
        if (rinkGradient == null || lastDarkMode != dark || ringGradient == null
                || lastHeight != height || lastWidth != width) {
            lastDarkMode = dark;
            lastHeight = height;
            lastWidth = width;
            rinkGradient = new LinearGradient(0, 0, 0, height, new int[] {
                    dark ? 0xFFB8C9EE : 0xFFDDE8FF,
                    dark ? 0xFFD0DCF6 : 0xFFF4F7FF,
                    dark ? 0xFFC6BBE6 : 0xFFEADFFB
            }, new float[] {
                    0f, 0.5f, 1f
            }, Shader.TileMode.CLAMP);
            ringGradient = new LinearGradient(0, 0, 0, height, new int[] {
                    0xFFFF3D5E, 0xFFFF3D6E, 0xFF3C7DFF, 0xFF2F8BFF
            }, new float[] {
                    0f, 0.47f, 0.53f, 1f
            }, Shader.TileMode.CLAMP);
            horizontalGradient = new LinearGradient(0, 0, width, 0, new int[] {
                    0xFF8A93A6, 0xFF3A404E, 0xFF6C7486, 0xFF2E333F, 0xFF9AA3B6
            }, new float[] {
                    0f, 0.08f, 0.5f, 0.92f, 1f
            }, Shader.TileMode.CLAMP);
            // A slanted quadrilateral that runs from the top edge to the bottom edge and is
            // stroked faintly over the rink.
            goalAreaPath.reset();
            goalAreaPath.moveTo(width * 0.32f, margin);
            goalAreaPath.lineTo(width * 0.62f, margin);
            goalAreaPath.lineTo(width * 0.42f, height - margin);
            goalAreaPath.lineTo(width * 0.12f, height - margin);
            goalAreaPath.close();
        }
        // The frame is drawn 7dp beyond the rink with the horizontal gradient. The shader is then
        // cleared so later strokePaint fills use plain colours.
        boundsRect.set(margin - dp(7), margin - dp(7), width - margin + dp(7), height - margin + dp(7));
        strokePaint.setShader(horizontalGradient);
        strokePaint.setColor(0xff000000);
        canvas.drawRoundRect(boundsRect, cornerRadius + dp(7), cornerRadius + dp(7), strokePaint);
        strokePaint.setShader(null);
        boundsRect.set(margin, margin, width - margin, height - margin);
        rinkPaint.setShader(rinkGradient);
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, rinkPaint);
        strokePaint.setColor(0x1fffffff);
        canvas.drawPath(goalAreaPath, strokePaint);
        linePaint.setShader(null);
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
        linePaint.setColor(0x2E6A8FC8);
        // Steps by 4 because each segment uses four consecutive fractions.
        for (int i = 0; i < RINK_LINE_COORDS.length; i += 4) {
            canvas.drawLine(RINK_LINE_COORDS[i] * width, RINK_LINE_COORDS[i + 1] * height,
                    RINK_LINE_COORDS[i + 2] * width, RINK_LINE_COORDS[i + 3] * height, linePaint);
        }
        linePaint.setStrokeWidth(dp(3));
        linePaint.setColor(ColorUtil.withAlpha(0.85f, 0xFF2F6BFF));
        canvas.drawLine(margin, height * 0.32f, width - margin, height * 0.32f, linePaint);
        canvas.drawLine(margin, height * 0.68f, width - margin, height * 0.68f, linePaint);
        linePaint.setStrokeWidth(dp(9));
        linePaint.setColor(ColorUtil.withAlpha(0.18f, 0xFFFF3D6E));
        // The centre line is drawn twice: first as a wide translucent band, then as a 3dp solid
        // line on top.
        canvas.drawLine(margin, height / 2f, width - margin, height / 2f, linePaint);
        linePaint.setStrokeWidth(dp(3));
        linePaint.setColor(0xFFFF3D6E);
        canvas.drawLine(margin, height / 2f, width - margin, height / 2f, linePaint);
        float centerCircle = getUnitSize() * 0.15f;
        linePaint.setColor(ColorUtil.withAlpha(0.85f, 0xFF2F6BFF));
        canvas.drawCircle(width / 2, height / 2, centerCircle, linePaint);
        strokePaint.setShader(null);
        strokePaint.setColor(0xFF2F6BFF);
        canvas.drawCircle(width / 2, height / 2, dp(5), strokePaint);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setColor(ColorUtil.withAlpha(0.55f, 0xFFFF3D6E));
        strokePaint.setColor(ColorUtil.withAlpha(0.8f, 0xFFFF3D6E));
        // Face-off circles sit at a quarter and three quarters of the width, at 82% height for
        // side 0 and 18% for side 1.
        for (int side = 0; side < 2; side++) {
            float goalLineY = side == 0 ? height * 0.82f : height * 0.18f;
            canvas.drawCircle(width * 0.25f, goalLineY, centerCircle * 0.7f, linePaint);
            canvas.drawCircle(width * 0.75f, goalLineY, centerCircle * 0.7f, linePaint);
            canvas.drawCircle(width * 0.25f, goalLineY, dp(3), strokePaint);
            canvas.drawCircle(width * 0.75f, goalLineY, dp(3), strokePaint);
        }
        long now = SystemClock.uptimeMillis();
        float goalWidth = getWidth() * 0.36f;
        for (int side = 0; side < 2; ++side) {
            boolean topSide = side == 1;
            int aura = topSide ? 0xFFFF3D6E : 0xFF2F80FF;
            float cy = topSide ? margin : height - margin;
            float halfWidth = goalWidth * 0.62f;
            float halfHeight = goalWidth * 0.55f;
            boundsRect.set(width / 2 - halfWidth, cy - halfHeight, width / 2 + halfWidth, cy + halfHeight);
            strokePaint.setColor(ColorUtil.withAlpha(0.16f, aura));
            canvas.drawOval(boundsRect, strokePaint);
            linePaint.setStrokeWidth(dp(2));
            linePaint.setColor(ColorUtil.withAlpha(0.7f, aura));
            canvas.drawOval(boundsRect, linePaint);
            // Fades linearly from 1 at the goal to 0 after 700 ms. At 350 ms, flash is 0.5, giving
            // alpha 0.225 and radius goalWidth * (0.5 + easeOut(0.5) * 0.4).
            // postInvalidateOnAnimation keeps frames coming until the fade ends.
            float flash = lastGoalSide == side ? 1f - (now - goalTimeMillis) / 700f : 0f;
            if (flash > 0f) {
                strokePaint.setColor(ColorUtil.withAlpha(flash * 0.45f, aura));
                canvas.drawCircle(width / 2, cy, goalWidth * (0.5f + ColorUtil.easeOut(1f - flash) * 0.4f), strokePaint);
                postInvalidateOnAnimation();
            }
        }
        boundsRect.set(margin, margin, width - margin, height - margin);
        glowPaint.setShader(ringGradient);
        // Three passes go from wide and faint to narrow and opaque (16dp/34, 9dp/70, 4dp/255) to
        // build a glow; the goal bars reuse these at 70% width.
        float[] ringWidth = new float[] {
                dp(16f), dp(9f), dp(4f)
        };
        int[] ringAlpha = new int[] {
                34, 70, 255
        };
        for (int i = 0; i < 3; i++) {
            glowPaint.setStrokeWidth(ringWidth[i]);
            glowPaint.setAlpha(ringAlpha[i]);
            canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, glowPaint);
        }
        glowPaint.setShader(null);
        glowPaint.setStrokeWidth(Math.max(1, dp(1.2f)));
        glowPaint.setColor(0xB3FFFFFF);
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, glowPaint);
        for (int side = 0; side < 2; ++side) {
            boolean topBar = side == 1;
            int wall = topBar ? 0xFFFF3D6E : 0xFF2F80FF;
            float barHeight = dp(16);
            // Each bar straddles the rink edge: 45% of its height lies above the top margin, or
            // 55% above the bottom margin.
            float barY = topBar ? margin - barHeight * 0.45f : height - margin - barHeight * 0.55f;
            float halfGoal = goalWidth / 2f;
            boundsRect.set(width / 2 - halfGoal, barY, width / 2 + halfGoal, barY + barHeight);
            strokePaint.setColor(topBar ? 0xFF2A0A1A : 0xFF0A1636);
            canvas.drawRoundRect(boundsRect, dp(6), dp(6), strokePaint);
            linePaint.setStrokeWidth(Math.max(1, dp(1)));
            linePaint.setColor(ColorUtil.withAlpha(0.45f, wall));
            // Net lines every 7dp, starting 7dp in from the bar's left edge.
            for (float x = boundsRect.left + dp(7); x < boundsRect.right; x += dp(7))
                canvas.drawLine(x, boundsRect.top + dp(2), x, boundsRect.bottom - dp(2), linePaint);
            canvas.drawLine(boundsRect.left + dp(3), boundsRect.centerY(),
                    boundsRect.right - dp(3), boundsRect.centerY(), linePaint);
            glowPaint.setColor(wall);
            for (int i = 0; i < 3; i++) {
                glowPaint.setStrokeWidth(ringWidth[i] * 0.7f);
                glowPaint.setAlpha(ringAlpha[i]);
                canvas.drawRoundRect(boundsRect, dp(6), dp(6), glowPaint);
            }
            glowPaint.setAlpha(255);
            glowPaint.setStrokeWidth(Math.max(1, dp(1)));
            glowPaint.setColor(0xCCFFFFFF);
            canvas.drawRoundRect(boundsRect, dp(6), dp(6), glowPaint);
        }
        float puckRadius = getUnitSize() * 0.05f;
        float puckSpeedNorm = (float) Math.hypot(puckVelX, puckVelY);
        // The trail shows only above 0.6 heights per second, and its strength ramps over the next
        // height. For example, height 1000 and speed 1100 give fast 0.5.
        if (puckSpeedNorm > height * 0.6f) {
            float fast = Math.min(1, (puckSpeedNorm - height * 0.6f) / height);
            strokePaint.setShader(null);
            for (int age = 1; age < 8; ++age) {
                // Walks backwards from the newest sample; age 0 is skipped because the puck itself
                // is drawn there.
                int idx = (trailIndex - age + 8) % 8;
                if (trailX[idx] == 0f && trailY[idx] == 0f) continue;
                float alpha = 1f - age / 8f;
                strokePaint.setColor(ColorUtil.withAlpha(0.35f * alpha * fast, 0xFF6F8DFF));
                float radius = MathUtils3.lerp(alpha, 0.45f, 0.55f, puckRadius);
                canvas.drawCircle(trailX[idx], trailY[idx], radius, strokePaint);
            }
        }
        // The top mallet is drawn first, so the bottom one covers it where they overlap.
        drawMallet(canvas, malletX[1], malletY[1], 0xFFE5484D);
        drawMallet(canvas, malletX[0], malletY[0], 0xFF0A84FF);
        strokePaint.setColor(0x27FFB35C);
        canvas.drawCircle(puckX, puckY, puckRadius * 1.35f, strokePaint);
        strokePaint.setColor(0x33000000);
        canvas.drawCircle(puckX + puckRadius * 0.12f, puckY + puckRadius * 0.3f, puckRadius * 1.02f, strokePaint);
        strokePaint.setColor(ColorUtil.blend(0xFF1E2230, 0.4f, 0xff000000));
        canvas.drawCircle(puckX, puckY + puckRadius * 0.16f, puckRadius, strokePaint);
        Shapes.drawDisc(puckX, puckY, puckRadius, 0xFF1E2230, canvas, false);
        linePaint.setStrokeWidth(Math.max(1, puckRadius * 0.12f));
        linePaint.setColor(0x55FFFFFF);
        canvas.drawCircle(puckX, puckY, puckRadius * 0.62f, linePaint);
        canvas.save();
        // Offline, the top score is turned 180 degrees about its own centre so the player at the
        // far end can read it; online, both badges stay upright.
        if (!isOnline) {
            canvas.rotate(180, dp(36), height / 2 - dp(36));
        }
        drawScoreBadge(dp(36), height / 2 - dp(36), scores[1], 0xFFE5484D, canvas);
        canvas.restore();
        drawScoreBadge(dp(36), height / 2 + dp(36), scores[0], 0xFF0A84FF, canvas);
        if (isOnline) {
            Paint.Align align = Shapes.labelPaint.getTextAlign();
            Shapes.labelPaint.setTextAlign(Paint.Align.LEFT);
            Shapes.labelPaint.setTextSize(dp(14));
            Shapes.labelPaint.setColor(0xffffffff);
            String opponent = hostView.getOpponentName();
            float maxWidth = Math.max(dp(40), width / 2f - getUnitSize() * 0.05f * 1.4f - dp(88));
            if (Shapes.labelPaint.measureText(opponent) > maxWidth) {
                // Scales the text size by the overflow ratio so the opponent's name fits maxWidth.
                Shapes.labelPaint.setTextSize(dp(14) * maxWidth / Shapes.labelPaint.measureText(opponent));
            }
            float nameCenterY = height / 2f - dp(36);
            boundsRect.set(dp(52), nameCenterY - dp(14),
                    dp(64) + Shapes.labelPaint.measureText(opponent) + dp(12), nameCenterY + dp(14));
            strokePaint.setShader(null);
            strokePaint.setColor(0xD91B2236);
            canvas.drawRoundRect(boundsRect, dp(14), dp(14), strokePaint);
            canvas.drawText(opponent, dp(64), MathUtils3.baseline(Shapes.labelPaint.descent(), 2, nameCenterY, Shapes.labelPaint), Shapes.labelPaint);
            // Shapes.labelPaint is a shared static paint, so its previous alignment is restored.
            Shapes.labelPaint.setTextAlign(align);
        }
        if (canShowOverlay()) {
            // layoutOverlay fills the shared boundsRect, which the label then uses at once.
            layoutOverlay();
            UiParcelUtils.drawLabelDefault(canvas, this, boundsRect,
                    getLocalizedString(new Object[0], R.string.online_wifi), false);
        }
    }

    @Override
    public final void onReset() {
        // Offline, each call is just one physics step.
        if (!isOnline) {
            updatePuck();
            return;
        }
        // Ease the opponent's mallet towards its last received position
        float frame = 1f - (float) Math.exp(-0.25);
        if (remoteTargetX >= 0f) {
            malletX[1] = MathUtils3.blend(remoteTargetX, malletX[1], frame, malletX[1]);
            malletY[1] = MathUtils3.blend(remoteTargetY, malletY[1], frame, malletY[1]);
        }
        sendTimer += 0.008333334f;
        boolean canSend = sendTimer >= 0.033333335f;
        if (canSend) sendTimer = 0f;
        float width = Math.max(1, getWidth());
        float height = Math.max(1, getHeight());
        // The owner sends puck position, puck velocity and its own mallet, all divided by width or
        // height so that sizes on both screens need not match.
        if (isLocalTurn()) {
            // This side simulates the puck and shares snapshots of it
            updatePuck();
            if (canSend && !gameRunning) {
                hostView.sendSnapshot(String.format(Locale.ROOT,
                        "p %.4f %.4f %.4f %.4f %.4f %.4f",
                        puckX / width, puckY / height,
                        puckVelX / width, puckVelY / height,
                        malletX[0] / width, malletY[0] / height));
            }
            return;
        }
        // Extrapolate the puck only briefly after the last snapshot
        if (SystemClock.uptimeMillis() - remoteUpdateMillis < 200L) {
            float radius = getUnitSize() * 0.05f;
            float clampMargin = radius + dp(9);
            puckX += puckVelX * 0.008333334f;
            puckY += puckVelY * 0.008333334f;
            if (puckX < clampMargin || puckX > width - clampMargin) {
                puckX = Math.max(clampMargin, Math.min(width - clampMargin, puckX));
                puckVelX = -puckVelX;
            }
            puckY = Math.max(clampMargin, Math.min(height - clampMargin, puckY));
        }
        // The trail keeps sampling even when positions come only from snapshots.
        advanceTrail();
        if (canSend) {
            hostView.sendSnapshot(String.format(Locale.ROOT, "m %.4f %.4f",
                    malletX[0] / width, malletY[0] / height));
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        int action = event.getActionMasked();
        float mid = getHeight() / 2f;
        // A tap inside the overlay rect opens the menu and consumes the event, so no mallet is
        // grabbed.
        if (action == MotionEvent.ACTION_DOWN && canShowOverlay()) {
            layoutOverlay();
            float tx = event.getX();
            float ty = event.getY();
            if (boundsRect.contains(tx, ty)) {
                notifyState(FeedbackType.TAP);
                hostView.refreshMenu();
                return;
            }
        }
        float[] mx = malletX;
        float[] my = malletY;
        int[] cache = pointerIds;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            int index = event.getActionIndex();
            // Online, or in the lower half, the touch drives the bottom mallet
            int side = isOnline || event.getY(index) > mid ? 0 : 1;
            if (isOnline && cache[0] >= 0) return;
            cache[side] = event.getPointerId(index);
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_CANCEL) {
            int id = event.getPointerId(event.getActionIndex());
            // ACTION_CANCEL releases both mallets; other up events release only the mallet held by
            // that pointer.
            for (int i = 0; i < 2; ++i)
                if (cache[i] == id || action == MotionEvent.ACTION_CANCEL) cache[i] = -1;
        }
        // Runs for every action, including moves, so each held mallet follows its finger.
        for (int i = 0; i < 2; ++i) {
            int id = cache[i];
            int idx = id < 0 ? -1 : event.findPointerIndex(id);
            if (idx < 0) continue;
            float radius = getUnitSize() * 0.085f;
            float clampMargin = radius + dp(9);
            // Keeps the mallet inside the walls and in its own half. For example, height 1600 and
            // clampMargin 60 limit mallet 0 to y in [860, 1540] and mallet 1 to [60, 740].
            mx[i] = Math.max(clampMargin, Math.min(getWidth() - clampMargin, event.getX(idx)));
            my[i] = Math.max(i == 0 ? mid + clampMargin : clampMargin,
                    Math.min(i == 0 ? getHeight() - clampMargin : mid - clampMargin, event.getY(idx)));
        }
    }

    /**
     * Builds the mallet in layers: glow, offset shadow, dark rim, light disc with 36 tick marks 10
     * degrees apart, coloured cap, inner shade, a lighter centre, and an oval highlight.
     */
    public final void drawMallet(Canvas canvas, float x, float y, int color) {
        float radius = getUnitSize() * 0.085f;
        strokePaint.setShader(null);
        Shapes.drawGlow(x, y, radius * 1.6f, 1, ColorUtil.withAlpha(0.5f, color), canvas);
        strokePaint.setColor(0x40000000);
        canvas.drawCircle(x + radius * 0.1f, y + radius * 0.25f, radius * 1.04f, strokePaint);
        strokePaint.setColor(0xFF3A404C);
        canvas.drawCircle(x, y + radius * 0.1f, radius, strokePaint);
        Shapes.drawDisc(x, y, radius, 0xFFB6BECB, canvas, false);
        linePaint.setStrokeWidth(Math.max(1, radius * 0.05f));
        linePaint.setColor(0x55262A33);
        for (int tick = 0; tick < 36; ++tick) {
            double angle = tick * Math.PI / 18.0;
            float dx = (float) Math.cos(angle);
            float dy = (float) Math.sin(angle);
            canvas.drawLine(x + dx * radius * 0.86f, y + dy * radius * 0.86f,
                    x + dx * radius * 0.98f, y + dy * radius * 0.98f, linePaint);
        }
        strokePaint.setColor(ColorUtil.blend(color, 0.45f, 0xff000000));
        canvas.drawCircle(x, y + radius * 0.04f, radius * 0.76f, strokePaint);
        Shapes.drawDisc(x, y, radius * 0.72f, color, canvas, false);
        canvas.drawCircle(x, MathUtil.setColorAndOffset(strokePaint, 0x40000000, radius, 0.08f, y), radius * 0.4f, strokePaint);
        Shapes.drawDisc(x, y - radius * 0.04f, radius * 0.36f,
                ColorUtil.blend(color, 0.2f, 0xffffffff), canvas, false);
        float gleamX = MathUtil.setColorAndOffset(strokePaint, 0x88FFFFFF, radius, 0.5f, x);
        boundsRect.set(gleamX, y - radius * 0.6f, x + radius * 0.05f, y - radius * 0.32f);
        canvas.drawOval(boundsRect, strokePaint);
    }

    /**
     * Draws a 42dp rounded square centred on (x, y), then a translucent 5dp halo and a thin
     * lighter border, with the score text just above centre.
     */
    public final void drawScoreBadge(float x, float y, int score, int color, Canvas canvas) {
        float half = dp(21);
        boundsRect.set(x - half, y - half, x + half, y + half);
        Shapes.fillRounded(dp(12), ColorUtil.blend(color, 0.15f, 0xff000000), canvas, boundsRect, true);
        glowPaint.setShader(null);
        glowPaint.setColor(color);
        glowPaint.setAlpha(90);
        glowPaint.setStrokeWidth(dp(5));
        canvas.drawRoundRect(boundsRect, dp(12), dp(12), glowPaint);
        glowPaint.setAlpha(255);
        glowPaint.setStrokeWidth(Math.max(1, dp(1.4f)));
        glowPaint.setColor(ColorUtil.blend(color, 0.5f, 0xffffffff));
        canvas.drawRoundRect(boundsRect, dp(12), dp(12), glowPaint);
        Shapes.labelPaint.setStyle(Paint.Style.FILL);
        Shapes.labelPaint.setTextSize(dp(24));
        Shapes.labelPaint.setColor(0xffffffff);
        canvas.drawText(String.valueOf(score), x, MathUtils3.baseline(Shapes.labelPaint.descent(), 2, y - dp(1.5f), Shapes.labelPaint), Shapes.labelPaint);
    }

    /**
     * scoringSide is the side that gained the point; the flash goes to the opposite goal, the one
     * the puck entered. Bursts and the "+1" appear near that goal.
     */
    public final void onGoal(int scoringSide) {
        lastGoalSide = 1 - scoringSide;
        goalTimeMillis = SystemClock.uptimeMillis();
        float tx = scoringSide == 0 ? dp(12) : getHeight() - dp(12);
        int color = scoringSide == 0 ? 0xFF0A84FF : 0xFFE5484D;
        particles.burst(getWidth() / 2f, tx, 230f, color, 26);
        particles.burst(getWidth() / 2f, tx, 160f, 0xffffffff, 10);
        float labelY = scoringSide == 0 ? dp(70) : getHeight() - dp(50);
        particles.floatText(getWidth() / 2f, labelY, "+1", color);
        float shakeTarget = dp(6);
        RandomOffset shakeRef = this.shakeState;
        shakeRef.offsetY = shakeTarget;
        shakeRef.offsetX = 0.3f;
        boolean online = isOnline;
        // Offline, the higher of the two scores is reported.
        if (!online) updateScore(Math.max(scores[0], scores[1]));
        if (scores[scoringSide] >= 7) {
            FeedbackType fb = FeedbackType.WIN;
            if (online) {
                boolean localWin = scoringSide == 0;
                // Online, players are numbered so that the other player is 3 minus the local one.
                String score = scores[0] + " – " + scores[1] + "\n" +
                        hostView.getScoreText(localWin ? hostView.getLocalPlayer() : 3 - hostView.getLocalPlayer());
                endGame(-1, localWin ? getLocalizedString(new Object[0], R.string.game_you_win) : hostView.getTheyWinText(),
                        score, localWin ? fb : FeedbackType.LOSE);
                return;
            }
            int titleId = scoringSide == 0 ? R.string.game_bottom_wins : R.string.game_top_wins;
            endGame(scores[scoringSide], getLocalizedString(new Object[0], titleId),
                    scores[0] + " – " + scores[1], fb);
            return;
        }
        notifyState(FeedbackType.GOAL);
        // Restarts with the puck offset toward the side that conceded.
        resetPuck(1 - scoringSide);
    }

    public final void addGoalFor(int side) {
        ++scores[side];
        if (isOnline) {
            // Sends (1 - side) and the scores in swapped order because the receiver's bottom is
            // the sender's top. For example, a bottom goal sends "g 1 s1 s0", and the receiver
            // calls onGoal(1) with its own scores[0] = s1.
            hostView.sendSnapshot("g " + (1 - side) + " " + scores[1] + " " + scores[0]);
        }
        onGoal(side);
    }

    @Override
    public final String gameKey() {
        return "HOCKEY";
    }

    /**
     * Also forgets the remote mallet target and snapshot timing, so a new match starts without
     * easing or extrapolating from stale data.
     */
    @Override
    public final void resetBoard() {
        scores[0] = 0;
        scores[1] = 0;
        remoteTargetX = -1;
        sendTimer = 0;
        remoteUpdateMillis = 0;
        resetPuck(0);
    }

    @Override
    public final String settingsString() {
        return "";
    }

    /**
     * The overlay button is shown only offline while the puck is at rest and gameRunning is false.
     */
    public final boolean canShowOverlay() {
        return !isOnline && puckVelX == 0f && puckVelY == 0f && !gameRunning;
    }

    /**
     * Writes into the shared boundsRect, so callers must use the rect before any other drawing
     * overwrites it.
     */
    public final void layoutOverlay() {
        float height = getHeight();
        // The overlay is right-aligned 12dp from the edge and 34dp tall at mid-height, and its
        // width stays clear of the centre circle.
        float overlayWidth = Math.min(dp(124), getWidth() / 2f - getUnitSize() * 0.15f - dp(20));
        float left = getWidth() - dp(12) - overlayWidth;
        boundsRect.set(left, height / 2f - dp(17), getWidth() - dp(12), height / 2f + dp(17));
    }

    /**
     * For example, 1080 x 2000 gives min(1080, 1200) = 1080, so the puck radius is 54 and the
     * mallet radius about 92.
     */
    public final float getUnitSize() {
        return Math.min(getWidth(), getHeight() * 0.6f);
    }

    public final void playHitSound(float volume) {
        reportState(FeedbackType.PUCK, volume);
        // Only the puck owner relays hit sounds; the other side plays them when the "s" message
        // arrives.
        if (isOnline && isLocalTurn()) {
            hostView.sendSnapshot(String.format(Locale.ROOT, "s %.2f", volume));
        }
    }

    public final boolean isLocalTurn() {
        return !isOnline || localPlayerSide == 1;
    }

    @Override
    public final void startMatch(int localPlayer, String opponentName) {
        // isOnline and the side must be set before resetBoard and play begin, and the pointer ids
        // are cleared so no offline touch keeps steering a mallet.
        isOnline = true;
        localPlayerSide = localPlayer;
        Arrays.fill(pointerIds, -1);
        resetBoard();
        updateScore(0);
        beginPlay();
        invalidate();
    }

    @Override
    public final void receiveData(String message) {
        String[] parts = message.split(" ");
        float width = getWidth();
        float height = getHeight();
        // Messages are ignored offline, before layout, or while gameRunning is true.
        if (!isOnline || width <= 0 || gameRunning) return;
        // Remote coordinates are mirrored, as the opponent sees the rink turned around
        try {
            switch (parts[0]) {
                case "p":
                    // Each type is accepted only by the role that expects it: "p", "g" and "s" by
                    // the non-owner, and "m" by the owner.
                    if (isLocalTurn() || parts.length < 7) return;
                    // Mirroring maps a fraction f to (1 - f) * size and negates velocities. For
                    // example, a puck at 0.25 of the sender's width lands at 0.75 of this width.
                    puckX = (1 - Float.parseFloat(parts[1])) * width;
                    puckY = (1 - Float.parseFloat(parts[2])) * height;
                    puckVelX = -Float.parseFloat(parts[3]) * width;
                    puckVelY = -Float.parseFloat(parts[4]) * height;
                    remoteTargetX = (1 - Float.parseFloat(parts[5])) * width;
                    remoteTargetY = (1 - Float.parseFloat(parts[6])) * height;
                    remoteUpdateMillis = SystemClock.uptimeMillis();
                    break;
                case "m":
                    if (!isLocalTurn() || parts.length < 3) return;
                    remoteTargetX = (1 - Float.parseFloat(parts[1])) * width;
                    remoteTargetY = (1 - Float.parseFloat(parts[2])) * height;
                    break;
                case "g":
                    if (isLocalTurn() || parts.length < 4) return;
                    int side = Integer.parseInt(parts[1]);
                    scores[0] = Integer.parseInt(parts[2]);
                    scores[1] = Integer.parseInt(parts[3]);
                    puckVelX = 0;
                    puckVelY = 0;
                    onGoal(side != 0 ? 1 : 0);
                    break;
                case "s":
                    if (!isLocalTurn() && parts.length >= 2) {
                        reportState(FeedbackType.PUCK,
                                Math.max(0, Math.min(1, Float.parseFloat(parts[1]))));
                    }
                    break;
            }
        } catch (NumberFormatException ignored) {
        }
        invalidate();
    }

    @Override
    public final void resetMatch() {
        // Returns to offline before resetState so that the reset runs with offline rules.
        isOnline = false;
        resetState();
    }

    @Override
    public final boolean supportsOnline() {
        return false;
    }

    @Override
    public final boolean applyRemoteMove(String playerName) {
        return false;
    }

    @Override
    public final boolean applyLocalMove(String text) {
        return false;
    }

    @Override
    public final boolean isPuzzleMode() {
        return true;
    }
}
