/*
 * Draws and drives a backgammon table on an Android view, for two players on one device, against a
 * computer opponent that searches on a background thread, or online through a MatchController.
 * Touches and dice rolls become short text commands such as "roll:3,5", "open:6,2",
 * "<point>:<die>", "undo", "done" and "pass", which applyMoveText parses to update the shared
 * BackgammonState and rebuild legalMoves. Online, local commands are only sent out and are applied
 * when they come back, queued in pendingMoves and played one at a time by processQueue, while full
 * snapshots arrive through syncMatch and loadState. Delayed tasks are handed the generation
 * counter, which resetBoard bumps. drawGame recomputes the layout on every frame and keeps
 * requesting frames while any slide, roll or pulse is running.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

// Phases: 0 opening roll, 1 roll, 2 move, 3 game over.
// Points 0-23 are the board, 24 is the bar and 25 the borne-off tray.
public final class BackgammonView extends BaseGameView implements GameListener {

    /**
     * Duration of the checker slide drawn in drawGame. processQueue waits 440 ms after a remote
     * move before its follow-up, which is longer than this.
     */
    private static final float ANIM_MS = 260f;
    /**
     * How long the dice tumble before a roll is applied. rollEndTime is set to now plus this, and
     * a nonzero rollEndTime blocks both canRoll and a second rollDice.
     */
    private static final long DICE_ROLL_MS = 650L;

    /**
     * 0 is two players on one device, 1 the easy and 2 the hard computer opponent, matching the
     * first three buttons. Any value above 0 makes player 1 computer-controlled through isAiTurn.
     */
    public int difficulty = 2;
    public final BackgammonState state = new BackgammonState();
    public final Random random = new Random();
    /**
     * Point whose checker the local player has picked, 24 for the bar, or -1 when nothing is
     * selected.
     */
    public int selectedPoint = -1;
    /**
     * Each entry is {from, to, die}. applyMoveText rebuilds it from state.listLegalMoves, and
     * online loadState rebuilds it from the payload, keeping only the local player's moves.
     */
    public ArrayList<int[]> legalMoves = new ArrayList<>();
    /**
     * Uptime in ms when the dice animation ends, or 0 when no roll animation is running.
     */
    public long rollEndTime;
    /**
     * Holds the destination point of the checker being slid (24 for the bar, 25 for the off tray),
     * or -1 when nothing slides. drawPointCheckers hides one checker there during the slide, and
     * drawGame resets this to -1 once the slide completes.
     */
    public int animFrom = -1;
    /**
     * Screen position of the top checker on the source point, captured before the move changes the
     * state.
     */
    public float moveStartX;
    public float moveStartY;
    public long moveStartTime;
    public int movingPlayer;
    /**
     * Set when a roll leaves no legal move. It shows the no-move status and blocks input; the next
     * successful command in applyMoveText clears it.
     */
    public boolean noMoves;
    /**
     * True while the computer searches on its thread or plays its chosen sequence; playNextMove
     * clears it.
     */
    public boolean aiThinking;
    /**
     * Games the local player has won against the computer, passed to updateScore.
     */
    public int score;
    public float pointSpacing;
    /**
     * Outer board, playing field (the points plus the bar column), the right-hand strip used as
     * the off tray, and the dice tray; all are set by layoutBoard.
     */
    public final RectF boardBounds = new RectF();
    public final RectF pointsArea = new RectF();
    public final RectF barArea = new RectF();
    public final RectF rollArea = new RectF();
    /**
     * Scratch rectangle reused for hit tests and drawing, so no RectF is allocated per touch or
     * per frame.
     */
    public final RectF tempRect4 = new RectF();
    /**
     * Two players, easy, hard, undo and online, in that order. An empty rectangle is neither drawn
     * nor hit-tested.
     */
    public final RectF[] buttonRects = {new RectF(), new RectF(), new RectF(),
            new RectF(), new RectF()};
    /**
     * Reused for every triangle, every bar diamond and the cup outline.
     */
    public final Path trianglePath = new Path();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final WoodBoardRenderer boardRenderer = new WoodBoardRenderer(this);
    /**
     * Set once an end-of-game result has been scheduled, so loadState does not schedule it twice
     * and canRoll refuses input.
     */
    public boolean gameEnded2;
    /**
     * Centre x, top y and width of the status text area, computed by layoutBoard.
     */
    public float statusX;
    public float statusY;
    public float statusWidth;
    /**
     * Bumped by resetBoard. Posted tasks receive the value current at scheduling time, and
     * playNextMove drops work whose value no longer matches.
     */
    public int generation;
    public boolean isOnline;
    /**
     * Online, the BackgammonState player index (0 or 1) the local user controls; 1 also flips the
     * board.
     */
    public int localSide;
    /**
     * True while the host replays a match history. During a replay, commands are not queued and
     * snapshots load at once.
     */
    public boolean replaying;
    /**
     * Set after a local command is sent online. It is cleared when the command echoes back through
     * applyLocalMove, or when loadState sees it is not the local turn; until then it blocks
     * further input.
     */
    public boolean awaitingRemote;
    /**
     * Online commands waiting to be applied in arrival order by processQueue.
     */
    public final ArrayDeque<String> pendingMoves = new ArrayDeque<>();
    /**
     * True while processQueue has taken a command and its follow-up task has not yet run.
     */
    public boolean processingQueue;
    /**
     * Latest snapshot from syncMatch, held when it could not be loaded because queued moves were
     * still in progress.
     */
    public ChatState pendingState;

    /**
     * MatchController receives this view twice, as the view and as the GameListener. Its callbacks
     * arrive in the overridden methods below.
     */
    public BackgammonView(GameActivity a) {
        super(a);
        hostView = new MatchController(this, this);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final String gameKey() {
        return "BACKGAMMON";
    }

    @Override
    public final String settingsString() {
        return "";
    }

    @Override
    public final boolean supportsOnline() {
        return true;
    }

    @Override
    public final boolean hasEndAnimation() {
        return false;
    }

    /**
     * Bumping generation first makes any task already posted for the old game stale. Only
     * BackgammonState and transient view state are reset; score, difficulty, isOnline and
     * localSide carry over. legalMoves is replaced with a new empty list.
     */
    @Override
    public final void resetBoard() {
        generation++;
        state.reset();
        pendingMoves.clear();
        processingQueue = false;
        awaitingRemote = false;
        selectedPoint = -1;
        legalMoves = new ArrayList<>();
        rollEndTime = 0L;
        animFrom = -1;
        noMoves = false;
        aiThinking = false;
        gameEnded2 = false;
    }

    /**
     * Handles only finger lifts. Taps are tested in order: the buttons, then (when input is
     * allowed) the dice tray, the off tray, and the 24 points plus the bar column. A tap on a
     * reachable target while something is selected plays the move; any other tap changes or clears
     * the selection.
     */
    @Override
    public final void onPlayTouch(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return;
        // Recomputes every rectangle so hit tests match the current view size, even before the
        // first draw.
        layoutBoard();
        float x = event.getX();
        float y = event.getY();
        for (int i = 0; i < buttonRects.length; i++) {
            tempRect4.set(buttonRects[i]);
            // Buttons accept taps up to 4 dp above and below their drawn edges.
            tempRect4.inset(0f, -dp(4f));
            if (!buttonRects[i].isEmpty() && tempRect4.contains(x, y)) {
                // The online button hands control to the host's menu.
                if (i == 4) {
                    notifyState(FeedbackType.TAP);
                    hostView.refreshMenu();
                    return;
                }
                // Undo works only offline, only while the mover may act (canRoll), and only when
                // this turn already has moves. After undoing, a checker left on the bar is
                // selected again.
                if (i == 3) {
                    if (!isOnline && canRoll() && state.phase == 2
                            && !state.moves.isEmpty()) {
                        applyMove("undo");
                        selectBarPiece();
                    }
                    return;
                }
                // Buttons 0 to 2 start a new offline game at that difficulty, calling
                // hostView.cancel first when online.
                notifyState(FeedbackType.TAP);
                if (isOnline) hostView.cancel();
                difficulty = i;
                resetBoard();
                updateScore(score);
                return;
            }
        }
        // canRoll is the general gate for local input, not only for rolling; when it is false,
        // every tap outside the buttons is ignored.
        if (!canRoll()) return;

        tempRect4.set(rollArea);
        tempRect4.inset(-dp(8f), -dp(8f));
        // In the move phase the tray ends the turn, but only offline and only once no legal move
        // is left; in the other phases it rolls.
        if (tempRect4.contains(x, y)) {
            if (state.phase == 2) {
                if (legalMoves.isEmpty() && !isOnline) applyMove("done");
            } else {
                rollDice();
            }
            return;
        }

        if (state.phase != 2) return;
        int target;
        tempRect4.set(barArea);
        tempRect4.inset(-dp(4f), 0f);
        // The right-hand strip is the off tray, so a tap there targets 25 (bearing off).
        if (tempRect4.contains(x, y)) {
            target = 25;
        } else if (!pointsArea.contains(x, y)) {
            target = -1;
        } else {
            // 13 columns: six points, the bar column, six points
            target = Math.min(12, (int) ((x - pointsArea.left) / pointSpacing));
            // Math.min keeps a tap at the very right edge in column 12, and column 6 is the bar
            // (24). In the bottom half, columns count down from 11 to 6 left of the bar and from 5
            // to 0 right of it; top-half columns run 12 to 17 and 18 to 23. Example: bottom half,
            // column 12 gives 12 - 12 = 0; top half, column 0 gives 0 + 12 = 12. The flipped view
            // maps through 23 - target, matching pointX.
            if (target == 6) {
                target = 24;
            } else {
                if (y > pointsArea.centerY()) {
                    target = target > 6 ? 12 - target : 11 - target;
                } else if (target < 6) {
                    target += 12;
                } else {
                    target += 11;
                }
                if (isFlipped()) target = 23 - target;
            }
        }
        if (target == -1) {
            selectedPoint = -1;
            return;
        }

        // With a selection, pick the smallest die among the legal moves that join the selected
        // point and the target. pips stays 0 if no move does, and the tap then falls through to
        // reselection.
        if (selectedPoint != -1) {
            int pips = 0;
            for (int[] move : legalMoves) {
                if (move[0] == selectedPoint && move[1] == target) {
                    if (pips == 0 || move[2] < pips) pips = move[2];
                }
            }
            if (pips > 0) {
                String text = BackgammonState.formatMove(selectedPoint, pips);
                // Online the move is only sent; it is applied when the echo comes back through
                // applyLocalMove and processQueue, and awaitingRemote blocks input until then.
                if (isOnline) {
                    awaitingRemote = true;
                    hostView.sendMessage(text);
                    invalidate();
                } else applyMove(text);
                return;
            }
        }
        // No move was played, so select the target if any legal move starts there and otherwise
        // clear the selection; a tap on a point that cannot move deselects.
        int destination = -1;
        for (int[] move : legalMoves) {
            if (move[0] == target) destination = target;
        }
        if (destination != -1) notifyState(FeedbackType.TAP);
        selectedPoint = destination;
    }

    /**
     * A snapshot is applied at once when replaying, or when no queued command is waiting or
     * running. Otherwise it only replaces pendingState, so a snapshot never overtakes moves that
     * are still being animated.
     */
    @Override
    public final void syncMatch(ChatState msg) {
        if (!isOnline) return;
        pendingState = msg;
        if (replaying || pendingMoves.isEmpty() && !processingQueue) loadState(msg);
    }

    @Override
    public final void setReplaying(boolean value) {
        replaying = value;
    }

    /**
     * Offline it returns false so the caller handles the command itself. Online it returns true
     * and, outside a replay, queues the command for processQueue.
     */
    @Override
    public final boolean applyRemoteMove(String text) {
        if (!isOnline) return false;
        if (!replaying) {
            pendingMoves.add(text);
            processQueue();
        }
        return true;
    }

    /**
     * The local player's own command has come back, so waiting ends before the command is queued
     * like a remote one.
     */
    @Override
    public final boolean applyLocalMove(String text) {
        if (isOnline && !replaying) awaitingRemote = false;
        if (!isOnline) return false;
        if (!replaying) {
            pendingMoves.add(text);
            processQueue();
        }
        return true;
    }

    /**
     * side 2 makes the local user player 1, and any other value gives player 0. Online play starts
     * in phase 1 with player 0 to roll, so the opening roll is skipped.
     */
    @Override
    public final void startMatch(int side, String code) {
        isOnline = true;
        localSide = side == 2 ? 1 : 0;
        resetBoard();
        pendingState = null;
        state.phase = 1;
        state.turn = 0;
        invalidate();
    }

    /**
     * Leaves online mode and starts a fresh offline board; does nothing when already offline.
     */
    @Override
    public final void resetMatch() {
        if (!isOnline) return;
        isOnline = false;
        pendingState = null;
        resetBoard();
        invalidate();
    }

    /**
     * Takes exactly one queued command, sets processingQueue and posts a DelayedTurnTask after the
     * computed delay. A roll waits for the dice animation to finish, starting one if none is
     * showing. A point move is applied at once and given 440 ms to animate. Any other command gets
     * no delay and is not applied here.
     */
    public final void processQueue() {
        if (processingQueue || pendingMoves.isEmpty()) return;
        processingQueue = true;
        String text = pendingMoves.poll();
        long now = SystemClock.uptimeMillis();
        int currentGeneration = generation;
        long delay = 0L;
        if (text.startsWith("roll:")) {
            boolean passed = text.endsWith(":p");
            // A trailing ":p" comes from encodeMove when the message had passed set. It is
            // stripped before TaskRunner2 gets the roll, and it adds 1500 ms rather than 250 ms to
            // the follow-up delay.
            if (passed) text = StringFormatter.dropEnd(text, 2, 0);
            if (rollEndTime == 0L) {
                notifyState(FeedbackType.DICE_ROLL);
                rollEndTime = now + DICE_ROLL_MS;
            }
            // The roll applies after at least 150 ms, or when the animation ends if that is later.
            // Example: a roll arriving 200 ms into a 650 ms animation applies after 450 ms; the
            // follow-up runs after 700 ms, or after 1950 ms when passed.
            delay = Math.max(150L, rollEndTime - now);
            postDelayed(new TaskRunner2(this, currentGeneration, text, passed, (byte) 1), delay);
            delay += passed ? 1500 : 250;
        } else {
            String name = text.split(":")[0].trim();
            if (BackgammonState.parsePoint(name) >= 0) {
                // A move that arrives outside the move phase, or that applyMoveText refuses, drops
                // everything still queued.
                if (state.phase != 2 || !applyMoveText(text)) {
                    pendingMoves.clear();
                }
                delay = 440L;
            }
        }
        postDelayed(new DelayedTurnTask(this, currentGeneration, (byte) 0), delay);
    }

    /**
     * Plays the computer's chosen commands one at a time, 480 ms apart, through BackgroundTask3.
     * priority is the generation at scheduling time; a mismatch means the board was reset, so
     * nothing happens. A win stops the sequence at once. After the last command the turn is ended
     * with "done", and "pass" is tried if "done" is refused.
     */
    public final void playNextMove(ArrayList<String> sequence, int index, int priority) {
        if (priority != generation) return;
        if (index < sequence.size()) {
            applyMove(sequence.get(index));
            if (state.phase == 3) {
                aiThinking = false;
                return;
            }
            postDelayed(new BackgroundTask3(this, sequence, index, priority, (byte) 1), 480L);
            return;
        }
        aiThinking = false;
        if (!applyMove("done")) applyMove("pass");
    }

    /**
     * Refuses while a roll animation is running and outside phases 0 and 1. Online only a bare
     * "roll" is sent, and the dice values come back in the echoed command. Offline the dice are
     * drawn here and applied as "open:a,b" or "roll:a,b" once the animation has run.
     */
    public final void rollDice() {
        if (rollEndTime != 0L) return;
        if (state.phase != 1 && state.phase != 0) return;
        if (isOnline) {
            if (!canRoll()) return;
            notifyState(FeedbackType.DICE_ROLL);
            rollEndTime = SystemClock.uptimeMillis() + DICE_ROLL_MS;
            if (isOnline) {
                awaitingRemote = true;
                hostView.sendMessage("roll");
                invalidate();
            } else {
                applyMove("roll");
            }
            return;
        }
        notifyState(FeedbackType.DICE_ROLL);
        rollEndTime = SystemClock.uptimeMillis() + DICE_ROLL_MS;
        int currentGeneration = generation;
        int first = random.nextInt(6) + 1;
        int second = random.nextInt(6) + 1;
        // The opening roll redraws the second die until it differs, because applyMoveText rejects
        // an "open" roll with equal dice.
        if (state.phase == 0) {
            while (first == second) second = random.nextInt(6) + 1;
        }
        String condition = (state.phase == 0 ? "open:" : "roll:")
                + first + "," + second;
        // DeferredUpdate receives the current generation and the command text, and runs after
        // DICE_ROLL_MS.
        postDelayed(new DeferredUpdate(this, currentGeneration, condition, (byte) 0), DICE_ROLL_MS);
        invalidate();
    }

    /**
     * Replaces the board from an online snapshot; a points array that is not exactly 24 long
     * aborts before anything changes. bar and off are keyed "1" and "2" and shifted to players 0
     * and 1, with missing objects giving 0. dice must have two entries, or both dice become 0. A
     * turn outside 1 and 2 leaves the turn unchanged, and the undo history is always cleared.
     */
    public final void loadState(ChatState msg) {
        JSONObject state2 = msg.payload;
        JSONArray points = state2.optJSONArray("points");
        if (points == null || points.length() != 24) return;
        for (int i = 0; i < 24; i++) state.points[i] = points.optInt(i);
        JSONObject bar = state2.optJSONObject("bar");
        JSONObject off = state2.optJSONObject("off");
        for (int player = 0; player < 2; player++) {
            state.bar[player] = bar == null ? 0 : bar.optInt(String.valueOf(player + 1));
            state.off[player] = off == null ? 0 : off.optInt(String.valueOf(player + 1));
        }
        JSONArray dice = state2.optJSONArray("dice");
        state.dice[0] = dice != null && dice.length() == 2 ? dice.optInt(0) : 0;
        state.dice[1] = dice != null && dice.length() == 2 ? dice.optInt(1) : 0;
        state.left.clear();
        JSONArray left = state2.optJSONArray("left");
        for (int i = 0; left != null && i < left.length(); i++)
            state.left.add(left.optInt(i));
        state.moves.clear();
        if (msg.turn == 1 || msg.turn == 2)
            state.turn = msg.turn - 1;
        boolean isOver = msg.isOver();
        if (isOver) {
            state.phase = 3;
            state.winner = msg.winner == 1 || msg.winner == 2
                    ? msg.winner - 1 : -1;
        } else {
            // Any phase other than "move" is treated as the roll phase.
            state.phase = "move".equals(state2.optString("phase")) ? 2 : 1;
            state.winner = -1;
        }
        ArrayList<int[]> moves = new ArrayList<>();
        JSONArray legal = state2.optJSONArray("legal");
        // Legal moves are kept only for the local player in the move phase, so the opponent's
        // moves are never highlighted.
        if (!isOver && state.phase == 2 && state.turn == localSide
                && legal != null) {
            for (int i = 0; i < legal.length(); i++) {
                String text = legal.optString(i);
                int separatorIndex = text.indexOf(':');
                // Each entry has the form "point:die"; an entry without ':' gets from -1 and is
                // dropped.
                int from = separatorIndex < 0 ? -1 : BackgammonState.parsePoint(text.substring(0, separatorIndex));
                int pips;
                if (separatorIndex < 0) {
                    pips = 0;
                } else {
                    // an unparsable die keeps -100, which no move accepts
                    pips = -100;
                    try {
                        pips = Integer.parseInt(text.substring(separatorIndex + 1).trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
                // The destination is recomputed locally, and entries whose destination is negative
                // are skipped.
                int to = from < 0 ? -1 : state.destination(state.turn, from, pips);
                if (to >= 0) moves.add(new int[]{from, to, pips});
            }
        }
        legalMoves = moves;
        // A selection survives only if it is still the source of some legal move. Otherwise it is
        // cleared, and the bar is selected if the local player must enter from it.
        boolean stillSelected = false;
        for (int[] move : moves) stillSelected |= move[0] == selectedPoint;
        if (!stillSelected) {
            selectedPoint = -1;
            selectBarPiece();
        }
        // Waiting ends once the turn is no longer the local player's, and the dice animation is
        // stopped unless a sent command is still pending.
        if (msg.turn != localSide + 1) awaitingRemote = false;
        if (!awaitingRemote) rollEndTime = 0L;
        // The end is announced once per game, only for reason win or draw, and not while
        // gameRunning is set. A gammon line is added when the loser has borne off no checker.
        // During a replay the result is shown at once; in live play it appears after 900 ms.
        if (isOver && !gameEnded2 && !gameRunning && ("win".equals(msg.reason)
                || "draw".equals(msg.reason))) {
            boolean youWin = msg.winner == hostView.getLocalPlayer();
            String across = youWin ? getLocalizedString(new Object[]{}, R.string.game_you_win)
                    : hostView.getTheyWinText();
            String line = hostView.getScoreText(msg.winner);
            String sub = state.winner >= 0 && state.off[1 - state.winner] == 0
                    ? getLocalizedString(new Object[]{}, R.string.g_backgammon_gammon) + "\n" + line
                    : line;
            FeedbackType result = youWin ? FeedbackType.WIN : FeedbackType.LOSE;
            if (replaying) {
                endGame(-1, across, sub, result);
            } else {
                gameEnded2 = true;
                postDelayed(new ViewActionTask(this,
                        generation, -1, across, sub, result, (byte) 0), 900L);
            }
        }
        invalidate();
    }

    /**
     * Runs a command through applyMoveText and returns false when it is refused, then schedules
     * what follows. A win schedules the end banner. A roll leads to a pass when there is no move,
     * otherwise to the computer's search or automatic bar selection. When a human turn ends, the
     * computer's roll is scheduled.
     */
    public final boolean applyMove(String text) {
        if (!applyMoveText(text)) return false;
        if (state.phase == 3) {
            int currentGeneration = generation;
            // In two-player mode score never changes and the banner names the winner. Against the
            // computer, player 0 is the human, and a human win adds a point.
            boolean human = difficulty > 0;
            if (human && state.winner == 0) score++;
            String across = human ? getLocalizedString(new Object[]{}, state.winner == 0
                            ? R.string.game_you_win : R.string.game_phone_wins)
                    : getLocalizedString(new Object[]{playerName(state.winner)},
                    R.string.g_backgammon_wins);
            // The gammon subtitle appears when the loser has borne nothing off; otherwise it is
            // null.
            String sub = state.winner < 0 || state.off[1 - state.winner] != 0 ? null
                    : getLocalizedString(new Object[]{}, R.string.g_backgammon_gammon);
            FeedbackType result = human && state.winner != 0
                    ? FeedbackType.LOSE : FeedbackType.WIN;
            updateScore(score);
            gameEnded2 = true;
            postDelayed(new ViewActionTask(this, currentGeneration,
                    score, across, sub, result, (byte) 0), 900L);
            return true;
        } else if (text.startsWith("roll:") || text.startsWith("open:")) {
            int currentGeneration = generation;
            // A roll with no legal move sets noMoves to show the message, and a DelayedTurnTask
            // follows after 1300 ms.
            if (legalMoves.isEmpty()) {
                noMoves = true;
                postDelayed(new DelayedTurnTask(this, currentGeneration, (byte) 2), 1300L);
            } else if (isAiTurn(state.turn)) {
                aiThinking = true;
                int moveGeneration = generation;
                // The AI works on a copy so the board can keep drawing
                BackgammonState snapshot = new BackgammonState();
                System.arraycopy(state.points, 0, snapshot.points, 0, 24);
                snapshot.bar[0] = state.bar[0];
                snapshot.bar[1] = state.bar[1];
                snapshot.off[0] = state.off[0];
                snapshot.off[1] = state.off[1];
                snapshot.turn = state.turn;
                snapshot.phase = state.phase;
                snapshot.dice[0] = state.dice[0];
                snapshot.dice[1] = state.dice[1];
                snapshot.left.addAll(state.left);
                // Each move record is cloned, so changes to the snapshot's records leave the live
                // undo history untouched.
                for (int[] move : state.moves) snapshot.moves.add(move.clone());
                snapshot.winner = state.winner;
                boolean hard = difficulty == 2;
                // The thread gets the snapshot, the difficulty flag and the current generation.
                // Its lower priority leaves the UI thread ahead of it.
                Thread thread = new Thread(new TaskRunner2(this, snapshot, hard,
                        moveGeneration, (byte) 0), "backgammon-ai");
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                thread.start();
            } else {
                selectBarPiece();
            }
        } else if (text.equals("done") || text.equals("pass")) {
            // When a turn ends and the computer is now to move, its roll is started by a
            // DelayedTurnTask after 500 ms.
            if (isAiTurn(state.turn)) {
                int currentGeneration = generation;
                postDelayed(new DelayedTurnTask(this, currentGeneration, (byte) 1), 500L);
            }
        } else if (state.phase == 2 && !isAiTurn(state.turn)) {
            selectBarPiece();
        }
        invalidate();
        return true;
    }

    /**
     * Parses and applies one command to the shared state. The first parse only builds the
     * animation preview: source, destination, and the top checker's start position before the
     * state changes. The second parse executes the command. A refused command returns false; on
     * success the selection and noMoves are cleared, the slide and sound start, and legalMoves is
     * rebuilt.
     */
    public final boolean applyMoveText(String text) {
        int player = state.turn;
        // beforeBar is the same array as state.bar, not a copy. After the move beforeBar[opponent]
        // reads the new count while oldOpponentOnBar keeps the old one, so a rise means the move
        // hit a single opposing checker.
        int[] beforeBar = state.bar;
        int separatorIndex = text.indexOf(':');
        int from = separatorIndex < 0
                ? BackgammonState.parsePoint(text.trim())
                : BackgammonState.parsePoint(text.substring(0, separatorIndex).trim());
        int[] preview;
        if (from >= 0) {
            int die;
            if (separatorIndex < 0) {
                // A bare point with no die gives die 0, which is left to isLegal to judge.
                die = 0;
            } else {
                String dieText = text.substring(separatorIndex + 1);
                die = -100;
                try {
                    die = Integer.parseInt(dieText.trim());
                } catch (NumberFormatException ignored) {
                }
            }
            if (state.phase != 2 || !state.isLegal(from, die)) return false;
            preview = new int[]{from, state.destination(player, from, die)};
        } else {
            preview = null;
        }
        float fromX = 0f;
        float fromY = 0f;
        if (preview != null) {
            // Index of the top checker at the source, never below 0. Example: three own checkers
            // on the point give index 2.
            int dieValue = Math.max(0, (preview[0] == 24 ? state.bar[player]
                    : preview[0] == 25 ? state.off[player]
                    : state.countAt(player, preview[0])) - 1);
            float[] position = getCheckerPosition(preview[0], player, dieValue);
            fromX = position[0];
            fromY = position[1];
        }
        int opponent = 1 - player;
        int oldOpponentOnBar = beforeBar[opponent];
        ArrayList<Integer> dice = state.left;
        ArrayList<int[]> moves = state.moves;
        String text2 = text.trim();
        int dieIndex2 = text2.indexOf(':');
        String command = dieIndex2 < 0 ? text2 : text2.substring(0, dieIndex2);
        String extra = dieIndex2 < 0 ? "" : text2.substring(dieIndex2 + 1);
        try {
            int pointIndex = BackgammonState.parsePoint(command);
            if (pointIndex >= 0) {
                // This second parse throws on a bad die, and the catch below turns that into a
                // refusal.
                int die = Integer.parseInt(extra.trim());
                if (state.phase != 2 || !state.isLegal(pointIndex, die)) return false;
                // Integer.valueOf makes this remove one die of that value rather than the element
                // at that index; with doubles, only one copy goes.
                dice.remove(Integer.valueOf(die));
                // applyMove returns the undo record, whose third entry is the die; undo returns it
                // to left.
                moves.add(state.applyMove(pointIndex, die));
                // Fifteen borne-off checkers end the game before the turn can pass.
                if (state.off[state.turn] == 15) {
                    state.winner = state.turn;
                    state.phase = 3;
                }
            } else if (command.equals("roll")) {
                int[] rolled = BackgammonState.parseDice(extra);
                if (state.phase != 1 || rolled == null) return false;
                state.setDice(rolled[0], rolled[1]);
            } else if (command.equals("open")) {
                int[] opened = BackgammonState.parseDice(extra);
                if (state.phase != 0 || opened == null
                        || opened[0] == opened[1]) return false;
                // The higher die starts, and die 0 belongs to player 0, just as drawGame colours
                // the opening dice. Example: open:5,2 gives turn 0, and that player plays 5 and 2.
                state.turn = opened[0] > opened[1] ? 0 : 1;
                state.setDice(opened[0], opened[1]);
            } else if (command.equals("undo")) {
                if (state.phase != 2 || moves.isEmpty()) return false;
                int[] last = moves.remove(moves.size() - 1);
                state.undoMove(last);
                dice.add(last[2]);
            } else if (command.equals("done") || command.equals("pass")) {
                // Ending the turn is allowed only once no legal move remains. It hands the dice to
                // the other player, returns to the roll phase and wipes the undo history, so undo
                // never reaches into a previous turn.
                if (state.phase != 2 || !state.listLegalMoves().isEmpty()) return false;
                state.turn = 1 - state.turn;
                state.phase = 1;
                dice.clear();
                moves.clear();
            } else {
                return false;
            }
        } catch (NumberFormatException ignored) {
            return false;
        }
        selectedPoint = -1;
        noMoves = false;
        if (preview != null) {
            animFrom = preview[1];
            movingPlayer = player;
            moveStartX = fromX;
            moveStartY = fromY;
            moveStartTime = SystemClock.uptimeMillis();
            // On a capture, a wood sound plays and particles burst at the top checker of the
            // destination.
            if (beforeBar[opponent] > oldOpponentOnBar) {
                notifyState(FeedbackType.WOOD_CAPTURE);
                int capturedDie = Math.max(0, (preview[1] == 24 ? state.bar[player]
                        : preview[1] == 25 ? state.off[player]
                        : state.countAt(player, preview[1])) - 1);
                float[] capturedPosition = getCheckerPosition(preview[1], player, capturedDie);
                float particleX = capturedPosition[0];
                float particleY = capturedPosition[1];
                particles.burst(particleX, particleY, 160f, 0xFFFFD54F, 16);
            } else {
                notifyState(FeedbackType.TOKEN);
            }
        } else if (text.equals("undo")) {
            notifyState(FeedbackType.SLIDE);
        }
        // Recomputed after every successful command, including rolls and ends of turn.
        legalMoves = state.listLegalMoves();
        invalidate();
        return true;
    }

    /**
     * Turns a server move object into the command text processQueue parses. A roll with exactly
     * two dice becomes "roll:a,b", plus ":p" when passed is true; any other move string, or a roll
     * without two dice, is returned as it is.
     */
    @Override
    public final String encodeMove(JSONObject obj) {
        String move = obj.optString("move");
        if (!"roll".equals(move)) return move;
        JSONArray dice = obj.optJSONArray("dice");
        if (dice == null || dice.length() != 2) return move;
        return "roll:" + dice.optInt(0) + "," + dice.optInt(1)
                + (obj.optBoolean("passed") ? ":p" : "");
    }

    /**
     * The gate for all local input, used by touches, undo, hints and the roll pulse. Online it
     * also needs the host's local turn, nothing sent, queued or being processed, gameRunning
     * false, a phase past the opening, and the turn on localSide. In every mode it refuses after
     * the game ends, while the computer thinks, the dice tumble, a checker slides or a no-move
     * message shows. During the opening roll a human may roll even against the computer.
     */
    public final boolean canRoll() {
        return (!isOnline || (hostView.isLocalTurnActive() && !awaitingRemote && !processingQueue && pendingMoves.isEmpty()
                && !gameRunning && state.phase != 0 && state.turn == localSide))
                && !gameEnded2 && !aiThinking && rollEndTime == 0L && animFrom < 0
                && !noMoves && state.phase != 3
                && (state.phase == 0 || !isAiTurn(state.turn));
    }

    /**
     * Selects the bar when the current player has checkers there and some legal move starts from
     * it, so entering needs no extra tap.
     */
    public final void selectBarPiece() {
        if (state.bar[state.turn] <= 0) return;
        for (int[] move : legalMoves) {
            if (move[0] == 24) {
                selectedPoint = 24;
                return;
            }
        }
    }

    /**
     * True only offline, only with a computer difficulty, and only for player 1.
     */
    public final boolean isAiTurn(int player) {
        return !isOnline && difficulty > 0 && player == 1;
    }

    /**
     * Online player 1 sees the board rotated half a turn, with point p drawn where 23 - p would
     * be.
     */
    public final boolean isFlipped() {
        return isOnline && localSide == 1;
    }

    // ---- Drawing ---------------------------------------------------------

    @Override
    public final void drawGame(Canvas c) {
        // Draws the whole frame back to front: background, buttons, board, points, checkers, off
        // tray, move hints, the sliding checker, the dice tray, the cup, the dice and the status
        // text. animating records whether another frame is needed.
        layoutBoard();
        long now = SystemClock.uptimeMillis();
        int w = getWidth();
        int h = getHeight();
        // Background
        boardRenderer.drawBoardBackground(c, w, h);
        // Buttons
        String[] labels = {
                getLocalizedString(new Object[]{}, R.string.game_two_players),
                getLocalizedString(new Object[]{}, R.string.game_vs_easy),
                getLocalizedString(new Object[]{}, R.string.game_vs_hard),
                getLocalizedString(new Object[]{}, R.string.g_board1_undo),
                getLocalizedString(new Object[]{}, R.string.game_online)};
        // The undo button is drawn enabled under the same conditions the undo tap accepts. Online
        // the online label is highlighted; offline the current difficulty is.
        boolean canUndo = !isOnline && canRoll() && state.phase == 2
                && !state.moves.isEmpty();
        for (int i = 0; i < buttonRects.length; i++)
            if (!buttonRects[i].isEmpty())
                boardRenderer.drawLabel(c, buttonRects[i], labels[i],
                        i == 4 ? isOnline : i == difficulty && !isOnline,
                        i != 3 || canUndo);
        // Board frame, playing field and checker tray
        float boardL = dp(10f);
        effectSettings.drawRoundRectShadow(c, boardBounds, boardL, dp(8f));
        Shapes.drawGrain(c, boardBounds, dp(6f), 0xFF6B2B1A, 0x17);

        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(0xFF1B5238);
        c.drawRect(pointsArea, strokePaint);
        effectSettings.drawGlowCircle(pointsArea.centerX(), pointsArea.centerY(),
                pointsArea.width() * 0.9f, 0.6f,
                0xFF2F7A55, c);
        strokePaint.setColor(0xFF143F2B);
        c.drawRect(barArea, strokePaint);
        linePaint.setStrokeWidth(Math.max(1f, dp(1.2f)));
        linePaint.setColor(0xFFE9C77B);
        tempRect4.set(pointsArea.left - dp(1.5f), pointsArea.top - dp(1.5f),
                pointsArea.right + dp(1.5f), pointsArea.bottom + dp(1.5f));
        c.drawRect(tempRect4, linePaint);
        tempRect4.set(barArea.left - dp(1.5f), barArea.top - dp(1.5f),
                barArea.right + dp(1.5f), barArea.bottom + dp(1.5f));
        c.drawRect(tempRect4, linePaint);
        boardRenderer.drawCorners(c, boardBounds, Math.min(dp(22f),
                boardBounds.width() * 0.07f));
        // Bar
        float barLeft = pointsArea.left + pointSpacing * 6f;
        // Column 6 of the 13-column playing area is the bar. Eleven small diamonds sit on it at
        // each twelfth of its height, each drawn over an offset shadow.
        tempRect4.set(barLeft, pointsArea.top, pointsArea.left + pointSpacing * 7f,
                pointsArea.bottom);
        Shapes.drawGrain(c, tempRect4, 0f, 0xFF8A4526, 0x29);
        linePaint.setColor(0x99000000);
        c.drawLine(tempRect4.left + dp(1f), tempRect4.top,
                tempRect4.left + dp(1f), tempRect4.bottom, linePaint);
        c.drawLine(tempRect4.right - dp(1f), tempRect4.top,
                tempRect4.right - dp(1f), tempRect4.bottom, linePaint);
        float tipL = Math.min(pointSpacing * 0.16f, dp(5f));
        for (int i = 1; i < 12; i++) {
            float ty = MathUtil.scaledStep(tempRect4.height(), i, 12f, tempRect4.top);
            float tx = tempRect4.centerX();
            trianglePath.reset();
            trianglePath.moveTo(tx, ty - tipL * 1.6f);
            trianglePath.lineTo(tx + tipL, ty);
            trianglePath.lineTo(tx, ty + tipL * 1.6f);
            trianglePath.lineTo(tx - tipL, ty);
            trianglePath.close();
            strokePaint.setColor(0x66000000);
            c.save();
            c.translate(0f, dp(0.8f));
            c.drawPath(trianglePath, strokePaint);
            c.restore();
            strokePaint.setColor(0xCCD9AE5C);
            c.drawPath(trianglePath, strokePaint);
        }
        float checkerR = getCheckerRadius();
        float triangleH = pointsArea.height() * 0.42f;
        // Destination hints are drawn only while the player who may act on this device has a
        // selection and no checker is sliding.
        boolean showMoves = state.phase == 2
                && (isOnline ? state.turn == localSide : !isAiTurn(state.turn))
                && selectedPoint != -1 && animFrom < 0;
        boolean animating = false;
        for (int point = 0; point < 24; point++) {
            float cx = pointX(point);
            // Points whose visual index is below 12 rise from the bottom edge, and the rest hang
            // from the top. Colours alternate by visual index, so the pattern stays the same when
            // the board is flipped.
            boolean top = (isFlipped() ? 23 - point : point) < 12;
            float baseY = top ? pointsArea.bottom : pointsArea.top;
            float tipY = top ? pointsArea.bottom - triangleH : pointsArea.top + triangleH;
            trianglePath.reset();
            trianglePath.moveTo(cx - pointSpacing * 0.47f, baseY);
            trianglePath.lineTo(cx + pointSpacing * 0.47f, baseY);
            trianglePath.lineTo(cx, tipY);
            trianglePath.close();
            boolean dark = ((isFlipped() ? 23 - point : point) % 2 == 0);
            tempRect4.set(cx - pointSpacing / 2f, Math.min(baseY, tipY),
                    cx + pointSpacing / 2f, Math.max(baseY, tipY));
            if (top) {
                boardRenderer.fillPathGradient(c, trianglePath, tempRect4,
                        dark ? 0xFF7A1A14 : 0xFFD2B98A,
                        dark ? 0xFFC23A2C : 0xFFF4E8CC);
            } else {
                boardRenderer.fillPathGradient(c, trianglePath, tempRect4,
                        dark ? 0xFFC23A2C : 0xFFF4E8CC,
                        dark ? 0xFF7A1A14 : 0xFFD2B98A);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(Math.max(1f, dp(0.8f)));
            strokePaint.setColor(0x33000000);
            c.drawPath(trianglePath, strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
            // A legal destination from the selection pulses with an alpha driven by sin(now /
            // 200), which also keeps frames coming.
            if (showMoves && hasHighlight(point)) {
                int color = ColorUtil.withAlpha(MathUtils3.chainedMulAdd(
                        (float) Math.sin(now / 200.0), 0.3f, 0.55f, 0.45f, 0.15f), 0xFFFFD54F);
                strokePaint.setColor(color);
                c.drawPath(trianglePath, strokePaint);
                animating = true;
            }
        }
        Shapes.drawVignette(c, pointsArea, 0f, 0.18f);
        Shapes.drawInnerShadow(c, pointsArea, dp(2f));
        Shapes.drawInnerShadow(c, barArea, dp(2f));
        // Pieces
        for (int point = 0; point < 24; point++)
            for (int side = 0; side < 2; side++)
                drawPointCheckers(c, point, side, now);
        drawPointCheckers(c, 24, 0, now);
        drawPointCheckers(c, 24, 1, now);
        // Off tray
        for (int player = 0; player < 2; player++) {
            // The checker sliding into the tray is left out of the count until its slide finishes.
            int count = state.off[player] - (animFrom == 25
                    && movingPlayer == player ? 1 : 0);
            float tray = barArea.height() * 0.45f;
            float strip = tray / 15f;
            for (int i = 0; i < count; i++) {
                float[] position = getCheckerPosition(25, player, i);
                tempRect4.set(barArea.left + dp(3f), position[1] - strip * 0.45f,
                        barArea.right - dp(3f), position[1] + strip * 0.45f);
                strokePaint.setColor(player == 0 ? 0xFFF3EBDD : 0xFF2E2C33);
                c.drawRoundRect(tempRect4, strip * 0.3f, strip * 0.3f, strokePaint);
                strokePaint.setColor(player == 0 ? 0x22000000 : 0x22FFFFFF);
                c.drawRect(tempRect4.left, tempRect4.bottom - strip * 0.25f,
                        tempRect4.right, tempRect4.bottom, strokePaint);
            }
        }
        // The off tray lights up when bearing off is a legal target from the selection.
        if (showMoves && hasHighlight(25)) {
            int color = ColorUtil.withAlpha(MathUtils3.chainedMulAdd(
                    (float) Math.sin(now / 200.0), 0.3f, 0.55f, 0.4f, 0.15f), 0xFFFFD54F);
            strokePaint.setColor(color);
            c.drawRect(barArea, strokePaint);
            animating = true;
        }
        if (showMoves) {
            for (int[] move : legalMoves) {
                // A translucent ghost checker marks each board or bar destination at the next free
                // stack slot; the off tray is lit above instead.
                if (move[0] != selectedPoint || move[1] == 25) continue;
                int index = state.countAt(state.turn, move[1]);
                float[] position = getCheckerPosition(move[1], state.turn, index);
                strokePaint.setColor(ColorUtil.withAlpha(0.45f,
                        state.turn == 0 ? 0xFFF3EBDD : 0xFF2E2C33));
                c.drawCircle(position[0], position[1], checkerR, strokePaint);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(dp(2f));
                strokePaint.setColor(0xFFFFD54F);
                c.drawCircle(position[0], position[1], checkerR, strokePaint);
                strokePaint.setStyle(Paint.Style.FILL);
            }
        }
        if (animFrom >= 0) {
            float progress = ColorUtil.clamp01((now - moveStartTime) / ANIM_MS);
            // The slide ends at the top checker of the destination, which the state already counts
            // after the move. Progress is clamped to 0..1 and eased, and the checker rides an arc
            // that peaks at mid-slide. Bearing off shrinks the checker, while other moves swell it
            // and bring it back. Reaching progress 1 clears animFrom.
            int source = animFrom == 24
                    ? state.bar[movingPlayer] : animFrom == 25
                    ? state.off[movingPlayer] : state.countAt(movingPlayer, animFrom);
            float[] target = getCheckerPosition(animFrom, movingPlayer, Math.max(0, source - 1));
            float eased = ColorUtil.easeInOut(progress);
            float cx = MathUtils3.blend(target[0], moveStartX, eased, moveStartX);
            float baseY = MathUtils3.blend(target[1], moveStartY, eased, moveStartY);
            float yOffset = PrefsHelper.arc((float) Math.sin(progress * Math.PI), checkerR, 1.2f, baseY);
            if (animFrom == 25)
                drawChecker(cx, yOffset, MathUtils3.lerp(eased, 0.6f, 0.4f, checkerR),
                        movingPlayer, c);
            else drawChecker(cx, yOffset, MathUtils3.lerp(
                            (float) Math.sin(progress * Math.PI), 0.15f, 1f, checkerR),
                    movingPlayer, c);
            if (progress >= 1f) animFrom = -1;
            animating = true;
        }
        // Dice tray
        float trayR = rollArea.height() / 2f;
        effectSettings.drawRoundRectShadow(c, rollArea, trayR, dp(5f));
        Shapes.drawGrain(c, rollArea, trayR, 0xFF6B2B1A, 0x09);
        tempRect4.set(rollArea);
        tempRect4.inset(dp(5f), dp(5f));
        strokePaint.setColor(0xFF0F3A26);
        c.drawRoundRect(tempRect4, trayR - dp(5f), trayR - dp(5f), strokePaint);
        strokePaint.setColor(0xFF1B5238);
        tempRect4.top += dp(3f);
        c.drawRoundRect(tempRect4, trayR - dp(5f), trayR - dp(5f), strokePaint);
        linePaint.setStrokeWidth(Math.max(1f, dp(1f)));
        linePaint.setColor(0x99D9AE5C);
        tempRect4.top -= dp(3f);
        c.drawRoundRect(tempRect4, trayR - dp(5f), trayR - dp(5f), linePaint);
        // The tray glows while the local player may roll, or, in the move phase, must tap it to
        // end a turn with no moves left.
        boolean rollPulse = canRoll() && (state.phase != 2
                || legalMoves.isEmpty());
        if (rollPulse) {
            float pulse = 0.45f + (float) Math.sin(now / 280.0) * 0.3f;
            effectSettings.drawGlowCircle(rollArea.centerX(), rollArea.centerY(),
                    rollArea.width() * 0.45f, pulse, 0xFFFFD54F, c);
            postInvalidateDelayed(40L);
        }
        // Dice cup
        boolean rolling = rollEndTime != 0L;
        float cupH = rollArea.height() * 0.62f;
        float cupW = cupH * 0.95f;
        float cupL = MathUtils3.fractionOfWidth(rollArea, 0.45f, rollArea.left);
        float cupT = rollArea.centerY();
        c.save();
        // While the dice roll, the cup rocks by up to 14 degrees about its centre.
        if (rolling)
            c.rotate((float) Math.sin(now / 45.0) * 14f, cupL + cupW / 2f,
                    cupT + cupH / 2f);
        trianglePath.reset();
        trianglePath.moveTo(cupL + cupW * 0.08f, cupT - cupH * 0.48f);
        trianglePath.lineTo(cupL + cupW * 0.92f, cupT - cupH * 0.48f);
        float cupRight = cupL + cupW * 0.8f;
        float cupBottom = MathUtils3.advancePath(cupH, 0.5f, cupT, cupRight, trianglePath);
        float cupLeft = cupL + cupW * 0.2f;
        trianglePath.lineTo(cupLeft, cupBottom);
        trianglePath.close();
        strokePaint.setColor(0xFF4A2A18);
        c.drawPath(trianglePath, strokePaint);
        strokePaint.setColor(0x26FFFFFF);
        float bandBottom = cupT + cupH * 0.42f;
        c.drawRect(cupL + cupW * 0.22f, cupT - cupH * 0.42f,
                cupL + cupW * 0.34f, bandBottom, strokePaint);
        linePaint.setStrokeWidth(Math.max(1f, dp(1f)));
        linePaint.setColor(0x99D9B57A);
        for (int i = 0; i < 6; i++) {
            float ry = MathUtil.scaleOffset(i, cupH, 0.14f, cupT - cupH * 0.36f);
            float rx = cupL + cupW * 0.62f;
            c.drawLine(rx, ry, rx, ry + cupH * 0.07f, linePaint);
        }
        strokePaint.setColor(0xFFB8893F);
        c.drawRect(cupLeft, bandBottom, cupRight, cupBottom, strokePaint);
        float rimR = cupL + cupW;
        tempRect4.set(cupL, cupT - cupH * 0.6f, rimR, cupT - cupH * 0.36f);
        strokePaint.setColor(0xFFD9AE5C);
        c.drawOval(tempRect4, strokePaint);
        tempRect4.inset(cupW * 0.08f, cupH * 0.035f);
        strokePaint.setColor(0xFF1E100A);
        c.drawOval(tempRect4, strokePaint);
        c.restore();

        int[] shown;
        int dieCount;
        // In the move phase doubles show four dice. Before the first roll, die 0 is zero and
        // placeholder faces 5 and 6 are shown.
        if (state.phase == 2) {
            boolean doubles = state.dice[0] == state.dice[1];
            dieCount = doubles ? 4 : 2;
            shown = doubles ? new int[]{state.dice[0], state.dice[0],
                    state.dice[0], state.dice[0]}
                    : new int[]{state.dice[0], state.dice[1]};
        } else {
            dieCount = 2;
            shown = state.dice[0] == 0 ? new int[]{5, 6}
                    : new int[]{state.dice[0], state.dice[1]};
        }
        float rowL = rollArea.right - rimR - rollArea.height() * 0.4f;
        float rowW = (rowL - dp(6f) * (dieCount - 1)) / dieCount;
        float pipSize = Math.min(cupH, rowW);
        float rowStartL = (rowL - (dp(6f) * (dieCount - 1) + dieCount * pipSize)) / 2f + rimR;
        float diceL = rowStartL + dp(4f);
        // Each shown die is marked spent unless a matching value can be taken from a copy of left,
        // so duplicate values are matched one for one. Example: doubles of 4 with left [4, 4]
        // leave the first two dice bright and grey the last two.
        boolean[] spent = new boolean[dieCount];
        if (state.phase == 2) {
            ArrayList<Integer> available = new ArrayList<>(state.left);
            for (int i = 0; i < dieCount; i++) spent[i] = !available.remove(Integer.valueOf(shown[i]));
        }
        boolean openingRoll = state.phase == 0;
        for (int i = 0; i < dieCount; i++) {
            float left = diceL + i * (pipSize + dp(6f));
            tempRect4.set(left, rollArea.centerY() - pipSize / 2f,
                    left + pipSize, rollArea.centerY() + pipSize / 2f);
            int value = shown[i];
            c.save();
            // While rolling, faces cycle every 70 ms with each die three faces apart, and
            // neighbouring dice bounce and spin in opposite directions.
            if (rolling) {
                value = (int) ((now / 70L + i * 3) % 6L) + 1;
                float spinAngle = now % 3600L / 2.2f + i * 70;
                float bounce = Math.abs((float) Math.sin(spinAngle / 180f * Math.PI));
                c.translate(0f, -bounce * pipSize * 0.15f);
                if (i % 2 != 0) spinAngle = -spinAngle;
                c.rotate(spinAngle % 360f, tempRect4.centerX(), tempRect4.centerY());
            }
            // In the opening roll die i takes player i's colours; otherwise every die takes the
            // colours of the player to move.
            int player = openingRoll ? i : state.turn;
            int face = spent[i] ? 0xFFB0BEC5 : player == 0
                    ? 0xFFFFFFFF : 0xFF34323A;
            int pip = spent[i] ? 0xFF78909C : player == 0
                    ? 0xFF263238 : 0xFFF5F5F5;
            int edge = spent[i] ? 0xFF90A4AE : 0xFFFFD54F;
            UiParcelUtils.drawDiceFace(c, this, tempRect4, value, face, edge, pip);
            c.restore();
        }
        if (rollEndTime != 0L || noMoves || aiThinking) animating = true;
        String status = null;
        // Offline the status line says what the current player should do; online it is replaced by
        // the player bubbles and the detail line below.
        if (!gameEnded2 && state.phase != 3 && !isOnline) {
            if (state.phase == 0)
                status = getLocalizedString(new Object[]{}, R.string.g_backgammon_opening);
            else if (isAiTurn(state.turn))
                status = getLocalizedString(new Object[]{}, R.string.game_phone_thinking);
            else if (rollEndTime != 0L) status = "";
            else if (noMoves)
                status = getLocalizedString(new Object[]{playerName(state.turn)},
                        R.string.g_backgammon_no_move);
            else if (state.phase == 1)
                status = getLocalizedString(new Object[]{playerName(state.turn)},
                        R.string.g_backgammon_roll);
            else if (legalMoves.isEmpty())
                status = getLocalizedString(new Object[]{playerName(state.turn)},
                        R.string.g_backgammon_end_turn);
            else status = getLocalizedString(new Object[]{playerName(state.turn)},
                        R.string.g_backgammon_pick);
        }
        float panelY = statusY + dp(22f);
        if (isOnline) {
            float scale = Math.min(1f, statusWidth / dp(300f));
            float top = statusY + dp(12f) * scale;
            // Bubble highlight is 0 when the game is over or ending, 1 on the local turn and 2 on
            // the opponent's.
            int edge = gameEnded2 || gameRunning || state.phase == 3
                    ? 0 : state.turn == localSide ? 1 : 2;
            MatchController.drawPlayerBubbles(c, this, hostView,
                    statusX, top, statusWidth, scale,
                    localSide == 0 ? 0xFFF3EBDD : 0xFF2E2C33,
                    localSide == 0 ? 0xFF2E2C33 : 0xFFF3EBDD,
                    edge);
            panelY = top + dp(62f) * scale;
        } else if (status != null)
            boardRenderer.drawShadowedText(c, status, statusX,
                    statusY, dp(18f), statusWidth);
        // The how-to-play text appears only during the opening roll, and only when there is room
        // below the status.
        if (state.phase == 0 && statusY + dp(24f) < getHeight())
            UiParcelUtils.drawWrappedText(c, this,
                    getLocalizedString(new Object[]{}, R.string.g_backgammon_how),
                    statusX, statusY + dp(24f),
                    statusWidth, dp(12f), 0xFFD8C3A0, 3);
        String detail = null;
        if (isOnline && !gameEnded2 && !gameRunning && state.phase != 3
                && hostView.isLocalTurnActive()) {
            int who = state.turn;
            if (noMoves)
                detail = getLocalizedString(new Object[]{playerName(who)},
                        R.string.g_backgammon_no_move);
            else if (who == localSide && rollEndTime == 0L && !awaitingRemote) {
                if (state.phase == 1)
                    detail = getLocalizedString(new Object[]{playerName(who)},
                            R.string.g_backgammon_roll);
                else if (state.phase == 2 && !legalMoves.isEmpty())
                    detail = getLocalizedString(new Object[]{playerName(who)},
                            R.string.g_backgammon_pick);
            }
        }
        if (detail != null && panelY + dp(6f) < getHeight())
            UiParcelUtils.drawFittedText(statusX,
                    panelY, statusWidth, dp(13f), 0xFFD8C3A0, this, c, detail);
        // Online, an unfinished game is redrawn at least once a second even when nothing is
        // animating.
        if (isOnline && !gameEnded2 && !gameRunning && state.phase != 3)
            postInvalidateDelayed(1000L);
        if (animating) postInvalidateOnAnimation();
    }

    /**
     * Draws one player's stack at a point, the bar (24) or the tray (25). At most five checkers
     * are stacked, and the top one carries the real count as a label when there are more. A
     * checker sliding in stays hidden until animFrom clears. The top checker of a selected stack
     * is lifted and glows; when nothing is selected, each stack that can move glows with a pulse.
     */
    public final void drawPointCheckers(Canvas c, int point, int player, long now) {
        int count = point == 24 ? state.bar[player]
                : point == 25 ? state.off[player]
                : state.countAt(player, point);
        int visible = animFrom == point && movingPlayer == player ? count - 1 : count;
        if (visible <= 0) return;
        float checkerR = getCheckerRadius();
        int drawn = Math.min(visible, 5);
        boolean selected = selectedPoint == point && state.turn == player;
        // Hints are limited to the player allowed to act on this device; online they also need
        // canRoll, so no hint shows while a command is pending.
        boolean targetHint = state.phase == 2
                && state.turn == player
                && (isOnline ? player == localSide : !isAiTurn(player))
                && selectedPoint == -1
                && animFrom < 0 && (!isOnline || canRoll());
        if (targetHint) {
            boolean found = false;
            for (int[] m : legalMoves) found |= m[0] == point;
            targetHint = found;
        }
        for (int i = 0; i < drawn; i++) {
            float[] position = getCheckerPosition(point, player, i);
            boolean top = i == drawn - 1;
            float lift = top && selected ? checkerR * 0.25f : 0f;
            if (top && (selected || targetHint)) {
                float intensity = selected ? 0.9f : (float) Math.sin(now / 260.0) * 0.25f + 0.4f;
                effectSettings.drawGlowCircle(position[0], position[1] - lift,
                        checkerR * 1.7f, intensity, 0xFFFFD54F, c);
                postInvalidateDelayed(40L);
            }
            drawChecker(position[0], position[1] - lift, checkerR, player, c);
            if (top && visible > 5)
                drawLabel(c, String.valueOf(visible), position[0], position[1] - lift,
                        checkerR * 0.95f, player == 0 ? 0xFF3A2A1A : 0xFFF3EBDD);
        }
    }

    /**
     * Player 0 is drawn light and player 1 dark.
     */
    public final void drawChecker(float cx, float cy, float radius, int player, Canvas c) {
        boardRenderer.drawPiece(cx, cy, radius, radius * 0.14f,
                player == 0 ? 0xFFF3EBDD : 0xFF2E2C33, c);
    }

    /**
     * At most 46% of a column wide, and small enough that 11 diameters fit the board height.
     */
    public final float getCheckerRadius() {
        return Math.min(pointSpacing * 0.46f,
                pointsArea.height() / 22f);
    }

    /**
     * Returns the screen centre of the index-th checker (0 at the base) of a player's stack.
     * Stacks have five visible slots, and higher indices reuse slot 4. The gap between checkers is
     * one diameter unless five checkers would overflow half the board height. On the bar, player 0
     * (player 1 when flipped) stacks downward below the centre and the other player upward above
     * it. In the tray, 15 strips share 45% of the tray height, player 0 (flipped: 1) filling from
     * the bottom.
     */
    public final float[] getCheckerPosition(int point, int player, int index) {
        float checkerR = getCheckerRadius();
        float spacing = Math.min(checkerR * 2f,
                (pointsArea.height() * 0.5f - checkerR * 1.2f) / 4.6f);
        int shown = Math.min(index, 4);
        if (point == 24) {
            boolean fromTop = isFlipped() ? player == 1 : player == 0;
            float y = fromTop
                    ? pointsArea.centerY() + checkerR * 1.6f + shown * spacing
                    : pointsArea.centerY() - checkerR * 1.6f - shown * spacing;
            return new float[]{pointX(point), y};
        }
        if (point == 25) {
            float strip = barArea.height() * 0.45f / 15f;
            boolean bottom = isFlipped() ? player == 1 : player == 0;
            float y = bottom
                    ? barArea.bottom - (index + 0.5f) * strip
                    : LayoutMath.offset(index, 0.5f, strip, barArea.top);
            return new float[]{barArea.centerX(), y};
        }
        int visual = isFlipped() ? 23 - point : point;
        float y = visual < 12
                ? pointsArea.bottom - checkerR - shown * spacing
                : pointsArea.top + checkerR + shown * spacing;
        return new float[]{pointX(point), y};
    }

    /**
     * Column centre for a point, the inverse of the touch mapping in onPlayTouch. Example: point 0
     * is visual column 12 (rightmost), point 11 is column 0, point 12 is column 0, point 23 is
     * column 12, and the bar is column 6. When flipped, point p is first mapped to 23 - p.
     */
    public final float pointX(int point) {
        int actual = point == 24 || !isFlipped()
                ? point : 23 - point;
        int visual = point == 24 ? 6
                : actual < 6 ? 12 - actual
                : actual < 12 ? 11 - actual
                : actual < 18 ? actual - 12 : actual - 11;
        return pointsArea.left + (visual + 0.5f) * pointSpacing;
    }

    /**
     * True when some legal move goes from the current selection to this point.
     */
    public final boolean hasHighlight(int point) {
        for (int[] move : legalMoves)
            if (move[0] == selectedPoint && move[1] == point) return true;
        return false;
    }

    /**
     * Online it names the local player "you" and the other by the opponent's name. Against the
     * computer, player 1 is the phone. With two players, player 0 is white and player 1 black.
     */
    public final String playerName(int player) {
        if (isOnline)
            return player == localSide ? getLocalizedString(new Object[]{},
                    R.string.g_backgammon_you) : hostView.getOpponentName();
        if (difficulty > 0) return getLocalizedString(new Object[]{},
                player != 0 ? R.string.g_backgammon_phone : R.string.g_backgammon_you);
        return getLocalizedString(new Object[]{}, player == 0
                ? R.string.g_backgammon_white : R.string.g_backgammon_black);
    }

    /**
     * Computes every rectangle from the view size. When the view is wider than 1.1 times its
     * height, the board sits on the left with a side panel of buttons, dice tray and status.
     * Otherwise a row of five buttons sits on top, with the board below and the tray and status
     * under it. The playing area leaves a frame and, to its right, the strip that serves as the
     * off tray.
     */
    public final void layoutBoard() {
        float w = getWidth();
        float h = getHeight();
        float pad = dp(8f);
        float buttonH = dp(40f);
        float buttonW;
        float buttonL;
        float buttonT;
        if (w > h * 1.1f) {
            float panelW = MathUtil.scaledClamp(w, 0.3f, dp(260f),
                    dp(150f));
            float boardW = w - panelW - pad * 3f;
            buttonW = panelW;
            float boardH = h - pad * 2f;
            // The board's width is at most 1.3 times its height.
            float boardSize = Math.min(boardH * 1.3f, boardW);
            float boardL = (w - boardSize - panelW - pad) / 2f;
            boardBounds.set(boardL, (h - boardH) / 2f,
                    boardL + boardSize, (h + boardH) / 2f);
            buttonL = boardBounds.right + pad;
            buttonT = Math.max(pad, boardBounds.top);
            float spacing = MathUtil.fitHeight(h - buttonT - dp(150f),
                    buttonRects.length, pad + buttonH, dp(30f));
            float rowH = Math.min(buttonH, spacing - dp(4f));
            for (int i = 0; i < buttonRects.length; i++)
                buttonRects[i].set(buttonL, buttonT + i * spacing,
                        buttonL + panelW, buttonT + i * spacing + rowH);
            int owner = buttonRects.length - 1;
            // In this layout only the online button stays visible when online; the others are
            // emptied so they neither draw nor take taps, and it moves to the top of the panel.
            if (isOnline) {
                for (int i = 0; i < owner; i++) buttonRects[i].setEmpty();
                buttonRects[owner].set(buttonL, buttonT,
                        buttonL + buttonW, buttonT + buttonH);
            }
            rollArea.set(buttonL, buttonRects[owner].bottom + dp(14f),
                    buttonL + panelW,
                    buttonRects[owner].bottom + dp(14f) + dp(64f));
            statusX = buttonL + buttonW / 2f;
            statusY = rollArea.bottom + dp(22f);
            statusWidth = buttonW;
        } else {
            float controlW = w - pad * 2f;
            buttonW = Math.min(controlW, dp(480f));
            buttonL = (w - buttonW) / 2f;
            float cellW = MathUtil.centerStart(pad, 4f, buttonW, 5f);
            for (int i = 0; i < buttonRects.length; i++) {
                float cellL = LayoutMath.offsetAt(cellW, pad, i, buttonL);
                buttonRects[i].set(cellL, pad, cellL + cellW, pad + buttonH);
            }
            buttonT = buttonRects[0].bottom + pad;
            float boardW = Math.min(controlW, dp(560f));
            float minimumBoardH = dp(160f);
            float availableH = h - buttonT;
            float targetBoardH = Math.min(boardW * 0.95f,
                    availableH - dp(150f));
            // The board height is at most 0.95 of its width and leaves 150 dp for the tray and
            // status, but it never drops below 160 dp. 30% of any spare height goes above the
            // board.
            targetBoardH = Math.max(minimumBoardH, targetBoardH);
            float extra = Math.max(0f, availableH - dp(150f) - targetBoardH);
            float boardT = buttonT + extra * 0.3f;
            boardBounds.set((w - boardW) / 2f, boardT,
                    (w + boardW) / 2f, boardT + targetBoardH);
            float rollW = Math.min(controlW, dp(300f));
            rollArea.set((w - rollW) / 2f, boardBounds.bottom + dp(12f),
                    (w + rollW) / 2f, boardBounds.bottom + dp(12f) + dp(64f));
            statusX = w / 2f;
            statusY = rollArea.bottom + dp(22f);
            statusWidth = Math.min(controlW, dp(400f));
        }
        // The frame is at least 6 dp or 2.8% of the board width, and the tray strip at least 18 dp
        // or 7.5%.
        float frame = Math.max(dp(6f), boardBounds.width() * 0.028f);
        float bar = Math.max(dp(18f), boardBounds.width() * 0.075f);
        pointsArea.set(boardBounds.left + frame, boardBounds.top + frame,
                boardBounds.right - frame * 2f - bar, boardBounds.bottom - frame);
        barArea.set(pointsArea.right + frame, pointsArea.top,
                pointsArea.right + frame + bar, pointsArea.bottom);
        // Thirteen columns: twelve points plus the bar column between the two halves.
        pointSpacing = pointsArea.width() / 13f;
    }
}
