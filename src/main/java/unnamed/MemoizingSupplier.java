/*
 * Wraps a supplier so that its first result is computed once and returned by every later get,
 * across threads. The volatile flag is written after the value, so a reader that sees it true also
 * sees the value. Both fields are transient, so a deserialized copy calls the delegate again.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class MemoizingSupplier implements Supplier2, Serializable {
    private static final long serialVersionUID = 0L;
    public final Supplier2 delegate;
    public transient volatile boolean initialized;


    public transient Object value;


    public MemoizingSupplier(Supplier2 supplier) {
        Objects.requireNonNull(supplier);
        this.delegate = supplier;
    }

    @Override
    public final Object get() {
        if (!this.initialized) {
            synchronized (this) {
                // The second check, made under the lock, stops a thread that was waiting from
                // calling the delegate a second time.
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object concat;
        if (this.initialized) {
            concat = Interpolator2.build("<supplier that returned ", String.valueOf(this.value).length() + 25, String.valueOf(this.value), ">");
        } else {
            concat = this.delegate;
        }

        return Interpolator2.build("Suppliers.memoize(", String.valueOf(concat).length() + 19, String.valueOf(concat), ")");
    }
}
