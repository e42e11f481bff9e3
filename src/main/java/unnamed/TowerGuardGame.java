/*
 * Runs a wave-defence round on a square grid. updateLayout turns the chosen map and the screen
 * orientation into a grid, a set of path tiles and build slots, and caches pixel sizes. update
 * advances the game in fixed 1/120 s steps: spawning, enemy movement, tower fire, projectiles and
 * the end-of-wave check. onTouch handles taps on the buttons and slots, and drawGame renders the
 * same state. Towers, enemies, projectiles and rings live in parallel fixed-size arrays in grid
 * units, and toX/toY convert to pixels only for drawing and hit tests. update, onTouch and
 * drawGame each call updateLayout first and stop while the view has no size.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Arrays;

/**
 * Tower Guard - wave-defence tower placement. Enemies march along a path
 * across a grid; you build and upgrade towers on the tiles beside it and spend
 * coins to survive 12 escalating waves. Includes fast-forward and
 * call-next-wave (bonus coins for an early call).
 */
public final class TowerGuardGame extends GameView {

    /**
     * Indexed by tower type (0 arrow, 1 cannon, 2 ice), which is also the index of the build card
     * drawn in drawGame and tapped in onTouch; towerCost scales these prices for upgrades.
     */
    public static final int[] TOWER_COST = {40, 70, 60};

    // Enemy paths as {col,row} waypoints in portrait grid units, one map per
    // difficulty; landscape swaps the axes. The first and last points lie just
    // outside the grid.
    public static final int[][][] MAP_PATHS = {
        {
            {1, -1}, {1, 2}, {5, 2}, {5, 5}, {1, 5}, {1, 8}, {5, 8}, {5, 11},
        },
        {
            {5, -1}, {5, 1}, {1, 1}, {1, 4}, {3, 4}, {3, 6}, {5, 6}, {5, 9},
            {2, 9}, {2, 11},
        },
        {
            {3, -1}, {3, 2}, {1, 2}, {1, 6}, {5, 6}, {5, 9}, {3, 9}, {3, 11},
        },
    };

    /** Enemy health multiplier per difficulty. */
    public static final float[] DIFF_SPEED = {1f, 1.15f, 1.3f};

    /**
     * Nothing grows past these pools: slot building stops at 48, a spawn with all 90 enemy slots
     * taken places no enemy, a shot with 80 projectiles in flight fires nothing, and addFx skips
     * rings past 40.
     */
    private static final int MAX_TOWERS = 48;
    private static final int MAX_ENEMIES = 90;
    private static final int MAX_PROJ = 80;
    private static final int MAX_FX = 40;

    /**
     * Filled by updateLayout from MAP_PATHS, with axes swapped in landscape; empty until the view
     * first has a size.
     */
    public float[] pathXs = new float[0];          // waypoint columns
    public float[] pathYs = new float[0];          // waypoint rows
    /**
     * pathCumLengths[i] is the track distance from the first waypoint to waypoint i. Map 0 gives
     * 0, 3, 7, 10, 14, 17, 21, 24, so pathLength is 24 in either orientation, and an enemy leaks
     * once its eProgress reaches it.
     */
    public float[] pathCumLengths = new float[0];  // cumulative waypoint length (grid units)
    public float pathLength;
    /**
     * Row-major with index r*gridCols+c; pathCellAt wraps it so off-grid queries return false.
     */
    public boolean[] pathCells = new boolean[0];   // gridCols*gridRows - true on the path

    public int gridCols;
    public int gridRows;
    /**
     * Pixel size of one square tile; gridX and gridY are the pixel top-left of the grid, used by
     * toX and toY.
     */
    public float cellSize;
    public float gridX;
    public float gridY;
    public float topBarHeight;

    /**
     * Holds min(2, mode)*2 plus 1 for landscape, so six layouts; -1 forces a full rebuild on the
     * next updateLayout call.
     */
    public int layoutKey = -1;
    /**
     * Last measured view size; setting lastWidth to 0 forces the pixel geometry and trackPath to
     * be recomputed even if the size has not changed.
     */
    public int lastWidth;
    public int lastHeight;

    // Buildable slots beside the path.
    public final int[] slotCols = new int[MAX_TOWERS];
    /**
     * A slot index is also a tower index: tType[t] and the other t arrays describe the tile at
     * (slotCols[t], slotRows[t]).
     */
    public final int[] slotRows = new int[MAX_TOWERS];
    public int slotCount;

    public int coins;
    public int lives;
    public int wave;
    public int score;
    /**
     * While true, waveTimer counts down the seconds until startNextWave, and the call-wave button
     * pays twice the rounded seconds left.
     */
    public boolean waitingForWave; // between waves, counting down to the next one
    public float waveTimer;
    /**
     * Seconds until the next spawn of the running wave; spawnedThisWave is the index of the next
     * enemy in the wave and drives the type pattern, and waveTotal is the wave's full count.
     */
    public float enemyCountdown;
    public int enemiesToSpawn;
    public int spawnedThisWave;
    public int waveTotal;
    /**
     * When set, update runs two simulation steps per call instead of one.
     */
    public boolean fast;
    /**
     * Pointer position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    public float touchDX, touchDY;

    public final RectF fastBtn = new RectF();
    public final RectF waveBtn = new RectF();

    // ---- towers, indexed by slot ----
    public final int[] tType = new int[MAX_TOWERS];   // 0=arrow 1=cannon 2=ice, -1 empty
    /**
     * 1 to 3 while a tower is built, 0 when the slot is empty.
     */
    public final int[] tLevel = new int[MAX_TOWERS];
    /**
     * Seconds until the tower may fire again. It keeps falling below zero while nothing is in
     * range, so the tower fires on the first step a target appears.
     */
    public final float[] tReload = new float[MAX_TOWERS];
    /**
     * Barrel heading in radians in grid coordinates (atan2 of dy, dx); it turns at most 1/12 rad
     * per step toward the target.
     */
    public final float[] tAngle = new float[MAX_TOWERS];
    /**
     * Total coins paid for building and upgrading; the sell refund is 60% of it.
     */
    public final int[] tSpent = new int[MAX_TOWERS];
    /**
     * Seconds of recoil animation left: 0.12 after a shot, 0.3 after an ice pulse.
     */
    public final float[] tRecoil = new float[MAX_TOWERS];

    // ---- enemies (dense arrays) ----
    public final boolean[] eUsed = new boolean[MAX_ENEMIES];
    /**
     * Enemy slots are reused, and eUsed marks the live ones; loops scan all 90 rather than
     * compacting. eId comes from the increasing eSeq, so a projectile can tell whether its target
     * slot now holds a different enemy.
     */
    public final int[] eId = new int[MAX_ENEMIES];
    public int eSeq;
    /**
     * 0 grunt, 1 swarm, 2 armored, 3 boss.
     */
    public final int[] eType = new int[MAX_ENEMIES];
    /**
     * Distance travelled along the track in grid units, compared against pathCumLengths.
     */
    public final float[] eProgress = new float[MAX_ENEMIES];
    public final float[] eHp = new float[MAX_ENEMIES];
    public final float[] eMaxHp = new float[MAX_ENEMIES];
    /**
     * Seconds of slow left; the enemy moves at half speed while it is positive.
     */
    public final float[] eSlow = new float[MAX_ENEMIES];
    public final float[] eX = new float[MAX_ENEMIES]; // current position in grid units
    public final float[] eY = new float[MAX_ENEMIES];

    // ---- projectiles ----
    public final float[] pX = new float[MAX_PROJ];
    /**
     * Live projectiles fill indices 0 to projCount-1, and a removal moves the last one into the
     * freed index.
     */
    public final float[] pY = new float[MAX_PROJ];
    /**
     * Aim point, refreshed each step from the target while it is still alive.
     */
    public final float[] pTx = new float[MAX_PROJ];
    public final float[] pTy = new float[MAX_PROJ];
    public final float[] pDmg = new float[MAX_PROJ];
    /**
     * pTarget is the enemy slot and pTargetId its eId at firing time; a hit counts only if both
     * still match.
     */
    public final int[] pTarget = new int[MAX_PROJ];
    public final int[] pTargetId = new int[MAX_PROJ];
    /**
     * Type of the tower that fired: 0 is an arrow that hits one enemy, 1 is a cannonball that hits
     * an area.
     */
    public final int[] pType = new int[MAX_PROJ];
    public int projCount;

    // ---- effects ----
    public final float[] fxX = new float[MAX_FX];
    /**
     * Expanding rings in grid units, packed like the projectiles; fxT runs from 0 to 1, and fxR is
     * the final radius in cells.
     */
    public final float[] fxY = new float[MAX_FX];
    public final float[] fxR = new float[MAX_FX];
    public final float[] fxT = new float[MAX_FX];
    public final int[] fxC = new int[MAX_FX];
    public int fxCount;

    /**
     * Simulated seconds, advanced per step and read only by drawing, so fast mode also speeds up
     * the animations.
     */
    public float animTime;

    // ---- reusable panel carrier (draws tower cards / buttons) ----
    public final Backboard panel =
            new Backboard(Resources.getSystem().getDisplayMetrics().density);

