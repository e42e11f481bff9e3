package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Random;

/**
 * Background move choice for an AI player: scores every available move, applying a
 * look-ahead bonus and a directional nudge, then posts the chosen move back to the board.
 */
public final class StarHopAiMoveTask implements Runnable {

    public final StarHopView board;
    public final int[] state;
    public final int player, depth, token;
    public final long startTime;

    public StarHopAiMoveTask(StarHopView board, int[] state, int player, int depth,
                long startTime, int token) {
        this.board = board;
        this.state = state;
        this.player = player;
        this.depth = depth;
        this.startTime = startTime;
        this.token = token;
    }

    @Override
    public final void run() {
        StarHopView board = this.board;
        int[] state = this.state;
        int player = this.player;
        Random rng = board.rng;
        // When no move exists, chosen stays null and is still posted back to the board.
        ArrayList<Move> jumps = StarHopView.findJumps(state, player);
        Move chosen = null;
        if (!jumps.isEmpty()) {
            // Each candidate is applied to this copy and undone at the end of the loop, so the
            // shared state is never changed.
            int[] trial = state.clone();
            int before = StarHopView.scoreFor(trial, player);
            float[] scores = new float[jumps.size()];
            for (int i = 0; i < jumps.size(); i++) {
                Move m = jumps.get(i);
                int origin = m.path[0];
                int dest = m.path[m.path.length - 1];
                int piece = trial[origin];
                trial[origin] = -1;
                trial[dest] = piece;
                // The score is positive when the move lowers scoreFor, which is the player's
                // progress measure.
                float score = (before - StarHopView.scoreFor(trial, player));
                if (StarHopView.isSectorFull(trial, player)) {
                    // Sending the last marble home.
                    score += 100000f;
                } else if (depth == 2) {
                    // One move of look-ahead: add part of the best progress the same player
                    // could make with a follow-up move from the new position.
                    int mine = StarHopView.scoreFor(trial, player);
                    // Follow-up moves are searched on the trial board with the candidate already
                    // applied.
                    ArrayList<Move> adds = StarHopView.findJumps(trial, player);
                    int bestAdd = Integer.MIN_VALUE;
                    for (Move a : adds) {
                        // Each follow-up is applied and undone in place; restoring writes player,
                        // so the moved cell must hold the player's value.
                        trial[a.path[0]] = -1;
                        trial[a.path[a.path.length - 1]] = player;
                        int myCount = mine - StarHopView.scoreFor(trial, player);
                        trial[a.path[a.path.length - 1]] = -1;
                        trial[a.path[0]] = player;
                        bestAdd = Math.max(bestAdd, myCount);
                    }
                    // MIN_VALUE means no follow-up exists, which adds nothing. Otherwise 60% of
                    // the best gain is added, e.g. a gain of 5 adds 3.
                    score += bestAdd == Integer.MIN_VALUE
                            ? 0f : 0.6f * bestAdd;
                }
                // Penalise moving a marble out of the opposite (target) sector.
                int from = m.path[0];
                int to = m.path[m.path.length - 1];
                // Of the six sectors, the target is the one three steps round, e.g. player 1 aims
                // at sector 4.
                int home = (player + 3) % 6;
                if (StarHopView.sectorOf[from] == home && StarHopView.sectorOf[to] != home) score -= 30f;
                // Random jitter breaks ties. At depth 0 it can add up to 10, enough to reorder
                // close moves; elsewhere it adds at most 0.5.
                score += (depth == 0 ? 10f : 0.5f) * rng.nextFloat();
                scores[i] = score;
                // Undo the candidate; origin gets player rather than piece, so the two values must
                // be equal.
                trial[dest] = -1;
                trial[origin] = player;
            }
            // Strict > keeps the earliest of equal scores.
            int best = 0;
            for (int i = 1; i < scores.length; i++) {
                if (scores[i] > scores[best]) best = i;
            }
            if (depth == 0 && rng.nextFloat() < 0.25f) {
                // At the easiest level, sometimes settle for a random reasonable move.
                ArrayList<Move> good = new ArrayList<>();
                for (int i = 0; i < jumps.size(); i++) {
                    // Only moves scoring above 4 count as reasonable; if none do, the best move is
                    // used.
                    if (scores[i] > 4f) good.add(jumps.get(i));
                }
                chosen = good.isEmpty() ? jumps.get(best) : MathUtils3.randomElement(good, rng);
            } else {
                chosen = jumps.get(best);
            }
        }

        // Pacing: the result is delivered 380 ms after startTime at the earliest. For example, 120
        // ms elapsed gives a 260 ms delay, and 500 ms elapsed gives 0.
        long elapsed = SystemClock.uptimeMillis() - startTime;
        board.postDelayed(new DispatchTask2(board, token, chosen, (byte) 20),
                Math.max(0, 380 - elapsed));
    }
}
