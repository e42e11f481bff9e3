package unnamed;

/** Receives a new JavaScript engine session. */
public interface SessionConsumer {
    void accept(SessionHolder holder);
}
