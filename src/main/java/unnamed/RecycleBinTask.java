package unnamed;

/**
 * A task or holder whose job is picked by kind; kind 14 is the app's API client: an HTTP client and
 * the factory of the services it serves.
 */
public class RecycleBinTask {
    /** The client shared app-wide once one is set; null before. */
    public static volatile RecycleBinTask shared;
    public final Object first;
    public final Object second;
    public final byte kind;

    public RecycleBinTask(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
