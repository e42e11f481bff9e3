/*
 * Click handler for one scanned page. Kind 0 rotates the page, and every other kind deletes it.
 * Both paths then rewrite the saved page list in the panel's scan directory and refresh the panel.
 * The pages list is static and shared by every ScannerPanel.
 */
package unnamed;

import android.view.View;

import java.io.File;
import java.util.ArrayList;

public final class ImageClickListener implements View.OnClickListener {

    public final byte kind;

    @Override
    public final void onClick(View tab) {
        switch (kind) {
            case 0: {
                // rotate the page by 90 degrees
                var panel = this.owner;
                var fieldValue = this.item;
                // Rotation moves in steps of 90 and wraps at 360. For example, 270 becomes 0, so
                // the value stays between 0 and 270.
                fieldValue.rotation = (fieldValue.rotation + 90) % 360;
                ScannerPanel.savePageList(panel.scanDir);
                panel.refresh();
                break;
            }
            default: {
                // delete the page and its thumbnail
                var panel = this.owner;
                var item = this.item;
                ArrayList pages = ScannerPanel.pages;
                // Removes the page while holding the lock on the shared list, the same object the
                // list is guarded by.
                synchronized (pages) {
                    pages.remove(item);
                }
                // The results of delete are not checked, so a file that is already gone does not
                // stop the list from being saved.
                new File(panel.scanDir, item.fileName).delete();
                new File(panel.scanDir, "t_" + item.fileName).delete();
                ScannerPanel.savePageList(panel.scanDir);
                panel.refresh();
                break;
            }
        }
    }

    public ImageClickListener(ScannerPanel entryPointUriState, PhotoResult dir_exist, byte kind) {
        this.kind = kind;
        owner = entryPointUriState;
        item = dir_exist;
    }

    public final ScannerPanel owner;
    public final PhotoResult item;
}
