package unnamed;

/** Turns a finished value into the next pending result. */
public interface AsyncTransform {
    FutureResult apply(Object value) throws Exception;
}
