package unnamed;

/** Schedules a panel to return to its resting state. */
public interface ResetScheduler {
    void scheduleReset();
}
