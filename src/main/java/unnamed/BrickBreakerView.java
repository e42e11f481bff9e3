/*
 * Runs a brick-breaker game: a 7-by-8 brick grid, a touch-steered paddle and one ball advanced in
 * fixed sub-steps. resetBoard starts a run, and buildLevel lays out one of four brick patterns and
 * parks the ball on the paddle. onReset is the per-tick update: it moves the ball, bounces it off
 * the walls, paddle and bricks, and updates score, lives and the trail. drawGame paints everything
 * from that shared state, and onPlayTouch moves the paddle and serves the ball when the finger
 * lifts. Broken-brick flashes live in a 16-slot ring that onReset writes and drawGame reads.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

public final class BrickBreakerView extends BaseGameView {
    private static final int ROWS = 7, COLS = 8;
    /**
     * The row index modulo the array length picks the color, and seven entries for seven rows give
     * each row its own color.
     */
    public static final int[] BRICK_COLORS = {-1750963, -38110, -24822, -15616, -13585322, -16087809, -10593050};

    /**
     * Row-major layout, so index = row * COLS + col; row 2, column 3 is 19.
     */
    public final boolean[] brickAlive = new boolean[ROWS * COLS];
    /**
     * brickHitIds and particleTimers form one ring indexed by brickHitIndex: each slot holds a
     * broken brick index and the seconds since it broke, and drawGame flashes it for 0.25 s.
     */
    public final int[] brickHitIds = new int[16];
    public final float[] particleTimers = new float[16];
    public int brickHitIndex;
    public final Backboard brickRenderer;
    public float paddleX, ballX, ballY, ballVelocityX, ballVelocityY;
    public boolean ballOnPaddle;
    public int level, score, lives, bricksLeft;
    public float elapsedTime;
    public final float[] trailX = new float[10], trailY = new float[10];
    public int trailIndex, trailCount;
    public float trailTimer;
    /**
     * Starting at -9 puts the last hit far enough in the past that the 0.15 s paddle squash fade
     * starts at zero.
     */
    public float lastPaddleHitTime = -9f;

    public BrickBreakerView(GameActivity ctx) {
        super(ctx);
        brickRenderer = new Backboard(getResources().getDisplayMetrics().density);
        // 9 s is well past the 0.25 s flash window, so ring slots draw nothing until a brick break
        // fills them.
        for (int i = 0; i < particleTimers.length; i++) particleTimers[i] = 9f;
    }

    @Override public final void resetBoard() {
        level = 1;
        score = 0;
        lives = 3;
        elapsedTime = 0f;
        lastPaddleHitTime = -9f;
        buildLevel();
    }

    @Override public final void onStart() {
        lives = 1;
        trailCount = 0;
        ballOnPaddle = true;
        ballVelocityX = ballVelocityY = 0f;
    }

    @Override public final void onReset() {
        // Each tick advances 1/120 s, and the flash timers age by the same step.
        elapsedTime += 0.008333334f;
        for (int i = 0; i < particleTimers.length; i++) particleTimers[i] += 0.008333334f;
        // While waiting to serve, the ball follows the paddle and rests 10dp above its top: 8dp of
        // radius plus a 2dp gap.
        if (ballOnPaddle) {
            ballX = paddleX;
            ballY = paddleY() - dp(8f) - dp(2f);
            return;
        }
        // four physics sub-steps per frame
        for (int step = 0; step < 4; step++) {
            float radius = dp(8f);
            // Each sub-step covers 1/480 s, and four make up the 1/120 s tick. The ball moves less
            // between collision checks, which keeps it from skipping past a brick or the paddle.
            ballX += ballVelocityX * 0.0020833334f;
            ballY += ballVelocityY * 0.0020833334f;
            if (ballX < radius) {
                ballX = radius;
                // Math.abs instead of a plain negation makes the clamped ball head away from the
                // wall even if it was already moving inward, so it cannot stick.
                ballVelocityX = Math.abs(ballVelocityX);
                reportState(FeedbackType.BALL_HIT, 0.6f);
            } else if (ballX > getWidth() - radius) {
                ballX = getWidth() - radius;
                ballVelocityX = -Math.abs(ballVelocityX);
                reportState(FeedbackType.BALL_HIT, 0.6f);
            }
            if (ballY < radius) {
                ballY = radius;
                ballVelocityY = Math.abs(ballVelocityY);
                reportState(FeedbackType.BALL_HIT, 0.6f);
            }
            float paddleTop = paddleY();
            float paddleWidth = getWidth() * 0.24f;
            // The paddle catches the ball only while it falls, with its bottom inside a 16dp band
            // below the paddle top and its center within half the paddle width plus the radius.
            if (ballVelocityY > 0 && ballY + radius >= paddleTop && ballY + radius <= paddleTop + dp(16f) && Math.abs(ballX - paddleX) <= paddleWidth / 2f + radius) {
                // rel runs about -1 to 1 across the paddle, and the exit angle is -90° plus rel *
                // 60° at unchanged speed. The center (rel 0) sends the ball straight up; the right
                // end (rel 1) gives -30°, which is up and to the right.
                float rel = (ballX - paddleX) / (paddleWidth / 2f);
                double sp = Math.hypot(ballVelocityX, ballVelocityY);
                double a = Math.toRadians(-90 + rel * 60);
                ballVelocityX = (float) (sp * Math.cos(a));
                ballVelocityY = (float) (sp * Math.sin(a));
                notifyState(FeedbackType.BALL_HIT);
                lastPaddleHitTime = elapsedTime;
                particles.burst(ballX, paddleTop, 80f, Color.WHITE, 5);
            }
            // The ball must be fully below the bottom edge to cost a life; the red burst is
            // clamped 10dp inside the side edges.
            if (ballY > getHeight() + radius) {
                lives--;
                shakeState.offsetY = dp(7f);
                shakeState.offsetX = 0.3f;
                particles.burst(Math.max(dp(10f), Math.min(getWidth() - dp(10f), ballX)), getHeight() - dp(6f), 200f, -1750963, 18);
                // At zero lives the game ends with the score and the rest of the tick is skipped;
                // otherwise the ball is parked for a new serve.
                if (lives <= 0) {
                    int endScore = score;
                    loseGame(getLocalizedString(new Object[0], R.string.game_over), endScore, getLocalizedString(new Object[]{score}, R.string.game_points));
                    return;
                }
                reportState(FeedbackType.WRONG, 0.6f);
                trailCount = 0;
                ballOnPaddle = true;
                ballVelocityX = ballVelocityY = 0f;
                return;
            }
            // The int cast truncates toward zero, so a ball just above the grid gives row 0; the
            // explicit ballY >= brickTop() test below keeps that from counting as a hit.
            int col = (int) (ballX / (getWidth() / (float) COLS));
            int row = (int) ((ballY - brickTop()) / brickHeight());
            if (ballY >= brickTop() && row >= 0 && row < ROWS && col >= 0 && col < COLS && brickAlive[row * COLS + col]) {
                int idx = row * COLS + col;
                brickAlive[idx] = false;
                bricksLeft--;
                score += 10;
                // After 16 hits the oldest flash slot is overwritten.
                brickHitIds[brickHitIndex] = idx;
                particleTimers[brickHitIndex] = 0f;
                brickHitIndex = (brickHitIndex + 1) % brickHitIds.length;
                int color = BRICK_COLORS[row % BRICK_COLORS.length];
                float centerX = (col + 0.5f) * (getWidth() / (float) COLS), centerY = brickTop() + (row + 0.5f) * brickHeight();
                particles.burst(centerX, centerY, 150f, color, 10);
                particles.floatText(centerX, centerY, "+10", Color.WHITE);
                // The last brick skips the break feedback, because the MATCH feedback below
                // replaces it.
                if (bricksLeft > 0) notifyState(FeedbackType.BRICK_BREAK);
                updateScore(score);
                // The bounce axis comes from comparing the offset from the brick center, scaled by
                // cell width, against the offset scaled by brick height. An offset of 0.4 across
                // versus 0.1 down means a side hit, so X flips.
                if (Math.abs(ballX - centerX) / (getWidth() / (float) COLS) > Math.abs(ballY - (brickTop() + (row + 0.5f) * brickHeight())) / brickHeight())
                    ballVelocityX = -ballVelocityX;
                else
                    ballVelocityY = -ballVelocityY;
                // A cleared board moves to the next level; buildLevel re-parks the ball, and the
                // return drops the remaining sub-steps.
                if (bricksLeft == 0) {
                    notifyState(FeedbackType.MATCH);
                    for (int i = 0; i < ROWS; i++)
                        particles.burst((i + 0.5f) * getWidth() / ROWS, brickTop() + brickHeight() * 3f, 260f, BRICK_COLORS[i], 8);
                    shakeState.offsetY = dp(5f);
                    shakeState.offsetX = 0.25f;
                    level++;
                    buildLevel();
                    return;
                }
            }
        }
        // The trail is sampled every 1/60 s, which is every other tick, into a 10-slot ring;
        // trailCount stops at 10.
        trailTimer += 0.008333334f;
        if (trailTimer >= 0.016666668f) {
            trailTimer = 0f;
            trailIndex = (trailIndex + 1) % trailX.length;
            trailX[trailIndex] = ballX;
            trailY[trailIndex] = ballY;
            trailCount = Math.min(trailX.length, trailCount + 1);
        }
    }

    @Override public final void drawGame(Canvas c) {
        // A paddleX of 0 means the paddle was never placed with a real width, because buildLevel
        // can run before layout, so it is centered on the first draw with a width.
        if (getWidth() > 0 && paddleX == 0) paddleX = getWidth() / 2f;
        int w = getWidth(), h = getHeight();
        boolean dark = isDarkMode();
        Shapes.drawBackground(c, w, h, dark ? -16117712 : -14534008, dark ? -14806970 : -11914094);
        float cellWidth = w / (float) COLS;
        strokePaint.setShader(null);
        strokePaint.setStyle(Paint.Style.FILL);
        Shapes.drawGlow(w / 2f, paddleY(), w * 0.75f, 1f, dark ? 1084244223 : 1353732351, c);
        boundsRect.set(0, 0, w, h);
        brickRenderer.drawGrid(cellWidth, brickTop(), dark ? 576359679 : 779790591, c, boundsRect);
        brickRenderer.drawStars(c, boundsRect, 36, 29, elapsedTime, elapsedTime * dp(4f), -6305537);
        float radius = dp(5f);
        for (int i = 0; i < brickAlive.length; i++) {
            if (!brickAlive[i]) continue;
            computeBrickRect(cellWidth, 0f, i);
            brickRenderer.fillRoundRect(radius, BRICK_COLORS[(i / COLS) % BRICK_COLORS.length], c, boundsRect);
        }
        for (int i = 0; i < particleTimers.length; i++) {
            // fade goes from 0 to 1 over 0.25 s: the flash rectangle shrinks by the eased fade and
            // its alpha drops to zero.
            float fade = particleTimers[i] / 0.25f;
            if (fade >= 1f) continue;
            computeBrickRect(cellWidth, ColorUtil.easeInOut(fade), brickHitIds[i]);
            strokePaint.setColor(ColorUtil.withAlpha(1f - fade, ColorUtil.blend(BRICK_COLORS[(brickHitIds[i] / COLS) % BRICK_COLORS.length], 0.4f, Color.WHITE)));
            c.drawRoundRect(boundsRect, radius, radius, strokePaint);
        }
        // paddleFade is 1 at the moment of a paddle hit and falls to 0 over 0.15 s; it feeds the
        // paddle width and height interpolation.
        float paddleFade = Math.max(0f, 1f - (elapsedTime - lastPaddleHitTime) / 0.15f);
        float pw = MathUtils3.lerp(paddleFade, 0.08f, 1f, getWidth() * 0.24f), ph = StringFormatter.lerpScale(paddleFade, 0.25f, 1f, dp(14f));
        // The bottom stays fixed at paddleY() + 14dp, so a change in height moves only the top
        // edge.
        boundsRect.set(paddleX - pw / 2f, paddleY() + dp(14f) - ph, paddleX + pw / 2f, paddleY() + dp(14f));
        Shapes.drawGlow(paddleX, boundsRect.centerY(), pw * 0.7f, 1f, 1714392063, c);
        brickRenderer.fillRoundRect(ph / 2f, -13665281, c, boundsRect);
        brickRenderer.drawNeonLine(boundsRect.left + pw * 0.22f, boundsRect.centerY() + ph * 0.12f, boundsRect.right - pw * 0.22f, boundsRect.centerY() + ph * 0.12f, Math.max(1.5f, ph * 0.14f), -10694401, c);
        float ballDrawX = ballOnPaddle ? paddleX : ballX, ballDrawY = ballOnPaddle ? paddleY() - dp(8f) - dp(2f) : ballY;
        if (!ballOnPaddle) {
            // i = 0, the newest sample, is skipped because the ball itself is drawn there. Alpha
            // is (1 - i/10) * 0.4, so i = 1 gives 0.36 and i = 9 gives 0.04.
            for (int i = trailCount - 1; i >= 1; i--) {
                int ti = (trailIndex - i + trailX.length) % trailX.length;
                float t = 1f - i / (float) trailX.length;
                strokePaint.setColor(ColorUtil.withAlpha(t * 0.4f, -14006));
                c.drawCircle(trailX[ti], trailY[ti], MathUtils3.lerp(t, 0.6f, 0.4f, dp(8f)), strokePaint);
            }
        }
        float bsz = dp(8f);
        brickRenderer.drawIcon(c, effectSettings, ballDrawX, ballDrawY, bsz, -15814, 0.9f);
        for (int i = 0; i < lives; i++) brickRenderer.drawIcon(c, effectSettings, dp(16f) + i * dp(18f), dp(20f), dp(6.5f), -15814, 0.6f);
        Shapes.drawGlow(w - dp(48f), dp(20f), dp(40f), 1f, 1428604671, c);
        drawLabel(c, getLocalizedString(new Object[]{level}, R.string.game_level), w - dp(48f), dp(20f), dp(13f), -1640449);
        // The serve prompt's alpha pulses between 0.2 and 1.0. postInvalidateOnAnimation requests
        // another frame so the pulse keeps moving while nothing else changes.
        if (ballOnPaddle && playing) {
            drawLabel(c, getLocalizedString(new Object[0], R.string.game_lift_to_serve), w / 2f, paddleY() - dp(60f), dp(15f),
                ColorUtil.withAlpha((float) Math.sin(SystemClock.uptimeMillis() / 220.0) * 0.4f + 0.6f, -1640449));
            postInvalidateOnAnimation();
        }
    }

    @Override public final void onPlayTouch(MotionEvent e) {
        float pw = getWidth() * 0.24f;
        // paddleX is clamped so the paddle, 24% of the width, stays fully on screen.
        paddleX = Math.max(pw / 2f, Math.min(PrefsHelper.centeredStart(getWidth(), 0.24f, 2f, (float) getWidth()), e.getX()));
        // The serve happens only on lift and uses speed derived from level and height. The (0.4,
        // -0.92) split sends the ball up and to the right at about the full speed, since sqrt(0.16
        // + 0.8464) ≈ 1.003.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && ballOnPaddle) {
            ballOnPaddle = false;
            float speed = MathUtils3.lerp(level, 0.06f, 0.55f, getHeight());
            ballVelocityX = speed * 0.4f;
            ballVelocityY = -speed * 0.92f;
        }
    }

    @Override public final boolean isPuzzleMode() { return true; }
    @Override public final boolean isTimedMode() { return lives <= 0; }

    public final float brickTop() { return MathUtil.scaledClamp(getHeight(), 0.14f, dp(56f), dp(36f)); }
    /**
     * The brick height is 30% of the view height shared over seven rows, capped at 22dp.
     */
    public final float brickHeight() { return Math.min(dp(22f), getHeight() * 0.30f / ROWS); }
    public final float paddleY() { return getHeight() - dp(48f); }

    public final void buildLevel() {
        bricksLeft = 0;
        for (int y = 0; y < ROWS; y++) for (int x = 0; x < COLS; x++) {
            // (level - 1) % 4 picks the pattern: level 1 fills the top six rows (48 bricks), level
            // 2 is a checkerboard, level 3 is a triangle widening downward around column 3.5, and
            // level 4 is the even rows plus both side columns. Level 5 starts the cycle again.
            boolean alive = switch ((level - 1) % 4) {
                case 1 -> (x + y) % 2 == 0;
                case 2 -> Math.abs(x - (COLS - 1) / 2f) <= 0.6f + y * 0.6f;
                case 3 -> y % 2 == 0 || x == 0 || x == COLS - 1;
                default -> y < 6;
            };
            brickAlive[y * COLS + x] = alive;
            // bricksLeft reaching zero in onReset is what triggers the next level.
            if (alive) bricksLeft++;
        }
        paddleX = getWidth() / 2f;
        trailCount = 0;
        ballOnPaddle = true;
        ballVelocityX = ballVelocityY = 0f;
    }

    /**
     * Each cell loses 2dp on every side. The scale then insets each side by half the size times
     * scale: 0 keeps the full brick, 0.5 leaves half its width and height, and 1 collapses it to
     * the center.
     */
    public final void computeBrickRect(float cw, float scale, int index) {
        int r = index / COLS, c = index % COLS;
        boundsRect.set(dp(2f) + c * cw, brickTop() + r * brickHeight() + dp(2f), (c + 1) * cw - dp(2f), brickTop() + (r + 1) * brickHeight() - dp(2f));
        boundsRect.inset(boundsRect.width() * 0.5f * scale, boundsRect.height() * 0.5f * scale);
    }
}
