package unnamed;

/** Settings of the app's network services: timeouts in seconds. */
public final class ServiceConfig {
    public long connectTimeout = 15L;
    public long readTimeout = 30L;
}
