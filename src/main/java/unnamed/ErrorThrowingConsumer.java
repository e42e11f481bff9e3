/*
 * Provides a shared two-argument handler whose accept always throws the exception built from its
 * first argument; loading the class also runs one registration with Interpolator2.
 */
package unnamed;

public final class ErrorThrowingConsumer implements ErrorHandler2 {
    public static final ErrorThrowingConsumer INSTANCE = new ErrorThrowingConsumer();

    static {
        // Runs once, when the class is initialised, for example on first access to INSTANCE.
        Interpolator2.register(Interpolator2.bind(MessageType.class, Interpolator2.withIndex(Interpolator2.bind(MessageType.class, Interpolator2.withIndex(Interpolator2.bind(MessageType.class, new CompatOptions(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object first, Object second) {
        // The second argument is ignored.
        throw StringFormatter.unsupported(first);
    }
}
