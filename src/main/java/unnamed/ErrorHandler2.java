package unnamed;

/** A two-argument handler: an object and what it is handled with (a context, an error, a target). */
public interface ErrorHandler2 {
    void handle(Object first, Object second);
}
