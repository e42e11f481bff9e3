package unnamed;

public abstract class Defaults {
    /** A leaderboard period tab (1 all time, 2 week, 3 day, 4 event) as named in analytics events. */
    public static String periodLabel(int period) {
        switch (period) {
            case 2: return "week";
            case 3: return "day";
            case 4: return "event";
            default: return "all";
        }
    }
}
