/*
 * Runs a sliding tile puzzle whose cells hold the numbers 1 to n²−1 plus a blank, stored as 0, in
 * row-major order. resetBoard builds a shuffled layout that is solvable but not already solved,
 * and assigns per-tile colors. onPlayTouch turns swipes and taps into slideBlankTo calls or a size
 * change. slideBlankTo moves tiles, records per-tile offsets and the move time, and detects a win.
 * drawGame reads that shared state to animate slides and the win flash. layoutBoard runs before
 * drawing and before hit-testing, so board geometry and button bounds always match the current
 * view size and grid.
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

import java.util.Arrays;
import java.util.Random;

/**
 * Sliding tile puzzle on 3×3, 4×4 or 5×5 boards.
 * Tapping the size button cycles through the board sizes.
 */
public final class SlidePuzzleView extends BaseGameView {

    /**
     * Side lengths indexed by sizeIndex; the size button advances that index modulo 3 across these
     * entries.
     */
    public static final int[] SIZE_OPTIONS = {3, 4, 5};
    public final ControlPanel board = new ControlPanel(1);
    public final SharedPreferences prefs;
    public final CardPainter renderer;

    public int sizeIndex;
    public int gridSize;
    /**
     * tiles[i] is the number in cell i and 0 marks the blank. The solved state has tiles[i] == i +
     * 1 for every cell but the last.
     */
    public int[] tiles = new int[0];
    /**
     * Indexed by tile number, not by cell. After a slide, each moved tile's entries hold the
     * column and row step from its new cell back to its old one, which drawGame scales by the
     * easing factor.
     */
    public float[] offsetX = new float[0];
    public float[] offsetY = new float[0];
    /**
     * Indexed by tile number; entry 0 belongs to the blank and is never drawn.
     */
    public int[] tileColors = new int[0];
    public int moveCount;
    /**
     * Incremented by each resetBoard. slideBlankTo passes its current value to the delayed
     * completion task.
     */
    public int restartCount;
    public boolean solved;
    public long startTime;
    public long elapsedTime;
    public float touchDownX;
    public float touchDownY;
    public float boardSize;
    public float boardLeft;
    public float boardTop;
    /**
     * lastMoveTime and winTime use SystemClock.uptimeMillis, the clock drawGame compares against;
     * winTime 0 means no win this round.
     */
    public long lastMoveTime;
    public long winTime;
    public final float[] hsvBuffer = new float[3];

