/*
 * Runs a grid puzzle in which each row and column must hold the values 1 to N once, and cages of
 * cells must reach an arithmetic target. resetBoard clears the play state, bumps generationId and
 * starts a "mathcages" thread for the new board; countSolutions is a budgeted backtracking counter
 * used to tell whether a cage layout has one solution. Taps go through onPlayTouch to enterNumber,
 * which updates values, notes and animation timestamps, then tests every cell and cage for a win.
 * drawGame reads the same arrays each frame and keeps requesting frames while any fill, cage or
 * win animation is still within its time window.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class MathCagesView extends BaseGameView {

    /**
     * Grid side for each difficulty; levelIndex indexes this, LEVEL_NAMES and the three options
     * offered to seedSource.
     */
    public static final int[] SIZES = {4, 5, 6};
    public static final int[] LEVEL_NAMES = {R.string.game_easy, R.string.game_medium, R.string.game_hard};
    /**
     * Indexed by the cage operation code stored in puzzle.secondary: 0 sum, 1 difference, 2
     * product, 3 quotient, and 4 a cage whose target is its plain sum, shown with no symbol.
     */
    public static final String[] OP_SYMBOLS = {"+", "\u2212", "\u00d7", "\u00f7", ""};
    /**
     * Cell backgrounds indexed by cellColorIndex; the color picker in drawGame stops at 5, so
     * indexes stay within these six entries.
     */
    public static final int[] REGION_COLORS = {-6426, -1839361, -1771804, -3628, -1121025, -2231052};
    public static final int[] REGION_COLORS_DARK = {-12965325, -14405048, -14403027, -12962780, -13555126, -14730948};
    /**
     * Cage border and label colors, also indexed by cellColorIndex and reduced modulo the array
     * length before use.
     */
    public static final int[] CAGE_COLORS = {-36962, -10835713, -11738998, -16059, -4879105, -12590888};
    public static final ClockTheme DARK_THEME = new ClockTheme(-1511947, -7827296, -14012356, -14012090, -15723489,
            -1643275, -2137414731, -13668400, -15189382, -1, -10835713, -985862, -6311732, TileRenderer.mediumFont);
    public static final ClockTheme LIGHT_THEME = new ClockTheme(-1, -5195578, -9800828, -1, -2235410, -14734788,
            -2141887878, -11891713, -13933616, -1, -10835713, -14734788, -11181446, TileRenderer.mediumFont);

    public final SharedPreferences prefs;
    public final BoardLayout layout = new BoardLayout();
    public final TileRenderer renderer;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF padRect = new RectF();

    public int levelIndex;
    public int gridSize;
    /**
     * Puzzle arrays as this class reads them: primary maps each cell to its cage, and secondary,
     * tertiary, quaternary and extra hold each cage's operation, target, cell count and label
     * cell.
     */
    public TaggedPayload puzzle;
    /**
     * Row-major cell values where 0 means empty; cellNotes uses bit v for a pencilled candidate v,
     * so bit 0 is never set by enterNumber.
     */
    public int[] cellValues = new int[0];
    public int[] cellNotes = new int[0];
    /**
     * One palette slot per cage, rebuilt lazily in drawGame whenever its length differs from the
     * cage count.
     */
    public int[] cellColorIndex = new int[0];
    /**
     * Uptime in milliseconds of each cell's last fill, driving the 220 ms digit pop; 0 means no
     * animation.
     */
    public long[] cellFillTimes = new long[0];
    /**
     * Uptime of each cage's last correct completion, driving a 500 ms green flash.
     */
    public long[] cageSolveTimes = new long[0];

    /**
     * Set 220 ms after the winning move so the diagonal sweep begins once that digit's pop has
     * finished.
     */
    public long winAnimStart;
    public boolean ready;
    public boolean solved;
    public boolean noteMode;
    public int selected = -1;
    public long startMillis;
    public long solveMillis;

    /**
     * Volatile so a value written on the UI thread is visible to other threads, such as the
     * generator thread started in resetBoard.
     */
    public volatile int generationId;
    public int moveCount;

    public MathCagesView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_mathcages", Context.MODE_PRIVATE);
        // Stored level is clamped to 0..2, the valid indexes of SIZES, with 0 as default.
        levelIndex = PrefsHelper.getClampedInt(prefs, "level", 0, 2, 0);
        OptionPicker seedSource = this.seedSource;
        if (seedSource != null) {
            // When a seed source is present it may replace the stored level, choosing among the
            // three grid sizes.
            levelIndex = seedSource.pick(levelIndex, new String[]{"4", "5", "6"});
        }
        labelPaint.setTextAlign(Paint.Align.LEFT);
        renderer = new TileRenderer(getResources().getDisplayMetrics().density);
        labelPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        ready = false;
        solved = false;
        moveCount = 0;
        solveMillis = 0L;
        noteMode = false;
        selected = -1;
        removeCallbacks(tickTask);
        // Each reset gets a fresh token, so work started for an earlier board carries a number
        // that no longer matches generationId.
        int token = ++generationId;
        int size = SIZES[levelIndex];
        Random random = createRandom(0);
        new Thread(new BackgroundTask3(this, size, token, random, (byte) 17), "mathcages").start();
    }

    /**
     * Step counter shared by all recursive calls of countSolutions; it is never reset inside the
     * search, so a caller must zero it before each count.
     */
    public int searchSteps;

    /**
     * Fills cells in row-major order, trying each value not yet marked in its row or column
     * bitmask (bit v for value v), and keeps running count, sum and product per cage to prune
     * early. It returns the number of complete fillings seen, starting from found, and stops
     * trying values once two are known, so 0, 1 or 2 is all a caller needs to tell none, unique or
     * ambiguous. The arrays are used as scratch state and restored before each return.
     */
    public final int countSolutions(TaggedPayload cages, int size, int index, int[] values, int[] rows, int[] columns, int[] counts, int[] sums, int[] products, int found) {
        // Give up after a fixed budget and treat the puzzle as ambiguous
        if (++searchSteps > 300000) {
            return 2;
        }
        // Every cell was placed without a contradiction, so one more solution is counted.
        if (index == values.length) {
            return found + 1;
        }
        int row = index / size;
        int col = index % size;
        int group = ((int[]) cages.primary)[index];
        for (int value = 1; value <= size && found < 2; value++) {
            int bit = 1 << value;
            if ((rows[row] & bit) != 0 || (columns[col] & bit) != 0) {
                continue;
            }
            values[index] = value;
            counts[group]++;
            sums[group] += value;
            int previousProduct = products[group];
            // The first cell placed in a cage starts its product from 1, ignoring whatever the
            // slot held; for a cage filled with 2 then 3 the product goes 2, then 6.
            int product = (counts[group] == 1 ? 1 : previousProduct) * value;
            products[group] = product;
            int count = counts[group];
            int sum = sums[group];
            // Cells of this cage still empty after this placement, using the cage's cell count.
            int remaining = ((int[]) cages.quaternary)[group] - count;
            int target = ((int[]) cages.tertiary)[group];
            boolean feasible;
            switch (((int[]) cages.secondary)[group]) {
                case 0:
                    // Each unfilled cell adds between 1 and size, so the target must stay
                    // reachable; with size 4, target 7, sum 2 and one cell left, 2 + 4 = 6 is
                    // below 7, so the branch is pruned.
                    feasible = remaining == 0 ? sum == target : sum + remaining <= target && sum + remaining * size >= target;
                    break;
                case 2:
                    // A partial product must divide the target; with target 12, a partial product
                    // of 5 is cut off at once.
                    feasible = remaining == 0 ? product == target : target % product == 0;
                    break;
                case 4:
                    // A plain-number cage is checked directly against its target, with no partial
                    // bounds.
                    feasible = sum == target;
                    break;
                // Difference and quotient cages are only judged once full; before that any value
                // passes.
                default:
                    if (remaining > 0) {
                        feasible = true;
                    } else {
                        int first = -1;
                        int second = -1;
                        // Scans the whole board for this cage's filled cells; values[index] was
                        // already set above, so the current cell is included.
                        for (int cell = 0; cell < values.length; cell++) {
                            if (((int[]) cages.primary)[cell] == group && values[cell] != 0) {
                                if (first < 0) {
                                    first = values[cell];
                                } else {
                                    second = values[cell];
                                }
                            }
                        }
                        int max = Math.max(first, second);
                        int min = Math.min(first, second);
                        // Operation 1 compares the difference and anything else the exact ratio;
                        // min > 0 guards the division, and 6 and 3 with target 2 pass since 6 % 3
                        // == 0 and 6 / 3 == 2.
                        feasible = ((int[]) cages.secondary)[group] == 1 ? max - min == target : min > 0 && max % min == 0 && max / min == target;
                    }
                    break;
            }
            if (feasible) {
                // The row and column bits are held only while deeper cells are searched, then
                // cleared so the next candidate value sees the same masks.
                rows[row] |= bit;
                columns[col] |= bit;
                found = countSolutions(cages, size, index + 1, values, rows, columns, counts, sums, products, found);
                rows[row] &= ~bit;
                columns[col] &= ~bit;
            }
            // Undoes this value's effect on the cage totals whether or not it was feasible,
            // restoring the saved product rather than dividing it back out.
            counts[group]--;
            sums[group] -= value;
            products[group] = previousProduct;
            values[index] = 0;
        }
        return found;
    }

    /**
     * True when the cell's nonzero value appears again in its row or column; an empty cell never
     * conflicts.
     */
    public final boolean hasConflict(int index) {
        int value = cellValues[index];
        if (value == 0) {
            return false;
        }
        int modSize = gridSize;
        int row = index / modSize;
        int col = index % modSize;
        for (int i = 0; i < gridSize; i++) {
            if (i != col && cellValues[row * gridSize + i] == value) {
                return true;
            }
            if (i != row && cellValues[i * gridSize + col] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 while any cell of the cage is empty, 1 when the full cage meets its target and -1
     * when it is full but wrong. A quotient cage {4, 2} with target 2 gives max 4 and min 2, 4 % 2
     * == 0 and 4 / 2 == 2, so 1.
     */
    public final int checkCage(int group) {
        int sum = 0;
        int product = 1;
        int max = 0;
        int min = Integer.MAX_VALUE;
        for (int cell = 0; cell < cellValues.length; cell++) {
            if (((int[]) puzzle.primary)[cell] == group) {
                int value = cellValues[cell];
                if (value == 0) {
                    return 0;
                }
                sum += value;
                product *= value;
                max = Math.max(max, value);
                min = Math.min(min, value);
            }
        }
        int target = ((int[]) puzzle.tertiary)[group];
        boolean ok;
        switch (((int[]) puzzle.secondary)[group]) {
            case 0:
            case 4:
                ok = sum == target;
                break;
            case 1:
                ok = max - min == target;
                break;
            case 2:
                ok = product == target;
                break;
            default:
                // min is at least 1 here because empty cells returned early, so the modulo and
                // division are defined.
                ok = max % min == 0 && max / min == target;
                break;
        }
        return ok ? 1 : -1;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        boolean dark = isDarkMode();
        int width = getWidth();
        int height = getHeight();
        Shapes.drawBackground(canvas, width, height, dark ? -15525320 : -1117958, dark ? -16250088 : -2235406);
        Shapes.drawGlow(width * 0.5f, height * 0.1f, Math.max(width, height) * 0.5f, dark ? 0.45f : 0.6f, dark ? -14401414 : -3153665, canvas);
        Shapes.drawGlow(width * 0.9f, height * 0.95f, Math.max(width, height) * 0.4f, dark ? 0.4f : 0.5f, dark ? -11919794 : -862480, canvas);
        renderer.drawSparkles(canvas, width, height, 40, dark ? -11544344 : -9790504, dp(1.1f), 5);
        ClockTheme theme = dark ? DARK_THEME : LIGHT_THEME;
        int displaySize = ready ? gridSize : SIZES[levelIndex];
        // The three tiles placed here match the zones returned by layout.hitTest in onPlayTouch: 0
        // erase, 1 notes, 2 level.
        layout.arrange(this, 3, dp(52));
        RectF[] rows = layout.cells;
        String status = ready ? getLocalizedString(new Object[] {displaySize}, R.string.g_mathcages_status) : getLocalizedString(new Object[0], R.string.game_making);
        String hint = getLocalizedString(new Object[0], R.string.g_mathcages_hint);
        renderer.drawCard(canvas, layout, status, hint, theme);
        renderer.drawDefaultTile(canvas, rows[0], getLocalizedString(new Object[0], R.string.game_erase), false, true, theme);
        renderer.drawDefaultTile(canvas, rows[1], getLocalizedString(new Object[0], noteMode ? R.string.game_notes_on : R.string.game_notes_off), noteMode, true, theme);
        renderer.drawDefaultTile(canvas, rows[2], getLocalizedString(new Object[0], LEVEL_NAMES[levelIndex]) + " \u00b7 " + SIZES[levelIndex] + "\u00d7" + SIZES[levelIndex], false, true, theme);
        RectF boardBounds = layout.boardRect;

        float margin = dp(7);
        // boundsRect is a shared scratch rectangle; it is reset for the frame, shrunk by 4 dp for
        // the inner stroke, then grown by 3 dp so drawCorner, which reads it, draws 6 dp outside
        // the board.
        boundsRect.set(boardBounds.left - margin, boardBounds.top - margin, boardBounds.right + margin, boardBounds.bottom + margin);
        renderer.drawRing(canvas, boundsRect, dp(10), dp(4), theme);
        boundsRect.inset(dp(4), dp(4));
        strokePaint.setColor(dark ? -16052452 : -3879718);
        canvas.drawRoundRect(boundsRect, dp(6), dp(6), strokePaint);

        boundsRect.inset(-dp(3), -dp(3));
        float corner = dp(18);
        int cornerColor = dark ? -7352065 : -12747777;
        // A wide, faint stroke under a thin opaque one gives the corner brackets a glow.
        drawCorner(canvas, renderer.density * 6.0f, ColorUtil.withAlpha(0.25f, cornerColor), corner);
        drawCorner(canvas, renderer.density * 2.2f, cornerColor, corner);

        if (ready && puzzle != null) {
            // Give each cage a color that differs from its already colored neighbours
            if (cellColorIndex.length != ((int[]) puzzle.secondary).length) {
                cellColorIndex = new int[((int[]) puzzle.secondary).length];
                for (int group = 0; group < cellColorIndex.length; group++) {
                    // Gathers the colors already given to neighbouring cages with a lower index;
                    // higher-indexed cages get their color later and are skipped.
                    int usedMask = 0;
                    for (int cell = 0; cell < gridSize * gridSize; cell++) {
                        if (((int[]) puzzle.primary)[cell] != group) {
                            continue;
                        }
                        int row = cell / gridSize;
                        int col = cell % gridSize;
                        for (int dir = 0; dir < 4; dir++) {
                            int nextRow = row + (dir == 0 ? -1 : dir == 2 ? 1 : 0);
                            int nextCol = col + (dir == 1 ? 1 : dir == 3 ? -1 : 0);
                            if (nextRow >= 0 && nextRow < gridSize && nextCol >= 0 && nextCol < gridSize) {
                                int neighbor = ((int[]) puzzle.primary)[nextRow * gridSize + nextCol];
                                if (neighbor < group) {
                                    usedMask |= 1 << cellColorIndex[neighbor];
                                }
                            }
                        }
                    }
                    int color = 0;
                    // Takes the lowest free slot, stopping at 5 so the index never leaves the
                    // six-entry palettes even if all six are taken.
                    while (((1 << color) & usedMask) != 0 && color < 5) {
                        color++;
                    }
                    cellColorIndex[group] = color;
                }
            }
            long now = SystemClock.uptimeMillis();
            float cell = boardBounds.width() / gridSize;
            int primary = getColorCompat(R.color.tg_text_primary);
            int secondary = getColorCompat(R.color.tg_text_secondary);
            int accent = getColorCompat(R.color.tg_accent);
            int activeValue = selected >= 0 ? cellValues[selected] : 0;
            int[] bgColors = dark ? REGION_COLORS_DARK : REGION_COLORS;
            // Gap around each cell tile, never under one pixel.
            float inset = Math.max(1, cell * 0.025f);
            boolean animating = false;
            for (int index = 0; index < gridSize * gridSize; index++) {
                float x = boardBounds.left + (index % gridSize) * cell;
                float y = boardBounds.top + (index / gridSize) * cell;
                boundsRect.set(x + inset, y + inset, x + cell - inset, y + cell - inset);
                strokePaint.setColor(bgColors[cellColorIndex[((int[]) puzzle.primary)[index]]]);
                canvas.drawRoundRect(boundsRect, cell * 0.08f, cell * 0.08f, strokePaint);
                Shapes.drawCellGloss(canvas, boundsRect, cell * 0.08f, dark ? 0.22f : 0.5f);
                strokePaint.setColor(dark ? 0x22FFFFFF : 0x66FFFFFF);
                canvas.drawRect(boundsRect.left + cell * 0.08f, boundsRect.top, boundsRect.right - cell * 0.08f, boundsRect.top + Math.max(1, dp(1)), strokePaint);
                // The selected cell and its row and column get a blue tint; otherwise cells
                // holding the selected cell's value get a lighter one.
                boolean sameUnit = selected >= 0 && (index == selected || index / gridSize == selected / gridSize || index % gridSize == selected % gridSize);
                if (sameUnit) {
                    strokePaint.setColor(index == selected ? 0x553D7BFF : 0x183D7BFF);
                    canvas.drawRoundRect(boundsRect, cell * 0.08f, cell * 0.08f, strokePaint);
                } else if (activeValue != 0 && cellValues[index] == activeValue) {
                    strokePaint.setColor(0x2A3D7BFF);
                    canvas.drawRoundRect(boundsRect, cell * 0.08f, cell * 0.08f, strokePaint);
                }
                int cage = ((int[]) puzzle.primary)[index];
                // The flash fades linearly from 0.45 alpha to 0 over 500 ms; at 250 ms it is
                // 0.225.
                if (cageSolveTimes[cage] > 0) {
                    long age = now - cageSolveTimes[cage];
                    if (age < 500) {
                        strokePaint.setColor(ColorUtil.withAlpha((1.0f - age / 500.0f) * 0.45f, 0xFF4CB963));
                        canvas.drawRoundRect(boundsRect, cell * 0.08f, cell * 0.08f, strokePaint);
                        animating = true;
                    }
                }
                if (cellValues[index] != 0) {
                    float pop;
                    // A newly filled digit grows with an ease-out over 220 ms, and animating keeps
                    // frames requested until it ends.
                    if (cellFillTimes[index] > 0 && now - cellFillTimes[index] < 220) {
                        pop = ColorUtil.easeOut((now - cellFillTimes[index]) / 220.0f);
                        animating = true;
                    } else {
                        pop = 1.0f;
                    }
                    if (pop > 0.05f) {
                        // Digits that repeat in their row or column are drawn red.
                        drawLabel(canvas, String.valueOf(cellValues[index]), x + cell / 2.0f, y + cell * 0.58f, cell * 0.48f * pop, hasConflict(index) ? 0xFFE5484D : primary);
                    }
                } else {
                    // Notes sit in a three-column layout: value v goes to column (v - 1) % 3 and
                    // line (v - 1) / 3, so 5 lands in the middle column of the second line.
                    for (int value = 1; value <= gridSize; value++) {
                        if ((cellNotes[index] & (1 << value)) != 0) {
                            int noteIndex = value - 1;
                            drawLabel(canvas, String.valueOf(value), x + cell * (0.5f + noteIndex % 3) / 3.0f, y + cell * 0.45f + (noteIndex / 3 + 0.5f) * cell * 0.25f, cell * 0.2f, accent);
                        }
                    }
                }
            }
            float labelSize = Math.max(dp(9), cell * 0.22f);
            labelPaint.setTextSize(labelSize);
            for (int group = 0; group < ((int[]) puzzle.secondary).length; group++) {
                int start = ((int[]) puzzle.extra)[group];
                // Label text is the target followed by the operation symbol, drawn near the
                // top-left of the cage's label cell.
                String labelText = ((int[]) puzzle.tertiary)[group] + OP_SYMBOLS[((int[]) puzzle.secondary)[group]];
                float x = boardBounds.left + (start % gridSize) * cell + cell * 0.08f;
                float y = boardBounds.top + (start / gridSize) * cell + cell * 0.06f - labelPaint.ascent();
                float textWidth = labelPaint.measureText(labelText);
                boundsRect.set(x - cell * 0.04f, y + labelPaint.ascent() - cell * 0.01f, x + textWidth + cell * 0.04f, y + labelPaint.descent() * 0.6f);
                int bubbleColor = CAGE_COLORS[cellColorIndex[group] % CAGE_COLORS.length];
                if (!dark) {
                    bubbleColor = ColorUtil.blend(bubbleColor, 0.25f, Color.BLACK);
                }
                strokePaint.setColor(dark ? 0x80000000 : 0xCCFFFFFF);
                canvas.drawRoundRect(boundsRect, cell * 0.06f, cell * 0.06f, strokePaint);
                strokePaint.setColor(ColorUtil.withAlpha(0.18f, bubbleColor));
                canvas.drawRoundRect(boundsRect, cell * 0.06f, cell * 0.06f, strokePaint);
                // The label turns red only when the cage is full and wrong; an incomplete cage
                // keeps its own color.
                labelPaint.setColor(checkCage(group) < 0 ? 0xFFE5484D : bubbleColor);
                canvas.drawText(labelText, x, y, labelPaint);
            }
            // Thin hairlines are drawn only between cells of the same cage; borders between cages
            // come from the next loop.
            for (int row = 0; row < gridSize; row++) {
                for (int col = 0; col < gridSize; col++) {
                    int index = row * gridSize + col;
                    float x = boardBounds.left + col * cell;
                    float y = boardBounds.top + row * cell;
                    if (col < gridSize - 1 && ((int[]) puzzle.primary)[index] == ((int[]) puzzle.primary)[index + 1]) {
                        drawGridLine(x + cell, y, x + cell, y + cell, primary, secondary, canvas);
                    }
                    if (row < gridSize - 1 && ((int[]) puzzle.primary)[index] == ((int[]) puzzle.primary)[index + gridSize]) {
                        drawGridLine(x, y + cell, x + cell, y + cell, primary, secondary, canvas);
                    }
                }
            }
            float stroke = Math.max(dp(2.5f), cell * 0.05f);
            // Pass 0 paints a wide translucent halo and pass 1 the thin opaque line over it; each
            // border is set in by stroke from the cell edge so the outline sits inside its cage.
            for (int pass = 0; pass < 2; pass++) {
                linePaint.setStrokeCap(Paint.Cap.ROUND);
                linePaint.setStrokeWidth(pass == 0 ? dp(6) : dp(2.2f));
                for (int row = 0; row < gridSize; row++) {
                for (int col = 0; col < gridSize; col++) {
                    int group = ((int[]) puzzle.primary)[row * gridSize + col];
                    int lineColor;
                    if (checkCage(group) < 0) {
                        lineColor = 0xFFE5484D;
                    } else {
                        lineColor = CAGE_COLORS[cellColorIndex[group] % CAGE_COLORS.length];
                        if (!dark) {
                            lineColor = ColorUtil.blend(lineColor, 0.25f, Color.BLACK);
                        }
                    }
                    linePaint.setColor(ColorUtil.withAlpha(pass == 0 ? 0.3f : 1.0f, lineColor));
                    float x = boardBounds.left + col * cell;
                    float y = boardBounds.top + row * cell;
                    // A neighbour off the board counts as a different cage, so the board's outer
                    // edges always get a border.
                    boolean topDifferent = !sameGroup(row, col, row - 1, col);
                    boolean bottomDifferent = !sameGroup(row, col, row + 1, col);
                    boolean leftDifferent = !sameGroup(row, col, row, col - 1);
                    boolean rightDifferent = !sameGroup(row, col, row, col + 1);
                    if (topDifferent) {
                        // The end offsets from lineInset either shorten a line to meet a
                        // perpendicular border in the same cell or extend it to meet the border
                        // around an inner corner.
                        canvas.drawLine(x + lineInset(row, col, 0, -1, -1, 0, leftDifferent, stroke), y + stroke, x + cell - lineInset(row, col, 0, 1, -1, 0, rightDifferent, stroke), y + stroke, linePaint);
                    }
                    if (bottomDifferent) {
                        canvas.drawLine(x + lineInset(row, col, 0, -1, 1, 0, leftDifferent, stroke), y + cell - stroke, x + cell - lineInset(row, col, 0, 1, 1, 0, rightDifferent, stroke), y + cell - stroke, linePaint);
                    }
                    if (leftDifferent) {
                        canvas.drawLine(x + stroke, y + lineInset(row, col, -1, 0, 0, -1, topDifferent, stroke), x + stroke, y + cell - lineInset(row, col, 1, 0, 0, -1, bottomDifferent, stroke), linePaint);
                    }
                    if (rightDifferent) {
                        canvas.drawLine(x + cell - stroke, y + lineInset(row, col, -1, 0, 0, 1, topDifferent, stroke), x + cell - stroke, y + cell - lineInset(row, col, 1, 0, 0, 1, bottomDifferent, stroke), linePaint);
                    }
                }
            }
            }
            // A diagonal band runs from row+col = -1.5 to 2*gridSize + 1.5 over 900 ms. With
            // gridSize 4 at 450 ms, sweep = 0.5 * 11 - 1.5 = 4, so cells with row+col 3, 4 and 5
            // are lit at distances 1, 0 and 1. Before winAnimStart, animAge is negative, the band
            // lies off the board and nothing is lit, but animating still keeps frames coming.
            if (winAnimStart > 0) {
                long animAge = now - winAnimStart;
                if (animAge < 900) {
                    float progress = animAge / 900.0f;
                    float sweep = progress * (gridSize * 2 + 3) - 1.5f;
                    for (int index = 0; index < gridSize * gridSize; index++) {
                        int row = index / gridSize;
                        int col = index % gridSize;
                        float distance = Math.abs(col + row - sweep);
                        if (distance < 1.8f) {
                            float x = boardBounds.left + col * cell;
                            float y = boardBounds.top + row * cell;
                            boundsRect.set(x + inset, y + inset, x + cell - inset, y + cell - inset);
                            strokePaint.setColor(ColorUtil.withAlpha((1.0f - distance / 1.8f) * 0.5f, 0xFFFFFFFF));
                            canvas.drawRoundRect(boundsRect, cell * 0.08f, cell * 0.08f, strokePaint);
                        }
                    }
                    animating = true;
                }
            }
            // Each pad button is laid out through the same layoutPadButton call that onPlayTouch
            // uses, so drawn and touchable areas match.
            for (int value = 1; value <= gridSize; value++) {
                layoutPadButton(value);
                renderer.drawIconTile(this, canvas, padRect, dp(12), String.valueOf(value), dp(26), dark ? -3152129 : -13933616, dark ? -10835713 : -11891713, theme, TileRenderer.mediumFont);
            }
            // Frames are only requested while some animation is running; a still board redraws
            // only when invalidated elsewhere.
            if (animating) {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * False for any position off the board, which callers treat as a different cage.
     */
    public final boolean sameGroup(int row, int col, int otherRow, int otherCol) {
        return otherRow >= 0 && otherCol >= 0 && otherRow < gridSize && otherCol < gridSize
                && ((int[]) puzzle.primary)[row * gridSize + col] == ((int[]) puzzle.primary)[otherRow * gridSize + otherCol];
    }

    /**
     * Draws a 0.8 dp hairline with butt caps in the muted color at alpha 50.
     */
    public final void drawGridLine(float startX, float startY, float endX, float endY, int color, int muted, Canvas canvas) {
        linePaint.setColor(muted);
        linePaint.setAlpha(50);
        linePaint.setStrokeWidth(dp(0.8f));
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        canvas.drawLine(startX, startY, endX, endY, linePaint);
    }

    /**
     * Draws L-shaped brackets of arm length size at the four corners of boundsRect using the
     * renderer's shared fill paint, then sets that paint back to fill style with butt caps for the
     * renderer's later drawing.
     */
    private void drawCorner(Canvas canvas, float stroke, int color, float size) {
        TileRenderer renderer = this.renderer;
        renderer.fillPaint.setShader(null);
        renderer.fillPaint.setStyle(Paint.Style.STROKE);
        renderer.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        renderer.fillPaint.setStrokeWidth(stroke);
        renderer.fillPaint.setColor(color);
        float left = boundsRect.left;
        float top = boundsRect.top;
        canvas.drawLine(left, top + size, left, top, renderer.fillPaint);
        canvas.drawLine(left, top, left + size, top, renderer.fillPaint);
        canvas.drawLine(boundsRect.right - size, top, boundsRect.right, top, renderer.fillPaint);
        canvas.drawLine(boundsRect.right, top, boundsRect.right, top + size, renderer.fillPaint);
        left = boundsRect.left;
        top = boundsRect.bottom;
        canvas.drawLine(left, top - size, left, top, renderer.fillPaint);
        canvas.drawLine(left, top, left + size, top, renderer.fillPaint);
        canvas.drawLine(boundsRect.right - size, top, boundsRect.right, top, renderer.fillPaint);
        canvas.drawLine(boundsRect.right, top, boundsRect.right, top - size, renderer.fillPaint);
        renderer.fillPaint.setStrokeCap(Paint.Cap.BUTT);
        renderer.fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * When the side across the corner is itself a border, the line is pulled in by stroke to meet
     * it. Otherwise, if the diagonal cell at (row+dr1+dr2, col+dc1+dc2) is in the same cage, the
     * line is extended by stroke to reach the border around that inner corner; if not, it ends at
     * the cell edge and joins its neighbour's line.
     */
    public final float lineInset(int row, int col, int dr1, int dc1, int dr2, int dc2, boolean different, float stroke) {
        if (different) {
            return stroke;
        }
        return sameGroup(row, col, row + dr1 + dr2, col + dc1 + dc2) ? -stroke : 0.0f;
    }

    /**
     * Puts all digits in one row unless the layout is wide and buttons would fall under 40 dp,
     * then uses at most three per row, centring the block vertically. With gridSize 5 and three
     * columns there are two rows, and value 4 (index 3) goes to column 0 of row 1.
     */
    public final void layoutPadButton(int value) {
        RectF area = layout.areaRect;
        float gap = dp(6);
        int columns = !layout.wideLayout || (area.width() - (gridSize - 1) * gap) / gridSize >= dp(40) ? gridSize : Math.min(gridSize, 3);
        int rows = (gridSize + columns - 1) / columns;
        float width = (area.width() - (columns - 1) * gap) / columns;
        float height = MathUtil.fitHeight(area.height() - (rows - 1) * gap, rows, dp(56), dp(1));
        float left = area.left;
        float top = area.top + (area.height() - (rows * height + (rows - 1) * gap)) / 2.0f;
        int index = value - 1;
        padRect.set(PrefsHelper.cellCenter(width, gap, index % columns, left), PrefsHelper.cellCenter(height, gap, index / columns, top), PrefsHelper.cellCenter(width, gap, index % columns, left) + width, PrefsHelper.cellCenter(height, gap, index / columns, top) + height);
    }

    public final void enterNumber(int value) {
        if (selected < 0) {
            return;
        }
        // In note mode a nonzero value toggles its candidate bit and empties the cell without
        // counting a move; erasing (value 0) falls through to the normal path.
        if (noteMode && value > 0) {
            cellNotes[selected] ^= 1 << value;
            cellValues[selected] = 0;
            notifyState(FeedbackType.TAP);
            return;
        }
        cellValues[selected] = value;
        cellNotes[selected] = 0;
        moveCount++;
        notifyState(value == 0 ? FeedbackType.SLIDE : FeedbackType.PLACE);
        long now = SystemClock.uptimeMillis();
        cellFillTimes[selected] = value > 0 ? now : 0;
        int cage = ((int[]) puzzle.primary)[selected];
        // Only a correct completion triggers the cage flash and the burst at its label cell; a
        // full but wrong cage just shows red.
        if (value > 0 && checkCage(cage) == 1) {
            cageSolveTimes[cage] = now;
            RectF boardBounds = layout.boardRect;
            float cell = boardBounds.width() / gridSize;
            int start = ((int[]) puzzle.extra)[cage];
            float x = PrefsHelper.cellCenter(start % gridSize, 0.3f, cell, boardBounds.left);
            float y = PrefsHelper.cellCenter(start / gridSize, 0.3f, cell, boardBounds.top);
            particles.burst(x, y, 80.0f, 0xFF4CB963, 7);
        }
        if (value > 0) {
            // A placed value is removed from the notes of every cell in the same row and column;
            // with gridSize 4 and selected 6 that is cells 4 to 7 and cells 2, 6, 10 and 14.
            int mask = ~(1 << value);
            for (int index = 0; index < gridSize; index++) {
                cellNotes[(selected / gridSize) * gridSize + index] &= mask;
                cellNotes[(selected % gridSize) + index * gridSize] &= mask;
            }
        }
        // The win test requires every cell filled, no conflicts and every cage returning 1; any
        // failure ends the move here.
        for (int index = 0; index < cellValues.length; index++) {
            if (cellValues[index] == 0 || hasConflict(index)) {
                return;
            }
        }
        for (int group = 0; group < ((int[]) puzzle.secondary).length; group++) {
            if (checkCage(group) != 1) {
                return;
            }
        }
        solved = true;
        solveMillis = getElapsedMillis() - startMillis;
        removeCallbacks(tickTask);
        // Score is recorded in whole seconds, rounded down.
        int seconds = (int) ((getElapsedMillis() - startMillis) / 1000);
        updateScore(seconds);
        winAnimStart = now + 220;
        selected = -1;
        float centerX = layout.boardRect.centerX();
        float centerY = layout.boardRect.centerY();
        particles.burst(centerX, centerY, 220.0f, 0xFFFFD24A, 24);
        particles.burst(centerX, centerY, 180.0f, getColorCompat(R.color.tg_accent), 14);
        particles.floatText(centerX, centerY, getLocalizedString(new Object[0], R.string.game_won), 0xFFFFFFFF);
        int token = generationId;
        // The token ties the delayed task to this board; the 1120 ms delay equals the 220 ms start
        // offset plus the 900 ms sweep.
        postDelayed(new CompletionTask(this, token, seconds, (byte) 13), 1120);
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        float x = event.getX();
        float y = event.getY();
        int zone = layout.hitTest(x, y);
        RectF boardBounds = layout.boardRect;
        if (zone == 2) {
            notifyState(FeedbackType.TAP);
            if (!showLockedMessage()) {
                // Levels cycle 0, 1, 2, 0 and are saved before regeneration; showLockedMessage
                // returning true leaves the level unchanged.
                levelIndex = (levelIndex + 1) % 3;
                prefs.edit().putInt("level", levelIndex).apply();
                resetBoard();
                updateScore(0);
            }
            return;
        }
        if (!ready || solved) {
            return;
        }
        if (zone == 0) {
            enterNumber(0);
            return;
        }
        if (zone == 1) {
            noteMode = !noteMode;
            notifyState(FeedbackType.TAP);
            return;
        }
        if (boardBounds.contains(x, y)) {
            float cell = boardBounds.width() / gridSize;
            // Clamped so a tap exactly on the right or bottom board edge still maps to the last
            // column or row.
            int column = Math.min(gridSize - 1, (int) ((x - boardBounds.left) / cell));
            int row = Math.min(gridSize - 1, (int) ((y - boardBounds.top) / cell));
            selected = row * gridSize + column;
            notifyState(FeedbackType.TAP);
            return;
        }
        for (int value = 1; value <= gridSize; value++) {
            layoutPadButton(value);
            if (padRect.contains(x, y)) {
                enterNumber(value);
                return;
            }
        }
    }

    @Override
    public final GameResult getHelpInfo() {
        // Time is frozen at the solve time, live while playing and 0 while a board is generating;
        // the last field is the same time in whole seconds.
        long time = solved ? solveMillis : ready ? getElapsedMillis() - startMillis : 0L;
        return new GameResult(solved, time, moveCount, time / 1000);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer restarts only for an active, unsolved board, and is removed first so it is
        // never posted twice.
        if (ready && !solved) {
            removeCallbacks(tickTask);
            post(tickTask);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The timer is stopped before detaching, so it does not keep running for a view that is
        // off the window.
        removeCallbacks(tickTask);
        super.onDetachedFromWindow();
    }

    public final TickTask tickTask = new TickTask(this, (byte) 25);

    /**
     * Returns 0 to size - 1 in an order fixed by the given Random, so the same seeded Random
     * yields the same order.
     */
    public static ArrayList<Integer> shuffledIndices(int size, Random random) {
        ArrayList<Integer> indices = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            indices.add(index);
        }
        Collections.shuffle(indices, random);
        return indices;
    }
}
