/*
 * Implements a tangram puzzle: each level string is parsed into seven target polygons, and the
 * player drags, taps to rotate and flips pieces from a tray onto that outline until the pieces
 * cover nearly all sample points of the target. loadLevel builds targetPoints, their bounding box
 * and a grid of sample points. layoutBoard derives the scale and offsets that map puzzle units to
 * pixels and, on the first layout after a load or resize, places the pieces in the tray. Touches
 * change a piece's rotation, flip and offset, after which updatePieceGeometry must rerun so that
 * piecePoints stays current for drawing, hit tests, snapping and checkSolved. A posted task polls
 * checkSolved every 180 ms until the level is solved. Solved levels are stored in shared
 * preferences under per-level "done" keys, which drive level choice and the score.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Arrays;

public final class ShapeFitView extends BaseGameView {

    // Local outlines of the seven tangram pieces as x,y pairs.
    public static final float[][] SHAPE_POINTS = {
        // Large triangle
        { 0,0,  2,0,  0,2 },
        // Large triangle
        { 0,0,  2,0,  0,2 },
        // Medium triangle
        { 0,0,  2,0,  1,1 },
        // Small triangle
        { 0,0,  1,0,  0,1 },
        // Small triangle
        { 0,0,  1,0,  0,1 },
        // Square
        { 0,0,  1,0,  1,1,  0,1 },
        // Parallelogram
        { 0,0,  1,0,  2,1,  1,1 }
    };

    /**
     * One ARGB fill per piece index, used both for the piece body and for its dashed hint outline.
     */
    public static final int[] PIECE_COLORS = {
        0xffe5484d, 0xff3d8bff, 0xff43b05c, 0xffffc83d,
        0xffff8a3d, 0xffa05ae0, 0xff1fb8c8
    };

    // One entry per level. Format: variant|rot flip tx ty; ...
    public static final String[] LEVEL_DATA = {
        "1|5 0 1.4142 1.4142;7 0 1.4142 1.4142;1 0 0 1.4142;3 0 0.7071 0.7071;1 0 1.4142 1.4142;1 0 0.7071 0.7071;1 1 2.8284 2.8284",
        "1|7 0 1.4142 1.4142;1 0 1.4142 1.4142;1 0 2.8284 1.4142;3 0 3.5355 0.7071;1 0 4.2426 1.4142;1 0 3.5355 0.7071;1 1 5.6569 2.8284",
        "0|0 0 0 0;2 0 4 0;4 0 3 1;4 0 1 2;6 0 2 2;0 0 1 1;0 0 2 1",
        "1|7 0 1.4142 1.4142;1 0 1.4142 1.4142;3 0 4.2426 0;5 0 4.9497 0.7071;3 0 4.2426 1.4142;1 0 4.2426 0;3 1 2.8284 2.8284",
        "0|4 0 2 2;4 0 3 3;6 0 2 2;6 0 3 2;0 0 0 2;0 0 3 2;0 1 2 2",
        "0|6 0 2 2;0 0 2 2;4 0 2 3;0 0 0 1;2 0 2 2;0 0 1 1;2 0 1 1",
        "0|2 0 2 0;4 0 3 3;6 0 1 3;6 0 0 1;0 0 2 0;0 0 3 0;2 0 3 0",
        "1|5 0 1.4142 4.2426;1 0 2.8284 2.8284;7 0 1.4142 2.8284;3 0 4.2426 2.8284;5 0 4.9497 3.5355;1 0 4.2426 2.8284;1 0 2.8284 1.4142",
        "1|7 0 -0 1.4142;3 0 2.8284 1.4142;7 0 2.1213 2.1213;5 0 2.1213 0.7071;3 0 4.2426 1.4142;1 0 2.8284 0;3 0 3.5355 2.1213",
        "1|7 0 -0 1.4142;3 0 2.8284 1.4142;7 0 1.4142 2.8284;3 0 0.7071 2.1213;5 0 1.4142 4.2426;1 0 0.7071 2.1213;3 0 2.8284 2.8284",
        "0|2 0 2 0;6 0 2 2;0 0 1 2;6 0 0 1;4 0 3 3;0 0 3 2;0 0 0 1",
        "0|2 0 3 0;6 0 1 2;4 0 2 0;0 0 2 2;4 0 3 3;0 0 0 0;2 1 0 1",
        "0|6 0 -2 2;2 0 0 0;2 0 2 1;0 0 0 1;4 0 -2 2;0 0 0 0;0 1 2 1",
        "0|0 0 1 0;4 0 4 1;4 0 2 0;2 0 2 -1;2 0 1 1;0 0 0 0;0 1 3 1",
        "0|0 0 -2 1;4 0 0 3;2 0 -2 2;6 0 1 1;0 0 0 0;0 0 -1 0;2 0 1 0",
        "0|6 0 1 3;2 0 3 1;6 0 3 3;4 0 1 2;0 0 0 0;0 0 2 3;2 0 1 0",
        "0|2 0 1 2;6 0 -2 3;6 0 0 2;0 0 -1 3;2 0 0 1;0 0 -2 3;0 0 -2 1",
        "0|0 0 2 0;4 0 2 2;4 0 4 0;4 0 4 1;0 0 0 0;0 0 3 1;2 0 1 0",
        "0|4 0 2 1;6 0 2 3;0 0 0 -1;2 0 2 1;0 0 0 0;0 0 0 1;2 1 2 3",
        "0|0 0 2 2;2 0 2 2;6 0 0 2;4 0 1 2;2 0 1 0;0 0 1 1;2 1 0 1",
        "0|6 0 1 0;2 0 4 -1;0 0 0 0;4 0 4 -1;0 0 1 1;0 0 0 -1;0 1 3 0",
        "0|4 0 1 2;6 0 1 3;0 0 -1 2;0 0 0 0;2 0 2 1;0 0 1 3;0 0 2 3",
        "0|2 0 3 -1;0 0 -1 0;4 0 1 2;4 0 1 1;6 0 1 0;0 0 1 0;2 1 3 2",
        "0|4 0 1 2;0 0 -2 1;4 0 0 3;2 0 0 2;0 0 0 0;0 0 -1 0;2 1 -1 1",
        "0|0 0 0 0;4 0 1 3;6 0 -1 3;6 0 -1 1;2 0 0 1;0 0 0 -1;2 0 2 0",
        "0|6 0 -1 1;2 0 2 1;4 0 1 2;0 0 -1 1;2 0 0 -1;0 0 -1 2;0 0 0 0",
        "0|4 0 1 3;0 0 1 0;6 0 -1 3;0 0 0 1;2 0 0 0;0 0 0 0;2 1 0 2",
        "0|6 0 1 1;4 0 1 0;0 0 -1 0;6 0 -1 1;0 0 0 -2;0 0 1 1;2 0 1 0",
        "0|0 0 2 -2;4 0 3 1;0 0 0 1;4 0 2 2;4 0 2 -1;0 0 1 -1;0 1 2 0",
        "0|2 0 3 0;6 0 1 0;6 0 2 3;2 0 2 2;4 0 1 0;0 0 1 1;0 0 0 0",
        "0|6 0 0 0;2 0 1 -3;2 0 2 -2;0 0 0 0;4 0 2 1;0 0 -1 0;0 1 2 0",
        "0|4 0 2 1;0 0 0 -1;0 0 -2 0;6 0 2 1;4 0 0 1;0 0 0 -2;2 1 3 1",
        "0|4 0 2 1;0 0 0 -1;0 0 0 1;0 0 2 -1;0 0 2 0;0 0 3 -2;0 1 4 -1",
        "0|2 0 3 0;6 0 -1 1;4 0 3 2;2 0 0 1;0 0 1 1;0 0 0 -1;0 0 0 0",
        "1|3 0 1.4142 1.4142;5 0 1.4142 1.4142;7 0 -0 2.8284;1 0 1.4142 -0.7071;3 0 1.4142 -0.7071;1 0 2.1213 2.1213;3 1 1.4142 2.8284",
        "1|1 0 1.4142 -0.7071;3 0 0.7071 -0;5 0 2.8284 0.7071;3 0 3.5355 0.7071;5 0 0.7071 1.4142;1 0 0 0.7071;3 0 2.8284 0.7071",
        "1|5 0 1.4142 1.4142;7 0 1.4142 1.4142;1 0 1.4142 -1.4142;1 0 0.7071 -0.7071;7 0 1.4142 -1.4142;1 0 1.4142 -2.8284;1 0 0.7071 -2.1213",
        "1|3 0 1.4142 1.4142;3 0 2.8284 1.4142;5 0 2.1213 0.7071;7 0 0.7071 0.7071;7 0 -0.7071 2.1213;1 0 0.7071 -0.7071;1 0 2.1213 -0.7071",
        "1|3 0 1.4142 1.4142;7 0 -1.4142 0.7071;7 0 -0 2.8284;3 0 0 -0.7071;5 0 1.4142 1.4142;1 0 -1.4142 -0.7071;1 1 2.1213 0.7071",
        "1|1 0 1.4142 1.4142;3 0 1.4142 1.4142;5 0 3.5355 4.2426;7 0 2.1213 2.1213;5 0 1.4142 1.4142;1 0 2.1213 0.7071;3 1 -0.7071 3.5355",
        "1|5 0 0.7071 0;5 0 0.7071 2.1213;7 0 -0 0.7071;3 0 0 -0.7071;1 0 1.4142 -2.1213;1 0 0 -0.7071;3 0 1.4142 -2.1213",
        "1|3 0 0.7071 -0;3 0 2.8284 0.7071;7 0 1.4142 2.1213;1 0 0.7071 -0;7 0 0.7071 0;1 0 0.7071 -1.4142;1 0 -0.7071 -2.8284",
        "1|3 0 1.4142 1.4142;5 0 1.4142 1.4142;7 0 1.4142 1.4142;5 0 2.1213 2.1213;7 0 -0 2.8284;1 0 1.4142 1.4142;1 0 -0.7071 -0",
        "1|1 0 -0 -1.4142;5 0 1.4142 0;5 0 2.1213 1.4142;1 0 2.1213 -0.7071;1 0 1.4142 0.7071;1 0 0.7071 0;3 0 2.1213 1.4142",
        "1|1 0 -0.7071 -1.4142;5 0 -0.7071 1.4142;5 0 0 -0.7071;1 0 0.7071 -0;7 0 0.7071 0;1 0 0.7071 -1.4142;3 0 1.4142 0.7071",
        "1|1 0 -0.7071 -0;3 0 2.8284 2.1213;5 0 1.4142 0.7071;1 0 2.1213 2.8284;7 0 -0 0.7071;1 0 0 -0.7071;1 0 0.7071 -0"
    };

    /**
     * About 0.7071. snapPieceToGrid uses it to rotate coordinates into and out of a frame turned
     * by 45 degrees.
     */
    public static final float COS_45 = (float) Math.cos(Math.PI / 4);
    /**
     * Two palettes, chosen in drawGame by dark mode, that style the buttons and the status and
     * hint text.
     */
    public static final ClockTheme LIGHT_THEME = new ClockTheme(0xffffe2c8, 0xffc8834e,
            0xff5e3418, 0xff3a2c2a, 0xff1a1312, 0xfff6e8de, 0x80c9b8ae, 0xfff0743a, 0xffb0401a,
            0xffffffff, 0xffff9a5a, 0xfff6e8de, 0xffc9b2a4, TileRenderer.mediumFont);
    public static final ClockTheme DARK_THEME = new ClockTheme(0xffffe2c8, 0xffd0905a,
            0xff8a4a22, 0xffffffff, 0xfff6ece4, 0xff3a2620, 0x806a5650, 0xfff4824a, 0xffc0501e,
            0xffffffff, 0xffff9a5a, 0xff3a2620, 0xff6a524a, TileRenderer.mediumFont);

    public final SharedPreferences prefs;
    public final TileRenderer renderer;
    public final RectF headerRect = new RectF();
    public final RectF boardRect = new RectF();
    public final RectF trayRect = new RectF();
    public final RectF[] buttonRects = new RectF[] { new RectF(), new RectF(), new RectF() };
    /**
     * Used only for piece borders and the tray rim, with its width reset before each use.
     */
    public final Paint strokePaint23 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path outlinePath = new Path();
    /**
     * One reusable path per piece, rebuilt each frame from piecePoints.
     */
    public final Path[] piecePaths = new Path[7];

    /**
     * Target polygons in puzzle units after the level's rotation, flip and offset, indexed like
     * SHAPE_POINTS.
     */
    public final float[][] targetPoints = new float[7][];
    /**
     * Flattened x,y pairs of the grid points that lie inside the target. It starts empty, and
     * drawGame uses that empty state to trigger the first loadLevel.
     */
    public float[] targetSamples = new float[0];
    /**
     * Rotation in 45-degree steps, kept in 0..7 by the tap-rotate modulo.
     */
    public final int[] pieceRotations = new int[7];
    public final boolean[] pieceFlipped = new boolean[7];
    public final float[] pieceOffsetX = new float[7];
    public final float[] pieceOffsetY = new float[7];
    /**
     * Current polygon of each piece in puzzle units. Every change to rotation, flip or offset must
     * be followed by updatePieceGeometry.
     */
    public final float[][] piecePoints = new float[7][];
    /**
     * Draw order from back to front. Index 6 is drawn last and tested first for hits, so it is the
     * topmost piece.
     */
    public final int[] pieceOrder = { 0, 1, 2, 3, 4, 5, 6 };

    public int levelIndex;
    public int pieceVariant;
    /**
     * Pixels per puzzle unit. A screen coordinate equals unit * scale + offsetX (or offsetY).
     */
    public float scale;
    public float offsetX;
    public float offsetY;
    /**
     * Bounding box of the target outline in puzzle units, set by loadLevel and used for layout,
     * snapping range and the win burst position.
     */
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    /**
     * Piece indices in these three fields use -1 to mean no piece.
     */
    public int selectedPiece = -1;
    public int draggedPiece = -1;
    public int hintPiece = -1;
    public long hintStartTime;
    /**
     * Uptime in ms when the level was solved. A value of 0 means not solved yet, which suppresses
     * the solved flash.
     */
    public long solvedTime;
    public long levelStartTime;
    public long elapsedMs;
    public boolean solved;
    /**
     * When false, the next layoutBoard puts every piece back into its tray cell.
     */
    public boolean layoutValid;
    public boolean wideLayout;
    /**
     * Set once a touch has moved more than 8dp from the down point. It separates a drag from a
     * tap, and a tap rotates the piece.
     */
    public boolean pieceDragged;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public int lastWidth;
    public int lastHeight;

    /**
     * Polls coverage every 180 ms and stops rescheduling itself once solved. Callers remove it
     * before posting it, so only one chain runs.
     */
    public final Runnable solveCheckTask = new Runnable() {
        @Override
        public void run() {
            checkSolved();
            if (!solved) {
                ShapeFitView.this.postDelayed(this, 180L);
            }
        }
    };

    public ShapeFitView(GameActivity activity) {
        super(activity);
        // The saved level index is clamped to 0..45, which matches the 46 entries in LEVEL_DATA.
        prefs = activity.getSharedPreferences("game_shapefit", Context.MODE_PRIVATE);
        levelIndex = PrefsHelper.getClampedInt(prefs, "shape", 0, 45, 0);
        renderer = new TileRenderer(getResources().getDisplayMetrics().density);
        for (int i = 0; i < piecePaths.length; i++) {
            piecePaths[i] = new Path();
            // Output buffers are sized once to match each outline, so transformPolygon can write
            // into them without allocating.
            piecePoints[i] = new float[SHAPE_POINTS[i].length];
        }
        strokePaint23.setStyle(Paint.Style.STROKE);
        strokePaint23.setStrokeJoin(Paint.Join.ROUND);
        hintPaint.setStyle(Paint.Style.STROKE);
        hintPaint.setStrokeJoin(Paint.Join.ROUND);
        float d = getResources().getDisplayMetrics().density;
        // Dashes are 6dp long with 5dp gaps, scaled by screen density.
        hintPaint.setPathEffect(new DashPathEffect(new float[] { 6 * d, 5 * d }, 0));
    }

    /**
     * Builds the target geometry for a level and resets per-level state. It does not reset piece
     * placement itself: it clears layoutValid, so the next layoutBoard moves the pieces back to
     * the tray.
     */
    public final void loadLevel(int index) {
        levelIndex = index;
        prefs.edit().putInt("shape", levelIndex).apply();
        String[] sections = LEVEL_DATA[index].split("\\|");
        pieceVariant = Integer.parseInt(sections[0]);
        String[] pieces = sections[1].split(";");
        // Bounds start at opposite extremes so the first vertex seen sets them.
        minX = Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 7; i++) {
            String[] parts = pieces[i].trim().split(" ");
            int rot = Integer.parseInt(parts[0]);
            boolean flip = parts[1].equals("1");
            float tx = Float.parseFloat(parts[2]), ty = Float.parseFloat(parts[3]);
            targetPoints[i] = new float[SHAPE_POINTS[i].length];
            transformPolygon(SHAPE_POINTS[i], rot, flip, tx, ty, targetPoints[i]);
            for (int p = 0; p < targetPoints[i].length; p += 2) {
                minX = Math.min(minX, targetPoints[i][p]);
                maxX = Math.max(maxX, targetPoints[i][p]);
                minY = Math.min(minY, targetPoints[i][p + 1]);
                maxY = Math.max(maxY, targetPoints[i][p + 1]);
            }
        }

        // Samples sit at the centres of 0.1-unit cells across the bounding box. For example, a box
        // 2.8284 wide gives ceil(28.284) = 29 columns.
        float cellSize = 0.1f;
        int nx = (int)Math.ceil((maxX - minX) / cellSize);
        int ny = (int)Math.ceil((maxY - minY) / cellSize);
        float[] samples = new float[nx * ny * 2];
        int sampleCount = 0;
        for (int i = 0; i < nx; i++) {
            for (int j = 0; j < ny; j++) {
                // Cell centres fall on multiples of 0.05, which can sit exactly on piece edges and
                // diagonals. The small uneven nudges move samples off such lines, where the
                // crossing test in isPointInside would give an arbitrary result.
                float x = minX + (i + 0.5f) * cellSize + 0.0013f;
                float y = minY + (j + 0.5f) * cellSize + 0.0029f;
                // The break records each point at most once even where targets touch, so nx * ny *
                // 2 is always enough capacity.
                for (int idx = 0; idx < 7; idx++) {
                    if (isPointInside(x, y, targetPoints[idx])) {
                        samples[sampleCount++] = x;
                        samples[sampleCount++] = y;
                        break;
                    }
                }
            }
        }
        // Trimmed to the points actually inside the outline. checkSolved measures coverage against
        // exactly these points.
        targetSamples = Arrays.copyOf(samples, sampleCount);

        solved = false;
        solvedTime = 0L;
        hintPiece = -1;
        selectedPiece = -1;
        draggedPiece = -1;
        layoutValid = false;
        // Time is measured with the base view's getElapsedMillis, and drawGame and checkSolved
        // subtract this start value.
        levelStartTime = getElapsedMillis();
        // Restart the periodic task for the new level.
        removeCallbacks(solveCheckTask);
        post(solveCheckTask);
        invalidate();
    }

    @Override
    public final void resetBoard() {
        // If the current level is already done, this moves to the next unfinished level, wrapping
        // around. An offset equal to the length brings it back to itself, so when every level is
        // done the index is left unchanged.
        if (isLevelDone(levelIndex)) {
            for (int offset = 1; offset <= LEVEL_DATA.length; offset++) {
                int next = (levelIndex + offset) % LEVEL_DATA.length;
                if (!isLevelDone(next)) {
                    levelIndex = next;
                    break;
                }
            }
        }
        loadLevel(levelIndex);
        // Posted so the all-done check runs after loadLevel returns. If no level is unfinished, it
        // hands the full count to showLeaderboardIfAllDone.
        post(() -> {
            boolean allDone = true;
            for (int i = 0; i < LEVEL_DATA.length; i++) if (!isLevelDone(i)) { allDone = false; break; }
            if (allDone) showLeaderboardIfAllDone(countSolvedLevels(), LEVEL_DATA.length, 0);
        });
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Polling resumes after reattachment unless the level is already solved. The removal first
        // prevents a second chain from starting.
        if (!solved) {
            removeCallbacks(solveCheckTask);
            post(solveCheckTask);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the polling so the task does not keep posting itself while detached.
        removeCallbacks(solveCheckTask);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only invalidate layout on a real resize, not on the initial first-measure.
        if (oldw > 0 && (w != lastWidth || h != lastHeight)) {
            layoutValid = false;
        }
        lastWidth = w;
        lastHeight = h;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        boolean dark = isDarkMode();
        int w = getWidth();
        int h = getHeight();
        Shapes.drawBackground(canvas, w, h, dark ? 0xff2a1a16 : 0xfffbf2ea,
                dark ? 0xff120b0a : 0xffeeddd0);
        Shapes.drawGlow(w * 0.25f, h * 0.10f, Math.max(w, h) * 0.5f,
                dark ? 0.45f : 0.6f, dark ? 0xff6a3218 : 0xffffdcc2, canvas);
        Shapes.drawGlow(w * 0.85f, h * 0.90f, Math.max(w, h) * 0.45f,
                dark ? 0.35f : 0.5f, dark ? 0xff3a2266 : 0xffe4daff, canvas);
        renderer.drawSparkles(canvas, w, h, 28, dark ? 0xffffb07a : 0xffd8905a,
                dp(1.1f), 0x29);
        // Loads lazily on the first frame, because targetSamples starts empty.
        if (targetSamples.length == 0) loadLevel(levelIndex);
        // Layout is recomputed each frame, so scale and offsets always match the current size and
        // target bounds.
        layoutBoard();
        ClockTheme theme = dark ? DARK_THEME : LIGHT_THEME;
        long now = SystemClock.uptimeMillis();
        // The clock freezes at elapsedMs once solved. For example, 125000 ms shows as 2 minutes 5
        // seconds.
        long currentTime = solved ? elapsedMs : (getElapsedMillis() - levelStartTime);
        String status = getLocalizedString(
                new Object[]{levelIndex + 1, LEVEL_DATA.length,
                    (int)(currentTime / 1000) / 60,
                    (int)(currentTime / 1000) % 60},
                com.system.launcher.ios14.R.string.g_shapefit_status);
        // The check mark shows for a level solved in an earlier visit while it is being replayed.
        if (isLevelDone(levelIndex) && !solved) {
            status = StringFormatter.concat(status, " ✓");
        }
        RectF header = headerRect;
        float centerX = header.centerX();
        float statusY = dp(18f) + header.top;
        renderer.drawFittedText(canvas, status, centerX, statusY, header.width(), dp(18f),
                theme.labelColor, theme.typeface, true);
        String hintText = getLocalizedString(new Object[0],
                com.system.launcher.ios14.R.string.g_shapefit_hint_text);
        // Hint text gets as many lines as fit below the status, at 16dp each, capped at 3 in wide
        // layout or 2 otherwise. A wide header of 84dp gives floor((84 - 30) / 16) = 3, and the
        // narrow 62dp header gives 2.
        if (Math.min(wideLayout ? 3 : 2, (int) ((header.height() - dp(30f)) / dp(16f))) > 0) {
            UiParcelUtils.drawWrappedText(canvas, this, hintText, centerX, dp(12f) + statusY, header.width(), dp(13f),
                    theme.labelSize, Math.min(wideLayout ? 3 : 2, (int) ((header.height() - dp(30f)) / dp(16f))));
        }
        String[] labels = new String[] {
                getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_shapefit_flip),
                getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_shapefit_hint),
                getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_shapefit_next)
        };
        // Buttons are Flip, Hint and Next in that order. Only Hint is highlighted, and only while
        // its outline is shown. Flip needs a selected piece, and Next is always enabled.
        boolean[] active = new boolean[] { false,
                hintPiece >= 0 && now - hintStartTime < 2600L, false };
        boolean[] enabled = new boolean[] { !solved && selectedPiece >= 0, !solved, true };
        for (int i = 0; i < buttonRects.length; i++) {
            renderer.drawDefaultTile(canvas, buttonRects[i], labels[i], active[i], enabled[i],
                    theme);
        }
        float radius = dp(16);
        // boundsRect is reused as scratch space so the tray inset does not change trayRect.
        RectF tray = boundsRect;
        tray.set(trayRect);
        tray.inset(dp(2), dp(2));
        strokePaint.setColor(dark ? 0x40000000 : 0x1a6a3a20);
        canvas.drawRoundRect(tray, radius, radius, strokePaint);
        strokePaint23.setStrokeWidth(Math.max(1f, dp(1)));
        strokePaint23.setColor(dark ? 0x22ffffff : 0x22000000);
        canvas.drawRoundRect(tray, radius, radius, strokePaint23);
        Path path = outlinePath;
        path.rewind();
        // With reset false, all seven target polygons accumulate in one path, drawn first 3dp
        // lower as a shadow and then in place.
        for (int i = 0; i < 7; i++) buildPiecePath(path, targetPoints[i], false);
        canvas.save();
        canvas.translate(0, dp(3));
        strokePaint.setColor(dark ? 0x55000000 : 0x26000000);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        strokePaint.setColor(dark ? 0xff3c3044 : 0xff4a3e52);
        canvas.drawPath(path, strokePaint);
        if (solvedTime > 0L && now - solvedTime < 1100L) {
            // The flash fades linearly from alpha 0.5 to 0 over 1100 ms. At 550 ms it is 0.25.
            float solvedAlpha = 0.50f * (1f - (now - solvedTime) / 1100f);
            strokePaint.setColor(ColorUtil.withAlpha(solvedAlpha, 0xffffe0a0));
            canvas.drawPath(path, strokePaint);
        }
        // Drawing follows pieceOrder, so the most recently touched piece ends up on top.
        for (int o = 0; o < 7; o++) {
            int idx = pieceOrder[o];
            buildPiecePath(piecePaths[idx], piecePoints[idx], true);
            boolean lifted = idx == draggedPiece && pieceDragged;
            canvas.save();
            // A piece being dragged gets a larger, darker offset shadow, so it looks lifted.
            canvas.translate(dp(lifted ? 2 : 1), dp(lifted ? 6 : 2.5f));
            strokePaint.setColor(lifted ? 0x50000000 : 0x38000000);
            canvas.drawPath(piecePaths[idx], strokePaint);
            canvas.restore();
            int color = PIECE_COLORS[idx];
            strokePaint.setColor(color);
            canvas.drawPath(piecePaths[idx], strokePaint);

            // Gloss band over the upper part of the piece.
            canvas.save();
            // The band covers the top 45% of the piece's vertical extent, converted to pixels, and
            // is clipped to the piece outline.
            canvas.clipPath(piecePaths[idx]);
            strokePaint.setColor(0x26ffffff);
            float pieceMinY = Float.MAX_VALUE, pieceMaxY = -Float.MAX_VALUE;
            for (int p = 1; p < piecePoints[idx].length; p += 2) {
                pieceMinY = Math.min(pieceMinY, piecePoints[idx][p]);
                pieceMaxY = Math.max(pieceMaxY, piecePoints[idx][p]);
            }
            canvas.drawRect(0, pieceMinY * scale + offsetY, w, (pieceMinY + (pieceMaxY - pieceMinY) * 0.45f) * scale + offsetY, strokePaint);
            canvas.restore();

            strokePaint23.setStrokeWidth(Math.max(1.5f, dp(2)));
            strokePaint23.setColor(ColorUtil.blend(color, 0.30f, 0xff000000));
            canvas.drawPath(piecePaths[idx], strokePaint23);
            strokePaint23.setStrokeWidth(Math.max(1f, dp(1)));
            // The selected piece gets a white inner rim. Others get a lightened, slightly
            // transparent copy of their fill colour.
            strokePaint23.setColor(selectedPiece == idx && !solved ? 0xffffffff
                    : ColorUtil.withAlpha(0.8f, ColorUtil.blend(color, 0.50f, 0xffffffff)));
            canvas.drawPath(piecePaths[idx], strokePaint23);
        }
        boolean animating = solvedTime > 0L && now - solvedTime < 1100L;
        if (hintPiece >= 0 && now - hintStartTime < 2600L) {
            // Path reuse is safe here because the outline was already drawn this frame.
            buildPiecePath(path, targetPoints[hintPiece], true);
            // Alpha pulses between 0.1 and 1.0.
            float pulse = 0.55f + 0.45f * (float) Math.sin((now - hintStartTime) / 160.0);
            hintPaint.setStrokeWidth(dp(3));
            hintPaint.setColor(ColorUtil.withAlpha(pulse, PIECE_COLORS[hintPiece]));
            canvas.drawPath(path, hintPaint);
            animating = true;
        }
        // New frames are requested only while a flash or hint is showing.
        if (animating) postInvalidateOnAnimation();
    }

    /**
     * Divides the view into header, board, tray and buttons, and derives scale and offsets so the
     * target's bounding box is centred in the board.
     */
    public final void layoutBoard() {
        float width = getWidth();
        float height = getHeight();
        float m = dp(10), buttonHeight = dp(48);
        // The layout counts as wide only when the view is more than 5% wider than it is tall.
        wideLayout = width > height * 1.05f;
        float shapeWidth = maxX - minX;
        float shapeHeight = maxY - minY;
        if (wideLayout) {
            float controlWidth = MathUtil.scaledClamp(width, 0.30f, dp(300), dp(190));
            float left = width - m - controlWidth;
            float right = width - m;
            headerRect.set(left, m, right, m + dp(84));
            layoutTray(left, height - m - buttonHeight, controlWidth, buttonHeight);
            // The fit works in puzzle units: the outline plus 0.6 units of margin (at least 9.2
            // units tall), and the tray takes another 4.6 units of width. The result is clamped to
            // between 8dp and 64dp per unit.
            float ratio = Math.max(shapeHeight + 0.6f, 9.2f);
            scale = Math.min((height - m * 2) / ratio,
                    (left - m * 2) / (shapeWidth + 0.6f + 4.6f));
            scale = Math.max(dp(8), Math.min(scale, dp(64)));
            float trayWidth = 4.6f * scale;
            trayRect.set(left - m - trayWidth, m, left - m, height - m);
            boardRect.set(m, m, trayRect.left, height - m);
        } else {
            headerRect.set(m, m, width - m, m + dp(62));
            float board = Math.min(width - m * 2, dp(420));
            float left = (width - board) / 2f;
            float bottom = height - m;
            float top = bottom - buttonHeight;
            layoutTray(left, top, board, buttonHeight);
            // In portrait the tray is a 4.6-unit band above the buttons. The board gets whatever
            // height is left under the header.
            scale = Math.min((width - m * 2) / Math.max(shapeWidth + 0.6f, 9.2f),
                    (top - m - headerRect.bottom) / (shapeHeight + 0.6f + 4.6f));
            scale = Math.max(dp(8), Math.min(scale, dp(64)));
            trayRect.set(m, top - m - 4.6f * scale, width - m, top - m);
            boardRect.set(m, headerRect.bottom, width - m, trayRect.top);
        }
        // Centres the bounding box. For example, with the board centred at x = 200, minX 0, width
        // 4 and scale 40, offsetX is 200 - 2 * 40 = 120, so unit x 0 maps to 120 and x 4 maps to
        // 280.
        offsetX = boardRect.centerX() - (shapeWidth / 2f + minX) * scale;
        offsetY = boardRect.centerY() - (shapeHeight / 2f + minY) * scale;

        if (!layoutValid && getWidth() > 0) {
            layoutValid = true;
            // Seven pieces go into eight tray cells: 2 columns by 4 rows when wide, or 4 columns
            // by 2 rows when narrow.
            int cols = wideLayout ? 2 : 4;
            int rows = wideLayout ? 4 : 2;
            float cellWidth = trayRect.width() / cols;
            float cellHeight = trayRect.height() / rows;
            for (int i = 0; i < 7; i++) {
                // Each piece starts at rotation equal to the variant, so level variant 1 starts
                // every piece turned 45 degrees to match its diagonal targets.
                pieceRotations[i] = pieceVariant;
                pieceFlipped[i] = false;
                pieceOffsetX[i] = pieceOffsetY[i] = 0f;
                // Geometry is computed first with zero offset so the vertex average is known. The
                // offset then moves that average to the cell centre, converted to units, and the
                // second update applies it.
                updatePieceGeometry(i);
                int row = i / cols;
                int col = i % cols;
                float centerX = PrefsHelper.cellCenter(col, 0.5f, cellWidth, trayRect.left);
                float centerY = PrefsHelper.cellCenter(row, 0.5f, cellHeight, trayRect.top);
                pieceOffsetX[i] = ((centerX - offsetX) / scale) - pieceCenterX(i);
                pieceOffsetY[i] = ((centerY - offsetY) / scale) - pieceCenterY(i);
                updatePieceGeometry(i);
                pieceOrder[i] = i;
            }
        }
    }

    /**
     * Lays out three equal-width buttons with 8dp gaps across the given span, using helper
     * arithmetic for their width and positions.
     */
    public final void layoutTray(float left, float top, float width, float height) {
        float gap = dp(8), tw = MathUtil.centerStart(gap, 2f, width, 3f);
        for (int i = 0; i < 3; i++) {
            float x = PrefsHelper.cellCenter(tw, gap, i, left);
            buttonRects[i].set(x, top, x + tw, top + height);
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Layout is refreshed first so that converting touch points to units uses the current
        // scale and offsets.
        layoutBoard();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pieceDragged = false;
                lastX = downX = x;
                lastY = downY = y;
                // Nothing can be picked up once solved. The touch is converted to puzzle units
                // before hit-testing.
                draggedPiece = solved ? -1 : pieceAt((x - offsetX) / scale, (y - offsetY) / scale);
                if (draggedPiece >= 0) {
                    selectedPiece = draggedPiece;
                    int position = 0;
                    while (pieceOrder[position] != draggedPiece) position++;
                    for (int i = position; i < 6; i++) pieceOrder[i] = pieceOrder[i + 1];
                    pieceOrder[6] = draggedPiece;
                    reportState(FeedbackType.TAP, 0.5f);
                }
                return;
            case MotionEvent.ACTION_MOVE:
                if (draggedPiece >= 0) {
                    // Movement only starts after an 8dp slop, so a slightly shaky tap still counts
                    // as a rotate.
                    if (!pieceDragged && Math.hypot(x - downX, y - downY) > dp(8))
                        pieceDragged = true;
                    if (pieceDragged) {
                        // Screen deltas are divided by scale to convert them into unit offsets.
                        pieceOffsetX[draggedPiece] += (x - lastX) / scale;
                        pieceOffsetY[draggedPiece] = MathUtils3.centerIn(y, lastY, scale, pieceOffsetY[draggedPiece]);
                        updatePieceGeometry(draggedPiece);
                        lastX = x;
                        lastY = y;
                    }
                }
                return;
            case MotionEvent.ACTION_CANCEL:
                if (draggedPiece >= 0) {
                    // A cancelled drag still ends on screen and aligned to the grid.
                    keepPieceOnScreen(draggedPiece);
                    snapPieceToGrid(draggedPiece);
                    draggedPiece = -1;
                }
                return;
            case MotionEvent.ACTION_UP:
                if (draggedPiece >= 0) {
                    int piece = draggedPiece;
                    draggedPiece = -1;
                    // A tap without dragging rotates the piece 45 degrees about its vertex
                    // average. Shifting the offset by the change in that average keeps the piece
                    // in place, and rotation 7 wraps to 0.
                    if (!pieceDragged) {
                        float cx = pieceCenterX(piece), cy = pieceCenterY(piece);
                        pieceRotations[piece] = (pieceRotations[piece] + 1) % 8;
                        updatePieceGeometry(piece);
                        pieceOffsetX[piece] += cx - pieceCenterX(piece);
                        pieceOffsetY[piece] += cy - pieceCenterY(piece);
                        updatePieceGeometry(piece);
                        reportState(FeedbackType.SLIDE, 0.6f);
                    } else {
                        reportState(FeedbackType.PLACE, 0.7f);
                    }
                    keepPieceOnScreen(piece);
                    snapPieceToGrid(piece);
                    checkSolved();
                    return;
                }
                // Button hits are only checked when no piece was picked up on the down event.
                int hitButton = -1;
                for (int i = 0; i < buttonRects.length; i++)
                    if (buttonRects[i].contains(x, y)) hitButton = i;
                if (hitButton == 2) {
                    notifyState(FeedbackType.TAP);
                    // Next advances cyclically, so the last level wraps to the first, whether or
                    // not the current one is solved.
                    loadLevel((levelIndex + 1) % LEVEL_DATA.length);
                    post(() -> showLeaderboardIfAllDone(countSolvedLevels(),
                            LEVEL_DATA.length, 0));
                } else if (!solved && hitButton == 0 && selectedPiece >= 0) {
                    // Flipping mirrors the local x coordinates, and the vertex-average correction
                    // keeps the piece where it was.
                    float cx = pieceCenterX(selectedPiece), cy = pieceCenterY(selectedPiece);
                    pieceFlipped[selectedPiece] = !pieceFlipped[selectedPiece];
                    updatePieceGeometry(selectedPiece);
                    pieceOffsetX[selectedPiece] += cx - pieceCenterX(selectedPiece);
                    pieceOffsetY[selectedPiece] += cy - pieceCenterY(selectedPiece);
                    updatePieceGeometry(selectedPiece);
                    keepPieceOnScreen(selectedPiece);
                    snapPieceToGrid(selectedPiece);
                    notifyState(FeedbackType.FLIP);
                    checkSolved();
                } else if (!solved && hitButton == 1) {
                    // Finds the first target that no piece currently occupies. Piece j matches
                    // target i when they are the same kind (the two large triangles or the two
                    // small ones count as one kind) and each vertex of j lies within 0.05 units of
                    // some vertex of i. If every target matches, hintPiece becomes -1 and no
                    // outline is drawn.
                    int fault = -1;
                    for (int i = 0; i < 7; i++) {
                        boolean matched = false;
                        for (int j = 0; j < 7 && !matched; j++) {
                            if (SHAPE_POINTS[j].length != SHAPE_POINTS[i].length) continue;
                            float[] ptsJ = piecePoints[j];
                            float[] targetJ = targetPoints[i];
                            boolean isSameCat = (i <= 1 && j <= 1) || 
                                               (i >= 3 && i <= 4 && j >= 3 && j <= 4) || 
                                               (i == j);
                            if (isSameCat && ptsJ.length == targetJ.length) {
                                boolean allMatch = true;
                                for (int p = 0; p < ptsJ.length; p += 2) {
                                    boolean exists = false;
                                    for (int q = 0; q < targetJ.length; q += 2) {
                                        if (Math.abs(ptsJ[p] - targetJ[q]) < 0.05f && Math.abs(ptsJ[p+1] - targetJ[q+1]) < 0.05f) {
                                            exists = true;
                                            break;
                                        }
                                    }
                                    if (!exists) {
                                        allMatch = false;
                                        break;
                                    }
                                }
                                if (allMatch) matched = true;
                            }
                        }
                        if (!matched) { fault = i; break; }
                    }
                    hintPiece = fault;
                    hintStartTime = SystemClock.uptimeMillis();
                    notifyState(FeedbackType.TAP);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Takes unit coordinates. The topmost polygon containing the point wins. Otherwise it returns
     * the piece whose vertex average is within 0.8 units (0.8 squared is about 0.64), or -1. The
     * strict comparison means the topmost piece wins ties.
     */
    private int pieceAt(float px, float py) {
        for (int o = 6; o >= 0; o--) {
            if (isPointInside(px, py, piecePoints[pieceOrder[o]]))
                return pieceOrder[o];
        }
        int nearest = -1;
        float best = 0.64000005f;
        for (int i = 6; i >= 0; i--) {
            int p = pieceOrder[i];
            float dx = pieceCenterX(p) - px, dy = pieceCenterY(p) - py, d = dx * dx + dy * dy;
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    /**
     * Clamps the piece's vertex average into the view inset by 12dp, converted to units, by moving
     * the whole piece. Only the average is kept inside, so vertices can still extend past the
     * edge.
     */
    public final void keepPieceOnScreen(int i) {
        float x = pieceCenterX(i), y = pieceCenterY(i);
        float pad = dp(12);
        float left = (pad - offsetX) / scale, right = (getWidth() - pad - offsetX) / scale;
        float top = (pad - offsetY) / scale, bottom = (getHeight() - pad - offsetY) / scale;
        float dx = x < left ? left - x : x > right ? right - x : 0f;
        float dy = y < top ? top - y : y > bottom ? bottom - y : 0f;
        if (dx != 0f || dy != 0f) {
            pieceOffsetX[i] += dx;
            pieceOffsetY[i] += dy;
            updatePieceGeometry(i);
        }
    }

    // Snaps the first vertex to a half-unit grid, rotated by 45 degrees for variant 1.
    public final void snapPieceToGrid(int i) {
        float cx = pieceCenterX(i), cy = pieceCenterY(i);
        // Pieces whose vertex average is more than 1.5 units outside the target box, such as those
        // resting in the tray, are left unsnapped.
        if (cx < minX - 1.5f || cx > maxX + 1.5f || cy < minY - 1.5f || cy > maxY + 1.5f)
            return;
        float[] pts = piecePoints[i];
        float currX = pts[0], currY = pts[1];
        float xStrips = currX, yStrips = currY;
        // Variant 1 rotates vertex 0 into a 45-degree frame, rounds it to halves there, and
        // rotates it back. For example, (0.7071, 0.7071) becomes (1.0, 0) in that frame, stays
        // there after rounding, and maps back to (0.7071, 0.7071).
        if (pieceVariant == 1) {
            xStrips = (currX + currY) * COS_45;
            yStrips = (currY - currX) * COS_45;
        }
        // For variant 0 this is plain rounding to halves. A vertex at (1.26, 0.74) moves to (1.5,
        // 0.5), and the whole piece shifts by (0.24, -0.24).
        float nearestX = Math.round(xStrips * 2f) / 2f;
        float nearestY = Math.round(yStrips * 2f) / 2f;
        float targetX = nearestX, targetY = nearestY;
        if (pieceVariant == 1) {
            targetX = (nearestX - nearestY) * COS_45;
            targetY = (nearestX + nearestY) * COS_45;
        }
        pieceOffsetX[i] += targetX - currX;
        pieceOffsetY[i] += targetY - currY;
        updatePieceGeometry(i);
    }

    /**
     * Rebuilds the piece polygon from its outline, rotation, flip and offset. It must follow every
     * state change, because all other readers use piecePoints.
     */
    public final void updatePieceGeometry(int i) {
        transformPolygon(SHAPE_POINTS[i], pieceRotations[i], pieceFlipped[i], pieceOffsetX[i], pieceOffsetY[i], piecePoints[i]);
    }

    /**
     * This is the average of the vertices, not the area centroid. For the large triangle at the
     * origin it gives 2/3.
     */
    public final float pieceCenterX(int i) {
        float sum = 0;
        for (int j = 0; j < piecePoints[i].length; j += 2) sum += piecePoints[i][j];
        return sum / (piecePoints[i].length / 2f);
    }

    public final float pieceCenterY(int i) {
        float sum = 0;
        for (int j = 1; j < piecePoints[i].length; j += 2) sum += piecePoints[i][j];
        return sum / (piecePoints[i].length / 2f);
    }

    /**
     * Converts unit vertices to pixels as a closed subpath. With reset false, the polygon is
     * appended to the path, which is how the combined target outline is built.
     */
    public final void buildPiecePath(Path path, float[] points, boolean reset) {
        if (reset) {
            path.rewind();
        }
        for (int i = 0; i < points.length; i += 2) {
            float x = points[i] * scale + offsetX;
            float y = points[i + 1] * scale + offsetY;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    /**
     * The angle is rotation times 45 degrees. The flip negates local x before rotating, then
     * helper calls compute the rotated coordinates and add the offsets. out must be at least as
     * long as points.
     */
    public static void transformPolygon(float[] points, int rotation, boolean flip, float offX, float offY, float[] out) {
        double angle = rotation * Math.PI / 4.0;
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        for (int i = 0; i < points.length; i += 2) {
            float x = flip ? -points[i] : points[i], y = points[i + 1];
            out[i] = PrefsHelper.rotatedX(y, sin, x * cos, offX);
            out[i + 1] = Interpolator3.mulAdd(y, cos, x * sin, offY);
        }
    }

    /**
     * Even-odd ray casting: each edge crossed by a horizontal ray to the right toggles the result.
     * The division only runs when the edge straddles py, so y2 - y1 is never zero there.
     */
    public static boolean isPointInside(float px, float py, float[] poly) {
        boolean inside = false;
        int count = poly.length / 2;
        for (int i = 0, j = count - 1; i < count; j = i++) {
            float x1 = poly[i * 2], y1 = poly[i * 2 + 1], x2 = poly[j * 2], y2 = poly[j * 2 + 1];
            if ((y1 > py) != (y2 > py) && px < (x2 - x1) * (py - y1) / (y2 - y1) + x1)
                inside = !inside;
        }
        return inside;
    }

    /**
     * The level is solved when at least 98.5% of the target sample points lie inside some piece.
     * With no samples, coverage stays at 0 and the level never counts as solved.
     */
    public final void checkSolved() {
        int count = 0, inside = 0;
        for (int i = 0; i < targetSamples.length; i += 2) {
            count++;
            float x = targetSamples[i], y = targetSamples[i + 1];
            for (int j = 0; j < 7; j++) {
                if (isPointInside(x, y, piecePoints[j])) {
                    inside++;
                    break;
                }
            }
        }
        float coverage = count == 0 ? 0f : inside / (float) count;
        if (coverage < 0.985f) {
            return;
        }
        // Polling stops and completion is stored before the score update, so countSolvedLevels
        // already includes this level.
        solved = true;
        elapsedMs = getElapsedMillis() - levelStartTime;
        removeCallbacks(solveCheckTask);
        prefs.edit().putBoolean("done" + levelIndex, true).apply();
        int solvedCount = countSolvedLevels();
        updateScore(solvedCount);

        solvedTime = SystemClock.uptimeMillis();
        hintPiece = -1;
        // Bursts centre on the target's bounding box converted to pixels.
        float centerX = offsetX + ((minX + maxX) / 2f) * scale, centerY = offsetY
                + ((minY + maxY) / 2f) * scale;
        particles.burst(centerX, centerY, 220f, 0xffffd24a, 24);
        particles.burst(centerX, centerY, 180f, 0xffff9a5a, 14);
        particles.floatText(centerX, centerY,
                getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_won), 0xffffffff);

        int totalSecs = (int)(elapsedMs / 1000);
        int levelId = levelIndex;
        // The win notification is delayed 1100 ms, the same length as the outline flash.
        postDelayed(new WinNotifier(this, levelId, solvedCount, totalSecs, (byte) 2), 1100L);
    }

    /**
     * Counts levels through their stored flags, so progress persists across loads and sessions.
     */
    public final int countSolvedLevels() {
        int count = 0;
        for (int i = 0; i < LEVEL_DATA.length; i++) if (isLevelDone(i)) count++;
        return count;
    }

    public final boolean isLevelDone(int i) {
        return prefs.getBoolean("done" + i, false);
    }

    /** Once every level is solved, the game ends with the number solved, so its result (and leaderboard) shows. */
    public final void showLeaderboardIfAllDone(int solvedLevels, int totalLevels, int extra) {
        // This only runs when every level is solved and the base view is not mid-game.
        if (solvedLevels >= totalLevels && !gameRunning) {
            endGame(solvedLevels + extra, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_won), null, FeedbackType.WIN);
        }
    }
}
