/*
 * Keeps one shared image cache: a memory LRU of decoded bitmaps sized on first use, a download
 * helper that streams a URL into a file, and per-URL failure times. The failure times are restored
 * from the "image_cache" preferences the first time memoryCache gets a context, and persistState
 * writes them back. inFlight and failedAt are static concurrent collections shared across threads,
 * while memoryCache is synchronized on the single instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Images downloaded once into files and kept decoded in memory: the URLs being fetched now
 * (inFlight), and when each URL last failed (failedAt), which persistState keeps in preferences.
 */
public final class ImageCache {
    public static final ImageCache INSTANCE = new ImageCache();
    /**
     * A concurrent key set, so threads may add and remove URLs without holding the cache's lock.
     */
    public static final ConcurrentHashMap.KeySetView inFlight = ConcurrentHashMap.newKeySet();
    public static final ConcurrentHashMap<String, Long> failedAt = new ConcurrentHashMap<>();
    /**
     * Set once by the first memoryCache call; persistState does nothing until then.
     */
    private static Context appContext;
    private LruCache<String, Bitmap> memory;

    private ImageCache() {
    }

    /** The decoded images, up to an eighth of the app's memory. */
    public synchronized LruCache<String, Bitmap> memoryCache(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            SharedPreferences prefs = appContext.getSharedPreferences("image_cache", Context.MODE_PRIVATE);
            // On the first call only, stored entries are copied into failedAt, and any value that
            // is not a Long is skipped.
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getValue() instanceof Long) {
                    failedAt.put(entry.getKey(), (Long) entry.getValue());
                }
            }
        }
        if (memory == null) {
            // The budget is in kilobytes: an eighth of the heap limit, at least 1024. For example,
            // a 256 MB limit gives 262144 KB / 8 = 32768 KB.
            int kb = (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L);
            memory = new LruCache<String, Bitmap>(Math.max(1024, kb)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Entries are weighed in kilobytes to match the budget, so by integer division
                    // a bitmap under 1024 bytes weighs 0.
                    return value.getByteCount() / 1024;
                }
            };
        }
        return memory;
    }

    /** Saves the image at url into file. */
    public void download(File file, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        try {
            // Any status outside 200–299 throws before the parent folder or file is touched; for
            // example, 304 / 100 = 3.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Both streams close before the finally block disconnects, copying 8 KB at a time.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Writes the failure times to preferences (once a context is known). */
    public static void persistState() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        // The file is cleared first, so it holds exactly the current map, and URLs removed from
        // failedAt also vanish from storage.
        SharedPreferences.Editor editor = context.getSharedPreferences("image_cache", Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, Long> entry : failedAt.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
