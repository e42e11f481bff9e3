/*
 * Runs an asteroid-shooting game on a wrap-around playfield. update advances a fixed-step
 * simulation of the ship, bullets, asteroids and explosion rings, drawGame paints the scene and
 * on-screen controls, and onTouch turns touches into the aimX/aimY joystick vector and the
 * buttonPressed flags that update reads. reset places the ship and first wave from the view's
 * width, height and boardSize, so it needs a laid-out view. The drawing helpers share the scratch
 * objects path, matrix, paint, strokePaint and tempRect, so each sets its own color, width and
 * shader before drawing.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

/** Asteroids-style arcade game with an on-screen joystick and buttons. */
public final class SpaceDriftView extends GameView {

    // Fixed simulation step (120 updates per second)
    private static final float DT = 0.008333334f;

    /**
     * Indexed by asteroid size, where 2 is the largest and 0 the smallest, so a size-2 rock scores
     * 20 and a size-0 rock scores 100; SCORE_LABELS must stay aligned index by index.
     */
    public static final int[] SCORE_VALUES = {100, 50, 20};
    public static final String[] SCORE_LABELS = {"+100", "+50", "+20"};
    /**
     * Four surface spots stored as (x, y, radius) triples in fractions of the asteroid radius;
     * drawGame rotates them with the asteroid and reads exactly four triples.
     */
    public static final float[] BUBBLE_LAYOUT = {
            0.28f, -0.18f, 0.20f,
            -0.30f, 0.26f, 0.14f,
            -0.22f, -0.38f, 0.10f,
            0.35f, 0.38f, 0.09f
    };

    /**
     * Wraps a coordinate into [0, max) with a single add or subtract, so input must lie within one
     * span of the range: wrap(-3, 400) gives 397 and wrap(405, 400) gives 5, but 900 would stay
     * out of range.
     */
    public static float wrap(float value, float max) {
        if (value < 0f) return value + max;
        return value >= max ? value - max : value;
    }

    public final ArrayList<Asteroid> asteroids = new ArrayList<>();
    public final ArrayList<Puck> bullets = new ArrayList<>();
    public final Random random = new Random();
    /**
     * Forty stars as (x fraction, y fraction, size/brightness) triples in [0, 1), multiplied by
     * the current view size when drawn so they follow resizes.
     */
    public final float[] starPositions = new float[40 * 3];
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final Matrix matrix = new Matrix();
    /**
     * Defined in unit space with its bright center near (0.35, 0.3); drawGame maps the unit square
     * onto a 2.2-radius box around each asteroid, which puts the highlight up and to the left of
     * the center.
     */
    public final RadialGradient fillGradient = new RadialGradient(0.35f, 0.3f, 0.95f,
            new int[]{0xFFC4BCD4, 0xFF7A7090, 0xFF3A3150, 0xFF1C1628},
            new float[]{0f, 0.35f, 0.75f, 1f}, Shader.TileMode.CLAMP);
    /**
     * Unit-radius glows centered on the origin; drawGlow rescales them on every call, which lets
     * glowGradientA be drawn twice per frame at different places.
     */
    public final RadialGradient glowGradientA = new RadialGradient(0f, 0f, 1f, 0x55B04CFF, 0x00B04CFF, Shader.TileMode.CLAMP);
    public final RadialGradient glowGradientB = new RadialGradient(0f, 0f, 1f, 0x4418C8C8, 0x0018C8C8, Shader.TileMode.CLAMP);
    public final RadialGradient glowGradientC = new RadialGradient(0f, 0f, 1f, 0x26FF5CA8, 0x00FF5CA8, Shader.TileMode.CLAMP);

    public final Backboard dialRenderer = new Backboard(Resources.getSystem().getDisplayMetrics().density);
    /**
     * Ring buffer of eight explosion rings; debrisIndex picks the next slot, so a ninth ring
     * overwrites the oldest.
     */
    public final float[] explosionX = new float[8];
    public final float[] explosionY = new float[8];
    public final float[] explosionRadius = new float[8];
    /**
     * A timer of 9 s is far past the 0.35 s ring lifetime, which marks the slot idle.
     */
    public final float[] explosionTimers = {9f, 9f, 9f, 9f, 9f, 9f, 9f, 9f};
    /**
     * Only indices 2 (thrust) and 3 (fire) are set by onTouch and read by update.
     */
    public final boolean[] buttonPressed = new boolean[4];

    /**
     * Ship position and velocity in pixels and pixels per second; aimAngle is the heading in
     * radians, with -π/2 pointing up.
     */
    public float ballX;
    public float ballY;
    public float ballVelX;
    public float ballVelY;
    public float aimAngle;
    public int lives;
    public int waveNumber;
    public int score;
    /**
     * Seconds of invulnerability left. While above zero, ship collisions are skipped and a pulsing
     * shield is drawn.
     */
    public float goalTimer;
    /**
     * Counts down from 1.6 s and drives the wave banner's grow and shrink animation.
     */
    public float waveBannerTimer;
    /**
     * Fire cooldown. A shot is allowed at zero or below and resets it to 0.28 s. It keeps counting
     * down while idle, so it can go negative.
     */
    public float spawnTimer;
    /**
     * spinPhase advances only while thrusting and drives the flame flicker; wavePhase advances
     * every step and drives the shield pulse.
     */
    public float spinPhase;
    public float wavePhase;
    public int debrisIndex;
    /**
     * Id of the pointer holding the joystick, or -1 when none. aimX and aimY are that pointer's
     * offset from the joystick center, clamped to joystickRadius.
     */
    public int pointerId = -1;
    public float aimX;
    public float aimY;

