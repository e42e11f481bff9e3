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

/**
 * Handles dialog button clicks; type selects the branch, and data must be the object that branch
 * casts it to.
 */
public final class ClickDispatcher2 implements DialogInterface.OnClickListener {

    public final byte type;
    public final Object data;

    public ClickDispatcher2(Object data, byte type) {
        this.type = type;
        this.data = data;
    }

    /**
     * The menu argument is not kept; this always builds the branch that opens a help page in the
     * given Context.
     */
    public ClickDispatcher2(AdDebugMenu menu, Context context) {
        this.type = 8;
        this.data = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {

            case 0: {
                ClickDispatcher2 self = this;
                new Thread(new TaskRunner3(self, (byte) 26)).start();
                return;
            }

            case 1: {
                ProgressHolder holder = (ProgressHolder) data;
                LauncherUtils3.dismissDialog(dialog);
                // Set under the flag's own lock so other threads reading done under that lock see
                // the change.
                FlagState flag = holder.owner.state;
                synchronized (flag) {
                    flag.done = true;
                }
                return;
            }

            case 2: {
                ControlPanel panel = (ControlPanel) data;
                Bitmap bitmap = (Bitmap) panel.bitmap;
                Activity host = (Activity) panel.activity;
                ActionCallback callback = (ActionCallback) panel.callback;
                DetailHolder dh = (DetailHolder) panel.details;

                if (dh != null) {
                    // Wallpaper detail view
                    WallpaperDetailActivity wda = dh.activity;
                    // For a wallpaper detail screen, the clicked choice (which) goes with the
                    // image URL to a background task.
                    AsyncTask task = new ApplyWallpaperTask(wda, wda.canApply, which);
                    task.execute(new String[]{wda.imageUrl});
                    LauncherUtils3.dismissDialog(dialog);
                } else {
                    // Launcher main view OR Image viewer
                    if (host instanceof MainActivity) {
                        MainActivity act = (MainActivity) host;
                        if (bitmap != null) {
                            LoadingDialog ld = act.loadingDialog;

                            // update the loading dialog, then copy the wallpaper on a background thread
                            if (ld != null && !ld.isShowing()) {
                                try {
                                    if (!act.isFinishing() && !act.isDestroyed()) {
                                        act.loadingDialog.showMessage(act.activity.getString(R.string.applying_wallpaper));
                                    }
                                } catch (Exception e) {
                                    ErrorReporter.logHandled("MainActivity", e);
                                }
                                try {
                                    if (act.loadingDialog != null && !act.loadingDialog.isShowing() && !act.isFinishing()) {
                                        act.loadingDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    ErrorReporter.logHandled("MainActivity", e);
                                }
                            }

                            // The copy runs off the UI thread with the clicked choice; the
                            // wallpaper dialog is dismissed without waiting for it.
                            new Thread(new DispatchTask2(act, which, bitmap, (byte) 5), "wallpaper-copy").start();
                        }
                    } else if (host instanceof ImageViewerActivity) {
                        ImageViewerActivity viewer = (ImageViewerActivity) host;

                        try {
                            if (viewer.progressDialog != null && !viewer.progressDialog.isShowing() && !viewer.isFinishing()) {
                                viewer.progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            ErrorReporter.logHandled("ImageViewerActivity", e);
                        }

                        // Wallpaper is applied from this branch, and the callback is passed on to
                        // report the result.
                        LauncherUtils3.setWallpaper(host, bitmap, which, callback);
                    }

                    // Runs for any host, including one that is neither MainActivity nor
                    // ImageViewerActivity, where nothing else happens.
                    LauncherUtils3.dismissDialog(dialog);
                }
                return;
            }

            case 3: {
                EntryGroup eg = (EntryGroup) data;
                LauncherSettingsActivity act = (LauncherSettingsActivity) eg.activity;
                // The grid refresh is requested even when index is outside 0..2 and no mode is
                // stored.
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
                // The chosen index travels inside the EntryGroup so that the Yes button (type 3)
                // can store the matching mode.
                EntryGroup eg = new EntryGroup(settingsActivity, which);
                // Any choice outside 0..2 leaves the message null.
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
                p.icon = R.drawable.warning;
                p.message = (String) eg.message;
                // The dialog cannot be dismissed by back or outside touch, so only Yes or No
                // closes it.
                p.cancelable = false;
                builder.setPositive(settingsActivity.getString(R.string.yes), new ClickDispatcher2(eg, (byte) 3));
                builder.setNegative(settingsActivity.getString(R.string.no), new ButtonListener((byte) 12));
                builder.create().show();
                LauncherUtils3.dismissDialog(dialog);
                return;
            }

            case 5: {
                ListenerRegistry2 registry = (ListenerRegistry2) data;
                ToggleButton toggle = (ToggleButton) registry.toggle;
                // Sets the toggle to the opposite of the stored checked state, so cancelling the
                // dialog undoes the switch.
                toggle.setChecked(!registry.checked);
                LauncherUtils3.cancelDialog(dialog);
                return;
            }

            case 6: {
                AtomicInteger ref = (AtomicInteger) data;
                // Only records the selected index; the dialog stays open and nothing else reacts
                // here.
                ref.set(which);
                return;
            }

            case 7: {
                PendingAction action = (PendingAction) data;
                action.run();
                return;
            }

            default: {
                // Every type outside 0..9 lands here, so data must then be a JsPromptResult.
                JsPromptResult prompt = (JsPromptResult) data;
                prompt.cancel();
                return;
            }
        }
    }
}
