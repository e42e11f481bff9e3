package unnamed;

/** Starts a barcode scan once the scanner module's availability is known. */
public interface ScanContinuation {
    PendingTask startBarcodeScan(Object availability);
}
