/*
 * Runs a depth-limited negamax search with alpha-beta pruning for a mill game, stopping at a
 * wall-clock deadline. Each level copies the state before applying a move, so the caller's state
 * is never changed. Move lists come from MillGameState.collectMoves into per-ply buffers that
 * every call reuses. When time runs out, timedOut is set and every level returns 0. Callers must
 * check timedOut and discard the score, and because the flag is never reset, each search needs a
 * new instance.
 */
package unnamed;

public final class TimedGameSearch {
    /**
     * Compared with System.nanoTime, so the deadline must be given on that clock.
     */
    public final long deadline;
    public boolean timedOut;
    public final int[][] moveBuffers;

    public TimedGameSearch(final long deadline) {
        // One move buffer per ply, 24 in all; deeper plies allocate their own.
        this.moveBuffers = new int[24][];
        this.deadline = deadline;
        int n = 0;
        while (true) {
            final int[][] moveBuffers = this.moveBuffers;
            if (n >= moveBuffers.length) {
                break;
            }
            moveBuffers[n] = new int[576];
            ++n;
        }
    }

    /**
     * Returns a score from the view of the side to move, within the alpha and beta window. depth
     * counts the plies left to search and ply counts the distance from the root.
     */
    public final int negamax(final MillGameState millGameState, final int depth, final int ply, int alpha, final int beta) {
        // The clock is only checked every fourth ply.
        if ((ply & 0x3) == 0x0 && System.nanoTime() > this.deadline) {
            this.timedOut = true;
            return 0;
        }
        final int sideToMove = millGameState.turn;
        final int[] piecesOnBoard = millGameState.piecesOnBoard;
        final int[] piecesInHand = millGameState.piecesInHand;
        // Fewer than three pieces in hand and on the board is a loss. Adding ply makes slower
        // losses less bad: a loss at ply 2 scores -99998 and one at ply 6 scores -99994, so the
        // winning side prefers the faster win.
        if (piecesInHand[sideToMove] + piecesOnBoard[sideToMove] < 3) {
            return ply - 100000;
        }
        // After 100 moves without a mill, the position is scored as a draw.
        if (millGameState.movesWithoutMill >= 100) {
            return 0;
        }
        // Reuse is possible because each level's loop uses only its own ply's buffer and children
        // write to ply+1. Beyond 24 plies, a fresh array is allocated for each call.
        final int[] moves = ply < this.moveBuffers.length ? this.moveBuffers[ply] : new int[576];
        final int moveCount = millGameState.collectMoves(moves);
        if (moveCount == 0) {
            return ply - 100000;
        }
        // Sides are 1 and 2 (the opponent is 3 - side) and 0 marks an empty square. Material
        // counts 120 per piece, so 9 pieces against 7 gives +240.
        if (depth <= 0) {
            final int side = millGameState.turn;
            final int[] board = millGameState.board;
            final int opponent = 3 - side;
            int score = (piecesOnBoard[side] + piecesInHand[side] - (piecesOnBoard[opponent] + piecesInHand[opponent])) * 120;
            final int[][] lines = MillRowsGame.LINES;
            int i = 0;
            // Scores each of the 16 lines: a full own line gives +14 and a full opponent line -14.
            // Two own pieces with no opponent piece give +18, and two opponent pieces with no own
            // piece give -18. Own,own,empty therefore adds 18.
            while (i < 16) {
                final int[] line = lines[i];
                int own = 0;
                int theirs = 0;
                for (final int square : line) {
                    if (board[square] == side) {
                        ++own;
                    }
                    else if (board[square] == opponent) {
                        ++theirs;
                    }
                }
                int nextScore;
                if (own == 3) {
                    nextScore = score + 14;
                }
                else if (theirs == 3) {
                    nextScore = score - 14;
                }
                else if (own == 2 && theirs == 0) {
                    nextScore = score + 18;
                }
                else {
                    nextScore = score;
                    if (theirs == 2) {
                        nextScore = score;
                        if (own == 0) {
                            nextScore = score - 18;
                        }
                    }
                }
                ++i;
                score = nextScore;
            }
            if (piecesInHand[side] == 0 && piecesInHand[opponent] == 0) {
                // Mobility: count free neighbouring squares of every piece.
                for (int j = 0; j < 24; ++j) {
                    if (board[j] != 0) {
                        int freeNeighbours = 0;
                        for (final int neighbour : MillRowsGame.ADJACENT[j]) {
                            int counted = freeNeighbours;
                            if (board[neighbour] == 0) {
                                counted = freeNeighbours + 1;
                            }
                            freeNeighbours = counted;
                        }
                        final int piece = board[j];
                        final int weight = 3;
                        int sign;
                        if (piece == side) {
                            sign = weight;
                        }
                        else {
                            sign = -weight;
                        }
                        score = sign * freeNeighbours + score;
                    }
                }
            }
            return score;
        }
        // Moves are ordered before the loop so those with a non-negative high part are searched
        // first.
        partitionMoves(moves, moveCount);
        int index = 0;
        while (index < moveCount) {
            final MillGameState copy = millGameState.copy();
            copy.applyMove(moves[index]);
            // The child searches the negated, swapped window, and its score is negated back to
            // this side's view.
            final int result = -this.negamax(copy, depth - 1, ply + 1, -beta, -alpha);
            // After a timeout the child's score is meaningless, so the search unwinds at once.
            if (this.timedOut) {
                return 0;
            }
            if (result > alpha) {
                // A beta cutoff returns the child's score. Otherwise alpha is returned, which
                // stays at the input alpha if no move beat it.
                if (result >= beta) {
                    return result;
                }
                alpha = result;
            }
            ++index;
        }
        return alpha;
    }

    /**
     * Moves every move with a non-negative high part to the front, keeping their relative order;
     * the rest may be reordered. For example, [a-, b+, c+] becomes [b, a, c] and then [b, c, a].
     */
    public static void partitionMoves(final int[] moves, final int count) {
        int i = 0;
        int front = 0;
        while (i < count) {
            int nextFront = front;
            if (MillRowsGame.unpackHigh(moves[i]) >= 0) {
                final int swap = moves[front];
                moves[front] = moves[i];
                moves[i] = swap;
                nextFront = front + 1;
            }
            ++i;
            front = nextFront;
        }
    }
}
