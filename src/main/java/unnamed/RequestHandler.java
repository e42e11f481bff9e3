/*
 * Request processor whose two constructors differ only in the type of source they accept,
 * recording mode 0 or 1. accepts approves a request when its time value carries a response with ad
 * HTML. handle submits a FetchTask built from this handler on the stored executor under the
 * default policy, then registers an AudioEvent listener on the same executor. The stored
 * dependencies reach each FetchTask through the handler passed to it, and the two modes differ
 * only in the byte tags given to the task and the listener.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class RequestHandler implements RequestProcessor {
    public final Context context;
    public final ConfigValue settings;
    public final ExecutorValue store;
    public final ComponentRegistry registry;
    public final AppConfig config;
    public final EventSink sink;
    public final PreferenceStore monitor;
    public final ServiceContainer tracker;
    public final Object source;
    public final Executor executor;
    public final boolean enabled;
    public final byte mode;

    public RequestHandler(Context context, ConfigValue settings, ExecutorValue store, Executor executor,
                          Scheduler2 source, ComponentRegistry registry,
                          AppConfig config, EventSink sink, ServiceContainer tracker, PreferenceStore monitor) {
        mode = 0;
        this.context = context;
        this.store = store;
        this.source = source;
        this.executor = executor;
        this.settings = settings;
        this.registry = registry;
        this.config = config;
        // The enabled flag is read once, at construction, from the global config, and a null flag
        // value fails unboxing here.
        this.enabled = (Boolean) Config.instance.flags.getValue(FlagKeys.ENABLED);
        this.sink = sink;
        this.tracker = tracker;
        this.monitor = monitor;
    }

    public RequestHandler(Context context, ConfigValue settings, ExecutorValue store, Executor executor,
                          DataSource source, ComponentRegistry registry,
                          AppConfig config, EventSink sink, ServiceContainer tracker, PreferenceStore monitor) {
        mode = 1;
        this.context = context;
        this.store = store;
        this.source = source;
        this.executor = executor;
        this.settings = settings;
        this.registry = registry;
        this.config = config;
        this.enabled = (Boolean) Config.instance.flags.getValue(FlagKeys.ENABLED);
        this.sink = sink;
        this.tracker = tracker;
        this.monitor = monitor;
    }

    @Override
    public final boolean accepts(AdRequest request, TimeValue timeValue) {
        // Both modes apply the same check, returning false when either the response or its HTML is
        // null.
        switch (mode) {
            case 0: {
                AdResponse response = timeValue.response;
                return response != null && response.adHtml != null;
            }
            default: {
                AdResponse response = timeValue.response;
                return response != null && response.adHtml != null;
            }
        }
    }

    @Override
    public final ApiResult handle(AdRequest request, TimeValue timeValue) {
        switch (mode) {
            case 0: {
                SerializationType serializationType = new SerializationType((byte) 0);
                // The submitted value is returned right away, and the listener is registered on
                // the same executor that runs the task.
                BaseTextValue submit = TaskUtils.submit(PolicyConstants.DEFAULT_POLICY,
                        new FetchTask(this, timeValue, request, serializationType, (byte) 8), executor);
                submit.addListener(new AudioEvent((byte) 10), executor);
                return submit;
            }
            default: {
                SerializationType serializationType = new SerializationType((byte) 0);
                // Mode 1 passes the tags 10 and 11 where mode 0 passes 8 and 10.
                BaseTextValue submit = TaskUtils.submit(PolicyConstants.DEFAULT_POLICY,
                        new FetchTask(this, timeValue, request, serializationType, (byte) 10), executor);
                submit.addListener(new AudioEvent((byte) 11), executor);
                return submit;
            }
        }
    }
}
