/*
 * Runs a tap-the-bubble game. A fixed-step update spawns bubbles on a shrinking timer, ages them
 * and removes the ones that expire; each expired non-bonus bubble costs a life, and the game ends
 * at zero lives. Touch handling hit-tests each new finger against the bubbles, newest first: a
 * normal bubble scores a point and starts a ripple, while a bonus bubble ends the game. The draw
 * pass reads the same shared state (targets, the ripple arrays, lives, lastMissTime and
 * elapsedTime) to paint the bubbles, their countdown rings, the hearts HUD and the score.
 * resetBoard sets up a fresh round with score 0 and three lives.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Tap the bubbles before they expire; every expired regular bubble costs one of three lives.
 * Above a score of 5, one bubble in five is a red bonus bubble that ends the game when tapped
 * and simply disappears when left alone.
 */
public final class BubbleTapGame extends BaseGameView {

    /**
     * Palette for non-bonus bubbles; each spawn picks one entry uniformly at random.
     */
    public static final int[] BUBBLE_COLORS = {
            0xFF0A84FF, 0xFF30B456, 0xFFFF9F0A, 0xFFBF5AF2, 0xFF0FB5AE
    };

    /**
     * Live bubbles in spawn order, so later ones are drawn on top; touch handling walks the list
     * from the end so the topmost bubble takes an overlapping tap.
     */
    public final ArrayList<Target> targets = new ArrayList<>();
    public final Random random = new Random();

    public int score;
    public int lives;
    public float spawnTimer;
    public float elapsedTime;

    // Fixed pool of ripple slots (no per-tap allocation) — recycled by overwriting.
    public int nextRippleSlot;
    public final float[] rippleX = new float[8];
    public final float[] rippleY = new float[8];
    /**
     * Ages start at 9, far past the 0.4 ripple lifetime, so drawGame skips unused slots because u
     * is at least 1.
     */
    public final float[] rippleAge = {9f, 9f, 9f, 9f, 9f, 9f, 9f, 9f};
    public final int[] rippleColors = new int[8];
    /**
     * Starting at -9 puts the last miss far in the past, so (elapsedTime - lastMissTime) / 0.35 is
     * above 1 and no heart flashes at the start.
     */
    public float lastMissTime = -9f;  // drives the flash on the lost heart icon

    // Reusable paints/objects for the draw pass (no allocations in onDraw).
    public final Paint strokePaint26 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public final Path heartPath = new Path();
    public final Backboard backboard;

