package unnamed;

/** What a finished (or running) puzzle reports: whether it is solved, its time, its count and a score. */
public final class GameResult {
    public final boolean solved;
    public final long time;
    public final int score;
    public final long extra;

    public GameResult(boolean solved, long time, int score, long extra) {
        this.solved = solved;
        this.time = time;
        this.score = score;
        this.extra = extra;
    }
}
