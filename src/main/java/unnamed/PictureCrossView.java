/*
 * Runs a picture-cross puzzle: a square grid whose hidden picture is given only by run-length
 * clues for each line, which the player fills or crosses out cell by cell. resetBoard hands puzzle
 * generation to a background task, and drawing and input stay inert until puzzleReady is set.
 * Touches go through onPlayTouch into applyMove, which checks each mark against solution, counts
 * mistakes, auto-crosses finished lines and stamps pop, glow and win animations. drawGame plays
 * those animations back by comparing the stored uptime stamps with the current time. The static
 * solver methods decide by line logic alone whether a pattern of filled cells can be solved
 * without guessing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Every per-cell array is indexed row * gridSize + col, and each per-line array holds gridSize
 * entries; the pixel geometry (cellSize, gridLeft, gridTop) is only valid after layoutGrid, which
 * both input and drawing call before using it.
 */
public final class PictureCrossView extends BaseGameView {

    // ---- constants ----
    private static final int MAX_MISTAKES = 10;
    /**
     * Horizontal and vertical space, in cells, taken by each clue number; layoutGrid reserves
     * maxColClueLen and maxRowClueLen of them beside and above the grid.
     */
    private static final float CLUE_RATIO_X_PER_LINE = 0.74f, CLUE_RATIO_Y_PER_LINE = 0.62f;
    /**
     * sizeIndex picks from these; the size button cycles 5, 10, 15 and back to 5.
     */
    public static final int[] GRID_SIZES = {5, 10, 15};

    // ---- state ----
    public int gridSize;
    public int sizeIndex;
    public boolean[] solution = new boolean[0];
    /**
     * cellStates is what the player has marked, while solution is the target; a cell counts toward
     * a win only when state 1 meets a true solution entry.
     */
    public byte[] cellStates = new byte[0]; // 0 empty, 1 fill, 2 cross
    /**
     * Cells hit by a wrong move: applyMove has already forced them to their right state, drawGame
     * paints them red, and applyMove never changes them again.
     */
    public boolean[] wrongCells = new boolean[0];
    public boolean[] lockedCells = new boolean[0];
    /**
     * columnClues[i] are drawn to the left of row i and set the width of the left clue band;
     * rowClues[i] are drawn above column i and set the height of the top band. An empty array is
     * drawn as a single 0.
     */
    public int[][] columnClues = new int[0][], rowClues = new int[0][];
    /**
     * Button 0 selects fill mode, button 1 cross mode, and button 2 cycles the grid size.
     */
    public final ControlPanel controls = new ControlPanel(3); // Fill / Cross / Size

    /**
     * -1 means nothing is selected; drawGame highlights the selected row and column bands.
     */
    public int selectedRow = -1, selectedCol = -1;
    public int maxColClueLen = 1, maxRowClueLen = 1;
    public float cellSize, gridLeft, gridTop;
    public int mistakes;
    public boolean solved, touched, crossMode;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF scratchRect = new RectF();
    public final CardPainter gridRenderer;

    // drag-to-fill
    public boolean puzzleReady, dragging, gridTouched;
    /**
     * pendingMark is the state the current drag writes (0 erase, 1 fill, 2 cross) and startState
     * the state the drag began on; only cells still in startState are changed, so sweeping back
     * over a cell does nothing.
     */
    public byte pendingMark, startState;
    /**
     * dragAxis is -1 until the finger leaves the start cell, then 0 for a horizontal drag and 1
     * for a vertical one.
     */
    public int dragStartRow, dragStartCol, dragAxis;
    /**
     * Bumped on every reset and passed to both the generation task and the win notifier, so each
     * puzzle carries its own number.
     */
    public int generationId;

    // ---- animation ----
    public long[] fillTimes = new long[0];
    /**
     * columnDone[i] and its stamp follow isLineComplete(i, true), that is row i, while rowDone[i]
     * follows column i; the flags make each line's glow and burst fire only once.
     */
    public long[] columnDoneTimes = new long[0], rowDoneTimes = new long[0];
    public boolean[] columnDone = new boolean[0], rowDone = new boolean[0];
    /**
     * A stamp of 0 in any of these time arrays is drawn as a finished animation (progress 1).
     */
    private static final long FILL_POP_MS = 190;
    private static final long LINE_GLOW_MS = 420;
    private static final long WIN_WAVE_MS = 1100;
    /**
     * Stays 0 until a win, which keeps the diagonal win wave from drawing.
     */
    public long waveStart;
    /**
     * Uptime until which drawGame keeps requesting frames; extendAnimation only ever moves it
     * later.
     */
    public long animDeadline;
    public long startTime;
    /**
     * Solve time frozen at the win with 10 000 ms added per mistake; getHelpInfo takes the penalty
     * back out.
     */
    public long savedElapsed;

    public final SharedPreferences prefs;

