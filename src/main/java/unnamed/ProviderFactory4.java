/*
 * Provider whose type byte, fixed by which constructor ran, picks what get() builds: type 0 builds
 * a ServiceImpl from a ServiceContainer, a Set and a DependencyHolder, and type 1 builds a
 * WordList through createService. The second constructor stores its first argument in
 * dependencyProvider and its third in contextProvider, so what each field holds depends on the
 * type.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public final class ProviderFactory4 implements Provider6 {
    public final byte type;
    public final ContextProvider contextProvider;
    public final SetProvider setProvider;
    public final InstanceProvider dependencyProvider;

    public ProviderFactory4(ContextProvider contextProvider, SetProvider setProvider, InstanceProvider dependencyProvider) {
        this.type = (byte) 1;
        this.contextProvider = contextProvider;
        this.setProvider = setProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public ProviderFactory4(InstanceProvider contextProvider, SetProvider setProvider, InstanceProvider contextProvider2) {
        this.type = (byte) 0;
        this.dependencyProvider = contextProvider;
        this.setProvider = setProvider;
        this.contextProvider = contextProvider2;
    }

    public WordList createService() {
        // The casts assume contextProvider is a ContextSource and dependencyProvider yields
        // ServiceOptions; otherwise a ClassCastException is thrown.
        Context context = ((ContextSource) contextProvider).getContext();
        CoroutineScopeHolder defaults = ResultFactory.DEFAULTS;
        Checks.checkNotNull(defaults);
        Set set = (Set) setProvider.get();
        ServiceOptions options = (ServiceOptions) dependencyProvider.get();
        return new WordList(context, defaults, set, options);
    }

    @Override
    public final Object get() {
        // Any type other than 0 goes to createService.
        switch (type) {
            case 0 -> {
                ServiceContainer serviceContainer = (ServiceContainer) dependencyProvider.get();
                Set set = (Set) setProvider.get();
                DependencyHolder holder = (DependencyHolder) contextProvider.get();
                return new ServiceImpl(serviceContainer, set, holder);
            }
            default -> {
                return createService();
            }
        }
    }
}
