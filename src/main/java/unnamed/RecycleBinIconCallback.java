package unnamed;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

/**
 * Re-adds the recycle bin desktop icon whenever the bin switches between empty and filled.
 */
public final class RecycleBinIconCallback implements DragDoneListener {
    public final byte recycleBinFlag;
    public final DesktopIconsClickListener owner;

    public RecycleBinIconCallback(DesktopIconsClickListener desktopIconsClickListener, byte flag) {
        this.recycleBinFlag = flag;
        this.owner = desktopIconsClickListener;
    }

    @Override // unnamed.DragDoneListener
    public final void onRecycleBinStateChanged(boolean isEmpty) {
        byte flag = this.recycleBinFlag;
        DesktopIconsClickListener desktopIconsClickListener = this.owner;
        // Flag 0 uses the longer ViewItem form with settingsState.c and a state tag; every other
        // flag uses the short form.
        switch (flag) {
            case 0:
                SettingsState settingsState = desktopIconsClickListener.owner;
                // Empty selects "recycle_bin" with tag "rec_empty"; otherwise "recycle_bin_filled"
                // with "rec_fill".
                if (isEmpty) {
                    MainActivity mainActivity = settingsState.a;
                    String string = mainActivity.getString(R.string.recycle_bin);
                    // Every branch keeps "computer.recycle.bin" and places the icon on the current
                    // a1 page.
                    settingsState.a.P(new ViewItem(string, "SystemIcon", "recycle_bin", "computer.recycle.bin", true, false, settingsState.c, "rec_empty", settingsState.a.a1.getCurrentItem()), null);
                    return;
                } else {
                    MainActivity mainActivity2 = settingsState.a;
                    String string2 = mainActivity2.getString(R.string.recycle_bin);
                    settingsState.a.P(new ViewItem(string2, "SystemIcon", "recycle_bin_filled", "computer.recycle.bin", true, false, settingsState.c, "rec_fill", settingsState.a.a1.getCurrentItem()), null);
                    return;
                }
            default:
                SettingsState settingsState2 = desktopIconsClickListener.owner;
                if (isEmpty) {
                    MainActivity mainActivity3 = settingsState2.a;
                    String string3 = mainActivity3.getString(R.string.recycle_bin);
                    settingsState2.a.P(new ViewItem(string3, "SystemIcon", "recycle_bin", "computer.recycle.bin", settingsState2.a.a1.getCurrentItem()), null);
                    return;
                } else {
                    MainActivity mainActivity4 = settingsState2.a;
                    String string4 = mainActivity4.getString(R.string.recycle_bin);
                    settingsState2.a.P(new ViewItem(string4, "SystemIcon", "recycle_bin_filled", "computer.recycle.bin", settingsState2.a.a1.getCurrentItem()), null);
                    return;
                }
        }
    }
}
