/*
 * Runs an endless rooftop runner: the figure stays at a fixed x while buildings, some carrying
 * crates, scroll left and the player jumps from roof to roof. update advances one fixed 1/120 s
 * step: it moves and drops blocks, spawns new ones ahead, applies gravity, then resolves a landing
 * or a fatal side hit and replays a buffered tap. drawGame paints the resulting state. onTouch
 * sets pressed and groundTimer, which jump and update consume. Every size and speed scales with
 * getUnit, and resetGame builds the first roof from the view height at the time it is called.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Random;

public final class DashGame extends GameView {

    /**
     * Facade colours for buildings; the first one is always used for the starting ground block.
     */
    public static final int[] COLORS = {-12897451, -12240285, -13682091, -11913904};

    /**
     * Buildings and crates together, in spawn order, so the last non-crate entry is the rightmost
     * building; update moves and collides against every entry.
     */
    public final ArrayList<Block> obstacles = new ArrayList<>();
    public final Random random = new Random();
    public final Paint skyPaint = new Paint();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Height and theme the sky shader was last built for; drawGame rebuilds it only when either
     * changes.
     */
    public int lastHeight;
    public boolean lastNight;
    /**
     * Screen y of the player's feet; larger values are lower, and the head is at playerY minus
     * getPlayerSize.
     */
    public float playerY;
    /**
     * Vertical speed in pixels per second, negative while rising.
     */
    public float velocityY;
    public boolean onGround;
    /**
     * Seconds since the last landing: 0 while standing, set to 1 by jump so a second mid-air jump
     * is refused until the next landing.
     */
    public float jumpCooldown;
    /**
     * Pixels travelled in total; the score is ten points per unit of it.
     */
    public float distance;
    public float elapsed;
    public int score;
    public boolean pressed;
    /**
     * Seconds of reduced gravity used in the current jump, capped at 0.28.
     */
    public float holdTime;
    /**
     * Seconds left on a tap that jump refused; a landing inside this window triggers the jump.
     */
    public float groundTimer;
    public boolean gameOver;
    /**
     * Starts far in the past so the landing squash in drawGame is zero until a real landing sets
     * it.
     */
    public float lastHitTime = -9f;
    /**
     * Radians driving the leg and arm swing; grows with speed.
     */
    public float legPhase;
    /**
     * Scroll for the background ground layers, advancing at a quarter of the world's speed.
     */
    public float scrollOffset;

    public DashGame(GameActivity activity) {
        super(activity, null);
        // Speed lines, crate straps and limbs are all drawn as round-capped lines with this paint.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Full restart: clears distance, clock, last landing time and score, which speed and score
     * derive from, then rebuilds the level.
     */
    @Override
    public final void reset() {
        distance = 0;
        elapsed = 0;
        lastHitTime = -9f;
        score = 0;
        resetGame();
    }

    /**
     * Rebuilds the level and player but, unlike reset, keeps distance, elapsed and score, so speed
     * and score carry on from where they were.
     */
    @Override
    public final void followPlayer() {
        resetGame();
    }

    /**
     * Advances by one fixed step of 1/120 s whatever the real frame time; per-second values such
     * as speed and gravity are multiplied by this dt.
     */
    @Override
    public final void update() {
        float height = getHeight();
        // With no height there is nothing to place against, so the step is skipped.
        if (height <= 0) {
            return;
        }
        // After a crash the player only falls, ignoring blocks, until the head passes below the
        // bottom edge, then the game ends with the score.
        if (gameOver) {
            float gravity = 4.2f * getUnit();
            velocityY += gravity * 0.008333334f;
            playerY += velocityY * 0.008333334f;
            if (playerY - getPlayerSize() > height) {
                endGame(formatString(new Object[0], com.system.launcher.ios14.R.string.game_over), score,
                        formatString(new Object[]{score}, com.system.launcher.ios14.R.string.g_dash_result));
            }
            return;
        }

        float dt = 0.008333334f;
        elapsed += dt;
        float speed = getSpeed();
        float step = speed * dt;
        distance += step;
        scrollOffset += step * 0.25f;
        // Leg phase grows by nine radians per unit travelled, so the stride speeds up with the run
        // speed.
        legPhase += speed * dt / getUnit() * 9.0f;

        ArrayList<Block> list = obstacles;
        // Walking backwards lets remove(i) work without skipping an entry; a block goes once its
        // right edge is more than one unit left of the screen.
        for (int i = list.size() - 1; i >= 0; i--) {
            Block obstacle = list.get(i);
            obstacle.x -= step;
            if (obstacle.x + obstacle.width < -getUnit()) {
                list.remove(i);
            }
        }

        // Spawning after the move keeps the row of buildings filled past the right edge.
        spawnObstacles();

        // Gravity is 4.2 units per second squared; the 1.45-unit launch speed alone reaches
        // 1.45²/(2·4.2) ≈ 0.25 units of height.
        float gravity = 4.2f * getUnit();
        // Holding the touch while rising makes the jump higher
        if (pressed && velocityY < 0 && holdTime < 0.28f) {
            // For at most 0.28 s of rising, gravity drops to 42%; releasing, starting to fall or
            // using up the hold time restores it.
            gravity *= 0.42f;
            holdTime += dt;
        }

        // Feet position before moving, needed to tell a landing from above from running into a
        // wall.
        float lastY = playerY;
        // True only if the last landing was about 0.05 s (six steps) ago or more, so the landing
        // burst fires on a real touchdown and not while walking along a roof.
        boolean wasAir = jumpCooldown >= 0.05f;
        // Velocity is updated before position, so this step's gravity already affects this step's
        // move.
        velocityY += gravity * dt;
        playerY += velocityY * dt;
        jumpCooldown += dt;
        groundTimer = Math.max(0f, groundTimer - dt);
        // Cleared each step and set again only by a landing below, so running off a roof edge
        // leaves the player airborne.
        onGround = false;

        // The hit box is 0.045 units wide, centred on getPlayerX.
        float half = getUnit() * 0.045f / 2.0f;
        float left = getPlayerX() - half;
        float right = half + getPlayerX();

        for (int i = 0, n = list.size(); i < n; ++i) {
            Block o = list.get(i);
            // Blocks that don't overlap the player horizontally are skipped; merely touching edges
            // don't count.
            if (right <= o.x || left >= o.x + o.width) {
                continue;
            }
            // Landing needs downward or zero speed, feet at or above the top (with one pixel of
            // slack) last step and at or below it now; the feet then snap to the roof. Example:
            // lastY = top-3, playerY = top+4 lands; lastY = top+2 falls through to the crash test.
            if (velocityY >= 0 && lastY <= o.top + 1 && playerY >= o.top) {
                // The dust burst and squash need a fall faster than half a unit per second after
                // being airborne.
                if (wasAir && velocityY > 0.5f * getUnit()) {
                    lastHitTime = elapsed;
                    effects.burst(getPlayerX(), o.top, 60, -2504986, 6);
                }
                playerY = o.top;
                velocityY = 0;
                onGround = true;
                jumpCooldown = 0;
            } else if (playerY > o.top + 1 && playerY - getPlayerSize() < (o.crate ? o.top + o.width : getHeight() * 2)) {
                gameOver = true;
                randomOffset.offsetY = dpToPx(8f);
                randomOffset.offsetX = 0.35f;
                float burstX = getUnit() * 0.045f / 2.0f + getPlayerX();
                float burstY = playerY - getPlayerSize() / 2.0f;
                effects.burst(burstX, burstY, 210, -34235, 20);
                effects.burst(burstX, burstY, 150, -11654, 10);
                // The crash kicks the player upward at 40% of jump speed before the fall-out; the
                // early return skips buffered jumps and scoring for this step.
                velocityY = -1.45f * getUnit() * 0.4f;
                playFeedback(FeedbackType.BOOM, 0.7f);
                return;
            }
        }
        // A tap shortly before landing is replayed as a jump
        if (onGround && groundTimer > 0) {
            // jump clears groundTimer, so one buffered tap yields at most one jump.
            jump();
        }

        // Falling between buildings ends the game once the head is below the view.
        if (playerY - getPlayerSize() > height) {
            endGame(formatString(new Object[0], com.system.launcher.ios14.R.string.game_over), score,
                    formatString(new Object[]{score}, com.system.launcher.ios14.R.string.g_dash_result));
            return;
        }

        // Ten points per unit travelled, truncated; updateScore runs only when the value changes.
        int value = (int) (distance / getUnit() * 10);
        if (value != score) {
            score = value;
            updateScore(value);
        }
    }

    /**
     * Paints back to front: sky, stars, sun or moon, two ground layers, speed lines, blocks, the
     * player and the score label.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean night = isDarkTheme();
        // Rebuilding the gradient only on a height or theme change avoids a new shader every
        // frame.
        if (lastHeight != (int) height || lastNight != night) {
            lastHeight = (int) height;
            lastNight = night;
            int bgTop = night ? -15986637 : -13948053;
            int bgMid = night ? -14016932 : -5222262;
            int bgBot = night ? -9815430 : -22421;
            this.skyPaint.setShader(new LinearGradient(0, 0, 0, height, new int[]{bgTop, bgMid, bgBot}, new float[]{0, 0.6f, 1}, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, width, height, this.skyPaint);
        float unit = getUnit();
        long now = SystemClock.uptimeMillis();

        int stars = night ? 36 : 14;
        for (int i = 0; i < stars; i++) {
            // Star positions come from the index alone, so they stay put between frames; for i =
            // 1, 7919 % 997 = 940 puts the star at about 94% of the width. Stars stay in the top
            // 45% of the height.
            float sx = ((i * 7919) % 997) / 997f * width;
            float sy = ((i * 104729) % 991) / 991f * height * 0.45f;
            // Twinkle runs from 0.3 to 1.0 on a sine of uptime with a per-star phase, then is
            // scaled to 80% alpha at night or 50% by day.
            float twinkle = 0.3f + 0.7f * (0.5f + 0.5f * (float) Math.sin(now / 380.0 + i * 1.9));
            this.paint.setColor(ColorUtil.withAlpha(twinkle * (night ? 0.8f : 0.5f), 0xFFFFFFFF));
            canvas.drawCircle(sx, sy, dpToPx(0.8f + (i % 3) * 0.5f), this.paint);
        }

        float sunX = width * 0.78f;
        float sunY = height * 0.3f;
        float sunR = unit * 0.09f;
        int sunColor = night ? -855834 : -7261;
        iconRenderer.drawGlowCircle(sunX, sunY, sunR * 3.2f, 1.0f, ColorUtil.withAlpha(0.55f, night ? -4200705 : -9824), canvas);
        iconRenderer.drawGlowCircle(sunX, sunY, sunR * 1.7f, 1.0f, ColorUtil.withAlpha(0.7f, night ? -1640705 : -3896), canvas);
        iconRenderer.drawBall(sunX, sunY, sunR, sunColor, canvas, false);
        // At night the disc gets five darker spots.
        if (night) {
            this.paint.setColor(643856528);
            canvas.drawCircle(sunX - sunR * 0.3f, sunY - sunR * 0.2f, sunR * 0.22f, this.paint);
            canvas.drawCircle(sunX + sunR * 0.35f, sunY + sunR * 0.3f, sunR * 0.15f, this.paint);
            canvas.drawCircle(sunX + sunR * 0.2f, sunY - sunR * 0.45f, sunR * 0.1f, this.paint);
            canvas.drawCircle(sunX - sunR * 0.45f, sunY + sunR * 0.35f, sunR * 0.12f, this.paint);
            canvas.drawCircle(sunX + sunR * 0.05f, sunY + sunR * 0.05f, sunR * 0.08f, this.paint);
        }

        // The back layer scrolls at 60% of scrollOffset, 15% of world speed, and the front layer
        // at 25%, giving depth.
        drawGround(width, height, unit, scrollOffset * 0.6f, unit * 0.17f, height * 0.36f, night ? 1077948528 : 1076896840, canvas);
        drawGround(width, height, unit, scrollOffset, unit * 0.14f, height * 0.44f, night ? -2145380296 : 1882203208, canvas);

        // Speed lines fade in once speed exceeds 0.8 units per second, after about 20.8 s; at the
        // 1.35 cap the factor is (1.35-0.8)/0.55 = 1, giving 25% alpha.
        float speedFactor = Math.max(0f, (getSpeed() / getUnit() - 0.8f) / 0.55f);
        if (speedFactor > 0 && running && !gameOver) {
            this.strokePaint.setStrokeWidth(dpToPx(1.5f));
            this.strokePaint.setColor(ColorUtil.withAlpha(0.25f * speedFactor, 0xFFFFFFFF));
            for (int i = 0; i < 5; i++) {
                float y = MathUtils3.lerp(i, 0.14f, 0.12f, height);
                float length = MathUtils3.lerp(i % 3, 0.05f, 0.12f, unit);
                float start = width - MathUtil.scaleOffset(i, width, 0.37f, MathUtils3.lerp(i, 0.2f, 1.5f, distance)) % (width + length);
                canvas.drawLine(start, y, start + length, y, this.strokePaint);
            }
        }

        ArrayList<Block> list = obstacles;
        for (int i = 0, n = list.size(); i < n; ++i) {
            Block o = list.get(i);
            // Crates are squares of side width resting on the roof: panel, diagonal brace, middle
            // bar and inset frame.
            if (o.crate) {
                tempRect.set(o.x, o.top, o.x + o.width, o.top + o.width);
                iconRenderer.drawButton(o.width * 0.08f, -3568818, canvas, tempRect, true);
                this.strokePaint.setColor(-7710162);
                this.strokePaint.setStrokeWidth(o.width * 0.09f);
                float pad = o.width * 0.12f;
                canvas.drawLine(tempRect.left + pad, tempRect.top + pad, tempRect.right - pad, tempRect.bottom - 1.3f * pad, this.strokePaint);
                this.strokePaint.setStrokeWidth(o.width * 0.05f);
                canvas.drawLine(tempRect.left + pad, tempRect.centerY(), tempRect.right - pad, tempRect.centerY(), this.strokePaint);
                this.paint.setColor(-7710162);
                float inset = pad * 0.4f;
                tempRect.inset(inset, inset);
                this.strokePaint.setStrokeWidth(o.width * 0.07f);
                canvas.drawRect(tempRect, this.strokePaint);
                continue;
            }
            // Buildings run from their top to the bottom of the view, with a light strip on the
            // left, a shade strip on the right and a thin dark line.
            this.paint.setColor(o.color);
            canvas.drawRect(o.x, o.top, o.x + o.width, height, this.paint);
            this.paint.setColor(352321535);
            canvas.drawRect(o.x, o.top, o.x + o.width * 0.12f, height, this.paint);
            this.paint.setColor(0x26000000);
            canvas.drawRect(o.x + o.width - unit * 0.025f, o.top, o.x + o.width, height, this.paint);
            this.paint.setColor(0x40000000);
            canvas.drawRect(o.x + o.width * 0.06f, o.top + unit * 0.03f, o.x + o.width * 0.06f + unit * 0.012f, height, this.paint);

            this.paint.setColor(0x33000000);
            canvas.drawRect(o.x, o.top + unit * 0.025f, o.x + o.width, o.top + unit * 0.025f * 1.8f, this.paint);
            this.paint.setColor(-11641730);
            // The roof cap overhangs the wall by 0.01 unit on each side, with a lighter top edge.
            canvas.drawRect(o.x - unit * 0.01f, o.top, o.x + o.width + unit * 0.01f, o.top + unit * 0.025f, this.paint);
            this.paint.setColor(-6639400);
            canvas.drawRect(o.x - unit * 0.01f, o.top, o.x + o.width + unit * 0.01f, o.top + unit * 0.025f * 0.3f, this.paint);

            float margin = unit * 0.035f;
            float cell = unit * 0.07f;
            float rowHeight = unit * 0.08f;
            // At least one window column; startX centres the column grid in the wall.
            int cols = Math.max(1, (int) MathUtil.centerStart(unit, 0.04f, o.width, cell));
            float startX = o.x + (o.width - (cols - 1) * cell - margin) * 0.5f;
            int row = 0;
            // Window rows every 0.08 unit from one cell below the roof down to the view bottom.
            for (float y = o.top + cell; y < height; y += rowHeight, row++) {
                for (int col = 0; col < cols; col++) {
                    // Tone depends only on row, column and the building's seed, so each building
                    // keeps the same lit pattern every frame; 0 to 3 are lit, 0 in a different
                    // colour. Example: seed 1, row 0, col 0 gives 31 % 10 = 1, lit.
                    int tone = (row * 17 + col * 7 + o.seed * 31) % 10;
                    float x = startX + col * cell;
                    this.paint.setColor(0x55000000);
                    canvas.drawRect(x - margin * 0.15f, y - margin * 0.15f, x + margin * 1.15f, y + margin * 1.45f, this.paint);
                    canvas.drawRect(MathUtil.setColorAndOffset(this.paint, 0x33FFFFFF, margin, 0.2f, x), y + margin * 1.42f, x + margin * 1.2f, y + margin * 1.55f, this.paint);
                    // Some windows are lit
                    if (tone < 4) {
                        this.paint.setColor(872398944);
                        canvas.drawRect(x - margin * 0.4f, y - margin * 0.4f, x + margin * 1.4f, y + margin * 1.8f, this.paint);
                        this.paint.setColor(tone == 0 ? -26027 : -11654);
                        canvas.drawRect(x, y, x + margin, y + margin * 1.3f, this.paint);
                        canvas.drawRect(x, y, x + margin, MathUtil.setColorAndOffset(this.paint, tone == 0 ? -14192 : -3904, margin, 0.35f, y), this.paint);
                    } else {
                        this.paint.setColor(-15065038);
                        canvas.drawRect(x, y, x + margin, y + margin * 1.3f, this.paint);
                    }
                }
            }
        }

        float px = getPlayerX();
        float size = getUnit() * 0.045f;
        float bodyHeight = getPlayerSize();
        float feet = playerY;
        // Squash fades from 0.18 to 0 over 0.15 s after a landing; with lastHitTime at -9 the
        // value is negative and clamps to 0.
        float hitPop = Math.min(1f, 1f - (elapsed - lastHitTime) / 0.15f);
        float squash = 0.18f * Math.max(0f, hitPop);
        float airLean = 0f;
        if (!onGround && !gameOver) {
            // Lean is clamped to [-0.10, 0.12]; a fresh jump at -1.45 units per second gives
            // 1.45/12 ≈ 0.121, clamped to 0.12, stretching the figure upward.
            airLean = Math.max(-0.10f, Math.min(0.12f, -velocityY / (getUnit() * 12f)));
        }
        canvas.save();
        // Scaling about the feet keeps them on the roof while the body squashes or stretches.
        canvas.scale(1.0f + squash - 0.5f * airLean, 1.0f - squash + airLean, px, feet);

        if (onGround) {
            this.paint.setColor(0x33000000);
            tempRect.set(px - size * 0.8f, feet - size * 0.12f, px + size * 0.8f, feet + size * 0.12f);
            canvas.drawOval(tempRect, this.paint);
        }

        float hipOffset = bodyHeight * 0.32f;
        float hipY = feet - hipOffset;
        this.strokePaint.setColor(-14800326);
        this.strokePaint.setStrokeWidth(size * 0.28f);
        // On the ground the legs swing with legPhase; in the air or after a crash they hold a
        // fixed spread.
        float stride = onGround && !gameOver ? (float) Math.sin(legPhase) * size * 0.6f : size * 0.3f;
        canvas.drawLine(px, hipY, px + stride, onGround ? feet : feet - hipOffset * 0.4f, this.strokePaint);
        canvas.drawLine(px, hipY, px - stride, onGround ? feet : feet - hipOffset * 0.2f, this.strokePaint);

        tempRect.set(px - size / 2, hipY - bodyHeight * 0.42f, px + size / 2, hipY + size * 0.1f);
        iconRenderer.drawButton(size * 0.4f, -16731228, canvas, tempRect, false);

        this.strokePaint.setColor(-34235);
        this.strokePaint.setStrokeWidth(size * 0.25f);
        float shoulderY = hipY - bodyHeight * 0.4f;
        // A line trails 1.2 sizes behind the shoulder and waves at a faster phase than the legs.
        canvas.drawLine(px, shoulderY, px - size * 1.2f, shoulderY + (float) Math.sin(legPhase * 1.3f) * size * 0.25f, this.strokePaint);

        float headR = size * 0.48f;
        float headX = px + size * 0.05f;
        iconRenderer.drawBall(headX, shoulderY - headR * 0.9f, headR, -10576, canvas, false);
        float eyeY = shoulderY - headR;
        canvas.drawCircle(MathUtil.setColorAndOffset(this.paint, 0xFFFFFFFF, size, 0.27f, px), eyeY, headR * 0.24f, this.paint);
        canvas.drawCircle(MathUtil.setColorAndOffset(this.paint, -14800326, size, 0.3f, px), eyeY, headR * 0.15f, this.paint);
        canvas.drawCircle(headX, MathUtil.setColorAndOffset(this.paint, 1442810490, headR, 0.6f, shoulderY), headR * 0.16f, this.paint);

        // restore undoes the squash so the score label is drawn unscaled.
        canvas.restore();

        float cx = width / 2;
        iconRenderer.drawGlowCircle(cx, dpToPx(30), dpToPx(50), 1.0f, 1086318335, canvas);
        String text = formatString(new Object[]{score}, com.system.launcher.ios14.R.string.g_dash_distance);
        iconRenderer.drawLabel(canvas, text, cx, dpToPx(30), dpToPx(26), -853761);
    }

    /**
     * Fills the view with tiles step apart, each a block from a jittered top down to the bottom,
     * with occasional roof details and small lights. Tiles start at index floor(scroll/step), so
     * the first begins at or left of x = 0 and each index keeps its look while scrolling.
     */
    public final void drawGround(float width, float height, float unit, float scroll, float step, float topY, int color, Canvas canvas) {
        this.paint.setColor(color);
        for (int i = (int) Math.floor(scroll / step); !(step * i - scroll > width); ++i) {
            float x = step * i - scroll;
            // Mixing the tile index with topY makes the two layers differ; noise sets the top
            // jitter (noise % 9), the roof detail (noise divisible by 4) and which of four lights
            // show.
            int noise = ((i * 73 + 41) & 0xFF) ^ (int) topY;
            float y = MathUtil.scaleOffset(noise % 9, unit, 0.025f, topY);
            float w = step * 0.92f;
            canvas.drawRect(x, y, x + w, height, this.paint);
            if (noise % 4 == 0) {
                canvas.drawRect(x + step * 0.4f, y - unit * 0.05f, x + step * 0.44f, y, this.paint);
                canvas.drawRect(x + step * 0.3f, y - unit * 0.04f, x + step * 0.54f, y - unit * 0.035f, this.paint);
            }
            // Lights use 0.7 alpha on layers whose colour alpha is above 96, else 0.4; the layer
            // colour is restored afterwards for the next tile.
            int base = this.paint.getColor();
            this.paint.setColor(ColorUtil.withAlpha(base >>> 24 > 96 ? 0.7f : 0.4f, -10096));
            for (int j = 0; j < 4; ++j) {
                // Light j shows when bits j and j+1 of noise are both zero.
                if (((noise >> j) & 3) == 0) {
                    float gx = MathUtils3.chainedMulAdd(j % 3, 0.22f, 0.18f, step, x);
                    float gy = MathUtils3.chainedMulAdd(j, 0.06f, 0.05f, unit, y);
                    canvas.drawRect(gx, gy, gx + step * 0.08f, gy + unit * 0.016f, this.paint);
                }
            }
            this.paint.setColor(base);
        }
    }

    /**
     * Appends buildings after the last one until its right edge lies more than one unit beyond the
     * view, at most 50 per call. With no building in the list it adds nothing, which is why
     * resetGame seeds a ground block first.
     */
    public final void spawnObstacles() {
        float height = getHeight();
        float unit = getUnit();
        int guard = 0;
        while (guard++ < 50) {
            Block last = null;
            // Crates are skipped so spacing and height follow the previous building.
            for (int i = obstacles.size() - 1; i >= 0; --i) {
                if (!obstacles.get(i).crate) {
                    last = obstacles.get(i);
                    break;
                }
            }
            if (last == null || last.x + last.width > getWidth() + unit) {
                break;
            }

            Block obstacle = new Block();
            float maxGap = getSpeed() * 0.5f;
            float minGap = 0.1f * unit;
            // The gap is uniform between 0.1 unit and the distance covered in half a second, so
            // gaps widen with speed; at 0.55 units per second it is 0.1 to 0.275 units.
            float spacing = Math.max(0f, maxGap - minGap) * random.nextFloat() + minGap;
            obstacle.x = last.x + last.width + spacing;
            obstacle.width = PrefsHelper.randomScaled(random, 0.9f, 0.45f, unit);
            // The roof lands between 0.132 unit lower and 0.088 unit higher than the last, then is
            // kept between 45% and 85% of the height.
            float targetRise = (random.nextFloat() - 0.6f) * unit * 0.22f;
            float y = last.top - targetRise;
            obstacle.top = Math.max(height * 0.45f, Math.min(height * 0.85f, y));
            // No roof is more than 0.14 unit above the previous one, below the 0.25-unit rise of
            // an unheld jump.
            obstacle.top = Math.max(obstacle.top, last.top - unit * 0.14f);
            obstacle.color = COLORS[random.nextInt(COLORS.length)];
            obstacle.seed = random.nextInt(65536);
            obstacles.add(obstacle);

            // Buildings wider than 0.8 unit get a crate 45% of the time: 0.06 unit square, placed
            // 40% to 70% along the roof and resting on it.
            if (obstacle.width > unit * 0.8f && random.nextInt(100) < 45) {
                Block crate = new Block();
                crate.crate = true;
                crate.width = unit * 0.06f;
                crate.x = obstacle.x + obstacle.width * (0.4f + 0.3f * random.nextFloat());
                crate.top = obstacle.top - crate.width;
                obstacles.add(crate);
            }
        }
    }

    /**
     * Clears blocks and input, places a starting roof at 68% of the height from one unit left of
     * the screen to 0.6 unit past the player, stands the player on it and spawns the rest.
     */
    public final void resetGame() {
        obstacles.clear();
        gameOver = false;
        pressed = false;
        groundTimer = 0;

        float height = getHeight();
        Block ground = new Block();
        ground.x = -getUnit();
        ground.width = getUnit() * 1.6f + getPlayerX();
        ground.top = height * 0.68f;
        ground.color = COLORS[0];
        ground.seed = 1;
        obstacles.add(ground);

        playerY = ground.top;
        velocityY = 0;
        onGround = true;
        jumpCooldown = 0;
        spawnObstacles();
    }

    /**
     * Returns whether the jump happened; onTouch buffers a refused tap.
     */
    public final boolean jump() {
        // Jumping stays possible for a short moment after leaving the ground
        if (gameOver || !running || !onGround && jumpCooldown > 0.09f) {
            return false;
        }
        // Launch speed is 1.45 units per second upward; jumpCooldown = 1 blocks a further jump
        // until a landing resets it.
        velocityY = -1.45f * getUnit();
        effects.burst(getPlayerX(), playerY, 50, -2504986, 5);
        onGround = false;
        jumpCooldown = 1;
        holdTime = 0;
        groundTimer = 0;
        playFeedback(FeedbackType.JUMP, 0.6f);
        return true;
    }

    @Override
    public final boolean isInteractive() {
        return true;
    }

    @Override
    public final void onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // A tap that jump refuses, such as one in mid-air, is buffered for 0.12 s.
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = true;
            if (!jump()) {
                groundTimer = 0.12f;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Releasing ends the reduced-gravity hold.
            pressed = false;
        }
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], com.system.launcher.ios14.R.string.g_dash_hint);
    }

    /**
     * Speed in units per second grows by 0.012 each second from 0.55 and caps at 1.35 after about
     * 66.7 s.
     */
    public final float getSpeed() {
        float unit = getUnit();
        return Math.min(1.35f, 0.55f + elapsed * 0.012f) * unit;
    }

    /**
     * The player's x stays fixed at 24% of the width; the world scrolls past it.
     */
    public final float getPlayerX() {
        return getWidth() * 0.24f;
    }

    /**
     * Body height of 0.085 units from feet to head, used for the crash and fall-out checks.
     */
    public final float getPlayerSize() {
        return getUnit() * 0.085f;
    }

    /**
     * Base length that every game size and speed multiplies.
     */
    public final float getUnit() {
        return MathUtil.fitHeight(getWidth(), 1.4f, getHeight(), 1);
    }
}
