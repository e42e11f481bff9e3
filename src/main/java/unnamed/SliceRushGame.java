/*
 * Runs a fruit-slicing mini game on a fixed 1/120 s step. update() spawns fruit in waves, applies
 * gravity and counts fruit that fall off the bottom. onTouch() feeds each drag point to sliceTo(),
 * which tests the drag segment against every active fruit and turns a hit into two fragments, a
 * splash and a combo tick, or starts the bomb countdown. drawGame() paints the background,
 * splashes, fragments, fruit, trail, flash and HUD from the same slot-indexed parallel arrays.
 * While bombFuse is non-negative, spawning, slicing and touch are frozen until the countdown
 * passes 0.9 s and ends the run.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Random;

/**
 * Slice fruit by dragging. Each sliced fruit splits into two halves that fall with gravity.
 * Slicing a bomb ends the run. Dropping 3 fruit ends the game.
 */
public final class SliceRushGame extends GameView {

    /**
     * Number of ordinary fruit types, 0 to 5; type 6 is used for the bomb, so it has no entry in
     * the colour tables below.
     */
    private static final int FRUIT_KINDS = 6;

    /**
     * Indexed by fruit type 0 to 5, so a bomb type must never be used to read these three tables.
     */
    public static final int[] FRUIT_FILL_COLORS = {
            0xFFFF9A1F, 0xFF3E9A3A, 0xFFE53935, 0xFFFFE03A, 0xFF7B3FA0, 0xFF8A6A3A,
    };
    public static final int[] FRUIT_RIM_COLORS = {
            0xFFFFC266, 0xFFE8384A, 0xFFFFF2CC, 0xFFFFF59A, 0xFFFFB84A, 0xFF7BC043,
    };
    public static final int[] FRUIT_SPLASH_COLORS = {
            0xFFFFA030, 0xFFE8384A, 0xFFFFE9A8, 0xFFFFEE58, 0xFFB04AD0, 0xFF8BD050,
    };

    /**
     * Capacity of each pool; a pool that is full means no new object of that kind can be placed.
     */
    private static final int FRUIT_SLOTS = 24;
    private static final int FRAGMENT_SLOTS = 48;
    private static final int SPLASH_SLOTS = 14;
    private static final int TRAIL_POINTS = 18;
    /**
     * Trail segments older than this many seconds are not drawn, so the trail shortens once the
     * finger stops moving.
     */
    private static final float TRAIL_FADE_SECONDS = 0.16f;
    /**
     * Multiplied by the view height, so the acceleration is 1.2 screen heights per second squared
     * whatever the screen size.
     */
    private static final float GRAVITY = 1.2f;
    /** Fixed simulation step in seconds. */
    private static final float DT = 0.008333334f;

    /**
     * Whole fruit and bombs share these parallel arrays; slot i is in play only while
     * fruitActive[i] is true.
     */
    public final float[] fruitX = new float[FRUIT_SLOTS], fruitY = new float[FRUIT_SLOTS];
    public final float[] fruitVelX = new float[FRUIT_SLOTS], fruitVelY = new float[FRUIT_SLOTS];
    public final float[] fruitAngle = new float[FRUIT_SLOTS], fruitSpin = new float[FRUIT_SLOTS];
    public final int[] fruitType = new int[FRUIT_SLOTS];
    public final boolean[] fruitActive = new boolean[FRUIT_SLOTS];
    /**
     * Two halves per sliced fruit are written at fragmentCursor, which wraps, so once all 48 slots
     * are used the oldest halves are overwritten.
     */
    public final float[] fragmentX = new float[FRAGMENT_SLOTS], fragmentY = new float[FRAGMENT_SLOTS];
    public final float[] fragmentVelX = new float[FRAGMENT_SLOTS], fragmentVelY = new float[FRAGMENT_SLOTS];
    public final float[] fragmentAngle = new float[FRAGMENT_SLOTS], fragmentSpin = new float[FRAGMENT_SLOTS];
    public final int[] fragmentType = new int[FRAGMENT_SLOTS];
    public final boolean[] fragmentActive = new boolean[FRAGMENT_SLOTS];
    public int fragmentCursor;

    /**
     * Splash stains are reused round-robin through splashCursor; an age of 2.5 s or more hides a
     * slot.
     */
    public final float[] splashX = new float[SPLASH_SLOTS], splashY = new float[SPLASH_SLOTS], splashAge = new float[SPLASH_SLOTS];
    public final int[] splashType = new int[SPLASH_SLOTS];
    public int splashCursor;

