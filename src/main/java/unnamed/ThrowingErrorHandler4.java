/*
 * Implements ErrorHandler2 without state: handle throws whatever StringFormatter.unsupported
 * builds from its first argument. The static block registers an annotated MessageType descriptor
 * with Interpolator2 when the class loads.
 */
package unnamed;

public final class ThrowingErrorHandler4 implements ErrorHandler2 {
    public static final ThrowingErrorHandler4 INSTANCE = new ThrowingErrorHandler4();

    static {
        Class<MessageType> firstType = MessageType.class;
        Class<MessageType> secondType = MessageType.class;
        Interpolator2.register(Interpolator2.annotate(MessageType.class,
                Interpolator2.withTag(Interpolator2.annotate(secondType,
                        Interpolator2.withTag(Interpolator2.annotate(firstType, new CompatOptions(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw StringFormatter.unsupported(obj);
    }
}
