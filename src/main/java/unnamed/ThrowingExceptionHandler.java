/*
 * Shared stateless handler that rejects every field by throwing the exception
 * StringFormatter.unsupported builds from the field number, ignoring the value. The static
 * initializer builds a descriptor wrapping FieldMarker four times, tagged 1 innermost through 4
 * outermost.
 */
package unnamed;

public final class ThrowingExceptionHandler implements ErrorHandler2 {
    public static final ThrowingExceptionHandler INSTANCE = new ThrowingExceptionHandler();

    static {
        Class<FieldMarker> first = FieldMarker.class;
        Class<FieldMarker> second = FieldMarker.class;
        Class<FieldMarker> third = FieldMarker.class;
        DescriptorBuilder.build(DescriptorBuilder.wrap(FieldMarker.class,
                DescriptorBuilder.withTag(DescriptorBuilder.wrap(third,
                        DescriptorBuilder.withTag(DescriptorBuilder.wrap(second,
                                DescriptorBuilder.withTag(DescriptorBuilder.wrap(first, new TagAnnotation(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object fieldNumber, Object value) {
        throw StringFormatter.unsupported(fieldNumber);
    }
}
