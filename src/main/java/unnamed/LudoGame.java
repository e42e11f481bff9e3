/*
 * Runs a four-seat Ludo match on a 15x15 grid. Each token holds a step count per player, which
 * boardIndex maps to a square of the shared 52-cell loop and computeTokenPosition maps to a board
 * position for drawing and hit-testing. A roll reaches onRollResult, which marks the tokens that
 * can move (through planTurn for two dice). It then plays a forced move itself, hands seat type 2
 * to a posted task, or sets phase 3 and waits for a tap or, online, a "token" or "token:die"
 * message. moveToken starts a per-square hop driven by updateAnimation, and finishMove applies
 * captures, ends the game at four finished tokens or posts the follow-up task. simulateMove,
 * safetyScore and the threat checks score hypothetical moves on a step table passed in, and
 * drawOverlay paints frame, yards, loop, stretches, center and tokens back to front.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.Arrays;

/**
 * Ludo for up to four players on a 15x15 board, played with one or two
 * dice, offline (human or AI seats) or online.
 *
 * <ul>
 *   <li>Each player has 4 tokens that start in their home yard.</li>
 *   <li>A token leaves home only on a 6.</li>
 *   <li>Safe squares are every 13th square of the loop (the start
 *       squares) and the squares 8 after them.</li>
 *   <li>Capturing happens only on non-safe squares of the shared loop.</li>
 *   <li>A token may not overshoot the finish slot (56).</li>
 * </ul>
 */
public final class LudoGame extends Board2DiceGameView {

    // ═══════════════════════════════════════════════════════════════
    // CONSTANTS
    // ═══════════════════════════════════════════════════════════════

    private static final float PAD_FRAC = 0.045f; // fraction of cell size

    /** Step values: -1 home, 0..50 on the shared loop, 51..55 on the
     *  colored home stretch, 56 finished. */
    private static final int FINISHED = 56;

    /** Shared 52-square loop as {column, row} cells. */
    public static final int[][] PATH_TABLE = new int[52][];
    static {
        // The 52 cells run clockwise on screen from red's start at {1,6}. Entries 0, 13, 26 and 39
        // ({1,6}, {8,1}, {13,8}, {6,13}) are the four start squares matching START_OFFSETS. Jumps
        // such as {5,6} to {6,5} step diagonally past the corners of the 3x3 center.
        int i = 0;
        PATH_TABLE[i++] = new int[]{1, 6};
        PATH_TABLE[i++] = new int[]{2, 6};
        PATH_TABLE[i++] = new int[]{3, 6};
        PATH_TABLE[i++] = new int[]{4, 6};
        PATH_TABLE[i++] = new int[]{5, 6};
        PATH_TABLE[i++] = new int[]{6, 5};
        PATH_TABLE[i++] = new int[]{6, 4};
        PATH_TABLE[i++] = new int[]{6, 3};
        PATH_TABLE[i++] = new int[]{6, 2};
        PATH_TABLE[i++] = new int[]{6, 1};
        PATH_TABLE[i++] = new int[]{6, 0};
        PATH_TABLE[i++] = new int[]{7, 0};
        PATH_TABLE[i++] = new int[]{8, 0};
        PATH_TABLE[i++] = new int[]{8, 1};
        PATH_TABLE[i++] = new int[]{8, 2};
        PATH_TABLE[i++] = new int[]{8, 3};
        PATH_TABLE[i++] = new int[]{8, 4};
        PATH_TABLE[i++] = new int[]{8, 5};
        PATH_TABLE[i++] = new int[]{9, 6};
        PATH_TABLE[i++] = new int[]{10, 6};
        PATH_TABLE[i++] = new int[]{11, 6};
        PATH_TABLE[i++] = new int[]{12, 6};
        PATH_TABLE[i++] = new int[]{13, 6};
        PATH_TABLE[i++] = new int[]{14, 6};
        PATH_TABLE[i++] = new int[]{14, 7};
        PATH_TABLE[i++] = new int[]{14, 8};
        PATH_TABLE[i++] = new int[]{13, 8};
        PATH_TABLE[i++] = new int[]{12, 8};
        PATH_TABLE[i++] = new int[]{11, 8};
        PATH_TABLE[i++] = new int[]{10, 8};
        PATH_TABLE[i++] = new int[]{9, 8};
        PATH_TABLE[i++] = new int[]{8, 9};
        PATH_TABLE[i++] = new int[]{8, 10};
        PATH_TABLE[i++] = new int[]{8, 11};
        PATH_TABLE[i++] = new int[]{8, 12};
        PATH_TABLE[i++] = new int[]{8, 13};
        PATH_TABLE[i++] = new int[]{8, 14};
        PATH_TABLE[i++] = new int[]{7, 14};
        PATH_TABLE[i++] = new int[]{6, 14};
        PATH_TABLE[i++] = new int[]{6, 13};
        PATH_TABLE[i++] = new int[]{6, 12};
        PATH_TABLE[i++] = new int[]{6, 11};
        PATH_TABLE[i++] = new int[]{6, 10};
        PATH_TABLE[i++] = new int[]{6, 9};
        PATH_TABLE[i++] = new int[]{5, 8};
        PATH_TABLE[i++] = new int[]{4, 8};
        PATH_TABLE[i++] = new int[]{3, 8};
        PATH_TABLE[i++] = new int[]{2, 8};
        PATH_TABLE[i++] = new int[]{1, 8};
        PATH_TABLE[i++] = new int[]{0, 8};
        PATH_TABLE[i++] = new int[]{0, 7};
        PATH_TABLE[i]   = new int[]{0, 6};
    }

    /** Loop index of each player's start square. */
    public static final int[] START_OFFSETS = {0, 13, 26, 39};

    /** Colors indexed by player: red, blue, yellow, green. */
    public static final int[] PLAYER_COLORS = {0xFFE8343C, 0xFF2D7BEB, 0xFFF6B40C, 0xFF20A746};
    /**
     * String resource ids of the seat names, in the same player order as PLAYER_COLORS, handed to
     * DiceGameSetup together with the colors.
     */
    public static final int[] PLAYER_NAMES = {
        R.string.ludo2_red, R.string.ludo2_blue, R.string.ludo2_yellow,
        R.string.ludo2_green};

    // ═══════════════════════════════════════════════════════════════
    // GAME STATE
    // ═══════════════════════════════════════════════════════════════

    /** Token step values: -1 (home) .. FINISHED. */
    public final int[][] tokenSteps = new int[4][4];
    /**
     * Per token, whether the current roll can move it. In two-dice play it is the union of both
     * rows of movablePerPlayer; touch handling and the pulsing highlight both read it.
     */
    public final boolean[] movable = new boolean[4];
    /** Per die, per token: whether that token can be moved with that die. */
    public final boolean[][] movablePerPlayer = new boolean[2][4];
    /**
     * Seconds per square of the hop animation, so a 6-square move takes 0.78 s; CAPTURE_TIME is
     * the full length of the capture fly-back.
     */
    private static final float HOP_TIME = 0.13f; // per square
    private static final float CAPTURE_TIME = 0.4f;

    /**
     * Extra darkening per player for the center triangles, scaled by 0.6 in drawOverlay; player
     * 2's inner color blends 0.08 + 0.22 * 0.6 = 0.212 toward black.
     */
    public static final float[] GRADIENT_STRENGTHS = new float[]{0.10f, 0.0f, 0.22f, 0.30f};

    /**
     * Player whose token is mid-hop, or -1 when nothing moves. finishMove resets it, and the
     * static token pass in drawOverlay skips that token so it is drawn on its hop instead.
     */
    public int movingPlayer = -1;

