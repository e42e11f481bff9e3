package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calroro.os14launcher.model.firebase.App;
import com.calroro.os14launcher.model.firebase.AppStatusObj;
import com.system.launcher.ios14.R;

/**
 * The app-status notice from the remote app_status_json (a new version or a replacement app): the
 * entry's title and description, with Update opening its store page. Kind 2 is the notice shown
 * from the home screen and from the settings row.
 */
public final class AppStatusDialog {
    public final Activity activity;
    public final AppStatusObj info;
    public final byte kind;

    public AppStatusDialog(Activity activity, AppStatusObj info, byte kind) {
        this.activity = activity;
        this.info = info;
        this.kind = kind;
    }

    /** The entry for this app if the status lists it, else the first entry; null when there is none. */
    public final App entry() {
        if (info == null || info.appObj == null || info.appObj.app == null || info.appObj.app.isEmpty()) {
            return null;
        }
        for (App app : info.appObj.app) {
            if (app != null && activity.getPackageName().equals(app.pkg)) {
                return app;
            }
        }
        return info.appObj.app.get(0);
    }

    public final void showDialog() {
        final App app = entry();
        if (app == null || activity.isFinishing()) {
            return;
        }
        WindowBackgroundStyler builder = DialogFactory.create(activity);
        builder.setTitle(app.title != null ? app.title : app.name != null ? app.name : "");
        if (app.desc != null) {
            builder.setMessage(app.desc);
        }
        builder.setPositiveButton(R.string.update, (dialog, which) -> openStore(app.pkg));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /** Opens the Play Store page of pkg, or the web page when no store app takes it. */
    public final void openStore(String pkg) {
        String id = pkg != null ? pkg : activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            } catch (Exception ignored) {
            }
        }
    }
}
