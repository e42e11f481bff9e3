/*
 * Builds a fy9 cache entry from the i59 in infoHolder, the JSONObject in jsonHolder, config.C and
 * eventSink. It appends the entry to the cache's bounded deque z and returns the i59's i string as
 * a UTF-8 input stream. All deque changes happen while the code holds the cache's monitor.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class JsonCacheCallable implements Callable {
    public final iy9 cache;
    public final tba infoHolder;
    public final tba jsonHolder;
    public final h59 config;
    public final eca eventSink;

    public JsonCacheCallable(iy9 cache, tba infoHolder, tba jsonHolder, h59 config, eca eventSink) {
        this.cache = cache;
        this.infoHolder = infoHolder;
        this.jsonHolder = jsonHolder;
        this.config = config;
        this.eventSink = eventSink;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        iy9 cache = this.cache;
        tba infoHolder = this.infoHolder;
        tba jsonHolder = this.jsonHolder;
        h59 config = this.config;
        eca eventSink = this.eventSink;
        String body = ((i59) infoHolder.x.get()).i;
        JSONObject json = (JSONObject) jsonHolder.x.get();
        String requestKey = config.C;
        fy9 entry = new fy9((i59) infoHolder.x.get(), json, requestKey, eventSink);
        synchronized (cache) {
            synchronized (cache) {
                // Drop the oldest entries until there is room for one more
                int maxSize = ((Long) mu8.b.c()).intValue();
                // Eviction runs before the add, so afterwards the deque holds at most maxSize
                // entries. With maxSize 3 and three entries, the oldest one is removed and the new
                // entry brings the count back to three. maxSize must be at least 1, since
                // removeFirst on an empty ArrayDeque throws NoSuchElementException.
                while (true) {
                    ArrayDeque entries = cache.z;
                    if (entries.size() < maxSize) {
                        break;
                    }
                    entries.removeFirst();
                }
            }
            cache.z.addLast(entry);
        }
        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
    }
}
