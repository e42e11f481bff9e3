package unnamed;

import java.util.ArrayList;

/** What a finished game earned: XP, a pass, badges, and the level before and after. */
public final class RewardSummary {
    public int xp;
    public long passDurationMs;
    public final ArrayList<RewardItem> items = new ArrayList<>();
    public int level;
    public int previousLevel;
    public Object progress;
}
