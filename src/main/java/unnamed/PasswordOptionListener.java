/*
 * Saves a switch's new state under its key, then asks the password panel for a new password with
 * the changed option.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

/** A password option switch: keeps it under key and makes a new password. */
public final class PasswordOptionListener implements CompoundButton.OnCheckedChangeListener {

    public final ToolPanelView4 passwords;
    public final String key;
    public final Context context;

    public PasswordOptionListener(ToolPanelView4 passwords, String key, Context context) {
        this.passwords = passwords;
        this.key = key;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Saving comes first so the preference already holds the new state when the password is
        // made.
        passwords.prefs.edit().putBoolean(key, checked).apply();
        passwords.generatePassword();
    }
}
