package unnamed;

import java.util.ArrayList;

/**
 * A game's delayed turn (kind 7: the phone's move in dots and boxes), dropped when the board was
 * reset since it was posted (the game id changed).
 */
public final class DelayedRunnable implements Runnable {
    public final Object target;
    public final int id;
    /** Kind 21: the won round (RoundState); kind 22: the word that was not found. */
    public final Object value;
    public final byte kind;

    public DelayedRunnable(Object target, int id, byte kind) {
        this(target, id, null, kind);
    }

    public DelayedRunnable(Object target, int id, Object value, byte kind) {
        this.target = target;
        this.id = id;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 21 || kind == 22) {
            finishHangmanRound((HangmanGame) target);
            return;
        }
        DotsBoxesView view = (DotsBoxesView) target;
        if (id != view.gameId || view.gameRunning) return;
        view.inputLocked = false;
        int edge = chooseEdge(view);
        if (edge >= 0) {
            view.placeEdge(edge);
            view.invalidate();
        }
    }

    /**
     * A local hangman round has played out (dropped after a reset or mode switch): a solved word
     * in solo play goes straight on to the next one, keeping the streak; otherwise the result
     * shows, with the word, and the next round starts from it.
     */
    private void finishHangmanRound(HangmanGame game) {
        if (id != game.requestId) return;
        game.roundCounter++;
        boolean won = kind == 21;
        if (won && game.mode == HangmanGame.MODE_SOLO) {
            game.startRandomWord();
            game.invalidate();
            return;
        }
        String word = won ? new String(((RoundState) value).letters, 0, ((RoundState) value).letters.length) : (String) value;
        String was = game.getLocalizedString(new Object[]{word}, com.system.launcher.ios14.R.string.g_hangman_was);
        if (game.mode == HangmanGame.MODE_SOLO) {
            game.endGame(game.score, game.getLocalizedString(new Object[0], com.system.launcher.ios14.R.string.game_over),
                    was, FeedbackType.LOSE);
            return;
        }
        String title = won
                ? game.getLocalizedString(new Object[]{((RoundState) value).winner + 1}, com.system.launcher.ios14.R.string.g_hangman_p_rescued)
                : was;
        game.endGame(-1, title, won ? was : null, won ? FeedbackType.WIN : FeedbackType.LOSE);
    }

    /**
     * The phone takes an edge that closes a box; failing that (hard mode always, easy mode half
     * the time) one that leaves no box with three sides for the player; else any free edge.
     */
    public static int chooseEdge(DotsBoxesView view) {
        int[] owners = view.edgeOwners;
        int[] boxes = new int[2];
        ArrayList<Integer> free = new ArrayList<>();
        ArrayList<Integer> safe = new ArrayList<>();
        for (int e = 0; e < owners.length; e++) {
            if (owners[e] != 0) continue;
            free.add(e);
            int count = view.getNeighborEdges(boxes, e);
            boolean closes = false, gives = false;
            for (int i = 0; i < count; i++) {
                int sides = view.countFilledSides(owners, boxes[i]);
                if (sides == 3) closes = true;
                if (sides == 2) gives = true;
            }
            if (closes) return e;
            if (!gives) safe.add(e);
        }
        if (free.isEmpty()) return -1;
        boolean careful = view.mode == 2 || view.random.nextBoolean();
        ArrayList<Integer> pool = careful && !safe.isEmpty() ? safe : free;
        return pool.get(view.random.nextInt(pool.size()));
    }
}
