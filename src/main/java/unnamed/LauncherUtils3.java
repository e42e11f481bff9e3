package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.system.launcher.ios14.R;

import java.text.DecimalFormat;

/** Shared helpers; DownloadDir holds the same members under the same names. */
public final class LauncherUtils3 {

    private LauncherUtils3() {
    }

    public static void cancelDialog(DialogInterface dialog) {
        if (dialog == null) return;
        try {
            dialog.cancel();
        } catch (Exception ignored) {
        }
    }

    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getScreenSize(Activity activity, boolean isVerticalHeight) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        return isVerticalHeight ? outMetrics.heightPixels : outMetrics.widthPixels;
    }

    public static float dpToPx(float dp, Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return dp * (resources.getDisplayMetrics().densityDpi / 160f);
    }

    public static float pxToDp(float px, Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return px / (resources.getDisplayMetrics().densityDpi / 160f);
    }

    public static String formatFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroup = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroup)) + " " + units[digitGroup];
    }

    /** Bytes as gigabytes with one decimal, e.g. "12.3"; the unit is in the text it goes into. */
    public static String formatGb(long bytes) {
        return new DecimalFormat("0.0").format(bytes / 1073741824.0);
    }

    /**
     * Pads the view by the system bar insets on the chosen sides. A padding other than -2 is the
     * colour painted behind the padded view.
     */
    public static void applyPaddingInsets(View view, final int padding, final boolean top, final boolean bottom, final boolean sides) {
        if (view == null) return;
        if (padding != -2) {
            view.setBackgroundColor(padding);
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(sides ? insets.left : 0, top ? insets.top : 0,
                    sides ? insets.right : 0, bottom ? insets.bottom : 0);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    /** Opens the view with a circular reveal from (x, y) once it is laid out. */
    public static void runOnLayout(final View view, final int x, final int y) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                try {
                    Animator animator = ViewAnimationUtils.createCircularReveal(v, x, y, 0,
                            (float) Math.hypot(v.getWidth(), v.getHeight()));
                    animator.setDuration(300);
                    animator.start();
                } catch (RuntimeException ignored) {
                    // not attached: shown without the animation
                }
            }
        });
    }

    /** Closes the view with a circular reveal towards (x, y), then finishes the activity. */
    public static void revealView(final Activity activity, final View view, int x, int y) {
        try {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y,
                    (float) Math.hypot(view.getWidth(), view.getHeight()), 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                    activity.finish();
                }
            });
            animator.start();
        } catch (RuntimeException e) {
            activity.finish();
        }
    }

    public static void hideKeyboard(Context context, EditText view) {
        view.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void startActivitySafe(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (IllegalStateException | ActivityNotFoundException e) {
            ToastHelper.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    public static void startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (IllegalStateException | ActivityNotFoundException e) {
            ToastHelper.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the first of the settings screens (intent actions) the device has; none, nothing opens. */
    public static void openFirstAvailableSettings(Activity activity, String[] actions) {
        for (String action : actions) {
            try {
                activity.startActivity(new Intent(action));
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // try the next screen
            }
        }
    }

    /** True when a persisted storage-access grant covers the file or one of its folders. */
    public static boolean hasAccess(Activity activity, java.io.File file) {
        return DownloadDir.findPersistedDocument(activity, file) != null;
    }

    /** After a window is closed or minimised: hides the soft keyboard its fields may have opened. */
    public static void onWindowClosed(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** An app icon as the dock shows it: the drawable drawn into a rounded square (corner 22.5% of the side). */
    public static android.graphics.drawable.Drawable createIconDrawable(android.content.Context context, android.graphics.drawable.Drawable icon) {
        int size = Math.max(1, icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : Math.round(64 * context.getResources().getDisplayMetrics().density));
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Path clip = new android.graphics.Path();
        float radius = size * 0.225f;
        clip.addRoundRect(0, 0, size, size, radius, radius, android.graphics.Path.Direction.CW);
        canvas.clipPath(clip);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        return new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap);
    }

    /** Starts the pinned shortcut shortcutId of pkg for the current user; false when the system refuses (only the default home app may). */
    public static boolean startShortcut(android.content.pm.LauncherApps launcherApps, String shortcutId, String pkg, String user) {
        if (launcherApps == null || shortcutId == null || pkg == null) {
            return false;
        }
        try {
            launcherApps.startShortcut(pkg, shortcutId, null, null, android.os.Process.myUserHandle());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Asks the launcher's system helper for a global action ("com.system.request.power.dialog",
     * ".lock.screen", ".screen.shot"): a broadcast of that action to this app's own receivers.
     */
    public static void sendSystemRequest(android.app.Activity activity, String action) {
        activity.sendBroadcast(new android.content.Intent(action).setPackage(activity.getPackageName()));
    }

    /**
     * The system icon of an app from its icon key (see iconKey: "pkg/activity", with "#serial" for
     * another profile's copy, which gets the profile badge); null if it cannot be loaded.
     */
    public static android.graphics.Bitmap loadSystemIcon(Context context, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        String serial = null;
        int hash = key.lastIndexOf('#');
        if (hash >= 0) {
            serial = key.substring(hash + 1);
            key = key.substring(0, hash);
        }
        int slash = key.indexOf('/');
        String pkg = slash >= 0 ? key.substring(0, slash) : key;
        String cls = slash >= 0 ? key.substring(slash + 1) : "";
        try {
            android.graphics.drawable.Drawable icon = null;
            if (serial != null && !serial.isEmpty()) {
                android.os.UserManager users = (android.os.UserManager) context.getSystemService(Context.USER_SERVICE);
                android.content.pm.LauncherApps apps = (android.content.pm.LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                // The serial is the last path segment of the stored user id.
                android.os.UserHandle user = users.getUserForSerialNumber(Long.parseLong(serial.substring(serial.lastIndexOf('/') + 1)));
                if (user != null) {
                    for (android.content.pm.LauncherActivityInfo info : apps.getActivityList(pkg, user)) {
                        if (cls.isEmpty() || cls.equals(info.getComponentName().getClassName())) {
                            icon = info.getBadgedIcon(0);
                            break;
                        }
                    }
                }
            }
            if (icon == null) {
                PackageManager pm = context.getPackageManager();
                android.content.pm.PackageItemInfo info = cls.isEmpty() ? null : DownloadDir.getActivityInfo(context, pkg, cls);
                icon = info != null ? info.loadIcon(pm) : pm.getApplicationIcon(pkg);
            }
            return icon != null ? LauncherUtils2.drawableToBitmap(context, icon) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The icon key of an app: "pkg/activity", plus "#serial" for another profile's copy. */
    public static String iconKey(String pkg, String activityName, String userId, boolean isCurrentUser) {
        String key = pkg + "/" + (activityName != null ? activityName : "");
        return isCurrentUser || userId == null || userId.isEmpty() ? key : key + "#" + userId;
    }

    /** Keeps a volume slider in the range of its audio stream: max becomes the stream's max volume, value is clamped to it. */
    public static void updateVolumeSeekbar(android.content.Context context, desktop.CustomViews.BoxedVerticalSeekbar slider, int volume, int stream) {
        if (slider == null) return;
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
        int max = am != null ? Math.max(1, am.getStreamMaxVolume(stream)) : Math.max(1, slider.max);
        slider.max = max;
        slider.setValue(Math.max(0, Math.min(volume, max)));
    }
}
