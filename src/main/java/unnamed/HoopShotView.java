/*
 * Runs a timed basketball shooting game on a canvas: touches aim and launch a ball, update() moves
 * it under gravity against the rim, backboard, left wall and floor, and drawGame() paints the
 * court, hoop, ball and HUD from the same fields. A shot's life is IDLE (ball waits on the floor)
 * to FLYING (after a valid drag is released) back to IDLE through resetBall() once it bounces out,
 * stalls or leaves the screen. Scores, streak and level are shared by all three paths, and level
 * feeds back into the geometry getters, so the rim starts to bob and later the backboard slides as
 * more baskets are made. The game ends only while the ball is idle or when a shot finishes after
 * the clock reaches zero.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Locale;
import java.util.Random;

/** Basketball: drag upward to throw, a clean swish scores more, three in a row sets the ball on fire. */
public final class HoopShotView extends GameView {

    /**
     * Shot phases stored in state; DEAD lasts only until the end-of-shot check at the bottom of
     * the same update() call turns it back into IDLE.
     */
    private static final byte IDLE = 0;
    private static final byte FLYING = 1;
    private static final byte DEAD = 2;

    public final Random random = new Random();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path netPath = new Path();
    public final Backboard backboard;

    public LinearGradient backgroundGradient;
    public int gradientHeight;
    public boolean gradientDark;

    /**
     * Holds one of IDLE, FLYING or DEAD; starts as IDLE because the default byte value is zero.
     */
    public byte state;
    public float ballX, ballY;
    public float ballVelX, ballVelY;
    public float ballAngle;
    public float stateTime;
    public float idleProgress;
    /**
     * Set by any rim or backboard contact during the current shot, which lowers a basket from 3
     * points to 2.
     */
    public boolean rimHit;
    /**
     * Guards against counting one shot twice while the ball sits below the rim line.
     */
    public boolean scored;
    public int bounceCount;

    public int score;
    public int madeShots;
    public int streak;
    public int level;
    public float animTime;
    public float netFlash;
    public float rimFlash;
    public float messageTimer;
    public String message = "";

    public boolean dragging;
    public float dragStartX, dragStartY;
    public float touchX, touchY;
    public float timeLeft;
    /**
     * Starts at -1 so the first drawGame() call always builds timeText.
     */
    public int lastSecond = -1;
    public String timeText = "";

