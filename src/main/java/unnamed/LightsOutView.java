/*
 * Runs a 5×5 Lights Out puzzle inside a BaseGameView. The board is a 25-cell boolean array indexed
 * row * 5 + col. toggleAt flips a cell and its orthogonal neighbours, and both the scramble in
 * newPuzzle and player taps go through it. onPlayTouch maps a lifted finger to a cell and stamps
 * flashTimes for the flip animation. On an all-dark board it records the first solve, raises the
 * level and scrambles again. Each frame, drawGame reads lights, flashTimes and shuffleTime to
 * animate flips and pop-ins, and it keeps requesting frames while any animation is running.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.Arrays;
import java.util.Random;

public final class LightsOutView extends BaseGameView {
    /**
     * Palettes for the board ring and unlit tiles, picked by isDarkMode in drawGame.
     */
    public static final ClockTheme DARK_PALETTE = ClockTheme.createDefault(-7498845, -11906976, -14933975);
    public static final ClockTheme LIGHT_PALETTE = ClockTheme.createDefault(-1, -4406578, -8353641);
    /**
     * Light state per cell, index row * 5 + col; the puzzle is solved when every entry is false.
     */
    public final boolean[] lights = new boolean[25];
    public int level = 1;
    /**
     * First level of the session, read from seedSource in the constructor and restored by
     * resetBoard.
     */
    public int startLevel = 1;
    public int moveCount;
    /**
     * solvedMoves and solveTime are snapshots taken at the first solve only; getHelpInfo reports
     * them from then on.
     */
    public int solvedMoves;
    public boolean solved;
    public long startTime;
    public long solveTime;
    /**
     * Uptime at which the current puzzle was scrambled; the pop-in animation in drawGame is timed
     * from it.
     */
    public long shuffleTime;
    public final TileRenderer renderer;
    /**
     * Uptime at which each cell's flip starts. 0 means no flip since the scramble, which is also
     * the condition for the pop-in. Neighbours of a tap get a start time 50 ms in the future.
     */
    public final long[] flashTimes = new long[25];
    /**
     * cellOn, cellScale and cellGlow are filled by the first drawing pass and read by the second:
     * the displayed lit state, the horizontal flip scale and the pop-in scale.
     */
    public final boolean[] cellOn = new boolean[25];
    public final float[] cellScale = new float[25];
    public final float[] cellGlow = new float[25];
    public final Paint paint = new Paint(1);
    /**
     * The path and shaders are created lazily on first use and reused on every later frame.
     */
    public Path iconPath;
    public LinearGradient boardGradientLight;
    public LinearGradient boardGradientDark;
    public RadialGradient radialGradient;
    public LinearGradient litCellGradient;
    public LinearGradient darkCellGradient;
    public LinearGradient lightCellGradient;

    public LightsOutView(GameActivity activity) {
        super(activity);
        renderer = new TileRenderer(getResources().getDisplayMetrics().density);
        // A non-numeric seed keeps level 1; numbers are clamped to 1..99, so "150" becomes 99 and
        // "0" becomes 1.
        if (seedSource != null) {
            try {
                startLevel = Math.max(1, Math.min(99, Integer.parseInt(seedSource.value)));
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Restarts the session from startLevel and clears the frozen solve statistics before
     * scrambling.
     */
    @Override
    public final void resetBoard() {
        level = startLevel;
        solved = false;
        solvedMoves = 0;
        solveTime = 0;
        startTime = getElapsedMillis();
        newPuzzle();
    }

    /**
     * Draws the cells in two passes: the first resolves each cell's animated state and paints its
     * glow, and the second paints the tiles. Every glow therefore lies beneath all tiles.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        boolean dark = isDarkMode();
        final IconRenderer2 fx = effectSettings;
        if (dark) {
            fx.drawBackground(canvas, w, h, -15327951, -16381937);
            fx.drawGlowCircle(w * 0.80f, h * 0.12f, Math.max(w, h) * 0.45f, 0.45f, -14535586, canvas);
            fx.drawGlowCircle(w * 0.15f, h * 0.85f, Math.max(w, h) * 0.40f, 0.40f, -14015946, canvas);
        } else {
            fx.drawBackground(canvas, w, h, -920584, -2498840);
            fx.drawGlowCircle(w * 0.80f, h * 0.12f, Math.max(w, h) * 0.45f, 0.60f, -3633, canvas);
        }

        renderer.drawSparkles(canvas, w, h, 34, dark ? -19641 : -2055366, dp(1.6f), 3);

        float cell = cellSize();
        // Centres the grid; onPlayTouch repeats the same offsets, so hit testing matches what is
        // drawn.
        float offsetX = (getWidth() - cell * 5f) / 2f;
        float offsetY = (getHeight() - cell * 5f) / 2f;
        float radius = dp(5);
        long now = SystemClock.uptimeMillis();

        boolean pending = false;

        ClockTheme palette = dark ? DARK_PALETTE : LIGHT_PALETTE;

        float borderWidth = dp(4.5f);
        RectF boardBox = boundsRect;
        // The frame extends 11 dp beyond the grid on each side. It is inset by the border width
        // for the inner panel.
        boardBox.set(offsetX - dp(11), offsetY - dp(11), offsetX + cell * 5 + dp(11), offsetY + cell * 5 + dp(11));
        renderer.drawRing(canvas, boardBox, dp(14), borderWidth, palette);
        boardBox.inset(borderWidth, borderWidth);
        float innerCorner = dp(10);
        LinearGradient boardGrad;
        if (dark) {
            if (boardGradientDark == null) {
                boardGradientDark = new LinearGradient(0f, 0f, 1f, 1f, -14473163, -15657956, Shader.TileMode.CLAMP);
            }
            boardGrad = boardGradientDark;
        } else {
            if (boardGradientLight == null) {
                boardGradientLight = new LinearGradient(0f, 0f, 1f, 1f, -2498841, -4998457, Shader.TileMode.CLAMP);
            }
            boardGrad = boardGradientLight;
        }
    renderer.drawShaderRect(canvas, boardBox, innerCorner, boardGrad);
       // Undoes the inset so boardBox is the outer frame again when the four corner orbs are
       // placed.
       boardBox.inset(-borderWidth, -borderWidth);
        float fe = dp(7.5f);
        float feSize = dp(2.6f);
        int feColor = dark ? -7567496 : -4606810;
        renderer.drawOrb(boardBox.left + fe, boardBox.top + fe, feSize, feColor, canvas);
        renderer.drawOrb(boardBox.right - fe, boardBox.top + fe, feSize, feColor, canvas);
        renderer.drawOrb(boardBox.left + fe, boardBox.bottom - fe, feSize, feColor, canvas);
        renderer.drawOrb(boardBox.right - fe, boardBox.bottom - fe, feSize, feColor, canvas);

        float corner = Math.min(dp(14), cell * 0.20f);

        for (int i = 0; i < lights.length; i++) {
            int col = i % 5;
            int row = i / 5;
            float cx = offsetX + col * cell + cell / 2f;
            float cy = offsetY + row * cell + cell / 2f;
            boolean isLit = lights[i];

            // Flip after a tap: the previous state shows until the flip is halfway
            long flashAt = flashTimes[i];
            // flip is the fraction of the 260 ms flip that has elapsed; it is negative for a
            // neighbour whose start is still ahead. lights already holds the new state, so isLit
            // is inverted to show the old one. The width follows |cos(eased flip × π)| and is
            // floored at 0.04 so the tile never vanishes.
            float flip = (now - flashAt) / 260f;
            float scaleX;
            if (flashAt > 0L && flip < 1f) {
                if (flip < 0f) {
                    isLit = !isLit;
                    scaleX = 1f;
                } else {
                    scaleX = Math.max(0.04f, Math.abs((float) Math.cos(ColorUtil.easeInOut(flip) * Math.PI)));
                    if (flip < 0.5f) {
                        isLit = !isLit;
                    }
                }
                // Any running flip keeps frames coming.
                pending = true;
            } else {
                scaleX = 1f;
            }

            // Lit cells of a new puzzle pop in diagonal by diagonal
            float stagger;
            float scaleY;
            // Only cells not flipped since the scramble get the pop-in, because newPuzzle clears
            // flashTimes. staggeredProgress is given the diagonal index col + row and the time
            // since shuffleTime. Before its start a cell stays dark; after that its size grows as
            // 0.6 + 0.4 × easeOut(stagger).
            if (isLit && flashTimes[i] == 0L && (stagger = MathUtil.staggeredProgress(col + row, 40f, now - shuffleTime, 300f)) < 1f) {
                if (stagger < 0f) {
                    isLit = false;
                    scaleY = 1f;
                } else {
                    scaleY = ColorUtil.easeOut(stagger) * 0.4f + 0.6f;
                }
                pending = true;
            } else {
                scaleY = 1f;
            }

            cellOn[i] = isLit;
            cellScale[i] = scaleX;
            cellGlow[i] = scaleY;
            if (isLit) {
                float glowR = cell * 0.85f * scaleY;
                fx.drawGlowCircle(cx, cy, glowR, dark ? 0.6f : 0.45f, dark ? -22746 : -11686, canvas);
            }
        }

        for (int i = 0; i < lights.length; i++) {
            int col = i % 5;
            int row = i / 5;
            float cx = offsetX + col * cell + cell / 2f;
            float cy = GridMath.rowCenter(row, cell, offsetY, cell / 2f);
            float stagger = cellScale[i];
            float glow = cellGlow[i];
            // Width shrinks by both the flip scale and the pop-in scale, height only by the pop-in
            // scale, so a flip narrows a tile horizontally.
            float hx = (cell / 2f - radius) * stagger * glow;
            float hy = (cell / 2f - radius) * glow;
            boundsRect.set(cx - hx, cy - hy, cx + hx, cy + hy);
            // The bevel inset is 6% of the tile height, clamped to 2..4 dp. It shrinks when the
            // flip scale is below one third: scale 0.1 keeps 30% of it.
            float inset = Math.max(dp(2), Math.min(dp(4), boundsRect.height() * 0.06f));
            float alpha = Math.min(1f, stagger * 3f);
            inset *= alpha;
            renderer.drawShadow(canvas, boundsRect, corner, dp(3));

            if (cellOn[i]) {
                if (litCellGradient == null) {
                    litCellGradient = new LinearGradient(0f, 0f, 0f, 1f, new int[]{-6490, -2909638, -7710184}, null, Shader.TileMode.CLAMP);
                }
                renderer.drawShaderRect(canvas, boundsRect, corner, litCellGradient);
                boundsRect.inset(inset, inset);
                float innerR = Math.max(0f, corner - inset);
                if (radialGradient == null) {
                    radialGradient = new RadialGradient(0.5f, 0.45f, 0.62f, new int[]{-3134, -12710, -1730020, -4691442}, new float[]{0f, 0.45f, 0.8f, 1f}, Shader.TileMode.CLAMP);
                }
        renderer.drawShaderRect(canvas, boundsRect, innerR, radialGradient);

                float hollowW = boundsRect.width();
                float hollowH = boundsRect.height();
                // The icon is drawn only when the inner face is at least 8 dp wide, which also
                // hides it while a flip narrows the tile.
                if (!(hollowW < dp(8))) {
                    Path hollowIcon = iconPath;
                    Paint hollowPaint = paint;
                    // The path is built once in unit coordinates around the origin. Its paint
                    // style is set once here, since paint is used only for this icon in this
                    // class.
                    if (hollowIcon == null) {
                        iconPath = new Path();
                        hollowIcon = iconPath;
                        hollowIcon.moveTo(-0.16f, 0.30f);
                        hollowIcon.lineTo(-0.16f, -0.12f);
                        hollowIcon.lineTo(-0.08f, -0.26f);
                        hollowIcon.lineTo(0.0f, -0.10f);
                        hollowIcon.lineTo(0.08f, -0.26f);
                        hollowIcon.lineTo(0.16f, -0.12f);
                        hollowIcon.lineTo(0.16f, 0.30f);
                        hollowPaint.setStyle(Paint.Style.STROKE);
                        hollowPaint.setStrokeJoin(Paint.Join.ROUND);
                        hollowPaint.setStrokeCap(Paint.Cap.ROUND);
                    }
                    float emCy = cy - 0.05f * hollowH;
                    float glowR = Math.min(hollowW, hollowH) * 0.42f;
                    fx.drawGlowCircle(cx, emCy, glowR, 0.9f, -2352, canvas);
                    canvas.save();
                    canvas.translate(cx, cy);
                    // After this scale, one canvas unit equals the face size, so each stroke width
                    // below is divided by the smaller side to stay close to its dp value.
                    canvas.scale(hollowW, hollowH);
                    float normW = Math.min(hollowW, hollowH);
                    hollowPaint.setStrokeWidth(dp(7) / normW);
                    // Three passes from the widest stroke to the narrowest layer the outline.
                    hollowPaint.setColor(1090492416);
                    canvas.drawPath(hollowIcon, hollowPaint);
                    hollowPaint.setStrokeWidth(dp(3.5f) / normW);
                    hollowPaint.setColor(-1711292352);
                    canvas.drawPath(hollowIcon, hollowPaint);
                    hollowPaint.setStrokeWidth(dp(1.6f) / normW);
                    hollowPaint.setColor(-1046);
                    canvas.drawPath(hollowIcon, hollowPaint);
                    canvas.restore();
                }
                this.renderer.drawGloss(canvas, boundsRect, corner - inset, 0.45f, 0.55f);
            } else {
                renderer.drawShaderRect(canvas, boundsRect, corner, palette.getRingShader());
                boundsRect.inset(inset, inset);
                float innerR = Math.max(0f, corner - inset);
                LinearGradient gradient;
                if (dark) {
                    if (darkCellGradient == null) {
                        darkCellGradient = new LinearGradient(0f, 0f, 0f, 1f, -14275525, -15592162, Shader.TileMode.CLAMP);
                    }
                    gradient = darkCellGradient;
                } else {
                    if (lightCellGradient == null) {
                        lightCellGradient = new LinearGradient(0f, 0f, 0f, 1f, -723206, -3288098, Shader.TileMode.CLAMP);
                    }
                    gradient = lightCellGradient;
                }
                renderer.drawShaderRect(canvas, boundsRect, innerR, gradient);
                float gloatCy = dark ? 0.18f : 0.50f;
                this.renderer.drawGloss(canvas, boundsRect, corner - inset, 0.40f, gloatCy);
            }
        }

        int typeCol = getColorCompat(com.system.launcher.ios14.R.color.tg_text_primary);

        String txt = getLocalizedString(new Object[]{level, moveCount}, com.system.launcher.ios14.R.string.game_level_moves);
        // In a wide layout the label is centred in the left margin beside the grid; otherwise it
        // sits 36 dp above the grid.
        if (isWideLayout()) {
            this.renderer.drawFittedText(canvas, txt, offsetX / 2f, getHeight() / 2f, Math.max(dp(40), offsetX - dp(16)), dp(18), typeCol, TileRenderer.blackFont, true);
        } else {
            this.renderer.drawFittedText(canvas, txt, getWidth() / 2f, offsetY - dp(36), getWidth() - dp(32), dp(18), typeCol, TileRenderer.blackFont, true);
        }

        // Only a running flip or pop-in asks for another frame, so a still board is not redrawn.
        if (pending) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only a lifted finger counts as a tap.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return;

        float cell = cellSize();
        float offsetX = (getWidth() - cell * 5f) / 2f;
        float offsetY = (getHeight() - cell * 5f) / 2f;
        // floor is used instead of a cast so that a touch just left of or above the grid gives -1
        // and is rejected; a cast would turn -0.5 into 0.
        int cx = (int) Math.floor((event.getX() - offsetX) / cell);
        int cy = (int) Math.floor((event.getY() - offsetY) / cell);
        if (cx < 0 || cy < 0 || cx >= 5 || cy >= 5) {
            return;
        }

        int idx = cy * 5 + cx;
        // toggleAt changes lights at once; flashTimes only delays how the change is shown.
        toggleAt(idx);
        moveCount++;
        long now = SystemClock.uptimeMillis();
        flashTimes[idx] = now;
        // Neighbours flip slightly after the tapped cell
        int di = 50;
        if (cy > 0) {
            flashTimes[(cy - 1) * 5 + cx] = now + di;
        }
        if (cy < 4) {
            flashTimes[StringFormatter.gridIndex(cy, 1, 5, cx)] = now + di;
        }
        if (cx > 0) {
            flashTimes[idx - 1] = now + di;
        }
        if (cx < 4) {
            flashTimes[idx + 1] = now + di;
        }

        // A win needs every light to be off.
        boolean win = true;
        for (int i = 0; i < lights.length; i++) {
            if (lights[i]) {
                win = false;
                break;
            }
        }
        if (!win) {
            // Any tap that leaves a light on gives switch feedback and ends here.
            notifyState(FeedbackType.SWITCH);
            return;
        }

        // Bursts at the even indices 0, 2, …, 24, which are the 13 cells where row + col is even,
        // a checkerboard.
        for (int i = 0; i < 25; i += 2) {
            float ex = PrefsHelper.cellCenter(i % 5, 0.5f, cell, offsetX);
            float ey = PrefsHelper.cellCenter(i / 5, 0.5f, cell, offsetY);
            particles.burst(ex, ey, 160f, -14548, 6);
        }
        // Only the first solve is recorded; later levels in the same session leave these
        // statistics unchanged.
        if (!solved) {
            solved = true;
            solvedMoves = moveCount;
            solveTime = getElapsedMillis() - startTime;
        }
        // Score and badge use the level just solved, before it is raised.
        updateScore(level);
        showLevelBadge(level);
        level++;
        newPuzzle();
        invalidate();
    }

    public final void newPuzzle() {
        Random rnd = createRandom(level * 16);
        boolean[] state = lights;
        Arrays.fill(state, false);
        // The tap count grows with the level and is capped at 15: level 1 gives 5, level 5 gives
        // 13 and level 6 or above gives 15.
        int taps = Math.min(level * 2 + 3, 15);
        // Scramble with random taps until at least one light is on
        do {
            // Every scramble is built from legal moves through toggleAt, so it stays solvable. If
            // the taps cancel out to an all-dark board, another round is applied on top.
            for (int i = 0; i < taps; i++) {
                int idx = rnd.nextInt(25);
                toggleAt(idx);
            }
            boolean solved = true;
            for (int i = 0; i < state.length; i++) {
                if (state[i]) {
                    solved = false;
                    break;
                }
            }
            if (!solved) {
                break;
            }
        } while (true);
        // Clearing flashTimes re-enables the pop-in for every lit cell, timed from the new
        // shuffleTime.
        moveCount = 0;
        shuffleTime = SystemClock.uptimeMillis();
        Arrays.fill(flashTimes, 0L);
    }

    /**
     * A wide layout reserves 360 dp across and 32 dp down, with a 40 dp floor for the grid.
     * Otherwise 32 dp across and 100 dp down are reserved: a 400×800 dp view gives min(368, 700) /
     * 5 = 73.6 dp per cell.
     */
    public final float cellSize() {
        float available;
        if (isWideLayout()) {
            available = Math.min(getWidth() - dp(360), getHeight() - dp(32));
            return Math.max(dp(40), available) / 5f;
        }
        available = Math.min(getWidth() - dp(32), getHeight() - dp(100));
        return available / 5f;
    }

    /**
     * toggleCell ignores positions off the board, so a corner tap flips three cells, an edge tap
     * four and an inner tap five.
     */
    public final void toggleAt(int i) {
        int row = i / 5;
        int col = i % 5;
        toggleCell(row, col);
        toggleCell(row - 1, col);
        toggleCell(row + 1, col);
        toggleCell(row, col - 1);
        toggleCell(row, col + 1);
    }

    public final void toggleCell(int row, int col) {
        if (row >= 0 && col >= 0 && row < 5 && col < 5) {
            lights[row * 5 + col] = !lights[row * 5 + col];
        }
    }

    /**
     * Wide means the width exceeds the height by more than 360 dp, the horizontal space cellSize
     * reserves in that layout.
     */
    public final boolean isWideLayout() {
        return getWidth() > getHeight() && getWidth() - getHeight() > dp(360);
    }

    @Override
    public final GameResult getHelpInfo() {
        // After the first solve, time and moves are frozen. level - startLevel is the number of
        // levels completed.
        long elapsed = solved ? solveTime : getElapsedMillis() - startTime;
        // Before any solve, moves counts only the current puzzle, since newPuzzle resets
        // moveCount.
        return new GameResult(solved, elapsed, solved ? solvedMoves : moveCount, level - startLevel);
    }
}
