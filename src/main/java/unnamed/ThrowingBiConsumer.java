/*
 * Shared stateless handler whose accept always throws the exception built by
 * StringFormatter.unsupported from the node. The error argument is not used.
 */
package unnamed;

public final class ThrowingBiConsumer implements ErrorHandler2 {

    public static final ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

    @Override
    public final void accept(Object node, Object error) {
        throw StringFormatter.unsupported(node);
    }

    static {
        // On class load, registers a chain built by wrapping CompatOptions(1) in
        // Interpolator2.field and Interpolator2.number calls, with numbers 2, 3 and 4 applied from
        // the innermost level out.
        Interpolator2.register(
                Interpolator2.field(MessageType.class,
                        Interpolator2.number(
                                Interpolator2.field(MessageType.class,
                                        Interpolator2.number(
                                                Interpolator2.field(MessageType.class,
                                                        Interpolator2.number(Interpolator2.field(MessageType.class, new CompatOptions(1)), 2)),
                                        3)),
                        4)));
    }

}
