/*
 * Runs a two-row mancala game on an Android view, keeping the logical board in a 14-slot count
 * array while also tracking every seed as its own animated object that is drawn on a wooden board
 * with counts and controls. Touches and online move messages both end in playPit, which updates
 * the logical counts at once. It then records per-seed timing (sowOrder, departPit, departTime,
 * moveStartMillis) that drawGame reads on every frame to move seeds hop by hop and into stores.
 * Delayed tasks from playPit and finishTurn receive the generation or turnToken value current at
 * posting, and resetBoard, onDetachedFromWindow and forced finishes increment these so earlier
 * captured values stop matching. The static minimax, sowFrom, sweepRemaining and isSideEmpty
 * functions apply the same rules to plain position arrays. Geometry computed by layoutBoard is
 * shared through fields, and pit and seed positions are returned through the seedPos buffer.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.Random;

public final class MancalaView
        extends BaseGameView
        implements GameListener {
    /**
     * Seed palette; resetBoard picks one entry at random for each seed, so a colour carries no
     * game meaning and only tells seeds apart visually.
     */
    public static final int[] seedColors =
            new int[]{
                    -1754827,
                    -14776091,
                    -12345273,
                    -141259,
                    -7461718,
                    -36797,
                    -16732991,
                    -1294214
            };

    /**
     * Indexed directly by side number, so lookups use 1 and 2 without subtracting one; feeds the
     * score pills, the glow on playable pits, store rings and the end-of-game particle burst.
     */
    public static final int[] sideColors =
            new int[]{0, -12747777, -34235};

    /**
     * Mode values double as indexes into storeRects and into the label array built in drawGame, so
     * their order 0 to 3 must match the button order.
     */
    public static final int MODE_TWO_PLAYERS = 0;

    public static final int MODE_VS_EASY = 1;
    public static final int MODE_VS_HARD = 2;
    public static final int MODE_ONLINE = 3;
    /**
     * The four mode buttons laid out by layoutBoard, where the index equals the mode constant; the
     * board's stores are not here, their centres come from computePitPosition.
     */
    public final RectF[] storeRects =
            new RectF[]{
                    new RectF(),
                    new RectF(),
                    new RectF(),
                    new RectF()
            };
    public final RectF boardRect = new RectF();
    public final RectF seedButtonRect = new RectF();
    /**
     * Shared output buffer: computePitPosition, setBoardPoint and placeSeedInPit all write their
     * screen point here, so a caller must read or copy both entries before the next such call, as
     * drawGame does with sx and sy.
     */
    public final float[] seedPos = new float[2];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final WoodBoardRenderer pitRenderer = new WoodBoardRenderer(this);
    public final Matrix gradientMatrix = new Matrix();
    public final SharedPreferences prefs;
    public int seedsPerPit = 4;
    /**
     * Set to seedsPerPit * 12 by resetBoard; seedsPerPit is kept in 3..6 on the paths shown here,
     * which caps it at 72, the size of every per-seed array below.
     */
    public int totalSeeds = 48;
    public final Random rng = new Random();
    /**
     * Logical counts: indexes 0-5 are side 1's pits, 6 its store, 7-12 side 2's pits and 13 its
     * store, and pit i faces pit 12 - i. playPit changes it at once, before the animation shows
     * the move.
     */
    public final int[] pitSeeds = new int[14];
    /**
     * Pit each seed belongs to after the current move; playPit and scheduleSeeds update it when a
     * move starts, and drawGame uses it both as the resting place and as the end point of a seed's
     * motion.
     */
    public final int[] seedPits = new int[72];
    /**
     * Offset of each seed inside its pit, a point in a disc of radius 0.78 in units of the pit's
     * usable radius; placeSeedInPit scales it to pixels, so the same offsets keep working after a
     * layout change.
     */
    public final float[] seedBaseX = new float[72];
    public final float[] seedBaseY = new float[72];
    public final int[] seedColor = new int[72];
    /**
     * 1-based hop count for seeds moving in the current sow: such a seed ends on sowPath[sowOrder]
     * after sowOrder * 170 ms. -1 marks a seed that is not being sown.
     */
    public final int[] sowOrder = new int[72];
    /**
     * Pit a seed leaves when it flies into a store after a capture or the final sweep, or -1;
     * departX and departY hold its offset there and departTime the start of its 420 ms flight.
     */
    public final int[] departPit = new int[72];
    public final float[] departX = new float[72];
    public final float[] departY = new float[72];
    public final long[] departTime = new long[72];
    /**
     * Offset the seed had in the played pit; the first hop starts from it, and a 0.35 scaled copy
     * places the seed near the centre of pits it passes over.
     */
    public final float[] fromX = new float[72];
    public final float[] fromY = new float[72];
    public float boardWidth;
    public float boardTop;
    public float contentWidth;
    public float statusY;
    public int mode;
    /**
     * Side, 1 or 2, whose move is next in the logical state; playPit switches it as soon as a move
     * is applied, while the animation is still running.
     */
    public int currentPlayer = 1;
    /**
     * Side whose pits are drawn on the near row; computePitPosition rotates indexes by 7 when this
     * is 2. In two-player mode finishTurn copies currentPlayer into it, which starts the board
     * rotation.
     */
    public int displayedPlayer = 1;
    /**
     * Incremented by resetBoard and onDetachedFromWindow; playPit and finishTurn hand the value
     * current at posting to their delayed tasks.
     */
    public int generation;
    /**
     * True from playPit until finishTurn; blocks human input through canHumanMove and hides the
     * hover outline.
     */
    public boolean animating;
    /**
     * Set when finishTurn queues the computer's move, and also blocks human input until cleared.
     */
    public boolean aiPending;
    public boolean gameOver;
    /**
     * Last pit played (set by playPit), outlined once the move has finished; -1 after a reset.
     */
    public int hoverPit = -1;
    public float boardLeft;
    public float boardHeight;
    public float storeSize;
    public float centerX;
    public float rowY;
    /**
     * Bowl gradient built in a 0..1 vertical unit space and reused for every pit by rescaling its
     * local matrix; gradientColorKey stores the wood colour it was built from so it is rebuilt
     * only when that colour changes.
     */
    public LinearGradient trackGradient;
    public int gradientColorKey;
    /**
     * Uptime at which the last seed of the current move has landed; until then drawGame counts
     * seeds by where they are drawn and keeps requesting frames.
     */
    public long settleUntilMillis;
    public int humanSide = 1;
    /**
     * Pits visited by the current sow: entry 0 is the played pit and entry i the pit that received
     * the i-th seed, so its length is the seed count plus one.
     */
    public int[] sowPath = new int[0];
    /**
     * Start of the hop animation, 60 ms after the move is applied; hop k ends at moveStartMillis +
     * 170 * k.
     */
    public long moveStartMillis;
    /**
     * Start of the 420 ms board rotation shown when the near side changes; 0 means no rotation is
     * running.
     */
    public long turnFlashStartMillis;
    /**
     * Incremented on every move, reset, detach and forced finish; playPit gives its new value to
     * the TurnTask it posts.
     */
    public int turnToken;
    public float pitSize;
    /**
     * Temporary status line (capture, extra turn) shown until statusUntilMillis, after which
     * drawGame falls back to the mode-dependent text.
     */
    public String statusMessage;
    public long statusUntilMillis;
    /**
     * wideLayout puts the controls in a left column and the board to their right; portraitLayout
     * is always its opposite and means the board is drawn turned so its long side runs vertically.
     */
    public boolean wideLayout;
    public boolean portraitLayout;

    /**
     * Reads the saved mode and seed count with the same calls as resetMatch, so a new view starts
     * with the last choices; paint is set to round-capped strokes because it is only used to
     * outline rings, board edges and the hover ring.
     */
    public MancalaView(GameActivity activity) {
        super(activity);
        hostView = new MatchController(this, this);
        prefs = activity.getSharedPreferences("game_mancala", Context.MODE_PRIVATE);
        mode =
                PrefsHelper.getClampedInt(
                        prefs,
                        "mode",
                        MODE_VS_HARD,
                        MODE_VS_HARD,
                        MODE_TWO_PLAYERS);
        seedsPerPit =
                PrefsHelper.getClampedInt(
                        prefs,
                        "seeds",
                        4,
                        6,
                        3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Stores are excluded, so true means the pit can take part in a capture; any side value other
     * than 1 is treated as side 2.
     */
    public static boolean isOwnPit(int pit, int side) {
        return side == 1
                ? pit >= 0 && pit < 6
                : pit >= 7 && pit < 13;
    }

    /**
     * Alpha-beta search; positive scores favour side 2 (the computer).
     */
    public static int minimax(
            int turn,
            int depth,
            int alpha,
            int beta,
            int[] position) {
        // A side with no seeds ends the game: the rest is swept on a clone so the caller's array
        // stays as it was, and the store difference is scaled by 100 so a real result outweighs
        // any leaf estimate.
        if (isSideEmpty(position, 1) || isSideEmpty(position, 2)) {
            int[] resolved = position.clone();
            sweepRemaining(resolved);
            return (resolved[13] - resolved[6]) * 100;
        }
        // Leaf estimate from side 2's view: its row minus side 1's row plus four times the store
        // difference. Example: side 1 row 14 and store 8, side 2 row 10 and store 5 gives 10 - 14
        // + (5 - 8) * 4 = -16.
        if (depth == 0) {
            int mine = 0;
            int theirs = 0;
            for (int i = 0; i < 6; i++) {
                mine += position[i];
                theirs += position[i + 7];
            }
            return theirs - mine
                    + (position[13] - position[6]) * 4;
        }
        // One child buffer per call is refilled from position before each move; reusing it works
        // because no deeper call writes into the array it receives.
        int start = turn == 1 ? 0 : 7;
        int[] child = new int[14];
        if (turn == 2) {
            // Reaching this branch means side 2's row has at least one seed, so at least one child
            // is searched and best is replaced before it is returned.
            int best = Integer.MIN_VALUE;
            for (int pit = start; pit < start + 6; pit++) {
                if (position[pit] == 0) continue;
                System.arraycopy(position, 0, child, 0, 14);
                // An extra turn keeps side 2 as the mover, so the same side can move at
                // consecutive depths while depth still drops by one.
                int next =
                        sowFrom(pit, 2, child) ? 2 : 1;
                best =
                        Math.max(
                                best,
                                minimax(
                                        next,
                                        depth - 1,
                                        alpha,
                                        beta,
                                        child));
                alpha = Math.max(alpha, best);
                // Cut-off: side 1 already has a line that holds the score to beta or less, so the
                // remaining side 2 moves cannot change the result.
                if (alpha >= beta) break;
            }
            return best;
        } else {
            // Mirror of the branch above: side 1 minimises, an extra turn keeps side 1 moving, and
            // beta shrinks until it meets alpha.
            int best = Integer.MAX_VALUE;
            for (int pit = start; pit < start + 6; pit++) {
                if (position[pit] == 0) continue;
                System.arraycopy(position, 0, child, 0, 14);
                int next =
                        sowFrom(pit, 1, child) ? 1 : 2;
                best =
                        Math.min(
                                best,
                                minimax(
                                        next,
                                        depth - 1,
                                        alpha,
                                        beta,
                                        child));
                beta = Math.min(beta, best);
                if (alpha >= beta) break;
            }
            return best;
        }
    }

    /**
     * Reads the single digit right after "seeds=", the format settingsString writes. "seeds=5"
     * gives 5; "seeds=9", a missing key, or "seeds=12" (read as 1) all give the default 4.
     */
    public static int parseSeeds(String state) {
        int index = state.indexOf("seeds=");
        if (index >= 0
                && index + 6 < state.length()) {
            int value = state.charAt(index + 6) - '0';
            if (value >= 3 && value <= 6) {
                return value;
            }
        }
        return 4;
    }

    public static boolean isSideEmpty(
            int[] position, int side) {
        // Side 1's row is 0..5 and side 2's is 7..12; stores are never checked, so a side with
        // only a full store still counts as empty.
        int start = side == 1 ? 0 : 7;
        for (int i = start; i < start + 6; i++) {
            if (position[i] > 0) return false;
        }
        return true;
    }

    /**
     * Sows the pit in place; returns true when the last seed lands in the mover's store.
     */
    public static boolean sowFrom(int pit, int side, int[] position) {
        // Sowing walks counter-clockwise over indexes 0..13 and skips only the opponent's store;
        // with 13 or more seeds the walk passes the emptied start pit and refills it. With an
        // empty start pit the loop does nothing and no capture can follow.
        int hand = position[pit];
        position[pit] = 0;
        int skip = storeIndex(3 - side);
        int cursor = pit;
        while (hand > 0) {
            cursor = (cursor + 1) % 14;
            if (cursor == skip) continue;
            position[cursor]++;
            hand--;
        }
        // Capture rule: if the last seed lands in an own pit that was empty (count now 1), it and
        // the opposite pit's seeds go to the store. Example: side 1 sows 3 seeds from pit 2 into
        // 3, 4, 5; pit 5 was empty and pit 7 holds 4, so the store gains 5. An empty opposite pit
        // leaves the single seed in place.
        if (cursor == storeIndex(side)) return true;
        if (isOwnPit(cursor, side)
                && position[cursor] == 1) {
            int opposite = 12 - cursor;
            if (position[opposite] > 0) {
                position[storeIndex(side)] +=
                        1 + position[opposite];
                position[cursor] = 0;
                position[opposite] = 0;
            }
        }
        return false;
    }

    public static int storeIndex(int side) {
        return side == 1 ? 6 : 13;
    }

    /**
     * Once either row is empty, every remaining seed goes to the store of the side whose row holds
     * it; the return value tells callers the game has ended.
     */
    public static boolean sweepRemaining(int[] position) {
        if (isSideEmpty(position, 1)
                || isSideEmpty(position, 2)) {
            for (int i = 0; i < 6; i++) {
                position[6] += position[i];
                position[i] = 0;
                position[13] += position[i + 7];
                position[i + 7] = 0;
            }
            return true;
        }
        return false;
    }

    @Override
    public final String gameKey() {
        return "MANCALA";
    }

    /**
     * Written as "seeds=N"; parseSeeds reads the same format back in describeSettings and
     * startMatch.
     */
    @Override
    public final String settingsString() {
        return "seeds=" + seedsPerPit;
    }

    @Override
    public final String describeSettings(
            String state) {
        return getLocalizedString(new Object[]{parseSeeds(state)}, R.string.g_mancala_seeds);
    }

    @Override
    public final void resetMatch() {
        mode =
                PrefsHelper.getClampedInt(
                        prefs,
                        "mode",
                        MODE_VS_HARD,
                        MODE_VS_HARD,
                        MODE_TWO_PLAYERS);
        seedsPerPit =
                PrefsHelper.getClampedInt(
                        prefs,
                        "seeds",
                        4,
                        6,
                        3);
        resetBoard();
        invalidate();
    }

    @Override
    public final void onPlayTouch(MotionEvent event) {
        // Only a finger lift acts, so a press that slides off a button or pit before lifting is
        // judged at its end point.
        if (event.getActionMasked()
                != MotionEvent.ACTION_UP) {
            return;
        }
        // Layout is recomputed first so the hit tests below use rectangles for the current view
        // size even if no frame has yet been drawn at that size.
        layoutBoard();
        float x = event.getX();
        float y = event.getY();
        // Index 3 is the online button: instead of switching mode here it asks the match host to
        // refresh its menu.
        if (storeRects[3].contains(x, y)) {
            notifyState(FeedbackType.TAP);
            hostView.refreshMenu();
            return;
        }
        // The seed count cycles 3, 4, 5, 6, 3 and is saved. Online it changes only while no match
        // is active, and a rematch is requested instead of a local reset so the new count goes
        // through the host.
        if (seedButtonRect.contains(x, y)) {
            if (!isOnlineMode()
                    || !hostView.state.isActive()) {
                seedsPerPit =
                        seedsPerPit >= 6
                                ? 3
                                : seedsPerPit + 1;
                prefs.edit()
                        .putInt("seeds", seedsPerPit)
                        .apply();
                notifyState(FeedbackType.TAP);
                if (isOnlineMode()) {
                    hostView.rematch();
                } else {
                    resetBoard();
                }
            }
            return;
        }
        // Buttons 0-2 choose a local mode; leaving online mode cancels the host session first, and
        // tapping the selected mode does nothing.
        for (int i = 0; i < 3; i++) {
            if (storeRects[i].contains(x, y)) {
                if (mode != i) {
                    if (isOnlineMode()) {
                        hostView.cancel();
                    }
                    mode = i;
                    prefs.edit()
                            .putInt("mode", i)
                            .apply();
                    notifyState(FeedbackType.TAP);
                    resetBoard();
                }
                return;
            }
        }
        // Only the mover's six pits are tested. Each pit is treated as an ellipse grown by 6 dp;
        // dividing the touch offset by those radii gives the test dx² + dy² ≤ 1.1, a slightly
        // enlarged target.
        if (!canHumanMove()) return;
        int start =
                currentPlayer == 1 ? 0 : 7;
        for (int pit = start; pit < start + 6; pit++) {
            computePitPosition(pit);
            float horizontal =
                    pitRadiusX(pit) + dp(6);
            float vertical =
                    pitRadiusY(pit) + dp(6);
            float dx = (x - seedPos[0]) / horizontal;
            float dy = (y - seedPos[1]) / vertical;
            if (dx * dx + dy * dy <= 1.1f) {
                if (pitSeeds[pit] == 0) {
                    reportState(FeedbackType.WRONG, 0.6f);
                    return;
                }
                // Online, the move is sent as its 0..5 index within the mover's row, the value
                // applyMove accepts, and the same move is then played locally.
                if (isOnlineMode()) {
                    hostView.sendMessage(
                            String.valueOf(
                                    pit - start));
                }
                playPit(pit);
                return;
            }
        }
    }

    @Override
    public final void drawGame(Canvas canvas) {
        // Layout runs on each frame. Drawing order is background, controls, status text, then
        // inside one rotation the board frame, pits, resting seeds, moving seeds and counts.
        layoutBoard();
        boolean dark = isDarkMode();
        int width = getWidth();
        int height = getHeight();
        WoodBoardRenderer pits = pitRenderer;
        pits.drawBoardBackground(
                canvas, width, height);
        long now = SystemClock.uptimeMillis();
        String[] modeLabels =
                new String[]{
                        getLocalizedString(new Object[0], R.string.game_two_players),
                        getLocalizedString(new Object[0], R.string.game_vs_easy),
                        getLocalizedString(new Object[0], R.string.game_vs_hard),
                        getLocalizedString(new Object[0], R.string.game_online)
                };
        for (int i = 0; i < 4; i++) {
            pits.drawLabel(
                    canvas,
                    storeRects[i],
                    modeLabels[i],
                    i == mode,
                    true);
        }
        // The pills sit either side of controlLeft, the middle of the panel space left of the seed
        // button, and each is at most 150 dp wide.
        float halfW = contentWidth / 2f;
        float leftX = centerX - halfW;
        float controlWidth =
                (contentWidth - dp(84))
                        / 2f;
        float controlLeft =
                leftX + controlWidth;
        float pillWidth =
                Math.min(
                        controlWidth - dp(4),
                        dp(150));
        // The seed button is drawn enabled under the same condition that onPlayTouch uses to
        // accept a tap on it.
        pits.drawLabel(
                canvas,
                seedButtonRect,
                getLocalizedString(
                        new Object[]{seedsPerPit},
                        R.string
                                .g_mancala_seeds),
                false,
                !isOnlineMode()
                        || !hostView.state.isActive());
        // The side on the near row gets the left pill (direction -1), so when the board turns in
        // two-player mode the pills trade places as well.
        for (int i = 1; i <= 2; i++) {
            int direction =
                    displayedPlayer == 1
                            ? i == 1 ? -1 : 1
                            : i == 2 ? -1 : 1;
            float centerX =
                    controlLeft
                            + direction
                            * (pillWidth / 2
                            + dp(4));
            boundsRect.set(
                    centerX - pillWidth / 2,
                    rowY - dp(18),
                    centerX + pillWidth / 2,
                    rowY + dp(18));
            boolean turn =
                    currentPlayer == i
                            && !gameOver
                            && !gameRunning;
            pits.drawPillButton(
                    canvas, boundsRect, sideColors[i], turn);
            effectSettings.drawBall(
                    boundsRect.left + dp(18),
                    rowY,
                    dp(9f),
                    sideColors[i],
                    canvas,
                    false);
            // The score is read from pitSeeds, which already holds the result of a move whose
            // seeds may still be in flight.
            String score =
                    getPlayerName(i)
                            + "  "
                            + pitSeeds[storeIndex(i)];
            UiParcelUtils.drawFittedText(
                    centerX + dp(8),
                    rowY - dp(1.5f),
                    pillWidth - dp(40),
                    dp(15),
                    -594209,
                    this,
                    canvas,
                    score);
        }
        // A temporary message wins until statusUntilMillis, and a redraw is booked for its expiry,
        // at least 16 ms ahead; otherwise the text is chosen by mode and turn.
        String text = statusMessage;
        if (text == null
                || now >= statusUntilMillis) {
            if (isOnlineMode()) {
                text =
                        gameRunning || gameOver
                                ? getLocalizedString(new Object[0], R.string.g_mancala_how)
                                : hostView.getTurnStatus(
                                currentPlayer
                                        == humanSide);
            } else if (isVsComputer()
                    && currentPlayer == 2
                    && !gameOver) {
                text =
                        getLocalizedString(new Object[0], R.string.game_phone_thinking);
            } else if (mode != MODE_TWO_PLAYERS
                    || gameOver) {
                text =
                        getLocalizedString(new Object[0], R.string.g_mancala_how);
            } else {
                text =
                        getLocalizedString(
                                new Object[]{getPlayerName(currentPlayer)},
                                R.string.g_mancala_turn)
                                + " \u00b7 "
                                + getLocalizedString(new Object[0], R.string.g_mancala_how);
            }
        } else {
            postInvalidateDelayed(
                    Math.max(
                            16L,
                            statusUntilMillis
                                    - now));
        }
        // Line limit: 6 lines when wide, 3 otherwise, reduced to what fits below statusY, never
        // below 1. Example with 1 dp = 1 px: height 400, statusY 112 gives (400 - 112 - 6) / 15.6
        // = 18, plus 1 is 19, so 3 lines in portrait.
        UiParcelUtils.drawWrappedText(
                canvas,
                this,
                text,
                centerX,
                statusY,
                contentWidth,
                dp(12),
                -2571360,
                Math.max(
                        1,
                        Math.min(
                                wideLayout ? 6 : 3,
                                (int)
                                        ((getHeight()
                                                - statusY
                                                - dp(6))
                                                / (dp(12)
                                                * 1.3f))
                                                + 1)));
        // flip runs from 0 to 1 over 420 ms after turnFlashStartMillis. The board is rotated by (1
        // - eased flip) * 180 degrees, so the remapped layout starts upside down, which matches
        // the previous view, and turns upright; the start time is cleared once the turn ends.
        float flip =
                turnFlashStartMillis == 0
                        ? 1
                        : ColorUtil.clamp01(
                        (now
                                - turnFlashStartMillis)
                                / 420f);
        canvas.save();
        if (flip < 1) {
            canvas.rotate(
                    (1 - ColorUtil.easeInOut(flip)) * 180,
                    boardRect.centerX(),
                    boardRect.centerY());
        } else {
            turnFlashStartMillis = 0;
        }
        RectF field = boardRect;
        // Wood colour depends on dark mode and also keys the cached bowl gradient below.
        int wood =
                dark ? -9814494 : -8500696;
        // Corner radius is 22% of the board's shorter side, so it follows the board in both
        // orientations.
        float boardRadius =
                Math.min(
                        field.width(),
                        field.height())
                        * 0.22f;
        effectSettings.drawRoundRectShadow(
                canvas, field, boardRadius, dp(10));
        effectSettings.drawTexturedCard(
                canvas, field, boardRadius, wood, 7);
        effectSettings.drawGloss(
                canvas, field, boardRadius, 0.4f);
        // Two edge strokes, the second 0.5 dp further in, then an inner groove 7 dp inside drawn
        // as a dark line with a light copy 1.2 dp lower.
        paint.setStrokeWidth(dp(2.5f));
        paint.setColor(-6525140);
        boundsRect.set(field);
        boundsRect.inset(dp(1.5f), dp(1.5f));
        canvas.drawRoundRect(
                boundsRect,
                boardRadius,
                boardRadius,
                paint);
        paint.setStrokeWidth(dp(1.2f));
        paint.setColor(-1456261);
        boundsRect.inset(
                dp(0.5f), dp(0.5f));
        canvas.drawRoundRect(
                boundsRect,
                boardRadius,
                boardRadius,
                paint);
        boundsRect.set(field);
        boundsRect.inset(dp(7), dp(7));
        paint.setStrokeWidth(dp(1.5f));
        paint.setColor(0x40000000);
        canvas.drawRoundRect(
                boundsRect,
                boardRadius * 0.85f,
                boardRadius * 0.85f,
                paint);
        boundsRect.offset(0, dp(1.2f));
        paint.setColor(0x30FFFFFF);
        canvas.drawRoundRect(
                boundsRect,
                boardRadius * 0.85f,
                boardRadius * 0.85f,
                paint);
        boolean canHuman = canHumanMove();
        int startPit =
                currentPlayer == 1 ? 0 : 7;
        for (int pit = 0; pit < 14; pit++) {
            computePitPosition(pit);
            float px = seedPos[0];
            float py = seedPos[1];
            float horizontal = pitRadiusX(pit);
            float vertical = pitRadiusY(pit);
            // A pit is a target when the human may move now, it is in the mover's row and it holds
            // seeds; targets get a pulsing glow and ring.
            boolean destination =
                    canHuman
                            && pit >= startPit
                            && pit < startPit + 6
                            && pitSeeds[pit] > 0;
            if (destination) {
                // Pulse alpha swings between 0.15 and 0.55 on a sine of uptime, so it only moves
                // while frames keep being requested.
                float pulse =
                        0.35f
                                + 0.2f
                                * (float)
                                Math.sin(
                                        now
                                                / 300.0);
                effectSettings.drawGlowCircle(
                        px,
                        py,
                        Math.max(
                                horizontal,
                                vertical)
                                * 1.5f,
                        pulse,
                        sideColors[
                                currentPlayer],
                        canvas);
            }
            // Each pit is layered: a lighter rim shifted 1.5 dp down, the dark pit body, then an
            // inner bowl filled with the shared gradient.
            strokePaint.setShader(null);
            strokePaint.setColor(
                    ColorUtil.blend(
                            wood,
                            0.3f,
                            Color.WHITE));
            boundsRect.set(
                    px - horizontal,
                    py - vertical + dp(1.5f),
                    px + horizontal,
                    py + vertical + dp(1.5f));
            canvas.drawRoundRect(
                    boundsRect,
                    Math.min(
                            horizontal,
                            vertical),
                    Math.min(
                            horizontal,
                            vertical),
                    strokePaint);
            strokePaint.setColor(
                    ColorUtil.blend(
                            wood,
                            0.55f,
                            Color.BLACK));
            boundsRect.set(
                    px - horizontal,
                    py - vertical,
                    px + horizontal,
                    py + vertical);
            canvas.drawRoundRect(
                    boundsRect,
                    Math.min(
                            horizontal,
                            vertical),
                    Math.min(
                            horizontal,
                            vertical),
                    strokePaint);
            // The gradient is rebuilt only when the wood colour changes, such as a dark mode
            // switch, and not once per pit per frame.
            if (trackGradient == null
                    || gradientColorKey
                    != wood) {
                gradientColorKey = wood;
                trackGradient =
                        new LinearGradient(
                                0,
                                0,
                                0,
                                1,
                                new int[]{
                                        ColorUtil.blend(
                                                wood,
                                                0.62f,
                                                Color.BLACK),
                                        ColorUtil.blend(
                                                wood,
                                                0.38f,
                                                Color.BLACK),
                                        ColorUtil.blend(
                                                wood,
                                                0.18f,
                                                Color.BLACK)
                                },
                                new float[]{
                                        0,
                                        0.55f,
                                        1
                                },
                                Shader
                                        .TileMode
                                        .CLAMP);
            }
            // Inset is at least 2 dp or 10% of the smaller radius; the top gets 1.6 times and the
            // bottom 0.4 times that, so the bowl sits lower and its upper rim looks thicker.
            float inset =
                    Math.max(
                            dp(2),
                            Math.min(
                                    horizontal,
                                    vertical)
                                    * 0.1f);
            boundsRect.set(
                    px - horizontal + inset,
                    py - vertical + 1.6f * inset,
                    px + horizontal - inset,
                    py + vertical - inset * 0.4f);
            // The gradient spans y = 0 to 1, so scaling by the bowl height and moving it to the
            // bowl top stretches it over exactly this pit.
            float scaleY =
                    boundsRect.height();
            gradientMatrix.setScale(1, scaleY);
            gradientMatrix.postTranslate(
                    0, boundsRect.top);
            trackGradient.setLocalMatrix(
                    gradientMatrix);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setShader(trackGradient);
            float trackRadius =
                    Math.min(
                            boundsRect.width(),
                            boundsRect.height())
                            / 2f;
            canvas.drawRoundRect(
                    boundsRect,
                    trackRadius,
                    trackRadius,
                    strokePaint);
            strokePaint.setShader(null);
            float ringRadius =
                    Math.min(
                            horizontal,
                            vertical)
                            + dp(2.5f);
            // Targets get the glow ring in the mover's colour; otherwise the last played pit gets
            // a thin white outline, but only after its move has finished.
            if (destination) {
                float alpha =
                        0.6f
                                + 0.3f
                                * (float)
                                Math.sin(
                                        now
                                                / 300.0);
                boundsRect.set(
                        px
                                - horizontal
                                - dp(2.5f),
                        py
                                - vertical
                                - dp(2.5f),
                        px
                                + horizontal
                                + dp(2.5f),
                        py
                                + vertical
                                + dp(2.5f));
                drawGlowRing(
                        ringRadius,
                        alpha,
                        ColorUtil.blend(
                                sideColors[
                                        currentPlayer],
                                0.25f,
                                Color.WHITE),
                        canvas,
                        boundsRect);
            } else if (pit == hoverPit
                    && !animating) {
                paint.setStrokeWidth(
                        dp(2));
                paint.setColor(
                        ColorUtil.withAlpha(
                                0.45f,
                                Color.WHITE));
                boundsRect.set(
                        px
                                - horizontal
                                - dp(2.5f),
                        py
                                - vertical
                                - dp(2.5f),
                        px
                                + horizontal
                                + dp(2.5f),
                        py
                                + vertical
                                + dp(2.5f));
                canvas.drawRoundRect(
                        boundsRect,
                        ringRadius,
                        ringRadius,
                        paint);
            }
            // Both stores always get a ring in their owner's colour, which shows which store
            // belongs to which side.
            if (pit == 6 || pit == 13) {
                boundsRect.set(
                        px
                                - horizontal
                                - dp(3.5f),
                        py
                                - vertical
                                - dp(3.5f),
                        px
                                + horizontal
                                + dp(3.5f),
                        py
                                + vertical
                                + dp(3.5f));
                drawGlowRing(
                        Math.min(
                                horizontal,
                                vertical)
                                + dp(3.5f),
                        0.9f,
                        ColorUtil.blend(
                                sideColors[
                                        pit
                                                == 6
                                                ? 1
                                                : 2],
                                0.15f,
                                Color.WHITE),
                        canvas,
                        boundsRect);
            }
        }
        // While the human has a playable pit, a frame is requested every 50 ms to drive the pulse;
        // the loop stops at the first pit with seeds.
        if (canHumanMove()) {
            int base =
                    currentPlayer == 1 ? 0 : 7;
            for (int pit = base;
                 pit < base + 6;
                 pit++) {
                if (pitSeeds[pit] > 0) {
                    postInvalidateDelayed(50);
                    break;
                }
            }
        }
        // Same formula as in placeSeedInPit, which keeps seeds inside the pit walls. Example with
        // 1 dp = 1 px: pitSize 80, boardHeight 300 gives min(80, 93) * 0.14 = 11.2 px.
        float seedRadius =
                Math.max(
                        dp(4.5f),
                        Math.min(
                                pitSize,
                                boardHeight
                                        * 0.31f)
                                * 0.14f);
        // Resting seeds are drawn first so seeds in motion pass over them.
        for (int seed = 0;
             seed < totalSeeds;
             seed++) {
            if (!isSowing(seed, now)) {
                int pit = seedPits[seed];
                placeSeedInPit(
                        seedBaseX[seed],
                        seedBaseY[seed],
                        pit);
                drawSeed(
                        seedPos[0],
                        seedPos[1],
                        seedRadius,
                        0,
                        seedColor[seed],
                        canvas);
            }
        }
        for (int seed = 0;
             seed < totalSeeds;
             seed++) {
            if (!isSowing(seed, now)) continue;
            int start = departPit[seed];
            float lift;
            flight:
            {
                // Seeds heading to a store after a capture or the final sweep.
                if (start >= 0) {
                    long leaveAt = departTime[seed];
                    int order;
                    // The flight branch applies once departure time has come, or when the seed is
                    // not being sown, or when its hop has ended; a captured seed still hopping
                    // falls through to the hop branch.
                    if (now >= leaveAt
                            || (order = sowOrder[seed]) < 0
                            || now >= order * 170L + moveStartMillis) {
                        // p is the share of the 420 ms flight done; at p ≤ 0 the seed waits at its
                        // offset in the pit it leaves.
                        float p =
                                ColorUtil.clamp01(
                                        (now - leaveAt)
                                                / 420f);
                        if (p <= 0) {
                            placeSeedInPit(
                                    departX[seed],
                                    departY[seed],
                                    departPit[seed]);
                            lift = 0;
                            break flight;
                        }
                        // The start point is copied out of seedPos before the end point is
                        // computed, because both calls write the same buffer.
                        placeSeedInPit(
                                departX[seed],
                                departY[seed],
                                departPit[seed]);
                        float sx = seedPos[0];
                        float sy = seedPos[1];
                        placeSeedInPit(
                                seedBaseX[seed],
                                seedBaseY[seed],
                                seedPits[seed]);
                        float curve = ColorUtil.easeInOut(p);
                        // Arc height peaks at 5 seed radii halfway through the flight (p = 0.5)
                        // and is zero at both ends.
                        lift =
                                (float)
                                        Math.sin(
                                                p
                                                        * Math.PI)
                                        * seedRadius
                                        * 5f;
                        seedPos[0] =
                                MathUtils3.blend(
                                        seedPos[0],
                                        sx,
                                        curve,
                                        sx);
                        seedPos[1] =
                                (seedPos[1] - sy)
                                        * curve
                                        + sy
                                        - lift;
                        break flight;
                    }
                }
                // Seeds hopping pit by pit along the sowing path.
                int waypoint = sowOrder[seed];
                // p counts hops since moveStartMillis, and segment i moves from sowPath[i] to
                // sowPath[i + 1]. Example: sowOrder 3, 400 ms in gives p = 2.35, segment min(2, 2)
                // = 2 and progress 0.35, the final hop into sowPath[3].
                float p =
                        (now - moveStartMillis)
                                / 170f;
                if (!(p < 0)) {
                    int segment =
                            Math.min(
                                    waypoint
                                            - 1,
                                    (int) p);
                    float segmentProgress =
                            ColorUtil.clamp01(
                                    p
                                            - segment);
                    // The first hop starts from the seed's exact offset in the played pit; later
                    // hops start from the 0.35 scaled offset, so passing seeds gather near pit
                    // centres.
                    if (segment == 0) {
                        placeSeedInPit(
                                fromX[seed],
                                fromY[seed],
                                sowPath[0]);
                    } else {
                        placeSeedInPit(
                                fromX[seed]
                                        * 0.35f,
                                fromY[seed]
                                        * 0.35f,
                                sowPath[
                                        segment]);
                    }
                    float sx = seedPos[0];
                    float sy = seedPos[1];
                    int next = segment + 1;
                    int destination =
                            sowPath[next];
                    // On the final hop the seed lands on departX/departY when a store flight
                    // follows, which scheduleSeeds copied from its base offset, so the flight
                    // starts where the hop ended; otherwise it lands on its new base offset.
                    if (next == waypoint) {
                        int front =
                                departPit[seed];
                        placeSeedInPit(
                                front >= 0
                                        ? departX[
                                        seed]
                                        : seedBaseX[
                                        seed],
                                front >= 0
                                        ? departY[
                                        seed]
                                        : seedBaseY[
                                        seed],
                                destination);
                    } else {
                        placeSeedInPit(
                                fromX[seed]
                                        * 0.35f,
                                fromY[seed]
                                        * 0.35f,
                                destination);
                    }
                    float curve =
                            ColorUtil.easeInOut(
                                    segmentProgress);
                    // Seeds still passing over pits ride 0.6 seed radii higher, plus an arc of up
                    // to 3.2 radii inside each hop.
                    lift =
                            (next
                                    < waypoint
                                    ? seedRadius
                                    * 0.6f
                                    : 0f)
                                    + (float)
                                    Math.sin(
                                            segmentProgress
                                                    * Math.PI)
                                    * seedRadius
                                    * 3.2f;
                    seedPos[0] =
                            MathUtils3.blend(
                                    seedPos[0],
                                    sx,
                                    curve,
                                    sx);
                    seedPos[1] =
                            (seedPos[1] - sy)
                                    * curve
                                    + sy
                                    - lift;
                } else {
                    // During the 60 ms before moveStartMillis the seed stays at its offset in the
                    // played pit.
                    placeSeedInPit(
                            fromX[seed],
                            fromY[seed],
                            sowPath[0]);
                    lift = 0;
                }
            }
            drawSeed(
                    seedPos[0],
                    seedPos[1],
                    seedRadius,
                    lift,
                    seedColor[seed],
                    canvas);
        }
        for (int pit = 0; pit < 14; pit++) {
            computePitPosition(pit);
            float x = seedPos[0];
            float y = seedPos[1];
            int count;
            // After the move settles the logical count is shown; before that each pit shows only
            // the seeds drawn in it, so counts rise as seeds land instead of jumping ahead of the
            // animation.
            if (now >= settleUntilMillis) {
                count = pitSeeds[pit];
            } else {
                // While seeds are in flight, count only those resting in this pit.
                count = 0;
                for (int seed = 0;
                     seed < totalSeeds;
                     seed++) {
                    if (isSowing(seed, now)) {
                        int start =
                                departPit[seed];
                        int shownPit;
                        // A moving seed counts in a pit only while it rests: after its hop and
                        // before its flight it counts in the pit it will leave, and otherwise it
                        // is in transit and counts nowhere.
                        if (start < 0
                                || now
                                < departTime[seed]) {
                            int order = sowOrder[seed];
                            if (order < 0
                                    || now
                                    >= order * 170L
                                    + moveStartMillis) {
                                shownPit =
                                        start >= 0
                                                ? start
                                                : seedPits[seed];
                            } else {
                                shownPit = -1;
                            }
                        } else {
                            shownPit = -1;
                        }
                        if (shownPit != pit) continue;
                    } else if (seedPits[seed]
                            != pit) {
                        continue;
                    }
                    count++;
                }
            }
            // Store counts are drawn over the store centre; pit counts go on a badge outside the
            // pit.
            boolean mancala = pit == 6 || pit == 13;
            if (mancala) {
                effectSettings.drawLabel(
                        canvas,
                        String.valueOf(count),
                        x,
                        y,
                        dp(26),
                        -1);
            } else {
                float labelX = x;
                float labelY = y;
                // Same index rotation as computePitPosition, so logical pits below 6 are the near
                // row. In portrait the near row appears on the right (board y maps to screen x),
                // so the badge moves right there and down in landscape, away from the board centre
                // in both cases.
                int logicalPit =
                        displayedPlayer == 1
                                ? pit
                                : (pit + 7)
                                % 14;
                boolean bottom = logicalPit < 6;
                if (portraitLayout) {
                    labelX +=
                            (bottom ? 1 : -1)
                                    * (pitRadiusX(
                                    pit)
                                    + dp(14));
                } else {
                    labelY +=
                            (bottom ? 1 : -1)
                                    * (pitRadiusY(
                                    pit)
                                    + dp(12));
                }
                strokePaint.setColor(0x66000000);
                canvas.drawCircle(
                        labelX,
                        labelY + dp(1.5f),
                        dp(12),
                        strokePaint);
                strokePaint.setColor(-4669752);
                canvas.drawCircle(
                        labelX,
                        labelY,
                        dp(12),
                        strokePaint);
                strokePaint.setColor(-12965344);
                canvas.drawCircle(
                        labelX,
                        labelY,
                        dp(10.2f),
                        strokePaint);
                strokePaint.setColor(0x22FFFFFF);
                canvas.drawCircle(
                        labelX,
                        labelY - dp(3),
                        dp(7),
                        strokePaint);
                drawLabel(
                        canvas,
                        String.valueOf(count),
                        labelX,
                        labelY,
                        dp(13),
                        -3104);
            }
        }
        canvas.restore();
        // Frames keep coming while the rotation, the seed animation or a temporary message is
        // running; a static board draws only when invalidated.
        if (flip < 1
                || now < settleUntilMillis
                || statusMessage != null
                && now < statusUntilMillis) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void resetBoard() {
        // Incrementing both counters makes the values captured by tasks posted earlier stop
        // matching the current ones.
        generation++;
        turnToken++;
        animating = false;
        aiPending = false;
        gameOver = false;
        totalSeeds = seedsPerPit * 12;
        for (int pit = 0; pit < 14; pit++) {
            pitSeeds[pit] =
                    pit == 6 || pit == 13
                            ? 0
                            : seedsPerPit;
        }
        // Seeds are numbered pit by pit, each with a random colour and a random spot in its pit;
        // the 6 × 12 maximum fits the 72-slot arrays.
        int seed = 0;
        for (int pit = 0; pit < 14; pit++) {
            for (int i = 0;
                 i < pitSeeds[pit];
                 i++) {
                seedPits[seed] = pit;
                seedColor[seed] =
                        seedColors[
                                rng.nextInt(
                                        seedColors.length)];
                scatterSeed(seed++);
            }
        }
        // Clearing sowOrder and departPit makes isSowing false for all seeds, so every seed is
        // drawn at rest.
        Arrays.fill(sowOrder, -1);
        Arrays.fill(departPit, -1);
        sowPath = new int[0];
        settleUntilMillis = 0;
        turnFlashStartMillis = 0;
        hoverPit = -1;
        statusMessage = null;
        currentPlayer = 1;
        // Online the local side is drawn on the near row; locally side 1 starts there.
        displayedPlayer =
                isOnlineMode()
                        ? humanSide
                        : 1;
        updateScore(0);
    }

    @Override
    public final boolean applyLocalMove(String s) {
        return applyMove(s, false);
    }

    @Override
    public final boolean applyRemoteMove(String s) {
        return applyMove(s, true);
    }

    @Override
    public final void startMatch(int localSide, String state) {
        mode = MODE_ONLINE;
        humanSide = localSide;
        seedsPerPit = parseSeeds(state);
        resetBoard();
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        generation++;
        turnToken++;
        super.onDetachedFromWindow();
    }

    public final boolean applyMove(String text, boolean remote) {
        // Returns false for text that is not an integer, without changing anything.
        int bucket;
        try {
            bucket =
                    Integer.parseInt(text.trim());
        } catch (NumberFormatException ignored) {
            return false;
        }
        // == binds left to right, so this reads (currentPlayer == humanSide) == remote. A
        // remote move is accepted only on the opponent's turn, and a local move only on the local
        // side's turn.
        if (!isOnlineMode()
                || currentPlayer
                == humanSide == remote
                || bucket < 0
                || bucket > 5) {
            return false;
        }
        // bucket is relative to the mover's row, so 0..5 maps to pits 0..5 for side 1 and 7..12
        // for side 2.
        int pit =
                bucket
                        + (currentPlayer == 1
                        ? 0
                        : 7);
        if (gameOver
                || !isOwnPit(pit, currentPlayer)
                || pitSeeds[pit] <= 0) {
            return false;
        }
        // A move arriving mid-animation first ends the previous one: the turnToken increment makes
        // its pending TurnTask stale and finishTurn applies the end-of-move steps at once.
        if (animating) {
            turnToken++;
            finishTurn();
        }
        playPit(pit);
        return true;
    }

    public final void playPit(int pit) {
        // Applies the move to pitSeeds immediately and only then schedules the visuals, so the
        // logical state is final when this returns.
        int player = currentPlayer;
        int captured = pitSeeds[pit];
        pitSeeds[pit] = 0;
        int[] path = new int[captured + 1];
        path[0] = pit;
        int enemy = 3 - player;
        int enemyStore = storeIndex(enemy);
        int cursor = pit;
        // Same walk as sowFrom, recording each landing pit. Example: side 1 plays pit 4 holding 4
        // seeds, so the path is 4, 5, 6, 7, 8 and cursor ends on 8, side 2's pit, so no extra turn
        // and no capture.
        for (int i = 1; i <= captured; i++) {
            do {
                cursor = (cursor + 1) % 14;
            } while (cursor
                    == enemyStore);
            pitSeeds[cursor]++;
            path[i] = cursor;
        }
        long now = SystemClock.uptimeMillis();
        sowPath = path;
        moveStartMillis = now + 60;
        Arrays.fill(sowOrder, -1);
        Arrays.fill(departPit, -1);
        int step = 0;
        // Seeds of the played pit get sowOrder 1, 2, 3… in seed index order; each is reassigned to
        // its landing pit at once and given a fresh random offset there.
        for (int seed = 0;
             seed < totalSeeds;
             seed++) {
            if (seedPits[seed] == pit) {
                step++;
                sowOrder[seed] = step;
                fromX[seed] = seedBaseX[seed];
                fromY[seed] = seedBaseY[seed];
                seedPits[seed] = path[step];
                scatterSeed(seed);
            }
        }
        // Each seed takes one 170 ms hop per pit, so the sow ends captured * 170 ms after
        // moveStartMillis.
        long sowDuration = captured * 170L;
        long settle =
                moveStartMillis
                        + sowDuration;
        hoverPit = pit;
        // The last seed in the mover's own store means the mover plays again. Example: side 1
        // plays pit 3 with 3 seeds into 4, 5, 6.
        boolean extraTurn =
                cursor
                        == storeIndex(player);
        // The capture needs a last seed in an own pit that was empty and a non-empty opposite pit;
        // both pits' seeds fly to the mover's store starting 140 ms after the sow.
        if (!extraTurn
                && isOwnPit(cursor, player)
                && pitSeeds[cursor] == 1) {
            int across = 12 - cursor;
            int stolen = pitSeeds[across];
            if (stolen > 0) {
                pitSeeds[storeIndex(player)] +=
                        1 + stolen;
                pitSeeds[cursor] = 0;
                pitSeeds[across] = 0;
                settle =
                        scheduleSeeds(
                                new int[]{
                                        cursor,
                                        across
                                },
                                storeIndex(player),
                                settle + 140);
                statusMessage =
                        getLocalizedString(
                                new Object[]{1 + stolen},
                                R.string
                                        .g_mancala_capture);
                statusUntilMillis = settle + 1400;
                int run = generation;
                // CaptureTask is timed for 140 ms after the sow ends and gets the generation,
                // landing pit, mover and captured count.
                postDelayed(
                        new CaptureTask(
                                this,
                                run,
                                cursor,
                                player,
                                1 + stolen,
                                (byte) 0
                        ),
                        Math.max(
                                0L,
                                moveStartMillis
                                        + sowDuration
                                        + 140
                                        - now));
            }
        }
        if (extraTurn) {
            statusMessage =
                    getLocalizedString(new Object[0], R.string.g_mancala_again);
            statusUntilMillis = settle + 1400;
        } else {
            currentPlayer = enemy;
        }
        // The sweep runs after any capture, whose seeds already point at a store, so no seed is
        // scheduled twice; both rows fly 250 ms after the current settle, and the later of the two
        // end times wins.
        if (sweepRemaining(pitSeeds)) {
            gameOver = true;
            int[] leftPits =
                    new int[]{
                            0, 1, 2, 3, 4, 5
                    };
            int[] rightPits =
                    new int[]{
                            7, 8, 9, 10, 11, 12
                    };
            long finalSettle =
                    settle + 250;
            settle =
                    Math.max(
                            scheduleSeeds(
                                    leftPits,
                                    6,
                                    finalSettle),
                            scheduleSeeds(
                                    rightPits,
                                    13,
                                    finalSettle));
        }
        // Against the computer the reported score is side 1's store, the human's side.
        if (isVsComputer()) {
            updateScore(pitSeeds[6]);
        }
        settleUntilMillis = settle;
        animating = true;
        // One SeedDropTask per seed, due 30 ms before that seed finishes its hop into path[i]; the
        // first is due 60 + 170 - 30 = 200 ms after this call.
        for (int i = 1; i <= captured; i++) {
            int run = generation;
            boolean last =
                    i == captured;
            int destination = path[i];
            postDelayed(
                    new SeedDropTask(
                            this,
                            run,
                            destination,
                            last
                    ),
                    Math.max(
                            0L,
                            moveStartMillis
                                    + 170L * i
                                    - now
                                    - 30));
        }
        // The TurnTask runs 40 ms after everything settles. Example with 4 seeds and no capture:
        // settle is now + 60 + 680, so it runs after 780 ms.
        int token = ++turnToken;
        postDelayed(
                new TurnTask(
                        this,
                        token,
                        (byte) 0
                ),
                Math.max(
                        0L,
                        settle - now)
                        + 40);
        invalidate();
    }

    /**
     * Sends every seed in the listed pits to the store, staggering departures by 45 ms, each
     * flight lasting 420 ms; returns the last arrival time, or start if no seed matched. Example:
     * 5 seeds from start t leave at t to t + 180 and the method returns t + 600.
     */
    public final long scheduleSeeds(
            int[] pits,
            int store,
            long start) {
        long settle = start;
        int stagger = 0;
        for (int seed = 0;
             seed < totalSeeds;
             seed++) {
            for (int pit : pits) {
                if (seedPits[seed] == pit) {
                    departPit[seed] = pit;
                    departX[seed] =
                            seedBaseX[seed];
                    departY[seed] =
                            seedBaseY[seed];
                    departTime[seed] =
                            start + 45L * stagger++;
                    settle =
                            departTime[seed]
                                    + 420;
                    seedPits[seed] = store;
                    scatterSeed(seed);
                }
            }
        }
        return settle;
    }

    /**
     * Uniform random point in a disc of radius 0.78: the square root on the radius spreads seeds
     * evenly by area instead of crowding them at the centre.
     */
    public final void scatterSeed(int seed) {
        double angle =
                rng.nextDouble()
                        * Math.PI
                        * 2;
        float radius =
                (float)
                        Math.sqrt(
                                rng
                                        .nextDouble())
                        * 0.78f;
        seedBaseX[seed] =
                (float)
                        Math.cos(angle)
                                * radius;
        seedBaseY[seed] =
                (float)
                        Math.sin(angle)
                                * radius;
    }

    /**
     * && binds tighter than ||: the seed is moving while its store flight is unfinished, or while
     * its sow hop is unfinished.
     */
    public final boolean isSowing(int seed, long now) {
        return departPit[seed] >= 0
                && now
                < departTime[seed] + 420
                || sowOrder[seed] >= 0
                && now
                < moveStartMillis
                + 170L
                * sowOrder[seed];
    }

    /**
     * With displayedPlayer 2 the index is turned by 7 so that side's row is drawn near. Store 6
     * sits at the right end, store 13 at the left end, each 3% of the width in from the edge.
     */
    public final void computePitPosition(int pit) {
        int actual =
                displayedPlayer == 1
                        ? pit
                        : (pit + 7) % 14;
        float storeGap = boardWidth * 0.03f;
        if (actual == 6) {
            setBoardPoint(
                    boardWidth
                            - storeGap
                            - storeSize / 2,
                    boardHeight / 2);
            return;
        }
        if (actual == 13) {
            setBoardPoint(
                    storeSize / 2 + storeGap,
                    boardHeight / 2);
            return;
        }
        // The near row at 69% of the height runs 0..5 left to right; the far row at 31% uses
        // column 12 - actual, so pit 7 lies above pit 5, matching the 12 - i capture pairing.
        if (actual < 6) {
            setBoardPoint(
                    PrefsHelper.cellCenter(
                            actual,
                            0.5f,
                            pitSize,
                            storeGap
                                    + storeSize),
                    boardHeight * 0.69f);
        } else {
            setBoardPoint(
                    PrefsHelper.cellCenter(
                            12 - actual,
                            0.5f,
                            pitSize,
                            storeGap
                                    + storeSize),
                    boardHeight * 0.31f);
        }
    }

    /**
     * Wide when width exceeds height by more than 5%. Example with 1 dp = 1 px, 1000 × 500: the
     * panel is 260 wide, the board area starts at x = 288 with 702 × 480 free, giving a board of
     * 702 × 342.4.
     */
    public final void layoutBoard() {
        float width = getWidth();
        float height = getHeight();
        wideLayout = width > height * 1.05f;
        float panelWidth =
                wideLayout
                        ? Math.min(
                        dp(260),
                        width * 0.34f)
                        : width - dp(24);
        float left = dp(12);
        if (wideLayout) {
            float buttonHeight =
                    dp(
                            height < dp(360)
                                    ? 42
                                    : 46);
            float controlsHeight =
                    4 * buttonHeight;
            float top =
                    Math.max(
                            dp(6),
                            (height
                                    - (dp(110)
                                    + controlsHeight))
                                    / 2);
            for (int i = 0; i < 4; i++) {
                float buttonTop =
                        top
                                + i * buttonHeight;
                storeRects[i].set(
                        left,
                        buttonTop,
                        left + panelWidth,
                        buttonTop
                                + buttonHeight
                                - dp(8));
            }
            rowY =
                    top
                            + controlsHeight
                            + dp(20);
            statusY =
                    rowY
                            + dp(36);
        } else {
            // Narrow: four buttons across the top, each (panelWidth - 18) / 4 wide with 6 dp gaps,
            // pills at 78 dp and status at 112 dp.
            float buttonWidth =
                    (panelWidth
                            - dp(18))
                            / 4f;
            for (int i = 0; i < 4; i++) {
                float buttonLeft =
                        left
                                + i
                                * (buttonWidth
                                + dp(6));
                storeRects[i].set(
                        buttonLeft,
                        dp(8),
                        buttonLeft
                                + buttonWidth,
                        dp(48));
            }
            rowY = dp(78);
            statusY = dp(112);
        }
        centerX =
                left + panelWidth / 2;
        contentWidth = panelWidth;
        float right = left + panelWidth;
        // The seed button is 78 dp wide at the right end of the pill row.
        seedButtonRect.set(
                right
                        - dp(78),
                rowY - dp(18),
                right,
                rowY + dp(18));
        float insetLeft;
        float insetTop;
        float availableWidth;
        float insetBottom;
        if (wideLayout) {
            insetLeft =
                    right
                            + dp(16);
            insetTop = dp(10);
            availableWidth =
                    width - insetLeft
                            - dp(10);
            insetBottom = dp(20);
        } else {
            insetLeft = dp(10);
            insetTop = dp(164);
            availableWidth = width - dp(20);
            height -= insetTop;
            insetBottom = dp(10);
        }
        float availableHeight =
                height - insetBottom;
        portraitLayout = !wideLayout;
        // In portrait the board is drawn rotated, so its long side runs vertically.
        float longSide =
                portraitLayout
                        ? availableHeight
                        : availableWidth;
        float shortSide =
                portraitLayout
                        ? availableWidth
                        : availableHeight;
        // The board is kept between about 2.05:1 and 2.7:1 and shrunk to fit, and portrait caps
        // the height at 250 dp and the width at 2.9 times the height.
        boardWidth =
                Math.min(
                        longSide,
                        shortSide * 2.7f);
        boardHeight =
                Math.min(
                        shortSide,
                        boardWidth / 2.05f);
        if (portraitLayout) {
            boardHeight =
                    Math.min(
                            boardHeight,
                            dp(250));
            boardWidth =
                    Math.min(
                            boardWidth,
                            boardHeight
                                    * 2.9f);
        }
        // Stores take 14% of the width each, and the six pit cells share the rest after a 6%
        // margin.
        storeSize = boardWidth * 0.14f;
        pitSize =
                MathUtil.centerStart(
                        boardWidth,
                        0.06f,
                        boardWidth
                                - storeSize
                                * 2,
                        6);
        // In portrait the screen rectangle swaps width and height because the board is drawn
        // turned a quarter turn.
        if (portraitLayout) {
            boardLeft =
                    MathUtils3.centerIn(
                            availableWidth,
                            boardHeight,
                            2,
                            insetLeft);
            boardTop =
                    MathUtils3.centerIn(
                            availableHeight,
                            boardWidth,
                            2,
                            insetTop);
            boardRect.set(
                    boardLeft,
                    boardTop,
                    boardLeft
                            + boardHeight,
                    boardTop
                            + boardWidth);
        } else {
            boardLeft =
                    MathUtils3.centerIn(
                            availableWidth,
                            boardWidth,
                            2,
                            insetLeft);
            boardTop =
                    MathUtils3.centerIn(
                            availableHeight,
                            boardHeight,
                            2,
                            insetTop);
            boardRect.set(
                    boardLeft,
                    boardTop,
                    boardLeft
                            + boardWidth,
                    boardTop
                            + boardHeight);
        }
    }

    /**
     * Converts board coordinates (x along the long side, y across) to screen; in portrait board x
     * runs up from the bottom edge and board y maps to screen x.
     */
    public final void setBoardPoint(float x, float y) {
        if (portraitLayout) {
            seedPos[0] = boardLeft + y;
            seedPos[1] = boardTop + boardWidth - x;
        } else {
            seedPos[0] = boardLeft + x;
            seedPos[1] = boardTop + y;
        }
    }

    /**
     * Stores get a cross-board radius of 0.38 board heights and pits 0.155; along the board it is
     * 42% of the cell size. In portrait the two axes swap, as in pitRadiusY.
     */
    public final float pitRadiusX(int pit) {
        boolean mancala = pit == 6 || pit == 13;
        float size =
                mancala ? storeSize : pitSize;
        float horizontal = size * 0.42f;
        float vertical =
                boardHeight
                        * (mancala
                        ? 0.38f
                        : 0.155f);
        return portraitLayout
                ? vertical
                : horizontal;
    }

    public final float pitRadiusY(int pit) {
        boolean mancala = pit == 6 || pit == 13;
        float size =
                mancala ? storeSize : pitSize;
        float horizontal = size * 0.42f;
        float vertical =
                boardHeight
                        * (mancala
                        ? 0.38f
                        : 0.155f);
        return portraitLayout
                ? horizontal
                : vertical;
    }

    /**
     * Adds a seed's unit offset to the pit centre, scaled by the pit radius less 1.2 seed radii so
     * the whole seed stays inside the wall; a pit smaller than that margin puts every seed at its
     * centre.
     */
    public final void placeSeedInPit(float x, float y, int pit) {
        computePitPosition(pit);
        float radius =
                Math.max(
                        dp(4.5f),
                        Math.min(
                                pitSize,
                                boardHeight
                                        * 0.31f)
                                * 0.14f);
        float margin = radius * 1.2f;
        seedPos[0] +=
                Math.max(
                        0f,
                        pitRadiusX(pit)
                                - margin)
                        * x;
        seedPos[1] +=
                Math.max(
                        0f,
                        pitRadiusY(pit)
                                - margin)
                        * y;
    }

    /**
     * The shadow grows and fades as the seed lifts: shadowScale = 1 + lift / (8r), so a flight
     * peak of 5r gives 1.625 and alpha 0.35 / 1.625 ≈ 0.22. The shadow sits below the seed by the
     * lift, then the ball, a tinted glint and a small white highlight are drawn.
     */
    public final void drawSeed(
            float x,
            float y,
            float radius,
            float lift,
            int color,
            Canvas canvas) {
        Paint pen = strokePaint;
        pen.setShader(null);
        float shadowScale =
                1 + lift / (8 * radius);
        pen.setColor(
                ColorUtil.withAlpha(
                        0.35f / shadowScale,
                        Color.BLACK));
        float width =
                radius * shadowScale;
        float height =
                radius
                        * 0.45f;
        float top =
                y + lift + height;
        float bottom =
                MathUtil.scaleOffset(
                        radius,
                        0.55f,
                        shadowScale,
                        top);
        boundsRect.set(
                x - width,
                top - height * shadowScale,
                x + width * 1.05f,
                bottom);
        canvas.drawOval(
                boundsRect, pen);
        effectSettings.drawBall(
                x,
                y,
                radius,
                color,
                canvas,
                false);
        pen.setColor(
                ColorUtil.withAlpha(
                        0.55f,
                        ColorUtil.blend(
                                color,
                                0.6f,
                                Color.WHITE)));
        float glint = radius * 0.38f;
        canvas.drawCircle(
                x + radius * 0.28f,
                y + radius * 0.32f,
                glint,
                pen);
        pen.setColor(0xDDFFFFFF);
        canvas.drawCircle(
                x - glint,
                y - radius * 0.42f,
                radius * 0.16f,
                pen);
    }

    /**
     * Four strokes on the same bounds, from a wide faint one to a thin white one, build a soft
     * glow; alpha scales all of them, which makes the pulse work.
     */
    public final void drawGlowRing(
            float radius,
            float alpha,
            int color,
            Canvas canvas,
            RectF bounds) {
        Paint pen = paint;
        pen.setStrokeWidth(dp(9));
        pen.setColor(
                ColorUtil.withAlpha(0.14f * alpha,
                        color));
        canvas.drawRoundRect(
                bounds,
                radius,
                radius,
                pen);
        pen.setStrokeWidth(dp(5));
        pen.setColor(
                ColorUtil.withAlpha(0.3f * alpha,
                        color));
        canvas.drawRoundRect(
                bounds,
                radius,
                radius,
                pen);
        pen.setStrokeWidth(dp(2.5f));
        pen.setColor(
                ColorUtil.withAlpha(alpha, color));
        canvas.drawRoundRect(
                bounds,
                radius,
                radius,
                pen);
        pen.setStrokeWidth(dp(0.8f));
        pen.setColor(
                ColorUtil.withAlpha(
                        0.7f * alpha,
                        Color.WHITE));
        canvas.drawRoundRect(
                bounds,
                radius,
                radius,
                pen);
    }

    public final boolean isVsComputer() {
        return mode == MODE_VS_EASY
                || mode == MODE_VS_HARD;
    }

    public final boolean isOnlineMode() {
        return mode == MODE_ONLINE;
    }

    /**
     * Online, the host must report an active local turn on the local side; offline, two-player
     * mode accepts either side and computer modes only side 1.
     */
    public final boolean canHumanMove() {
        return !gameOver
                && !animating
                && !aiPending
                && (isOnlineMode()
                ? hostView.isLocalTurnActive()
                && currentPlayer == humanSide
                : !isVsComputer()
                || currentPlayer == 1);
    }

    public final String getPlayerName(int side) {
        if (isOnlineMode()) {
            return side == humanSide
                    ? getLocalizedString(new Object[0], R.string.lan_you)
                    : hostView.getOpponentName();
        }
        if (isVsComputer()) {
            return side == 1
                    ? getLocalizedString(new Object[0], R.string.g_dotsboxes_you)
                    : getLocalizedString(new Object[0], R.string.g_dotsboxes_phone);
        }
        return side == 1
                ? getLocalizedString(new Object[0], R.string.g_mancala_p1)
                : getLocalizedString(new Object[0], R.string.g_mancala_p2);
    }

    /**
     * Ends a move: clears all per-seed motion. At game end it picks the result text, feedback and
     * particle burst at the winning store and reports it to endGame; otherwise it hands the turn
     * over.
     */
    public final void finishTurn() {
        animating = false;
        settleUntilMillis = 0;
        Arrays.fill(sowOrder, -1);
        Arrays.fill(departPit, -1);
        if (gameOver) {
            int west =
                    pitSeeds[storeIndex(1)];
            int east =
                    pitSeeds[storeIndex(2)];
            String result;
            FeedbackType outcome;
            if (west == east) {
                result =
                        getLocalizedString(new Object[0], R.string.game_draw);
                outcome = FeedbackType.DRAW;
            } else if (isOnlineMode()) {
                boolean win =
                        west > east
                                == (humanSide
                                == 1);
                result =
                        win
                                ? getLocalizedString(new Object[0], R.string.game_you_win)
                                : hostView.getTheyWinText();
                outcome =
                        win
                                ? FeedbackType.WIN
                                : FeedbackType.LOSE;
            } else if (isVsComputer()) {
                boolean you =
                        west > east;
                result =
                        getLocalizedString(
                                new Object[0],
                                you
                                        ? R.string.game_you_win
                                        : R.string.game_phone_wins);
                outcome =
                        you
                                ? FeedbackType.WIN
                                : FeedbackType.LOSE;
            } else {
                result =
                        getLocalizedString(
                                new Object[]{
                                        getPlayerName(
                                                west > east
                                                        ? 1
                                                        : 2)
                                },
                                R.string
                                        .g_mancala_wins);
                outcome = FeedbackType.WIN;
            }
            if (west != east) {
                computePitPosition(
                        storeIndex(
                                west > east
                                        ? 1
                                        : 2));
                particles.burst(
                        seedPos[0],
                        seedPos[1],
                        280,
                        sideColors[
                                west > east
                                        ? 1
                                        : 2],
                        40);
                particles.burst(
                        seedPos[0],
                        seedPos[1],
                        220,
                        -10929,
                        20);
            }
            // The online detail lists the local store first; endGame gets -1 there, while computer
            // games report side 1's store and two-player games the higher store.
            if (isOnlineMode()) {
                String detail =
                        getLocalizedString(
                                new Object[]{
                                        pitSeeds[
                                                storeIndex(
                                                        humanSide)],
                                        pitSeeds[
                                                storeIndex(
                                                        3
                                                                - humanSide)]
                                },
                                R.string
                                        .g_mancala_detail)
                                + "\n"
                                + hostView.getScoreText(
                                west
                                        == east
                                        ? 0
                                        : west
                                        > east
                                        ? 1
                                        : 2);
                endGame(
                        -1,
                        result,
                        detail,
                        outcome);
            } else {
                String detail =
                        isVsComputer()
                                ? getLocalizedString(
                                new Object[]{
                                        west,
                                        east
                                },
                                R.string
                                        .g_mancala_detail)
                                : getLocalizedString(
                                new Object[]{
                                        Math.max(
                                                west,
                                                east),
                                        Math.min(
                                                west,
                                                east)
                                },
                                R.string
                                        .g_mancala_detail);
                endGame(
                        isVsComputer()
                                ? west
                                : Math.max(
                                west,
                                east),
                        result,
                        detail,
                        outcome);
            }
            invalidate();
            return;
        }
        // In two-player mode the near row follows the mover, and the start time set here drives
        // the 180 degree rotation in drawGame.
        if (mode == MODE_TWO_PLAYERS
                && displayedPlayer
                != currentPlayer) {
            displayedPlayer = currentPlayer;
            turnFlashStartMillis =
                    SystemClock
                            .uptimeMillis();
            reportState(FeedbackType.WHOOSH, 0.5f);
        }
        // The computer's move is queued 520 ms later with the current generation; aiPending keeps
        // the human out until it runs.
        if (isVsComputer()
                && currentPlayer == 2) {
            aiPending = true;
            int run = generation;
            postDelayed(
                    new TurnTask(
                            this,
                            run,
                            (byte) 1
                    ),
                    520);
        }
        invalidate();
    }
}
