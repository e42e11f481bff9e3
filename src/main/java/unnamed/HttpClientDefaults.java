package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Defaults HttpClientConfig starts from: TLS versions tried (modern first, then compatible) and protocols. */
public final class HttpClientDefaults {
    public static final List<String> DEFAULT_CONNECTION_SPECS =
            Collections.unmodifiableList(Arrays.asList("TLSv1.3", "TLSv1.2"));
    public static final List<String> DEFAULT_PROTOCOLS =
            Collections.unmodifiableList(Arrays.asList("h2", "http/1.1"));

    private HttpClientDefaults() {
    }
}
