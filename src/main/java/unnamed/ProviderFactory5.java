/*
 * A Provider6 whose get() builds a new request handler on every call, choosing the handler type by
 * the kind byte. Each build pulls its context, executor, settings, monitor, services and
 * preferences from the stored providers. It creates a new HandlerState each time and reads the
 * parameters object directly from holderProvider.value. The first constructor takes an explicit
 * kind; the second always uses kind 0.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ProviderFactory5 implements Provider6 {
    public final ContextProvider contextProvider;
    public final DependencyProvider dependencyProvider;
    public final ExecutorProvider dataProvider;
    public final DependencyProvider executorProvider;
    public final NullableWrapper holderProvider;
    /**
     * In get(), 0 builds a RequestHandler2, 1 builds a RequestHandler from HandlerParams, and any
     * other value builds a RequestHandler from AltHandlerParams.
     */
    public final byte kind;
    public final ContextProvider settingsProvider;
    public final DependencyProvider clockProvider;
    public final ContextProvider storeProvider;
    public final DependencyProvider configProvider;
    /**
     * Arguments are stored by position into fields with other names; for example, the
     * executorProvider argument goes into dataProvider. get() reads only fields, so callers must
     * order arguments by each field's role.
     */
    public ProviderFactory5(ContextProvider contextProvider, DependencyProvider dependencyProvider, ExecutorProvider executorProvider, DependencyProvider holderProvider, NullableWrapper settingsProvider, ContextProvider dataProvider, DependencyProvider executorProvider2, ContextProvider clockProvider, DependencyProvider storeProvider, byte b) {
        this.kind = b;
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyProvider;
        this.dataProvider = executorProvider;
        this.executorProvider = holderProvider;
        this.holderProvider = settingsProvider;
        this.settingsProvider = dataProvider;
        this.clockProvider = executorProvider2;
        this.storeProvider = clockProvider;
        this.configProvider = storeProvider;
    }

    /**
     * Fixes kind 0. Here the executorProvider field really holds a ComponentProvider, which
     * matches the cast in case 0.
     */
    public ProviderFactory5(NullableWrapper holderProvider, ContextProvider contextProvider, ContextProvider dependencyProvider, ContextProvider settingsProvider, ExecutorProvider dataProvider, ComponentProvider executorProvider, ContextProvider clockProvider, ContextProvider storeProvider, ContextProvider configProvider) {
        this.kind = 0;
        this.holderProvider = holderProvider;
        this.contextProvider = contextProvider;
        this.dependencyProvider = dependencyProvider;
        this.settingsProvider = settingsProvider;
        this.dataProvider = dataProvider;
        this.executorProvider = executorProvider;
        this.clockProvider = clockProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // No handler is cached: each call requests dependencies anew and re-reads
        // holderProvider.value at that moment.
        switch (this.kind) {
            case 0: {
                HandlerParams2 params = (HandlerParams2) this.holderProvider.value;
                Context context = (Context) this.contextProvider.get();
                Executor executor = (Executor) this.dependencyProvider.get();
                HandlerSettings settings = (HandlerSettings) this.settingsProvider.get();
                ExecutorValue executorValue = this.dataProvider.provide();
                Component component = ((ComponentProvider) this.executorProvider).provide();
                HandlerState state = new HandlerState();
                EventMonitor monitor = (EventMonitor) this.clockProvider.get();
                ServiceContainer services = (ServiceContainer) this.storeProvider.get();
                PreferenceStore preferences = (PreferenceStore) this.configProvider.get();
                return new RequestHandler2(params, executor, settings, executorValue, component, state, monitor, services, preferences);
            }
            case 1: {
                Context context = (Context) this.contextProvider.get();
                // Requires the object held in dependencyProvider to also be a ComponentProvider;
                // otherwise the cast throws ClassCastException.
                Component component = ((ComponentProvider) this.dependencyProvider).provide();
                ExecutorValue executorValue = this.dataProvider.provide();
                Executor executor = (Executor) this.executorProvider.get();
                HandlerParams params = (HandlerParams) this.holderProvider.value;
                HandlerSettings settings = (HandlerSettings) this.settingsProvider.get();
                HandlerState state = new HandlerState();
                EventMonitor monitor = (EventMonitor) this.clockProvider.get();
                ServiceContainer services = (ServiceContainer) this.storeProvider.get();
                PreferenceStore preferences = (PreferenceStore) this.configProvider.get();
                return new RequestHandler(context, component, executorValue, executor, params, settings, state, monitor, services, preferences);
            }
            // Wired the same way as case 1. Only the cast of holderProvider.value differs, which
            // selects the RequestHandler constructor that takes AltHandlerParams.
            default: {
                Context context = (Context) this.contextProvider.get();
                Component component = ((ComponentProvider) this.dependencyProvider).provide();
                ExecutorValue executorValue = this.dataProvider.provide();
                Executor executor = (Executor) this.executorProvider.get();
                AltHandlerParams params = (AltHandlerParams) this.holderProvider.value;
                HandlerSettings settings = (HandlerSettings) this.settingsProvider.get();
                HandlerState state = new HandlerState();
                EventMonitor monitor = (EventMonitor) this.clockProvider.get();
                ServiceContainer services = (ServiceContainer) this.storeProvider.get();
                PreferenceStore preferences = (PreferenceStore) this.configProvider.get();
                return new RequestHandler(context, component, executorValue, executor, params, settings, state, monitor, services, preferences);
            }
        }
    }
}
