/*
 * Runs a game of Dots and Boxes on a square grid of 3, 5 or 7 boxes per side. It can be played by
 * two people on one device, against the phone at two levels, or as an online match driven by a
 * MatchController. Touches go through onPlayTouch, which hit-tests the menu buttons or maps the
 * finger to the nearest free edge with findEdgeAt. Online moves arrive through playMove as decimal
 * edge indices. placeEdge claims an edge, completes boxes via getNeighborEdges and
 * countFilledSides, passes turns and ends the game. The board lives in flat arrays indexed by edge
 * and box number, which resetBoard resizes, and drawGame reruns layoutBoard before painting each
 * frame.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Game state stores player numbers 1 and 2, with 0 meaning unowned, so owner values index
 * PLAYER_COLORS and scores directly.
 */
public final class DotsBoxesView extends BaseGameView implements GameListener {
    private static final String PREF = "game_dotsboxes";
    /**
     * Mode values are indices into modeButtons; mode 0, which has no constant, is two players on
     * one device.
     */
    private static final int MODE_AI_EASY = 1;
    private static final int MODE_AI_HARD = 2;
    private static final int MODE_ONLINE = 3;
    /**
     * Indexed by size (0 to 2) to give boxes per side; a grid of 3 has 12 horizontal and 12
     * vertical edges and 9 boxes.
     */
    public static final int[] GRID_SIZES = {3, 5, 7};
    /**
     * Entry 0 stands for no owner and is not used as a drawing color; entries 1 and 2 are the
     * players' colors.
     */
    public static final int[] PLAYER_COLORS = {
            0, 0xFF3D7BFF, 0xFFFF7A45
    };
    /**
     * drawGame fills player 1's boxes with entry 2 and player 2's boxes with entry 3.
     */
    public static final int[] BOX_COLORS = {
            0xFFD8E4FF, 0xFFFFE1D3, 0xFF2C3D66, 0xFF5A3A2E
    };
    public final Random random = new Random();
    public final SharedPreferences prefs;
    public int mode;
    public int size;
    public int gridSize;
    /**
     * Equals gridSize * (gridSize + 1); edge indices below it are horizontal and the rest are
     * vertical.
     */
    public int horizontalEdgeCount;
    /**
     * Owner of each edge (0 free, 1 or 2), sized 2 * gridSize * (gridSize + 1) by resetBoard.
     */
    public int[] edgeOwners = new int[0];
    /**
     * Owner of each box, indexed row * gridSize + column.
     */
    public int[] boxOwners = new int[0];
    /**
     * placeEdge sets an entry to 0 when its edge or box is claimed, and drawGame treats 1 as fully
     * drawn; resetBoard fills both arrays with 1.
     */
    public float[] edgeAnim = new float[0];
    public float[] boxAnim = new float[0];
    /**
     * Points for players 1 and 2; index 0 is never incremented.
     */
    public final int[] scores = new int[3];
    public int currentPlayer;
    /**
     * Set while the phone's move is pending so touches cannot place edges; resetBoard clears it.
     */
    public boolean inputLocked;
    /**
     * Incremented on every reset and handed to the delayed runnable posted for the phone's move.
     */
    public int gameId;
    /**
     * Newest claimed edge, marked with a white dot; -1 for none.
     */
    public int lastEdge = -1;
    /**
     * Free edge under the finger, drawn as a translucent preview; -1 for none.
     */
    public int hoverEdge = -1;
    /**
     * Written by layoutBoard: cellSize is the pixel side of one box, and boardX and boardY are the
     * top-left dot.
     */
    public float cellSize;
    public float boardX;
    public float boardY;
    public float centerX;
    public float boardWidth;
    public float topY;
    /**
     * Player number controlled on this device online, set by startMatch; against the phone the
     * human is player 1.
     */
    public int humanPlayer = 1;
    /**
     * Order matches the mode values: two players, easy, hard, online.
     */
    public final RectF[] modeButtons = {
            new RectF(), new RectF(), new RectF(), new RectF()
    };
    public final RectF[] sizeButtons = {
            new RectF(), new RectF(), new RectF()
    };
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final WoodBoardRenderer renderer = new WoodBoardRenderer(this);
    public final RectF boardRect = new RectF();
    /**
     * placeEdge posts this on the next animation frame when none is running; onDetachedFromWindow
     * removes it.
     */
    public final AnimationRunnable animator = new AnimationRunnable(this, (byte) 22);
    /**
     * Scratch output for getNeighborEdges; two slots suffice because an edge borders at most two
     * boxes.
     */
    public final int[] neighborBuffer = new int[2];
    /**
     * Keeps placeEdge from posting animator again while one is pending; onDetachedFromWindow
     * clears it.
     */
    public boolean animating;
    public long animStartNanos;

