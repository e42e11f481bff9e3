package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Base for the cell-toggling puzzle games on a square board. Owns:
 *
 *   - level cycling via the top-left button ({@link #LEVEL_TITLE_IDS})
 *   - the header card with the level name, the timer / helper text and the undo + hint
 *     buttons
 *   - the board area with a rounded backdrop
 *   - undo, and a hint that fixes one wrong cell and adds 15 to the score
 *
 * Subclasses provide:
 *   - {@link #generatePuzzle(int, Random, int)} — runs on a background thread; returns
 *     a level-specific puzzle object.
 *   - {@link #loadBoard(Object)} — applies the generated puzzle to the board.
 *   - {@link #drawCells(Canvas, boolean, long)} — paints the board.
 *   - {@link #isCorrect(int)} — true when the cell is filled in the solution
 *     (used by hint).
 *   - {@link #isTimerRunning()} — the win check run after every move.
 *   - {@link #getTimerText()} — what to show in the value column of the header.
 */
public abstract class BoardGameView extends BaseGameView {

    /**
     * Not read anywhere in this class.
     */
    public static final String[] LEVEL_NAMES =
            new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    /**
     * Indexed by level, which cycles modulo 3, so this needs exactly three entries, matching the
     * levels getGridSize accepts.
     */
    public static final int[] LEVEL_TITLE_IDS = {
            R.string.game_easy,
            R.string.game_medium,
            R.string.game_hard
    };

    /** Lays out the header, the three buttons and the board area. */
    public final BoardLayout boardLayout = new BoardLayout();

    public final TileRenderer renderer;
    public final Paint        strokePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG); // hint ring stroke
    /**
     * Shared scratch rect returned by getCellRect; the next call overwrites it, so use the result
     * before asking for another cell.
     */
    public final android.graphics.RectF cellRect = new android.graphics.RectF();

    // ── Subclass-managed model state ──────────────────────────────────────────
    /** Per-cell state byte (0=empty, 1=filled, 2=marked). */
    public byte[] cellStates    = new byte[0];
    /** Last fill/animation start (uptimeMillis) per cell; 0 = no animation. */
    public long[] cellAnimStart = new long[0];
    /** Cell changed by the last hint press. -1 if none. */
    public int hintIndex        = -1;
    /** True once the puzzle has been solved; freezes input and triggers the win flash. */
    public boolean solved;
    /** True once a puzzle has been loaded. */
    public boolean started;

    /**
     * Row stride for cell indices: idx = row * boardSize + col.
     */
    public int  boardSize;
    public float cellSize;
    public float boardLeft, boardTop;

    // ── Undo ──────────────────────────────────────────────────────────────────
    private static final long UNDO_ANIM = 220L;
    /**
     * Each entry packs idx << 2 | previous state, e.g. cell 5 previously marked (2) is stored as
     * 22. States must stay below 4. setCell doubles the capacity when it is full.
     */
    public int[] undoStack = new int[64];
    public int   undoCount;

    // ── Timer ─────────────────────────────────────────────────────────────────
    public long startTime;
    /**
     * Frozen by onSolved; getHelpInfo reports this instead of the live clock once solved.
     */
    public long elapsedMillis;

    // ── Hint / win flash ──────────────────────────────────────────────────────
    private static final long HINT_PULSE_DUR = 900L;
    public long lastFlipTime;
    public long winFlashEnd;
    public int  flipCount;
    public int  placeCount;

    // ── Level / persistence ──────────────────────────────────────────────────
    public int level;
    public final SharedPreferences prefs;

    // ── Threading ────────────────────────────────────────────────────────────
    public volatile int gameToken;
    /** Posted while a puzzle is in progress; removed once it is solved or the view detaches. */
    public final TaskRunnable7 redrawTask = new TaskRunnable7(this, (byte) 14);

    /** Builds a puzzle for the given level. Runs on a background thread. */
    public abstract Object generatePuzzle(int level, Random random, int token);

    /** Applies a generated puzzle to the board. */
    public abstract void loadBoard(Object puzzle);

    /** True when cell {@code idx} is filled in the solution (used by hint). */
    public abstract boolean isCorrect(int idx);

    /** Paints the cells; returns true while an animation still needs frames. */
    public abstract boolean drawCells(Canvas canvas, boolean dark, long now);

    /** What to show in the value column of the header once a puzzle is loaded. */
    public abstract String getTimerText();

    /** True once the board is solved; checked after every move. */
    public abstract boolean isTimerRunning();

    /** Number of cells along one side of the drawn board. */
    public int getBoardSize() {
        return boardSize;
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    public BoardGameView(GameActivity ctx, String prefsName) {
        super(ctx);
        this.prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.level = PrefsHelper.getClampedInt(prefs, "level", 0, 2, 0);
        // Launch options can override the stored level with "0".."2".
        if (seedSource != null) this.level = seedSource.pick(level, new String[]{"0", "1", "2"});
        this.renderer = new TileRenderer(getResources().getDisplayMetrics().density);
        strokePaint2.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override public final boolean isEndlessMode() { return true; }

    @Override
    public final void resetBoard() {
        started   = false;
        solved    = false;
        flipCount = 0;
        placeCount = 0;
        elapsedMillis = 0;
        winFlashEnd   = 0L;
        hintIndex     = -1;
        undoCount     = 0;

        // Stop the redraw loop of the old puzzle before generating the next one.
        removeCallbacks(redrawTask);
        final int token = ++gameToken;
        // Level and Random are captured here so the worker thread never reads fields the UI thread
        // may change meanwhile.
        final int lvl = level;
        final Random rng = createRandom(0);
        new Thread(() -> {
            final Object result;
            try {
                result = generatePuzzle(lvl, rng, token);
            } catch (Exception ignored) {
                return;
            }
            post(() -> {
                // The level may have been cycled again while this puzzle was built; only the
                // latest request is applied.
                if (!isCurrentGame(token)) return;
                loadBoard(result);
                // A fresh board of empty cells; the clock and the once-a-second score tick start.
                cellStates = new byte[boardSize * boardSize];
                cellAnimStart = new long[boardSize * boardSize];
                started = true;
                startTime = getElapsedMillis();
                post(redrawTask);
                updateScore(0);
            });
        }, "puzzle3").start();
    }

    public final boolean isCurrentGame(int token) {
        return token == gameToken;
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No frames are needed before a puzzle is loaded or after it is solved.
        if (!started || solved) return;
        removeCallbacks(redrawTask);
        post(redrawTask);
    }

    @Override public final void onDetachedFromWindow() {
        removeCallbacks(redrawTask);
        super.onDetachedFromWindow();
    }

    // ── Touch ────────────────────────────────────────────────────────────────

    @Override
    public final void onPlayTouch(MotionEvent e) {
        // Only the finger lift acts, so one tap changes state once.
        if (e.getActionMasked() != MotionEvent.ACTION_UP) return;
        float x = e.getX();
        float y = e.getY();
        int region = boardLayout.hitTest(x, y);

        if (region == 0) { // level cycle
            notifyState(FeedbackType.TAP);
            // When this returns true the level is left unchanged.
            if (showLockedMessage()) return;
            level = (level + 1) % 3;
            prefs.edit().putInt("level", level).apply();
            resetBoard();
            updateScore(0);
            return;
        }

        // The level button stays usable while generating or after a win; everything below needs a
        // live puzzle.
        if (!started || solved) return;

        if (region == 1) { // undo
            if (undoCount > 0) {
                // Unpack the entry written by setCell: the high bits hold the index, the low two
                // bits the old state. Writing directly instead of through setCell keeps undo from
                // pushing a new entry.
                int packed = undoStack[--undoCount];
                int idx = packed >> 2;
                cellStates[idx]  = (byte) (packed & 3);
                cellAnimStart[idx] = SystemClock.uptimeMillis();
                notifyState(FeedbackType.SLIDE);
                onCellChanged(idx);
            }
            return;
        }

        if (region == 2) { // hint
            // Wrong fills are fixed first; if there are none, a missing fill is placed.
            // Within the chosen group one cell is picked at random.
            int wrongTileCount = 0;
            int rightTileCount = 0; // filled in the solution, but not by the user
            for (int i = 0; i < cellStates.length; i++) {
                if (!isActive(i)) continue;
                if (cellStates[i] == 1 && !isCorrect(i)) wrongTileCount++;
                else if (cellStates[i] != 1 && isCorrect(i)) rightTileCount++;
            }
            int total = wrongTileCount + rightTileCount;
            // The board already matches the solution, so no hint is spent and the score is
            // unchanged.
            if (total == 0) return;
            int prefetch = wrongTileCount > 0 ? 1 : 0;
            // The bound is never zero: total > 0, so when there are no wrong fills there is at
            // least one missing fill.
            int target   = new Random().nextInt(prefetch != 0 ? wrongTileCount : rightTileCount);
            for (int i = 0; i < cellStates.length; i++) {
                if (!isActive(i)) continue;
                boolean wrongTile = prefetch != 0 && cellStates[i] == 1 && !isCorrect(i);
                boolean unfilledHole = prefetch == 0 && cellStates[i] != 1 && isCorrect(i);
                if (wrongTile || unfilledHole) {
                    // Counts down across matching cells, so the target-th match in index order is
                    // chosen.
                    if (target-- == 0) {
                        // Mark a wrong fill with an X, or fill the missing cell.
                        byte fillState = (byte) (prefetch != 0 ? 2 : 1);
                        setCell(i, fillState);
                        // Each hint adds 15 through getScore.
                        flipCount++;
                        hintIndex    = i;
                        lastFlipTime = SystemClock.uptimeMillis();
                        updateScore(getScore());
                        notifyState(FeedbackType.FLIP);
                        // Split the flat index into column (i % boardSize) and row (i / boardSize)
                        // to place the "+15" text.
                        float hintBonusPoints = getCellCenterX(i % BoardGameView.this.boardSize);
                        float hintBonusMessage = getCellCenterY(i / boardSize);
                        particles.floatText(hintBonusPoints,hintBonusMessage, "+15", 0xFFFFD24A);
                        // A hint can complete the board; onSolved returns at once if it does not.
                        onSolved();
                        return;
                    }
                }
            }
            return;
        }

        // cellSize is set only once drawGame has run with a loaded puzzle; this also avoids
        // dividing by zero.
        if (cellSize <= 0f) return;
        // floor, not an int cast, so a touch half a cell left of the board gives -1 and is
        // rejected; a cast would give 0.
        int lx = (int) Math.floor((x - boardLeft) / cellSize);
        int ly = (int) Math.floor((y - boardTop) / cellSize);
        // Padding cells around the grid are not part of cellStates.
        int col = lx - getBoardPadding();
        int row = ly - getBoardPadding();
        if (row < 0 || col < 0 || row >= boardSize || col >= boardSize) return;
        int idx = row * boardSize + col;
        if (!isActive(idx)) return;

        // Cycle: empty(0) -> filled(1) -> x(2) -> empty(0).
        int next = (cellStates[idx] + 1) % 3;
        setCell(idx, next);

        FeedbackType ft = next == 1 ? FeedbackType.PLACE : (next == 2 ? FeedbackType.TAP : FeedbackType.SLIDE);
        notifyState(ft);
        // Reported as the move count in GameResult.
        placeCount++;
        onSolved();
    }

    // ── Layout helpers ───────────────────────────────────────────────────────

    public int getBoardPadding() {
        return 0;
    }

    public final RectF getCellRect(int row, float inset, int col) {
        float left = boardLeft + (getBoardPadding() + col) * cellSize;
        float top = boardTop + (getBoardPadding() + row) * cellSize;
        // The inset shrinks every side; returns the shared cellRect.
        cellRect.set(left + inset, top + inset, left + cellSize - inset, top + cellSize - inset);
        return cellRect;
    }

    public final float getCellCenterX(int col) {
        // +0.5 moves from the cell's left edge to its center.
        return boardLeft + (getBoardPadding() + col + 0.5f) * cellSize;
    }

    public final float getCellCenterY(int row) {
        return boardTop + (getBoardPadding() + row + 0.5f) * cellSize;
    }

    /**
     * Called by the base class after it writes a cell change. Subclasses
     * usually use this to invalidate any model cache they keep beside {@link #cellStates}.
     */
    public void onCellChanged(int index) {
    }

    // ── Cell state helpers ───────────────────────────────────────────────────

    /**
     * Records the previous state on the undo stack, writes the new one and starts the
     * pop-in animation for filled (1) cells.
     */
    public final void setCell(int idx, int newState) {
        // Capacity doubles, e.g. 64 to 128, so long games never lose undo entries.
        if (undoCount == undoStack.length) undoStack = Arrays.copyOf(undoStack, undoStack.length * 2);
        undoStack[undoCount++] = idx << 2 | cellStates[idx];
        cellStates[idx]    = (byte) newState;
        // Only filled cells pop in; other states clear the start so getCellScale returns 1.
        cellAnimStart[idx] = newState == 1 ? SystemClock.uptimeMillis() : 0L;
        onCellChanged(idx);
    }

    /**
     * False for cells that can't be toggled. Default: every cell is interactive.
     */
    public boolean isActive(int idx) {
        return true;
    }

    /** Grid side for a level (0 easy, 1 medium, 2 hard). */
    public int getGridSize(int lvl) {
        // lvl must be 0..2.
        return ShadeOutGame.SIZES[lvl];
    }

    // ── Cell animation factors ───────────────────────────────────────────────

    /** Pop-in scale for a cell filled at {@code cellAnimStart[index]}. */
    public final float getCellScale(int index, long now) {
        long start = cellAnimStart[index];
        // 0 marks a cell with no running animation.
        if (start <= 0L) return 1f;
        long dt = now - start;
        // Full size after 220 ms; at dt = 110 the eased input is 0.5.
        if (dt >= UNDO_ANIM) return 1f;
        float t = dt / (float) UNDO_ANIM;
        return ColorUtil.easeInOut(t);
    }

    /** True while cell {@code index} is still inside its pop-in animation. */
    public final boolean isAnimating(int index, long now) {
        long start = cellAnimStart[index];
        return start > 0L && now - start < UNDO_ANIM;
    }

    // ── Win logic ────────────────────────────────────────────────────────────

    public final void onSolved() {
        // isTimerRunning is the win check and returns true when the board is solved.
        if (!isTimerRunning()) return;
        solved = true;
        // Freeze the time so the score and the result stop growing.
        elapsedMillis = getElapsedMillis() - startTime;
        removeCallbacks(redrawTask);

        final int score = getScore();
        updateScore(score);

        // Flash end is 220 ms ahead; drawGame keeps frames coming until then and runs the sweep
        // for 900 ms after it.
        winFlashEnd = SystemClock.uptimeMillis() + 220L;
        float cx = boardLayout.board.centerX();
        float cy = boardLayout.board.centerY();
        particles.burst(cx, cy, 220f, 0xFFFFD24A, 24);
        particles.burst(cx, cy, 180f, getColorCompat(R.color.tg_accent), 14);
        particles.floatText(cx, cy, getLocalizedString(new Object[0], R.string.game_won), 0xFFFFFFFF);

        // If a new game starts within the 1120 ms wait, the dialog for this one is skipped.
        final int tok = gameToken;
        final int flips = placeCount;
        // Wait for the flash to settle before showing the dialog.
        postDelayed(() -> {
            if (!isCurrentGame(tok)) return;
            showGameOverWithDelay(getHelpInfo(), true, score, flips);
        }, 220L + 900L); // 220ms intro flash + 900ms celebration time
    }

    public final int getScore() {
        long elapsed = getElapsedMillis() - startTime;
        // 15 per hint plus one per elapsed second, e.g. 2 hints after 95 s give 30 + 95 = 125.
        return flipCount * 15 + (int) (elapsed / 1000L);
    }

    public void drawBackground(Canvas canvas, int w, int h, boolean dark) {
        int backgroundA = dark ? 0xFF16301F : 0xFFDCEFCF;
        int backgroundB = dark ? 0xFF07130B : 0xFFB9DCA4;
        int primaryHaze = dark ? 0xFF2E5A3A : 0xFFFFF6CF;
        int secondaryHaze = dark ? 0xFF1E3A2A : 0xFFCFE8B8;
        int speckleColor = dark ? 0xFFD8F07A : 0xFF8DBF5A;

        Shapes.drawBackground(canvas, w, h, backgroundA, backgroundB);
        Shapes.drawGlow(w * 0.8f, h * 0.10f, Math.max(w, h) * 0.5f, dark ? 0.45f : 0.7f, primaryHaze, canvas);
        Shapes.drawGlow(w * 0.1f, h * 0.9f, Math.max(w, h) * 0.4f, 0.45f, secondaryHaze, canvas);
        renderer.drawSparkles(canvas, w, h, 30,
                speckleColor, dp(1.4f), 7);
    }

    public int getBoardColor(boolean dark) {
        return dark ? 0xFF0E1E12 : 0xFFA9C99A;
    }

    public String getHintText() { return getLocalizedString(new Object[0], R.string.g_campspots_hint); }

    @Override public final void drawGame(Canvas canvas) {
        boolean dark = isDarkMode();
        int w = getWidth();
        int h = getHeight();
        drawBackground(canvas, w, h, dark);

        ClockTheme ct = getTheme(dark);

        // Layout is recomputed every frame, so board and buttons follow size changes.
        boardLayout.layout(this, 3, 0f);
        RectF r0 = boardLayout.buttons[0];
        RectF r1 = boardLayout.buttons[1];
        RectF r2 = boardLayout.buttons[2];

        String timerText = started ? getTimerText() : getLocalizedString(new Object[0], R.string.game_making);
        renderer.drawCard(canvas, boardLayout, timerText, getHintText(),ct);

        String level = getLocalizedString(new Object[0], LEVEL_TITLE_IDS[this.level]);
        int gridSize = getGridSize(this.level);
        // Adds the grid size to the level title, e.g. " · 8×8" for size 8.
        level += " \u00b7 " + gridSize + "\u00d7" + gridSize;
        renderer.drawDefaultTile(canvas, r0, level, false, true, ct);
        renderer.drawDefaultTile(canvas, r1, getLocalizedString(new Object[0], R.string.g_puzzle3_undo), false, started && !solved && undoCount > 0, ct);
        // 15 is passed as the format argument so the label shows the hint cost.
        renderer.drawDefaultTile(canvas, r2, getLocalizedString(new Object[]{15}, R.string.g_puzzle3_hint), false, started && !solved, ct);

        // subtle dark-card backdrop under the board
        float boardCardPadding = dp(7f);
        tempRect.set(boardLayout.board.left   - boardCardPadding, boardLayout.board.top    - boardCardPadding,
                boardLayout.board.right  + boardCardPadding, boardLayout.board.bottom + boardCardPadding);
        renderer.drawRing(canvas, tempRect, dp(10f), dp(4f), ct);

        // inner board track
        tempRect.inset(dp(4f), dp(4f));
        // Holds the fill color of the inner track.
        int boardRadius = getBoardColor(dark);
        fillPaint.setColor(boardRadius);
        canvas.drawRoundRect(tempRect, dp(6f), dp(6f), fillPaint);

        if (!started) return;

        // Cache geometry.
        cellSize  = boardLayout.board.width() / getBoardSize();
        boardLeft = boardLayout.board.left;
        boardTop  = boardLayout.board.top;

        long now = SystemClock.uptimeMillis();
        boolean keepAnimating = drawCells(canvas, dark, now);
        // At least 1 px so the ring and sweep stay visible on small cells.
        float popoverRadius = Math.max(1f, cellSize * 0.04f);

        // Hint pulse ring around the hinted cell.
        if (hintIndex >= 0 && hintIndex < cellStates.length) {
            long dt = now - lastFlipTime;
            if (dt < HINT_PULSE_DUR) {
                keepAnimating = true;
                // p runs 0 to 1 over 900 ms; the ring's alpha fades from 1 to 0 over the same
                // span.
                float p = dt / (float) HINT_PULSE_DUR;
                float popped = Interpolator2.pulseInset(cellSize, 0.12f, p, popoverRadius);
                RectF cell = getCellRect(hintIndex / BoardGameView.this.boardSize, popped, hintIndex % BoardGameView.this.boardSize);
                strokePaint2.setStyle(Paint.Style.STROKE);
                strokePaint2.setStrokeWidth(dp(3f));
                strokePaint2.setColor(ColorUtil.withAlpha(1f - p, 0xFFFFD24A));
                float rad = cellSize * 0.15f;
                canvas.drawRoundRect(cell, rad, rad, strokePaint2);
                // strokePaint2 is returned to FILL so later users get the default style.
                strokePaint2.setStyle(Paint.Style.FILL);
            }
        }

        // Win flash — a diagonal sweep from the top-left to the bottom-right cell.
        if (winFlashEnd > 0L) {
            long rem = now - winFlashEnd;
            if (rem < 900L) {
                keepAnimating = true;
                float prog = rem / 900f;
                // For a 5-cell board sweepPos runs from -1.5 to 11.5, past the diagonals 0..8, so
                // the glow enters and leaves fully.
                float sweepPos = prog * (2 * boardSize + 3) - 1.5f;
                int maxIdx = boardSize * boardSize;
                for (int i = 0; i < maxIdx; i++) {
                    int row = i / boardSize;
                    int col = i % boardSize;
                    // Cells within 1.8 diagonals of the sweep glow, up to alpha 0.45 on the line
                    // itself.
                    float d = Math.abs(col + row - sweepPos);
                    if (d < 1.8f) {
                        float a = (1f - d / 1.8f) * 0.45f;
                        RectF cell = getCellRect(row, popoverRadius, col);
                        fillPaint.setColor(ColorUtil.withAlpha(a, 0xFFFFFFFF));
                        float rad = cellSize * 0.1f;
                        canvas.drawRoundRect(cell, rad, rad, fillPaint);
                    }
                }
            }
        }
        // Keeps frames coming during the 220 ms before winFlashEnd.
        if (winFlashEnd > 0L && now < winFlashEnd) keepAnimating = true;

        // Frames are requested only while something is still moving.
        if (keepAnimating) postInvalidateOnAnimation();
    }

    /** The end dialog after the win celebration: won or over, with the score and the card flips used as subtitle. */
    private void showGameOverWithDelay(GameResult info, boolean won, int score, int flips) {
        String title = getLocalizedString(new Object[0], won ? R.string.game_won : R.string.game_over);
        String subtitle = getLocalizedString(new Object[]{flips}, R.string.game_moves);
        endGame(score, title, subtitle, won ? FeedbackType.WIN : FeedbackType.LOSE);
    }

    @Override public final GameResult getHelpInfo() {
        long t = solved ? elapsedMillis : (started ? getElapsedMillis() - startTime : 0);
        // Same formula as getScore, applied to the time chosen above.
        return new GameResult(solved, t,placeCount, flipCount * 15 + (t / 1000));
    }

    public ClockTheme getTheme(boolean dark) {
        return dark ? ShadeOutGame.DARK_THEME : ShadeOutGame.LIGHT_THEME;
    }

}
