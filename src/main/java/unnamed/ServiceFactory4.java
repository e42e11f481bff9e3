/*
 * A provider that pulls a Context, a config value, a time value and an executor value from its
 * four suppliers on every get call. It wraps them in a new ServiceConfig inside a ProviderResult.
 * The constructor that was used fixes the variant byte: the four-argument constructor sets 1 and
 * the five-argument one sets 0. The variant only changes the last ServiceConfig argument.
 * Suppliers are stored under wider types and cast back in get, which works because each
 * constructor stores exactly those concrete types.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory4 implements Provider3 {
    public final ContextProvider contextSupplier;
    public final ContextProvider configSupplier;
    public final Component timeSupplier;
    public final ContextProvider executorSupplier;
    public final byte variant;

    public ServiceFactory4(DependencyProvider dependencyProvider, ConfigProvider configProvider, Component component, ExecutorProvider executorProvider) {
        this.variant = 1;
        this.contextSupplier = dependencyProvider;
        this.configSupplier = configProvider;
        this.timeSupplier = component;
        this.executorSupplier = executorProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a fresh object, querying the suppliers in the order context, config,
        // time, executor.
        byte b = this.variant;
        ContextProvider executorProvider = this.executorSupplier;
        Component component = this.timeSupplier;
        ContextProvider configProvider = this.configSupplier;
        ContextProvider contextProvider = this.contextSupplier;
        switch (b) {
            case 0:
                Context context = (Context) contextProvider.get();
                ConfigValue configValue = ((ConfigProvider) configProvider).provide();
                TimeValue timeValue = component.provide();
                ExecutorValue executorValue = ((ExecutorProvider) executorProvider).provide();
                return new ProviderResult(new ServiceConfig(context, configValue, timeValue, executorValue, (byte) 0), ResultFactory.DEFAULT);
            // Any variant other than 0 lands here, so variant 1 passes (byte) 1 to ServiceConfig.
            default:
                Context variantContext = (Context) contextProvider.get();
                ConfigValue variantConfig = ((ConfigProvider) configProvider).provide();
                TimeValue variantTime = component.provide();
                ExecutorValue variantExecutor = ((ExecutorProvider) executorProvider).provide();
                return new ProviderResult(new ServiceConfig(variantContext, variantConfig, variantTime, variantExecutor, (byte) 1), ResultFactory.DEFAULT);
        }
    }

    /**
     * moduleInfo is accepted but not stored. The only difference from the other constructor is
     * variant 0.
     */
    public ServiceFactory4(ModuleInfo moduleInfo, DependencyProvider dependencyProvider, ConfigProvider configProvider, Component component, ExecutorProvider executorProvider) {
        this.variant = (byte) 0;
        this.contextSupplier = dependencyProvider;
        this.configSupplier = configProvider;
        this.timeSupplier = component;
        this.executorSupplier = executorProvider;
    }
}
