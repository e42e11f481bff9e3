package unnamed;

/** Starts the work listeners wait for, when the first listener comes. */
public interface Starter {
    void start() throws Exception;
}
