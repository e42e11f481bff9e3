/*
 * Runs a two-side mill game on a 24-point, three-ring board inside an Android view. The static
 * block builds point coordinates, the 16 three-point lines and point adjacency; the instance draws
 * the board, turns taps into packed moves and keeps the game state. A tap goes to moveToken, which
 * matches it against moveBuffer (collectMoves refills it after every reset, undo and committed
 * move). A plain move is committed at once; a mill-forming move first enters a capture-pending
 * state (liftedToken/liftedPoint) that a second tap settles through commitMove. commitMove
 * snapshots the board into history, checks end conditions and, in phone mode, hands a board copy
 * to an AiMoveTask thread. Layout helpers recompute positions from the view size on each call and
 * write into the shared boundsRect, so a layoutButton call must come before any read of
 * boundsRect.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;
import java.util.Random;

public final class MillRowsGame extends BaseGameView {
    /**
     * Grid coordinates 0..6 for each point, indexed ring * 8 + position, with ring 0 the outermost
     * square.
     */
    public static final int[] POS_X = new int[24];
    public static final int[] POS_Y = new int[24];
    public static final int[][] ADJACENT = new int[24][];
    /**
     * Holds 12 ring sides (four per ring) followed by 4 cross lines; each entry lists three point
     * indices with the middle point in the centre.
     */
    public static final int[][] LINES = new int[16][];
    /**
     * Each point lies on exactly two lines: a corner on two sides of its ring, a midpoint on one
     * side and one cross line, so two slots per point are enough.
     */
    public static final int[][] LINES_BY_POINT = new int[24][2];

    static {
        // The eight positions of one square in order around it: even indices are corners, odd
        // indices are side midpoints.
        int[][] base = {{0, 0}, {3, 0}, {6, 0}, {6, 3}, {6, 6}, {3, 6}, {0, 6}, {0, 3}};
        for (int s = 0; s < 3; s++) {
            for (int i = 0; i < 8; i++) {
                int idx = s * 8 + i;
                // Rings shrink by integer scaling and shift inward by s; base 6 gives 6 on ring 0,
                // 1 + 6*2/3 = 5 on ring 1 and 2 + 6*1/3 = 4 on ring 2, so the rings span 0–6, 1–5
                // and 2–4, and every midpoint stays at 3.
                POS_X[idx] = s + base[i][0] * (3 - s) / 3;
                POS_Y[idx] = s + base[i][1] * (3 - s) / 3;
            }
        }
        int lc = 0;
        for (int s = 0; s < 3; s++) {
            // Side k runs corner 2k, midpoint 2k+1, next corner; the % 8 wraps the last side, so k
            // = 3 gives points 6, 7, 0.
            for (int k = 0; k < 4; k++) LINES[lc++] = new int[]{s * 8 + 2 * k, s * 8 + 2 * k + 1, s * 8 + (2 * k + 2) % 8};
        }
        // Cross lines join matching midpoints of all three rings, for example 1, 9, 17.
        for (int i = 1; i < 8; i += 2) LINES[lc++] = new int[]{i, i + 8, i + 16};

        int[] cn = new int[24];
        for (int[] line : LINES) {
            // cn[p] counts the lines already recorded for p; findLine turns the array reference
            // back into its index in LINES.
            for (int p : line) LINES_BY_POINT[p][cn[p]++] = findLine(line);
        }

        for (int p = 0; p < 24; p++) {
            int ring = p / 8;
            int pos = p % 8;
            ArrayList<Integer> nn = new ArrayList<>();
            nn.add(ring * 8 + (pos + 1) % 8);
            nn.add(ring * 8 + (pos + 7) % 8);
            // Only midpoints link between rings, so corners get two neighbours, outer and inner
            // midpoints three, and middle-ring midpoints four.
            if (pos % 2 == 1) {
                if (ring > 0) nn.add(p - 8);
                if (ring < 2) nn.add(p + 8);
            }
            ADJACENT[p] = new int[nn.size()];
            for (int i = 0; i < nn.size(); i++) ADJACENT[p][i] = nn.get(i);
        }
    }

    public int difficulty;
    public MillGameState board = new MillGameState();
    /**
     * Board snapshots taken before each committed move; undo pops from it, and while it is empty
     * the how-to-play text is shown.
     */
    public final ArrayList<MillGameState> history = new ArrayList<>();
    /**
     * Only the first legalMoveCount entries are valid packed moves for the current position.
     */
    public final int[] moveBuffer = new int[576];
    public int legalMoveCount;
    public int selectedPoint = -1;
    // -2 while no capture is pending; otherwise the origin of the move that formed a mill
    public int liftedToken = -2;
    /**
     * Destination of the move waiting for its capture choice; read only while liftedToken is above
     * -2.
     */
    public int liftedPoint = -1;
    /**
     * Mill line to flash; drawGame sets it to null once its fade reaches zero.
     */
    public int[] highlightLine;
    public long highlightStartTime;
    /**
     * Origin (-1 for a placement) and destination of the last committed move, which drive the 220
     * ms move animation.
     */
    public int lastMovedToken = -1;
    public int lastMovedPoint = -1;
    public long lastMoveTime;
    /**
     * Bumped on every reset; the AI task and the end-of-game task are each given the value current
     * when they are created.
     */
    public int gameGeneration;
    public boolean aiThinking;
    public boolean gameOver;
    /**
     * Counts only human wins against the phone and is passed to updateScore.
     */
    public int playerWins;
    public boolean vsPhone;
    public final Random random = new Random();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final WoodBoardRenderer woodRenderer = new WoodBoardRenderer(this);
    public final SharedPreferences prefs;

    public MillRowsGame(GameActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("game_millrows", android.content.Context.MODE_PRIVATE);
        vsPhone = prefs.getBoolean("vs_phone", true);
        difficulty = PrefsHelper.getClampedInt(prefs, "level", 1, 2, 0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void resetBoard() {
        gameGeneration++;
        board = new MillGameState();
        history.clear();
        selectedPoint = -1;
        liftedToken = -2;
        aiThinking = false;
        gameOver = false;
        lastMovedToken = lastMovedPoint = -1;
        highlightLine = null;
        // Refills the legal moves for the fresh position so hints and taps work before any move is
        // made.
        legalMoveCount = board.collectMoves(moveBuffer);
        post(new DispatchRunnable4(this, (byte) 24));
    }

    @Override
    public final void drawGame(Canvas canvas) {
        boolean dark = isDarkMode();
        int w = getWidth(), h = getHeight();
        woodRenderer.drawBoardBackground(canvas, w, h);
        float ui = isLandscape() ? scale() : 1f;
        String[] labels = {getLocalizedString(new Object[0], vsPhone ? com.system.launcher.ios14.R.string.game_vs_phone : com.system.launcher.ios14.R.string.game_two_players),
                vsPhone ? getLocalizedString(new Object[0], difficulty == 0 ? com.system.launcher.ios14.R.string.game_easy : (difficulty == 1 ? com.system.launcher.ios14.R.string.game_medium : com.system.launcher.ios14.R.string.game_hard)) : "",
                getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_board3_undo)};
        // The difficulty entry is enabled only in phone mode, and undo follows canUndo.
        boolean[] enabled = {true, vsPhone, canUndo()};
        for (int i = 0; i < labels.length; i++) {
            // In two-player mode the difficulty button is neither laid out nor drawn.
            if (i == 1 && !vsPhone) continue;
            layoutButton(i);
            woodRenderer.drawButton(canvas, boundsRect, labels[i], i == 0, enabled[i], dp(13) * ui, -13673504);
        }

        float boardSize = boardSize();
        // One grid unit is boardSize / 7.2: the 0..6 coordinates use six units plus a 0.6-unit
        // margin on each side.
        float ox = boardLeft(), oy = boardTop(), stride = boardSize() / 7.2f;
        long now = SystemClock.uptimeMillis();
        boundsRect.set(ox, oy, ox + boardSize, oy + boardSize);
        woodRenderer.drawWoodFrame(dark ? -2907038 : -1919378, canvas, boundsRect);
        linePaint.setColor(dark ? -802547188 : -1069537264);
        MathUtils3.applyStrokeWidth(stride, 0.06f, dp(2), linePaint);
        for (int r = 0; r < 3; r++) {
            // Each ring's outline runs from its position-0 corner (top left) to its position-4
            // corner (bottom right).
            canvas.drawRect(pointX(r * 8), pointY(r * 8), pointX(r * 8 + 4), pointY(r * 8 + 4), linePaint);

        }
        for (int i = 1; i < 8; i += 2) {
            // Each cross line runs from an outer midpoint to the matching inner one, passing
            // through the middle ring.
            canvas.drawLine(pointX(i), pointY(i), pointX(i + 16), pointY(i + 16), linePaint);
        }
        Shapes.drawInnerShadow(canvas, boundsRect, dp(8), 0.2f);

        float tokenRadius = stride * 0.36f;
        boolean animating = false;
        Paint strokePaint = this.strokePaint;
        for (int p = 0; p < 24; p++) {
            strokePaint.setColor(0x66FFFFFF);
            canvas.drawCircle(pointX(p), pointY(p) + dp(1), stride * 0.11f, strokePaint);
            strokePaint.setColor(dark ? -12966892 : -10864098);
            canvas.drawCircle(pointX(p), pointY(p), stride * 0.11f, strokePaint);
        }
        if (highlightLine != null) {
            float elapsed = (now - highlightStartTime) / 1000f;
            // The line stays fully visible for 1.2 s, then fades over 0.4 s; at 1.4 s alpha is 1 -
            // 0.2/0.4 = 0.5, and from 1.6 s it is 0 and the line is cleared.
            float alpha = elapsed < 1.2f ? 1f : Math.max(0f, 1f - (elapsed - 1.2f) / 0.4f);
            if (liftedToken > -2) {
                // While a capture is pending the line pulses between 0.5 and 1.0 and never fades
                // out.
                alpha = 0.75f + 0.25f * (float) Math.sin(now / 160.0);
            }
            if (alpha > 0f) {
                animating = true;
                effectSettings.drawHighlightLine(pointX(highlightLine[0]), pointY(highlightLine[0]), pointX(highlightLine[2]), pointY(highlightLine[2]), dp(4), alpha, -10645, canvas);
            } else highlightLine = null;
        }
        // Rises linearly from 0 to 1 over 220 ms (110 ms gives 0.5 before easing); with no
        // recorded move it starts at 1.
        float moveProgress = lastMovedPoint >= 0 ? ColorUtil.clamp01(((now - lastMoveTime) / 220f)) : 1f;
        if (moveProgress < 1f) animating = true;
        for (int p = 0; p < 24; p++) {
            int token = board.board[p];
            boolean lifted = liftedToken > -2 && p == liftedPoint;
            // The board is unchanged until the capture is committed, so the lifted piece's origin
            // is hidden and its destination is drawn in the mover's colour although that point is
            // still empty in board.
            if ((liftedToken >= 0 && p == liftedToken) || (token == 0 && !lifted)) continue;
            int side = lifted ? board.turn : token;
            float x = pointX(p), y = pointY(p), rr = tokenRadius;
            if (p == lastMovedPoint && moveProgress < 1f) {
                float segmentProgress = ColorUtil.easeOut(moveProgress);
                // A placement animates the piece's radius; a move slides the piece from its origin
                // to its destination.
                if (lastMovedToken < 0) rr = StringFormatter.lerpScale(segmentProgress, 0.25f, 1.25f, rr);
                else {
                    x = pointX(lastMovedToken) + (pointX(p) - pointX(lastMovedToken)) * segmentProgress;
                    y = pointY(lastMovedToken) + (pointY(p) - pointY(lastMovedToken)) * segmentProgress;
                }
            }
            // The selected piece is drawn 3 dp higher and circled.
            if (p == selectedPoint) y -= dp(3);
            woodRenderer.drawPiece(x, y, rr, rr * 0.22f, side == 1 ? -924472 : -12965086, canvas);
            if (p == selectedPoint) woodRenderer.drawRing(canvas, x, y, rr * 1.18f, dp(2));

        }
        if (isHumanTurn()) {
            float flash = 0.6f + 0.4f * (float) Math.sin(now / 200.0);
            // With a capture pending, every point that a matching move can remove gets a flashing
            // ring.
            if (liftedToken > -2) {
                for (int i = 0; i < legalMoveCount; i++) {
                    int move = moveBuffer[i];
                    int dest = unpackHigh(move);
                    if (unpackLow(move) == liftedToken && unpackMiddle(move) == liftedPoint && dest >= 0) {
                        linePaint.setStrokeWidth(dp(3));
                        linePaint.setColor(ColorUtil.withAlpha(flash, -44462));
                        canvas.drawCircle(pointX(dest), pointY(dest), tokenRadius * 1.2f, linePaint);
                    }
                }
                animating = true;
            } else {
                int side = board.turn;
                for (int i = 0; i < legalMoveCount; i++) {
                    int move = moveBuffer[i];
                    int p = unpackLow(move);
                    // Dots mark destinations: every placement spot while the mover has pieces in
                    // hand, otherwise the moves of the selected piece.
                    if ((board.piecesInHand[side] > 0 && p < 0) || (selectedPoint >= 0 && p == selectedPoint)) {
                        strokePaint.setColor(-1711284086);
                        canvas.drawCircle(pointX(unpackMiddle(move)), pointY(unpackMiddle(move)), stride * 0.13f, strokePaint);
                    }
                }
            }
        }

        float cx, top, maxHandWidth;
        // Hand pieces and text sit below the button stack in landscape and below the board in
        // portrait.
        if (isLandscape()) {
            layoutButton(0);
            cx = boundsRect.centerX();
            top = handTop() + (3 * dp(52) + dp(26)) * scale();
            maxHandWidth = boundsRect.width();
        } else {
            cx = getWidth() / 2f;
            top = boardTop() + boardSize() + dp(24);
            maxHandWidth = Math.min(getWidth() - dp(32), dp(360));
        }
        if (board.piecesInHand[1] + board.piecesInHand[2] > 0) {
            for (int side = 2; side >= 1; side--) {
                // The radius is capped so that a row fits, since nine pieces at a 2.3-radius
                // spacing span about 20.7 radii.
                float rr = Math.min(dp(9), maxHandWidth / 26f);
                // x0 centres a row of nine pieces; shorter rows start at the same x, so they fill
                // from the left.
                float x0 = cx - 9f * rr * 2.3f / 2f + rr;
                int count = board.piecesInHand[side];
                for (int i = 0; i < count; i++) {
                    woodRenderer.drawPiece(MathUtil.scaleOffset(i, rr, 2.3f, x0), top, rr, rr * 0.25f, side == 1 ? -924472 : -12965086, canvas);
                }
                top += rr * 2.6f;
            }
            top += dp(4);
        }

        String status = "";
        if (!gameOver) {
            if (aiThinking) status = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_phone_thinking);
            else if (liftedToken > -2) status = getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_millrows_remove);
            else {
                int side = board.turn;
                status = vsPhone ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_millrows_your_turn) : getLocalizedString(new Object[0], side == 1 ? com.system.launcher.ios14.R.string.g_millrows_light_turn : com.system.launcher.ios14.R.string.g_millrows_dark_turn);
            }
        }
        woodRenderer.drawShadowedText(canvas, status, cx, top + dp(10), dp(18) * ui, maxHandWidth);
        int side = board.turn;
        // Shows the pieces left to place, "fly" when exactly three pieces remain on the board, or
        // "move" otherwise.
        String phase = board.piecesInHand[side] > 0 ? getLocalizedString(new Object[]{board.piecesInHand[side]}, com.system.launcher.ios14.R.string.g_millrows_place) : (board.piecesOnBoard[side] == 3 ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_millrows_fly) : getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_millrows_move));
        if (!gameOver && liftedToken == -2) {
            woodRenderer.drawFittedText(canvas, phase, cx, top + dp(34) * ui, dp(13) * ui, maxHandWidth);
        }
        if (history.isEmpty()) {
            UiParcelUtils.drawWrappedText(canvas, this, getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.g_millrows_how), cx, top + dp(56) * ui, maxHandWidth, dp(12) * ui, -2571360, isLandscape() ? 5 : 3);
        }
        // Keeps the view redrawing every 120 ms while the AI thread runs, independent of
        // animations.
        if (aiThinking) postInvalidateDelayed(120);
        if (animating) postInvalidateOnAnimation();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Acts only when the finger is lifted, and ignores every tap once the game is over.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || gameOver) return;
        float x = event.getX(), y = event.getY();
        for (int i = 0; i < 3; i++) {
            layoutButton(i);
            // Enlarges each button's hit area by 2 dp sideways and 4 dp vertically.
            boundsRect.inset(-dp(2), -dp(4));
            if (!boundsRect.contains(x, y)) continue;
            // The hidden difficulty button swallows the tap rather than letting it reach the
            // board.
            if (i == 1 && !vsPhone) return;
            notifyState(FeedbackType.TAP);
            if (i == 0) {
                vsPhone = !vsPhone;
                prefs.edit().putBoolean("vs_phone", vsPhone).apply();
                resetBoard();
            } else if (i == 1) {
                // Cycles 0 → 1 → 2 → 0, stores the level and starts a new game.
                difficulty = (difficulty + 1) % 3;
                prefs.edit().putInt("level", difficulty).apply();
                resetBoard();
            } else if (liftedToken > -2) {
                liftedToken = -2;
                highlightLine = null;
            } else if (canUndo()) {
                // Against the phone on the human's turn, popping one snapshot would leave the
                // phone to move, so two are popped to also undo its reply; with four snapshots,
                // two are removed.
                int count = vsPhone && board.turn == 1 && history.size() >= 2 ? 2 : 1;
                // Each pass replaces board with the state removeFromEnd returns from history.
                for (int j = 0; j < count; j++) board = MathUtils3.removeFromEnd(1, history);
                liftedToken = -2;
                selectedPoint = -1;
                lastMovedToken = lastMovedPoint = -1;
                highlightLine = null;
                legalMoveCount = board.collectMoves(moveBuffer);
            }
            return;
        }
        // A tap counts only within the larger of 22 dp and half a grid unit of a point; squared
        // distances skip the square root.
        float min = Math.max(dp(22), boardSize() / 7.2f * 0.5f);
        int nearest = -1;
        float bestD = min * min;
        for (int k = 0; k < 24; k++) {
            float d = (pointX(k) - x) * (pointX(k) - x) + (pointY(k) - y) * (pointY(k) - y);
            if (d < bestD) {
                bestD = d;
                nearest = k;
            }
        }
        if (nearest < 0 || !isHumanTurn()) return;
        int side = board.turn;
        if (liftedToken > -2) {
            for (int i = 0; i < legalMoveCount; i++) {
                int move = moveBuffer[i];
                // The tapped point must be the capture target of a move with the pending origin
                // and destination.
                if (unpackLow(move) == liftedToken && unpackMiddle(move) == liftedPoint && unpackHigh(move) == nearest) {
                    commitMove(move);
                    return;
                }
            }
            notifyState(FeedbackType.WRONG);
        } else if (board.piecesInHand[side] > 0) {
            // In the placement phase only empty points are accepted; taps on occupied points are
            // ignored.
            if (board.board[nearest] == 0) moveToken(-1, nearest);
        } else if (board.board[nearest] == side) {
            int own = -1;
            for (int i = 0; i < legalMoveCount; i++) {
                if (unpackLow(moveBuffer[i]) == nearest) {
                    own = nearest;
                    break;
                }
            }
            selectedPoint = own;
            notifyState(own >= 0 ? FeedbackType.TAP : FeedbackType.WRONG);
        } else if (selectedPoint >= 0 && board.board[nearest] == 0) moveToken(selectedPoint, nearest);
    }

    /**
     * Portrait reserves 60 dp above for buttons and 150 dp below for hand and text; a 400 × 800 dp
     * view gives min(384, 590) = 384 dp.
     */
    public final float boardSize() {
        return isLandscape()
                ? Math.max(dp(120), Math.min(getHeight() - dp(16), getWidth() - sidePanelWidth() - dp(48)))
                : Math.max(dp(120), Math.min(getWidth() - dp(16), getHeight() - dp(60) - dp(150)));
    }

    public final float boardLeft() {
        return isLandscape()
                ? Math.max(dp(8), (getWidth() - boardSize() - dp(24) - sidePanelWidth()) / 2f)
                : (getWidth() - boardSize()) / 2f;
    }

    public final float boardTop() {
        return isLandscape()
                ? (getHeight() - boardSize()) / 2f
                : dp(60) + Math.max(0, getHeight() - dp(60) - dp(150) - boardSize()) * 0.3f;
    }

    public final boolean isLandscape() {
        return getWidth() > getHeight() * 1.1f;
    }

    public final float scale() {
        // Ranges from 1 to 1.3; a 700 dp tall view gives 1.25.
        return Math.max(1f, Math.min(1.3f, getHeight() / dp(560)));
    }

    public final float sidePanelWidth() {
        return Math.min(dp(220) * scale(), getWidth() * 0.32f);
    }

    public final float handTop() {
        // Centres a block as tall as the button stack plus the text area, scaled, in the view.
        return (getHeight() - (3 * dp(52) + dp(170)) * scale()) / 2f;
    }

    public final boolean isHumanTurn() {
        // In phone mode side 2 belongs to the phone, so only side 1 takes touches.
        return !aiThinking && !gameOver && !gameRunning && (!vsPhone || board.turn != 2);
    }

    public final boolean canUndo() {
        // Undo is allowed during a pending capture even though isHumanTurn alone would also permit
        // it on the human's turn.
        return !aiThinking && !gameOver && !history.isEmpty() && (liftedToken > -2 || isHumanTurn());
    }

    /**
     * Writes the button's rectangle into boundsRect instead of returning it; callers read
     * boundsRect right after.
     */
    public final void layoutButton(int index) {
        if (isLandscape()) {
            float left = boardLeft() + boardSize() + dp(24);
            float top = handTop() + index * dp(52) * scale();
            boundsRect.set(left, top, left + sidePanelWidth(), top + dp(44) * scale());
        } else {
            float rowWidth = Math.min(getWidth() - dp(16), dp(420));
            float x0 = (getWidth() - rowWidth) / 2f;
            // Three equal buttons with two 8 dp gaps: a 400 dp row gives (400 - 16) / 3 = 128 dp
            // each.
            float bw = (rowWidth - dp(8) * 2f) / 3f;
            boundsRect.set(x0 + index * (bw + dp(8)), dp(8), x0 + index * (bw + dp(8)) + bw, dp(52));
        }
    }

    public final float pointX(int point) {
        // With a 720 px board a grid unit is 100 px, so coordinate 0 lands 60 px and coordinate 6
        // lands 660 px from the board edge.
        return boardLeft() + (POS_X[point] + 0.6f) * (boardSize() / 7.2f);
    }

    public final float pointY(int point) {
        return boardTop() + (POS_Y[point] + 0.6f) * (boardSize() / 7.2f);
    }

    /**
     * Several legal moves can share an origin and a destination, differing only in the piece they
     * capture; chosen keeps the last match, and capture becomes true if any match removes a piece.
     */
    public final void moveToken(int from, int to) {
        int chosen = -1;
        boolean capture = false;
        for (int i = 0; i < legalMoveCount; i++) {
            int move = moveBuffer[i];
            if (unpackLow(move) == from && unpackMiddle(move) == to) {
                capture |= unpackHigh(move) >= 0;
                chosen = move;
            }
        }
        // -1 works as "no match" because packed moves are never negative.
        if (chosen < 0) {
            notifyState(FeedbackType.WRONG);
            return;
        }
        // The move is not applied yet: the player must tap a piece to remove, and commitMove runs
        // with the matching move.
        if (capture) {
            liftedToken = from;
            liftedPoint = to;
            selectedPoint = -1;
            notifyState(FeedbackType.WOOD_MOVE);
            highlightLine = findMill(to, from);
            highlightStartTime = SystemClock.uptimeMillis();
        } else {
            commitMove(chosen);
        }
    }

    public final void commitMove(int move) {
        // The snapshot is stored before applying so that undo returns to this position.
        MillGameState previous = board.copy();
        history.add(previous);
        int side = board.turn;
        int dest = unpackHigh(move);
        // findMill must run before applyMove because it reads the pre-move board and treats
        // board.turn as the mover.
        highlightLine = dest >= 0 ? findMill(unpackMiddle(move), unpackLow(move)) : null;
        highlightStartTime = SystemClock.uptimeMillis();
        board.applyMove(move);
        lastMovedToken = unpackLow(move);
        lastMovedPoint = unpackMiddle(move);
        lastMoveTime = SystemClock.uptimeMillis();
        selectedPoint = -1;
        liftedToken = -2;
        if (dest >= 0) {
            notifyState(FeedbackType.WOOD_CAPTURE);
            particles.burst(pointX(dest), pointY(dest), 160f, side == 1 ? -10645 : -7288071, 16);
        } else {
            notifyState(lastMovedToken < 0 ? FeedbackType.TOKEN : FeedbackType.WOOD_MOVE);
        }
        legalMoveCount = board.collectMoves(moveBuffer);
        int sideToMove = board.turn;
        // The side that just moved wins when the side to move has fewer than three pieces in hand
        // and on board together, or no legal move.
        if (board.piecesInHand[sideToMove] + board.piecesOnBoard[sideToMove] < 3 || legalMoveCount == 0) {
            endGame(side, board.piecesInHand[sideToMove] + board.piecesOnBoard[sideToMove] < 3 ? com.system.launcher.ios14.R.string.g_millrows_too_few : com.system.launcher.ios14.R.string.g_millrows_no_moves);
            return;
        } else if (board.movesWithoutMill >= 100) {
            endGame(0, com.system.launcher.ios14.R.string.g_millrows_long);
            return;
        } else if (vsPhone && sideToMove == 2) {
            aiThinking = true;
            int generation = gameGeneration;
            // The AI thread gets its own copy, so it does not read board while the UI changes it.
            MillGameState snapshot = board.copy();
            int level = difficulty;
            long seed = SystemClock.uptimeMillis();
            Thread thread = new Thread(new AiMoveTask(this, snapshot, level, seed, generation, (byte) 0), "millrows-ai");
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            thread.start();
        }
        invalidate();
    }

    public final void endGame(int winner, int message) {
        gameOver = true;
        // A trophy goes to any winner in two-player mode but only to side 1 against the phone.
        boolean trophy = winner != 0 && (!vsPhone || winner == 1);
        if (vsPhone && winner == 1) playerWins++;
        String status = winner == 0 ? getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_draw) : (!vsPhone ? getLocalizedString(new Object[0], winner == 1 ? com.system.launcher.ios14.R.string.g_millrows_light_wins : com.system.launcher.ios14.R.string.g_millrows_dark_wins) : getLocalizedString(new Object[0], winner == 1 ? com.system.launcher.ios14.R.string.game_you_win : com.system.launcher.ios14.R.string.game_phone_wins));
        FeedbackType feedback = winner == 0 ? FeedbackType.DRAW : (trophy ? FeedbackType.WIN : FeedbackType.LOSE);
        updateScore(playerWins);
        if (trophy) particles.burst(boardLeft() + boardSize() / 2f, boardTop() + boardSize() / 2f, 280f, -10645, 40);
        // The result is posted 900 ms later together with the current generation.
        postDelayed(new ViewActionTask(this, gameGeneration, playerWins, status, getLocalizedString(new Object[0], message), feedback, (byte) 4), 900);
        invalidate();
    }

    /**
     * Tests whether placing the mover's piece at point, after emptying token if token is at least
     * 0, completes a line through point, and returns that line or null; only the two lines through
     * point are checked.
     */
    public final int[] findMill(int point, int token) {
        MillGameState test = board.copy();
        if (token >= 0) test.board[token] = 0;
        test.board[point] = test.turn;
        for (int li : LINES_BY_POINT[point]) {
            int[] line = LINES[li];
            if (test.board[line[0]] == test.turn && test.board[line[1]] == test.turn && test.board[line[2]] == test.turn) return line;
        }
        return null;
    }

    private static int findLine(int[] line) {
        // Matches by array reference, not by contents.
        for (int i = 0; i < LINES.length; i++) if (LINES[i] == line) return i;
        return 0;
    }

    // Moves are packed as (from + 1) | (to << 5) | ((capture + 1) << 10); -1 marks "none".
    public static int pack(int from, int to, int capture) {
        // Five bits per field hold 0..31, enough for points 0..23 after the +1 shift; pack(3, 4,
        // 10) = 4 | 128 | 11264 = 11396.
        return from + 1 | (to << 5) | ((capture + 1) << 10);
    }

    public static int unpackLow(int move) {
        // Returns the origin, or -1 for a placement.
        return (move & 31) - 1;
    }

    public static int unpackMiddle(int move) {
        // Returns the destination point.
        return (move >> 5) & 31;
    }

    public static int unpackHigh(int move) {
        // Returns the captured point, or -1 when nothing is removed.
        return ((move >> 10) & 31) - 1;
    }

}
