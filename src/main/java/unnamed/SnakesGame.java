package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * Snakes and ladders on a 10x10 board, played with one or two dice.
 */
public final class SnakesGame extends Board2DiceGameView {
    /** The board card's bounds, drawn behind the board. */
    public final android.graphics.RectF boardsBounds = new android.graphics.RectF();


    @Override
    public final int getScore(int pi) {
        // The score is the board cell the player's token currently occupies.
        return playerPositions[pi];
    }

    // snake body colors, cycled per snake
    public static final int[] TOKEN_COLORS = {
            0xFFE85D75, 0xFF3D8BFD, 0xFFB15DE8, 0xFFFF8A3D, 0xFF14B8C4
    };

    /**
     * board cell (1..100) -> jumps[] (0..100): either the destination (ladder
     * up / snake down) or 0 for no jump.
     */
    public final int[] jumps = new int[101];

    /**
     * Four seats; onNewRound puts every token on cell 1.
     */
    public final int[] playerPositions = new int[4]; // 1..100 (1 = start, 100 = win)

    // ---- move animation — one piece at a time, hop cell by cell ----
    public int movingPlayer = -1, animPos;          // animPos = mover's current cell
    public int targetPos;                            // final cell of the move
    public float stepProgress;

    // ---- end-of-move jump animation (ladder lift / snake slide) ----
    public float jumpProgress = -1f;                 // 0..1, -1 = idle
    public int jumpFrom, jumpTo;

    // ---- scratch buffers (allocation-free drawing) ----
    public final float[] tmpPoint = new float[2];
    public final float[] curvePoints = new float[8]; // snake bezier control points
    public final Path curvePath = new Path();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // generation-time segment buffers
    public final float[] segStart = new float[2], segEnd = new float[2];
    public final float[] otherStart = new float[2], otherEnd = new float[2];

