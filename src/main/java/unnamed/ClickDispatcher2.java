/*
 * Single dialog click listener whose behaviour is chosen by a type byte, with the data object cast
 * to whatever that branch needs. Type 4 reacts to a pick in the navigation-keys list by opening a
 * confirmation dialog. That dialog's Yes button is a type 3 dispatcher carrying the chosen index,
 * and it stores the matching mode. Type 6 records the clicked index, type 0 starts a background
 * task, and any other type cancels a JavaScript prompt.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.JsPromptResult;
import android.widget.ToggleButton;

import com.calroro.os14launcher.activity.ImageViewerActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.system.launcher.ios14.R;

import java.util.concurrent.atomic.AtomicInteger;

public final class ClickDispatcher2 implements DialogInterface.OnClickListener {

    public final byte type;
    /**
     * Must match the type expected by the selected branch, otherwise onClick throws
     * ClassCastException.
     */
    public final Object data;

    public ClickDispatcher2(Object data, byte type) {
        this.type = type;
        this.data = data;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {

            case 0: {
                ClickDispatcher2 self = this;
                // The task runs on a new thread so the click callback returns at once; TaskRunner3
                // receives this dispatcher with kind 26.
                new Thread(new TaskRunner3(self, (byte) 26)).start();
                return;
            }

            case 3: {
                NavKeysChoice eg = (NavKeysChoice) data;
                LauncherSettingsActivity act = (LauncherSettingsActivity) eg.activity;
                // The grid refresh flag is set even when the index is outside 0 to 2, in which
                // case no mode is stored.
                LauncherPrefs.setRefreshGrid(act, true);
                switch (eg.index) {
                    case 0:
                        LauncherPrefs.setStatusBarNavKeysEnabled(act, "Hide Nav Keys & Status Bar");
                        break;
                    case 1:
                        LauncherPrefs.setStatusBarNavKeysEnabled(act, "Show Navigation Keys");
                        break;
                    case 2:
                        LauncherPrefs.setStatusBarNavKeysEnabled(act, "Show Status Bar");
                        break;
                }
                LauncherUtils3.cancelDialog(dialog);
                return;
            }

            case 4: {
                DisplayCache dc = (DisplayCache) data;
                LauncherSettingsActivity settingsActivity = (LauncherSettingsActivity) dc.activity;
                // The chosen index travels inside the NavKeysChoice so that the Yes button (type 3)
                // can store the matching mode.
                NavKeysChoice eg = new NavKeysChoice(settingsActivity, which);
                // which is the tapped list position; a position beyond 2 leaves eg.message as
                // constructed, and that value becomes the dialog message.
                switch (which) {
                    case 0:
                        eg.message = settingsActivity.getString(R.string.do_you_want_to_disable_nav_keys);
                        break;
                    case 1:
                        eg.message = settingsActivity.getString(R.string.do_you_want_to_enable_nav_keys);
                        break;
                    case 2:
                        eg.message = settingsActivity.getString(R.string.do_you_want_to_enable_status_bar);
                        break;
                }
                AlertBuilder builder = new AlertBuilder(new MaterialDialogContext(settingsActivity, R.style.MaterialDialogTheme));
                String title = settingsActivity.getString(R.string.confirmation);
                AlertParams p = (AlertParams) builder.params;
                p.title = title;
                p.iconRes = R.drawable.warning;
                p.message = (String) eg.message;
                // Not cancelable, so only Yes or No closes the confirmation.
                p.cancelable = false;
                builder.setPositiveButton(settingsActivity.getString(R.string.yes), new ClickDispatcher2(eg, (byte) 3));
                builder.setNegativeButton(settingsActivity.getString(R.string.no), new DismissClick((byte) 12));
                builder.create().show();
                // The choice list is dismissed only after the confirmation is shown; the mode
                // itself is not saved until Yes is pressed.
                LauncherUtils3.dismissDialog(dialog);
                return;
            }

            case 6: {
                AtomicInteger ref = (AtomicInteger) data;
                // For a list item this is its position, e.g. tapping the third item stores 2; for
                // a button it is the negative button constant, e.g. -1 for positive.
                ref.set(which);
                return;
            }

            default: {
                JsPromptResult prompt = (JsPromptResult) data;
                // Cancelling tells the WebView that the prompt closed without a value.
                prompt.cancel();
                return;
            }
        }
    }
}
