package unnamed;

/** A one-argument function over untyped values; callers cast the argument and the result. */
public interface UnaryFunction extends ComposeFunction {
    Object apply(Object value);

    /** The same as apply. */
    default Object invoke(Object value) {
        return apply(value);
    }
}
