/*
 * A single shared handler that never returns normally: handle throws what AnimMath.newException
 * builds from its first argument and ignores the second. The static block runs one descriptor
 * build when the class loads.
 */
package unnamed;

public final class ErrorThrowingHandler implements ErrorHandler2 {
    public static final ErrorThrowingHandler INSTANCE = new ErrorThrowingHandler();

    static {
        Easing.build(Easing.withType(MessageType.class,
                Easing.withTag(Easing.withType(MessageType.class,
                        Easing.withTag(Easing.withType(MessageType.class,
                                Easing.withTag(Easing.withType(MessageType.class,
                                        Easing.withTag(Easing.withType(MessageType.class, new FieldDescriptor(1)), 2)), 4)), 5)), 6)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw AnimMath.newException(obj);
    }


}
