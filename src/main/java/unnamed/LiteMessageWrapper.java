/*
 * Passes the given afb message to yeb and adds nothing further.
 */
package unnamed;

public final class LiteMessageWrapper extends yeb {
    public LiteMessageWrapper(afb message) {
        super(message);
    }
}
