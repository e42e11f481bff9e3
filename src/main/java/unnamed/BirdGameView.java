/*
 * A side-scrolling flyer game in which a round bird sinks under gravity and rises while the screen
 * is held or, when the microphone is enabled, from the mic level, threading gaps between scrolling
 * columns and collecting star coins. Each onReset call advances the simulation by a fixed 1/120 s
 * step: it starts the mic reader if needed, integrates blow and velocity, spawns columns from a
 * fixed pool, scrolls them, scores passes and coins, and ends the game on a hit or on ground
 * contact. drawGame renders sky, clouds, columns, ground, bird, score and mic meter from that
 * shared state. draw and dispatchTouchEvent add a mic toggle button on the menu screen. The reader
 * thread shares micState with this view: a non-null holder token means a reader is running, and
 * stopMicThread clears it on reset, game over, background and detach.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Random;

public final class BirdGameView extends BaseGameView {

    /**
     * Fixed number of reusable obstacle objects; at most this many can be on screen, and a spawn
     * is skipped when none is free.
     */
    private static final int OBS_POOL = 8;
    private static final int PERM_REQ = 7311;

    /**
     * Bird centre height and vertical speed in pixels per second; positive speed is downward,
     * since gravity adds to it and birdY grows toward the ground.
     */
    public float birdY;
    public float velocity;
    /**
     * Smoothed copy of the blow input, used only to draw the puff; the physics uses the unsmoothed
     * target.
     */
    public float blowLevel;
    public int score;
    /**
     * Counts columns flown past, unlike score, which also counts coins; it alone drives scroll
     * speed and gap size.
     */
    public int passedCount;
    /**
     * Seconds of simulated play, grown 1/120 per step and used to time the animations.
     */
    public float time;
    /**
     * Pixels still to scroll before the next spawn.
     */
    public float spawnTimer;

    public final Obstacle[] obstacles = new Obstacle[OBS_POOL];
    public final Random random = new Random();

    public LinearGradient gradient;
    /**
     * -1 never equals a real height, so the first draw always builds the gradient.
     */
    public int gradientHeight = -1;
    public boolean gradientNight;

    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF buttonRect = new RectF();

    public final Backboard drawHelper;
    public final AudioMeterWorker micState = new AudioMeterWorker();
    public boolean micEnabled;
    public boolean micDenied;
    /**
     * Set when the system permission dialog is requested; the next foreground or focus gain reads
     * the result and clears it.
     */
    public boolean awaitingPermission;
    /**
     * pressed tracks a held menu button; touching tracks a held finger during play.
     */
    public boolean pressed;
    public boolean touching;
    public boolean gameOver;

    public final SharedPreferences prefs;

    /**
     * The mic stays off unless the saved preference is on and RECORD_AUDIO is still granted, so a
     * revoked permission disables it without rewriting the preference.
     */
    public BirdGameView(GameActivity host) {
        super(host);
        drawHelper = new Backboard(getResources().getDisplayMetrics().density);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Filling the pool up front lets every loop read slots without null checks.
        for (int i = 0; i < OBS_POOL; i++) obstacles[i] = new Obstacle();
        prefs = host.getSharedPreferences("arcade4_puffflyer", Context.MODE_PRIVATE);
        micEnabled = prefs.getBoolean("mic", false)
                && androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override public final boolean isPuzzleMode() { return true; }

    @Override public final boolean isTimedMode() { return true; }

    @Override
    public final void resetBoard() {
        // The reader stops first, and busy is cleared so the next onReset is allowed to start a
        // fresh reader.
        stopMicThread();
        micState.busy = false;
        birdY = getHeight() * 0.45f;
        velocity = 0f;
        touching = false;
        score = 0;
        passedCount = 0;
        // The first column appears after the view scrolls 35% of its width.
        spawnTimer = getWidth() * 0.35f;
        time = 0f;
        blowLevel = 0f;
        gameOver = false;
        // -1,000,000 marks a free slot; the update skips x below -100,000 and drawing skips x at
        // or below it, so any far-off x counts as empty.
        for (Obstacle o : obstacles) o.x = -1_000_000f;
    }

    @Override
    public final void onStart() {
        gameOver = false;
        // Unlike resetBoard, score, passedCount and distant columns survive; only the bird's
        // motion and columns in the band from two body radii behind the bird to half a width ahead
        // are cleared.
        float bx = birdX();
        float minX = bx + getWidth() * 0.5f;
        for (Obstacle o : obstacles) {
            // Clear obstacles close to the bird so the restart is not an instant hit
            if (o.x + obstacleWidth() > birdX() - unitSize() * 0.038f * 2f && o.x < minX) {
                o.x = -1_000_000f;
            }
        }
        birdY = getHeight() * 0.45f;
        velocity = 0f;
        touching = false;
    }

    @Override
    public final void setInForeground(boolean visible) {
        super.setInForeground(visible);
        // Going to the background stops the reader; the early return skips the permission check.
        if (!visible) {
            stopMicThread();
            return;
        }
        // Reads the permission result after returning from the system dialog; onWindowFocusChanged
        // runs the same check, and clearing the flag first means whichever runs first handles it
        // once.
        if (awaitingPermission) {
            awaitingPermission = false;
            if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                setMicEnabled(true);
            } else {
                micDenied = true;
            }
            invalidate();
        }
    }

    @Override
    public final void onReset() {
        // Start the microphone reader thread once play is active
        if (micEnabled && micState.holder.get() == null
                && !micState.busy && playing) {
            getContext();
            // Rechecking holder keeps a single reader; a new token is stored in holder and handed
            // to the worker for each start.
            if (micState.holder.get() == null) {
                micState.busy = false;
                micState.level = 0f;
                Object token = new Object();
                micState.holder.set(token);
                micState.thread = new Thread(
                        new DispatchRunnable(micState, token, (byte) 4),
                        "puff-mic");
                micState.thread.start();
            }
        }

        time += 1f / 120f;
        getHeight();
        float unit = unitSize();

        // A held finger gives full blow; while a reader is active the target is instead taken from
        // MathUtil.scaledClamp applied to the mic level and the touch target.
        float blowTarget = touching ? 1f : 0f;
        if (micEnabled && micState.holder.get() != null) {
            blowTarget = MathUtil.scaledClamp(micState.level, 1.3f, 1f, blowTarget);
        }
        // Moves 10% of the way to the target each step; from 0 toward 1 it reads 0.1, 0.19, 0.271
        // and passes 0.9 after 22 steps, about 0.18 s.
        blowLevel += (blowTarget - blowLevel) * Math.min(1f, 0.10000001f);

        // Gravity pulls at 0.95 units/s² and full blow subtracts 2.2, leaving a net 1.25 units/s²
        // upward; with a unit of 1000 px that is 950 px/s² down or 1250 px/s² up.
        float gravity = unit * 0.95f;
        velocity += (gravity - blowTarget * unit * 2.2f) * (1f / 120f);
        // 1% of the speed is lost per step, and the result is capped at ±0.75 units per second in
        // either direction.
        velocity *= (1f - Math.min(1f, 0.010000001f));
        float terminal = unit * 0.75f;
        velocity = Math.max(-terminal, Math.min(terminal, velocity));
        birdY += velocity * (1f / 120f);

        // The body radius is 3.8% of the unit; the ceiling keeps the top 1.4 radii below the edge,
        // and zeroing upward speed stops the bird pressing into it.
        float bodyRadius = unitSize() * 0.038f;
        if (birdY - bodyRadius * 1.4f < 0f) {
            birdY = bodyRadius * 1.4f;
            if (velocity < 0f) velocity = 0f;
        }

        // Speed grows 0.008 units/s per column passed, from 0.36 up to the 0.62 cap, which is
        // reached at 33 passes (0.36 + 33 × 0.008 = 0.624).
        float scroll = Math.min(0.62f, 0.36f + passedCount * 0.008f) * unit;
        spawnTimer -= scroll * (1f / 120f);
        // The first free slot is reused; if all slots are busy no column spawns, but the timer
        // still resets below.
        if (spawnTimer <= 0f) {
            Obstacle slot = null;
            for (Obstacle o : obstacles) {
                if (o.x < -100_000f) {
                    slot = o;
                    break;
                }
            }
            if (slot != null) {
                float play = getHeight();
                // The gap shrinks by 0.004 units per pass from 0.34 to its floor of 0.24, reached
                // at 25 passes.
                float gap = Math.max(unitSize() * 0.24f,
                        unitSize() * 0.34f - unitSize() * passedCount * 0.004f);
                slot.gapHeight = gap;
                float halfGap = gap / 2f;
                float top = halfGap + unitSize() * 0.06f;
                float bottom = groundY() - top - unitSize() * 0.03f;
                // The gap centre is uniform between the top margin and the ground-based limit;
                // Math.max keeps the range positive on short views, and a centre below the view
                // height falls back to mid-screen.
                slot.centerY = top + Math.max(1f, bottom - top) * random.nextFloat();
                if (slot.centerY > play) slot.centerY = play / 2f;
                // Spawning one column width past the right edge lets the column slide in from
                // off-screen.
                slot.x = getWidth() + obstacleWidth();
                slot.scored = false;
                slot.hasCoin = random.nextFloat() < 0.35f;
                // A random phase per column keeps the lightning flash, coin pulse and cap dots out
                // of step between columns.
                slot.phase = random.nextInt(1000);
            }
            spawnTimer = MathUtil.scaledClamp(unit, 0.62f,
                    getWidth() * 0.55f, obstacleWidth() * 3.2f);
        }

        float bx = birdX();
        for (Obstacle o : obstacles) {
            if (o.x < -100_000f) continue;
            o.x -= scroll * (1f / 120f);
            // Once a column is two widths past the left edge its slot is freed.
            if (o.x < -obstacleWidth() * 2f) {
                o.x = -1_000_000f;
                continue;
            }

            // A column counts once, when its right edge is behind the bird's back edge.
            if (!o.scored && o.x + obstacleWidth() < bx - bodyRadius) {
                o.scored = true;
                passedCount++;
                updateScore(++score);
                reportState(FeedbackType.POINT, 0.6f);
                particles.floatText(bx, birdY - bodyRadius * 2.5f, "+1", 0xFFFFFFFF);
            }

            if (o.hasCoin) {
                float coinX = o.x + obstacleWidth() * 0.5f;
                // A coin is taken when the bird's centre is within one body radius plus 0.03 units
                // of the coin; with a unit of 1000 px that is 38 + 30 = 68 px.
                if (Math.hypot(bx - coinX, birdY - o.centerY)
                        < bodyRadius + unit * 0.03f) {
                    o.hasCoin = false;
                    updateScore(++score);
                    reportState(FeedbackType.COIN, 0.8f);
                    particles.burst(o.x + obstacleWidth() * 0.5f, o.centerY,
                            160f, 0xFFFFD24A, 12);
                    particles.floatText(o.x + obstacleWidth() * 0.5f,
                            o.centerY - unit * 0.05f, "+1", 0xFFFFD24A);
                }
            }

            // Clamping the bird's x into the column span gives the nearest column point; overlap
            // means the centre is inside the column or within 0.9 radii of its sides.
            float insideX = Math.max(o.x, Math.min(o.x + obstacleWidth(), bx));
            float gapTop = o.centerY - o.gapHeight / 2f;
            float gapBottom = o.centerY + o.gapHeight / 2f;
            boolean overlapsX = !(Math.abs(insideX - bx) > bodyRadius * 0.9f);
            // A hit is either the body top above the gap or a point 1.5 radii below the centre
            // past the gap bottom; the drawn beak reaches about 1.57 radii below the centre.
            if (overlapsX && (birdY - bodyRadius < gapTop
                    || birdY + bodyRadius * 1.5f > gapBottom)) {
                endGame(false);
                return;
            }
        }

        // Ground contact is tested 1.6 radii below the centre and ends the game with the ground
        // variant.
        if (birdY + bodyRadius * 1.6f > groundY()) {
            endGame(true);
        }
    }

    public final boolean isGameOver() {
        return gameOver;
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only a first or extra finger down, and a final up or cancel, change touching, so lifting
        // one of two fingers keeps the blow on.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn before layout gives a size, and a birdY of 0 places the bird at its
        // start height.
        if (w <= 0 || h <= 0) return;
        if (birdY == 0f) birdY = h * 0.45f;
        boolean night = isDarkMode();

        // The sky shader is rebuilt only when the height or the night setting changes.
        if (gradient == null || gradientHeight != h || gradientNight != night) {
            gradient = new LinearGradient(0f, 0f, 0f, h,
                    night ? new int[]{0xFF101C44, 0xFF2C3C7A, 0xFF6A5A9A}
                            : new int[]{0xFF4FA8F0, 0xFF8CCBF7, 0xFFDDF1FF},
                    new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
            gradientHeight = h;
            gradientNight = night;
        }
        fillPaint.setShader(gradient);
        // An opaque colour lets the shader draw at full alpha, since the paint's alpha scales it.
        fillPaint.setColor(0xFF000000);
        canvas.drawRect(0, 0, w, h, fillPaint);
        fillPaint.setShader(null);

        if (night) {
            tempRect.set(0f, 0f, w, h * 0.6f);
            drawHelper.drawStars(canvas, tempRect, 36, 61, time, 0f, 0xFFFFF2C8);
        }

        float unit = unitSize();
        float sunX = w * 0.82f;
        float sunY = h * 0.16f;
        effectSettings.drawGlowCircle(sunX, sunY, unit * 0.22f, 1f,
                night ? 0x55E8E0FF : 0x88FFF0B0, canvas);
        fillPaint.setColor(night ? 0xFFEDE8FF : 0xFFFFF4C8);
        canvas.drawCircle(sunX, sunY, unit * 0.05f, fillPaint);

        float cloudRange = w + unit * 0.6f;
        // The clouds are spaced a quarter range apart, and each x runs from w + 0.3 units down to
        // -0.3 units, then wraps, so clouds enter and leave off-screen; with w = 1000 and unit =
        // 1000, the range is 1600 and x spans 1300 to -300.
        float drift = (time * unit * 0.04f) % cloudRange;
        for (int i = 0; i < 4; i++) {
            float cx = w + unit * 0.3f
                    - ((i * cloudRange / 4f + drift) % cloudRange);
            float cy = MathUtils3.lerp(i % 3, 0.14f, 0.2f, h);
            float cs = MathUtils3.lerp(i % 2, 0.012f, 0.035f, unit);
            fillPaint.setColor(night ? 0x55B8B0E0 : 0xCCFFFFFF);
            canvas.drawCircle(cx, cy, cs, fillPaint);
            canvas.drawCircle(cx + cs, cy + cs * 0.3f, cs * 0.8f, fillPaint);
            canvas.drawCircle(cx - cs, cy + cs * 0.35f, cs * 0.7f, fillPaint);
            tempRect.set(cx - cs * 1.6f, cy + cs * 0.2f,
                    cx + cs * 1.7f, cy + cs * 0.9f);
            canvas.drawRoundRect(tempRect, cs * 0.4f, cs * 0.4f, fillPaint);
        }

        float obsWidth = obstacleWidth();
        for (Obstacle o : obstacles) {
            if (o.x <= -100_000f) continue;
            float x = o.x;
            float halfGap = o.gapHeight / 2f;
            float gapTop = o.centerY - halfGap;
            float gapBottom = o.centerY + halfGap;
            float capHeight = obsWidth * 0.30f;
            int pipeColor = night ? 0xFF5A5480 : 0xFF8A86A8;

            // The top column runs from 20 dp above the view to a cap height above the gap and is
            // skipped when that span is empty.
            tempRect.set(x, -dp(20f), x + obsWidth, gapTop - capHeight);
            if (tempRect.bottom > tempRect.top) {
                effectSettings.drawButton(obsWidth * 0.3f, pipeColor, canvas, tempRect, false);
            }

            fillPaint.setShader(null);
            // Three mounds sit along the gap's upper edge, each a darker base circle under a
            // lighter offset highlight.
            for (int i = 0; i < 3; i++) {
                float bx = MathUtils3.chainedMulAdd(i, 0.3f, 0.2f, obsWidth, x);
                float bs = MathUtils3.lerp((i == 1) ? 1 : 0, 0.06f, 0.32f, obsWidth);
                fillPaint.setColor(ColorUtil.blend(pipeColor, 0.08f, 0xFF000000));
                canvas.drawCircle(bx, gapTop - bs * 0.95f + dp(2f), bs, fillPaint);
                fillPaint.setColor(ColorUtil.blend(pipeColor, 0.12f, 0xFFFFFFFF));
                canvas.drawCircle(bx - bs * 0.15f, gapTop - bs * 1.05f, bs * 0.85f, fillPaint);
            }
            // sin > 0.97 covers about 7.8% of each 2.03 s cycle at 3.1 rad/s, so a flash lasts
            // about 0.16 s.
            boolean flash = (float) Math.sin(time * 3.1f + o.phase) > 0.97f;
            if (flash) {
                path.reset();
                float cx = x + obsWidth * 0.5f;
                path.moveTo(cx, gapTop - obsWidth * 0.2f);
                path.lineTo(cx - obsWidth * 0.12f, gapTop + obsWidth * 0.12f);
                path.lineTo(cx + obsWidth * 0.04f, gapTop + obsWidth * 0.1f);
                path.lineTo(cx - obsWidth * 0.08f, gapTop + obsWidth * 0.35f);
                drawHelper.drawOutline(canvas, path, dp(2f), 0xFFFFE680);
            }

            int lipColor = night ? 0xFF6A5A6E : 0xFF9A8478;
            // The lower column starts 0.18 widths below the gap and runs 20 dp past the bottom; a
            // shade strip and a cap slightly wider than the column are drawn over it.
            tempRect.set(x, gapBottom + obsWidth * 0.18f, x + obsWidth, h + dp(20f));
            effectSettings.drawButton(obsWidth * 0.2f, lipColor, canvas, tempRect, false);

            fillPaint.setShader(null);
            fillPaint.setColor(0x22000000);
            canvas.drawRect(x + obsWidth * 0.68f, gapBottom + capHeight, x + obsWidth - dp(2f), h, fillPaint);
            tempRect.set(x - obsWidth * 0.08f, gapBottom, x + obsWidth * 1.08f, gapBottom + capHeight);
            effectSettings.drawButton(obsWidth * 0.15f, night ? 0xFF3E8A4A : 0xFF5DBB5A, canvas, tempRect, false);

            fillPaint.setColor(0xFFFFE066);
            // hashFraction of the phase places two dots along the cap at spots that stay fixed per
            // column.
            canvas.drawCircle((IconRenderer2.hashFraction(o.phase) * 0.5f + 0.2f) * obsWidth + x,
                    gapBottom + obsWidth * 0.04f, unit * 0.008f, fillPaint);
            fillPaint.setColor(0xFFFF8AB8);
            canvas.drawCircle((IconRenderer2.hashFraction(o.phase + 1) * 0.5f + 0.25f) * obsWidth + x,
                    gapBottom + obsWidth * 0.06f, unit * 0.007f, fillPaint);

            if (o.hasCoin) {
                float cx = x + obsWidth / 2f, cy = o.centerY;
                // The coin radius pulses with sin(time × 6 + phase), one cycle about every 1.05 s.
                float coinPulse = (float) Math.sin(time * 6f + o.phase);
                float cr = MathUtils3.lerp(coinPulse, 0.1f, 1f, unit * 0.024f);
                effectSettings.drawGlowCircle(cx, cy, cr * 3f, 1f, 0x88FFD24A, canvas);
                path.reset();
                // Five-pointed star: alternate outer and inner radius
                for (int i = 0; i < 10; i++) {
                    double ang = MathUtil.stepAngle(i, Math.PI, 5.0, -Math.PI / 2);
                    float rr = ((i & 1) == 0) ? cr : cr * 0.45f;
                    float px = cx + (float) Math.cos(ang) * rr;
                    float py = cy + (float) Math.sin(ang) * rr;
                    if (i == 0) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                }
                path.close();
                fillPaint.setShader(null);
                fillPaint.setColor(0xFFFFD24A);
                canvas.drawPath(path, fillPaint);
                fillPaint.setColor(0x88FFFFFF);
                canvas.drawCircle(cx - cr * 0.2f, cy - cr * 0.25f, cr * 0.18f, fillPaint);
            }
        }

        float ground = groundY();
        fillPaint.setShader(null);
        fillPaint.setColor(night ? 0xFF1E3A6A : 0xFF3A8AD8);
        canvas.drawRect(0, ground, w, h, fillPaint);
        // Tufts are 0.08 units apart; taking the scroll offset modulo the step makes the row
        // repeat seamlessly, and starting left of zero covers the edge.
        float tuftStep = unit * 0.08f;
        float tuftOffset = (time * unit * 0.25f) % tuftStep;
        fillPaint.setColor(night ? 0xFF2E5A94 : 0xFF6AB4F0);
        for (float x = -tuftOffset; x < w + tuftStep; x += tuftStep) {
            canvas.drawCircle(x, ground + dp(1f), tuftStep * 0.38f, fillPaint);
        }
        fillPaint.setColor(0x55FFFFFF);
        for (float x = -tuftOffset; x < w + tuftStep; x += tuftStep) {
            canvas.drawCircle(x - tuftStep * 0.12f, ground - tuftStep * 0.14f,
                    tuftStep * 0.10f, fillPaint);
        }

        float bx = birdX();
        float birdR = unitSize() * 0.038f;
        // The tilt is velocity / unit × 30 degrees, clamped to ±12; falling at 0.2 units/s gives
        // 6° clockwise, and 0.4 or more saturates.
        float angle = Math.max(-12f, Math.min(12f, velocity / unitSize() * 30f));
        // Paired with the final restore below, so every bird part rotates about its centre.
        canvas.save();
        canvas.rotate(angle, bx, birdY);

        float wingY = birdY + birdR * 1.15f;
        strokePaint.setColor(0xFF6A4A2A);
        strokePaint.setStrokeWidth(Math.max(1f, birdR * 0.07f));
        canvas.drawLine(bx - birdR * 0.55f, birdY + birdR * 0.75f,
                bx - birdR * 0.32f, wingY, strokePaint);
        canvas.drawLine(bx + birdR * 0.55f, birdY + birdR * 0.75f,
                bx + birdR * 0.32f, wingY, strokePaint);

        float beakHalf = birdR * 0.38f;
        tempRect.set(bx - beakHalf, wingY, bx + beakHalf, wingY + birdR * 0.42f);
        effectSettings.drawTexturedCard(canvas, tempRect, birdR * 0.08f, 0xFFB07A44, 3);

        effectSettings.drawBall(bx, wingY - birdR * 0.02f, birdR * 0.17f, 0xFFF0C090, canvas, false);
        fillPaint.setShader(null);
        fillPaint.setColor(0xFF5A8AD8);
        canvas.drawCircle(bx + birdR * 0.07f, wingY - birdR * 0.06f, birdR * 0.06f, fillPaint);

        // Below 0.05 the fading puff is not drawn.
        if (blowLevel > 0.05f) {
            float blowY = birdY + birdR * 0.95f;
            float puff = MathUtils3.lerp(blowLevel, 0.5f, 0.5f, birdR);
            effectSettings.drawGlowCircle(bx, blowY, puff, blowLevel, 0xCCFFB040, canvas);
            fillPaint.setColor(ColorUtil.withAlpha(blowLevel, 0xFFFFE080));
            tempRect.set(bx - birdR * 0.12f,
                    birdY + birdR * (0.95f - blowLevel * 0.35f),
                    bx + birdR * 0.12f,
                    birdY + birdR * 1.05f);
            canvas.drawOval(tempRect, fillPaint);
        }

        effectSettings.drawGlowCircle(bx, birdY, birdR * 1.8f, 1f, 0x44FFFFFF, canvas);
        effectSettings.drawBall(bx, birdY, birdR, 0xFF4FC3F7, canvas, false);

        // The clip limits the stripes and belly shade to the body circle and is undone before the
        // highlight.
        canvas.save();
        path.reset();
        path.addCircle(bx, birdY, birdR, Path.Direction.CW);
        canvas.clipPath(path);
        fillPaint.setColor(0xFFFF6F61);
        tempRect.set(bx - birdR * 0.35f, birdY - birdR * 1.1f,
                bx + birdR * 0.35f, birdY + birdR * 1.1f);
        canvas.drawOval(tempRect, fillPaint);
        fillPaint.setColor(0xFFFFD54A);
        tempRect.set(bx - birdR * 0.12f, birdY - birdR * 1.1f,
                bx + birdR * 0.12f, birdY + birdR * 1.1f);
        canvas.drawOval(tempRect, fillPaint);
        fillPaint.setColor(0x33000000);
        canvas.drawRect(bx - birdR, birdY + birdR * 0.45f,
                bx + birdR, birdY + birdR * 0.6f, fillPaint);
        canvas.restore();

        fillPaint.setColor(0x66FFFFFF);
        tempRect.set(bx - birdR * 0.65f, birdY - birdR * 0.85f,
                bx - birdR * 0.05f, birdY - birdR * 0.3f);
        canvas.drawOval(tempRect, fillPaint);

        canvas.restore();

        float cx = w / 2f;
        float hudY = dp(46f);
        effectSettings.drawGlowCircle(cx, hudY, dp(44f), 1f, 0x55FFFFFF, canvas);
        effectSettings.drawLabel(canvas, String.valueOf(score), cx, hudY, dp(42f), 0xFFFFFFFF);

        // The meter shows 0 when no reader is running, so a stale level is not displayed.
        if (micEnabled && playing) {
            Object holder = micState.holder.get();
            float level = (holder != null) ? micState.level : 0f;
            float meterX = dp(14f);
            float meterTop = h * 0.30f;
            float meterBottom = h * 0.62f;
            tempRect.set(meterX, meterTop, meterX + dp(12f), meterBottom);
            effectSettings.drawFramedCard(canvas, tempRect, dp(6f), 0x55000000, 0x44FFFFFF);
            // The meter spans 30% to 62% of the height; with h = 1000 it covers 300 to 620 px, and
            // a level of 0.5 fills from 460 down.
            float fillTop = meterBottom - (meterBottom - meterTop) * level;
            if (level > 0.01f) {
                tempRect.set(meterX + dp(2f), fillTop,
                        meterX + dp(10f), meterBottom - dp(2f));
                drawHelper.drawPanel(dp(4f), 0f, (level > 0.6f) ? 0xFFFFB040 : 0xFF6AE8A0, canvas, tempRect);
            }
            drawMicIcon(canvas, meterX + dp(6f), meterBottom + dp(18f),
                    dp(9f), 1f);
            if (micState.busy) {
                String loading = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_puffflyer_mic_busy);
                drawCenteredText(w / 2f, h - dp(18f), dp(12f),
                        w - dp(24f), 0xFFFFFFFF, canvas, loading);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // The button overlay appears only on the menu screen: a host activity is set and the game
        // is neither playing nor paused.
        if (activity == null || playing || paused) return;
        int w = getWidth();
        int h = getHeight();
        float btnWidth = Math.min(dp(280f), w * 0.84f);
        float btnHeight = dp(46f);
        float baseY = h / 2f + dp(88f);
        // The button sits 88 dp below centre but at least 30 dp above the bottom; at h = 600 dp
        // the top is 388 dp, and at h = 200 dp it is 124 dp.
        float top = Math.min(baseY, h - btnHeight - dp(30f));
        float left = (w - btnWidth) / 2f;
        buttonRect.set(left, top, (w + btnWidth) / 2f, top + btnHeight);

        float corner = btnHeight / 2f;
        int fill = micEnabled ? 0xFF2FAF6A : 0xFF3A6FD8;
        // A held press raises the panel alpha argument from 0.3 to 0.9.
        float alpha = pressed ? 0.9f : 0.3f;
        drawHelper.drawPanel(corner, alpha, fill, canvas, buttonRect);

        drawMicIcon(canvas, left + btnHeight * 0.55f,
                buttonRect.centerY(), btnHeight * 0.42f, micEnabled ? 1f : 0f);

        int labelRes = micEnabled
                ? com.system.launcher.ios14.R.string.g_puffflyer_mic_on
                : com.system.launcher.ios14.R.string.g_puffflyer_use_mic;
        String label = getLocalizedString(new Object[0], labelRes);
        drawCenteredText(buttonRect.centerX() + btnHeight * 0.25f, buttonRect.centerY(), dp(15f),
                btnWidth - btnHeight * 1.3f, 0xFFFFFFFF, canvas, label);

        int descRes = micDenied
                ? com.system.launcher.ios14.R.string.g_puffflyer_mic_denied
                : com.system.launcher.ios14.R.string.g_puffflyer_mic_why;
        String description = getLocalizedString(new Object[0], descRes);
        float pad = dp(16f);
        drawCenteredText(w / 2f, buttonRect.bottom + pad, dp(12f),
                w - dp(24f),
                micDenied ? 0xFFFFC0C0 : 0xDDFFFFFF, canvas, description);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // During play or pause, touches go to the base class and pressed is cleared, so a stale
        // press cannot fire later.
        if (activity == null || playing || paused) {
            pressed = false;
            return super.dispatchTouchEvent(event);
        }
        int action = event.getActionMasked();
        // A down on the button starts a press; from then on every event is consumed until it ends.
        if (action == MotionEvent.ACTION_DOWN
                && buttonRect.contains(event.getX(), event.getY())) {
            pressed = true;
            invalidate();
            return true;
        }
        if (!pressed) return super.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP) {
            pressed = false;
            // The toggle fires only on release inside the button: it turns the mic off, turns it
            // on when permission is already granted, or else asks for permission.
            if (buttonRect.contains(event.getX(), event.getY())) {
                notifyState(FeedbackType.TAP);
                if (micEnabled) {
                    setMicEnabled(false);
                } else if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    setMicEnabled(true);
                } else {
                    // Walk the context chain to find the hosting activity
                    Activity activity = null;
                    Context context = getContext();
                    // Unwraps ContextWrapper layers until an Activity appears; with no Activity
                    // the request cannot be made, so the mic is marked denied.
                    while (context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (activity == null) {
                        micDenied = true;
                    } else {
                        // awaitingPermission makes the focus or foreground handler read the result
                        // after the dialog closes.
                        awaitingPermission = true;
                        androidx.core.app.ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                PERM_REQ);
                    }
                }
            }
            invalidate();
            return true;
        }
        // A cancel ends the press without toggling.
        if (action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            invalidate();
        }
        return true;
    }

    public final String getHintText() {
        int hint = micEnabled
                ? com.system.launcher.ios14.R.string.g_puffflyer_hint_mic
                : com.system.launcher.ios14.R.string.g_puffflyer_hint;
        return getLocalizedString(new Object[0], hint);
    }

    /**
     * The bird stays at 26% of the width; only its height changes.
     */
    public final float birdX() {
        return getWidth() * 0.26f;
    }

    /**
     * The ground line sits 5% of a unit above the bottom.
     */
    public final float groundY() {
        return getHeight() - unitSize() * 0.05f;
    }

    /**
     * Columns are at least 52 dp wide, even on small views.
     */
    public final float obstacleWidth() {
        return Math.max(dp(52f), unitSize() * 0.10f);
    }

    /**
     * Every size and speed in the game scales from this value.
     */
    public final float unitSize() {
        return MathUtil.scaledClamp(getWidth(), 1.4f,
                getHeight(), 1f);
    }

    public final void endGame(boolean hitGround) {
        // The game-over flag is set and the reader stopped before the shake, effects and loss
        // report, which carry the score both as a number and as formatted text.
        gameOver = true;
        stopMicThread();
        shakeState.offsetY = dp(7f);
        shakeState.offsetX = 0.35f;
        if (hitGround) {
            notifyState(FeedbackType.SPLASH);
            particles.burst(birdX(), groundY(), 220f,
                    0xFF9FE6FF, 22);
        } else {
            reportState(FeedbackType.BALLOON_POP, 0.8f);
            particles.burst(birdX(), birdY, 220f,
                    0xFFFF7A5A, 22);
        }
        loseGame(getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_over),
                score, getLocalizedString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points));
    }

    /**
     * The choice is saved and any denial note cleared; enabling does not start the reader here,
     * since onReset starts it on the next step while playing.
     */
    public final void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
        micDenied = false;
        Interpolator3.putBoolean(prefs, "mic", enabled);

        if (!enabled) stopMicThread();
    }

    public final void stopMicThread() {
        // Clearing holder first makes the start guard in onReset see no reader; the join waits at
        // most 150 ms.
        if (micState.holder.get() == null) return;
        micState.holder.set(null);
        micState.level = 0f;
        Thread thread = micState.thread;
        micState.thread = null;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join(150);
            } catch (InterruptedException e) {
                // Restores the interrupt status swallowed by the catch.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && awaitingPermission) {
            awaitingPermission = false;
            if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                setMicEnabled(true);
            } else {
                micDenied = true;
            }
            invalidate();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The reader is stopped before the base detach so it does not outlive the view.
        stopMicThread();
        super.onDetachedFromWindow();
    }

    /**
     * Draws a capsule body, a cradle arc, a stem and a base bar scaled by s; a halo is added only
     * when level is above zero, with level as its strength.
     */
    public final void drawMicIcon(Canvas canvas, float x, float y, float s, float level) {
        fillPaint.setShader(null);
        fillPaint.setColor(0xFFFFFFFF);
        float bodyHalf = s * 0.32f;
        tempRect.set(x - bodyHalf, y - s * 0.95f,
                x + bodyHalf, y + s * 0.15f);
        canvas.drawRoundRect(tempRect, bodyHalf, bodyHalf, fillPaint);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStrokeWidth(Math.max(1.5f, s * 0.14f));
        tempRect.set(x - s * 0.58f, y - s * 0.60f,
                x + s * 0.58f, y + s * 0.42f);
        canvas.drawArc(tempRect, 0f, 180f, false, strokePaint);
        canvas.drawLine(x, y + s * 0.42f, x, y + s * 0.78f, strokePaint);
        canvas.drawLine(x - bodyHalf, y + s * 0.80f,
                x + bodyHalf, y + s * 0.80f, strokePaint);

        if (level > 0f) {
            float halo = s * 0.9f;
            effectSettings.drawGlowCircle(x, y - s * 0.4f, halo, level, 0x66FFFFFF, canvas);
        }
    }
}
