/*
 * A shared singleton whose accept always throws the exception that StringFormatter.unsupported
 * builds for its first argument. Loading the class also registers a nested MessageType descriptor
 * with Interpolator2.
 */
package unnamed;

public final class ThrowingBiConsumer2 implements ErrorHandler2 {

    public static final ThrowingBiConsumer2 INSTANCE = new ThrowingBiConsumer2();

    static {
        Class<MessageType> defaultField = MessageType.class;
        Class<MessageType> bridgeField = MessageType.class;
        Interpolator2.register(Interpolator2.ofType(defaultField, Interpolator2.atIndex(Interpolator2.ofType(bridgeField, Interpolator2.atIndex(Interpolator2.ofType(defaultField, new CompatOptions(1)), 2)), 3)));
    }

    @Override
    public void accept(Object obj, Object obj2) {
        throw StringFormatter.unsupported(obj);
    }
}
