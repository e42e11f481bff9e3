/*
 * Builds a new object on each create call, chosen by the kind byte. Kind 0 pairs the factory's
 * context with the source value's name in a ContextualStore. Kind 1 builds a ResultBuilder from
 * the default config and the source value. Any other kind builds a ResultCollector that also takes
 * the factory's payload. In every branch the factory must have the type that branch casts it to,
 * or create throws ClassCastException.
 */
package unnamed;

import android.content.Context;

public final class FactoryProvider implements Provider6 {
    public final byte kind;
    public final ExecutorProvider source;
    public final ContextProvider factory;

    public FactoryProvider(ExecutorProvider source, ContextProvider factory, byte kind) {
        this.kind = kind;
        this.source = source;
        this.factory = factory;
    }

    /**
     * This constructor always sets kind 0, so create takes the ContextSource branch.
     */
    public FactoryProvider(ContextSource factory, ExecutorProvider source) {
        this.kind = (byte)0;
        this.factory = factory;
        this.source = source;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0: {
                Context context = ((ContextSource)this.factory).getContext();
                ExecutorValue value = this.source.get();
                return new ContextualStore(context, value.name);
            }
            case 1: {
                ServiceConfig config = ResultFactory.DEFAULT;
                Checks.checkNotNull(config);
                ExecutorValue value = this.source.get();
                ResultSource result = (ResultSource)this.factory.get();
                return new ResultBuilder(config, value, (byte)0);
            }
            // Every kind other than 0 and 1 lands here, so an unexpected byte still builds a
            // ResultCollector.
            default: {
                ServiceConfig config = ResultFactory.DEFAULT;
                Checks.checkNotNull(config);
                ExecutorValue value = this.source.get();
                ResultPayload payload = ((ResultWrapper)this.factory).getPayload();
                return new ResultCollector(config, value, payload, (byte)1);
            }
        }
    }
}
