package unnamed;

/** This device's player on the leaderboard server, as last returned by it. */
public final class LeaderboardResult {
    public String id;
    public String name;
    /** The picture, or null when none is set. */
    public String avatarUrl;
    /** "none", "builtin" or "custom". */
    public String avatarType;
    /** Set by the server while a name change is held for review. */
    public boolean nameLocked;
}
