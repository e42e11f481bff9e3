package unnamed;

/** A running copy or move of the explorer; setting cancelled (under its lock) stops it before the next entry. */
public final class CopyController {
    public boolean cancelled;

    public synchronized void cancel() {
        cancelled = true;
    }
}
