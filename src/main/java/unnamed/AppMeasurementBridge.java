/*
 * Adapts a measurement API onto an AppCore. Event and parameter calls go to the core's analytics
 * frontend, session calls go to its session tracker, and app-name and identifier lookups read the
 * app info provider's current record. Reads of user properties and conditional user properties run
 * as tasks on the core's worker and are awaited with a timeout. Those reads are refused on the
 * worker thread and on the main thread. Components are passed to an AppCore check method before
 * they are used.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class AppMeasurementBridge extends MeasurementApiBase {

    public final AppCore appCore;
    public final AnalyticsFrontend frontend;

    /**
     * Fails fast: appCore must be non-null and its frontend must pass checkComponent, because the
     * frontend is cached in a final field that most calls reuse.
     */
    public AppMeasurementBridge(AppCore appCore) {
        Checks.checkNotNull(appCore);
        this.appCore = appCore;
        AnalyticsFrontend frontend1 = appCore.frontend;
        AppCore.checkComponent(frontend1);
        this.frontend = frontend1;
    }

    @Override
    public final void logEvent(String str, Bundle bundle, String str2) {
        this.frontend.logEvent(str, bundle, str2);
    }

    @Override
    public final void logEventInternal(String str, Bundle bundle, String str2) {
        // Unlike logEvent, this looks the frontend up on appCore again and re-checks it on every
        // call instead of using the cached field.
        AnalyticsFrontend frontend1 = this.appCore.frontend;
        AppCore.checkComponent(frontend1);
        frontend1.logEventInternal(str, bundle, str2);
    }

    @Override
    public final void logSessionEnd(String str) {
        AppCore appCore = this.appCore;
        SessionTracker tracker = appCore.sessionTracker;
        AppCore.checkTracker(tracker);
        // getClass only dereferences the clock, so it throws NullPointerException when the clock
        // is null. The timestamp comes from SystemClock.elapsedRealtime, which counts from boot
        // and does not change when the wall clock is adjusted.
        appCore.clock.getClass();
        tracker.endSession(SystemClock.elapsedRealtime(), str);
    }

    @Override
    public final void logSessionStart(String str) {
        AppCore appCore = this.appCore;
        SessionTracker tracker = appCore.sessionTracker;
        AppCore.checkTracker(tracker);
        appCore.clock.getClass();
        tracker.startSession(SystemClock.elapsedRealtime(), str);
    }

    @Override
    public final void storeEventParams(Bundle bundle) {
        AnalyticsFrontend frontend1 = this.frontend;
        ((AppCore) frontend1.host).clock.getClass();
        // Parameters are stamped with wall-clock time, unlike the session calls, which use elapsed
        // realtime.
        frontend1.storeEventParams(bundle, System.currentTimeMillis());
    }

    @Override
    public final String getAppIdentifier() {
        AppInfoProvider provider = ((AppCore) this.frontend.host).appInfoProvider;
        AppCore.checkComponent(provider);
        AppInfo info = provider.current;
        // Returns null until the provider has a current AppInfo; getAppName follows the same rule.
        if (info != null) {
            return info.identifier;
        }
        return null;
    }

    @Override
    public final String getAppInstanceIdFromPrefs() {
        return this.frontend.getAppInstanceId();
    }

    @Override
    public final String getAppName() {
        AppInfoProvider provider = ((AppCore) this.frontend.host).appInfoProvider;
        AppCore.checkComponent(provider);
        AppInfo info = provider.current;
        if (info != null) {
            return info.name;
        }
        return null;
    }

    @Override
    public final String getCachedAppInstanceId() {
        // Returns whatever the frontend has cached, without waiting; this is null while nothing is
        // cached.
        return (String) this.frontend.cachedAppInstanceId.get();
    }

    @Override
    public final List getConditionalUserProperties(String str, String str2) {
        AnalyticsFrontend frontend1 = this.frontend;
        AppCore host = (AppCore) frontend1.host;
        AppInstance worker = host.worker;
        MeasurementLogger logger = host.logger;
        AppCore.checkService(worker);
        // The lookup below blocks while it waits on a worker task, so it is refused on the worker
        // thread and on the main thread. Both refusals log an error and return an empty list
        // rather than throwing.
        if (worker.isWorkerThread()) {
            AppCore.checkService(logger);
            logger.errorLog.log("Cannot get conditional user properties from analytics worker thread");
            return new ArrayList<>(0);
        }
        if (ThreadUtils.isMainThread()) {
            AppCore.checkService(logger);
            logger.errorLog.log("Cannot get conditional user properties from main thread");
            return new ArrayList<>(0);
        }
        AtomicReference reference = new AtomicReference<>();
        AppInstance taskWorker = host.worker;
        AppCore.checkService(taskWorker);
        // The task is handed the reference to fill, and awaitTask is given 5000 as its timeout. A
        // reference that is still null afterward is treated as a timeout.
        taskWorker.awaitTask(reference, 5000L, "get conditional user properties", new ConditionalPropertiesTask(frontend1, reference, str, str2));
        List list = (List) reference.get();
        if (list == null) {
            AppCore.checkService(logger);
            logger.errorLog.log(null, "Timed out waiting for get conditional user properties");
            return new ArrayList<>();
        }
        // The raw task result is converted through MeasurementUtils before it is returned.
        return MeasurementUtils.convertPropertyList(list);
    }

    @Override
    public final long getServiceTime() {
        MeasurementUtils utils = this.appCore.utils;
        AppCore.checkUtils(utils);
        return utils.getServiceTime();
    }

    @Override
    public final Map getUserProperties(String str, String str2, boolean z) {
        AnalyticsFrontend frontend1 = this.frontend;
        AppCore host = (AppCore) frontend1.host;
        AppInstance worker = host.worker;
        MeasurementLogger logger = host.logger;
        AppCore.checkService(worker);
        if (worker.isWorkerThread()) {
            AppCore.checkService(logger);
            logger.errorLog.log("Cannot get user properties from analytics worker thread");
            return Collections.EMPTY_MAP;
        }
        if (ThreadUtils.isMainThread()) {
            AppCore.checkService(logger);
            logger.errorLog.log("Cannot get user properties from main thread");
            return Collections.EMPTY_MAP;
        }
        AtomicReference reference = new AtomicReference<>();
        AppInstance taskWorker = host.worker;
        AppCore.checkService(taskWorker);
        taskWorker.awaitTask(reference, 5000L, "get user properties", new UserPropertiesTask(frontend1, reference, str, str2, z));
        List list = (List) reference.get();
        if (list == null) {
            AppCore.checkService(logger);
            logger.errorLog.log(z, "Timed out waiting for handle get user properties, includeInternal");
            return Collections.EMPTY_MAP;
        }
        // Only properties with a non-null value are copied, keyed by name. For example, three
        // results where one value is null give a map of two entries.
        CompactMap result = new CompactMap(list.size());
        for (UserProperty property : (List<UserProperty>) list) {
            Object value = property.getValue();
            if (value != null) {
                result.put(property.name, value);
            }
        }
        return result;
    }

    @Override
    public final int getMaxUserPropertyCount(String str) {
        AnalyticsComponent component = this.frontend;
        component.getClass();
        // The name is validated, but the result does not depend on it: any name that passes the
        // check yields 25.
        Preconditions.checkNotEmpty(str);
        MeasurementConfig config = ((AppCore) component.host).config;
        return 25;
    }
}