    /**
     * Restores the last mode and size from private preferences; the board arrays stay empty until
     * resetBoard runs.
     */
    public DotsBoxesView(GameActivity activity) {
        super(activity);
        hostView = new MatchController(this, this);
        prefs = activity.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        mode = PrefsHelper.getClampedInt(prefs, "mode", 1, 2, 0);
        size = PrefsHelper.getClampedInt(prefs, "size", 1, 2, 0);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout is recomputed every frame, so view and grid size changes take effect without a
        // separate hook.
        layoutBoard();
        int w = getWidth();
        int h = getHeight();
        renderer.drawWoodTexture(canvas, w, h, renderer.style.isDarkMode() ? WoodBoardRenderer.SHADOW_COLORS_DARK : WoodBoardRenderer.SHADOW_COLORS_LIGHT, false);

        String[] modes = {
                getLocalizedString(new Object[0], R.string.game_two_players),
                getLocalizedString(new Object[0], R.string.game_vs_easy),
                getLocalizedString(new Object[0], R.string.game_vs_hard),
                getLocalizedString(new Object[0], R.string.game_online)
        };
        String[] sizes = {
                getLocalizedString(new Object[0], R.string.g_dotsboxes_small),
                getLocalizedString(new Object[0], R.string.g_dotsboxes_medium),
                getLocalizedString(new Object[0], R.string.g_dotsboxes_large)
        };
        for (int i = 0; i < modeButtons.length; i++) {
            renderer.drawLabel(canvas, modeButtons[i], modes[i], i == mode, true);
        }
        // During an active online match the size cannot change, so the size buttons are drawn
        // disabled; onPlayTouch enforces the same rule.
        boolean onlineLocked = isOnlineMode() && hostView.state.isActive();
        for (int i = 0; i < sizeButtons.length; i++) {
            renderer.drawButton(canvas, sizeButtons[i], sizes[i], i == size, !onlineLocked, dp(13), 0xFF1F44B8);
        }

        // Each pill takes up to half the column minus 6dp, capped at 150dp; player 1 sits left of
        // centerX and player 2 right, each offset by half a pill plus 4dp.
        float scoreW = Math.min(boardWidth / 2f - dp(6), dp(150));
        for (int p = 1; p <= 2; p++) {
            RectF pill = tempRect;
            float cx = centerX + (p == 1 ? -1 : 1) * (scoreW / 2f + dp(4));
            pill.set(cx - scoreW / 2f, topY - dp(18), cx + scoreW / 2f, topY + dp(18));
            // The current player's pill is highlighted only while gameRunning is false.
            renderer.drawPillButton(canvas, pill, PLAYER_COLORS[p], currentPlayer == p && !gameRunning);
            effectSettings.drawBall(pill.left + dp(18), topY, dp(9), PLAYER_COLORS[p], canvas, false);
            String text = playerName(p) + "  " + scores[p];
            UiParcelUtils.drawFittedText(cx + dp(8), topY - dp(1.5f), scoreW - dp(40), dp(15), 0xFFF2F5FA, this, canvas, text);
        }
        // Online, the hint shows the controller's turn status; against the phone, the thinking
        // text appears on player 2's turn.
        String hint = isOnlineMode()
                ? (gameRunning ? getLocalizedString(new Object[0], R.string.g_dotsboxes_how) : hostView.getTurnStatus(currentPlayer == humanPlayer))
                : isVsPhone() && currentPlayer == 2
                ? getLocalizedString(new Object[0], R.string.game_phone_thinking)
                : getLocalizedString(new Object[0], R.string.g_dotsboxes_how);
        UiParcelUtils.drawWrappedText(canvas, this, hint, centerX, topY + dp(36), boardWidth, dp(12), 0xFFB4BFD3, 2);

        // The frame reaches 0.38 cells past the outer dots, close to the 0.35 cells that
        // layoutBoard leaves on the tighter side via the 0.7 in its divisor.
        float boardMargin = cellSize * 0.38f;
        float boardLeft = boardX - boardMargin;
        float boardTop = boardY - boardMargin;
        float boardRight = boardX + cellSize * gridSize + boardMargin;
        float boardBottom = boardY + cellSize * gridSize + boardMargin;
        RectF board = boardRect;
        board.set(boardLeft, boardTop, boardRight, boardBottom);
        float boardRadius = dp(14);
        BaseGameView style = renderer.style;
        Shapes.drawShadow(canvas, board, boardRadius, style.dp(8));
        renderer.drawGradientRoundRect(canvas, board, boardRadius, 0xFFD5DAE2, 0xFF4A505A);
        float woodInset = Math.max(2f, style.dp(2.5f));
        RectF wood = renderer.tempRect;
        wood.set(board.left + woodInset, board.top + woodInset, board.right - woodInset, board.bottom - woodInset);
        float woodRadius = boardRadius - woodInset;
        renderer.drawGradientRoundRect(canvas, wood, woodRadius, 0xFF2C323D, 0xFF14171D);
        RectF sheen = renderer.tempRect2;
        // The sheen covers the top 45% of the inner panel.
        sheen.set(wood.left, wood.top, wood.right, MathUtils3.heightFraction(wood, 0.45f, wood.top));
        Shader sheenGradient = renderer.getGradient(0x1CFFFFFF, 0x00FFFFFF);
        Matrix m = renderer.tempMatrix;
        // Maps the shared gradient onto the sheen strip by scaling it to the strip's height (at
        // least 1px) and moving it to the strip's top; the shader is removed afterwards because
        // fillPaint is shared.
        m.setScale(1f, Math.max(1f, sheen.height()));
        m.postTranslate(0f, sheen.top);
        sheenGradient.setLocalMatrix(m);
        Paint fill = renderer.fillPaint;
        fill.setColor(0xFF000000);
        fill.setShader(sheenGradient);
        canvas.drawRoundRect(sheen, woodRadius, woodRadius, fill);
        fill.setShader(null);

        Paint gradientStroke = renderer.strokePaint;
        gradientStroke.setShader(null);
        gradientStroke.setStrokeWidth(Math.max(1f, style.dp(1f)));
        gradientStroke.setColor(0x33FFFFFF);
        canvas.drawRoundRect(wood, woodRadius, woodRadius, gradientStroke);
        // Butt caps keep the grid lines flush with the outer dots; round caps are restored after
        // the loop because edges use the same paint.
        Paint groove = strokePaint;
        groove.setStrokeCap(Paint.Cap.BUTT);
        groove.setStrokeWidth(Math.max(1f, dp(1)));
        groove.setColor(0x1AFFFFFF);
        // Draws gridSize + 1 lines in each direction, one through each row and each column of
        // dots.
        for (int i = 0; i <= gridSize; i++) {
            float start = boardX + cellSize * i;
            float end = boardY + cellSize * i;
            canvas.drawLine(boardX, end, boardX + cellSize * gridSize, end, groove);
            canvas.drawLine(start, boardY, start, boardY + cellSize * gridSize, groove);
        }
        groove.setStrokeCap(Paint.Cap.ROUND);

        for (int i = 0; i < boxOwners.length; i++) {
            if (boxOwners[i] == 0) {
                continue;
            }
            // The square grows from 30% to full size as boxAnim goes from 0 to 1, and the digit's
            // text size follows the raw progress, so it starts at zero.
            float a = boxAnim[i];
            float scale = 0.3f + 0.7f * ColorUtil.easeOutBack(a);
            float cx = boardX + cellSize * (i % gridSize + 0.5f);
            float cy = PrefsHelper.cellCenter(i / gridSize, 0.5f, cellSize, boardY);
            float s = cellSize * 0.4f * scale;
            tempRect.set(cx - s, cy - s, cx + s, cy + s);
            effectSettings.drawButton(0.12f * cellSize, boxOwners[i] == 1 ? BOX_COLORS[2] : BOX_COLORS[3], canvas, tempRect, false);
            UiParcelUtils.drawFittedText(cx, cy, cellSize, 0.36f * cellSize * a, PLAYER_COLORS[boxOwners[i]], this, canvas, boxOwners[i] == 1 ? "1" : "2");
        }

        // Horizontal edges come first in the edge array, vertical edges follow.
        for (int i = 0; i < edgeOwners.length; i++) {
            // Free edges are drawn only when hovered.
            if (edgeOwners[i] == 0 && i != hoverEdge) {
                continue;
            }
            float x1;
            float y1;
            float x2;
            float y2;
            // With gridSize 3, edge 7 is horizontal at row 2, column 1, running from dot (1,2) to
            // dot (2,2).
            if (i < horizontalEdgeCount) {
                int y = i / gridSize;
                int x = i % gridSize;
                x1 = boardX + cellSize * x;
                y1 = boardY + cellSize * y;
                x2 = x1 + cellSize;
                y2 = y1;
            } else {
                // Vertical rows hold gridSize + 1 edges; with gridSize 3, edge 19 gives index 7,
                // row 1, column 3, the right border of box 5.
                int index = i - horizontalEdgeCount;
                int y = index / (gridSize + 1);
                int x = index % (gridSize + 1);
                x1 = boardX + cellSize * x;
                y1 = boardY + cellSize * y;
                x2 = x1;
                y2 = y1 + cellSize;
            }
            // Owned edges use eased animation progress; the hover preview is drawn at t = 1.
            float t = edgeOwners[i] != 0 ? ColorUtil.easeOut(edgeAnim[i]) : 1f;
            float mx = (x1 + x2) / 2f;
            float my = (y1 + y2) / 2f;
            float width = Math.max(dp(4), cellSize * 0.09f);
            // Each drawn endpoint is MathUtils3.blend of the true endpoint and the midpoint at
            // progress t.
            float drawX1 = MathUtils3.blend(x1, mx, t, mx);
            float drawY1 = MathUtils3.blend(y1, my, t, my);
            float drawX2 = MathUtils3.blend(x2, mx, t, mx);
            float drawY2 = MathUtils3.blend(y2, my, t, my);
            // Draws three passes: a dark shadow shifted down by 30% of the width, the owner's
            // color, and a narrow white highlight shifted up.
            if (edgeOwners[i] != 0) {
                groove.setStrokeWidth(width);
                groove.setColor(0x33000000);
                canvas.drawLine(drawX1, drawY1 + width * 0.3f, drawX2, drawY2 + width * 0.3f, groove);
                groove.setColor(PLAYER_COLORS[edgeOwners[i]]);
                canvas.drawLine(drawX1, drawY1, drawX2, drawY2, groove);
                groove.setStrokeWidth(width * 0.3f);
                groove.setColor(0x66FFFFFF);
                canvas.drawLine(drawX1, drawY1 - width * 0.18f, drawX2, drawY2 - width * 0.18f, groove);
            } else {
                groove.setStrokeWidth(width);
                // Keeps the current player's RGB and replaces the alpha with 0x66, so 0xFF3D7BFF
                // becomes 0x663D7BFF.
                groove.setColor(PLAYER_COLORS[currentPlayer] & 0x00FFFFFF | 0x66000000);
                canvas.drawLine(drawX1, drawY1, drawX2, drawY2, groove);
            }
            // Only an owned lastEdge gets the dot, so a hovered free edge is never marked.
            if (i == lastEdge && edgeOwners[i] != 0) {
                fillPaint.setColor(0xFFFFFFFF);
                canvas.drawCircle(mx, my, dp(2.5f), fillPaint);
            }
        }

        // Dots are drawn last, with a faint halo under each ball, so they cover the rounded ends
        // of edges.
        float dotRadius = Math.max(dp(4), cellSize * 0.08f);
        for (int y = 0; y <= gridSize; y++) {
            for (int x = 0; x <= gridSize; x++) {
                float cx = boardX + cellSize * x;
                float cy = boardY + cellSize * y;
                fillPaint.setColor(0x1FFFFFFF);
                canvas.drawCircle(cx, cy, dotRadius * 2.1f, fillPaint);
                effectSettings.drawBall(cx, cy, dotRadius * 1.45f, 0xFFE9EDF3, canvas, true);
            }
        }
    }

