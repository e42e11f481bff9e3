/*
 * Runs a Connect Four game on a 6×7 int board, where 0 is empty, 1 is yellow and 2 is red, and
 * supports two local players, play against the phone, and online play through hostView. A column
 * tap goes through dropDisc, stamps discDropTimes and calls resolveTurnEnd, which either ends the
 * game or lets the caller swap currentPlayer; against the phone a delayed task is posted while
 * phoneThinking blocks input. Online moves arrive through applyLocalMove and applyRemoteMove into
 * playRemoteMove, which follows the same drop-and-resolve path. drawGame reads board,
 * discDropTimes, winningLine and winTime every frame and keeps requesting frames while any
 * animation is running. resetBoard clears the game state and bumps gameGeneration, which
 * scheduleResult captures for its delayed result task.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;

public final class ConnectFourView extends BaseGameView implements GameListener {

    private static final int COLOR_YELLOW = 0xFFFFC300;
    private static final int COLOR_RED = 0xFFE5484D;
    private static final int COLOR_BOARD_TOP = 0xFF4F82F5;
    private static final int COLOR_BOARD_BOTTOM = 0xFF2149C4;

    public boolean humanFirst = true; // true = versus phone, human plays yellow
    /**
     * Incremented only when yellow wins against the phone; passed to updateScore and captured as
     * the local score by scheduleResult.
     */
    public int yellowWins;
    public boolean onlineMode;
    /**
     * Side (1 or 2) the local user plays online, taken from startMatch; taps and moves are checked
     * against currentPlayer with it.
     */
    public int humanPlayer = 1;

    /**
     * Indexed [row][col] with row 0 at the top; dropDisc fills each column from row 5 upward.
     */
    public final int[][] board = new int[6][7];
    /**
     * Always 1 or 2, so 3 - currentPlayer swaps sides.
     */
    public int currentPlayer;
    /**
     * While true, onPlayTouch ignores every tap, including the mode buttons; resetBoard clears it.
     */
    public boolean phoneThinking;
    /**
     * Uptime in ms when each disc landed; 0 means the disc is drawn at rest without animation.
     * resolveTurnEnd also reads it to delay the win highlight.
     */
    public final long[][] discDropTimes = new long[6][7];
    public int[] winningLine;       // [r1,c1,r2,c2,r3,c3,r4,c4] or null
    /**
     * Uptime when the win pulse starts; it can lie in the future so the highlight waits until the
     * winning discs have finished falling.
     */
    public long winTime;
    /**
     * Makes the particle burst and shake fire once per win; cleared whenever winningLine is null.
     */
    public boolean winAnimationPlayed;
    public boolean gameOver;
    /**
     * Bumped by every resetBoard and captured by scheduleResult together with the pending result.
     */
    public int gameGeneration;
    /**
     * Cache key for boardPath; drawGame rebuilds the path only when the value it derives from cell
     * size and board origin changes.
     */
    public float lastBoardOffset;

    /**
     * Board face with 42 circular holes; with even-odd filling, each circle inside the rounded
     * rect becomes a hole that shows the discs drawn earlier.
     */
    public final Path boardPath = new Path();

    public final WoodBoardRenderer boardRenderer = new WoodBoardRenderer(this);
    public final RectF boardRect = new RectF();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ConnectFourView(GameActivity activity) {
        super(activity);
        // Online matchmaking and messaging go through hostView; sendMessage, cancel and the score
        // texts all come from it.
        hostView = new MatchController(this, this);
        strokePaint.setStyle(Paint.Style.STROKE);
        boardPath.setFillType(Path.FillType.EVEN_ODD);
    }

    // Drops a disc into the lowest empty cell of the column; returns its row, or -1 if the column is full.
    public static int dropDisc(int[][] board, int col, int player) {
        // Scans from the bottom row up and writes the board in place; minimax depends on this and
        // undoes each trial move by clearing the topmost disc.
        for (int r = 5; r >= 0; r--) {
            int[] row = board[r];
            if (row[col] == 0) {
                row[col] = player;
                return r;
            }
        }
        return -1;
    }

    /**
     * Checks only the four forward directions (right, down, down-right, down-left) from each of
     * the player's cells, which is enough because every line of four is found from its first cell.
     * For example, discs at (5,0)..(5,3) are found from (5,0) with {0,1}.
     */
    public static boolean hasFourInRow(int[][] board, int player) {
        int[][] dm = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                if (board[r][c] == player) {
                    for (int d = 0; d < 4; d++) {
                        int[] dir = dm[d];
                        int i;
                        for (i = 1; i < 4; i++) {
                            int rr = dir[0] * i + r;
                            int cc = dir[1] * i + c;
                            if (rr < 0 || rr >= 6 || cc < 0 || cc >= 7 || board[rr][cc] != player) {
                                break;
                            }
                        }
                        // i reaches 4 only when all three following cells are in bounds and belong
                        // to the player.
                        if (i == 4) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final String gameKey() {
        return "FOUR";
    }

    @Override
    public final void drawGame(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        boardRenderer.drawBoardBackground(canvas, width, height);

        // -- Top buttons --
        String[] btnLabels = {getLocalizedString(new Object[0], R.string.game_two_players),
                getLocalizedString(new Object[0], R.string.game_vs_phone),
                getLocalizedString(new Object[0], R.string.game_online)};
        for (int i = 0; i < 3; i++) {
            // Online mode highlights button 2; otherwise button 1 (vs phone) is highlighted when
            // humanFirst is true and button 0 (two players) when it is false.
            boolean sel = onlineMode ? (i == 2) : (i < 2 && (i == 1) == humanFirst);
            layoutSlot(i);
            float labelSize = dp(13F) * (isLandscape() ? getScale() : 1F);
            boardRenderer.drawButton(canvas, boundsRect, btnLabels[i], sel, true, labelSize, 0xFF2F5BE0);
        }

        // -- Board --
        float cellSize = getCellSize();
        float boardLeft = getBoardLeft(cellSize);
        // In landscape the board is centred vertically over 6.16 cell heights (six rows plus
        // frame); in portrait it sits 72dp down, under the button row.
        float boardTop = isLandscape() ? cellSize * 0.05F + MathUtil.centerStart(cellSize, 6.16F, getHeight(), 2F) : dp(72F);
        long now = SystemClock.uptimeMillis();

        // The frame padding is 10% of a cell, capped so the frame never extends past 2dp from the
        // left edge.
        float pad = Math.min(0.1F * cellSize, boardLeft - dp(2F));
        float boardRight = Interpolator3.mulAdd(cellSize, 7F, boardLeft, pad);
        // The bottom gets 1.6×pad, giving the frame a thicker lower lip.
        boardRect.set(boardLeft - pad, boardTop - pad, boardRight, 1.6F * pad + (cellSize * 6F + boardTop));
        RectF board3D = boardRect;

        // Shadow
        effectSettings.drawRoundRectShadow(canvas, board3D, dp(16F), dp(8F));

        // 3D layers
        float depth = Math.min(dp(6F), dp(2F) + pad * 0.8F);
        // boundsRect is a shared scratch rect that layoutSlot also overwrites, so every use sets
        // it first.
        RectF sideFace = boundsRect;
        sideFace.set(board3D.left, board3D.top + depth, board3D.right, board3D.bottom + depth);
        fillPaint.setColor(0xFF132F8A);
        canvas.drawRoundRect(sideFace, dp(16F), dp(16F), fillPaint);
        fillPaint.setColor(0xFF0B1638);
        canvas.drawRoundRect(board3D, dp(16F), dp(16F), fillPaint);

        // Clip & cells
        canvas.save();
        // Discs are drawn before the board face and clipped to the board rect, so a disc starting
        // above the board stays hidden; the holed face drawn next covers everything but the holes.
        canvas.clipRect(board3D);
        int[][] b = board;
        boolean hasAnimatedDisc = false;

        for (int r = 0; r < 6; r++) for (int c = 0; c < 7; c++) {
            int player = b[r][c];
            if (player == 0) continue;

            float cx = PrefsHelper.cellCenter(c, 0.5F, cellSize, boardLeft);
            float cy = PrefsHelper.cellCenter(r, 0.5F, cellSize, boardTop);

            // Fall time grows with the square root of the target row: row 0 takes 55ms, row 5
            // about 134ms. Adding the 140ms fall tail and the 120ms wobble gives about 394ms in
            // total for row 5.
            long dropMs = (long) (55 * Math.sqrt(r + 1)), bounceMs = 140L;
            long elapsed = now - discDropTimes[r][c];
            if (discDropTimes[r][c] != 0L && elapsed < dropMs + bounceMs + 120L) {
                hasAnimatedDisc = true;
                if (elapsed < dropMs + bounceMs) {
                    float p = (float) elapsed / (dropMs + bounceMs);
                    // Quadratic ease-in from 0.6 cells above the board to the cell centre; at p =
                    // 0.5 the disc has covered a quarter of the distance.
                    cy = boardTop - cellSize * 0.6F + (cy - (boardTop - cellSize * 0.6F)) * p * p;
                } else {
                    // A half sine wave over the last 120ms gives the small bounce after landing.
                    float t = (float) Math.sin((elapsed - (dropMs + bounceMs)) / 120.0f * Math.PI);
                    cy = Interpolator2.blend(t, cellSize, 0.08F, cy);
                }
            }

            // A radius of 0.4 cell stays inside the 0.42-cell hole, so the rim draws over the disc
            // edge.
            effectSettings.drawCoin(cx, cy, cellSize * 0.4F, 0F, player == 1 ? COLOR_YELLOW : COLOR_RED, canvas);
        }
        canvas.restore();

        // Hole overlays via Path
        float anchor = Interpolator3.mulAdd(cellSize, 1000F, boardLeft, boardTop);
        if (lastBoardOffset != anchor) {
            lastBoardOffset = anchor;
            boardPath.reset();
            boardPath.addRoundRect(board3D, dp(16F), dp(16F), Path.Direction.CW);
            for (int r = 0; r < 6; r++)
                for (int c = 0; c < 7; c++)
                    boardPath.addCircle(PrefsHelper.cellCenter(c, 0.5F, cellSize, boardLeft), PrefsHelper.cellCenter(r, 0.5F, cellSize, boardTop), cellSize * 0.42F, Path.Direction.CW);
        }
        // Fills the holed path with the two board colours, top to bottom.
        boardRenderer.fillPathGradient(canvas, boardPath, board3D, COLOR_BOARD_TOP, COLOR_BOARD_BOTTOM);

        // Gloss
        canvas.save();
        // Clipping to boardPath keeps the gloss on the board face and out of the holes.
        canvas.clipPath(boardPath);
        effectSettings.drawGloss(canvas, board3D, dp(16F), 0.6F);
        canvas.restore();

        // Hole rims
        strokePaint.setStrokeWidth(Math.max(1F, cellSize * 0.05F));
        // For each hole, a dark arc over the upper half (180° to 360°) reads as shadow, a light
        // arc over the lower half (20° to 160°) reads as reflected light, and a faint circle 3% of
        // a cell larger outlines the rim.
        for (int r = 0; r < 6; r++) for (int c = 0; c < 7; c++) {
            float cx = PrefsHelper.cellCenter(c, 0.5F, cellSize, boardLeft), cy = PrefsHelper.cellCenter(r, 0.5F, cellSize, boardTop), radius = cellSize * 0.42F;
            boundsRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            strokePaint.setColor(0x77000000);
            canvas.drawArc(boundsRect, 180, 180, false, strokePaint);
            strokePaint.setColor(0x66BFD3FF);
            canvas.drawArc(boundsRect, 20, 140, false, strokePaint);
            boundsRect.inset(-cellSize * 0.03F, -cellSize * 0.03F);
            strokePaint.setColor(0x2EFFFFFF);
            canvas.drawCircle(cx, cy, boundsRect.width() / 2F, strokePaint);
        }

        // Inset border
        strokePaint.setColor(0x66FFFFFF);
        strokePaint.setStrokeWidth(dp(1.5F));
        boundsRect.set(board3D.left + dp(2F), board3D.top + dp(2F), board3D.right - dp(2F), board3D.bottom - dp(2F));
        canvas.drawRoundRect(boundsRect, dp(14F), dp(14F), strokePaint);

        if (winningLine != null) {
            // Eases from 0 to 1 over about 380ms after winTime; the clamp keeps it at 0 while
            // winTime is still ahead.
            float pulse = ColorUtil.clamp01(ColorUtil.smoothstep((now - winTime) / 380.0f));
            // Keeps frames coming for 900ms after winTime so the pulse finishes.
            if (now - winTime < 900L) hasAnimatedDisc = true;

            if (pulse > 0f) {
                int winner = b[winningLine[0]][winningLine[1]];
                int glowColor = (winner == 1) ? COLOR_YELLOW : COLOR_RED;

                // winningLine holds row then column pairs, so index i is the row and i+1 the
                // column.
                for (int i = 0; i < 8; i += 2) {
                    float ex = PrefsHelper.cellCenter(winningLine[i + 1], 0.5F, cellSize, boardLeft), ey = PrefsHelper.cellCenter(winningLine[i], 0.5F, cellSize, boardTop);
                    effectSettings.drawGlowCircle(ex, ey, cellSize * 0.62F, pulse, glowColor, canvas);
                }

                float sx = PrefsHelper.cellCenter(winningLine[1], 0.5F, cellSize, boardLeft), sy = PrefsHelper.cellCenter(winningLine[0], 0.5F, cellSize, boardTop);
                float ex = PrefsHelper.cellCenter(winningLine[7], 0.5F, cellSize, boardLeft), ey = PrefsHelper.cellCenter(winningLine[6], 0.5F, cellSize, boardTop);
                // The end point is blended with pulse, so the highlight line grows from the first
                // winning disc toward the last.
                effectSettings.drawHighlightLine(sx, sy, MathUtils3.blend(ex, sx, pulse, sx), MathUtils3.blend(ey, sy, pulse, sy), cellSize * 0.14F, 1.0f, glowColor, canvas);

                // Runs once, when the pulse first reaches full strength.
                if (pulse >= 1.0f && !winAnimationPlayed) {
                    winAnimationPlayed = true;
                    float mx = (sx + ex) / 2.0F, my = (sy + ey) / 2.0F;
                    particles.burst(mx, my, 300.0f, glowColor, 40);
                    particles.burst(mx, my, 220.0f, Color.WHITE, 16);
                    shakeState.offsetY = dp(4F);
                    shakeState.offsetX = 0.25F;
                }
            }
        } else winAnimationPlayed = false;

        if (onlineMode) {
            // 0 marks no active side (game over or gameRunning), 1 the local player and 2 the
            // opponent.
            int activeSide = gameOver || gameRunning ? 0 : (currentPlayer == humanPlayer ? 1 : 2);
            int humanColor = humanPlayer == 1 ? COLOR_YELLOW : COLOR_RED;
            int oppColor = humanPlayer == 1 ? COLOR_RED : COLOR_YELLOW;

            if (isLandscape()) {
                layoutSlot(0);
                MatchController.drawPlayerBubbles(canvas, this, hostView, boundsRect.centerX(), getBoardTop() + getScale() * (dp(35F) + dp(48F) * 3F), boundsRect.width(), getScale(), humanColor, oppColor, activeSide);
            } else {
                MatchController.drawPlayerBubbles(canvas, this, hostView, getWidth() / 2F, boardRect.bottom + dp(33F), Math.min(getWidth() - dp(32F), dp(340F)), 1.0F, humanColor, oppColor, activeSide);
            }
            // Online mode returns here and skips the local status text and turn marker.
            if (hasAnimatedDisc) postInvalidateOnAnimation();
            return;
        }

        // Status text
        String status = phoneThinking ? getLocalizedString(new Object[0], R.string.game_phone_thinking) : (humanFirst ? getLocalizedString(new Object[0], R.string.game_your_turn_yellow) : getLocalizedString(new Object[0], currentPlayer == 1 ? R.string.game_yellow_turn : R.string.game_red_turn));
        float textY = boardRect.bottom + dp(30F), textX = getWidth() / 2F;
        if (isLandscape()) {
            layoutSlot(0);
            textX = boundsRect.centerX();
            textY = getBoardTop() + getScale() * (dp(24F) + dp(48F) * 3F);
        }

        float tSize = dp(18F) * (isLandscape() ? getScale() : 1F);
        textPaint.setTextSize(tSize);
        float textWidth = textPaint.measureText(status);
        if (!gameOver) {
            float markerX = textX - textWidth / 2F - 1.125F * tSize, markerY = textY - dp(1F);
            // The marker disc is red while the phone is thinking or on red's turn; the text is
            // shifted right by 0.375 of its size to balance it.
            int markerColor = (phoneThinking || currentPlayer == 2) ? COLOR_RED : COLOR_YELLOW;
            boardRenderer.drawPiece(markerX, markerY, tSize * 0.6F, dp(2.5F), markerColor, canvas);
        }
        boardRenderer.drawShadowedText(canvas, status, textX + (gameOver ? 0F : tSize * 0.375F), textY, tSize, getWidth());
        if (hasAnimatedDisc) postInvalidateOnAnimation();
    }

    @Override
    public final void onPlayTouch(MotionEvent e) {
        // Reacts only on finger up and ignores all input, buttons included, while the phone is
        // thinking or the game is over.
        if (e.getActionMasked() != MotionEvent.ACTION_UP || phoneThinking || gameOver) return;

        int btnTap = -1;
        if (isLandscape()) {
            for (int i = 0; i < 3; i++) {
                layoutSlot(i);
                RectF bounds = boundsRect;
                // inset with a negative value widens the hit area by 4dp above and below;
                // layoutSlot rebuilds the rect on each pass.
                bounds.inset(0F, -dp(4F));
                if (bounds.contains(e.getX(), e.getY())) btnTap = i;
            }
        } else if (e.getY() < dp(56F)) {
            // Portrait buttons are thirds of the top 56dp; min keeps x equal to the full width at
            // index 2.
            btnTap = Math.min(2, (int) (e.getX() / (getWidth() / 3F)));
        }

        if (btnTap >= 0) {
            notifyState(FeedbackType.TAP);
            // Button 2 goes to the online menu; buttons 0 and 1 leave online mode, pick the mode
            // and restart the board.
            if (btnTap == 2) hostView.refreshMenu();
            else {
                if (onlineMode) {
                    hostView.cancel();
                    onlineMode = false;
                }
                humanFirst = (btnTap == 1);
                resetBoard();
            }
            return;
        }

        // Online, a tap counts only while hostView reports the local turn and it is the local
        // colour's move.
        if (onlineMode && (!hostView.isLocalTurnActive() || currentPlayer != humanPlayer)) return;

        float cellSize = getCellSize();
        float boardLeft = getBoardLeft(cellSize);
        int col = (int) ((e.getX() - boardLeft) / cellSize);
        // The explicit x < boardLeft check is needed because an int cast rounds small negative
        // values toward 0.
        if (e.getX() < boardLeft || col >= 7) return;

        int row = dropDisc(board, col, currentPlayer);
        // A full column returns -1 and the tap is ignored.
        if (row < 0) return;

        discDropTimes[row][col] = SystemClock.uptimeMillis();
        notifyState(FeedbackType.DISC_DROP);
        // The column is sent as a decimal string, the format playRemoteMove parses.
        if (onlineMode) hostView.sendMessage("" + col);
        // When the game has ended, the turn does not pass.
        if (resolveTurnEnd(currentPlayer)) return;

        currentPlayer = 3 - currentPlayer;
        // Against the phone the human has just played yellow; the phone's reply is posted 300ms
        // later, and phoneThinking blocks taps meanwhile.
        if (humanFirst && !onlineMode) {
            phoneThinking = true;
            postDelayed(new DispatchRunnable5(this, (byte) 10), 300L);
        }
    }

    @Override
    public final String settingsString() {
        return "";
    }

    @Override
    public final void resetBoard() {
        for (int[] row : board) Arrays.fill(row, 0);
        currentPlayer = 1;
        phoneThinking = false;
        for (long[] arr : discDropTimes) Arrays.fill(arr, 0L);
        winningLine = null;
        gameOver = false;
        // humanFirst, onlineMode and yellowWins survive a reset.
        gameGeneration++;
    }

    /**
     * Red (2) maximises and yellow (1) minimises. The search runs on the live board and undoes
     * each trial drop, so the board is unchanged on return. Wins score 100000 plus or minus the
     * remaining depth, so quicker wins score further from zero.
     */
    public final int minimax(int depth, int alpha, int beta, boolean maximizing) {
        int[][] b = board;

        if (hasFourInRow(b, 2)) return (depth) + (1000 * 100);
        if (hasFourInRow(b, 1)) return -(1000 * 100) - depth;
        // Leaf score over every four-cell window: a window with only red adds 1, 5 or 50 for one,
        // two or three discs, and one with only yellow subtracts 1, 5 or 60. Mixed windows add
        // nothing, so two red plus two empty adds 5.
        if (depth == 0) {
            int score = 0, dirs = 4;
            int[][] dm = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};

            for (int r = 0; r < 6; r++) for (int c = 0; c < 7; c++)
                for (int d = 0; d < dirs; d++) {
                    // The window's last cell must be on the board, or the window is skipped.
                    int lr = r + 3 * dm[d][0], lc = c + 3 * dm[d][1];
                    if (lr >= 0 && lr < 6 && lc >= 0 && lc < 7) {
                        int rc = 0, yc = 0;
                        for (int i = 0; i < 4; i++) {
                            int pr = r + i * dm[d][0], pc = c + i * dm[d][1];
                            if (b[pr][pc] == 2) rc++;
                            else if (b[pr][pc] == 1) yc++;
                        }
                        if (yc == 0) {
                            if (rc == 3) rc = 50;
                            else if (rc == 2) rc = 5;
                            score += rc;
                        } else if (rc == 0) {
                            if (yc == 3) yc = 60;
                            else if (yc == 2) yc = 5;
                            score -= yc;
                        }
                    }
                }
            return score;
        }

        // Trying centre columns first tends to tighten alpha and beta sooner, so more branches are
        // cut.
        int[] order = {3, 2, 4, 1, 5, 0, 6};
        int best = maximizing ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        boolean moved = false;

        for (int c : order) {
            // A filled top cell means the column is full.
            if (b[0][c] != 0) continue;
            moved = true;
            dropDisc(b, c, maximizing ? 2 : 1);
            int val = minimax(depth - 1, alpha, beta, !maximizing);
            // Scanning from the top finds the disc just dropped, since it is the highest in that
            // column.
            for (int r = 0; r < 6; r++)
                if (b[r][c] != 0) {
                    b[r][c] = 0;
                    break;
                }

            if (maximizing) {
                best = Math.max(best, val);
                alpha = Math.max(alpha, val);
            } else {
                best = Math.min(best, val);
                beta = Math.min(beta, val);
            }
            if (beta <= alpha) break;
        }
        // With no legal move (a full board) the position scores 0, a draw.
        return moved ? best : 0;
    }

    @Override
    public final boolean applyLocalMove(String move) {
        // A local move is accepted only while the local colour is to move; see playRemoteMove.
        return playRemoteMove(move, true);
    }

    @Override
    public final boolean applyRemoteMove(String move) {
        return playRemoteMove(move, false);
    }

    public final boolean playRemoteMove(String move, boolean localTurn) {
        int col;
        try {
            // Non-numeric input is rejected without changing state.
            col = Integer.parseInt(move.trim());
        } catch (NumberFormatException err) {
            return false;
        }
        if (onlineMode) {
            int player = currentPlayer;
            // The move is accepted only online, when the side to move matches the sender (local or
            // remote), the game is live and gameRunning is false, and the column is 0 to 6.
            if ((player == humanPlayer) == localTurn && !gameOver && !gameRunning && col >= 0 && col < 7) {
                int row = dropDisc(board, col, player);
                if (row >= 0) {
                    discDropTimes[row][col] = SystemClock.uptimeMillis();
                    notifyState(FeedbackType.DISC_DROP);
                    // Same resolve-then-swap order as a tap, but no message is sent and a redraw
                    // is requested.
                    if (!resolveTurnEnd(currentPlayer)) currentPlayer = 3 - currentPlayer;
                    invalidate();
                    return true;
                }
            }
        }
        return false;
    }

    public final float getBoardTop() {
        // Centres a block of 66dp plus three 48dp button rows, scaled by getScale; used for the
        // landscape button column and status text.
        return (getHeight() - (dp(66F) + dp(48F) * 3F) * getScale()) / 2F;
    }

    public final float getBoardLeft(float cellSize) {
        // Landscape centres the board plus a 28dp gap and the side panel, at least 12dp from the
        // left edge; portrait centres the seven columns.
        return isLandscape() ? Math.max(dp(12F), (getWidth() - cellSize * 7F - dp(28F) - getSidePanelWidth()) / 2F) : MathUtil.centerStart(cellSize, 7F, getWidth(), 2F);
    }

    public final float getCellSize() {
        if (isLandscape()) {
            // Landscape fits seven columns beside the panel and 6.16 cell heights vertically,
            // never below 8dp; portrait reserves 114dp of height, or 128dp online for the player
            // bubbles.
            return Math.max(dp(8F), Math.min((getWidth() - getSidePanelWidth() - dp(56F)) / 7F, (getHeight() - dp(24F)) / 6.16F));
        }
        return Math.min((getWidth() - dp(16F)) / 7F, (getHeight() - dp(onlineMode ? 128F : 114F)) / 6.16F);
    }

    /**
     * Writes slot index into boundsRect, which callers read straight away.
     */
    public final void layoutSlot(int index) {
        RectF btn = boundsRect;
        if (isLandscape()) {
            float cellSize = getCellSize();
            float panelX = getBoardLeft(cellSize) + cellSize * 7F + dp(28F);
            float scale = getScale();
            float startY = getBoardTop() + dp(48F) * index * scale;
            float width = getSidePanelWidth();
            float height = dp(40F) * scale;
            btn.set(panelX, startY, panelX + width, startY + height);
        } else {
            float width = getWidth() / 3F;
            // Portrait lays out three equal-width buttons spanning the top, inset 6dp and running
            // from 8dp to 48dp.
            btn.set(dp(6F) + index * width, dp(8F), (index + 1) * width - dp(6F), dp(48F));
        }
    }

    public final float getScale() {
        // Clamped to 1..1.3; a height of 640dp gives 640/560 ≈ 1.14.
        return Math.max(1F, Math.min(1.3F, getHeight() / dp(560F)));
    }

    public final boolean isLandscape() {
        return getWidth() > getHeight();
    }

    public final float getSidePanelWidth() {
        // 200dp times scale, capped at 28% of the width.
        return Math.min(dp(200F) * getScale(), getWidth() * 0.28F);
    }

    /**
     * Returns true when the move ended the game by a win or a draw; scheduleResult has then set
     * gameOver.
     */
    public final boolean resolveTurnEnd(int player) {
        int[][] b = board;

        if (hasFourInRow(b, player)) {
            String text;
            FeedbackType feedback;
            if (onlineMode) {
                text = (player == humanPlayer) ? getLocalizedString(new Object[0], R.string.game_you_win) : hostView.getTheyWinText();
                feedback = (player == humanPlayer) ? FeedbackType.WIN : FeedbackType.LOSE;
            } else {
                // Only a yellow win against the phone adds to the tally, but any offline win
                // reports the tally through updateScore.
                if (humanFirst && player == 1) yellowWins++;
                updateScore(yellowWins);
                if (humanFirst)
                    text = getLocalizedString(new Object[0], player == 1 ? R.string.game_you_win : R.string.game_phone_wins);
                else
                    text = getLocalizedString(new Object[0], player == 1 ? R.string.game_blue_wins : R.string.game_red_wins);
                // In two-player mode every win gets WIN feedback; against the phone only a yellow
                // win does.
                feedback = (!humanFirst || player == 1) ? FeedbackType.WIN : FeedbackType.LOSE;
            }

            // Compute winning line
            int[][] dm = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
            // Row-major search in the same forward directions as hasFourInRow; the outer loop
            // conditions stop once a line is stored.
            winningLine = null;
            for (int r = 0; r < 6 && winningLine == null; r++)
                for (int c = 0; c < 7 && winningLine == null; c++)
                    for (int[] dir : dm) {
                        int i = 0;
                        for (; i < 4; i++) {
                            int rr = r + i * dir[0], cc = c + i * dir[1];
                            if (rr < 0 || rr >= 6 || cc < 0 || cc >= 7 || b[rr][cc] != player)
                                break;
                        }
                        if (i == 4) {
                            winningLine = new int[]{
                                    r, c, r + dir[0], c + dir[1],
                                    r + 2 * dir[0], c + 2 * dir[1],
                                    r + 3 * dir[0], c + 3 * dir[1]
                            };
                            break;
                        }
                    }

            // The delay lasts until every winning disc has finished its drop, using drawGame's
            // duration formula. If the last disc just landed in row 5, winTime is about 394ms
            // ahead.
            long now = SystemClock.uptimeMillis(), delay = 0L;
            if (winningLine != null) {
                long tNow = SystemClock.uptimeMillis();
                long maxEnd = 0L;
                for (int i = 0; i < winningLine.length; i += 2) {
                    int rr = winningLine[i], cc = winningLine[i + 1];
                    long dropStart = discDropTimes[rr][cc];
                    long dur = (long) (55 * Math.sqrt(rr + 1)) + 140L + 120L;
                    maxEnd = Math.max(maxEnd, (dropStart + dur) - tNow);
                }
                delay = Math.max(0, maxEnd);
            }
            winTime = now + delay;
            // The result appears 800ms after the win pulse begins.
            scheduleResult(player, text, feedback, winTime - SystemClock.uptimeMillis() + 800L);
            return true;
        }

        // Check draw (top row full)
        for (int c = 0; c < 7; c++)
            if (b[0][c] == 0) return false;

        // The top row is full, so the board is full, because discs stack from the bottom.
        scheduleResult(0, getLocalizedString(new Object[0], R.string.game_draw), FeedbackType.DRAW, 500L);
        return true;
    }

    public final void scheduleResult(int player, String text, FeedbackType feedback, long delay) {
        // Set before the delay so input stops at once.
        gameOver = true;
        // Online games carry -1 as local score and a score text from hostView instead.
        int gen = gameGeneration, localScore = onlineMode ? -1 : yellowWins;
        String onlineScore = onlineMode ? hostView.getScoreText(player) : null;
        postDelayed(new ViewActionTask(this, gen, localScore, text, onlineScore, feedback, (byte) 2), delay);
    }

    @Override
    public final void resetMatch() {
        // Returns to playing against the phone.
        onlineMode = false;
        humanFirst = true;
        resetBoard();
        invalidate();
    }

    @Override
    public final void startMatch(int localRole, String opponentName) {
        onlineMode = true;
        // localRole becomes the local colour; yellow (1) always moves first after resetBoard.
        humanPlayer = localRole;
        resetBoard();
        invalidate();
    }
}
