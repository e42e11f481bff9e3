/*
 * Singleton ErrorHandler2 that never recovers: handle throws whatever AnimMath.unexpected builds
 * from the message and ignores the error argument. Loading the class also builds a set of field
 * descriptors over ProtoField.
 */
package unnamed;

public final class ThrowingErrorHandler3 implements ErrorHandler2 {
    public static final ThrowingErrorHandler3 instance = new ThrowingErrorHandler3();

    static {
        Class<ProtoField> firstKey = ProtoField.class;
        Class<ProtoField> secondKey = ProtoField.class;
        Class<ProtoField> thirdKey = ProtoField.class;
        // The calls are nested from the inside out: ProtoTag(1) is wrapped by with and tagged as
        // 2, then 3, then 4, before build runs.
        FieldDescriptors.build(FieldDescriptors.with(ProtoField.class, FieldDescriptors.tagged(FieldDescriptors.with(thirdKey, FieldDescriptors.tagged(FieldDescriptors.with(secondKey, FieldDescriptors.tagged(FieldDescriptors.with(firstKey, new ProtoTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object message, Object error) {
        throw AnimMath.unexpected(message);
    }
}
