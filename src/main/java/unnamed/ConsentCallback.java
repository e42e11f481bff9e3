package unnamed;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;

/** Kind 0: the settings screen's consent form was closed, so it is dropped and the rows that depend on ads are updated. */
public final class ConsentCallback {

    public final LauncherSettingsActivity activity;
    public final byte kind;

    public ConsentCallback(LauncherSettingsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void onConsentFormDismissed(Object formError) {
        activity.consentForm = null;
        activity.updateRowVisibility();
    }
}
