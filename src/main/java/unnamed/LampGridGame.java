/*
 * Runs a lamp-placement grid puzzle: walls block light, a lamp lights its own cell and every open
 * cell in its row and column up to the nearest wall or edge, and a wall may carry a clue giving
 * how many lamps touch it orthogonally. generatePuzzle produces SelectionState objects, the type
 * loadBoard casts to; loadBoard installs one and precomputes sight lines in neighbors. Drawing and
 * the status methods read litCounts, which updateLitCounts rebuilds lazily once onCellChanged or
 * loadBoard has set countsDirty. A cell state of 1 is a lamp and 2 a small marker dot.
 * isTimerRunning returns true only when every open cell is lit, no lamp sees another and every
 * shown clue is met.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

public final class LampGridGame extends BoardGameView {
    public static final ClockTheme darkTheme = new ClockTheme(-269402, -4287928, -10599912, -12964014, -15068112, -6224, -1715885686, -2056144, -7710192, -1, -16059, -6224, -2569240, TileRenderer.mediumFont);
    /**
     * Board side length per level index; generatePuzzle and getGridSize index it directly, so
     * level must be 0 to 2.
     */
    public static final int[] gridSizes = {7, 9, 11};
    public static final ClockTheme lightTheme = new ClockTheme(-269402, -3564980, -8759776, -1, -792362, -12965358, -2139067824, -19641, -2061798, -1, -16059, -12965358, -9808328, TileRenderer.mediumFont);
    /**
     * Per level, the fraction of walls whose clue the generator tries to remove once a layout
     * passes the check; at 1.0 it tries every wall.
     */
    public static final float[] litRatios = {0.3f, 0.65f, 1.0f};
    /**
     * Wall flags in row-major order, index row * boardSize + col; walls report inactive in
     * isActive and get an empty sight list.
     */
    public boolean[] blocked = new boolean[0];
    /**
     * Per-cell clue: -1 means none is shown, as on every open cell; otherwise the number of lamps
     * that must sit directly above, below, left or right of the wall.
     */
    public int[] clues = new int[0];
    /**
     * Set whenever cellStates may no longer match litCounts; updateLitCounts clears it after
     * recounting.
     */
    public boolean countsDirty = true;
    public final RectF cellRect2 = new RectF();
    /**
     * For each cell, how many lamps light it, a lamp on the cell itself included; 0 on an open
     * cell means unlit.
     */
    public int[] litCounts = new int[0];
    /**
     * For each open cell, the cells it sees along its row and column up to a wall or edge. Sight
     * is symmetric, so the same list also names every cell that can light it.
     */
    public int[][] neighbors = new int[0][];
    /**
     * Lamp positions of the generated solution, read by isCorrect.
     */
    public boolean[] solutionLit = new boolean[0];

    public LampGridGame(GameActivity activity) {
        super(activity, "game_lampgrid");
    }

    /**
     * Scans outward left, right, up and down from each open cell, stopping at the first wall or
     * the edge. The scratch buffer of 2 * size suffices: with no walls a corner cell on a 7 board
     * sees 6 cells in its row and 6 in its column, 12 of 14 slots. Each entry is trimmed with
     * Arrays.copyOf, so the buffer can be reused for the next cell.
     */
    public static int[][] buildNeighbors(int size, boolean[] blocked) {
        int count = size * size;
        int[][] neighbors = new int[count][];
        int[] buffer = new int[size * 2];
        for (int index = 0; index < count; index++) {
            if (blocked[index]) {
                neighbors[index] = new int[0];
            } else {
                int row = index / size;
                int col = index % size;
                int seenCount = 0;
                for (int c = col - 1; c >= 0 && !blocked[(row * size) + c]; c--) {
                    buffer[seenCount] = (row * size) + c;
                    seenCount++;
                }
                for (int c2 = col + 1; c2 < size && !blocked[(row * size) + c2]; c2++) {
                    buffer[seenCount] = (row * size) + c2;
                    seenCount++;
                }
                for (int r = row - 1; r >= 0 && !blocked[(r * size) + col]; r--) {
                    buffer[seenCount] = (r * size) + col;
                    seenCount++;
                }
                for (int r2 = row + 1; r2 < size && !blocked[(r2 * size) + col]; r2++) {
                    buffer[seenCount] = (r2 * size) + col;
                    seenCount++;
                }
                neighbors[index] = Arrays.copyOf(buffer, seenCount);
            }
        }
        return neighbors;
    }

    /**
     * Counts lamps in the up to four orthogonally adjacent cells; the row and column guards keep
     * row ends from wrapping. This is the figure a wall clue is checked against, not the
     * sight-line count.
     */
    public final int countLitNeighbors(int idx) {
        int r = idx / this.boardSize;
        int c = idx % this.boardSize;
        return (r > 0 && this.cellStates[idx - this.boardSize] == 1 ? 1 : 0) + (r < this.boardSize - 1 && this.cellStates[idx + this.boardSize] == 1 ? 1 : 0) + (c > 0 && this.cellStates[idx - 1] == 1 ? 1 : 0) + (c < this.boardSize - 1 && this.cellStates[idx + 1] == 1 ? 1 : 0);
    }

    /**
     * Refreshes litCounts first so the count matches current cellStates; walls are skipped as they
     * are never lit.
     */
    public final int countUnlitCells() {
        updateLitCounts();
        int unlit = 0;
        for (int i = 0; i < this.cellStates.length; i++) {
            if (!this.blocked[i] && this.litCounts[i] == 0) {
                unlit++;
            }
        }
        return unlit;
    }

    /**
     * Fisher–Yates shuffle of 0 to count - 1: each step swaps position i2 with a random position
     * at or below it, so every ordering is equally likely for a uniform Random.
     */
    public static int[] shuffledIndices(int count, Random random) {
        int[] indices = new int[count];
        for (int i = 0; i < count; i++) {
            indices[i] = i;
        }
        for (int i2 = count - 1; i2 > 0; i2--) {
            int j = random.nextInt(i2 + 1);
            int tmp = indices[i2];
            indices[i2] = indices[j];
            indices[j] = tmp;
        }
        return indices;
    }

    /**
     * Recounts only when flagged or when the board size changed, since a new length forces a fresh
     * array. Each lamp adds 1 to its own cell and 1 to every cell in its neighbors list.
     */
    public final void updateLitCounts() {
        int[] oldCounts = this.litCounts;
        if (oldCounts.length != this.cellStates.length) {
            this.litCounts = new int[this.cellStates.length];
            this.countsDirty = true;
        }
        if (this.countsDirty) {
            this.countsDirty = false;
            // The array may be reused from the previous recount, so it is zeroed before counting.
            Arrays.fill(this.litCounts, 0);
            for (int i = 0; i < this.cellStates.length; i++) {
                if (this.cellStates[i] == 1) {
                    this.litCounts[i] = this.litCounts[i] + 1;
                    for (int n : this.neighbors[i]) {
                        this.litCounts[n] = this.litCounts[n] + 1;
                    }
                }
            }
        }
    }

    @Override
    public final boolean isCorrect(int index) {
        return this.solutionLit[index];
    }

    @Override
    public final void onCellChanged(int index) {
        // Any cell edit invalidates litCounts; the recount waits until the next read.
        this.countsDirty = true;
    }

    @Override
    public final boolean drawCells(Canvas canvas, boolean dark, long now) {
        updateLitCounts();
        float strokeWidth = Math.max(1.0f, this.cellSize * 0.035f);
        float r = this.cellSize * 0.12f;
        int unlitFill = dark ? -13883328 : -1777430;
        int litFill = dark ? -11654 : -5720;
        for (int i = 0; i < this.cellStates.length; i++) {
            RectF rect = getCellRect(i / this.boardSize, strokeWidth, i % this.boardSize);
            if (this.blocked[i]) {
                Shapes.fillRounded(r, dark ? -15461860 : -13948877, canvas, rect, true);
                // A clue of -1 draws nothing; otherwise the clue value indexes LEVEL_NAMES for its
                // label, and the text color tells whether adjacent lamps are over, exactly at or
                // under the clue.
                if (this.clues[i] >= 0) {
                    int litNeighbors = countLitNeighbors(i);
                    this.renderer.drawFittedText(canvas, LEVEL_NAMES[this.clues[i]], rect.centerX(), rect.centerY() - (this.cellSize * 0.02f), this.cellSize, this.cellSize * 0.5f, litNeighbors > this.clues[i] ? -1750963 : litNeighbors == this.clues[i] ? -9449334 : -1, TileRenderer.blackFont, true);
                }
            } else if (this.litCounts[i] > 0) {
                Shapes.fillRounded(r, litFill, canvas, rect, true);
                Shapes.drawCellGloss(canvas, rect, r, 0.45f);
            } else {
                Shapes.drawSlot(canvas, rect, r, unlitFill, dark ? 822083583 : 536870912);
            }
        }
        boolean active = false;
        for (int i2 = 0; i2 < this.cellStates.length; i2++) {
            if (!this.blocked[i2]) {
                float cx = getCellCenterX(i2 % this.boardSize);
                float cy = getCellCenterY(i2 / this.boardSize);
                if (this.cellStates[i2] == 1) {
                    float scale = getCellScale(i2, now);
                    active |= isAnimating(i2, now);
                    float lampRadius = this.cellSize * 0.3f * scale;
                    // With cellSize 40 and scale 1 the radius is 12, so drawing is skipped only
                    // when scale falls below about 0.04.
                    if (lampRadius > 0.5f) {
                        // A lamp that sees another lamp takes the conflict color for both its glow
                        // and its bulb.
                        boolean neighborLit = false;
                        for (int n : this.neighbors[i2]) {
                            if (this.cellStates[n] == 1) {
                                neighborLit = true;
                            }
                        }
                        Shapes.drawGlow(cx, cy, lampRadius * 2.4f, dark ? 0.8f : 0.6f, neighborLit ? -1750963 : -8054, canvas);
                        this.strokePaint.setColor(dark ? -7706064 : -6654924);
                        // cellRect2 is a shared field reused for each lamp; here it frames the
                        // lamp base just below the bulb center.
                        this.cellRect2.set(cx - (0.45f * lampRadius), cy + (0.55f * lampRadius), (0.45f * lampRadius) + cx, cy + (1.05f * lampRadius));
                        canvas.drawRoundRect(this.cellRect2, 0.15f * lampRadius, 0.15f * lampRadius, this.strokePaint);
                        this.strokePaint.setColor(1442840575);
                        canvas.drawRect(this.cellRect2.left, this.cellRect2.top + (0.15f * lampRadius), this.cellRect2.right, this.cellRect2.top + (0.22f * lampRadius), this.strokePaint);
                        Shapes.drawDisc(cx, cy - (0.05f * lampRadius), 0.75f * lampRadius, neighborLit ? -1750963 : -15814, canvas, false);
                    }
                } else if (this.cellStates[i2] == 2) {
                    this.strokePaint.setColor(this.litCounts[i2] > 0 ? -1721745392 : dark ? -857153288 : -867549088);
                    canvas.drawCircle(cx, cy, Math.max(dp(2.0f), this.cellSize * 0.07f), this.strokePaint);
                }
            }
        }
        return active;
    }

    @Override
    public final void drawBackground(Canvas canvas, int width, int height, boolean dark) {
        int sparkleColor;
        // Layers a two-color background, a large glow near the top center and a smaller one at the
        // bottom right, then 34 sparkles.
        Shapes.drawBackground(canvas, width, height, dark ? -14410694 : -594209, dark ? -16054252 : -1648448);
        Shapes.drawGlow(width * 0.5f, height * 0.05f, Math.max(width, height) * 0.55f, dark ? 0.5f : 0.65f, dark ? -10863074 : -6480, canvas);
        Shapes.drawGlow(width * 0.9f, height * 0.9f, Math.max(width, height) * 0.4f, 0.4f, dark ? -13754806 : -992056, canvas);
        TileRenderer textRenderer = this.renderer;
        if (dark) {
            sparkleColor = -14224;
        } else {
            sparkleColor = -3104688;
        }
        textRenderer.drawSparkles(canvas, width, height, 34, sparkleColor, dp(1.4f), 13);
    }

    @Override
    public final String getHintText() {
        return getLocalizedString(new Object[0], R.string.g_lampgrid_hint);
    }

    @Override
    public final void loadBoard(Object selection) {
        this.boardSize = ((SelectionState) selection).size;
        this.blocked = ((SelectionState) selection).blocked;
        this.clues = ((SelectionState) selection).clues;
        this.solutionLit = ((SelectionState) selection).solution;
        this.neighbors = buildNeighbors(this.boardSize, this.blocked);
        this.litCounts = new int[(this.boardSize * this.boardSize)];
        this.countsDirty = true;
    }

    @Override
    public final Object generatePuzzle(int level, Random random, int requestId) {
        int size = gridSizes[level];
        int count = size * size;
        GifEncoder solver = new GifEncoder();
        solver.width = size;
        int indexCount = solver.width * solver.width;
        SelectionState fallback = null;
        for (int attempt = 0; attempt < 400 && isCurrentGame(requestId); attempt++) {
            boolean[] blocked = new boolean[count];
            // Walls come in pairs mirrored through the center, i and count - 1 - i, each pair with
            // a 20% chance; for 49 cells i runs 0 to 24 and cell 24, the center, pairs with
            // itself.
            for (int i = 0; i <= count / 2; i++) {
                if (random.nextFloat() < 0.2f) {
                    blocked[i] = true;
                    blocked[((count - 1) - i)] = true;
                }
            }
            int[][] neighbors = buildNeighbors(size, blocked);
            boolean[] lit = new boolean[count];
            int[] coverage = new int[count];
            // Greedy placement in random order: a cell gets a lamp only while nothing lights it,
            // so no lamp can see an earlier one and every open cell ends up lit, giving a valid
            // solution by construction.
            for (int idx : shuffledIndices(count, random)) {
                if (!blocked[idx] && coverage[idx] == 0) {
                    lit[idx] = true;
                    coverage[idx] = coverage[idx] + 1;
                    for (int n : neighbors[idx]) {
                        coverage[n] = coverage[n] + 1;
                    }
                }
            }
            int wallCount = 0;
            int[] cells = new int[count];
            for (int i2 = 0; i2 < count; i2++) {
                int clue = -1;
                if (blocked[i2]) {
                    int r = i2 / size;
                    int c = i2 % size;
                    // A wall's clue is its count of orthogonally adjacent lamps in that solution,
                    // 0 to 4; open cells keep -1.
                    clue = (r > 0 && lit[i2 - size] ? 1 : 0) + (r < size - 1 && lit[i2 + size] ? 1 : 0) + (c > 0 && lit[i2 - 1] ? 1 : 0) + (c < size - 1 && lit[i2 + 1] ? 1 : 0);
                }
                cells[i2] = clue;
                // Walls are the cells that carry a clue.
                wallCount += blocked[i2] ? 1 : 0;
            }
            // cells is the same array as selection.clues, so the clue removals below change the
            // returned selection in place.
            SelectionState selection = new SelectionState();
            selection.size = size;
            selection.blocked = blocked;
            selection.clues = cells;
            selection.solution = lit;
            // The first layout is kept with all its clues, having passed no solver check, for use
            // if no attempt succeeds.
            if (fallback == null) {
                fallback = selection;
            }
            solver.output = blocked;
            solver.pixels = cells;
            solver.buffer = neighbors;
            solver.height = 0;
            // A layout goes on only when countSolutions on the solver returns 1 for the full clue
            // set; otherwise the next attempt starts from scratch.
            if (solver.countSolutions(new byte[indexCount], new int[indexCount]) == 1) {
                int removals = 0;
                // Example: 10 walls on level 1 gives round(6.5) = 7 clues to try to remove.
                int target = Math.round(((float) wallCount) * litRatios[level]);
                // Each wall is visited at most once in random order; a removal sticks only if
                // countSolutions still returns 1, otherwise the clue is restored.
                for (int idx2 : shuffledIndices(count, random)) {
                    if (removals >= target || !isCurrentGame(requestId)) {
                        break;
                    } else if (blocked[idx2]) {
                        int original = cells[idx2];
                        cells[idx2] = -1;
                        solver.output = blocked;
                        solver.pixels = cells;
                        solver.buffer = neighbors;
                        solver.height = 0;
                        if (solver.countSolutions(new byte[indexCount], new int[indexCount]) == 1) {
                            removals++;
                        } else {
                            cells[idx2] = original;
                        }
                    }
                }
                // The layout is returned even when fewer than target clues could be removed,
                // unless the game changed meanwhile.
                if (isCurrentGame(requestId)) {
                    return selection;
                }
                return null;
            }
        }
        // After 400 attempts without success the first layout is returned with every clue kept.
        if (isCurrentGame(requestId)) {
            return fallback;
        }
        return null;
    }

    @Override
    public final boolean isActive(int index) {
        return !this.blocked[index];
    }

    @Override
    public final int getGridSize(int level) {
        return gridSizes[level];
    }

    @Override
    public final boolean isTimerRunning() {
        // The unlit check runs first and refreshes litCounts. Open cells hold clue -1, so the clue
        // test below applies only to walls.
        if (countUnlitCells() > 0) {
            return false;
        }
        for (int i = 0; i < this.cellStates.length; i++) {
            if (this.cellStates[i] == 1) {
                for (int n : this.neighbors[i]) {
                    if (this.cellStates[n] == 1) {
                        return false;
                    }
                }
            }
            if (this.clues[i] >= 0 && countLitNeighbors(i) != this.clues[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String getTimerText() {
        // Status text carrying the current number of unlit open cells.
        return getLocalizedString(new Object[]{Integer.valueOf(countUnlitCells())}, R.string.g_lampgrid_status);
    }

    @Override
    public final ClockTheme getTheme(boolean dark) {
        return dark ? darkTheme : lightTheme;
    }

    @Override
    public final int getBoardColor(boolean dark) {
        return dark ? -16119790 : -4608874;
    }
}
