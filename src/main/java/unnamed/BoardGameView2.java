/*
 * Base view for two-player games on an 8x8 board: it lays out a four-button bar, the board and an
 * info panel, draws the framed wooden board around the subclass's pieces, and turns taps into
 * button actions or board moves. Subclasses supply the rules through drawBoard, tryMove, makeMove,
 * undoMove, canUndo and isHumanTurn, while this class decides when those may run from online mode,
 * AI search and turn state. drawGame and onPlayTouch both call layoutBoard first, so the
 * rectangles and cellSize they read fit the current size. Mode and level persist in per-game
 * SharedPreferences, and the MatchController in hostView handles online matches.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

public abstract class BoardGameView2 extends BaseGameView implements GameListener {
    /**
     * Pixel width of one square, floored to a whole number by layoutBoard; it stays 0 until the
     * first layout, and onPlayTouch ignores board taps while it is not positive.
     */
    public float cellSize;
    /**
     * Margin between the squares and the card edge, set by layoutBoard to 10dp in landscape and
     * 12dp in portrait; boardBounds is boardRect grown by it.
     */
    public float padding;
    /**
     * Set by startAiThinking and cleared by cancelAiTask or onAiFinished; while it is set, board
     * taps, undo and both online move paths are refused.
     */
    public boolean aiThinking;
    public boolean vsPhone;
    public int level;
    public boolean onlineMode;
    /**
     * Mirrors rows and columns (index becomes 7 - index) in touch mapping, columnToX and rowToY;
     * startMatch sets it only for a special game played as side 2.
     */
    public boolean flipped;
    /**
     * Online side of the local player, 1 or 2; the opponent is 3 - humanSide, as used for the
     * bubble colours.
     */
    public int humanSide;
    public abstract void drawBoard(Canvas canvas);
    public boolean drawExtras(Canvas canvas, float x, float y, float width) { return false; }
    public abstract String getHintText();
    /**
     * String resource ids of the difficulty names, indexed by level and cycled by the level
     * button.
     */
    public final int[] levels;
    public final RectF boardRect;
    /**
     * Index 0 is the phone/two-player toggle, 1 the level, 2 undo and 3 the online menu; the
     * labels and enabled flags in drawGame use the same order.
     */
    public final RectF[] buttonRects;
    public final RectF contentRect;
    public final Paint linePaint;
    public final SharedPreferences prefs;
    public final WoodBoardRenderer boardRenderer;
    public final RectF boardBounds;
    /**
     * While set, an AI move finishing or a mode switch in phone play zeroes consecutiveMoves;
     * every result and onAiFinished clear it.
     */
    public boolean undoPending;
    /**
     * Win streak against the phone: applyMoveResult adds one for a positive outcome and zeroes it
     * for a negative one.
     */
    public int consecutiveMoves;
    /**
     * Search token counter bumped by startAiThinking, cancelAiTask and onAiFinished, so the token
     * a search was given stops matching once that search ends or is cancelled.
     */
    public int moveCount;
    public abstract String getTitle();
    public abstract boolean tryMove(String name);
    public boolean isTouchHandled(float x, float y) { return false; }
    public abstract void makeMove(int row, int col);
    public abstract void undoMove();
    public abstract boolean canUndo();
    public abstract boolean isHumanTurn();
    /**
     * Only FlippedBoardGameView subclasses count as special.
     */
    public boolean isSpecialGame() { return this instanceof FlippedBoardGameView; }
    @Override
    public final boolean applyRemoteMove(String name) {
        // A remote move is accepted only online, with gameRunning and aiThinking false and
        // isHumanTurn() differing from humanSide == 1; with humanSide 2, for example, it is taken
        // while isHumanTurn() returns true.
        if (!onlineMode || ((isHumanTurn() ? true : false) == (humanSide == 1)) || gameRunning || aiThinking) return false;
        boolean ok = tryMove(name);
        invalidate();
        return ok;
    }
    @Override
    public final boolean applyLocalMove(String name) {
        // Mirror of applyRemoteMove: a local move needs isHumanTurn() to equal humanSide == 1, so
        // with humanSide 1 it is taken only while isHumanTurn() is true.
        if (!onlineMode || ((isHumanTurn() ? true : false) != (humanSide == 1)) || gameRunning || aiThinking) return false;
        boolean ok = tryMove(name);
        invalidate();
        return ok;
    }
    /**
     * Returns elapsed time over animationDuration seconds, clamped to 0..1, and a start time of 0
     * gives 1. For a 0.25 s animation 100 ms in, progress is 0.1 / 0.25 = 0.4 and another frame is
     * requested; once progress reaches 1 the start time is cleared, so later calls stop redrawing.
     */
    public final float getAnimationProgress() {
        long times = animationStartTime;
        if (times == 0L) return 1.0f;
        float progress = (SystemClock.uptimeMillis() - times) / 1000.0F / animationDuration;
        if (progress >= 1.0F) { animationStartTime = 0L; return 1.0f; }
        postInvalidateOnAnimation();
        return Math.max(0.0F, progress);
    }
    public long animationStartTime;
    /**
     * Animation length in seconds; elapsed milliseconds are converted to seconds before the
     * division.
     */
    public float animationDuration;
    public BoardGameView2(GameActivity ctx, String scoreName, int[] levels, int level) {
        super(ctx);
        this.boardRect = new RectF(); this.buttonRects = new RectF[] { new RectF(), new RectF(), new RectF(), new RectF() };
        this.humanSide = 1; this.contentRect = new RectF(); this.linePaint = new Paint(1);
        this.boardRenderer = new WoodBoardRenderer(this); this.boardBounds = new RectF();
        this.levels = levels;
        // Each game keeps its own preferences file, "game_" plus the score name, opened in private
        // mode.
        this.prefs = ctx.getSharedPreferences("game_".concat(scoreName), 0);
        this.vsPhone = prefs.getBoolean("vs_phone", true);
        // The stored level is read with the constructor's level as the default, and levels.length
        // - 1 and 0 are passed to the helper as bounds.
        this.level = PrefsHelper.getClampedInt(prefs, "level", level, levels.length - 1, 0);
        linePaint.setStyle(Paint.Style.STROKE);
        hostView = new MatchController(this, this);
    }
    @Override
    public final void drawGame(Canvas canvas) {
        layoutBoard();
        int w = getWidth(), h = getHeight();
        boardRenderer.drawBoardBackground(canvas, w, h);
        int turnSide = 1;
        // Online, startMatch forces vsPhone false, so this label follows the stored preference,
        // the mode that leaving online play restores.
        boolean vsPh = onlineMode ? prefs.getBoolean("vs_phone", true) : vsPhone;
        String[] labels = { getLocalizedString(new Object[0], vsPh ? R.string.game_vs_phone : R.string.game_two_players),
            vsPhone ? getLocalizedString(new Object[0], levels[level]) : "",
            getLocalizedString(new Object[0], R.string.g_board1_undo),
            getLocalizedString(new Object[0], R.string.game_online) };
        boolean canUndo = !onlineMode && !aiThinking && canUndo();
        boolean[] enabled = { true, vsPhone, canUndo, true };
        for (int i = 0; i < 4; i++) {
            // The level button is neither drawn nor tappable unless the game is against the phone.
            if (i == 1 && !vsPhone) continue;
            boolean selected = false;
            // Offline only the mode button is highlighted, and online only the online button.
            if (i == 0) selected = !onlineMode;
            else if (i == 3) selected = onlineMode;
            boolean enabledBtn = enabled[i];
            boardRenderer.drawLabel(canvas, buttonRects[i], labels[i], selected, enabledBtn);
        }
        float stroke = boardRenderer.style.dp(6.0F);
        float outer = boardRenderer.style.dp(8.0F);
        boardRenderer.style.effectSettings.drawRoundRectShadow(canvas, boardBounds, stroke, outer);
        boardRenderer.fillPaint.setShader(null);
        boardRenderer.fillPaint.setStyle(Paint.Style.FILL);
        // The textured card fills boardBounds, the squares plus padding, behind the frame lines.
        boardRenderer.style.effectSettings.drawTexturedCard(canvas, boardBounds, stroke, -12703978, 7);
        boardRenderer.strokePaint.setShader(null);
        boardRenderer.strokePaint.setStrokeWidth(Math.max(1.0F, boardRenderer.style.dp(1.2F)));
        boardRenderer.strokePaint.setColor(872408768);
        canvas.drawLine(boardBounds.left + stroke, boardBounds.top + boardRenderer.style.dp(1.0F), boardBounds.right - stroke, boardBounds.top + boardRenderer.style.dp(1.0F), boardRenderer.strokePaint);
        // The dark frame is the larger of 2.5dp and 22% of padding: portrait padding of 12dp gives
        // 2.64dp, while landscape's 10dp gives 2.2dp, so the 2.5dp floor wins.
        float frameInset = Math.max(boardRenderer.style.dp(2.5F), (boardRect.left - boardBounds.left) * 0.22F);
        boardRenderer.strokePaint.setStrokeWidth(frameInset);
        boardRenderer.strokePaint.setColor(Integer.MIN_VALUE);
        // Growing the rectangle by half the stroke puts the stroke's inner edge on the board edge,
        // so the frame never covers squares.
        boardRenderer.tempRect.set(boardRect.left - frameInset / 2.0F, boardRect.top - frameInset / 2.0F, boardRect.right + frameInset / 2.0F, boardRect.bottom + frameInset / 2.0F);
        canvas.drawRect(boardRenderer.tempRect, boardRenderer.strokePaint);
        float lineStroke = Math.max(1.2F, boardRenderer.style.dp(1.4F));
        boardRenderer.strokePaint.setStrokeWidth(lineStroke);
        boardRenderer.strokePaint.setColor(-1456261);
        // The light outline sits 1dp outside the dark frame and is skipped when it would reach the
        // card edge.
        float gap = boardRenderer.style.dp(1.0F) + (lineStroke / 2.0F + frameInset);
        boardRenderer.tempRect.set(boardRect.left - gap, boardRect.top - gap, boardRect.right + gap, boardRect.bottom + gap);
        if (boardRenderer.tempRect.left > boardBounds.left + lineStroke) {
            canvas.drawRect(boardRenderer.tempRect, boardRenderer.strokePaint);
        }
        // Corner ornaments are 26dp long or 9% of the card width, whichever is smaller.
        float cornerLen = Math.min(boardRenderer.style.dp(26.0F), boardBounds.width() * 0.09F);
        boardRenderer.drawCorners(canvas, boardBounds, cornerLen);
        drawBoard(canvas);
        float cx = contentRect.centerX(); float y = contentRect.top + dp(24.0F);
        if (onlineMode) {
            // turnSide is 0 while gameRunning, 2 while the opponent is to move and 1 otherwise.
            if (gameRunning) turnSide = 0;
            else if (isHumanTurn() != (humanSide == 1)) turnSide = 2;
            float bubblesY = contentRect.top + dp(28.0F);
            MatchController.drawPlayerBubbles(canvas, this, hostView, cx, bubblesY, Math.min(contentRect.width(), dp(340.0F)), 1.0F, getPlayerColor(humanSide), getPlayerColor(3 - humanSide), turnSide);
            y = dp(64.0F) + bubblesY;
        } else {
            boardRenderer.drawShadowedText(canvas, getTitle(), cx, y, dp(19.0F), contentRect.width());
            y += dp(26.0F);
        }
        // The hint moves 30dp lower when the subclass drew extras, and is skipped once y passes
        // the panel bottom.
        if (drawExtras(canvas, cx, y, contentRect.width())) y += dp(30.0F);
        String hint = getHintText();
        if (hint != null && y < contentRect.bottom) {
            boardRenderer.drawFittedText(canvas, hint, cx, y, dp(13.0F), contentRect.width());
        }
    }
    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only ACTION_UP (1) acts, so a tap counts on release.
        if (event.getActionMasked() != 1) return;
        layoutBoard();
        float x = event.getX(), y = event.getY();
        // Subclasses get first claim on a tap, before any button or square.
        if (isTouchHandled(x, y)) return;
        if (buttonRects[3].contains(x, y)) { notifyState(FeedbackType.TAP); hostView.refreshMenu(); return; }
        if (buttonRects[0].contains(x, y)) {
            notifyState(FeedbackType.TAP);
            // Leaving online play cancels the match and restores the stored mode and an unflipped
            // board.
            if (onlineMode) { hostView.cancel(); onlineMode = false; flipped = false; vsPhone = prefs.getBoolean("vs_phone", true); resetBoard(); }
            else {
                // Switching mode while an undo is pending in phone play costs the streak; the new
                // mode is saved before the board resets.
                if (undoPending && vsPhone) consecutiveMoves = 0;
                vsPhone ^= true;
                prefs.edit().putBoolean("vs_phone", vsPhone).apply();
                resetBoard();
            }
            return;
        }
        if (vsPhone && buttonRects[1].contains(x, y)) {
            // The level wraps around: with three levels, level 2 goes back to 0.
            level = (level + 1) % levels.length;
            prefs.edit().putInt("level", level).apply();
            notifyState(FeedbackType.TAP);
            resetBoard();
            return;
        }
        if (buttonRects[2].contains(x, y)) {
            // Undo has the same conditions as its enabled state in drawGame, and a tap on a
            // disabled undo button is still consumed.
            if (!onlineMode && !aiThinking && canUndo()) { notifyState(FeedbackType.SLIDE); undoMove(); }
            return;
        }
        if (aiThinking || cellSize <= 0 || !boardRect.contains(x, y)) return;
        if (onlineMode && !canPlayerMove()) return;
        // Math.min(7, ...) keeps the column index at most 7; with cellSize 45, a tap 359.9 px
        // right of the board's left edge gives 7.
        int col = Math.min(7, (int) ((x - boardRect.left) / cellSize));
        int row = Math.min(7, (int) ((y - boardRect.top) / cellSize));
        // When the board is flipped, screen cells are mirrored back to board cells, matching
        // columnToX and rowToY.
        makeMove(flipped ? 7 - row : row, flipped ? 7 - col : col);
    }
    public final void applyMoveResult(String winner, String score, int outcome, int points, FeedbackType feedback) {
        undoPending = false;
        if (vsPhone) {
            // A zero outcome leaves the streak unchanged, and outside phone play the streak is not
            // touched.
            if (outcome > 0) consecutiveMoves++;
            else if (outcome < 0) consecutiveMoves = 0;
        }
        updateScore(points);
        endGame(points, winner, score, feedback);
    }
    @Override
    public final String settingsString() { return ""; }
    public int getStreak() { return vsPhone ? consecutiveMoves : 0; }
    public final void showGameResult(int result, String scoreText) {
        undoPending = false;
        // Result 0 is a draw, a result equal to humanSide is a win, and any other side gets the
        // opponent-wins text from hostView.
        String outcome = result == 0 ? getLocalizedString(new Object[0], R.string.game_draw) : result == humanSide ? getLocalizedString(new Object[0], R.string.game_you_win) : hostView.getTheyWinText();
        String extra = hostView.getScoreText(result);
        // When scoreText is present it comes first, then a newline and hostView's score text;
        // endGame receives points of -1.
        endGame(-1, outcome, scoreText != null ? Interpolator3.concat(scoreText, "\n", extra) : extra, result == 0 ? FeedbackType.DRAW : result == humanSide ? FeedbackType.WIN : FeedbackType.LOSE);
    }
    public final void layoutBoard() {
        float width = getWidth();
        float height = getHeight();
        float gap = dp(8.0F);
        float buttonHeight = dp(44.0F);
        RectF content = contentRect;
        RectF[] buttons = buttonRects;
        RectF board = boardRect;
        // Landscape is chosen when width exceeds 1.15 times height: a 1000x600 view is landscape,
        // a 700x650 view portrait.
        if (width > 1.15F * height) {
            // Landscape: board on the left, buttons and info panel on the right
            float margin = padding = dp(10.0F);
            float doubleGap = gap * 2.0F;
            float boardTarget = height - doubleGap - margin * 2.0F;
            float minPanel = dp(150.0F);
            float maxPanel = dp(280.0F);
            float sideGaps = 4.0F * gap;
            // The side panel gets the leftover width, clamped to 150..280dp.
            float panelWidth = Math.max(minPanel, Math.min(maxPanel, width - boardTarget - sideGaps));
            float doubleMargin = padding * 2.0F;
            // If board, panel, gaps and margins overflow the width, the board shrinks to what
            // remains.
            float fittedBoard = doubleMargin + boardTarget + panelWidth + sideGaps > width ? width - panelWidth - sideGaps - doubleMargin : boardTarget;
            // The board is at least 120dp and its cell is floored to whole pixels, so its size is
            // exactly 8 cells.
            float boardSize = (cellSize = (float) Math.floor(Math.max(dp(120.0F), fittedBoard) / 8.0F)) * 8.0F;
            float currentMargin = padding;
            // Board and panel are centred horizontally as one group.
            float boardLeft = (width - (currentMargin * 2.0F + boardSize + doubleGap + panelWidth)) / 2.0F + currentMargin;
            board.set(boardLeft, (height - boardSize) / 2.0F, boardLeft + boardSize, (boardSize + height) / 2.0F);
            float panelLeft = board.right + padding + doubleGap;
            float panelTop = Math.max(gap, board.top);
            for (int i = 0; i < 4; i++) {
                // Online, buttons 2 and 3 move up one slot into the gap left by the hidden level
                // button.
                int slot = onlineMode && i > 1 ? i - 1 : i;
                RectF button = buttons[i];
                float top = PrefsHelper.cellCenter(buttonHeight, gap, slot, panelTop);
                button.set(panelLeft, top, panelLeft + panelWidth, top + buttonHeight);
            }
            // The info panel fills the column below the online button.
            content.set(panelLeft, buttons[3].bottom + gap, panelWidth + panelLeft, height - gap);
        } else {
            // Portrait: buttons on top, board in the middle, info panel below
            float doubleGap = gap * 2.0F;
            float innerWidth = width - doubleGap;
            float rowWidth = Math.min(innerWidth, dp(480.0F));
            float rowLeft = (width - rowWidth) / 2.0F;
            float buttonWidth = MathUtil.centerStart(gap, 3.0F, rowWidth, 4.0F);
            for (int i = 0; i < 4; i++) {
                RectF button = buttons[i];
                float left = PrefsHelper.cellCenter(buttonWidth, gap, i, rowLeft);
                button.set(left, gap, left + buttonWidth, gap + buttonHeight);
            }
            float buttonsBottom = doubleGap + buttonHeight;
            // The info area is taller online to fit the player bubbles.
            float infoHeight = dp(onlineMode ? 108.0F : 92.0F);
            padding = dp(12.0F);
            float minBoard = dp(120.0F);
            float doubleMargin = padding * 2.0F;
            float spaceLeft = height - buttonsBottom - infoHeight;
            // At density 1 on a 400x800 view: innerWidth is 384, the buttons end at 60, info is 92
            // and spaceLeft is 648, so min(360, 624) gives cell 45 and board 360.
            float boardSize = (cellSize = (float) Math.floor(Math.max(minBoard, Math.min(innerWidth - doubleMargin, spaceLeft - doubleMargin)) / 8.0F)) * 8.0F;
            // 30% of the spare height goes above the board; in that example (648 - 360 - 24) * 0.3
            // + 72 puts the top at 151.2.
            float boardTop = Math.max(0.0F, spaceLeft - boardSize - padding * 2.0F) * 0.3F + (buttonsBottom + padding);
            board.set((width - boardSize) / 2.0F, boardTop, (width + boardSize) / 2.0F, boardSize + boardTop);
            float contentTop = board.bottom + padding;
            content.set(gap, contentTop, width - gap, Math.min(height, infoHeight + contentTop));
        }
        float boardMargin = padding;
        boardBounds.set(board.left - boardMargin, board.top - boardMargin, board.right + boardMargin, board.bottom + boardMargin);
    }
    public final float columnToX(int index) { return boardRect.left + (flipped ? 7 - index : index) * cellSize; }
    public final float rowToY(int index) { return boardRect.top + (flipped ? 7 - index : index) * cellSize; }
    /**
     * ARGB colours for side 1 and side 2, used by the online bubbles.
     */
    public int getPlayerColor(int side) { return side == 1 ? -858414 : -4710872; }
    @Override
    public final void startMatch(int side, String name) {
        onlineMode = true; this.humanSide = side; vsPhone = false;
        flipped = isSpecialGame() && side == 2;
        resetBoard(); invalidate();
    }
    @Override
    public final void resetMatch() {
        onlineMode = false; flipped = false;
        vsPhone = prefs.getBoolean("vs_phone", true);
        resetBoard(); invalidate();
    }
    /**
     * True online when hostView reports an active local turn and isHumanTurn() matches the local
     * side, the same turn test as applyLocalMove.
     */
    public final boolean canPlayerMove() { return onlineMode && hostView.isLocalTurnActive() && isHumanTurn() == (humanSide == 1); }
    public final void startAiThinking(AiSearch search, ActionItem callback) {
        aiThinking = true;
        // The incremented count becomes this search's token.
        int token = ++moveCount;
        long start = SystemClock.uptimeMillis();
        Thread t = new Thread(new AiMoveTask(this, search, start, token, callback, (byte) 0), "board1-ai");
        // Priority 4 is one below Thread.NORM_PRIORITY, so the search yields to the UI thread.
        t.setPriority(3 + 1);
        t.start();
        // Redraws at once so undo shows as disabled during the search.
        invalidate();
    }
    /** Drops a running phone search: its answer no longer matches moveCount and is ignored. */
    public final void cancelAiTask() {
        if (!aiThinking) return;
        moveCount++;
        aiThinking = false;
    }
    public final void onAiFinished() {
        moveCount++; aiThinking = false;
        // An undo pending while the phone moved costs the streak, as it does in the mode toggle.
        if (undoPending && vsPhone) consecutiveMoves = 0;
        undoPending = false;
        // The follow-up is posted to the view's message queue, so it runs on the UI thread.
        post(new DispatchRunnable2(this, (byte) 9));
    }
}
