/*
 * Immutable record of a RequestKey with one int and one long value, set at construction.
 */
package unnamed;

public final class RequestEntry {
    public final RequestKey key;
    public final int intValue;
    public final long longValue;

    public RequestEntry(RequestKey key, int intValue, long longValue) {
        this.key = key;
        this.intValue = intValue;
        this.longValue = longValue;
    }
}
