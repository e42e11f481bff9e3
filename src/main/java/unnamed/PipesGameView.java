/*
 * Runs a pipe-rotation puzzle on a square grid whose cells hold four-bit masks of open arms.
 * resetBoard grows a random spanning tree out from the centre cell and scrambles it with random
 * quarter turns. Each tap turns one mask clockwise and reruns isSolved, which refreshes the shared
 * powered and parentDir arrays that drawGame reads. drawGame redraws every frame, layering pipes,
 * flow dashes, end markers and a diagonal sweep after a win.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public final class PipesGameView extends BaseGameView {
    /**
     * Row and column steps for directions 0 to 3 (up, right, down, left); bit d of a mask opens
     * arm d, and (d + 2) % 4 is its opposite.
     */
    public static final int[] DROW = {-1, 0, 1, 0};
    public static final int[] DCOL = {0, 1, 0, -1};

    public Random random = new Random();

    /**
     * Grid side per difficulty index; difficulty also indexes DIFFICULTY_LABELS, so both arrays
     * must keep the same length.
     */
    public static final int[] BOARD_SIZES = {5, 7, 9};
    public static final int[] DIFFICULTY_LABELS = {
        R.string.game_easy, R.string.game_medium, R.string.game_hard};

    public int size;
    // bitmask of open pipe directions for each cell
    public int[] tiles = new int[0];
    /**
     * Cell index of the power source at row and column size / 2; for size 5 that is 2 * 5 + 2 =
     * 12.
     */
    public int centerIndex;
    public boolean[] powered = new boolean[0];
    public int moveCount;
    /**
     * Milliseconds from startTime to the winning tap, so the help result stops counting after a
     * win.
     */
    public long solvedTime;
    public boolean solved;
    public int difficulty;
    public final SharedPreferences prefs;
    public int lastTapIndex = -1;
    public long clickTime;
    // Parent direction for each cell in the power tree (-1 = center/none)
    public int[] parentDir = new int[0];
    public final BoardLayout board = new BoardLayout();
    public final Paint strokePaint13 = new Paint(Paint.ANTI_ALIAS_FLAG);
    // powered state before the last move, used to trigger bursts
    public boolean[] wasPowered = new boolean[0];
    /**
     * Uptime in milliseconds at which the win sweep starts; 0 means no sweep this round.
     */
    public long winTime;
    public int roundId;
    public long startTime;

    public PipesGameView(GameActivity activity) {
        super(activity);
        // The stored level is clamped to 0..2 with 0 as default; when seedSource exists, its pick
        // replaces it, given the stored value as preset.
        prefs = activity.getSharedPreferences("game_pipes", 0);
        difficulty = PrefsHelper.getClampedInt(prefs, "level", 0, BOARD_SIZES.length - 1, 0);
        if (seedSource != null) {
            int preset = difficulty;
            difficulty = seedSource.pick(preset,
                    new String[]{"easy", "medium", "hard"});
        }
        strokePaint13.setStyle(Paint.Style.STROKE);
        strokePaint13.setStrokeCap(Paint.Cap.BUTT);
    }

    public final Path markerPath = new Path();

    public final CardPainter renderer = new CardPainter(
            getResources().getDisplayMetrics().density);

    @Override public final void drawGame(Canvas canvas) {
        int gameWidth = getWidth(), height = getHeight();
        boolean isNight = isDarkMode();
        renderer.drawBackground(canvas, gameWidth, height, isNight, 1);

        if (tiles.length == 0) return;
        board.measure(this, 1, 0f);
        RectF boardRect = board.boardRect, headerRect = board.headerRect;
        // count powered tiles
        int powCount = 0;
        for (boolean powerCell : powered) if (powerCell) powCount++;
        String statusText = getLocalizedString(new Object[]{powCount, size * size}, R.string.g_pipes_status);
        String hintText = getLocalizedString(new Object[]{}, R.string.g_pipes_hint);
        int statusColor = isNight ? 0xFF7FE6FF : 0xFF0A7398;
        int subColor = isNight ? 0xFFC9D2DE : 0xFF3E4A5C;
        renderer.drawWrappedText(canvas, headerRect, board.compactHeader, statusText, hintText, statusColor, subColor);

        // The first button rectangle is the difficulty control; onPlayTouch treats a hitTest
        // result of 0 as a tap on it.
        android.graphics.RectF diffRect = board.buttonRects[0];
        renderer.drawPill(canvas, diffRect, false, isNight, 1, 0xFF29C6F6);
        String diffLabel = getLocalizedString(new Object[]{}, DIFFICULTY_LABELS[difficulty])
            + " \u00b7 " + size + "\u00d7" + size;
        renderer.drawFittedText(canvas, diffLabel, diffRect.centerX(), diffRect.centerY(),
                diffRect.width() - dp(16), dp(15), isNight ? 0xFF9BEBFF : 0xFF0A6D90, false);

        float crtCell = boardRect.width() / size;
        // The frame grows the board by this bezel on every side, and the slot strips sit on its
        // top and bottom edges.
        float crtBezel = dp(4);
        float gameLeft = boardRect.left - crtBezel, gameTop = boardRect.top - crtBezel;
        float gameRight = boardRect.right + crtBezel, gameBottom = boardRect.bottom + crtBezel;
        boundsRect.set(gameLeft, gameTop, gameRight, gameBottom);
        float crtRadius = dp(10);
        renderer.drawButton(canvas, boundsRect, crtRadius, isNight, 1, crtBezel);
        float slotW = boardRect.width() * 0.3f;
        int slotColor = isNight ? 0x5529C6F6 : 0x4029A6D6;
        strokePaint.setColor(slotColor);
        canvas.drawRoundRect(boardRect.centerX() - slotW, boundsRect.top - dp(2.5f), boardRect.centerX() + slotW, boundsRect.top + dp(1.5f), dp(2), dp(2), strokePaint);
        canvas.drawRoundRect(boardRect.centerX() - slotW, boundsRect.bottom - dp(1.5f), boardRect.centerX() + slotW, boundsRect.bottom + dp(2.5f), dp(2), dp(2), strokePaint);
        strokePaint.setColor(0xFF7FE6FF);
        canvas.drawRoundRect(boardRect.centerX() - slotW, boundsRect.top - dp(1.2f), boardRect.centerX() + slotW, boundsRect.top + dp(0.4f), dp(1), dp(1), strokePaint);
        canvas.drawRoundRect(boardRect.centerX() - slotW, boundsRect.bottom - dp(0.4f), boardRect.centerX() + slotW, boundsRect.bottom + dp(1.2f), dp(1), dp(1), strokePaint);
        // pulse runs from 0 to 1 every 700 ms and drives the flow dashes on powered pipes.
        long pipeMs = SystemClock.uptimeMillis(); float pulse = (pipeMs % 700) / 700f;
        float inset = Math.max(dp(1), crtCell * 0.04f);
        for (int i = 0; i < tiles.length; i++) {
            float left = boardRect.left + (i % size) * crtCell;
            float top = boardRect.top + (i / size) * crtCell;
            boundsRect.set(left + inset, top + inset, left + crtCell - inset, top + crtCell - inset);
            renderer.drawBar(canvas, boundsRect, crtCell * 0.1f, isNight);
        }
        boolean animating = false;
        for (int pipeIndex = 0; pipeIndex < tiles.length; pipeIndex++) {
            float left = boardRect.left + (pipeIndex % size) * crtCell;
            float top = boardRect.top + (pipeIndex / size) * crtCell;
            float pipeHalfSize = crtCell / 2f, pipeCenterX = left + pipeHalfSize;
            float centerY = top + pipeHalfSize;
            canvas.save();
            // The tapped tile already holds its new mask, so it is drawn turned back by up to 90
            // degrees counter-clockwise, easing to 0 over 170 ms, which shows it turning from its
            // old orientation.
            if (pipeIndex == lastTapIndex) {
                float clickProgress = (pipeMs - clickTime) / 170f;
                if (clickProgress < 1f) { canvas.rotate((1f - ColorUtil.easeInOut(clickProgress)) * -90f, pipeCenterX, centerY); animating = true; }
            }
            int pipeBits = tiles[pipeIndex];
            boolean pipePowered = powered[pipeIndex];
            int shadowColor = isNight ? 0xFF8F98A5 : 0xFF8A95A3;
            int topColor = isNight ? 0xFF30353D : 0xFF4E5662;
            strokePaint13.setStrokeCap(Paint.Cap.BUTT);
            // Layers narrow as they go: an optional faint glow at 0.42 of the cell, a dark outline
            // at 0.34, then the body at 0.25, blue when powered.
            if (pipePowered) { strokePaint13.setStrokeWidth(crtCell * 0.42f); strokePaint13.setColor(isNight ? 0x3329B6F6 : 0x2629B6F6); drawPipe(pipeCenterX, centerY, pipeHalfSize, pipeBits, canvas); }
            strokePaint13.setStrokeWidth(crtCell * 0.34f);
            strokePaint13.setColor(topColor);
            drawPipe(pipeCenterX, centerY, pipeHalfSize, pipeBits, canvas);
            strokePaint13.setStrokeWidth(crtCell * 0.25f);
            strokePaint13.setColor(pipePowered ? 0xFF5E9CC0 : shadowColor);
            drawPipe(pipeCenterX, centerY, pipeHalfSize, pipeBits, canvas);
            strokePaint13.setStrokeWidth(crtCell * 0.06f);
            strokePaint13.setColor(0x40000000);
            // Shade lines are shifted 9% of a cell across each arm, right of vertical arms and
            // below horizontal ones, since only the perpendicular offset is non-zero.
            float offsetX = crtCell * 0.09f;
            for (int pipeDir = 0; pipeDir < 4; pipeDir++) {
                if ((pipeBits & (1 << pipeDir)) == 0) continue;
                float startX = pipeCenterX + (DROW[pipeDir] != 0 ? offsetX : 0f);
                float startY = centerY + (DCOL[pipeDir] != 0 ? offsetX : 0f);
                canvas.drawLine(startX, startY, startX + DCOL[pipeDir] * pipeHalfSize, startY + DROW[pipeDir] * pipeHalfSize, strokePaint13);
            }
            strokePaint13.setStrokeWidth(crtCell * 0.045f);
            strokePaint13.setColor(0x99FFFFFF);
            // Highlight lines mirror the shade lines on the other side, left of vertical arms and
            // above horizontal ones.
            float offsetX2 = crtCell * 0.075f;
            for (int hlDir = 0; hlDir < 4; hlDir++) {
                if ((pipeBits & (1 << hlDir)) == 0) continue;
                float hlStartX = pipeCenterX + (DROW[hlDir] != 0 ? -offsetX2 : 0f);
                float hlStartY = centerY + (DCOL[hlDir] != 0 ? -offsetX2 : 0f);
                canvas.drawLine(hlStartX, hlStartY, hlStartX + DCOL[hlDir] * pipeHalfSize, hlStartY + DROW[hlDir] * pipeHalfSize, strokePaint13);
            }
            // Each open arm gets a collar from 0.74 to 0.9 of the half-cell, ordered with min and
            // max so it works for either step sign.
            float capHalfW = crtCell * 0.21f;
            for (int capIdx = 0; capIdx < 4; capIdx++) {
                if ((pipeBits & (1 << capIdx)) == 0) continue;
                float reach = pipeHalfSize * 0.9f;
                float startDist = pipeHalfSize * 0.74f;
                float endCrtX, endCrtY, cx0, cy0;
                if (DCOL[capIdx] != 0) {
                    endCrtX = pipeCenterX + DCOL[capIdx] * reach; endCrtY = pipeCenterX + DCOL[capIdx] * startDist; cx0 = Math.min(endCrtX, endCrtY); cy0 = Math.max(endCrtX, endCrtY); boundsRect.set(cx0, centerY - capHalfW, cy0, centerY + capHalfW);
                } else {
                    endCrtX = centerY + DROW[capIdx] * reach; endCrtY = centerY + DROW[capIdx] * startDist; cx0 = Math.min(endCrtX, endCrtY); cy0 = Math.max(endCrtX, endCrtY); boundsRect.set(pipeCenterX - capHalfW, cx0, pipeCenterX + capHalfW, cy0);
                }
                strokePaint.setColor(topColor); canvas.drawRoundRect(boundsRect, crtCell * 0.03f, crtCell * 0.03f, strokePaint);
                boundsRect.inset(crtCell * 0.015f, crtCell * 0.015f); strokePaint.setColor(ColorUtil.blend(shadowColor, 0.15f, 0xFFFFFFFF)); canvas.drawRoundRect(boundsRect, crtCell * 0.03f, crtCell * 0.03f, strokePaint);
                // Rivets are drawn only when cells exceed 30 dp, placed across the arm at 62% of
                // the collar half-width.
                if (crtCell > dp(30)) {
                    strokePaint.setColor(topColor); float rx = boundsRect.centerX(), ry = boundsRect.centerY(), rInset = capHalfW * 0.62f, rRadius = crtCell * 0.022f;
                    canvas.drawCircle(rx + (DCOL[capIdx] != 0 ? 0f : rInset), ry + (DCOL[capIdx] != 0 ? rInset : 0f), rRadius, strokePaint);
                    canvas.drawCircle(rx - (DCOL[capIdx] != 0 ? 0f : rInset), ry - (DCOL[capIdx] != 0 ? rInset : 0f), rRadius, strokePaint);
                }
            }
            if (pipePowered) {
                strokePaint13.setStrokeWidth(crtCell * 0.15f); strokePaint13.setColor(0xFF29B6F6); drawPipe(pipeCenterX, centerY, pipeHalfSize, pipeBits, canvas);
                strokePaint13.setStrokeWidth(crtCell * 0.05f); strokePaint13.setColor(0xFF9BE7FF); drawPipe(pipeCenterX, centerY, pipeHalfSize, pipeBits, canvas);
                float dotLen = pipeHalfSize * 0.2f; strokePaint13.setStrokeCap(Paint.Cap.ROUND); strokePaint13.setStrokeWidth(crtCell * 0.05f); strokePaint13.setColor(0xD9E1F5FE);
                // Two dashes per arm run half a cycle apart and move outward, except on the arm
                // toward the parent (parentDir), where progress is reversed so they flow in toward
                // the centre.
                for (int outDir = 0; outDir < 4; outDir++) {
                    if ((pipeBits & (1 << outDir)) == 0) continue;
                    boolean incoming = outDir == parentDir[pipeIndex];
                    for (int dotIdx = 0; dotIdx < 2; dotIdx++) {
                        float dotProgress = (pulse + dotIdx * 0.5f) % 1.0f;
                        if (incoming) dotProgress = 1f - dotProgress;
                        float dotStart = dotProgress * pipeHalfSize;
                        // Dashes are clipped to the arm: inward ones stop at the centre, outward
                        // ones at the cell edge.
                        float dotEnd = incoming ? Math.max(0f, dotStart - dotLen) : Math.min(pipeHalfSize, dotStart + dotLen);
                        canvas.drawLine(pipeCenterX + DCOL[outDir] * dotStart, centerY + DROW[outDir] * dotStart, pipeCenterX + DCOL[outDir] * dotEnd, centerY + DROW[outDir] * dotEnd, strokePaint13);
                    }
                }
                strokePaint13.setStrokeCap(Paint.Cap.BUTT);
            }
            // The source gets a two-tone ball with a white marker; other cells with exactly one
            // open arm are end points whose cap turns blue once powered.
            if (pipeIndex == centerIndex) {
                effectSettings.drawBall(pipeCenterX, centerY, crtCell * 0.36f, shadowColor, canvas, false); effectSettings.drawBall(pipeCenterX, centerY, crtCell * 0.3f, isNight ? 0xFF3FA9F5 : 0xFF2F8BEF, canvas, false);
                strokePaint.setColor(0xFFFFFFFF); canvas.drawCircle(pipeCenterX, centerY + crtCell * 0.12f * 0.35f, crtCell * 0.12f, strokePaint);
                markerPath.rewind(); markerPath.moveTo(pipeCenterX, centerY - crtCell * 0.12f * 1.6f); markerPath.lineTo(pipeCenterX - crtCell * 0.12f * 0.92f, centerY); markerPath.lineTo(pipeCenterX + crtCell * 0.12f * 0.92f, centerY); markerPath.close(); canvas.drawPath(markerPath, strokePaint);
            } else if (Integer.bitCount(pipeBits) == 1) {
                effectSettings.drawBall(pipeCenterX, centerY, crtCell * 0.25f, shadowColor, canvas, false);
                strokePaint.setColor(topColor); canvas.drawCircle(pipeCenterX, centerY, crtCell * 0.17f, strokePaint);
                if (pipePowered) effectSettings.drawBall(pipeCenterX, centerY, crtCell * 0.15f, 0xFF29B6F6, canvas, false);
            }
            canvas.restore();
        }
        // The sweep lasts 900 ms after winTime, which onPlayTouch sets 170 ms ahead, the length of
        // the tap rotation.
        long pipeElapsed = pipeMs - winTime;
        final long WIN_DURATION = 900;
        if (winTime > 0 && pipeElapsed < WIN_DURATION) {
            float progress = pipeElapsed / (float) WIN_DURATION;
            // The front moves along row + col diagonals from -1.5 to diagCount - 1.5, lighting
            // cells within two diagonals at up to 0.4 alpha. For size 5, diagCount is 13; at
            // progress 0.5 the front is 5, so row + col = 5 gets 0.4 and 4 gets 0.2.
            int diagCount = size * 2 + 3;
            float waveFront = progress * diagCount - 1.5f;
            for (int cellIndex = 0; cellIndex < tiles.length; cellIndex++) {
                int cellRow = cellIndex / size, cellCol = cellIndex % size;
                float diagDist = Math.abs((cellRow + cellCol) - waveFront);
                if (diagDist < 2f) {
                    float waveLeft = boardRect.left + cellCol * crtCell, waveTop = boardRect.top + cellRow * crtCell;
                    boundsRect.set(waveLeft + inset, waveTop + inset, waveLeft + crtCell - inset, waveTop + crtCell - inset);
                    strokePaint.setColor(ColorUtil.withAlpha((1f - diagDist / 2f) * 0.4f, 0xFFFFFFFF));
                    canvas.drawRoundRect(boundsRect, crtCell * 0.18f, crtCell * 0.18f, strokePaint);
                }
            }
        }
        // Clears the tapped index once its rotation has finished, so later frames skip the
        // animation branch.
        if (!animating) lastTapIndex = -1;
        // Redraws every frame because the dashes and the timed effects depend on the clock.
        postInvalidateOnAnimation();
    }

    /**
     * Strokes a mask with strokePaint13's current width and colour: a disc as wide as the stroke
     * fills the centre joint, then one line of length lenPx runs along each open arm. It
     * overwrites strokePaint's colour, which drawGame sets again before its own uses.
     */
    public final void drawPipe(float centerX, float centerY, float lenPx, int pipeBits, Canvas canvas) {
        int centerColor = strokePaint13.getColor(); strokePaint.setColor(centerColor);
        canvas.drawCircle(centerX, centerY, strokePaint13.getStrokeWidth() / 2f, strokePaint);
        for (int dir = 0; dir < 4; dir++)
            if ((pipeBits & (1 << dir)) != 0)
                canvas.drawLine(centerX, centerY, centerX + DCOL[dir] * lenPx, centerY + DROW[dir] * lenPx, strokePaint13);
    }

    /**
     * Recomputes powered and parentDir by a stack walk from the centre: a neighbour is powered
     * when an arm points at it and it has the opposite arm, and parentDir stores that opposite
     * arm, pointing back to the parent. Solved means no reached cell has an arm off the grid or
     * into a closed neighbour and all size * size cells were reached. Each cell is pushed at most
     * once, so the array never overflows.
     */
    public final boolean isSolved() {
        Arrays.fill(powered, false);
        int[] queue = new int[size * size];
        int tail = 0;
        queue[tail++] = centerIndex;
        powered[centerIndex] = true;
        parentDir[centerIndex] = -1;
        int reached = 0;
        boolean allMatch = true;
        // depth-first walk from the center over matching pipe ends
        while (tail > 0) {
            int idx = queue[--tail];
            reached++;
            int connections = idx / size, windows = idx % size;
            for (int dir = 0; dir < 4; dir++) {
                if ((tiles[idx] & (1 << dir)) == 0) continue;
                int nextConnections = connections + DROW[dir], nextWindows = windows + DCOL[dir];
                // An arm off the grid rules out a solution, but the walk continues so powered
                // stays complete for drawing.
                if (nextConnections < 0 || nextConnections >= size || nextWindows < 0 || nextWindows >= size) { allMatch = false; continue; }
                int next = nextConnections * size + nextWindows;
                int opposite = (dir + 2) % 4;
                if ((tiles[next] & (1 << opposite)) == 0) { allMatch = false; continue; }
                if (!powered[next]) {
                    powered[next] = true;
                    parentDir[next] = opposite;
                    queue[tail++] = next;
                }
            }
        }
        return allMatch && reached == size * size;
    }

    /**
     * Acts only on finger-up: the difficulty button cycles the three sizes, stores the choice and
     * starts a new board unless showLockedMessage reports a lock; on an unsolved board, a tap
     * turns one tile.
     */
    @Override public final void onPlayTouch(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return;
        float postX = event.getX(), postY = event.getY();
        boolean isMenu = board.hitTest(postX, postY) == 0;
        RectF boardRect = board.boardRect;
        if (isMenu) {
            notifyState(FeedbackType.TAP);
            if (!showLockedMessage()) { difficulty = (difficulty + 1) % BOARD_SIZES.length; prefs.edit().putInt("level", difficulty).apply(); resetBoard(); updateScore(0); }
            return;
        }
        if (solved || !boardRect.contains(postX, postY) || tiles.length == 0) return;
        float pipeSize = boardRect.width() / size;
        // Clamping keeps a tap exactly on the right or bottom edge in the grid: a 350 px board at
        // size 7 maps x = left + 350 to 7, clamped to column 6.
        int clickedCol = Math.min(size - 1, (int) ((postX - boardRect.left) / pipeSize));
        int clickedRow = Math.min(size - 1, (int) ((postY - boardRect.top) / pipeSize));
        int clickedIndex = clickedRow * size + clickedCol;
        int clickedBits = tiles[clickedIndex];
        // A clockwise quarter turn: each bit moves to the next direction and bit 3 (left) wraps to
        // bit 0 (up), so up + right, 0b0011, becomes right + down, 0b0110.
        tiles[clickedIndex] = ((clickedBits << 1) | (clickedBits >> 3)) & 0xF;
        lastTapIndex = clickedIndex;
        clickTime = SystemClock.uptimeMillis(); moveCount++; updateScore(moveCount);
        reportState(FeedbackType.METAL_CLICK, 0.7f);
        boolean nowSolved = isSolved();
        // Only end cells newly powered by this tap burst; wasPowered is updated per cell so the
        // next tap compares against this state.
        for (int newPoweredIndex = 0; newPoweredIndex < tiles.length; newPoweredIndex++) {
            if (powered[newPoweredIndex] && !wasPowered[newPoweredIndex] && newPoweredIndex != centerIndex && Integer.bitCount(tiles[newPoweredIndex]) == 1)
                particles.burst(PrefsHelper.cellCenter(newPoweredIndex % size, 0.5f, pipeSize, boardRect.left), PrefsHelper.cellCenter(newPoweredIndex / size, 0.5f, pipeSize, boardRect.top), 80, 0xFF29B6F6, 8);
            wasPowered[newPoweredIndex] = powered[newPoweredIndex];
        }
        if (nowSolved) {
            solved = true; solvedTime = getElapsedMillis() - startTime;
            // The sweep starts after the 170 ms tap rotation, and the completion task at 1070 ms
            // fires just as the 900 ms sweep ends.
            winTime = SystemClock.uptimeMillis() + 170;
            float centerX = boardRect.centerX(), centerY = boardRect.centerY();
            particles.burst(centerX, centerY, 220, 0xFF29B6F6, 22);
            particles.burst(centerX, centerY, 180, 0xFFFFD24A, 16); particles.floatText(centerX, centerY, getLocalizedString(new Object[]{}, R.string.game_won), 0xFFFFFFFF);
            int solvedMoves = moveCount, round = roundId;
            postDelayed(new CompletionTask(this, round, solvedMoves, (byte) 16), 1070L);
        }
    }

    /**
     * Builds a new round for the current difficulty: fresh arrays sized size * size, counters
     * cleared, roundId advanced, then a tree grown from the centre and scrambled.
     */
    @Override public final void resetBoard() {
        random = createRandom(0);
        startTime = getElapsedMillis();
        solvedTime = 0l;
        size = BOARD_SIZES[difficulty];
        tiles = new int[size * size];
        powered = new boolean[size * size];
        parentDir = new int[size * size];
        winTime = 0; roundId++;
        centerIndex = (size / 2) * size + size / 2;
        moveCount = 0;
        solved = false;
        lastTapIndex = -1;
        // Randomised Prim growth: frontier holds {from, to, direction} edges leaving the maze; a
        // random one is taken and, if its target is still outside, carved into both masks. A
        // target can be queued by several neighbours, hence the inMaze check. The tree touches
        // every cell, e.g. 24 links over 25 cells on 5×5.
        boolean[] inMaze = new boolean[size * size];
        ArrayList<int[]> frontier = new ArrayList<>();
        inMaze[centerIndex] = true;
        collectNeighbors(centerIndex, inMaze, frontier);
        while (!frontier.isEmpty()) {
            int pickedIndex = random.nextInt(frontier.size());
            int[] connection = frontier.remove(pickedIndex);
            if (inMaze[connection[1]]) continue;
            tiles[connection[0]] |= (1 << connection[2]); tiles[connection[1]] |= (1 << ((connection[2] + 2) % 4)); inMaze[connection[1]] = true;
            collectNeighbors(connection[1], inMaze, frontier);
        }
        // Each tile gets 0 to 3 clockwise quarter turns, repeated while the board still counts as
        // solved, so no round starts already won.
        do for (int shuffleIndex = 0; shuffleIndex < tiles.length; shuffleIndex++) { int rotations = random.nextInt(4); for (int stepIndex = 0; stepIndex < rotations; stepIndex++) tiles[shuffleIndex] = ((tiles[shuffleIndex] << 1) | (tiles[shuffleIndex] >> 3)) & 0xF; }
        while (isSolved());
        // The final isSolved call has just filled powered, so this baseline keeps cells connected
        // at the start from bursting on the first tap.
        wasPowered = powered.clone();
    }

    /**
     * Adds an edge {index, neighbour, direction} for each in-grid neighbour not yet in the maze; a
     * corner cell adds at most two.
     */
    public final void collectNeighbors(int index, boolean[] inMaze, ArrayList<int[]> out) {
        int row = index / size, col = index % size;
        for (int dir = 0; dir < 4; dir++) {
            int nextRows = row + DROW[dir], nextCols = col + DCOL[dir];
            if (nextRows < 0 || nextRows >= size || nextCols < 0 || nextCols >= size) continue;
            int next = nextRows * size + nextCols;
            if (!inMaze[next]) out.add(new int[]{index, next, dir});
        }
    }

    @Override public final boolean isEndlessMode() { return true; }

    /**
     * Reports the solved flag, the frozen solve time or live elapsed time, and the move count in
     * both count slots.
     */
    @Override public final GameResult getHelpInfo() {
        boolean wasSolved = solved;
        long timeMs = wasSolved ? solvedTime : getElapsedMillis() - startTime;
        int clicks = moveCount;
        return new GameResult(wasSolved, timeMs, clicks, clicks);
    }
}
