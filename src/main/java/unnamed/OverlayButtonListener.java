package unnamed;

import android.view.View;

/** The page editor's buttons: kind 0 is Done (back to the current page), kind 1 adds a page. */
public final class OverlayButtonListener implements View.OnClickListener {
    public final PageEditorOverlay overlay;
    public final byte kind;

    public OverlayButtonListener(PageEditorOverlay overlay, byte kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            overlay.dismiss(overlay.activity.pager != null ? overlay.activity.pager.getCurrentItem() : -1);
        } else {
            LauncherUtils2.addDesktopPage(overlay.activity);
            overlay.layoutPages(false);
        }
    }
}
