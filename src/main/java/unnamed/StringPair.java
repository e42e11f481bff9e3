/*
 * Mutable holder for a key and a value string, both initially null.
 */
package unnamed;

public final class StringPair {
    public String key;
    public String value;
}
