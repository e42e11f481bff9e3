/*
 * Collects settings for an HTTP client. It has its own route database, connection pool and empty
 * interceptor lists. Defaults are the platform SocketFactory, shared connection spec and protocol
 * lists, default cookie rules and 10000 for both timeouts. The cache and dispatcher stay null
 * until assigned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

public final class HttpClientConfig {
    public final ControlPanel routeDatabase = new ControlPanel((byte)4);
    public final ArrayList interceptors = new ArrayList();
    public final ArrayList networkInterceptors = new ArrayList();
    public HttpCache cache;
    public final ErrorLog connectionPool = new ErrorLog((byte)18);
    public final SocketFactory socketFactory;
    public final List connectionSpecs;
    public final List protocols;
    public final CookieRules cookieJar;
    public CameraController dispatcher;
    public int connectTimeout;
    public int readTimeout;

    public HttpClientConfig() {
        SocketFactory factory = SocketFactory.getDefault();
        this.socketFactory = factory;
        this.connectionSpecs = HttpClientDefaults.DEFAULT_CONNECTION_SPECS;
        this.protocols = HttpClientDefaults.DEFAULT_PROTOCOLS;
        this.cookieJar = CookieRules.DEFAULT;
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
    }

    /**
     * Both setters store HttpUtil.toTimeoutMillis of the given long, replacing the 10000 default.
     */
    public final void setConnectTimeout(long timeUnit) {
        this.connectTimeout = HttpUtil.toTimeoutMillis(timeUnit);
    }

    public final void setReadTimeout(long timeUnit) {
        this.readTimeout = HttpUtil.toTimeoutMillis(timeUnit);
    }
}
