/*
 * A tic-tac-toe game view. Board cells hold 0 for empty and 1 or 2 for the two marks. A tap either
 * picks one of four mode buttons or places a mark. Mode 0 lets two people share the device, modes
 * 1 and 2 answer each move with a DelayedMove task, and mode 3 is an online match run through the
 * MatchController in hostView. placeMark writes each mark, alternates currentPlayer, detects a win
 * or a draw, and posts a ViewActionTask carrying the gameGeneration that resetBoard increments.
 * drawGame recomputes the whole layout from the view size on every frame and keeps invalidating
 * itself while marks or the win strike are still animating.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

public final class TicTacToeView extends BaseGameView implements GameListener {
    /**
     * Eight triples of row-major cell indices (index = row * 3 + col): the three rows, the three
     * columns, then the two diagonals.
     */
    public static final int[][] WIN_LINES = {
            {0, 1, 2}, {3, 4, 5}, {6, 7, 8},
            {0, 3, 6}, {1, 4, 7}, {2, 5, 8},
            {0, 4, 8}, {2, 4, 6}
    };

    /**
     * 0 is empty. 1 is drawn as a blue cross and 2 as a red ring.
     */
    public final int[] board = new int[9];
    /**
     * Holds 1 or 2 and is flipped with 3 - currentPlayer after each mark. resetBoard always hands
     * the first move to mark 1.
     */
    public int currentPlayer;
    public int gameGeneration;
    public boolean gameOver;
    public final Random random = new Random();
    /**
     * Indexes the four mode buttons, 0 to 2 chosen by tapping and 3 set only by startMatch. It
     * starts at 2, and resetMatch returns it to 2.
     */
    public int gameMode = 2;
    /**
     * Which mark the local player owns in an online match; startMatch assigns it.
     */
    public int humanMark = 1;
    /**
     * Counts wins by mark 1 in modes 1 and 2 only. resetBoard leaves it untouched, so it
     * accumulates across games.
     */
    public int humanWinCount;
    /**
     * Points at one of the WIN_LINES rows once a win is found and is null otherwise.
     * winningLineTime is the uptime when it was set and drives the win animations.
     */
    public int[] winningLine;
    public long winningLineTime;
    /**
     * Makes the particle bursts fire once per win. drawGame clears it on any frame where
     * winningLine is null.
     */
    public boolean winEffectShown;
    public final Paint strokePaint24 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final WoodBoardRenderer boardRenderer = new WoodBoardRenderer(this);
    /**
     * Uptime at which each cell was marked, used for the 260 ms grow-in animation. resetBoard
     * zeroes it together with the board.
     */
    public final long[] cellMoveTimes = new long[9];

    @Override
    public final String gameKey() { return "TIC_TAC_TOE"; }

    @Override
    public final String settingsString() { return ""; }

    public TicTacToeView(GameActivity activity) {
        super(activity);
        hostView = new MatchController(this, this);
        strokePaint24.setStyle(Paint.Style.STROKE);
        strokePaint24.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void resetBoard() {
        Arrays.fill(board, 0);
        Arrays.fill(cellMoveTimes, 0L);
        currentPlayer = 1;
        winningLine = null;
        gameOver = false;
        gameGeneration++;
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only ACTION_UP counts. Because of the gameOver check, the mode buttons are also dead
        // until the board is reset.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || gameOver) return;

        int tappedMode = -1;
        // Landscape buttons sit in the side panel. Each rect is grown 4dp vertically for the hit
        // test, and a later index wins where neighbours overlap.
        if (isLandscape()) {
            for (int i = 0; i < 4; i++) {
                layoutCell(i);
                boundsRect.inset(0f, -dp(4f));
                if (boundsRect.contains(event.getX(), event.getY())) tappedMode = i;
            }
        } else {
            // Portrait buttons split the top 56dp into four equal columns. For example, with width
            // 1080 each column is 270 px wide, so x = 600 gives mode 2. A tap at x = width gives
            // 4, which the >= 3 branch absorbs.
            if (event.getY() < dp(56f)) {
                tappedMode = (int) (event.getX() / (getWidth() / 4f));
            }
        }

        if (tappedMode >= 0) {
            notifyState(FeedbackType.TAP);
            // The online button does not change gameMode. It only asks hostView to refreshMenu,
            // and mode 3 itself is entered through startMatch.
            if (tappedMode >= 3) {
                hostView.refreshMenu();
                return;
            }
            // Leaving an online match cancels it before the new mode is applied.
            if (gameMode == 3) hostView.cancel();
            gameMode = tappedMode;
            resetBoard();
            return;
        }

        float boardSize = boardSize();
        float boardLeft = boardLeft();
        // Same board-top formula as drawGame, so the hit grid matches the drawn grid.
        float top = isLandscape() ? (getHeight() - boardSize()) / 2f : dp(80f);
        // The int cast truncates toward zero, so a tap just left of or above the board still
        // yields 0. For example, boardLeft 100, cell 200, x = 50 gives -0.25, which becomes 0. The
        // explicit coordinate checks below catch this.
        int col = (int) ((event.getX() - boardLeft) / (boardSize / 3f));
        int row = (int) ((event.getY() - top) / (boardSize / 3f));

        if (event.getX() < boardLeft || event.getY() < top || col > 2 || row > 2) {
            return;
        }

        int tappedIndex = row * 3 + col;
        if (board[tappedIndex] != 0) return;

        // Online mode places a mark only when hostView reports the local turn and the human's mark
        // is to move. The cell index is then sent as a decimal string, the format tryRemoteMove
        // parses.
        if (gameMode == 3) {
            if (hostView.isLocalTurnActive() && currentPlayer == humanMark) {
                placeMark(tappedIndex);
                hostView.sendMessage(String.valueOf(tappedIndex));
            }
        } else if (gameMode == 0 || currentPlayer == 1) {
            placeMark(tappedIndex);
            // The phone answers after a short pause
            if (gameMode > 0 && !isBoardFull() && currentPlayer == 2) {
                postDelayed(new DelayedMove(this, (byte) 10), 350);
            }
        }
    }

    /**
     * Landscape uses the smaller of height minus 36dp and width minus the panel minus 76dp, never
     * below 60dp. Portrait uses min(width - 48dp, height - 140dp); with dp = 1 on a 400 x 800 view
     * that is min(352, 660) = 352.
     */
    public final float boardSize() {
        return isLandscape()
                ? Math.max(dp(60f), Math.min(getHeight() - dp(36f), getWidth() - panelWidth() - dp(76f)))
                : Math.min(getWidth() - dp(48f), getHeight() - dp(140f));
    }

    /**
     * Landscape centres the board, the 32dp gap and the panel together, keeping the board at least
     * 18dp from the left edge. Portrait simply centres the board.
     */
    public final float boardLeft() {
        return isLandscape()
                ? Math.max(dp(18f), (getWidth() - boardSize() - dp(32f) - panelWidth()) / 2f)
                : (getWidth() - boardSize()) / 2f;
    }

    /**
     * Writes the rect of mode button index into the shared boundsRect. Callers must read it before
     * anything else reuses that rect, as drawGame does for the frame and the rings.
     */
    public final void layoutCell(int index) {
        if (isLandscape()) {
            // The landscape column starts 32dp right of the board, with a 48dp pitch and 40dp-high
            // buttons, both scaled by uiScale.
            float sideX = boardLeft() + boardSize() + dp(32f);
            float topY = boardTopOffset() + index * dp(48f) * uiScale();
            boundsRect.set(sideX, topY, sideX + panelWidth(), topY + dp(40f) * uiScale());
        } else {
            float cellWidth = getWidth() / 4f;
            boundsRect.set(index * cellWidth + dp(4f), dp(8f), (index + 1) * cellWidth - dp(4f), dp(48f));
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        boardRenderer.drawBoardBackground(canvas, width, height);
        // Label order must match the gameMode indices, since button i is highlighted when i equals
        // gameMode.
        String[] menuLabels = {
                getLocalizedString(new Object[0], R.string.game_two_players),
                getLocalizedString(new Object[0], R.string.game_vs_easy),
                getLocalizedString(new Object[0], R.string.game_vs_hard),
                getLocalizedString(new Object[0], R.string.game_online)
        };

        for (int i = 0; i < 4; i++) {
            layoutCell(i);
            boardRenderer.drawButton(canvas, boundsRect, menuLabels[i], i == gameMode, true, dp(13f) * (isLandscape() ? uiScale() : 1f), -13673504);
        }

        float boardSize = boardSize();
        float boardLeft = boardLeft();
        float boardTop = isLandscape() ? (getHeight() - boardSize()) / 2f : dp(80f);
        long now = SystemClock.uptimeMillis();

        // Wooden frame with an inset dark playing field
        float boardRight = boardLeft + boardSize;
        float boardBottom = boardTop + boardSize;
        // The wooden frame extends 10dp beyond the playing area on every side.
        boundsRect.set(boardLeft - dp(10f), boardTop - dp(10f), dp(10f) + boardRight, dp(10f) + boardBottom);
        float frameRadius = dp(18f);
        float frameInset = dp(7f);
        BaseGameView rendererHost = boardRenderer.style;
        Shapes.drawShadow(canvas, boundsRect, frameRadius, rendererHost.dp(8f));
        float cellSize = boardSize / 3f;
        boardRenderer.drawGradientRoundRect(canvas, boundsRect, frameRadius, -3880753, -13355203);
        Paint strokePaint = boardRenderer.strokePaint;
        strokePaint.setShader(null);
        strokePaint.setStrokeWidth(Math.max(1f, rendererHost.dp(1f)));
        strokePaint.setColor(-2130706433);
        RectF innerRect = boardRenderer.tempRect;
        innerRect.set(rendererHost.dp(1f) + boundsRect.left, rendererHost.dp(1f) + boundsRect.top, boundsRect.right - rendererHost.dp(1f), boundsRect.bottom - rendererHost.dp(1f));
        canvas.drawRoundRect(innerRect, frameRadius, frameRadius, strokePaint);
        innerRect.set(boundsRect.left + frameInset, boundsRect.top + frameInset, boundsRect.right - frameInset, boundsRect.bottom - frameInset);
        // The inner corner shrinks by 0.7 of the inset and never goes below 0. With dp = 1 that is
        // 18 - 4.9 = 13.1.
        float innerRadius = Math.max(0f, frameRadius - frameInset * 0.7f);
        Paint fillPaint = boardRenderer.fillPaint;
        fillPaint.setShader(null);
        fillPaint.setColor(-15395045);
        RectF outerRect = boardRenderer.tempRect2;
        outerRect.set(innerRect.left - rendererHost.dp(1.5f), innerRect.top - rendererHost.dp(1.5f), rendererHost.dp(1.5f) + innerRect.right, rendererHost.dp(1.5f) + innerRect.bottom);
        canvas.drawRoundRect(outerRect, rendererHost.dp(1.5f) + innerRadius, rendererHost.dp(1.5f) + innerRadius, fillPaint);
        boardRenderer.drawGradientRoundRect(canvas, innerRect, innerRadius, -13354426, -15065562);
        canvas.save();
        canvas.clipRect(innerRect);
        strokePaint.setStrokeWidth(Math.max(1f, rendererHost.dp(0.6f)));
        float grainStep = rendererHost.dp(3f);
        float grainY = innerRect.top + grainStep;
        int grainIndex = 0;
        // Grain lines run every 3dp, and every third line uses the other colour. Each end is
        // pulled in by up to 8% of the width, using hashFraction of the index and of index + 97.
        while (grainY < innerRect.bottom) {
            strokePaint.setColor(grainIndex % 3 == 0 ? 251658239 : 167772160);
            float grainStartX = innerRect.left + IconRenderer2.hashFraction(grainIndex) * (innerRect.width() * 0.08f);
            canvas.drawLine(grainStartX, grainY, innerRect.right - IconRenderer2.hashFraction(grainIndex + 97) * (innerRect.width() * 0.08f), grainY, strokePaint);
            grainY += grainStep;
            grainIndex++;
        }
        Shapes.drawGlow(MathUtils3.fractionOfWidth(innerRect, 0.3f, innerRect.left), MathUtils3.heightFraction(innerRect, 0.25f, innerRect.top), innerRect.width() * 0.7f, 1f, 581484799, canvas);
        canvas.restore();
        // A translucent fill clipped to the top 6dp of the field darkens its upper edge.
        fillPaint.setColor(1073741824);
        canvas.save();
        canvas.clipRect(innerRect.left, innerRect.top, innerRect.right, rendererHost.dp(6f) + innerRect.top);
        canvas.drawRoundRect(innerRect, innerRadius, innerRadius, fillPaint);
        canvas.restore();

        // Two horizontal and two vertical sticks at one and two thirds of the board, each inset
        // 14dp from the board edges.
        for (int line = 1; line < 3; line++) {
            float lineY = line * cellSize + boardTop;
            boardRenderer.drawStick(canvas, dp(14f) + boardLeft, lineY, boardRight - dp(14f), lineY, dp(4f));
        }
        for (int line = 1; line < 3; line++) {
            float lineX = line * cellSize + boardLeft;
            boardRenderer.drawStick(canvas, lineX, dp(14f) + boardTop, lineX, boardBottom - dp(14f), dp(4f));
        }

        boolean animating = false;
        for (int i = 0; i < 9; i++) {
            if (board[i] == 0) continue;
            float centerX = PrefsHelper.cellCenter(i % 3, 0.5f, cellSize, boardLeft);
            float centerY = PrefsHelper.cellCenter(i / 3, 0.5f, cellSize, boardTop);
            float radius = cellSize * 0.28f;
            // Rises from 0 to 1 over the 260 ms after the mark was placed; 130 ms gives 0.5. Any
            // cell still below 1 keeps the view animating.
            float ageProgress = ColorUtil.clamp01((now - cellMoveTimes[i]) / 260f);
            animating |= ageProgress < 1f;

            // Cells on the winning line grow over 300 ms with easeOutBack overshoot and get a glow
            // in their mark's colour.
            if (winningLine != null && (winningLine[0] == i || winningLine[1] == i || winningLine[2] == i)) {
                float winProgress = ColorUtil.clamp01((now - winningLineTime) / 300f);
                float effectiveScale = StringFormatter.lerpScale(winProgress, 0.1f, ColorUtil.easeOutBack(winProgress) * 0.1f + 1.0f, radius);
                radius = effectiveScale;
                int glowColor = (board[i] == 1) ? 0xFF0A84FF : 0xFFFF375F;
                effectSettings.drawGlowCircle(centerX, centerY, cellSize * 0.5f, 0.35f, glowColor, canvas);
            }

            if (board[i] == 1) {
                // The cross draws its first diagonal during the first half of ageProgress and its
                // second diagonal during the second half. At 0.75, p1 is easeOut(1) and p2 is
                // easeOut(0.5). Each diagonal is drawn in three passes: an offset shadow, the blue
                // stroke, then a thin highlight shifted up-left by 18% of the stroke.
                float p1 = ColorUtil.easeOut(ColorUtil.clamp01(ageProgress * 2f));
                float p2 = ColorUtil.easeOut(ColorUtil.clamp01(ageProgress * 2f - 1f));
                float stroke = 0.42f * radius;
                for (int pass = 0; pass < 3; pass++) {
                    float dx = pass == 0 ? radius * 0.08f : 0f;
                    strokePaint24.setStrokeWidth(pass == 2 ? stroke * 0.28f : stroke);
                    strokePaint24.setColor(pass == 0 ? 0x33000000 : (pass == 1 ? 0xFF0A84FF : 0x77FFFFFF));
                    float shadowOffset = pass == 2 ? -stroke * 0.18f : 0f;
                    if (p1 > 0f) canvas.drawLine(centerX - radius + shadowOffset, centerY - radius + dx + shadowOffset, centerX - radius + (radius * 2f * p1) + shadowOffset, centerY - radius + (radius * 2f * p1) + dx + shadowOffset, strokePaint24);
                    if (p2 > 0f) canvas.drawLine(centerX + radius + shadowOffset, centerY - radius + dx + shadowOffset, centerX + radius - (radius * 2f * p2) + shadowOffset, centerY - radius + (radius * 2f * p2) + dx + shadowOffset, strokePaint24);
                }
            } else {
                // The ring sweeps clockwise from 12 o'clock. Its shadow is drawn 8% lower, and the
                // offset then moves the red pass back to centre. The highlight arc at 200 degrees
                // appears only once the sweep passes 290 and is capped at 80 degrees; a sweep of
                // 330 gives 40.
                float sweep = ColorUtil.easeOut(ageProgress) * 360f;
                float stroke = 0.38f * radius;
                float dy = radius * 0.08f;
                boundsRect.set(centerX - radius, centerY - radius + dy, centerX + radius, centerY + radius + dy);
                strokePaint24.setStrokeWidth(stroke);
                strokePaint24.setColor(0x33000000);
                canvas.drawArc(boundsRect, -90f, sweep, false, strokePaint24);
                boundsRect.offset(0f, -radius * 0.08f);
                strokePaint24.setColor(0xFFFF375F);
                canvas.drawArc(boundsRect, -90f, sweep, false, strokePaint24);
                strokePaint24.setStrokeWidth(stroke * 0.28f);
                strokePaint24.setColor(0x77FFFFFF);
                float shadowDelta = -stroke * 0.18f;
                boundsRect.inset(shadowDelta, shadowDelta);
                canvas.drawArc(boundsRect, 200f, Math.min(80f, Math.max(0f, sweep - 290f)), false, strokePaint24);
            }
        }

        if (winningLine != null) {
            // The strike line starts 150 ms after the win and grows over 350 ms. Frames continue
            // until 850 ms so the growth and bursts finish.
            float winProgress = ColorUtil.easeOut(ColorUtil.clamp01((now - winningLineTime - 150L) / 350f));
            animating |= (now - winningLineTime) < 850L;
            if (winProgress > 0f) {
                int startCell = winningLine[0];
                float startX = PrefsHelper.cellCenter(startCell % 3, 0.5f, cellSize, boardLeft);
                float startY = PrefsHelper.cellCenter(startCell / 3, 0.5f, cellSize, boardTop);
                int endCell = winningLine[2];
                float endX = PrefsHelper.cellCenter(endCell % 3, 0.5f, cellSize, boardLeft);
                float endY = PrefsHelper.cellCenter(endCell / 3, 0.5f, cellSize, boardTop);
                float spanX = endX - startX;
                // The line starts 18% of the span before the first winning cell's centre. Its end
                // point comes from MathUtils3.extendedLerp using that inset, the span and the
                // progress.
                float insetX = spanX * 0.18f;
                float spanY = endY - startY;
                float insetY = spanY * 0.18f;
                int color = (board[startCell] == 1) ? 0xFF0A84FF : 0xFFFF375F;
                float lineStartX = startX - insetX;
                float lineStartY = startY - insetY;
                float lineEndX = MathUtils3.extendedLerp(insetX, 2f, spanX, winProgress, lineStartX);
                float lineEndY = MathUtils3.extendedLerp(insetY, 2f, spanY, winProgress, lineStartY);
                effectSettings.drawHighlightLine(lineStartX, lineStartY, lineEndX, lineEndY, dp(8f), 1f, color, canvas);
                // Once the strike is fully drawn, two particle bursts fire at its midpoint,
                // guarded by winEffectShown.
                if (winProgress >= 1f && !winEffectShown) {
                    winEffectShown = true;
                    particles.burst((startX + endX) / 2f, (startY + endY) / 2f, 280f, color, 36);
                    particles.burst((startX + endX) / 2f, (startY + endY) / 2f, 220f, 0xFFFFD54F, 20);
                }
            }
        } else {
            winEffectShown = false;
        }

        if (gameMode == 3) {
            // 0 means the game is finished, 1 the human's turn, and 2 the opponent's turn.
            int turnState = (isBoardFull() || gameOver) ? 0 : (currentPlayer == humanMark ? 1 : 2);
            int myColor = (humanMark == 1) ? 0xFF0A84FF : 0xFFFF375F;
            int theirColor = (humanMark == 1) ? 0xFFFF375F : 0xFF0A84FF;
            if (isLandscape()) {
                layoutCell(0);
                MatchController.drawPlayerBubbles(canvas, this, hostView, boundsRect.centerX(), boardTopOffset() + (dp(48f) * 4f + dp(35f)) * uiScale(), boundsRect.width(), uiScale(), myColor, theirColor, turnState);
            } else {
                MatchController.drawPlayerBubbles(canvas, this, hostView, getWidth() / 2f, boardTop + boardSize + dp(40f), Math.min(getWidth() - dp(48f), dp(340f)), 1f, myColor, theirColor, turnState);
            }
        } else if (!isBoardFull()) {
            String footerText = gameMode == 0
                    ? getLocalizedString(new Object[0], currentPlayer == 1 ? R.string.game_x_turn : R.string.game_o_turn)
                    : getLocalizedString(new Object[0], currentPlayer == 1 ? R.string.game_your_turn : R.string.game_phone_thinking);
            if (isLandscape()) {
                layoutCell(0);
                boardRenderer.drawShadowedText(canvas, footerText, boundsRect.centerX(), boardTopOffset() + (dp(48f) * 4f + dp(24f)) * uiScale(), dp(18f) * uiScale(), boundsRect.width());
            } else {
                boardRenderer.drawShadowedText(canvas, footerText, getWidth() / 2f, boardTop + boardSize + dp(36f), dp(19f), getWidth() - dp(32f));
            }
        }

        // New frames are requested only while some animation is still running.
        if (animating) postInvalidateOnAnimation();
    }

    public final float boardTopOffset() {
        // Vertically centres the panel of four 48dp rows plus 66dp, all scaled by uiScale.
        return (getHeight() - (dp(48f) * 4f + dp(66f)) * uiScale()) / 2f;
    }
    public final float panelWidth() {
        // 220dp scaled by uiScale, but never more than 30% of the view width.
        return Math.min(dp(220f) * uiScale(), getWidth() * 0.3f);
    }

    public final boolean isLandscape() {
        return getWidth() > getHeight();
    }

    public final float uiScale() {
        // height / 560dp clamped to the range 1 to 1.3. For example, 700dp gives 1.25, and 840dp
        // gives 1.5, clamped to 1.3.
        return Math.max(1f, Math.min(1.3f, getHeight() / dp(560f)));
    }

    public final boolean isBoardFull() {
        // A win also counts as full, so this doubles as a game-decided test. The win animation
        // therefore reads it as finished.
        if (findWinner(board) != 0) return true;
        for (int cellValue : board) {
            if (cellValue == 0) return false;
        }
        return true;
    }

    public final void placeMark(int cellIndex) {
        // Ignores negative indices, occupied cells and boards that are already decided.
        if (cellIndex < 0 || board[cellIndex] != 0 || isBoardFull()) return;

        board[cellIndex] = currentPlayer;
        cellMoveTimes[cellIndex] = SystemClock.uptimeMillis();
        currentPlayer = 3 - currentPlayer;
        notifyState(FeedbackType.PENCIL);

        int winnerMark = findWinner(board);
        // Fullness is checked separately because isBoardFull would report true for any win.
        boolean isFull = true;
        for (int cellValue : board) {
            if (cellValue == 0) { isFull = false; break; }
        }
        if (winnerMark == 0 && !isFull) return;

        String resultString;
        if (winnerMark != 0) {
            // If one move completes two lines, the later one in WIN_LINES order is kept.
            for (int[] line : WIN_LINES) {
                if (board[line[0]] == winnerMark && board[line[1]] == winnerMark && board[line[2]] == winnerMark) {
                    winningLine = line;
                }
            }
            winningLineTime = SystemClock.uptimeMillis();
        }

        // In the phone modes the human always plays mark 1.
        if ((gameMode == 1 || gameMode == 2) && winnerMark == 1) humanWinCount++;

        if (winnerMark == 0) {
            resultString = getLocalizedString(new Object[0], R.string.game_draw);
        } else if (gameMode == 3) {
            resultString = winnerMark == humanMark
                    ? getLocalizedString(new Object[0], R.string.game_you_win)
                    : hostView.getTheyWinText();
        } else if (gameMode == 0) {
            resultString = getLocalizedString(new Object[0], winnerMark == 1 ? R.string.game_x_wins : R.string.game_o_wins);
        } else {
            resultString = getLocalizedString(new Object[0], winnerMark == 1 ? R.string.game_you_win : R.string.game_phone_wins);
        }

        updateScore(humanWinCount);

        FeedbackType feedback;
        if (winnerMark == 0) {
            feedback = FeedbackType.DRAW;
        } else if (gameMode == 3) {
            feedback = (winnerMark == humanMark) ? FeedbackType.WIN : FeedbackType.LOSE;
        } else {
            feedback = (gameMode == 0 || winnerMark == 1) ? FeedbackType.WIN : FeedbackType.LOSE;
        }

        gameOver = true;
        final int currentGen = gameGeneration;
        // Online matches submit -1 as the score. For detailText, a local winner maps to
        // getLocalPlayer, the other winner to 3 minus it, and a draw to 0.
        final int scoreToSubmit = gameMode == 3 ? -1 : humanWinCount;
        final String detailText = gameMode == 3 ? hostView.getScoreText(winnerMark != 0 ? (winnerMark == humanMark ? hostView.getLocalPlayer() : 3 - hostView.getLocalPlayer()) : 0) : null;
        final FeedbackType finalFeedback = feedback;

        // The result task runs 750 ms after a win or 460 ms after a draw. It carries the
        // gameGeneration current at the end of this game.
        postDelayed(new ViewActionTask(this, currentGen, scoreToSubmit, resultString, detailText, finalFeedback, (byte) 9), winnerMark != 0 ? 750L : 460L);
    }

    @Override
    public final void resetMatch() {
        gameMode = 2;
        resetBoard();
        invalidate();
    }

    @Override
    public final void startMatch(int localPlayer, String roomId) {
        humanMark = localPlayer;
        gameMode = 3;
        resetBoard();
        invalidate();
    }

    @Override
    public final boolean applyRemoteMove(String move) {
        return tryRemoteMove(move, false);
    }

    @Override
    public final boolean applyLocalMove(String move) {
        return tryRemoteMove(move, true);
    }

    public final boolean tryRemoteMove(String moveCoord, boolean fromHost) {
        int remoteCell;
        try {
            remoteCell = Integer.parseInt(moveCoord.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // Because == binds tighter than !=, the turn test is (currentPlayer == humanMark) !=
        // fromHost. A remote move is accepted only on the opponent's turn, and a local move only
        // on the human's turn. Text that is not a number, or a cell outside 0 to 8, is rejected.
        if (gameMode != 3 || currentPlayer == humanMark != fromHost || gameOver || isBoardFull() || remoteCell < 0 || remoteCell > 8 || board[remoteCell] != 0) return false;
        placeMark(remoteCell);
        invalidate();
        return true;
    }

    public static int findWinner(int[] cells) {
        for (int[] line : WIN_LINES) {
            // Returns the mark of the first completed line in WIN_LINES order, or 0 if there is
            // none.
            if (cells[line[0]] != 0 && cells[line[0]] == cells[line[1]] && cells[line[1]] == cells[line[2]]) {
                return cells[line[0]];
            }
        }
        return 0;
    }

    // Minimax score: positive favours player 2, faster wins score higher
    public static int minimax(int depth, boolean isAiTurn, int[] cells) {
        // A depth-penalised score makes a win at depth 3 worth 7 and one at depth 5 worth 5.
        // Losses mirror this with negative values.
        int winner = findWinner(cells);
        if (winner == 2) return 10 - depth;
        if (winner == 1) return depth - 10;

        boolean emptyExists = false;
        for (int cVal : cells) {
            if (cVal == 0) { emptyExists = true; break; }
        }
        if (!emptyExists) return 0;

        int bestScore = isAiTurn ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (int i = 0; i < 9; i++) {
            if (cells[i] != 0) continue;
            // Each empty cell is tried in place and then cleared again, so the caller's array is
            // unchanged when the call returns. A full board with no winner scores 0.
            cells[i] = isAiTurn ? 2 : 1;
            int score = minimax(depth + 1, !isAiTurn, cells);
            cells[i] = 0;
            bestScore = isAiTurn ? Math.max(bestScore, score) : Math.min(bestScore, score);
        }
        return bestScore;
    }
}
