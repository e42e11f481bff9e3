package unnamed;

/** Plays the phone's chosen move on its board game, by kind: 5 checkers, 7 chess, 21 flip discs. */
public final class ActionItem {
    public final Object target;
    public final byte kind;

    public ActionItem(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void accept(int move) {
        switch (kind) {
            case 5: {
                // The index of the chosen move among the phone's legal moves.
                CheckersGame game = (CheckersGame) target;
                if (move >= 0 && move < game.legalMoves.size()) game.makeMove(game.legalMoves.get(move));
                return;
            }
            case 7:
                // 0 means the phone had no move; the game has already ended then.
                if (move != 0) ((ChessGame) target).applyMove(move);
                return;
            case 21:
                if (move >= 0) ((FlipDiscsGame) target).playMove(move);
                return;
            default:
        }
    }
}
