/*
 * Runs one of several deferred launcher actions, chosen by the kind byte, against the object in
 * target and the integer in arg. Kind 1 blinks a highlighted settings view, kind 2 turns a
 * drawable resource into a bitmap for the UI thread, kinds 3 to 6 open a taskbar item or a default
 * messaging, phone, browser or camera app, kind 7 switches pages, and kind 11 runs a license check
 * that resubmits itself with a growing delay. What target and arg mean depends on kind, so callers
 * must pass a matching pair.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import java.util.List;
import java.util.concurrent.Future;

public final class ActionTask2 implements Runnable {
    /**
     * Selects the branch in run; any value other than 1 to 7 or 11 makes run do nothing.
     */
    public final byte kind;
    public final Object target;
    /**
     * A color for kind 1, a drawable resource id for kind 2, an item index or -1 for kinds 3 to 6,
     * a page for kind 7, and the attempt number for kind 11.
     */
    public final int arg;

    public ActionTask2(Object obj, int i, byte b) {
        this.kind = b;
        this.target = obj;
        this.arg = i;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        int i = this.arg;
        switch (b) {
            case 1: {
                ThemeFragment themeFragment = (ThemeFragment) this.target;
                // Only a plain ColorDrawable background is toggled; any other background is left
                // alone for this tick while the counter still advances.
                Drawable background = themeFragment.highlightedView.getBackground();
                if (background instanceof ColorDrawable) {
                    int color = ((ColorDrawable) background).getColor();
                    View view = themeFragment.highlightedView;
                    // Toggle between the highlight color and transparent
                    view.setBackgroundColor(color == i ? 0 : i);
                }
                // The counter lives on the fragment, so it carries across reposted runs: the first
                // run makes it 1 and the sixth makes it 6, giving six ticks 150 ms apart before
                // the loop stops.
                int blinkCount = ++themeFragment.scrollPos;
                Handler handler = themeFragment.handler;
                if (blinkCount < 6) {
                    handler.postDelayed(themeFragment.actionTask2, 150L);
                    return;
                }
                // On the last tick the pending callback is dropped, the counter reset to 0 so a
                // later blink starts fresh, and the ripple background restored.
                handler.removeCallbacks(themeFragment.actionTask2);
                themeFragment.scrollPos = 0;
                themeFragment.highlightedView.setBackgroundResource(R.drawable.ripple_settings_view_item_bg);
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) this.target;
                try {
                    // Requests the 480 dpi (xxhdpi) variant of resource arg.
                    Drawable drawableForDensity = mainActivity.resources.getDrawableForDensity(i, 480);
                    Bitmap bitmap = LauncherUtils2.drawableToBitmap(mainActivity.activity, drawableForDensity);
                    // The bitmap reaches the UI thread through a kind 10 DispatchTask3 that also
                    // carries this task.
                    mainActivity.runOnUiThread(new DispatchTask3((byte) 10, this, bitmap, false));
                } catch (Exception | OutOfMemoryError e) {
                    ErrorReporter.logHandled("MainActivity", e);
                }
                return;
            }
            case 3: {
                MainActivityTask mainActivityTask = (MainActivityTask) this.target;
                MainActivity mainActivity = mainActivityTask.activity;
                // An arg of -1 means no taskbar item is bound, so the default messaging app is
                // opened instead.
                if (i != -1) {
                    List list = mainActivity.items;
                    // A null list or an index past the end shows a generic error toast instead of
                    // launching.
                    if (list != null && i < list.size()) {
                        // Locked items go through ActionContext rather than opening directly.
                        if (((TaskBarAppEntity) mainActivity.items.get(i)).isLocked) {
                            new ActionContext(mainActivity.activity, i).execute();
                        } else {
                            mainActivity.launchItem(i);
                        }
                    } else {
                        Activity activity = mainActivity.activity;
                        // The toast is skipped once the activity is finishing or destroyed.
                        if (activity != null && !activity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                            Interpolator3.showToast(mainActivity, R.string.something_went_wrong, mainActivity.activity, 0);
                        }
                    }
                } else {
                    try {
                        // Prefers the package saved under msg_pkg, using a fixed default package
                        // when nothing is saved.
                        mainActivity.startActivity(mainActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(mainActivity.prefs.getString("msg_pkg", "com.google.android.apps.messaging")));
                    } catch (Exception launchError) {
                        // If that launch throws for any reason, a plain-text SEND intent is tried
                        // next.
                        try {
                            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(mainActivity.activity);
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("text/plain");
                            // Without a default SMS package the intent stays implicit and is
                            // resolved by the system.
                            if (defaultSmsPackage != null) {
                                intent.setPackage(defaultSmsPackage);
                            }
                            mainActivity.startActivity(intent);
                        } catch (ActivityNotFoundException notFound) {
                            Activity activity = mainActivity.activity;
                            if (activity != null && !activity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                                ToastHelper.makeText(mainActivity.activity, R.string.messaging_app_not_found, 0).show();
                            }
                        }
                    }
                }
                return;
            }
            case 4: {
                MainActivityTask mainActivityTask = (MainActivityTask) this.target;
                MainActivity mainActivity = mainActivityTask.activity;
                // Same item handling as kind 3; only the -1 fallback differs.
                if (i != -1) {
                    List list = mainActivity.items;
                    if (list != null && i < list.size()) {
                        if (((TaskBarAppEntity) mainActivity.items.get(i)).isLocked) {
                            new ActionContext(mainActivity.activity, i).execute();
                        } else {
                            mainActivity.launchItem(i);
                        }
                    } else {
                        Activity activity = mainActivity.activity;
                        if (activity != null && !activity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                            Interpolator3.showToast(mainActivity, R.string.something_went_wrong, mainActivity.activity, 0);
                        }
                    }
                } else {
                    try {
                        String phonePackage = mainActivity.prefs.getString("phone_pkg", "");
                        String phoneInfo = mainActivity.prefs.getString("phone_info", "");
                        // An explicit component is used only when both phone_pkg and phone_info
                        // are saved; otherwise the dialer opens with an empty tel: number.
                        if (!phonePackage.isEmpty() && !phoneInfo.isEmpty()) {
                            Intent componentIntent = new Intent();
                            componentIntent.setComponent(new ComponentName(phonePackage, phoneInfo));
                            mainActivity.startActivity(componentIntent);
                        } else {
                            Intent dialIntent = new Intent("android.intent.action.DIAL");
                            dialIntent.setData(Uri.parse("tel:"));
                            mainActivity.startActivity(dialIntent);
                        }
                    } catch (Exception e) {
                        // A failure on either path ends in the same telephone-not-found toast.
                        Activity activity = mainActivity.activity;
                        if (activity != null && !activity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                            ToastHelper.makeText(mainActivity.activity, R.string.telephone_app_not_found, 0).show();
                        }
                    }
                }
                return;
            }
            case 5: {
                MainActivityTask mainActivityTask = (MainActivityTask) this.target;
                MainActivity mainActivity = mainActivityTask.activity;
                if (i != -1) {
                    List list = mainActivity.items;
                    if (list != null && i < list.size()) {
                        if (((TaskBarAppEntity) mainActivity.items.get(i)).isLocked) {
                            new ActionContext(mainActivity.activity, i).execute();
                        } else {
                            mainActivity.launchItem(i);
                        }
                    } else {
                        Activity activity = mainActivity.activity;
                        if (activity != null && !activity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                            Interpolator3.showToast(mainActivity, R.string.something_went_wrong, mainActivity.activity, 0);
                        }
                    }
                } else {
                    try {
                        // Opens a fixed browser package through a copy of its launch intent.
                        mainActivity.startActivity(new Intent(mainActivity.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.android.chrome")));
                    } catch (Exception e) {
                        // When that launch fails, an EntryGroup of kind 10 is shown for the same
                        // package with the html icon.
                        new EntryGroup(mainActivity.activity, "com.android.chrome", R.drawable.html_icon, (byte) 10).show();
                    }
                }
                return;
            }
            case 6: {
                MainActivityTask mainActivityTask = (MainActivityTask) this.target;
                MainActivity mainActivity = mainActivityTask.activity;
                if (i != -1) {
                    List list = mainActivity.items;
                    if (list != null && i < list.size()) {
                        if (((TaskBarAppEntity) mainActivity.items.get(i)).isLocked) {
                            new ActionContext(mainActivity.activity, i).execute();
                        } else {
                            mainActivity.launchItem(i);
                        }
                    } else {
                        Activity activity = mainActivity.activity;
                        if (activity != null && !activity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                            Interpolator3.showToast(mainActivity, R.string.something_went_wrong, mainActivity.activity, 0);
                        }
                    }
                } else {
                    try {
                        // A saved camera_pkg is launched directly; an empty value falls back to
                        // DownloadDir.openCamera.
                        if (!mainActivity.prefs.getString("camera_pkg", "").isEmpty()) {
                            mainActivity.startActivity(new Intent(mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.prefs.getString("camera_pkg", ""))));
                        } else {
                            DownloadDir.openCamera(mainActivity.activity);
                        }
                    } catch (Exception e) {
                        Activity activity = mainActivity.activity;
                        if (activity != null && !activity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                            ToastHelper.makeText(mainActivity.activity, R.string.camera_not_available, 0).show();
                        }
                    }
                }
                return;
            }
            // Reaches the MainActivity through the listener's source and that source's host, then
            // shows page arg.
            case 7:
                ((MainActivity) ((ReorderSession) ((ViewActionListener2) this.target).source).host).showPage(i, null);
                return;
            case 11: {
                LicenseTask licenseTask = (LicenseTask) this.target;
                // arg doubles as the delay: attempt n waits n seconds before checking, and an
                // interrupt just ends the wait early.
                if (i > 0) {
                    try {
                        Thread.sleep(i * 1000);
                    } catch (InterruptedException e) {
                    }
                }
                LicenseResult licenseResult = null;
                try {
                    Context context = licenseTask.context;
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // The version code is passed as a decimal string; any Throwable during lookup
                    // or checking leaves licenseResult null.
                    licenseResult = LicenseChecker.check(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                } catch (Throwable e) {
                }
                // The latest result, even null, replaces the previous one on the task.
                licenseTask.result = licenseResult;
                int attempt = this.arg;
                // Schedule another attempt while the result is missing or not usable
                if (attempt < 4 && (licenseResult == null || !licenseResult.isValid()
                        || licenseResult.getHash().equals("0000000000000000000000000000000000000000000000000000000000000000")
                        || !licenseResult.isSigned() || !licenseResult.getStatus().isSet()
                        || licenseResult.getStatus().getValue() == -2L)) {
                    // A retry is queued only while attempt is below 4 and the result is null or
                    // fails any check above; a task started at 0 runs at most five checks, waiting
                    // 0, 1, 2, 3 and 4 seconds.
                    int nextAttempt = attempt + 1;
                    // No retry is submitted once enabled is false.
                    if (licenseTask.enabled) {
                        // Each retry is a new kind 11 ActionTask2 on the task's executor, carrying
                        // the next attempt number.
                        Future submit = licenseTask.executor.submit(new ActionTask2(licenseTask, nextAttempt, (byte) 11));
                        if (nextAttempt == 0) {
                            licenseTask.pending = submit;
                        }
                    }
                }
                return;
            }
        }
    }
}
