/*
 * Supplies signal type 11 from advertising-ID info, with feature flags in FlagRegistry choosing
 * the path. fetchSignal returns an immediate placeholder AdIdSignal(null, -1) unless PREFER_CACHE
 * is true and ALLOW_CACHE is false. If REQUIRE_CACHE is then false, the client's info task is
 * mapped with ErrorMapper. If REQUIRE_CACHE is true, the task comes from the shared cache or from
 * this source's client, depending on SHARED_INFO. That task is mapped to a signal, can be given a
 * timeout, and has failures caught by Mapper2. The client is created at most once per instance and
 * kept for later calls.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AdvertisingIdSignalSource implements SignalSource {
    public final Context context;
    public final SignalConfig config;
    public final ScheduledExecutorService scheduler;
    public final CoroutineScopeHolder timeoutPolicy;
    /**
     * Not final because fetchSignal creates it when the constructor did not.
     */
    public AdIdClient advertisingIdClient;

    public AdvertisingIdSignalSource(
        Context context, SignalConfig config, ScheduledExecutorService scheduler, CoroutineScopeHolder timeoutPolicy) {
        FlagKey experimentKey = Flags.SHARED_INFO;
        boolean enabled = (Boolean) FlagRegistry.INSTANCE.reader.get(experimentKey);
        // advertisingIdClient is created here only when SHARED_INFO reads false. Otherwise it
        // stays null until a path that needs it creates it.
        if (!enabled) {
            this.advertisingIdClient = new AdIdClient(context);
        }
        this.context = context;
        this.config = config;
        this.scheduler = scheduler;
        this.timeoutPolicy = timeoutPolicy;
    }

    @Override
    public final ApiResult fetchSignal() {
        FlagKey preferCacheKey = Flags.PREFER_CACHE;
        FlagRegistry settings = FlagRegistry.INSTANCE;
        boolean flag = (Boolean) settings.reader.get(preferCacheKey);
        // Only PREFER_CACHE true with ALLOW_CACHE false reaches a real lookup. For example,
        // PREFER_CACHE true with ALLOW_CACHE true falls through to the placeholder at the end.
        if (flag) {
            FlagKey allowCacheKey = Flags.ALLOW_CACHE;
            boolean allow = (Boolean) settings.reader.get(allowCacheKey);
            if (!allow) {
                FlagKey requireCacheKey = Flags.REQUIRE_CACHE;
                boolean required = (Boolean) settings.reader.get(requireCacheKey);
                if (!required) {
                    if (this.advertisingIdClient == null) {
                        this.advertisingIdClient = new AdIdClient(this.context);
                    }
                    PendingTask task = this.advertisingIdClient.getInfoTask();
                    // This branch has no timeout and no Mapper2 fallback, only ErrorMapper's
                    // mapping.
                    ApiResult result = TaskUtils.transform(
                        TaskFutures.from(task),
                        ErrorMapper.MAPPER,
                        ResultFactory.DIRECT);
                    return result;
                }
                FlagKey cachedInfoKey = Flags.SHARED_INFO;
                PendingTask task;
                if ((Boolean) settings.reader.get(cachedInfoKey)) {
                    // The shared cache is initialised on every call before its task is read under
                    // its lock. If that task is null, the null check below returns the placeholder
                    // signal.
                    SharedAdIdCache.init(this.context, false);
                    synchronized (SharedAdIdCache.lock) {
                        task = SharedAdIdCache.task;
                    }
                } else {
                    if (this.advertisingIdClient == null) {
                        this.advertisingIdClient = new AdIdClient(this.context);
                    }
                    task = this.advertisingIdClient.getInfoTask();
                }
                if (task == null) {
                    return TaskUtils.immediateFuture(new AdIdSignal(null, -1, (byte) 0));
                }
                ApiResult initResult = TaskUtils.transformResult(
                    TaskFutures.from(task),
                    InfoMapper.TO_SIGNAL,
                    ResultFactory.DIRECT);
                FlagKey localTimeoutKey = Flags.LOCAL_TIMEOUT;
                // The timeout applies only when LOCAL_TIMEOUT is true, and TIMEOUT_DELAY_MS gives
                // it in milliseconds. With 500, for example, the result fails if not done 500 ms
                // later, and the scheduler runs the check.
                if ((Boolean) settings.reader.get(localTimeoutKey)) {
                    FlagKey delayKey = Flags.TIMEOUT_DELAY_MS;
                    long psDelay = (Long) settings.reader.get(delayKey);
                    ScheduledExecutorService scheduler = this.scheduler;
                    initResult = TaskUtils.withTimeout(
                        initResult, psDelay, TimeUnit.MILLISECONDS, scheduler);
                }
                // Any Exception from the lookup, including a timeout failure, goes to Mapper2
                // (kind 5) for this source, and timeoutPolicy is passed along with it.
                ApiResult timeoutResult = TaskUtils.catching(
                    initResult,
                    Exception.class,
                    new Mapper2(this, (byte) 5),
                    this.timeoutPolicy);
                return timeoutResult;
            }
        }
        return TaskUtils.immediateFuture(new AdIdSignal(null, -1, (byte) 0));
    }

    @Override
    public final int getSignalType() {
        return 11;
    }
}
