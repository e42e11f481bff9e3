package unnamed;

/** A server call run off the main thread; its result goes to a ResponseCallback. */
public interface RemoteCall extends ResultSource {
}
