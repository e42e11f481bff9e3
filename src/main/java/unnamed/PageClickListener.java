package unnamed;

import android.view.View;

/**
 * A page in the page editor: kind 0 (its preview) opens the page, kind 1 (its remove button) removes it;
 * run() lays the previews out again once the page is gone.
 */
public final class PageClickListener implements View.OnClickListener, Runnable {
    public final PageEditorOverlay overlay;
    public final int index;
    public final byte kind;

    public PageClickListener(PageEditorOverlay overlay, int index, byte kind) {
        this.overlay = overlay;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            overlay.dismiss(index);
        } else {
            LauncherUtils2.removeDesktopPage(overlay.activity, index, this);
        }
    }

    @Override
    public void run() {
        overlay.layoutPages(false);
    }
}
