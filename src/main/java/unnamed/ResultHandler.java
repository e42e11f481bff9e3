/*
 * Handles a result object and reports whether it accepts a given CompositeException.
 */
package unnamed;

public interface ResultHandler {
    void handle(Object obj);

    boolean accepts(CompositeException ex);
}
