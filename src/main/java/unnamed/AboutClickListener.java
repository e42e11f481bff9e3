/*
 * Handles the About screen's three buttons with one listener class, branching on the kind it was
 * built with. Sharing builds a plain-text chooser around the app's store link and shows a toast
 * when no app can take it, while rating hands off to the activity's store-page helper.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.activity.HomeScreenAboutActivity;
import com.system.launcher.ios14.R;

/** The About screen's buttons: 0 closes, 1 shares the app's store link, 2 opens its store page to rate it. */
public final class AboutClickListener implements View.OnClickListener {
    public final HomeScreenAboutActivity activity;
    public final byte kind;

    public AboutClickListener(HomeScreenAboutActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        HomeScreenAboutActivity activity = this.activity;
        // Any kind other than 0 and 1 falls to the store page.
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                try {
                    // The link is built from the running package name, so it follows whatever
                    // package the app is installed under.
                    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    activity.startActivity(Intent.createChooser(share, activity.getString(R.string.about_share_app)));
                } catch (ActivityNotFoundException e) {
                    ToastHelper.makeText(activity, R.string.feature_not_supported, 1).show();
                }
                return;
            default:
                HomeScreenAboutActivity.openAppStorePage(activity);
        }
    }
}
