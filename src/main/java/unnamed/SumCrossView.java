/*
 * Runs a cross-sum puzzle. Open cells form horizontal and vertical runs, each with a target sum,
 * and the player fills in digits 1 to 9 so that every run holds distinct digits adding up to its
 * clue. resetBoard bumps generation and starts a SumCrossGenerator on its own thread for the
 * chosen size. While playing is false, drawing shows a making message and touches on the board are
 * ignored. Touches select an open cell and feed placeNumber through the keypad, the erase button
 * and the notes button. placeNumber updates values and notes, checks the affected runs with
 * cellStatus, and ends the game once every run scores 1. drawGame reads the same per-cell and
 * per-run arrays each frame and keeps redrawing while placement, run or win animations are live.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.List;

public final class SumCrossView extends BaseGameView {
    /**
     * GRID_SIZES, DIFFICULTY_RATIOS and DIFFICULTY_NAMES are parallel arrays indexed by level,
     * which the constructor clamps to 0..2. For example, level 1 means a 7×7 grid generated with
     * ratio 0.22.
     */
    public static final int[] GRID_SIZES = {5, 7, 9};
    public static final float[] DIFFICULTY_RATIOS = {0.15F, 0.22F, 0.25F};
    public static final int[] DIFFICULTY_NAMES = {com.system.launcher.ios14.R.string.game_easy, com.system.launcher.ios14.R.string.game_medium, com.system.launcher.ios14.R.string.game_hard};
    /**
     * drawGame picks DARK_THEME or LIGHT_THEME with isDarkMode, while BUTTON_THEME colors only the
     * ring around the board.
     */
    public static final ClockTheme DARK_THEME = new ClockTheme(-599640, -5211586, -10864104, -12964310, -14936814, -727342, -2134263642, -1531840, -5216742, -1, -19366, -727342, -3558502, TileRenderer.mediumFont);
    public static final ClockTheme LIGHT_THEME = new ClockTheme(-599640, -4158900, -8760794, -1, -923684, -12965346, -2140514232, -1005494, -4165602, -1, -19366, -12965346, -9808828, TileRenderer.mediumFont);
    public static final ClockTheme BUTTON_THEME = ClockTheme.createDefault(-599640, -5211586, -10864104);

    // Digit sets (as bit masks of 1..9) indexed by digit count and sum
    public static final int[][][] SUM_COMBOS;

    /**
     * Stores the chosen level under the key "level". It is rewritten each time the size button
     * cycles the level.
     */
    public final SharedPreferences prefs;
    public final TileRenderer renderer;
    /**
     * Laid out again on every drawGame call; onPlayTouch hit-tests against the rectangles from the
     * most recent layout.
     */
    public final BoardLayout boardLayout = new BoardLayout();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle written by layoutNumberButton. It holds only the last key laid out, so
     * each caller reads it right after the call.
     */
    public final RectF cellRect = new RectF();

    public int level;

    public boolean playing;
    public boolean solved;
    public boolean notesMode;
    public int gridSize;
    /**
     * -1 when nothing is selected. Otherwise it is an open, non-fixed cell, because onPlayTouch
     * selects only those.
     */
    public int selectedCell = -1;
    /**
     * Digit per cell, with 0 meaning empty. drawGame indexes it for all gridSize*gridSize cells.
     */
    public int[] values = new int[0];
    /**
     * Pencil marks per cell, with digit d stored at bit 1 << d (bits 1 to 9). SUM_COMBOS instead
     * stores digit d at bit d-1.
     */
    public int[] noteMasks = new int[0];
    public SudokuPuzzle puzzle;
    public int moveCount;
    public long startTime;
    public long elapsedTime;
    /**
     * Uptime in ms at which the win sweep begins. It is 0 until a win, then set 220 ms past the
     * final placement.
     */
    public long winWaveStart;

    /**
     * Incremented on each reset and handed to the generator and the completion task; volatile so a
     * write on one thread is visible to others.
     */
    public volatile int generation;

    /**
     * Uptime in ms of the last digit placed in each cell, or 0 after an erase; drives the 220 ms
     * pop-in.
     */
    public long[] placedTimes = new long[0];

    /**
     * Indexed by run, not by cell. placeNumber stamps a run when it becomes complete and correct,
     * and drawGame then flashes that run's cells for 500 ms.
     */
    public long[] conflictTimes = new long[0];
    /**
     * Posted on attach during unsolved play; removed on reset, on a win and on detach.
     */
    public final TaskRunnable7 tickRunnable = new TaskRunnable7(this, (byte) 28);

    static {
        // Tables every non-empty digit set by digit count and total. Mask bit d-1 stands for digit
        // d, so SUM_COMBOS[2][3] is {3}, the mask for digits 1 and 2. Totals top out at 45 when
        // all nine digits are used. Masks are stored in ascending order, and SUM_COMBOS[0][0]
        // stays empty because mask 0 is skipped.
        SUM_COMBOS = new int[10][46][];
        List<List<List<Integer>>> byCount = new ArrayList<>();
        for (int count = 0; count <= 9; count++) {
            List<List<Integer>> bySum = new ArrayList<>();
            for (int sum = 0; sum <= 45; sum++) {
                bySum.add(new ArrayList<>());
            }
            byCount.add(bySum);
        }
        // Masks 1 to 511 cover every subset of the nine digits exactly once.
        for (int mask = 1; mask < 512; mask++) {
            int sum = 0;
            for (int digit = 1; digit <= 9; digit++) {
                if ((1 << digit - 1 & mask) != 0) {
                    sum += digit;
                }
            }
            byCount.get(Integer.bitCount(mask)).get(sum).add(mask);
        }
        for (int count = 0; count <= 9; count++) {
            for (int sum = 0; sum <= 45; sum++) {
                List<Integer> masks = byCount.get(count).get(sum);
                SUM_COMBOS[count][sum] = new int[masks.size()];
                for (int index = 0; index < masks.size(); index++) {
                    SUM_COMBOS[count][sum][index] = masks.get(index);
                }
            }
        }
    }

    /**
     * Loads the saved level, clamped to 0..2 with a default of 0. When seedSource exists, the
     * level is replaced by seedSource.pick over the three size labels.
     */
    public SumCrossView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_sumcross", 0);
        level = PrefsHelper.getClampedInt(prefs, "level", 0, 2, 0);
        if (this.seedSource != null) {
            level = this.seedSource.pick(level, new String[]{"5", "7", "9"});
        }
        float density = getResources().getDisplayMetrics().density;
        renderer = new TileRenderer(density);
        linePaint.setStyle(Paint.Style.STROKE);
        numberPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        numberPaint.setTextAlign(Paint.Align.CENTER);
    }

    // Writes each run's sum into the block cell just before the run
    public static void placeClues(SudokuPuzzle puzzle) {
        // Reads runSums, so those must be filled first, for instance by computeSums. The index
        // math relies on each run's first cell being its leftmost or topmost cell, with a block
        // cell right before it.
        int size = puzzle.size;
        int cellCount = size * size;
        // New zeroed arrays, so a block with no run after it keeps 0, which drawGame treats as
        // having no clue.
        puzzle.rowClues = new int[cellCount];
        puzzle.columnClues = new int[cellCount];
        for (int run = 0; run < puzzle.runCells.length; run++) {
            int cell = puzzle.runCells[run][0];
            // A run counts as a row run exactly when its first cell's rowRun points back to it.
            // Example with size 5: a row run starting at cell 7 writes its sum into rowClues[6],
            // and a column run starting at cell 7 writes into columnClues[2].
            boolean rowRun = puzzle.rowRun[cell] == run;
            if (rowRun) {
                cell--;
            } else {
                cell -= size;
            }
            if (rowRun) {
                puzzle.rowClues[cell] = puzzle.runSums[run];
            } else {
                puzzle.columnClues[cell] = puzzle.runSums[run];
            }
        }
    }

    // Length of the open run through (row, column) along the given step, counted both ways
    public static int runLength(boolean[] cells, int size, int row, int column, int rowStep, int columnStep) {
        // Starts at 1 for the cell itself, and forward and backward count steps away from it.
        // Bounds are checked only at the high edge going forward and the low edge going back,
        // which suits non-negative steps such as (0,1) or (1,0). Example: size 5, row 2, step
        // (0,1), open columns 0..3, starting at column 0. Forward adds columns 1 to 3, backward
        // stops at once at column -1, and the result is 4.
        int backward = 1;
        int forward = 1;
        int length = 1;
        while (true) {
            int nextRow = forward * rowStep + row;
            if (nextRow >= size) {
                break;
            }
            int offset = forward * columnStep;
            if (column + offset >= size || !cells[MathUtil.cellIndex(nextRow, size, column, offset)]) {
                break;
            }
            length++;
            forward++;
        }
        while (true) {
            int previousRow = row - backward * rowStep;
            // A row before the top of the grid ends the count immediately.
            if (previousRow < 0) {
                return length;
            }
            int offset = backward * columnStep;
            if (column - offset < 0 || !cells[previousRow * size + column - offset]) {
                break;
            }
            length++;
            backward++;
        }
        return length;
    }

    /**
     * Sets each run's target to the total of the solution digits in its cells. It overwrites
     * runSums in place, so that array must already be sized to the run count.
     */
    public static void computeSums(SudokuPuzzle puzzle) {
        for (int run = 0; run < puzzle.runSums.length; run++) {
            int[] cells = puzzle.runCells[run];
            int sum = 0;
            for (int cell : cells) {
                sum += puzzle.solution[cell];
            }
            puzzle.runSums[run] = sum;
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // The background, status card, three buttons, framed board and nine keypad tiles are drawn
        // on every frame; cells and animations are drawn only while a puzzle is in play.
        boolean dark = isDarkMode();
        int width = getWidth();
        int height = getHeight();
        int bgTop = dark ? -14017000 : -462618;
        int bgBottom = dark ? -15594487 : -1385269;
        Shapes.drawBackground(canvas, width, height, bgTop, bgBottom);
        Shapes.drawGlow(width * 0.5F, height * 0.08F, Math.max(width, height) * 0.5F, dark ? 0.45F : 0.6F, dark ? -9813472 : -7496, canvas);
        Shapes.drawGlow(width * 0.1F, height * 0.95F, Math.max(width, height) * 0.4F, dark ? 0.35F : 0.5F, dark ? -11919826 : -600362, canvas);
        int particle = dark ? -15750 : -2581926;
        renderer.drawSparkles(canvas, width, height, 30, particle, dp(1.1F), 21);
        ClockTheme theme = dark ? DARK_THEME : LIGHT_THEME;
        // Before a puzzle arrives, the size label reflects the chosen level instead of the last
        // grid.
        int size = playing ? gridSize : GRID_SIZES[level];
        float topInset = dp(100.0F);
        // Three buttons: 0 is erase, 1 toggles notes, 2 cycles the difficulty. onPlayTouch uses
        // the same indices.
        boardLayout.layout(this, 3, topInset);
        RectF[] buttons = boardLayout.rect;
        String status = playing ? getLocalizedString(new Object[]{getLocalizedString(new Object[0], DIFFICULTY_NAMES[level])}, com.system.launcher.ios14.R.string.g_sumcross_status) : getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_making);
        String controls = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_sumcross_hint);
        renderer.drawCard(canvas, boardLayout, status, controls, theme);
        renderer.drawDefaultTile(canvas, buttons[0], getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_erase), false, true, theme);
        int noteLabelRes = notesMode ? com.system.launcher.ios14.R.string.game_notes_on : com.system.launcher.ios14.R.string.game_notes_off;
        String noteLabel = getLocalizedString(new Object[0], noteLabelRes);
        renderer.drawDefaultTile(canvas, buttons[1], noteLabel, notesMode, true, theme);
        int mode = DIFFICULTY_NAMES[level];
        String sizeLabel = getLocalizedString(new Object[0], mode) + " · " + size + "×" + size;
        renderer.drawDefaultTile(canvas, buttons[2], sizeLabel, false, true, theme);
        RectF gridRect = boardLayout.content;
        float padding = dp(7.0F);
        float gridLeft = gridRect.left - padding;
        float gridTop = gridRect.top - padding;
        float gridRight = gridRect.right + padding;
        float gridBottom = gridRect.bottom + padding;
        tempRect.set(gridLeft, gridTop, gridRight, gridBottom);
        // The ring sits 7 dp outside the grid, and the board fill is inset 4 dp inside the ring.
        renderer.drawRing(canvas, tempRect, dp(10.0F), dp(4.0F), BUTTON_THEME);
        tempRect.inset(dp(4.0F), dp(4.0F));
        int boardColor = dark ? -15462901 : -3294298;
        fillPaint.setColor(boardColor);
        canvas.drawRoundRect(tempRect, dp(6.0F), dp(6.0F), fillPaint);
        for (int number = 1; number <= 9; number++) {
            layoutNumberButton(number);
            float numberRadius = dp(12.0F);
            int numberAccent = dark ? -7496 : -7714288;
            int numberAccent2 = dark ? -19366 : -2061782;
            String numberLabel = String.valueOf(number);
            float numberTextSize = dp(24.0F);
            renderer.drawIconTile(this, canvas, cellRect, numberRadius, numberLabel, numberTextSize, numberAccent, numberAccent2, theme, TileRenderer.mediumFont);
        }
        int userColor = dark ? -19366 : -4165602;
        int conflictColor = -1750963;
        if (playing && puzzle != null) {
            long now = SystemClock.uptimeMillis();
            // Cells are square, so the grid's width alone gives the cell size.
            float cellSize = gridRect.width() / gridSize;
            float cellInset = Math.max(1.0F, cellSize * 0.03F);
            float radius = cellSize * 0.1F;
            int lockedColor = getColorCompat(com.system.launcher.ios14.R.color.tg_text_primary);
            // selRow and selColumn are run indices, not coordinates. Every open cell that shares a
            // run with the selection gets the soft highlight.
            int selRow = selectedCell >= 0 ? puzzle.rowRun[selectedCell] : -1;
            int selColumn = selectedCell >= 0 ? puzzle.columnRun[selectedCell] : -1;
            int lineColor = dark ? -12964828 : -9810374;
            int lockedFill = dark ? -13883872 : -1036;
            float hintFont = Math.max(dp(8.0F), cellSize * 0.27F);
            numberPaint.setTextSize(hintFont);
            boolean animating = false;
            for (int index = 0; index < gridSize * gridSize; index++) {
                int row = index / gridSize;
                int column = index % gridSize;
                float left = gridRect.left + column * cellSize;
                float top = gridRect.top + row * cellSize;
                tempRect.set(left + cellInset, top + cellInset, (left + cellSize) - cellInset, (top + cellSize) - cellInset);
                if (!puzzle.open[index]) {
                    boolean cardCell = cellSize > dp(18.0F);
                    Shapes.fillRounded(radius, lineColor, canvas, tempRect, cardCell);
                    // hintDown holds the row run's sum. It is drawn top-right and colored by the
                    // run of the cell to the right. hintLeft holds the column run's sum. It is
                    // drawn bottom-left and colored by the run of the cell below. The colors
                    // follow cellStatus: one for negative, one for positive and one for zero.
                    int hintDown = puzzle.rowClues[index];
                    int hintLeft = puzzle.columnClues[index];
                    if (hintDown != 0 || hintLeft != 0) {
                        int color2 = dark ? 1728045752 : -2130713928;
                        linePaint.setColor(color2);
                        linePaint.setStrokeWidth(Math.max(1.0F, dp(1.0F)));
                        canvas.drawLine(tempRect.left + radius * 0.5F, tempRect.top + radius * 0.5F, tempRect.right - radius * 0.5F, tempRect.bottom - radius * 0.5F, linePaint);
                        float textOffset = Math.min(tempRect.height() * 0.07F, dp(3.5F)) / 2.0F;
                        if (hintDown > 0) {
                            int status2 = cellStatus(puzzle.rowRun[index + 1]);
                            numberPaint.setColor(status2 < 0 ? -30070 : status2 > 0 ? -6297944 : -3620);
                            canvas.drawText(String.valueOf(hintDown), MathUtils3.fractionOfWidth(tempRect, 0.7F, tempRect.left), (tempRect.top + (tempRect.height() * 0.38F)) - textOffset, numberPaint);
                        }
                        if (hintLeft > 0) {
                            int status3 = cellStatus(puzzle.columnRun[index + gridSize]);
                            numberPaint.setColor(status3 < 0 ? -30070 : status3 > 0 ? -6297944 : -3620);
                            canvas.drawText(String.valueOf(hintLeft), MathUtils3.fractionOfWidth(tempRect, 0.3F, tempRect.left), (tempRect.top + (tempRect.height() * 0.86F)) - textOffset, numberPaint);
                        }
                    }
                } else {
                    fillPaint.setColor(lockedFill);
                    canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
                    float alpha = dark ? 0.2F : 0.45F;
                    Shapes.drawCellGloss(canvas, tempRect, radius, alpha);
                    if (index == selectedCell) {
                        fillPaint.setColor(1727047754);
                        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
                    } else if (puzzle.rowRun[index] == selRow || puzzle.columnRun[index] == selColumn) {
                        fillPaint.setColor(586197066);
                        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
                    }
                    // Both rowRun and columnRun must be valid run indices for every open cell,
                    // because they index conflictTimes directly.
                    long conflictMs = Math.max(conflictTimes[puzzle.rowRun[index]], conflictTimes[puzzle.columnRun[index]]);
                    if (conflictMs > 0 && now - conflictMs < 500) {
                        float progress = (float) (now - conflictMs) / 500.0F;
                        fillPaint.setColor(ColorUtil.withAlpha((1.0F - progress) * 0.4F, -11749021));
                        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
                        animating = true;
                    }
                    if (values[index] != 0) {
                        float scale = 1.0F;
                        // A digit placed less than 220 ms ago grows in with easeOut; at 110 ms the
                        // progress is 0.5.
                        if (placedTimes[index] > 0 && now - placedTimes[index] < 220) {
                            float progress2 = (float) (now - placedTimes[index]) / 220.0F;
                            scale = ColorUtil.easeOut(progress2);
                            animating = true;
                        }
                        if (scale > 0.05F) {
                            int textColor;
                            // Fixed givens use userColor in bold. Player digits switch to
                            // conflictColor when the same digit appears elsewhere in either run.
                            if (puzzle.fixed[index]) {
                                textColor = userColor;
                            } else {
                                // A digit repeated in either of the cell's runs is shown as a conflict
                                int value = values[index];
                                boolean duplicate = false;
                                for (int other : puzzle.runCells[puzzle.rowRun[index]]) {
                                    if (other != index && values[other] == value) {
                                        duplicate = true;
                                        break;
                                    }
                                }
                                if (!duplicate) {
                                    for (int other : puzzle.runCells[puzzle.columnRun[index]]) {
                                        if (other != index && values[other] == value) {
                                            duplicate = true;
                                            break;
                                        }
                                    }
                                }
                                textColor = duplicate ? conflictColor : lockedColor;
                            }
                            textPaint.setFakeBoldText(puzzle.fixed[index]);
                            String cellLabel = String.valueOf(values[index]);
                            float cellTextSize = 0.52F * cellSize * scale;
                            drawLabel(canvas, cellLabel, left + (cellSize / 2.0F), top + (cellSize / 2.0F), cellTextSize, textColor);
                            textPaint.setFakeBoldText(false);
                        }
                    } else if (noteMasks[index] != 0) {
                        for (int note = 1; note <= 9; note++) {
                            if ((noteMasks[index] & (1 << note)) != 0) {
                                // Note d sits in a 3×3 mini grid. Note 5 maps to row 1, column 1,
                                // which is the center; note 7 maps to row 2, column 0.
                                int noteRow = (note - 1) / 3;
                                int noteColumn = (note - 1) % 3;
                                float noteX = left + ((noteColumn + 0.5F) * cellSize / 3.0F);
                                float noteY = top + ((noteRow + 0.5F) * cellSize / 3.0F);
                                drawLabel(canvas, String.valueOf(note), noteX, noteY, 0.24F * cellSize, userColor);
                            }
                        }
                    }
                }
            }
            // The win sweep moves a line of constant row+column from -1.5 to 2*gridSize+1.5 over
            // 900 ms. Open cells within 1.8 of that line get a white overlay that fades with
            // distance. For gridSize 5, at 450 ms the line sits at 6.5-1.5 = 5.0.
            if (winWaveStart > 0 && now - winWaveStart < 900) {
                animating = true;
                float progress3 = (float) (now - winWaveStart) / 900.0F;
                float diagonal = (progress3 * ((gridSize * 2) + 3)) - 1.5F;
                for (int index2 = 0; index2 < gridSize * gridSize; index2++) {
                    int row2 = index2 / gridSize;
                    int column2 = index2 % gridSize;
                    float distance = Math.abs((column2 + row2) - diagonal);
                    if (distance < 1.8F && puzzle.open[index2]) {
                        float left2 = gridRect.left + column2 * cellSize;
                        float top2 = gridRect.top + row2 * cellSize;
                        tempRect.set(left2 + cellInset, top2 + cellInset, (left2 + cellSize) - cellInset, (top2 + cellSize) - cellInset);
                        fillPaint.setColor(ColorUtil.withAlpha((1.0F - (distance / 1.8F)) * 0.5F, -1));
                        canvas.drawRoundRect(tempRect, radius, radius, fillPaint);
                    }
                }
            }
            // Keeps requesting frames while any animation is live or the win sweep has not started
            // yet.
            if (animating || winWaveStart > now) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public final boolean isTimedMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        playing = false;
        solved = false;
        notesMode = false;
        selectedCell = -1;
        moveCount = 0;
        elapsedTime = 0L;
        removeCallbacks(tickRunnable);
        // Each reset gives its worker a fresh request id taken from generation.
        int requestId = ++generation;
        int size = GRID_SIZES[level];
        float ratio = DIFFICULTY_RATIOS[level];
        Thread worker = new Thread(new SumCrossGenerator(this, size, ratio, createRandom(0), requestId), "sumcross");
        worker.start();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only finger-up events are handled.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            int hitIndex = boardLayout.hitTest(x, y);
            RectF gridRect = boardLayout.content;
            // The size button works even while waiting or after a win. Unless showLockedMessage
            // returns true, it steps the level 0→1→2→0, saves it, regenerates the puzzle and
            // resets the score.
            if (hitIndex == 2) {
                notifyState(FeedbackType.TAP);
                if (!showLockedMessage()) {
                    level = (level + 1) % GRID_SIZES.length;
                    prefs.edit().putInt("level", level).apply();
                    resetBoard();
                    updateScore(0);
                    return;
                }
                return;
            }
            if (playing && !solved) {
                if (hitIndex == 0) {
                    placeNumber(0);
                } else if (hitIndex == 1) {
                    notesMode = !notesMode;
                    notifyState(FeedbackType.TAP);
                } else {
                    // Grid taps never fall through to the keypad. Tapping a block cell or a given
                    // leaves the selection as it was.
                    if (gridRect.contains(x, y)) {
                        float cellWidth = gridRect.width() / gridSize;
                        // Clamping handles a tap exactly on the right or bottom edge. Example:
                        // width 500 and gridSize 5 give cellWidth 100, so x at the right edge
                        // computes 5, which is clamped to column 4.
                        int clickedCol = Math.min(gridSize - 1, (int) ((x - gridRect.left) / cellWidth));
                        int clickedRow = Math.min(gridSize - 1, (int) ((y - gridRect.top) / cellWidth));
                        int clickedCell = (clickedRow * gridSize) + clickedCol;
                        if (puzzle.open[clickedCell] && !puzzle.fixed[clickedCell]) {
                            selectedCell = clickedCell;
                            notifyState(FeedbackType.TAP);
                            return;
                        }
                        return;
                    }
                    for (int number = 1; number <= 9; number++) {
                        layoutNumberButton(number);
                        if (cellRect.contains(x, y)) {
                            placeNumber(number);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out keypad key number (1..9) into cellRect. It uses three columns when the layout is
     * compact and the keypad can fit three 40 dp rows plus two 6 dp gaps; otherwise it uses five.
     * rows is ceil(9 / columns), which gives 3 or 2. Each row is centered on its own key count:
     * with five columns, row 1 holds keys 6 to 9, so only four keys are centered. The whole block
     * is also centered vertically.
     */
    public final void layoutNumberButton(int number) {
        RectF keypad = boardLayout.keypad;
        float radius = dp(6.0F);
        int columns = (boardLayout.compact && keypad.height() >= (radius * 2.0F) + (dp(40.0F) * 3.0F)) ? 3 : 5;
        int rows = ((columns + 9) - 1) / columns;
        float cellWidth = (keypad.width() - (radius * (columns - 1))) / columns;
        float cellHeight = MathUtil.fitHeight(keypad.height() - (radius * (rows - 1)), rows, dp(56.0F), dp(1.0F));
        float startY = keypad.top + ((keypad.height() - ((cellHeight * rows) + (radius * (rows - 1)))) / 2.0F);
        int index = number - 1;
        int row = index / columns;
        int count = Math.min(columns, 9 - (row * columns));
        float startX = keypad.left + ((keypad.width() - ((radius * (count - 1)) + (cellWidth * count))) / 2.0F);
        float left = LayoutMath.offsetAt(cellWidth, radius, index % columns, startX);
        float top = LayoutMath.offsetAt(cellHeight, radius, row, startY);
        cellRect.set(left, top, left + cellWidth, top + cellHeight);
    }

    /**
     * Applies a keypad digit, or 0 for erase, to the selected cell, ignoring givens. In notes mode
     * a digit toggles bit 1 << number and clears the cell's value; erase always clears both the
     * value and the notes.
     */
    public final void placeNumber(int number) {
        if (selectedCell >= 0 && !puzzle.fixed[selectedCell]) {
            if (notesMode && number > 0) {
                int[] masks = noteMasks;
                int noteIndex = selectedCell;
                masks[noteIndex] = masks[noteIndex] ^ (1 << number);
                values[selectedCell] = 0;
                notifyState(FeedbackType.PENCIL);
                return;
            }
            values[selectedCell] = number;
            noteMasks[selectedCell] = 0;
            moveCount++;
            notifyState(number == 0 ? FeedbackType.SLIDE : FeedbackType.PLACE);
            long now = SystemClock.uptimeMillis();
            placedTimes[selectedCell] = number > 0 ? now : 0L;
            if (number > 0) {
                int row = puzzle.rowRun[selectedCell];
                int column = puzzle.columnRun[selectedCell];
                // Placing d removes d from the notes of every cell in both runs that pass through
                // the selected cell.
                int mask = ~(1 << number);
                for (int index : puzzle.runCells[row]) {
                    noteMasks[index] = noteMasks[index] & mask;
                }
                for (int index : puzzle.runCells[column]) {
                    noteMasks[index] = noteMasks[index] & mask;
                }
                float cellWidth = boardLayout.content.width() / gridSize;
                // Each of the two runs that now scores 1 gets its time stamped, plus a particle
                // burst at its clue cell. The clue cell is found with the same step back used in
                // placeClues.
                for (int line : new int[]{row, column}) {
                    if (cellStatus(line) == 1) {
                        conflictTimes[line] = now;
                        int startIndex = puzzle.runCells[line][0];
                        if (puzzle.rowRun[startIndex] == line) {
                            startIndex--;
                        } else {
                            startIndex -= gridSize;
                        }
                        RectF gridRect = boardLayout.content;
                        float particleX = PrefsHelper.cellCenter(startIndex % gridSize, 0.5F, cellWidth, gridRect.left);
                        float particleY = PrefsHelper.cellCenter(startIndex / gridSize, 0.5F, cellWidth, gridRect.top);
                        particles.burst(particleX, particleY, 80.0F, -11749021, 7);
                    }
                }
            }
            // Any run that is unfilled, wrong or repeating ends the check; the puzzle is solved
            // only when all runs score 1.
            for (int r = 0; r < puzzle.runSums.length; r++) {
                if (cellStatus(r) != 1) {
                    return;
                }
            }
            solved = true;
            elapsedTime = getElapsedMillis() - startTime;
            removeCallbacks(tickRunnable);
            // The score is in whole seconds, so 83,400 ms gives 83.
            int score = (int) ((getElapsedMillis() - startTime) / 1000L);
            updateScore(score);
            // The sweep starts 220 ms from now, once the final digit's pop-in has finished.
            winWaveStart = now + 220L;
            selectedCell = -1;
            float centerX = boardLayout.content.centerX();
            float centerY = boardLayout.content.centerY();
            particles.burst(centerX, centerY, 220.0F, -11702, 24);
            particles.burst(centerX, centerY, 180.0F, -19366, 14);
            particles.floatText(centerX, centerY, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_won), -1);
            // CompletionTask receives the current generation and the score, and runs 1,120 ms
            // later.
            postDelayed(new CompletionTask(this, generation, score, (byte) 20), 1120L);
        }
    }

    // 0 while the run has an empty cell, 1 if it holds distinct digits with the right sum, -1 otherwise
    public final int cellStatus(int index) {
        // Digits use bit 1 << value here, so 5 sets bit 5. Example with a target of 10: 3,7 gives
        // 1; 5,5 gives -1 because of the repeat; 3,0 gives 0, since an empty cell returns 0 before
        // repeats or the sum are judged.
        int sum = 0;
        int mask = 0;
        boolean conflict = false;
        int[] cells = puzzle.runCells[index];
        int length = cells.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            int value = values[cells[i]];
            if (value == 0) {
                return 0;
            }
            sum += value;
            int bit = 1 << value;
            if ((mask & bit) != 0) {
                conflict = true;
            }
            mask |= bit;
            i++;
        }
        return (conflict || sum != puzzle.runSums[index]) ? -1 : 1;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the tick only for an unsolved game in play. Removing it first leaves at most
        // one pending copy.
        if (playing && !solved) {
            removeCallbacks(tickRunnable);
            post(tickRunnable);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public final GameResult getHelpInfo() {
        // The duration is frozen at elapsedTime after a win, is live during play, and is 0 while
        // waiting. The last argument is that same duration in whole seconds.
        long duration = solved ? elapsedTime : playing ? getElapsedMillis() - startTime : 0L;
        return new GameResult(solved, duration, moveCount, duration / 1000L);
    }
}
