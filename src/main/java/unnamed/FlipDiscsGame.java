/*
 * Runs an 8x8 disc-flipping board game in which each square of `board` holds 1 for dark, -1 for
 * light or 0 for empty, at index row*8+col. Dark moves first, and in phone mode dark is the human.
 * Moves arrive from taps (`makeMove`) or as text (`tryMove`), and both go through `playMove`.
 * `playMove` saves undo state in `history`, flips discs with `flipDiscs`, starts the flip
 * animation and hands the turn over through `startTurn`. `startTurn` recomputes `legalMoves`,
 * handles passes and the end of the game, and starts the phone's search. `drawBoard` replays the
 * animation by comparing `previousBoard` with `board`.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

public final class FlipDiscsGame extends BoardGameView2 {
    /**
     * Starts all empty; `resetBoard` places the four opening discs.
     */
    public int[] board = new int[64];
    /**
     * Square of the last played move, or -1 before any move; undo restores it.
     */
    public int lastMove = -1;
    /**
     * Either 1 (dark) or -1 (light); the opponent is always the negation.
     */
    public int currentPlayer;
    /**
     * Colour that had to pass on the latest turn change, or 0; `playMove` clears it and
     * `getHintText` reads it.
     */
    public int passedPlayer;
    /**
     * Integer square indices where `currentPlayer` may move, rebuilt whenever the board or the
     * side to move changes.
     */
    public ArrayList legalMoves = new ArrayList();
    /**
     * Board as it was just before the latest move, so `drawBoard` can tell which discs flipped;
     * null means nothing to animate.
     */
    public int[] previousBoard;
    /**
     * Unlike `lastMove`, this is set only by `playMove` and is neither reset nor restored by undo;
     * the animation checks guard its use.
     */
    public int lastMoveSquare = -1;
    /**
     * Time at which the farthest flip ends, in the same units as the delays used in `drawBoard`.
     */
    public float flipSpeed;
    
    /**
     * Alternating entries pushed by `playMove`: a {currentPlayer, lastMove, passedPlayer} array,
     * then a copy of the board.
     */
    public final ArrayList history = new ArrayList();
    /**
     * Supplies a fresh seed for each phone search.
     */
    public final Random random = new Random();
    
    /**
     * Row and column steps for the eight neighbours, in the order that `flipDiscs` scans them.
     */
    public static final int[][] DIRECTIONS = {
        {-1, -1}, {-1, 0}, {-1, 1}, {0, -1}, {0, 1}, {1, -1}, {1, 0}, {1, 1}
    };
    
    /**
     * Per-square values laid out row by row like `board`, symmetric across both axes, with corners
     * the highest and the squares diagonal to them the lowest.
     */
    public static final int[] SQUARE_WEIGHTS = {
        100, -24, 12, 6, 6, 12, -24, 100,
        -24, -45, -3, -3, -3, -3, -45, -24,
        12, -3, 2, 1, 1, 2, -3, 12,
        6, -3, 1, 0, 0, 1, -3, 6,
        6, -3, 1, 0, 0, 1, -3, 6,
        12, -3, 2, 1, 1, 2, -3, 12,
        -24, -45, -3, -3, -3, -3, -45, -24,
        100, -24, 12, 6, 6, 12, -24, 100
    };
    
    public static final int[] DIFFICULTY_NAMES = new int[] { R.string.game_easy, R.string.game_medium, R.string.game_hard };

    public FlipDiscsGame(GameActivity activity) {
        super(activity, "flipdiscs", DIFFICULTY_NAMES, 1);
    }
    
    @Override public final String getTitle() {
        if (aiThinking) {
            return getLocalizedString(new Object[0], R.string.game_phone_thinking);
        } else if (vsPhone) {
            return getLocalizedString(new Object[0], R.string.g_flipdiscs_your_turn);
        } else {
            int resId = currentPlayer > 0 ? R.string.g_flipdiscs_dark_turn : R.string.g_flipdiscs_light_turn;
            return getLocalizedString(new Object[0], resId);
        }
    }
    
    @Override public final boolean isHumanTurn() {
        return currentPlayer > 0;
    }
    
    @Override public final String gameKey() {
        return "FLIP_DISCS";
    }
    
    /**
     * Dark (1) takes squares 28 and 35 and light (-1) takes 27 and 36, which gives dark four
     * opening moves.
     */
    @Override public final void resetBoard() {
        onAiFinished();
        board = new int[64];
        board[27] = -1;
        board[36] = -1;
        board[28] = 1;
        board[35] = 1;
        currentPlayer = 1;
        lastMove = -1;
        passedPlayer = 0;
        history.clear();
        legalMoves = findLegalMoves(board, currentPlayer);
        animationStartTime = 0L;
        previousBoard = null;
    }
    
    @Override public final boolean canUndo() {
        // In phone mode one entry pair is not enough, because undo has to rewind past the phone's
        // reply as well.
        return !history.isEmpty() && (!vsPhone || history.size() >= 2);
    }
    
    @Override public final void undoMove() {
        // The board is popped before its state array because `playMove` pushes them in the
        // opposite order.
        do {
            board = (int[])MathUtils3.removeFromEnd(1, history);
            int[] state = (int[])MathUtils3.removeFromEnd(1, history);
            currentPlayer = state[0];
            lastMove = state[1];
            passedPlayer = state[2];
        } while (vsPhone && currentPlayer < 0 && !history.isEmpty());
        animationStartTime = 0L;
        previousBoard = null;
        legalMoves = findLegalMoves(board, currentPlayer);
        // If history ran out with the phone still to move, its search has to be started again.
        if (vsPhone && currentPlayer < 0) startTurn(currentPlayer);
    }
    
    /**
     * Accepts the same decimal square index that `makeMove` sends online, for example "19"; text
     * that is not a number, or a square that is not legal, is rejected without changing anything.
     */
    @Override public final boolean tryMove(String from) {
        int square;
        try {
            square = Integer.parseInt(from.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (legalMoves.contains(square)) {
            playMove(square);
            return true;
        }
        return false;
    }

    @Override public final void makeMove(int row, int col) {
        // Converts the tapped cell to a board index; row 2, col 3 gives 19.
        int index = row * 8 + col;
        // Offline against the phone, only dark's turn accepts taps; two-player mode accepts either
        // side.
        boolean allowed = onlineMode ? canPlayerMove() : (!vsPhone || currentPlayer > 0);
        if (allowed && legalMoves.contains(index)) {
            playMove(index);
            String move = String.valueOf(index);
            if (onlineMode) hostView.sendMessage(move);
        }
    }
    
    public final void playMove(int index) {
        // State is saved before the board changes so undo can restore the position exactly as it
        // was before the move.
        int[] state = {currentPlayer, lastMove, passedPlayer};
        history.add(state);
        history.add(board.clone());
        previousBoard = board.clone();
        lastMoveSquare = index;
        flipDiscs(board, index, currentPlayer, true);
        // Distance of the farthest flipped disc, used to size the flip animation
        int maxDist = 0;
        for (int i = 0; i < 64; i++) {
            if (previousBoard[i] != 0 && previousBoard[i] != board[i]) {
                // Chebyshev distance, so diagonal neighbours count as 1; `drawBoard` uses the same
                // metric to stagger the flips.
                int dist = Math.max(Math.abs((index >> 3) - (i >> 3)), Math.abs((index & 7) - (i & 7)));
                maxDist = Math.max(maxDist, dist);
            }
        }
        // Matches the last flip in `drawBoard`, which starts after 0.12 + dist*0.07 and lasts 0.3;
        // with maxDist 2 this gives 0.56.
        flipSpeed = maxDist * 0.07f + 0.12f + 0.3f;
        animationStartTime = SystemClock.uptimeMillis();
        animationDuration = flipSpeed;
        invalidate();
        lastMove = index;
        passedPlayer = 0;
        if (vsPhone) undoPending = true;
        notifyState(FeedbackType.CHIP_FLIP);
        // Hands the turn to the other colour, and `startTurn` may hand it straight back if the
        // other colour has no move.
        startTurn(-currentPlayer);
    }
    
    /**
     * Sets the side to move and, when that side is blocked, either makes it pass or ends the game.
     * The game ends only when neither colour has a legal move.
     */
    public final void startTurn(int player) {
        currentPlayer = player;
        legalMoves = findLegalMoves(board, player);
        if (legalMoves.isEmpty()) {
            int opponent = -currentPlayer;
            ArrayList oppMoves = findLegalMoves(board, opponent);
            if (oppMoves.isEmpty()) {
                legalMoves = new ArrayList();
                int darkCount = countDiscs(board, 1);
                int lightCount = countDiscs(board, -1);
                
                if (darkCount != lightCount) {
                    // Bursts appear only when one side has more discs, and they take that side's
                    // disc colour.
                    int color = darkCount > lightCount ? -14803164 : -790038;
                    RectF rect = boardRect;
                    particles.burst(rect.centerX(), rect.centerY(), 300.0f, color, 30);
                    particles.burst(rect.centerX(), rect.centerY(), 260.0f, -14006, 30);
                }
                
                String details = getLocalizedString(new Object[] {darkCount, lightCount}, R.string.g_flipdiscs_result);
                
                if (onlineMode) {
                    int outcome;
                    // Online outcome codes: 1 means dark has more discs, 2 means light has more,
                    // and 0 is a draw.
                    if (darkCount > lightCount) {
                        outcome = 1;
                    } else if (darkCount < lightCount) {
                        outcome = 2;
                    } else {
                        outcome = 0;
                    }
                    showGameResult(outcome, details);
                } else if (darkCount == lightCount) {
                    applyMoveResult(getLocalizedString(new Object[0], R.string.game_draw), details, 0, 0, FeedbackType.DRAW);
                } else if (vsPhone) {
                    boolean youWon = darkCount > lightCount;
                    int msgId = youWon ? R.string.game_you_win : R.string.game_phone_wins;
                    // Only a human win carries a nonzero margin, dark minus light; with 40 against
                    // 24 that margin is 16.
                    applyMoveResult(getLocalizedString(new Object[0], msgId), details, youWon ? 1 : -1, youWon ? darkCount - lightCount : 0, youWon ? FeedbackType.WIN : FeedbackType.LOSE);
                } else {
                    int msgId = darkCount > lightCount ? R.string.g_flipdiscs_dark_wins : R.string.g_flipdiscs_light_wins;
                    applyMoveResult(getLocalizedString(new Object[0], msgId), details, 0, 0, FeedbackType.WIN);
                }
                return;
            }
            // Current player has no move and passes
            passedPlayer = currentPlayer;
            currentPlayer = opponent;
            legalMoves = oppMoves;
        }
        // The search works on a copy of the board, so later changes to `board` do not reach it.
        if (vsPhone && currentPlayer < 0) {
            startAiThinking(new BestMoveTask(board.clone(), level, random.nextLong(), (byte)1), new ActionItem(this, (byte)21));
        }
    }
    
    public final void drawDisc(float cx, float cy, float radius, float scaleX, int player, Canvas canvas) {
        // A horizontal squeeze below 1 draws the disc edge-on for the flip; the canvas is saved
        // and restored only in that case.
        if (scaleX < 1.0f) {
            canvas.save();
            canvas.scale(scaleX, 1.0f, cx, cy);
        }
        int color = player > 0 ? -14803164 : -790038;
        float borderWidth = cellSize * 0.06f;
        effectSettings.drawCoin(cx, cy, radius, borderWidth, color, canvas);
        if (scaleX < 1.0f) canvas.restore();
    }
    
    @Override public final void drawBoard(Canvas canvas) {
        float cs = cellSize;
        Paint p = strokePaint;
        p.setColor(-14722502);
        RectF rect = boardRect;
        canvas.drawRect(rect, p);
        effectSettings.drawGlowCircle(rect.centerX(), rect.centerY(), rect.width() * 0.8f, 0.55f, -12809634, canvas);
        linePaint.setStrokeWidth(Math.max(1.0f, dp(1.6f)));
        int i;
        // Each grid line is drawn twice: first with an offset, then at its true position.
        for (i = 1; i < 8; i++) {
            linePaint.setColor(1711276032);
            canvas.drawLine(columnToX(i) + dp(1.2f), rect.top, columnToX(i) + dp(1.2f), rect.bottom, linePaint);
            canvas.drawLine(rect.left, rowToY(i) + dp(1.2f), rect.right, rowToY(i) + dp(1.2f), linePaint);
        }
        linePaint.setStrokeWidth(Math.max(1.0f, dp(1.2f)));
        linePaint.setColor(-6522299);
        for (i = 1; i < 8; i++) {
            canvas.drawLine(columnToX(i), rect.top, columnToX(i), rect.bottom, linePaint);
            canvas.drawLine(rect.left, rowToY(i), rect.right, rowToY(i), linePaint);
        }
        int[] gridPoints = {2, 6};
        for (int col : gridPoints) {
            for (int row : gridPoints) {
                p.setColor(1711276032);
                canvas.drawCircle(columnToX(col), rowToY(row) + dp(1.0f), cs * 0.065f, p);
                p.setColor(-6525140);
                canvas.drawCircle(columnToX(col), rowToY(row), cs * 0.06f, p);
                p.setColor(-1456261);
                canvas.drawCircle(columnToX(col) - cs * 0.012f, rowToY(row) - cs * 0.012f, cs * 0.038f, p);
            }
        }
        effectSettings.drawBevel(canvas, rect, dp(2.0f));
        float progress = getAnimationProgress();
        boolean isAnimating = progress < 1.0f && previousBoard != null;
        // Scaling progress by `flipSpeed` puts `flipProgress` in the same units as the per-disc
        // delays below, so the farthest flip finishes exactly at progress 1.
        float flipProgress = progress * flipSpeed;
        for (int sq = 0; sq < 64; sq++) {
            int value = board[sq];
            if (value == 0) continue;
            int col = sq & 7;
            int row = sq >> 3;
            float cx = columnToX(col) + cs / 2.0f;
            float cy = rowToY(row) + cs / 2.0f - cs * 0.03f;
            float radius = cs * 0.4f;
            if (isAnimating && sq == lastMoveSquare) {
                // Newly placed disc grows and drops into place
                float popProgress = ColorUtil.clamp01(flipProgress / 0.22f);
                float eased = ColorUtil.easeInOut(popProgress);
                float scale = 0.4f + 0.6f * eased;
                float settled = ColorUtil.easeOut(popProgress);
                cy -= cs * 0.25f * (1.0f - settled);
                drawDisc(cx, cy, radius * scale, 1.0f, value, canvas);
                continue;
            }
            if (isAnimating) {
                int prevValue = previousBoard[sq];
                if (prevValue != 0 && prevValue != value) {
                    // Flipped discs turn over in order of distance from the placed disc
                    int lmRow = lastMoveSquare >> 3;
                    int lmCol = lastMoveSquare & 7;
                    int dist = Math.max(Math.abs(lmRow - row), Math.abs(lmCol - col));
                    // With dist 1, the flip runs while flipProgress goes from 0.19 to 0.49; before
                    // that the disc shows its old colour flat.
                    float delay = 0.12f + dist * 0.07f;
                    float flipLocal = (flipProgress - delay) / 0.3f;
                    flipLocal = ColorUtil.clamp01(flipLocal);
                    double angle = flipLocal * Math.PI;
                    // The width follows |cos|, shrinking to nothing at the halfway point, which is
                    // also where the displayed colour changes. The 0.06 floor keeps a sliver
                    // visible.
                    float scaleX = Math.abs((float)Math.cos(angle));
                    float discY = Interpolator2.bounce((float)Math.sin(angle), cs, 0.12f, cy);
                    int displayValue = flipLocal < 0.5f ? prevValue : value;
                    drawDisc(cx, discY, radius, Math.max(0.06f, scaleX), displayValue, canvas);
                    continue;
                }
            }
            drawDisc(cx, cy, radius, 1.0f, value, canvas);
            // The last-move marker appears only once the animation has ended.
            if (sq == lastMove && !isAnimating) {
                effectSettings.drawGlowCircle(cx, cy, cs * 0.16f, 0.9f, -42417, canvas);
                p.setColor(-1750963);
                canvas.drawCircle(cx, cy, cs * 0.06f, p);
            }
        }
        boolean canTapHints = onlineMode ? canPlayerMove() : (!vsPhone || currentPlayer > 0);
        // Move hints are hidden while the phone is thinking or discs are still turning.
        if (canTapHints && !aiThinking && !isAnimating) {
            for (Object obj : legalMoves) {
                int sq = ((Integer)obj).intValue();
                int col = sq & 7;
                int row = sq >> 3;
                float cx = columnToX(col) + cs / 2.0f;
                float cy = rowToY(row) + cs / 2.0f;
                p.setColor(currentPlayer > 0 ? 855638016 : 872415231);
                canvas.drawCircle(cx, cy, cs * 0.17f, p);
                linePaint.setColor(863429530);
                linePaint.setStrokeWidth(cs * 0.11f);
                canvas.drawCircle(cx, cy, cs * 0.27f, linePaint);
                linePaint.setColor(-1283725152);
                linePaint.setStrokeWidth(cs * 0.045f);
                canvas.drawCircle(cx, cy, cs * 0.27f, linePaint);
            }
        }
    }
    
    /**
     * Draws dark's disc count to the left of x and light's to the right, with a bar under the
     * counter of `currentPlayer` while `gameRunning` is false.
     */
    @Override public final boolean drawExtras(Canvas canvas, float x, float y, float width) {
        float discSize = dp(11.0f);
        float gap = Math.min(width / 4.0f, dp(56.0f));
        int[] players = {1, -1};
        for (int idx = 0; idx < 2; idx++) {
            float cx = x + (idx == 0 ? -gap : gap);
            float cy = y;
            int player = players[idx];
            float iconX = cx - dp(16.0f);
            float iconY = cy - dp(2.0f);
            int color = player > 0 ? -14803164 : -790038;
            effectSettings.drawCoin(iconX, iconY, discSize, dp(2.5f), color, canvas);
            int count = countDiscs(board, player);
            drawLabel(canvas, String.valueOf(count), cx + dp(10.0f), cy, dp(18.0f), -727352);
            if (currentPlayer == player && !gameRunning) {
                int accent = getColorCompat(R.color.tg_accent);
                Paint p = strokePaint;
                p.setColor(accent);
                canvas.drawRoundRect(cx - dp(28.0f), cy + dp(14.0f), cx + dp(24.0f), cy + dp(17.0f), dp(1.5f), dp(1.5f), p);
            }
        }
        return true;
    }
    
    /**
     * `dfsStack` is the board and `tryCount` the colour to move; an empty square is legal only if
     * it would flip at least one disc.
     */
    public static ArrayList findLegalMoves(int[] dfsStack, int tryCount) {
        ArrayList moves = new ArrayList();
        for (int sq = 0; sq < 64; sq++) {
            if (dfsStack[sq] != 0) {
                continue;
            }
            if (flipDiscs(dfsStack, sq, tryCount, false) > 0) {
                moves.add(sq);
            }
        }
        return moves;
    }
    
    // Returns how many discs a move would flip; applies the move when execute is true
    public static int flipDiscs(int[] board, int move, int color, boolean execute) {
        // An occupied square flips nothing and leaves the board as it was.
        if (board[move] != 0) {
            return 0;
        }
        int row = move >> 3;
        int col = move & 7;
        int totalFlipped = 0;
        for (int dirIndex = 0; dirIndex < 8; dirIndex++) {
            int[] d = DIRECTIONS[dirIndex];
            int r = row + d[0];
            int c = col + d[1];
            int flipped = 0;
            // Walks over the unbroken run of opponent discs in this direction.
            while (r >= 0 && r < 8 && c >= 0 && c < 8 && board[r * 8 + c] == -color) {
                r += d[0];
                c += d[1];
                flipped++;
            }
            // A run counts only if it is bracketed by one of the mover's own discs; a run that
            // hits the edge or an empty square flips nothing.
            if (flipped > 0 && r >= 0 && r < 8 && c >= 0 && c < 8 && board[r * 8 + c] == color) {
                totalFlipped += flipped;
                if (execute) {
                    for (int s = 1; s <= flipped; s++) {
                        // Rewalks the bracketed run from the placed square, converting exactly
                        // `flipped` discs.
                        int pos = (row + d[0] * s) * 8 + col + d[1] * s;
                        board[pos] = color;
                    }
                }
            }
        }
        if (execute && totalFlipped > 0) {
            board[move] = color;
        }
        return totalFlipped;
    }
    
    /**
     * Counts the entries of `matches` equal to `value`; passing 0 counts empty squares.
     */
    public static int countDiscs(int[] matches, int value) {
        int count = 0;
        for (int boardValue : matches) {
            if (boardValue == value) {
                count++;
            }
        }
        return count;
    }

    @Override public final int getStreak() { return 0; }
    @Override public final String getHintText() {
        // In phone mode a positive `passedPlayer` means the human (dark) passed.
        if (passedPlayer != 0) {
            if (vsPhone) {
                int resId = passedPlayer > 0 ? R.string.g_flipdiscs_you_pass : R.string.g_flipdiscs_phone_pass;
                return getLocalizedString(new Object[0], resId);
            } else {
                int resId = passedPlayer > 0 ? R.string.g_flipdiscs_dark_pass : R.string.g_flipdiscs_light_pass;
                return getLocalizedString(new Object[0], resId);
            }
        }
        return getLocalizedString(new Object[0], R.string.g_flipdiscs_hint);
    }
    /**
     * 1 maps to the dark disc colour, and every other value maps to the light one.
     */
    @Override public final int getPlayerColor(int color) { return color == 1 ? -14803164 : -790038; }
}
