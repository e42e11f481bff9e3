package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

/**
 * Grid puzzle: state 1 marks a shaded cell and state 2 marks a ringed cell. Shaded cells may not
 * touch orthogonally, unshaded values may not repeat in a row or column, and all unshaded cells
 * must form one connected region.
 */
public final class ShadeOutGame extends BoardGameView {

    public int[] cellValues;
    public boolean[] cellFixed;

    /**
     * Indexed by difficulty level, e.g. level 0 is a 5x5 board.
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

    public boolean dirty;
    public boolean solvedCache;

    public ShadeOutGame(GameActivity gameActivity, String str) {
        super(gameActivity, str);
    }



    @Override
    public final boolean drawCells(Canvas canvas, boolean isDark, long now) {
        int textColor = getColorCompat(com.system.launcher.ios14.R.color.tg_text_primary);
        int accentColor = getColorCompat(com.system.launcher.ios14.R.color.tg_accent);

        boolean solved = isSolved();
        float margin = Math.max(1.5f, super.cellSize * 0.05f);
        float cr = super.cellSize * 0.14f;
        int secondary = isDark ? -12959668 : 0xFFFFFFFF;
        boolean isAnimating = false;

        for (int i = 0; i < super.cellStates.length; i++) {
            int i2 = super.boardSize;
            RectF cellRect = getCellRect(i / i2, margin, i % i2);
            int value = cellValues[i];
            String name = BoardGameView.LEVEL_NAMES[value];

            if (cellStates[i] == 1) {
                float cellScale = getCellScale(i, now);
                isAnimating |= isAnimating(i, now);
                // A shrinking animation insets the cell, e.g. scale 0.5 with cellSize 100 insets
                // 10 per side.
                float inset = (1f - cellScale) * cellSize * 0.2f;
                cellRect.inset(inset, inset);

                // A shaded cell with a shaded neighbour gets its own color to flag the adjacency.
                int shaded = hasOnNeighbour(i) ? -8771024 : (isDark ? -16447992 : -13749444);

                IconRenderer2 ep = effectSettings;
                ep.drawHeader(cr, shaded, canvas, cellRect);
                ep.drawBevel(canvas, cellRect, Math.max(1f, cellSize * 0.04f));
                renderer.drawFittedText(canvas, name, cellRect.centerX(), cellRect.centerY(), cellSize, cellSize * 0.42f,
                    ColorUtil.withAlpha(0.28f, 0xFFFFFFFF), TileRenderer.blackFont, false);

            } else {
                IconRenderer2 ep2 = effectSettings;
                ep2.drawButton(cr, secondary, canvas, cellRect, true);
                float nameCy = cellRect.centerY() - Math.min(cellRect.height() * 0.07f, dp(3.5f)) / 2f;
                renderer.drawFittedText(canvas, name, cellRect.centerX(), nameCy, cellSize, cellSize * 0.48f,
                    hasConflict(i) ? -1750963 : textColor, TileRenderer.blackFont, false);

                if (cellStates[i] == 2) {
                    strokePaint2.setStyle(Paint.Style.STROKE);
                    strokePaint2.setStrokeWidth(Math.max(dp(1.5f), cellSize * 0.05f));
                    strokePaint2.setColor(accentColor);
                    canvas.drawCircle(cellRect.centerX(), nameCy, cellSize * 0.32f, strokePaint2);
                    strokePaint2.setStyle(Paint.Style.FILL);
                }
            }
        }

        // A red outline surrounds the board while the unshaded cells are not connected.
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

        // True while any cell is animating, so the caller keeps redrawing.
        return isAnimating;
    }

    @Override
    public final void drawBackground(Canvas canvas, int i, int i2, boolean z) {
        int i3 = z ? -14539218 : -855051;
        int i4 = z ? -16052975 : -2433566;
        this.effectSettings.drawBackground(canvas, i, i2, i3, i4);
        this.effectSettings.drawGlowCircle(i * 0.2f, i2 * 0.1f, Math.max(i, i2) * 0.5f, z ? 0.45f : 0.7f, z ? -13352870 : -1, canvas);
        this.effectSettings.drawGlowCircle(i * 0.85f, i2 * 0.9f, Math.max(i, i2) * 0.4f, 0.45f, z ? -14011578 : -1906446, canvas);
        int i6 = z ? -6310696 : -7695194;
        this.renderer.drawSparkles(canvas, i, i2, 26, i6, dp(1.1f), 17);
    }

    /**
     * Checks the four orthogonal neighbours; isOn returns false off the board.
     */
    public final boolean hasOnNeighbour(int i) {
        int i2 = boardSize;
        int i3 = i / i2;
        int i4 = i % i2;
        return isOn(i3 - 1, i4) || isOn(i3 + 1, i4) || isOn(i3, i4 - 1) || isOn(i3, i4 + 1);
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
     * Shaded cells never conflict. Unshaded cells conflict with another unshaded cell of equal
     * value in the same row or column, both checked in one pass.
     */
    public final boolean hasConflict(int i) {
        boolean isOn = cellStates[i] == 1;
        if (isOn) {
            return false;
        }
        int i2 = boardSize;
        int i3 = i / i2;
        int i4 = i % i2;
        for (int i5 = 0; i5 < boardSize; i5++) {
            int i6 = (i3 * boardSize) + i5;
            int i7 = (boardSize * i5) + i4;
            if (i6 != i && cellStates[i6] != 1 && cellValues[i6] == cellValues[i]) {
                return true;
            }
            if (i7 != i && cellStates[i7] != 1 && cellValues[i7] == cellValues[i]) {
                return true;
            }
        }
        return false;
    }

    public final boolean isSolved() {
        // The cached result is reused until a cell changes or a new board is loaded.
        if (!dirty && super.cellStates.length == cellValues.length) {
            return solvedCache;
        }
        dirty = false;
        int length = super.cellStates.length;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            // Maps shaded to 1 and everything else to 2, matching what isConnected treats as
            // shaded.
            bArr[i] = (byte) (super.cellStates[i] == 1 ? 1 : 2);
        }
        solvedCache = isConnected(super.boardSize, bArr, null);
        return solvedCache;
    }

