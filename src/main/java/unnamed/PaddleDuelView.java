package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Paddle Duel: one paddle at the bottom, one at the top. The ball bounces off the
 * side walls and scores a point when it leaves through the top or bottom edge.
 * The top paddle is driven by a second player or by the AI.
 */
public final class PaddleDuelView extends GameView {

    private static final float PADDLE_H_DP = 14f;
    private static final float TRAIL_DT = 1f / 60f;
    private static final int TRAIL_LEN = 10;
    private static final float HUMAN_SERVE_DELAY = 0.9f;
    private static final float GOAL_FLASH_DURATION = 0.6f;

    // Time of the last goal, drives the goal flash
    private float lastGoalTime;

    // Neon line renderer for the paddle cores and the score tile outlines
    private final Backboard paintCache = new Backboard(
            Resources.getSystem().getDisplayMetrics().density);

    // 0 = bottom (player 1), 1 = top
    private final float[] paddleX = new float[2];

    // Multi-touch: each finger owns at most one paddle. -1 = unassigned,
    // >= 0 = pointer id currently driving that paddle.
    private final int[] pointerIds = new int[]{-1, -1};

    private final int[] scores = new int[2];

    private float ballX, ballY, ballVx, ballVy;
    private float serveDelay; private int servingSide;
    private float ballSpeed;

    // AI target + reaction timer (re-evaluated a few times/second, not every frame)
    private float aiTargetX; private float aiTimer;

    // Running clock in seconds; drives the flashes and animations.
    private float worldTime;
    private final Random random = new Random();

