/*
 * Singleton ErrorHandler2 whose handle always throws the exception that
 * StringFormatter.unsupported builds from the first argument; the second argument is ignored. The
 * static initializer wraps TagValue(1) in FieldTag annotations tagged 2 through 5, seals the chain
 * and discards the result.
 */
package unnamed;

public final class ThrowingHandler implements ErrorHandler2 {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    static {
        DescriptorChain.seal(DescriptorChain.annotate(FieldTag.class,
                DescriptorChain.tagged(DescriptorChain.annotate(FieldTag.class,
                        DescriptorChain.tagged(DescriptorChain.annotate(FieldTag.class,
                                DescriptorChain.tagged(DescriptorChain.annotate(FieldTag.class,
                                        DescriptorChain.tagged(DescriptorChain.annotate(FieldTag.class, new TagValue(1)), 2)), 3)), 4)), 5)));
    }

    @Override 
    public final void handle(Object obj, Object obj2) {
        throw StringFormatter.unsupported(obj);
    }
}
