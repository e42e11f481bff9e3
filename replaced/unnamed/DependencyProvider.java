/*
 * Assembles a ListenerHolder from twenty-two injected sources. The constructor stores each source
 * in a final field. Every call to get asks all of the sources for a value in a fixed order, casts
 * each one to the type ListenerHolder expects and passes them by position. Whether the parts are
 * fresh or shared therefore depends on the sources, not on this class.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DependencyProvider implements Provider6 {
    @Override
    public final Object get() {
        // The argument order must match the ListenerHolder constructor. Each cast throws
        // ClassCastException if a source yields an object of another type. Java evaluates
        // arguments left to right, so a source that throws stops construction before any later
        // source is asked.
        return new ListenerHolder((AppState) appState.get(), (SessionState) sessionState.get(), (ConfigLoader) configLoader.get(),
                (ProviderHub) providerHub.get(), (ClockSource) clock.get(), (Executor) executor.get(), (ResultProvider) resultProvider.get(), (StateValue) stateValue.get(),
                (EventSink) eventSink.get(), (LogSink) logSink.get(), (ContextProvider2) contextProvider2.get(), (SelectionSet) selectionSet.get(), (QueryCache) queryCache.get(),
                (DataHolder) dataHolder.get(), (PreferenceStore) preferenceStore.get(), (MetricsSink) metricsSink.get(), (CallbackRegistry) callbackRegistry.get(),
                (PathBuilder) pathBuilder.get(), (FormatterHub) formatterHub.get(), (TimerService) timerService.get(), (BroadcastRouter) broadcastRouter.get(), (TaskScheduler) taskScheduler.get());
    }
    /**
     * The fields are public and final, so the set of sources is fixed once the object is built.
     * Because get calls every one of them, none may be null.
     */
    public final InstanceFactory appState;
    public final InstanceFactory sessionState;
    public final InstanceProvider configLoader;
    public final InstanceFactory providerHub;
    public final InstanceProvider clock;
    public final InstanceProvider executor;
    public final InstanceFactory resultProvider;
    public final InstanceFactory stateValue;
    public final InstanceFactory eventSink;
    public final InstanceFactory logSink;
    public final InstanceProvider contextProvider2;
    public final InstanceFactory selectionSet;
    public final InstanceProvider queryCache;
    public final InstanceProvider dataHolder;
    public final InstanceProvider preferenceStore;
    public final InstanceFactory metricsSink;
    public final InstanceFactory callbackRegistry;
    public final InstanceFactory pathBuilder;
    public final InstanceProvider formatterHub;
    public final InstanceFactory timerService;
    public final InstanceFactory broadcastRouter;
    public final InstanceProvider taskScheduler;
    /**
     * Each argument is stored in the field of the same name. Adding or reordering a dependency
     * means changing this signature, the field list and the argument list in get together.
     */
    public DependencyProvider(InstanceFactory appState, InstanceFactory sessionState, InstanceFactory configLoader, InstanceFactory providerHub, InstanceFactory clock,
                       InstanceFactory executor, InstanceFactory resultProvider, InstanceFactory stateValue, InstanceFactory eventSink,
                       InstanceFactory logSink, InstanceFactory contextProvider2, InstanceFactory selectionSet, InstanceFactory queryCache,
                       InstanceFactory dataHolder, InstanceFactory preferenceStore, InstanceFactory metricsSink, InstanceFactory callbackRegistry,
                       InstanceFactory pathBuilder, InstanceFactory formatterHub, InstanceFactory timerService, InstanceFactory broadcastRouter, InstanceProvider taskScheduler) {
        this.appState = appState;
        this.sessionState = sessionState;
        this.configLoader = configLoader;
        this.providerHub = providerHub;
        this.clock = clock;
        this.executor = executor;
        this.resultProvider = resultProvider;
        this.stateValue = stateValue;
        this.eventSink = eventSink;
        this.logSink = logSink;
        this.contextProvider2 = contextProvider2;
        this.selectionSet = selectionSet;
        this.queryCache = queryCache;
        this.dataHolder = dataHolder;
        this.preferenceStore = preferenceStore;
        this.metricsSink = metricsSink;
        this.callbackRegistry = callbackRegistry;
        this.pathBuilder = pathBuilder;
        this.formatterHub = formatterHub;
        this.timerService = timerService;
        this.broadcastRouter = broadcastRouter;
        this.taskScheduler = taskScheduler;
    }
}
