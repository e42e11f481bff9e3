/*
 * Runs a timed whack-a-mole round: update advances one fixed step, ages each occupied hole, frees
 * moles whose show or hit animation has run out, and spawns new ones at an interval set by the
 * difficulty row and by how much of the 60-unit round has passed. drawGame paints a cached sky
 * gradient and grass path, circle hills, swaying flowers, a timer bar, the hits label and, for
 * each grid cell, a dirt hole with its mole, bomb or golden mole clipped so it rises out of the
 * hole. onTouch hit-tests the pressed pointer against visible, unhit moles, changes the score and
 * starts the hit animation. All three share the moles array, where an age below zero marks an
 * empty hole and a hitTime below zero marks a mole not yet hit, and all take the grid from
 * updateGridSize and getCellSize so drawn and touched positions agree. reset must run before a
 * round: without it timeLeft stays at its default 0 and the first update ends the game.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Random;

/**
 * Every timer here is in the same unit as timeLeft, advanced by DT per update, so 60 units take
 * 7200 updates.
 */
public final class MolesGameView extends GameView {

    // Fixed simulation step.
    private static final float DT = 0.008333334f;

    /**
     * Regular moles get one of these at spawn; it colors their body and their hit burst.
     */
    public static final int[] HIT_COLORS = {
            0xFF7AD3A8,
            0xFFFF9EB5,
            0xFF8EC5FF,
            0xFFFFB86B
    };

    // Per difficulty: initial spawn interval, final spawn interval, stay-time scale.
    public static final float[][] SPAWN_PARAMS = {
            {1.00f, 0.60f, 1.25f},
            {0.80f, 0.45f, 0.95f},
            {0.62f, 0.32f, 0.72f},
    };

    // Triples of relative x, relative y and kind (0 = grass tuft, otherwise index into FLOWER_COLORS).
    public static final float[] FLOWER_LAYOUT = {
            0.06f, 0.12f, 0f,
            0.21f, 0.09f, 1f,
            0.38f, 0.14f, 0f,
            0.55f, 0.10f, 2f,
            0.72f, 0.13f, 0f,
            0.90f, 0.09f, 3f,
            0.04f, 0.33f, 1f,
            0.31f, 0.36f, 0f,
            0.64f, 0.31f, 3f,
            0.95f, 0.38f, 0f,
            0.13f, 0.52f, 0f,
            0.48f, 0.55f, 2f,
            0.83f, 0.50f, 1f,
            0.03f, 0.70f, 3f,
            0.29f, 0.74f, 0f,
            0.68f, 0.72f, 0f,
            0.97f, 0.68f, 2f,
            0.17f, 0.90f, 1f,
            0.45f, 0.93f, 0f,
            0.60f, 0.88f, 3f,
            0.86f, 0.94f, 0f
    };

    /**
     * Indexed by the kind value in FLOWER_LAYOUT; kinds 1 to 3 pick a petal color.
     */
    public static final int[] FLOWER_COLORS =
            {0xFFFFFFFF, 0xFFFFD34D, 0xFFFF8FB1, 0xFFB9A2FF};

    /**
     * Counts down from 60 by DT per update; reaching zero ends the round and it also sets the
     * timer bar width.
     */
    public float timeLeft;
    /**
     * Counts down to the next spawn attempt and is refilled each time it reaches zero, even when
     * no hole is free.
     */
    public float spawnTimer;
    public int score;
    /**
     * Set to 0.35 by a bomb hit and reduced by DT per update, so the red overlay lasts 42 updates.
     */
    public float flashAlpha;
    /**
     * Drives flower sway and the golden mole sparkle; reset to zero each round.
     */
    public float elapsed;

    /**
     * Cached background shader, rebuilt together with grassPath when it is null or lastHeight or
     * lastNight no longer match.
     */
    public LinearGradient gradient;

    public float lastHeight;
    public boolean lastNight;

    /**
     * Recomputed from the view shape by updateGridSize before each use; columns times rows is
     * always 12, matching the moles array.
     */
    public int columns;
    public int rows;

    public final Backboard backboard = new Backboard(Resources.getSystem().getDisplayMetrics().density);
    public final Path grassPath = new Path();
    /**
     * One slot per grid cell, indexed the same way as getCellX and getCellY.
     */
    public final Mole[] moles = new Mole[12];
    public final Random random = new Random();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch path reused for the spiked bomb outline each frame.
     */
    public final Path flowerPath = new Path();