    // ---- reusable drawing objects ----
    public final Paint fx = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * fx is the stroke paint, with round caps and joins set in the constructor, used for the
     * track, lines and rings; fills use the inherited paint. trackPath is the track outline in
     * pixels, rebuilt only when the size or layout changes.
     */
    public final Path trackPath = new Path();
    public final Path tmp = new Path();

    /**
     * Slot index of the selected tile, or -1; every layout rebuild clears it.
     */
    public int selected = -1;
    /**
     * Hit and draw rectangles for the tower action buttons, filled by layoutTowerButtons; btnCount
     * says how many are in use.
     */
    public final RectF[] btnRects = {new RectF(), new RectF(), new RectF()};
    public int btnCount;
    /**
     * Scratch pair for an enemy's interpolated position, so no array is allocated per enemy per
     * step.
     */
    public final float[] tmpPos = new float[2];

    /** True if the cell lies on the current enemy path. */
    public final boolean pathCellAt(int c, int r) {
        // Checking bounds first matters because the neighbours of border tiles fall outside the
        // grid.
        if (c < 0 || r < 0 || c >= gridCols || r >= gridRows) return false;
        return pathCells[r * gridCols + c];
    }

    /**
     * The stroke style, caps and joins are set once here; drawGame only changes colour, width and
     * shader on fx.
     */
    public TowerGuardGame(GameActivity a) {
        super(a, "arcade3_towerguard");
        fx.setStyle(Paint.Style.STROKE);
        fx.setStrokeCap(Paint.Cap.ROUND);
        fx.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public final void reset() {
        // layoutKey -1 and lastWidth 0 make the updateLayout call below rebuild everything, and
        // that rebuild also clears the towers.
        layoutKey = -1; lastWidth = 0;
        // 120 starting coins buy exactly three arrow towers at 40 each.
        coins = 120; lives = 20; wave = 0; score = 0;
        // The first wave starts after 20 seconds unless called; calling it early pays no bonus
        // because wave is still 0.
        waitingForWave = true; waveTimer = 20f; enemiesToSpawn = 0;
        fast = false; selected = -1;
        projCount = 0; fxCount = 0;
        // Clears the pools without touching the other per-slot arrays, which are overwritten when
        // a slot is reused.
        Arrays.fill(eUsed, false);
        Arrays.fill(tType, -1);
        Arrays.fill(tLevel, 0);
        Arrays.fill(tSpent, 0);
        // If the view has no size this returns false and layoutKey stays -1, so the first update
        // or draw with a size does the rebuild.
        updateLayout();
    }

    @Override
    public final void followPlayer() {
        // Gives five lives and removes every enemy and projectile. Towers, coins, the wave number
        // and any spawns still due in the wave stay as they were.
        lives = 5;
        Arrays.fill(eUsed, false);
        projCount = 0;
    }

    /**
     * Rebuilds grid, path and build slots when orientation or difficulty
     * changes and re-measures on resize; false while the view has no size.
     */
    public final boolean updateLayout() {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return false;
        boolean land = w > h;
        // Modes above 2 reuse the hardest map and its health multiplier.
        int key = Math.min(2, getMode()) * 2 + (land ? 1 : 0);
        if (key != layoutKey) {
            // The grid is 7 wide and 11 tall in portrait and is transposed in landscape, matching
            // the swapped waypoint axes.
            gridCols = land ? 11 : 7;
            gridRows = land ? 7 : 11;
            int d = Math.min(2, getMode());
            int[][] mp = MAP_PATHS[d];
            pathXs = new float[mp.length];
            pathYs = new float[mp.length];
            pathCumLengths = new float[mp.length];
            for (int i = 0; i < mp.length; i++) {
                // Landscape reads {col,row} as {row,col}, so map 0's start (1,-1) becomes (-1,1)
                // and the track enters from the left.
                pathXs[i] = land ? mp[i][1] : mp[i][0];
                pathYs[i] = land ? mp[i][0] : mp[i][1];
                if (i > 0) {
                    // The step between waypoints is the sum of both axis differences; every shown
                    // map changes one axis per segment, so this is the true segment length.
                    pathCumLengths[i] = pathCumLengths[i - 1]
                            + Math.abs(pathXs[i] - pathXs[i - 1])
                            + Math.abs(pathYs[i] - pathYs[i - 1]);
                }
            }
            pathLength = pathCumLengths[pathCumLengths.length - 1];
            pathCells = new boolean[gridCols * gridRows];
            // Marks the path tiles by walking cell by cell from each waypoint to the next, using
            // the sign of each axis difference as the step.
            for (int s = 1; s < pathXs.length; s++) {
                int cx = (int) pathXs[s - 1], cy = (int) pathYs[s - 1];
                int nx = (int) pathXs[s], ny = (int) pathYs[s];
                int sx = Integer.signum(nx - cx), sy = Integer.signum(ny - cy);
                while (true) {
                    // The walk passes through off-grid cells such as row -1 or row 11, but only
                    // on-grid cells are stored.
                    if (cx >= 0 && cy >= 0 && cx < gridCols && cy < gridRows) {
                        pathCells[cy * gridCols + cx] = true;
                    }
                    if (cx == nx && cy == ny) break;
                    cx += sx;
                    cy += sy;
                }
            }

            // Buildable slots: empty grass tiles adjacent to the path.
            slotCount = 0;
            boolean[] used = new boolean[gridCols * gridRows];
            for (int r = 0; r < gridRows; r++) {
                for (int c = 0; c < gridCols; c++) {
                    if (pathCells[r * gridCols + c]) continue;
                    // Once 48 slots exist, the remaining tiles are ignored.
                    if (slotCount >= MAX_TOWERS) continue;
                    boolean adj = pathCellAt(c - 1, r) || pathCellAt(c + 1, r)
                            || pathCellAt(c, r - 1) || pathCellAt(c, r + 1);
                    if (!adj) continue;
                    // The scan is row-major, so checking only the left and upper tiles keeps any
                    // two slots from sharing an edge. Along a straight run of grass beside the
                    // path, only every other tile becomes a slot.
                    if ((c > 0 && used[r * gridCols + c - 1])
                            || (r > 0 && used[(r - 1) * gridCols + c])) continue;
                    used[r * gridCols + c] = true;
                    slotCols[slotCount] = c;
                    slotRows[slotCount] = r;
                    slotCount++;
                }
            }
            // Tower arrays are tied to slot indices, which mean different tiles after a rebuild,
            // so all towers are cleared here.
            layoutKey = key;
            selected = -1;
            // Forces the size section below to run, so toX, toY and trackPath match the new grid.
            lastWidth = 0; // re-pack
            Arrays.fill(tType, -1);
            Arrays.fill(tLevel, 0);
        }
        // With an unchanged size the cached pixel geometry is still valid.
        if (w == lastWidth && h == lastHeight) return true;
        lastWidth = w;
        lastHeight = h;
        topBarHeight = dpToPx(56f);
        // Picks the largest square tile that fits both the width and the height left under the 56
        // dp bar and a 6 dp margin. For a 1080x1920 px portrait view at density 3, that is
        // min(1080/7, (1920-168-18)/11) = min(154.3, 157.6) = 154.3 px.
        cellSize = Math.min(w / (float) gridCols,
                (h - topBarHeight - dpToPx(6f)) / (float) gridRows);
        gridX = MathUtil.centerStart(cellSize, gridCols, (float) w, 2.0f);
        // Centres the grid vertically below the bar. With the numbers above, (1920-168-1697.1)/2 +
        // 168 gives about 195.4 px.
        gridY = (h - topBarHeight - cellSize * gridRows) / 2f + topBarHeight;

        // Cache the track shape (board reads this every frame).
        trackPath.reset();
        // Because the end waypoints lie just outside the grid, the drawn track runs off the board
        // edges.
        for (int i = 0; i < pathXs.length; i++) {
            float x = toX(pathXs[i]), y = toY(pathYs[i]);
            if (i == 0) trackPath.moveTo(x, y); else trackPath.lineTo(x, y);
        }

        // Top-right buttons: fast-forward, then next wave to its left.
        float s = dpToPx(44f);
        // Both buttons are 44 dp squares 6 dp from the top. Fast-forward is 8 dp from the right
        // edge, and the wave button is 8 dp to its left.
        fastBtn.set(w - dpToPx(8f) - s, dpToPx(6f), w - dpToPx(8f), dpToPx(6f) + s);
        waveBtn.set(fastBtn.left - dpToPx(8f) - s, dpToPx(6f), fastBtn.left - dpToPx(8f), dpToPx(6f) + s);
        return true;
    }

    /**
     * Pixel centre of a cell. Fractional enemy and projectile positions map linearly, so column
     * 2.5 lands on the border between columns 2 and 3.
     */
    public final float toX(float col) { return (col + 0.5f) * cellSize + gridX; }
    public final float toY(float row) { return (row + 0.5f) * cellSize + gridY; }

    public final void startNextWave() {
        // wave counts from 1 once play has started.
        wave++;
        waitingForWave = false;
        // Two per wave plus six, capped at 28: wave 1 spawns 8, wave 10 spawns 26, and waves 11
        // and 12 each spawn 28.
        enemiesToSpawn = waveTotal = Math.min(28, wave * 2 + 6);
        spawnedThisWave = 0;
        // Zero, so the first enemy spawns on the next step.
        enemyCountdown = 0f;
        playFeedback(FeedbackType.LEVEL, 0.6f);
        // Boss gets its own, grander spawn callout.
        boolean bossWave = (wave % 5 == 0) || wave == 12;
        float cx = getWidth() / 2f;
        float cy = MathUtil.scaleOffset(cellSize, gridRows, 0.4f, gridY);
        String text = bossWave
                ? formatString(new Object[0], com.system.launcher.ios14.R.string.g_towerguard_boss)
                : formatString(new Object[]{Integer.valueOf(wave), Integer.valueOf(12)},
                        com.system.launcher.ios14.R.string.g_towerguard_wave);
        effects.floatText(cx, cy, text, 0xFFFFF4DC);
    }

    @Override
    public final void update() {
        // Nothing advances until the view has a size.
        if (!updateLayout()) return;
        // Each step uses a fixed dt of 1/120 s, whatever the real frame time. Fast mode runs two
        // steps per call, and the loop stops between steps once running is false.
        int steps = fast ? 2 : 1;
        stepLoop:
        for (int st = 0; st < steps && running; st++) {
            float dt = 1f / 120f;
            animTime += dt;
            for (int i = 0; i < slotCount; i++) {
                // Recoil only decays here; drawGame reads it for the recoil cues.
                tRecoil[i] = Math.max(0f, tRecoil[i] - dt);
            }
            // Walks backward, so a ring moved into a freed index has already been advanced in this
            // step.
            for (int i = fxCount - 1; i >= 0; i--) {
                // A ring lasts 0.4 s of simulated time (1 / 2.5).
                fxT[i] += dt * 2.5f;
                if (fxT[i] >= 1f) {
                    fxCount--;
                    fxX[i] = fxX[fxCount]; fxY[i] = fxY[fxCount];
                    fxR[i] = fxR[fxCount]; fxT[i] = fxT[fxCount];
                    fxC[i] = fxC[fxCount];
                }
            }

            // ---- wave spawning ----
            if (waitingForWave) {
                waveTimer -= dt;
                // startNextWave clears waitingForWave, so spawning begins on the next step.
                if (waveTimer <= 0f) startNextWave();
            } else if (enemiesToSpawn > 0) {
                enemyCountdown -= dt;
                if (enemyCountdown <= 0f) {
                    int type = 0; // 0 grunt 1 swarm 2 armored 3 boss
                    // Waves 5, 10 and 12 have bosses; startNextWave uses the same test to choose
                    // its callout.
                    boolean bossWave = (wave % 5 == 0) || wave == 12;
                    // The last spawn of a boss wave is a boss, and wave 12's second-to-last spawn
                    // is a second boss. From wave 4, every fourth enemy (indices 3, 7, 11...) is
                    // armored. From wave 3, indices 1, 4, 10... are swarms; index 7 stays armored
                    // because that test comes first.
                    if (bossWave && spawnedThisWave == waveTotal - 1) type = 3;
                    else if (wave == 12 && spawnedThisWave >= waveTotal - 2) type = 3; // 2 bosses
                    else if (wave >= 4 && spawnedThisWave % 4 == 3) type = 2;
                    else if (wave >= 3 && spawnedThisWave % 3 == 1) type = 1;

                    // Takes the first free slot and stops after one spawn.
                    for (int slot = 0; slot < MAX_ENEMIES; slot++) {
                        if (eUsed[slot]) continue;
                        // Base HP rises 24% per wave and is scaled by difficulty. Wave 1 on map 0
                        // gives grunt 16, swarm 9.6, armored 38.4 and boss 192. Wave 12 on map 2
                        // gives a base of about 222, so a boss has about 2660.
                        float baseHp = 16f * (float) Math.pow(1.24, wave - 1)
                                * DIFF_SPEED[Math.min(2, getMode())];
                        float mult = type == 0 ? 1f : type == 1 ? 0.6f : type == 2 ? 2.4f : 12f;
                        eUsed[slot] = true; eId[slot] = ++eSeq; eType[slot] = type;
                        eProgress[slot] = 0f;
                        eHp[slot] = eMaxHp[slot] = baseHp * mult;
                        eSlow[slot] = 0f;
                        // A new enemy starts on the first waypoint, outside the grid.
                        eX[slot] = pathXs[0]; eY[slot] = pathYs[0];
                        break;
                    }
                    // The spawn counts even when every enemy slot is taken.
                    spawnedThisWave++;
                    enemiesToSpawn--;
                    // The gap between spawns shrinks by 0.04 s per wave, from 0.91 s at wave 1 to
                    // 0.47 s at wave 12; 0.45 s is the floor.
                    enemyCountdown = Math.max(0.45f, 0.95f - wave * 0.04f);
                }
            }

            // ---- enemy movement ----
            for (int i = 0; i < MAX_ENEMIES; i++) {
                if (!eUsed[i]) continue;
                // Speed in grid units per second: swarm 1.9, grunt 1.1, armored 0.75, boss 0.6. A
                // grunt crosses map 0's 24-unit track in about 21.8 s.
                float spd = (eType[i] == 1 ? 1.9f : eType[i] == 2 ? 0.75f
                           : eType[i] == 3 ? 0.6f : 1.1f);
                // The slow is checked before its timer counts down, so a slowed enemy moves at
                // half speed on this step.
                if (eSlow[i] > 0f) spd *= 0.5f;
                eSlow[i] = Math.max(0f, eSlow[i] - dt);
                eProgress[i] += spd * dt;
                float[] p = tmpPos;
                float d = eProgress[i];
                int n = pathXs.length;
                int s = 1;
                // Finds the first segment whose end distance is at least d; the last segment takes
                // any larger d, and clamping t to [0,1] holds the enemy on the final waypoint.
                for (; s < n; s++) {
                    if (d <= pathCumLengths[s] || s == n - 1) {
                        // The lower bound avoids dividing by zero on a zero-length segment.
                        float segLen = Math.max(1e-4f, pathCumLengths[s] - pathCumLengths[s - 1]);
                        float t = Math.max(0f, Math.min(1f,
                                (d - pathCumLengths[s - 1]) / segLen));
                        // MathUtils3.blend gives the position within segment s from its two
                        // waypoints and t.
                        p[0] = MathUtils3.blend(pathXs[s], pathXs[s - 1], t, pathXs[s - 1]);
                        p[1] = MathUtils3.blend(pathYs[s], pathYs[s - 1], t, pathYs[s - 1]);
                        break;
                    }
                }
                // Reached only when the path has a single waypoint, since otherwise s == n-1
                // breaks the loop; the enemy is then put on that waypoint.
                if (s >= n) {
                    p[0] = pathXs[0];
                    p[1] = pathYs[0];
                }
                eX[i] = p[0]; eY[i] = p[1];
                // An enemy that reaches pathLength is removed whatever its HP: it leaks rather
                // than dies, so it pays no reward.
                if (eProgress[i] >= pathLength) {
                    eUsed[i] = false;
                    // Leaks cost 5 lives for a boss, 2 for armored and 1 otherwise. Lives are
                    // clamped at 0, which isInteractive treats as a lost game that may be continued.
                    int loss = eType[i] == 3 ? 5 : eType[i] == 2 ? 2 : 1;
                    lives = Math.max(0, lives - loss);
                    playFeedback(FeedbackType.WRONG, 0.7f);
                    // Every leak sets randomOffset, and a leak that ends the game sets both fields
                    // to twice these values.
                    randomOffset.offsetY = dpToPx(4f);
                    randomOffset.offsetX = 0.2f;
                    if (lives == 0) {
                        randomOffset.offsetY = dpToPx(8f);
                        randomOffset.offsetX = 0.4f;
                        endGame(formatString(new Object[0], com.system.launcher.ios14.R.string.g_towerguard_lost),
                                score,
                                formatString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points));
                        // Skips the rest of this step (later enemies, towers, projectiles and the
                        // wave check) and goes back to the loop test.
                        continue stepLoop;
                    }
                }
            }

            // ---- towers shoot ----
            for (int t = 0; t < slotCount; t++) {
                // Empty slots are skipped, so reload counts down only for built towers.
                if (tType[t] < 0) continue;
                tReload[t] -= dt;
                // The tower's grid position is its tile index. This matches enemy eX and eY,
                // because toX adds the same half-cell offset to both.
                float cx = slotCols[t], cy = slotRows[t];
                float range = towerRange(t);
                if (tType[t] == 2) { // ice - AoE slow, no projectile
                    if (tReload[t] <= 0f) {
                        // find if any enemy is in range to bother firing
                        boolean any = false;
                        for (int i = 0; i < MAX_ENEMIES; i++) {
                            if (!eUsed[i]) continue;
                            float dx = eX[i] - cx, dy = eY[i] - cy;
                            if (dx * dx + dy * dy <= range * range) { any = true; break; }
                        }
                        if (any) {
                            // Reload restarts only when an enemy was in range, so an idle ice
                            // tower pulses as soon as one arrives.
                            tReload[t] = towerInterval(t);
                            tRecoil[t] = 0.3f;
                            addFx(cx, cy, range, 0xFF9FE8FF);
                            for (int i = 0; i < MAX_ENEMIES; i++) {
                                if (!eUsed[i]) continue;
                                float dx = eX[i] - cx, dy = eY[i] - cy;
                                if (dx * dx + dy * dy <= range * range) {
                                    // The slow lasts 1.4, 1.6 or 1.8 s for levels 1 to 3 and
                                    // overwrites any slow already present. Each pulse also deals
                                    // level times 3 damage to every enemy in range.
                                    eSlow[i] = tLevel[t] * 0.2f + 1.2f;
                                    damageEnemy(towerDamage(t), i);
                                }
                            }
                        }
                    }
                } else {
                    // pick target: furthest progress in range
                    int target = -1;
                    // best starts at -1, so any enemy qualifies. Testing progress before distance
                    // skips enemies that could not win, and ties keep the lower slot index.
                    float best = -1f;
                    for (int i = 0; i < MAX_ENEMIES; i++) {
                        if (!eUsed[i]) continue;
                        if (eProgress[i] <= best) continue;
                        float dx = eX[i] - cx, dy = eY[i] - cy;
                        if (dx * dx + dy * dy <= range * range) {
                            best = eProgress[i]; target = i;
                        }
                    }
                    if (target >= 0) {
                        // The tower turns toward the target even while reloading.
                        float desired = (float) Math.atan2(eY[target] - cy, eX[target] - cx);
                        // The two loops wrap the difference into [-π, π], so the barrel turns the
                        // short way round.
                        float diff = desired - tAngle[t];
                        while (diff > Math.PI) diff -= (float) (Math.PI * 2);
                        while (diff < -Math.PI) diff += (float) (Math.PI * 2);
                        float turn = 0.083333336f; // max turn per step
                        // The barrel snaps to the target within one step's turn and otherwise
                        // turns 1/12 rad. Firing below does not wait for the turn to finish.
                        tAngle[t] = Math.abs(diff) <= turn ? desired : tAngle[t] + Math.signum(diff) * turn;
                        if (tReload[t] <= 0f) {
                            tReload[t] = towerInterval(t);
                            tRecoil[t] = 0.12f;
                            // With the projectile pool full, the reload is still used up and no
                            // projectile is created.
                            if (projCount < MAX_PROJ) {
                                // A projectile starts on the tower tile and homes on its target.
                                pX[projCount] = slotCols[t];
                                pY[projCount] = slotRows[t];
                                pTx[projCount] = eX[target]; pTy[projCount] = eY[target];
                                pTarget[projCount] = target; pTargetId[projCount] = eId[target];
                                pDmg[projCount] = towerDamage(t);
                                pType[projCount] = tType[t];
                                projCount++;
                                playFeedback(tType[t] == 0 ? FeedbackType.WHOOSH : FeedbackType.THUNK,
                                        tType[t] == 0 ? 0.25f : 0.45f);
                            }
                        }
                    }
                }
            }

            // ---- projectiles ----
            for (int i = projCount - 1; i >= 0; i--) {
                int tg = pTarget[i];
                // The eId check stops a projectile from following a new enemy placed in its
                // target's reused slot. If the target is gone, the projectile keeps flying to the
                // last aim point.
                if (tg >= 0 && eUsed[tg] && eId[tg] == pTargetId[i]) {
                    pTx[i] = eX[tg];
                    pTy[i] = eY[tg];  // track living target
                }
                float dx = pTx[i] - pX[i], dy = pTy[i] - pY[i];
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                // Travel per step in grid units: arrows 10 per second, cannonballs 6.
                float speed = (pType[i] == 0 ? 10f : 6f) * dt;
                // Impact happens once the remaining distance is within one step's travel; the
                // projectile is not moved onto the target first.
                if (d <= speed) {
                    // impact
                    if (pType[i] == 1) { // cannon AoE
                        // The cannon splash uses a 0.95-cell radius for both the ring and the hit
                        // test (0.95² = 0.9025). It explodes even if its target has already gone.
                        addFx(pTx[i], pTy[i], 0.95f, 0xFFFFB04A);
                        for (int e = 0; e < MAX_ENEMIES; e++) {
                            if (!eUsed[e]) continue;
                            float ex = eX[e] - pTx[i], ey = eY[e] - pTy[i];
                            if (ex * ex + ey * ey <= 0.9025f) {
                                damageEnemy(pDmg[i], e);
                            }
                        }
                    } else {
                        // An arrow damages only its original target, and only if that enemy is
                        // still alive in the slot.
                        int hit = pTarget[i];
                        if (hit >= 0 && eUsed[hit] && eId[hit] == pTargetId[i]) {
                            damageEnemy(pDmg[i], hit);
                        }
                    }
                    // Swap-remove: walking backward means the projectile moved into index i has
                    // already been handled this step.
                    projCount--;
                    pX[i] = pX[projCount]; pY[i] = pY[projCount];
                    pTx[i] = pTx[projCount]; pTy[i] = pTy[projCount];
                    pDmg[i] = pDmg[projCount]; pTarget[i] = pTarget[projCount];
                    pTargetId[i] = pTargetId[projCount]; pType[i] = pType[projCount];
                } else {
                    pX[i] += dx / d * speed;
                    pY[i] += dy / d * speed;
                }
            }

            // ---- wave clear check ----
            if (!waitingForWave && enemiesToSpawn == 0) {
                // Runs every step once all of the wave's spawns are done, and ends the wave when
                // the last enemy dies or leaks.
                boolean allDead = true;
                for (int i = 0; i < MAX_ENEMIES; i++) if (eUsed[i]) { allDead = false; break; }
                if (allDead) {
                    // Winning adds 100 points per remaining life: 12 lives and 3400 points end at
                    // 4600.
                    if (wave >= 12) {
                        score = lives * 100 + score;
                        updateScore(score);
                        float cx = getWidth() / 2f, cy = getHeight() / 2f;
                        effects.burst(cx, cy, 260f, 0xFFFFD24A, 40);
                        endGame(score, formatString(new Object[0], com.system.launcher.ios14.R.string.g_towerguard_win),
                                formatString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points),
                                FeedbackType.WIN);
                    } else {
                        waitingForWave = true;
                        // Later waves get an 8 s break.
                        waveTimer = 8f; // call next wave early for bonus
                        // The clear bonus ranges from 12 coins after wave 1 to 32 after wave 11.
                        int bonus = wave * 2 + 10;
                        coins += bonus;
                        float cx = getWidth() / 2f;
                        float cy = MathUtil.scaleOffset(cellSize, gridRows, 0.4f, gridY);
                        effects.floatText(cx, cy, StringFormatter.concat("+", bonus), 0xFFFFE27A);
                    }
                }
            }
        }
    }

    /**
     * Subtracts the damage, and once HP reaches 0 or below frees the slot and pays out. Every
     * caller checks eUsed first, so a freed enemy is never paid twice.
     */
    public final void damageEnemy(float dmg, int i) {
        eHp[i] -= dmg;
        if (eHp[i] > 0f) return;
        eUsed[i] = false;
        // The reward is wave/3 (integer division) plus 5 for grunts and swarms or plus 9 for
        // armored; a boss gets twice the wave part plus 50. At wave 10 that is 8, 12 and 56 coins.
        // Score rises by ten times the reward.
        int reward = wave / 3;
        if (eType[i] == 2) reward += 9;
        else if (eType[i] == 3) reward = reward * 2 + 50;
        else reward += 5;
        coins += reward;
        score = reward * 10 + score;
        updateScore(score);
        // Effects work in pixels, so the grid position is converted here.
        float cx = toX(eX[i]), cy = toY(eY[i]);
        int col = eType[i] == 3 ? 0xFFE5394F : eType[i] == 2 ? 0xFF7F8FB0
                : eType[i] == 1 ? 0xFFFF9F43 : 0xFF7CD957;
        effects.burst(cx, cy, eType[i] == 3 ? 220f : 120f, col,
                eType[i] == 3 ? 30 : 8);
        effects.floatText(cx, cy - cellSize * 0.4f, StringFormatter.concat("+", reward), 0xFFFFE27A);
        playFeedback(eType[i] == 3 ? FeedbackType.BOOM : FeedbackType.COIN,
                eType[i] == 3 ? 1f : 0.35f);
    }

    /**
     * When 40 rings are active, new ones are dropped.
     */
    public final void addFx(float x, float y, float radius, int color) {
        if (fxCount < MAX_FX) {
            fxX[fxCount] = x; fxY[fxCount] = y;
            fxR[fxCount] = radius; fxT[fxCount] = 0f;
            fxC[fxCount] = color;
            fxCount++;
        }
    }

    @Override
    public final boolean isInteractive() { return lives == 0; }

    // ---- interaction ----
    @Override
    public final void onTouch(MotionEvent e) {
        // The layout must be current so the button and slot rectangles match the screen.
        if (!updateLayout()) return;
        float x = e.getX(), y = e.getY();
        // A press only records its position; every action happens on ACTION_UP.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) { touchDX = x; touchDY = y; return; }
        if (e.getActionMasked() != MotionEvent.ACTION_UP) return;
        // A release more than 16 dp from the press counts as a drag and is ignored.
        if (Math.hypot(x - touchDX, y - touchDY) > dpToPx(16f)) return;
        if (!running) return;

        // Hit areas grow 4 dp on each side. tempRect is shared scratch that drawing also uses.
        tempRect.set(fastBtn);
        tempRect.inset(-dpToPx(4f), -dpToPx(4f));
        if (tempRect.contains(x, y)) {
            fast = !fast; playFeedback(FeedbackType.SWITCH, 0.6f); return;
        }
        // Checks run in order: fast-forward, wave button, action buttons, then slots, so a button
        // drawn over a slot takes the tap.
        if (waitingForWave) {
            tempRect.set(waveBtn);
            tempRect.inset(-dpToPx(4f), -dpToPx(4f));
            if (tempRect.contains(x, y)) {
                // The early-call bonus is twice the rounded seconds left: calling with 5.4 s left
                // pays 10 coins. Calling the first wave pays nothing, since wave is still 0.
                int bonus = Math.round(waveTimer) * 2;
                if (bonus > 0 && wave > 0) {
                    coins += bonus;
                    effects.floatText(waveBtn.centerX(), dpToPx(18f) + waveBtn.bottom,
                            StringFormatter.concat("+", bonus), 0xFFFFE27A);
                }
                startNextWave(); return;
            }
        }

        // action buttons for the selected tower
        if (selected >= 0) {
            // Recomputes the rectangles the same way drawGame does, so taps land on what was
            // drawn.
            layoutTowerButtons(selected);
            for (int b = 0; b < btnCount; b++) {
                RectF r = btnRects[b];
                if (r.contains(x, y)) {
                    int t = selected;
                    if (tType[t] < 0) { // build
                        // The build card index b is the type of tower built.
                        int cost = TOWER_COST[b];
                        if (coins < cost) { playFeedback(FeedbackType.WRONG, 0.5f); return; }
                        coins -= cost; tType[t] = b; tLevel[t] = 1; tSpent[t] = cost;
                        tReload[t] = 0f;
                        // -π/2 points the barrel up the screen, because grid y grows downward.
                        tAngle[t] = -1.5707964f;
                        playFeedback(FeedbackType.BLOCK_PLACE);
                        effects.burst(toX(slotCols[t]), toY(slotRows[t]),
                                120f, 0xFFFFE27A, 10);
                    } else if (b == 0) { // upgrade
                        // Level 3 is the cap; further upgrade taps are ignored.
                        if (tLevel[t] >= 3) return;
                        // Upgrading from level 1 costs 90% of the build price and from level 2
                        // costs 140%, so an arrow tower costs 36 and then 56.
                        int cost = towerCost(t);
                        if (coins < cost) { playFeedback(FeedbackType.WRONG, 0.5f); return; }
                        coins -= cost; tSpent[t] += cost; tLevel[t] += 1;
                        playFeedback(FeedbackType.LEVEL, 0.5f);
                        effects.burst(toX(slotCols[t]),
                                toY(slotRows[t]), 140f,
                                0xFF9FE8FF, 14);
                    } else { // sell
                        // The refund is 60% of tSpent, credited through MathUtil.addDp. An arrow
                        // tower built for 40 and upgraded for 36 shows +46.
                        coins = MathUtil.addDp(tSpent[t], 0.6f, coins);
                        effects.floatText(toX(slotCols[t]), toY(slotRows[t]) - cellSize * 0.4f,
                                "+" + Math.round(tSpent[t] * 0.6f), 0xFFFFE27A);
                        tType[t] = -1; tLevel[t] = 0; tSpent[t] = 0;
                        playFeedback(FeedbackType.COIN, 0.6f);
                    }
                    // A completed action closes the menu; the early returns for too few coins
                    // leave it open.
                    selected = -1;
                    return;
                }
            }
        }

        // tap a tower slot to select / re-tap to deselect
        int hit = -1;
        for (int t = 0; t < slotCount; t++) {
            float sx = toX(slotCols[t]), sy = toY(slotRows[t]);
            // The tap box is at least 22 dp each side so small tiles stay tappable, and where
            // boxes overlap the lowest slot index wins.
            float half = Math.max(cellSize * 0.5f, dpToPx(22f));
            if (Math.abs(x - sx) <= half && Math.abs(y - sy) <= half) { hit = t; break; }
        }
        // Tapping the selected slot again, or anywhere outside a slot, clears the selection.
        if (hit >= 0 && hit != selected) { selected = hit; playFeedback(FeedbackType.TAP, 0.6f); }
        else selected = -1;
    }

    /** Places the action buttons above (or below) the given slot. */
    public final void layoutTowerButtons(int t) {
        // empty slot: 3 build cards; tower: 2 action buttons
        btnCount = (tType[t] < 0) ? 3 : 2;
        // Button size comes from the tile size through MathUtil.scaledClamp, bounded by 52 dp and
        // 72 dp.
        float lo = dpToPx(52f);
        float hi = dpToPx(72f);
        float h = MathUtil.scaledClamp(cellSize, 0.95f, hi, lo);
        float gap = dpToPx(6f);
        float total = (btnCount - 1) * gap + btnCount * h;
        float cx = toX(slotCols[t]);
        float cy = toY(slotRows[t]);
        // The row of buttons is centred on the slot, then pushed inside a 4 dp margin at either
        // screen edge.
        float x = Math.max(dpToPx(4f), Math.min(getWidth() - dpToPx(4f) - total, cx - total / 2f));
        float y = cy - cellSize * 0.5f - gap - h;
        // If a row above the tile would reach into the top bar, it goes below the tile instead.
        if (y < topBarHeight) y = Interpolator3.mulAdd(cellSize, 0.5f, cy, gap);
        for (int b = 0; b < btnCount; b++) {
            RectF r = btnRects[b];
            // Each button is an h-sized square; LayoutMath.offsetAt gives the left edge of button
            // b from the row start x.
            float lx = LayoutMath.offsetAt(h, gap, b, x);
            r.set(lx, y, lx + h, y + h);
        }
    }

    // ---- stat curves ----
    public final float towerRange(int t) {
        // Range in cells is arrow 2.2, cannon 2.0 or ice 1.7, plus 0.28 per level above 1, so a
        // level 3 arrow reaches 2.76.
        return (tType[t] == 0 ? 2.2f : tType[t] == 1 ? 2.0f : 1.7f)
                + (tLevel[t] - 1) * 0.28f;
    }

    public final float towerInterval(int t) {
        // Ice pulses every 1.1 s at any level. Arrows fire every 0.6, 0.5 or 0.4 s by level, and
        // cannons every 1.5, 1.4 or 1.3 s.
        if (tType[t] != 0 && tType[t] != 1) return 1.1f;
        float base = tType[t] == 0 ? 0.6f : 1.5f;
        return base - (tLevel[t] - 1) * 0.1f;
    }

    public final float towerDamage(int t) {
        // Arrow and cannon damage come from MathUtils3.lerp on the level above 1; ice damage is 3,
        // 6 or 9.
        if (tType[t] == 0) return MathUtils3.lerp(tLevel[t] - 1, 0.8f, 1.0f, 8.0f);
        if (tType[t] == 1) return MathUtils3.lerp(tLevel[t] - 1, 0.9f, 1.0f, 15.0f);
        return tLevel[t] * 3.0f;
    }

    public final int towerCost(int t) {
        int base = TOWER_COST[tType[t]];
        // Prices the next level, so it is only used below level 3: a cannon costs 63 then 98, and
        // ice 54 then 84.
        return Math.round(base * (tLevel[t] == 1 ? 0.9f : 1.4f));
    }

    /**
     * Draws three circles: a dark rim, a gold face and a small highlight up and to the left. It
     * leaves the shared paint set to the last colour.
     */
    public final void drawCoin(Canvas c, float x, float y, float r) {
        Paint p = paint;
        p.setColor(0xFFB8860B);
        c.drawCircle(x, y, r, p);
        p.setColor(0xFFFFD24A);
        c.drawCircle(x, y, r * 0.8f, p);
        p.setColor(0x88FFFFFF);
        c.drawCircle(x - r * 0.3f, y - r * 0.3f, r * 0.22f, p);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Uses the same layout guard as update, so drawing never uses stale pixel geometry.
        if (!updateLayout()) return;
        int w = getWidth(), h = getHeight();
        boolean dark = isDarkTheme();
        // The same map index picks the colour scheme and decoration style.
        int d = Math.min(2, getMode());

        // Backdrop and grass.
        final int bgTop = d == 0 ? (dark ? 0xFF1F4A2C : 0xFF8ED07A)
                : d == 1 ? (dark ? 0xFF4A3A22 : 0xFFF0D59A)
                : (dark ? 0xFF2A3A52 : 0xFFE6F2FA);
        final int bgBot = d == 0 ? (dark ? 0xFF16361F : 0xFF5DAF52)
                : d == 1 ? (dark ? 0xFF35281A : 0xFFD9B26A)
                : (dark ? 0xFF1C2838 : 0xFFC4DCEC);
        iconRenderer.drawBackground(canvas, w, h, bgTop, bgBot);

        // ---- terrain: decorations on free tiles ----
        for (int r = 0; r < gridRows; r++) {
            for (int c = 0; c < gridCols; c++) {
                // Decorations go only on tiles that are neither path nor slot; the slot test scans
                // every slot for each tile.
                if (pathCells[r * gridCols + c]) continue;
                // skip slots (drawn as build pads below)
                boolean isSlot = false;
                for (int i = 0; i < slotCount; i++) {
                    if (slotCols[i] == c && slotRows[i] == r) { isSlot = true; break; }
                }
                if (isSlot) continue;
                // A hash of tile position and map gives a stable value, so decorations stay put
                // between frames; tiles whose value is below 0.35 stay bare.
                float seed = IconRenderer2.hashFraction(d * 7 + (r * 17 + c * 31));
                if (seed < 0.35f) continue; // sparse decorations
                float x = MathUtil.scaleOffset(IconRenderer2.hashFraction(c * 5 + r) - 0.5f, cellSize, 0.4f, toX(c));
                float y = MathUtil.scaleOffset(IconRenderer2.hashFraction(r * 9 + c) - 0.5f, cellSize, 0.4f, toY(r));
                float s = MathUtils3.lerp(seed, 0.12f, 0.22f, cellSize);
                if (d == 0) { // round bushes
                    paint.setColor(dark ? 0xFF2F7A3E : 0xFF4FAF4A);
                    canvas.drawCircle(x, y, s, paint);
                    paint.setColor(dark ? 0xFF3E9A4C : 0xFF77CF62);
                    canvas.drawCircle(x - s * 0.3f, y - s * 0.3f, s * 0.55f, paint);
                    canvas.drawCircle(MathUtil.setColorAndOffset(paint, 0xFFFFE27A, s, 0.6f, x), s * 0.5f + y, s * 0.18f, paint);
                } else if (d == 1) { // cacti
                    if (s > cellSize * 0.28f) {
                        float bw = s * 0.22f;
                        tempRect.set(x - bw, y - s, x + bw, s * 0.6f + y);
                        iconRenderer.drawButton(bw, 0xFF4F9A50, canvas, tempRect, false);
                        tempRect.set(x - s * 0.7f, y - s * 0.4f, x - s * 0.36f, s * 0.1f + y);
                        iconRenderer.drawButton(s * 0.17f, 0xFF4F9A50, canvas, tempRect, false);
                    } else iconRenderer.drawBall(x, y, s * 0.7f, 0xFFB09070, canvas, false);
                } else { // triangles with a light cap
                    paint.setColor(dark ? 0xFF2E5A4A : 0xFF3E7A5A);
                    tmp.reset();
                    tmp.moveTo(x, y - 1.2f * s);
                    float half = s * 0.8f;
                    tmp.lineTo(x - half, MathUtils3.advancePath(s, 0.6f, y, x + half, tmp));
                    tmp.close(); canvas.drawPath(tmp, paint);
                    paint.setColor(0xFFF4FAFF);
                    canvas.drawCircle(x, y - s * 0.9f, s * 0.22f, paint);
                }
            }
        }

        // ---- track ----
        int trackLow = d == 0 ? 0xFF7A5A3A : d == 1 ? 0xFFA07840 : 0xFF8AA4C0;
        int trackHigh = d == 0 ? 0xFFC9A46A : d == 1 ? 0xFFE8C890 : 0xFFF4FAFF;
        // The track is drawn in four passes of shrinking width: a dark shadow shifted 3 dp down,
        // the edge colour, the lighter surface and a thin centre line. Each pass covers the middle
        // of the one before it.
        fx.setShader(null);
        fx.setColor(0x33000000);
        fx.setStrokeWidth(cellSize * 0.86f);
        // save and restore limit the 3 dp shift to the shadow stroke.
        canvas.save();
        canvas.translate(0f, dpToPx(3f));
        canvas.drawPath(trackPath, fx);
        canvas.restore();
        fx.setColor(trackLow);
        fx.setStrokeWidth(cellSize * 0.82f);
        canvas.drawPath(trackPath, fx);
        fx.setColor(trackHigh);
        fx.setStrokeWidth(cellSize * 0.66f);
        canvas.drawPath(trackPath, fx);
        // thin centre line
        fx.setColor(ColorUtil.blend(trackHigh, 0.06f, 0xFF000000));
        fx.setStrokeWidth(cellSize * 0.2f);
        canvas.drawPath(trackPath, fx);

        // ---- base (fortress at the end) ----
        int last = pathXs.length - 1;
        // The final waypoint lies off the grid, so it is clamped to the nearest on-grid cell to
        // keep the fortress on the board.
        float ex = toX(Math.max(0f, Math.min(gridCols - 1, pathXs[last])));
        float ey = toY(Math.max(0f, Math.min(gridRows - 1, pathYs[last])));
        float bs = cellSize * 0.42f;
        float fx0 = ex - bs, fy1 = bs * 0.9f + ey;
        tempRect.set(fx0, ey - bs * 0.8f, ex + bs, fy1);
        iconRenderer.drawButton(bs * 0.2f, 0xFF8A8FA8, canvas, tempRect, true);
        // Three battlement blocks sit along the top edge of the fortress.
        for (int i = 0; i < 3; i++) {
            float mx = MathUtil.scaleOffset(i, bs, 0.8f, fx0);
            tempRect.set(mx, ey - 1.1f * bs, bs * 0.4f + mx, ey - bs * 0.7f);
            iconRenderer.drawButton(bs * 0.08f, 0xFF8A8FA8, canvas, tempRect, false);
        }
        paint.setColor(0xFF4A3A2A);
        float gw = bs * 0.28f;
        tempRect.set(ex - gw, bs * 0.1f + ey, ex + gw, fy1);
        canvas.drawRoundRect(tempRect, gw, gw, paint);
        fx.setColor(0xFFE6E6EE);
        fx.setStrokeWidth(Math.max(1.5f, dpToPx(1.5f)));
        float flagY = ey - 1.9f * bs;
        canvas.drawLine(ex, ey - 1.1f * bs, ex, flagY, fx);
        // flag
        float flagWave = (float) Math.sin(animTime * 5f) * bs * 0.08f;
        tmp.reset();
        tmp.moveTo(ex, flagY);
        tmp.lineTo(bs * 0.7f + ex, LayoutMath.scaledSum(bs, 1.7f, ey, flagWave));
        tmp.lineTo(ex, ey - bs * 1.5f);
        tmp.close();
        paint.setColor(0xFFE5394F);
        canvas.drawPath(tmp, paint);

        // ---- tower build slots ----
        for (int t = 0; t < slotCount; t++) {
            float sx = toX(slotCols[t]), sy = toY(slotRows[t]);
            float hs = cellSize * 0.4f;
            tempRect.set(sx - hs, sy - hs, sx + hs, sy + hs);
            // An empty slot shows a dim framed pad with a plus sign, and its border brightens when
            // selected.
            if (tType[t] < 0) {
                float r3 = hs * 0.35f;
                int borderC = (t == selected) ? 0xCCFFE27A : 0x55FFFFFF;
                iconRenderer.drawFramedCard(canvas, tempRect, r3, 0x33000000, borderC);
                fx.setColor(0x88FFFFFF);
                fx.setStrokeWidth(Math.max(1.5f, dpToPx(2f)));
                canvas.drawLine(sx - hs * 0.3f, sy, sx + hs * 0.3f, sy, fx);
                canvas.drawLine(sx, sy - hs * 0.3f, sx, sy + hs * 0.3f, fx);
            } else {
                tempRect.set(sx - hs, sy - hs, sx + hs, sy + hs);
                iconRenderer.drawButton(hs * 0.35f, 0xFF8A8FA8, canvas, tempRect, true);
                // tower sprite
                float rot = tRecoil[t];
                if (tType[t] == 2) {
                    // frost crystal with a slow pulse
                    float pulse = (float) Math.sin(animTime * 4f + t) * 0.08f + 1f;
                    float r = MathUtils3.lerp(rot, 2f, 1.3f, hs);
                    iconRenderer.drawGlowCircle(sx, sy, r, 1f, 0x889FE8FF, canvas);
                    paint.setColor(0xFF7FD3F0);
                    tmp.reset();
                    tmp.moveTo(sx, sy - hs * 0.85f * pulse);
                    tmp.lineTo(sx + hs * 0.5f, sy);
                    tmp.lineTo(sx, hs * 0.75f * pulse + sy);
                    tmp.lineTo(sx - hs * 0.5f, sy);
                    tmp.close(); canvas.drawPath(tmp, paint);
                    paint.setColor(0xCCFFFFFF);
                    tmp.reset();
                    tmp.moveTo(sx, sy - hs * 0.7f * pulse);
                    tmp.lineTo(hs * 0.2f + sx, sy - hs * 0.1f);
                    tmp.lineTo(sx - hs * 0.15f, sy);
                    tmp.close(); canvas.drawPath(tmp, paint);
                } else {
                    canvas.save();
                    // Sprites are drawn pointing up, so 90° is added to turn angle 0 (toward +x)
                    // into pointing right.
                    float deg = (float) Math.toDegrees(tAngle[t]) + 90f;
                    canvas.rotate(deg, sx, sy);
                    // Any recoil left shifts the sprite by a fixed 12% of the half size.
                    float bob = rot > 0f ? hs * 0.12f : 0f; // recoil kick
                    if (tType[t] == 0) { // bow on a stand
                        float br = 0.13f * hs;
                        tempRect.set(sx - br, LayoutMath.scaledSum(hs, 0.95f, sy, bob), br + sx,
                                Interpolator3.mulAdd(hs, 0.25f, sy, bob));
                        panel.drawPanel(hs * 0.12f, 0f, 0xFF8D5A2B, canvas, tempRect);
                        fx.setColor(0xFFFFC145);
                        fx.setStrokeWidth(hs * 0.14f);
                        float cw = hs * 0.7f;
                        tempRect.set(sx - cw, LayoutMath.scaledSum(hs, 0.75f, sy, bob), cw + sx,
                                LayoutMath.scaledSum(hs, 0.05f, sy, bob));
                        canvas.drawArc(tempRect, 200f, 140f, false, fx);
                    } else { // cannon
                        float cyl = hs * 0.2f;
                        tempRect.set(sx - cyl, LayoutMath.scaledSum(hs, 1f, sy, bob), cyl + sx, sy + bob);
                        panel.drawPanel(hs * 0.18f, 0f, 0xFF4A4F5E, canvas, tempRect);
                    }
                    canvas.restore();
                    // The hub is drawn after restore, so it is not rotated.
                    iconRenderer.drawBall(sx, sy, hs * (tType[t] == 0 ? 0.36f : 0.5f),
                            tType[t] == 0 ? 0xFFB07A3A : 0xFF3A3F4C, canvas, false);
                }
                // level pips
                for (int i = 0; i < tLevel[t]; i++) {
                    // One pip per level along the bottom of the pad; the helper also sets the
                    // paint colour.
                    float px = MathUtil.scaleOffset(i, hs, 0.4f, MathUtil.setColorAndOffset(paint, 0xFFFFE27A, hs, 0.4f, sx));
                    canvas.drawCircle(px, hs * 0.82f + sy, Math.max(dpToPx(2f), hs * 0.1f), paint);
                }
            }
        }

        // ---- effects (rings) ----
        for (int i = 0; i < fxCount; i++) {
            // As fxT goes from 0 to 1, the ring fades from 70% alpha, thins from 3 dp plus 1 px,
            // and grows on an eased curve from 30% to the full fxR cells.
            float prog = fxT[i];
            int col = fxC[i];
            float inv = 1f - prog;
            fx.setColor(ColorUtil.withAlpha(inv * 0.7f, col));
            fx.setStrokeWidth(dpToPx(3f) * inv + 1f);
            float r5 = fxR[i] * cellSize;
            canvas.drawCircle(toX(fxX[i]), toY(fxY[i]), (ColorUtil.easeOut(prog) * 0.7f + 0.3f) * r5, fx);
        }

        // ---- enemies ----
        for (int i = 0; i < MAX_ENEMIES; i++) {
            if (!eUsed[i]) continue;
            float x = toX(eX[i]), y = toY(eY[i]);
            // Radius in cells: boss 0.34, armored 0.24, grunt 0.21, swarm 0.17.
            float r7 = cellSize * (eType[i] == 3 ? 0.34f : eType[i] == 1
                    ? 0.17f : eType[i] == 2 ? 0.24f : 0.21f);
            // The hop follows the absolute value of a sine, faster for swarms and offset by slot
            // index so enemies do not bounce in step.
            float bob = (float) Math.abs(Math.sin(animTime * (eType[i] == 1 ? 14 : 8) + i)) * r7 * 0.15f;
            // shadow
            paint.setColor(0x33000000);
            tempRect.set(x - r7, y + r7 * 0.6f, x + r7, r7 * 1.0f + y);
            canvas.drawOval(tempRect, paint);
            int body = eType[i] == 3 ? 0xFFE5394F : eType[i] == 2
                    ? 0xFF7F8FB0 : eType[i] == 1 ? 0xFFFF9F43 : 0xFF7CD957;
            if (eType[i] == 2) { // armored brick
                tempRect.set(x - r7, y - r7 - bob, x + r7, y + r7 - bob);
                iconRenderer.drawButton(r7 * 0.35f, body, canvas, tempRect, false);
            } else {
                iconRenderer.drawBall(x, y - bob, r7, body, canvas, false);
            }
            if (eType[i] == 3) { // crown
                paint.setColor(0xFFFFD24A);
                tmp.reset();
                float cy3 = y - bob - r7 * 0.85f;
                tmp.moveTo(x - r7 * 0.5f, cy3);
                tmp.lineTo(x - r7 * 0.55f, cy3 - r7 * 0.5f);
                tmp.lineTo(x - r7 * 0.2f, cy3 - r7 * 0.2f);
                tmp.lineTo(x, cy3 - r7 * 0.6f);
                tmp.lineTo(x + r7 * 0.2f, cy3 - r7 * 0.2f);
                tmp.lineTo(r7 * 0.55f + x, cy3 - r7 * 0.5f);
                tmp.lineTo(x + r7 * 0.5f, cy3);
                tmp.close(); canvas.drawPath(tmp, paint);
            }
            // face
            float ey3 = y - bob;
            float eyeY = ey3 - r7 * 0.15f;
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x - r7 * 0.32f, eyeY, r7 * 0.24f, paint);
            canvas.drawCircle(r7 * 0.32f + x, eyeY, r7 * 0.24f, paint);
            float pupilX = MathUtil.setColorAndOffset(paint, 0xFF1A1C22, r7, 0.28f, x);
            float pupilY = 0.04f * r7 + eyeY;
            canvas.drawCircle(pupilX, pupilY, r7 * 0.12f, paint);
            canvas.drawCircle(r7 * 0.36f + x, pupilY, r7 * 0.12f, paint);
            // slow tint
            if (eSlow[i] > 0f) {
                // A cyan ring marks an enemy while it is slowed.
                fx.setColor(0xAA9FE8FF);
                fx.setStrokeWidth(Math.max(1.5f, dpToPx(2f)));
                canvas.drawCircle(x, ey3, 1.15f * r7, fx);
            }
            // hp bar
            if (eHp[i] < eMaxHp[i]) {
                // The bar appears only after first damage: green above 50% HP, yellow above 25%,
                // red below.
                float bw = Math.max(r7 * 2f, dpToPx(18f));
                float hp = Math.max(0f, eHp[i] / eMaxHp[i]);
                float half = bw / 2f;
                float ey2 = ey3 - r7;
                tempRect.set(x - half, ey2 - dpToPx(8f), x + half, ey2 - dpToPx(4f));
                paint.setColor(0x99000000);
                canvas.drawRoundRect(tempRect, dpToPx(2f), dpToPx(2f), paint);
                // Fill width is the bar width times the HP fraction.
                tempRect.right = bw * hp + tempRect.left;
                paint.setColor(hp > 0.5f ? 0xFF7CFF8A
                        : hp > 0.25f ? 0xFFFFD24A : 0xFFFF5A5A);
                canvas.drawRoundRect(tempRect, dpToPx(2f), dpToPx(2f), paint);
            }
        }

        // ---- projectiles ----
        for (int i = 0; i < projCount; i++) {
            float x = toX(pX[i]), y = toY(pY[i]);
            if (pType[i] == 0) { // arrow
                // An arrow is drawn as a short line trailing behind its head, pointing toward its
                // aim point.
                float a = (float) Math.atan2(pTy[i] - pY[i], pTx[i] - pX[i]);
                float len = cellSize * 0.18f;
                fx.setColor(0xFFFFE9A8);
                fx.setStrokeWidth(Math.max(2f, dpToPx(2.5f)));
                canvas.drawLine(x - (float) Math.cos(a) * len, y - (float) Math.sin(a) * len,
                        x, y, fx);
            } else { // cannonball
                iconRenderer.drawBall(x, y, 0.09f * cellSize, 0xFF3A3F4C, canvas, false);
            }
        }

        Paint textPaint = iconRenderer.textPaint;

        // selected tower range + action buttons
        int sel = selected;
        // Only a built tower shows its range circle; then come the same buttons that onTouch
        // tests.
        if (sel >= 0) {
            layoutTowerButtons(sel);
            float sx = toX(slotCols[sel]), sy = toY(slotRows[sel]);
            if (tType[sel] >= 0) {
                paint.setColor(0x22FFFFFF);
                canvas.drawCircle(sx, sy, towerRange(sel) * cellSize, paint);
                fx.setColor(0x88FFFFFF);
                fx.setStrokeWidth(Math.max(1f, dpToPx(1.5f)));
                canvas.drawCircle(sx, sy, towerRange(sel) * cellSize, fx);
            }
            for (int b = 0; b < btnCount; b++) {
                RectF r = btnRects[b];
                // Build cards show the price, upgrade shows the next price or the max string, and
                // sell shows the refund. An action the player cannot afford is drawn grey.
                boolean build = tType[sel] < 0;
                boolean enabled;
                String label;
                if (build) { // build card
                    int cost = TOWER_COST[b];
                    enabled = coins >= cost;
                    label = String.valueOf(cost);
                } else if (b == 0) { // upgrade
                    boolean maxed = tLevel[sel] >= 3;
                    int cst = maxed ? 0 : towerCost(sel);
                    enabled = !maxed && coins >= cst;
                    label = maxed ? formatString(new Object[0], com.system.launcher.ios14.R.string.g_towerguard_max)
                            : String.valueOf(cst);
                } else { // sell
                    label = "+" + Math.round(tSpent[sel] * 0.6f);
                    enabled = true;
                }
                int col = build ? (b == 0 ? 0xFFB07A3A : b == 1 ? 0xFF4A4F5E : 0xFF3A9AC8)
                        : (b == 0 ? 0xFF2E9E50 : 0xFFC05040);
                panel.drawPanel(dpToPx(12f), 0f, enabled ? col : 0xFF707480, canvas, r);
                float px = r.centerX();
                float py = MathUtils3.heightFraction(r, 0.4f, r.top);
                float iconR = r.height() * 0.2f;
                if (build) { // build icon = mini-tower per type
                    if (b == 0) { // bow
                        fx.setColor(0xFFFFC145);
                        fx.setStrokeWidth(Math.max(2f, iconR * 0.28f));
                        tempRect.set(px - iconR, py - iconR * 0.6f, px + iconR, iconR * 0.9f + py);
                        canvas.drawArc(tempRect, 200f, 140f, false, fx);
                        fx.setColor(0xFFFFFFFF);
                        canvas.drawLine(px, py + iconR, px, py - iconR, fx);
                    } else if (b == 1) { // cannon barrel
                        iconRenderer.drawBall(px, iconR * 0.2f + py, iconR * 0.75f, 0xFF2A2E38, canvas, false);
                        paint.setColor(0xFF2A2E38);
                        canvas.drawRect(px - iconR * 0.25f, py - iconR, px + iconR * 0.25f, py, paint);
                    } else { // ice crystal
                        paint.setColor(0xFFDFF6FF);
                        tmp.reset();
                        tmp.moveTo(px, py - iconR);
                        tmp.lineTo(px + iconR * 0.6f, py);
                        tmp.lineTo(px, py + iconR);
                        tmp.lineTo(px - iconR * 0.6f, py);
                        tmp.close(); canvas.drawPath(tmp, paint);
                    }
                } else if (b == 0) { // upgrade arrow
                    fx.setColor(0xFFFFFFFF);
                    fx.setStrokeWidth(Math.max(2f, iconR * 0.3f));
                    canvas.drawLine(px, py + iconR, px, py - iconR, fx);
                    canvas.drawLine(px - iconR * 0.7f, py - iconR * 0.3f, px, py - iconR, fx);
                    canvas.drawLine(px + iconR * 0.7f, py - iconR * 0.3f, px, py - iconR, fx);
                } else { // sell coin
                    drawCoin(canvas, px, py, iconR);
                }
                textPaint.setTextSize(dpToPx(13f));
                float maxW = r.width() - dpToPx(8f);
                float measured = textPaint.measureText(label);
                // The label scales down proportionally to fit within 4 dp of padding on each side:
                // a label 1.5 times too wide draws at two thirds of 13 dp.
                float size = measured > maxW ? maxW * dpToPx(13f) / measured : dpToPx(13f);
                float ty = r.bottom - r.height() * 0.2f;
                iconRenderer.drawLabel(canvas, label, r.centerX(), ty, size, 0xFFFFFFFF);
            }
        }

        // ---- HUD ----
        float ty = dpToPx(28f);
        // The HUD runs left to right: coin and count, heart and lives, then the wave label. Each x
        // comes from measuring the text before it, with a minimum width.
        textPaint.setTextAlign(Paint.Align.LEFT);
        drawCoin(canvas, dpToPx(20f), ty, dpToPx(9f));
        String coinStr = String.valueOf(coins);
        iconRenderer.drawLabel(canvas, coinStr, dpToPx(34f),
                ty, dpToPx(16f), 0xFFFFFFFF);
        textPaint.setTextSize(dpToPx(16f));
        // The coin text gets at least 40 dp, so the heart does not move for short counts.
        float coinEnd = Math.max(dpToPx(40f), dpToPx(12f) + textPaint.measureText(
                String.valueOf(coins))) + dpToPx(34f);
        float heartX = dpToPx(8f) + coinEnd;
        paint.setColor(0xFFFF5A6E);
        float hr = dpToPx(8f);
        canvas.drawCircle(heartX - hr * 0.45f, ty - hr * 0.2f, hr * 0.52f, paint);
        canvas.drawCircle(heartX + hr * 0.45f, ty - hr * 0.2f, hr * 0.52f, paint);
        tmp.reset();
        tmp.moveTo(heartX - hr * 0.95f, ty);
        tmp.lineTo(heartX + hr * 0.95f, ty);
        tmp.lineTo(heartX, ty + hr);
        tmp.close();
        canvas.drawPath(tmp, paint);
        String livesStr = String.valueOf(lives);
        iconRenderer.drawLabel(canvas, livesStr, dpToPx(22f) + coinEnd,
                ty, dpToPx(16f), 0xFFFFFFFF);
        textPaint.setTextSize(dpToPx(16f));
        float liveW = Math.max(dpToPx(26f), dpToPx(12f) + textPaint.measureText(
                String.valueOf(lives))) + dpToPx(22f) + coinEnd;
        // Math.max shows wave 1 of 12 before the first wave starts.
        String waveStr = formatString(new Object[]{Math.max(1, wave), 12},
                com.system.launcher.ios14.R.string.g_towerguard_wave);
        float waveMax = waveBtn.left - dpToPx(6f) - liveW;
        textPaint.setTextSize(dpToPx(14f));
        float waveW = textPaint.measureText(waveStr);
        // Shrinks the wave label to fit before the wave button, but not below 9 dp.
        float waveSize = waveW > waveMax && waveW > 0 ? Math.max(dpToPx(9f), dpToPx(14f) * waveMax / waveW) : dpToPx(14f);
        iconRenderer.drawLabel(canvas, waveStr, liveW, ty, waveSize, 0xFFFFF4DC);
        // buttons
        textPaint.setTextAlign(Paint.Align.CENTER);
        // fast-forward (two triangles)
        panel.drawPanel(dpToPx(14f), fast ? 1f : 0f, fast ? 0xFFFF9F43 : 0xFF4A5A8A, canvas, fastBtn);
        // Triangle size is taken from the button height.
        float ms = fastBtn.height() * 0.18f;
        float fcx = fastBtn.centerX(), fcy = fastBtn.centerY();
        paint.setColor(0xFFFFFFFF);
        for (int i = 0; i < 2; i++) {
            float ox = i == 0 ? -ms * 0.9f : ms * 0.3f;
            tmp.reset();
            tmp.moveTo(fcx + ox - ms * 0.4f, fcy - ms);
            tmp.lineTo(fcx + ox + ms * 0.8f, fcy);
            tmp.lineTo(fcx + ox - ms * 0.4f, fcy + ms);
            tmp.close();
            // The second triangle appears only in fast mode, so the icon reads as play or
            // fast-forward.
            if (i == 0 || fast) canvas.drawPath(tmp, paint);
        }
        // The call-wave button is drawn only between waves; onTouch tests its area under the same
        // condition.
        if (waitingForWave) {
            panel.drawPanel(dpToPx(14f), 0.6f, 0xFF2E9E50, canvas, waveBtn);
            float wx = waveBtn.centerX(), wy = waveBtn.centerY() - dpToPx(4f);
            tmp.reset();
            tmp.moveTo(wx - ms * 0.6f, wy - ms);
            tmp.lineTo(wx + ms * 0.9f, wy);
            tmp.lineTo(wx - ms * 0.6f, wy + ms);
            tmp.close();
            canvas.drawPath(tmp, paint);
            // Seconds are rounded up, so 0.2 s left shows 1.
            iconRenderer.drawLabel(canvas, String.valueOf((int) Math.ceil(waveTimer)),
                    wx, waveBtn.bottom - dpToPx(9f), dpToPx(11f), 0xFFFFFFFF);
        }
    }

    @Override
    public final String[] getMenuItems() {
        // Three entries, as many as there are MAP_PATHS maps.
        return new String[]{formatString(new Object[0], com.system.launcher.ios14.R.string.g_towerguard_map1),
                formatString(new Object[0], com.system.launcher.ios14.R.string.g_towerguard_map2),
                formatString(new Object[0], com.system.launcher.ios14.R.string.g_towerguard_map3)};
    }

    @Override
    public final String getHint() {
        return formatString(new Object[0], com.system.launcher.ios14.R.string.g_towerguard_hint);
    }
}
