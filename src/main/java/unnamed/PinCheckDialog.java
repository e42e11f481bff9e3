package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.system.launcher.ios14.R;

/**
 * The settings screen's PIN check before a protected switch changes (show/hide hidden apps, lock/unlock
 * the file manager; SettingsToggleListener). The positive button runs DialogClickAction kind 2, which
 * saves enabled under the chosen preference and closes the dialog only when the PIN is right; a wrong
 * PIN leaves it open. Closing it any other way puts the switch back to the stored state.
 */
public final class PinCheckDialog {
    public final Activity activity;
    public final CompoundButton toggle;
    /** True for the hidden-apps switch ("isShowHiddenApp"), false for the file-manager lock ("isLockFileManager"). */
    public final boolean hiddenApps;
    public final String message;
    /** The value saved once the PIN is right. */
    public final boolean enabled;

    public PinCheckDialog(Activity activity, CompoundButton toggle, boolean hiddenApps, String message, boolean enabled) {
        this.activity = activity;
        this.toggle = toggle;
        this.hiddenApps = hiddenApps;
        this.message = message;
        this.enabled = enabled;
    }

    public void show() {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(R.string.done, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        DialogClickAction check = new DialogClickAction(this, input, (byte) 2);
        // The button is wired after show so that a wrong PIN does not close the dialog.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> check.onClick(dialog, DialogInterface.BUTTON_POSITIVE)));
        dialog.setOnDismissListener(d -> {
            boolean stored = PreferencesProvider.getPreferences(activity.getApplicationContext())
                    .getBoolean(hiddenApps ? "isShowHiddenApp" : "isLockFileManager", false);
            if (toggle != null && toggle.isChecked() != stored) {
                toggle.setChecked(stored);
            }
        });
        dialog.show();
    }
}
