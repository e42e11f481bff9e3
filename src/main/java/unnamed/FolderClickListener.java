package unnamed;

import android.view.View;

/** Taps in an open folder: 0 on the dim background closes it, 1 on an icon starts that app. */
public final class FolderClickListener implements View.OnClickListener {
    public final FolderView folder;
    public final byte kind;

    public FolderClickListener(FolderView folder, byte kind) {
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (this.kind == 0) {
            this.folder.animateClose();
            return;
        }
        if (view instanceof LauncherItemView && !this.folder.dismissing) {
            this.folder.homeScreen.launchItem(((LauncherItemView) view).getItem());
        }
    }
}
