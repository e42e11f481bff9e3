/*
 * Error handler whose handle always throws the exception StringFormatter.unsupported builds for
 * the value. Loading the class also installs an Interpolator2 binding for MessageType.
 */
package unnamed;

public final class ThrowingErrorHandler2 implements ErrorHandler2 {
    public static final ThrowingErrorHandler2 INSTANCE = new ThrowingErrorHandler2();

    static {
        Interpolator2.install(Interpolator2.bind(MessageType.class, Interpolator2.withMode(Interpolator2.bind(MessageType.class, new CompatOptions(1)), 2)));
    }

    @Override
    public final void handle(Object value, Object extra) {
        throw StringFormatter.unsupported(value);
    }
}
