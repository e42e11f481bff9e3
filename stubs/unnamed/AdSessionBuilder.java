// Stand-in for the ads SDK's ad session builder (the ad service can't be had here): builds a session with no ad.
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AdSessionBuilder {
    public final Context context;
    public final Executor executor;
    public final Object requestContext;
    public final AdInteractionHandler handler;

    public AdSessionBuilder(Context context, Executor executor, Object requestContext, AdInteractionHandler handler) {
        this.context = context;
        this.executor = executor;
        this.requestContext = requestContext;
        this.handler = handler;
    }

    public Object build() {
        return this;
    }
}
