/*
 * Shared ErrorHandler2 whose handle always throws the exception built by
 * StringFormatter.unsupported from the first argument; the second argument is not used.
 */
package unnamed;

public final class ExceptionThrowingBiConsumer implements ErrorHandler2 {
    public static final ExceptionThrowingBiConsumer INSTANCE = new ExceptionThrowingBiConsumer();

    static {
        // Runs once at class load. It wraps CompatOptions(1) in four MessageType layers tagged 2,
        // 3 and 4 and builds an InternedMap from them.
        InternedMap.build(InternedMap.withType(MessageType.class, InternedMap.withTag(InternedMap.withType(MessageType.class, InternedMap.withTag(InternedMap.withType(MessageType.class, InternedMap.withTag(InternedMap.withType(MessageType.class, new CompatOptions(1)), 2)), 3)), 4)));
    }

    @Override // unnamed.ErrorHandler2
    public final void handle(Object obj, Object obj2) {
        throw StringFormatter.unsupported(obj);
    }
}
