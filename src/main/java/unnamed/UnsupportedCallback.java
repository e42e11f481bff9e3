/*
 * A singleton ErrorHandler2 whose handle method always throws the exception that
 * ErrorFactory.create builds from its first argument. When the class loads, it registers a
 * MessageType binding with Easing.
 */
package unnamed;

public final class UnsupportedCallback implements ErrorHandler2 {
    public static final UnsupportedCallback INSTANCE = new UnsupportedCallback();

    static {
        Class<MessageType> innerType = MessageType.class;
        Class<MessageType> middleType = MessageType.class;
        Easing.register(Easing.bind(MessageType.class, Easing.withOffset(Easing.bind(middleType, Easing.withOffset(Easing.bind(innerType, new CompatOptions(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object dialog, Object attr) {
        throw ErrorFactory.create(dialog);
    }
}
