package unnamed;

/** Receives a result once it is available. */
public interface ResultConsumer {
    void accept(Object value);
}