    public SlidePuzzleView(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_slide", Context.MODE_PRIVATE);
        sizeIndex = PrefsHelper.getClampedInt(prefs, "size", 1, 2, 0);

        OptionPicker picker = this.seedSource;
        if (picker != null) {
            sizeIndex = picker.pick(sizeIndex, new String[]{"3", "4", "5"});
        }

        renderer = new CardPainter(getResources().getDisplayMetrics().density);
        board.painter = renderer;
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed every frame, so size or grid changes take effect before anything is
        // drawn.
        layoutBoard();
        boolean dark = isDarkMode();
        // Background
        renderer.drawBackground(canvas, getWidth(), getHeight(), dark, 0);

        long time = SystemClock.uptimeMillis();
        // Gap and corner radius scale with the tile: a 400 px board at 4×4 gives 100 px tiles, a 5
        // px gap and a 16 px radius.
        float tile = boardSize / gridSize;
        float gap = tile * 0.05f;
        float radius = tile * 0.16f;

// Board Design
        float pad = dp(8f);
        float bxL = boardLeft - pad;
        float bxT = boardTop - pad;
        float bxR = boardLeft + boardSize + pad;
        float bxB = boardTop + boardSize + pad;
        // boardRect is the same object as boundsRect, so the inset after drawing shrinks this 8
        // dp-padded frame by 5.5 dp for the inner border line.
        RectF boardRect = boundsRect;
        boardRect.set(bxL, bxT, bxR, bxB);
        renderer.drawButton(canvas, boardRect, dp(16), dark, 1, dp(5));
        // Light border around game board
        boundsRect.inset(dp(5.5f), dp(5.5f));
        Paint gs = renderer.strokePaint;
        // The stroke follows the painter's scale but is never thinner than 1 px.
        gs.setStrokeWidth(Math.max(1f, 1.2f * renderer.scale));
        gs.setColor(0xb3d9b566);
        canvas.drawRoundRect(boundsRect, dp(11), dp(11), gs);

        // Grid background
        for (int i = 0; i < tiles.length; i++) {
            // Slots are drawn for every cell, including the blank, so tiles cover their slots and
            // the blank leaves its slot visible.
            float left = boardLeft + (i % gridSize) * tile;
            float top = boardTop + (i / gridSize) * tile;
            boundsRect.set(left + gap, top + gap, left + tile - gap, top + tile - gap);
            renderer.drawBar(canvas, boundsRect, radius, dark);
        }

        // Sliding animation progress
        float slideProgress = Math.min(1f, (time - lastMoveTime) / 120f);
        // slideProgress reaches 1 at 120 ms after the last move. slideEase, 1 minus the eased
        // progress, scales the per-tile offsets.
        float slideEase = 1f - ColorUtil.easeOut(slideProgress);

        // Win flash
        float flash = winTime > 0 ? (time - winTime) / 900f : -1f;

        textPaint.setFakeBoldText(true);
        for (int i = 0; i < tiles.length; i++) {
            int value = tiles[i];
            if (value == 0) continue;

            float tileCol = MathUtils3.chainedMulAdd(offsetX[value], slideEase, i % gridSize, tile, boardLeft);
            float tileRow = MathUtils3.chainedMulAdd(offsetY[value], slideEase, i / gridSize, tile, boardTop);
            boundsRect.set(tileCol + gap, tileRow + gap, tileCol + tile - gap, tileRow + tile - gap);
            int color = tileColors[value];
            renderer.drawGem(0.1f, color, canvas, boundsRect);

            float cx = tileCol + tile / 2f;
            float cy = tileRow + tile / 2f;
            String num = String.valueOf(value);
            // Each number is drawn twice at 42% of the tile size. First comes a shadow color
            // blended with black, shifted down 2.2% of a tile, then a face color blended with
            // white.
            int shadow = ColorUtil.blend(tileColors[value], 0.55f, 0xff000000);
            drawLabel(canvas, num, cx, cy + tile * 0.022f, tile * 0.42f, shadow);
            drawLabel(canvas, num, cx, cy, tile * 0.42f, ColorUtil.blend(tileColors[value], 0.82f, 0xffffffff));

            // Tiles already in their solved cell get a small white marker near the top-right
            // corner.
            if (value == i + 1) {
                effectSettings.drawBall(tileCol + tile - gap * 3.4f, tileRow + gap * 3.4f, gap, 0xffffffff, canvas, false);
            }

            // flash stays negative until winTime, which is 120 ms after the winning move. It then
            // runs from 0 to 1 over 900 ms.
            if (flash >= 0f && flash < 1f) {
                // ring is the anti-diagonal (row + col). The wave runs from −1.5 to 2·gridSize +
                // 0.5, crossing every ring from top-left to bottom-right. Glow fades linearly to
                // zero at 1.6 rings, peaking at 55% alpha. At 4×4 with flash 0.5 the wave is 3.5,
                // so rings 3 and 4 get about 0.38.
                int ring = i / gridSize + (i % gridSize);
                float wave = flash * (gridSize * 2 + 2) - 1.5f;
                float dist = Math.abs(ring - wave);
                if (dist < 1.6f) {
                    int glow = ColorUtil.withAlpha((1f - dist / 1.6f) * 0.55f, 0xffffffff);
                    Paint paint = this.strokePaint;
                    paint.setColor(glow);
                    canvas.drawRoundRect(boundsRect, radius, radius, paint);
                }
            }
        }
        textPaint.setFakeBoldText(false);

        // Frames keep being requested until the slide ends and, after a win, until the flash ends,
        // including the delay before it starts.
        if (slideProgress < 1f || (winTime > 0 && flash < 1f)) {
            postInvalidateOnAnimation();
        }

        // Uses the same 1.15 aspect threshold as layoutBoard, so the text follows where the button
        // panel was placed.
        boolean landscape = getWidth() > getHeight() * 1.15f;
        if (landscape) {
            RectF[] bounds = board.buttonRects;
            float panelX = bounds[0].centerX();
            drawLabel(canvas, getLocalizedString(new Object[]{moveCount}, com.system.launcher.ios14.R.string.game_moves), panelX, bounds[0].bottom + dp(36f), dp(18f), dark ? 0xfff4da94 : 0xff8a5e12);
            String hint = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_slide_hint);
            float maxHintWidth = getWidth() - boardLeft - boardSize - dp(30f);
            ControlPanel.drawHint(panelX, bounds[0].bottom + dp(60f), maxHintWidth, dp(13f), dark ? 0xfff3e6c4 : 0xff3d557f, board, canvas, hint);
        } else {
            float centerX = getWidth() / 2f;
            float hintY = boardTop + boardSize + dp(26f);
            String hint = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_slide_hint);
            float maxHintWidth = getWidth() - dp(20f);
            float hintSize = dp(13f);
            textPaint.setTextSize(hintSize);
            float hintWidth = textPaint.measureText(hint);
            // The hint shrinks in proportion to fit the width, but never below 9 dp. At density 1,
            // a 400 px hint with 300 px of room is drawn at 13 × 300 / 400 = 9.75.
            float finalSize = (hintWidth > maxHintWidth && hintWidth > 0f) ? Math.max(dp(9f), hintSize * maxHintWidth / hintWidth) : hintSize;
            int textColor = isDarkMode() ? 0xfff3e6c4 : 0xff3d557f;
            drawLabel(canvas, hint, centerX, hintY, finalSize, textColor);
        }
        board.draw(this, canvas);
    }

    @Override
    public final boolean isEndlessMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        // Fresh zeroed offset arrays mean no tile is drawn displaced after a reset.
        gridSize = SIZE_OPTIONS[sizeIndex];
        tiles = new int[gridSize * gridSize];
        offsetX = new float[tiles.length];
        offsetY = new float[tiles.length];
        moveCount = 0;
        solved = false;
        // getElapsedMillis times the solve, while SystemClock only drives animation.
        startTime = getElapsedMillis();
        elapsedTime = 0;
        Random random = createRandom(0);
        lastMoveTime = 0;
        winTime = 0;
        restartCount++;
        tileColors = new int[tiles.length];
        // Hues spread from 8° for tile 1 to 270° for the last tile. At 3×3 the divisor is 7, so
        // tile 4 gets 8 + 3/7 × 262 ≈ 120°.
        for (int i = 1; i < tileColors.length; i++) {
            float hue = (8f + (i - 1) / (float) Math.max(1, gridSize * gridSize - 2) * 262f) % 360f;
            hsvBuffer[0] = hue;
            hsvBuffer[1] = 0.62f;
            hsvBuffer[2] = 0.86f;
            tileColors[i] = Color.HSVToColor(hsvBuffer);
        }
        // Shuffle again while the result is already in solved order
        boolean sorted;
        do {
            // Each attempt starts from solved order (1 … n−1, blank last), then applies a
            // Fisher–Yates shuffle.
            for (int i = 0; i < tiles.length; i++) {
                tiles[i] = i + 1 == tiles.length ? 0 : i + 1;
            }
            for (int i = tiles.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int temp = tiles[i];
                tiles[i] = tiles[j];
                tiles[j] = temp;
            }
            // Counts pairs of numbered tiles that are out of order, ignoring the blank.
            int inversions = 0;
            for (int i = 0; i < tiles.length; i++) {
                for (int j = i + 1; j < tiles.length; j++) {
                    if (tiles[i] != 0 && tiles[j] != 0 && tiles[i] > tiles[j]) {
                        inversions++;
                    }
                }
            }
            // Odd widths need an even inversion count. Even widths also depend on the blank's row
            // counted from the bottom: an odd count needs even inversions and an even count needs
            // odd ones. For 4×4 with the blank in row 0, 4 − 0 is even, so inversions must be odd.
            boolean solvable = gridSize % 2 == 1
                    ? inversions % 2 == 0
                    : (inversions % 2 == 0) == ((gridSize - (findEmptyIndex() / gridSize)) % 2 == 1);
            if (!solvable) {
                // Swapping two numbered tiles flips the inversion parity
                int a = tiles[0] != 0 ? 0 : 2;
                int b = tiles[1] != 0 ? 1 : 2;
                int temp = tiles[a];
                tiles[a] = tiles[b];
                tiles[b] = temp;
            }
            // A layout with 1 … n−1 in the first cells also has the blank last, so this catches
            // the solved state and forces another shuffle.
            sorted = true;
            for (int i = 0; i < tiles.length - 1; i++) {
                if (tiles[i] != i + 1) {
                    sorted = false;
                    break;
                }
            }
        } while (sorted);
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Layout is refreshed so hit tests use the current view size and grid.
        layoutBoard();

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            return;
        }

        // Only the press position is recorded until release. After a win every release is ignored,
        // including taps on the size button.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !solved) {
            float upX = event.getX();
            float upY = event.getY();
            float dx = upX - touchDownX;
            float dy = upY - touchDownY;
            float tile = boardSize / gridSize;

            // A release more than 24 dp from the press along either axis is a swipe that moves one
            // tile; anything shorter is a tap.
            boolean swipe = Math.max(Math.abs(dx), Math.abs(dy)) > dp(24f);
            if (swipe) {
                int emptyIndex = findEmptyIndex();
                int row = emptyIndex / gridSize;
                int col = emptyIndex % gridSize;
                // The dominant axis picks the direction, and the blank moves against the swipe, so
                // swiping right pulls the tile left of the blank into it. If no tile is on that
                // side, nothing happens.
                if (Math.abs(dx) > Math.abs(dy)) {
                    int newCol = dx > 0 ? col - 1 : col + 1;
                    if (newCol >= 0 && newCol < gridSize)
                        slideBlankTo(row, newCol);
                } else {
                    int newRow = dy > 0 ? row - 1 : row + 1;
                    if (newRow >= 0 && newRow < gridSize)
                        slideBlankTo(newRow, col);
                }
                return;
            }

            int button = board.hitTest(upX, upY);
            // Button 0 is the size button. In puzzle mode it only gives feedback; otherwise the
            // index wraps from 2 to 0, is saved, and the board and score reset.
            if (button == 0) {
                notifyState(FeedbackType.TAP);
                if (!isPuzzleMode()) {
                    sizeIndex = (sizeIndex + 1) % 3;
                    prefs.edit().putInt("size", sizeIndex).apply();
                    resetBoard();
                    updateScore(0);
                }
                return;
            }

            if (upX >= boardLeft && upX < boardLeft + boardSize
                    && upY >= boardTop && upY < boardTop + boardSize) {
                // The tapped cell comes from dividing by the tile size. slideBlankTo ignores cells
                // outside the blank's row and column, and a tap further along that line moves
                // several tiles.
                slideBlankTo((int) ((upY - boardTop) / tile), (int) ((upX - boardLeft) / tile));
            }
        }
    }

    @Override
    public final GameResult getHelpInfo() {
        // Once solved, the time stays frozen at the solve time; before that it runs from the
        // reset. moveCount fills both count arguments.
        long time = solved ? elapsedTime : getElapsedMillis() - startTime;
        return new GameResult(solved, time, moveCount, moveCount);
    }

    public final int findEmptyIndex() {
        for (int i = 0; i < tiles.length; i++)
            if (tiles[i] == 0) return i;
        // Reached when there is no blank, as with the empty array before the first reset.
        return 0;
    }

    public final void layoutBoard() {
        float w = getWidth();
        float h = getHeight();
        float pad = dp(10f);
        float buttonH = dp(48f);

        // The size button label is refreshed with the current grid size on every layout.
        board.labels[0] = getLocalizedString(new Object[]{gridSize}, com.system.launcher.ios14.R.string.g_slide_size);

        // Landscape places the board and a panel up to 200 dp wide side by side, centered together
        // but at least pad from the left. The board is centered vertically, and the button is
        // top-aligned with it in the space to its right.
        if (w > h * 1.15f) {
            boardSize = MathUtil.scaledClamp(w, 0.6f, h - pad * 2, dp(80f));
            boardLeft = Math.max(0f, (w - boardSize - dp(200f) - pad * 3) / 2f) + pad;
            boardTop = (h - boardSize) / 2f;
            float rightEdge = boardLeft + boardSize + pad * 2;
            float panelCenter = (rightEdge + w - pad) / 2f;
            float halfPanel = Math.min(w - pad - rightEdge, dp(200f)) / 2f;
            board.setBounds(panelCenter - halfPanel, boardTop, panelCenter + halfPanel, boardTop + buttonH, 0f);
        } else {
            // Portrait leaves 40 dp for the hint between the board and the button. At density 1, a
            // 400×800 view gets a 380 px board at left 10 and top 161, with a 220 px button from y
            // 591 to 639.
            boardSize = Math.max(dp(80f), Math.min(w - pad * 2, h - buttonH - dp(40f) - pad * 3));
            boardLeft = (w - boardSize) / 2f;
            boardTop = Math.max(0f, (h - boardSize - buttonH - dp(40f) - pad * 3) / 2f) + pad;
            float panelWidth = Math.min(w - pad * 2, dp(220f));
            float ty = boardTop + boardSize + dp(40f) + pad;
            board.setBounds((w - panelWidth) / 2f, ty, (w + panelWidth) / 2f, ty + buttonH, 0f);
        }
    }

    public final void slideBlankTo(int row, int col) {
        // The target must share exactly one of row or column with the blank. Diagonal cells and
        // the blank itself are ignored and count no move.
        int blank = findEmptyIndex();
        int er = blank / gridSize, ec = blank % gridSize;
        if (row != er && col != ec) return;
        if (row == er && col == ec) return;

        int dr = Integer.signum(row - er);
        int dc = Integer.signum(col - ec);
        // Offsets are cleared first, so only tiles moved by this call animate.
        Arrays.fill(offsetX, 0f);
        Arrays.fill(offsetY, 0f);
        int count = 0;
        // Steps the blank one cell at a time toward the target, moving each tile in between into
        // the blank's old cell. At 4×4 with the blank at cell 5 and target (1, 3), the tiles in
        // cells 6 and 7 shift left and moveCount grows by 2.
        while (er != row || ec != col) {
            int nr = er + dr, nc = ec + dc;
            int tileIdx = tiles[nr * gridSize + nc];
            int emptyIdx = er * gridSize + ec;
            tiles[emptyIdx] = tileIdx;
            tiles[nr * gridSize + nc] = 0;
            offsetX[tileIdx] = dc;
            offsetY[tileIdx] = dr;
            // A tile that lands on its solved cell gets a particle burst at that cell's center.
            if (tileIdx == emptyIdx + 1) {
                float tileSize = boardSize / gridSize;
                particles.burst(
                        PrefsHelper.cellCenter(ec, 0.5f, tileSize, boardLeft),
                        PrefsHelper.cellCenter(er, 0.5f, tileSize, boardTop),
                        70f, tileColors[tileIdx], 6);
            }
            er = nr;
            ec = nc;
            count++;
        }

        lastMoveTime = SystemClock.uptimeMillis();
        updateScore(moveCount += count);
        notifyState(FeedbackType.TILE_SLIDE);

        boolean done = true;
        // Solved means cells 0 … n−2 hold 1 … n−1, which leaves the blank last.
        for (int i = 0; i < tiles.length - 1; i++)
            if (tiles[i] != i + 1) {
                done = false;
                break;
            }

        if (done) {
            solved = true;
            elapsedTime = getElapsedMillis() - startTime;
            // winTime is 120 ms ahead so the flash begins after the slide animation. The 1020 ms
            // task delay equals that 120 ms plus the 900 ms flash, and the task carries the final
            // moves and the current restartCount.
            winTime = SystemClock.uptimeMillis() + 120;
            float cx = boardLeft + boardSize / 2f;
            float cy = boardTop + boardSize / 2f;
            particles.burst(cx, cy, 220f, 0xffffd24a, 24);
            particles.burst(cx, cy, 180f, tileColors[1], 16);
            String wonText = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_won);
            particles.floatText(cx, cy, wonText, 0xffffffff);
            int finalMoves = moveCount;
            int epoch = restartCount;
            postDelayed(new CompletionTask(this, epoch, finalMoves, (byte) 18), 1020);
        }
    }
}
