package unnamed;

/** Told when a dialog or input step has finished. */
public interface DismissCallback {
    void onFinished();
}
