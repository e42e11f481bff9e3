package unnamed;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;

/** The settings screen's consent row: once the consent info is up to date, the consent form is requested (TaskRunnable5 action 27). */
public final class StateHolder2 implements ConsentUpdateListener {

    public final Object activity;

    public StateHolder2(LauncherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshPrivacyOptions() {
        ((LauncherSettingsActivity) activity).runOnUiThread(new TaskRunnable5(this, (byte) 27));
    }
}
