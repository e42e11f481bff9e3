/*
 * Runs a mini crossword as a game view. resetBoard clears the round and starts a background
 * thread, tagged with a new round id, to build the puzzle; the static addClue writes each word
 * into a letter grid and records its clue. Until a puzzle is in place, started stays false, so
 * drawing shows only a waiting label and touches only reach the size buttons. During play, the
 * solution, player, locked and wrong grids are indexed [row][col], and a cursor cell plus a
 * direction (0 across, 1 down) pick the active clue. drawGame and onPlayTouch both call
 * updateLayout first, so drawn rectangles and hit areas always match. Every typed letter or reveal
 * goes through checkCompletion, which either shows a message or starts the win hop, the particle
 * bursts and a delayed runnable.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

/**
 * Mini crossword game on a 5×5 or 7×7 grid with numbered across/down clues.
 */
public final class MiniCrossGame extends BaseGameView {
    /**
     * Per-diagonal delay of the win hop: a cell starts 45*(r+c) ms after the solve, so cell (2,3)
     * starts at 225 ms.
     */
    private static final int ANIMATION_STAGGER_MS = 45;

    /**
     * Duration of one cell's hop; its progress goes from 0 to 1 over this many milliseconds.
     */
    private static final int ANIM_MS_PER_CARD = 420;

    /**
     * Delay between marking the puzzle solved and running the posted runnable that carries the
     * round id.
     */
    private static final int WIN_FLIP_FEEDBACK_DELAY_MS = 1300;

    /**
     * Three key rows; '<' is handled as backspace in onPlayTouch, and every other key is a letter
     * A–Z.
     */
    public final KeyboardLayout keyboard = new KeyboardLayout(new String[]{"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM<"});

    /**
     * Index 0 is the 5×5 button and index 1 the 7×7 button; layoutButtons places both and
     * onPlayTouch hit-tests them in that order.
     */
    public final RectF[] sizeButtons = {new RectF(), new RectF()};

    public final RectF checkButton = new RectF();

    public final RectF revealButton = new RectF();

    public final RectF clueBar = new RectF();

    public final RectF gridBounds = new RectF();

    /**
     * Scratch rectangle reused for every cell in drawGame; it is also shifted by the hop offset,
     * so its value only holds while one cell is drawn.
     */
    public final RectF cellBounds = new RectF();

    /**
     * Holds the one or two digits of a cell's clue number for canvas.drawText.
     */
    public final char[] numberBuffer = new char[3];

    /**
     * Letters of the answer; 0 marks a blocked cell. Starts empty and is only read while started
     * is true.
     */
    public char[][] solution = new char[0][0];

    /**
     * Letters typed or revealed by the player; 0 means the cell is empty.
     */
    public char[][] playerGrid = new char[0][0];

    /**
     * Cells filled by Reveal; typing and backspace leave their letters alone.
     */
    public boolean[][] lockedCells = new boolean[0][0];

    /**
     * Set by Check for a letter that differs from the solution; cleared when that cell is typed,
     * erased or revealed.
     */
    public boolean[][] wrongCells = new boolean[0][0];

    /**
     * Clue number drawn in the cell's corner; values of 0 or less draw nothing.
     */
    public int[][] cellNumbers = new int[0][0];

    /**
     * List order decides where the clue arrows step and where typing jumps after a finished word.
     */
    public final ArrayList<Clue> clues = new ArrayList<>();

    /**
     * Wrapped lines of the active clue, rebuilt only when activeClue or the text width changes.
     */
    public ArrayList<String> clueLines = new ArrayList<>();

    /**
     * Set by updateLayout within 0.75 to 1 and used to size text and arrows.
     */
    public float scale = 1f;

    public final SharedPreferences prefs;

    /**
     * Only ever 5 or 7.
     */
    public int gridSize;

    public final ButtonPainter drawer;

    public final TaggedPayload controls;

    /**
     * Incremented on every reset and passed to the puzzle-building task and to the delayed win
     * runnable.
     */
    public int roundId;

    /**
     * False from resetBoard until a puzzle is in place; it gates the grid drawing and all in-game
     * input.
     */
    public boolean started;

    public boolean solved;

    /**
     * Uptime of the solve; the hop animation measures each cell's progress from it.
     */
    public long solveStartTime;

    public int cursorRow;

    public int cursorCol;

    /**
     * 0 for across (the column grows along a word), 1 for down (the row grows).
     */
    public int cursorDirection;

    /**
     * Counts reveals that changed an empty or wrong cell.
     */
    public int mistakeCount;

    public int checkCount;

    public String message;

