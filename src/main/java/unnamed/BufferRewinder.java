package unnamed;

/**
 * Rewinds a buffer to its start and returns it for reading again.
 */
public interface BufferRewinder {
    Object rewindBuffer();
}
