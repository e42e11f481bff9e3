package unnamed;

/** Markers of the delayed-task heap: CLOSED is set on a task once it is disposed. */
public final class DelayedTasks {
    public static final Object CLOSED = new Object() {
        @Override
        public String toString() {
            return "DISPOSED_TASK";
        }
    };

    private DelayedTasks() {
    }
}
