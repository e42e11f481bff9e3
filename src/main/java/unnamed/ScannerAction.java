package unnamed;

import java.io.File;

/**
 * Confirmed actions of the document scanner (ClickDispatcher kind 25 shows the confirm dialog).
 * Kind 1 clears the scan: every page image in the scan folder is deleted, the shared page list is
 * emptied and saved, and the panel redraws.
 */
public final class ScannerAction implements Runnable {
    public final ScannerPanel panel;
    public final byte kind;

    public ScannerAction(ScannerPanel panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (ScannerPanel.pages) {
            for (PhotoResult page : ScannerPanel.pages) {
                new File(panel.scanDir, page.fileName).delete();
            }
            ScannerPanel.pages.clear();
        }
        ScannerPanel.savePageList(panel.scanDir);
        panel.refresh();
    }
}
