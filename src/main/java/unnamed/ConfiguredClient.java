package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP client with the timeouts of its HttpClientConfig. */
public final class ConfiguredClient {
    public final HttpClientConfig config;

    public ConfiguredClient(HttpClientConfig config) {
        this.config = config;
    }

    /** A connection to url with the configured connect and read timeouts. */
    public final HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(config.connectTimeout);
        connection.setReadTimeout(config.readTimeout);
        return connection;
    }
}
