package unnamed;

/**
 * Shows a carrom result once the last pieces have dropped, unless a new game started since (the
 * game id changed). Only games against the phone record a score, the running win count.
 */
public final class CarromResultTask implements Runnable {
    public final CarromView view;
    public final int gameId;
    public final boolean vsPhone;
    public final String title;
    public final String detail;
    public final FeedbackType sound;

    public CarromResultTask(CarromView view, int gameId, boolean vsPhone, String title, String detail, FeedbackType sound) {
        this.view = view;
        this.gameId = gameId;
        this.vsPhone = vsPhone;
        this.title = title;
        this.detail = detail;
        this.sound = sound;
    }

    @Override
    public final void run() {
        if (gameId != view.gameId) return;
        view.endGame(vsPhone ? view.wins : -1, title, detail, sound);
    }
}
