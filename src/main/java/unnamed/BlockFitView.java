/*
 * A block-placement puzzle on an 8 by 8 board, drawn and driven through the game view's draw and
 * touch hooks. Players drag one of three tray shapes onto the board; completed rows and columns
 * empty out and score points, and the game is lost when no tray shape fits anywhere. Board cells,
 * tray contents, drag position and animation timestamps live in public fields shared by drawGame
 * and onPlayTouch. Both call updateLayout first, so the board and tray rectangles always match the
 * current view size before any hit test or drawing. dealNewShapes refills the tray, and onStart
 * clears rows to free space.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

public final class BlockFitView extends BaseGameView {
    private static final int COLUMNS = 8;
    private static final int ROWS = 8;

    public final CardPainter blockRenderer;

    /**
     * Row-major cells, index row * COLUMNS + col; 0 means empty, otherwise the value is a COLORS
     * index plus one.
     */
    public final int[] board = new int[COLUMNS * ROWS];
    /**
     * SHAPES index per tray slot, or -1 once that slot's shape has been placed.
     */
    public final int[] trayShapes = new int[3];
    public final int[] trayColors = new int[3];
    public final RectF[] trayRects = new RectF[]{new RectF(), new RectF(), new RectF()};
    public int score;
    public int placedCount;
    public int combo;
    public float boardX;
    public float boardY;
    public float boardSize;
    public float cellSize;
    /**
     * Tray slot being dragged, or -1 when nothing is held; drawGame hides that slot in the tray
     * and draws it under the finger.
     */
    public int dragIndex = -1;
    public float dragX;
    public float dragY;
    /**
     * uptimeMillis when the last clear started; 0 disables the clear animation. clearColors keeps
     * the colors of the cleared cells so they can still be drawn while shrinking.
     */
    public long clearStartTime;
    public final int[] clearColors = new int[COLUMNS * ROWS];
    public long placeTime;
    /**
     * Marks only the cells of the most recent placement, which get the settle animation.
     */
    public final boolean[] placedFlags = new boolean[COLUMNS * ROWS];
    public boolean hasPlaced;
    public final boolean[] previewFlags = new boolean[COLUMNS * ROWS];
    public final boolean[] fullLineFlags = new boolean[COLUMNS * ROWS];
    /**
     * Set only when the game is lost; getHelpInfo uses a nonzero value as the finished flag.
     */
    public long elapsedTime;
    public long startTime;
    public long dealTime;

    public BlockFitView(GameActivity activity) {
        super(activity);
        blockRenderer = new CardPainter(getResources().getDisplayMetrics().density);
    }

    // Cell offsets on a 5-wide grid: row = offset / 5, column = offset % 5
    public static final int[][] SHAPES = new int[][]{
            {0}, {0, 1}, {0, 5}, {0, 1, 2}, {0, 5, 10}, {0, 1, 2, 3}, {0, 5, 10, 15}, {
            0, 1, 2, 3, 4
    }, {0, 5, 10, 15, 20}, {0, 1, 5, 6}, {0, 1, 2, 5, 6, 7, 10, 11, 12}, {0, 1, 2, 5, 6, 7}, {0, 1, 5, 6, 10, 11}, {
            0, 5, 6
    }, {0, 1, 5}, {0, 1, 6}, {1, 5, 6}, {0, 5, 10, 11}, {0, 1, 2, 5}, {0, 1, 6, 11}, {2, 5, 6, 7}, {
            1, 6, 10, 11
    }, {0, 5, 6, 7}, {0, 1, 5, 10}, {0, 1, 2, 7}, {0, 1, 2, 6}, {1, 5, 6, 11}, {1, 5, 6, 7}, {
            0, 5, 6, 10
    }, {1, 2, 5, 6}, {0, 5, 6, 11}, {0, 1, 6, 7}, {1, 5, 6, 10}, {0, 1, 2, 5, 10}, {
            0, 1, 2, 7, 12
    }, {0, 5, 10, 11, 12}, {2, 7, 10, 11, 12}
    };
    /**
     * Palette for blocks; board values 1..7 map to these entries.
     */
    public static final int[] COLORS = new int[]{
            0xffff7043, 0xffffb300, 0xff43a047, 0xff00acc1, 0xff3f6fe0, 0xff8e44d0, 0xffe84a8a
    };
    /**
     * Greyed copies of COLORS, used to draw tray shapes that cannot fit anywhere on the board.
     */
    public static final int[] DARK_COLORS = new int[COLORS.length];
    public Random random = new Random();

    static {
        for (int i = 0; i < COLORS.length; i++) {
            // Filled once at class load, so COLORS and DARK_COLORS always share indexes.
            DARK_COLORS[i] = ColorUtil.blend(COLORS[i], 0.7f, 0xff9aa0ac);
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        updateLayout();
        int width = getWidth();
        int height = getHeight();
        boolean isDark = isDarkMode();

        blockRenderer.drawBackground(canvas, width, height, isDark, 0);

        // Board shadow
        Shapes.drawGlow(
                boardX + boardSize / 2f,
                boardY + boardSize / 2f,
                boardSize * 0.9f,
                isDark ? 0.35f : 0.6f,
                isDark ? 0xff2b3f7a : 0xffffffff,
                canvas
        );
        long now = SystemClock.uptimeMillis();
        boundsRect.set(
                boardX - dp(6),
                boardY - dp(6),
                boardX + boardSize + dp(6),
                boardY + boardSize + dp(6)
        );
        float gridStroke = blockRenderer.scale;
        // The stroke stays between 2.5 and 5 times the renderer scale and follows 1.2% of the
        // frame width inside that range.
        gridStroke = Math.max(gridStroke * 2.5f, Math.min(gridStroke * 5f, boundsRect.width() * 0.012f));
        blockRenderer.drawButton(canvas, boundsRect, dp(16), isDark, 0, gridStroke);

        Arrays.fill(previewFlags, false);
        Arrays.fill(fullLineFlags, false);
        int previewColor = 0;
        // The preview uses the same row and column math as ACTION_UP, so the ghost cells show
        // exactly where a release would place the shape.
        if (dragIndex >= 0 && trayShapes[dragIndex] >= 0) {
            int shape = trayShapes[dragIndex];
            // Fractional board column of the shape's left edge. Math.round snaps it to the nearest
            // cell, so a shape half a cell off still lands.
            float maxCol = (PrefsHelper.centeredStart(shapeSpan(shape), cellSize, 2f, dragX) - boardX) / cellSize;
            // The shape is drawn above the finger, by its own height plus dp(36), so the row is
            // measured from that raised top edge and not from the touch point.
            float row = (dragY - shapeHeight(SHAPES[shape]) * cellSize - dp(36) - boardY) / cellSize;
            int col = Math.round(maxCol);
            int startRow = Math.round(row);
            if (canPlaceAt(shape, startRow, col)) {
                previewColor = COLORS[trayColors[dragIndex]];
                for (int offset : SHAPES[shape]) {
                    int row2 = startRow + offset / 5;
                    int column = col + offset % 5;
                    previewFlags[row2 * COLUMNS + column] = true;
                }
                // Checks each row and each column as if the dragged shape were already placed, and
                // flags lines that would become complete.
                for (int r = 0; r < ROWS; r++) {
                    boolean full = true;
                    for (int c = 0; c < COLUMNS && full; c++) {
                        full = board[r * COLUMNS + c] != 0 || previewFlags[r * COLUMNS + c];
                    }
                    if (full) {
                        for (int c = 0; c < COLUMNS; c++) {
                            fullLineFlags[r * COLUMNS + c] = true;
                        }
                    }
                }
                for (int c = 0; c < COLUMNS; c++) {
                    boolean full = true;
                    for (int r = 0; r < ROWS && full; r++) {
                        full = board[r * COLUMNS + c] != 0 || previewFlags[r * COLUMNS + c];
                    }
                    if (full) {
                        for (int r = 0; r < ROWS; r++) {
                            fullLineFlags[r * COLUMNS + c] = true;
                        }
                    }
                }
            }
        }

        // The placement settle animation lasts 260 ms; progress can exceed 1, and the checks below
        // then treat it as finished.
        float placeProgress = (now - placeTime) / 260f;
        boolean animating = false;
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            int row = i / COLUMNS;
            int col = i % COLUMNS;
            float x = boardX + col * cellSize;
            float y = boardY + row * cellSize;
            float pad = cellSize * 0.05f;
            boundsRect.set(x + pad, y + pad, x + cellSize - pad, y + cellSize - pad);
            blockRenderer.drawBar(canvas, boundsRect, cellSize * 0.14f, isDark);
            if (board[i] != 0) {
                if (placedFlags[i] && placeTime > 0 && placeProgress < 1f) {
                    animating = true;
                    // Scale runs from 1.12 down to 1.0, so newly placed blocks land slightly
                    // oversized and settle into place.
                    float scale = 1.12f - ColorUtil.easeOut(placeProgress) * 0.12f;
                    float bs = cellSize * scale;
                    float off = (cellSize - bs) / 2f;
                    drawCell(x + off, y + off, bs, COLORS[board[i] - 1], canvas);
                } else {
                    // Existing blocks in a line the preview would complete are drawn in the
                    // dragged shape's color. previewColor is nonzero whenever fullLineFlags is
                    // set.
                    drawCell(x, y, cellSize, fullLineFlags[i] ? previewColor : COLORS[board[i] - 1], canvas);
                }
                if (fullLineFlags[i]) {
                    strokePaint.setColor(0x55ffffff);
                    boundsRect.set(x + cellSize * 0.06f, y + cellSize * 0.06f, x + cellSize * 0.94f, y + cellSize * 0.94f);
                    canvas.drawRoundRect(boundsRect, cellSize * 0.16f, cellSize * 0.16f, strokePaint);
                }
            } else if (previewFlags[i]) {
                // Keeps the preview color's RGB and forces alpha to 0x70, giving a translucent
                // outline. It reuses the cell rect set for the empty-cell background.
                strokePaint.setColor(0x70000000 | (previewColor & 0x00ffffff));
                canvas.drawRoundRect(boundsRect, cellSize * 0.16f, cellSize * 0.16f, strokePaint);
            }
        }
        // The clear animation lasts 320 ms. For the first quarter blocks grow to 1.15 times their
        // size, then they shrink to nothing with easeIn.
        float clearProgress = (now - clearStartTime) / 320f;
        if (clearStartTime > 0 && clearProgress < 1f) {
            animating = true;
            float scale;
            if (clearProgress < 0.25f) {
                float punch = clearProgress / 0.25f;
                scale = 1f + 0.15f * punch;
            } else {
                float fade = (clearProgress - 0.25f) / 0.75f;
                scale = 1.15f * (1f - ColorUtil.easeIn(fade));
            }
            for (int i = 0; i < COLUMNS * ROWS; i++) {
                // A cleared cell is skipped once the board has a block there again, so a fast
                // re-placement is not hidden under the fading ghost.
                if (clearColors[i] != 0 && board[i] == 0) {
                    float bs = cellSize * scale;
                    // Sub-pixel cells are not drawn, which also covers the final frames where the
                    // scale reaches 0.
                    if (!(bs < 1)) {
                        int col = i % COLUMNS;
                        int row = i / COLUMNS;
                        float off = (cellSize - bs) / 2f;
                        float x = boardX + col * cellSize + off;
                        float y = GridMath.rowCenter(row, cellSize, boardY, off);
                        drawCell(x, y, bs, clearColors[i], canvas);
                    }
                }
            }
        }

        // Hint (until first placement)
        if (!hasPlaced) {
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_blockfit_hint1),
                    boardX + boardSize / 2f, boardY + boardSize / 2f - dp(12), dp(15),
                    isDark ? 0xfff2cf7c : 0xff8a5e12);
            drawLabel(canvas, getLocalizedString(new Object[0], R.string.g_blockfit_hint2),
                    boardX + boardSize / 2f, boardY + boardSize / 2f + dp(12), dp(15),
                    isDark ? 0xffc4d6f2 : 0xff34507e);
        }

        // Tray shapes
        for (int i = 0; i < 3; i++) {
            // Used slots and the slot being dragged are left out of the tray.
            if (trayShapes[i] < 0 || i == dragIndex) continue;
            RectF rect = trayRects[i];
            int[] shape = SHAPES[trayShapes[i]];
            int height2 = shapeHeight(shape);
            int span = shapeSpan(trayShapes[i]);
            // Divides by at least 3, so a single block is drawn no larger than a cell of the 3x3
            // square. The result is also capped at 70% of a board cell.
            float size = Math.min(
                    rect.width() * 0.8f / Math.max(span, 3),
                    rect.height() * 0.8f / Math.max(height2, 3)
            );
            size = Math.min(size, cellSize * 0.7f);
            float appearProgress = MathUtil.staggeredProgress(i, 70f, now - dealTime, 280f);
            if (appearProgress < 1f) {
                animating = true;
                // While the tray is appearing, size grows from 0 with easeOut; values at or below
                // 0 collapse the shape and it is skipped.
                float overshoot = appearProgress <= 0f ? 0f : ColorUtil.easeOut(appearProgress);
                size *= overshoot;
                if (size < 1f) {
                    continue;
                }
            }
            float shapeX = PrefsHelper.centeredStart(span, size, 2f, rect.centerX());
            float shapeY = PrefsHelper.centeredStart(height2, size, 2f, rect.centerY());
            // Runs a full board scan for each visible tray shape on every frame, so that
            // unplayable shapes can be greyed out.
            boolean playable = canPlaceAnywhere(trayShapes[i]);
            int color = playable ? COLORS[trayColors[i]] : DARK_COLORS[trayColors[i]];
            for (int offset : shape) {
                float cellX = shapeX + offset % 5 * size;
                float cellY = shapeY + offset / 5 * size;
                drawCell(cellX, cellY, size, color, canvas);
            }
        }

        // Dragging shape
        if (dragIndex >= 0 && trayShapes[dragIndex] >= 0) {
            int shape = trayShapes[dragIndex];
            float shapeX = PrefsHelper.centeredStart(shapeSpan(shape), cellSize, 2f, dragX);
            float shapeY = dragY - shapeHeight(SHAPES[shape]) * cellSize - dp(36);
            for (int offset : SHAPES[shape]) {
                drawCell(
                        shapeX + offset % 5 * cellSize,
                        shapeY + offset / 5 * cellSize,
                        cellSize,
                        COLORS[trayColors[dragIndex]],
                        canvas
                );
            }
        }

        // Requests the next frame only while an animation is running, so an idle board stops
        // redrawing.
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    public final void drawCell(float x, float y, float size, int color, Canvas canvas) {
        // Insets the rect by at least 1 px on each side, which leaves a visible gap between
        // neighbouring gems even at tiny sizes.
        float pad = Math.max(1f, size * 0.05f);
        boundsRect.set(x + pad, y + pad, x + size - pad, y + size - pad);
        blockRenderer.drawGem(0.14f, color, canvas, boundsRect);
    }

    @Override
    public final void resetBoard() {
        Arrays.fill(board, 0);
        Arrays.fill(clearColors, 0);
        // Replaces the generator on each reset, so the deal sequence starts over with each new
        // game.
        random = createRandom(1);
        score = 0;
        placedCount = 0;
        startTime = getElapsedMillis();
        elapsedTime = 0;
        combo = 0;
        hasPlaced = false;
        dragIndex = -1;
        clearStartTime = 0;
        placeTime = 0;
        // Deals after the board is cleared, so the placeability check inside dealNewShapes sees
        // the empty board.
        dealNewShapes();
    }

    @Override
    public final void onStart() {
        // Clear up to three of the fullest rows
        dragIndex = -1;
        Arrays.fill(clearColors, 0);
        // Up to three passes. Each pass empties the row with the most blocks; strict greater-than
        // sends ties to the lowest row index. A cleared row counts 0 afterwards, so later passes
        // pick different rows. The loop stops early once every row is empty.
        for (int i = 0; i < 3; i++) {
            int bestRow = -1;
            int bestCount = 0;
            for (int r = 0; r < ROWS; r++) {
                int count = 0;
                for (int c = 0; c < COLUMNS; c++) {
                    if (board[r * COLUMNS + c] != 0) count++;
                }
                if (count > bestCount) {
                    bestCount = count;
                    bestRow = r;
                }
            }
            if (bestRow < 0) {
                break;
            }
            for (int c = 0; c < COLUMNS; c++) {
                int idx = bestRow * COLUMNS + c;
                if (board[idx] != 0) {
                    clearColors[idx] = COLORS[board[idx] - 1];
                    board[idx] = 0;
                }
            }
        }
        // Starts the shrink animation for the removed blocks, whose colors were stored in
        // clearColors above.
        clearStartTime = SystemClock.uptimeMillis();
        placeTime = 0;
        // Keeps the current tray if any remaining shape now fits; otherwise a fresh tray is dealt.
        for (int shape : trayShapes) {
            if (shape >= 0 && canPlaceAnywhere(shape)) {
                return;
            }
        }
        dealNewShapes();
    }

    @Override
    public final boolean isTimedMode() {
        // True only when seedSource is null.
        return seedSource == null;
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        updateLayout();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragIndex = -1;
                // The loop does not break, so if touch rectangles overlap, the highest matching
                // slot is picked up.
                for (int i = 0; i < 3; i++) {
                    if (trayShapes[i] >= 0 && trayRects[i].contains(x, y)) {
                        dragIndex = i;
                        dragX = x;
                        dragY = y;
                        reportState(FeedbackType.TAP, 0.5f);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex >= 0) {
                    dragX = x;
                    dragY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragIndex < 0) {
                    break;
                }
                dragX = x;
                dragY = y;
                // dragIndex is cleared before placement, so drawGame stops showing the dragged
                // shape even when the drop misses.
                int dragged = dragIndex;
                dragIndex = -1;
                int shape = trayShapes[dragged];
                int startRow = Math.round(
                        (dragY - shapeHeight(SHAPES[shape]) * cellSize - dp(36) - boardY) / cellSize
                );
                int startColumn = Math.round(
                        (PrefsHelper.centeredStart(shapeSpan(shape), cellSize, 2f, dragX) - boardX) / cellSize
                );
                // A drop that fails canPlaceAt changes nothing: the shape returns to its slot and
                // scoring is skipped.
                if (canPlaceAt(shape, startRow, startColumn)) {
                    // Only the newest shape's cells get the settle animation.
                    Arrays.fill(placedFlags, false);
                    for (int offset : SHAPES[shape]) {
                        int idx = (startRow + offset / 5) * COLUMNS + startColumn + offset % 5;
                        board[idx] = trayColors[dragged] + 1;
                        placedFlags[idx] = true;
                    }
                    placeTime = SystemClock.uptimeMillis();
                    updateLayout();
                    float popX = (shapeSpan(shape) / 2f + startColumn) * cellSize + boardX;
                    float popY = boardY + startRow * cellSize;
                    int blocks = SHAPES[shape].length;
                    int lines = 0;
                    // Rows and columns are both gathered before any cell is emptied. A shape
                    // completing a row and a column at the same time counts as two lines, and
                    // their shared cell is cleared once.
                    boolean[] fullRows = new boolean[COLUMNS * ROWS];
                    for (int r = 0; r < ROWS; r++) {
                        boolean full = true;
                        for (int c = 0; c < COLUMNS && full; c++) {
                            full = board[r * COLUMNS + c] != 0;
                        }
                        if (full) {
                            lines++;
                            for (int c = 0; c < COLUMNS; c++) {
                                fullRows[r * COLUMNS + c] = true;
                            }
                        }
                    }
                    for (int c = 0; c < COLUMNS; c++) {
                        boolean full = true;
                        for (int r = 0; r < ROWS && full; r++) {
                            full = board[r * COLUMNS + c] != 0;
                        }
                        if (full) {
                            lines++;
                            for (int r = 0; r < ROWS; r++) {
                                fullRows[r * COLUMNS + c] = true;
                            }
                        }
                    }
                    if (lines > 0) {
                        // Combo scoring, screen shake and combo text
                        blocks += combo * 10 * lines + lines * 10 * lines;
                        combo++;
                        Arrays.fill(clearColors, 0);
                        for (int i = 0; i < COLUMNS * ROWS; i++) {
                            if (fullRows[i]) {
                                clearColors[i] = COLORS[board[i] - 1];
                                board[i] = 0;
                                particles.burst(
                                        boardX + (i % COLUMNS + 0.5f) * cellSize,
                                        PrefsHelper.cellCenter(i / COLUMNS, 0.5f, cellSize, boardY),
                                        150f,
                                        clearColors[i],
                                        3
                                );
                            }
                        }
                        clearStartTime = SystemClock.uptimeMillis();
                        // Screen shake grows with the number of cleared lines
                        shakeState.offsetY = dp(2f + Math.min(4f, lines * 1.5f));
                        shakeState.offsetX = 0.18f;
                        if (combo > 1) {
                            particles.floatText(
                                    boardX + boardSize / 2f,
                                    boardY + boardSize / 2f,
                                    getLocalizedString(new Object[]{combo}, R.string.g_blockfit_combo),
                                    0xffffd24a
                            );
                        }
                        notifyState(FeedbackType.MATCH);
                    } else {
                        // Any placement that clears nothing resets the combo chain.
                        combo = 0;
                        notifyState(FeedbackType.BLOCK_PLACE);
                    }
                    score += blocks;
                    hasPlaced = true;
                    placedCount++;
                    particles.floatText(popX, popY, StringFormatter.concat("+", blocks), 0xffffffff);
                    // The slot is marked used before the refill check, so a tray is dealt again
                    // only after all three shapes are placed.
                    trayShapes[dragged] = -1;
                    if (trayShapes[0] < 0 && trayShapes[1] < 0 && trayShapes[2] < 0) {
                        dealNewShapes();
                    }
                    updateScore(score);
                    // Runs after any refill, so a freshly dealt tray is what decides whether the
                    // game continues.
                    for (int remaining : trayShapes) {
                        if (remaining >= 0 && canPlaceAnywhere(remaining)) {
                            return;
                        }
                    }
                    // Stores the final play time before loseGame, which makes getHelpInfo report a
                    // finished game.
                    elapsedTime = getElapsedMillis() - startTime;
                    loseGame(getLocalizedString(new Object[0], R.string.g_blockfit_no_room), score,
                            getLocalizedString(new Object[]{score}, R.string.game_points));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragIndex = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Tries every board origin, 64 canPlaceAt calls in the worst case; the first fit returns true.
     */
    public final boolean canPlaceAnywhere(int shapeIndex) {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                if (canPlaceAt(shapeIndex, row, col)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * (row, col) is the top-left of the shape's 5-wide grid. Bounds are checked before the board
     * is read, so negative or overhanging origins return false without indexing out of range.
     */
    public final boolean canPlaceAt(int shapeIndex, int row, int col) {
        for (int offset : SHAPES[shapeIndex]) {
            int rr = row + offset / 5;
            int cc = col + offset % 5;
            if (rr < 0 || cc < 0 || rr >= ROWS || cc >= COLUMNS || board[rr * COLUMNS + cc] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Widest used column plus one. Example: {0, 1, 2, 7, 12} has columns 0, 1, 2, 2 and 2, so the
     * span is 3.
     */
    public static int shapeSpan(int shapeIndex) {
        int span = 0;
        for (int offset : SHAPES[shapeIndex]) {
            span = Math.max(span, offset % 5 + 1);
        }
        return span;
    }

    /**
     * Lowest used row plus one. The same {0, 1, 2, 7, 12} has rows 0, 0, 0, 1 and 2, so the height
     * is 3.
     */
    private static int shapeHeight(int[] shape) {
        int height = 0;
        for (int offset : shape) {
            height = Math.max(height, offset / 5 + 1);
        }
        return height;
    }

    public final void updateLayout() {
        float width = getWidth();
        float height = getHeight();
        float pad = dp(8);
        // Wide screens place the tray as a column of three equal slots to the right of the board.
        // Otherwise the tray is a row of three equal slots under it.
        if (width > height * 1.15f) {
            float headerHeight = dp(80);
            boardSize = MathUtil.scaledClamp(width, 0.6f, height - pad * 2, headerHeight);
            float trayWidth = Math.min(width - boardSize - pad * 3, boardSize * 0.55f);
            float trayHeight = boardSize / 3f;
            float totalWidth = boardSize + pad * 2 + trayWidth;
            boardX = (width - totalWidth) / 2f;
            boardY = (height - boardSize) / 2f;
            float trayX = boardX + boardSize + pad * 2;
            for (int i = 0; i < 3; i++) {
                trayRects[i].set(trayX, boardY + i * trayHeight, trayX + trayWidth, boardY + (i + 1) * trayHeight);
            }
        } else {
            float headerHeight = dp(96);
            float trayHeight = MathUtil.scaledClamp(height, 0.24f, dp(150), headerHeight);
            float availableWidth = width - pad * 2;
            float availableHeight = height - trayHeight - pad * 3;
            // The board is square and fills the smaller of the free width and height, with dp(80)
            // as the floor.
            boardSize = Math.max(dp(80), Math.min(availableWidth, availableHeight));
            boardX = (width - boardSize) / 2f;
            // Spare vertical space is split evenly above and below the board.
            float extraY = Math.max(0f, (availableHeight - boardSize) / 2f);
            boardY = pad + extraY;
            float trayTop = boardY + boardSize + pad * 2;
            float trayBottom = Math.min(height - pad, trayTop + trayHeight);
            float trayWidth = availableWidth / 3f;
            for (int i = 0; i < 3; i++) {
                trayRects[i].set(pad + i * trayWidth, trayTop, pad + (i + 1) * trayWidth, trayBottom);
            }
        }
        // Board cells stay square because the board is square and COLUMNS equals ROWS.
        cellSize = boardSize / COLUMNS;
    }

    public final void dealNewShapes() {
        // Re-deals all three shapes up to 30 times until at least one fits. When seedSource is
        // non-null the first deal is kept. If every attempt fails, the last deal stays and
        // onPlayTouch later ends the game.
        for (int attempt = 0; attempt < 30; attempt++) {
            boolean available = false;
            for (int i = 0; i < 3; i++) {
                trayShapes[i] = random.nextInt(SHAPES.length);
                trayColors[i] = random.nextInt(COLORS.length);
                available |= canPlaceAnywhere(trayShapes[i]);
            }
            if (available || seedSource != null) {
                // Restarts the tray appear animation.
                dealTime = SystemClock.uptimeMillis();
                return;
            }
        }
        dealTime = SystemClock.uptimeMillis();
    }

    @Override
    public final GameResult getHelpInfo() {
        // Uses the stored time after a loss, and the live time since startTime while the game is
        // still running.
        long time = elapsedTime > 0 ? elapsedTime : getElapsedMillis() - startTime;
        return new GameResult(elapsedTime > 0, time, placedCount, score);
    }
}
