package unnamed;

import android.content.SharedPreferences;

/** Kind 3: the watched ad's reward: one extra spin of the wheel (AdClickListener kind 0 spends it). */
public final class SpinDialogAction implements Runnable {
    public final SpinWheelDialog dialog;
    public final byte kind;

    public SpinDialogAction(SpinWheelDialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.extraSpinGranted = true;
        SharedPreferences prefs = PreferencesProvider.getPreferences(dialog.getContext().getApplicationContext());
        if (prefs != null) {
            Interpolator3.putBoolean(prefs, "extra_spin_granted", true);
        }
        dialog.setSpinEnabled(true);
    }
}
