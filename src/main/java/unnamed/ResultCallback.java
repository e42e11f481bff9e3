package unnamed;

public interface ResultCallback {
    void onResult(ConnectionHandler handler, ResultData result);

    void onEvent(int key, long value);

    void onRequest(s2a compressedData)
            throws BaseException;

    /**
     * onStart and onStop default to doing nothing. onClose has no default.
     */
    default void onStart() {
    }

    void onClose();

    default void onStop() {
    }
}
