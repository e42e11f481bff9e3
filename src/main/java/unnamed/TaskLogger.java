package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Fine-level log lines of the task runner: the queue, what happened, and the task. */
public final class TaskLogger {
    private TaskLogger() {
    }

    public static void log(Logger logger, QueuedTask task, TaskRunState queue, String message) {
        logger.log(Level.FINE, queue + " " + String.format("%-22s", message) + ": " + task.name);
    }

    /** A duration in nanoseconds as a right-aligned count of s, ms or µs. */
    public static String formatDuration(long ns) {
        String s;
        if (ns <= -999_500_000L) {
            s = (ns - 500_000_000L) / 1_000_000_000L + " s ";
        } else if (ns <= -999_500L) {
            s = (ns - 500_000L) / 1_000_000L + " ms";
        } else if (ns <= 0L) {
            s = (ns - 500L) / 1_000L + " µs";
        } else if (ns < 999_500L) {
            s = (ns + 500L) / 1_000L + " µs";
        } else if (ns < 999_500_000L) {
            s = (ns + 500_000L) / 1_000_000L + " ms";
        } else {
            s = (ns + 500_000_000L) / 1_000_000_000L + " s ";
        }
        return String.format("%6s", s);
    }
}
