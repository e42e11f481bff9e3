/*
 * Computes its value once: the first get calls the wrapped provider under the instance lock,
 * caches the result and drops the provider. The UNINITIALIZED sentinel lets a null result be
 * cached too.
 */
package unnamed;

public final class SynchronizedLazy implements ProviderRef {
    public static final Object UNINITIALIZED = new Object();
    public volatile ProviderRef provider;
    public volatile Object value;

    public SynchronizedLazy(ProviderRef provider) {
        Object obj = UNINITIALIZED;
        this.value = obj;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object result = this.value;
        Object obj = UNINITIALIZED;
        if (result == obj) {
            synchronized (this) {
                result = this.value;
                if (result == obj) {
                    result = this.provider.get();
                    this.value = result;
                    this.provider = null;
                }
            }
        }
        return result;
    }
}
