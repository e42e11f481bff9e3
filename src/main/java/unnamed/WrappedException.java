/*
 * Checked exception that only carries a cause; its message is the cause's toString, or null when
 * there is no cause.
 */
package unnamed;

public final class WrappedException extends Exception {
    public WrappedException(Throwable th) {
        super(th);
    }
}
