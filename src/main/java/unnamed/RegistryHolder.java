/*
 * Resolves one process-wide RegistryHolder lazily, using double-checked locking on the volatile
 * instance. On first use it reflectively calls a static getEmptyRegistry on
 * RegistryLoader.registryClass. It falls back to EMPTY_REGISTRY when that class is null, the call
 * throws, or it returns null. The chosen value is cached and returned on every later call.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public final class RegistryHolder {
    public static volatile RegistryHolder instance;

    public static final RegistryHolder EMPTY_REGISTRY;

    static {
        RegistryHolder holder = new RegistryHolder();
        Map map = Collections.EMPTY_MAP;
        EMPTY_REGISTRY = holder;
    }

    public static RegistryHolder getInstance() {
        Registry defaultRegistry = Registry.DEFAULT;
        RegistryHolder result = instance;
        if (result == null) {
            synchronized (RegistryHolder.class) {
                // The re-read inside the lock keeps a second thread from resolving again after the
                // first has stored a result.
                result = instance;
                if (result == null) {
                    RegistryHolder loaded = null;
                    Class<?> loader = RegistryLoader.registryClass;
                    if (loader != null) {
                        try {
                            Method method = loader.getDeclaredMethod("getEmptyRegistry", null);
                            loaded = (RegistryHolder) method.invoke(null, null);
                        } catch (Exception e) {
                        }
                    }
                    if (loaded == null) {
                        loaded = EMPTY_REGISTRY;
                    }
                    result = loaded;
                    instance = result;
                }
            }
        }
        return result;
    }
}
