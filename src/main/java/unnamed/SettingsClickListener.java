/*
 * Click handler that uses the stored context to open a system or app screen chosen by a fixed
 * action code. Codes outside 0 to 3 go to storage settings and fall back to the general settings
 * screen.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {
    public final Context context;
    public final byte actionType;

    public SettingsClickListener(Context context, byte b) {
        // actionType picks the branch in onClick: 0 to 3 have dedicated cases and any other value
        // takes the default.
        this.actionType = b;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 launches RefreshListeners. Actions 1 to 3 open battery usage, storage or
        // alarms, ignoring failures. FLAG_ACTIVITY_NEW_TASK is needed when the
        // context is not an Activity.
        switch (this.actionType) {
            case 0:
                RefreshListeners.launch(this.context);
                return;

            case 1:
                try {
                    this.context.startActivity(new Intent("android.intent.action.POWER_USAGE_SUMMARY").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ignored) {
                }
                return;

            case 2:
                try {
                    this.context.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ignored) {
                }
                return;

            case 3:
                try {
                    this.context.startActivity(new Intent("android.intent.action.SHOW_ALARMS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ignored) {
                }
                return;

            default:
                // Unlike codes 1 to 3, this case adds no new-task flag and catches only
                // ActivityNotFoundException.
                try {
                    this.context.startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                    // The fallback is not guarded, so a failure here propagates out of onClick.
                    this.context.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return;
        }
    }
}
