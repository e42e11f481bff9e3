package unnamed;

/** Timeout helper for HttpClientConfig: a timeout given in seconds, as the connect/read timeout in milliseconds. */
public final class HttpUtil {
    private HttpUtil() {
    }

    /** 15 becomes 15000; negative values and values past Integer.MAX_VALUE ms are refused. */
    public static int toTimeoutMillis(long seconds) {
        if (seconds < 0) {
            throw new IllegalArgumentException("timeout < 0");
        }
        long millis = seconds * 1000L;
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("timeout too large.");
        }
        return (int) millis;
    }
}
