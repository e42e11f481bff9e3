/*
 * Error handler whose handle method builds its exception from the descriptor alone and ignores the
 * second argument. A single shared instance exists. The static block builds a descriptor from
 * nested ProtoAnnotation properties tagged 1, 2 and 3 and discards the result.
 */
package unnamed;

/**
 * Handler that always throws for the value it is given.
 */
public final class ThrowingErrorHandler implements ErrorHandler2 {
    public static final ThrowingErrorHandler INSTANCE = new ThrowingErrorHandler();

    static {
        DescriptorBuilders.build(DescriptorBuilders.withProperty(ProtoAnnotation.class,
                DescriptorBuilders.withTag(DescriptorBuilders.withProperty(ProtoAnnotation.class,
                        DescriptorBuilders.withTag(DescriptorBuilders.withProperty(ProtoAnnotation.class,
                                new ProtoTag(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object descriptor, Object errorProne) {
        throw StringFormatter.unsupported(descriptor);
    }
}
