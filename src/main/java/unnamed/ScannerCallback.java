package unnamed;

/** A background job of the page scanner finished (0): the panel shows the pages again. */
public final class ScannerCallback implements Runnable {

    public final byte kind;
    public final ScannerPanel panel;

    public ScannerCallback(ScannerPanel panel, byte kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.handler.post(panel::refresh);
    }
}
