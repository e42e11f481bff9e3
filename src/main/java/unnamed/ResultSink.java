package unnamed;

/** Receives the one result of an operation. */
public interface ResultSink {
    void accept(Object result);
}
