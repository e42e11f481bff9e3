/*
 * Runs a snake game on a board 16 cells wide whose row count, at least 10, is fitted to the view
 * height. resetBoard sizes the grid and lays a three-cell snake, onStart turns it toward the
 * longest free run, and onReset advances a fixed 1/120 tick, moving the snake once a
 * score-dependent interval has built up. onPlayTouch turns swipes into a queued direction, and
 * drawGame paints board, food and snake from these fields. The body deque holds cells head first,
 * with direction codes 0 up, 1 right, 2 down, 3 left. onStart and onReset read the head, so they
 * need a body built by resetBoard.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class SnakeView extends BaseGameView {

    // ── state ─────────────────────────────────────────────
    public final ArrayDeque<int[]> snakeBody = new ArrayDeque<>();
    /**
     * rows stays 0 until resetBoard runs with a nonzero width. nextDirection holds the latest
     * swipe and becomes currentDirection only at the next step.
     */
    public int rows, currentDirection, nextDirection, score;
    public int foodX, foodY;
    /**
     * Cell dropped from the tail on the last step; drawGame animates the tail end from here toward
     * the new last segment.
     */
    public int tailX, tailY;
    /**
     * True when the last step removed a tail cell, meaning no food was eaten.
     */
    public boolean grew;
    /**
     * Time built up toward the next step; onStart sets it to -0.5 so the first step waits half a
     * unit beyond the normal interval.
     */
    public float moveProgress;

    /**
     * False after reset or start until a step happens; drawGame interpolates positions only once
     * it is true.
     */
    public boolean moved;

    public float elapsedTime;
    /**
     * elapsedTime at the last food spawn, used by drawGame to scale new food in.
     */
    public float lastSpawnTime;

    public float touchStartX, touchStartY;
    public final Random random = new Random();
    public final Paint strokePaint21 = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen x,y pairs of segment centers, head first, plus one pair for the retracting tail;
     * resetBoard grows it to (16·rows+2)·2 floats, enough for a snake filling every cell.
     */
    public float[] pointBuffer = new float[4];

    private static final int BOARD_COLS = 16;

    public LinearGradient boardGradient;
    /**
     * Key the gradient and stroke paths were built for; a different key in drawGame rebuilds them.
     */
    public float gradientKey;
    /**
     * Short decorative strokes across the board, rebuilt with the gradient; even-numbered strokes
     * go to the light path, odd to the dark one.
     */
    public final android.graphics.Path lightGridPath = new android.graphics.Path();
    public final android.graphics.Path darkGridPath  = new android.graphics.Path();
    public final Backboard boardRenderer = new Backboard(getResources().getDisplayMetrics().density);

    public SnakeView(GameActivity activity) {
        super(activity);
        // Round caps and joins make the separate body line pieces meet without visible gaps.
        strokePaint21.setStyle(Paint.Style.STROKE);
        strokePaint21.setStrokeCap(Paint.Cap.ROUND);
        strokePaint21.setStrokeJoin(Paint.Join.ROUND);
    }

    // ── GameView2 contract ────────────────────────────────
    @Override
    public final boolean isTimedMode() { return rows > 0; }

    @Override
    public final boolean isPuzzleMode() {
        return true;
    }

    @Override
    public final void resetBoard() {
        // With zero width the cell size is 0 and the height division in the row count would blow
        // up, so sizing waits for layout.
        if (getWidth() == 0) return;
        float gridCellSize = computeCellSize();
        // Example: a 320×800 view gives cell size min(20, 80)=20 and 800/20=40 rows.
        rows = Math.max(10, (int)(getHeight() / gridCellSize));
        // Buffer only grows, so a larger earlier board keeps its bigger array.
        if (pointBuffer.length < (BOARD_COLS * rows + 2) * 2)
            pointBuffer = new float[(BOARD_COLS * rows + 2) * 2];
        snakeBody.clear();
        int midRow = rows / 2;
        // Adds (8,mid), (7,mid), (6,mid) in that order, so the head is at column 8 with the body
        // trailing left, matching direction 1.
        for (int segment = 2; segment >= 0; segment--)
            snakeBody.addLast(new int[]{ 6 + segment, midRow });
        currentDirection = 1; nextDirection = 1;
        score = 0; moveProgress = 0; grew = false; moved = false;
        elapsedTime = 0f;
        // Food is placed after the body exists so it never lands on the snake.
        spawnFood();
    }

    @Override
    public final void onStart() {
        // Picks the direction with the longest free run. If none is found or the run is 0, the
        // body order is reversed so the old tail becomes the head and the search runs again.
        int bestDir = findBestDirection();
        int bestSteps = bestDir >= 0 ? countStepsInDirection(bestDir) : 0;
        if (bestDir < 0 || bestSteps == 0) {
            List<int[]> rev = new ArrayList<>(snakeBody);
            Collections.reverse(rev);
            snakeBody.clear();
            snakeBody.addAll(rev);
            bestDir = findBestDirection();
        }
        if (bestDir >= 0) {
            currentDirection = bestDir;
            nextDirection    = bestDir;
        }
        // The negative start means the first step needs 0.5 plus the normal interval of ticks.
        moveProgress = -0.5f;
        moved = false; grew = false;
    }

    @Override
    public final void onReset() {
        // Each call is one fixed tick of 1/120, advancing both the animation clock and the step
        // accumulator.
        elapsedTime += 0.008333334f;
        moveProgress += 0.008333334f;
        // Interval drops by 0.003 per point from 0.16 to a floor of 0.06, first reached at score
        // 34. Example: score 10 gives 0.13.
        float moveInterval = Math.max(0.06f, 0.16f - score * 0.003f);
        if (moveProgress < moveInterval) return;
        // Any overshoot past the interval is dropped, not carried into the next step.
        moveProgress = 0;
        // The queued swipe takes effect only here, so of several swipes between steps only the
        // last counts.
        currentDirection = nextDirection;

        int[] head = snakeBody.peekFirst();
        int nx = head[0] + (currentDirection == 1 ? 1 : currentDirection == 3 ? -1 : 0);
        int ny = head[1] + (currentDirection == 2 ? 1 : currentDirection == 0 ? -1 : 0);

        boolean ateFood = (nx == foodX && ny == foodY);
        // The tail is removed before the collision check, so the head may enter the cell the tail
        // just left. When food is eaten the tail stays and the snake grows by one.
        int[] tail = ateFood ? null : snakeBody.removeLast();

        // wall or self collision
        boolean dead = nx < 0 || ny < 0 || nx >= BOARD_COLS || ny >= rows;
        for (int[] segment : snakeBody) {
            if (segment[0] == nx && segment[1] == ny) { dead = true; break; }
        }
        if (dead) {
            // The removed tail is put back so the snake keeps its full length at the moment of
            // death.
            if (tail != null) snakeBody.addLast(tail);
            grew = false;

            float cr = computeCellSize();
            float brdX = computeOffsetX(cr);
            float hcx = brdX + head[0] * cr + cr / 2f;
            float hcy = Interpolator3.mulAdd(head[1], cr, MathUtil.centerStart(rows, cr, getHeight(), 2f), cr / 2f);
            // Starts a screen shake and two particle bursts at the head's cell center, then ends
            // the game with the final score and a localized points line.
            shakeState.offsetY = dp(7); shakeState.offsetX = 0.35f;
            particles.burst(hcx, hcy, 200f, 0xFF30B456, 22);
            particles.burst(hcx, hcy, 140f, 0xFFFFD24A, 10);

            int scored = score;
            loseGame(getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_over), scored,
                getLocalizedString(new Object[]{score}, com.system.launcher.ios14.R.string.game_points));
            return;
        }

        // Reached only after the collision test passed; the new head cell goes in front.
        snakeBody.addFirst(new int[]{ nx, ny });
        moved = true; grew = tail != null;
        if (tail != null) { tailX = tail[0]; tailY = tail[1]; }

        // Score, feedback and effects use the eaten cell, read before spawnFood replaces foodX and
        // foodY.
        if (ateFood) {
            score++;
            notifyState(FeedbackType.POINT);
            updateScore(score);
            float newCellSize = computeCellSize();
            float newOffX = computeOffsetX(newCellSize);
            float cellCx = newOffX + foodX * newCellSize + newCellSize / 2f;
            float cellCy = Interpolator3.mulAdd(foodY, newCellSize, MathUtil.centerStart(rows, newCellSize, getHeight(), 2f), newCellSize / 2f);
            particles.burst(cellCx, cellCy, 140f, 0xFFE5484D, 12);
            particles.floatText(cellCx, cellCy - newCellSize, "+1", 0xFFFFFFFF);
            spawnFood();
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent me) {
        if (me.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchStartX = me.getX(); touchStartY = me.getY();
        } else if (me.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = me.getX() - touchStartX, dy = me.getY() - touchStartY;
            float threshold = dp(20);
            // A swipe counts once the finger moves more than 20 dp on either axis; the larger axis
            // picks the direction, so (30, -10) means right.
            if (Math.max(Math.abs(dx), Math.abs(dy)) > threshold) {
                int direction = Math.abs(dx) > Math.abs(dy)
                        ? (dx > 0 ? 1 : 3) : (dy > 0 ? 2 : 0);
                // (d+2)%4 is the opposite code (1↔3, 0↔2), so a swipe straight back against the
                // direction of the last step is ignored.
                if ((direction + 2) % 4 != currentDirection) nextDirection = direction;
                // Moving the start point lets one continuous drag issue several turns.
                touchStartX = me.getX(); touchStartY = me.getY();
            }
        }
    }

    /**
     * Requires a non-empty body. The direction leading into the second segment is skipped, and
     * ties keep the lowest code. Since at most one direction is skipped and runs are at least 0, a
     * non-empty body always yields a code from 0 to 3.
     */
    public final int findBestDirection() {
        int[] head = snakeBody.peekFirst();
        Iterator<int[]> it = snakeBody.iterator();
        it.next();
        int[] neck = it.hasNext() ? it.next() : null;
        int best = -1, bestSteps = -1;
        for (int dir = 0; dir < 4; dir++) {
            if (neck != null) {
                int dx = dir == 1 ? 1 : dir == 3 ? -1 : 0;
                int dy = dir == 2 ? 1 : dir == 0 ? -1 : 0;
                if (head[0] + dx == neck[0] && head[1] + dy == neck[1]) continue;
            }
            int steps = countStepsInDirection(dir);
            if (steps > bestSteps) { bestSteps = steps; best = dir; }
        }
        return best;
    }

    public final float computeOffsetX(float cr) {
        return MathUtil.centerStart(cr, BOARD_COLS, getWidth(), 2f);
    }

    /**
     * Largest cell size that fits 16 columns across and 10 rows down; e.g. 1080×1920 gives
     * min(67.5, 192)=67.5.
     */
    public final float computeCellSize() {
        return Math.min(getWidth() / (float) BOARD_COLS, getHeight() / 10f);
    }

    // Number of free cells ahead of the head before hitting a wall or the body.
    public final int countStepsInDirection(int dir) {
        // Walks from the head one cell at a time. Every body cell, the tail included, counts as
        // blocking, and the walk ends at the first wall or body cell.
        int[] head = snakeBody.peekFirst();
        int x = head[0], y = head[1];
        int steps = 0;
        while (true) {
            x += dir == 1 ? 1 : dir == 3 ? -1 : 0;
            y += dir == 2 ? 1 : dir == 0 ? -1 : 0;
            if (x < 0 || y < 0 || x >= BOARD_COLS || y >= rows) return steps;
            for (int[] segment : snakeBody) {
                if (segment[0] == x && segment[1] == y) return steps;
            }
            steps++;
        }
    }

    /**
     * Draws random cells until one is off the body, so it returns only while at least one board
     * cell is free.
     */
    public final void spawnFood() {
        while (true) {
            int x = random.nextInt(BOARD_COLS);
            int y = random.nextInt(rows);
            boolean occupied = false;
            for (int[] segment : snakeBody) {
                if (segment[0] == x && segment[1] == y) { occupied = true; break; }
            }
            if (occupied) continue;
            foodX = x;
            foodY = y;
            lastSpawnTime = elapsedTime;
            return;
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        RectF tmp = boundsRect; Backboard brd = boardRenderer;
        // Nothing is drawn before resetBoard has sized the grid.
        if (rows == 0) return;

        float gridCellSize = computeCellSize();
        float offsetX       = computeOffsetX(gridCellSize);
        int canvasW         = getWidth();
        int canvasH         = getHeight();
        boolean darkMode    = isDarkMode();
        float offsetY       = MathUtil.centerStart(rows, gridCellSize, getHeight(), 2f);

        strokePaint.setShader(null);
        strokePaint.setStyle(Paint.Style.FILL);
        int bgTop    = darkMode ? 0xFF0F2A14 : 0xFF4E9A3A;
        int bgBottom = darkMode ? 0xFF07160A : 0xFF3A7C2C;
        // Full-view background in darker greens when dark mode is on.
        effectSettings.drawBackground(canvas, canvasW, canvasH, bgTop, bgBottom);

        float gridW   = BOARD_COLS * gridCellSize;
        float gridNowY = offsetY;
        float gridBotY = gridNowY + rows * gridCellSize;

        boolean boardDark = isDarkMode();
        float bsDark = boardDark ? 0.5f : 0f;
        float keySeed = 7919f;
        float rBase   = Interpolator3.mulAdd(rows, 31f, keySeed * gridCellSize, gridNowY);
        // Cache key built from rows, cell size and grid top through mulAdd, plus 0.5 in dark mode
        // and width·0.001; any change rebuilds the gradient and strokes.
        float gridKey = rBase + bsDark + canvasW * 0.001f;

        if (boardGradient == null || gridKey != gradientKey) {
            gradientKey = gridKey;
            int c0 = boardDark ? 0xFF3F8A30 : 0xFF7CCB55;
            int c1 = boardDark ? 0xFF2F7426 : 0xFF62B444;
            int c2 = boardDark ? 0xFF225A1C : 0xFF4E9C36;
            boardGradient = new LinearGradient(
                0, gridNowY, 0, gridBotY,
                new int[]{ c0, c1, c2 }, null, Shader.TileMode.CLAMP);

            lightGridPath.reset(); darkGridPath.reset();
            int seed = 0;
            // Five strokes per cell, so a 40-row board holds 3200 strokes. Positions come from
            // hashFraction of a running seed, and x omits offsetX because the paths are drawn
            // after the canvas is translated.
            for (int col = 0; col < rows; col++)
                for (int row = 0; row < BOARD_COLS; row++)
                    for (int tile = 0; tile < 5; tile++) {
                        seed++;
                        float cx  = row * gridCellSize + IconRenderer2.hashFraction(seed * 3)     * gridCellSize;
                        float cy  = gridNowY + col * gridCellSize + IconRenderer2.hashFraction(seed * 3 + 1) * gridCellSize;
                        float len = (0.08f + IconRenderer2.hashFraction(seed * 3 + 2) * 0.12f) * gridCellSize;
                        float den = (IconRenderer2.hashFraction(seed * 7) - 0.5f) * len;
                        android.graphics.Path p = (tile & 1) == 0 ? lightGridPath : darkGridPath;
                        p.moveTo(cx, cy); p.lineTo(cx + den, cy - len);
                    }
        }

        canvas.save();
        canvas.translate(offsetX, 0f);
        // The finally restore also covers the early return when the snake has no points.
        try {
            Paint fp = brd.paint, fp2 = brd.paint, sp = brd.linePaint;
            fp.setStyle(Paint.Style.FILL); fp2.setColor(0xFF000000); fp2.setShader(boardGradient);
            canvas.drawRect(0, gridNowY, gridW, gridBotY, fp2); fp2.setShader(null);

            strokePaint.setColor(darkMode ? 0x38000000 : 0x26000000);
            // Darkens alternate cells: bandX starts at 0 on even rows and 1 on odd rows, stepping
            // by 2, giving a checkerboard.
            for (int bandY = 0; bandY < rows; bandY++)
                for (int bandX = (bandY & 1); bandX < BOARD_COLS; bandX += 2)
                    canvas.drawRect(bandX * gridCellSize, gridNowY + bandY * gridCellSize,
                                    (bandX + 1) * gridCellSize, gridNowY + (bandY + 1) * gridCellSize, strokePaint);
            sp.setShader(null); sp.setStrokeWidth(Math.max(1f, gridCellSize * 0.035f));
            sp.setColor(darkMode ? 0x30000000 : 0x26000000);
            canvas.drawPath(darkGridPath, sp);
            sp.setColor(darkMode ? 0x40B8F07A : 0x50E6FFB0); canvas.drawPath(lightGridPath, sp);
            // Dark strip along the top 30% of the first row.
            strokePaint.setColor(0x33000000); canvas.drawRect(0, gridNowY, gridW, gridNowY + gridCellSize * 0.30f, strokePaint);

            tmp.set(0, gridNowY, gridW, gridBotY);
            boardRenderer.drawRipples(canvas, effectSettings, tmp, 10, 0x47, elapsedTime, darkMode ? 0xFFFFE27A : 0xFFFFF4B0);

            // The vignette is drawn in view coordinates, so the board translation is undone around
            // it.
            canvas.save();
            canvas.translate(-offsetX, 0f);
            brd.drawVignette(canvas, canvasW, canvasH, darkMode ? 0x70000000 : 0x40000000);
            canvas.restore();

            // food
            float fcx = foodX * gridCellSize + gridCellSize / 2f;
            float fcy = gridNowY + foodY * gridCellSize + gridCellSize / 2f;
            // While playing, new food scales from 0 to full over 0.3 of elapsed time; 0.15 after a
            // spawn feeds smoothstep an input of 0.5.
            float foodPulse = playing ? ColorUtil.smoothstep(Math.min(1f, (elapsedTime - lastSpawnTime) / 0.3f)) : 1f;
            // Bob of up to 5% of a cell and a glow factor that swings between 0 and 1.
            float foodBob = (float) Math.sin(elapsedTime * 5f) * gridCellSize * 0.05f;
            float foodGlow = 0.5f + 0.5f * (float) Math.sin(elapsedTime * 4f);
            effectSettings.drawGlowCircle(fcx, fcy, gridCellSize * (0.75f + foodGlow * 0.1f) * foodPulse, 0.45f + 0.35f * foodGlow, 0xFFFFD24A, canvas);
            float fSize = gridCellSize * 0.4f * foodPulse;
            effectSettings.drawBall(fcx, fcy + foodBob, fSize, 0xFFE8323A, canvas, true);
            strokePaint.setColor(0x66FFFFFF);
            // Small light oval at the upper left of the food as a highlight.
            tmp.set(fcx - fSize * 0.62f, fcy + foodBob - fSize * 0.70f, fcx - fSize * 0.10f, fcy + foodBob - fSize * 0.25f);
            canvas.drawOval(tmp, strokePaint);
            strokePaint.setColor(0xFF6B4423);
            float stemX = fcx, stemTop = fcy + foodBob - fSize * 1.25f, stemH = fSize * 0.8f;
            canvas.drawRect(stemX - fSize * 0.08f, stemTop, stemX + fSize * 0.08f, fcy + foodBob - stemH, strokePaint);
            canvas.save();
            float leafRx = stemX + fSize * 0.30f, leafRy = fcy + foodBob - fSize * 1.05f;
            // Rotating about the leaf anchor tilts both leaf ovals; restore undoes only this
            // rotation.
            canvas.rotate(-30f, leafRx, leafRy);
            strokePaint.setColor(0xFF2FA84A);
            tmp.set(stemX + fSize * 0.05f, fcy + foodBob - fSize * 1.3f, stemX + stemH, fcy + foodBob - fSize * 0.88f); canvas.drawOval(tmp, strokePaint);
            strokePaint.setColor(0x6698F07A);
            tmp.set(stemX + fSize * 0.15f, fcy + foodBob - fSize * 1.24f, stemX + fSize * 0.6f, fcy + foodBob - fSize * 1.1f); canvas.drawOval(tmp, strokePaint);
            canvas.restore();

            // Eased fraction of the current step interval. It is 1 before the first step or when
            // not playing, so points then sit exactly on cell centers.
            float posInterp = (moved && playing) ? ColorUtil.easeOut(moveProgress / Math.max(0.06f, 0.16f - score * 0.003f)) : 1f;
            float segCX, segCY;
            int segCount    = 0;
            int[] lastSegment = null;
            for (int[] segment : snakeBody) {
                lastSegment = segment;
                segCX = segment[0] * gridCellSize + gridCellSize / 2f;
                segCY = Interpolator3.mulAdd(segment[1], gridCellSize, gridNowY, gridCellSize / 2f);
                // At the second segment the head pair already written is pulled back toward it, so
                // the head slides from its previous cell. Example: head x 100, neck x 80,
                // posInterp 0.25 gives 85.
                if (segCount == 1) {
                    pointBuffer[0] = segCX + (pointBuffer[0] - segCX) * posInterp;
                    pointBuffer[1] = segCY + (pointBuffer[1] - segCY) * posInterp;
                }
                pointBuffer[segCount * 2] = segCX; pointBuffer[segCount * 2 + 1] = segCY;
                segCount++;
            }
            // When the last step dropped a tail cell, an extra point moves from that old cell
            // toward the current last segment, so the tail end retracts smoothly.
            if (lastSegment != null && grew && moved && playing) {
                float prevCX = lastSegment[0] * gridCellSize + gridCellSize / 2f;
                float prevCY = gridNowY + lastSegment[1] * gridCellSize + gridCellSize / 2f;
                float newX   = tailX * gridCellSize + gridCellSize / 2f;
                float newY   = gridNowY + tailY * gridCellSize + gridCellSize / 2f;
                pointBuffer[segCount * 2]     = newX + (prevCX - newX) * posInterp;
                pointBuffer[segCount * 2 + 1] = newY + (prevCY - newY) * posInterp;
                segCount++;
            }
            int outlineColor = ColorUtil.blend(0xFF2FA84A, 0.5f, 0xFF000000);

            Paint paint     = strokePaint21;
            float lineWidth = gridCellSize * 0.78f; int numPoints = segCount;

            // Four passes: a shadow shifted down 0.14 cell, an outline 0.12 cell wider, the body
            // with green and yellow alternating by link, and a thin highlight shifted up 0.12
            // cell. Each pass runs from tail to head, so links nearer the head are drawn on top.
            for (int pass = 0; pass < 4; pass++) {
                float passYOff = (pass == 0) ? gridCellSize * 0.14f : (pass == 3) ? -gridCellSize * 0.12f : 0f;
                int deepestI = numPoints - 1;
                for (int i = deepestI; i >= 1; i--) {
                    // Width falls from near full at the head to 60% at the tail: with 11 points,
                    // i=1 gives 0.96 and i=10 gives 0.6.
                    float taper = 1f - i * 0.4f / Math.max(1f, deepestI);
                    float width; int color;
                    if      (pass == 0) { width = lineWidth * taper;                     color = 0x30000000; }
                    else if (pass == 1) { width = lineWidth * taper + gridCellSize*0.12f; color = outlineColor; }
                    else if (pass == 2) { width = lineWidth * taper;                     color = (i & 1) == 0 ? 0xFF2FA84A : 0xFFF2D43C; }
                    else               { width = lineWidth * taper * 0.28f;              color = 0x70FFFFFF; }
                    paint.setStrokeWidth(width); paint.setColor(color);
                    canvas.drawLine(pointBuffer[i * 2], pointBuffer[i * 2 + 1] + passYOff,
                                    pointBuffer[(i-1)*2], pointBuffer[(i-1)*2+1] + passYOff, paint);
                }
                // belly stripe (3rd pass only)
                if (pass == 2) {
                    // Dark stripe on each link, shifted down by its own width.
                    for (int i = deepestI; i >= 1; i--) {
                        float taper = 1f - i * 0.4f / Math.max(1f, deepestI);
                        float width = lineWidth * taper * 0.30f;
                        paint.setStrokeWidth(width); paint.setColor(0x26000000);
                        float off = width * 1.0f;
                        canvas.drawLine(pointBuffer[i * 2], pointBuffer[i * 2 + 1] + off,
                                        pointBuffer[(i-1)*2], pointBuffer[(i-1)*2+1] + off, paint);
                    }
                }
            }

            // snake head
            if (numPoints == 0) return;
            // The head uses the interpolated first point, so it slides with the body.
            float headCX      = pointBuffer[0], headCY = pointBuffer[1];
            float headRadius  = gridCellSize * 0.56f;
            // forward vector from current direction
            float fwdX = currentDirection == 1 ?  1 : currentDirection == 3 ? -1 : 0;
            float fwdY = currentDirection == 2 ?  1 : currentDirection == 0 ? -1 : 0;

            // tongue — flicks toward travel direction
            boolean tflick = Math.sin(elapsedTime * 3f) > 0.6f && playing;
            // Tongue shows only while sin(3·t) is above 0.6 during play, reaching from 0.8 to 1.5
            // head radii ahead.
            if (tflick) {
                paint.setStrokeWidth(gridCellSize * 0.08f); paint.setColor(0xFFE5484D);
                canvas.drawLine(headCX + fwdX * headRadius * 0.8f, headCY + fwdY * headRadius * 0.8f,
                                headCX + fwdX * headRadius * 1.5f, headCY + fwdY * headRadius * 1.5f, paint);
            }

            strokePaint.setColor(outlineColor);
            // Outline ring 0.06 cell larger than the head, drawn first so the head ball covers its
            // middle.
            canvas.drawCircle(headCX, headCY, headRadius + gridCellSize * 0.06f, strokePaint);
            effectSettings.drawBall(headCX, headCY, headRadius, 0xFF2FA84A, canvas, false);

            int whiteColor = 0xFFFFFFFF, irisColor = 0xFF15202B;
            // eye offsets along forward vector and perpendicular
            float px = -fwdY, py = fwdX;   // perpendicular: rotate 90°
            float eyeFwd  = headRadius * 0.35f;
            float eyeSide = headRadius * 0.42f;
            // Eyes sit 0.35 radius ahead and 0.42 radius to each side; moving right, with forward
            // (1,0) and perpendicular (0,1), puts them above and below the center, slightly ahead.
            for (int side = -1; side <= 1; side += 2) {
                float ecx = headCX + fwdX * eyeFwd + px * side * eyeSide;
                float ecy = headCY + fwdY * eyeFwd + py * side * eyeSide;
                // eye rim
                strokePaint.setColor(ColorUtil.blend(0xFF2FA84A, 0.45f, 0xFF000000));
                canvas.drawCircle(ecx, ecy, headRadius * 0.34f, strokePaint);
                strokePaint.setColor(whiteColor); canvas.drawCircle(ecx, ecy, headRadius * 0.30f, strokePaint);
                // The iris is shifted 0.1 radius forward so the eyes face the travel direction;
                // the small white dot after it sits up and to the left as a catch-light.
                strokePaint.setColor(irisColor); canvas.drawCircle(ecx + fwdX * headRadius * 0.1f, ecy + fwdY * headRadius * 0.1f, headRadius * 0.18f, strokePaint);
                strokePaint.setColor(whiteColor); canvas.drawCircle(ecx + fwdX * headRadius * 0.1f - headRadius*0.06f, ecy + fwdY * headRadius * 0.1f - headRadius*0.07f, headRadius * 0.06f, strokePaint);
            }
        } finally {
            // Matches the save before the board translation.
            canvas.restore();
        }
    }
}
