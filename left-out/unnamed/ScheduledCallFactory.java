/*
 * Keeps a coroutine scope holder, a scheduled executor and a policy wrapper, and creates Container
 * objects that receive the factory itself together with a request and its response.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledCallFactory {

    public static final PolicyConstants defaultPolicy = PolicyConstants.DEFAULT;

    public final CoroutineScopeHolder handler;
    public final ScheduledExecutorService executor;
    public final DefaultSetWrapper policy;

    public ScheduledCallFactory(CoroutineScopeHolder coroutineScopeHolder, ScheduledExecutorService executorService, DefaultSetWrapper defaultSetWrapper) {
        this.handler = coroutineScopeHolder;
        this.executor = executorService;
        this.policy = defaultSetWrapper;
    }

    public final Container createCall(ApiResult request, Object response) {
        // The request is passed alone and also as a one-element immutable list, and the third
        // Container argument is always null.
        List list = Collections.singletonList(request);
        return new Container(this, response, null, request, list, request);
    }
}
