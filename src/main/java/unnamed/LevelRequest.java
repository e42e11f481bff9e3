package unnamed;

/**
 * What the results overlay shows for a finished game: title, stars, score and best, rewards, and
 * which buttons (continue, play again, leaderboard, submit, an extra one) it offers. type is the
 * result kind (1 win ... 4 hard); a score or best below 0 is not shown.
 */
public final class LevelRequest {
    public String title;
    public int type = 1;
    public int stars;
    public int score = -1;
    public String message;
    public boolean isNewBest;
    public int bestScore = -1;
    public RewardSummary reward;
    public boolean canContinue;
    public boolean freeContinue;
    public String primaryLabel;
    public boolean showLeaderboard;
    public boolean canSubmit;
    public int extraLabelRes;
    public int extraIconRes;
}
