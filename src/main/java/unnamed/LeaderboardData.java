package unnamed;

import java.util.ArrayList;

/** A loaded leaderboard: its score unit, whether it is enabled, its rows and this device's own row (or null). */
public final class LeaderboardData {
    public String unit = "points";
    public boolean enabled = true;
    public final ArrayList<LeaderboardEntry> entries = new ArrayList<>();
    public LeaderboardEntry ownEntry;
}
