package unnamed;

/** Kind 0: the page editor's pages are laid out once it is shown, and its pending task follows 250 ms later. */
public final class OverlayTask implements Runnable {
    public final PageEditorOverlay overlay;
    public final byte kind;

    public OverlayTask(PageEditorOverlay overlay, byte kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void run() {
        overlay.layoutPages(false);
        overlay.root.postDelayed(overlay.pendingTask, 250L);
    }
}
