/*
 * Handles button clicks for several dialogs, with kind choosing the action: kind 0 hides the
 * keyboard and cancels, 1 starts an intent with a home-screen fallback, 2 checks a PIN before
 * saving a preference, and any other kind confirms a JavaScript prompt. The types of first and
 * second depend on kind, so a caller must pass matching objects or onClick fails with a
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.calroro.os14launcher.activity.FakeLauncher;

/**
 * Dialog button handler shared by several dialogs; {@code kind} selects the action and
 * how {@code first} and {@code second} are read.
 */
public final class DialogClickAction implements DialogInterface.OnClickListener {

	public final byte kind;
	public final Object         first;
	public final Object         second;

	public DialogClickAction(Object first, Object second, byte kind) {
		this.kind   = kind;
		this.first  = first;
		this.second = second;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0: {
				// Hide the keyboard and dismiss the dialog.
				final Activity activity = (Activity) ((TypedHolder2) first).primary;
				final EditText input = (EditText) second;
				LauncherUtils3.hideKeyboard(activity, input);
				LauncherUtils3.cancelDialog(dialog);
				break;
			}
			case 1: {
				// Start the intent; if that fails, briefly enable FakeLauncher and open the home chooser.
				final Activity activity = (Activity) ((ComponentHolder) first).target;
				final Intent intent = (Intent) second;
				try {
					// The intent starts in a fresh task that replaces any existing one and stays
					// out of the recents list.
					intent.setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					);
					activity.startActivity(intent);
				} catch (Exception e) {
					// The fallback runs only when startActivity throws.
					PackageManager pm = activity.getPackageManager();
					ComponentName cn = new ComponentName(activity, FakeLauncher.class);
					// FakeLauncher is enabled without killing the app, so it exists as a home
					// component while the home intent starts.
					pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					activity.startActivity(startMain);
					// FakeLauncher is disabled again right after the home intent is launched.
					pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
				break;
			}
			case 2: {
				// Checks the entered PIN before toggling hidden apps or the file-manager lock.
				final PinCheckDialog activity = (PinCheckDialog) first;
				// enabled is the value that gets stored, not the result of the PIN check.
				final boolean isShowHiddenApp = activity.enabled;
				final Context activity2 = activity.activity;
				final String hiddenApp = LauncherPrefs.getHideAppPin(activity2);
				final String input2 = ((EditText) second).getText().toString();
				// A wrong PIN saves nothing and leaves the dialog open.
				if (hiddenApp.equals(input2)) {
					// hiddenApps chooses the key: isShowHiddenApp, which also sets the reload
					// flag, or isLockFileManager.
					if (activity.hiddenApps) {
						SharedPreferences.Editor editor = PreferencesProvider.getPreferences(activity2.getApplicationContext()).edit();
						editor.putBoolean("isShowHiddenApp", isShowHiddenApp);
						editor.apply();
						LauncherPrefs.setReloadApps(activity2, true);
					} else {
						SharedPreferences.Editor editor2 = PreferencesProvider.getPreferences(activity2.getApplicationContext()).edit();
						editor2.putBoolean("isLockFileManager", isShowHiddenApp);
						editor2.apply();
					}
					LauncherUtils3.cancelDialog(dialog);
				}
				break;
			}
			// Every kind other than 0, 1 and 2 lands here.
			default: {
				// Confirm a JavaScript prompt with the entered text.
				final String input3 = ((EditText) second).getText().toString();
				((JsPromptResult) first).confirm(input3);
				break;
			}
		}
	}
}
