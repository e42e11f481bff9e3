/*
 * Error handler whose handle method always throws the exception that StringFormatter.unsupported
 * builds from its first argument. A static block also builds a nested Interpolator2 chain when the
 * class loads.
 */
package unnamed;

/**
 * Handler that rejects every value it is given by throwing.
 */
public final class ExceptionThrowingHandler implements ErrorHandler2 {

    public static final ExceptionThrowingHandler INSTANCE = new ExceptionThrowingHandler();

    @Override
    public final void handle(Object container_, Object dest) {
        throw StringFormatter.unsupported(container_);
    }

    static {
        Interpolator2.build(Interpolator2.wrap(MessageType.class, Interpolator2.withIndex(Interpolator2.wrap(MessageType.class, Interpolator2.withIndex(Interpolator2.wrap(MessageType.class, new CompatOptions(1)), 2)), 3)));
    }
}
