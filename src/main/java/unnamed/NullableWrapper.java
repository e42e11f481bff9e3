/*
 * Wraps a possibly null value behind getValue. ofNullable maps null to the shared EMPTY instance,
 * so absent values share one object. of logs an error and returns null rather than a wrapper when
 * given null.
 */
package unnamed;

public final class NullableWrapper implements Provider3, Supplier {
    public static final NullableWrapper EMPTY = new NullableWrapper(null);
    public final Object value;

    public NullableWrapper(Object obj) {
        this.value = obj;
    }

    public static NullableWrapper of(Object obj) {
        if (obj != null) {
            return new NullableWrapper(obj);
        }
        ErrorLog2.logError("instance cannot be null");
        return null;
    }

    public static NullableWrapper ofNullable(Object obj) {
        if (obj == null) {
            return EMPTY;
        }
        return new NullableWrapper(obj);
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
