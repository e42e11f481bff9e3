/*
 * Handles ad configurations that carry HTML. canHandle accepts a configuration only when its
 * adResponse and that response's adHtml are both non-null. handle wraps this handler, the
 * configuration and the request context in a HandlerTask, passes it through TaskUtils.transform
 * with the injected executor, and returns the resulting future with a listener attached.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class RequestHandler2 implements RequestHandler {
    public final RequestSettings settings;
    public final Executor executor;
    public final RequestStore store;
    public final ExecutorValue timer;
    public final ConfigValue logger;
    public final ClockSource clock;
    public final boolean enabled;
    public final ResultSink sink;
    public final ServiceContainer cacheManager;
    public final PreferenceStore preferences;

    public RequestHandler2(RequestSettings settings, Executor executor, RequestStore store, ExecutorValue timer, ConfigValue logger, ClockSource clock, ResultSink sink, ServiceContainer cacheManager, PreferenceStore preferences) {
        this.settings = settings;
        this.executor = executor;
        this.store = store;
        this.timer = timer;
        this.logger = logger;
        this.clock = clock;
        Flag flag = Flags.requestHandlerEnabled;
        // The flag is read once, at construction, so later flag changes do not reach this
        // instance.
        this.enabled = ((Boolean) FlagRegistry.instance.reader.get(flag)).booleanValue();
        this.sink = sink;
        this.cacheManager = cacheManager;
        this.preferences = preferences;
    }

    @Override // unnamed.RequestHandler
    public final ApiResult handle(AdRequestContext requestContext, AdConfiguration configuration) {
        SerializationType serializationType = new SerializationType((byte) 0);
        PolicyConstants policyConstants = PolicyConstants.DEFAULT;
        HandlerTask task = new HandlerTask(this, configuration, requestContext, serializationType, (byte) 4);
        Executor taskExecutor = this.executor;
        ChainedFuture future = TaskUtils.transform(policyConstants, task, taskExecutor);
        // The listener is registered with the same executor that runs the task.
        future.addListener(new AudioEvent((byte) 9), taskExecutor);
        return future;
    }

    @Override // unnamed.RequestHandler
    public final boolean canHandle(AdRequestContext requestContext, AdConfiguration configuration) {
        AdResponse adResponse = configuration.adResponse;
        return (adResponse == null || adResponse.adHtml == null) ? false : true;
    }
}
