/*
 * Singleton handler whose fail never returns normally, because it throws whatever
 * StringFormatter.unsupported builds for the given object. Loading the class first registers
 * MessageType bindings with TypeRegistry.
 */
package unnamed;

public final class ErrorEncoder2 implements ErrorHandler2 {
    public static final ErrorEncoder2 INSTANCE = new ErrorEncoder2();

    static {
        Class<MessageType> typeStruct = MessageType.class;
        TypeRegistry.wrapIllegalStateException(TypeRegistry.bind(MessageType.class,
                TypeRegistry.withTag(TypeRegistry.bind(typeStruct, new CompatOptions(1)), 2)));
    }

    @Override
    public final void fail(Object instanceClass, Object typeStruct2) {
        throw StringFormatter.unsupported(instanceClass);
    }
}
