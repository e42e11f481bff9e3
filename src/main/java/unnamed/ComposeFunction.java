package unnamed;

/** A function object of any arity; its sub-interfaces name the call. */
public interface ComposeFunction {
}
