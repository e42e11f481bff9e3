/*
 * Produces a VideoControl; compute may fail with SupplierException instead.
 */
package unnamed;

public interface ThrowingSupplier {
    VideoControl compute() throws SupplierException;
}