    // Performance caches — set up once, reused every frame
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);           // dashed center line and serve arrows
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DashPathEffect dashEffect = new DashPathEffect(new float[]{12f, 12f}, 0f);

    {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(dashEffect);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    // Per-paddle time of the last bounce (hit flash fades over ~0.25s)
    private final float[] paddleHitTime = new float[]{-9f, -9f};

    // Goal celebration flash
    private int lastScorer = -1;

    // Motion trail — ring buffer of recent ball positions
    private final float[] trailX = new float[TRAIL_LEN];
    private final float[] trailY = new float[TRAIL_LEN];
    private int trailIndex = 0;
    private float trailTimer = 0f;

    private final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearGradient bottomGradient;
    private LinearGradient topGradient;
    private boolean lastDark = false;

    public PaddleDuelView(GameActivity activity) {
        super(activity, "game_paddleduel");
    }

    // ---------- setup ----------

    @Override public final void reset() {
        scores[0] = scores[1] = 0;
        pointerIds[0] = pointerIds[1] = -1;
        paddleX[0] = paddleX[1] = getWidth() / 2f;
        serve(random.nextInt(2));
    }

    @Override public final String[] getMenuItems() {
        return new String[]{formatString(new Object[0], R.string.game_two_players),
                formatString(new Object[0], R.string.game_vs_easy),
                formatString(new Object[0], R.string.game_vs_hard)};
    }

    @Override public final String getHint() {
        return formatString(new Object[0], R.string.g_paddleduel_hint);
    }

    // ---------- loop ----------

    @Override public final void update() {
        final float w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        // Fixed step of 1/120 s per update, whatever the real frame time, so physics speeds are
        // per simulated second.
        final float dt = 0.008333334f;

        worldTime += dt;

        // AI top paddle — re-evaluate target a few times/second for a human-looking, beatable reaction
        if (getMode() > 0) {
            final boolean hard = getMode() == 2;
            // The target is only refreshed when this timer runs out; a paddle hit zeroes it so the
            // AI re-aims on the next update.
            if ((aiTimer -= dt) <= 0f) {
                aiTimer = hard ? 0.08f : 0.22f; // easy reacts slowly, hard near-instantly
                // The AI only tracks a ball that is moving up and already served; otherwise it
                // drifts back to the centre.
                if (ballVy < 0 && serveDelay <= 0f) {
                    float tx = ballX;
                    if (hard) {
                        // Predict where the ball will reach the AI paddle's line, folding
                        // the path for side-wall bounces, and track that point.
                        final float rr = ballRadius();
                        final float targetLineY = paddleY(1) + dpToPx(PADDLE_H_DP) / 2 + rr;
                        if (ballVy < 0) {
                            // Both numerator and ballVy are negative while the ball is below the
                            // line, so t is positive.
                            float t = (targetLineY - ballY) / ballVy; // time until contact, in seconds
                            float pred = ballX + ballVx * t;
                            // fold pred into [rr, w-rr] like it would bounce off side walls
                            float span = w - rr * 2;
                            if (span > 0) {
                                float period = span * 2;
                                float mod = (pred - rr) % period;
                                // Java % keeps the sign of the dividend, so a negative remainder
                                // is shifted into [0, period).
                                if (mod < 0) mod += period;
                                tx = rr + (mod <= span ? mod : period - mod);
                            } else {
                                tx = ballX;
                            }
                        }
                    }
                    // Random offset around the target: narrow on Hard, wide on Easy
                    final float spread = paddleWidth() * (hard ? .18f : .5f);
                    // The offset is within ±spread/2, e.g. paddle width 280 px gives ±25 px on
                    // Hard and ±70 px on Easy.
                    aiTargetX = tx + (random.nextFloat() - .5f) * spread;
                } else {
                    aiTargetX = w / 2;
                }
            }
            final float speed = w * (hard ? 1.25f : 0.6f); // px/sec max paddle movement
            final float maxStep = speed * dt;
            float dx = aiTargetX - paddleX[1];
            // Movement per update is capped, e.g. w=400 on Hard allows 500 px/s, about 4.2 px per
            // update.
            dx = Math.max(-maxStep, Math.min(maxStep, dx));
            paddleX[1] += dx;
            float pw = paddleWidth();
            // The paddle centre is clamped so the whole paddle stays on screen.
            paddleX[1] = Math.max(pw / 2, Math.min(w - pw / 2, paddleX[1]));
        }

        // The AI block runs before this early return so the top paddle keeps moving during the
        // serve pause while the ball stays frozen.
        if (serveDelay > 0) { serveDelay -= dt; return; }

        // Sub-stepped integration so a fast ball cannot pass a paddle within one step.
        final float r = ballRadius();
        // Each sub-step moves the ball at most 0.8 radius, e.g. 1000 px/s with r=10 is 8.3 px per
        // update, so ceil(1.04) gives 2 sub-steps.
        final int substeps = Math.max(1, (int) Math.ceil(ballSpeed * dt / (r * 0.8f)));
        final float subDt = dt / substeps;
        for (int sub = 0; sub < substeps; sub++) {
            ballX += ballVx * subDt; ballY += ballVy * subDt;

            // side walls — bounce
            if (ballX < r) {
                ballX = r; ballVx = Math.abs(ballVx);
                playFeedback(FeedbackType.BALL_HIT, .4f);
            } else if (ballX > w - r) {
                ballX = w - r; ballVx = -Math.abs(ballVx);
                playFeedback(FeedbackType.BALL_HIT, .4f);
            }

            // paddles
            for (int side = 0; side < 2; side++) {
                final float pr = ballRadius();
                final float py = paddleY(side);
                // Only the paddle the ball is moving toward is tested, so a ball that just bounced
                // off cannot be caught again.
                final boolean heading = side == 0 ? ballVy > 0 : ballVy < 0;
                if (!heading) continue;
                final float facesY = side == 0 ? py - dpToPx(PADDLE_H_DP) / 2
                        : py + dpToPx(PADDLE_H_DP) / 2;
                // Contact needs the ball's edge past the paddle face while its centre has not gone
                // a full paddle height beyond the paddle centre, so a ball already behind the
                // paddle is not returned.
                final boolean reached = side == 0 ? (ballY + pr >= facesY && ballY < py + dpToPx(PADDLE_H_DP))
                        : (ballY - pr <= facesY && ballY > py - dpToPx(PADDLE_H_DP));
                if (reached && Math.abs(ballX - paddleX[side]) < paddleWidth() / 2 + pr) {
                    // Offset from the paddle centre maps to -1..1, and from there to a return
                    // angle of up to ±55°, e.g. hit 0.5 gives 27.5°.
                    float hit = (ballX - paddleX[side]) / (paddleWidth() / 2 + ballRadius());
                    hit = Math.max(-1f, Math.min(1f, hit));
                    // Each hit adds 6% speed, capped at 1.6 screen heights per second.
                    ballSpeed = Math.min(ballSpeed * 1.06f, h * 1.6f);
                    double ang = Math.toRadians(hit * 55);
                    ballVx = (float) Math.sin(ang) * ballSpeed;
                    // cos of an angle within ±55° is positive, so the ball always leaves moving
                    // away from the paddle it hit.
                    ballVy = (float) Math.cos(ang) * ballSpeed * (side == 0 ? -1 : 1);
                    // The ball is placed just outside the paddle face so the next sub-step does
                    // not collide again.
                    ballY = side == 0 ? paddleY(0) - dpToPx(PADDLE_H_DP) / 2 - ballRadius()
                            : paddleY(1) + dpToPx(PADDLE_H_DP) / 2 + ballRadius();
                    aiTimer = 0f;
                    playFeedback(FeedbackType.BALL_HIT, 0.9f);
                    paddleHitTime[side] = worldTime;
                    // Hit spark burst at contact point
                    effects.burst(ballX, ballY + (side == 0 ? ballRadius() : -ballRadius()),
                            120f, paddleBaseColor(side), 8);
                }
            }

            // goals
            if (ballY > h + r) { onGoal(1); return; }     // bottom missed -> top scores
            if (ballY < -r)    { onGoal(0); return; }     // top missed    -> bottom scores
        }

        // Motion trail update
        trailTimer += dt;
        // The trail timer is reset rather than reduced, so a sample is taken about every other
        // update.
        if (trailTimer >= TRAIL_DT) {
            trailTimer = 0f;
            // trailIndex always points at the newest sample.
            trailIndex = (trailIndex + 1) % TRAIL_LEN;
            trailX[trailIndex] = ballX;
            trailY[trailIndex] = ballY;
        }
    }

    // ---------- input ----------

    @Override public final void onTouch(MotionEvent e) {
        int action = e.getActionMasked();
        float h = getHeight();

        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            int idx = e.getActionIndex();
            // Against the AI every finger drives the bottom paddle; otherwise the
            // touched half of the screen picks the paddle.
            int side = (getMode() > 0 || e.getY(idx) > h / 2) ? 0 : 1;
            pointerIds[side] = e.getPointerId(idx);
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_CANCEL) {
            int upId = e.getPointerId(e.getActionIndex());
            for (int i = 0; i < 2; i++) {
                // CANCEL releases both paddles regardless of which pointer it reports.
                if (pointerIds[i] == upId || action == MotionEvent.ACTION_CANCEL) {
                    pointerIds[i] = -1;
                }
            }
        }

        // Each claimed paddle follows its own finger, clamped inside the screen.
        for (int side = 0; side < 2; side++) {
            int id = pointerIds[side];
            if (id < 0) continue;
            // findPointerIndex returns -1 when the pointer is not part of this event; the paddle
            // then stays where it was.
            int idx = e.findPointerIndex(id);
            if (idx >= 0) {
                paddleX[side] = e.getX(idx);
                float pw = paddleWidth();
                paddleX[side] = Math.max(pw / 2, Math.min(getWidth() - pw / 2, paddleX[side]));
            }
        }
    }

    // ---------- draw ----------

    @Override public final void drawGame(Canvas c) {
        final float w = getWidth(), h = getHeight();
        // Before the first layout both paddles sit at 0, so they are centred on the first frame
        // that has a width.
        if (paddleX[0] == 0 && w > 0) paddleX[0] = paddleX[1] = w / 2;

        final boolean dark = isDarkTheme();

        // Two-tone solid backdrop first, then the tinted halves.
        final int solidTop = dark ? 0xFF2A0A22 : 0xFF4A1638;
        final int solidBot = dark ? 0xFF081838 : 0xFF14306E;
        iconRenderer.drawBackground(c, (int) w, (int) h, solidTop, solidBot);

        // Gradient backdrop — bottom half (blue), top half (red), fading toward the middle.
        // Cached LinearGradients, rebuilt when the theme changes or after a resize.
        final float gradAlpha = dark ? 0.40f : 0.38f;
        // Rebuilt on a theme change or after onSizeChanged clears topGradient; both are always
        // built together. topGradient fills the lower half in blue, bottomGradient the upper half
        // in red.
        if (topGradient == null || lastDark != dark) {
            topGradient = new LinearGradient(0, h, 0, h * 0.55f,
                    ColorUtil.withAlpha(gradAlpha, 0xFF2F8CFF), 0x002F8CFF, Shader.TileMode.CLAMP);
            bottomGradient = new LinearGradient(0, 0, 0, h * 0.45f,
                    ColorUtil.withAlpha(gradAlpha, 0xFFFF5A5F), 0x00FF5A5F, Shader.TileMode.CLAMP);
        }
        lastDark = dark;
        gradientPaint.setShader(topGradient);
        c.drawRect(0, h / 2, w, h, gradientPaint);
        gradientPaint.setShader(bottomGradient);
        c.drawRect(0, 0, w, h / 2, gradientPaint);

        // Goal celebration flash — tint on the conceding half that fades over 0.6s
        float flash = 0f;
        if (lastScorer >= 0) {
            // The flash fades linearly, e.g. 0.3 s after a goal it is 0.5, drawn with alpha 127;
            // lastScorer holds the side that conceded.
            flash = 1f - (worldTime - lastGoalTime) / GOAL_FLASH_DURATION;
        }
        if (flash > 0f) {
            gradientPaint.setAlpha((int) (flash * 255));
            gradientPaint.setShader(lastScorer == 0 ? topGradient : bottomGradient);
            if (lastScorer == 0) {
                c.drawRect(0, h / 2, w, h, gradientPaint); // bottom half
            } else {
                c.drawRect(0, 0, w, h / 2, gradientPaint); // top half
            }
            // The paint is shared with the plain backdrop, so full alpha is restored.
            gradientPaint.setAlpha(255);
        }

        // Faint grid
        gridPaint.setStrokeWidth(Math.max(1f, dpToPx(1f)));
        gridPaint.setColor(dark ? 0x228FB8FF : 0x2A9FC8FF);
        // Starting at half the leftover width centres the columns, leaving equal margins on both
        // sides.
        for (float x = (w % dpToPx(36f)) / 2; x < w; x += dpToPx(36f)) {
            c.drawLine(x, 0, x, h, gridPaint);
        }
        // Rows are laid out from the centre line outward in both directions so one row always lies
        // on it.
        for (float y = h / 2; y < h; y += dpToPx(36f)) c.drawLine(0, y, w, y, gridPaint);
        for (float y = h / 2 - dpToPx(36f); y > 0; y -= dpToPx(36f)) c.drawLine(0, y, w, y, gridPaint);

        // Center line — soft glow + bright core
        gridPaint.setColor(ColorUtil.withAlpha(0.18f, 0xFF9FE0FF));
        gridPaint.setStrokeWidth(dpToPx(8f));
        c.drawLine(0, h / 2, w, h / 2, gridPaint);
        int centerColor = ColorUtil.withAlpha(0.80f, 0xFF9FE0FF);
        strokePaint.setColor(centerColor);
        strokePaint.setStrokeWidth(dpToPx(2f));
        c.drawLine(0, h / 2, w, h / 2, strokePaint);

        // Center circle
        gridPaint.setStrokeWidth(dpToPx(2f));
        gridPaint.setColor(ColorUtil.withAlpha(0.45f, 0xFF9FE0FF));
        c.drawCircle(w / 2, h / 2, Math.min(w, h) * 0.14f, gridPaint);

        // Score tiles at the right edge beside the center line
        final float tileOffset = dpToPx(36f);
        final float cx = w - tileOffset;

        // Top player's score — rotated 180°
        c.save();
        // Rotating 180° about the tile centre makes the top player's score read upright from their
        // side.
        c.rotate(180f, cx, h / 2 - tileOffset);
        drawScoreTile(cx, h / 2 - tileOffset, scores[1], 0xFFFF5A5F, c);
        c.restore();

        // Bottom player's score
        drawScoreTile(cx, h / 2 + tileOffset, scores[0], 0xFF2F8CFF, c);

        // Paddles — glowing capsule with a neon core
        for (int side = 0; side < 2; side++) {
            int baseColor = paddleBaseColor(side);
            float py = paddleY(side);

            // Hit feedback — fades over 0.25s after a bounce
            float boost = Math.max(0f, 1f - (worldTime - paddleHitTime[side]) / 0.25f);
            float pw = MathUtils3.lerp(boost, 0.06f, 1f, paddleWidth());

            tempRect.set(
                    paddleX[side] - pw / 2,
                    py - dpToPx(PADDLE_H_DP) / 2,
                    paddleX[side] + pw / 2,
                    py + dpToPx(PADDLE_H_DP) / 2);

            // Glow behind the paddle
            int glowColorIn = ColorUtil.withAlpha(0.55f + 0.30f * boost, baseColor);
            paint.setShader(null);
            iconRenderer.drawGlowCircle(tempRect.centerX(), tempRect.centerY(), pw * 0.75f,
                    1.0f, glowColorIn, c);

            // Frame, dark body and neon core
            tempRect.inset(-dpToPx(2f), -dpToPx(3f));
            iconRenderer.drawButton(tempRect.height() / 2, 0xFF9AA2B2, c, tempRect, true);
            // After the earlier outset by 2dp and 3dp, this leaves the body 3dp narrower and 1dp
            // shorter than the paddle on each side.
            tempRect.inset(dpToPx(5f), dpToPx(4f));
            paint.setColor(ColorUtil.blend(baseColor, 0.55f, 0xFF000000));
            c.drawRoundRect(tempRect, tempRect.height() / 2, tempRect.height() / 2, paint);
            paintCache.drawNeonLine(tempRect.left + tempRect.height() / 2, tempRect.centerY(), tempRect.right - tempRect.height() / 2, tempRect.centerY(), Math.max(1.5f, tempRect.height() * 0.42f), ColorUtil.blend(baseColor, 0.3f * boost + 0.1f, 0xFFFFFFFF), c);

            // Hit flash overlay
            if (boost > 0f) {
                paint.setColor(ColorUtil.withAlpha(0.5f * boost, 0xFFFFFFFF));
                c.drawRoundRect(tempRect, tempRect.height() / 2, tempRect.height() / 2, paint);
            }
        }

        // Ball — glow halo + trail + bright core
        float r = ballRadius();
        int coreColor = dark ? 0xFFF7F3E8 : 0xFFFFFFFF;

        paint.setShader(null);

        // Motion trail — fading circles behind the ball (only when moving)
        if (serveDelay <= 0) {
            // Starting at 1 skips the newest sample, which sits under the ball; alpha runs from
            // 0.9 down to 0.1.
            for (int i = 1; i < TRAIL_LEN; i++) {
                // Adding TRAIL_LEN keeps the index non-negative, since Java % can return a
                // negative value.
                int idx = (trailIndex - i + TRAIL_LEN) % TRAIL_LEN;
                float alpha = 1f - (float) i / TRAIL_LEN;
                int trailColor = ColorUtil.withAlpha(alpha * 0.4f, 0xFFB9E6FF);
                float trailR = MathUtils3.lerp(alpha, 0.6f, 0.35f, r);
                paint.setColor(trailColor);
                c.drawCircle(trailX[idx], trailY[idx], trailR, paint);
            }
        }

        // Big soft glow
        iconRenderer.drawGlowCircle(ballX, ballY, r * 2.6f,
                1.0f, 0x88B9E6FF, c);

        // Ball core
        iconRenderer.drawBall(ballX, ballY, r, coreColor, c, false);

        // Serve arrows — animated chevrons during the serve delay pointing where the
        // ball will go. Each one pulses in turn, staggered behind the previous.
        if (serveDelay > 0 && running) {
            // Serving toward side 0 moves the ball down, so the chevrons point down.
            float dir = (servingSide == 0) ? +1f : -1f;
            int trailColor = (servingSide == 0) ? paddleBaseColor(0) : paddleBaseColor(1);
            // strokePaint is shared with the dashed centre line, hence the dash effect is put back
            // afterwards.
            strokePaint.setPathEffect(null); // solid lines for the arrows — no dashes
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeWidth(dpToPx(3f));
            final int dashes = 3;
            final float dashSpacing = dpToPx(11f);
            final float dashAnimSpeed = 2.5f; // cycles per second
            for (int i = 0; i < dashes; i++) {
                // Each arrow's phase is offset so they stagger nicely
                float phase = (worldTime * dashAnimSpeed - i * 0.25f) % 1f;
                // Early on, worldTime*2.5 can be below i*0.25, which gives a negative phase; that
                // arrow then stays dim. Otherwise it pulses 0→1→0 once every 0.4 s.
                float alpha = phase < 0 ? 0 : (float) Math.sin(phase * Math.PI);
                strokePaint.setColor(ColorUtil.withAlpha(0.25f + alpha * 0.75f, trailColor));
                float offset = ballRadius() * 2.6f + i * dashSpacing;
                float y1 = ballY + offset * dir;
                float y2 = y1 - dpToPx(5f) * dir;
                c.drawLine(ballX - dpToPx(8f), y2, ballX, y1, strokePaint);
                c.drawLine(ballX + dpToPx(8f), y2, ballX, y1, strokePaint);
            }
            strokePaint.setPathEffect(dashEffect); // restore dashed path effect
        }
    }

    // ---------- helpers ----------

    public final float ballRadius() { return Math.max(dpToPx(8f), boardSize() * 0.022f); }
    /**
     * 26% of the width, kept between 70dp and 170dp, e.g. 1080 px at density 3 gives 280.8 px.
     */
    public final float paddleWidth() { return Math.max(dpToPx(70f), Math.min(getWidth() * 0.26f, dpToPx(170f))); }

    public final float paddleY(int side) {
        // Paddle centres sit 40dp from the bottom and top edges.
        return side == 0 ? getHeight() - dpToPx(40f) : dpToPx(40f);
    }

    private int paddleBaseColor(int side) {
        return side == 0 ? 0xFF2F8CFF : 0xFFFF5A5F;
    }

    public final void onGoal(int scoringSide) {
        scores[scoringSide]++;

        lastScorer = 1 - scoringSide;
        lastGoalTime = worldTime;

        int color = paddleBaseColor(scoringSide);
        // The burst appears near the edge the ball left through: side 0 scores when the ball exits
        // at the top.
        float ey = scoringSide == 0 ? dpToPx(6f) : getHeight() - dpToPx(6f);
        float ex = Math.max(0, Math.min(getWidth(), ballX));
        effects.burst(ex, ey, 240f, color, 24);

        // Floating "+1" popup on the scoring side of the center
        float poppedY = scoringSide == 0
                ? getHeight() / 2f + dpToPx(60f)
                : getHeight() / 2f - dpToPx(40f);
        effects.floatText(getWidth() / 2f, poppedY, "+1", color);

        randomOffset.offsetY = dpToPx(6f);
        randomOffset.offsetX = 0.3f;
        // Against the AI only the bottom player's score is submitted; with two players, the higher
        // score.
        updateScore(getMode() > 0 ? scores[0] : Math.max(scores[0], scores[1]));
        // First to 7 wins; the return skips the next serve, so the ball stays where it is.
        if (scores[scoringSide] >= 7) {
            String detail = scores[0] + " – " + scores[1];
            if (getMode() > 0) {
                boolean youWin = scoringSide == 0;
                int youScore = scores[0];
                endGame(youScore,
                        formatString(new Object[0], youWin ? R.string.game_you_win : R.string.game_phone_wins),
                        detail, youWin ? FeedbackType.WIN : FeedbackType.LOSE);
            } else {
                endGame(scores[scoringSide],
                        formatString(new Object[0], scoringSide == 0 ? R.string.game_bottom_wins : R.string.game_top_wins),
                        detail, FeedbackType.WIN);
            }
            return;
        }
        playFeedback(FeedbackType.GOAL);
        // serve(0) sends the ball down, so the next serve travels toward the side that conceded.
        serve(1 - scoringSide);                // ball heads toward the side that scored
    }

    /** Score tile — framed rounded square with a layered neon outline, number centered. */
    public final void drawScoreTile(float cx, float cy, int score, int color, Canvas canvas) {
        final float tileHalf = dpToPx(21f);
        final float radius = dpToPx(12f);
        tempRect.set(cx - tileHalf, cy - tileHalf, cx + tileHalf, cy + tileHalf);

        // Frame
        iconRenderer.drawButton(radius, 0xFF8A92A4, canvas, tempRect, true);
        tempRect.inset(dpToPx(4f), dpToPx(4f));
        paint.setShader(null);
        paint.setColor(ColorUtil.blend(color, 0.7f, 0xFF000000));
        canvas.drawRoundRect(tempRect, dpToPx(8f), dpToPx(8f), paint);

        // Layered neon outline
        float r = dpToPx(8f);
        float stroke = dpToPx(1.5f);
        Paint glowPaint = paintCache.linePaint;
        glowPaint.setShader(null);
        glowPaint.setStrokeWidth(stroke * 3.2f);
        glowPaint.setColor(ColorUtil.withAlpha(0.16f, color));
        canvas.drawRoundRect(tempRect, r, r, glowPaint);
        glowPaint.setStrokeWidth(stroke * 1.8f);
        glowPaint.setColor(ColorUtil.withAlpha(0.45f, color));
        canvas.drawRoundRect(tempRect, r, r, glowPaint);
        glowPaint.setStrokeWidth(stroke);
        glowPaint.setColor(color);
        canvas.drawRoundRect(tempRect, r, r, glowPaint);
        MathUtils3.applyStrokeWidth(stroke, 0.4f, 1.0f, glowPaint);
        glowPaint.setColor(ColorUtil.blend(color, 0.7f, 0xFFFFFFFF));
        canvas.drawRoundRect(tempRect, r, r, glowPaint);

        // Score number
        Paint textPaint = iconRenderer.textPaint;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(dpToPx(24f));
        textPaint.setColor(ColorUtil.blend(color, 0.45f, 0xFFFFFFFF));
        String text = String.valueOf(score);
        float textCenterY = cy - dpToPx(1.5f);
        canvas.drawText(text, cx, MathUtils3.baseline(
                textPaint.descent(), 2f, textCenterY, textPaint), textPaint);
    }

    public final void serve(int towardSide) {
        servingSide = towardSide;
        ballX = getWidth() / 2f;
        ballY = getHeight() / 2f;
        // 0.55 screen heights per second, e.g. h=2000 gives 1100 px/s; the floor of 1 keeps the
        // speed above zero before layout.
        ballSpeed = Math.max(1f, getHeight()) * 0.55f;
        // Launch angle is a whole number of degrees from -25 to 24.
        double ang = Math.toRadians(random.nextInt(50) - 25);
        ballVx = (float) Math.sin(ang) * ballSpeed;
        ballVy = (float) Math.cos(ang) * ballSpeed * (towardSide == 0 ? 1 : -1);
        serveDelay = HUMAN_SERVE_DELAY;
        aiTargetX = getWidth() / 2f;

        // Seed trail ring buffer with current position
        Arrays.fill(trailX, ballX);
        Arrays.fill(trailY, ballY);
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Invalidate cached gradients — drawFrame rebuilds them on next frame
        topGradient = null;
    }

}
