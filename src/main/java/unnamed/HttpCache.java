package unnamed;

import java.io.File;

/** Response cache of an HttpClientConfig: a directory and its size limit in bytes. Unset (null) by default. */
public final class HttpCache {
    public final File directory;
    public final long maxSize;

    public HttpCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }
}
