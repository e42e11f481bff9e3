package unnamed;

/**
 * Offset and retry count start at zero; reader and writer stay null until assigned.
 */
public final class RequestState {

    public long offset = 0L;

    public int retryCount = 0;

    public Marker reader;

    /** The latest value a presenter has handed over (DispatchTask3's default kind subscribes it). */
    public final java.util.concurrent.atomic.AtomicReference latest = new java.util.concurrent.atomic.AtomicReference();
}