    public SnakesGame(GameActivity host) {
        super(host, new DiceGameSetup(host, "game_snakes"), 10);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // cell number -> (col,row); row 0 is the bottom (cell 1 = bottom-left)
    public static void cellToXY(int cell, float[] out) {
        // Rows run boustrophedon, with even rows left to right and odd rows right to left. Cell 1
        // maps to (0.5, 9.5), cell 11 to (9.5, 8.5) and cell 100 to (0.5, 0.5). y grows downward,
        // so row 9 is the top.
        int i = cell - 1, row = i / 10;
        int col = row % 2 == 0 ? (i % 10) : (9 - (i % 10));
        out[0] = col + 0.5f;
        out[1] = (9 - row) + 0.5f;
    }

    // ---- board generation ------------------------------------------------
    // ladders rise 1..3 rows, snakes drop 1..4 rows, each moving at most two
    // columns sideways. No cell is both a jump start and end; and for a nicer
    // look, no two jump paths may cross or sit too close.

    // z-sign of (b-a) x (p-a): >0 and <0 mean p lies on opposite sides of line ab
    public static float cross(float[] a, float[] b, float[] p) {
        return (b[0] - a[0]) * (p[1] - a[1]) - (b[1] - a[1]) * (p[0] - a[0]);
    }

    // distance (in cells) from point p to segment ab
    public static float segmentDistance(float[] a, float[] b, float[] p) {
        float dx = b[0] - a[0], dy = b[1] - a[1];
        float len2 = dx * dx + dy * dy;
        // t is the projection of p onto ab, clamped to the segment, with 0 for a zero-length
        // segment. For a=(0,0), b=(2,0): p=(1,1) gives t=0.5 and distance 1, and p=(3,0) clamps to
        // t=1 and distance 1.
        float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / len2));
        return (float) Math.hypot(p[0] - a[0] - dx * t, p[1] - a[1] - t * dy);
    }

    @Override
    public final void onNewRound() {
        Arrays.fill(playerPositions, 1);
        movingPlayer = -1;
        jumpProgress = -1f;
        final int[] jumps = this.jumps;
        Arrays.fill(jumps, 0);
        // online boards arrive through loadLevel(); don't roll a random layout here
        if (isOnline) return;
        int ladderCount = 0;
        int snakeCount = 0;
        boolean[] taken = new boolean[101];            // cells used as a jump start or end
        // Cells 1 and 100 are marked taken up front, so no jump can begin or end on the start or
        // finish square.
        taken[1] = taken[100] = true;                  // keep start and finish clear

        // two passes: aim for 6 of each first, then make sure of at least 5 of each
        for (int pass = 0; pass < 2; pass++) {
            int wantLadders = pass == 0 ? 6 : 5;
            int wantSnakes = pass == 0 ? 6 : 5;
            // edges closer to another jump path than this reject the candidate; the
            // second pass relaxes it so the missing jumps are more likely to fit
            float minGap = pass == 0 ? 0.85f : 0.4f;
            // The loop stops after 6000 tries whatever the counts, so a generated board can hold
            // fewer jumps than wanted.
            for (int tries = 0; tries < 6000 && (ladderCount < wantLadders || snakeCount < wantSnakes); tries++) {
                // Once one kind has reached its target, every remaining try goes to the other
                // kind.
                boolean ladder = ladderCount < wantLadders && (snakeCount >= wantSnakes || rng.nextBoolean());
                int start = 2 + rng.nextInt(98);       // 2..99 (ladder foot / snake head)
                int startRow = (start - 1) / 10;
                int dy = 1 + rng.nextInt(ladder ? 3 : 4);    // rows gained up / lost down
                int endRow = ladder ? startRow + dy : startRow - dy;
                // keep the lateral offset small so jump paths rarely cross
                int startCol = (startRow % 2 == 0 ? (start - 1) % 10 : 9 - (start - 1) % 10);
                int endCol = startCol + rng.nextInt(5) - 2;   // same column .. two sideways
                if (endRow < 0 || endRow > 9 || endCol < 0 || endCol > 9) continue;
                // Inverse of cellToXY's serpentine numbering. For example, endRow 1 and endCol 9
                // give 10 + (10 - 9) = 11, the right-hand cell of the second row.
                int end = endRow * 10 + (endRow % 2 == 0 ? endCol + 1 : 10 - endCol);
                if (end < 2 || end > 99) continue;     // valid jump squares: on the board, not start/win
                // A cell is never both a jump start and a jump end. A destination therefore never
                // triggers a second jump, and finishMove resolves at most one.
                if (taken[start] || taken[end]) continue;   // both endpoints free of jumps
                // keep the drawing honest: this path must not disturb any other jump
                cellToXY(start, segStart);
                cellToXY(end, segEnd);
                boolean disturbs = false;
                for (int cell = 2; cell < 100; cell++) {   // cells 1 and 100 host no jump
                    if (jumps[cell] == 0) continue;
                    cellToXY(cell, otherStart);        // the existing jump under test
                    cellToXY(jumps[cell], otherEnd);
                    // 1) proper crossing: each path's endpoints split the other path
                    float d1 = cross(otherStart, otherEnd, segStart);
                    float d2 = cross(otherStart, otherEnd, segEnd);
                    float d3 = cross(segStart, segEnd, otherStart);
                    float d4 = cross(segStart, segEnd, otherEnd);
                    // Strict signs only count real crossings. Collinear or touching paths give a
                    // zero product and are caught by the minGap distance test instead.
                    boolean properlyCrossing = (d1 > 0 && d2 < 0 || d1 < 0 && d2 > 0)
                            && (d3 > 0 && d4 < 0 || d3 < 0 && d4 > 0);
                    // 2) too close: an endpoint lies nearer than minGap to the other path
                    float minDist = segmentDistance(segStart, segEnd, otherStart);
                    minDist = Math.min(minDist, segmentDistance(segStart, segEnd, otherEnd));
                    minDist = Math.min(minDist, segmentDistance(otherStart, otherEnd, segStart));
                    minDist = Math.min(minDist, segmentDistance(otherStart, otherEnd, segEnd));
                    if (properlyCrossing || minDist < minGap) {
                        disturbs = true;
                        break;
                    }
                }
                if (disturbs) continue;

                jumps[start] = end;
                taken[start] = taken[end] = true;
                if (ladder) ladderCount++;
                else snakeCount++;
            }
        }
    }

    @Override
    public final void onRollResult() {
        int pi = currentTurn;
        int dest = playerPositions[pi] + (diceCount == 2 ? (die1Face + die2Face) : die1Face);


        // need exact roll to land on 100
        if (dest > 100) {
            statusText = getLocalizedString(new Object[]{playerName(pi), (100 - playerPositions[currentTurn])}, R.string.g_snakes_exact);


            if (diceCount == 2 && die1Face == die2Face) {
                doubleRoll = true;
                postGuarded(new DelayedAction2(this, (byte) 0), 1100L);
            } else if (diceCount == 1 && die1Face == 6)
                postGuarded(new DelayedAction2(this, (byte) 0), 1100L);
            else postGuarded(new DelayedAction2(this, (byte) 1), 1100L);
            return;
        }


        movingPlayer = pi;
        animPos = playerPositions[pi];
        targetPos = dest;
        stepProgress = 0;

        // When paused, the hop animation is skipped and the token moves straight to its
        // destination.
        if (paused) {
            animPos = dest;
            finishMove();
        } else startAnimationLoop();
    }

    // the hop reached targetPos — place the token and resolve a ladder or snake there
    public final void finishMove() {
        int pi = movingPlayer;
        movingPlayer = -1;
        // The token is placed on the landing cell first. A ladder or snake then moves it on,
        // immediately when paused and at the end of the jump animation otherwise.
        playerPositions[pi] = targetPos;

        int j = jumps[targetPos];
        if (j != 0) {
            jumpFrom = targetPos;
            jumpTo = j;
            statusText = getLocalizedString(new Object[]{playerName(pi)}, j > targetPos ? R.string.g_snakes_ladder : R.string.g_snakes_slide);
            if (paused) {
                playerPositions[pi] = j;
                nextTurn();
            } else {
                jumpProgress = 0;
                notifyState(j > jumpFrom ? FeedbackType.JUMP : FeedbackType.SLIDE);
            }
        } else {
            notifyState(FeedbackType.TOKEN);
            nextTurn();
        }
    }

    public final void nextTurn() {
        int pi = currentTurn;
        // The win check comes before the bonus roll check, so reaching 100 on a double or a 6 ends
        // the round.
        if (playerPositions[pi] == 100) {
            endGame(pi);
            return;
        }
        if (diceCount == 2 ? die1Face == die2Face : die1Face == 6) {
            // doubleRoll is set only with two dice. A single-die 6 repeats the turn without it.
            doubleRoll = diceCount == 2;


            postGuarded(new DelayedAction2(this, (byte) 0), 350L);
        } else postGuarded(new DelayedAction2(this, (byte) 1), 350L);
    }

    // bezier control points (screen coordinates) of the snake from cell `from` to cell `to`
    public final void buildCurve(int from, int to) {
        cellToXY(from, tmpPoint);
        float sx = boardLeft + tmpPoint[0] * cellSize;
        float sy = boardTop + tmpPoint[1] * cellSize;
        cellToXY(to, tmpPoint);
        float ex = boardLeft + tmpPoint[0] * cellSize;
        float ey = boardTop + tmpPoint[1] * cellSize;
        float ddx = ex - sx, ddy = ey - sy;
        float len = Math.max(1, (float) Math.hypot(ddx, ddy));
        // The perpendicular offset is 0.35 cell. len is floored at 1 so a zero-length path cannot
        // divide by zero.
        float px = -ddy / len * cellSize * 0.35f, py = ddx / len * cellSize * 0.35f;
        // Snakes whose head is on an even cell bow to one side and odd ones to the other.
        float side = (from % 2 == 0) ? 1f : -1f;
        curvePoints[0] = sx;
        curvePoints[1] = sy;
        // The inner control points sit at 1/3 and 2/3 along the straight path, pushed sideways by
        // the offset.
        curvePoints[2] = ddx * 0.33f + sx + px * side;
        curvePoints[3] = 0.33f * ddy + sy + py * side;
        curvePoints[4] = MathUtil.labelY(ddx, 0.66f, sx, px * side);
        curvePoints[5] = MathUtil.labelY(ddy, 0.66f, sy, py * side);
        curvePoints[6] = ex;
        curvePoints[7] = ey;
    }

    @Override
    public final String gameKey() {
        return "SNAKES";
    }

    @Override
    public final String getTitle() {
        return getLocalizedString(new Object[]{}, R.string.game_snakes);
    }

    @Override
    public final String getHowToText() {
        return getLocalizedString(new Object[]{}, R.string.g_snakes_how);
    }

    @Override
    public final String getHowToTextTwo() {
        return getLocalizedString(new Object[]{}, R.string.g_snakes_how2);
    }

    @Override
    public final int[] boardColors() {
        return BoardPainter.colors;
    }

    @Override
    public final int mapSeat(int seat) {
        // Seat 1 maps to 0, and every other seat maps to 1.
        return seat == 1 ? 0 : 1;
    }

    @Override
    public final void syncMatch(ChatState st) {
        JSONArray j = st.payload.optJSONArray("jump");
        // Only a 101-entry array is accepted, indexed by cell like jumps. Any other length leaves
        // the current jumps unchanged. Values outside 1..100 become 0, meaning no jump.
        if (j != null && j.length() == jumps.length) {
            for (int c = 0; c < jumps.length; c++) {
                int target = j.optInt(c);
                jumps[c] = target >= 1 && target <= 100 ? target : 0;
            }
            invalidate();
        }
    }

    @Override
    public final boolean updateAnimation(float dt) {
        if (movingPlayer >= 0) {
            // Each cell takes 0.15 s to hop.
            stepProgress += dt / 0.15f;
            // a long frame can advance more than one cell — apply every step in
            // order so the token ends exactly on the target cell
            while (stepProgress >= 1 && movingPlayer >= 0) {
                stepProgress -= 1;
                if (++animPos >= targetPos) {
                    stepProgress = 0;
                    finishMove();
                } else reportState(FeedbackType.TOKEN, 0.35f);
            }
            return true;
        } else if (jumpProgress >= 0) {
            // A ladder lift lasts 0.7 s and a snake slide 0.9 s.
            jumpProgress += dt / (jumpTo > jumpFrom ? 0.7f : 0.9f);
            if (jumpProgress >= 1) {
                jumpProgress = -1;
                // The mover is always currentTurn, because onRollResult takes pi from it. The
                // position only changes to jumpTo here, after the animation ends, so the token
                // sits at jumpFrom until then.
                playerPositions[currentTurn] = jumpTo;

                cellToXY(jumpTo, tmpPoint);
                float lx = boardLeft + tmpPoint[0] * cellSize;
                float ly = boardTop + tmpPoint[1] * cellSize;

                particles.burst(lx, ly, (jumpTo > jumpFrom ? 200 : 110), (jumpTo > jumpFrom ? 0xFFFFD54F : 0xFFE0D6C8), (jumpTo > jumpFrom ? 24 : 14));

                notifyState(FeedbackType.TOKEN);
                nextTurn();
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void drawOverlay(Canvas c) {
        // ---- coordinates ----
        final int N = 10;
        float cs = cellSize, board = N * cs;

        // Backing card — layered behind the whole board.
        float cardPad = Math.min(cs * 0.3f, dp(10));
        // The card padding is 0.3 cell, capped at 10 dp.
        boardsBounds.set(boardLeft - cardPad, boardTop - cardPad, boardLeft + board + cardPad, boardTop + board + cardPad);

        effectSettings.drawRoundRectShadow(c, boardsBounds, cardPad, dp(5));
        int cardColor = isDarkMode() ? 0xFF4E6B3A : 0xFF5D8A4E;
        effectSettings.drawTexturedCard(c, boardsBounds, cardPad, cardColor, 13);

        // ---- 1. number cells + winning-cell glow ----
        for (int cell = 1; cell <= 100; cell++) {
            cellToXY(cell, tmpPoint);
            // Truncating the 0.5-centred coordinates gives the integer column and row of the cell.
            int cx = (int) tmpPoint[0], cy = (int) tmpPoint[1];
            boardsBounds.set(boardLeft + cx * cs, boardTop + cy * cs, boardLeft + (cx + 1) * cs, boardTop + (cy + 1) * cs);
            // Adjacent cells alternate tints by the parity of column plus row. The winning cell
            // always gets gold.
            strokePaint.setColor(cell == 100 ? 0xFFFFD36B : ((cx + cy) % 2 == 0 ? 0xFFFFF4DA : 0xFFDDF1DF));
            c.drawRect(boardsBounds, strokePaint);
            if (cell == 100) {
                float acx = boardsBounds.centerX(), acy = boardsBounds.centerY();
                effectSettings.drawGlowCircle(acx, acy, cs * 0.7f, 0.9f, 0xFFFFE9A6, c);
            }
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(cs * 0.24f);
            textPaint.setColor(0x99263238);
            c.drawText(String.valueOf(cell), boardsBounds.left + cs * 0.08f, boardsBounds.top + cs * 0.27f, textPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        // gloss + beveled edge over the numbers
        boardsBounds.set(boardLeft, boardTop, boardLeft + board, boardTop + board);
        effectSettings.drawGloss(c, boardsBounds, 0.0f, 0.30f);

        effectSettings.drawBevel(c, boardsBounds, dp(2));


        int hue = 0;

        // ---- 2. snakes (jumps that lead down) ----
        for (int cell = 2; cell < 100; cell++) {
            int to = jumps[cell];
            if (to == 0 || to >= cell) continue;

            buildCurve(cell, to);
            curvePath.reset();
            curvePath.moveTo(curvePoints[0], curvePoints[1]);
            curvePath.cubicTo(curvePoints[2], curvePoints[3], curvePoints[4], curvePoints[5], curvePoints[6], curvePoints[7]);

            // Colours cycle through TOKEN_COLORS in ascending head-cell order, so the sixth snake
            // reuses the first colour.
            int k = hue++;
            int col = TOKEN_COLORS[k % TOKEN_COLORS.length];

            linePaint.setColor(0x40000000);
            linePaint.setStrokeWidth(cs * 0.36f);
            c.save();
            c.translate(0, cs * 0.05f);
            c.drawPath(curvePath, linePaint);
            c.restore();
            linePaint.setColor(col);
            c.drawPath(curvePath, linePaint);
            linePaint.setColor(UiParcelUtils.lightenColor(0.45f, col));
            linePaint.setStrokeWidth(cs * 0.14f);
            c.drawPath(curvePath, linePaint);

            c.save();
            c.translate(-cs * 0.08f, -cs * 0.08f);
            linePaint.setColor(0x80FFFFFF);
            linePaint.setStrokeWidth(cs * 0.04f);
            c.drawPath(curvePath, linePaint);
            c.restore();
            strokePaint.setColor(UiParcelUtils.darkenColor(col));
            c.drawCircle(curvePoints[0], curvePoints[1], cs * 0.22f, strokePaint);
            strokePaint.setColor(UiParcelUtils.lightenColor(0.30f, col));
            c.drawCircle(curvePoints[6], curvePoints[7], cs * 0.16f, strokePaint);
        }

        // ---- 3. ladders: shadow, rungs, rails and rail highlights ----
        for (int cell = 2; cell < 100; cell++) {
            int to = jumps[cell];

            // This skips both no-jump cells (0) and snakes, leaving only ladders.
            if (to <= cell) continue;

            cellToXY(cell, tmpPoint);
            float ax = boardLeft + tmpPoint[0] * cs, ay = boardTop + tmpPoint[1] * cs;
            cellToXY(to, tmpPoint);
            float bx = boardLeft + tmpPoint[0] * cs, by = boardTop + tmpPoint[1] * cs;
            float dx = bx - ax, dy = by - ay;
            float len = Math.max(1, (float) Math.hypot(dx, dy));
            float px = -dy / len, py = dx / len;
            float ribW = cs * 0.19f;
            float lx = ax + px * ribW, ly = ay + py * ribW, rx2 = ax - px * ribW, ry2 = ay - py * ribW;
            float lxe = bx + px * ribW, lye = by + py * ribW, rxe = bx - px * ribW, rye = by - py * ribW;

            linePaint.setColor(0x40000000);
            linePaint.setStrokeWidth(cs * 0.09f);
            c.drawLine(lx, ly + cs * 0.05f, lxe, lye + cs * 0.05f, linePaint);
            c.drawLine(rx2, ry2 + cs * 0.05f, rxe, rye + cs * 0.05f, linePaint);

            linePaint.setColor(0xFF9A6A3A);
            linePaint.setStrokeWidth(cs * 0.06f);
            // Rungs start 0.25 cell in, repeat every 0.36 cell and stop 0.15 cell before the top.
            for (float t = cs * 0.25f; t < len - cs * 0.15f; t += cs * 0.36f) {
                float cxp = ax + (dx / len) * t, cyp = ay + (dy / len) * t;
                c.drawLine(cxp + px * ribW, cyp + py * ribW, cxp - px * ribW, cyp - py * ribW, linePaint);
            }

            linePaint.setColor(0xFFB9834B);
            linePaint.setStrokeWidth(cs * 0.08f);
            c.drawLine(lx, ly, lxe, lye, linePaint);
            c.drawLine(rx2, ry2, rxe, rye, linePaint);

            linePaint.setColor(0x66FFF3D6);
            linePaint.setStrokeWidth(cs * 0.025f);
            c.drawLine(lx - cs * 0.015f, ly - cs * 0.015f, lxe - cs * 0.015f, lye - cs * 0.015f, linePaint);
            c.drawLine(rx2 - cs * 0.015f, ry2 - cs * 0.015f, rxe - cs * 0.015f, rye - cs * 0.015f, linePaint);

        }

        // ---- 4. tokens (suppressed for a piece that's mid-move or mid-jump) ----
        for (int i = 0; i < 4; i++) {
            // Unseated players (seat 0) are skipped. So are the hopping and jumping tokens, which
            // are drawn enlarged below.
            if (gameState.seatTypes[i] == 0 || i == movingPlayer || (jumpProgress >= 0 && i == currentTurn))
                continue;

            cellToXY(playerPositions[i], tmpPoint);
            float ox = 0, oy = 0;
            // stagger only if another seated, visible token shares this cell
            int occupants = 0;
            for (int j = 0; j < 4; j++)
                if (gameState.seatTypes[j] != 0 && playerPositions[j] == playerPositions[i]
                        && j != movingPlayer && (jumpProgress < 0 || j != currentTurn)) occupants++;
            // Shared cells shrink the tokens and push them toward quadrants by seat index. Seats 0
            // and 2 go left, and seats 0 and 1 go up.
            if (occupants > 1) {
                ox = ((i % 2 == 0) ? -0.20f : 0.20f);
                oy = ((i < 2) ? -0.18f : 0.20f);
            }
            float tcx = boardLeft + (tmpPoint[0] + ox) * cs, tcy = boardTop + (tmpPoint[1] + oy) * cs;
            float tr = cs * (occupants > 1 ? 0.22f : 0.30f);
            UiParcelUtils.drawThumb(c, this, tcx, tcy, tr, DiceGameSetup.seatColors[i]);

        }

        // enlarged moving token
        if (movingPlayer >= 0) {
            cellToXY(animPos, tmpPoint);
            float fromX = tmpPoint[0], fromY = tmpPoint[1];
            // animPos stays below targetPos while moving. The min keeps the next-cell lookup on
            // the board regardless.
            cellToXY(Math.min(100, animPos + 1), tmpPoint);
            float frac = stepProgress;
            float tx = fromX + (tmpPoint[0] - fromX) * frac;
            float baseY = fromY + (tmpPoint[1] - fromY) * frac;
            float hop = (float) Math.sin(frac * Math.PI) * 0.40f;
            float ty = baseY - hop;
            float tmpTx = boardLeft + tx * cs;
            float tmpTy = boardTop + ty * cs;
            UiParcelUtils.drawThumb(c, this, tmpTx, tmpTy, cs * 0.32f, DiceGameSetup.seatColors[movingPlayer]);
        } else if (jumpProgress >= 0) {
            // eased progress: ladders lift in a straight line, snakes follow their curve
            float t = jumpProgress;
            // Smoothstep easing: t=0.25 becomes 0.156 and t=0.5 stays 0.5, so the move starts and
            // ends slowly.
            t = t * t * (3 - 2 * t);
            float tx, ty;

            if (jumpTo > jumpFrom) {
                cellToXY(jumpFrom, tmpPoint);
                float sx = tmpPoint[0], sy = tmpPoint[1];
                cellToXY(jumpTo, tmpPoint);

                float tmpHold = MathUtils3.blend(tmpPoint[0], sx, t, sx);
                tx = boardLeft + tmpHold * cs;

                float tmpStart = (tmpPoint[1] - sy) * t;
                float tmpTa = (sy + tmpStart) * cs + boardTop;

                ty = tmpTa;
            } else {
                buildCurve(jumpFrom, jumpTo);
                float e = 1 - t;
                float eee = e * e * e;
                float aTa = e * e * t;
                float ea = e * t * t;
                float a1 = t * t * t;

                // curvePoints are already screen coordinates
                tx = eee * curvePoints[0] + 3 * aTa * curvePoints[2] + 3 * ea * curvePoints[4] + a1 * curvePoints[6];
                ty = eee * curvePoints[1] + 3 * aTa * curvePoints[3] + 3 * ea * curvePoints[5] + a1 * curvePoints[7];
            }

            UiParcelUtils.drawThumb(c, this, tx, ty, cs * 0.32f, DiceGameSetup.seatColors[currentTurn]);
        }

    }
}
