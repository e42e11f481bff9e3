package unnamed;

/** Told about an event payload once it is ready. */
public interface PayloadListener {
    void handle(EventPayload payload);
}