    /**
     * Index of the animated token. movedSteps is the step it currently stands on, targetStep the
     * step it lands on, and animTime the fraction 0..1 of the hop toward movedSteps + 1.
     */
    public int selectedToken;
    public int movedSteps;
    public int targetStep;
    public float animTime;
    /**
     * Two-dice only: remembers that a capture or finish happened earlier in the turn, so the bonus
     * still counts once both dice are spent; onRollResult clears it on each fresh roll.
     */
    public boolean extraTurn;

    // Captured tokens flying back home from the capture square.
    public final boolean[][] capturedFlags = new boolean[4][4];
    /**
     * 1 means no capture animation is running. finishMove sets it to 0, and updateAnimation raises
     * it back to 1 over CAPTURE_TIME and then clears capturedFlags. captureX/Y hold the capture
     * square's center in cell units.
     */
    public float captureProgress = 1f;
    public float captureX, captureY;

    /**
     * Output buffer of computeTokenPosition; every call overwrites it, so callers read or copy the
     * values before the next call.
     */
    public final float[] tmpPos = new float[2];
    /**
     * Board positions in cell units of all 16 tokens, indexed p * 4 + t. They are refilled at the
     * start of the token pass in drawOverlay to find tokens sharing a square.
     */
    public final float[][] tokenPositions = new float[16][2];
    /**
     * Rectangle reused for each die face drawn beside a pick option.
     */
    public final RectF hitRect = new RectF();
    /**
     * Path reused for the field clip, the arrows and the center triangles.
     */
    public final Path clipPath = new Path();
    public final Paint strokePaint22 = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 2-dice only: the token whose per-die options are shown, or -1. */
    public int pendingPick = -1;