    public HoopShotView(GameActivity activity) {
        super(activity, null);
        // Backboard is built from the screen density so its drawing helpers can work in pixels.
        backboard = new Backboard(getResources().getDisplayMetrics().density);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void reset() {
        timeLeft = 60f;
        score = 0;
        madeShots = 0;
        streak = 0;
        level = 0;
        animTime = 0;
        netFlash = 0;
        rimFlash = 0;
        messageTimer = 0;
        dragging = false;
        lastSecond = -1;
        // Positions the ball before the view may have a size; drawGame() repeats this if the ball
        // was left at y = 0.
        resetBall();
    }

    @Override
    public final void update() {
        // Fixed step: each call advances the game by 1/120, so the 60 in timeLeft lasts 7200
        // calls.
        final float dt = 0.008333334f;
        animTime += dt;
        // netFlash fades to zero over 48 calls, rimFlash over 40, and the idle ball grows in over
        // 30.
        netFlash = Math.max(0f, netFlash - 0.020833334f);
        rimFlash = Math.max(0f, rimFlash - 0.025000002f);
        messageTimer = Math.max(0f, messageTimer - dt);
        idleProgress = Math.min(1f, 0.033333335f + idleProgress);

        if (timeLeft > 0f) {
            timeLeft = Math.max(0f, timeLeft - dt);
            // The exact comparison works because Math.max clamps the clock to 0f, so the sound
            // plays once on the call that runs it out.
            if (timeLeft == 0f) {
                playFeedback(FeedbackType.WRONG, 0.7f);
            }
        }

        // An idle ball needs no physics; when time is up here the game ends at once, whereas a
        // ball in flight is allowed to finish its shot first.
        if (state == IDLE) {
            if (timeLeft <= 0f) {
                endGame();
            }
            return;
        }

        stateTime += dt;
        final float radius = getBallRadius();
        // The previous height is kept so the score test below can detect the ball crossing the rim
        // line downward in this step.
        final float prevY = ballY;

        // Gravity + integration
        ballVelY = MathUtil.scaleOffset(getHeight(), 2f, dt, ballVelY);
        final float stepX = ballVelX * dt;
        ballX += stepX;
        ballY = ballVelY * dt + ballY;
        // Adding distance travelled divided by radius rolls the ball as if it had no slip.
        ballAngle = stepX / radius + ballAngle;

        // Rim collisions (the two endpoints of the rim)
        final float rimY = getRimY();
        boolean hit = false;
        // Each rim end is a small solid circle; both are tested so a ball can touch either side in
        // one step, and |= avoids short-circuiting the second test.
        hit |= bounceOffPoint(getRimLeftX(), rimY, getUnit() * 0.012f);
        hit |= bounceOffPoint(getRimRightX(), rimY, getUnit() * 0.012f);
        if (hit) {
            rimHit = true;
            rimFlash = 1f;
            playFeedback(FeedbackType.METAL_CLUNK, 0.5f);
        }

        // Backboard (left face of the backboard plate)
        final float bx = getBackboardX();
        // The test box matches the plate drawn in drawGame (bx to bx + 0.03 unit, from 0.3 unit
        // above the rim to 0.06 unit below), and only a rightward ball is turned back, so a ball
        // already leaving is not caught again.
        if (ballX + radius > bx
            && ballX - radius < getUnit() * 0.03f + bx
            && ballY > getRimY() - getUnit() * 0.3f && ballY < getUnit() * 0.06f + getRimY()
            && ballVelX > 0f) {
            ballX = bx - radius;
            ballVelX = -ballVelX * 0.6f;
            // A bank shot counts as a rim touch, so it scores 2, not 3.
            rimHit = true;
            playFeedback(FeedbackType.THUNK, 0.6f);
        }

        // Score: falling through the gap between the rim endpoints
        if (!scored && ballVelY > 0f && prevY < rimY && ballY >= rimY
            && ballX > getRimLeftX() && ballX < getRimRightX()) {
            scored = true;
            madeShots++;
            streak++;
            // Worked values: clean swish 3, rim or board 2; with a streak of 3 or more these
            // double to 6 and 4.
            int points = rimHit ? 2 : 3;
            if (streak >= 3) {
                points *= 2;
            }
            updateScore(score += points);
            netFlash = 1f;
            final float fx = (getRimLeftX() + getRimRightX()) * 0.5f;
            final float fy = getRimY();
            playFeedback(rimHit ? FeedbackType.POINT : FeedbackType.MATCH);
            effects.burst(fx, fy, 170f,
                streak >= 3 ? 0xFFFF8A30 : 0xFFFFD24A, streak >= 3 ? 22 : 12);
            effects.floatText(fx, fy - getUnit() * 0.12f, StringFormatter.concat("+", points),
                streak >= 3 ? 0xFFFFA040 : Color.WHITE);
            if (!rimHit) {
                message = formatString(new Object[0], com.system.launcher.ios14.R.string.g_hoopshot_swish);
                messageTimer = 1f;
            }
            // Tested after the swish message, so on the third straight basket the fire message
            // wins.
            if (streak == 3) {
                message = formatString(new Object[0], com.system.launcher.ios14.R.string.g_hoopshot_fire);
                messageTimer = 1.4f;
            }
            // ++level runs only on every fourth basket; the message and levelUp fire for levels 1
            // to 4, after which level keeps rising silently while the rim speed and height caps
            // hold it steady.
            if (madeShots % 4 == 0 && ++level <= 4) {
                message = formatString(new Object[0], com.system.launcher.ios14.R.string.g_hoopshot_moving);
                messageTimer = 1.4f;
                levelUp(level + 1);
            }
        }

        // Left edge
        if (ballX - radius < 0f && ballVelX < 0f) {
            ballX = radius;
            ballVelX = -ballVelX * 0.6f;
        }

        // Floor bounces
        final float floorY = getFloorY();
        // Each floor bounce keeps 55% of vertical speed and 80% of horizontal speed.
        if (ballY + radius > floorY && ballVelY > 0f) {
            ballY = floorY - radius;
            ballVelY = -ballVelY * 0.55f;
            ballVelX *= 0.8f;
            bounceCount++;
            // The sound plays only for bounces whose rebound speed exceeds a fifth of the view
            // height per second.
            if (Math.abs(ballVelY) > getHeight() * 0.2f) {
                playFeedback(FeedbackType.BOUNCE, 0.5f);
            }
            // A made shot ends on its first floor bounce, a miss on its second.
            if (bounceCount >= (scored ? 1 : 2)) {
                state = DEAD;
            }
        }

        // Also ends shots that hang for over 4.5 seconds or roll more than four radii off either
        // side.
        if (state == DEAD || stateTime > 4.5f
            || ballX < -radius * 4f || ballX > radius * 4f + getWidth()) {
            // Only a miss breaks the streak; the cooled message appears only when that streak was
            // on fire.
            if (!scored) {
                if (streak >= 3) {
                    message = formatString(new Object[0], com.system.launcher.ios14.R.string.g_hoopshot_cooled);
                    messageTimer = 1.2f;
                }
                streak = 0;
            }
            if (timeLeft <= 0f) {
                endGame();
            } else {
                resetBall();
            }
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // update() can reset the ball before layout, leaving it at y = 0, so it is placed again
        // once the view has a size.
        if (ballY == 0f) {
            resetBall();
        }
        final boolean dark = isDarkTheme();

        // The gradient is rebuilt only when height or theme changes, since its end point depends
        // on the height.
        if (backgroundGradient == null || gradientHeight != height || gradientDark != dark) {
            backgroundGradient = new LinearGradient(
                0f, 0f, 0f, height,
                dark ? new int[]{0xFF10142E, 0xFF261E52, 0xFF4A2F66}
                    : new int[]{0xFF2C3D8F, 0xFF5B4FB0, 0xFF9C6FC4},
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP);
            gradientHeight = height;
            gradientDark = dark;
        }
        final Paint paint = this.paint;
        paint.setShader(backgroundGradient);
        // Opaque black makes the shader draw fully opaque.
        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);

        // Glow spots along the top
        for (int i = 0; i < 4; i++) {
            final float cx = MathUtils3.lerp(i, 0.24f, 0.14f, width);
            iconRenderer.drawGlowCircle(cx, height * 0.05f, getUnit() * 0.32f, 1f, 0x55FFE6B0, canvas);
            paint.setColor(0xFFFFF4D8);
            tempRect.set(cx - getUnit() * 0.05f, height * 0.04f,
                getUnit() * 0.05f + cx, height * 0.055f);
            canvas.drawRoundRect(tempRect, dpToPx(3f), dpToPx(3f), paint);
        }

        final float horizonY = height * 0.5f;
        final float floorY = getFloorY();
        // Crowd band (grandstand)
        paint.setColor(dark ? 0xFF1E1838 : 0xFF3D3170);
        canvas.drawRect(0, horizonY, width, floorY, paint);
        final float personSize = Math.max(dpToPx(3f), getUnit() * 0.016f);
        // At least three rows of spectators, more when the band between horizon and floor is tall
        // enough.
        final int rows = Math.max(3, (int) ((floorY - horizonY - dpToPx(16f)) / (personSize * 3.2f)));
        for (int row = 0; row < rows; row++) {
            final float rowY = MathUtil.scaleOffset(row, personSize, 3.2f, personSize * 2f + horizonY);
            // bench row shading band
            canvas.drawRect(0, MathUtil.setColorAndOffset(paint, 0x22FFFFFF, personSize, 1.3f, rowY),
                width, personSize * 1.6f + rowY, paint);
            final int people = (int) (width / (personSize * 3f));
            for (int p = 0; p < people; p++) {
                // Fixed per-person seed keeps each spectator's shirt colour and nod phase stable
                // from frame to frame.
                final int seed = p * 7 + row * 131;
                final float px = MathUtil.scaleOffset(row & 1, personSize, 1.5f,
                    MathUtil.scaleOffset(p, personSize, 3f, personSize * 1.5f));
                // Spectators nod four times harder while the streak is 3 or more.
                final float nod = (streak >= 3 ? 0.6f : 0.15f)
                    * ((float) Math.sin(animTime * 3f + seed) * personSize);
                final float hue = IconRenderer2.hashFraction(seed);
                // The hashed fraction picks one of four shirt colours by quarter.
                final int shirt = hue < 0.25f ? 0xFFE5484D : hue < 0.5f ? 0xFF3FA7FF
                    : hue < 0.75f ? 0xFFFFC145 : 0xFF6BD06B;
                paint.setColor(ColorUtil.blend(shirt, dark ? 0.45f : 0.25f, Color.BLACK));
                // torso + head
                canvas.drawCircle(px, personSize * 0.9f + rowY + nod, personSize * 1.1f, paint);
                paint.setColor(dark ? 0xFF8A6E5A : 0xFFC79A7A);
                canvas.drawCircle(px, rowY + nod, personSize * 0.7f, paint);
            }
        }
        // Court floor
        paint.setColor(dark ? 0xFF3A3466 : 0xFF5C4F9A);
        canvas.drawRect(0, floorY - dpToPx(14f), width, floorY - dpToPx(10f), paint);
        tempRect.set(0, floorY, width, height);
        iconRenderer.drawTexturedCard(canvas, tempRect, 0f, dark ? 0xFF8A5A32 : 0xFFC9894A, 5);
        strokePaint.setStrokeWidth(Math.max(1f, dpToPx(2.5f)));
        strokePaint.setColor(0xCCFFFFFF);
        canvas.drawLine(0, dpToPx(10f) + floorY, width, dpToPx(10f) + floorY, strokePaint);
        paint.setColor(0x22FFFFFF);
        canvas.drawRect(0, floorY, width, dpToPx(3f) + floorY, paint);

        // Layering: the back half of the rim and net is drawn before the ball and the front half
        // after it, so the ball appears to pass through the hoop.
        backboard.drawVignette(canvas, width, height, dark ? 0x99000000 : 0x55000000);
        // Backboard and its support bar (drawn on the right)
        final float unit = getUnit();
        final float bx = getBackboardX();
        final float rimY = getRimY();
        final float bbTop = rimY - unit * 0.3f;
        final float bbBottom = unit * 0.06f + rimY;
        paint.setShader(null);
        paint.setColor(0xFF4A5060);
        tempRect.set(bx + unit * 0.03f, rimY - unit * 0.07f, dpToPx(4f) + getWidth(), rimY - unit * 0.03f);
        canvas.drawRoundRect(tempRect, dpToPx(3f), dpToPx(3f), paint);
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(tempRect.left, tempRect.top, tempRect.right, dpToPx(1.5f) + tempRect.top, paint);
        tempRect.set(bx, bbTop, bx + unit * 0.03f, bbBottom);
        backboard.fillRoundRect(dpToPx(3f), 0xFF8FD8FF, canvas, tempRect);
        final float rimLeft = getRimLeftX();
        final float rimRight = getRimRightX();
        final float padHeight = (rimRight - rimLeft) * 0.24f;
        // Back half of the rim
        strokePaint.setStrokeWidth(Math.max(2f, unit * 0.014f));
        strokePaint.setColor(0xFFB8401A);
        tempRect.set(rimLeft, rimY - padHeight / 2f, rimRight, padHeight / 2f + rimY);
        // Sweeping 180 to 360 degrees draws the upper half of the rim ellipse, which is its far
        // side.
        canvas.drawArc(tempRect, 180f, 180f, false, strokePaint);

        // Net behind the rim
        drawNet(canvas, rimLeft, rimRight, rimY, padHeight, true);

        // Ball (behind the front of the net)
        final float size = getBallRadius() * (state == IDLE ? ColorUtil.easeOut(idleProgress) : 1f);
        if (size > 0f) {
            final boolean onFire = streak >= 3;
            // 0 on the floor, 1 a full view height above it; the shadow fades and widens as the
            // ball rises.
            final float height01 = ColorUtil.clamp01((getFloorY() - ballY) / getHeight());
            // Ground shadow
            paint.setShader(null);
            paint.setColor(ColorUtil.withAlpha((1f - height01) * 0.3f, Color.BLACK));
            final float shadowWidth = StringFormatter.lerpScale(height01, 0.6f, 1.1f, size);
            final float shadowHeight = 0.18f * size;
            tempRect.set(ballX - shadowWidth, getFloorY() - shadowHeight,
                ballX + shadowWidth, getFloorY() + shadowHeight);
            canvas.drawOval(tempRect, paint);
            if (onFire) {
                iconRenderer.drawGlowCircle(ballX, ballY, size * 2.6f,
                    (float) Math.sin(animTime * 14f) * 0.3f + 0.7f,
                    0x99FF7A20, canvas);
            }
            iconRenderer.drawBall(ballX, ballY, size, onFire ? 0xFFFF6A1A : 0xFFF2782C, canvas, false);
            canvas.save();
            canvas.translate(ballX, ballY);
            // ballAngle is in radians from the roll in update(), converted here for Canvas.
            canvas.rotate((float) Math.toDegrees(ballAngle));
            strokePaint.setStrokeWidth(Math.max(1f, size * 0.08f));
            strokePaint.setColor(0xFF5A2410);
            canvas.drawLine(-size * 0.97f, 0, size * 0.97f, 0, strokePaint);
            canvas.drawLine(0, -size * 0.97f, 0, size * 0.97f, strokePaint);
            tempRect.set(-size * 1.55f, -size * 0.9f,
                -size * 0.45f, size * 0.9f);
            canvas.drawArc(tempRect, -55f, 110f, false, strokePaint);
            tempRect.set(size * 0.45f, -size * 0.9f,
                size * 1.55f, size * 0.9f);
            canvas.drawArc(tempRect, 125f, 110f, false, strokePaint);
            canvas.restore();
        }

        // Front of the net (over the ball)
        drawNet(canvas, rimLeft, rimRight, rimY, padHeight, false);

        // Rim highlight + impact flash
        if (rimFlash > 0f) {
            iconRenderer.drawGlowCircle((rimLeft + rimRight) / 2f, rimY, (rimRight - rimLeft) * 0.8f,
                rimFlash, 0x88FF9A40, canvas);
        }
        strokePaint.setStrokeWidth(Math.max(2f, unit * 0.016f));
        strokePaint.setColor(0xFFFF5A1F);
        tempRect.set(rimLeft, rimY - padHeight / 2f, rimRight, rimY + padHeight / 2f);
        // 0 to 180 degrees is the lower half of the ellipse, the near side of the rim that covers
        // the ball.
        canvas.drawArc(tempRect, 0f, 180f, false, strokePaint);
        strokePaint.setStrokeWidth(Math.max(1f, unit * 0.005f));
        strokePaint.setColor(0x88FFD0A0);
        canvas.drawArc(tempRect, 20f, 140f, false, strokePaint);
        // Backstay from the rim to the backboard
        strokePaint.setStrokeWidth(Math.max(2f, unit * 0.012f));
        strokePaint.setColor(0xFF9A9FAE);
        canvas.drawLine(rimRight, rimY, getBackboardX(), unit * 0.01f + rimY, strokePaint);

        // Aim trajectory while dragging
        if (dragging && state == IDLE && isValidThrow()) {
            final float aimVX = getThrowPower() * (touchX - dragStartX);
            final float aimVY = getThrowPower() * (touchY - dragStartY);
            final float g = getHeight() * 2f;
            paint.setShader(null);
            for (int i = 1; i <= 8; i++) {
                // Eight dots sample the path from 0.055 to 0.44 seconds ahead, each fainter and
                // smaller than the last.
                final float t = i * 0.055f;
                final float x = aimVX * t + ballX;
                final float y = g * 0.5f * t * t + (aimVY * t + ballY);
                paint.setColor(ColorUtil.withAlpha(0.85f - 0.09f * i, Color.WHITE));
                canvas.drawCircle(x, y, dpToPx(4.2f) - dpToPx(0.3f) * i, paint);
            }
        }

        // HUD
        final float cx = width * 0.5f;
        iconRenderer.drawGlowCircle(cx, dpToPx(46f), dpToPx(44f), 1f, 0x55FFD070, canvas);
        final Paint textPaint = iconRenderer.textPaint;
        iconRenderer.drawLabel(canvas, String.valueOf(score), cx, dpToPx(46f), dpToPx(42f), 0xFFFFF4DC);
        // Countdown clock
        final int seconds = (int) Math.ceil(timeLeft);
        if (seconds != lastSecond) {
            lastSecond = seconds;
            timeText = seconds >= 60 ? "1:00" : String.format(Locale.ROOT, "0:%02d", seconds);
        }
        tempRect.set(dpToPx(14f), dpToPx(22f), dpToPx(14f) + dpToPx(82f), dpToPx(22f) + dpToPx(40f));
        // The timer panel turns red for the last ten seconds.
        backboard.drawPanel(dpToPx(20f), seconds <= 10 ? 0.6f : 0f,
            seconds <= 10 ? 0xFFD8334A : 0xFF2E3A6E, canvas, tempRect);
        iconRenderer.drawLabel(canvas, timeText, tempRect.centerX(), tempRect.centerY(), dpToPx(20f), Color.WHITE);
        // Streak dots
        if (streak > 0) {
            float dotX = width - dpToPx(24f);
            // At most six streak dots are drawn.
            for (int i = 0; i < Math.min(streak, 6); i++) {
                iconRenderer.drawBall(dotX - dpToPx(16f) * i, dpToPx(42f), dpToPx(6f), streak >= 3 ? 0xFFFF7A20 : 0xFFFFC145, canvas, false);
            }
        }
        // Big shot callouts
        if (messageTimer > 0f) {
            // pop fades the callout out in its last half second, while messageY lifts it by up to
            // 10 dp as messageTimer falls below 1.
            final float pop = ColorUtil.clamp01(messageTimer * 2f);
            final float messageY = getHeight() * 0.2f - dpToPx(10f) * (1f - ColorUtil.clamp01(messageTimer));
            iconRenderer.drawGlowCircle(cx, messageY, dpToPx(90f), pop, ColorUtil.withAlpha(0.5f, 0xFFFF9A40), canvas);
            textPaint.setTextSize(dpToPx(26f));
            final float maxWidth = width - dpToPx(40f);
            // Text wider than the view minus 40 dp is shrunk in proportion to fit.
            final float textSize = textPaint.measureText(message) > maxWidth
                ? dpToPx(26f) * maxWidth / textPaint.measureText(message) : dpToPx(26f);
            iconRenderer.drawLabel(canvas, message, cx, messageY, textSize, ColorUtil.withAlpha(pop, 0xFFFFE6A0));
        }
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], com.system.launcher.ios14.R.string.g_hoopshot_hint);
    }

    @Override
    public final void onTouch(MotionEvent event) {
        if (!running) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (state == IDLE && timeLeft > 0f) {
                    dragging = true;
                    dragStartX = touchX = event.getX();
                    dragStartY = touchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    touchX = event.getX();
                    touchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    touchX = event.getX();
                    touchY = event.getY();
                    if (state == IDLE && isValidThrow()) {
                        // The ball leaves in the direction of the drag, so dragging upward throws
                        // upward, with speed set by getThrowPower().
                        ballVelX = getThrowPower() * (touchX - dragStartX);
                        ballVelY = getThrowPower() * (touchY - dragStartY);
                        state = FLYING;
                        stateTime = 0f;
                        playFeedback(FeedbackType.WHOOSH, 0.6f);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the aim without throwing.
                dragging = false;
                break;
        }
    }

    /**
     * A throw needs more than 12 dp of upward movement and more than 18 dp of total drag, so taps
     * and sideways or downward drags do nothing.
     */
    public final boolean isValidThrow() {
        return touchY - dragStartY < -dpToPx(12f)
            && Math.hypot(touchX - dragStartX, touchY - dragStartY) > dpToPx(18f);
    }

    /**
     * Returns the factor that turns drag length into speed: 6.5 normally, or less so speed stops
     * at 2.1 view heights per second. With height 1000 a 200 px drag gives 1300 at factor 6.5,
     * while a 400 px drag would give 2600 and so gets factor 5.25 and speed 2100.
     */
    public final float getThrowPower() {
        final float dragLength = (float) Math.hypot(touchX - dragStartX, touchY - dragStartY);
        final float maxVelocity = getHeight() * 2.1f;
        return (dragLength * 6.5f) > maxVelocity && dragLength > 0f
            ? maxVelocity / dragLength : 6.5f;
    }

    /**
     * Pushes the ball out of a solid circle at (px, py) and reflects the velocity along the
     * contact normal; returns true on any overlap, even when the ball is already moving away.
     */
    public final boolean bounceOffPoint(float px, float py, float solidRadius) {
        final float radius = getBallRadius();
        float dx = ballX - px;
        float dy = ballY - py;
        final float distance = (float) Math.hypot(dx, dy);
        final float minDistance = radius + solidRadius;
        // A near-zero distance is skipped because the normal below would divide by it.
        if (distance >= minDistance || distance < 0.001f) {
            return false;
        }
        dx /= distance;
        dy /= distance;
        ballX = dx * minDistance + px;
        ballY = minDistance * dy + py;
        final float approach = ballVelY * dy + ballVelX * dx;
        if (approach < 0f) {
            // Removing 1.55 times the approaching normal speed leaves 0.55 of it going outward: an
            // approach of -100 becomes +55.
            final float restitution = 1.55f;
            ballVelX -= dx * (restitution * approach);
            ballVelY -= (restitution * approach) * dy;
        }
        return true;
    }

    /** Draws a parabolic net under the rim; {@code back} = drawn behind the ball. */
    public final void drawNet(Canvas canvas, float left, float right, float rimY, float netHeight, boolean back) {
        final float unit = getUnit();
        final float sag = MathUtils3.lerp(netFlash, 0.35f, 1f, 0.16f * unit);
        final float taper = StringFormatter.lerpScale(netFlash, 0.08f, 0.22f, right - left);
        final float wobble = (float) Math.sin(animTime * 18f) * netFlash * unit * 0.015f;
        strokePaint.setStrokeWidth(Math.max(1f, dpToPx(1.2f)));
        strokePaint.setColor(back ? 0x99D8DEE8 : 0xEEFFFFFF);
        final int verticals = 6;
        for (int i = 0; i <= verticals; i++) {
            final float t = i / (float) verticals;
            final float x = (right - left) * t + left;
            // sin(t * PI) is zero at both rim ends, so strands start on the rim's tips and bulge
            // furthest at the centre, upward for the back half and downward for the front.
            final float swing = (back ? -1 : 1) * netHeight * 0.5f * (float) Math.sin(t * Math.PI);
            canvas.drawLine(x, swing + rimY,
                (right - left - taper * 2f) * t + (left + taper) + wobble,
                rimY + sag, strokePaint);
        }
        for (int i = 1; i <= 2; i++) {
            final float t = i / 3f;
            final float y = sag * t + rimY;
            final float inset = taper * t;
            final float shift = t * wobble;
            final float startX = left + inset + shift;
            final float endX = right - inset + shift;
            netPath.reset();
            netPath.moveTo(startX, y);
            netPath.quadTo((startX + endX) / 2f,
                MathUtil.scaleOffset(back ? -1 : 1, netHeight, 0.4f, y), endX, y);
            canvas.drawPath(netPath, strokePaint);
        }
    }

    public final float getUnit() {
        final float width = getWidth();
        return MathUtil.scaledClamp(getHeight(), 0.62f, width, 1f);
    }

    public final float getBallRadius() {
        return getUnit() * 0.058f;
    }

    public final float getFloorY() {
        return getHeight() * 0.9f;
    }

    /**
     * From level 3 the backboard slides left by 0 to 0.12 unit, since sin * 0.5 + 0.5 stays in 0
     * to 1; the rim follows because its ends are measured from here.
     */
    public final float getBackboardX() {
        float x = getWidth() - getUnit() * 0.07f;
        if (level >= 3) {
            x -= ((float) Math.sin(animTime * 0.9f) * 0.5f + 0.5f) * (getUnit() * 0.12f);
        }
        return x;
    }

    public final float getRimRightX() {
        return getBackboardX() - getUnit() * 0.035f;
    }

    public final float getRimLeftX() {
        // The opening is 3.9 ball radii wide, just under two ball widths.
        return getRimRightX() - getBallRadius() * 3.9f;
    }

    public final float getRimY() {
        final float base = getHeight() * 0.34f;
        if (level < 1) {
            return base;
        }
        // Rim bobbing grows with level: amplitude 0.07, 0.09, 0.11 of the height for levels 1 to
        // 3, capped at 0.12; speed 1.1, 1.4, 1.7, 2.0, capped at 2.2.
        final float amplitude = Math.min(0.12f, level * 0.02f + 0.05f) * getHeight();
        final float speed = Math.min(2.2f, level * 0.3f + 0.8f);
        return (float) Math.sin(animTime * speed) * amplitude + base;
    }

    public final void resetBall() {
        state = IDLE;
        final float radius = getBallRadius();
        final float leftBound = radius * 2f;
        // The spawn range ends at the smaller of 55% of the width and three radii left of the rim;
        // Math.max below keeps its upper end above the lower one on narrow views.
        final float rightBound = Math.min(getWidth() * 0.55f, getRimLeftX() - radius * 3f);
        ballX = MathUtils3.blend(Math.max(leftBound + 1f, rightBound), leftBound, random.nextFloat(), leftBound);
        ballY = getFloorY() - radius;
        ballVelX = 0f;
        ballVelY = 0f;
        stateTime = 0f;
        idleProgress = 0f;
        rimHit = false;
        // Clearing rimHit, scored and bounceCount makes the next shot start fresh for scoring and
        // bounce limits.
        scored = false;
        bounceCount = 0;
    }

    public final void endGame() {
        // Reports the final score with a time-up title and a summary built from score and baskets
        // made.
        endGame(score, formatString(new Object[0], com.system.launcher.ios14.R.string.g_hoopshot_time_up),
            formatString(new Object[]{score, madeShots}, com.system.launcher.ios14.R.string.g_hoopshot_result),
            FeedbackType.WIN);
    }
}
