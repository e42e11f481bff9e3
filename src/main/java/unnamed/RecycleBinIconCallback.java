/*
 * Places a recycle bin icon on the launcher desktop once a drag ends, with empty or filled artwork
 * chosen by the flag passed to onDone. The icon goes onto the page the desktop pager shows at that
 * moment, and its label comes from the recycle_bin string resource.
 */
package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

public final class RecycleBinIconCallback implements DragDoneListener {
    public final byte recycleBinFlag;
    public final DesktopIconsClickListener owner;

    public RecycleBinIconCallback(DesktopIconsClickListener desktopIconsClickListener, byte flag) {
        this.recycleBinFlag = flag;
        this.owner = desktopIconsClickListener;
    }

    @Override // unnamed.DragDoneListener
    public final void onDone(boolean isEmpty) {
        byte flag = this.recycleBinFlag;
        DesktopIconsClickListener desktopIconsClickListener = this.owner;
        // Flag 0 uses the longer ViewItem form with the saved theme package and a state tag; every other
        // flag uses the short form.
        switch (flag) {
            case 0:
                SettingsState settingsState = desktopIconsClickListener.settingsState;
                // An empty bin uses the recycle_bin image and, in this branch, the rec_empty tag.
                // A bin with content uses recycle_bin_filled and rec_fill.
                if (isEmpty) {
                    MainActivity mainActivity = settingsState.activity;
                    String string = mainActivity.getString(R.string.recycle_bin);
                    // The page index is read when the callback fires, so a page change during the
                    // drag moves where the icon lands. All four branches pass null as the second
                    // argument to addDesktopIcon.
                    settingsState.activity.addDesktopIcon(new ViewItem(string, "SystemIcon", "recycle_bin", "computer.recycle.bin", true, false, settingsState.savedPackageName, "rec_empty", settingsState.activity.pager.getCurrentItem()), null);
                    return;
                } else {
                    MainActivity mainActivity2 = settingsState.activity;
                    String string2 = mainActivity2.getString(R.string.recycle_bin);
                    settingsState.activity.addDesktopIcon(new ViewItem(string2, "SystemIcon", "recycle_bin_filled", "computer.recycle.bin", true, false, settingsState.savedPackageName, "rec_fill", settingsState.activity.pager.getCurrentItem()), null);
                    return;
                }
            default:
                SettingsState settingsState2 = desktopIconsClickListener.settingsState;
                if (isEmpty) {
                    MainActivity mainActivity3 = settingsState2.activity;
                    String string3 = mainActivity3.getString(R.string.recycle_bin);
                    settingsState2.activity.addDesktopIcon(new ViewItem(string3, "SystemIcon", "recycle_bin", "computer.recycle.bin", settingsState2.activity.pager.getCurrentItem()), null);
                    return;
                } else {
                    MainActivity mainActivity4 = settingsState2.activity;
                    String string4 = mainActivity4.getString(R.string.recycle_bin);
                    settingsState2.activity.addDesktopIcon(new ViewItem(string4, "SystemIcon", "recycle_bin_filled", "computer.recycle.bin", settingsState2.activity.pager.getCurrentItem()), null);
                    return;
                }
        }
    }
}
