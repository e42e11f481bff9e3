/*
 * Runs a 4 by 4 sliding-tile merge game on a canvas. A swipe in onPlayTouch packs and merges every
 * line toward the swipe edge, records each tile's move for animation, updates the score, spawns a
 * tile and checks whether any move remains. drawGame redraws background, board and tiles each
 * frame: the recorded tiles slide for 110 ms, then merged and new tiles pop for 200 ms, and frames
 * are requested until both phases finish. Cells are addressed either as board[row][col] or as a
 * flat index row * 4 + col, converted with / 4 and % 4 throughout.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Arrays;
import java.util.Random;

public final class Game2048View extends BaseGameView {
    /**
     * Tile fill colours indexed by log2(value) - 1 and clamped to the last entry, so 2 uses the
     * first entry, 2048 the eleventh, and every value from 4096 up the twelfth.
     */
    public static final int[] TILE_COLORS = {-1448742, -8029, -15750, -24994, -34215, -41892, -601243, -7350636,
            -10565912, -8680193, -5210881, -36939};
    public static final int[] LIGHT_BACKGROUND_COLORS;
    public static final int[] DARK_BACKGROUND_COLORS;
    public static final Typeface BOLD_TYPEFACE;
    public static final String[] POWER_LABELS;

    public static final ClockTheme SCORE_BOX_STYLE;

    static {
        GameCategory category = GameCategory.PUZZLE;

        LIGHT_BACKGROUND_COLORS = ColorUtil.backgroundColors(category, false);
        DARK_BACKGROUND_COLORS = ColorUtil.backgroundColors(category, true);
        BOLD_TYPEFACE = Typeface.create("sans-serif-black", Typeface.BOLD);
        SCORE_BOX_STYLE = ClockTheme.createDefault(-7496, -4158888, -10601954);
        // Labels for 2^0 through 2^30, indexed by log2 of a tile value; for example index 11 holds
        // "2048".
        POWER_LABELS = new String[31];
        for (int i = 0; i < POWER_LABELS.length; i++) {
            POWER_LABELS[i] = String.valueOf(1 << i);
        }

    }

    public Random valueRandom = new Random();



    /**
     * Slide records filled by onPlayTouch: for each of the first movingCount entries, a tile of
     * value movedValues[k] travels from flat index fromIndexes[k] to toIndexes[k]; at most 16
     * tiles can move, matching the array size.
     */
    public final int[] fromIndexes = new int[16];
    public final int[] toIndexes = new int[16];
    public final int[] movedValues = new int[16];
    /**
     * Per flat index, true where a merge landed in the last move, or on the starting tiles after
     * resetBoard; drives the pop bump and the particle bursts.
     */
    public final boolean[] mergedFlags = new boolean[16];
    /**
     * Copy of the board taken just before spawning, compared afterwards to find the cell the new
     * tile went into.
     */
    public final int[] previousBoard = new int[16];
    public final int[][] board = new int[4][4];
    public final TileRenderer tileRenderer;
    public int moveCount;
    public float boardLeft;
    public float boardTop;
    public float cellSize;
    public float cellGap;
    public int score;
    public int movingCount;
    /**
     * Flat index of the freshly spawned tile that grows in during the pop phase, or -1 when there
     * is none.
     */
    public int newTileIndex = -1;
    /**
     * Uptime in milliseconds at which the slide phase began; the pop phase starts 110 ms later.
     */
    public long animStartTime;
    public float touchDownX;
    public float touchDownY;
    public Random spawnRandom = new Random();
    public LinearGradient lightGradient;
    public LinearGradient darkGradient;
    public long gameStartTime;
    /**
     * Stays 0 while play continues and is set to the elapsed time once no move remains, which
     * getHelpInfo treats as completion.
     */
    public long gameDuration;

    // Maps a swipe direction, a line and a step along that line to a board index.
    public static int rotatedIndex(int direction, int line, int step) {
        return direction != 0 ? direction != 1 ? direction != 2 ? (line * 4) + step : ((3 - step) * 4) + line : (line * 4) + (3 - step) : (step * 4) + line;
    }

    public Game2048View(GameActivity activity) {
        super(activity);
        tileRenderer = new TileRenderer(getResources().getDisplayMetrics().density);

    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed every frame so the board follows the current view size before any
        // coordinate below is derived.
        updateLayout();
        int width = getWidth();
        int height = getHeight();
        boolean darkMode = isDarkMode();
        int[] backgroundPair = darkMode ? DARK_BACKGROUND_COLORS : LIGHT_BACKGROUND_COLORS;
        if (darkMode) {
            effectSettings.drawBackground(canvas, width, height, -15460800, -16118748);
        } else {
            effectSettings.drawBackground(canvas, width, height, backgroundPair[0], backgroundPair[1]);
        }
        float centerX = width * 0.5f;
        float centerY = height * 0.4f;
        // A large glow centred horizontally and 40% down the view, with a radius of 60% of the
        // longer side.
        float backgroundGlowRadius = Math.max(width, height) * 0.6f;
        int backgroundGlowColor = darkMode ? -11915666 : -9816;
        effectSettings.drawGlowCircle(centerX, centerY, backgroundGlowRadius, darkMode ? 0.45f : 0.55f, backgroundGlowColor, canvas);

        float screenDimension = Math.max(width, height);
        int i = 0;
        // Nine small glows whose position and size come from hashFraction of index-based inputs
        // scaled by the view size; in dark mode they alternate between two colours by index
        // parity.
        while (i < 9) {
            float x = IconRenderer2.hashFraction(i * 5 + 1) * width;
            float y = IconRenderer2.hashFraction(i * 9 + 4) * height;
            float radius = (0.02f + (IconRenderer2.hashFraction(i * 3 + 2) * 0.035f)) * screenDimension;
            int accentColor = darkMode ? (i % 2 == 0 ? -8618753 : -5210916) : 0xFFFFFFFF;
            effectSettings.drawGlowCircle(x, y, radius, darkMode ? 0.22f : 0.5f, accentColor, canvas);
            i++;
        }
        // Four cells plus five gaps, one before each cell and one after the last, so with cellSize
        // 90 and cellGap 8 the board spans 360 + 40 = 400.
        float boardSize = (cellSize * 4f) + (cellGap * 5f);
        float left = boardLeft;
        float top = boardTop;
        RectF bounds = boundsRect;
        // The ring rectangle reaches dp(6) beyond the board on every side; boundsRect is reused
        // for every rectangle drawn below, so each use sets it first.
        bounds.set(left - dp(6f), top - dp(6f), left + boardSize + dp(6f), top + boardSize + dp(6f));
        float outerBoxRadius = dp(22f);
        float strokeWidth = dp(6f);
        ClockTheme scoreStyle = SCORE_BOX_STYLE;
        tileRenderer.drawRing(canvas, bounds, outerBoxRadius, strokeWidth, scoreStyle);
        bounds.set(left, top, left + boardSize, top + boardSize);
        float boardCornerRadius = dp(16f);
        // Each mode's gradient is built on first use and cached in its field, so later frames
        // reuse it.
        LinearGradient gradient = darkMode ? darkGradient : lightGradient;
        if (darkMode) {
            if (gradient == null) {
                darkGradient = gradient = new LinearGradient(0f, 0f, 0f, 1f, -14275772, -15328724, Shader.TileMode.CLAMP);
            }
        } else {
            if (gradient == null) {
                lightGradient = gradient = new LinearGradient(0f, 0f, 0f, 1f, -3556178, -5333104, Shader.TileMode.CLAMP);
            }
        }
        tileRenderer.drawShaderRect(canvas, bounds, boardCornerRadius, gradient);
        float topHalfRadius = dp(16f);
        float topHalfAlpha = darkMode ? 0.12f : 0.30f;
        tileRenderer.drawGloss(canvas, bounds, topHalfRadius, 0.2f, topHalfAlpha);
        int emptyCellColor = darkMode ? -15459796 : -3292748;
        float cornerRadius = cellSize * 0.12f;
        Paint stroke = strokePaint;
        stroke.setStyle(Paint.Style.STROKE);
        // Empty-cell backgrounds go down for all 16 cells before any tile so tiles draw on top;
        // each outline is shifted down by dp(0.6), and the paint is left in FILL style afterwards.
        for (int cellIndex = 0; cellIndex < 16; cellIndex++) {
            float cellX = left + cellGap + ((cellIndex % 4) * (cellSize + cellGap));
            float cellY = top + cellGap + ((cellIndex / 4) * (cellSize + cellGap));
            bounds.set(cellX, cellY, cellX + cellSize, cellY + cellSize);
            effectSettings.drawHeader(cornerRadius, emptyCellColor, canvas, bounds);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(Math.max(1f, dp(1.2f)));
            stroke.setColor(darkMode ? 1079667354 : 0x40FFFFFF);
            bounds.offset(0f, dp(0.6f));
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, stroke);
            stroke.setStyle(Paint.Style.FILL);

        }

        // Both animation phases derive from one timestamp: the slide covers the first 110 ms and
        // the pop the next 200 ms.
        float animationTime = SystemClock.uptimeMillis() - animStartTime;
        float moveProgress = animationTime / 110f;
        // During the slide only the moving tiles are drawn, at eased positions between source and
        // target cells; the board, which already holds the post-move state and the spawned tile,
        // stays hidden until the slide ends. Returning here skips the static tiles after
        // requesting another frame.
        if (moveProgress < 1f && movingCount > 0) {
            float easedProgress = ColorUtil.easeOut(moveProgress);
            for (int i2 = 0; i2 < movingCount; i2++) {
                int fromIndex = fromIndexes[i2];
                int toIndex = toIndexes[i2];
                float fromX = left + cellGap + ((fromIndex % 4) * (cellSize + cellGap));
                float fromY = top + cellGap + ((fromIndex / 4) * (cellSize + cellGap));
                float toX = left + cellGap + ((toIndex % 4) * (cellSize + cellGap));
                float toY = top + cellGap + ((toIndex / 4) * (cellSize + cellGap));
                drawTile(
                        fromX + (toX - fromX) * easedProgress,
                        fromY + (toY - fromY) * easedProgress,
                        1f,
                        movedValues[i2],
                        canvas
                );

            }
            postInvalidateOnAnimation();
            return;
        }
        // For example, 210 ms after animStartTime popProgress is (210 - 110) / 200 = 0.5.
        float popProgress = (animationTime - 110f) / 200f;

        for (int boardIndex = 0; boardIndex < 16; boardIndex++) {
            int value = board[boardIndex / 4][boardIndex % 4];
            if (value == 0) {
                continue;
            }
            float tileX = left + cellGap + ((boardIndex % 4) * (cellSize + cellGap));
            float tileY = top + cellGap + ((boardIndex / 4) * (cellSize + cellGap));
            float popScale;
            if (popProgress >= 1f) {
                popScale = 1f;
            } else if (boardIndex == newTileIndex) {
                popScale = ColorUtil.easeOutBack(popProgress);
            } else if (mergedFlags[boardIndex]) {
                // Merged tiles swell along a half sine wave, peaking at 1.16 when popProgress is
                // 0.5 and back to 1 at the end.
                popScale = 1f + (float) Math.sin(popProgress * Math.PI) * 0.16f;
            } else {
                popScale = 1f;
            }
            drawTile(tileX, tileY, popScale, value, canvas);
        }
        // Frames keep being requested until the pop phase completes.
        if (popProgress < 1f) {
            postInvalidateOnAnimation();
        }

    }

    /**
     * Draws one tile whose unscaled cell has its top-left corner at (x, y), scaled about the cell
     * centre; the shared boundsRect is inset for the face and restored afterwards, and the shared
     * text paint's typeface is switched for the label and then set to BOLD_TYPEFACE.
     */
    public final void drawTile(float x, float y, float scale, int value, Canvas canvas) {
        if (scale <= 0.01f) {
            return;
        }

        float half = cellSize * scale / 2f;
        float centerX = x + cellSize / 2f;
        float centerY = y + cellSize / 2f;
        RectF tileRect = boundsRect;
        tileRect.set(centerX - half, centerY - half, centerX + half, centerY + half);
        float cornerRadius = cellSize * 0.12f * scale;

        // Shadow size is capped at dp(5) on large cells and at 5% of the cell on small ones.
        float shadowRadius = Math.min(dp(5f), cellSize * 0.05f);

        tileRenderer.drawShadow(canvas, tileRect, cornerRadius, shadowRadius);
        tileRenderer.drawShaderRect(canvas, tileRect, cornerRadius, SCORE_BOX_STYLE.getRingShader());

        float insetAmount = Math.max(dp(1.5f), cellSize * 0.035f) * scale;
        tileRect.inset(insetAmount, insetAmount);
        float tileCornerRadius = Math.max(0f, cornerRadius - insetAmount);
        // Colour tier is log2(value) - 1: for value 8, numberOfLeadingZeros is 28, so 30 - 28 = 2,
        // then clamped into TILE_COLORS.
        int powerIndex = Math.max(0, Math.min(TILE_COLORS.length - 1, 30 - Integer.numberOfLeadingZeros(value)));
        int backgroundColor = TILE_COLORS[powerIndex];
        effectSettings.drawButton(tileCornerRadius, backgroundColor, canvas, tileRect, false);
        tileRenderer.drawGloss(canvas, tileRect, Math.max(0f, cornerRadius - insetAmount), 0.45f, 0.55f);
        tileRect.inset(-insetAmount, -insetAmount);

        // log2 of the value; labels exist up to 2^30, the largest power of two a positive int can
        // hold.
        int labelIndex = 31 - Integer.numberOfLeadingZeros(value);
        String label = POWER_LABELS[labelIndex];
        // Longer labels get smaller text: "8" or "64" use 44% of the scaled cell, "128" 36%, and
        // four or more digits 29%.
        float textSize = cellSize * scale * (label.length() <= 2 ? 0.44f : label.length() == 3 ? 0.36f : 0.29f);
        float centeredTextY = centerY - Math.min(cellSize * 0.035f, dp(1.75f));
        Paint paint = effectSettings.textPaint;
        paint.setTypeface(TileRenderer.serifBold);
        paint.setTextSize(textSize);
        // Ascent is negative, so minus half of descent plus ascent moves the baseline until the
        // glyphs' vertical middle sits on centeredTextY.
        float textOffset = -(paint.descent() + paint.ascent()) / 2f;
        float textBaseline = centeredTextY + textOffset;
        // Values 2 and 4 use a different colour pair from larger tiles, and their offset underlay
        // sits 3% of the text size lower instead of 5%.
        if (value <= 4) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1711276033);
            canvas.drawText(label, centerX, textBaseline + textSize * 0.03f, paint);
            paint.setColor(-7710162);
            canvas.drawText(label, centerX, textBaseline, paint);

        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x40000000);
            canvas.drawText(label, centerX, textBaseline + textSize * 0.05f, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(label, centerX, textBaseline, paint);
        }
        paint.setTypeface(BOLD_TYPEFACE);

    }

    public final void updateLayout() {
        // The board is a centred square dp(16) in from each side of the shorter view dimension; if
        // boardSize is 400 and dp(8) is 8, cellSize is (400 - 40) / 4 = 90.
        float boardSize = Math.min(getWidth(), getHeight()) - dp(32f);
        boardLeft = (getWidth() - boardSize) / 2f;
        boardTop = (getHeight() - boardSize) / 2f;
        cellGap = dp(8f);
        cellSize = (boardSize - cellGap * 5f) / 4f;
    }

    public final void rotateBoard(int turns) {
        // Each pass turns the board a quarter clockwise, (row, col) to (col, 3 - row); only turns % 4
        // turns are applied.
        for (int step = 0; step < turns % 4; step++) {
            int[][] rotated = new int[4][4];
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    rotated[col][3 - row] = board[row][col];
                }
            }
            for (int row = 0; row < 4; row++) {
                System.arraycopy(rotated[row], 0, board[row], 0, 4);
            }
        }

    }

    public final void spawnTile() {
        int empty = 0;
        for (int[] boardRow : board) {
            for (int value : boardRow) {
                if (value == 0) {
                    empty++;
                }
            }

        }
        if (empty == 0) {
            return;
        }
        // remaining selects which empty cell, counted in row-major order, receives the tile, and
        // the min clamp keeps it below empty; with 3 empty cells and nextDouble 0.7 it is 2, the
        // third empty cell.
        int remaining = Math.min(empty - 1, (int) (spawnRandom.nextDouble() * empty));
        // One draw in ten from nextInt(10) gives a 4, otherwise a 2; value and position come from
        // separate Random instances.
        int spawnValue = valueRandom.nextInt(10) == 0 ? 4 : 2;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                if (board[row][col] != 0) {
                    continue;
                }
                // The post-decrement counts down through the empty cells and places the tile where
                // remaining reaches zero.
                if (remaining-- == 0) {
                    board[row][col] = spawnValue;
                    return;
                }

            }
        }

    }

    @Override
    public final void resetBoard() {
        for (int[] boardRow : board) {
            Arrays.fill(boardRow, 0);
        }
        // Both generators are recreated through createRandom with distinct arguments on every
        // reset.
        spawnRandom = createRandom(2);
        valueRandom = createRandom(1);
        moveCount = 0;
        gameStartTime = getElapsedMillis();
        gameDuration = 0L;
        score = 0;
        // Two starting tiles; the second call sees one fewer empty cell.
        spawnTile();
        spawnTile();
        movingCount = 0;

        Arrays.fill(mergedFlags, false);
        newTileIndex = -1;
        // Flagging both starting tiles as merged gives them the pop bump, and backdating
        // animStartTime by 110 ms skips the slide so the pop begins on the next frame.
        for (int boardIndex = 0; boardIndex < 16; boardIndex++) {
            mergedFlags[boardIndex] = board[boardIndex / 4][boardIndex % 4] != 0;
        }
        animStartTime = SystemClock.uptimeMillis() - 110L;

    }

    @Override
    public final void onStart() {
        // Removes up to four of the smallest tiles, one per pass, each time the first cell in
        // row-major order holding the smallest positive value; for tiles 2, 2, 4, 8 and 16 the
        // passes remove 2, 2, 4 and 8. It returns at once when no tile is left.
        for (int i = 0; i < 4; i++) {
            int minIndex = -1;
            for (int j = 0; j < 16; j++) {
                int val = board[j / 4][j % 4];
                if (val > 0 && (minIndex < 0 || val < board[minIndex / 4][minIndex % 4])) {
                    minIndex = j;
                }
            }
            if (minIndex < 0) {
                return;
            }
            board[minIndex / 4][minIndex % 4] = 0;
        }
        movingCount = 0;
        Arrays.fill(mergedFlags, false);
        newTileIndex = -1;
    }

    @Override
    public final boolean isTimedMode() {
        // Reports timed mode only when no seedSource is set.
        return seedSource == null;
    }


    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only the press position is stored here; the swipe is judged on ACTION_UP, and every
        // other action is ignored.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            return;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }

        float dx = event.getX() - touchDownX;
        float dy = event.getY() - touchDownY;
        // Releases within dp(24) of the press on both axes are not treated as swipes.
        if (Math.max(Math.abs(dx), Math.abs(dy)) < dp(24f)) {
            return;
        }

        int direction;
        // The dominant axis picks the direction: 1 right, 3 left, 2 down, 0 up; equal distances
        // count as vertical.
        if (Math.abs(dx) > Math.abs(dy)) {
            direction = dx > 0f ? 1 : 3;
        } else {
            direction = dy > 0f ? 2 : 0;
        }
        int scoreBefore = score;
        boolean moved;
        movingCount = 0;
        Arrays.fill(mergedFlags, false);

        for (int lineIndex = 0; lineIndex < 4; lineIndex++) {
            int lastValue = 0;
            int writeIndex = 0;
            for (int step = 0; step < 4; step++) {
                int sourceIndex = rotatedIndex(direction, lineIndex, step);
                int value = board[sourceIndex / 4][sourceIndex % 4];
                if (value == 0) {
                    continue;
                }
                int targetIndex;
                if (lastValue == value) {
                    targetIndex = rotatedIndex(direction, lineIndex, writeIndex - 1);
                    mergedFlags[targetIndex] = true;
                    lastValue = 0;
                } else {
                    targetIndex = rotatedIndex(direction, lineIndex, writeIndex++);
                    lastValue = value;

                }
                fromIndexes[movingCount] = sourceIndex;
                toIndexes[movingCount] = targetIndex;
                movedValues[movingCount] = value;
                movingCount++;
            }
        }
        // Second pass turns the board clockwise until the swipe edge is the left side, 3 turns for
        // up, 2 for right, 1 for down and 0 for left, packs and merges each row leftward by the
        // same rule, then turns back with the remaining turns; for left, 4 - 0 = 4 reduces to no
        // turns inside rotateBoard.
        int restoreTurns = (7 - direction) % 4;
        rotateBoard(restoreTurns);
        moved = false;
        for (int row = 0; row < 4; row++) {
            int[] packed = new int[4];
            int lastValue = 0;
            int writeIndex = 0;
            for (int col = 0; col < 4; col++) {
                int value = board[row][col];
                if (value == 0) {
                    continue;
                }
                if (lastValue == value) {
                    int mergedValue = value * 2;
                    packed[writeIndex - 1] = mergedValue;
                    // Score grows by each merged value, so merging two 8s adds 16.
                    score += mergedValue;
                    lastValue = 0;
                } else {
                    packed[writeIndex++] = value;
                    lastValue = value;
                }

            }
            // Any difference between the old row and the packed row counts as a move; a swipe that
            // changes nothing spawns no tile and drops the slide records.
            for (int col = 0; col < 4; col++) {
                if (board[row][col] != packed[col]) {
                    moved = true;
                }
                board[row][col] = packed[col];
            }

        }
        rotateBoard(4 - restoreTurns);
        if (moved) {
            moveCount++;
            boolean scored = score > scoreBefore;
            notifyState(scored ? FeedbackType.POINT : FeedbackType.TILE_SLIDE);
            // The board is copied before spawning so the cell that turns non-zero identifies the
            // new tile.
            for (int boardIndex = 0; boardIndex < 16; boardIndex++) {
                previousBoard[boardIndex] = board[boardIndex / 4][boardIndex % 4];
            }
            spawnTile();
            newTileIndex = -1;
            for (int boardIndex = 0; boardIndex < 16; boardIndex++) {
                if (previousBoard[boardIndex] == 0 && board[boardIndex / 4][boardIndex % 4] != 0) {
                    newTileIndex = boardIndex;
                }
            }
            animStartTime = SystemClock.uptimeMillis();
            // Layout is refreshed so the particle positions below use current cell coordinates.
            updateLayout();
            int highestMergeIndex = -1;
            int highestMergeValue = 0;
            // Each merged cell bursts particles in its tile colour, 16 over radius 200 for values
            // of 128 or more and 8 over 140 otherwise; the strict comparison keeps the first cell
            // with the largest merged value for the floating label.
            for (int boardIndex = 0; boardIndex < 16; boardIndex++) {
                if (!mergedFlags[boardIndex]) {
                    continue;
                }
                int value = board[boardIndex / 4][boardIndex % 4];
                float centerX = boardLeft + cellGap + ((boardIndex % 4) * (cellSize + cellGap)) + cellSize / 2f;
                float centerY = boardTop + cellGap + ((boardIndex / 4) * (cellSize + cellGap)) + cellSize / 2f;
                int tier = Math.max(0, Math.min(TILE_COLORS.length - 1, 30 - Integer.numberOfLeadingZeros(value)));
                int particleColor = TILE_COLORS[tier];
                int particleCount = value >= 128 ? 16 : 8;
                float particleRadius = value >= 128 ? 200f : 140f;
                particles.burst(centerX, centerY, particleRadius, particleColor, particleCount);
                if (value > highestMergeValue) {
                    highestMergeIndex = boardIndex;
                    highestMergeValue = value;

                }
            }
            // The "+value" label starts at the top edge of that cell, horizontally centred.
            if (highestMergeIndex >= 0) {
                float textX = boardLeft + cellGap + ((highestMergeIndex % 4) * (cellSize + cellGap)) + cellSize / 2f;
                float textY = boardTop + cellGap + ((highestMergeIndex / 4) * (cellSize + cellGap));
                particles.floatText(textX, textY, "+" + highestMergeValue, 0xFFFFFFFF);
            }
            updateScore(score);
            // Play continues if any cell is empty or equals its right or lower neighbour; checking
            // those two neighbours covers every adjacent pair, so reaching the end means no move
            // remains.
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    int value = board[row][col];
                    if (value == 0 || (col + 1 < 4 && board[row][col + 1] == value) || (row + 1 < 4 && board[row + 1][col] == value)) {
                        return;
                    }
                }

            }
            // Freezing gameDuration here is what getHelpInfo reports as completion; the shake
            // offsets, the localized game-over and points strings and the final score go to
            // loseGame.
            gameDuration = getElapsedMillis() - gameStartTime;
            shakeState.offsetY = dp(6f);
            shakeState.offsetX = 0.3f;
            int finalScore = score;
            loseGame(getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_over), finalScore, getLocalizedString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points));
        } else {
            // Nothing changed, so the slide records are discarded and drawGame does not animate a
            // move that did not happen.
            movingCount = 0;

        }
    }

    @Override
    public final GameResult getHelpInfo() {
        // Before the game ends the duration is measured live from gameStartTime; afterwards it is
        // the frozen value.
        long duration = gameDuration > 0L ? gameDuration : getElapsedMillis() - gameStartTime;
        boolean completed = gameDuration > 0L;
        return new GameResult(completed, duration, moveCount, score);
    }

}
