/*
 * Game state for a 24-point board where players 1 and 2 (0 marks empty) form lines of three called
 * mills, with per-player counts of pieces in hand and on board and the player to move.
 * collectMoves fills a caller array with packed moves for the player to move, applyMove advances
 * the state by one, and isInMill tests the lines through a point. copy gives an independent state
 * to try moves on. The opponent is always 3 - player, so slot 0 of the count arrays stays unused.
 */
package unnamed;

public final class MillGameState {
    public final int[] board;

    public final int[] piecesInHand;

    public final int[] piecesOnBoard;

    public int movesWithoutMill;

    public MillGameState() {
        this.board = new int[24];
        this.piecesInHand = new int[]{0, 9, 9};
        this.piecesOnBoard = new int[3];
        this.turn = 1;
    }

    /**
     * The move is applied as given, so it should come from collectMoves on this state; a negative
     * from means a placement from hand.
     */
    public final void applyMove(int move) {
        int player = this.turn;
        int from = MillRowsGame.unpackLow(move);
        int to = MillRowsGame.unpackMiddle(move);
        int captured = MillRowsGame.unpackHigh(move);
        int[] board = this.board;
        int[] inHand = this.piecesInHand;
        int[] onBoard = this.piecesOnBoard;

        if (from < 0) {
            inHand[player] = inHand[player] - 1;
            onBoard[player] = onBoard[player] + 1;
        } else {
            board[from] = 0;
        }

        board[to] = player;

        // A capture resets movesWithoutMill; otherwise the counter only grows once both hands are
        // empty.
        if (captured >= 0) {
            board[captured] = 0;
            onBoard[3 - player] = onBoard[3 - player] - 1;
            this.movesWithoutMill = 0;
        } else if (inHand[1] == 0 && inHand[2] == 0) {
            this.movesWithoutMill++;
        }

        this.turn = 3 - player;
    }

    public final MillGameState copy() {
        MillGameState state = new MillGameState();
        int[] targetBoard = state.board;
        System.arraycopy(this.board, 0, targetBoard, 0, 24);
        System.arraycopy(this.piecesInHand, 0, state.piecesInHand, 0, 3);
        System.arraycopy(this.piecesOnBoard, 0, state.piecesOnBoard, 0, 3);
        state.turn = this.turn;
        state.movesWithoutMill = this.movesWithoutMill;
        return state;
    }

    public final boolean isInMill(int point) {
        int[] board = this.board;
        int owner = board[point];
        if (owner == 0) {
            return false;
        }
        int[] lines = MillRowsGame.LINES_BY_POINT[point];
        for (int line : lines) {
            int[] points = MillRowsGame.LINES[line];
            if (board[points[0]] == owner && board[points[1]] == owner && board[points[2]] == owner) {
                return true;
            }
        }
        return false;
    }

    public final int collectMoves(int[] moves) {
        int player = this.turn;
        int opponent = 3 - player;
        boolean placing = this.piecesInHand[player] > 0;
        // With no pieces in hand and exactly three on board, a piece may move to any empty point,
        // not only adjacent ones.
        boolean flying = !placing && this.piecesOnBoard[player] == 3;
        int[] board = this.board;
        // When every opponent piece sits in a mill, any of them may be captured.
        boolean allInMills = true;
        for (int point = 0; point < 24; point++) {
            if (board[point] == opponent && !isInMill(point)) {
                allInMills = false;
                break;
            }
        }
        // A source of -1 stands for placing a piece from the hand.
        int from = placing ? -1 : 0;
        int end = placing ? 0 : 24;
        int count = 0;
        // When placing, the loop runs once with from = -1 over all 24 targets; otherwise from
        // visits each point the player holds.
        while (from < end) {
            if (from < 0 || board[from] == player) {
                boolean adjacentOnly = !flying && !placing;
                int targets = adjacentOnly ? MillRowsGame.ADJACENT[from].length : 24;
                for (int t = 0; t < targets; t++) {
                    int to = adjacentOnly ? MillRowsGame.ADJACENT[from][t] : t;
                    if (board[to] == 0) {
                        if (from >= 0) {
                            // The board is briefly changed to test for a mill and then restored,
                            // so nothing else may read it during this call.
                            board[from] = 0;
                        }
                        board[to] = player;
                        boolean formsMill = isInMill(to);
                        board[to] = 0;
                        if (from >= 0) {
                            board[from] = player;
                        }
                        // A mill yields one move per capturable opponent piece, e.g. two pieces
                        // outside mills give two moves; with none capturable it stays one move
                        // without capture.
                        if (formsMill) {
                            boolean captured = false;
                            for (int victim = 0; victim < 24; victim++) {
                                if (board[victim] == opponent && (allInMills || !isInMill(victim))) {
                                    moves[count] = MillRowsGame.pack(from, to, victim);
                                    count++;
                                    captured = true;
                                }
                            }
                            if (!captured) {
                                moves[count] = MillRowsGame.pack(from, to, -1);
                                count++;
                            }
                        } else {
                            moves[count] = MillRowsGame.pack(from, to, -1);
                            count++;
                        }
                    }
                }
            }
            from++;
        }
        return count;
    }

    public int turn;
}
