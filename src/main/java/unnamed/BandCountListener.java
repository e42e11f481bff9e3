package unnamed;

import android.view.View;

/**
 * Kind 9: the answer to an icon dragged out of a folder onto the page (InfoDataStore.handleDrop):
 * placed, it leaves the folder (an emptied folder closes); not placed, it shows again in the folder.
 */
public final class BandCountListener {
    public final Object target;
    public final Object first;
    public final Object second;
    public final byte kind;

    public BandCountListener(Object target, Object first, Object second, byte kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public void onComplete(boolean placed) {
        switch (this.kind) {
            case 9: {
                FolderView folder = (FolderView) this.target;
                ((LaunchHandler) this.first).cancel();
                LauncherItemView view = (LauncherItemView) this.second;
                view.setVisibility(View.VISIBLE);
                if (placed) {
                    folder.items.remove(view.getItem());
                    folder.refreshItemViews();
                    if (folder.items.isEmpty()) {
                        folder.animateClose();
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