    public BubbleTapGame(GameActivity context) {
        super(context);
        strokePaint26.setStyle(Paint.Style.STROKE);
        strokePaint26.setStrokeCap(Paint.Cap.ROUND);
        // Heart spanning roughly [-1, 1] in both axes.
        heartPath.moveTo(0f, 0.9f);
        heartPath.cubicTo(-1.3f, 0.05f, -1.05f, -1.05f, 0f, -0.45f);
        heartPath.cubicTo(1.05f, -1.05f, 1.3f, 0.05f, 0f, 0.9f);
        heartPath.close();
        backboard = new Backboard(getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onStart() {
        targets.clear();
        // Lives never start below 1, so a round cannot begin already lost.
        lives = Math.max(1, lives);
        spawnTimer = 0.8f;
    }

    @Override
    public final void onReset() {
        // Fixed simulation step.
        float dt = 0.008333334f;
        elapsedTime += dt;
        for (int i = 0; i < rippleAge.length; i++) rippleAge[i] += dt;

        spawnTimer -= dt;
        if (spawnTimer <= 0f) {
            Target target = new Target();
            float radius = getTargetRadius();
            target.x = MathUtils.randomInRange(getWidth(), radius * 2f, random.nextFloat(), radius);
            float top = dp(30f) + radius;
            // y runs from top = dp(30) + radius up to (h - 2r - dp(30)) + top = h - r, so each
            // bubble sits below a dp(30) strip and fully above the bottom edge.
            target.y = (getHeight() - radius * 2f - dp(30f)) * random.nextFloat() + top;
            // Bonus bubbles appear only once score exceeds 5, and then with a one-in-five chance
            // per spawn.
            target.bonus = score > 5 && random.nextInt(5) == 0;
            target.color = target.bonus ? 0xFFE5484D : BUBBLE_COLORS[random.nextInt(BUBBLE_COLORS.length)];
            // Lifetime drops by 0.02 per point, down to a floor of 0.9. For example, score 10
            // gives 1.8, and the floor is reached at score 55.
            target.duration = Math.max(0.9f, 2.0f - score * 0.02f);
            targets.add(target);
            // The spawn interval drops by 0.012 per point, down to 0.35. For example, score 10
            // gives 0.78, and score 46 gives 0.348, which is clamped to 0.35.
            spawnTimer = Math.max(0.35f, 0.9f - score * 0.012f);
        }

        // An explicit iterator lets expired bubbles be removed during the walk.
        Iterator<Target> it = targets.iterator();
        while (it.hasNext()) {
            Target target = it.next();
            target.age += dt;
            if (target.age >= target.duration) {
                it.remove();
                // Expired bonus bubbles cost nothing.
                if (!target.bonus) {
                    lives--;
                    lastMissTime = elapsedTime;
                    particles.burst(target.x, target.y, 70f, 0xFF9AA3B5, 8);
                    shakeState.offsetY = dp(3f);
                    shakeState.offsetX = 0.15f;
                    // Returning at once stops this step: the remaining bubbles do not age and no
                    // further life can be taken after game over.
                    if (lives <= 0) {
                        loseGame(getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_over), score,
                                getLocalizedString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points));
                        return;
                    }
                    // Miss feedback is reported only when the game goes on.
                    reportState(FeedbackType.WRONG, 0.6f);
                }
            }
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        boolean dark = isDarkMode();
        Shapes.drawBackground(canvas, w, h, dark ? 0xFF0B1030 : 0xFF2A3A8C,
                dark ? 0xFF241040 : 0xFF5B3A9A);

        // fillPaint is reused across the whole pass, so any shader is cleared and the style forced
        // to fill before the flat fills below.
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);

        // Two large diffuse glows.
        float gx0 = w * 0.15f, gy0 = h * 0.22f, gr0 = w * 0.6f;
        int c0 = dark ? 0x3326C6FF : 0x4426C6FF;
        Shapes.drawGlow(gx0, gy0, gr0, 1f, c0, canvas);

        float gx1 = w * 0.8f, gy1 = h * 0.92f, gr1 = w * 0.7f;
        int c1 = dark ? 0x40B03CFF : 0x55C050FF;
        Shapes.drawGlow(gx1, gy1, gr1, 1f, c1, canvas);

        boundsRect.set(0f, 0f, w, h);

        // Background board and animated net.
        float boardTopY = dp(46f);
        int boardFrameColor = dark ? 0x1A6FA8FF : 0x226FA8FF;
        backboard.drawGrid(boardTopY, 0f, boardFrameColor, canvas, boundsRect);
        // The offset grows more negative by dp(6) per time unit, which scrolls the net steadily.
        float netOffset = dp(6f) * -elapsedTime;
        backboard.drawNet(canvas, boundsRect, 50, 13, elapsedTime, netOffset, 0xFFBFD8FF);

        // Hit ripples first so the targets paint on top of them.
        for (int i = 0; i < rippleAge.length; i++) {
            // u runs from 0 to 1 over a 0.4 ripple lifetime. Meanwhile the stroke thins from dp(5)
            // to 0, alpha fades with 1 - u, and the radius grows from 0.6 target radii as
            // easeOut(u) rises.
            float u = rippleAge[i] / 0.4f;
            if (u >= 1f) continue;
            strokePaint26.setStrokeWidth(dp(5f) * (1f - u));
            strokePaint26.setColor(ColorUtil.withAlpha(1f - u, rippleColors[i]));
            float radius = getTargetRadius() * (0.6f + ColorUtil.easeOut(u) * 0.9f);
            canvas.drawCircle(rippleX[i], rippleY[i], radius, strokePaint26);
        }

        for (Target target : targets) {
            // life is 0 at spawn and reaches 1 at expiry; it drives both the size and the
            // countdown sweep.
            float life = target.age / target.duration;
            float baseRadius = StringFormatter.lerpScale(life, 0.7f, 1f, getTargetRadius());
            // Pop-in over the first 0.2 of age; at age 0.1 smoothstep gets 0.5.
            float radius = baseRadius * ColorUtil.smoothstep(Math.min(1f, target.age / 0.2f));

            // Pulsing halo on bonus bubbles.
            if (target.bonus) {
                fillPaint.setColor(ColorUtil.withAlpha(MathUtils.wobble((float) Math.sin(elapsedTime * 14f), 0.5f, 0.5f, 0.15f, 0.18f), 0xFFE5484D));
                canvas.drawCircle(target.x, target.y, radius * 1.3f, fillPaint);
            }

            int body = target.bonus ? 0xFFE5484D : target.color;
            // Soft glow behind the bubble.
            Shapes.drawGlow(target.x, target.y, radius * 1.5f, 0.8f, ColorUtil.withAlpha(0.7f, body), canvas);
            // Darkened bubble body.
            fillPaint.setColor(ColorUtil.withAlpha(0.85f, ColorUtil.blend(body, 0.6f, 0xFF000000)));
            canvas.drawCircle(target.x, target.y, radius, fillPaint);

            // Two lighter inner spots.
            backboard.drawRing(target.x, target.y, radius * 0.88f, radius * 0.10f, ColorUtil.blend(body, 0.15f, 0xFFFFFFFF), canvas);
            backboard.drawRing(target.x, target.y, radius * 0.52f, radius * 0.07f, ColorUtil.blend(body, 0.3f, 0xFFFFFFFF), canvas);

            // Four crosshair ticks around the center.
            Paint seamPaint = backboard.paint;
            MathUtils.setStrokeFromRadius(radius, 0.06f, 1f, seamPaint);
            seamPaint.setColor(ColorUtil.blend(body, 0.4f, 0xFFFFFFFF));
            float outer = radius * 1.12f;
            float inner = radius * 0.7f;
            canvas.drawLine(target.x - outer, target.y, target.x - inner, target.y, seamPaint);
            canvas.drawLine(target.x + inner, target.y, target.x + outer, target.y, seamPaint);
            canvas.drawLine(target.x, target.y - outer, target.x, target.y - inner, seamPaint);
            canvas.drawLine(target.x, target.y + inner, target.x, target.y + outer, seamPaint);

            // Glowing core.
            Shapes.drawGlow(target.x, target.y, radius * 0.45f, 1f, 0xFFFF6BF0, canvas);
            fillPaint.setColor(ColorUtil.blend(body, 0.55f, 0xFFFFFFFF));
            canvas.drawCircle(target.x, target.y, radius * 0.16f, fillPaint);

            // Countdown ring: faint track + progress arc (clockwise).
            strokePaint26.setStrokeWidth(dp(3.5f));
            strokePaint26.setColor(0x33FFFFFF);
            // The countdown ring's bounds sit dp(6) outside the bubble's radius.
            arcBounds.set(target.x - radius - dp(6f), target.y - radius - dp(6f),
                    target.x + radius + dp(6f), target.y + radius + dp(6f));
            canvas.drawOval(arcBounds, strokePaint26);
            strokePaint26.setColor(target.bonus ? 0xFFE5484D : 0xFFFFFFFF);
            // The arc starts at the top (-90 degrees) and sweeps 360 * (1 - life); at life 0.25 it
            // covers 270 degrees, shrinking to nothing at expiry.
            canvas.drawArc(arcBounds, -90f, 360f * (1f - life), false, strokePaint26);

            // White bar across bonus bubbles.
            if (target.bonus) {
                fillPaint.setColor(0xFFFFFFFF);
                float halfWidth = radius * 0.5f;
                float halfHeight = radius * 0.13f;
                boundsRect.set(target.x - halfWidth, target.y - halfHeight,
                        target.x + halfWidth, target.y + halfHeight);
                canvas.drawRoundRect(boundsRect, halfHeight, halfHeight, fillPaint);
            }
        }

        // HUD — three hearts (lose a heart on expiry, game over at zero).
        for (int i = 0; i < 3; i++) {
            float hx = dp(24f) + i * dp(30f);
            float hy = dp(24f);
            float heartScale = dp(10f);
            boolean filled = i < lives;
            if (!filled && i == lives) {
                float sinceMiss = (elapsedTime - lastMissTime) / 0.35f;
                if (sinceMiss < 1f) {
                    filled = true;
                    heartScale *= 1f + 0.4f * (1f - sinceMiss);
                }
            }
            canvas.save();
            canvas.translate(hx, hy);
            canvas.scale(heartScale, heartScale);

            fillPaint.setColor(0x33000000);
            // A shadow copy is drawn 0.15 heart units lower before the heart itself.
            canvas.translate(0f, 0.15f);
            canvas.drawPath(heartPath, fillPaint);
            canvas.translate(0f, -0.15f);

            if (filled) Shapes.drawGlow(0f, 0f, 1.6f, 1f, 0x88FF3B4A, canvas);

            fillPaint.setColor(filled ? 0xFFE5484D : 0x40FFFFFF);
            canvas.drawPath(heartPath, fillPaint);
            if (filled) {
                fillPaint.setColor(0x40000000);
                canvas.save();
                // Clipping to y above 0.2 darkens only the lower part of the filled heart.
                canvas.clipRect(-2f, 0.2f, 2f, 2f);
                canvas.drawPath(heartPath, fillPaint);
                canvas.restore();
                fillPaint.setColor(0x88FFFFFF);
                canvas.drawCircle(-0.45f, -0.35f, 0.22f, fillPaint);
                fillPaint.setColor(0x55FFFFFF);
                canvas.drawCircle(-0.15f, -0.5f, 0.1f, fillPaint);
            }
            canvas.restore();
        }

        Shapes.drawGlow(w / 2f, dp(40f), dp(46f), 1f, 0x6626C6FF, canvas);
        Shapes.drawCenteredText(canvas, String.valueOf(score), w / 2f, dp(40f), dp(38f), 0xFFEFFBFF);
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // Only new fingers count, including extra pointers, so several fingers can tap at once;
        // moves and releases are ignored.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN) return;

        int index = event.getActionIndex();
        float touchX = event.getX(index);
        float touchY = event.getY(index);

        // Walking backwards tests the newest bubble first and lets remove(i) run without skipping
        // entries.
        for (int i = targets.size() - 1; i >= 0; i--) {
            Target target = targets.get(i);
            float radius = getTargetRadius();
            // The hit radius shrinks linearly to 30% of the target radius at expiry, with dp(8) of
            // slack; at life 0.5 it is 0.65 radius + dp(8).
            float hitR = radius * (1f - (target.age / target.duration) * 0.7f);
            if (Math.hypot(touchX - target.x, touchY - target.y) <= hitR + dp(8f)) {
                // The bubble is removed before any branch, so a tapped bonus bubble is gone even
                // though the game ends.
                targets.remove(i);
                if (target.bonus) {
                    shakeState.offsetY = dp(8f);
                    shakeState.offsetX = 0.35f;
                    particles.burst(target.x, target.y, 240f, 0xFFE5484D, 26);
                    loseGame(getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_over), score,
                            getLocalizedString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points));
                    return;
                }
                score++;
                notifyState(FeedbackType.POINT);
                updateScore(score);
                particles.burst(target.x, target.y, 170f, target.color, 14);
                particles.floatText(target.x, target.y - hitR, "+1", 0xFFFFFFFF);
                int slot = nextRippleSlot;
                // Ripple slots form a ring buffer of eight; the ninth ripple overwrites the
                // oldest.
                nextRippleSlot = (nextRippleSlot + 1) % rippleAge.length;
                rippleX[slot] = target.x;
                rippleY[slot] = target.y;
                rippleAge[slot] = 0f;
                rippleColors[slot] = target.color;
                // Each tap pops at most one bubble.
                return;
            }
        }
    }

    @Override public final boolean isPuzzleMode() { return true; }

    @Override public final void resetBoard() {
        targets.clear();
        score = 0;
        // Three lives match the three hearts drawn in the HUD.
        lives = 3;
        // A fresh round spawns its first bubble after 0.4, sooner than the 0.8 set in onStart.
        spawnTimer = 0.4f;
        elapsedTime = 0f;
        lastMissTime = -9f;
        for (int i = 0; i < rippleAge.length; i++) rippleAge[i] = 9f;
    }

    @Override public final boolean isTimedMode() { return true; }

    public final float getTargetRadius() {
        // Bubbles scale with the shorter side of the view; on a 1080 by 1920 view this gives 97.2.
        return Math.min(getWidth(), getHeight()) * 0.09f;
    }
}
