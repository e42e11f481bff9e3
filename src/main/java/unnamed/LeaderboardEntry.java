package unnamed;

/** One row of a leaderboard: the player, their rank and score; isSelf marks this device's player. */
public final class LeaderboardEntry {
    public String playerId;
    public String name;
    public String tag;
    public String avatarUrl;
    public int rank;
    public long score;
    public int level;
    public int streak;
    public boolean isSelf;
}
