/*
 * Handles clicks on a password tool panel. Action 0 asks the owner to generate a new password. Any
 * other value copies the static ToolPanelView4.password to the clipboard under the tool_passwords
 * label.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Toast;

import com.system.launcher.ios14.R;

public final class PasswordCopyListener implements View.OnClickListener {
    public final ToolPanelView4 owner;
    public final byte action;

    public PasswordCopyListener(ToolPanelView4 toolPanelView, byte b) {
        this.action = b;
        this.owner = toolPanelView;
    }

    @Override
    public final void onClick(View view) {
        byte b = action;
        ToolPanelView4 toolPanelView = owner;
        if (b != 0) {
            Context context = toolPanelView.getContext();
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Nothing is copied, and no feedback is shown, when the clipboard service or the
            // password is missing.
            if (clipboardManager != null && ToolPanelView4.password != null) {
                ClipData clipData = ClipData.newPlainText(context.getString(R.string.tool_passwords), ToolPanelView4.password);
                // On API 33 and later the clip carries the IS_SENSITIVE extra, which tells the
                // system to hide its content in clipboard previews.
                if (Build.VERSION.SDK_INT >= 33) {
                    PersistableBundle persistableBundle = new PersistableBundle();
                    persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
                    clipData.getDescription().setExtras(persistableBundle);
                }
                clipboardManager.setPrimaryClip(clipData);
                // The toast is limited to older releases because API 33 and later show their own
                // confirmation when an app copies to the clipboard.
                if (Build.VERSION.SDK_INT < 33) {
                    Toast.makeText(context, R.string.ap_passwords_copied, 0).show();
                }
            }
        } else {
            toolPanelView.generatePassword();
        }
    }
}
