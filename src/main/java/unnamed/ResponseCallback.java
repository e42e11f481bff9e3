package unnamed;

/** Receives, on the main thread, the outcome of a RemoteCall. */
public interface ResponseCallback {
    void onResponse(EntryGroup result);
}
