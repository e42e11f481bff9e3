package unnamed;

/**
 * Shows a carrom result once the last pieces have dropped (kind 2: an online match, which records
 * no score), unless a new game started since (the game id changed).
 */
public final class ShowResultTask implements Runnable {
    public final CarromView view;
    public final int gameId;
    public final String title;
    public final String detail;
    public final FeedbackType sound;
    public final byte kind;

    public ShowResultTask(CarromView view, int gameId, String title, String detail, FeedbackType sound, byte kind) {
        this.view = view;
        this.gameId = gameId;
        this.title = title;
        this.detail = detail;
        this.sound = sound;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (gameId != view.gameId) return;
        view.endGame(-1, title, detail, sound);
    }
}
