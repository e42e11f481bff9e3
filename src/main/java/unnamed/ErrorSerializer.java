/*
 * Error handler singleton whose throwError always throws, built from the value alone.
 */
package unnamed;

public final class ErrorSerializer implements ErrorHandler2 {
    public static final ErrorSerializer INSTANCE;

    static {
        ErrorSerializer obj = new ErrorSerializer();
        INSTANCE = obj;
    }

    static {
        Class<MessageType> type = MessageType.class;
        PanicHandler.build(PanicHandler.bind(MessageType.class, PanicHandler.nest(PanicHandler.bind(type, PanicHandler.nest(PanicHandler.bind(type, new CompatOptions(1)), 2)), 3)));
    }

    @Override
    public final void throwError(Object value, Object error) {
        // The error argument is ignored; only value goes into the thrown exception.
        throw Failures.unexpected(value);
    }
}
