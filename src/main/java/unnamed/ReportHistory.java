package unnamed;

import java.util.HashSet;

/** The players (by id) and names this device reported in this run, so they are not reported twice. */
public final class ReportHistory {
    public static final HashSet<String> reportedKeys = new HashSet<>();
    public static final HashSet<String> reportedNames = new HashSet<>();

    private ReportHistory() {
    }
}
