package unnamed;

import com.system.launcher.ios14.R;


/**
 * FiveLettersView's jobs for one board (id = its sessionId; a board reset since makes them do nothing).
 * Kind 1 (worker thread): loads the word list and hands it to DeferredUpdate kind 16 on the main thread. Kind 0 (main thread, after the reveal):
 * shows the result.
 */
public final class FiveLettersTask implements Runnable {

    public final FiveLettersView view;
    public final int id;
    public final byte kind;

    public FiveLettersTask(FiveLettersView view, int id, byte kind) {
        this.view = view;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        final FiveLettersView view = this.view;
        if (kind == 1) {
            final WordDictionary dictionary = WordDictionary.load(view.getContext());
            // DeferredUpdate kind 16 picks the answer (daily word, seed or random), restores the day's rows
            // and sets the list on the view, on the main thread.
            view.post(new DeferredUpdate(view, dictionary, id, (byte) 16));
            return;
        }
        if (id != view.sessionId) return;
        // Fewer rows used gives more points: 600 for the first row, 100 for the sixth.
        int score = view.won ? (7 - view.currentRow) * 100 : 0;
        view.endGame(score,
                view.getLocalizedString(new Object[0], view.won ? R.string.g_fiveletters_right : R.string.g_fiveletters_out),
                view.answer,
                view.won ? FeedbackType.WIN : FeedbackType.LOSE);
    }
}
