/*
 * A callable three-argument reference to an emit method. invoke casts the first argument to
 * ContinuationLike and the third to ContinuationHandle, then passes the second through as the
 * emitted value.
 */
package unnamed;

public final class EmitFunctionReference extends FunctionReferenceBase implements TriFunction {
    public static final EmitFunctionReference INSTANCE;
    static {
        // The single shared instance, built with arity 3 and passing the emit name and signature
        // to the base class.
        INSTANCE = new EmitFunctionReference(3, ContinuationLike.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object collector, Object value, Object continuation) {
        return ((ContinuationLike) collector).emit(value, (ContinuationHandle) continuation);
    }

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
