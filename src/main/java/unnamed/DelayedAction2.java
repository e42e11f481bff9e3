package unnamed;

/** A dice board's next turn, posted guarded: kind 0 the same player rolls again, kind 1 the next player's turn. */
public final class DelayedAction2 implements Runnable {
    public final Board2DiceGameView view;
    public final byte kind;

    public DelayedAction2(Board2DiceGameView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    /** Kind 12: the times-tables quiz moves on once an answer's feedback has shown (ClickActionDispatcher kind 3). */
    public TimesTablesView quiz;

    public DelayedAction2(TimesTablesView quiz, byte kind) {
        this.view = null;
        this.quiz = quiz;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 12) {
            quiz.nextQuestion();
            return;
        }
        if (kind == 0) {
            view.startTurn();
        } else {
            view.advanceTurn();
        }
        view.invalidate();
    }
}
