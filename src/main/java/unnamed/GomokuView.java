/*
 * Runs a 15-by-15 five-in-a-row game on a flat board where row r, column c is board[r * 15 + c],
 * holding 0 for empty or player 1 or 2. A press sets hoverIndex, and the release commits it
 * through placeStone, which writes the stone, asks WinChecker for a line through it, then ends the
 * game or swaps turns. Against the phone, the reply goes to a GomokuAiTask thread with a board
 * copy; online moves leave through hostView as index strings and enter through handleMove.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

public final class GomokuView extends BaseGameView implements GameListener {
    private static final int SIZE = 15;
    /**
     * Flat indexes of the star dots: 48 is row 3, column 3, 112 is the centre at row 7, column 7,
     * and 176 is row 11, column 11.
     */
    public static final int[] STAR_POINTS = {48, 56, 112, 168, 176};

    public final WoodBoardRenderer renderer = new WoodBoardRenderer(this);
    /**
     * Selected tab, in drawGame's label order: 0 two players, 1 versus easy phone, 2 versus hard
     * phone, 3 online.
     */
    public int mode = 2;
    /**
     * Stone the local user plays, 1 or 2; resetBoard gives the first move to 1, which the status
     * strings call black.
     */
    public int humanPlayer = 1;
    /**
     * Counts human wins in modes 1 and 2 only.
     */
    public int playerWins;
    public final int[] board = new int[SIZE * SIZE];
    public int currentPlayer;
    public int lastMove = -1;
    public int moveNumber;
    /**
     * Board indexes of the winning line, or null while no one has won; drawGame uses its first and
     * last entries as the line's ends.
     */
    public int[] winningLine;
    public int hoverIndex = -1;
    public boolean gameFinished;
    public boolean aiThinking;
    /**
     * Bumped by each resetBoard and handed to the AI task and the delayed result task, which ties
     * each one to the game it began in.
     */
    public int gameId;
    public boolean winShown;
    public long winStartTime;
    public long lastMoveTime;
    public final Random random = new Random();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GomokuView(GameActivity activity) {
        super(activity);
        hostView = new MatchController(this, this);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final String gameKey() { return "GOMOKU"; }

    /**
     * Starts a new game and keeps mode, humanPlayer and playerWins unchanged.
     */
    @Override
    public final void resetBoard() {
        Arrays.fill(board, 0);
        currentPlayer = 1;
        lastMove = -1;
        moveNumber = 0;
        winningLine = null;
        hoverIndex = -1;
        gameFinished = false;
        aiThinking = false;
        winShown = false;
        gameId++;
    }

    /**
     * Press and move update the hover preview, and cancel drops it. Release either switches mode
     * through a tab or commits the hovered cell, not the release point.
     */
    @Override
    public final void onPlayTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            hoverIndex = -1;
            return;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = -1;
            if (canHumanMove()) {
                float x = event.getX();
                float y = event.getY();
                // Floor keeps points left of or above the board negative, so they are rejected; on
                // a 300-pixel board each cell is 20, and a touch 45 pixels in maps to column 2.
                float cell = getBoardSize() / SIZE;
                int col = (int) Math.floor((x - getBoardLeft()) / cell);
                int row = (int) Math.floor((y - getBoardTop()) / cell);
                if (col >= 0 && row >= 0 && col < SIZE && row < SIZE) {
                    index = row * SIZE + col;
                }
            }
            hoverIndex = index >= 0 && board[index] == 0 ? index : -1;
            return;
        }

        if (action == MotionEvent.ACTION_UP) {
            int tappedIndex = hoverIndex;
            hoverIndex = -1;
            // After the game ends, every release is ignored, tab taps included.
            if (gameFinished) {
                return;
            }

            int tappedTab = -1;
            // Landscape tabs form a column beside the board, and each hit box is grown 4dp up and
            // down. Portrait tabs split the top 56dp into quarters, so on a 400-pixel width a tap
            // at x = 250 picks tab 2.
            if (isLandscape()) {
                for (int i = 0; i < 4; i++) {
                    setTabRect(i);
                    boundsRect.inset(0, -dp(4));
                    if (boundsRect.contains(event.getX(), event.getY())) {
                        tappedTab = i;
                    }
                }
            } else if (event.getY() < dp(56)) {
                tappedTab = (int) (event.getX() / (getWidth() / 4f));
            }

            if (tappedTab >= 0) {
                notifyState(FeedbackType.TAP);
                // The online tab opens the host menu instead; only startMatch enters mode 3.
                if (tappedTab >= 3) {
                    hostView.refreshMenu();
                    return;
                }
                if (mode == 3) {
                    hostView.cancel();
                }
                mode = tappedTab;
                humanPlayer = 1;
                resetBoard();
                return;
            }

            if (tappedIndex >= 0 && board[tappedIndex] == 0 && canHumanMove()) {
                placeStone(tappedIndex);
                // Sent as the decimal cell index, the format handleMove parses.
                if (mode == 3) {
                    hostView.sendMessage(String.valueOf(tappedIndex));
                } else if (mode > 0 && winningLine == null && moveNumber < SIZE * SIZE && currentPlayer != humanPlayer) {
                    aiThinking = true;
                    final int requested = gameId;
                    // A copy, so later changes on the UI thread do not alter what the task reads.
                    final int[] snapshot = board.clone();
                    final int piece = currentPlayer;
                    final boolean aiHard = mode == 2;
                    final long startedAt = SystemClock.uptimeMillis();
                    // The phone's move is searched off the UI thread.
                    Thread thread = new Thread(new GomokuAiTask(this, snapshot, piece, aiHard, startedAt, requested), "gomoku-ai");
                    thread.setPriority(Thread.NORM_PRIORITY - 1);
                    thread.start();
                }
            }
        }
    }

    /**
     * Blocks input during an AI search, after a win or finish, and while paused; in online play
     * hostView must also report the local turn active.
     */
    public final boolean canHumanMove() {
        if (gameFinished || aiThinking || winningLine != null || paused) {
            return false;
        }
        if (mode == 0) {
            return true;
        }
        if (mode == 3) {
            return hostView.isLocalTurnActive() && currentPlayer == humanPlayer;
        }
        return currentPlayer == humanPlayer;
    }

    /**
     * Ignores indexes that are out of range, occupied or come after a win. A win ends the game
     * before the turn swaps, so currentPlayer stays the winner.
     */
    public final void placeStone(int index) {
        if (index < 0 || index >= SIZE * SIZE || board[index] != 0 || winningLine != null || gameFinished) {
            return;
        }
        board[index] = currentPlayer;
        lastMove = index;
        moveNumber++;
        lastMoveTime = SystemClock.uptimeMillis();
        notifyState(FeedbackType.TOKEN);

        int[] winner = WinChecker.findWinningLine(board, index);
        if (winner != null) {
            winningLine = winner;
            winStartTime = lastMoveTime;
            finishGame(currentPlayer);
            return;
        }
        // All 225 cells filled with no line counts as a draw, passed as player 0.
        if (moveNumber >= SIZE * SIZE) {
            finishGame(0);
            return;
        }
        currentPlayer = 3 - currentPlayer;
    }

    /**
     * Picks the result text and tone for the winner (0 for a draw), marks the game finished, and
     * posts a ViewActionTask after 300 ms for a draw or 900 ms otherwise.
     */
    public final void finishGame(int player) {
        if ((mode == 1 || mode == 2) && player == humanPlayer) {
            playerWins++;
        }
        String text;
        if (player == 0) {
            text = getLocalizedString(new Object[0], R.string.game_draw);
        } else if (mode == 3) {
            text = player == humanPlayer ? getLocalizedString(new Object[0], R.string.game_you_win) : hostView.getTheyWinText();
        } else if (mode == 0) {
            text = player == 1 ? getLocalizedString(new Object[0], R.string.g_gomoku_black_wins) : getLocalizedString(new Object[0], R.string.g_gomoku_white_wins);
        } else {
            text = player == humanPlayer ? getLocalizedString(new Object[0], R.string.game_you_win) : getLocalizedString(new Object[0], R.string.game_phone_wins);
        }
        FeedbackType tone = player == 0 ? FeedbackType.DRAW : mode == 0 || player == humanPlayer ? FeedbackType.WIN : FeedbackType.LOSE;
        updateScore(playerWins);
        gameFinished = true;
        int requested = gameId;
        // Online games pass -1 as the score and build outcome text from the winner in hostView's
        // numbering: the local player's number if the human won, the other number if not, 0 for a
        // draw.
        int score = mode == 3 ? -1 : playerWins;
        String outcome = mode == 3 ? hostView.getScoreText(player == 0 ? 0 : player == humanPlayer ? hostView.getLocalPlayer() : 3 - hostView.getLocalPlayer()) : null;
        postDelayed(new ViewActionTask(this, requested, score, text, outcome, tone, (byte) 3), player == 0 ? 300 : 900);
    }

    /**
     * Board side, at least 120dp. Portrait fits it between the 56dp tab strip and an 84dp bottom
     * area, so a 360-by-640dp screen gets min(348, 500) = 348dp.
     */
    public final float getBoardSize() {
        if (isLandscape()) {
            return Math.max(dp(120), Math.min(getHeight() - dp(16), getWidth() - getPanelWidth() - dp(48)));
        }
        return Math.max(dp(120), Math.min(getWidth() - dp(12), getHeight() - dp(56) - dp(84)));
    }

    public final float getBoardLeft() {
        if (isLandscape()) {
            return Math.max(dp(8), (getWidth() - getBoardSize() - dp(24) - getPanelWidth()) / 2f);
        }
        return (getWidth() - getBoardSize()) / 2f;
    }

    public final float getBoardTop() {
        if (isLandscape()) {
            return (getHeight() - getBoardSize()) / 2f;
        }
        // Spare height is split 35 percent above the board and 65 percent below it, and is 0 if
        // the board does not fit.
        float spare = Math.max(0, getHeight() - dp(56) - dp(84) - getBoardSize());
        return dp(56) + spare * 0.35f;
    }

    /**
     * The half-cell offset puts the line for column 0 half a cell in from the board edge.
     */
    public final float cellCenterX(int x) {
        return getBoardLeft() + getBoardSize() / SIZE * (x + 0.5f);
    }

    public final float cellCenterY(int y) {
        return getBoardTop() + getBoardSize() / SIZE * (y + 0.5f);
    }

    /**
     * A 1000-by-950 view is portrait, since 950 × 1.1 = 1045 exceeds 1000.
     */
    public final boolean isLandscape() {
        return getWidth() > getHeight() * 1.1f;
    }

    public final float getScale() {
        return Math.max(1f, Math.min(1.3f, getHeight() / dp(560)));
    }

    public final float getPanelWidth() {
        return Math.min(dp(220) * getScale(), getWidth() * 0.3f);
    }

    public final float getTopOffset() {
        float controls = dp(48) * 4 + dp(66);
        return (getHeight() - controls * getScale()) / 2f;
    }

    /**
     * Writes tab index's bounds into the shared boundsRect, which the next layout call overwrites.
     * Landscape rows are 48dp apart and 40dp tall; portrait tabs are quarter-width, inset 4dp and
     * span 8dp to 48dp.
     */
    public final void setTabRect(int index) {
        if (isLandscape()) {
            float left = getBoardLeft() + getBoardSize() + dp(24);
            float scale = getScale();
            float top = getTopOffset() + index * dp(48) * scale;
            boundsRect.set(left, top, left + getPanelWidth(), top + dp(40) * scale);
        } else {
            float width = getWidth() / 4f;
            boundsRect.set(index * width + dp(4), dp(8), (index + 1) * width - dp(4), dp(48));
        }
    }

    /**
     * Draws the tabs, the framed grid with star dots, the hover crosshair and ghost stone, the
     * stones, the last-move dot, the win effects, and the status or online-turn area.
     */
    @Override
    public final void drawGame(Canvas canvas) {
        boolean dark = isDarkMode();
        int width = getWidth();
        int height = getHeight();
        renderer.drawBoardBackground(canvas, width, height);

        boolean onlineGame = mode == 3;
        String[] labels = {
                getLocalizedString(new Object[0], R.string.game_two_players),
                getLocalizedString(new Object[0], R.string.game_vs_easy),
                getLocalizedString(new Object[0], R.string.game_vs_hard),
                getLocalizedString(new Object[0], R.string.game_online)
        };
        for (int i = 0; i < labels.length; i++) {
            setTabRect(i);
            float scale = isLandscape() ? getScale() : 1f;
            renderer.drawButton(canvas, boundsRect, labels[i], i == mode, true, dp(13) * scale, -13673504);
        }

        float boardSize = getBoardSize();
        float left = getBoardLeft();
        float top = getBoardTop();
        float cell = getBoardSize() / SIZE;
        long now = SystemClock.uptimeMillis();
        float bottom = boardSize + top;
        boundsRect.set(left, top, left + boardSize, bottom);
        renderer.drawWoodFrame(dark ? -2907038 : -1919378, canvas, boundsRect);

        int line = dark ? -869656052 : -1337972720;
        paint.setColor(line);
        for (int i = 0; i < SIZE; i++) {
            paint.setStrokeWidth(i == 0 || i == SIZE - 1 ? dp(1.6f) : dp(1));
            canvas.drawLine(cellCenterX(0), cellCenterY(i), cellCenterX(SIZE - 1), cellCenterY(i), paint);
            canvas.drawLine(cellCenterX(i), cellCenterY(0), cellCenterX(i), cellCenterY(SIZE - 1), paint);
        }
        // strokePaint stays in fill style for the dots and the ghost stone drawn after this.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(line);
        for (int point : STAR_POINTS) {
            canvas.drawCircle(cellCenterX(point % SIZE), cellCenterY(point / SIZE), Math.max(dp(2), cell * 0.1f), strokePaint);
        }

        effectSettings.drawRoundRectShadow(canvas, boundsRect, dp(8), 0.2f);

        if (hoverIndex >= 0 && board[hoverIndex] == 0) {
            int hx = hoverIndex % SIZE;
            int hy = hoverIndex / SIZE;
            paint.setStrokeWidth(dp(2));
            paint.setColor(1728053247);
            canvas.drawLine(cellCenterX(0), cellCenterY(hy), cellCenterX(SIZE - 1), cellCenterY(hy), paint);
            canvas.drawLine(cellCenterX(hx), cellCenterY(0), cellCenterX(hx), cellCenterY(SIZE - 1), paint);
            strokePaint.setColor(currentPlayer == 1 ? -2011160026 : -1711605518);
            canvas.drawCircle(cellCenterX(hx), cellCenterY(hy), cell * 0.44f, strokePaint);
        }

        boolean animating = false;
        for (int index = 0; index < SIZE * SIZE; index++) {
            int piece = board[index];
            if (piece == 0) {
                continue;
            }
            float placeScale = 1f;
            // The newest stone starts at 1.15 times its size and shrinks to 1.0 over 180 ms.
            if (index == lastMove) {
                float t = ColorUtil.clamp01((now - lastMoveTime) / 180f);
                if (t < 1f) {
                    placeScale = 1.15f - ColorUtil.easeOut(t) * 0.15f;
                    animating = true;
                }
            }
            int color = piece == 1 ? -14013133 : -856346;
            effectSettings.drawBall(cellCenterX(index % SIZE), cellCenterY(index / SIZE), cell * 0.46f * placeScale, color, canvas, true);
        }

        if (lastMove >= 0 && winningLine == null) {
            strokePaint.setColor(-1754827);
            canvas.drawCircle(cellCenterX(lastMove % SIZE), cellCenterY(lastMove / SIZE), Math.max(dp(2.5f), cell * 0.12f), strokePaint);
        }

        if (winningLine != null) {
            // The win line waits 120 ms, then grows over 420 ms, and redraws continue until 1.1 s
            // after the winning move.
            float progress = ColorUtil.easeOut(ColorUtil.clamp01((now - winStartTime - 120L) / 420f));
            long age = now - winStartTime;
            if (age < 1_100L) {
                animating = true;
            }
            int glow = board[winningLine[0]] == 1 ? -14006 : -11549705;
            for (int index : winningLine) {
                // Alpha swings between 0.2 and 0.9 on a sine with a period of about 1 s (2π × 160
                // ms).
                float alpha = (float) Math.sin(age / 160.0) * 0.35f + 0.55f;
                effectSettings.drawGlowCircle(cellCenterX(index % SIZE), cellCenterY(index / SIZE), cell * 0.9f, alpha, glow, canvas);
                int color = board[index] == 1 ? -14013133 : -856346;
                effectSettings.drawBall(cellCenterX(index % SIZE), cellCenterY(index / SIZE), cell * 0.46f, color, canvas, true);
            }
            int start = winningLine[0];
            int end = winningLine[winningLine.length - 1];
            float x1 = cellCenterX(start % SIZE);
            float y1 = cellCenterY(start / SIZE);
            float x2 = cellCenterX(end % SIZE);
            float y2 = cellCenterY(end / SIZE);
            if (progress > 0f) {
                effectSettings.drawHighlightLine(x1, y1,
                        MathUtils3.blend(x2, x1, progress, x1), MathUtils3.blend(y2, y1, progress, y1),
                        dp(4), 0.9f, glow, canvas);
            }
            // Bursts particles once, at the line's midpoint, when the line has fully grown.
            if (progress >= 1f && !winShown) {
                winShown = true;
                particles.burst((x1 + x2) / 2f, (y1 + y2) / 2f, 260f, glow, 36);
            }
        }

        float labelX;
        float labelY;
        float labelWidth;
        if (isLandscape()) {
            setTabRect(0);
            labelX = boundsRect.centerX();
            labelY = getScale() * (dp(30) + dp(48) * 4) + getTopOffset();
            labelWidth = boundsRect.width();
        } else {
            labelX = getWidth() / 2f;
            labelY = dp(34) + bottom;
            labelWidth = Math.min(getWidth() - dp(32), dp(340));
        }

        if (onlineGame) {
            // 0 once the game is over, 1 on the local turn, 2 on the opponent's turn.
            int turnState = winningLine != null || gameFinished ? 0 : currentPlayer == humanPlayer ? 1 : 2;
            MatchController.drawPlayerBubbles(canvas, this, hostView, labelX, labelY + dp(6), labelWidth,
                    isLandscape() ? getScale() : 1f,
                    humanPlayer == 1 ? -14671322 : -724502,
                    humanPlayer == 1 ? -724502 : -14671322,
                    turnState);
        } else if (winningLine == null && !gameFinished) {
            String status;
            if (mode == 0) {
                status = getLocalizedString(new Object[0], currentPlayer == 1 ? R.string.g_gomoku_black_turn : R.string.g_gomoku_white_turn);
            } else {
                status = currentPlayer == humanPlayer
                        ? getLocalizedString(new Object[0], R.string.g_gomoku_your_turn)
                        : getLocalizedString(new Object[0], R.string.game_phone_thinking);
            }
            float titleSize = dp(19) * (isLandscape() ? getScale() : 1f);
            renderer.drawShadowedText(canvas, status, labelX, labelY, titleSize, labelWidth);
            if (moveNumber == 0) {
                UiParcelUtils.drawWrappedText(canvas, this, getLocalizedString(new Object[0], R.string.g_gomoku_how), labelX, labelY + dp(26), labelWidth, dp(13), -2571360, 3);
            }
        }

        // Frames are requested only while an animation is still running.
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final String settingsString() {
        return "";
    }

    @Override
    public final boolean applyRemoteMove(String data) {
        return handleMove(data, false);
    }

    @Override
    public final boolean applyLocalMove(String data) {
        return handleMove(data, true);
    }

    /**
     * Applies an online move given as an index string; for example, " 112 " places a stone at the
     * centre. ownTurn must match whether the human is to move. Text that cannot be parsed, an
     * index off the board or on an occupied cell, and any move after the game ends all return
     * false.
     */
    public final boolean handleMove(String data, boolean ownTurn) {
        int index;
        try {
            index = Integer.parseInt(data.trim());
        } catch (NumberFormatException ignored) {
            return false;
        }
        if (mode != 3 || (currentPlayer == humanPlayer) != ownTurn || gameFinished || winningLine != null
                || index < 0 || index >= SIZE * SIZE || board[index] != 0) {
            return false;
        }
        placeStone(index);
        invalidate();
        return true;
    }

    /**
     * Enters online mode on a fresh board, with role as the local player's stone.
     */
    @Override
    public final void startMatch(int role, String seed) {
        mode = 3;
        resetBoard();
        humanPlayer = role;
        invalidate();
    }

    /**
     * Goes back to hard-phone mode with the human as player 1.
     */
    @Override
    public final void resetMatch() {
        mode = 2;
        humanPlayer = 1;
        resetBoard();
        invalidate();
    }
}
