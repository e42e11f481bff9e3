/*
 * Wraps a lookup on the provider's source as a Callable, so it runs only when call() is invoked,
 * on whichever thread invokes it. The mode byte picks the branch: 0 reads the primary value for
 * the stored context, and any other value reads the secondary one.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class DeferredCallable implements Callable {
    public final byte mode;
    public final ContextProvider2 provider;
    public final Context context;

    public DeferredCallable(ContextProvider2 contextProvider2, Context context, byte b2) {
        this.mode = b2;
        this.provider = contextProvider2;
        this.context = context;
    }

    @Override
    public final Object call() {
        byte b2 = this.mode;
        Context context = this.context;
        ContextProvider2 contextProvider2 = this.provider;
        switch (b2) {
            case 0:
                return contextProvider2.source.getPrimaryValue(context);
            default:
                return contextProvider2.source.getSecondaryValue(context);
        }
    }
}
