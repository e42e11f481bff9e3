/*
 * A ValueSupplier that, when asked for its value, passes the stored payload to the owner's handle
 * method and returns kotlin.Unit.
 */
package unnamed;

public final class EventDispatch implements ValueSupplier {

    public final byte kind;
    public final Alignment owner;
    public final Payload2 argument;

    public EventDispatch(Alignment alignment, Payload2 payload, byte b) {
        this.kind = b;
        this.owner = alignment;
        this.argument = payload;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        Payload2 payload = this.argument;
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        Alignment alignment = this.owner;
        // Every kind, 0 or any other, takes the same path, so kind does not change the result.
        switch (b) {
            case 0:
                alignment.handle(payload);
                return unitValue;
            default:
                alignment.handle(payload);
                return unitValue;
        }
    }
}
