/*
 * Runs a peg solitaire game on either a 33-hole plus-shaped board or a 15-hole triangle, drawing
 * it and handling taps. resetBoard builds peg coordinates and the table of legal {from, over, to}
 * jumps, and setBoard stores them with every hole filled except one. onPlayTouch selects a peg on
 * press and plays a matching jump on release, checking canJump against pegOccupied, and ends the
 * game once no jump anywhere is legal. drawGame reads the same arrays plus the last move and its
 * start time to animate the jump, and keeps requesting frames while an animation runs or a peg is
 * selected. The chosen board type is kept in shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PegJumpView extends BaseGameView {
    /**
     * These values are written to the "board" preference; on load any stored value other than 1
     * falls back to the cross.
     */
    private static final int BOARD_CROSS = 0, BOARD_TRI = 1;
    public static final ClockTheme DARK_THEME = new ClockTheme(0xFFF6DFA2, 0xFFB98A45, 0xFF5E3E18, 0xFF34302C, 0xFF151210, 0xFFF0D7A0, 0x80B8A37E, 0, 0, 0, 0, 0xFFF2D49A, 0xFFE6DACB, TileRenderer.serifBold);
    public static final ClockTheme LIGHT_THEME = new ClockTheme(0xFFF6DFA2, 0xFFB98A45, 0xFF5E3E18, 0xFF6A4528, 0xFF3A2414, 0xFFF6E2B6, 0x99C9B08A, 0, 0, 0, 0, 0xFF5A3418, 0xFF6B5040, TileRenderer.serifBold);
    public final Paint strokePaint17 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TileRenderer renderer;
    /**
     * Each entry is the same {from, over, to} array taken from jumps, added in the order the moves
     * were played.
     */
    public final ArrayList<int[]> moveHistory = new ArrayList<>();
    public final BoardLayout layout = new BoardLayout();
    public final Path outerPath = new Path();
    public final Path tmpPath = new Path();
    /**
     * Cache key for outerPath, innerPath and the two board gradients; resetBoard sets cachedLeft
     * to -1 so the next draw rebuilds them for the new board.
     */
    public float cachedLeft = -1, cachedTop, cachedScale; public int cachedBoardType = -1; public boolean cachedDark;
    public final Path innerPath = new Path();
    public LinearGradient faceGradient, rimGradient;
    /**
     * Peg gradients keyed by peg colour; each is built once in unit-square coordinates and placed
     * on each peg through shaderMatrix.
     */
    public final SparseArray<Shader> shaderCache = new SparseArray<>();
    public final Matrix shaderMatrix = new Matrix();
    public final SharedPreferences prefs;

    public int boardType;
    /**
     * Peg centres in board units; drawing and hit-testing multiply them by layout width divided by
     * boardScale to get pixels.
     */
    public float[] pegX = new float[0], pegY = new float[0];
    public float boardScale = 1f;
    /**
     * Each row is {from, over, to} peg indices, listed once per direction, so a jump and its
     * reverse are separate rows.
     */
    public int[][] jumps = new int[0][];
    public boolean[] pegOccupied = new boolean[0];
    /**
     * -1 means no peg is selected.
     */
    public int selectedPeg = -1;
    public boolean gameOver;
    /**
     * Incremented on every reset, so the value handed to the delayed end-of-game task identifies
     * the game that ended.
     */
    public int gameId;

    /**
     * The last jump played, read by drawGame to animate it.
     */
    public int fromPeg, jumpedPeg, toPeg;
    /**
     * 0 means no jump animation; otherwise the uptime in ms when the last jump started.
     */
    public long moveStartTime;

    public PegJumpView(GameActivity game) {
        super(game);
        prefs = game.getSharedPreferences("game_pegjump", Context.MODE_PRIVATE);
        boardType = prefs.getInt("board", BOARD_CROSS) == 1 ? BOARD_TRI : BOARD_CROSS;
        strokePaint17.setStyle(Paint.Style.STROKE);
        renderer = new TileRenderer(getResources().getDisplayMetrics().density);
    }

    @Override public final boolean isPuzzleMode() {
        return true;
    }

    @Override public final void resetBoard() {
        selectedPeg = -1;
        gameOver = false;
        moveHistory.clear();
        moveStartTime = 0;
        cachedLeft = -1;
        gameId++;
        if (boardType == BOARD_CROSS) {
            // 7x7 grid; cells outside the plus shape are -1, the rest hold peg indices
            int[] board = new int[49];
            ArrayList<float[]> peg = new ArrayList<>();
            for (int r = 0; r < 7; r++) {
                for (int c = 0; c < 7; c++) {
                    // A cell is a hole if it lies in the middle three rows or the middle three
                    // columns: 21 cells in rows 2 to 4 plus 12 more in columns 2 to 4, giving 33,
                    // numbered in row-major order.
                    boolean on = (r >= 2 && r <= 4) || (c >= 2 && c <= 4);
                    board[r * 7 + c] = on ? peg.size() : -1;
                    if (on) peg.add(new float[]{c + 0.5f, r + 0.5f});
                }
            }
            ArrayList<int[]> jumpList = new ArrayList<>();
            int[][] d = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}};
            for (int r = 0; r < 7; r++) {
                for (int c = 0; c < 7; c++) {
                    for (int[] dir : d) {
                        int r2 = r + dir[0];
                        int c2 = c + dir[1];
                        // The cell two steps along dir; the middle cell needs no bounds check
                        // because it lies between two in-range cells.
                        int r3 = r + dir[0] * 2, c3 = c + dir[1] * 2;
                        int fromId = board[r * 7 + c];
                        if (fromId < 0 || r3 < 0 || r3 >= 7 || c3 < 0 || c3 >= 7) continue;
                        int overId = board[r2 * 7 + c2];
                        int toId = board[r3 * 7 + c3];
                        // Both the middle and the landing cell must be holes; e.g. from (3,1)
                        // moving right jumps over (3,2) and lands on (3,3).
                        if (overId >= 0 && toId >= 0) jumpList.add(new int[]{fromId, overId, toId});
                    }
                }
            }
            // Cell 24 is row 3, column 3, the centre hole, which starts empty; the cross spans 7
            // board units.
            setBoard(peg, jumpList, 7f, board[24]);
        } else {
            // Triangle of 5 rows; row r holds r + 1 pegs
            int n = 5, t = 0;
            // id[r][c] maps triangle coordinates to peg index; only entries with c <= r are
            // filled.
            int[][] id = new int[n][n];
            ArrayList<float[]> peg = new ArrayList<>();
            for (int r = 0; r < n; r++) {
                for (int c = 0; c <= r; c++) {
                    id[r][c] = peg.size();
                    // Each row shifts half a unit left per row, so row 0 sits at x = 3 and row 4
                    // runs from 1 to 5; rows are 0.866 (about √3/2) apart, making neighbouring
                    // pegs one unit apart in every direction.
                    peg.add(new float[]{n - 2 + c - r / 2f, 1.5429999f + r * 0.866f});
                }
            }
            ArrayList<int[]> jumpList = new ArrayList<>();
            // In (row, column) terms these are the six triangle directions: along a row, down-left
            // or up-right, and down-right or up-left.
            int[][] d = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}, {1, 1}, {-1, -1}};
            for (int r = 0; r < n; r++) {
                for (int c = 0; c <= r; c++) {
                    for (int[] dir : d) {
                        int r2 = r + dir[0] * 2, c2 = c + dir[1] * 2;
                        // Only the landing cell is checked; the middle cell then also lies inside
                        // the triangle.
                        if (r2 < 0 || r2 >= n || c2 < 0 || c2 > r2) continue;
                        jumpList.add(new int[]{id[r][c], id[r + dir[0]][c + dir[1]], id[r2][c2]});
                    }
                }
            }
            // t is 0, so the apex peg starts empty; the triangle spans 6 board units.
            setBoard(peg, jumpList, 6f, t);
        }
    }

    @Override public final void onPlayTouch(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        // Control buttons react only on release, before any peg handling.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int controlHit = layout.hitTest(x, y);
            // Button 0 toggles the board type, saves it and starts a new game.
            if (controlHit == 0) {
                notifyState(FeedbackType.TAP);
                boardType = boardType == BOARD_CROSS ? BOARD_TRI : BOARD_CROSS;
                prefs.edit().putInt("board", boardType).apply();
                resetBoard();
                return;
            }
            if (controlHit == 1) {
                // Undo is refused once the game has ended.
                if (moveHistory.isEmpty() || gameOver) return;
                int[] last = MathUtil.fromEnd(1, moveHistory);
                // Puts back the fetched move's pegs: the from and over holes are refilled and the
                // landing hole is emptied.
                pegOccupied[last[0]] = true; pegOccupied[last[1]] = true; pegOccupied[last[2]] = false;
                selectedPeg = -1;
                moveStartTime = 0;
                updateScore(countPegs());
                notifyState(FeedbackType.SLIDE);
                return;
            }
        }
        if (gameOver) return;
        // Pixels per board unit; e.g. a 600 px wide board area with the cross's boardScale of 7
        // gives about 85.7 px.
        float scale = layout.bounds.width() / boardScale;
        float left = layout.bounds.left;
        float top = layout.bounds.top;
        // The search radius starts at 0.6 units and shrinks to each closer hole's distance, so
        // nearest ends as the closest hole within 0.6 units, or -1. With scale 100, a touch 30 px
        // from one hole and 50 px from another picks the first.
        float pegRadius = scale * 0.6f;
        int nearest = -1;
        for (int i = 0; i < pegX.length; i++) {
            float dx = x - (left + pegX[i] * scale);
            float dy = y - (top + pegY[i] * scale);
            float dist = (float) Math.hypot(dx, dy);
            if (dist < pegRadius) {
                pegRadius = dist;
                nearest = i;
            }
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A press on a filled hole selects it; a press anywhere else keeps the current
            // selection.
            if (nearest >= 0 && pegOccupied[nearest]) {
                selectedPeg = nearest;
                reportState(FeedbackType.TAP, 0.5f);
            }
            return;
        }
        // Moves and other actions stop here; a release only tries a jump when it lands on a hole
        // other than the selected one.
        if (e.getActionMasked() != MotionEvent.ACTION_UP || selectedPeg < 0 || nearest < 0 || nearest == selectedPeg) return;
        for (int[] jump : jumps) {
            // Only a legal jump from the selected peg to the released hole is played, and the
            // method returns after the first one.
            if (jump[0] != selectedPeg || jump[2] != nearest || !canJump(jump)) continue;
            pegOccupied[jump[0]] = false;
            pegOccupied[jump[1]] = false;
            pegOccupied[jump[2]] = true;
            moveHistory.add(jump);
            fromPeg = jump[0];
            jumpedPeg = jump[1];
            toPeg = jump[2];
            // Starts the 280 ms jump animation drawn in drawGame.
            moveStartTime = SystemClock.uptimeMillis();
            particles.burst(left + pegX[jump[1]] * scale, top + pegY[jump[1]] * scale, 90f, 0xFFE0A869, 7);
            int count = countPegs();
            // Keep the landed peg selected if it can jump again
            selectedPeg = -1;
            for (int[] j : jumps) {
                if (jump[2] < 0 || j[0] == jump[2]) {
                    if (canJump(j)) {
                        selectedPeg = jump[2];
                        break;
                    }
                }
            }
            notifyState(FeedbackType.PEG);
            updateScore(count);
            // The game ends when no jump anywhere on the board is legal, not just from the landed
            // peg.
            boolean stuck = true;
            for (int[] j : jumps) {
                if (canJump(j)) {
                    stuck = false;
                    break;
                }
            }
            if (stuck) {
                gameOver = true;
                selectedPeg = -1;
                // A single remaining peg gets the perfect message; any other count gets the
                // no-moves message.
                String message = getLocalizedString(new Object[0], count == 1 ? R.string.g_pegjump_perfect : R.string.g_pegjump_no_moves);


                float centerX = layout.bounds.centerX(), centerY = layout.bounds.centerY();
                // Celebration bursts appear only for three or fewer remaining pegs, and are larger
                // for exactly one.
                if (count <= 3) {
                    particles.burst(centerX, centerY, 220f, 0xFFFFD24A, count == 1 ? 30 : 16);
                    particles.burst(centerX, centerY, 180f, 0xFF2EC4D0, count == 1 ? 18 : 8);
                }
                particles.floatText(centerX, centerY, message, 0xFFFFFFFF);
                int level = gameId;
                // Hands the game id, peg count and message to a task that runs 1030 ms later.
                postDelayed(new BackgroundTask3(this, level, count, message, (byte) 23), 1030);
            }
            return;
        }
        // A release on an empty hole that no legal jump reaches counts as a wrong move and clears
        // the selection; a release on another filled hole changes nothing.
        if (!pegOccupied[nearest]) {
            reportState(FeedbackType.WRONG, 0.6f);
            selectedPeg = -1;
        }
    }

    @Override public final void drawGame(Canvas c) {
        boolean dark = isDarkMode();
        int width = getWidth(), height = getHeight();
        int bgTop = dark ? 0xFF2C241D : 0xFFF3E3C8;
        int bgBottom = dark ? 0xFF110D0A : 0xFFE0C59A;
        Shapes.drawBackground(c, width, height, bgTop, bgBottom);
        Shapes.drawGlow(width * 0.5f, height * 0.38f, Math.max(width, height) * 0.55f, dark ? 0.45f : 0.6f, dark ? 0xFF4A3A2C : 0xFFFFF4DE, c);
        Shapes.drawVignette(c, width, height, dark ? 0xB0000000 : 0x40402000);
        // Nothing of the board is drawn until resetBoard has filled the peg arrays.
        if (pegX.length == 0) return;
        ClockTheme theme = dark ? DARK_THEME : LIGHT_THEME;
        // Lays out the card with two control cells, drawn below as the board-type tile (cell 0)
        // and the undo tile (cell 1).
        layout.measure(this, 2, 0f);
        RectF[] buttons = layout.cells;
        renderer.drawCard(c, layout, getLocalizedString(new Object[]{countPegs()}, R.string.g_pegjump_left), getLocalizedString(new Object[0], R.string.g_pegjump_hint), theme);
        renderer.drawDefaultTile(c, buttons[0], getLocalizedString(new Object[0], boardType == BOARD_CROSS ? R.string.g_pegjump_cross : R.string.g_pegjump_triangle), false, true, theme);
        // The undo tile is drawn enabled only while moves have been recorded.
        renderer.drawDefaultTile(c, buttons[1], getLocalizedString(new Object[0], R.string.g_pegjump_undo), false, !moveHistory.isEmpty(), theme);
        long now = SystemClock.uptimeMillis();
        float scale = layout.bounds.width() / boardScale;
        float left = layout.bounds.left;
        float top = layout.bounds.top;
        // Pegs have radius 0.31 board units and holes 0.2.
        float pegRadius = scale * 0.31f;
        float holeRadius = scale * 0.2f;
        Paint paint = strokePaint;
        Path inner = innerPath, outer = outerPath;
        // Rebuild board outlines and gradients when position, size, board type or theme changed
        if (cachedLeft != left || cachedTop != top || cachedScale != scale || cachedBoardType != boardType || cachedDark != dark) {
            cachedLeft = left;
            cachedTop = top;
            cachedScale = scale;
            cachedBoardType = boardType;
            cachedDark = dark;
            buildBoardPath(left, top, scale, 0f, outer);
            buildBoardPath(left, top, scale, scale * 0.10f, inner);
            faceGradient = new LinearGradient(0f, top, 0f, top + scale * boardScale, dark ? 0xFF8A5A34 : 0xFFC08550, dark ? 0xFF4E2F18 : 0xFF8C5A2E, Shader.TileMode.CLAMP);
            rimGradient = new LinearGradient(0f, top, 0f, top + scale * boardScale, dark ? 0xFF6A4224 : 0xFF9A6538, dark ? 0xFF2E1A0C : 0xFF5E3A1C, Shader.TileMode.CLAMP);
        }
        c.save();
        // A drop shadow: the outline shifted down 0.16 units in translucent black; then the rim
        // gradient fills the outline and the face gradient fills the inset path.
        c.translate(0f, scale * 0.16f);
        paint.setColor(0x66000000);
        c.drawPath(outer, paint);
        c.restore();
        // Opaque black so the shader's colours are drawn at full alpha.
        paint.setColor(0xFF000000);
        paint.setShader(rimGradient);
        c.drawPath(outer, paint);
        paint.setShader(faceGradient);
        c.drawPath(inner, paint);
        paint.setShader(null);
        c.save();
        c.clipPath(outer);
        RectF boundsRect = this.boundsRect;
        boundsRect.set(left, top, left + scale * boardScale, top + scale * boardScale);
        // The pattern is clipped to the board outline; its last argument differs per board type, 3
        // for the cross and 10 for the triangle.
        Shapes.drawPattern(c, boundsRect, 16, dark ? 0x2A000000 : 0x246B3A10, 3 + boardType * 7);
        c.restore();
        // p, 0.04 units, is reused as a groove stroke width, the peg lift and the moving peg's
        // shadow offset.
        float p = scale * 0.04f;
        Paint groovePaint = strokePaint17;
        groovePaint.setStrokeWidth(p);
        groovePaint.setColor(0x38FFD9A8);
        // A light stroke below the outer edge, then dark, gold and pale strokes on the inner edge,
        // build a bevelled groove around the face.
        c.save();
        c.translate(0f, scale * 0.025f);
        c.drawPath(outer, groovePaint);
        c.restore();
        groovePaint.setStrokeWidth(scale * 0.08f);
        groovePaint.setColor(0x55000000);
        c.save();
        c.translate(0f, scale * 0.03f);
        c.drawPath(inner, groovePaint);
        c.restore();
        groovePaint.setStrokeWidth(scale * 0.05f);
        groovePaint.setColor(0xFFD9AE5E);
        c.drawPath(inner, groovePaint);
        groovePaint.setStrokeWidth(Math.max(1f, scale * 0.015f));
        groovePaint.setColor(0xCCFFF0C0);
        c.save();
        c.translate(0f, -scale * 0.012f);
        c.drawPath(inner, groovePaint);
        c.restore();
        // fade runs from 0 to 1 over 280 ms after a jump, e.g. 140 ms gives 0.5; with no jump it
        // is 1, so nothing animates.
        float fade = moveStartTime == 0 ? 1f : (now - moveStartTime) / 280f;
        boolean animating = fade < 1f;
        // Every hole is drawn, filled or not, before any peg, so pegs sit on top.
        for (int i = 0; i < pegX.length; i++) {
            float cx = left + pegX[i] * scale;
            float cy = top + pegY[i] * scale;
            c.drawCircle(cx, MathUtil.setColorAndOffset(paint, dark ? 0x30FFE6C0 : 0x50FFFFFF, pegRadius, 0.12f, cy), pegRadius * 1.1f, paint);
            paint.setColor(dark ? 0xCC1A0F07 : 0xB0402512);
            c.drawCircle(cx, cy, pegRadius * 1.08f, paint);
            paint.setColor(0xFF8A6428);
            c.drawCircle(cx, cy, holeRadius * 1.35f, paint);
            c.drawCircle(cx, MathUtil.setColorAndOffset(paint, 0xFFE2BE72, holeRadius, 0.08f, cy), holeRadius * 1.25f, paint);
            paint.setColor(0xFF120A05);
            c.drawCircle(cx, cy, holeRadius * 1.02f, paint);
            c.drawCircle(cx, MathUtil.setColorAndOffset(paint, 0x33FFFFFF, holeRadius, 0.35f, cy), holeRadius * 0.55f, paint);
            c.drawCircle(cx, MathUtil.setColorAndOffset(paint, 0xFF120A05, holeRadius, 0.15f, cy), holeRadius * 0.6f, paint);
        }
        // Pulse the holes the selected peg can jump to
        if (selectedPeg >= 0 && !animating) {
            // The pulse cycles between 0 and 1 with a period of 2π·180, about 1131 ms; target
            // hints are hidden while a jump animates.
            float pulse = 0.5f + 0.5f * (float) Math.sin(now / 180.0);
            groovePaint.setStrokeWidth(scale * 0.07f);
            groovePaint.setColor(ColorUtil.withAlpha(0.55f + pulse * 0.45f, getColorCompat(R.color.tg_accent)));
            for (int[] jump : jumps) {
                if (jump[0] != selectedPeg || !canJump(jump)) continue;
                float targetX = left + pegX[jump[2]] * scale;
                float targetY = top + pegY[jump[2]] * scale;
                Shapes.drawGlow(targetX, targetY, pegRadius * 1.25f, 0.35f + pulse * 0.3f, 0xFFFFE9A8, c);
                c.drawCircle(targetX, targetY, MathUtils3.lerp(pulse, 0.06f, 0.82f, pegRadius), groovePaint);
            }
        }
        int pegColor = dark ? 0xFF22B4C8 : 0xFF1A9EB4;
        int selectedPegColor = getColorCompat(R.color.tg_accent);
        for (int i = 0; i < pegX.length; i++) {
            // The landed peg is skipped during the animation because the moving copy below stands
            // in for it.
            if (!pegOccupied[i] || (animating && i == toPeg)) continue;
            float cx = left + pegX[i] * scale;
            float cy = top + pegY[i] * scale;
            if (i == selectedPeg) {
                Shapes.drawGlow(cx, cy, pegRadius * 1.6f, 0.45f, selectedPegColor, c);
            }
            // Resting pegs are drawn p above the hole centre, with a shadow.
            float lift = p;
            drawPeg(cx, cy - lift, pegRadius, i == selectedPeg ? selectedPegColor : pegColor, c, true);
        }
        if (animating) {
            // The jumped peg shrinks away while the moving peg arcs to its target
            float fall = 1f - ColorUtil.easeOut(Math.min(1f, fade * 1.6f));
            if (fall > 0.02f) {
                float cx = left + pegX[jumpedPeg] * scale;
                float cy = MathUtil.labelY(pegY[jumpedPeg], scale, top, p);
                drawPeg(cx, cy, pegRadius * fall, pegColor, c, false);
            }
            float ease = ColorUtil.easeInOut(fade);
            float x = left + (pegX[fromPeg] + (pegX[toPeg] - pegX[fromPeg]) * ease) * scale;
            float y = top + (pegY[fromPeg] + (pegY[toPeg] - pegY[fromPeg]) * ease) * scale;
            // rise is 0 at the start and end and peaks at 1 halfway, e.g. at fade 0.5 the moving
            // peg is drawn 22% larger.
            float rise = (float) Math.sin(fade * Math.PI);
            paint.setColor(0x33000000);
            c.drawCircle(x + p, y + scale * 0.08f, StringFormatter.lerpScale(rise, 0.25f, 1f, pegRadius), paint);
            drawPeg(x, Interpolator2.blend(rise, scale, 0.75f, y - p), pegRadius * (1f + rise * 0.22f),
                    toPeg == selectedPeg ? selectedPegColor : pegColor, c, false);
        }
        // Keeps frames coming while the jump animates or the selection pulses.
        if (animating || selectedPeg >= 0) postInvalidateOnAnimation();
    }

    /**
     * Copies coordinates into pegX and pegY, stores the jumps and boardScale, and fills every hole
     * except index empty, which must be a valid peg index.
     */
    public final void setBoard(ArrayList<float[]> peg, ArrayList<int[]> jumpList, float scale, int empty) {
        pegX = new float[peg.size()];
        pegY = new float[peg.size()];
        for (int i = 0; i < pegX.length; i++) {
            pegX[i] = peg.get(i)[0];
            pegY[i] = peg.get(i)[1];
        }
        jumps = jumpList.toArray(new int[0][]);
        boardScale = scale;
        pegOccupied = new boolean[pegX.length];
        Arrays.fill(pegOccupied, true);
        pegOccupied[empty] = false;
    }

    /** A jump {from, over, to} is legal when from and over hold pegs and to is empty. */
    public final boolean canJump(int[] jump) {
        return pegOccupied[jump[0]] && pegOccupied[jump[1]] && !pegOccupied[jump[2]];
    }

    public final void drawPeg(float cx, float cy, float radius, int color, Canvas c, boolean shadow) {
        Paint gel = strokePaint;
        if (shadow) {
            c.drawCircle(MathUtil.setColorAndOffset(gel, 0x55000000, radius, 0.08f, cx), cy + radius * 0.2f, radius * 1.02f, gel);
        }

        Shader s = shaderCache.get(color);
        if (s == null) {
            s = new RadialGradient(0.42f, 0.36f, 0.66f,
                    new int[]{ColorUtil.blend(color, 0.55f, 0xFFFFFFFF), ColorUtil.blend(color, 0.1f, 0xFFFFFFFF), ColorUtil.blend(color, 0.35f, 0xFF000000), ColorUtil.blend(color, 0.6f, 0xFF000000)},
                    new float[]{0f, 0.38f, 0.8f, 1f}, Shader.TileMode.CLAMP);
            // Cached per colour, so each gradient is built once; only the regular peg colour and
            // the accent colour reach this method from drawGame.
            shaderCache.put(color, s);
        }
        // The cached gradient is defined in a unit square; map it onto this peg
        float diameter = radius * 2f;
        // Example: radius 20 at (100, 100) scales the unit square to 40 px and moves it to (80,
        // 80), putting the gradient centre at (96.8, 94.4), up and left of the peg centre.
        shaderMatrix.setScale(diameter, diameter);
        shaderMatrix.postTranslate(cx - radius, cy - radius);
        s.setLocalMatrix(shaderMatrix);
        // Opaque black so the gradient is drawn at full alpha.
        gel.setColor(0xFF000000);
        gel.setShader(s);
        c.drawCircle(cx, cy, radius, gel);
        gel.setShader(null);
        gel.setColor(ColorUtil.withAlpha(0.45f, ColorUtil.blend(color, 0.6f, 0xFFFFFFFF)));
        // Highlights: a soft lower-right reflection, a faint ring at 94% of the radius, an
        // upper-left gloss oval and a small white spot.
        RectF bar = boundsRect;
        bar.set(cx - radius * 0.1f, cy + radius * 0.25f, cx + radius * 0.7f, cy + radius * 0.75f);
        c.drawOval(bar, gel);
        float pp = Math.max(1f, radius * 0.06f);
        Paint ring = strokePaint17;
        ring.setStrokeWidth(pp);
        ring.setColor(0x33FFFFFF);
        c.drawCircle(cx, cy, radius * 0.94f, ring);
        bar.set(MathUtil.setColorAndOffset(gel, 0xCCFFFFFF, radius, 0.55f, cx), cy - radius * 0.62f, cx - radius * 0.05f, cy - radius * 0.3f);
        c.drawOval(bar, gel);
        gel.setColor(0xFFFFFFFF);
        c.drawCircle(cx - radius * 0.38f, cy - radius * 0.48f, radius * 0.08f, gel);
    }

    /**
     * The count is used as the score; 1 means a perfect finish.
     */
    public final int countPegs() {
        int count = 0;
        for (boolean occupied : pegOccupied) if (occupied) count++;
        return count;
    }

    /**
     * Writes the outline for the current boardType into path; drawGame builds the rim outline with
     * inset 0 and the face with an inset of 0.1 units.
     */
    public final void buildBoardPath(float left, float top, float scale, float inset, Path path) {
        path.reset();
        if (boardType == BOARD_CROSS) {
            // Union of a vertical and a horizontal rounded bar
            float edge = scale * 0.1f;
            float a = 2 * scale - edge + inset, b = MathUtil.labelY(scale, 5, edge, inset), c = 7 * scale - inset;
            // Corner radius is half a unit less the inset, kept at zero or above.
            float r = Math.max(0f, scale * 0.5f - inset);
            RectF boundsRect = this.boundsRect;
            // Vertical bar first, then the horizontal bar from the same numbers with x and y
            // swapped, merged by a path union.
            boundsRect.set(left + a, top + inset, left + b, top + c);
            path.addRoundRect(boundsRect, r, r, Path.Direction.CW);
            Path tmpPath = this.tmpPath;
            tmpPath.reset();
            boundsRect.set(inset + left, a + top, left + c, top + b);
            tmpPath.addRoundRect(boundsRect, r, r, Path.Direction.CW);
            path.op(tmpPath, Path.Op.UNION);
        } else {
            // Apex 2·sag above peg 0 and bottom corners sag·1.732 beyond the outer bottom pegs,
            // the offsets that keep each side of an equilateral triangle about sag from the pegs;
            // last is the bottom-right peg and pegX.length - 5 the first peg of the fifth row.
            float sag = scale * 0.55f - inset;
            int last = pegX.length - 1;
            float sagY = Interpolator3.mulAdd(pegY[last], scale, top, sag);
            float spread = sag * 1.732f;
            path.moveTo(left + pegX[0] * scale, top + pegY[0] * scale - sag * 2f);
            path.lineTo(left + pegX[last] * scale + spread, sagY);
            path.lineTo(MathUtil.labelY(pegX[pegX.length - 5], scale, left, spread), sagY);
            path.close();
        }
    }
}
