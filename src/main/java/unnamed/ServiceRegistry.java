/*
 * Looks up objects by TypeKey through ProviderRef handles. The Class-based defaults wrap the class
 * with TypeKey.of and delegate to the key-based lookups. findInstance returns null when no
 * provider exists, and otherwise returns the provider's value.
 */
package unnamed;

import java.util.Set;

public interface ServiceRegistry {
    default Object get2(Class cls) {
        return findInstance(TypeKey.of(cls));
    }

    default Set getSet(TypeKey typeKey) {
        return (Set) findSetProvider(typeKey).get();
    }

    default ProviderRef getProvider(Class cls) {
        return findProvider(TypeKey.of(cls));
    }

    ProviderRef findSetProvider(TypeKey typeKey);

    ResultPromise getDeferred(TypeKey typeKey);

    ProviderRef findProvider(TypeKey typeKey);

    default Object findInstance(TypeKey typeKey) {
        ProviderRef provider = findProvider(typeKey);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }
}