    /**
     * Breadth-first search over unshaded cells of an i-by-i grid, using bArr when non-null and
     * zArr otherwise. True only if every unshaded cell is reached; a fully shaded grid gives
     * false.
     */
    public static boolean isConnected(int i, byte[] bArr, boolean[] zArr) {
        int length = i * i;
        int regionSize = 0;
        int first = -1;
        for (int i3 = 0; i3 < length; i3++) {
            boolean on = bArr != null ? bArr[i3] == 1 : zArr[i3];
            if (!on) {
                regionSize++;
                if (first < 0) first = i3;
            }
        }
        if (first < 0) {
            return false;
        }

        boolean[] visited = new boolean[length];
        // The visited check enqueues each cell at most once, so i*i slots are enough for the
        // queue.
        int[] stack = new int[length];
        int head = 0;
        int tail = 0;

        stack[tail++] = first;
        visited[first] = true;

        while (head < tail) {
            int current = stack[head++];
            int row = current / i;
            int col = current % i;

            for (int dir = 0; dir < 4; dir++) {
                int neighbor = -1;
                if (dir == 0) { if (row > 0) neighbor = current - i; }
                else if (dir == 1) { if (row < i - 1) neighbor = current + i; }
                else if (dir == 2) { if (col > 0) neighbor = current - 1; }
                else { if (col < i - 1) neighbor = current + 1; }

                if (neighbor < 0) continue;
                if (visited[neighbor]) continue;

                boolean shaded = bArr != null ? bArr[neighbor] == 1 : zArr[neighbor];
                if (!shaded) {
                    visited[neighbor] = true;
                    stack[tail++] = neighbor;
                }
            }
        }
        return tail == regionSize;
    }

