/*
 * Runnable that performs one of two MainActivity actions, chosen by kind: 0 calls
 * openLauncherSettings, and any other kind calls openHomeScreenSettingsFromDrawer with the stored
 * view.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;

public final class ShortcutClickListener implements Runnable {
    public final byte kind;
    public final MainActivity activity;
    public final View view;

    public ShortcutClickListener(MainActivity mainActivity, View view, byte kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        View view = this.view;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.openLauncherSettings();
                break;
            // Every nonzero kind, negative bytes included, takes this path, and only this path
            // uses the view.
            default:
                activity.openHomeScreenSettingsFromDrawer(view);
                break;
        }
    }
}
