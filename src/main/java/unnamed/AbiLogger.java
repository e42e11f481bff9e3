package unnamed;

/** Receives the events of the native library ABI check (ViewUtils.detectAbi): a code with a detail, or a failure. */
public interface AbiLogger {
    void log(int code, String detail);

    void logError(int code, long elapsedMillis, Exception error);
}
