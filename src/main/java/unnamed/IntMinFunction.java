/*
 * Wraps Math.min over two ints as a Kotlin function reference of arity 2, shared through the MIN
 * instance.
 */
package unnamed;

public final class IntMinFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements BinaryFunction {
    public static final IntMinFunction MIN = new IntMinFunction(2, MathUtils2.class, "min", "min(II)I", 1);

    public IntMinFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Arguments are unboxed through Number.intValue, so a Long or Double is cut to int before
        // comparing.
        return Integer.valueOf(Math.min(((Number) first).intValue(), ((Number) second).intValue()));
    }
}
