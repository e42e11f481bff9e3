package unnamed;

/** Runs when the page editor's exit animation ends: the overlay is torn down. */
public final class DismissEndAction implements Runnable {
    public final PageEditorOverlay overlay;
    public final byte kind;

    public DismissEndAction(PageEditorOverlay overlay, byte kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void run() {
        overlay.cleanup();
    }
}
