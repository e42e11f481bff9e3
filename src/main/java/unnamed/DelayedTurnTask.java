package unnamed;

/**
 * BackgammonView's delayed turn steps; each is dropped when a new game started since it was posted
 * (generation changed). Kind 0: the pause after a queued remote move is over, so the next queued
 * move may run. Kind 1: the phone's turn begins with its roll. Kind 2: the no-move pause after a
 * roll is over and the turn passes.
 */
public final class DelayedTurnTask implements Runnable {
    public final BackgammonView view;
    public final int generation;
    public final byte kind;

    public DelayedTurnTask(BackgammonView view, int generation, byte kind) {
        this.view = view;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public void run() {
        BackgammonView view = this.view;
        if (generation != view.generation) return;
        switch (kind) {
            case 0:
                view.processingQueue = false;
                view.processQueue();
                break;
            case 1:
                view.rollDice();
                break;
            default:
                view.noMoves = false;
                if (!view.applyMove("done")) view.applyMove("pass");
                break;
        }
        view.invalidate();
    }
}
