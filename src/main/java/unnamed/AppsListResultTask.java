package unnamed;

import android.view.View;
import com.calroro.os14launcher.activity.AppsListActivity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Posted to the UI thread by BackgroundTask op 0 once the apps list is loaded (kind 0): the user
 * profiles by user id, the sorted installed apps, the launcher tab's entries and how many more
 * picks add mode allows.
 */
public final class AppsListResultTask implements Runnable {
    public final AppsListActivity activity;
    public final HashMap profiles;
    public final ArrayList apps;
    public final ArrayList pickerApps;
    public final int remaining;
    public final byte kind;

    public AppsListResultTask(AppsListActivity activity, HashMap profiles, ArrayList apps, ArrayList pickerApps, int remaining, byte kind) {
        this.activity = activity;
        this.profiles = profiles;
        this.apps = apps;
        this.pickerApps = pickerApps;
        this.remaining = remaining;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppsListActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) return;
        a.appsMap.clear();
        a.appsMap.putAll(profiles);
        a.installedApps.clear();
        a.installedApps.addAll(apps);
        a.launcherApps.clear();
        a.launcherApps.addAll(pickerApps);
        a.maxSelection = remaining;
        // The progress view goes first so filterApps can show the empty view when nothing matched.
        a.progressView.setVisibility(View.GONE);
        a.filterApps(a.searchField.getText().toString());
        a.updateSelectionUi();
    }
}