    public PictureCrossView(GameActivity activity) {
        super(activity);
        gridRenderer = new CardPainter(getResources().getDisplayMetrics().density);
        prefs = activity.getSharedPreferences("game_picturecross", Context.MODE_PRIVATE);
        // The stored index is clamped to 0..2 with 0 as default, so a bad saved value cannot index
        // past GRID_SIZES; seedSource, when present, may then replace it using the labels "5",
        // "10", "15".
        sizeIndex = PrefsHelper.getClampedInt(prefs, "size", 0, GRID_SIZES.length - 1, 0);
        if (seedSource != null) sizeIndex = seedSource.pick(sizeIndex, new String[]{"5", "10", "15"});
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        controls.cardPainter = gridRenderer;
    }

    @Override public final boolean isEndlessMode() { return true; }

    // ---------------- lifecycle ----------------

    @Override public final void resetBoard() {
        // Clearing puzzleReady first makes drawGame show the waiting label and onPlayTouch ignore
        // input until the new puzzle is in place.
        puzzleReady = false; solved = false; savedElapsed = 0L; dragging = false;
        touched = false; mistakes = 0;
        selectedRow = -1; selectedCol = -1;
        int size = GRID_SIZES[sizeIndex];
        // Final locals so the task receives this reset's generation number and random source.
        final int gen = ++generationId;
        final Random generationRandom = createRandom(0);
        // Generation runs off the UI thread.
        new Thread(new BackgroundTask3(this, size, generationRandom, gen,
                (byte) 24), "picturecross").start();
    }

    // ---------------- input ----------------

