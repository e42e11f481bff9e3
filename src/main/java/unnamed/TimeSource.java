package unnamed;

/** Where a service reads the current time from. */
public interface TimeSource {
}