    @Override public final String getHintText() { return getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_shadeout_hint); }

    @Override
    public final void loadBoard(Object o) {
        BoardState bs = (BoardState) o;
        super.boardSize = bs.size;
        cellValues = bs.values;
        cellFixed = bs.shaded;
        // A new board invalidates the cached solved state.
        dirty = true;
    }

    @Override
    public final Object generatePuzzle(int i, Random random, int i3) {
        int i4 = SIZES[i];
        int i5 = i4 * i4;

        PuzzleBoard puzzleBoard = new PuzzleBoard();
        puzzleBoard.size = i4;

        BoardState boardState = null;
        // Up to 500 layouts; generation stops once this game is no longer current.
        for (int i6 = 0; i6 < 500 && isCurrentGame(i3); i6++) {
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            for (int i8 = 0; i8 < i4; i8++) {
                arrayList2.add(Integer.valueOf(i8));
                arrayList3.add(Integer.valueOf(i8));
                arrayList4.add(Integer.valueOf(i8 + 1));
            }
            Collections.shuffle(arrayList2, random);
            Collections.shuffle(arrayList3, random);
            Collections.shuffle(arrayList4, random);

            int[] iArr2 = new int[i5];
            for (int i9 = 0; i9 < i4; i9++) {
                for (int i10 = 0; i10 < i4; i10++) {
                    // Shuffled row and column offsets over shuffled labels form a Latin square:
                    // each value 1..n appears once per row and column. For example, with n=5 and
                    // offsets 1 and 3, the value is label index 4.
                    iArr2[(i9 * i4) + i10] = (Integer) arrayList4.get((((Integer) arrayList2.get(i9)) + ((Integer) arrayList3.get(i10))) % i4);
                }
            }

            boolean[] zArr2 = new boolean[i5];
            ArrayList arrayList5 = new ArrayList();
            for (int i11 = 0; i11 < i5; i11++) {
                arrayList5.add(Integer.valueOf(i11));
            }
            Collections.shuffle(arrayList5, random);
            // About 30% of cells are shaded, e.g. 5x5 gives 8, 6x6 gives 11 and 8x8 gives 19.
            int round = Math.round(i5 * 0.3f);
            int i12 = 0;
            Iterator it = arrayList5.iterator();
            while (true) {
                if (!it.hasNext()) break;
                int intValue = ((Integer) it.next()).intValue();
                if (i12 >= round) break;
                int row = intValue / i4;
                int col = intValue % i4;
                // Cells next to an already shaded cell are skipped so shaded cells never touch.
                if ((row > 0 && zArr2[intValue - i4]) || ((row < i4 - 1 && zArr2[intValue + i4]) || ((col > 0 && zArr2[intValue - 1]) || (col < i4 - 1 && zArr2[intValue + 1])))) continue;
                zArr2[intValue] = true;
                // A shade is kept only if the unshaded cells stay connected; otherwise it is
                // undone.
                if (isConnected(i4, null, zArr2)) {
                    i12++;
                } else {
                    zArr2[intValue] = false;
                }
            }

            // Up to eight relabelings per layout. Each shaded cell copies the value of an unshaded
            // cell in its row or column, so it duplicates and has to be shaded.
            for (int i13 = 0; i13 < 8 && isCurrentGame(i3); i13++) {
                // Cloned so every relabeling starts from the untouched square.
                int[] iArr = iArr2.clone();
                for (int i14 = 0; i14 < i5; i14++) {
                    if (zArr2[i14]) {
                        int i15 = i14 / i4;
                        int i16 = i14 % i4;
                        ArrayList arrayList6 = new ArrayList();
                        for (int i17 = 0; i17 < i4; i17++) {
                            int i18 = (i15 * i4) + i17;
                            if (!zArr2[i18]) {
                                arrayList6.add(Integer.valueOf(iArr2[i18]));
                            }
                            int i19 = (i17 * i4) + i16;
                            if (!zArr2[i19]) {
                                arrayList6.add(Integer.valueOf(iArr2[i19]));
                            }
                        }
                        iArr[i14] = ((Integer) MathUtils3.randomElement(arrayList6, random)).intValue();
                    }
                }

                boardState = new BoardState();
                boardState.size = i4;
                boardState.values = iArr;
                boardState.shaded = zArr2;

                puzzleBoard.values = iArr;
                int length = puzzleBoard.size * puzzleBoard.size;
                byte[] bArr = new byte[length];
                for (int i20 = 0; i20 < length; i20++) {
                    int row2 = i20 / puzzleBoard.size;
                    int col2 = i20 % puzzleBoard.size;
                    boolean conflict = false;
                    for (int i23 = 0; i23 < puzzleBoard.size; i23++) {
                        if (i23 != col2 && iArr[(row2 * puzzleBoard.size) + i23] == iArr[i20]) {
                            conflict = true;
                            break;
                        }
                        if (i23 != row2 && iArr[(puzzleBoard.size * i23) + col2] == iArr[i20]) {
                            conflict = true;
                            break;
                        }
                    }
                    // Cells with no duplicate in their row or column are fixed as unshaded (2);
                    // the rest (0) are left to the solver.
                    bArr[i20] = (byte) (conflict ? 0 : 2);
                }

                // The count is reset before solving; only a uniquely solvable board is returned at
                // once.
                puzzleBoard.solutionCount = 0;
                if (puzzleBoard.countSolutions(bArr) == 1) {
                    return boardState;
                }
            }
        }
        // Without a unique board, the last generated one is returned, which may have several
        // solutions. Null is returned if the game changed or no attempt ran.
        return isCurrentGame(i3) ? boardState : null;
    }

    @Override public final int getGridSize(int i) { return SIZES[i]; }
    @Override public final ClockTheme getTheme(boolean cond) { return cond ? DARK_THEME : LIGHT_THEME; }
    @Override public final int getBoardColor(boolean isDark) { return isDark ? -16118768 : -4669752; }
    /**
     * Reports the generated shading for the cell.
     */
    @Override public final boolean isCorrect(int i) { return cellFixed[i]; }
    @Override public final void onCellChanged(int i) { dirty = true; }
    /**
     * True only when no shaded cells touch, no conflicts remain and the unshaded region is
     * connected.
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
        int c = 0;
        for (int i = 0; i < super.cellStates.length; i++) {
            // Every member of a duplicate counts, e.g. two equal unshaded cells in a row add 2.
            c += hasConflict(i) ? 1 : 0;
        }
        return getLocalizedString(new Object[]{c}, com.system.launcher.ios14.R.string.g_shadeout_status);
    }
}