    public MolesGameView(GameActivity activity) {
        super(activity, "game_moles");

        // Each slot starts empty (age -1) and unhit (hitTime -1), the same state reset restores.
        for (int i = 0; i < moles.length; i++) {
            Mole m = new Mole();
            m.age = -1;
            m.hitTime = -1;
            moles[i] = m;
        }

        // Round caps keep flower stems, tufts, eye crosses and the mouth arc soft-ended.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Landscape views get 4 columns by 3 rows, others 3 by 4; a square view counts as not wide and
     * gets 3 columns.
     */
    public final void updateGridSize() {
        boolean wideScreen = getWidth() > getHeight();

        columns = wideScreen ? 4 : 3;
        rows = wideScreen ? 3 : 4;
    }

    /**
     * Calls updateGridSize first so callers need not, then passes the width budget per column, the
     * height budget and the row count to fitHeight.
     */
    public final float getCellSize() {
        updateGridSize();

        // 24 dp of horizontal margin in total.
        float availableWidth = getWidth() - dpToPx(24);
        // 56 dp reserved for the header area above the grid and 12 dp more below it.
        float availableHeight = getHeight() - dpToPx(56) - dpToPx(12);

        float cell = availableWidth / columns;

        return MathUtil.fitHeight(availableHeight, rows, cell, 1f);
    }

    /**
     * The column is index modulo columns, so with 3 columns index 5 lands in column 2.
     */
    public final float getCellX(int index) {
        float cell = getCellSize();
        float startX = MathUtil.centerStart(cell, columns, getWidth(), 2f);
        return PrefsHelper.cellCenter(index % columns, 0.5f, cell, startX);
    }

    /**
     * The row is index divided by columns, so with 3 columns index 5 lands in row 1.
     */
    public final float getCellY(int index) {
        float cell = getCellSize();
        // The grid starts below the 56 dp header and is shifted down by half of the leftover
        // height, centering it vertically in the space under the header.
        float startY =
                dpToPx(56)
                        + ((getHeight() - dpToPx(56) - rows * cell) / 2f);
        // 0.72 is passed where getCellX passes 0.5, so the hole sits lower in its cell than the
        // horizontal center does.
        return PrefsHelper.cellCenter(index / columns, 0.72f, cell, startY);
    }

    /**
     * Returns how far a mole shows, from 0 to 1, which drawGame uses for its height and onTouch
     * uses to ignore moles barely out of the hole.
     */
    public static float moleVisibility(Mole m) {
        // Empty hole.
        if (m.age < 0f) return 0f;

        if (m.hitTime >= 0f) {
            // A hit mole shrinks away over 0.25: at hitTime 0.125 it shows 0.5, and from 0.25 on
            // it shows 0.
            return Math.max(0f, 1f - m.hitTime / 0.25f);
        }

        final float riseDuration = 0.14f;

        // Rising phase: age 0.07 gives 0.5.
        if (m.age < riseDuration) {
            return m.age / riseDuration;
        }

        // Sinking phase starts once stayTime has passed after the rise; with stayTime 0.5, age
        // 0.71 gives 1 - 0.07 / 0.14 = 0.5 and age 0.78 gives 0.
        if (m.age > m.stayTime + riseDuration) {
            return Math.max(
                    0f,
                    1f -
                            (m.age - m.stayTime - riseDuration) /
                                    riseDuration
            );
        }

        return 1f;
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], R.string.g_moles_hint);
    }

    /**
     * Listed in the same order as the rows of SPAWN_PARAMS.
     */
    @Override
    public final String[] getMenuItems() {
        return new String[]{
                formatString(new Object[0], R.string.game_easy),
                formatString(new Object[0], R.string.game_medium),
                formatString(new Object[0], R.string.game_hard)
        };
    }

    @Override
    public final void reset() {
        // Clears every slot, not only the cells of the current grid.
        for (Mole m : moles) {
            m.age = -1;
            m.hitTime = -1;
        }

        timeLeft = 60f;
        // First spawn attempt comes 0.60 after the round starts.
        spawnTimer = 0.60f;
        score = 0;
        flashAlpha = 0f;
        elapsed = 0;
    }

    @Override
    public final void update() {
        // Grid shape is refreshed first because the view may have been resized, which changes
        // cellCount.
        updateGridSize();

        int cellCount = columns * rows;

        timeLeft -= DT;
        elapsed += DT;
        // Clamped so the overlay alpha in drawGame never goes negative.
        flashAlpha = Math.max(0f, flashAlpha - DT);

        // Checked before any mole work, so the final update ages and spawns nothing.
        if (timeLeft <= 0f) {
            // Clamped so the timer bar never reads a negative fraction.
            timeLeft = 0f;

            endGame(score,
                    formatString(new Object[0], R.string.g_moles_time_up),
                    formatString(new Object[]{score}, R.string.game_points),
                    FeedbackType.WIN);

            // Leaves early; the endGame call and its result screen follow from this branch each
            // time update runs with timeLeft at zero.
            return;
        }

        // Only the cells of the current grid are aged; slots beyond cellCount keep their state.
        for (int i = 0; i < cellCount; i++) {
            Mole m = moles[i];

            // Empty holes do not age.
            if (m.age < 0f) continue;

            m.age += DT;

            if (m.hitTime >= 0f) {
                m.hitTime += DT;
            }

            // Frees a hit mole 0.35 after the hit, after its 0.25 fade and squash, or an unhit
            // mole 0.30 after stayTime, just after its sinking ends at stayTime + 0.28.
            if ((m.hitTime >= 0f && m.hitTime > 0.35f) ||
                    (m.hitTime < 0f && m.age > m.stayTime + 0.30f)) {
                m.age = -1f;
                m.hitTime = -1f;
            }
        }

        spawnTimer -= DT;

        // Any mode outside 0 to 2 is clamped, so it always picks a valid difficulty row.
        if (spawnTimer <= 0f) {
            // Difficulty comes from getMode(), clamped to a valid SPAWN_PARAMS row.
            int level = Math.max(0, Math.min(2, getMode()));
            float[] params = SPAWN_PARAMS[level];
            // Fraction of the round already played: 0 at the start, 0.5 with 30 left, nearly 1 at
            // the end.
            float p = 1f - timeLeft / 60f;

            // Takes the final interval, the initial interval, that progress fraction and the
            // initial interval again from the chosen row.
            spawnTimer =
                    MathUtils3.blend(params[1], params[0], p, params[0]);

            // Scanning from a random start, modulo cellCount, places each spawn in the first free
            // hole from there, so every free hole can get the mole; with all holes full nothing
            // spawns until the next interval.
            int startIndex =
                    random.nextInt(cellCount);

            // Spawn into the first free hole, starting from a random one.
            for (int i = 0; i < cellCount; i++) {
                Mole c =
                        moles[(startIndex + i) % cellCount];

                if (c.age < 0f) {
                    // A spawned mole starts its rise at age 0 and unhit.
                    c.age = 0;
                    c.hitTime = -1;

                    // Passes the 0.40 to 0.80 range and the difficulty's stay-time scale from the
                    // third column of the row.
                    c.stayTime =
                            PrefsHelper.randomScaled(
                                    random,
                                    0.40f,
                                    0.80f,
                                    params[2]
                            );

                    // With r in 0 to 99, 0 to 15 gives a bomb (16 in 100), 16 to 21 a golden mole
                    // (6 in 100) and the rest a regular one (78 in 100).
                    int r = random.nextInt(100);

                    // 2 = bomb, 1 = golden mole, 0 = regular mole
                    c.kind =
                            r < 16 ? 2 :
                                    r < 22 ? 1 :
                                            0;

                    // Color is picked for every kind, but only regular moles use it.
                    int colorIndex =
                            random.nextInt(HIT_COLORS.length);

                    c.color =
                            HIT_COLORS[colorIndex];

                    // At most one mole spawns per interval; spawning is the last step of update,
                    // so returning here skips nothing.
                    return;
                }
            }
        }
    }

    @Override
    public final void drawGame(Canvas c) {
        float w = getWidth();
        float h = getHeight();

        // drawGame reads columns and rows directly further down, so they are refreshed here.
        updateGridSize();

        float cell = getCellSize();
        boolean night = isDarkTheme();

        // Only height and theme are compared, so the gradient and the grass path are rebuilt
        // together only when one of those changes.
        if (gradient == null ||
                lastHeight != h ||
                lastNight != night) {

            // Vertical gradient over the full height with four stops; night and day use different
            // palettes at the same stop positions.
            gradient = new LinearGradient(
                    0,
                    0,
                    0,
                    h,
                    night
                            ? new int[]{0xFF132438, 0xFF1C3A2C, 0xFF183622, 0xFF0C1E12}
                            : new int[]{0xFF8EC4E0, 0xFF8ACB66, 0xFF63AE48, 0xFF3E8A30},
                    new float[]{0, 0.16f, 0.50f, 1},
                    Shader.TileMode.CLAMP
            );

            lastHeight = h;
            lastNight = night;

            // The blade path is rebuilt here only, together with the gradient, and stroked every
            // frame.
            grassPath.reset();

            float spacing = dpToPx(18);

            // One blade per 18 dp square of view area, e.g. a 360 by 640 px view at density 1
            // gives 230400 / 324 = 711 blades.
            int bladeCount =
                    (int) ((w * h) / (dpToPx(18) * spacing));

            for (int i = 0; i < bladeCount; i++) {
                // Three hash indices per blade, k+5 to k+7, so neighboring blades never share an
                // input.
                int k = i * 3;

                float bx = IconRenderer2.hashFraction(k + 5) * w;
                // Offset by 16% of the height, the position of the gradient's second stop.
                float by = IconRenderer2.hashFraction(k + 6) * h * 0.84f + h * 0.16f;

                float bladeLength =
                        dpToPx(8) * IconRenderer2.hashFraction(k + 7) + dpToPx(5);

                // Lean is a signed share of the blade length, so longer blades tip further.
                float lean =
                        (IconRenderer2.hashFraction(i * 11) - 0.5f) * bladeLength;

                grassPath.moveTo(bx, by);
                grassPath.lineTo(
                        lean + bx,
                        by - bladeLength
                );
            }
        }

        Paint p = paint;

        // Shader is set for the fill and cleared right after, because the same paint draws flat
        // colors next.
        p.setShader(gradient);
        p.setColor(0xFF000000);
        c.drawRect(0, 0, w, h, p);
        p.setShader(null);

        // Two layers of background hills.
        for (int layer = 0; layer < 2; layer++) {

            // Layer 0 is darker than layer 1 in both themes and is drawn first, so layer 1 covers
            // it.
            p.setColor(
                    layer == 0
                            ? night ? 0xFF10261C : 0xFF4E9A48
                            : night ? 0xFF183A26 : 0xFF5EAE50
            );

            for (int i = 0; i < 9; i++) {
                // Nine circles spaced w / 8 apart; layer 1 is offset by half a spacing from layer
                // 0 (0.70 vs 0.20).
                float baseX = (i + (layer == 0 ? 0.20f : 0.70f)) * w / 8f;

                float baseY = (layer == 0 ? 0.10f : 0.15f) * h;

                float bob = IconRenderer2.hashFraction(i * 5 + layer);

                // Radius runs from 0.09 of the width upward by the hash value times 0.04.
                float radius =
                        (IconRenderer2.hashFraction(i * 9 + layer) * 0.04f + 0.09f) * w;

                c.drawCircle(baseX, dpToPx(16) * bob + baseY, radius, p);
            }
        }

        p.setColor(night ? 0xFF183622 : 0xFF63AE48);

        // Flat band from 17% to 22% of the height that fills the gap under the hill circles.
        c.drawRect(0, h * 0.17f, w, h * 0.22f, p);

        // Blades use the backboard's paint with its shader cleared, leaving the shared paint
        // untouched.
        Paint grassPaint = backboard.paint;
        grassPaint.setShader(null);
        grassPaint.setStrokeWidth(Math.max(1f, dpToPx(1.3f)));
        grassPaint.setColor(night ? 0x40000000 : 0x2A000000);
        c.drawPath(grassPath, grassPaint);

        // Size follows the cell but never falls below 5 dp.
        float flowerSize = Math.max(dpToPx(5), cell * 0.07f);
        float flowerCenter = flowerSize * 0.3f;
        strokePaint.setStrokeWidth(Math.max(1.5f, flowerCenter));

        // 63 is the length of FLOWER_LAYOUT: 21 triples of x, y and kind.
        for (int i = 0; i < 63; i += 3) {
            float fx = FLOWER_LAYOUT[i] * w;
            float fy = FLOWER_LAYOUT[i + 1] * h;
            int kind = (int) FLOWER_LAYOUT[i + 2];
            // Adding the loop index to the phase keeps neighboring flowers from swaying in step.
            float sway = (float) Math.sin(elapsed * 1.6f + i) * flowerSize * 0.35f;

            strokePaint.setColor(night ? 0xFF2F5A3E : 0xFF4E9A3A);

            // Kind 0 is a three-stroke tuft whose tips all shift by the sway.
            if (kind == 0) {
                float spread = flowerSize * 0.8f;
                c.drawLine(fx, fy, fx - spread + sway, fy - 1.6f * flowerSize, strokePaint);
                c.drawLine(fx, fy, fx + sway, fy - 2.1f * flowerSize, strokePaint);
                c.drawLine(fx, fy, fx + spread + sway, fy - flowerSize * 1.5f, strokePaint);
            } else {
                // Only the head moves with the sway; the stem stays rooted at the layout point.
                float headX = fx + sway;
                float headY = fy - flowerSize * 2f;
                c.drawLine(fx, fy, headX, headY, strokePaint);

                // At night the petal color is blended toward black.
                p.setColor(night
                        ? ColorUtil.blend(FLOWER_COLORS[kind], 0.35f, 0xFF000000)
                        : FLOWER_COLORS[kind]);

                for (int petal = 0; petal < 5; petal++) {
                    // Five petals spaced 72 degrees around the head.
                    double angle = petal * Math.PI * 2.0 / 5.0;
                    c.drawCircle(
                            MathUtil.scaleOffset((float) Math.cos(angle), flowerSize, 0.45f, headX),
                            MathUtil.scaleOffset((float) Math.sin(angle), flowerSize, 0.45f, headY),
                            flowerSize * 0.38f,
                            p
                    );
                }

                p.setColor(0xFFFFB627);
                c.drawCircle(headX, headY, flowerCenter, p);
            }
        }

        // tempRect is one shared scratch rectangle; each use below sets it before drawing.
        tempRect.set(0, h * 0.12f, w, h);

        // Ripples cover everything below 12% of the height, with more of them at night (12 vs 6).
        backboard.drawRipples(
                c,
                iconRenderer,
                tempRect,
                night ? 12 : 6,
                31,
                elapsed,
                night ? 0xFFE8FF8A : 0xFFFFF4A0
        );

        float boardWidth = w - dpToPx(32);
        float boardLeft = dpToPx(16);
        float boardTop = dpToPx(12);
        float boardBottom = dpToPx(26);

        // Frame rectangle is 3 dp larger than the timer track on each side.
        tempRect.set(
                boardLeft - dpToPx(3),
                boardTop - dpToPx(3),
                boardLeft + boardWidth + dpToPx(3),
                boardBottom + dpToPx(3)
        );

        iconRenderer.drawButton(dpToPx(10), 0xFFC9A04E, c, tempRect, true);

        tempRect.set(boardLeft, boardTop, boardLeft + boardWidth, boardBottom);

        iconRenderer.drawHeader(dpToPx(7), 0xFF3A2814, c, tempRect);

        // Bar width follows the remaining share of the 60 units, e.g. 15 left fills a quarter of
        // the board.
        float fillWidth = Math.max(0f, timeLeft / 60f) * boardWidth;

        // The fill is skipped once it is no narrower than 14 dp, twice its 7 dp corner radius.
        if (fillWidth > dpToPx(14)) {

            tempRect.set(boardLeft, boardTop, boardLeft + fillWidth, boardBottom);

            // Turns from amber to red during the last 10 units.
            int timeColor = timeLeft < 10f ? 0xFFE5484D : 0xFFFFC93A;

            // Glow sits 7 dp inside the fill's right end, so it tracks the remaining time.
            iconRenderer.drawGlowCircle(
                    tempRect.right - dpToPx(7),
                    tempRect.centerY(),
                    dpToPx(18),
                    1f,
                    ColorUtil.withAlpha(0.6f, timeColor),
                    c
            );

            iconRenderer.drawButton(dpToPx(7), timeColor, c, tempRect, false);

            p.setShader(null);
            p.setColor(0x66FFFFFF);

            // A thin 3 dp strip near the top of the fill, inset 4 dp at the ends.
            tempRect.set(
                    tempRect.left + dpToPx(4),
                    tempRect.top + dpToPx(2),
                    tempRect.right - dpToPx(4),
                    tempRect.top + dpToPx(5)
            );

            c.drawRoundRect(tempRect, dpToPx(2), dpToPx(2), p);
        }

        // Screws at both ends of the timer bar.
        for (int side = 0; side < 2; side++) {

            // Screws sit at both ends of the board, and y = 19 dp is midway between its top (12
            // dp) and bottom (26 dp).
            float x = dpToPx(16) + (side == 0 ? 0 : boardWidth);
            float y = dpToPx(19);

            // Rotation is saved and restored per screw so it never leaks into later drawing.
            c.save();
            c.rotate(45f, x, y);

            tempRect.set(x - dpToPx(8), y - dpToPx(8), x + dpToPx(8), y + dpToPx(8));

            iconRenderer.drawButton(dpToPx(2), 0xFFC9A04E, c, tempRect, false);

            // Inner part is 3 dp smaller on each side, drawn over the outer part.
            tempRect.inset(dpToPx(3), dpToPx(3));

            iconRenderer.drawButton(dpToPx(1.5f), 0xFF4FBF6A, c, tempRect, false);

            c.restore();
        }

        String hitText = formatString(new Object[]{score}, R.string.g_moles_hits);

        iconRenderer.drawLabel(c, hitText, w / 2f, dpToPx(42), dpToPx(18), 0xFFFFFFFF);

        // Each cell is drawn back to front: shadow, dirt, mound, dots, hole, inner hole, the mole
        // clipped above the hole, then the front rim over the mole.
        for (int i = 0; i < columns * rows; i++) {

            float x = getCellX(i);
            float y = getCellY(i);

            // Hole radii come from the cell size, so all hole parts scale with the grid.
            float rx = 0.36f * cell;
            float ry = cell * 0.12f;

            p.setShader(null);
            p.setColor(0x26000000);

            float shadowRx = rx * 1.3f;
            float shadowRy = ry * 1.2f;

            tempRect.set(x - shadowRx, y - shadowRy, shadowRx + x, 2.4f * ry + y);
            c.drawOval(tempRect, p);

            p.setColor(night ? 0xFF6B4A30 : 0xFFA8774C);

            float dirtRx = rx * 1.25f;
            float dirtRy = ry * 1.5f;

            tempRect.set(x - dirtRx, y - dirtRy, dirtRx + x, 1.9f * ry + y);
            c.drawOval(tempRect, p);

            p.setColor(night ? 0xFF7E5A3C : 0xFFBE8C5E);

            float moundRx = 1.18f * rx;

            tempRect.set(x - moundRx, y - 1.55f * ry, moundRx + x, y + shadowRy);
            c.drawOval(tempRect, p);

            p.setColor(night ? 0xFF5A3C24 : 0xFF946440);

            // Six dots at angles from 0.9 pi up to 2.1 pi, around the upper side of the mound; the
            // dot % 3 input cycles three sizes.
            for (int dot = 0; dot < 6; dot++) {

                double angle = (dot * 0.24f + 0.9f) * Math.PI;

                c.drawCircle(
                        MathUtil.scaleOffset((float) Math.cos(angle), rx, 1.12f, x),
                        MathUtil.scaleOffset((float) Math.sin(angle), ry, 1.25f, y),
                        MathUtils3.lerp(dot % 3, 0.06f, 0.18f, ry),
                        p
                );
            }

            p.setColor(0xFF3A2414);

            float holeLeft = x - rx;
            float holeRight = x + rx;

            tempRect.set(holeLeft, y - ry, holeRight, y + ry);
            c.drawOval(tempRect, p);

            p.setColor(0xFF24160C);

            float innerRx = 0.86f * rx;

            tempRect.set(x - innerRx, y - 0.95f * ry, innerRx + x, ry * 0.45f + y);
            c.drawOval(tempRect, p);

            // Slot i matches cell i, and the mole is drawn between the hole and its rim.
            Mole mole = moles[i];

            float visibility = moleVisibility(mole);

            if (visibility > 0f) {

                // Saved state is restored after the mole, undoing both the clip and the hit
                // squash.
                c.save();

                // Only the part above the hole is visible.
                c.clipRect(x - cell, y - 1.2f * cell, x + cell, y);

                float radius = cell * 0.28f;

                // During the rise of an unhit mole the visibility is eased first; sinking and hit
                // fades pass it straight through.
                float top =
                        AnimMath.liftY(
                                mole.age < 0.14f && mole.hitTime < 0f
                                        ? ColorUtil.easeOut(visibility)
                                        : visibility,
                                radius,
                                2f,
                                1.1f * radius + y
                        );

                if (mole.hitTime >= 0f) {

                    // Squash strength falls from 1 at the hit to 0 at 0.35, when update frees the
                    // mole: at the hit the mole is 1.18 wide and 0.84 tall around the hole center.
                    float hit = Math.max(0f, 1f - mole.hitTime / 0.35f);

                    c.scale(hit * 0.18f + 1f, 1f - hit * 0.16f, x, y);
                }

                // Kind 2 is a bomb; kinds 0 and 1 share the mole drawing below.
                if (mole.kind == 2) {

                    // Bomb: spiked outline with an angry face.
                    flowerPath.reset();

                    // 24 points at 15 degree steps alternate between 1.25 and 0.9 of the radius,
                    // which forms 12 spikes.
                    for (int petal = 0; petal < 24; petal++) {

                        double angle = petal * Math.PI / 12.0;

                        float reach;
                        if (petal % 2 == 0) {
                            reach = radius * 1.25f;
                        } else {
                            reach = radius * 0.9f;
                        }

                        float lx = (float) Math.cos(angle) * reach + x;
                        float ly = (float) Math.sin(angle) * reach + top;

                        // First point starts the path; the rest connect to it and close closes the
                        // outline.
                        if (petal == 0) {
                            flowerPath.moveTo(lx, ly);
                        } else {
                            flowerPath.lineTo(lx, ly);
                        }
                    }

                    flowerPath.close();

                    p.setColor(0xFF2E1A40);
                    c.drawPath(flowerPath, p);

                    // Body is drawn over the spike outline, slightly smaller than the radius, so
                    // only the spike tips show.
                    iconRenderer.drawBall(x, top, radius * 0.92f, 0xFF5E3A7E, c, false);

                    strokePaint.setColor(0xFFFF6B6B);
                    strokePaint.setStrokeWidth(radius * 0.12f);

                    float eyeRadius = 0.13f * radius;

                    // side takes -1 and 1, placing one cross eye on each side.
                    for (int side = -1; side <= 1; side += 2) {

                        float eyeX = MathUtil.scaleOffset(side, radius, 0.38f, x);
                        float eyeY = top - radius * 0.1f;

                        // Two diagonal strokes per eye form a cross.
                        c.drawLine(eyeX - eyeRadius, eyeY - eyeRadius,
                                eyeX + eyeRadius, eyeY + eyeRadius, strokePaint);

                        c.drawLine(eyeX - eyeRadius, eyeY + eyeRadius,
                                eyeX + eyeRadius, eyeY - eyeRadius, strokePaint);
                    }

                    // Brows slope down toward the middle.
                    float angryBrowTop = top - radius * 0.45f;
                    float angryBrowBottom = top - radius * 0.3f;

                    c.drawLine(x - radius * 0.6f, angryBrowTop,
                            x - radius * 0.2f, angryBrowBottom, strokePaint);

                    c.drawLine(x + radius * 0.6f, angryBrowTop,
                            x + radius * 0.2f, angryBrowBottom, strokePaint);

                    float mouthHalf = 0.25f * radius;
                    float mouthY = radius * 0.35f + top;

                    c.drawLine(x - mouthHalf, mouthY, x + mouthHalf, mouthY, strokePaint);

                } else {

                    // Golden moles ignore their spawn color and use a fixed gold.
                    int hitColor = mole.kind == 1 ? 0xFFFFD34D : mole.color;

                    boolean hit = mole.hitTime >= 0f;

                    boolean star = mole.kind == 1;

                    // Ears are drawn before the head so the head overlaps them.
                    float earOffset = radius * 0.7f;
                    float earLeftX = x - earOffset;
                    float earLift = radius * 0.75f;
                    float earY = top - earLift;
                    float earRadius = radius * 0.3f;

                    iconRenderer.drawBall(earLeftX, earY, earRadius, hitColor, c, false);

                    float earRightX = x + earOffset;

                    iconRenderer.drawBall(earRightX, earY, earRadius, hitColor, c, false);

                    p.setColor(0xFFFF9EB5);

                    float innerEarRadius = radius * 0.14f;

                    c.drawCircle(earLeftX, earY, innerEarRadius, p);
                    c.drawCircle(earRightX, earY, innerEarRadius, p);

                    iconRenderer.drawBall(x, top, radius, hitColor, c, false);

                    p.setColor(0x66FFFFFF);

                    float faceHighlightOffset = 0.42f * radius;
                    float faceHighlightLeft = x - faceHighlightOffset;
                    float faceHighlightRight = faceHighlightOffset + x;
                    float faceHighlightHeight = radius * 0.6f;

                    tempRect.set(
                            faceHighlightLeft,
                            0.02f * radius + top,
                            faceHighlightRight,
                            top + faceHighlightHeight
                    );

                    c.drawOval(tempRect, p);

                    p.setColor(0x55FF6B8A);

                    float cheekOffset = 0.58f * radius;
                    float cheekY = radius * 0.18f + top;
                    float cheekRadius = radius * 0.15f;

                    c.drawCircle(x - cheekOffset, cheekY, cheekRadius, p);
                    c.drawCircle(x + cheekOffset, cheekY, cheekRadius, p);

                    strokePaint.setColor(0xFF2A2A2A);
                    strokePaint.setStrokeWidth(radius * 0.1f);

                    // Hit moles show squinting eyes and three dots above the head; unhit moles
                    // show round eyes.
                    if (hit) {

                        // Squinting eyes and dizzy stars.
                        float squintTop = top - cheekRadius;
                        float squintBottom = top - radius * 0.05f;

                        // Squint strokes start at the face highlight edges, so they stay placed
                        // with the head size.
                        c.drawLine(faceHighlightLeft - innerEarRadius, squintTop,
                                faceHighlightLeft + innerEarRadius, squintBottom, strokePaint);

                        c.drawLine(faceHighlightRight + innerEarRadius, squintTop,
                                faceHighlightRight - innerEarRadius, squintBottom, strokePaint);

                        p.setColor(0xFFFFF176);

                        for (int s = 0; s < 3; s++) {
                            // Angles -150, -90 and -30 degrees lay the three dots in an arc over
                            // the head.
                            double starAngle = Math.toRadians(s * 60 - 150);
                            c.drawCircle(
                                    MathUtil.scaleOffset((float) Math.cos(starAngle), radius, 1.3f, x),
                                    MathUtil.scaleOffset((float) Math.sin(starAngle), radius, 0.6f,
                                            top - faceHighlightHeight),
                                    radius * 0.12f,
                                    p
                            );
                        }

                    } else {

                        p.setColor(0xFF2A2A2A);

                        float pupilOffset = radius * 0.38f;
                        float pupilTop = top - radius * 0.12f;
                        float pupilRadius = radius * 0.13f;

                        c.drawCircle(x - pupilOffset, pupilTop, pupilRadius, p);
                        c.drawCircle(pupilOffset + x, pupilTop, pupilRadius, p);

                        // The helper also sets the paint color before the highlight circles are
                        // drawn.
                        float highlightX = MathUtil.setColorAndOffset(p, 0xFFFFFFFF, radius, 0.34f, x);
                        float highlightTop = top - radius * 0.17f;
                        float highlightRadius = radius * 0.05f;

                        c.drawCircle(highlightX, highlightTop, highlightRadius, p);
                        c.drawCircle(faceHighlightRight, highlightTop, highlightRadius, p);
                    }

                    // Sets the nose color and gives its vertical position from the head center.
                    float noseTop = MathUtil.setColorAndOffset(p, 0xFF4A3030, radius, 0.12f, top);

                    float noseRadius = radius * 0.07f;

                    c.drawCircle(x, noseTop, noseRadius, p);

                    float mouthWidth = radius * 0.2f;

                    tempRect.set(
                            x - mouthWidth,
                            radius * 0.05f + top,
                            x + mouthWidth,
                            radius * 0.35f + top
                    );

                    // Arc bounds are rounded to whole pixels before drawing.
                    tempRect.set(
                            Math.round(tempRect.left),
                            Math.round(tempRect.top),
                            Math.round(tempRect.right),
                            Math.round(tempRect.bottom)
                    );

                    // A 140 degree arc starting at 20 degrees, the lower part of the oval, gives
                    // the smile.
                    c.drawArc(tempRect, 20f, 140f, false, strokePaint);

                    // Kind 1 adds a sparkle whose arm length moves between two sizes as elapsed
                    // advances.
                    if (star) {

                        // Twinkling sparkle beside the golden mole.
                        float wave = (float) Math.sin(elapsed * 8f) * 0.5f + 0.5f;

                        float armX = x + earLift;
                        float armY = top - mouthWidth;

                        float armLength = MathUtils3.lerp(wave, 0.14f, 0.18f, radius);

                        strokePaint.setColor(0xFFFFFFFF);
                        strokePaint.setStrokeWidth(noseRadius);

                        c.drawLine(armX - armLength, armY, armX + armLength, armY, strokePaint);
                        c.drawLine(armX, armY - armLength, armX, armY + armLength, strokePaint);
                    }
                }

                // Undoes the clip before the rim so the rim is not cut off at the hole line.
                c.restore();
            }

            // Front rim of the hole, drawn over the mole.
            float rimTop =
                    MathUtil.setColorAndOffset(p, night ? 0xFF7E5A3C : 0xFFB58256, ry, 0.2f, y);

            // Rim covers from just below the hole center to 1.3 times the hole height below it,
            // hiding the mole's lower edge.
            float rimDepth = ry * 1.3f;

            tempRect.set(holeLeft, rimTop, holeRight, y + rimDepth);

            tempRect.set(
                    Math.round(tempRect.left),
                    Math.round(tempRect.top),
                    Math.round(tempRect.right),
                    Math.round(tempRect.bottom)
            );

            // The filled half arc from 0 to 180 degrees is the lower half of the oval.
            c.drawArc(tempRect, 0f, 180f, true, p);

            MathUtils3.applyStrokeWidth(ry, 0.18f, 1f, strokePaint);

            strokePaint.setColor(night ? 0x33FFFFFF : 0x55FFE9C8);

            // A lighter stroke along the rim edge, 15 degrees short of each end.
            c.drawArc(tempRect, 15f, 150f, false, strokePaint);

            MathUtils3.applyStrokeWidth(ry, 0.14f, 1.5f, strokePaint);

            strokePaint.setColor(night ? 0xFF3E7A46 : 0xFF4E9A3A);

            // Three blades at each side of the hole, mirrored by the sign of side.
            for (int side = -1; side <= 1; side += 2) {

                float sideF = side;

                float grassX = MathUtil.scaleOffset(sideF, rx, 1.15f, x);

                float grassSide = sideF * ry;

                float grassBaseY = ry * 0.9f + y;

                c.drawLine(grassX, grassBaseY,
                        grassX - grassSide * 0.3f, grassBaseY - rimDepth, strokePaint);

                c.drawLine(grassX, grassBaseY,
                        grassSide * 0.4f + grassX, grassBaseY - ry * 1.0f, strokePaint);

                c.drawLine(grassX, grassBaseY,
                        grassX, grassBaseY - dirtRy, strokePaint);
            }
        }

        // Overlay alpha scales with the flash: flashAlpha 0.175 gives amount 0.5 and alpha 45 out
        // of the full 90.
        if (flashAlpha > 0f) {
            float amount = flashAlpha / 0.35f;

            // The alpha byte is shifted into the top 8 bits and combined with a fixed red.
            p.setColor(((int) (amount * 90f)) << 24 | 0xE5484D);

            c.drawRect(0, 0, w, h, p);
        }
    }

    @Override
    public final void onTouch(MotionEvent e) {
        int action = e.getActionMasked();

        // Only new finger presses while the game runs count; moves and releases are ignored.
        if (!running ||
                (action != MotionEvent.ACTION_DOWN &&
                        action != MotionEvent.ACTION_POINTER_DOWN)) {
            return;
        }

        // The action index picks the pointer that went down, so a second finger works too.
        int index = e.getActionIndex();

        float x = e.getX(index);
        float y = e.getY(index);

        // Grid shape is refreshed so hit tests use the same layout as drawing.
        updateGridSize();

        int cellCount = columns * rows;

        float cell = getCellSize();

        for (int i = 0; i < cellCount; i++) {

            Mole m = moles[i];

            // Empty holes and moles already hit cannot be hit again.
            if (m.age < 0f || m.hitTime >= 0f) {
                continue;
            }

            // Moles still low in their hole, under 0.35 visibility, are ignored.
            if (moleVisibility(m) < 0.35f) {
                continue;
            }

            float mx = getCellX(i);

            // Hit target is centered a quarter cell above the hole center, around the mole's head.
            float my = getCellY(i) - 0.25f * cell;

            // Square hit area 0.9 cells wide; the first mole in index order that contains the
            // touch wins.
            if (Math.abs(x - mx) < cell * 0.45f &&
                    Math.abs(y - my) < cell * 0.45f) {

                // Starting hitTime blocks further hits on this mole and begins its fade and
                // squash.
                m.hitTime = 0f;

                EffectLayer f = effects;

                if (m.kind == 2) {

                    // A bomb costs 3 points but never takes the score below 0: with 2 points it
                    // drops to 0.
                    score = Math.max(0, score - 3);

                    // Starts the red overlay that drawGame fades over the next 0.35.
                    flashAlpha = 0.35f;

                    playFeedback(FeedbackType.BOOM, 0.7f);

                    randomOffset.offsetY = dpToPx(7);

                    randomOffset.offsetX = 0.30f;

                    effects.burst(mx, my, 200f, 0xFF9B6BC9, 16);

                    f.floatText(mx, my - cell * 0.35f, "-3", 0xFFFF6B6B);

                } else {

                    // A golden mole gives 3 points and a regular one gives 1.
                    score += m.kind == 1 ? 3 : 1;

                    playFeedback(m.kind == 1 ? FeedbackType.MATCH : FeedbackType.WHACK);

                    // Golden hits get a larger, gold burst of 22 particles spread 200; regular
                    // hits get 10 in the mole's color spread 140.
                    boolean star = m.kind == 1;

                    int burstColor = star ? 0xFFFFD34D : m.color;

                    int particleCount = star ? 22 : 10;

                    float burstDistance = star ? 200f : 140f;

                    effects.burst(mx, my, burstDistance, burstColor, particleCount);

                    f.floatText(
                            mx,
                            my - cell * 0.35f,
                            star ? "+3" : "+1",
                            star ? 0xFFFFD34D : 0xFFFFFFFF
                    );
                }

                // Reports the new score for both outcomes before leaving.
                updateScore(score);

                // Only one mole is handled per touch.
                return;
            }
        }
    }
}
