/*
 * Gathers ad signals for one ad unit. When settings are enabled, getSignals first checks that the
 * key derived from the owner's id is on a comma-separated allow-list flag, and returns a ready
 * empty payload if it is not. When the key is allowed, or settings are disabled, it runs a
 * SignalFetcher on the coroutine executor. fetchSignals turns one named source into an async task
 * with an optional flag-driven timeout and a catch-all error handler. addBundles builds one such
 * task per map entry into a list the caller supplies.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public final class AdSignalsProvider implements SignalProvider {
    /**
     * Shared ready result: an empty JSON array string ("[]"), an empty Bundle and an empty third
     * field.
     */
    public static final SignalsPayload EMPTY_SIGNALS = new SignalsPayload(new JSONArray().toString(), new Bundle(), "");
    public final CoroutineScopeHolder executor;
    public final ScheduledExecutorService scheduledExecutor;
    public final String adUnitId;
    public final SignalConfig config;
    public final Context context;
    public final ExecutorValue settings;
    public final ConcurrentStore serviceProvider;
    public final SignalLogger logger;
    public final SignalClock clock;

    public AdSignalsProvider(CoroutineScopeHolder coroutineScopeHolder, ScheduledExecutorService scheduledExecutorService, String str, SignalConfig signalConfig, Context context, ExecutorValue executorValue, ConcurrentStore concurrentStore, SignalLogger signalLogger, SignalClock signalClock) {
        this.executor = coroutineScopeHolder;
        this.scheduledExecutor = scheduledExecutorService;
        this.adUnitId = str;
        this.config = signalConfig;
        this.context = context;
        this.settings = executorValue;
        this.serviceProvider = concurrentStore;
        this.logger = signalLogger;
        this.clock = signalClock;
    }

    @Override // unnamed.SignalProvider
    public final ApiResult getSignals() {
        ExecutorValue executorValue = this.settings;
        if (executorValue.enabled) {
            String id = SignalIds.getId(executorValue.owner);
            String key = SignalIds.toKey(id);
            FlagStore flagStoreInstance = FlagStore.INSTANCE;
            Flag flag = Flags.ALLOWED_SIGNAL_KEYS;
            // The flag value is split on commas and matched exactly, so spaces around a key in the
            // flag make that key miss.
            if (!Arrays.asList(((String) flagStoreInstance.registry.get(flag)).split(",")).contains(key)) {
                return TaskUtils.immediate(EMPTY_SIGNALS);
            }
        }
        // Reached both when settings are disabled, which skips the allow-list check, and when the
        // key is on the list.
        return TaskUtils.supplyAsync(new SignalFetcher(this, (byte) 9), this.executor);
    }

    public final void addBundles(ArrayList arrayList, Map map) {
        // Tasks are appended in the map's iteration order, and the caller's list is changed in
        // place rather than replaced.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            SignalEntry signalEntry = (SignalEntry) entry.getValue();
            String str = signalEntry.name;
            // The Bundle is looked up by the entry's name in the owner's config; Bundle.getBundle
            // gives null when that name is absent, and the null is passed on as is.
            Bundle bundle = this.settings.owner.config.getBundle(str);
            arrayList.add(fetchSignals(str, Collections.singletonList(signalEntry.source), bundle, signalEntry.enabled, signalEntry.isScriptLoad));
        }
    }

    public final Task fetchSignals(String str, List list, Bundle bundle, boolean z, boolean z2) {
        SignalCallable signalFetchTask = new SignalCallable(this, str, list, bundle, z, z2);
        CoroutineScopeHolder coroutineScopeHolder = this.executor;
        Task futureTask = Task.wrap(TaskUtils.supplyAsync(signalFetchTask, coroutineScopeHolder));
        FlagStore flagStoreInstance = FlagStore.INSTANCE;
        Flag flag = Flags.SIGNAL_TIMEOUT_DISABLED;
        // While the disable flag is false, the task is bounded by SIGNAL_TIMEOUT_MS on
        // scheduledExecutor; for example, a flag value of 1000 fails any fetch still running after
        // one second.
        if (!((Boolean) flagStoreInstance.registry.get(flag)).booleanValue()) {
            Flag flag2 = Flags.SIGNAL_TIMEOUT_MS;
            long jLongValue = ((Long) flagStoreInstance.registry.get(flag2)).longValue();
            futureTask = (Task) TaskUtils.withTimeout(futureTask, jLongValue, TimeUnit.MILLISECONDS, this.scheduledExecutor);
        }
        // Any Throwable, a timeout included, is routed to a SignalErrorHandler built with the same
        // source name and run on the coroutine executor.
        return TaskUtils.catching(futureTask, Throwable.class, new SignalErrorHandler(str, (byte) 3), coroutineScopeHolder);
    }

    @Override
    public final int getProtocolVersion() {
        return 32;
    }
}
