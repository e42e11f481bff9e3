/*
 * Holds one shared constant, built once when the interface is initialized.
 */
package unnamed;

public interface Constants4 {
    Sniffable LAZY_VALUE = FailureList.create(new SuspendContinuation2((byte) 14));
}
