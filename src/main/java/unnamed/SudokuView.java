/*
 * Runs a Sudoku game view: four 81-cell arrays (solution, givens, current values, note bitmasks),
 * indexed row*9+col, hold the board, and drawing, input and the win check all read them.
 * resetBoard clears the per-game state and starts a background runnable; until started is true,
 * touches are ignored and the board shows a placeholder label. A touch on release either selects a
 * cell or presses a pad button, and digits and erases go through enterNumber, which checks them
 * against solution, flashes completed units and ends the game once every cell matches. The layout
 * getters compute geometry from the view size, and they are shared by drawing and hit testing
 * through the scratch boundsRect. The static helpers validate a placement, fill a grid by
 * randomized backtracking and count solutions up to two.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public final class SudokuView extends BaseGameView {
    /**
     * In light mode drawGame passes the first two entries of LIGHT_COLORS as background colors; in
     * dark mode it passes fixed colors instead.
     */
    public static final int[] LIGHT_COLORS = ColorUtil.backgroundColors(GameCategory.PUZZLE, false);
    public static final int[] DARK_COLORS = ColorUtil.backgroundColors(GameCategory.PUZZLE, true);
    /**
     * Indexed by levelIndex (0 easy, 1 medium, 2 hard) and passed as the holes count to the
     * board-building runnable in resetBoard.
     */
    public static final int[] HOLES_BY_LEVEL = {40, 32, 26};
    /**
     * Text for the third action button, indexed by levelIndex.
     */
    public static final int[] LEVEL_LABEL_IDS = {R.string.game_easy, R.string.game_medium, R.string.game_hard};
    /**
     * Indexed by digit, so entry 0 is empty and a value of 0 draws no text.
     */
    public static final String[] DIGIT_LABELS = {"", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    public static final ClockTheme HIGHLIGHT_STYLE = ClockTheme.createDefault(-723206, -6116680, -12169892);
    /**
     * Pad tile themes picked by drawNumberPad for dark and light mode; HIGHLIGHT_STYLE styles the
     * ring drawn just outside the board.
     */
    public static final ClockTheme DARK_PAD_STYLE = new ClockTheme(-269402, -4287928, -10599912, -14536366,
            -15854298, -1117446, -2137414731, -13668400, -15189382, -1, -10835713, 0, 0, TileRenderer.serifBold);
    public static final ClockTheme LIGHT_PAD_STYLE = new ClockTheme(-269402, -3564980, -8759776, -1, -2038032,
            -14734788, -2141887878, -11891713, -13933616, -1, -10835713, 0, 0, TileRenderer.serifBold);
    /**
     * The full answer; enterNumber and drawing compare entries against it to judge correctness and
     * completion.
     */
    public final int[] solution = new int[81];
    /**
     * Nonzero marks a cell the player cannot edit; enterNumber refuses it and drawing uses the
     * primary text paint for it.
     */
    public final int[] givenCells = new int[81];
    /**
     * Current digit per cell, givens included (0 = empty); the board is solved when it equals
     * solution everywhere.
     */
    public final int[] cellValues = new int[81];
    // notes are a bitmask per cell, bit n set for digit n
    public final int[] cellNotes = new int[81];
    public final SharedPreferences prefs;
    public final TileRenderer renderer;
    public final Paint linePaint = new Paint(1);
    /** Player-entered digits and notes: the game text paint's font and centring. */
    public final Paint digitPaint = new Paint(textPaint);
    /**
     * Built lazily on the first draw in each mode and reused afterwards.
     */
    public LinearGradient darkGradient;
    public LinearGradient lightGradient;
    /**
     * Range 0..2, read from and written to the "level" preference.
     */
    public int levelIndex;
    /**
     * -1 means no cell is selected; enterNumber does nothing in that case.
     */
    public int selectedCell = -1;
    public boolean notesMode;
    /**
     * Cleared by resetBoard; while false, onPlayTouch ignores input, getHelpInfo reports zero time
     * and drawGame skips the cells.
     */
    public boolean started;
    public boolean solved;
    /**
     * Incremented on each reset and handed to the runnable along with the level's holes count.
     */
    public int gameSerial;
    /**
     * Baseline subtracted from getElapsedMillis for the game timer.
     */
    public long startMillis;
    public int moveCount;
    /**
     * Last cell given a digit or erased, plus its time, drive the 220 ms pop-in scale in drawGame.
     */
    public int lastPlacedCell = -1;
    public long lastPlaceMillis;
    /**
     * Time of the last completed row, column or box; 0 means no ripple, and a ripple runs for 700
     * ms after it.
     */
    public long lastHighlightMillis;
    /**
     * Play time frozen at the moment the board is solved.
     */
    public long elapsedMillis;
    /**
     * Cells of the units completed by the latest correct placement; only these cells ripple.
     */
    public final boolean[] highlightMask = new boolean[81];

    /**
     * Loads the saved level; when seedSource is present, its pick result (given the saved level
     * and the three level names) replaces it.
     */
    public SudokuView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_sudoku", 0);
        renderer = new TileRenderer(getResources().getDisplayMetrics().density);
        levelIndex = prefs.getInt("level", 0);
        if (this.seedSource != null)
            levelIndex = this.seedSource.pick(levelIndex, new String[]{"easy", "medium", "hard"});
    }

    /**
     * Returns false if value already appears in the cell's row, column or 3x3 box. The cell itself
     * is included in the scan, so it must not already hold value. Example: index 40 is row 4,
     * column 4, and its box starts at row 3, column 3.
     */
    public static boolean isValid(int index, int value, int[] grid) {
        int row = index / 9;
        int col = index % 9;
        // One loop scans both the row (row*9+i) and the column (i*9+col).
        for (int i = 0; i < 9; i = i + 1)
            if (grid[row * 9 + i] == value || grid[i * 9 + col] == value)
                return false;
        int boxRow = 3 * (row / 3);
        int boxCol = 3 * (col / 3);
        for (int r = 0; r < 3; r = r + 1)
            for (int c = 0; c < 3; c = c + 1)
                if (grid[(boxRow + r) * 9 + boxCol + c] == value)
                    return false;
        return true;
    }

    /**
     * Fills cells from index to 80 in order by backtracking, trying 1..9 in a random order at each
     * cell. isValid scans whole units, so cells from index onward must be 0 when called. On a dead
     * end the cell is reset to 0 before returning false, so the caller can try its next candidate.
     */
    public static boolean fillSolution(int[] grid, int index, Random random) {
        if (index == 81)
            return true;
        Integer[] candidates = new Integer[9];
        for (int value = 1; value <= 9; value = value + 1)
            candidates[value - 1] = Integer.valueOf(value);
        // Arrays.asList is a view of the array, so shuffling the list reorders candidates itself.
        Collections.shuffle(Arrays.asList(candidates), random);
        int count = candidates.length;
        int position = 0;
        while (position < count) {
            int value = candidates[position];
            position++;
            if (isValid(index, value, grid)) {
                grid[index] = value;
                if (fillSolution(grid, index + 1, random))
                    return true;
            }
        }
        grid[index] = 0;
        return false;
    }

    // counts solutions of the grid, stopping once two are found
    public static int countSolutions(int index, int count, int[] grid) {
        // Given cells are skipped; reaching index 81 means every cell is filled, which is one full
        // solution.
        while (index < 81 && grid[index] != 0)
            index = index + 1;
        if (index == 81)
            return count + 1;
        for (int value = 1; value <= 9 && count < 2; value = value + 1)
            if (isValid(index, value, grid)) {
                grid[index] = value;
                count = countSolutions(index + 1, count, grid);
            }
        grid[index] = 0;
        return count;
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        started = false;
        solved = false;
        selectedCell = -1;
        lastPlacedCell = -1;
        lastHighlightMillis = 0L;
        notesMode = false;
        int serial = ++gameSerial;
        int holes = HOLES_BY_LEVEL[levelIndex];
        moveCount = 0;
        elapsedMillis = 0L;
        Random random = createRandom(0);
        new Thread(new GameRunnable(this, random, holes, serial, (byte) 0), "sudoku").start();
    }

    /**
     * Places value in the selected cell, with 0 meaning erase. It does nothing without a
     * selection, on a given cell, or after the win.
     */
    public final void enterNumber(int value) {
        int cell = selectedCell;
        if (cell < 0 || givenCells[cell] != 0 || solved)
            return;
        if (notesMode && value > 0) {
            // Shift binds tighter than XOR, so this toggles bit value alone; for example value 5
            // flips bit 32. Notes mode clears the digit and does not count a move. A value of 0
            // skips this branch and erases both digit and notes.
            cellNotes[cell] = cellNotes[cell] ^ 1 << value;
            cellValues[cell] = 0;
            notifyState(FeedbackType.TAP);
            return;
        }
        cellValues[cell] = value;
        cellNotes[cell] = 0;
        // Every placement, erase included, counts as a move.
        moveCount = moveCount + 1;
        notifyState(FeedbackType.PLACE);
        lastPlacedCell = selectedCell;
        lastPlaceMillis = SystemClock.uptimeMillis();
        int[] solution = this.solution;
        // A wrong digit stays in the cell (drawn in a different color) and sets the shakeState
        // offsets.
        if (value > 0 && value != solution[selectedCell]) {
            shakeState.offsetY = dp(4.0F);
            shakeState.offsetX = 0.2F;
        } else if (value > 0) {
            int index = selectedCell;
            boolean[] highlightMask = this.highlightMask;
            Arrays.fill(highlightMask, false);
            int row = index / 9;
            int col = index % 9;
            boolean rowOk = true;
            boolean colOk = true;
            boolean boxOk = true;
            for (int i = 0; i < 9; i = i + 1) {
                int cellValue = row * 9 + i;
                rowOk = rowOk & (cellValues[cellValue] == solution[cellValue]);
                cellValue = i * 9 + col;
                colOk = colOk & (cellValues[cellValue] == solution[cellValue]);
                // i/3 picks the row inside the box and i%3 the column. Example: row 4, col 7, i=5
                // gives (3+1)*9+6+2 = 44, which is row 4, col 8.
                cellValue = (row / 3 * 3 + i / 3) * 9 + col / 3 * 3 + i % 3;
                boxOk = boxOk & (cellValues[cellValue] == solution[cellValue]);
            }
            // completed row, column and box flash
            for (int k = 0; k < 9; k = k + 1) {
                if (rowOk)
                    highlightMask[row * 9 + k] = true;
                if (colOk)
                    highlightMask[k * 9 + col] = true;
                if (boxOk) {
                    int limit = (row / 3 * 3 + k / 3) * 9 + col / 3 * 3;
                    highlightMask[k % 3 + limit] = true;
                }
            }
            // Any completed unit starts the ripple at the placement time and bursts particles at
            // the point PrefsHelper.cellCenter computes from the placed cell's column and row.
            if (rowOk || colOk || boxOk) {
                lastHighlightMillis = lastPlaceMillis;
                float cellSize = getBoardSize() / 9.0F;
                float splashX = PrefsHelper.cellCenter(col, 0.5F, cellSize, getBoardLeft());
                float splashY = PrefsHelper.cellCenter(row, 0.5F, cellSize, getBoardTop());
                particles.burst(splashX, splashY, 170.0F, -11702, 14);
            }
        }
        // The score is updated with whole elapsed seconds after every placement.
        int seconds = (int) ((getElapsedMillis() - startMillis) / 1000L);
        updateScore(seconds);
        // The win needs all 81 cells to match solution; one mismatch returns here.
        for (int i = 0; i < 81; i = i + 1)
            if (cellValues[i] != solution[i])
                return;
        solved = true;
        // Freezing the time here lets getHelpInfo keep reporting it after the win.
        elapsedMillis = getElapsedMillis() - startMillis;
        float boardSize = getBoardSize();
        int[] palette = {-11702, -10759558, -10777345, -36939};
        // The loop variable walks nine points laid out 3x3 over the board (col%3, col/3), and
        // their colors cycle through the four palette entries.
        for (int col = 0; col < 9; col = col + 1) {
            float x = MathUtils3.chainedMulAdd(col % 3, 0.33F, 0.17F, boardSize, getBoardLeft());
            float y = MathUtils3.chainedMulAdd(col / 3, 0.33F, 0.17F, boardSize, getBoardTop());
            particles.burst(x, y, 220.0F, palette[col % 4], 12);
        }
        endGame(seconds, getLocalizedString(new Object[0], R.string.game_won), getLocalizedString(new Object[] {Integer.valueOf(seconds)}, R.string.game_seconds), FeedbackType.WIN);
    }

    /**
     * Writes the button for digit value (1..9) into the shared boundsRect, so read it before the
     * next bounds call. Landscape uses a 3x3 pad right of the board; digit 5 gives column 1, row
     * 1. Portrait uses one row of nine buttons, each width/9 wide and 52 dp tall, 16 dp below the
     * board.
     */
    public final void setNumberButtonBounds(int value) {
        if (isLandscape()) {
            float padLeft = getBoardLeft() + getBoardSize() + dp(16.0F);
            float buttonWidth = getPadWidth() / 3.0F;
            float cellSize = getCellSize();
            int col = (value - 1) % 3;
            int row = (value - 1) / 3;
            float top = getGridTop() + row * cellSize;
            boundsRect.set(padLeft + col * buttonWidth + dp(3.0F), top + dp(3.0F), padLeft + (col + 1) * buttonWidth - dp(3.0F), top + cellSize - dp(3.0F));
            return;
        }
        float top = getBoardTop() + getBoardSize() + dp(16.0F);
        float buttonWidth = getWidth() / 9.0F;
        boundsRect.set((value - 1) * buttonWidth + dp(3.0F), top, value * buttonWidth - dp(3.0F), top + dp(52.0F));
    }

    /**
     * Writes action button index (0 erase, 1 notes, 2 level) into boundsRect. Landscape puts the
     * row 8 dp under the three digit rows, 48 dp*scale tall. Portrait puts it 60 dp under the
     * board top margin, from +60 dp to +108 dp, leaving 8 dp below the 52 dp digit row.
     */
    public final void setActionButtonBounds(int index) {
        if (isLandscape()) {
            float padLeft = getBoardLeft() + getBoardSize() + dp(16.0F);
            float buttonWidth = getPadWidth() / 3.0F;
            float top = getGridTop() + 3.0F * getCellSize() + dp(8.0F);
            boundsRect.set(padLeft + index * buttonWidth + dp(3.0F), top, padLeft + (index + 1) * buttonWidth - dp(3.0F), top + dp(48.0F) * getScale());
            return;
        }
        float top = getBoardTop() + getBoardSize() + dp(16.0F);
        float buttonWidth = getWidth() / 3.0F;
        boundsRect.set(index * buttonWidth + dp(6.0F), top + dp(60.0F), (index + 1) * buttonWidth - dp(6.0F), dp(108.0F) + top);
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Input acts on release.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || !started)
            return;
        float touchX = event.getX();
        float touchY = event.getY();
        float boardSize = getBoardSize();
        float cellSize = boardSize / 9.0F;
        if (touchX >= getBoardLeft() && touchX < getBoardLeft() + boardSize && touchY >= getBoardTop() && touchY < getBoardTop() + boardSize) {
            // Cell from truncated division; example: a touch 2.5 cells right and 4.2 cells down
            // selects 4*9+2 = 38.
            selectedCell = (int) ((touchY - getBoardTop()) / cellSize) * 9 + (int) ((touchX - getBoardLeft()) / cellSize);
            notifyState(FeedbackType.TAP);
            return;
        }
        int numberHit = 0;
        for (int n = 1; n <= 9 && numberHit == 0; n = n + 1) {
            setNumberButtonBounds(n);
            // Buttons are widened by their gap (both axes in landscape, horizontally only in
            // portrait) so touches between tiles still register.
            boundsRect.inset(-dp(3.0F), isLandscape() ? -dp(3.0F) : 0.0F);
            if (boundsRect.contains(touchX, touchY))
                numberHit = n;
        }
        int actionHit = -1;
        // Action buttons are tested only when no digit button was hit.
        for (int a = 0; a < 3 && actionHit < 0 && numberHit == 0; a = a + 1) {
            setActionButtonBounds(a);
            boundsRect.inset(-(isLandscape() ? dp(3.0F) : dp(6.0F)), 0.0F);
            if (boundsRect.contains(touchX, touchY))
                actionHit = a;
        }
        if (numberHit > 0) {
            enterNumber(numberHit);
        } else if (actionHit >= 0) {
            if (actionHit == 0) {
                enterNumber(0);
            } else if (actionHit == 1) {
                notesMode = !notesMode;
                notifyState(FeedbackType.TAP);
            } else {
                notifyState(FeedbackType.TAP);
                // In puzzle mode the level button only gives tap feedback; otherwise it cycles
                // 0→1→2→0, saves, rebuilds and resets the score.
                if (!isPuzzleMode()) {
                    levelIndex = (levelIndex + 1) % 3;
                    prefs.edit().putInt("level", levelIndex).apply();
                    resetBoard();
                    updateScore(0);
                }
            }
        }
    }

    @Override
    public final GameResult getHelpInfo() {
        // Frozen time after the win, running time while playing, 0 before the board is ready.
        long time = solved ? elapsedMillis : started ? getElapsedMillis() - startMillis : 0L;
        return new GameResult(solved, time, moveCount, time / 1000L);
    }

    public final boolean isLandscape() {
        return getWidth() > getHeight();
    }

    public final float getScale() {
        // Height over 560 dp, clamped to 1..1.3; a 700 dp height gives 1.25.
        return Math.max(1.0F, Math.min(1.3F, getHeight() / dp(560.0F)));
    }

    public final float getPadWidth() {
        // 300 dp scaled, but never more than 40% of the width.
        return Math.min(dp(300.0F) * getScale(), getWidth() * 0.4F);
    }

    public final float getBoardSize() {
        // Landscape leaves the pad width plus 40 dp and at least 90 dp for the board; portrait
        // leaves 150 dp below for the digit and action rows.
        if (isLandscape())
            return Math.max(dp(90.0F), Math.min(getHeight() - dp(16.0F), getWidth() - getPadWidth() - dp(40.0F)));
        return Math.min(getWidth() - dp(16.0F), getHeight() - dp(150.0F));
    }

    public final float getCellSize() {
        float scale = getScale();
        // Height of a landscape digit row: the board (at least 200 dp) minus the 8 dp gap and the
        // action row, split three ways and clamped to 36..56 dp*scale. Example with board 300 dp,
        // scale 1: (300-8-48)/3 = 81.3, capped at 56 dp.
        return Math.max(dp(36.0F), Math.min(dp(56.0F) * scale, (Math.max(getBoardSize(), dp(200.0F)) - dp(8.0F) - dp(48.0F) * scale) / 3.0F));
    }

    public final float getGridTop() {
        // Centres the pad block (three rows, gap, action row) vertically against the board, never
        // above the top edge.
        return Math.max(0.0F, getBoardTop() + (getBoardSize() - (getCellSize() * 3.0F + dp(8.0F) + dp(48.0F) * getScale())) / 2.0F);
    }

    public final float getBoardLeft() {
        if (isLandscape())
            return Math.max(dp(8.0F), (getWidth() - getBoardSize() - dp(16.0F) - getPadWidth()) / 2.0F);
        return (getWidth() - getBoardSize()) / 2.0F;
    }

    public final float getBoardTop() {
        if (isLandscape())
            return (getHeight() - getBoardSize()) / 2.0F;
        return dp(8.0F);
    }

    /**
     * Draws thin lines at the non-box boundaries first. Then the box lines at 3 and 6 are drawn in
     * three passes, thickest first, with the thinnest shifted 0.5 dp, which layers them over each
     * other. A rounded outline comes last. The style returns to FILL because the selection outline
     * and other callers share linePaint.
     */
    public final void drawGridLines(Canvas canvas, float left, float top, float size, float cell, boolean shadow) {
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        int i = 1;
        while (i < 9) {
            if (i % 3 != 0) {
                linePaint.setStrokeWidth(dp(1.0F));
                linePaint.setColor(shadow ? 945523967 : 606089296);
                float x = left + i * cell;
                float y = top + i * cell;
                canvas.drawLine(x, top + dp(2.0F), x, top + size - dp(2.0F), linePaint);
                canvas.drawLine(left + dp(2.0F), y, left + size - dp(2.0F), y, linePaint);
            }
            i = i + 1;
        }
        float[] thicknesses = {dp(7.0F), dp(3.2F), dp(1.0F)};
        int[] depthColors = {shadow ? 1088994912 : 817400368, shadow ? -3168946 : -4683474, shadow ? -3900 : -6232};
        for (int layer = 0; layer < 3; layer = layer + 1) {
            linePaint.setStrokeWidth(thicknesses[layer]);
            linePaint.setColor(depthColors[layer]);
            float offset = layer == 2 ? -dp(0.5F) : 0.0F;
            int j = 3;
            while (j < 9) {
                float x = left + j * cell + offset;
                float y = top + j * cell + offset;
                canvas.drawLine(x, top + dp(1.0F), x, top + size - dp(1.0F), linePaint);
                canvas.drawLine(left + dp(1.0F), y, left + size - dp(1.0F), y, linePaint);
                j = j + 3;
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1.2F));
        linePaint.setColor(shadow ? -1728053248 : 1075851344);
        boundsRect.set(left, top, left + size, top + size);
        canvas.drawRoundRect(boundsRect, dp(6.0F), dp(6.0F), linePaint);
        linePaint.setStyle(Paint.Style.FILL);
    }

    public final void drawNumberPad(int accent, Canvas canvas, boolean shadow) {
        float scale = isLandscape() ? getScale() : 1.0F;
        int destructive = shadow ? -11906456 : -4669232;
        ClockTheme palette = shadow ? DARK_PAD_STYLE : LIGHT_PAD_STYLE;
        int shadowColor = shadow ? -12604929 : accent;
        for (int number = 1; number <= 9; number = number + 1) {
            setNumberButtonBounds(number);
            // Counts only correct placements of number; once all nine are right, the tile switches
            // text color and drops its accent.
            int completedCount = 0;
            if (started)
                for (int cell = 0; cell < 81; cell = cell + 1)
                    if (cellValues[cell] == number && number == solution[cell])
                        completedCount = completedCount + 1;
            boolean complete = completedCount == 9;
            float radius = dp(10.0F);
            String label = DIGIT_LABELS[number];
            float textSize = dp(26.0F) * scale;
            int textColor = complete ? destructive : shadow ? -7352065 : accent;
            int accentColor = complete ? 0 : shadowColor;
            renderer.drawIconTile(this, canvas, boundsRect, radius, label, textSize, textColor, accentColor, palette, TileRenderer.blackFont);
        }
        String[] labels = {getLocalizedString(new Object[0], R.string.game_erase), getLocalizedString(new Object[0], notesMode ? R.string.game_notes_on : R.string.game_notes_off), getLocalizedString(new Object[0], LEVEL_LABEL_IDS[levelIndex])};
        for (int button = 0; button < 3; button = button + 1) {
            setActionButtonBounds(button);
            // Only the notes button shows an active state, and only while notes mode is on.
            boolean active = button == 1 && notesMode;
            float textSize = dp(24.0F) * scale;
            String text = labels[button];
            renderer.drawTile(canvas, boundsRect, textSize, text, active, true, palette, scale);
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean shadow = isDarkMode();
        int[] shade = shadow ? DARK_COLORS : LIGHT_COLORS;
        if (shadow)
            effectSettings.drawBackground(canvas, width, height, -15261638, -16315626);
        else
            effectSettings.drawBackground(canvas, width, height, shade[0], shade[1]);
        effectSettings.drawGlowCircle(width * 0.5F, height * 0.08F, Math.max(width, height) * 0.5F, shadow ? 0.45F : 0.6F, shadow ? -14401414 : -3153665, canvas);
        renderer.drawSparkles(canvas, width, height, 22, shadow ? -7358209 : -8742192, dp(1.1F), 9);
        float boardSize = getBoardSize();
        float cellSize = boardSize / 9.0F;
        float boardLeft = getBoardLeft();
        float boardTop = getBoardTop();
        long now = SystemClock.uptimeMillis();
        int accent = getColorCompat(R.color.tg_accent);
        boundsRect.set(boardLeft - dp(5.0F), boardTop - dp(5.0F), boardLeft + boardSize + dp(5.0F), boardTop + boardSize + dp(5.0F));
        renderer.drawRing(canvas, boundsRect, dp(11.0F), dp(3.5F), HIGHLIGHT_STYLE);
        boundsRect.set(boardLeft, boardTop, boardLeft + boardSize, boardTop + boardSize);
        float radius = dp(6.0F);
        LinearGradient fill;
        if (shadow) {
            if (darkGradient == null)
                darkGradient = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, -14735296, -15789020, Shader.TileMode.CLAMP);
            fill = darkGradient;
        } else {
            if (lightGradient == null)
                lightGradient = new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, -1, -1117448, Shader.TileMode.CLAMP);
            fill = lightGradient;
        }
        renderer.drawShaderRect(canvas, boundsRect, radius, fill);
        Paint paint = strokePaint;
        paint.setShader(null);
        paint.setColor(shadow ? 218103807 : 170879999);
        // tint every other 3x3 box
        for (int i = 0; i < 9; i = i + 2) {
            float boxX = LayoutMath.cellOffset(i % 3, cellSize, 3.0F, boardLeft);
            float boxY = LayoutMath.cellOffset(i / 3, cellSize, 3.0F, boardTop);
            float span = 3.0F * cellSize;
            canvas.drawRect(boxX, boxY, boxX + span, span + boxY, paint);
        }
        if (!started) {
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.game_making), boardLeft + boardSize / 2.0F, boardTop + boardSize / 2.0F, dp(18.0F), getColorCompat(R.color.tg_text_secondary));
            drawGridLines(canvas, boardLeft, boardTop, boardSize, cellSize, shadow);
            drawNumberPad(accent, canvas, shadow);
            return;
        }
        // A nonzero selected digit also tints every other cell holding the same digit.
        int selectedValue = selectedCell >= 0 ? cellValues[selectedCell] : 0;
        float pulse = (now - lastHighlightMillis) / 700.0F;
        for (int cell = 0; cell < 81; cell = cell + 1) {
            int col = cell % 9;
            int row = cell / 9;
            float x = col * cellSize + boardLeft;
            float y = row * cellSize + boardTop;
            // A peer shares the row, column or box; cell/27 gives the band and col/3 the stack.
            // The selected cell gets color 0 here because it is drawn separately below.
            if (selectedCell >= 0 && (cell == selectedCell || row == selectedCell / 9 || col == selectedCell % 9 || cell / 27 == selectedCell / 27 && col / 3 == (selectedCell % 9) / 3)) {
                paint.setColor(cell == selectedCell ? 0 : shadow ? 576425215 : 373128191);
                canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
            } else if (selectedValue != 0 && cellValues[cell] == selectedValue) {
                paint.setColor(shadow ? 1079741695 : 775781375);
                canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
            }
            if (lastHighlightMillis > 0L && pulse < 1.0F && highlightMask[cell]) {
                // wave spreading outward from the last placed cell
                float ripple = pulse * 1.6F - Math.max(Math.abs(col - lastPlacedCell % 9), Math.abs(row - lastPlacedCell / 9)) / 9.0F;
                if (ripple > 0.0F && ripple < 1.0F) {
                    paint.setColor(ColorUtil.withAlpha((float) Math.sin(ripple * Math.PI) * 0.85F, shadow ? -7360257 : -6439425));
                    canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
                }
            }
        }
        // Redraws continue while the ripple window is open; the pop-in below can also set this.
        boolean animating = lastHighlightMillis > 0L && pulse < 1.0F;
        if (selectedCell >= 0) {
            float x = selectedCell % 9 * cellSize + boardLeft;
            float y = selectedCell / 9 * cellSize + boardTop;
            boundsRect.set(x + dp(1.5F), y + dp(1.5F), x + cellSize - dp(1.5F), y + cellSize - dp(1.5F));
            paint.setColor(ColorUtil.withAlpha(shadow ? 0.38F : 0.26F, accent));
            canvas.drawRoundRect(boundsRect, dp(5.0F), dp(5.0F), paint);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(2.0F));
            linePaint.setColor(accent);
            canvas.drawRoundRect(boundsRect, dp(5.0F), dp(5.0F), linePaint);
            linePaint.setStyle(Paint.Style.FILL);
        }
        drawGridLines(canvas, boardLeft, boardTop, boardSize, cellSize, shadow);
        boundsRect.set(boardLeft, boardTop, boardLeft + boardSize, boardTop + boardSize);
        renderer.drawGloss(canvas, boundsRect, dp(6.0F), 0.35F, shadow ? 0.16F : 0.3F);
        Paint text = effectSettings.textPaint;
        text.setStyle(Paint.Style.FILL);
        int primary = getColorCompat(R.color.tg_text_primary);
        int secondary = getColorCompat(R.color.tg_text_secondary);
        for (int cell = 0; cell < 81; cell = cell + 1) {
            float x = cell % 9 * cellSize + boardLeft;
            float y = cell / 9 * cellSize + boardTop;
            int value = cellValues[cell];
            if (value != 0) {
                boolean given = givenCells[cell] != 0;
                boolean correct = value == solution[cell];
                int textColor = given ? primary : correct ? accent : -1750963;
                float animation = 1.0F;
                if (cell == lastPlacedCell) {
                    // The newest digit grows from 0 to full size over 220 ms with easing.
                    float progress = (now - lastPlaceMillis) / 220.0F;
                    if (progress < 1.0F) {
                        animation = ColorUtil.easeInOut(progress);
                        animating = true;
                    }
                }
                Paint digit = given ? text : digitPaint;
                digit.setTextSize(cellSize * (given ? 0.58F : 0.6F) * animation);
                float half = cellSize / 2.0F;
                // In dark mode given digits first get a shadow copy 1.5 dp lower.
                if (given && shadow) {
                    digit.setColor(-1728053248);
                    canvas.drawText(DIGIT_LABELS[cellValues[cell]], x + half, MathUtils3.baseline(digit.descent(), 2.0F, dp(1.5F) + (half + y), digit), digit);
                }
                digit.setColor(textColor);
                canvas.drawText(DIGIT_LABELS[cellValues[cell]], x + half, MathUtils3.baseline(digit.descent(), 2.0F, y + half, digit), digit);
            } else if (cellNotes[cell] != 0) {
                digitPaint.setTextSize(cellSize * 0.24F);
                digitPaint.setColor(secondary);
                for (int note = 1; note <= 9; note = note + 1)
                    if ((cellNotes[cell] & 1 << note) != 0) {
                        // Note n sits in slot n-1 of a 3x3 mini grid; note 6 goes to column 2, row
                        // 1, so x = 2.5*cell/3.
                        int slot = note - 1;
                        float noteX = (slot % 3 + 0.5F) * cellSize / 3.0F + x;
                        float noteY = (slot / 3 + 0.5F) * cellSize / 3.0F + y;
                        canvas.drawText(DIGIT_LABELS[note], noteX, MathUtils3.baseline(digitPaint.descent(), 2.0F, noteY, digitPaint), digitPaint);
                    }
            }
        }
        drawNumberPad(accent, canvas, shadow);
        // Frames are requested only while an animation runs, so an idle board is not redrawn every
        // frame.
        if (animating)
            postInvalidateOnAnimation();
    }
}
