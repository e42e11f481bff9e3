/*
 * Loads one named configuration result and caches it, then launches background follow-up tasks.
 * The constructor resolves the name, from the options factory when none was given, and creates the
 * fetcher for it. getOrLoadConfig uses double-checked locking on the volatile cachedResult, so at
 * most one thread fetches per miss. After a fetch, the status code, token and refresh need choose
 * which ConfigTask kinds run and whether the payload is registered. refresh makes a remote call
 * with the name, maps its result, then runs a FetchStep and a FetchCallback on the environment's
 * executor.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;

public final class ConfigLoader {
    public static final ConfigOptions DEFAULT_CONFIG;
    public static final ConfigDefaults DEFAULT_OPTIONS = new ConfigDefaults((byte) 11);
    public final ConfigEnvironment environment;
    public final ConfigFetcher loader;
    /**
     * Volatile so the lock-free fast path in getOrLoadConfig sees a result that was fully built
     * inside the synchronized block.
     */
    public volatile FactorState cachedResult;
    public final ConfigLock lock;
    public final boolean useCache;
    public final ConfigStore store;
    public final String resolvedName;

    static {
        ConfigTransform empty = ConfigTransform.EMPTY_LOOKUP;
        int defaultFlags = ConfigStore.DEFAULT_FLAGS;
        StoreMode defaultMode = StoreMode.DEFAULT;
        DEFAULT_CONFIG = new ConfigOptions(empty, false, defaultMode);
    }

    public ConfigLoader(ConfigEnvironment environment, ConfigOptions options) {
        this.environment = environment;
        Context context = environment.context;
        String name = options.name;
        // The factory's name is written back into options, so later loaders built from the same
        // options reuse it without calling the factory again.
        if (name == null) {
            name = (String) options.nameFactory.apply(context);
            options.name = name;
        }
        this.resolvedName = name;
        this.useCache = options.useCache;
        this.store = options.store;
        this.cachedResult = null;
        // 0x200 >> 5 is 512 / 32 = 16, so the lock is built with the byte 16.
        this.lock = new ConfigLock((byte) (0x200 >> 5));
        this.loader = new ConfigFetcher(environment, this.resolvedName);
    }

    public final FactorState getOrLoadConfig() {
        FactorState result = this.cachedResult;
        if (result != null) {
            return result;
        }
        synchronized (this) {
            // The second read under the lock stops a thread that missed the fast path from
            // fetching again after another thread has filled the cache.
            result = this.cachedResult;
            if (result != null) {
                return result;
            }
            // The fetch may write to disk on the calling thread. StrictMode's disk-write check is
            // lifted for it and the old policy is restored in finally, even if the fetch throws.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
            try {
                result = this.loader.fetchRemoteConfig();
            } finally {
                StrictMode.setThreadPolicy(policy);
            }
            // Subtracting 2 before comparing with 15 and 16 means raw status codes 17 and 18 skip
            // all follow-up work and are returned as fetched.
            int code = ((ConfigStatus) result.status).code - 2;
            if (code != 15 && code != 16) {
                ConfigEnvironment environment = this.environment;
                environment.initializer.ensureInitialized();
                // With caching off, no refresh due and an empty token, task kind 0 is scheduled
                // and a default payload replaces the fetched one, keeping the status. Otherwise
                // task kind 2 runs, the payload is registered under store and name, and task kind
                // 1 runs when a refresh is due.
                if (!useCache && !loader.needsRefresh() && ((String) result.token).isEmpty()) {
                    environment.getExecutor().execute(new ConfigTask(this, (byte) 0));
                    ConfigPayload payload = ConfigPayload.getDefaultInstance();
                    ConfigStatus status = (ConfigStatus) result.status;
                    result = new FactorState(payload, status);
                } else {
                    environment.getExecutor().execute(new ConfigTask(this, (byte) 2));
                    environment.registry.register((ConfigData) result.payload, store, resolvedName);
                    if (loader.needsRefresh()) {
                        environment.getExecutor().execute(new ConfigTask(this, (byte) 1));
                    }
                }
            }
            // Status 17 results are not cached when useCache is set.
            if (!useCache || ((ConfigStatus) result.status).code != 17) {
                this.cachedResult = result;
            }
            return result;
        }
    }

    public final void refresh() {
        ConfigFetcher loader = this.loader;
        ConfigEnvironment owner = (ConfigEnvironment) loader.environment;
        ConfigClient client = (ConfigClient) owner.clientProvider.get();
        String name = (String) loader.name;
        // The getClass calls throw NullPointerException when the provider gives a null client or
        // the fetcher has a null name.
        client.getClass();
        name.getClass();
        ApiClient api = client.api;
        CallBuilder builder = CallBuilder.builder();
        builder.remoteCall = new ConfigCall(name, (byte) 6);
        // The call wraps ConfigCall for the name with byte 6 and is issued with 0 as the first
        // argument.
        PendingTask task = api.doCall(0, builder.build());
        TaskContinuation continuation = new TaskContinuation((byte) 22);
        FutureBase future = ConfigClient.toFuture(task.continueWith(SameThreadExecutor.INSTANCE, continuation));
        ConfigTransform mapper = ConfigTransform.RESULT_MAPPER;
        BackgroundExecutor executor = owner.getExecutor();
        int marker = TransformFutureBase.initMarker;
        // RESULT_MAPPER is applied to the future's value, and the listener runs on the owner's
        // background executor wrapped with the mapped future.
        MappedFuture mapped = new MappedFuture(future, mapper);
        future.addListener(mapped, ExecutorUtil.propagatingExecutor(executor, mapped));
        FetchStep step = new FetchStep(loader, (byte) 1);
        ConfigEnvironment environment = this.environment;
        // FetchStep for this fetcher runs asynchronously on the mapped result, and FetchCallback
        // gets this loader, the mapped future and false once that finishes.
        TransformFutureBase.transformAsync(mapped, step, environment.getExecutor())
                .addListener(new FetchCallback((byte) 9, this, mapped, false), environment.getExecutor());
    }
}
