package unnamed;

/**
 * Offset and retry count start at zero; reader and writer stay null until assigned.
 */
public final class RequestState {

    public long offset = 0L;

    public int retryCount = 0;

    public final SimpleDrawScope buffer = new SimpleDrawScope();

    public Marker reader;

    public BufferWriter writer;
}
