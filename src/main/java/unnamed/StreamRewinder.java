package unnamed;

/**
 * Rewinds a stream to its start so it can be read again, and frees it when done.
 */
public interface StreamRewinder {
    Object rewindAndGet();

    void cleanup();
}
