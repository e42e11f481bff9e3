package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;

import com.calroro.os14launcher.activity.MainActivity;

/** A dock item menu row (kind 3: app info): opens the system page of the item's app, for its user. */
public final class AppMenuAction implements Runnable {
    public final MainActivity activity;
    public final DockItem item;
    public final byte kind;

    public AppMenuAction(MainActivity activity, DockItem item, byte kind) {
        this.activity = activity;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        DockItem item = this.item;
        if (item.pkg == null) {
            return;
        }
        try {
            if (!item.isCurrentUser && item.userId != null && !item.userId.isEmpty() && item.infoName != null) {
                UserHandle user = ((UserManager) this.activity.getSystemService(MainActivity.USER_SERVICE)).getUserForSerialNumber(Long.parseLong(item.userId));
                LauncherApps launcherApps = (LauncherApps) this.activity.getSystemService(MainActivity.LAUNCHER_APPS_SERVICE);
                if (user != null && launcherApps != null) {
                    launcherApps.startAppDetailsActivity(new ComponentName(item.pkg, item.infoName), user, null, null);
                    return;
                }
            }
            this.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + item.pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            ErrorReporter.logHandled("MainActivity", e);
        }
    }
}