    /**
     * Down and move update the hover preview, cancel clears it, and up either hits a menu button
     * or places the edge under the finger.
     */
    @Override
    public final void onPlayTouch(MotionEvent event) {
        layoutBoard();
        float x = event.getX();
        float y = event.getY();
        // Online, the device may move only when the controller reports an active local turn, it is
        // humanPlayer's turn, and gameRunning is false; against the phone only player 1 is human,
        // and in two-player mode every turn is.
        boolean humanTurn = mode == MODE_ONLINE
                ? hostView.isLocalTurnActive() && currentPlayer == humanPlayer && !gameRunning
                : (!isVsPhone() || currentPlayer == 1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                hoverEdge = humanTurn && !inputLocked ? findEdgeAt(x, y) : -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                hoverEdge = -1;
                break;
            case MotionEvent.ACTION_UP:
                hoverEdge = -1;
                // The online button does not switch mode here; it only asks the controller to
                // refresh its menu.
                if (modeButtons[MODE_ONLINE].contains(x, y)) {
                    notifyState(FeedbackType.TAP);
                    hostView.refreshMenu();
                    return;
                }
                // Modes 0 to 2 and the three size buttons share this loop; the first button
                // containing the point consumes the tap, even if it is already selected.
                for (int i = 0; i < 3; i++) {
                    if (modeButtons[i].contains(x, y)) {
                        if (mode != i) {
                            // Leaving online mode cancels the match before the local board resets.
                            if (mode == MODE_ONLINE) {
                                hostView.cancel();
                            }
                            mode = i;
                            prefs.edit().putInt("mode", mode).apply();
                            notifyState(FeedbackType.TAP);
                            resetBoard();
                            updateScore(0);
                        }
                        return;
                    }
                    if (sizeButtons[i].contains(x, y)) {
                        // Same lock as the disabled drawing: no size change during an active
                        // online match.
                        if (size != i && !(mode == MODE_ONLINE && hostView.state.isActive())) {
                            size = i;
                            prefs.edit().putInt("size", size).apply();
                            notifyState(FeedbackType.TAP);
                            // Online, a size change goes to the controller as a rematch instead of
                            // a local reset.
                            if (mode == MODE_ONLINE) {
                                hostView.rematch();
                            } else {
                                resetBoard();
                                updateScore(0);
                            }
                        }
                        return;
                    }
                }
                // Online, the edge is placed locally and then its index is sent as decimal text,
                // the format playMove parses.
                if (humanTurn && !inputLocked) {
                    int edge = findEdgeAt(x, y);
                    if (edge >= 0) {
                        placeEdge(edge);
                        if (mode == MODE_ONLINE) {
                            hostView.sendMessage(String.valueOf(edge));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Applies a move given as a decimal edge index. `currentPlayer == humanPlayer == mine` parses
     * as (currentPlayer == humanPlayer) == mine, so a local move is accepted only on the local
     * player's turn and a remote one only on the opponent's. Non-numeric text, out-of-range
     * indices and owned edges return false with no change, as does any move outside online mode or
     * while gameRunning is true.
     */
    public final boolean playMove(String payload, boolean mine) {
        int edge;
        try {
            edge = Integer.parseInt(payload.trim());
        } catch (NumberFormatException ignored) {
            return false;
        }
        if (mode == MODE_ONLINE && currentPlayer == humanPlayer == mine && !gameRunning && edge >= 0
                && edge < edgeOwners.length && edgeOwners[edge] == 0) {
            placeEdge(edge);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public final boolean applyRemoteMove(String payload) {
        return playMove(payload, false);
    }

    @Override
    public final boolean applyLocalMove(String payload) {
        return playMove(payload, true);
    }

    /**
     * Starts an online match for the given local player. The size text is parsed and clamped to
     * 0..2, so "9" becomes 2, while non-numeric text keeps the current size.
     */
    @Override
    public final void startMatch(int localPlayer, String sizeValue) {
        try {
            size = Math.max(0, Math.min(2, Integer.parseInt(sizeValue.trim())));
        } catch (NumberFormatException ignored) {
        }
        mode = MODE_ONLINE;
        humanPlayer = localPlayer;
        resetBoard();
        updateScore(0);
        invalidate();
    }

    /**
     * Restores the saved mode, which is never the online value because onPlayTouch writes only
     * modes 0 to 2, then clears the board.
     */
    @Override
    public final void resetMatch() {
        mode = PrefsHelper.getClampedInt(prefs, "mode", 1, 2, 0);
        resetBoard();
        updateScore(0);
        invalidate();
    }

    /**
     * Clearing animating lets the next placeEdge post animator again after the view is reattached.
     */
    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(animator);
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final String gameKey() {
        return "DOTS_BOXES";
    }

    /**
     * The size index as text, the form startMatch parses.
     */
    @Override
    public final String settingsString() {
        return String.valueOf(size);
    }

    /**
     * Rebuilds every board array for the current size and must follow any size change, because
     * drawing and hit testing index these arrays by gridSize. gameId changes, so the id given to a
     * pending phone move no longer matches.
     */
    @Override
    public final void resetBoard() {
        gameId++;
        inputLocked = false;
        gridSize = GRID_SIZES[size];
        // Example: gridSize 5 gives 30 horizontal edges, 60 edges in all and 25 boxes.
        horizontalEdgeCount = gridSize * (gridSize + 1);
        edgeOwners = new int[gridSize * (gridSize + 1) * 2];
        boxOwners = new int[gridSize * gridSize];
        edgeAnim = new float[edgeOwners.length];
        boxAnim = new float[boxOwners.length];
        Arrays.fill(edgeAnim, 1f);
        Arrays.fill(boxAnim, 1f);
        Arrays.fill(scores, 0);
        currentPlayer = 1;
        lastEdge = -1;
        hoverEdge = -1;
    }

    /**
     * The view counts as landscape once its width exceeds its height by more than 5%. Then the
     * controls form a left column of at most 300dp or 42% of the width, with the board to its
     * right; otherwise the controls span the width and the board sits below 186dp.
     */
    public final void layoutBoard() {
        float w = getWidth();
        float h = getHeight();
        boolean landscape = w > h * 1.05f;
        float boardAreaWidth = landscape ? Math.min(dp(300), w * 0.42f) : w - dp(24);
        float left = dp(12);
        // Four mode buttons share the width minus three 6dp gaps (18dp).
        float buttonWidth = (boardAreaWidth - dp(18)) / 4f;
        for (int i = 0; i < 4; i++) {
            float x = left + i * (buttonWidth + dp(6));
            modeButtons[i].set(x, dp(8), x + buttonWidth, dp(48));
        }
        // Three size buttons share the width minus two 8dp gaps (16dp).
        buttonWidth = (boardAreaWidth - dp(16)) / 3f;
        for (int i = 0; i < 3; i++) {
            float x = left + i * (buttonWidth + dp(8));
            sizeButtons[i].set(x, dp(56), x + buttonWidth, dp(96));
        }
        centerX = left + boardAreaWidth / 2f;
        boardWidth = boardAreaWidth;
        topY = dp(124);

        float regionLeft;
        float regionTop;
        float regionWidth;
        float regionHeight;
        if (landscape) {
            regionLeft = left + boardAreaWidth + dp(12);
            regionTop = dp(8);
            regionWidth = w - regionLeft - dp(8);
            regionHeight = h - dp(16);
        } else {
            regionLeft = dp(8);
            regionTop = dp(186);
            regionWidth = w - dp(16);
            regionHeight = h - regionTop - dp(8);
        }
        // The board fits the smaller side of its region. For example, a 570px square with gridSize
        // 5 gives cellSize 570 / 5.7 = 100, a 500px grid and 35px left on each side.
        float side = Math.min(regionWidth, regionHeight);
        cellSize = side / (gridSize + 0.7f);
        boardX = regionLeft + (regionWidth - cellSize * gridSize) / 2f;
        boardY = regionTop + (regionHeight - cellSize * gridSize) / 2f;
    }

    /**
     * Returns the free edge nearest the point within 0.42 of a cell, or -1. It tests one
     * horizontal candidate (nearest dot row, column by floor) and one vertical candidate (row by
     * floor, nearest dot column); the vertical wins only if strictly closer, so ties go
     * horizontal. With gridSize 3, px 1.3 and py 2.1 give horizontal edge 7 at distance 0.1
     * against vertical edge 21 at 0.3, so 7 is returned.
     */
    public final int findEdgeAt(float x, float y) {
        float px = (x - boardX) / cellSize;
        float py = (y - boardY) / cellSize;
        int bestHorizontal = -1;
        float bestHorizontalDistance = 0.42f;
        int yh = Math.round(py);
        int xh = (int) Math.floor(px);
        // The bounds keep the index inside the horizontal range, and owned edges are skipped, so a
        // touch near a taken edge can still pick a free neighbor.
        if (yh >= 0 && yh <= gridSize && xh >= 0 && xh < gridSize) {
            float distance = Math.abs(py - yh);
            int edge = yh * gridSize + xh;
            if (distance < bestHorizontalDistance && edgeOwners[edge] == 0) {
                bestHorizontal = edge;
                bestHorizontalDistance = distance;
            }
        }
        int yv = (int) Math.floor(py);
        int xv = Math.round(px);
        if (yv >= 0 && yv < gridSize && xv >= 0 && xv <= gridSize) {
            float distance = Math.abs(px - xv);
            int edge = horizontalEdgeCount + yv * (gridSize + 1) + xv;
            if (distance < bestHorizontalDistance && edgeOwners[edge] == 0) {
                return edge;
            }
        }
        return bestHorizontal;
    }

    /**
     * Online the names are "you" and the controller's opponent name; against the phone, you and
     * the phone; otherwise the two color names.
     */
    public final String playerName(int player) {
        if (isOnlineMode()) {
            if (player == humanPlayer) {
                return getLocalizedString(new Object[0], R.string.lan_you);
            }
            return hostView.getOpponentName();
        }
        if (isVsPhone()) {
            int resId = player == 1 ? R.string.g_dotsboxes_you : R.string.g_dotsboxes_phone;
            return getLocalizedString(new Object[0], resId);
        }
        int resId = player == 1 ? R.string.g_dotsboxes_blue : R.string.g_dotsboxes_orange;
        return getLocalizedString(new Object[0], resId);
    }

    /**
     * Only boxes beside this edge can have just been completed, and none was complete before
     * because this side was empty, so each box is scored once. A completed box keeps the turn;
     * otherwise 3 - currentPlayer swaps 1 and 2.
     */
    public final void placeEdge(int edge) {
        // Out-of-range or owned edges are ignored, so repeated or stale moves change nothing.
        if (edge < 0 || edge >= edgeOwners.length || edgeOwners[edge] != 0) {
            return;
        }
        edgeOwners[edge] = currentPlayer;
        edgeAnim[edge] = 0f;
        lastEdge = edge;
        int completed = 0;
        int count = getNeighborEdges(neighborBuffer, edge);
        for (int i = 0; i < count; i++) {
            if (countFilledSides(edgeOwners, neighborBuffer[i]) == 4) {
                boxOwners[neighborBuffer[i]] = currentPlayer;
                boxAnim[neighborBuffer[i]] = 0f;
                scores[currentPlayer]++;
                completed++;
                float bx = boardX + cellSize * (neighborBuffer[i] % gridSize + 0.5f);
                float by = PrefsHelper.cellCenter(neighborBuffer[i] / gridSize, 0.5f, cellSize, boardY);
                particles.burst(bx, by, 160f, PLAYER_COLORS[currentPlayer], 16);
                particles.floatText(bx, by - cellSize * 0.2f, "+1", PLAYER_COLORS[currentPlayer]);
            }
        }
        if (!animating) {
            animating = true;
            animStartNanos = System.nanoTime();
            postOnAnimation(animator);
        }
        if (completed > 0) {
            notifyState(FeedbackType.POINT);
        } else {
            reportState(FeedbackType.PENCIL, 0.8f);
            currentPlayer = 3 - currentPlayer;
        }
        // Against the phone the reported score is player 1's box count.
        if (isVsPhone()) {
            updateScore(scores[1]);
        }
        // The game ends once the scores sum to gridSize * gridSize, meaning every box is claimed.
        if (scores[1] + scores[2] == gridSize * gridSize) {
            String title;
            FeedbackType haptic;
            if (scores[1] == scores[2]) {
                title = getLocalizedString(new Object[0], R.string.game_draw);
                haptic = FeedbackType.DRAW;
            } else if (isOnlineMode()) {
                // The local side won if player 1 leads and the local player is 1, or player 2
                // leads and the local player is 2.
                boolean localWon = (scores[1] > scores[2]) == (humanPlayer == 1);
                title = localWon ? getLocalizedString(new Object[0], R.string.game_you_win) : hostView.getTheyWinText();
                haptic = localWon ? FeedbackType.WIN : FeedbackType.LOSE;
            } else if (isVsPhone()) {
                int resId = scores[1] > scores[2] ? R.string.game_you_win : R.string.game_phone_wins;
                title = getLocalizedString(new Object[0], resId);
                haptic = scores[1] > scores[2] ? FeedbackType.WIN : FeedbackType.LOSE;
            } else {
                title = getLocalizedString(new Object[]{playerName(scores[1] > scores[2] ? 1 : 2)}, R.string.g_dotsboxes_wins);
                haptic = FeedbackType.WIN;
            }
            if (isOnlineMode()) {
                // Online, the detail lists the local score first, and getScoreText receives 0 for
                // a draw or the winning player number.
                endGame(-1, title, getLocalizedString(new Object[]{scores[humanPlayer], scores[3 - humanPlayer]}, R.string.g_dotsboxes_detail)
                        + "\n" + hostView.getScoreText(scores[1] == scores[2] ? 0 : (scores[1] > scores[2] ? 1 : 2)), haptic);
            } else {
                // Against the phone the detail is player 1 then player 2, and player 1's count is
                // the result; in two-player mode the higher score comes first and is the result.
                String detail = isVsPhone()
                        ? getLocalizedString(new Object[]{scores[1], scores[2]}, R.string.g_dotsboxes_detail)
                        : getLocalizedString(new Object[]{Math.max(scores[1], scores[2]), Math.min(scores[1], scores[2])}, R.string.g_dotsboxes_detail);
                endGame(isVsPhone()
                        ? scores[1] : Math.max(scores[1], scores[2]), title, detail, haptic);
            }
            return;
        }
        // When the phone moves next, input locks and a DelayedRunnable carrying gameId is posted.
        // The delay is 380 ms if a box was just completed, so the phone keeps moving, or 520 ms
        // after a turn change.
        if (isVsPhone() && currentPlayer == 2) {
            inputLocked = true;
            int id = gameId;
            postDelayed(new DelayedRunnable(this, id, (byte) 7), completed > 0 ? 380L : 520L);
        }
    }

    /**
     * Counts the owned sides of a box: the top horizontal edge at its row and column, the bottom
     * from IndexMath.offsetRow one row down, and the vertical edges at columns x and x + 1. With
     * gridSize 3, box 5 (row 1, column 2) has top 5, left 12 + 6 = 18 and right 19.
     */
    public final int countFilledSides(int[] edges, int box) {
        int total = 0;
        for (int side = 0; side < 4; side++) {
            int y = box / gridSize;
            int x = box % gridSize;
            int edge;
            switch (side) {
                case 0:
                    edge = y * gridSize + x;
                    break;
                case 1:
                    edge = IndexMath.offsetRow(y, 1, gridSize, x);
                    break;
                case 2:
                    edge = horizontalEdgeCount + y * (gridSize + 1) + x;
                    break;
                default:
                    edge = horizontalEdgeCount + y * (gridSize + 1) + x + 1;
                    break;
            }
            if (edges[edge] != 0) {
                total++;
            }
        }
        return total;
    }

    /**
     * Writes into output the box indices on either side of the edge and returns how many, 1 on the
     * border or 2 inside. With gridSize 3, horizontal edge 5 (row 1, column 2) borders boxes 2 and
     * 5, while vertical edge 19 on the right border yields only box 5.
     */
    public final int getNeighborEdges(int[] output, int edge) {
        int count = 0;
        if (edge < horizontalEdgeCount) {
            int y = edge / gridSize;
            int x = edge % gridSize;
            if (y > 0) {
                output[count++] = (y - 1) * gridSize + x;
            }
            if (y < gridSize) {
                output[count++] = y * gridSize + x;
            }
        } else {
            int index = edge - horizontalEdgeCount;
            int y = index / (gridSize + 1);
            int x = index % (gridSize + 1);
            if (x > 0) {
                output[count++] = y * gridSize + x - 1;
            }
            if (x < gridSize) {
                output[count++] = y * gridSize + x;
            }
        }
        return count;
    }

    /**
     * Both computer levels count as playing against the phone.
     */
    public final boolean isVsPhone() {
        return mode == MODE_AI_EASY || mode == MODE_AI_HARD;
    }

    public final boolean isOnlineMode() {
        return mode == MODE_ONLINE;
    }
}
