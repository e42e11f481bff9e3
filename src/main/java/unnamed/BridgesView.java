/*
 * Runs a bridges puzzle as a game view: islands sit on a square grid with a required count, and
 * each candidate plank between two islands holds 0, 1 or 2 bridges. resetBoard clears play state
 * and starts a background thread to build the next puzzle; until playing is true, drawGame shows
 * only the background and header and touches on the board are ignored. drawGame paints the water,
 * header tiles, planks, drag guide and islands each frame. onPlayTouch maps header taps to level
 * change or undo, and swipes or water taps to a plank whose state it cycles. After each move it
 * checks every island's count and then connectivity with isSolved. plankStates, plankTimes and
 * puzzle.pairA/pairB/horizontal/neighbors are parallel arrays indexed by plank; nodeCounts and
 * nodeFlashTimes are indexed by island.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

// Bridges logic puzzle.
public final class BridgesView extends BaseGameView {

    public static final int[] GRID_SIZES =       {7,  9,  11};
    public static final int[] GRID_SIZES_LARGE = {9, 15, 22};

    /**
     * Indexed by level, which stays in 0..2 because it is clamped on load and cycled modulo 3.
     */
    public static final int[] DIFFICULTY_LABELS = {com.system.launcher.ios14.R.string.game_easy, com.system.launcher.ios14.R.string.game_medium, com.system.launcher.ios14.R.string.game_hard};

    // Row and column steps for the up, right, down and left swipe directions
    public static final int[] DIR_DROW = {-1, 0, 1, 0};
    /**
     * Indexed by the swipe direction 0 up, 1 right, 2 down, 3 left; onPlayTouch compares these
     * with the sign of an island pair's row and column difference.
     */
    public static final int[] DIR_DCOL = { 0, 1, 0, -1};

    // ── Theme constants ───────────────────────────────────────────────────────
    public static final ClockTheme DARK_THEME = new ClockTheme(
            -1445385, -7429194, -13350564, -13672824, -15585203,
            -731761, -1716929333, 0, 0, 0, -8399873,
            -731761, -2299662, TileRenderer.serifBold);
    public static final ClockTheme LIGHT_THEME = new ClockTheme(
            -1, -5653300, -11902344, -12945240, -15054220,
            -7520, -1429941024, 0, 0, 0, -6298625,
            -6488, -985092, TileRenderer.serifBold);
    public static final ClockTheme ACCENT_THEME = ClockTheme.createDefault(
            -3904, -2971307, -8760288);

    /**
     * Holds only the chosen difficulty under the key "level".
     */
    public final SharedPreferences prefs;
    public int level;

    // ── Layout state ──────────────────────────────────────────────────────────
    public final BoardLayout board = new BoardLayout();

    // ── Paints ────────────────────────────────────────────────────────────────
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    // ── Puzzle state ──────────────────────────────────────────────────────────
    public Puzzle puzzle;
    /**
     * One entry per plank, parallel to puzzle.pairA and pairB; touch input cycles each entry 0 to
     * 1 to 2 and back to 0.
     */
    public int[] plankStates = new int[0];       // 0=none, 1=single, 2=double
    /**
     * Bridges currently touching each island, rebuilt from plankStates on every frame; it is
     * reallocated whenever the island count changes.
     */
    public int[] nodeCounts = new int[0];
    // ── Animation & interaction state ─────────────────────────────────────────
    public final ArrayList<int[]> history = new ArrayList<>();
    /**
     * Island under the finger since ACTION_DOWN, or -1; it drives the drag guide and the selection
     * glow, and is cleared on up or cancel.
     */
    public int selectedNode = -1;
    /**
     * Press position, used to measure the swipe vector on release.
     */
    public float downX, downY;
    /**
     * Latest touch position; drawGame uses (last - down) to draw the drag guide.
     */
    public float lastX, lastY;

    /**
     * False while a puzzle is being generated; drawing the board and all board touches depend on
     * it.
     */
    public boolean playing;
    public boolean solved;
    /**
     * Base for timing, measured on the getElapsedMillis clock.
     */
    public long startTime;
    /**
     * Time to solve, frozen when the puzzle is solved so that getHelpInfo stops counting.
     */
    public long elapsedMillis;
    public int moveCount;

    // ── Completion flash timestamps (per plank / per node) ────────────────────
    public long[] plankTimes = new long[0];
    /**
     * Start time of each island's growth flash; it is set 200 ms in the future, and drawGame skips
     * the flash while now is still before it.
     */
    public long[] nodeFlashTimes = new long[0];
    public final TileRenderer renderer;
    /**
     * 0 means no win sweep; otherwise the sweep runs for 900 ms from this time.
     */
    public long winAnimStart;

    // ── Cached gradient state ─────────────────────────────────────────────────
    public LinearGradient gradient;
    /**
     * The board gradient is cached together with the values it was built from, so it is rebuilt
     * only when the board moves vertically or the theme flips.
     */
    public float gradientTop, gradientBottom;
    public boolean gradientDark;

    /**
     * countSolutions only increments this, so it must be zeroed before each search for its
     * 400000-step budget to apply to that search.
     */
    public int searchSteps;
    /**
     * Incremented by every resetBoard; the generation thread and the delayed CompletionTask each
     * receive the value current when they are created. volatile makes the write visible across
     * threads.
     */
    public volatile int generation;

    /**
     * Removed on solve, on reset and on detach; it is posted again on attach only in the middle of
     * a game.
     */
    public final ViewRunnable tickRunnable = new ViewRunnable(this, (byte) 11);

    public BridgesView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_bridges", Context.MODE_PRIVATE);
        // Stored level clamped to 0..2, defaulting to 0.
        level = PrefsHelper.getClampedInt(prefs, "level", 0, 2, 0);
        OptionPicker launchOptions = this.seedSource;
        // When launch options exist they may replace the stored level by matching one of these
        // three names.
        if (launchOptions != null)
            level = launchOptions.pick(level, new String[]{"easy", "medium", "hard"});
        markerPaint.setStrokeCap(Paint.Cap.ROUND);
        renderer = new TileRenderer(getResources().getDisplayMetrics().density);
        // Seam colour for drawPlank; it is kept on its own paint so that strokePaint can be
        // recoloured freely while a plank is drawn.
        gridPaint.setColor(0x806B4423);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // True when the placed bridges connect all islands into one group (union-find).
    public static boolean isSolved(Puzzle p, int[] s) {
        int[] f = p.pairA; int[] t = p.pairB;
        int c = p.weights.length; int[] par = new int[c];
        for (int i = 0; i < c; i++) par[i] = i;
        for (int i = 0; i < s.length; i++) if (s[i] > 0) {
            // Path halving: each step points a node at its grandparent, which keeps the trees
            // shallow.
            int u = f[i]; while (par[u] != u) u = par[u] = par[par[u]];
            int v = t[i]; while (par[v] != v) v = par[v] = par[par[v]];
            if (u != v) {
                par[u] = v;
                c--;
            }
        }
        return c == 1;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layers are painted back to front: screen background and drifting strokes, header card
        // and tiles, ring, water, blobs, gloss, and then, only while playing, ripples, planks,
        // drag guide and islands.
        boolean dark = isDarkMode();
        int surfaceWidth = getWidth(), surfaceHeight = getHeight();
        long now = SystemClock.uptimeMillis();

        // ── Background: gradient + glow + drifting waves ─────────────────────
        effectSettings.drawBackground(canvas, surfaceWidth, surfaceHeight,
                dark ? -14923156 : -11557169, dark ? -16246229 : -14719341);
        effectSettings.drawGlowCircle(surfaceWidth * 0.30f, surfaceHeight * 0.20f, Math.max(surfaceWidth, surfaceHeight) * 0.5f, 0.35f,
                dark ? -13865326 : -7416080, canvas);

        // Cycles 0 to 1 every 20 s. Each of the 46 strokes scales it by a fixed speed between 0.3
        // and 0.7, and the %1 wrap spans the width plus one stroke length on each side, so strokes
        // enter and leave off screen.
        float carrierPhase = (now % 20000L) / 20000f;
        float carrierDim = dp(26f);
        float carrierStroke = Math.max(1f, dp(1.3f));
        wavePaint.setStrokeWidth(carrierStroke);
        for (int carrierIdx = 0; carrierIdx < 46; carrierIdx++) {
            float baseCrX = IconRenderer2.hashFraction(carrierIdx * 11 + 2),
                    waveY = IconRenderer2.hashFraction(carrierIdx * 5 + 9);
            float spawn = (0.3f + IconRenderer2.hashFraction(carrierIdx) * 0.4f) * carrierPhase;
            float crX = (surfaceWidth + carrierDim * 2) * ((spawn + baseCrX) % 1f) - carrierDim;
            float crY = waveY * surfaceHeight;
            wavePaint.setColor(ColorUtil.withAlpha(MathUtils3.chainedMulAdd((float) Math.sin(now / 900.0 + carrierIdx), 0.5f, 0.5f, 0.14f, 0.1f), 0xFFFFFFFF));
            float carrierLen = (0.6f + IconRenderer2.hashFraction(carrierIdx * 3 + 7)) * carrierDim;
            path.rewind();
            path.moveTo(crX - carrierLen, crY);
            path.quadTo(crX - carrierLen / 2f, crY - carrierLen * 0.18f, crX, crY);
            path.quadTo(crX + carrierLen / 2f, crY + carrierLen * 0.18f, crX + carrierLen, crY);
            canvas.drawPath(path, wavePaint);
        }

        // ── Header card layout — 2 cells ──────────────────────────────────
        ClockTheme theme = dark ? DARK_THEME : LIGHT_THEME;
        // Two header cells: cell 0 is the difficulty tile and cell 1 is undo; board.hitTest in
        // onPlayTouch returns these same indexes.
        board.layout(this, 2, 0f);
        RectF[] cells = board.cells;
        RectF cardBounds = board.bounds;

        // puzzle is dereferenced only while playing, because it may still be null during
        // generation.
        String title = playing ? getLocalizedString(new Object[]{puzzle.weights.length}, com.system.launcher.ios14.R.string.g_bridges_status) : getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_making);
        String subtitle = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_bridges_hint);
        renderer.drawCard(canvas, board, title, subtitle, theme);

        // ── Cell 0: difficulty selector ──────────────────────────────────────
        RectF diffCell = cells[0];
        String diffLabel = getLocalizedString(new Object[0], DIFFICULTY_LABELS[level]);
        renderer.drawDefaultTile(canvas, diffCell, diffLabel, false, true, theme);

        // ── Cell 1: undo button ──────────────────────────────
        RectF undoBtn = cells[1];
        String undoStr = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_bridges_undo);
        // Undo is shown as enabled under the same playing and history conditions that onPlayTouch
        // checks, except the solved check.
        boolean canUndo = playing && history.size() > 0;
        renderer.drawDefaultTile(canvas, undoBtn, undoStr, false, canUndo, theme);

        // ── Border ring around the board ───────────────────────────────────────
        float pad = dp(4f), radius = dp(20f), stroke = dp(3f);
        // Ring box: the board grown by the padding plus the stroke width, so the ring stroke sits
        // outside the water.
        boundsRect.set(cardBounds.left - pad - stroke, cardBounds.top - pad - stroke,
                cardBounds.right + pad + stroke, cardBounds.bottom + pad + stroke);
        renderer.drawRing(canvas, boundsRect, radius, stroke, ACCENT_THEME);
        boundsRect.inset(dp(3f), dp(3f));
        strokePaint.setColor(dark ? 1429891724 : 1723852533);
        canvas.drawRoundRect(boundsRect, dp(17f), dp(17f), strokePaint);

        // ── Board water gradient ─────────────────────────────────
        if (gradient == null || gradientTop != cardBounds.top || gradientBottom != cardBounds.bottom || gradientDark != dark) {
            gradientTop = cardBounds.top;
            gradientBottom = cardBounds.bottom;
            gradientDark = dark;
            gradient = new LinearGradient(0, gradientTop, 0, gradientBottom,
                    dark ? -14916224 : -11550506,
                    dark ? -16042928 : -14449488, Shader.TileMode.CLAMP);
        }
        float bw = cardBounds.width();
        boundsRect.set(cardBounds);
        // Opaque black keeps the paint alpha at full, so the shader's colours show unchanged.
        strokePaint.setColor(0xFF000000);
        strokePaint.setShader(gradient);
        canvas.drawRoundRect(boundsRect, dp(14f), dp(14f), strokePaint);
        // Shader cleared so that later strokePaint fills use their plain colours.
        strokePaint.setShader(null);

        // Blobs inside the board
        canvas.save();
        // Clip keeps the large blobs inside the water area.
        canvas.clipRect(cardBounds);
        for (int ci = 0; ci < 14; ci++) {
            float rx = IconRenderer2.hashFraction(ci * 7 + 1), ry = IconRenderer2.hashFraction(ci * 13 + 5);
            float csz = 0.04f + IconRenderer2.hashFraction(ci * 3 + 11) * 0.07f;
            float cx = cardBounds.left + rx * bw;
            float cy = MathUtils3.heightFraction(cardBounds, ry, cardBounds.top);
            // Every third blob is a single tinted glow; the others are a pair of dark glows offset
            // right and down.
            if (ci % 3 == 0) effectSettings.drawGlowCircle(cx, cy, csz * bw * 1.4f, dark ? 0.22f : 0.3f, dark ? -12605272 : -4656916, canvas);
            else {
                float sz = csz * bw;
                effectSettings.drawGlowCircle(cx, cy, sz * 1.3f, 0.32f, -16374733, canvas);
                effectSettings.drawGlowCircle(cx + sz * 0.7f, cy + sz * 0.3f, sz * 0.8f, 0.25f, -16374733, canvas);
            }
        }
        canvas.restore();

        // Gloss overlay
        boundsRect.set(cardBounds);
        renderer.drawGloss(canvas, boundsRect, dp(14f), 0.3f, 0.35f);

        // Everything below needs a generated puzzle and cell geometry.
        if (playing && puzzle != null) {
            float cell = cellSize();

            // 1. Drifting ripples over the water
            canvas.save();
            canvas.clipRect(cardBounds);
            float lineAmp = cell * 0.04f;
            wavePaint.setStrokeWidth(Math.max(1f, lineAmp));
            wavePaint.setColor(0x30FFFFFF);
            // Ripples shift right by one cell every 6 s and then jump back.
            float drift = (now % 6000L) / 6000f * cell;
            for (int r = 0; r < puzzle.gridSize; r += 2) {
                // Ripples on every second row, with the column start alternating by row pair: r=0
                // uses columns 0,2,4…, r=2 uses 1,3,5…, r=4 uses 0,2,4….
                for (int c = r / 2 % 2; c < puzzle.gridSize + 1; c += 2) {
                    float tx = (c + 0.1f) * cell + cardBounds.left + drift, ty = PrefsHelper.cellCenter(r, 1f, cell, cardBounds.top);
                    float wave = (float) Math.sin(now / 700.0 + r + c) * lineAmp;
                    path.rewind();
                    path.moveTo(tx - cell * 0.18f, ty + wave);
                    path.quadTo(tx - cell * 0.09f, PrefsHelper.rotatedX(cell, 0.08f, ty, wave), tx, ty + wave);
                    path.quadTo(tx + cell * 0.09f, PrefsHelper.rotatedX(cell, 0.08f, ty, wave), tx + cell * 0.18f, ty + wave);
                    canvas.drawPath(path, wavePaint);
                }
            }
            canvas.restore();

            // 2. Bridges (single or double planks)
            float basePlankWidth = dp(5f), dashLen = cell * 0.16f, plankSize = Math.max(basePlankWidth, dashLen), offset = cell * 0.13f;
            for (int i = 0; i < plankStates.length; i++) {
                if (plankStates[i] == 0) continue;
                float x1 = cellX(puzzle.pairA[i]), y1 = cellY(puzzle.pairA[i]);
                float x2 = cellX(puzzle.pairB[i]), y2 = cellY(puzzle.pairB[i]);
                long rt = plankTimes[i];
                // plankTimes of 0 means fully drawn; otherwise the plank grows over 200 ms after
                // it was set.
                float draw = rt == 0 ? 1f : Math.min(1f, (now - rt) / 200f);
                // While growing, the B end is replaced by a blend of both ends driven by the eased
                // fraction.
                if (draw < 1f) { float e = ColorUtil.easeOut(draw); x2 = MathUtils3.blend(x2, x1, e, x1); y2 = MathUtils3.blend(y2, y1, e, y1); }
                boolean horizontal = puzzle.horizontal[i];
                if (plankStates[i] == 1) {
                    drawPlank(canvas, x1, y1, x2, y2, horizontal, plankSize);
                }
                else {
                    // A double bridge is two thinner planks shifted across the plank axis: in y
                    // for a horizontal plank, in x for a vertical one.
                    float dx1 = horizontal ? 0 : offset, dy1 = horizontal ? offset : 0;
                    drawPlank(canvas, x1 - dx1, y1 - dy1, x2 - dx1, y2 - dy1, horizontal, plankSize * 0.8f);
                    drawPlank(canvas, x1 + dx1, y1 + dy1, x2 + dx1, y2 + dy1, puzzle.horizontal[i], plankSize * 0.8f);
                }
            }

            // 3. Dashed guide from the selected island along the drag
            int selN = selectedNode;
            if (selN >= 0) {
                markerPaint.setColor(0xCCFFFFFF);
                DrawUtils.applyDashStroke(cell, 0.06f, dp(2f), markerPaint);
                float tx = lastX - downX, ty = lastY - downY;
                // Only the dominant axis of the drag is drawn, matching how a swipe direction is
                // chosen on release.
                boolean horizontal = Math.abs(tx) > Math.abs(ty);
                float dist = horizontal ? tx : ty;
                float sx = cellX(selN), sy = cellY(selN);
                // Dashes of dashLen every 2·dashLen, with the last dash clipped to the drag
                // length. Example: dist -50 and dashLen 10 give dashes 0..-10, -20..-30 and
                // -40..-50.
                for (float d = 0; d < Math.abs(dist); d += dashLen * 2f) {
                    float dir = Math.signum(dist) * d, end = Math.signum(dist) * Math.min(Math.abs(dist), d + dashLen);
                    if (horizontal) {
                        canvas.drawLine(sx + dir, sy, sx + end, sy, markerPaint);
                    }
                    else {
                        canvas.drawLine(sx, sy + dir, sx, sy + end, markerPaint);
                    }
                }
            }

            // 4. Islands
            int[] required = puzzle.weights;
            int[] currentCounts = nodeCounts;
            if (currentCounts.length != required.length) currentCounts = nodeCounts = new int[required.length];
            Arrays.fill(currentCounts, 0);
            // Each plank adds its bridge count to both of its islands.
            for (int i = 0; i < plankStates.length; i++) {
                currentCounts[puzzle.pairA[i]] += plankStates[i];
                currentCounts[puzzle.pairB[i]] += plankStates[i];
            }
            // winAnimPhase is -1 when no win sweep is active.
            float nodeRadius = cell * 0.4f; float winAnimPhase = winAnimStart > 0 ? (now - winAnimStart) / 900f : -1f;
            for (int i = 0; i < puzzle.weights.length; i++) {
                float sx = cellX(i), sy = cellY(i);
                boolean satisfied = nodeCounts[i] == puzzle.weights[i];
                boolean isExceed = nodeCounts[i] > puzzle.weights[i];
                // Growth flash
                float scale = 1f; long flashAt = nodeFlashTimes[i];
                long flDt = now - flashAt;
                // Growth flash scales the island from 0.85 back to 1 over 260 ms; before flashAt
                // the scale stays 1.
                if (flashAt > 0 && flDt >= 0 && flDt < 260) scale = 0.85f + ColorUtil.easeIn(flDt / 260f) * 0.15f;
                // Pulsing aura
                float pulse = (float) Math.sin(now / 520.0 + i * 1.7) * 0.5f + 0.5f;
                markerPaint.setColor(ColorUtil.withAlpha(0.3f + pulse * 0.25f, 0xFFFFFFFF));
                markerPaint.setStrokeWidth(Math.max(dp(1.5f), lineAmp));
                markerPaint.setStyle(Paint.Style.STROKE);
                float scaledRadius = nodeRadius * scale;
                canvas.drawCircle(sx, sy, MathUtils3.lerp(pulse, 0.05f, 1.12f, scaledRadius), markerPaint);
                markerPaint.setColor(ColorUtil.withAlpha(0.15f + (1f - pulse) * 0.15f, 0xFFFFFFFF));
                canvas.drawCircle(sx, sy, (1.22f + pulse * 0.04f) * scaledRadius, markerPaint);
                markerPaint.setStyle(Paint.Style.FILL);

                // Island body
                if (i == selN) effectSettings.drawGlowCircle(sx, sy, nodeRadius * 1.7f, 0.8f, 0xFFFFF3C4, canvas);

                // 0 means neither case applies, so the default core colour is used below.
                int coreColor = isExceed ? -1750963 : (satisfied ? -11749021 : 0);
                canvas.drawCircle(MathUtil.setColorAndOffset(strokePaint, 1073745952, scaledRadius, 0.08f, sx), scaledRadius * 0.14f + sy, scaledRadius * 1.04f, strokePaint);
                effectSettings.drawBall(sx, sy, scaledRadius, -993376, canvas, false);

                // Ring of bushes around the island
                float petalRing = scaledRadius * 0.6f, petalSize = 0.23f * scaledRadius;
                // Two passes: all bush shadows first, then bodies and highlights, so no shadow is
                // painted over a bush drawn earlier.
                for (int pass = 0; pass < 2; pass++) {
                    for (int r = 0; r < 13; r++) {
                        // 13 bushes per island; the angle offset i·0.7 and the hashed size vary
                        // the ring per island while keeping it stable from frame to frame.
                        double a = r * (2 * Math.PI) / 13.0 + i * 0.7;
                        float h = IconRenderer2.hashFraction(i * 31 + r);
                        float h2 = 0.75f + h * 0.5f, px = sx + (float) Math.cos(a) * petalRing, py = sy + (float) Math.sin(a) * petalRing;
                        if (pass == 0) {
                            canvas.drawCircle(px, MathUtil.setColorAndOffset(strokePaint, -13997534, petalSize, 0.15f, py), petalSize * h2, strokePaint);
                        } else {
                            strokePaint.setColor(r % 2 == 0 ? -11757006 : -12744150);
                            float petal = petalSize * h2;
                            canvas.drawCircle(px, py, petal * 0.86f, strokePaint);
                            canvas.drawCircle(MathUtil.setColorAndOffset(strokePaint, 2141641834, petalSize, 0.25f, px), py - petalSize * 0.3f, petal * 0.38f,
                                    strokePaint);
                        }
                    }
                }

                // Center core
                canvas.drawCircle(sx, MathUtil.setColorAndOffset(strokePaint, 1428176912, scaledRadius, 0.04f, sy), 0.47f * scaledRadius, strokePaint);
                effectSettings.drawBall(sx, sy, scaledRadius * 0.43f, coreColor != 0 ? coreColor : -729430, canvas, false);

                if (winAnimPhase >= 0f && winAnimPhase < 1f) {
                    // Sweep across columns: the glow appears where |colFraction − (1.4·phase −
                    // 0.2)| < 0.25. Example: column 3 of 7 gives 3.5/7 = 0.5, which peaks at phase
                    // 0.5.
                    float beam = Math.abs(((float) puzzle.cols[i] + 0.5f) / (float) puzzle.gridSize - winAnimPhase * 1.4f + 0.2f);
                    if (beam < 0.25f) effectSettings.drawGlowCircle(sx, sy, nodeRadius * 1.8f, 1f - beam / 0.25f, 0xFFFFF3C4, canvas);
                }

                // Required bridge count
                String countStr = String.valueOf(puzzle.weights[i]);
                // Text turns white once the island is satisfied or exceeded.
                int nodeTextColor = satisfied || isExceed ? 0xFFFFFFFF : -9813232;
                renderer.drawFittedText(canvas, countStr, sx, sy, nodeRadius * 2f, nodeRadius * 0.9f * scale, nodeTextColor, TileRenderer.serifBold,
                        true);
            }
            // Frames are requested continuously only while a puzzle is shown.
            postInvalidateOnAnimation();
        }
    }

    /**
     * Cells are square and derived from the board width alone; this requires a non-null puzzle.
     */
    public final float cellSize() {
        return board.bounds.width() / puzzle.gridSize;
    }

    /**
     * Centre of the island's cell; cellY does the same with the row.
     */
    public final float cellX(int n) { return board.bounds.left + (puzzle.cols[n] + 0.5f) * cellSize(); }

    public final float cellY(int n) { return board.bounds.top + (puzzle.rows[n] + 0.5f) * cellSize(); }

    // ── Wooden plank drawing ───────────────────────────────────────

    public final void drawPlank(Canvas canvas, float x1, float y1, float x2, float y2, boolean horizontal, float size) {
        // The span along the plank comes from both end points; the thickness across it is centred
        // on the first point's x or y.
        float left = Math.min(x1, x2), right = Math.max(x1, x2),
              top = Math.min(y1, y2),  bottom = Math.max(y1, y2);
        if (horizontal) { top = y1 - size / 2f; bottom = y1 + size / 2f; }
        else            { left = x1 - size / 2f; right = x1 + size / 2f; }

        float lineStroke = Math.max(1f, 0.1f * size), halfPad = 0.15f * size, lineSpace = 0.75f * size, halfGap = 0.3f * size,
                cornerRadius = 0.2f * size;
        // Shadow
        strokePaint.setColor(0x33000000);
        // Shadow: the same box shifted right by 0.15·size and down by 0.3·size.
        boundsRect.set(left + halfPad, top + halfGap, right + halfPad, bottom + halfGap);
        canvas.drawRect(boundsRect, strokePaint);

        // Plank body
        strokePaint.setColor(-9747421);
        boundsRect.set(left, top, right, bottom);
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, strokePaint);

        // Plank surface
        strokePaint.setColor(-4158894);
        // Lighter surface inset by the corner radius on the thickness sides only, leaving a darker
        // rim along the long edges.
        if (horizontal) boundsRect.set(left, top + cornerRadius, right, bottom - cornerRadius);
        else            boundsRect.set(left + cornerRadius, top, right - cornerRadius, bottom);
        canvas.drawRect(boundsRect, strokePaint);

        // Board seams across the plank
        Paint gPaint = gridPaint;
        gPaint.setStrokeWidth(lineStroke);
        if (horizontal) {
            // Seams every 0.75·size, starting half a spacing in from the plank end.
            for (float x = left + lineSpace / 2; x < right; x += lineSpace) {
                canvas.drawLine(x, top + cornerRadius, x, bottom - cornerRadius, gPaint);
            }
        } else {
            for (float y = top + lineSpace / 2; y < bottom; y += lineSpace) {
                canvas.drawLine(left + cornerRadius, y, right - cornerRadius, y, gPaint);
            }
        }
    }

    // Counts solutions up to 2 by backtracking over the planks; returns 2 when the step budget runs out.
    public final int countSolutions(Puzzle p, int index, int[] states, int[] currentCounts, int[] remainingCounts, int sol) {
        // Hitting the budget reports 2, so an undecided search counts the same as a puzzle with
        // several solutions.
        if (++searchSteps > 400000) return 2;

        // All planks are decided: a solution needs every island's count to match exactly and all
        // islands connected.
        if (index == states.length) {
            for (int i = 0; i < currentCounts.length; i++) {
                if (currentCounts[i] != p.weights[i]) return sol;
            }
            return isSolved(p, states) ? sol + 1 : sol;
        }

        int u = p.pairA[index], v = p.pairB[index];
        // After this decrement, remainingCounts holds the number of undecided planks after this
        // one touching each island; it must start as each island's plank count.
        remainingCounts[u]--; remainingCounts[v]--;

        for (int bridges = 0; bridges <= 2; bridges++) {
            // Two solutions are enough to tell that a puzzle is not unique.
            if (sol >= 2) break;

            // break rather than continue: more bridges would only overshoot further.
            if (currentCounts[u] + bridges > p.weights[u]) break;
            if (currentCounts[v] + bridges > p.weights[v]) break;

            // continue when, even with 2 bridges on every remaining plank, the island cannot reach
            // its count. Example: weight 5, current 1, remaining 1: bridges 0 needs 4 > 2 and is
            // skipped; bridges 2 needs 2 ≤ 2 and is kept.
            if (p.weights[u] - currentCounts[u] - bridges > remainingCounts[u] * 2) continue;
            if (p.weights[v] - currentCounts[v] - bridges > remainingCounts[v] * 2) continue;

            if (bridges > 0) {
                boolean conflict = false;
                // neighbors lists the planks that cross this one; only earlier indexes can be
                // non-zero here, because later states are reset to 0 on backtrack.
                for (int conn : p.neighbors[index]) {
                    if (states[conn] > 0) {
                        conflict = true;
                        break;
                    }
                }
                if (conflict) {
                    remainingCounts[u]++; remainingCounts[v]++;
                    // Returning is the same as ending the loop, because the 0-bridge option was
                    // already tried and higher counts would conflict too; the counters are
                    // restored first.
                    return sol;
                }
            }

            states[index] = bridges;
            currentCounts[u] += bridges; currentCounts[v] += bridges;

            sol = countSolutions(p, index + 1, states, currentCounts, remainingCounts, sol);

            // Undone after recursion so that sibling options and callers see the arrays unchanged.
            currentCounts[u] -= bridges; currentCounts[v] -= bridges;
            states[index] = 0;
        }

        remainingCounts[u]++; remainingCounts[v]++;
        return sol;
    }

    // ── Touch handling ──────────────────────────────────────────────
    @Override
    public final void onPlayTouch(MotionEvent event) {
        float touchX = event.getX(), touchY = event.getY();

        // Header taps count only on release and only when no island drag is active.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && selectedNode < 0) {
            int btn = board.hitTest(touchX, touchY);
            if (btn == 0) {
                notifyState(FeedbackType.TAP); if (showLockedMessage()) return;
                // Cycles 0, 1, 2, 0, saves the new level, then generates a new puzzle.
                level = (level + 1) % 3;
                prefs.edit().putInt("level", level).apply();
                resetBoard();
                updateScore(0);
                return;
            }
            if (btn == 1) {
                if (playing && !solved && history.size() > 0) {
                    int[] u = MathUtil.fromEnd(1, history);
                    // Restores the plank to the state recorded before the latest move.
                    plankStates[u[0]] = u[1];
                    notifyState(FeedbackType.SLIDE);
                }
                return;
            }
        }
        if (!playing || solved) return;
        lastX = touchX; lastY = touchY;

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = touchX; downY = touchY;
            // Hit radius is half a cell but at least 22 dp; the nearest island inside it wins.
            float radius = Math.max(cellSize() * 0.5f, dp(22f)), minFocus = Float.MAX_VALUE; int focusNode = -1;
            for (int i = 0; i < puzzle.weights.length; i++) {
                float d = (float) Math.hypot(touchX - cellX(i), touchY - cellY(i));
                if (d < radius && d < minFocus) { minFocus = d; focusNode = i; }
            }
            selectedNode = focusNode;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int selN = selectedNode;
            // Selection is cleared before the release is interpreted, so the guide disappears even
            // when the gesture does nothing.
            selectedNode = -1;

            if (action == MotionEvent.ACTION_CANCEL) return;

            float tx = touchX - downX, ty = touchY - downY;
            int plankId = -1;

            // A swipe needs an island and more than 0.45 cell of movement. A press on an island
            // with less movement does nothing; the water-tap branch needs no island and less than
            // 0.5 cell.
            if (selN >= 0 && Math.hypot(tx, ty) > cellSize() * 0.45f) {
                // Swipe from an island: pick the plank leading in the swipe direction
                int targetDir;
                // Dominant axis decides the direction. Example: tx 40, ty -10 gives 1 (right).
                if (Math.abs(tx) > Math.abs(ty)) {
                    targetDir = tx > 0 ? 1 : 3;
                } else {
                    targetDir = ty > 0 ? 2 : 0;
                }
                for (int i = 0; i < puzzle.pairA.length; i++) {
                    int targetId = -1;
                    if (puzzle.pairA[i] == selN) targetId = puzzle.pairB[i];
                    else if (puzzle.pairB[i] == selN) targetId = puzzle.pairA[i];

                    if (targetId >= 0) {
                        // The first plank of this island whose step toward the other island
                        // matches the swipe direction is chosen.
                        int rowStep = Integer.signum(puzzle.rows[targetId] - puzzle.rows[selN]);
                        int colStep = Integer.signum(puzzle.cols[targetId] - puzzle.cols[selN]);
                        if (rowStep == DIR_DROW[targetDir] && colStep == DIR_DCOL[targetDir]) {
                            plankId = i;
                            break;
                        }
                    }
                }
            } else if (selN < 0 && Math.hypot(tx, ty) < cellSize() * 0.5f) {
                // Tap on water: pick the plank lying under the finger
                float margin = cellSize() * 0.4f;
                for (int i = 0; i < puzzle.pairA.length; i++) {
                    float l = Math.min(cellX(puzzle.pairA[i]), cellX(puzzle.pairB[i]));
                    float r = Math.max(cellX(puzzle.pairA[i]), cellX(puzzle.pairB[i]));
                    float tp = Math.min(cellY(puzzle.pairA[i]), cellY(puzzle.pairB[i]));
                    float bt = Math.max(cellY(puzzle.pairA[i]), cellY(puzzle.pairB[i]));
                    if (puzzle.horizontal[i]) { if (touchX > l && touchX < r && Math.abs(touchY - tp) < margin) {
                        plankId = i;
                        break;
                    } }
                    else                    { if (touchY > tp && touchY < bt && Math.abs(touchX - l) < margin) {
                        plankId = i;
                        break;
                    } }
                }
            }

            if (plankId >= 0) {
                // Cycle 0 to 1 to 2 to 0. The crossing check runs only when a plank goes from
                // empty to occupied, and a blocked move is reported without touching history.
                int nextState = (plankStates[plankId] + 1) % 3;
                if (nextState > 0 && plankStates[plankId] == 0) {
                    boolean conflict = false;
                    for (int c : puzzle.neighbors[plankId]) if (plankStates[c] > 0) { conflict = true; break; }
                    if (conflict) {
                        reportState(FeedbackType.WRONG, 0.7f); return;
                    }
                }
                // History stores the plank and its previous state, which undo writes back.
                history.add(new int[]{plankId, plankStates[plankId]});
                plankStates[plankId] = nextState;
                moveCount++;
                notifyState(nextState != 0 ? FeedbackType.PLANK : FeedbackType.SLIDE);

                int[] freshCounts = new int[puzzle.weights.length];
                for (int i = 0; i < plankStates.length; i++) {
                    freshCounts[puzzle.pairA[i]] += plankStates[i];
                    freshCounts[puzzle.pairB[i]] += plankStates[i];
                }

                long hitTime = SystemClock.uptimeMillis();
                // Grow animation restarts on 0 to 1 and on 1 to 2; removal needs none because
                // empty planks are not drawn.
                if (nextState > 0) plankTimes[plankId] = hitTime;

                for (int affected : new int[]{puzzle.pairA[plankId], puzzle.pairB[plankId]}) {
                    if (nextState > 0 && freshCounts[affected] == puzzle.weights[affected]) {
                        // Flash and burst start 200 ms later, when the plank's grow animation has
                        // finished.
                        nodeFlashTimes[affected] = hitTime + 200;
                        particles.burst(cellX(affected), cellY(affected), 80f, -11749021, 7);
                    }
                }

                // Counts are checked first; connectivity is tested only once every island matches.
                boolean complete = true;
                for (int i = 0; i < freshCounts.length; i++) if (freshCounts[i] != puzzle.weights[i]) { complete = false; break; }
                if (complete) {
                    if (isSolved(puzzle, plankStates)) {
                        solved = true;
                        // The clock stops and ticking is cancelled, so the time no longer changes.
                        elapsedMillis = getElapsedMillis() - startTime;
                        removeCallbacks(tickRunnable);

                        // Score is whole seconds. Example: 83 500 ms gives 83.
                        int finalScore = (int)((getElapsedMillis() - startTime) / 1000);
                        updateScore(finalScore);

                        winAnimStart = hitTime + 200;
                        for (int i = 0; i < puzzle.weights.length; i++) {
                            particles.burst(cellX(i), cellY(i), 140f, (i % 2 == 0) ? -11702 : -11749021, 5);
                        }
                        particles.floatText(board.bounds.centerX(), board.bounds.centerY(), getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_won), 0xFFFFFFFF);
                        // Completion runs 1100 ms later and carries the generation current at this
                        // point.
                        postDelayed(new CompletionTask(this, generation, finalScore, (byte) 0), 1100);
                    }
                }
            }
        }
    }

    @Override
    public final void resetBoard() {
        // playing false makes drawGame show the "making" title and makes onPlayTouch ignore the
        // board until the new puzzle is in place.
        playing = false; solved = false; moveCount = 0; elapsedMillis = 0;
        selectedNode = -1; history.clear();
        removeCallbacks(tickRunnable);
        // The new generation value and the current level go to the "bridges" worker thread
        // together with a random source.
        int myGen = ++generation, sizeIdx = level; Random random = createRandom(0);
        new Thread(new BackgroundTask3(this, sizeIdx, myGen, random, (byte) 3), "bridges").start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticking resumes after reattach only during an unsolved game; removing first prevents a
        // double post.
        if (playing && !solved) { removeCallbacks(tickRunnable); post(tickRunnable); }
    }

    @Override
    public final void onDetachedFromWindow() { removeCallbacks(tickRunnable); super.onDetachedFromWindow(); }

    @Override
    public final GameResult getHelpInfo() {
        // Elapsed time is frozen once solved, live while playing, and 0 while a puzzle is being
        // generated.
        long elapsed = solved ? elapsedMillis : (playing ? getElapsedMillis() - startTime : 0L);
        return new GameResult(solved, elapsed, moveCount, elapsed / 1000);
    }
}
