/*
 * Rejects every handled call by throwing the exception StringFormatter.unsupported builds for the
 * containing object. Its static block binds MessageType four times through Interpolator2, tagging
 * the first three bindings 2, 3 and 4, and then builds the result.
 */
package unnamed;

public final class UnsupportedOperationHandler implements ErrorHandler2 {
    public static final UnsupportedOperationHandler INSTANCE = new UnsupportedOperationHandler();

    @Override
    public void handle(Object containingObject, Object bitField) {
        throw StringFormatter.unsupported(containingObject);
    }

    static {
        Class<MessageType> clazz = MessageType.class;
        CompatOptions handler = Interpolator2.withTag(Interpolator2.bindType(clazz, new CompatOptions(1)), 2);
        clazz = MessageType.class;
        handler = Interpolator2.withTag(Interpolator2.bindType(clazz, handler), 3);
        clazz = MessageType.class;
        handler = Interpolator2.withTag(Interpolator2.bindType(clazz, handler), 4);
        clazz = MessageType.class;
        handler = Interpolator2.bindType(clazz, handler);
        Interpolator2.build(handler);
    }
}