    /**
     * Uptime until which message replaces the clue text in the clue bar.
     */
    public long messageUntil;

    public Clue activeClue;

    /**
     * Together with activeClue, decides whether clueLines must be wrapped again.
     */
    public float lastClueWidth;

    public String clueHeader;

    /**
     * Side of one cell in pixels, computed by updateLayout from the space left for the grid.
     */
    public float cellSize;

    public MiniCrossGame(com.calroro.os14launcher.games.GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_minicross", Context.MODE_PRIVATE);
        // Any stored value other than 7 falls back to 5.
        gridSize = prefs.getInt("size", 5) == 7 ? 7 : 5;
        drawer = new ButtonPainter(getResources().getDisplayMetrics().density);
        controls = new TaggedPayload(this, drawer);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // The layout is redone every frame so all rectangles follow the current view size.
        updateLayout();
        final long now = SystemClock.uptimeMillis();
        final boolean dark = isDarkMode();
        final int puzzlePrimaryColorm = getColorCompat(R.color.tg_text_secondary);
        final int puzzlePrimaryColor = getColorCompat(R.color.tg_text_primary);
        final int width = getWidth();
        final int height = getHeight();
        final ButtonPainter drawer = this.drawer;
        drawer.drawBackdrop(canvas, width, height, dark);

        final float smallSize = dp(14) * scale;
        final RectF[] sizeButtons1 = sizeButtons;
        RectF fiveButton = sizeButtons1[0];
        final String fiveLabel = getLocalizedString(new Object[]{5}, R.string.g_minicross_size);
        final boolean fiveSelected = gridSize == 5;
        drawer.drawLabel(canvas, this, fiveButton, fiveLabel, fiveSelected, smallSize);
        final RectF sevenButton = sizeButtons1[1];
        final String sevenLabel = getLocalizedString(new Object[]{7}, R.string.g_minicross_size);
        final boolean sevenSelected = gridSize == 7;
        drawer.drawLabel(canvas, this, sevenButton, sevenLabel, sevenSelected, smallSize);

        // True only while a puzzle is in play; both Check and Reveal are drawn with it.
        boolean fresh = started && !solved;
        final String checkLabel = getLocalizedString(new Object[0], R.string.g_minicross_check);
        final TaggedPayload controls = this.controls;
        controls.drawLabel(canvas, checkButton, checkLabel, false, fresh, smallSize);
        final String revealLabel = getLocalizedString(new Object[0], R.string.g_minicross_reveal);
        controls.drawLabel(canvas, revealButton, revealLabel, false, fresh, smallSize);

        final boolean started = this.started;
        final KeyboardLayout keyboard = this.keyboard;
        final RectF gridBounds = this.gridBounds;
        final TaggedPayload controls2 = this.controls;
        // Before a puzzle exists, only the game_making label at the grid's centre and the keyboard
        // are drawn.
        if (!started) {
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.game_making), getWidth() / 2f,
                    gridBounds.centerY(), dp(18), puzzlePrimaryColorm);
            controls2.drawRowLetters(canvas, keyboard, "");
            return;
        }

        // --- Active clue bar ---
        float clueCorner = dp(14);
        final RectF clueBar = this.clueBar;
        drawer.drawFrame(canvas, clueBar, clueCorner, dark);
        // Each arrow zone is the smaller of 48dp and 20% of the bar width; for a 200px bar where
        // 48dp exceeds 40px, each zone is 40px and the text keeps 120px.
        final float arrowZone = Math.min(dp(48), clueBar.width() * 0.20f);
        final int arrowColor = ColorUtil.withAlpha(0.7f, puzzlePrimaryColor);
        drawArrow(clueBar.left + arrowZone / 2f, clueBar.centerY(), -1, arrowColor, canvas);
        drawArrow(clueBar.right - arrowZone / 2f, clueBar.centerY(), 1, arrowColor, canvas);
        final float txtW = clueBar.width() - arrowZone * 2f;
        final RectF bounds = boundsRect;
        bounds.set(clueBar.left + arrowZone, clueBar.top, clueBar.right - arrowZone, clueBar.bottom);
        final Paint cluePaint = this.textPaint;
        final String message = this.message;
        // A pending message wins over the clue until messageUntil passes.
        boolean messageShown = message != null && now < messageUntil;
        float messageTextSize;
        if (messageShown) {
            messageTextSize = dp(15) * scale;
            this.controls.drawFittedText(canvas, message, bounds, messageTextSize, puzzlePrimaryColor);
        } else {
            // Once solved, no clue is active and the how-to hint fills the bar instead.
            Clue currentClue = solved ? null : findActiveClue();
            if (currentClue == null) {
                String hint = getLocalizedString(new Object[0], R.string.g_minicross_how);
                float hintTextSize = dp(14) * scale;
                this.controls.drawFittedText(canvas, hint, bounds, hintTextSize, puzzlePrimaryColorm);
            } else {
                float baseClueTextSize = dp(15);
                float clueTextSize = baseClueTextSize * scale;
                // The paint's text size is set before wrapping so the measured widths match the
                // drawn size; wrapping uses 8dp less than the text width.
                if (currentClue != activeClue || txtW != lastClueWidth) {
                    activeClue = currentClue;
                    lastClueWidth = txtW;
                    Integer clueNumber = currentClue.number;
                    int direction = currentClue.direction;
                    String myDirection = getLocalizedString(new Object[0],
                            (direction == 0) ? R.string.g_minicross_across : R.string.g_minicross_down);
                    this.clueHeader = getLocalizedString(new Object[]{clueNumber, myDirection},
                            R.string.g_minicross_head);
                    // wrap the clue text; up to two lines are drawn
                    cluePaint.setTextSize(clueTextSize);
                    String clueText = currentClue.text;
                    float wrapMargin = dp(8);
                    this.clueLines = UiParcelUtils.wrapText(txtW - wrapMargin, cluePaint, clueText);
                }
                final float headerSize = dp(12) * scale;
                // Only the first two wrapped lines are drawn; any further lines are dropped.
                final int lines = Math.min(2, this.clueLines.size());
                final float lineHeightLarge = clueTextSize * 1.20f;
                final float headerHeight = headerSize * 1.3f;
                final float blockHeight = headerHeight + lines * lineHeightLarge;
                // The header and lines are centred as one block: with a header of 12 and text of
                // 15, two lines give 15.6 + 36 = 51.6, so the block starts 25.8 above the bar's
                // centre.
                float startY = clueBar.centerY() - blockHeight / 2f;
                final float headerTop = startY + headerSize * 0.65f;
                drawLabel(canvas, this.clueHeader, bounds.centerX(), headerTop, headerSize,
                        dark ? 0xFF5FE3E0 : 0xFF0B7F7F);
                float lineY = headerTop + headerSize * 0.65f + lineHeightLarge / 2f;
                for (int i = 0; i < lines; i++) {
                    String line = clueLines.get(i);
                    cluePaint.setTextSize(clueTextSize);
                    final float lineWidth = cluePaint.measureText(line);
                    // A line wider than the space is shrunk in proportion; width 125 against 100
                    // at size 15 draws at 12.
                    final float maxW = txtW - dp(4);
                    final float fontSize = lineWidth > maxW
                            ? maxW * clueTextSize / lineWidth
                            : clueTextSize;
                    drawLabel(canvas, line, bounds.centerX(), lineY, fontSize, puzzlePrimaryColor);
                    lineY += lineHeightLarge;
                }
            }
        }

        // Keep repainting while a message is shown or the win animation runs.
        boolean animating = messageShown;

        // --- Grid ---
        final RectF bounds2 = gridBounds;
        RectF frameRect = boundsRect;
        // boundsRect is free again after the clue bar, so it becomes the frame 6dp outside the
        // grid.
        float frameLeft = bounds2.left - dp(6);
        float frameTop = bounds2.top - dp(6);
        float frameRight = bounds2.right + dp(6);
        float frameBottom = bounds2.bottom + dp(6);
        frameRect.set(frameLeft, frameTop, frameRight, frameBottom);
        final float size = dp(12);
        drawer.drawFrame(canvas, boundsRect, size, dark);

        // Highlight the cells of the active clue
        Clue highlight = solved ? null : findActiveClue();
        final int blockedCard = dark ? 0xFF2E3549 : 0xFFFBF1DA;
        final int emptyCard = dark ? 0xFFF4EFE6 : 0xFF2B2620;
        // The inset is at least 1.5dp or 4% of a cell, whichever is larger.
        final float cellInset = Math.max(dp(1.5f), cellSize * 0.04f);
        final float cellCorner = cellSize * 0.14f;
        for (int r = 0; r < gridSize; r++) {
            for (int c = 0; c < gridSize; c++) {
                final float cellX = gridBounds.left + c * cellSize;
                final float cellY = gridBounds.top + r * cellSize;
                final RectF cellRect = cellBounds;
                cellRect.set(cellX + cellInset, cellY + cellInset, cellX + cellSize - cellInset,
                        cellY + cellSize - cellInset);
                final boolean active = !solved && (r == cursorRow) && (c == cursorCol);
                final boolean inHighlight = highlight != null && highlight.contains(r, c);
                // Blocked cells get their own card and skip the number, letter and hop.
                if (solution[r][c] == 0) {
                    final int tagged = dark ? 0x338C9BB8 : 0; // dark only
                    int deepColor = dark ? 0xFF0B0F1A : 0xFF3A332B;
                    effectSettings.drawFramedCard(canvas, cellRect, cellCorner, deepColor, tagged);
                    continue;
                }

                float dy = 0f;
                if (solved) {
                    // For cell (1,2) 300 ms after the solve, progress is (300 − 135) / 420 ≈ 0.39,
                    // lifting it by sin(0.39π) × 0.22 ≈ 0.21 of a cell. A negative value means the
                    // hop is still waiting, so frames are still requested; at 1 or more the cell
                    // rests. In a 7×7 grid the last cell, (6,6), settles at 540 + 420 = 960 ms.
                    float finalT = (now - solveStartTime - ANIMATION_STAGGER_MS * (r + c)) / (float) ANIM_MS_PER_CARD;
                    if (finalT > 0 && finalT < 1) {
                        dy = -(float) Math.sin(finalT * Math.PI) * cellSize * 0.22f;
                        animating = true;
                    } else if (finalT < 1) {
                        animating = true;
                    }
                }
                cellRect.offset(0f, dy);
                // Background order: the cursor cell first, then the active clue's cells, then the
                // solved colour, else the default card.
                final int back = active ? (dark ? 0xFF8C6A2C : 0xFFFFD98A)
                        : inHighlight ? (dark ? 0xFF24505A : 0xFFD6EFEA) : solved ? 0xFF0E9A9A : blockedCard;
                drawer.drawBackground(cellCorner, back, canvas, cellRect);
                // This radius later lifts the letter slightly above the cell's centre.
                final float radius4 = controls2.getCornerRadius(cellRect);
                if (cellNumbers[r][c] > 0) {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    textPaint.setTextSize(cellSize * 0.24f);
                    textPaint.setColor(solved ? 0xCCFFFFFF : ColorUtil.withAlpha(0.75f, emptyCard));
                    final int number = cellNumbers[r][c];
                    final char[] buffer = numberBuffer;
                    int length;
                    // One digit, or the tens and units digits; 12 becomes '1' then '2'.
                    if (number < 10) {
                        buffer[0] = (char) ('0' + number);
                        length = 1;
                    } else {
                        buffer[0] = (char) ('0' + (number / 10) % 10);
                        buffer[1] = (char) ('0' + number % 10);
                        length = 2;
                    }
                    canvas.drawText(buffer, 0, length,
                            cellRect.left + cellSize * 0.10f, cellRect.top + cellSize * 0.27f, textPaint);
                    // Restores centre alignment after the left-aligned number, so later text drawn
                    // with textPaint is centred again.
                    textPaint.setTextAlign(Paint.Align.CENTER);
                }
                if (playerGrid[r][c] != 0) {
                    final char letter = playerGrid[r][c];
                    // Per-cell feedback: wrong = red, locked (revealed) = accent, else normal
                    final int letterColor = solved ? 0xFFFFFFFF
                            : wrongCells[r][c] ? 0xFFE5484D
                            : lockedCells[r][c] ? (dark ? 0xFF5FE3E0 : 0xFF0B7F7F)
                            : emptyCard;
                    drawer.drawChar(canvas, letter, cellRect.centerX(),
                            cellRect.centerY() - radius4 / 2f + cellSize * 0.05f,
                            cellSize * 0.50f, letterColor, !solved);
                    // Wrong cells also get a diagonal stroke from lower left to upper right over
                    // the letter.
                    if (wrongCells[r][c]) {
                        final int crossColor = ColorUtil.withAlpha(0.8f, 0xFFE5484D);
                        final Paint activeState = this.strokePaint;
                        activeState.setColor(crossColor);
                        activeState.setStrokeWidth(Math.max(1f, dp(1.6f)));
                        final float crossInset = cellSize * 0.18f;
                        canvas.drawLine(cellRect.left + crossInset, cellRect.bottom - cellSize * 0.20f,
                                cellRect.right - crossInset, cellRect.top + cellSize * 0.20f, activeState);
                    }
                }
            }
        }

        controls2.drawRowLetters(canvas, keyboard, "");
        // Frames are only requested while a message is up or a cell is still due to hop.
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void resetBoard() {
        // The id is bumped before the task is built, so the new task receives the new id.
        roundId++;
        int size = gridSize;
        Random random = createRandom(0);
        // Clearing started first stops drawing and touches from using the grids until a new puzzle
        // is in place; the grids themselves are not reset here.
        started = false;
        solved = false;
        solveStartTime = 0;
        clues.clear();
        mistakeCount = 0;
        checkCount = 0;
        message = null;
        activeClue = null;
        // The puzzle is built off the UI thread from a copy of the size, the random source and the
        // round id.
        new Thread(new BackgroundTask3(this, size, random, roundId, (byte) 19), "minicross").start();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only the first touch-down counts; moves and releases are ignored.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        // Hit areas are rebuilt so they match what the last frame drew.
        updateLayout();
        final float x = event.getX();
        final float y = event.getY();
        // Size buttons are checked first and work even before a puzzle is ready; tapping the size
        // already chosen does nothing.
        for (int i = 0; i < 2; i++) {
            if (controls.isPointNear(sizeButtons[i], x, y)) {
                int newSize = i == 0 ? 5 : 7;
                if (newSize != gridSize) {
                    notifyState(FeedbackType.TAP);
                    // When showLockedMessage returns true, the size change is dropped before
                    // anything is stored.
                    if (showLockedMessage()) {
                        return;
                    }
                    gridSize = newSize;
                    // The choice is saved before resetState, so the constructor reads it back next
                    // time.
                    prefs.edit().putInt("size", gridSize).apply();
                    resetState();
                }
                return;
            }
        }
        // Everything below needs a puzzle in play.
        if (started && !solved) {
            if (controls.isPointNear(checkButton, x, y)) {
                int mistakes = 0;
                for (int r = 0; r < gridSize; r++) {
                    for (int c = 0; c < gridSize; c++) {
                        // Only filled answer cells that differ are marked; empty cells are not
                        // counted, and earlier marks are never cleared here.
                        if (solution[r][c] != 0 && playerGrid[r][c] != 0 && playerGrid[r][c] != solution[r][c]) {
                            wrongCells[r][c] = true;
                            mistakes++;
                        }
                    }
                }
                checkCount++;
                if (mistakes > 0) {
                    message = getLocalizedString(new Object[]{mistakes}, R.string.g_minicross_wrong);
                    messageUntil = SystemClock.uptimeMillis() + 1800;
                    notifyState(FeedbackType.WRONG);
                    // Shake offsets picked up elsewhere for the wrong-answer effect.
                    shakeState.offsetY = dp(4);
                    shakeState.offsetX = 0.2f;
                } else {
                    message = getLocalizedString(new Object[0], R.string.g_minicross_all_right);
                    messageUntil = SystemClock.uptimeMillis() + 1800;
                    notifyState(FeedbackType.POINT);
                }
                return;
            }
            if (controls.isPointNear(revealButton, x, y)) {
                // Reveal acts only on the cursor cell; a blocked or already revealed cell returns
                // without feedback.
                final char solutionChar = solution[cursorRow][cursorCol];
                if (solutionChar == 0 || lockedCells[cursorRow][cursorCol]) {
                    return;
                }
                // Counts the reveal as a mistake when the cell was empty or wrong.
                if (playerGrid[cursorRow][cursorCol] != solutionChar) {
                    mistakeCount++;
                }
                playerGrid[cursorRow][cursorCol] = solutionChar;
                lockedCells[cursorRow][cursorCol] = true;
                wrongCells[cursorRow][cursorCol] = false;
                notifyState(FeedbackType.FLIP);
                checkCompletion();
                return;
            }
            RectF zones;
            // The arrow zones use the same formula as drawGame so taps match the drawn arrows; a
            // tap in the middle switches direction only when the cursor cell belongs to a word
            // that way.
            if ((zones = clueBar).contains(x, y)) {
                float arrowZone = Math.min(dp(48), zones.width() * 0.20f);
                notifyState(FeedbackType.TAP);
                if (x < zones.left + arrowZone) {
                    stepClue(-1);
                } else if (x > zones.right - arrowZone) {
                    stepClue(1);
                } else if (findClueAt(cursorRow, cursorCol, 1 - cursorDirection) != null) {
                    cursorDirection = 1 - cursorDirection;
                }
                return;
            }
            if ((zones = gridBounds).contains(x, y)) {
                // The integer cast picks the cell: an offset of 130 with 60px cells gives column
                // 2. The range check catches a tap exactly on the right or bottom edge, which
                // would give gridSize.
                int column = (int) ((x - zones.left) / cellSize);
                int row = (int) ((y - zones.top) / cellSize);
                if (row < 0 || row >= gridSize || column < 0 || column >= gridSize) {
                    return;
                }
                if (solution[row][column] == 0) {
                    return;
                }
                notifyState(FeedbackType.TAP);
                // Tapping the cursor cell again switches direction when possible; tapping another
                // cell moves the cursor there.
                if (row == cursorRow && column == cursorCol) {
                    if (findClueAt(row, column, 1 - cursorDirection) != null) {
                        cursorDirection = 1 - cursorDirection;
                    }
                } else {
                    cursorRow = row;
                    cursorCol = column;
                    // Called for its side effect: it turns cursorDirection toward the only word
                    // that holds the new cell.
                    findActiveClue();
                }
                return;
            }
            float keySlop = dp(2.5f);
            char key;
            if ((key = keyboard.hitTest(x, y, keySlop)) == '<') {
                Clue clue = findActiveClue();
                if (clue == null) {
                    return;
                }
                notifyState(FeedbackType.TAP);
                // Backspace first erases the cursor cell when it holds an unlocked letter.
                if (playerGrid[cursorRow][cursorCol] != 0 && !lockedCells[cursorRow][cursorCol]) {
                    playerGrid[cursorRow][cursorCol] = 0;
                    wrongCells[cursorRow][cursorCol] = false;
                    return;
                }
                // Otherwise the cursor steps back one cell inside the word and erases that cell
                // unless it is locked. For an across clue starting at column 1 with the cursor on
                // an empty column 3, the cursor moves to column 2 and clears it; at the word's
                // first cell nothing happens.
                int offset = (clue.direction == 0 ? (cursorCol - clue.col) : (cursorRow - clue.row));
                // The current cell may be locked or already empty; delete the previous entry of
                // the same answer without leaving it.
                if (offset > 0) {
                    cursorRow -= (clue.direction == 1 ? 1 : 0);
                    cursorCol -= (clue.direction == 0 ? 1 : 0);
                    if (!lockedCells[cursorRow][cursorCol]) {
                        playerGrid[cursorRow][cursorCol] = 0;
                        wrongCells[cursorRow][cursorCol] = false;
                    }
                }
                return;
            }
            if (key >= 'A' && key <= 'Z') {
                Clue clue5 = findActiveClue();
                if (clue5 == null) {
                    return;
                }
                final int direction = clue5.direction;
                // A locked cell keeps its revealed letter, but the cursor still moves on.
                if (!lockedCells[cursorRow][cursorCol]) {
                    playerGrid[cursorRow][cursorCol] = key;
                    wrongCells[cursorRow][cursorCol] = false;
                }
                notifyState(FeedbackType.TAP);
                final int progress;
                // Position of the cursor within the active word, counted from its first cell.
                if (direction == 0) {
                    progress = cursorCol - clue5.col;
                } else {
                    progress = cursorRow - clue5.row;
                }
                // Move within the active word only. Jump to the next unfinished word when this
                // one is full.
                if (progress < clue5.answer.length() - 1) {
                    cursorRow += (direction == 1 ? 1 : 0);
                    cursorCol += (direction == 0 ? 1 : 0);
                } else {
                    // Only a completely filled word jumps; the search runs cyclically after its
                    // index, so with 6 clues at index 4 it checks 5, 0, 1, 2, 3 and stays put when
                    // all are filled.
                    if (isClueFilled(clue5)) {
                        ArrayList<Clue> clues = this.clues;
                        int index = clues.indexOf(clue5);
                        for (int step = 1; step < clues.size(); step++) {
                            Clue next = clues.get((index + step) % clues.size());
                            if (!isClueFilled(next)) {
                                selectClue(next);
                                break;
                            }
                        }
                    }
                }
                // Every typed letter rechecks the whole grid.
                checkCompletion();
            }
        }
    }

    /**
     * Once every answer cell is filled, either reports that something is wrong or marks the
     * puzzle as solved and starts the win effects.
     */
    public final void checkCompletion() {
        // One pass records both whether every answer cell is filled and whether all letters match.
        boolean filled = true;
        boolean correct = true;
        for (int r = 0; r < gridSize; r++) {
            for (int c = 0; c < gridSize; c++) {
                if (solution[r][c] == 0) {
                    continue;
                }
                if (playerGrid[r][c] == 0) {
                    filled = false;
                } else if (playerGrid[r][c] != solution[r][c]) {
                    correct = false;
                }
            }
        }
        // A partly filled grid ends the check silently.
        if (!filled) {
            return;
        }
        // A full but wrong grid only shows a message; it marks no cells.
        if (!correct) {
            message = getLocalizedString(new Object[0], R.string.g_minicross_full_wrong);
            messageUntil = SystemClock.uptimeMillis() + 1800;
            return;
        }
        solved = true;
        solveStartTime = SystemClock.uptimeMillis();

        // Each word bursts at its middle cell: an across word of length 5 at (0,0) has middle 2,
        // so the burst is at 2.5 cells across and 0.5 down.
        final float ox = gridBounds.left;
        final float oy = gridBounds.top;
        for (Clue clue : clues) {
            final float middle = (clue.answer.length() - 1) / 2f;
            final float cx = ox + (clue.col + ((clue.direction == 0) ? middle : 0f) + 0.5f) * cellSize;
            final float cy = oy + (clue.row + ((clue.direction == 1) ? middle : 0f) + 0.5f) * cellSize;
            final float speed = 150f;
            final float count = 10f;
            final int color = clue.direction == 0 ? 0xFF0E9A9A : 0xFFFFC233;
            particles.burst(cx, cy, speed, color, (int) count);
        }
        notifyState(FeedbackType.MATCH);
        int round = roundId;
        // The current round id goes with the delayed runnable.
        postDelayed(new TaskRunnable(this, round, (byte) 18), WIN_FLIP_FEEDBACK_DELAY_MS);
    }

    /**
     * Walks the word's cells from its start in its direction and returns false at the first empty
     * one.
     */
    public final boolean isClueFilled(Clue clue) {
        for (int i = 0; i < clue.answer.length(); i++) {
            if (playerGrid[clue.row + (clue.direction == 1 ? i : 0)][clue.col + (clue.direction == 0 ? i : 0)] == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the word into the grid from (row, col) along dir, overwriting crossing cells, adds it
     * to the used set and records a clue whose text comes from entries, or is empty when the word
     * has none.
     */
    public static void addClue(char[][] grid, ArrayList clues, HashSet used, HashMap entries, String word, int row, int col, int dir) {
        for (int i = 0; i < word.length(); i++) {
            grid[row + (dir == 1 ? i : 0)][col + (dir == 0 ? i : 0)] = word.charAt(i);
        }
        used.add(word);
        String clue = (String) entries.get(word);
        clues.add(new Clue(row, col, dir, word, (clue == null) ? "" : clue));
    }

    /**
     * Draws a chevron whose tip is at cx + dx; dir −1 points left and 1 points right. The stroke
     * cap is set back to BUTT afterwards for other strokePaint users.
     */
    public final void drawArrow(float cx, float cy, int dir, int color, Canvas canvas) {
        float arrowSize = dp(7) * scale;
        final Paint paint = this.strokePaint;
        paint.setColor(color);
        paint.setStrokeWidth(dp(2.2f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        float dx = arrowSize * 0.5f * dir;
        canvas.drawLine(cx - dx, cy - arrowSize, cx + dx, cy, paint);
        canvas.drawLine(cx + dx, cy, cx - dx, cy + arrowSize, paint);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Returns the first clue in list order that runs in dir and covers the cell, or null.
     */
    public final Clue findClueAt(int row, int col, int dir) {
        for (Clue clue : clues) {
            if (clue.direction == dir && clue.contains(row, col)) {
                return clue;
            }
        }
        return null;
    }

    /**
     * Falls back to the other direction and switches cursorDirection to it; returns null when no
     * word covers the cell, such as a blocked cell.
     */
    public final Clue findActiveClue() {
        Clue clue = findClueAt(cursorRow, cursorCol, cursorDirection);
        if (clue == null) {
            clue = findClueAt(cursorRow, cursorCol, 1 - cursorDirection);
            if (clue != null) {
                cursorDirection = clue.direction;
            }
        }
        return clue;
    }

    /**
     * Sets scale, cellSize and every rectangle used for drawing and hit tests.
     */
    public final void updateLayout() {
        float width = getWidth();
        float height = getHeight();
        float pad = dp(8);
        float gap = dp(5);
        // Scale is the usable height over 560dp, kept within 0.75 to 1; 476dp of usable height
        // gives 0.85.
        scale = Math.max(0.75f, Math.min(1f, (height - pad * 2f) / dp(560)));
        float topHeight = dp(40);
        float clueHeight = Math.max(dp(50), dp(62) * scale);
        // Anything up to 1.15 times as wide as it is tall counts as portrait.
        final boolean portrait = width <= height * 1.15f;
        float keyH, ky;
        if (portrait) {
            // Three key rows, each 7% of the height kept within 38dp to 56dp.
            keyH = Math.min(dp(56), Math.max(dp(38), height * 0.07f)) * 3f;
            ky = height - pad - keyH;
            float areaTop = pad + topHeight + dp(8) + clueHeight + dp(8);
            float areaBottom = ky - dp(10);
            float maxWidth = width - pad * 2f;
            float available = Math.min(maxWidth, areaBottom - areaTop);
            // Cells are capped at 64dp; below 28dp the portrait layout is abandoned and the
            // side-by-side layout below is used even on a tall screen.
            cellSize = Math.min(dp(64), available / gridSize);
            if (cellSize >= dp(28)) {
                float side = cellSize * gridSize;
                float gridLeft = (width - side) / 2f;
                // The grid is centred horizontally and, when space remains, vertically between the
                // clue bar and the keyboard.
                float gridTop = areaTop + Math.max(0f, (areaBottom - areaTop - side) / 2f);
                gridBounds.set(gridLeft, gridTop, gridLeft + side, gridTop + side);

                float rightEdge = width - pad;
                layoutButtons(pad, pad, maxWidth, topHeight);
                clueBar.set(pad, pad + topHeight + dp(8), rightEdge, pad + topHeight + dp(8) + clueHeight);

                float keyboardWidth = Math.min(maxWidth, dp(560));
                keyboard.layout((width - keyboardWidth) / 2f, ky, keyboardWidth, keyH, gap);
                return;
            }
        }
        // Side-by-side layout: the grid fills the left half, and the buttons, clue bar and
        // keyboard share the right half.
        float halfWidth = width * 0.5f;
        float columnWidth = halfWidth - pad * 2f;
        float gridSide = Math.min(height - pad * 2f, columnWidth);
        cellSize = gridSide / gridSize;
        float gridX = MathUtils3.centerIn(columnWidth, gridSide, 2f, pad);
        gridBounds.set(gridX, (height - gridSide) / 2f, gridX + gridSide, (height + gridSide) / 2f);

        float rightX = halfWidth + pad;
        float rightWidth = width - rightX - pad;
        layoutButtons(rightX, pad, rightWidth, topHeight);
        clueBar.set(rightX, pad + topHeight + dp(8), rightX + rightWidth,
                pad + topHeight + dp(8) + clueHeight);
        // The keyboard takes the height below the clue bar, up to three 56dp rows and never below
        // 0.
        keyH = Math.max(0f, Math.min(dp(56) * 3f, height - pad - (dp(10) + clueBar.bottom)));
        float keyboardWidth = Math.min(rightWidth, dp(560));
        float keyboardX = MathUtils3.centerIn(rightWidth, keyboardWidth, 2f, rightX);
        keyboard.layout(keyboardX, height - pad - keyH, keyboardWidth, keyH, gap);
    }

    /**
     * Places the two size buttons from the left edge and Reveal at the right edge with Check just
     * left of it; the two action buttons share what remains, at most 120dp each.
     */
    public final void layoutButtons(float x, float y, float w, float h) {
        float gap = dp(6);
        float btnWidth = Math.min(dp(64), w * 0.18f);
        sizeButtons[0].set(x, y, x + btnWidth, y + h);
        sizeButtons[1].set(x + btnWidth + gap, y, x + btnWidth * 2 + gap, y + h);
        float tail = x + w;
        float rewW = Math.min(dp(120), (w - btnWidth * 2 - gap * 3) / 2f - gap / 2f);
        revealButton.set(tail - rewW, y, tail, y + h);
        checkButton.set(revealButton.left - gap - rewW, y, revealButton.left - gap, y + h);
    }

    /**
     * Points the cursor at the first empty cell of the clue, or at its first cell when the word is
     * full.
     */
    public final void selectClue(Clue clue) {
        cursorDirection = clue.direction;
        // place the cursor on the first empty cell of the clue
        int row = clue.row, col = clue.col;
        for (int i = 0; i < clue.answer.length(); i++) {
            int rr = clue.row + (clue.direction == 1 ? i : 0);
            int cc = clue.col + (clue.direction == 0 ? i : 0);
            if (playerGrid[rr][cc] == 0) {
                row = rr;
                col = cc;
                break;
            }
        }
        cursorRow = row;
        cursorCol = col;
    }

    /**
     * Moves the selection to the previous or next clue in the clue list.
     */
    public final void stepClue(int step) {
        // With no active clue the index is 0, so a step of 1 selects the second clue.
        Clue active = findActiveClue();
        ArrayList<Clue> order = clues;
        int index = active == null ? 0 : order.indexOf(active);
        int size = order.size();
        // The double modulo keeps negative steps in range: index 0, step −1 and 6 clues give ((−1
        // % 6) + 6) % 6 = 5.
        selectClue(order.get(((index + step) % size + size) % size));
    }
}