    @Override public final void onPlayTouch(MotionEvent event) {
        // No input is taken before a puzzle exists or after the win.
        if (!puzzleReady || solved) return;
        layoutGrid();
        float x = event.getX(), y = event.getY();
        boolean inGrid = x >= gridLeft && x < gridLeft + gridSize * cellSize
                && y >= gridTop && y < gridTop + gridSize * cellSize;
        // Row and column are clamped to the grid, so a drag that runs past the edge keeps acting
        // on the border cells; inGrid keeps the unclamped test for telling grid presses from
        // button presses.
        int row = Math.max(0, Math.min(gridSize - 1, (int) ((y - gridTop) / cellSize)));
        int col = Math.max(0, Math.min(gridSize - 1, (int) ((x - gridLeft) / cellSize)));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                gridTouched = inGrid; dragging = false;
                if (inGrid) {
                    int idx = row * gridSize + col;
                    startState = cellStates[idx];
                    // An empty start cell begins a fill or cross drag depending on mode, and a
                    // crossed cell in cross mode begins an erasing drag; any other start (a filled
                    // cell, or a cross in fill mode) only moves the selection and returns before a
                    // drag is set up.
                    if (startState == 0) {
                        pendingMark = crossMode ? (byte) 2 : (byte) 1;
                    } else if (startState == 2 && crossMode) {
                        pendingMark = 0; // drag to erase crosses
                    } else {
                        selectedRow = row; selectedCol = col; return; // otherwise only select
                    }
                    dragging = true; dragStartRow = row; dragStartCol = col; dragAxis = -1;
                    // The start cell is marked at once, so a plain tap changes exactly that cell.
                    applyMove(row, col);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) break;
                // The axis is fixed on the first move out of the start cell: a larger row change
                // locks it vertical, otherwise, ties included, horizontal; e.g. start (2,2) with
                // the finger at (4,3) gives vertical.
                if (dragAxis < 0 && (row != dragStartRow || col != dragStartCol)) {
                    dragAxis = Math.abs(row - dragStartRow) > Math.abs(col - dragStartCol) ? 1 : 0;
                }
                if (dragAxis == 0) {
                    int sx = Integer.signum(col - dragStartCol);
                    // Re-applies every cell from the start up to and including the current one
                    // along the axis, so fast moves that skip cells still mark them; sx of 0 means
                    // the finger is back in the start column and nothing runs, and the loop stops
                    // as soon as applyMove ends the drag on a mistake.
                    for (int c = dragStartCol; dragging && c != col + sx && sx != 0; c += sx) applyMove(dragStartRow, c);
                } else if (dragAxis == 1) {
                    int sy = Integer.signum(row - dragStartRow);
                    for (int r = dragStartRow; dragging && r != row + sy && sy != 0; r += sy) applyMove(r, dragStartCol);
                }
                break;
            }
            // The win check runs on every lift before buttons are handled, and a win breaks out so
            // the same lift cannot also press a button.
            case MotionEvent.ACTION_UP: {
                dragging = false;
                boolean allCorrect = true;
                for (int i = 0; i < gridSize * gridSize; i++) {
                    // Only filled solution cells matter; extra crosses or empty cells elsewhere
                    // never block the win.
                    if (solution[i] && cellStates[i] != 1) { allCorrect = false; break; }
                }
                if (allCorrect) {
                    solved = true;
                    long t = (getElapsedMillis() - startTime);
                    // Each mistake adds 10 s, e.g. 95 000 ms with 2 mistakes is stored as 115 000.
                    savedElapsed = t + mistakes * 10_000L;
                    dragging = false;
                    waveStart = SystemClock.uptimeMillis();
                    extendAnimation(WIN_WAVE_MS);
                    int bursts = 0;
                    // Samples cells with a step of about a ninth of the cell count (2 on 5x5, 11
                    // on 10x10, 25 on 15x15) and bursts on the filled ones, at most 8, alternating
                    // blue and yellow.
                    for (int i = 0; i < gridSize * gridSize && bursts < 8; i += Math.max(1, gridSize * gridSize / 9)) {
                        if (!solution[i]) continue;
                        float px = gridLeft + cellSize * (i % gridSize + 0.5f);
                        float py = PrefsHelper.cellCenter(i / gridSize, 0.5f, cellSize, gridTop);
                        int burstColor = bursts % 2 == 0 ? (isDarkMode() ? 0xFF3EA6FF : 0xFF2F74E0) : 0xFFFFD24A;
                        particles.burst(px, py, 160f, burstColor, 10);
                        bursts++;
                    }
                    float wy = gridTop + gridSize * cellSize / 2f;
                    particles.floatText(gridLeft + cellSize * gridSize / 2f, wy,
                            getLocalizedString(new Object[0], R.string.game_won), Color.WHITE);
                    // Whole seconds plus 10 per mistake, the same formula as the live score in
                    // applyMove; the win callback is posted 950 ms later so the wave and bursts
                    // show first.
                    final int score = (int) ((getElapsedMillis() - startTime) / 1000) + mistakes * 10;
                    postDelayed(new WinNotifier(
                            this, generationId, score, mistakes, (byte) 0), 950);
                    break;
                }
                // Buttons react only when the press did not start inside the grid.
                if (!gridTouched && !solved) {
                    int ctl = controls.hitTest(x, y);
                    FeedbackType fb = FeedbackType.TAP;
                    if (ctl == 0 || ctl == 1) {
                        crossMode = ctl == 1; notifyState(fb); break;
                    }
                    if (ctl == 2) {
                        notifyState(fb);
                        // When showLockedMessage returns true the size stays unchanged.
                        if (showLockedMessage()) break;
                        sizeIndex = (sizeIndex + 1) % GRID_SIZES.length;
                        // The new size is saved before resetBoard starts a puzzle of that size.
                        prefs.edit().putInt("size", sizeIndex).apply();
                        resetBoard(); updateScore(0);
                    }
                }
                break;
            }
            default:
                // Any other action, such as a cancel, ends the drag without marking anything.
                dragging = false;
                break;
        }
    }

    /** Keep animating until at least durationMs from now. */
    public final void extendAnimation(long durationMs) {
        // Taking the max means a short effect never cuts off a longer one already running.
        animDeadline = Math.max(animDeadline,
                SystemClock.uptimeMillis() + durationMs);
    }

    /** Apply the drag's mark to one cell — no-op if already done/locked. */
    public final void applyMove(int row, int col) {
        int idx = row * gridSize + col;
        // Cells already changed by this drag, locked cells and wrong cells are skipped, which
        // makes repeated calls over the same cells harmless.
        if (cellStates[idx] != startState || lockedCells[idx] || wrongCells[idx]) return;
        selectedRow = row; selectedCol = col; touched = true;
        fillTimes[idx] = SystemClock.uptimeMillis(); extendAnimation(FILL_POP_MS);
        // Erasing only ever reaches crossed cells, because an erase drag starts on a cross, and it
        // is never checked against the solution.
        if (pendingMark == 0) { cellStates[idx] = 0; reportState(FeedbackType.TAP, 0.6f); }
        else {
            boolean modeFill = pendingMark == 1, isSolFill = solution[idx];
            // A cross in a filled-solution cell costs a mistake too.
            if (modeFill == isSolFill) {
                cellStates[idx] = pendingMark;
                reportState(pendingMark == 1 ? FeedbackType.PENCIL : FeedbackType.FLAG, 0.7f);
            } else {
                // On a wrong guess the cell takes its true state instead of the requested one: a
                // cross on a filled solution cell becomes a red fill, a fill on an empty one a red
                // cross. Stopping the drag means one swipe costs at most one mistake.
                cellStates[idx] = isSolFill ? (byte) 1 : (byte) 2;
                wrongCells[idx] = true;
                mistakes++; dragging = false;
                notifyState(FeedbackType.WRONG);
                float magnitude = dp(4); shakeState.offsetY = magnitude; shakeState.offsetX = 0.22f;
            }
        }
        // Every line whose filled solution cells are all filled gets its remaining empty cells
        // crossed with a pop; a line with no filled solution cells counts as complete, so it is
        // crossed on the first move.
        for (int i = 0; i < gridSize; i++) {
            boolean rowDone = isLineComplete(i, true), colDone = isLineComplete(i, false);
            for (int j = 0; j < gridSize; j++) {
                if (rowDone) { int r = i * gridSize + j; if (cellStates[r] == 0) { cellStates[r] = 2; fillTimes[r] = SystemClock.uptimeMillis(); } }
                if (colDone) { int c = j * gridSize + i; if (cellStates[c] == 0) { cellStates[c] = 2; fillTimes[c] = SystemClock.uptimeMillis(); } }
            }
        }
        long t = SystemClock.uptimeMillis();
        // Newly completed lines get a one-time glow stamp and a small burst at their clue end:
        // left of the row for columnDone, above the column for rowDone.
        for (int i = 0; i < gridSize; i++) {
            if (!columnDone[i] && isLineComplete(i, true)) {
                columnDone[i] = true; columnDoneTimes[i] = t; extendAnimation(LINE_GLOW_MS);
                float py = PrefsHelper.cellCenter(i, 0.5f, cellSize, gridTop);
                particles.burst(gridLeft - cellSize * 0.2f, py, 90f, isDarkMode() ? 0xFF3EA6FF : 0xFF2F74E0, 6);
            }
            if (!rowDone[i] && isLineComplete(i, false)) {
                rowDone[i] = true; rowDoneTimes[i] = t; extendAnimation(LINE_GLOW_MS);
                float px = gridLeft + cellSize * (i + 0.5f);
                particles.burst(px, gridTop - cellSize * 0.2f, 90f, isDarkMode() ? 0xFF3EA6FF : 0xFF2F74E0, 6);
            }
        }
        // Live score: elapsed seconds plus 10 per mistake.
        updateScore((int) ((getElapsedMillis() - startTime) / 1000) + mistakes * 10);
    }

    /** Fit grid + clue margins + stats + controls to the view. */
    public final void layoutGrid() {
        float width = getWidth(), height = getHeight();
        float margin = dp(8), controlHeight = dp(46);
        // Labels and mode selection are refreshed on every layout so they follow the current mode,
        // size and locale.
        controls.labels[0] = getLocalizedString(new Object[0], R.string.g_picturecross_fill);
        controls.labels[1] = getLocalizedString(new Object[0], R.string.g_picturecross_cross);
        controls.labels[2] = getLocalizedString(new Object[]{GRID_SIZES[sizeIndex]}, R.string.g_picturecross_size);
        controls.selected[0] = !crossMode; controls.selected[1] = crossMode;
        float availW, availH;
        // Views more than 1.15 times wider than tall stack the buttons in a right-hand panel at
        // most 180 dp or 30% of the width; otherwise the buttons sit in a centred bottom row at
        // most 420 dp wide.
        if (getWidth() > getHeight() * 1.15f) {
            float panelW = Math.min(dp(180), width * 0.30f);
            float right = width - margin, left = right - panelW;
            float top = margin + dp(8), gap = dp(10);
            RectF[] buttons = controls.buttonRects;
            for (int i = 0; i < buttons.length; i++) { float y = PrefsHelper.cellCenter(controlHeight, gap, i, top); buttons[i].set(left, y, right, y + controlHeight); }
            availW = width - panelW - margin * 3; availH = height - margin * 2;
        } else {
            availW = width - margin * 2;
            float controlW = Math.min(availW, dp(420));
            float controlBottom = height - margin;
            controls.layoutRow((width - controlW) / 2f, controlBottom - controlHeight,
                    (width + controlW) / 2f, controlBottom, dp(8));
            // Leaves 26 dp above the button row for the status line that drawGame places there.
            availH = height - margin * 3 - controlHeight - dp(26);
        }
        // The floor of 1 keeps room for the single 0 drawn for an empty clue.
        maxColClueLen = 1; maxRowClueLen = 1;
        for (int v = 0; v < gridSize; v++) {
            maxColClueLen = Math.max(maxColClueLen, columnClues[v].length);
            maxRowClueLen = Math.max(maxRowClueLen, rowClues[v].length);
        }
        // Block extent in cells including the clue bands, e.g. a 10 grid with at most 4 clues per
        // line needs 10 + 0.74*4 + 0.3 = 13.26 cell widths; with 360 px available that gives about
        // 27 px per cell, capped at 52 dp and kept at least 1 px.
        float totalX = gridSize + CLUE_RATIO_X_PER_LINE * maxColClueLen + 0.3f;
        float totalY = gridSize + CLUE_RATIO_Y_PER_LINE * maxRowClueLen + 0.3f;
        cellSize = Math.max(1f, Math.min(Math.min(availW / totalX, availH / totalY), dp(52)));
        float freeX = availW - totalX * cellSize, freeY = availH - totalY * cellSize;
        // Centres the whole block in the free space, then shifts the grid past its clue band.
        gridLeft = freeX / 2 + margin + (CLUE_RATIO_X_PER_LINE * maxColClueLen + 0.3f) * cellSize;
        gridTop = freeY / 2 + margin + (CLUE_RATIO_Y_PER_LINE * maxRowClueLen + 0.3f) * cellSize;
    }

    /**
     * True when every filled solution cell in the line is filled; byRow true scans row line, false
     * scans column line.
     */
    public final boolean isLineComplete(int line, boolean byRow) {
        for (int i = 0; i < gridSize; i++) {
            int idx = byRow ? line * gridSize + i : i * gridSize + line;
            if (solution[idx] && cellStates[idx] != 1) return false;
        }
        return true;
    }

    @Override public final void drawGame(Canvas canvas) {
        final boolean dark = isDarkMode();
        gridRenderer.drawBackground(canvas, getWidth(), getHeight(), dark, 0);
        if (!puzzleReady) {
            // Generation runs off the UI thread; show a status while it is pending.
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.game_making),
                    getWidth() / 2f, getHeight() / 2f, dp(17), getColorCompat(R.color.tg_text_secondary));
            return;
        }
        // Layout is recomputed every frame from the current view size and clues.
        layoutGrid();
        long now = SystemClock.uptimeMillis();

        float gridExtent = gridSize * cellSize;
        int textColor = dark ? 0xFFF4DA94 : 0xFF3A2C10;
        int gridColor = dark ? 0xFFB9CDEB : 0xFF4A5A7A;
        int fillColor = isDarkMode() ? 0xFF3EA6FF : 0xFF2F74E0;
        float gap = Math.max(dp(3), Math.min(cellSize * 0.16f, dp(8)));
        float lineThickness = Math.max(1f, cellSize * 0.06f);
        // Outer edges of the clue bands, from which the backing panel, clue cards and highlight
        // bands all start.
        float clueLeft = gridLeft - gap - (maxColClueLen * CLUE_RATIO_X_PER_LINE + 0.12f) * cellSize;
        float clueTop = gridTop - gap - (maxRowClueLen * CLUE_RATIO_Y_PER_LINE + 0.12f) * cellSize;
        float pad = Math.min(dp(8), cellSize * 0.3f);
        // The panel is clamped 2 dp inside the view on the left, top and right.
        float panelLeft = Math.max(dp(2), clueLeft - pad),
                panelTop = Math.max(dp(2), clueTop - pad),
                panelRight = Math.min(getWidth() - dp(2), gridLeft + gridExtent + gap + pad),
                panelBottom = gridTop + gridExtent + gap + pad;
        boundsRect.set(panelLeft, panelTop, panelRight, panelBottom);
        gridRenderer.drawDropShadow(canvas, boundsRect, dp(14), dp(4));
        strokePaint.setColor(dark ? 0xCC131A30 : 0xF2FFFFFF);
        canvas.drawRoundRect(boundsRect, dp(14), dp(14), strokePaint);
        linePaint.setStrokeWidth(Math.max(1f, dp(1)));
        linePaint.setColor(dark ? 0x334F6FA8 : 0x40203060);
        canvas.drawRoundRect(boundsRect, dp(14), dp(14), linePaint);
        boundsRect.set(gridLeft - gap, gridTop - gap, gridLeft + gridExtent + gap, gridTop + gridExtent + gap);
        gridRenderer.drawButton(canvas, boundsRect, cellSize * 0.14f + gap, dark,
                0, 0.7f * gap);
        float clueRadius = Math.min(cellSize * 0.4f, dp(14));
        // Clue card for line i: the left card takes its finished look from columnDone[i], the top
        // card from rowDone[i].
        for (int i = 0; i < gridSize; i++) {
            boundsRect.set(clueLeft, GridStart.insetStart(i, cellSize, gridTop, lineThickness),
                    gridLeft - gap - lineThickness * 2, GridEnd.insetEnd(i + 1, cellSize, gridTop, lineThickness));
            gridRenderer.drawCard(canvas, boundsRect, clueRadius,
                    columnDone[i], dark);
            boundsRect.set(GridStart.insetStart(i, cellSize, gridLeft, lineThickness),
                    clueTop,
                    GridEnd.insetEnd(i + 1, cellSize, gridLeft, lineThickness),
                    gridTop - gap - lineThickness * 2);
            gridRenderer.drawCard(canvas, boundsRect, clueRadius,
                    rowDone[i], dark);
        }
        float mark = Math.max(1f, cellSize * 0.06f);
        float markRadius = cellSize * 0.16f, glowWidth = dp(1.5f);
        MathUtils3.applyStrokeWidth(cellSize, 0.09f, glowWidth, linePaint);
        for (int i = 0; i < gridSize * gridSize; i++) {
            float cx = gridLeft + (i % gridSize) * cellSize, cy = gridTop + (i / gridSize) * cellSize;
            boundsRect.set(cx + mark, cy + mark, cx + cellSize - mark, cy + cellSize - mark);
            gridRenderer.drawBar(canvas, boundsRect, markRadius, dark);

            long filledAt = fillTimes[i];
            // Pop progress runs from 0 at the mark time to 1 after 190 ms; easeOutBack of it
            // scales the fill or cross from the cell centre.
            float pop = filledAt == 0 ? 1f : (float)(now - filledAt) / FILL_POP_MS;
            if (cellStates[i] == 1) {
                float e = ColorUtil.easeOutBack(pop);
                float hw = boundsRect.width() / 2f * e, hh = boundsRect.height() / 2f * e;
                float pl = boundsRect.centerX() - hw, pt = boundsRect.centerY() - hh,
                        hr = boundsRect.centerX() + hw, hb = boundsRect.centerY() + hh;
                scratchRect.set(pl, pt, hr, hb);
                // Fills under a pixel across are skipped in the first frames of the pop.
                if (hw > 0.5f)
                    Shapes.fillRounded(markRadius * e,
                            wrongCells[i] ? 0xFFE5484D : fillColor, canvas, scratchRect,
                            cellSize > dp(14));
            } else if (cellStates[i] == 2) {
                float s = ColorUtil.easeOutBack(pop);
                float ccx = cx + cellSize / 2f, ccy = cy + cellSize / 2f,
                        arm = (cellSize / 2f - cellSize * 0.3f) * s;
                linePaint.setColor(wrongCells[i] ? 0xFFE5484D : gridColor);
                canvas.drawLine(ccx - arm, ccy - arm, ccx + arm, ccy + arm, linePaint);
                canvas.drawLine(ccx + arm, ccy - arm, ccx - arm, ccy + arm, linePaint);
            }
        }
        linePaint.setColor(ColorUtil.withAlpha(0.8f, gridColor));
        linePaint.setStrokeWidth(dp(1.5f));
        // Thicker dividers every 5 cells: none on 5x5, at 5 and 10 on 15x15.
        for (int i = 5; i < gridSize; i += 5) {
            float x = gridLeft + i * cellSize; canvas.drawLine(x, gridTop, x, gridTop + gridExtent, linePaint);
            float y = gridTop + i * cellSize; canvas.drawLine(gridLeft, y, gridLeft + gridExtent, y, linePaint);
        }
        for (int i = 0; i < gridSize; i++) {
            long ct = columnDoneTimes[i];
            // Glow alpha fades from 0.45 to 0 over the 420 ms after the line completes.
            float cp = ct == 0 ? 1f : (float)(now - ct) / LINE_GLOW_MS;
            if (cp < 1f) {
                strokePaint.setColor(ColorUtil.withAlpha(0.45f * (1f - cp), 0xFFFFFFFF));
                boundsRect.set(clueLeft,
                        gridTop + i * cellSize, gridLeft + gridExtent,
                        gridTop + (i + 1) * cellSize);
                canvas.drawRoundRect(boundsRect, cellSize * 0.22f, cellSize * 0.22f, strokePaint);
            }
            long rt = rowDoneTimes[i];
            float rp = rt == 0 ? 1f : (float)(now - rt) / LINE_GLOW_MS;
            if (rp < 1f) {
                strokePaint.setColor(ColorUtil.withAlpha(0.45f * (1f - rp), 0xFFFFFFFF));
                boundsRect.set(gridLeft + i * cellSize, clueTop,
                        gridLeft + (i + 1) * cellSize, gridTop + gridExtent);
                canvas.drawRoundRect(boundsRect, cellSize * 0.22f, cellSize * 0.22f, strokePaint);
            }
        }
        if (selectedRow >= 0 && selectedRow < gridSize && selectedCol < gridSize && !solved) {
            strokePaint.setColor(ColorUtil.withAlpha(0.16f, getColorCompat(R.color.tg_accent)));
            canvas.drawRect(clueLeft, gridTop + selectedRow * cellSize, gridLeft + gridExtent, gridTop + (selectedRow + 1) * cellSize, strokePaint);
            canvas.drawRect(gridLeft + selectedCol * cellSize, clueTop, gridLeft + (selectedCol + 1) * cellSize, gridTop + gridExtent, strokePaint);
        }
        if (waveStart > 0) {
            long elapsed = now - waveStart;
            if (elapsed < WIN_WAVE_MS) {
                float progress = (float)elapsed / WIN_WAVE_MS;
                // The wave front moves along the diagonal row + col from -2 to 2n+2 over 1100 ms,
                // and filled cells within 2.5 diagonals glow with alpha falling linearly from 0.6;
                // e.g. n=10 at 550 ms gives threshold 10, so cell (3,7) glows at 0.6 and cell
                // (3,5) at 0.12.
                float threshold = progress * (gridSize * 2 + 4) - 2f;
                for (int i = 0; i < gridSize * gridSize; i++) {
                    if (cellStates[i] != 1) continue;
                    float row = i / gridSize, col = i % gridSize;
                    float a = Math.abs(col + row - threshold);
                    if (a < 2.5f) {
                        float cx = gridLeft + col * cellSize, cy = gridTop + row * cellSize;
                        boundsRect.set(cx + mark, cy + mark, cx + cellSize - mark, cy + cellSize - mark);
                        strokePaint.setColor(ColorUtil.withAlpha((1f - a / 2.5f) * 0.6f, 0xFFFFFFFF));
                        canvas.drawRoundRect(boundsRect, markRadius, markRadius, strokePaint);
                    }
                }
            }
        }
        float textSize = Math.min(cellSize * 0.52f, dp(17));
        int doneColor = ColorUtil.withAlpha(0.55f, gridColor);
        for (int i = 0; i < gridSize; i++) {
            // Clues of completed lines are dimmed to 55% alpha of the grid colour.
            int colColor = isLineComplete(i, true) ? doneColor : textColor;
            int[] clue = columnClues[i];
            int clues = clue.length == 0 ? 1 : clue.length;
            for (int j = 0; j < clues; j++) {
                String text = clue.length == 0 ? "0" : String.valueOf(clue[j]);
                // Clue j sits (clues - j - 0.5) slots left of the grid, so the last number is
                // nearest the grid.
                drawLabel(canvas, text, gridLeft - (clues - j - 0.5f) * CLUE_RATIO_X_PER_LINE * cellSize - cellSize * 0.15f, PrefsHelper.cellCenter(i, 0.5f, cellSize, gridTop), textSize, colColor);
            }
            int rowColor = isLineComplete(i, false) ? doneColor : textColor;
            clue = rowClues[i];
            clues = clue.length == 0 ? 1 : clue.length;
            for (int j = 0; j < clues; j++) {
                String text = clue.length == 0 ? "0" : String.valueOf(clue[j]);
                drawLabel(canvas, text, PrefsHelper.cellCenter(i, 0.5f, cellSize, gridLeft), gridTop - (clues - j - 0.5f) * CLUE_RATIO_Y_PER_LINE * cellSize - cellSize * 0.15f, textSize, rowColor);
            }
        }
        // Shows the hint until the first move or mistake, then the mistake count against
        // MAX_MISTAKES.
        String statusText = !touched && mistakes == 0
                ? getLocalizedString(new Object[0], R.string.g_picturecross_hint)
                : getLocalizedString(new Object[]{mistakes, MAX_MISTAKES}, R.string.g_picturecross_mistakes);
        int statusColor = mistakes > 0 ? 0xFFE5484D : (dark ? 0xFFB9CDEB : 0xFF3D557F);
        // Same orientation test as layoutGrid: the status goes under the size button in landscape
        // and above the button row otherwise.
        if (getWidth() > getHeight() * 1.15f) {
            RectF anchor = controls.buttonRects[2];
            TextFitter.drawFittedText(
                    anchor.centerX(), anchor.bottom + dp(16),
                    anchor.width(), dp(13), statusColor, this, canvas, statusText);
        } else TextFitter.drawFittedText(getWidth() / 2f, controls.buttonRects[0].top - dp(30), getWidth() - dp(20), dp(13), statusColor, this, canvas, statusText);
        controls.draw(this, canvas);
        // Frames keep being requested only while an effect is still running.
        if (now < animDeadline) postInvalidateOnAnimation();
    }

    @Override public final GameResult getHelpInfo() {
        long elapsed;
        // Removing the penalty gives the raw solve time for the result; before a puzzle is ready
        // the time is 0.
        if (solved) elapsed = savedElapsed - mistakes * 10_000L;
        else if (!puzzleReady) elapsed = 0;
        else elapsed = getElapsedMillis() - startTime;
        return new GameResult(solved, Math.max(0, elapsed), mistakes, elapsed / 1000);
    }

    /** Whether cells from p on can hold the clues from k on; memo: 0 unknown, 1 yes, 2 no. */
    public static boolean canFillLine(int p, int k, int[] clue, byte[] c,
                                      int[] clued, int[] mf, byte[][] memo) {
        // States in c are 0 unknown, 1 filled, 2 crossed; clued and mf are prefix counts of
        // crosses and fills, so each range check costs O(1).
        if (p>=c.length) return k==clue.length;
        if (memo[p][k]!=0) return memo[p][k]==1;
        boolean r=false;
        // With every clue placed, the rest fits only if no cell in it is already filled.
        if (k==clue.length) r=mf[c.length]-mf[p]==0;
        else {
            // First option: leave cell p empty, allowed unless it is filled.
            boolean s=c[p]!=1&&canFillLine(p+1,k,clue,c,clued,mf,memo);
            r=s;
            int e=p+clue[k];
            // Second option: run k covers p to e-1, which needs no cross in that range; at the
            // line end it must be the last clue, otherwise cell e must be able to stay empty as
            // the gap before the next run.
            if(!s&&e<=c.length&&clued[e]-clued[p]==0)
                if(e==c.length?k+1==clue.length:c[e]!=1
                        &&canFillLine(e+1,k+1,clue,c,clued,mf,memo))r=true;
        }
        // Memoising on (p, k) keeps the search to about n * k states.
        memo[p][k]=(byte)(r?1:2); return r;
    }

    /** Narrows one line in place to what every fitting clue placement agrees on; false if none fits. */
    public static boolean solveLine(byte[] c, int[] clue) {
        int n=c.length, k=clue.length; boolean ch;
        int[] clued=new int[n+1], mf=new int[n+1];
        // clued[i] and mf[i] count the crosses and fills among the first i cells.
        for(int i=0;i<n;i++){ clued[i+1]=clued[i]+(c[i]==2?1:0); mf[i+1]=mf[i]+(c[i]==1?1:0); }
        byte[][] memo=new byte[n+2][k+1];
        if(!canFillLine(0,0,clue,c,clued,mf,memo)) return false;
        // reach[i][ck] marks states where the first i cells are settled with ck clues used and the
        // rest can still be completed; mayF and mayE record whether each cell is filled or empty
        // in at least one full fit.
        boolean[][] reach=new boolean[n+2][k+1]; boolean[] mayF=new boolean[n], mayE=new boolean[n];
        reach[0][0]=true;
        for(int i=0;i<n;i++)for(int ck=0;ck<=k;ck++){
            if(!reach[i][ck])continue;
            if(c[i]!=1&&canFillLine(i+1,ck,clue,c,clued,mf,memo)){mayE[i]=true;reach[i+1][ck]=true;}
            if(ck<k){int e=i+clue[ck];
                if(e<=n&&clued[e]-clued[i]==0&&(e==n?ck+1==k:c[e]!=1&&canFillLine(e+1,ck+1,clue,c,clued,mf,memo))){
                    // Every cell under a valid run may be filled, and the gap cell after it may be
                    // empty.
                    for(int j=i;j<e;j++)mayF[j]=true; if(e<n){mayE[e]=true;reach[e+1][ck+1]=true;}}}
        }
        for(int i=0;i<n;i++){
            // A cell open to neither state means no fit; a cell open to only one is set to it, and
            // a cell open to both keeps its value. E.g. clue [4] on five unknown cells fits at 0
            // or 1, so cells 1 to 3 become filled and cells 0 and 4 stay unknown.
            if(!mayF[i]&&!mayE[i])return false;ch=mayF[i]!=mayE[i];
            if(ch)c[i]=mayF[i]?(byte)1:(byte)2;
        }
        return true;
    }

    /** Line-solves the whole grid; true only if that alone settles every cell. */
    public static boolean solveGrid(int n, byte[] cells, boolean[] sol) {
        // Clues are rebuilt from sol, then each row and column is line-solved in turn until a
        // whole pass changes nothing; a contradiction returns false at once.
        int[][] rows=new int[n][],cols=new int[n][];
        for(int it=0;it<n;it++){rows[it]=runLengths(sol,n,it,true);cols[it]=runLengths(sol,n,it,false);}
        boolean changed=true; byte[] line=new byte[n];
        while(changed){
            changed=false;
            for(int i=0;i<n;i++){
                for(int j=0;j<n;j++)line[j]=cells[i*n+j];
                if(!solveLine(line,rows[i]))return false;
                for(int j=0;j<n;j++)if(cells[i*n+j]!=line[j]){cells[i*n+j]=line[j];changed=true;}
                for(int j=0;j<n;j++)line[j]=cells[j*n+i];
                if(!solveLine(line,cols[i]))return false;
                for(int j=0;j<n;j++)if(cells[j*n+i]!=line[j]){cells[j*n+i]=line[j];changed=true;}
            }
        }
        // Any cell still 0 means line logic alone could not finish the grid.
        for(byte raw:cells)if(raw==0)return false;
        return true;
    }

    public static int[] runLengths(boolean[] bits, int n, int index, boolean row) {
        // A tmp of size n always fits, since n cells hold at most (n + 1) / 2 runs.
        int[] tmp=new int[n]; int len=0,k=0;
        for(int i=0;i<n;i++){
            boolean on=row?bits[index*n+i]:bits[i*n+index];
            // E.g. a row 1,1,0,1 gives [2, 1]; a line with no true cells gives an empty array.
            if(on)len++; else if(len>0){tmp[k++]=len;len=0;}
        }
        if(len>0)tmp[k++]=len;
        return Arrays.copyOf(tmp,k);
    }
}