    public LudoGame(GameActivity activity) {
        super(activity, new DiceGameSetup(activity, "game_ludo", "1020", PLAYER_COLORS, PLAYER_NAMES), 15);
        // Round caps and joins for the stroke paint used by the frame lines, token rings and
        // center diagonals.
        strokePaint22.setStyle(Paint.Style.STROKE);
        strokePaint22.setStrokeCap(Paint.Cap.ROUND);
        strokePaint22.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Board index = (startOffset + step) % 52. */
    public static int boardIndex(int p, int step) {
        // Example: player 1 at step 45 gives (13 + 45) % 52 = 6, which is PATH_TABLE[6] = {6,4}.
        // Every caller in this class first checks that the step is 0..50, since higher steps are
        // off the loop.
        return (START_OFFSETS[p] + step) % 52;
    }

    public static boolean isSafeSquare(int idx) {
        // True for the start squares 0, 13, 26 and 39 and for the squares 8 further on (8, 21, 34,
        // 47), so each player's own step 0 and step 8 are safe.
        return idx % 13 == 0 || idx % 13 == 8;
    }

    /** A token leaves home only on a 6; on the board it may not overshoot
     *  the finish. */
    public static boolean canEnter(int step, int d) {
        // From home only a 6 is accepted, and it moves the token just to step 0 (see moveToken).
        // On the board, step 53 with a 3 reaches 56 and is allowed, while a 4 would reach 57 and
        // is refused. A finished token never moves.
        if (step == -1) return d == 6;
        if (step == FINISHED) return false;
        return step + d <= FINISHED;
    }

    // ═══════════════════════════════════════════════════════════════
    // GAME ABSTRACT BINDINGS
    // ═══════════════════════════════════════════════════════════════

    @Override public final String gameKey() { return "LUDO"; }
    /**
     * Margin around the grid, as a fraction of the cell size.
     */
    @Override public final float boardMarginRatio() { return PAD_FRAC; }

    // ═══════════════════════════════════════════════════════════════
    // GAME LOGIC
    // ═══════════════════════════════════════════════════════════════

    @Override
    public final void onNewRound() {
        // Sends every token back to its yard and clears any pending capture animation. The other
        // resets keep a leftover pick, bonus or moving token from the last round out of the new
        // one.
        for (int[] row : tokenSteps) Arrays.fill(row, -1);
        for (boolean[] row : capturedFlags) Arrays.fill(row, false);
        movingPlayer = -1;
        captureProgress = 1f;
        pendingPick = -1;
        extraTurn = false;
    }

    /** Routes a fresh roll to an automatic move, the AI, or a token pick;
     *  two dice go through {@link #planTurn()}. */
    @Override
    public final void onRollResult() {
        // Two dice take the separate planning path. extraTurn is cleared because a new roll starts
        // a new bonus window.
        if (diceCount == 2) {
            extraTurn = false;
            planTurn();
            return;
        }
        // onlyOne stays true while every movable token stands on the same step as the first, so
        // any pick leaves the same board. For example, two tokens still at home with a 6 count as
        // one choice, and the first is moved.
        int first = -1;
        boolean onlyOne = true;
        int count = 0;
        for (int t = 0; t < 4; t++) {
            movable[t] = canEnter(tokenSteps[currentTurn][t], die1Face);
            if (movable[t]) {
                count++;
                if (first < 0) {
                    first = t;
                } else if (tokenSteps[currentTurn][t] != tokenSteps[currentTurn][first]) {
                    onlyOne = false;
                }
            }
        }
        // No token can use this die, so the no-move message is shown and the 0x2 task is posted
        // after one second.
        if (count == 0) {
            statusText = getLocalizedString(new Object[]{playerName(currentTurn)}, R.string.g_ludo_no_move);
            postGuarded(new MoveChooser(this, (byte) 0x2), 1000);
            return;
        }
        // Online, only a real choice by a local human waits in phase 3. A forced move and a remote
        // player's choice both wait in phase 5, and the latter also shows whose move it is.
        if (isOnline) {
            if (onlyOne) {
                phase = 5;             // forced move: no choice to transmit
            } else if (isHuman(currentTurn)) {
                phase = 3;
                statusText = getLocalizedString(new Object[]{playerName(currentTurn)}, R.string.g_ludo_pick);
            } else {
                // Someone's choosing on another device; we just wait.
                phase = 5;
                statusText = getLocalizedString(new Object[]{playerName(currentTurn)}, R.string.online_ludo_their_move);
            }
            return;
        }
        // Seat type 2 has its move chosen by a task posted after 450 ms instead of by a tap.
        if (gameState.seatTypes[currentTurn] == 2) {
            postGuarded(new MoveChooser(this, (byte) 0x4), 450);
            return;
        }
        // A forced move plays itself after 250 ms with the first movable token. A real choice sets
        // phase 3 and waits for onTouchDown.
        if (onlyOne) {
            postGuarded(new TaskRunnable(this, first, (byte) 0x10), 250);
        } else {
            phase = 3;
            statusText = getLocalizedString(new Object[]{playerName(currentTurn)}, R.string.g_ludo_pick);
        }
    }

    /**
     * Face of die 0 for index 0; any other index gives die 2's face.
     */
    public final int diceValue(int dIdx) { return dIdx == 0 ? die1Face : die2Face; }

    // ═══════════════════════════════════════════════════════════════
    // 2-DICE PLANNING
    // ═══════════════════════════════════════════════════════════════

    /** Works out which tokens each unused die can move, then moves
     *  automatically, hands over to the AI, or waits for a pick. */
    public final void planTurn() {
        // Clears the shown options, since they are rebuilt for the dice still unused.
        pendingPick = -1;
        int count = 0, firstD = -1, firstT = -1;
        boolean unambiguous = true;
        // Held dice are left out, so after the first move only the other die is considered.
        // unambiguous stays true while every option matches the first option's token step and die
        // value: dice 3 and 3 with one token out are one choice, dice 2 and 5 are two.
        for (int dIdx = 0; dIdx < 2; dIdx++) {
            for (int t = 0; t < 4; t++) {
                movablePerPlayer[dIdx][t] = !diceHeld[dIdx]
                    && canEnter(tokenSteps[currentTurn][t], diceValue(dIdx));
                if (movablePerPlayer[dIdx][t]) {
                    count++;
                    if (firstD < 0) { firstD = dIdx; firstT = t; }
                    else if (tokenSteps[currentTurn][t] != tokenSteps[currentTurn][firstT]
                        || diceValue(dIdx) != diceValue(firstD)) unambiguous = false;
                }
            }
        }
        for (int t = 0; t < 4; t++) movable[t] = movablePerPlayer[0][t] || movablePerPlayer[1][t];

        if (count == 0) {
            // Some die is already used and nothing more can move. lost is the index of the unused
            // die, whose value is then reported as skipped, or -1 when both dice are already held.
            if (diceHeld[0] || diceHeld[1]) {
                // The remaining unused die cannot move any token: skip it.
                int lost = !diceHeld[0] ? 0 : !diceHeld[1] ? 1 : -1;
                if (lost >= 0) {
                    statusText = getLocalizedString(
                        new Object[]{playerName(currentTurn), diceValue(lost)},
                        R.string.g_ludo_die_skipped);
                }
                diceHeld[0] = diceHeld[1] = true; // committed: no further roll this turn
                // The bonus task follows doubles or an earlier capture or finish. The delay is
                // 1000 ms when a skip message must be readable, 450 ms after a bonus, and 250 ms
                // otherwise.
                boolean bonus = die1Face == die2Face || extraTurn;
                doubleRoll = die1Face == die2Face;
                postGuarded(bonus ? new MoveChooser(this, (byte) 0x1) : new MoveChooser(this, (byte) 0x2),
                    lost >= 0 ? 1000 : extraTurn ? 450 : 250);
                return;
            }
            // Neither fresh die can move any token.
            statusText = getLocalizedString(new Object[]{playerName(currentTurn)}, R.string.g_ludo_no_move);
            postGuarded(new MoveChooser(this, (byte) 0x2), 1000);
            return;
        }

        // Same split as single-die online play, except that a local human's pick goes through
        // awaitPick so the option markers can appear.
        if (isOnline) {
            if (unambiguous) {
                phase = 5;
            } else if (isHuman(currentTurn)) {
                awaitPick();
            } else {
                phase = 5;             // wait for another device to pick
                statusText = getLocalizedString(new Object[]{playerName(currentTurn)}, R.string.online_ludo_their_move);
            }
            drainRecords();
            return;
        }
        // Seat type 2 again gets its move from a posted task, here with code 0x3.
        if (gameState.seatTypes[currentTurn] == 2) {
            postGuarded(new MoveChooser(this, (byte) 0x3), 450);
            return;
        }
        // An unambiguous turn moves the first token found with the first die found, after 250 ms.
        if (unambiguous) {
            postGuarded(new CompletionTask(this, firstT, firstD, (byte) 0xC), 250);
        } else {
            awaitPick();
        }
    }

    public final void awaitPick() {
        phase = 3;
        statusText = getLocalizedString(new Object[]{playerName(currentTurn)}, R.string.g_ludo_pick2);
        int one = -1;
        // one becomes the first movable token, then -2 as soon as a second is found. pendingPick
        // is therefore set only when exactly one token can move; with two or more it stays -1
        // until a tap picks one.
        for (int t = 0; t < 4; t++) if (movable[t]) one = one == -1 ? t : -2;
        pendingPick = one >= 0 ? one : -1; // show the options when only one token can move
    }

    /** Marks {@code die} as used and moves the token by its value. */
    public final void chooseMove(int p, int t, int die) {
        // The die is marked used before the move starts, so any later call to planTurn leaves it
        // out.
        pendingPick = -1;
        diceHeld[die] = true;
        moveToken(p, t, diceValue(die));
    }

    public final void moveToken(int p, int t, int steps) {
        // Phase 2 lasts while the token hops. A token leaving home lands on step 0 whatever the
        // die shows; from step 53 with a 3 the target is 56.
        phase = 2;
        movingPlayer = p;
        selectedToken = t;
        movedSteps = tokenSteps[p][t];
        targetStep = movedSteps == -1 ? 0 : movedSteps + steps;
        animTime = 0;
        // While paused there is no animation: the token jumps straight to its target, and
        // finishMove then skips the capture fly-back and particle effects.
        if (paused) {
            movedSteps = targetStep;
            finishMove();
        } else {
            startAnimationLoop();
        }
    }

    @Override
    public final boolean updateAnimation(float dt) {
        if (movingPlayer >= 0) {
            // animTime counts hops, so a 0.065 s frame at 0.13 s per hop adds 0.5. A long frame
            // can complete several hops in one pass of the while loop, which stops as soon as
            // finishMove clears movingPlayer.
            animTime += dt / HOP_TIME;
            while (animTime >= 1f && movingPlayer >= 0) {
                animTime -= 1f;
                // From home the first hop lands on step 0, and every later hop adds one square.
                // Intermediate squares give light token feedback; reaching the target finishes the
                // move.
                movedSteps = movedSteps == -1 ? 0 : movedSteps + 1;
                if (movedSteps >= targetStep) {
                    animTime = 0;
                    finishMove();
                } else {
                    reportState(FeedbackType.TOKEN, 0.35f);
                }
            }
        }
        // The capture fly-back runs alongside or after the hop, and all capture flags are cleared
        // when it reaches 1. Returning true while either animation runs keeps the loop going.
        if (captureProgress < 1f) {
            captureProgress = Math.min(1f, captureProgress + dt / CAPTURE_TIME);
            if (captureProgress >= 1f) {
                for (boolean[] row : capturedFlags) Arrays.fill(row, false);
            }
            return true;
        }
        return movingPlayer >= 0;
    }

    /** Applies the end of the selected move: capture effects, win state,
     *  extra-turn rules, and then chaining to the next roll if needed. */
    public final void finishMove() {
        int p = movingPlayer;
        // The token takes its final step before captures are checked, and clearing movingPlayer
        // stops the hop animation.
        tokenSteps[p][selectedToken] = targetStep;
        movingPlayer = -1;

        boolean captured = false;
        // Only loop squares that are not safe can capture. Home-stretch steps above 50 and the
        // eight safe squares never do.
        if (targetStep <= 50 && !isSafeSquare(boardIndex(p, targetStep))) {
            int tgtIdx = boardIndex(p, targetStep);
            // Every opponent token on the same loop square is sent home, so two tokens of one
            // player there are captured together. Empty seats (type 0) are skipped.
            for (int op = 0; op < 4; op++) {
                if (op == p || gameState.seatTypes[op] == 0) continue;
                for (int t = 0; t < 4; t++) {
                    int st = tokenSteps[op][t];
                    if (st >= 0 && st <= 50 && boardIndex(op, st) == tgtIdx) {
                        tokenSteps[op][t] = -1;
                        // While paused the token still goes home, but without the fly-back
                        // animation.
                        capturedFlags[op][t] = !paused;
                        captured = true;
                    }
                }
            }
            if (captured && !paused) {
                // captureX/Y is the cell center in cell units; index 6 ({6,4}) gives 6.5, 4.5. The
                // particle burst and shake are placed in pixels from that point.
                int[] cell = PATH_TABLE[tgtIdx];
                captureX = cell[0] + 0.5f;
                captureY = cell[1] + 0.5f;
                captureProgress = 0;
                particles.burst(boardLeft + captureX * cellSize,
                    boardTop + captureY * cellSize, 220f, gameState.colors[p], 26);
                shakeState.offsetY = dp(4f);
                shakeState.offsetX = 0.25f;
            }
        }
        notifyState(captured ? FeedbackType.WOOD_CAPTURE
            : targetStep == FINISHED ? FeedbackType.MATCH : FeedbackType.TOKEN);

        // Counted after the move, so a token that just arrived is included. Four finished tokens
        // end the game before any next-turn task is posted.
        int finished = 0;
        for (int t = 0; t < 4; t++) if (tokenSteps[p][t] == FINISHED) finished++;
        if (targetStep == FINISHED && !paused) {
            computeTokenPosition(p, selectedToken, FINISHED);
            float cx = boardLeft + tmpPos[0] * cellSize;
            float cy = boardTop + tmpPos[1] * cellSize;
            // Bigger burst when the last token comes home.
            particles.burst(cx, cy, finished == 4 ? 300f : 160f, 0xFFFFD54F,
                finished == 4 ? 50 : 18);
        }
        if (finished == 4) {
            endGame(p);
            return;
        }

        phase = 2;
        // In two-dice play the bonus is collected with |=, so a capture by the first die still
        // counts when the second die makes a plain move. The 0x0 task follows either die.
        if (diceCount == 2) {
            // A capture or a finished token earns a bonus roll once both
            // dice are used up.
            extraTurn |= captured || targetStep == FINISHED;
            postGuarded(new MoveChooser(this, (byte) 0x0), captured ? 450 : 250);
        } else if (die1Face == 6 || captured || targetStep == FINISHED) {
            // The 6/capture/finish bonus grants the roll.
            postGuarded(new MoveChooser(this, (byte) 0x1), captured ? 450 : 250);
        } else {
            // With one die and no 6, capture or finish, the 0x2 task is posted, the same one used
            // when no move is possible. After a capture the delay is 450 ms instead of 250 ms,
            // leaving time for the fly-back.
            postGuarded(new MoveChooser(this, (byte) 0x2), 250);
        }
    }

    // ═══════════════════════════════════════════════════════════════
    // AI EVALUATION
    // ═══════════════════════════════════════════════════════════════

    /** Whether an opponent token could reach loop square {@code square}
     *  with a single roll. */
    public final boolean isSquareThreatened(int square) {
        // The distance is counted forward along the loop from the opponent's square to the target,
        // wrapping with + 52. Example: opponent 1 at step 45 (square 6) threatens square 10, which
        // is 4 ahead, because 45 + 4 = 49 stays on its loop. At step 48, a square 3 ahead would
        // need 51, which is in its home stretch, so that square is not threatened.
        for (int op = 0; op < 4; op++) {
            if (op != currentTurn && gameState.seatTypes[op] != 0) {
                for (int st : tokenSteps[op]) {
                    if (st >= 0 && st <= 50) {
                        int dist = (square - boardIndex(op, st) + 52) % 52;
                        if (dist >= 1 && dist <= 6 && st + dist <= 50) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Same as {@link #isSquareThreatened(int)} on a simulated board. */
    public final boolean isSquareThreatenedOn(int[][] steps, int square) {
        // Same rule as isSquareThreatened, but reads the given step table. It checks only
        // opponents of currentTurn that have an occupied seat.
        for (int op = 0; op < 4; op++) {
            if (op != currentTurn && gameState.seatTypes[op] != 0) {
                for (int st : steps[op]) {
                    if (st >= 0 && st <= 50) {
                        int dist = (square - boardIndex(op, st) + 52) % 52;
                        if (dist >= 1 && dist <= 6 && st + dist <= 50) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Rewards moved tokens resting on safe squares and penalizes those
     *  left within reach of an opponent. */
    public final int safetyScore(int[][] steps, boolean[] moved) {
        // Only tokens marked in moved count. A token on a safe square earns +14 whatever is
        // nearby; otherwise it costs -35 when an opponent could reach it.
        int score = 0;
        for (int t = 0; t < 4; t++) {
            int st = steps[currentTurn][t];
            if (moved[t] && st >= 0 && st <= 50) {
                if (isSafeSquare(boardIndex(currentTurn, st))) {
                    score += 14;
                } else if (isSquareThreatenedOn(steps, boardIndex(currentTurn, st))) {
                    score -= 35;
                }
            }
        }
        return score;
    }

    /** Applies a move of token {@code t} by {@code dice} to the simulated
     *  board and returns its heuristic value. */
    public final int simulateMove(int[][] steps, int t, int dice, boolean[] moved) {
        // A token from home goes to step 0. The base score is to / 3 with integer division: from
        // 20 with a 5 gives 25 and scores 8; leaving home gives 0 + 45 = 45; from 52 with a 4
        // reaches 56 and scores 18 + 60 = 78.
        int from = steps[currentTurn][t];
        int to = from == -1 ? 0 : dice + from;
        int score = to / 3;
        if (from == -1) {
            score += 45;
        }
        // Entering the home stretch (to 51..55) from the loop adds 28. A token leaving home cannot
        // get this, since its target is 0.
        if (to == FINISHED) {
            score += 60;
        } else if (to > 50 && from <= 50) {
            score += 28;
        }
        // Leaving danger earns +22, but only for a token not yet moved in this simulation that
        // stands on an unsafe square an opponent can reach.
        if (!moved[t] && from >= 0 && from <= 50 && !isSafeSquare(boardIndex(currentTurn, from))
                && isSquareThreatenedOn(steps, boardIndex(currentTurn, from))) {
            score += 22;
        }
        // Each opponent token on the target square adds 90 plus a quarter of its step; a token at
        // step 40 adds 100. It is also set to -1 in steps, so later checks on the same table see
        // it captured.
        if (to <= 50 && !isSafeSquare(boardIndex(currentTurn, to))) {
            int target = boardIndex(currentTurn, to);
            for (int op = 0; op < 4; op++) {
                if (op != currentTurn && gameState.seatTypes[op] != 0) {
                    for (int k = 0; k < 4; k++) {
                        int st = steps[op][k];
                        if (st >= 0 && st <= 50 && boardIndex(op, st) == target) {
                            score += st / 4 + 90;
                            steps[op][k] = -1;
                        }
                    }
                }
            }
        }
        // steps and moved are changed in place, so a second call on the same arrays evaluates the
        // next die from the resulting position.
        steps[currentTurn][t] = to;
        moved[t] = true;
        return score;
    }

    // ═══════════════════════════════════════════════════════════════
    // INPUT
    // ═══════════════════════════════════════════════════════════════

    @Override
    public final void onTouchDown(float x, float y) {
        // Local copies of the fields used in the hit tests below.
        boolean[] movable = this.movable;
        int[][] tokenSteps = this.tokenSteps;
        float[] tmpPos = this.tmpPos;
        if (diceCount == 2) {
            // A shown die option is tapped directly; otherwise the nearest
            // movable token is moved at once or, with two different dice,
            // its options are shown first.
            boolean[][] per = movablePerPlayer;
            int best = -1;
            // A tap counts only within 1.7 cells of a movable token's center, and the nearest such
            // token wins.
            float bestDist = cellSize * 1.7f;
            // While one token's options are shown, a tap within 0.9 cells of one of its landing
            // squares picks that die directly.
            if (pendingPick >= 0) {
                for (int d = 0; d < 2; d++) {
                    if (per[d][pendingPick]) {
                        int st = tokenSteps[currentTurn][pendingPick];
                        computeTokenPosition(currentTurn, pendingPick,
                            st == -1 ? 0 : st + diceValue(d));
                        float u = boardLeft + tmpPos[0] * cellSize;
                        float v = boardTop + tmpPos[1] * cellSize;
                        if (Math.hypot(x - u, y - v) < cellSize * 0.9f) {
                            onTokenTapped(pendingPick, d); return;
                        }
                    }
                }
            }
            for (int t = 0; t < 4; t++) {
                if (!movable[t]) continue;
                computeTokenPosition(currentTurn, t, tokenSteps[currentTurn][t]);
                float px = boardLeft + tmpPos[0] * cellSize;
                float py = boardTop + tmpPos[1] * cellSize;
                float dist = (float) Math.hypot(x - px, y - py);
                if (dist < bestDist) { bestDist = dist; best = t; }
            }
            // dIdx ends as the first die able to move the chosen token. unambig turns false only
            // when the other die can also move it with a different value: dice 4 and 4 move it at
            // once with die 0, while dice 4 and 2 show both options.
            if (best >= 0) {
                int dIdx = -1;
                boolean unambig = true;
                for (int d = 0; d < 2; d++) {
                    if (per[d][best]) {
                        dIdx = dIdx < 0 ? d : dIdx;
                        if (dIdx == d) continue; // same die, no ambiguity yet
                        unambig = dIdx == -1 ? true : diceValue(d) == diceValue(dIdx);
                    }
                }
                // An ambiguous tap only selects the token; invalidate redraws it with its option
                // markers.
                if (unambig) onTokenTapped(best, dIdx);
                else { pendingPick = best; notifyState(FeedbackType.TAP); invalidate(); }
            }
            return;
        }
        float bestDist = cellSize * 1.7f;
        int bestToken = -1;
        for (int t = 0; t < 4; t++) {
            if (!movable[t]) continue;
            computeTokenPosition(currentTurn, t, tokenSteps[currentTurn][t]);
            float px = boardLeft + tmpPos[0] * cellSize;
            float py = boardTop + tmpPos[1] * cellSize;
            float dist = (float) Math.hypot(x - px, y - py);
            if (dist < bestDist) { bestDist = dist; bestToken = t; }
        }
        if (bestToken >= 0) {
            // Online with one die, the token index is sent as a one-character message and phase 5
            // waits; the move itself is not applied here.
            if (isOnline) {
                if (hostView.isLocalTurnActive()) {
                    phase = 5;
                    hostView.sendMessage(String.valueOf(bestToken));
                }
            } else {
                // Offline, the tapped token moves by die1Face at once.
                moveToken(currentTurn, bestToken, die1Face);
            }
        }
    }

    /** A finger selected {@code token} for {@code die}. Local: resolve now.
     *  Online: send the pick as "token:die" and wait. */
    public final void onTokenTapped(int token, int die) {
        if (isOnline) {
            if (hostView.isLocalTurnActive()) {
                phase = 5;
                pendingPick = -1;
                // Token 2 with die 1 is sent as "2:1", the format handleOtherMove parses.
                hostView.sendMessage(token + ":" + die);
            }
            return;
        }
        chooseMove(currentTurn, token, die);
    }

    @Override
    public final int handleOtherMove(String move, boolean senderIsHost, boolean iAmHost) {
        // Returns 2 to reject a move (malformed, wrong phase, failed sender check or not movable),
        // 1 when it was applied, and 0 when a well-formed move arrives during phase 1 or 2 and is
        // left alone. Two dice need exactly "t:d" with t 0..3 and d 0..1, such as "3:0"; one die
        // needs a single digit 0..3.
        if (diceCount == 2) {
            // Two dice: "token:die".
            if (move.length() != 3 || move.charAt(1) != ':' || move.charAt(0) < '0' || move.charAt(0) > '3'
                || move.charAt(2) < '0' || move.charAt(2) > '1') return 2;
            if (phase != 1 && phase != 2) {
                int token = move.charAt(0) - '0';
                int die = move.charAt(2) - '0';
                // Applied only in phase 3 or 5, only when senderIsHost equals iAmHost, and only
                // when that die can move that token under the current planning.
                if (phase != 3 && phase != 5 || senderIsHost != iAmHost
                    || !movablePerPlayer[die][token]) return 2;
                chooseMove(currentTurn, token, die);
                return 1;
            }
        } else {
            // One die: a bare token index.
            if (move.length() != 1 || move.charAt(0) < '0' || move.charAt(0) > '3') return 2;
            if (phase != 1 && phase != 2) {
                int token = move.charAt(0) - '0';
                // Same checks for one die, using movable; the token then moves by die1Face.
                if (phase != 3 && phase != 5 || senderIsHost != iAmHost
                    || !movable[token]) return 2;
                moveToken(currentTurn, token, die1Face);
                return 1;
            }
        }
        return 0;
    }

    // ═══════════════════════════════════════════════════════════════
    // BOARD DRAWING
    // ═══════════════════════════════════════════════════════════════

    /** Center of {@code step} on player {@code p}'s path, in cell units,
     *  written to {@link #tmpPos}. */
    public final void computeTokenPosition(int p, int t, int step) {
        // Results are cell-unit centers; multiply by cellSize and add boardLeft/boardTop for
        // pixels. The token index t matters only at home and once finished.
        float[] out = tmpPos;
        if (step == -1) {
            // Yards are top-left for player 0, top-right for 1, bottom-right for 2 and bottom-left
            // for 3. An even t sits at column +2 and an odd t at +4; t < 2 sits at row +2 and the
            // rest at +4. Player 2's token 3 is at (13, 13), on the spots drawn in drawOverlay.
            float hy = p < 2 ? 0f : 9f;
            out[0] = (p == 1 || p == 2 ? 9f : 0f) + (t % 2 == 0 ? 2 : 4);
            out[1] = hy + (t >= 2 ? 4 : 2);
            return;
        }
        if (step <= 50) {
            int idx = boardIndex(p, step);
            out[0] = PATH_TABLE[idx][0] + 0.5f;
            out[1] = PATH_TABLE[idx][1] + 0.5f;
            return;
        }
        if (step < FINISHED) {
            // Example: player 0 at step 53 gives s = 3, cell {3,7}, center (3.5, 7.5). Player 2
            // runs from column 13 down to 9, player 1 down column 7 through rows 1..5, and player
            // 3 up column 7 from row 13 to 9.
            int s = step - 50; // 1..5 along the home stretch
            out[0] = (p == 0 ? s : p == 2 ? 14 - s : 7) + 0.5f;
            out[1] = (p == 1 ? s : p == 3 ? 14 - s : 7) + 0.5f;
            return;
        }
        // Finished tokens line up in their player's center triangle, spread by (t - 1.5) * 0.32
        // cells, from -0.48 for token 0 to +0.48 for token 3. Player 0 sits at x 6.55, player 1 at
        // y 6.55, player 2 at x 8.45 and player 3 at y 8.45.
        float off = (t - 1.5f) * 0.32f;
        out[0] = p == 0 ? 6.55f : p == 2 ? 8.45f : 7.5f + off;
        out[1] = p == 1 ? 6.55f : p == 3 ? 8.45f : 7.5f + off;
    }

    /**
     * Writes the pixel bounds of grid cell (col, row), shrunk by inset on every side, into
     * boundsRect; the arguments come in the order col, inset, row.
     */
    public final void setTokenBounds(int col, float inset, int row) {
        float l = col * cellSize + boardLeft + inset;
        float t = row * cellSize + boardTop + inset;
        float r = (col + 1) * cellSize + boardLeft - inset;
        float b = (row + 1) * cellSize + boardTop - inset;
        boundsRect.set(l, t, r, b);
    }

    public final void drawCell(Canvas canvas, int col, int row, int fill) {
        setTokenBounds(col, cellSize * 0.025f, row);
        float radius = cellSize * 0.14f;
        fillPaint.setColor(0x26000000);
        // The same rounded rectangle, shifted down 0.05 cell and drawn dark, becomes the cell's
        // shadow; the offset is undone before the face is drawn over it.
        boundsRect.offset(0, cellSize * 0.05f);
        canvas.drawRoundRect(boundsRect, radius, radius, fillPaint);
        boundsRect.offset(0, -cellSize * 0.05f);

        // Seat-tinted cells get a tinted gradient; empty cells a light one.
        int top = fill != 0 ? ColorUtil.blend(fill, 0.12f, 0xFFFFFFFF) : 0xFFFFFFFF;
        int bot = fill == 0 ? 0xFFE6E9F1 : ColorUtil.blend(fill, 0.06f, 0xFF000000);
        // The paint color is set to opaque black because a shader takes the paint's alpha, so the
        // gradient is drawn fully opaque.
        fillPaint.setShader(new LinearGradient(0, boundsRect.top, 0,
            boundsRect.bottom, top, bot, Shader.TileMode.CLAMP));
        fillPaint.setColor(0xFF000000);
        canvas.drawRoundRect(boundsRect, radius, radius, fillPaint);
        fillPaint.setShader(null);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        // pad is the frame's corner radius of 1.15 cells, and base is the grid's side of 15 cells
        // in pixels.
        float pad = cellSize * 1.15f;

        float base = cellSize * 15f;

        // Shadows under the frame.
        fillPaint.setShader(null);
        fillPaint.setColor(0x40000000);
        // Two shadows below the frame: a wide soft one shifted 0.35 to 0.7 cell down, then a
        // tighter darker one.
        boundsRect.set(boardRect.left - cellSize * 0.15f, boardRect.top + cellSize * 0.35f,
            boardRect.right + cellSize * 0.15f, boardRect.bottom + cellSize * 0.7f);
        canvas.drawRoundRect(boundsRect, pad * 1.1f, pad * 1.1f, fillPaint);
        fillPaint.setColor(0x55000000);
        boundsRect.set(boardRect.left, boardRect.top + cellSize * 0.2f,
            boardRect.right, boardRect.bottom + cellSize * 0.3f);
        canvas.drawRoundRect(boundsRect, pad, pad, fillPaint);
        painter.drawFrameGlow(pad, 0.55f, 0xFFFFD27A, canvas, boardRect);

        // Frame edge and gradient face.
        fillPaint.setColor(0xFF8A5714);
        boundsRect.set(boardRect.left, boardRect.top + cellSize * 0.18f,
            boardRect.right, boardRect.bottom + cellSize * 0.18f);
        canvas.drawRoundRect(boundsRect, pad, pad, fillPaint);
        fillPaint.setShader(new LinearGradient(boardRect.left, boardRect.top,
            boardRect.right, boardRect.bottom,
            new int[]{0xFFFFF6D6, 0xFFF5D27E, 0xFFDEA640, 0xFFB97C1F},
            new float[]{0f, 0.35f, 0.7f, 1f}, Shader.TileMode.CLAMP));
        fillPaint.setColor(android.graphics.Color.BLACK);
        canvas.drawRoundRect(boardRect, pad, pad, fillPaint);
        fillPaint.setShader(null);

        // Highlight along the outer edge and a darker inner line.
        float hairline = Math.max(1f, cellSize * 0.1f);
        strokePaint22.setStrokeWidth(hairline);
        strokePaint22.setShader(new LinearGradient(boardRect.left, boardRect.top,
            boardRect.right, boardRect.bottom, 0xEEFFFFFF, 0x00FFFFFF,
            Shader.TileMode.CLAMP));
        boundsRect.set(boardRect.left + hairline, boardRect.top + hairline,
            boardRect.right - hairline, boardRect.bottom - hairline);
        canvas.drawRoundRect(boundsRect, pad - hairline, pad - hairline, strokePaint22);
        strokePaint22.setShader(new LinearGradient(boardRect.left, boardRect.top,
            boardRect.right, boardRect.bottom, 0x00000000, 0x66553300,
            Shader.TileMode.CLAMP));
        // The darker inner line sits 55% of the way from the frame's outer edge toward the grid.
        float grain = (boardLeft - boardRect.left) * 0.55f;
        boundsRect.set(boardRect.left + grain, boardRect.top + grain,
            boardRect.right - grain, boardRect.bottom - grain);
        canvas.drawRoundRect(boundsRect, pad - grain, pad - grain, strokePaint22);
        strokePaint22.setShader(null);

        // Playing field with its shadow; everything up to the center is
        // clipped to it.
        float sink = cellSize * 0.75f;
        // The field's corner radius, sink, is 0.75 cell; a darker rectangle 0.08 cell larger on
        // each side forms its rim.
        boundsRect.set(boardLeft - cellSize * 0.08f, boardTop - cellSize * 0.08f,
            boardLeft + base + cellSize * 0.08f, boardTop + base + cellSize * 0.08f);
        fillPaint.setColor(0x66603C0A);
        canvas.drawRoundRect(boundsRect, sink + cellSize * 0.08f, sink + cellSize * 0.08f, fillPaint);
        boundsRect.set(boardLeft, boardTop, boardLeft + base, boardTop + base);
        fillPaint.setColor(0xFFC9CFDD);
        canvas.drawRoundRect(boundsRect, sink, sink, fillPaint);
        // Everything up to the matching restore is clipped to the rounded field. The canvas takes
        // the clip when clipPath is called, so the same Path object can be reset for the arrows
        // below.
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(boundsRect, sink, sink, Path.Direction.CW);
        canvas.clipPath(clipPath);

        // Home yards, one per corner.
        for (int p = 0; p < 4; p++) {
            int col = gameState.colors[p];
            // Top-left corner of each 6x6 yard, matching the home positions in
            // computeTokenPosition.
            float hx = boardLeft + (p == 1 || p == 2 ? 9f : 0f) * cellSize;
            float hy = boardTop + (p >= 2 ? 9f : 0f) * cellSize;
            float size = cellSize * 6f;
            boundsRect.set(hx, hy, hx + size, hy + size);
            fillPaint.setShader(new LinearGradient(boundsRect.left, boundsRect.top,
                boundsRect.right, boundsRect.bottom, ColorUtil.blend(col, 0.18f, 0xFFFFFFFF),
                ColorUtil.blend(col, 0.12f, 0xFF000000),
                Shader.TileMode.CLAMP));
            fillPaint.setColor(android.graphics.Color.BLACK);
            canvas.drawRect(boundsRect, fillPaint);
            fillPaint.setShader(null);
            strokePaint22.setStrokeWidth(Math.max(1f, cellSize * 0.08f));
            strokePaint22.setColor(0x40FFFFFF);
            boundsRect.inset(cellSize * 0.06f, cellSize * 0.06f);
            canvas.drawRoundRect(boundsRect, cellSize * 0.3f, cellSize * 0.3f, strokePaint22);
            // Inner panel covering cells 1..5 of the yard, drawn with a shadow shifted 0.14 cell
            // down.
            boundsRect.set(hx + cellSize, hy + cellSize,
                hx + cellSize * 5f, hy + cellSize * 5f);
            // Inner panel with a drop shadow.
            fillPaint.setColor(0x38000000);
            boundsRect.offset(0, cellSize * 0.14f);
            canvas.drawRoundRect(boundsRect, cellSize * 0.75f, cellSize * 0.75f, fillPaint);
            boundsRect.offset(0, -cellSize * 0.14f);
            fillPaint.setShader(new LinearGradient(0, boundsRect.top, 0,
                boundsRect.bottom, ColorUtil.blend(col, 0.55f, 0xFFFFFFFF),
                ColorUtil.blend(col, 0.32f, 0xFFFFFFFF),
                Shader.TileMode.CLAMP));
            fillPaint.setColor(android.graphics.Color.BLACK);
            canvas.drawRoundRect(boundsRect, cellSize * 0.75f, cellSize * 0.75f, fillPaint);
            fillPaint.setShader(null);
            strokePaint22.setStrokeWidth(Math.max(1f, cellSize * 0.06f));
            strokePaint22.setColor(0x99FFFFFF);
            canvas.drawRoundRect(boundsRect, cellSize * 0.75f, cellSize * 0.75f, strokePaint22);
            // The four token spots of the yard.
            for (int k = 0; k < 4; k++) {
                // The four token spots sit at offsets 2 and 4 cells, the same places
                // computeTokenPosition uses for tokens at home.
                float px = hx + (k % 2 == 0 ? 2f : 4f) * cellSize;
                float py = hy + (k < 2 ? 2f : 4f) * cellSize;
                fillPaint.setColor(ColorUtil.withAlpha(0.22f, ColorUtil.blend(col, 0.1f, 0xFF000000)));
                canvas.drawCircle(px, py + cellSize * 0.12f, cellSize * 0.56f, fillPaint);
            }
        }

        for (int idx = 0; idx < PATH_TABLE.length; idx++) {
            int col = PATH_TABLE[idx][0];
            int row = PATH_TABLE[idx][1];
            int owner = -1;
            // Indices 0, 13, 26 and 39 are start squares tinted with their owner's color (idx /
            // 13), and those get a white mark. Index % 13 == 8 gets a grey mark and stays
            // untinted.
            if (idx % 13 == 0) owner = idx / 13;
            drawCell(canvas, col, row, owner >= 0 ? gameState.colors[owner] : 0);
            // Safe squares get a grey mark, start squares a white one.
            if (idx % 13 == 8) {
                painter.drawSquareMark(boundsRect.centerX(), boundsRect.centerY()
                    + 0.02f * cellSize, cellSize * 0.36f, 0xFFB9C1D6, canvas, true);
            } else if (owner >= 0) {
                painter.drawSquareMark(boundsRect.centerX(), boundsRect.centerY()
                    + 0.02f * cellSize, cellSize * 0.36f, 0xFFFFFFFF, canvas, false);
            }
        }

        // Colored home stretches (rows/cols 1..5 from the outer ring).
        for (int p = 0; p < 4; p++) {
            for (int s = 1; s <= 5; s++) {
                // Same cells as the home-stretch positions in computeTokenPosition.
                int col = p == 0 ? s : p == 2 ? 14 - s : 7;
                int row = p == 1 ? s : p == 3 ? 14 - s : 7;
                drawCell(canvas, col, row, gameState.colors[p]);
            }
            // Arrow on the square before the home stretch.
            int[] cell = PATH_TABLE[(START_OFFSETS[p] + 50) % 52];
            // Arrow cell is the last loop square before the stretch: index 50 ({0,7}) for red and
            // 11 ({7,0}) for blue. The arrow is built pointing right and rotated p * 90 degrees
            // about the cell center, so blue's points down into column 7 and yellow's points left.
            setTokenBounds(cell[0], 0, cell[1]);
            float cx = boundsRect.centerX();
            float cy = boundsRect.centerY();
            float s = cellSize * 0.36f;
            int col = gameState.colors[p];
            Path path = this.clipPath;
            path.reset();
            path.moveTo(cx - s, cy - s * 0.24f);
            path.lineTo(cx + s * 0.1f, cy - s * 0.24f);
            path.lineTo(cx + s * 0.1f, cy - s * 0.62f);
            path.lineTo(cx + s, cy);
            path.lineTo(cx + s * 0.1f, cy + s * 0.62f);
            DrawMath.lineTwiceAndClose(cx + s * 0.1f, cy + s * 0.24f, cx - s, cy + s * 0.24f, path);
            // Darker copy shifted down as a shadow, then the arrow itself.
            canvas.save();
            // The translate comes before the rotate, so the shadow always falls straight down on
            // screen whatever the arrow's direction.
            canvas.translate(0, s * 0.12f);
            canvas.rotate(p * 90f, cx, cy);
            fillPaint.setColor(ColorUtil.blend(col, 0.35f, 0xFF000000));
            canvas.drawPath(path, fillPaint);
            canvas.restore();
            canvas.save();
            canvas.rotate(p * 90f, cx, cy);
            fillPaint.setColor(col);
            canvas.drawPath(path, fillPaint);
            canvas.restore();
        }

        canvas.restore();

        float cx4 = boardLeft + cellSize * 7.5f;
        float cy4 = boardTop + cellSize * 7.5f;

        // Center triangles, one per player, meeting in the middle.
        float h0x = boardLeft + cellSize * 6f, h0y = boardTop + cellSize * 6f;
        float h1x = boardLeft + cellSize * 9f;
        float h1y = boardTop + cellSize * 9f;
        // Each row is the outer edge of one triangle: left edge for player 0, top for 1, right for
        // 2 and bottom for 3. Each is closed to the center, facing that player's home stretch.
        float[][] quads = {
            {h0x, h0y, h0x, h1y},
            {h0x, h0y, h1x, h0y},
            {h1x, h0y, h1x, h1y},
            {h0x, h1y, h1x, h1y}};
        for (int p = 0; p < 4; p++) {
            Path path = this.clipPath;
            path.reset();
            path.moveTo(quads[p][0], quads[p][1]);
            DrawMath.lineTwiceAndClose(quads[p][2], quads[p][3], cx4, cy4, path);
            float mx = (quads[p][0] + quads[p][2]) / 2f;
            float my = (quads[p][1] + quads[p][3]) / 2f;
            int col = gameState.colors[p];
            // Gradient from the middle of the triangle's outer edge to the board center: light at
            // the edge, darker toward the middle.
            fillPaint.setShader(new LinearGradient(mx, my, cx4, cy4,
                    ColorUtil.blend(col, 0.12f, 0xFFFFFFFF),
                    ColorUtil.blend(col, 0.08f + GRADIENT_STRENGTHS[p] * 0.6f,
                        0xFF000000), Shader.TileMode.CLAMP));
            fillPaint.setColor(android.graphics.Color.BLACK);
            canvas.drawPath(path, fillPaint);
            fillPaint.setShader(null);
        }
        // Diagonals between the triangles and a glow in the middle.
        strokePaint22.setStrokeWidth(Math.max(1f, cellSize * 0.05f));
        strokePaint22.setColor(0x66FFFFFF);
        canvas.drawLine(h0x, h0y, h1x, h1y, strokePaint22);
        canvas.drawLine(h1x, h0y, h0x, h1y, strokePaint22);
        Shapes.drawGlow(cx4, cy4, cellSize * 0.8f, 0.45f, 0xFFFFFFFF, canvas);

        boundsRect.set(boardLeft, boardTop, boardLeft + base, boardTop + base);
        Shapes.drawInnerShadow(canvas, boundsRect, sink, 0.18f);

        // Token positions, used below to spread tokens sharing a square.
        for (int p = 0; p < 4; p++)
            for (int t = 0; t < 4; t++) {
                // Positions are filled for all 16 tokens, including empty seats, before drawing,
                // so the overlap count below can compare any two.
                computeTokenPosition(p, t, tokenSteps[p][t]);
                tokenPositions[p * 4 + t][0] = tmpPos[0];
                tokenPositions[p * 4 + t][1] = tmpPos[1];
            }
        // Highlights are shown only while the game waits in phase 3 for a local human's pick.
        boolean myTurn = phase == 3 && isHuman(currentTurn);
        for (int p = 0; p < 4; p++) {
            if (gameState.seatTypes[p] == 0) continue;
            for (int t = 0; t < 4; t++) {
                // The moving token is drawn on its hop at the end instead.
                if (p == movingPlayer && t == selectedToken) continue;
                float px = tokenPositions[p * 4 + t][0];
                float py = tokenPositions[p * 4 + t][1];
                int step = tokenSteps[p][t];
                float tokenScale = step == FINISHED ? 0.24f : 0.42f;
                float shift = 0.2f;
                // Only tokens on the loop or stretch are spread. overlap counts tokens at the same
                // spot including this one, and order counts those with a lower index. Two tokens
                // shift 0.2 cell left and right; with three or four, the first two also go up and
                // the rest down, and all shrink to 0.3.
                if (step != -1 && step != FINISHED) {
                    int overlap = 0, order = 0;
                    for (int k = 0; k < 16; k++) {
                        if (gameState.seatTypes[k / 4] == 0
                            || (k / 4 == movingPlayer && k % 4 == selectedToken)) continue;
                        if (Math.abs(tokenPositions[k][0] - px) < 0.01f
                            && Math.abs(tokenPositions[k][1] - py) < 0.01f) {
                            if (k < p * 4 + t) order++;
                            overlap++;
                        }
                    }
                    if (overlap > 1) {
                        px += order % 2 == 0 ? -shift : shift;
                        py += overlap > 2 ? (order < 2 ? -shift : shift) : 0f;
                        tokenScale = 0.3f;
                    }
                }
                // e = 3c² - 2c³ eases from 0 to 1 (0.5 at c = 0.5) and drives the blend between
                // the token's yard position and the capture point.
                if (capturedFlags[p][t] && captureProgress < 1f) {
                    float e = (3f - captureProgress * 2f) * (captureProgress * captureProgress);
                    px = MathUtils3.blend(px, captureX, e, captureX);
                    py = MathUtils3.blend(py, captureY, e, captureY);
                }
                float cx = boardLeft + px * cellSize;
                float cy = boardTop + py * cellSize;
                // Pulse every token the current roll can move.
                if (myTurn && p == currentTurn && movable[t]) {
                    // Alpha varies 0.1..0.9 with a period of about 1.38 s (2π × 220 ms).
                    // postInvalidateDelayed(40) keeps redraws coming while any token pulses.
                    float pulse = 0.5f + 0.4f * (float) Math.sin(
                        SystemClock.uptimeMillis() / 220.0);
                    Shapes.drawGlow(cx, cy, cellSize * 0.85f, pulse, 0xFFFFFFFF, canvas);
                    postInvalidateDelayed(40);
                    // A double ring marks a tappable token.
                    strokePaint22.setStrokeWidth(dp(2.5f));
                    strokePaint22.setColor(0xFF263238);
                    canvas.drawCircle(cx, cy, cellSize * 0.52f, strokePaint22);
                    strokePaint22.setColor(0xFFFFFFFF);
                    strokePaint22.setStrokeWidth(dp(1.2f));
                    canvas.drawCircle(cx, cy, cellSize * 0.52f, strokePaint22);
                }
                // Home tokens are drawn at 0.72 cell, tokens on the board at 0.42, stacked ones at
                // 0.3 and finished ones at 0.24. The pawn's anchor is moved down by 0.42 of its
                // size.
                float ts = step == -1 ? cellSize * 0.72f : cellSize * tokenScale;
                painter.drawPawn(cx, cy + ts * 0.42f, ts, gameState.colors[p], canvas);
            }
        }

        // 2-dice: a target marker and die face for each option of the
        // picked token.
        if (myTurn && diceCount == 2 && pendingPick >= 0) {
            // For each die that can move the picked token, a glow and ring mark its landing
            // square. The die face goes on the side toward the board center: a landing x beyond
            // 7.5 puts it to the left, so it stays on the board.
            int col = gameState.colors[currentTurn];
            for (int d = 0; d < 2; d++) {
                if (!movablePerPlayer[d][pendingPick]) continue;
                int st = tokenSteps[currentTurn][pendingPick];
                computeTokenPosition(currentTurn, pendingPick,
                    st == -1 ? 0 : st + diceValue(d));
                float hx = boardLeft + tmpPos[0] * cellSize;
                float hy = boardTop + tmpPos[1] * cellSize;
                Shapes.drawGlow(hx, hy, cellSize * 0.8f, 0.6f, col, canvas);
                strokePaint22.setStrokeWidth(dp(3.5f));
                strokePaint22.setColor(0xFF263238);
                canvas.drawCircle(hx, hy, cellSize * 0.46f, strokePaint22);
                strokePaint22.setStrokeWidth(dp(2.2f));
                strokePaint22.setColor(col);
                canvas.drawCircle(hx, hy, cellSize * 0.46f, strokePaint22);
                float hs = Math.max(cellSize * 0.62f, dp(15f));
                float ox = tmpPos[0] > 7.5f ? -cellSize * 0.2f - hs : cellSize * 0.2f;
                float oy = tmpPos[1] > 7.5f ? -cellSize * 0.2f - hs : cellSize * 0.2f;
                int face = diceValue(d);
                hitRect.set(hx + ox, hy + oy, hx + ox + hs, hy + oy + hs);
                UiParcelUtils.drawDiceFace(canvas, this, hitRect, face,
                    0xFFFFFFFF, col, 0xFF263238);
            }
            // Ring around the picked token itself.
            computeTokenPosition(currentTurn, pendingPick, tokenSteps[currentTurn][pendingPick]);
            // Ring around the picked token's current position. computeTokenPosition is called
            // again because the option loop left the landing square in tmpPos.
            strokePaint22.setStrokeWidth(dp(3.5f));
            strokePaint22.setColor(col);
            canvas.drawCircle(boardLeft + tmpPos[0] * cellSize, boardTop + tmpPos[1] * cellSize,
                cellSize * 0.6f, strokePaint22);
        }

        if (movingPlayer >= 0) {
            // Animated hop from the current step to the next one.
            int nextStep = movedSteps == -1 ? 0 : movedSteps + 1;
            // Positions of the current and the next step; from home the next step is 0.
            computeTokenPosition(movingPlayer, selectedToken, movedSteps);
            float fx = tmpPos[0], fy = tmpPos[1];
            computeTokenPosition(movingPlayer, selectedToken, nextStep);
            // x moves linearly, while y also lifts by sin(π a) * 0.45 cells: 0 at both ends and
            // 0.45 cell at mid-hop. Drawn last, so it lies on top of every other token.
            float hop = (float) Math.sin(animTime * Math.PI) * 0.45f;
            float px = (fx + (tmpPos[0] - fx) * animTime);
            float py = MathUtils3.blend(tmpPos[1], fy, animTime, fy) - hop;
            float cx = boardLeft + px * cellSize;
            float cy = boardTop + py * cellSize;
            float size = cellSize * 0.42f;
            painter.drawPawn(cx, cy + size * 0.42f, size,
                gameState.colors[movingPlayer], canvas);
        }
    }

    @Override
    public final int getScore(int player) {
        // Each token on the board scores step + 1, and a finished token 100 more: step 0 gives 1,
        // step 25 gives 26, finished gives 157. Home tokens score 0, so four finished tokens give
        // 628.
        int score = 0;
        for (int step : tokenSteps[player]) {
            if (step == -1) continue;
            score += step + 1;
            if (step == FINISHED) score += 100;
        }
        return score;
    }
}
