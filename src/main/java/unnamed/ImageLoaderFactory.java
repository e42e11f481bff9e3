/*
 * Implements AsyncLoader by keeping seven constructor-injected collaborators and deferring the
 * actual load to a LoadTask that receives this factory itself, so the task can read these fields.
 * loadAsync passes the task, tagged 5, to TaskUtils.chain along with PolicyConstants.READY and the
 * stored executor. isValid looks only at the config's response.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ImageLoaderFactory implements AsyncLoader {
    public final Context context;
    public final RequestSource loader;
    public final Executor executor;
    public final LoadLog cache;
    public final ExecutorValue executorValue;
    public final zqa clock;
    public final ServiceContainer container;

    public ImageLoaderFactory(RequestSource wrappedAdRequest, Context context, Executor executor, LoadLog adLog, ExecutorValue executorValue, zqa clock, ServiceContainer serviceContainer) {
        this.context = context;
        this.loader = wrappedAdRequest;
        this.executor = executor;
        this.cache = adLog;
        this.executorValue = executorValue;
        this.clock = clock;
        this.container = serviceContainer;
    }

    @Override
    public final ApiResult loadAsync(LoadTarget wrappedZone, TimeValue serverConfig) {
        return TaskUtils.chain(PolicyConstants.READY, new LoadTask(this, wrappedZone, serverConfig, (byte) 5), this.executor);
    }

    @Override
    public final boolean isValid(LoadTarget wrappedZone, TimeValue serverConfig) {
        AdResponse adResponse = serverConfig.s;
        // True only when the config has a response and that response has non-null adHtml; the
        // target argument is never consulted.
        if (adResponse != null && adResponse.adHtml != null) {
            return true;
        }
        return false;
    }
}
