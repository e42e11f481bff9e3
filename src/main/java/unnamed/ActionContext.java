package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.system.launcher.ios14.R;

/**
 * A yes/no confirmation before an action. Mode "backup_confirmation" writes the backup
 * (TaskRunnable5 action 28) and "restore_confirmation" restores it (DeferredActionRunner action
 * 20), each on its own thread; both report with a toast when done. "wallpaper_confirmation"
 * offers the applied theme's wallpaper.
 */
public final class ActionContext {

    public final Object context;
    public final String mode;
    public final int value;
    /** The action that waits behind the hidden apps' PIN (mode "HiddenAppFolderIcon"). */
    public final Runnable action;
    /** The app list group, the app and the home item an app lock / hidden apps action is about (DialogActionListener). */
    public Object group, app, attributes;

    public ActionContext(Activity activity, String mode, int value) {
        this.context = activity;
        this.mode = mode;
        this.value = value;
        this.action = null;
    }

    public ActionContext(Activity activity, String mode, Runnable action) {
        this.context = activity;
        this.mode = mode;
        this.value = 0;
        this.action = action;
    }

    /** The page menu's "Remove page" (ContextMenu2): start() runs the holder's action (ComponentHolder kind 7), after the PIN if one is set. */
    public ActionContext(Activity activity, ComponentHolder holder) {
        this(activity, "RemovePage", holder::onAction);
    }

    /** An app lock action (mode "lock_app", "unlock_app", "uninstall_app") on app; launch() asks for the PIN first. */
    public ActionContext(Activity activity, com.calroro.os14launcher.model.AppDetail app, int value, String mode, AppGroup group) {
        this(activity, mode, value);
        this.app = app;
        this.group = group;
    }

    /** Asks for the app PIN; DialogActionListener (kind 0) runs the mode's action when it matches. */
    public void launch() {
        Activity activity = (Activity) context;
        android.widget.EditText input = new android.widget.EditText(activity);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new DialogBuilder(activity).setTitle(R.string.home_enter_pin).setView(input)
                .setPositiveButton(R.string.done, new DialogActionListener(this, input, (byte) 0)).show();
    }

    /** The gesture actions that need the premium version (ChooseActionActivity's list): show() offers it. */
    public ActionContext(Activity activity, ThemeFragment list) {
        this(activity, "premium_action", 0);
    }

    /** A locked app of the home's stored items (ActionTask2 kinds 3 to 6): execute() opens item index after the PIN. */
    public ActionContext(Activity activity, int index) {
        this(activity, "launch_item", index);
    }

    /** Asks for the hidden apps' PIN, then launches the stored item (MainActivity.launchItem). */
    public void execute() {
        com.calroro.os14launcher.activity.MainActivity main = (com.calroro.os14launcher.activity.MainActivity) context;
        main.runWithAuthentication(() -> main.launchItem(value));
    }

    /** Asks for the hidden apps' PIN, then runs the action. */
    public void start() {
        ((com.calroro.os14launcher.activity.MainActivity) context).runWithAuthentication(action);
    }

    public void run() {
        show();
    }

    public void show() {
        final Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if ("premium_action".equals(mode)) {
            new PremiumFeaturesDialog(activity, "gesture_action").show2();
            return;
        }
        if ("wallpaper_confirmation".equals(mode)) {
            showWallpaperConfirmation(activity);
            return;
        }
        boolean restore = "restore_confirmation".equals(mode);
        if (!restore && !"backup_confirmation".equals(mode)) {
            // The other confirmations belong to their own screens.
            return;
        }
        new DialogBuilder(activity)
                .setTitle(restore ? R.string.restore_confirmation_title : R.string.backup_confirmation_title)
                .setMessage(restore ? R.string.restore_confirmation : R.string.backup_confirmation)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    if (restore) {
                        new Thread(new DeferredActionRunner(activity, activity.getApplicationContext(), (byte) 20), "restore").start();
                    } else {
                        new Thread(new TaskRunnable5((LauncherSettingsActivity) activity, (byte) 28), "backup").start();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Offers the applied theme's wallpaper (value: its drawable in the theme's package); on yes it
     * is set as the wallpaper off the main thread and remembered as the applied one.
     */
    public void showWallpaperConfirmation(final Activity activity) {
        new DialogBuilder(activity)
                .setTitle(R.string.theme_wallpaper_title)
                .setMessage(R.string.theme_wallpaper_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> new Thread(() -> {
                    try {
                        String themePackage = LauncherPrefs.getPackageNameSetting(activity);
                        android.content.res.Resources resources = activity.getPackageManager().getResourcesForApplication(themePackage);
                        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeResource(resources, value);
                        if (bitmap != null) {
                            android.app.WallpaperManager.getInstance(activity).setBitmap(bitmap);
                            LauncherPrefs.setAppliedWallpaperId(activity, value);
                        }
                    } catch (Exception e) {
                        ErrorReporter.logHandled("ActionContext", e);
                    }
                }, "theme-wallpaper").start())
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
