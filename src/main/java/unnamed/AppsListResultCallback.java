package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;

/** The hidden-apps list closed with changes: the home screen reloads its apps when it comes back. */
public final class AppsListResultCallback implements ActivityResultCallback<ActivityResult> {

    public final HomeScreenSettingsActivity activity;

    public AppsListResultCallback(HomeScreenSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            LauncherPrefs.setReloadApps(activity, true);
        }
    }
}
