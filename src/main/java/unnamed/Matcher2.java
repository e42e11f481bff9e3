/*
 * Contract for testing a candidate object and exposing an associated value.
 */
package unnamed;

public interface Matcher2 {
    boolean matches(Object candidate);

    Object getValue();
}
