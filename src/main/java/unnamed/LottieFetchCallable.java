/*
 * Loads an animation composition, from a URL when kind is 0 and from an asset for any other kind.
 * For URLs it first creates, under double-checked locking, the shared file cache and fetcher kept
 * in NetworkGlobals. When a cache key is given, it tries the cached file on disk and falls back to
 * a network fetch if that yields nothing. Results come back wrapped in a Composition that carries
 * either a parsed value or an exception. Network failures are caught into that wrapper rather than
 * thrown. Successful results with a cache key are also put in the in-memory LRU cache.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public final class LottieFetchCallable implements Callable {
    /**
     * 0 selects the network path; any other value loads url as an asset.
     */
    public final byte kind;

    public final Context context;

    public final String url;

    public final String cacheKey;

    public LottieFetchCallable(Context context, String url, String cacheKey, byte kind) {
        this.kind = kind;
        this.context = context;
        this.url = url;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                RemoteFetcher fetcher = NetworkGlobals.fetcher;
                if (fetcher == null) {
                    // The second read inside the lock makes concurrent first calls share one
                    // fetcher; the nested block does the same for the cache.
                    synchronized (RemoteFetcher.class) {
                        fetcher = NetworkGlobals.fetcher;
                        if (fetcher == null) {
                            // The cache is built from the application context, not the context
                            // passed in.
                            Context applicationContext = context.getApplicationContext();
                            FileCache fileCache = NetworkGlobals.cache;
                            if (fileCache == null) {
                                synchronized (FileCache.class) {
                                    fileCache = NetworkGlobals.cache;
                                    if (fileCache == null) {
                                        fileCache = new FileCache(new ContextFunction(applicationContext, (byte) 3));
                                        NetworkGlobals.cache = fileCache;
                                    }
                                }
                            }
                            fetcher = new RemoteFetcher(fileCache, new UrlFetcher((byte) 23));
                            NetworkGlobals.fetcher = fetcher;
                        }
                    }
                }

                // Look in the file cache first when a cache key is given
                ParsedComposition cached = null;
                // A null cacheKey skips the disk lookup and, further down, the in-memory store, so
                // every such call goes to the network.
                if (cacheKey != null) {
                    FileCache fileCache = (FileCache) fetcher.cache;
                    Pair<CacheFileType, InputStream> pair = null;
                    try {
                        File file = fileCache.getCachedFile(url);
                        if (file != null) {
                            FileInputStream stream = new FileInputStream(file);
                            // File type comes from the extension: .zip, then .gz, otherwise plain
                            // JSON.
                            CacheFileType fileType = file.getAbsolutePath().endsWith(".zip") ? CacheFileType.ZIP
                                    : file.getAbsolutePath().endsWith(".gz") ? CacheFileType.GZIP : CacheFileType.JSON;
                            file.getAbsolutePath();
                            LottieLogger.debug();
                            pair = new Pair<>(fileType, stream);
                        }
                    } catch (FileNotFoundException e) {
                        // A file that vanished between lookup and open is treated as a cache miss.
                        pair = null;
                    }
                    if (pair != null) {
                        InputStream stream = pair.second;
                        int ordinal = pair.first.ordinal();
                        Composition parsed;
                        // Ordinal 1 is parsed as a zip and 2 as gzip; anything else is read as
                        // plain JSON. This depends on CacheFileType's declaration order.
                        if (ordinal == 1) {
                            parsed = CompositionParser.fromZipStream(context, new ZipInputStream(stream), cacheKey);
                        } else if (ordinal == 2) {
                            try {
                                parsed = CompositionParser.fromJsonInputStreamSync(new GZIPInputStream(stream), cacheKey);
                            } catch (IOException e) {
                                // A stream that fails as gzip becomes an error result whose value
                                // is null, which sends the call on to the network.
                                parsed = new Composition(e);
                            }
                        } else {
                            parsed = CompositionParser.fromJsonInputStreamSync(stream, cacheKey);
                        }
                        // A failed parse leaves cached null, so a bad cache file also falls back
                        // to fetching.
                        cached = parsed.value;
                    }
                }

                Composition result;
                if (cached != null) {
                    result = new Composition(cached);
                } else {
                    LottieLogger.debug();
                    LottieLogger.debug();
                    FetchResult fetchResult = null;
                    try {
                        fetchResult = UrlFetcher.fetch(url);
                        HttpURLConnection connection = (HttpURLConnection) fetchResult.connection;
                        boolean successful;
                        try {
                            // Only 2xx counts as success: 200 / 100 = 2, but 304 / 100 = 3. An
                            // IOException while reading the code counts as failure.
                            successful = connection.getResponseCode() / 100 == 2;
                        } catch (IOException e) {
                            successful = false;
                        }
                        if (successful) {
                            result = fetcher.fromInputStream(context, url, connection.getInputStream(),
                                    connection.getContentType(), cacheKey);
                            LottieLogger.debug();
                        } else {
                            // The failure message comes from the fetch result and is wrapped as an
                            // IllegalArgumentException.
                            result = new Composition(new IllegalArgumentException(fetchResult.errorMessage()));
                        }
                    } catch (Exception e) {
                        result = new Composition(e);
                    } finally {
                        // The connection is closed on success, failure or exception. A failing
                        // close is only logged, so it never replaces the result.
                        if (fetchResult != null) {
                            try {
                                fetchResult.close();
                            } catch (IOException e) {
                                LottieLogger.error("LottieFetchResult close failed ", e);
                            }
                        }
                    }
                }

                // Error results have a null value and are not cached, so a later call retries.
                if (cacheKey != null) {
                    ParsedComposition composition = result.value;
                    if (composition != null) {
                        CompositionCache.INSTANCE.lruCache.put(cacheKey, composition);
                    }
                }
                return result;
            }

            default:
                // For assets, url is used as the asset name.
                return CompositionParser.fromAssetSync(context, url, cacheKey);
        }
    }
}
