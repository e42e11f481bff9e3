/*
 * Each get returns the wrapped SessionPair's current value field, cast to ParsedValue.
 */
package unnamed;

public final class ValueSupplier2 implements Provider6 {
    public final SessionPair source;

    public ValueSupplier2(SessionPair dataModel) {
        this.source = dataModel;
    }

    @Override
    public final Object get() {
        return (ParsedValue) source.value;
    }
}
