package unnamed;

/** The data one logged event carries: its name and parameters. */
public final class EventPayload {
    public final String name;
    public final android.os.Bundle params;

    public EventPayload(String name, android.os.Bundle params) {
        this.name = name;
        this.params = params;
    }
}
