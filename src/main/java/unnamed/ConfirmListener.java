package unnamed;

/**
 * Told whether a confirmation was accepted or cancelled.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
