package unnamed;

/**
 * Told that a confirmation was accepted (ActionDispatcher: a widget added, an app to hide after authorization).
 */
public interface ConfirmListener {
    void onConfirm();
}