    /**
     * Stroke style, join and cap set here persist, while each draw sets its own color and width.
     */
    public SpaceDriftView(GameActivity host) {
        super(host, null);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < starPositions.length; i++) starPositions[i] = random.nextFloat();
    }

    /**
     * Starts a fresh game with three lives, no score, released controls and idle rings, then
     * centers the ship and spawns the first wave. spawnWave raises waveNumber to 1 and adds three
     * large rocks.
     */
    @Override
    public final void reset() {
        asteroids.clear();
        bullets.clear();
        lives = 3;
        waveNumber = 0;
        score = 0;
        for (int i = 0; i < buttonPressed.length; i++) buttonPressed[i] = false;
        pointerId = -1;
        aimX = 0f;
        aimY = 0f;
        for (int i = 0; i < explosionTimers.length; i++) explosionTimers[i] = 9f;
        resetBall();
        spawnWave();
    }

    /**
     * Advances one DT step in a fixed order: steer, thrust, damp, clamp and move the ship, then
     * move bullets and asteroids, then resolve bullet hits, then ship crashes, and finally start a
     * new wave if the field is empty. It does nothing until the view has a size.
     */
    @Override
    public final void update() {
        float w = getWidth(), h = getHeight();
        if (w <= 0f || h <= 0f) return;
        wavePhase += DT;
        for (int i = 0; i < explosionTimers.length; i++) explosionTimers[i] += DT;
        // A dead zone ignores the stick inside 22% of its radius. The heading turns toward the
        // stick by at most 0.0583 rad per step (7 rad/s at 120 steps/s). IEEEremainder folds the
        // difference into [-π, π] so it turns the short way: from 3.0 toward -3.0 the raw
        // difference of -6.0 becomes +0.283.
        if (pointerId >= 0 && Math.hypot(aimX, aimY) > joystickRadius() * 0.22f) {
            double diff = Math.IEEEremainder(Math.atan2(aimY, aimX) - aimAngle, Math.PI * 2.0);
            aimAngle += (float) Math.max(-0.05833333730697632, Math.min(0.05833333730697632, diff));
        }
        // Thrust strength is 0.75·scale along the heading, combined with the current velocity by
        // scaleOffset.
        if (buttonPressed[2]) {
            float thrust = scale() * 0.75f;
            ballVelX = MathUtil.scaleOffset((float) Math.cos(aimAngle), thrust, DT, ballVelX);
            ballVelY = MathUtil.scaleOffset((float) Math.sin(aimAngle), thrust, DT, ballVelY);
            spinPhase += DT;
        }
        // Damping is a constant e^-0.00375 per step, so over one second (120 steps) an unthrusted
        // velocity falls to about 0.64 of its value.
        float damping = (float) Math.exp(-0.003750000149011612);
        ballVelX *= damping;
        ballVelY *= damping;
        // Scaling both components by one ratio caps the speed and keeps the direction. With scale
        // 1000 and velocity (600, 800), speed 1000 becomes 700, giving (420, 560).
        float maxSpeed = scale() * 0.7f;
        float speed = (float) Math.hypot(ballVelX, ballVelY);
        if (speed > maxSpeed) {
            float ratio = maxSpeed / speed;
            ballVelX *= ratio;
            ballVelY *= ratio;
        }

        ballX = wrap(ballX + ballVelX * DT, w);
        ballY = wrap(ballY + ballVelY * DT, h);
        // The two display timers clamp at zero; spawnTimer is left free to go negative.
        goalTimer = Math.max(0f, goalTimer - DT);
        waveBannerTimer = Math.max(0f, waveBannerTimer - DT);
        spawnTimer -= DT;
        // A bullet starts 1.3 base radii ahead of the nose, takes the ship's velocity plus
        // 1.1·scale along the heading, and lives 0.75 s. The 0.28 s cooldown spans 34 steps, so
        // holding fire gives about 3.5 shots per second.
        if (buttonPressed[3] && spawnTimer <= 0f) {
            Puck bullet = new Puck();
            float c = (float) Math.cos(aimAngle);
            float s = (float) Math.sin(aimAngle);
            bullet.x = ballX + c * baseRadius() * 1.3f;
            bullet.y = ballY + s * baseRadius() * 1.3f;
            float shotSpeed = scale() * 1.1f;
            bullet.velX = ballVelX + c * shotSpeed;
            bullet.velY = ballVelY + s * shotSpeed;
            bullet.life = 0.75f;
            bullets.add(bullet);
            playFeedback(FeedbackType.TAP, 0.35f);
            spawnTimer = 0.28f;
        }

        // Walks backward so removing an expired bullet does not skip the next one.
        for (int i = bullets.size() - 1; i >= 0; i--) {
            Puck bullet = bullets.get(i);
            bullet.x = wrap(bullet.x + bullet.velX * DT, w);
            bullet.y = wrap(bullet.y + bullet.velY * DT, h);
            bullet.life -= DT;
            if (bullet.life <= 0f) bullets.remove(i);
        }

        for (Asteroid a : asteroids) {
            a.x = wrap(a.x + a.velX * DT, w);
            a.y = wrap(a.y + a.velY * DT, h);
            a.angle += a.spin * DT;
        }

        // After a hit the bullet is removed and the inner loop breaks, so one bullet destroys at
        // most one asteroid. Split pieces appended by destroyAsteroid can still be hit by later
        // bullets in the same step. Comparing squared distances avoids a square root.
        for (int i = bullets.size() - 1; i >= 0; i--) {
            Puck bullet = bullets.get(i);
            for (int j = asteroids.size() - 1; j >= 0; j--) {
                Asteroid a = asteroids.get(j);
                float radius = asteroidRadius(a.size);
                float dx = bullet.x - a.x;
                float dy = bullet.y - a.y;
                if (dx * dx + dy * dy < radius * radius) {
                    bullets.remove(i);
                    destroyAsteroid(j);
                    break;
                }
            }
        }

        // The crash radius takes 0.9 of the rock radius plus 0.7 of the ship radius. With scale
        // 1000, a size-2 rock gives 85.5 + 24.5 = 110 px. Only the first crash per step counts,
        // because resetBall then grants 2.2 s of invulnerability.
        if (goalTimer <= 0f) {
            for (int i = asteroids.size() - 1; i >= 0; i--) {
                Asteroid a = asteroids.get(i);
                float hitR = asteroidRadius(a.size) * 0.9f + baseRadius() * 0.7f;
                float dx = ballX - a.x, dy = ballY - a.y;
                if (dx * dx + dy * dy < hitR * hitR) {
                    destroyAsteroid(i);
                    lives--;
                    // The crash sets larger randomOffset values than the 3 dp and 0.15 that
                    // destroyAsteroid sets for a large rock.
                    randomOffset.offsetY = dpToPx(9f); randomOffset.offsetX = 0.4f;
                    effects.burst(ballX, ballY, 230f, 0xFFFF8A3D, 24);
                    effects.burst(ballX, ballY, 160f, 0xFF7FE3FF, 12);
                    // destroyAsteroid has already credited the rammed rock, so the final score
                    // includes it. The return skips the empty-field check, so no wave spawns after
                    // game over.
                    if (lives <= 0) {
                        int finalScore = score;
                        endGame(formatString(new Object[0], R.string.game_over), finalScore, formatString(new Object[]{score}, R.string.game_points));
                        return;
                    }
                    playFeedback(FeedbackType.BOOM);
                    resetBall();
                    break;
                }
            }
        }

        // A cleared field starts the next wave. Taking the max gives edge-spawned rocks at least
        // 1.5 s before they can hit the ship, and keeps a longer 2.2 s respawn value if one is
        // running.
        if (asteroids.isEmpty()) {
            playFeedback(FeedbackType.GOAL);
            spawnWave();
            goalTimer = Math.max(goalTimer, 1.5f);
        }
    }

    /**
     * Leaves a single life, drops bullets and held controls, and recenters the ship with fresh
     * invulnerability. Asteroids, score and wave are kept.
     */
    @Override
    public final void followPlayer() {
        lives = 1;
        bullets.clear();
        for (int i = 0; i < buttonPressed.length; i++) buttonPressed[i] = false;
        resetBall();
    }

    @Override
    public final boolean isInteractive() {
        return lives <= 0;
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], R.string.g_spacedrift_hint);
    }

    /**
     * Paints back to front: background, drifting glows, stars, explosion rings, asteroids,
     * bullets, shield and ship, life icons, score, wave banner, then controls. Glows and stars use
     * uptime, so they keep moving without update running. Game objects show the simulation state.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        float w = getWidth(), h = getHeight();

        boolean dark = isDarkTheme();
        int top = dark ? 0xFF060A1E : 0xFF14214F;
        int bot = dark ? 0xFF1A1240 : 0xFF33265E;
        iconRenderer.drawBackground(canvas, (int) w, (int) h, top, bot);

        // Slowly drifting background glows
        long now = SystemClock.uptimeMillis();
        // The phase covers 0 to 2π once every 120 s of uptime, since 6.283 ≈ 2π.
        double phase = (now % 120000L) / 120000.0f * 6.283f;
        float p1x = MathUtils3.lerp((float) Math.sin(phase), 0.10f, 0.25f, w);
        float p1y = h * 0.30f;
        drawGlow(canvas, glowGradientA, p1x, p1y, boardSize() * 0.75f);
        float p2x = StringFormatter.lerpScale((float) Math.sin(phase), 0.10f, 0.80f, w);
        float p2y = h * 0.72f;
        drawGlow(canvas, glowGradientB, p2x, p2y, boardSize() * 0.65f);
        float p3x = MathUtils3.lerp((float) Math.cos(phase), 0.06f, 0.70f, w);
        drawGlow(canvas, glowGradientA, p3x, h * 0.18f, boardSize() * 0.50f);
        // Warm accent glow
        drawGlow(canvas, glowGradientC, w * 0.35f, h * 0.55f, boardSize() * 0.60f);

        // Stars (flickering)
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        // Twinkle ranges from 0.1 to 1.0 and is offset by i·2.3 so stars do not pulse together.
        // Alpha is 0.35–0.85 times the twinkle and the radius is 0.6–1.8 dp, both taken from the
        // third value of the star's triple.
        for (int i = 0; i + 2 < starPositions.length; i += 3) {
            float twinkle = 0.55f + 0.45f * (float) Math.sin(now / 350.0 + i * 2.3);
            paint.setColor(ColorUtil.withAlpha((starPositions[i + 2] * 0.5f + 0.35f) * twinkle, 0xFFFFFFFF));
            canvas.drawCircle(starPositions[i] * w, starPositions[i + 1] * h,
                    dpToPx(0.6f + starPositions[i + 2] * 1.2f), paint);
        }

        // Expanding rings where asteroids were destroyed
        strokePaint.setColor(0xFFFFC15A);
        // Each ring lasts 0.35 s. Its stroke width and alpha fall linearly with progress u. Idle
        // slots hold timer 9, which gives u ≈ 25, so they are skipped.
        for (int i = 0; i < explosionTimers.length; i++) {
            float u = explosionTimers[i] / 0.35f;
            if (u >= 1f) continue;
            strokePaint.setStrokeWidth(dpToPx(4f) * (1f - u));
            strokePaint.setAlpha((int) (255f * (1f - u)));
            canvas.drawCircle(explosionX[i], explosionY[i], explosionRadius[i] * (0.6f + 1.1f * ColorUtil.easeOut(u)), strokePaint);
        }
        // Restores full opacity so later strokes are not faded by the last ring.
        strokePaint.setAlpha(255);

        // Asteroids (shaded polygon + surface spots)
        for (Asteroid a : asteroids) {
            // Ten vertices spaced evenly in angle and turned by a.angle, each pushed out by its
            // own shape factor; ds is half the 2.2-radius gradient box.
            float radius = asteroidRadius(a.size), ds = radius * 1.1f;
            path.reset();
            for (int i = 0; i < 10; i++) {
                double ca = i * Math.PI * 2.0 / 10.0 + a.angle;
                float x = a.x + (float) Math.cos(ca) * radius * a.shape[i];
                float y = a.y + (float) Math.sin(ca) * radius * a.shape[i];
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
            matrix.setScale(radius * 2.2f, radius * 2.2f);
            matrix.postTranslate(a.x - ds, a.y - ds);
            fillGradient.setLocalMatrix(matrix);
            // Opaque black makes the shader draw at full alpha, because Paint applies its own
            // alpha on top of a shader.
            paint.setColor(0xFF000000);
            paint.setShader(fillGradient);
            canvas.drawPath(path, paint);
            paint.setShader(null);
            strokePaint.setStrokeWidth(dpToPx(2f));
            strokePaint.setColor(0xFF1A1426);
            canvas.drawPath(path, strokePaint);
            // Specular edge
            canvas.save();
            float clipR = radius * 1.3f;
            canvas.clipRect(a.x - clipR, a.y - clipR, a.x + radius * 0.2f, a.y + radius * 0.1f);
            strokePaint.setStrokeWidth(Math.max(1f, dpToPx(1.5f)));
            strokePaint.setColor(0x88D8E4FF);
            canvas.drawPath(path, strokePaint);
            canvas.restore();
            // Spot offsets are rotated by the asteroid angle. Each spot is drawn as a light offset
            // rim, a dark crater, then a darker inner shadow.
            float c = (float) Math.cos(a.angle), s = (float) Math.sin(a.angle);
            for (int i = 0; i < 4; i++) {
                int idx = i * 3;
                float bx = a.x + (BUBBLE_LAYOUT[idx] * c - BUBBLE_LAYOUT[idx + 1] * s) * radius;
                float by = MathUtils3.chainedMulAdd(BUBBLE_LAYOUT[idx + 1], c, BUBBLE_LAYOUT[idx] * s, radius, a.y);
                float br = radius * BUBBLE_LAYOUT[idx + 2];
                paint.setColor(0x55FFFFFF);
                canvas.drawCircle(bx + br * 0.15f, by + br * 0.2f, br, paint);
                paint.setColor(0xFF2E2540);
                canvas.drawCircle(bx, by, br, paint);
                paint.setColor(0x33000000);
                canvas.drawCircle(bx - br * 0.15f, by - br * 0.15f, br * 0.7f, paint);
            }
        }

        // Bullets with a short trail
        for (Puck bullet : bullets) {
            // The unit direction sets the 12 dp trail behind the bullet. A zero-speed bullet gets
            // a zero vector instead of dividing by zero.
            float bulletSpeed = (float) Math.hypot(bullet.velX, bullet.velY);
            float bulletDx = bulletSpeed > 0f ? bullet.velX / bulletSpeed : 0f;
            float bulletDy = bulletSpeed > 0f ? bullet.velY / bulletSpeed : 0f;
            strokePaint.setStrokeWidth(dpToPx(3f));
            strokePaint.setColor(0x99FFC15A);
            canvas.drawLine(bullet.x, bullet.y, bullet.x - bulletDx * dpToPx(12f), bullet.y - bulletDy * dpToPx(12f), strokePaint);
            paint.setColor(0x55FFE27A);
            canvas.drawCircle(bullet.x, bullet.y, dpToPx(5.5f), paint);
            paint.setColor(0xFFFFF6C8);
            canvas.drawCircle(bullet.x, bullet.y, dpToPx(2.6f), paint);
        }

        // Ship
        if (lives > 0 && goalTimer > 0f) {
            float pulse = MathUtils3.lerp((float) Math.sin(wavePhase * 10f), 0.4f, 0.6f, Math.min(1f, goalTimer));
            paint.setColor(ColorUtil.withAlpha(pulse * 0.15f, 0xFF7FE3FF));
            canvas.drawCircle(ballX, ballY, baseRadius() * 2f, paint);
            strokePaint.setStrokeWidth(dpToPx(2f));
            strokePaint.setColor(ColorUtil.withAlpha(pulse * 0.8f, 0xFF7FE3FF));
            canvas.drawCircle(ballX, ballY, baseRadius() * 2f, strokePaint);
        }
        // The flame shows only while thrust is held and the game is running.
        if (lives > 0) {
            drawSpaceship(canvas, ballX, ballY, aimAngle, baseRadius(), buttonPressed[2] && running);
        }
        // Remaining lives appear as small up-facing ships spaced 22 dp apart at the top left.
        for (int i = 0; i < lives; i++) {
            drawSpaceship(canvas, dpToPx(22f) + dpToPx(22f) * i, dpToPx(22f), -1.5707964f, dpToPx(8f), false);
        }

        // Score chip + big score
        float scorePatchY = dpToPx(28f);
        float scorePatchHalfW = dpToPx(36f);
        iconRenderer.drawGlowCircle(w / 2f, scorePatchY, scorePatchHalfW, 1f, 0x5530E0F0, canvas);
        float scoreTextY = dpToPx(28f);
        iconRenderer.drawLabel(canvas, String.valueOf(score), w / 2f, scoreTextY, dpToPx(28f), 0xFFBFF6FF);
        // The first factor rises over the banner's first 0.3 s (timer 1.6 to 1.3) and the second
        // falls over its last 0.3 s. At timer 1.45, in is 0.5. The banner scales about its own
        // center.
        if (waveBannerTimer > 0f && running) {
            float in = Math.min(1f, (1.6f - waveBannerTimer) / 0.3f);
            float scale = ColorUtil.easeIn(in) * ColorUtil.easeOut(Math.min(1f, waveBannerTimer / 0.3f));
            canvas.save(); canvas.scale(scale, scale, w / 2f, h * 0.30f);
            float bannerTextY = h * 0.30f;
            iconRenderer.drawLabel(canvas, formatString(new Object[]{waveNumber}, R.string.g_spacedrift_wave), w / 2f, bannerTextY, dpToPx(30f), 0xFFFFE27A);
            canvas.restore();
        }

        // Virtual joystick and buttons
        float jx = dpToPx(18f) + joystickRadius(), jy = joystickCenterY();
        drawBumper(canvas, jx, jy, joystickRadius(), pointerId >= 0);
        strokePaint.setStrokeWidth(Math.max(1f, dpToPx(1f)));
        strokePaint.setColor(0x447FE3FF);
        for (int i = 0; i < 4; i++) {
            double a = MathUtil.stepAngle(i, Math.PI, 2.0, Math.PI * 0.25);
            float c = (float) Math.cos(a), s = (float) Math.sin(a);
            canvas.drawLine(jx + c * joystickRadius() * 0.5f, jy + s * joystickRadius() * 0.5f, jx + c * joystickRadius() * 0.9f, jy + s * joystickRadius() * 0.9f, strokePaint);
        }
        paint.setColor(0x66FFFFFF);
        // Four arrowheads at 0°, 90°, 180° and 270° sit at 0.86 of the radius, each tip pointing
        // outward with its base 1.3·arrowK inward.
        for (int i = 0; i < 4; i++) {
            double a = Math.PI * i / 2;
            float c = (float) Math.cos(a), s = (float) Math.sin(a);
            float bx = MathUtil.scaleOffset(c, joystickRadius(), 0.86f, jx), by = jy + s * joystickRadius() * 0.86f, arrowK = joystickRadius() * 0.12f;
            path.reset(); path.moveTo(bx, by);
            path.lineTo(bx - c * arrowK * 1.3f - s * arrowK, by - s * arrowK * 1.3f + c * arrowK);
            path.lineTo(bx - c * arrowK * 1.3f + s * arrowK, by - s * arrowK * 1.3f - c * arrowK);
            path.close(); canvas.drawPath(path, paint);
        }
        // The knob follows the aim vector but is clamped to the radius minus 0.55 knob, so it
        // stays inside the base. With controlSize 40 px, the radius is 58, the knob 26.7 and the
        // limit about 43.3. This tighter clamp affects drawing only.
        float knob = joystickRadius() * 0.46f, aimLen = (float) Math.hypot(aimX, aimY);
        float limit = joystickRadius() - knob * 0.55f;
        float kfx = aimX, kfy = aimY; if (aimLen > limit) { kfx = kfx * limit / aimLen; kfy = kfy * limit / aimLen; }
        float kx = jx + kfx, ky = jy + kfy;
        paint.setColor(0x55000000); canvas.drawCircle(kx, ky + dpToPx(3f), knob, paint);
        int rimTop = pointerId >= 0 ? 0xFF5A9CC0 : 0xFF4A6A88;
        iconRenderer.drawBall(kx, ky, knob, rimTop, canvas, false);
        dialRenderer.drawRing(kx, ky, knob * 0.62f, dpToPx(1.6f), pointerId >= 0 ? 0xFF7FE3FF : 0xFF5FB8D8, canvas);
        paint.setColor(0x55FFFFFF); tempRect.set(kx - knob * 0.55f, ky - knob * 0.75f, kx + knob * 0.3f, ky - knob * 0.35f);
        canvas.drawOval(tempRect, paint);

        // Thrust (2) sits 0.9 control sizes above fire (3), matching onTouch's hit tests. A
        // pressed button shrinks to 94%. Fire draws a dot and ring and skips the shared path via
        // continue.
        float bs = controlSize();
        for (int b = 2; b < 4; b++) {
            float x = buttonX(b), y = getHeight() - dpToPx(14f) - bs - (b == 2 ? bs * 0.9f : 0f);
            boolean pressed = buttonPressed[b];
            drawBumper(canvas, x, y, pressed ? bs * 0.94f : bs, pressed);
            paint.setColor(0xDDFFFFFF);
            path.reset();
            float bk = bs * 0.42f;
            if (b == 0) {
                path.moveTo(x - bk, y); path.lineTo(x + bk * 0.7f, y - bk); path.lineTo(x + bk * 0.7f, y + bk);
            } else if (b == 1) {
                path.moveTo(x + bk, y); path.lineTo(x - bk * 0.7f, y - bk); path.lineTo(x - bk * 0.7f, y + bk);
            } else if (b == 2) {
                path.moveTo(x, y - bk); path.lineTo(x - bk, MathUtils3.advancePath(bk, 0.7f, y, x + bk, path));
            } else {
                canvas.drawCircle(x, y, bk * 0.55f, paint);
                strokePaint.setColor(0xDDFFFFFF);
                strokePaint.setStrokeWidth(dpToPx(2f));
                canvas.drawCircle(x, y, bk, strokePaint);
                continue;
            }
            path.close(); canvas.drawPath(path, paint);
        }
    }

    /**
     * Places the ship at mid-width and 45% height, stopped and facing up, with 2.2 s of
     * invulnerability.
     */
    public final void resetBall() {
        ballX = getWidth() / 2f; ballY = getHeight() * 0.45f; ballVelX = 0f; ballVelY = 0f;
        aimAngle = -1.5707964f; goalTimer = 2.2f;
    }

    /**
     * The post-increment means the first call spawns wave 0 with three rocks while the banner
     * already shows 1. The count grows by one per wave, capped at nine from wave index 6. Each
     * rock starts on a random edge: top or bottom at a random x, or left or right at a random y.
     * Every rock starts large.
     */
    public final void spawnWave() {
        int wave = waveNumber++;
        waveBannerTimer = 1.6f;
        int count = Math.min(9, wave + 3);
        for (int i = 0; i < count; i++) {
            boolean edge = random.nextBoolean();
            float x = edge ? random.nextFloat() * getWidth() : (random.nextBoolean() ? 0f : getWidth());
            float y = edge ? (random.nextBoolean() ? 0f : getHeight()) : random.nextFloat() * getHeight();
            asteroids.add(spawnAsteroid(x, y, 2));
        }
    }

    /**
     * Speed grows 10% per wave, capped at +120%. Since waveNumber is already incremented, the
     * first wave uses factor 1.1. The size term gives 0.08, 0.13 and 0.18 for sizes 2, 1 and 0.
     * Spin falls in [-0.8, 0.8) rad/s. The ten shape factors match the ten vertices drawn.
     */
    public final Asteroid spawnAsteroid(float x, float y, int size) {
        Asteroid a = new Asteroid(); a.x = x; a.y = y; a.size = size;
        double angle = random.nextDouble() * Math.PI * 2;
        float sp = (Math.min(1.2f, waveNumber * 0.1f) + 1f) * PrefsHelper.randomScaled(random, 0.07f, (2 - size) * 0.05f + 0.08f, scale());
        a.velX = (float) Math.cos(angle) * sp; a.velY = (float) Math.sin(angle) * sp;
        a.spin = (random.nextFloat() - 0.5f) * 1.6f;
        for (int i = 0; i < 10; i++) a.shape[i] = PrefsHelper.randomFloat(random, 0.3f, 0.78f);
        return a;
    }

    /**
     * Removes and scores the rock, fires debris and floating text, arms a ring slot, shakes for
     * large rocks, reports the score and plays a louder boom for size 2. It then splits the rock
     * into two smaller ones with fresh random velocities. One large rock thus yields seven kills
     * worth 20 + 2·50 + 4·100 = 520.
     */
    public final void destroyAsteroid(int index) {
        Asteroid a = asteroids.remove(index);
        score += SCORE_VALUES[a.size];
        float radius = asteroidRadius(a.size);
        // Debris bursts + floating score
        effects.burst(a.x, a.y, 90 + a.size * 40, 0xFFB7A6C9, 6 + a.size * 5);
        effects.burst(a.x, a.y, 140f, 0xFFFFC15A, 4 + a.size * 3);
        effects.floatText(a.x, a.y - radius, SCORE_LABELS[a.size], 0xFFFFE27A);
        // The slot index advances modulo 8, so rings are reused in turn.
        int slot = debrisIndex; debrisIndex = (debrisIndex + 1) % explosionTimers.length;
        explosionX[slot] = a.x; explosionY[slot] = a.y; explosionRadius[slot] = radius; explosionTimers[slot] = 0f;
        if (a.size == 2) { randomOffset.offsetY = dpToPx(3f); randomOffset.offsetX = 0.15f; }
        updateScore(score);
        playFeedback(FeedbackType.BOOM, a.size == 2 ? 0.8f : 0.5f);
        if (a.size > 0) for (int i = 0; i < 2; i++) asteroids.add(spawnAsteroid(a.x, a.y, a.size - 1));
    }

    /**
     * Draws in a local frame with the nose along +x, then rotates by angle, so -π/2 points up. The
     * flame is drawn behind on -x, and clipping to y < 0 lightens the upper half. It overwrites
     * the shared path.
     */
    public final void drawSpaceship(Canvas canvas, float x, float y, float angle, float radius, boolean accelerating) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate((float) Math.toDegrees(angle));
        if (accelerating) {
            float flame = 0.8f + 0.4f * (float) Math.abs(Math.sin(spinPhase * 30f));
            path.reset(); path.moveTo(-radius * 0.6f, -radius * 0.4f); path.lineTo(-radius * (0.9f + 1.1f * flame), 0f); path.lineTo(-radius * 0.6f, radius * 0.4f); path.close();
            paint.setColor(0xFFFF7A2E); canvas.drawPath(path, paint);
            path.reset(); path.moveTo(-radius * 0.6f, -radius * 0.2f); path.lineTo(-radius * (0.8f + 0.6f * flame), 0f); path.lineTo(-radius * 0.6f, radius * 0.2f); path.close();
            paint.setColor(0xFFFFE27A); canvas.drawPath(path, paint);
        }
        path.reset();
        path.moveTo(radius * 1.3f, 0f);
        path.lineTo(radius * 0.10f, -radius * 0.32f);
        path.lineTo(-radius * 0.55f, -radius * 0.95f);
        path.lineTo(-radius * 0.75f, -radius * 0.85f);
        path.lineTo(-radius * 0.55f, -radius * 0.20f);
        path.lineTo(-radius * 0.70f, 0f);
        path.lineTo(-radius * 0.55f, radius * 0.20f);
        path.lineTo(-radius * 0.75f, radius * 0.85f);
        path.lineTo(-radius * 0.55f, radius * 0.95f);
        path.lineTo(radius * 0.10f, radius * 0.32f);
        path.close();
        paint.setColor(0xFF3A6E9C); canvas.drawPath(path, paint);
        canvas.save();
        canvas.clipRect(-radius * 2f, -radius * 2f, radius * 2f, 0f);
        paint.setColor(0xFFA8D8F0); canvas.drawPath(path, paint); canvas.restore();
        strokePaint.setStrokeWidth(Math.max(1f, radius * 0.10f)); strokePaint.setColor(0xFF12304A);
        canvas.drawPath(path, strokePaint);
        // Wing lights + engine glow
        paint.setColor(0xFFFF6BA8); canvas.drawCircle(-radius * 0.62f, -radius * 0.88f, radius * 0.08f, paint);
        canvas.drawCircle(-radius * 0.62f, radius * 0.88f, radius * 0.08f, paint);
        iconRenderer.drawGlowCircle(-radius * 0.62f, -radius * 0.20f, radius * 0.45f, 1f, 0xCCFFA040, canvas);
        iconRenderer.drawGlowCircle(-radius * 0.62f, radius * 0.20f, radius * 0.45f, 1f, 0xCCFFA040, canvas);
        strokePaint.setStrokeWidth(Math.max(1f, radius * 0.08f)); strokePaint.setColor(0xFF7FE3FF);
        canvas.drawLine(-radius * 0.4f, 0f, radius * 0.9f, 0f, strokePaint);
        // Canopy
        paint.setColor(0xFF0E2A44); tempRect.set(-radius * 0.05f, -radius * 0.20f, radius * 0.75f, radius * 0.20f); canvas.drawOval(tempRect, paint);
        paint.setColor(0xFF4FC8F0); tempRect.set(radius * 0.05f, -radius * 0.14f, radius * 0.68f, radius * 0.12f); canvas.drawOval(tempRect, paint);
        paint.setColor(0xCCFFFFFF); tempRect.set(radius * 0.30f, -radius * 0.11f, radius * 0.58f, -radius * 0.02f); canvas.drawOval(tempRect, paint);
        canvas.restore();
    }

    /**
     * Draws a translucent disc, rim, inner ring, and two 50° pink arcs on opposite sides. It
     * changes dialRenderer.linePaint's width and color for later users.
     */
    public final void drawBumper(Canvas canvas, float cx, float cy, float radius, boolean pressed) {
        paint.setShader(null); paint.setColor(pressed ? 0x8C123A5A : 0x8C0A1628); canvas.drawCircle(cx, cy, radius, paint);
        strokePaint.setStrokeWidth(Math.max(1f, dpToPx(3f))); strokePaint.setColor(pressed ? 0xFFB8D0E0 : 0xFF7A8CA0); canvas.drawCircle(cx, cy, radius - dpToPx(1.5f), strokePaint);
        dialRenderer.drawRing(cx, cy, radius * 0.86f, dpToPx(1.4f), pressed ? 0xFF9FF0FF : 0xFF4FC8E8, canvas);
        Paint p = dialRenderer.linePaint; p.setStrokeWidth(dpToPx(2.2f)); p.setColor(pressed ? 0xFFFF8AD0 : 0xCCE85CB8);
        tempRect.set(cx - radius * 0.95f, cy - radius * 0.95f, cx + radius * 0.95f, cy + radius * 0.95f);
        canvas.drawArc(tempRect, -60f, 50f, false, p); canvas.drawArc(tempRect, 120f, 50f, false, p);
    }

    /**
     * A 1 px floor keeps every derived size above zero. The ship radius is 3.5% of scale; rock
     * radii are 9.5%, 5.8% and 3.4% for sizes 2, 1 and 0.
     */
    public final float scale() { return Math.max(1f, boardSize()); }
    public final float baseRadius() { return scale() * 0.035f; }
    public final float asteroidRadius(int size) { return scale() * (size == 2 ? 0.095f : size == 1 ? 0.058f : 0.034f); }
    /**
     * Control size is 9% of boardSize, clamped to between 30 and 40 dp.
     */
    public final float controlSize() { return Math.max(dpToPx(30f), Math.min(dpToPx(40f), boardSize() * 0.09f)); }
    public final float joystickRadius() { return controlSize() * 1.45f; }
    public final float joystickCenterY() { return getHeight() - dpToPx(14f) - joystickRadius(); }
    /**
     * Button 3 sits one margin plus one size in from the right, and button 2 another two sizes
     * plus a margin to its left. With width 1000, size 100 and a 14 px margin, button 3 is at x
     * 886 and button 2 at x 672.
     */
    public final float buttonX(int index) {
        float bs = controlSize();
        float right = dpToPx(14f) + bs;
        if (index == 0) return right;
        if (index == 1) return dpToPx(14f) + (bs * 2f + right);
        if (index == 2) return getWidth() - right - bs * 2f - dpToPx(14f);
        return getWidth() - right;
    }

    /**
     * Maps the unit gradient onto a circle of the given radius at (x, y), then clears the shader
     * so later fills are plain.
     */
    public final void drawGlow(Canvas canvas, RadialGradient gradient, float x, float y, float radius) {
        matrix.setScale(radius, radius);
        matrix.postTranslate(x, y);
        gradient.setLocalMatrix(matrix);
        paint.setColor(0xFF000000);
        paint.setShader(gradient);
        canvas.drawCircle(x, y, radius, paint);
        paint.setShader(null);
    }

    /**
     * Rebuilds control state from each event: it clears the buttons, recomputes aim from the
     * tracked pointer, and marks the button under any other pointer. The joystick is captured only
     * by a down within 1.7 radii of its center while free, and released on that pointer's up or on
     * cancel.
     */
    @Override
    public final void onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        boolean wasShooting = buttonPressed[3];
        for (int i = 0; i < buttonPressed.length; i++) buttonPressed[i] = false;
        if (action == MotionEvent.ACTION_CANCEL) pointerId = -1;
        if (pointerId < 0 && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
            int index = event.getActionIndex();
            float x = event.getX(index), y = event.getY(index), jx = dpToPx(18f) + joystickRadius(), jy = joystickCenterY();
            float reach = joystickRadius() * 1.7f;
            if ((x - jx) * (x - jx) + (y - jy) * (y - jy) < reach * reach) pointerId = event.getPointerId(index);
        }
        // The lifting pointer is the one at getActionIndex, so only its own up releases the
        // joystick.
        if (pointerId >= 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) && event.getPointerId(event.getActionIndex()) == pointerId) pointerId = -1;
        aimX = 0f; aimY = 0f;
        for (int pi = 0; pi < event.getPointerCount(); pi++) {
            // A lifting pointer still appears in the event, so it is skipped here to keep it from
            // pressing a button or moving the aim.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) && pi == event.getActionIndex()) continue;
            if (action == MotionEvent.ACTION_CANCEL) continue;
            if (event.getPointerId(pi) != pointerId) {
                float x = event.getX(pi), y = event.getY(pi), hit = controlSize() * 1.25f;
                int button = -1;
                for (int i = 2; i < 4; i++) {
                    float by = getHeight() - dpToPx(14f) - controlSize() - (i == 2 ? controlSize() * 0.9f : 0f);
                    if (((x - buttonX(i)) * (x - buttonX(i)) + (y - by) * (y - by)) < hit * hit) { button = i; break; }
                }
                if (button >= 0) buttonPressed[button] = true;
                continue;
            }
            // The aim is measured from the joystick center and clamped to its radius, preserving
            // direction.
            float x = event.getX(pi) - (dpToPx(18f) + joystickRadius()), y = event.getY(pi) - joystickCenterY();
            float d = (float) Math.hypot(x, y), maxR = joystickRadius();
            if (d > maxR) { float k = maxR / d; x *= k; y *= k; }
            aimX = x; aimY = y;
        }
        // A fresh fire press clears the cooldown so the first shot leaves on the next step.
        if (buttonPressed[3] && !wasShooting) spawnTimer = 0f;
    }
}
