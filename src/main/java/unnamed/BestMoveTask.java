/*
 * Chooses an AI move for one of two board games: mode 0 searches a checkers-style move list and
 * returns an index into it, and any other mode searches a disc-flipping game and returns a board
 * square. The side to move is always -1, and each child position is scored by negating the
 * opponent's search result from the shared SearchBudget, whose timedOut flag and deadline end the
 * search. Difficulty 0 scores every move once and adds random noise. Higher levels deepen one ply
 * at a time with the previous best move searched first. A timeout always falls back to the best
 * move of the last finished depth.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Holds a single request; run reads only these final fields, and the board array it is given is
 * cloned before any move is applied, so run leaves it unchanged.
 */
public final class BestMoveTask implements AiSearch {
    public final byte mode;
    public final int[] board;
    public final int level;
    public final long seed;

    public BestMoveTask(int[] boardCells, int searchLevel, long randomSeed, byte searchMode) {
        this.mode = searchMode;
        this.board = boardCells;
        this.level = searchLevel;
        this.seed = randomSeed;
    }

    @Override // unnamed.AiSearch
    public final int run() {
        int maxDepth;
        int[] cells = this.board;
        long rngSeed = this.seed;
        int difficulty = this.level;
        switch (this.mode) {
            case 0:
                Random random = new Random(rngSeed);
                ArrayList moves = CheckersGame.generateMoves(cells, -1);
                // Index 0 is returned without search both for a single move and for an empty list.
                if (moves.size() <= 1) {
                    return 0;
                }
                if (difficulty == 0) {
                    // The easy level allows two seconds and looks one ply beyond each candidate
                    // with the full window, so every child score is exact.
                    SearchBudget searchBudget = new SearchBudget(SystemClock.uptimeMillis() + 2000);
                    int bestIndex = 0;
                    int bestScore = Integer.MIN_VALUE;
                    for (int m = 0; m < moves.size(); m++) {
                        int[] child = cells.clone();
                        CheckersGame.applyMove(child, (int[]) moves.get(m));
                        int childScore = -searchBudget.searchCheckers(child, 1, 1, -100001, 100001, 1);
                        // Noise of 0 to 69 lets weaker moves win sometimes: a move scoring 10 can
                        // reach 79 and beat a move scoring 50 that drew little noise.
                        int score = random.nextInt(70) + childScore;
                        if (score > bestScore) {
                            bestScore = score;
                            bestIndex = m;
                        }
                    }
                    return bestIndex;
                }
                int depth = 2;
                SearchBudget searchBudget2 = new SearchBudget(SystemClock.uptimeMillis() + 1300);
                // A random first guess only sets the search order, because the first move searched
                // at depth 2 sets bestScore from the -100001 start.
                int bestMove = random.nextInt(moves.size());
                while (depth <= 16) {
                    int size = moves.size();
                    // Puts the previous best first and keeps the rest in list order: with 4 moves
                    // and best 2, order is {2, 0, 1, 3}.
                    int[] order = new int[size];
                    order[0] = bestMove;
                    int next = 1;
                    for (int moveIndex = 0; moveIndex < moves.size(); moveIndex++) {
                        if (moveIndex != bestMove) {
                            order[next] = moveIndex;
                            next++;
                        }
                    }
                    int bestScore = -100001;
                    int bestIndex = bestMove;
                    for (int pos = 0; pos < size; pos++) {
                        int moveIndex = order[pos];
                        int[] child = cells.clone();
                        CheckersGame.applyMove(child, (int[]) moves.get(moveIndex));
                        // The upper bound -bestScore means only moves beating the current best need an
                        // exact score.
                        int childScore = -searchBudget2.searchCheckers(child, 1, depth - 1, -100001, -bestScore, 1);
                        // A depth cut short is discarded, and the line below returns the best move
                        // from the last completed depth.
                        if (searchBudget2.timedOut) {
                            break;
                        }
                        if (childScore > bestScore) {
                            bestScore = childScore;
                            bestIndex = moveIndex;
                        }
                    }
                    if (searchBudget2.timedOut) {
                        return bestMove;
                    }
                    bestMove = bestIndex;
                    // A score above 99000 stops deepening, as does having less than 250 ms left of
                    // the 1.3 s budget before starting the next depth.
                    if (bestScore > 99000 || SystemClock.uptimeMillis() > searchBudget2.deadline - 250) {
                        return bestMove;
                    }
                    depth++;
                }
                return bestMove;
            default:
                Random random2 = new Random(rngSeed);
                ArrayList legalMoves = FlipDiscsGame.findLegalMoves(cells, -1);
                if (legalMoves.isEmpty()) {
                    return -1;
                }
                if (difficulty == 0) {
                    Iterator it = legalMoves.iterator();
                    int bestSquare = ((Integer) legalMoves.get(0)).intValue();
                    int bestScore = Integer.MIN_VALUE;
                    while (it.hasNext()) {
                        int square = ((Integer) it.next()).intValue();
                        int[] weights = FlipDiscsGame.SQUARE_WEIGHTS;
                        // Each flipped disc counts 3 points. The false flag is used on the real
                        // board, while the deeper search below passes true only on a clone.
                        int flipScore = FlipDiscsGame.flipDiscs(cells, square, -1, false) * 3;
                        // Example: 2 flips give 6, a weight of 20 adds 10, and noise of 0 to 39
                        // puts the score between 16 and 55.
                        int score = random2.nextInt(40) + flipScore + (weights[square] / 2);
                        if (score > bestScore) {
                            bestSquare = square;
                            bestScore = score;
                        }
                    }
                    return bestSquare;
                }
                // Empty squares are the 64 cells minus the discs of both colours.
                int emptySquares = 64 - (FlipDiscsGame.countDiscs(cells, 1) + FlipDiscsGame.countDiscs(cells, -1));
                if (difficulty == 1) {
                    maxDepth = 3;
                } else {
                    // With 12 or fewer empties the hard level searches to the end of the game (10
                    // empties give depth 10); otherwise it stops at 9 plies.
                    maxDepth = emptySquares <= 12 ? emptySquares : 9;
                }
                // Level 1 gets 1000 ms and higher levels 1400 ms.
                SearchBudget searchBudget3 = new SearchBudget(SystemClock.uptimeMillis() + (difficulty == 1 ? 1000 : 1400));
                int bestSquare = ((Integer) MathUtils3.randomElement(legalMoves, random2)).intValue();
                for (int ply = 1; ply <= maxDepth; ply++) {
                    // Copies the legal moves and moves the current best to the front so it fixes
                    // bestScore first and narrows the window for the rest.
                    ArrayList ordered = new ArrayList(legalMoves);
                    ordered.remove(Integer.valueOf(bestSquare));
                    ordered.add(0, Integer.valueOf(bestSquare));
                    int bestScore = -100100;
                    int plyBest = bestSquare;
                    for (Object obj : ordered) {
                        int square = ((Integer) obj).intValue();
                        int[] child = cells.clone();
                        FlipDiscsGame.flipDiscs(child, square, -1, true);
                        int childScore = -searchBudget3.searchFlipDiscs(1, ply - 1, -100100, -bestScore, false, child);
                        if (searchBudget3.timedOut) {
                            // Unlike the checkers loop, a timeout returns at once, keeping the
                            // square from the last completed ply.
                            return bestSquare;
                        }
                        if (childScore > bestScore) {
                            plyBest = square;
                            bestScore = childScore;
                        }
                    }
                    bestSquare = plyBest;
                }
                return bestSquare;
        }
    }
}
