// Moved out (fz5): nothing in the tree names ObjectSupplier except KeyPrefix (join dropped); it names SupplierFactory/FallbackResult, which exist nowhere.
package unnamed;

import java.util.function.Supplier;

public final class ObjectSupplier implements Supplier {
    public static final ObjectSupplier DEFAULT = new ObjectSupplier(0);
    public final boolean enabled;

    public ObjectSupplier(int flag) {
        this.enabled = flag != 0;
    }

    /**
     * Each call makes a new object. Flag 0, as in DEFAULT, yields FallbackResult.
     */
    @Override
    public final Object get() {
        if (enabled) {
            return SupplierFactory.create(null);
        }
        return new FallbackResult();
    }
}
