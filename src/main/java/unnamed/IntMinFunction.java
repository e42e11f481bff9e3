package unnamed;

public final class IntMinFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements BinaryFunction {
    public static final IntMinFunction MIN = new IntMinFunction(2, MathUtils2.class, "min", "min(II)I", 1);

    public IntMinFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any Number is cut to int first, so min(3.9, 5) returns 3.
        return Integer.valueOf(Math.min(((Number) obj).intValue(), ((Number) obj2).intValue()));
    }
}
