/*
 * Grid puzzle in which cells with state 1 count as shaded. A board passes isTimerRunning only when
 * no two shaded cells touch, no unshaded value repeats in its row or column, and the unshaded
 * cells form one connected region. generatePuzzle builds a shuffled Latin square and shades about
 * 30% of the cells under the touching and connectivity rules. It then copies row or column values
 * into the shaded cells and keeps a board once PuzzleBoard counts one solution. isSolved caches
 * its connectivity test behind the dirty flag that loadBoard and onCellChanged set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

public final class ShadeOutGame extends BoardGameView {

    /**
     * Label index per cell, used to pick the text from BoardGameView.LEVEL_NAMES and compared when
     * looking for row and column duplicates.
     */
    public int[] cellValues;
    /**
     * Generated shading loaded from BoardState.shaded; isCorrect reports it per cell.
     */
    public boolean[] cellFixed;

    /**
     * Grid side per difficulty index 0 to 2; any other index makes generatePuzzle and getGridSize
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int[] SIZES = {5, 6, 8};

    public static final ClockTheme LIGHT_THEME = new ClockTheme(
        -1511947, -7827296, -14012356, -13288892, -15394786,
        -1512206, -2137414731, -11905944, -14538694,
        -1, -7358209, -986378, -5327164, TileRenderer.mediumFont);

    public static final ClockTheme DARK_THEME = new ClockTheme(
        -1, -5195578, -9800828, -1, -1775636,
        -14473426, -2141887878, -9800828, -12959150,
        -1, -7358209, -14473426, -11183000, TileRenderer.mediumFont);

    /**
     * Set when the board or a cell changes, so the next isSolved call recomputes instead of
     * returning solvedCache.
     */
    public boolean dirty;
    public boolean solvedCache;

    public ShadeOutGame(GameActivity gameActivity, String str) {
        super(gameActivity, str);
    }



    @Override
    public final boolean drawCells(Canvas canvas, boolean isDark, long now) {
        int textColor = getColorCompat(com.system.launcher.ios14.R.color.tg_text_primary);
        int accentColor = getColorCompat(com.system.launcher.ios14.R.color.tg_accent);

        // Computed once before the loop; it only decides whether the red outline is drawn after
        // all cells.
        boolean solved = isSolved();
        float margin = Math.max(1.5f, super.cellSize * 0.05f);
        float cr = super.cellSize * 0.14f;
        int secondary = isDark ? -12959668 : 0xFFFFFFFF;
        boolean isAnimating = false;

        for (int i = 0; i < super.cellStates.length; i++) {
            int size = super.boardSize;
            RectF cellRect = getCellRect(i / size, margin, i % size);
            int value = cellValues[i];
            String name = BoardGameView.LEVEL_NAMES[value];

            if (cellStates[i] == 1) {
                // Shaded cells shrink while their scale animation runs. With cellSize 100 and
                // scale 0.5 the inset is 10 on each side; at scale 1 there is no inset.
                float cellScale = getCellScale(i, now);
                isAnimating |= isAnimating(i, now);
                float inset = (1f - cellScale) * cellSize * 0.2f;
                cellRect.inset(inset, inset);

                // A shaded cell that touches another shaded cell gets a distinct fill, so the
                // broken adjacency rule is visible on the board.
                int shaded = hasOnNeighbour(i) ? -8771024 : (isDark ? -16447992 : -13749444);

                IconRenderer2 ep = effectSettings;
                ep.drawHeader(cr, shaded, canvas, cellRect);
                ep.drawBevel(canvas, cellRect, Math.max(1f, cellSize * 0.04f));
                renderer.drawFittedText(canvas, name, cellRect.centerX(), cellRect.centerY(), cellSize, cellSize * 0.42f,
                    ColorUtil.withAlpha(0.28f, 0xFFFFFFFF), TileRenderer.blackFont, false);

            } else {
                IconRenderer2 ep2 = effectSettings;
                ep2.drawButton(cr, secondary, canvas, cellRect, true);
                // The label is raised by half the smaller of 7% of the cell height and 3.5 dp; the
                // state-2 ring below is centred on the same point.
                float nameCy = cellRect.centerY() - Math.min(cellRect.height() * 0.07f, dp(3.5f)) / 2f;
                // An unshaded label turns red while the same value appears unshaded elsewhere in
                // its row or column.
                renderer.drawFittedText(canvas, name, cellRect.centerX(), nameCy, cellSize, cellSize * 0.48f,
                    hasConflict(i) ? -1750963 : textColor, TileRenderer.blackFont, false);

                if (cellStates[i] == 2) {
                    strokePaint2.setStyle(Paint.Style.STROKE);
                    strokePaint2.setStrokeWidth(Math.max(dp(1.5f), cellSize * 0.05f));
                    strokePaint2.setColor(accentColor);
                    canvas.drawCircle(cellRect.centerX(), nameCy, cellSize * 0.32f, strokePaint2);
                    // strokePaint2 serves both stroked shapes in this method, so its style goes
                    // back to FILL after each one.
                    strokePaint2.setStyle(Paint.Style.FILL);
                }
            }
        }

        // While the unshaded cells are not connected, a rounded red outline is drawn 2 dp outside
        // the board bounds.
        if (!solved) {
            RectF rectF = boardLayout.bounds;
            strokePaint2.setStyle(Paint.Style.STROKE);
            strokePaint2.setStrokeWidth(dp(2.5f));
            strokePaint2.setColor(ColorUtil.withAlpha(0.85f, -1750963));
            float r = dp(6f);
            boundsRect.set(rectF.left - dp(2f), rectF.top - dp(2f), rectF.right + dp(2f), rectF.bottom + dp(2f));
            canvas.drawRoundRect(boundsRect, r, r, strokePaint2);
            strokePaint2.setStyle(Paint.Style.FILL);
        }

        // True while any shaded cell's animation is still running.
        return isAnimating;
    }

    @Override
    public final void drawBackground(Canvas canvas, int w, int h, boolean dark) {
        int top = dark ? -14539218 : -855051;
        int bottom = dark ? -16052975 : -2433566;
        this.effectSettings.drawBackground(canvas, w, h, top, bottom);
        this.effectSettings.drawGlowCircle(w * 0.2f, h * 0.1f, Math.max(w, h) * 0.5f, dark ? 0.45f : 0.7f, dark ? -13352870 : -1, canvas);
        this.effectSettings.drawGlowCircle(w * 0.85f, h * 0.9f, Math.max(w, h) * 0.4f, 0.45f, dark ? -14011578 : -1906446, canvas);
        int sparkleColor = dark ? -6310696 : -7695194;
        this.renderer.drawSparkles(canvas, w, h, 26, sparkleColor, dp(1.1f), 17);
    }

    /**
     * Checks the four orthogonal neighbours through isOn, which bounds-checks row and column
     * separately. For i = 4 on a 5-wide board, col + 1 is 5 and is rejected instead of wrapping to
     * index 5 in the next row.
     */
    public final boolean hasOnNeighbour(int i) {
        int size = boardSize;
        int row = i / size;
        int col = i % size;
        return isOn(row - 1, col) || isOn(row + 1, col) || isOn(row, col - 1) || isOn(row, col + 1);
    }

    public final boolean isOn(int row, int col) {
        if (row >= 0 && col >= 0) {
            int size = boardSize;
            if (row < size && col < size && cellStates[row * size + col] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shaded cells never conflict. For an unshaded cell, one loop walks its row and column
     * together. With size 5 and i = 7 it checks row cells 5 to 9 and column cells 2, 7, 12, 17 and
     * 22, skipping i itself and any shaded cell.
     */
    public final boolean hasConflict(int i) {
        boolean isOn = cellStates[i] == 1;
        if (isOn) {
            return false;
        }
        int size = boardSize;
        int row = i / size;
        int col = i % size;
        for (int k = 0; k < boardSize; k++) {
            int rowCell = (row * boardSize) + k;
            int colCell = (boardSize * k) + col;
            if (rowCell != i && cellStates[rowCell] != 1 && cellValues[rowCell] == cellValues[i]) {
                return true;
            }
            if (colCell != i && cellStates[colCell] != 1 && cellValues[colCell] == cellValues[i]) {
                return true;
            }
        }
        return false;
    }

    public final boolean isSolved() {
        // The length check also forces a recompute whenever cellStates and cellValues differ in
        // length.
        if (!dirty && super.cellStates.length == cellValues.length) {
            return solvedCache;
        }
        dirty = false;
        int length = super.cellStates.length;
        byte[] states = new byte[length];
        for (int i = 0; i < length; i++) {
            // Converts to the byte form isConnected expects, where only 1 counts as shaded and
            // state-2 cells count as unshaded. Only connectivity is tested here, not duplicates or
            // touching shaded cells.
            states[i] = (byte) (super.cellStates[i] == 1 ? 1 : 2);
        }
        solvedCache = isConnected(super.boardSize, states, null);
        return solvedCache;
    }

    /**
     * Breadth-first search over unshaded cells of a size-by-size grid, using states when non-null and
     * shadedCells otherwise. True only if every unshaded cell is reached; a fully shaded grid gives
     * false.
     */
    public static boolean isConnected(int size, byte[] states, boolean[] shadedCells) {
        // The first pass counts unshaded cells and records the lowest-index one as the search
        // start.
        int length = size * size;
        int regionSize = 0;
        int first = -1;
        for (int cell = 0; cell < length; cell++) {
            boolean on = states != null ? states[cell] == 1 : shadedCells[cell];
            if (!on) {
                regionSize++;
                if (first < 0) first = cell;
            }
        }
        if (first < 0) {
            return false;
        }

        boolean[] visited = new boolean[length];
        // The visited check enqueues each cell at most once, so size*size slots are enough for the
        // queue.
        int[] stack = new int[length];
        int head = 0;
        int tail = 0;

        stack[tail++] = first;
        visited[first] = true;

        while (head < tail) {
            int current = stack[head++];
            int row = current / size;
            int col = current % size;

            for (int dir = 0; dir < 4; dir++) {
                int neighbor = -1;
                // Each direction is taken only when the neighbour stays inside the grid, so
                // current - 1 at column 0 does not wrap to the end of the previous row.
                if (dir == 0) { if (row > 0) neighbor = current - size; }
                else if (dir == 1) { if (row < size - 1) neighbor = current + size; }
                else if (dir == 2) { if (col > 0) neighbor = current - 1; }
                else { if (col < size - 1) neighbor = current + 1; }

                if (neighbor < 0) continue;
                if (visited[neighbor]) continue;

                boolean shaded = states != null ? states[neighbor] == 1 : shadedCells[neighbor];
                if (!shaded) {
                    visited[neighbor] = true;
                    stack[tail++] = neighbor;
                }
            }
        }
        // Every enqueued cell is unshaded and reachable, so equality with the count means the
        // unshaded cells form one region. Example: on a 2-by-2 grid with cells 1 and 2 shaded, the
        // search from 0 reaches nothing else, so tail is 1 and regionSize is 2, giving false.
        return tail == regionSize;
    }

    @Override public final String getHintText() { return getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_shadeout_hint); }

    @Override
    public final void loadBoard(Object o) {
        BoardState bs = (BoardState) o;
        super.boardSize = bs.size;
        cellValues = bs.values;
        cellFixed = bs.shaded;
        // New values invalidate the cached solved state.
        dirty = true;
    }

    @Override
    public final Object generatePuzzle(int difficulty, Random random, int token) {
        int size = SIZES[difficulty];
        int cellCount = size * size;

        PuzzleBoard puzzleBoard = new PuzzleBoard();
        puzzleBoard.size = size;

        BoardState boardState = null;
        // Up to 500 layouts are tried, stopping early as soon as isCurrentGame(token) turns false.
        for (int attempt = 0; attempt < 500 && isCurrentGame(token); attempt++) {
            ArrayList rowOffsets = new ArrayList();
            ArrayList colOffsets = new ArrayList();
            ArrayList labels = new ArrayList();
            for (int k = 0; k < size; k++) {
                rowOffsets.add(Integer.valueOf(k));
                colOffsets.add(Integer.valueOf(k));
                labels.add(Integer.valueOf(k + 1));
            }
            Collections.shuffle(rowOffsets, random);
            Collections.shuffle(colOffsets, random);
            Collections.shuffle(labels, random);

            int[] square = new int[cellCount];
            for (int squareRow = 0; squareRow < size; squareRow++) {
                for (int squareCol = 0; squareCol < size; squareCol++) {
                    // Each cell takes labels[(rowOffset + colOffset) % size], which gives a Latin
                    // square where every label appears once per row and column. For size 5,
                    // offsets 2 and 4 select labels[1].
                    square[(squareRow * size) + squareCol] = (Integer) labels.get((((Integer) rowOffsets.get(squareRow)) + ((Integer) colOffsets.get(squareCol))) % size);
                }
            }

            boolean[] shaded = new boolean[cellCount];
            ArrayList order = new ArrayList();
            for (int cell = 0; cell < cellCount; cell++) {
                order.add(Integer.valueOf(cell));
            }
            Collections.shuffle(order, random);
            // Target shading count: 8 for size 5 (7.5 rounds up), 11 for size 6 and 19 for size 8.
            // The loop can end below the target if the shuffled order runs out first.
            int round = Math.round(cellCount * 0.3f);
            int shadedCount = 0;
            Iterator it = order.iterator();
            while (true) {
                if (!it.hasNext()) break;
                int intValue = ((Integer) it.next()).intValue();
                if (shadedCount >= round) break;
                int row = intValue / size;
                int col = intValue % size;
                // Cells touching an already shaded cell are skipped, which keeps shaded cells
                // apart.
                if ((row > 0 && shaded[intValue - size]) || ((row < size - 1 && shaded[intValue + size]) || ((col > 0 && shaded[intValue - 1]) || (col < size - 1 && shaded[intValue + 1])))) continue;
                shaded[intValue] = true;
                // A shading is kept only if the unshaded cells stay connected; otherwise it is
                // undone and not counted.
                if (isConnected(size, null, shaded)) {
                    shadedCount++;
                } else {
                    shaded[intValue] = false;
                }
            }

            // Each layout gets up to 8 random relabelings of its shaded cells before a new layout
            // is tried.
            for (int relabel = 0; relabel < 8 && isCurrentGame(token); relabel++) {
                int[] values = square.clone();
                for (int cell = 0; cell < cellCount; cell++) {
                    if (shaded[cell]) {
                        int cellRow = cell / size;
                        int cellCol = cell % size;
                        // Candidates are the Latin-square values of unshaded cells in the same row
                        // and column, so each shaded cell repeats a value still present unshaded
                        // there. Because no two shaded cells touch and every size in SIZES is at
                        // least 5, each row has an unshaded cell and the list is never empty.
                        ArrayList candidates = new ArrayList();
                        for (int k = 0; k < size; k++) {
                            int rowCell = (cellRow * size) + k;
                            if (!shaded[rowCell]) {
                                candidates.add(Integer.valueOf(square[rowCell]));
                            }
                            int colCell = (k * size) + cellCol;
                            if (!shaded[colCell]) {
                                candidates.add(Integer.valueOf(square[colCell]));
                            }
                        }
                        values[cell] = ((Integer) MathUtils3.randomElement(candidates, random)).intValue();
                    }
                }

                // A fresh BoardState is built per relabeling, so the last one built is what
                // reaches the final return if none proves unique.
                boardState = new BoardState();
                boardState.size = size;
                boardState.values = values;
                boardState.shaded = shaded;

                puzzleBoard.values = values;
                // Cells whose value has no duplicate in their row or column get 2, the code
                // isSolved uses for unshaded, and all other cells get 0. This prefilled state is
                // what countSolutions receives, with solutionCount reset just before.
                int length = puzzleBoard.size * puzzleBoard.size;
                byte[] fixedStates = new byte[length];
                for (int cell = 0; cell < length; cell++) {
                    int row2 = cell / puzzleBoard.size;
                    int col2 = cell % puzzleBoard.size;
                    boolean conflict = false;
                    for (int k = 0; k < puzzleBoard.size; k++) {
                        if (k != col2 && values[(row2 * puzzleBoard.size) + k] == values[cell]) {
                            conflict = true;
                            break;
                        }
                        if (k != row2 && values[(puzzleBoard.size * k) + col2] == values[cell]) {
                            conflict = true;
                            break;
                        }
                    }
                    fixedStates[cell] = (byte) (conflict ? 0 : 2);
                }

                puzzleBoard.solutionCount = 0;
                // Only a board that PuzzleBoard counts as having exactly one solution is returned
                // here.
                if (puzzleBoard.countSolutions(fixedStates) == 1) {
                    return boardState;
                }
            }
        }
        // If no unique board was found, the last generated board is returned anyway, or null when
        // the token is no longer current or no board was built.
        return isCurrentGame(token) ? boardState : null;
    }

    @Override public final int getGridSize(int i) { return SIZES[i]; }
    @Override public final ClockTheme getTheme(boolean cond) { return cond ? DARK_THEME : LIGHT_THEME; }
    @Override public final int getBoardColor(boolean isDark) { return isDark ? -16118768 : -4669752; }
    /**
     * Reports the generated shading for cell i, not the cell's current state.
     */
    @Override public final boolean isCorrect(int i) { return cellFixed[i]; }
    @Override public final void onCellChanged(int i) { dirty = true; }
    /**
     * True only when no shaded cell touches another, no unshaded cell has a duplicate, and
     * isSolved finds the unshaded cells connected.
     */
    @Override public final boolean isTimerRunning() {
        for (int i = 0; i < super.cellStates.length; i++) {
            if (super.cellStates[i] == 1 && hasOnNeighbour(i)) return false;
            if (hasConflict(i)) return false;
        }
        return isSolved();
    }

    @Override
    public final String getTimerText() {
        // Counts every unshaded cell involved in a duplicate, so one repeated pair adds 2, and
        // formats that count into the status string.
        int c = 0;
        for (int i = 0; i < super.cellStates.length; i++) {
            c += hasConflict(i) ? 1 : 0;
        }
        return getLocalizedString(new Object[]{c}, com.system.launcher.ios14.R.string.g_shadeout_status);
    }
}