    /**
     * Ring buffer of recent touch points; trailCursor holds the newest point and trailCount how
     * many are valid, at most TRAIL_POINTS.
     */
    public final float[] trailX = new float[TRAIL_POINTS], trailY = new float[TRAIL_POINTS], trailTime = new float[TRAIL_POINTS];
    public int trailCount, trailCursor;
    public boolean isSlicing;

    public final Random random = new Random();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    // Renderers
    public final Backboard renderer;

    // Game state
    public int sliceCount, score, missedCount;
    public float elapsedTime, spawnWaveTimer;
    public int remainingWaveSpawns, waveCount;
    public float spawnInterval;

    // Bomb state
    public float bombFuse = -1;
    public float bombX, bombY;

    // Combo system
    public int comboCount;
    /**
     * comboTimer is reset to 0.25 s on each hit; comboX/comboY mark the last sliced fruit for the
     * bonus text.
     */
    public float comboTimer, comboX, comboY;

    /**
     * End of the last drag segment that was processed; sliceTo measures from here.
     */
    public float lastTouchX, lastTouchY;

    /* Cached background */
    public LinearGradient backgroundGradient;
    public int gradientHeight;
    public boolean gradientNight;

    public SliceRushGame(GameActivity activity) {
        super(activity, null);
        // The density is passed on to the backdrop renderer.
        final float density = getResources().getDisplayMetrics().density;
        renderer = new Backboard(density);
        
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // ===== Background =====
    @Override
    public final void drawGame(final Canvas canvas) {
        final int w = getWidth(), h = getHeight();
        // A view not yet laid out has no size to draw into.
        if (w <= 0 || h <= 0) return;

        final boolean night = isDarkTheme();
        // Builds a new gradient only when needed instead of allocating one every frame.
        if (backgroundGradient == null || gradientHeight != h || gradientNight != night) {
            gradientHeight = h;
            gradientNight = night;
            final int top = night ? 0xFF0F2238 : 0xFF2E8FA6;
            final int mid = night ? 0xFF27305E : 0xFF5A7BC8;
            final int bot = night ? 0xFF4B2F62 : 0xFFB07BC8;
            backgroundGradient = new LinearGradient(0, 0, 0, h, new int[]{top, mid, bot}, new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
        }
        final Paint paint = this.paint;
        paint.setShader(backgroundGradient);
        // An opaque colour so the shader is drawn at full alpha.
        paint.setColor(0xFF000000);
        canvas.drawRect(0, 0, w, h, paint);
        // The shared paint is reused by the steps below, so the shader must be cleared first.
        paint.setShader(null);

        // Waves in upper sky
        tempRect.set(0, 0, w, h * 0.55f);
        renderer.drawWaves(canvas, tempRect, night ? 34 : 14, 23, elapsedTime, 0, 0xFFFFF2C8);

        // Sun
        final float sunX = w * 0.78f;
        final float sunY = h * 0.18f;
        iconRenderer.drawGlowCircle(sunX, sunY, getUnitSize() * 0.3f, 1f, 0x66FFE6A0, canvas);
        paint.setColor(night ? 0xFFFFF0C8 : 0xFFFFF6DC);
        canvas.drawCircle(sunX, sunY, getUnitSize() * 0.06f, paint);

        // Hills
        paint.setColor(night ? 0xFF1E3A3A : 0xFF3F8A6A);
        // Circle centres lie below the bottom edge, so only their tops show as hills.
        canvas.drawCircle(w * 0.2f, h + w * 0.35f, w * 0.6f, paint);
        paint.setColor(night ? 0xFF234A3E : 0xFF4FA070);
        canvas.drawCircle(w * 0.85f, h + w * 0.42f, w * 0.65f, paint);

        // River
        tempRect.set(0, h * 0.5f, w, h);
        renderer.drawRipples(canvas, iconRenderer, tempRect, 8, 51, elapsedTime, 0xFFFFE070);

        // Vignette
        final int vig = night ? 0x88000000 : 0x44000000;
        renderer.drawVignette(canvas, w, h, vig);

        // Splashes
        for (int i = 0; i < SPLASH_SLOTS; i++) {
            // reset() sets ages to 99, so unused slots fall out here.
            if (splashAge[i] >= 2.5f) continue;
            // Fades linearly: at age 1.25 s, t is 0.5 and the alpha is 0.275.
            final float t = ColorUtil.clamp01(1f - splashAge[i] / 2.5f);
            final float alpha = t * 0.55f;
            final int type = splashType[i];
            final float fruitRadius = getFruitRadius(type);
            paint.setShader(null);
            paint.setColor(ColorUtil.withAlpha(alpha, FRUIT_SPLASH_COLORS[type]));
            canvas.drawCircle(splashX[i], splashY[i], fruitRadius * 0.9f, paint);

            // Droplets
            final int hash = i * 31;
            for (int d = 0; d < 6; d++) {
                final float ang = IconRenderer2.hashFraction(hash + d) * 6.283f;
                final float dist = fruitRadius * (0.9f + IconRenderer2.hashFraction(i * 17 + d) * 0.8f);
                final float dropR = fruitRadius * (0.15f + IconRenderer2.hashFraction(i * 7 + d) * 0.2f);
                canvas.drawCircle(splashX[i] + (float) Math.cos(ang) * dist, splashY[i] + (float) Math.sin(ang) * dist, dropR, paint);
            }
        }

        // Fragments
        for (int i = 0; i < FRAGMENT_SLOTS; i++) {
            if (!fragmentActive[i]) continue;
            final int type = fragmentType[i];
            final float radius = getFruitRadius(type);
            canvas.save();
            canvas.translate(fragmentX[i], fragmentY[i]);
            canvas.rotate(fragmentAngle[i]);
            // After rotation the clip keeps only the local half with y >= 0, so each fragment
            // shows half of the fruit disc; the two halves from one slice are rotated 180 degrees
            // apart.
            canvas.clipRect(-radius * 1.3f, 0, radius * 1.3f, radius * 1.3f);
            // Matches the squashed shapes that types 3 and 5 have as whole fruit.
            if (type == 3 || type == 5) canvas.scale(1.15f, 0.92f);
            iconRenderer.drawBall(0, 0, radius, FRUIT_FILL_COLORS[type], canvas, false);
            paint.setShader(null);
            final int rim = FRUIT_RIM_COLORS[type];
            if (type == 1) { paint.setColor(0xFFE8F5C8); canvas.drawCircle(0, 0, radius * 0.88f, paint); }
            paint.setColor(rim);
            // The rim circle is smaller on type 1 so the pale ring drawn just above stays visible
            // around it.
            canvas.drawCircle(0, 0, radius * (type == 1 ? 0.8f : 0.86f), paint);
            paint.setColor(ColorUtil.blend(rim, 0.3f, 0xFFFFFFFF));
            tempRect.set(-radius * 0.86f, -radius * 0.1f, radius * 0.86f, radius * 0.18f);
            canvas.drawOval(tempRect, paint);
            if (type == 2) {
                paint.setColor(0xFF5A3A1E);
                canvas.drawCircle(-radius * 0.15f, radius * 0.25f, radius * 0.07f, paint);
                canvas.drawCircle(radius * 0.15f, radius * 0.25f, radius * 0.07f, paint);
            } else if (type == 4) {
                paint.setColor(0xFF9A5A2A);
                canvas.drawCircle(0, radius * 0.12f, radius * 0.28f, paint);
            } else if (type == 1 || type == 5) {
                // Seeds on an arc
                paint.setColor(0xFF1A1A1A);
                for (int p = 0; p < 7; p++) {
                    final float ang = (float) Math.PI * (0.1f + p * 0.8f / 6f);
                    canvas.drawCircle((float) Math.cos(ang) * radius * 0.5f, (float) Math.sin(ang) * radius * 0.5f, radius * 0.06f, paint);
                }
                if (type == 5) {
                    paint.setColor(0xFFF4FFE0);
                    canvas.drawCircle(0, 0, radius * 0.18f, paint);
                }
            } else {
                strokePaint.setColor(ColorUtil.withAlpha(0.7f, 0xFFFFFFFF));
                strokePaint.setStrokeWidth(radius * 0.05f);
                for (int s = 0; s <= 4; s++) {
                    final float ang = (float) Math.PI * s / 4f;
                    canvas.drawLine(0, 0, (float) Math.cos(ang) * radius * 0.8f, (float) Math.sin(ang) * radius * 0.8f, strokePaint);
                }
            }
            canvas.restore();
        }

        // Rotating whole fruits
        for (int i = 0; i < FRUIT_SLOTS; i++) {
            if (!fruitActive[i]) continue;
            final int type = fruitType[i];
            final float radius = getFruitRadius(type);
            canvas.save();
            canvas.translate(fruitX[i], fruitY[i]);
            canvas.rotate(fruitAngle[i]);
            paint.setShader(null);
            // Type 6 is the bomb; its glow pulses with elapsedTime at 12 rad/s.
            if (type == 6) {
                final float pulse = 0.4f * (0.5f + 0.5f * (float) Math.sin(elapsedTime * 12f));
                iconRenderer.drawGlowCircle(0, 0, radius * 1.8f, pulse + 0.4f, 0x88FF3030, canvas);

                // Bomb body
                iconRenderer.drawBall(0, 0, radius, 0xFF2A2D3A, canvas, false);

                // Band
                strokePaint.setColor(0xFF8A90A0);
                strokePaint.setStrokeWidth(radius * 0.14f);
                tempRect.set(-radius * 0.98f, -radius * 0.3f, radius * 0.98f, radius * 0.3f);
                canvas.drawArc(tempRect, 0, 180, false, strokePaint);

                // Fuse
                paint.setColor(0xFF6A7080);
                tempRect.set(-radius * 0.25f, -radius * 1.15f, radius * 0.25f, -radius * 0.85f);
                canvas.drawRoundRect(tempRect, radius * 0.08f, radius * 0.08f, paint);
                strokePaint.setColor(0xFFC8A070);
                strokePaint.setStrokeWidth(radius * 0.08f);
                canvas.drawLine(0, -radius * 1.15f, radius * 0.2f, -radius * 1.45f, strokePaint);
                iconRenderer.drawGlowCircle(radius * 0.2f, -radius * 1.45f, radius * 0.45f, pulse + 0.6f, 0xFFFFD040, canvas);
                paint.setColor(0xFFFFFFE0);
                canvas.drawCircle(radius * 0.2f, -radius * 1.45f, radius * 0.08f, paint);

                // Highlight
                strokePaint.setColor(0x99FFFFFF);
                strokePaint.setStrokeWidth(radius * 0.07f);
                canvas.drawCircle(-radius * 0.3f, radius * 0.25f, radius * 0.22f, strokePaint);
                // Each branch restores the canvas itself, matching the save() above.
                canvas.restore();
            } else {
                final int fill = FRUIT_FILL_COLORS[type];
                if (type == 1) {
                    iconRenderer.drawBall(0, 0, radius, fill, canvas, false);
                    strokePaint.setColor(0xFF1E5A22);
                    strokePaint.setStrokeWidth(radius * 0.12f);
                    // Five arcs spaced 0.36 radius apart form the stripes.
                    for (int s = -2; s <= 2; s++) {
                        final float sx = s * radius * 0.36f;
                        tempRect.set(-radius * 0.25f + sx, -radius * 0.95f, radius * 0.25f + sx, radius * 0.95f);
                        canvas.drawArc(tempRect, 70, 220, false, strokePaint);
                    }
                } else if (type == 3) {
                    canvas.scale(1.2f, 0.9f);
                    iconRenderer.drawBall(0, 0, radius, fill, canvas, false);
                    paint.setColor(ColorUtil.blend(fill, 0.1f, 0xFF000000));
                    canvas.drawCircle(radius * 0.98f, 0, radius * 0.14f, paint);
                    canvas.drawCircle(-radius * 0.98f, 0, radius * 0.12f, paint);
                } else if (type == 5) {
                    canvas.scale(1.15f, 0.92f);
                    iconRenderer.drawBall(0, 0, radius, fill, canvas, false);
                    paint.setColor(0x22FFFFFF);
                    for (int d = 0; d < 10; d++) {
                        final int off = d * 3;
                        canvas.drawCircle((IconRenderer2.hashFraction(off) - 0.5f) * radius * 1.4f,
                                (IconRenderer2.hashFraction(off + 1) - 0.5f) * radius * 1.4f, radius * 0.05f, paint);
                    }
                } else {
                    iconRenderer.drawBall(0, 0, radius, fill, canvas, false);
                    if (type == 0) {
                        paint.setColor(0x22000000);
                        for (int s = 0; s < 8; s++) {
                            final int off = s * 5;
                            canvas.drawCircle((IconRenderer2.hashFraction(off + 2) - 0.5f) * radius * 1.3f,
                                    (IconRenderer2.hashFraction(off + 3) - 0.5f) * radius * 1.3f, radius * 0.05f, paint);
                        }
                    }
                    // Stem
                    strokePaint.setColor(0xFF5A3A1E);
                    strokePaint.setStrokeWidth(radius * 0.1f);
                    canvas.drawLine(0, -radius * 0.85f, radius * 0.08f, -radius * 1.15f, strokePaint);
                    // Leaf
                    paint.setColor(0xFF4CAF50);
                    tempRect.set(radius * 0.08f, -radius * 1.25f, radius * 0.55f, -radius * 0.98f);
                    canvas.drawOval(tempRect, paint);
                }
                canvas.restore();
            }
        }

        // Motion-stroke trail
        if (trailCount >= 2) {
            // Walks from the newest point backwards, drawing the segment from each point to the
            // one before it.
            int idx = trailCursor;
            for (int s = 0; s < trailCount - 1; s++) {
                final int prev = (idx + TRAIL_POINTS - 1) % TRAIL_POINTS;
                final float age = elapsedTime - trailTime[idx];
                // Points get older further back, so once one is too old all the rest are too and
                // the walk can stop.
                if (age > TRAIL_FADE_SECONDS) break;
                // Fades with both position and age: with 10 points, the third segment (s = 2) at
                // 0.08 s old gets 0.8 × 0.5 = 0.4.
                final float fade = (1f - (float) s / trailCount) * (1f - age / TRAIL_FADE_SECONDS);
                final float width = dpToPx(2f) + fade * dpToPx(9f);
                strokePaint.setColor(ColorUtil.withAlpha(fade * 0.35f, 0xFF7FE3FF));
                // A wide translucent cyan stroke is drawn first, then a narrower white core on top
                // of it.
                strokePaint.setStrokeWidth(width * 2.2f);
                canvas.drawLine(trailX[prev], trailY[prev], trailX[idx], trailY[idx], strokePaint);
                strokePaint.setColor(ColorUtil.withAlpha(fade * 0.95f, 0xFFFFFFFF));
                strokePaint.setStrokeWidth(width);
                canvas.drawLine(trailX[prev], trailY[prev], trailX[idx], trailY[idx], strokePaint);
                idx = prev;
            }
        }

        // Bomb explosion
        if (bombFuse >= 0) {
            // gt falls from 1 when the bomb is hit to 0 at 0.9 s while the glow radius grows, so
            // the flash fades out as it expands.
            final float gt = ColorUtil.clamp01(1f - bombFuse / 0.9f);
            iconRenderer.drawGlowCircle(bombX, bombY, getUnitSize() * (0.4f + bombFuse), gt, 0xCCFFF0C0, canvas);
            paint.setColor(ColorUtil.withAlpha(gt * 0.5f, 0xFFFFFFFF));
            canvas.drawRect(0, 0, w, h, paint);
        }

        // Score
        iconRenderer.drawGlowCircle(w * 0.5f, dpToPx(46), dpToPx(44), 1f, 0x55FFD070, canvas);
        iconRenderer.drawLabel(canvas, String.valueOf(score), w * 0.5f, dpToPx(46), dpToPx(42), 0xFFFFF4DC);

        // Lives
        for (int i = 0; i < 3; i++) {
            final float cx = w - dpToPx(26) - i * dpToPx(28);
            final float cy = dpToPx(40);
            // One red cross per miss, filled from the rightmost cross inwards.
            final boolean lost = i < missedCount;
            strokePaint.setStrokeWidth(dpToPx(4f));
            strokePaint.setColor(lost ? 0xFFFF4D4D : 0x55FFFFFF);
            final float size = dpToPx(8f) * (lost ? 1.15f : 1f);
            canvas.drawLine(cx - size, cy - size, cx + size, cy + size, strokePaint);
            canvas.drawLine(cx - size, cy + size, cx + size, cy - size, strokePaint);
        }
    }

    @Override
    public final void reset() {
        sliceCount = 0;
        score = 0;
        missedCount = 0;
        elapsedTime = 0;
        waveCount = 0;
        // Short delay before the first wave starts.
        spawnWaveTimer = 0.6f;
        remainingWaveSpawns = 0;
        bombFuse = -1;
        comboCount = 0;
        clearFruits();
        // Ages above the 2.5 s limit hide every splash slot.
        for (int i = 0; i < SPLASH_SLOTS; i++) splashAge[i] = 99f;
    }

    /**
     * Clears the board and continues the current run: score and slice count stay, and misses are
     * capped at 2 so at least one life remains.
     */
    @Override
    public final void followPlayer() {
        clearFruits();
        bombFuse = -1;
        missedCount = Math.min(missedCount, 2);
        spawnWaveTimer = 0.8f;
        remainingWaveSpawns = 0;
    }

    @Override
    public final void update() {
        elapsedTime += DT;
        // Splash ages keep rising even for hidden slots; only values of 2.5 s or more matter.
        for (int i = 0; i < SPLASH_SLOTS; i++) splashAge[i] += DT;

        // During the bomb countdown only time, splashes and fragments advance; fruit freeze and
        // nothing spawns.
        if (bombFuse >= 0) {
            bombFuse += DT;
            updateFragments();
            if (bombFuse > 0.9f) {
                bombFuse = -1;
                // endGame is called once; bombFuse is set back to -1 just before, so this branch
                // does not run again.
                endGame(formatString(new Object[0], com.system.launcher.ios14.R.string.game_boom), score,
                        formatString(new Object[]{score, sliceCount}, com.system.launcher.ios14.R.string.g_slicerush_result));
            }
            return;
        }

        // Combo timer
        if (comboTimer > 0) {
            comboTimer -= DT;
            // Combo bonus is paid when 0.25 s pass without another slice.
            if (comboTimer <= 0) { flushCombo(); }
        }

        // Spawning
        if (remainingWaveSpawns > 0) {
            spawnInterval -= DT;
            if (spawnInterval <= 0) {
                // Takes the first free fruit slot; if none is free, this spawn is skipped but
                // still counted.
                int slot = -1;
                for (int i = 0; i < FRUIT_SLOTS; i++) {
                    if (!fruitActive[i]) { slot = i; break; }
                }
                if (slot >= 0) {
                    final int w = getWidth(), h = getHeight();
                    // Tier is sliceCount / 12 in integer division. No bombs in the first three
                    // waves; then, for example, 36 slices give 0.06 + 3 × 0.015 = 0.105, and from
                    // tier 11 the chance is capped at 0.22.
                    final float bombChance = waveCount < 3 ? 0f : Math.min(0.22f, 0.06f + sliceCount / 12 * 0.015f);
                    final int type = random.nextFloat() < bombChance ? 6 : random.nextInt(FRUIT_KINDS);
                    final float radius = getFruitRadius(type);
                    final float fromX = PrefsHelper.randomScaled(random, 0.7f, 0.15f, w);
                    final float apex = PrefsHelper.randomScaled(random, 0.35f, 0.5f, h);
                    final float gravity = h * GRAVITY;
                    // Launch speed to rise by apex pixels under this gravity: v = sqrt(2·g·apex),
                    // negative because y grows downwards.
                    final float vy = -(float) Math.sqrt(2f * gravity * apex);
                    final float toX = PrefsHelper.randomScaled(random, 0.7f, 0.15f, w);
                    // Time to rise to the apex and fall back to the launch height
                    final float flightTime = -vy * 2f / gravity;
                    // Constant horizontal speed that brings the fruit from fromX to toX when it is
                    // back at its launch height.
                    final float vx = (toX - fromX) / flightTime;
                    fruitActive[slot] = true;
                    fruitType[slot] = type;
                    fruitX[slot] = fromX;
                    // Starts one radius below the bottom edge, fully out of view.
                    fruitY[slot] = h + radius;
                    fruitVelX[slot] = vx;
                    fruitVelY[slot] = vy;
                    fruitAngle[slot] = random.nextFloat() * 360f;
                    fruitSpin[slot] = (random.nextFloat() - 0.5f) * 300f;
                    playFeedback(FeedbackType.WHOOSH, 0.25f);
                }
                remainingWaveSpawns--;
                // Gap between fruit in a wave shrinks by 0.01 s per tier, down to 0.08 s at tier
                // 14 and beyond.
                spawnInterval = Math.max(0.08f, 0.22f - (sliceCount / 12) * 0.01f);
            }
        } else {
            int active = 0;
            for (int i = 0; i < FRUIT_SLOTS; i++) if (fruitActive[i]) active++;
            spawnWaveTimer -= DT;
            // A new wave waits for the timer and for at most one fruit still in the air.
            if (spawnWaveTimer <= 0 && active <= 1) {
                waveCount++;
                final int tier = sliceCount / 12;
                // At tier 0: nextInt(2) gives 0 or 1, so 1 or 2 fruit. At tier 4: 2 plus 0 to 4
                // gives 2 to 6, capped at 5, then +1 gives 3 to 6 fruit.
                remainingWaveSpawns = Math.min(5, tier / 2 + random.nextInt(Math.min(3, tier) + 2)) + 1;
                // Zero lets the first fruit of the wave spawn on the next step.
                spawnInterval = 0;
                // Pause before the next wave, shrinking from 1.0 s to its 0.35 s floor at tier 13.
                spawnWaveTimer = Math.max(0.35f, 1.0f - tier * 0.05f);
            }
        }

        // Physics
        final float gravity = getHeight() * GRAVITY;
        for (int i = 0; i < FRUIT_SLOTS; i++) {
            if (!fruitActive[i]) continue;
            // Velocity is updated before position (semi-implicit Euler).
            fruitVelY[i] += gravity * DT;
            fruitX[i] += fruitVelX[i] * DT;
            fruitY[i] += fruitVelY[i] * DT;
            fruitAngle[i] += fruitSpin[i] * DT;
            final int type = fruitType[i];
            final float radius = getFruitRadius(type);
            // A miss needs the fruit to be falling and its top edge below the screen; a fresh
            // fruit starting below the edge is rising, so it is not counted.
            if (fruitVelY[i] > 0 && fruitY[i] - radius > getHeight()) {
                fruitActive[i] = false;
                // Bombs that fall off cost nothing.
                if (type != 6) {
                    float mx = fruitX[i];
                    missedCount++;
                    playFeedback(FeedbackType.WRONG, 0.8f);
                    // Keeps the miss marker at least 30 dp from either side so it stays on screen.
                    mx = Math.max(dpToPx(30), Math.min(getWidth() - dpToPx(30), mx));
                    effects.floatText(mx, getHeight() - dpToPx(40), "✕", 0xFFFF5A5A);
                    if (missedCount >= 3) {
                        randomOffset.offsetY = dpToPx(5f);
                        randomOffset.offsetX = 0.3f;
                        endGame(formatString(new Object[0], com.system.launcher.ios14.R.string.game_over), score,
                                formatString(new Object[]{score, sliceCount}, com.system.launcher.ios14.R.string.g_slicerush_result));
                    }
                    // Stops at once when the base class's finished flag is set, so no further
                    // misses or fragment updates follow.
                    if (finished) return;
                }
            }
        }

        updateFragments();
    }

    /**
     * Moves the fragments under the same gravity; a fragment is freed once it is 0.2 unit sizes
     * below the bottom edge.
     */
    public final void updateFragments() {
        final float gravity = getHeight() * GRAVITY;
        for (int i = 0; i < FRAGMENT_SLOTS; i++) {
            if (!fragmentActive[i]) continue;
            fragmentVelY[i] += gravity * DT;
            fragmentX[i] += fragmentVelX[i] * DT;
            fragmentY[i] += fragmentVelY[i] * DT;
            fragmentAngle[i] += fragmentSpin[i] * DT;
            if (fragmentY[i] > getHeight() + getUnitSize() * 0.2f) fragmentActive[i] = false;
        }
    }

    @Override
    public final boolean isInteractive() { return true; }

    @Override
    public final void onTouch(final MotionEvent event) {
        // Ignored while not running and during the bomb countdown.
        if (!running || bombFuse >= 0) return;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isSlicing = true;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Each new touch starts a new trail.
                trailCount = 0;
                addTrailPoint(lastTouchX, lastTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isSlicing) return;
                // Feeds batched history points first, in order, so fast swipes are tested as a
                // chain of short segments and do not skip fruit.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    sliceTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                sliceTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isSlicing = false;
                // Lifting the finger pays any pending combo at once instead of waiting for the
                // timer.
                flushCombo();
                break;
        }
    }

    public final void addTrailPoint(final float x, final float y) {
        // Moves the cursor before writing, so trailCursor always points at the newest point.
        trailCursor = (trailCursor + 1) % TRAIL_POINTS;
        trailX[trailCursor] = x;
        trailY[trailCursor] = y;
        trailTime[trailCursor] = elapsedTime;
        trailCount = Math.min(TRAIL_POINTS, trailCount + 1);
    }

    /**
     * Tests the segment from the last processed point to (x, y) against every active fruit.
     */
    public final void sliceTo(final float x, final float y) {
        final float dx = x - lastTouchX, dy = y - lastTouchY;
        final float length = (float) Math.hypot(dx, dy);
        // Moves shorter than 4 dp are ignored and lastTouchX/lastTouchY are left as they are, so
        // small moves add up until a segment is long enough.
        if (length < dpToPx(4)) return;
        addTrailPoint(x, y);

        // A bomb hit from an earlier history point in the same event sets bombFuse, and this check
        // stops the later points from slicing.
        if (bombFuse < 0) {
            for (int i = 0; i < FRUIT_SLOTS; i++) {
                if (!fruitActive[i]) continue;
                final int type = fruitType[i];
                final float radius = getFruitRadius(type);
                final float px = fruitX[i], py = fruitY[i];
                final float lx = lastTouchX, ly = lastTouchY;
                final float segLen2 = dx * dx + dy * dy;
                float t = 0f;
                if (segLen2 > 0f) {
                    // Projects the fruit centre onto the segment and clamps it to the ends; e.g.
                    // from (0,0) to (100,0) with the fruit at (50,10), t = 0.5, the closest point
                    // is (50,0) and the distance is 10, a hit if the radius exceeds 10.
                    t = ((px - lx) * dx + (py - ly) * dy) / segLen2;
                    t = ColorUtil.clamp01(t);
                }
                final float dist = (float) Math.hypot(px - (lx + dx * t), py - (ly + dy * t));
                if (dist >= radius) continue;

                // Unit vector of the drag direction; length is at least 4 dp here, so the division
                // is never by zero.
                final float cross = dx / length, dot = dy / length;
                fruitActive[i] = false;

                if (type == 6) {
                    bombFuse = 0;
                    bombX = fruitX[i];
                    bombY = fruitY[i];
                    playFeedback(FeedbackType.BOOM);
                    // Sets the randomOffset fields directly; the miss handler in update() sets
                    // them to smaller values.
                    randomOffset.offsetY = dpToPx(10);
                    randomOffset.offsetX = 0.5f;
                    effects.burst(bombX, bombY, 320f, 0xFFFFB040, 30);
                    effects.burst(bombX, bombY, 220f, 0xFFFFFFFF, 14);
                } else {
                    sliceCount++;
                    score++;
                    updateScore(score);
                    final float spread = getUnitSize() * 0.5f;
                    // side takes -1 then +1, giving the two halves.
                    for (int side = -1; side <= 1; side += 2) {
                        final int fi = fragmentCursor;
                        fragmentCursor = (fragmentCursor + 1) % FRAGMENT_SLOTS;
                        fragmentActive[fi] = true;
                        fragmentType[fi] = type;
                        fragmentX[fi] = fruitX[i];
                        fragmentY[fi] = fruitY[i];
                        // The halves move along the perpendicular (-dot, cross) of the drag, on
                        // opposite sides, and keep part of the fruit's own velocity.
                        fragmentVelX[fi] = MathUtil.scaleOffset(-dot, side, spread, fruitVelX[i] * 0.6f);
                        fragmentVelY[fi] = MathUtil.scaleOffset(cross, side, spread, fruitVelY[i] * 0.4f);
                        // Aligns each half's clip edge with the drag direction; the second half is
                        // turned 180 degrees so it shows the other side of the disc.
                        fragmentAngle[fi] = (float) Math.toDegrees(Math.atan2(dot, cross)) + (side < 0 ? 180 : 0);
                        fragmentSpin[fi] = PrefsHelper.randomScaled(random, 120f, 90f, side);
                    }
                    final int sp = splashCursor;
                    splashCursor = (splashCursor + 1) % SPLASH_SLOTS;
                    splashX[sp] = fruitX[i];
                    splashY[sp] = fruitY[i];
                    splashAge[sp] = 0;
                    splashType[sp] = type;
                    effects.burst(fruitX[i], fruitY[i], 200f, FRUIT_SPLASH_COLORS[type], 12);
                    playFeedback(FeedbackType.SPLASH, 0.7f);
                    // Combo
                    comboCount++;
                    // Each hit restarts the combo window, so slices less than 0.25 s apart chain.
                    comboTimer = 0.25f;
                    comboX = fruitX[i];
                    comboY = fruitY[i];
                    // Every 12th slice raises the level: slice 12 calls levelUp(2), slice 24 calls
                    // levelUp(3).
                    if (sliceCount % 12 == 0) { levelUp(sliceCount / 12 + 1); }
                }
                // Only one bomb can be hit per segment; fruit further along it stay whole.
                if (bombFuse >= 0) break;
            }
        }
        lastTouchX = x;
        lastTouchY = y;
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], com.system.launcher.ios14.R.string.g_slicerush_hint);
    }

    public final void clearFruits() {
        for (int i = 0; i < FRUIT_SLOTS; i++) fruitActive[i] = false;
        for (int i = 0; i < FRAGMENT_SLOTS; i++) fragmentActive[i] = false;
        // Also drops the current trail and drag, so a touch already in progress slices nothing
        // until it is lifted and pressed again.
        trailCount = 0;
        isSlicing = false;
    }

    public final void flushCombo() {
        // Chains of three or more pay one extra point per fruit: four quick slices give 4 base
        // points plus a bonus of 4.
        if (comboCount >= 3) {
            score += comboCount;
            updateScore(score);
            effects.floatText(comboX, comboY - getUnitSize() * 0.1f,
                    formatString(new Object[]{comboCount, comboCount}, com.system.launcher.ios14.R.string.g_slicerush_combo), 0xFFFFE066);
            playFeedback(FeedbackType.MATCH, 0.8f);
        }
        // Shorter chains are dropped without a bonus.
        comboCount = 0;
    }

    /**
     * All types share a base radius of 0.068 unit sizes; type 1 is 22% larger and the bomb 8%
     * smaller. Used for drawing, hit tests and off-screen checks alike.
     */
    public final float getFruitRadius(final int type) {
        final float radius = getUnitSize() * 0.068f;
        if (type == 1) return radius * 1.22f;
        if (type == 6) return radius * 0.92f;
        return radius;
    }

    /**
     * Every size and distance in this class is scaled from this value, so the game scales with the
     * view size.
     */
    public final float getUnitSize() {
        return MathUtil.scaledClamp(getHeight(), 0.75f, getWidth(), 1);
    }
}
