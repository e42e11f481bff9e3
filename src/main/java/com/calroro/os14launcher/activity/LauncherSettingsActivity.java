/*
 * Runs the launcher's settings screen: it inflates the rows from a view binding, sends most row
 * clicks through one onClick dispatcher, and seeds each toggle from preferences before attaching
 * its listener. Backup and restore open only for premium users. Backup asks for storage
 * permissions below API 33, and restore below API 30. From API 30 both need a persisted folder
 * grant. Permission and folder-picker results come back through onPermissionsGranted and
 * onActivityResult, which re-enter startBackup or startRestore. onCreate also splits the settings
 * list into separate glass cards and starts consent and banner loading for non-premium users.
 * finishWithResult, run from the back icon, packs the change flags into result extras. onResume
 * refreshes badges, reward rows and value labels whenever the screen returns.
 */
package com.calroro.os14launcher.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.calroro.os14launcher.background.WallpapersActivity;
import com.system.launcher.ios14.R;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionContext;
import unnamed.ActionRunnable;
import unnamed.AddMenuItem;
import unnamed.AdRequestBuilder;
import unnamed.AdRequestCallback;
import unnamed.AlertParams;
import unnamed.Analytics;
import unnamed.Assertions;
import unnamed.BackController;
import unnamed.BannerAdListener;
import unnamed.BaseActivity;
import unnamed.BlurUtils;
import unnamed.CallbackAdapter2;
import unnamed.CameraController;
import unnamed.CheckedHandler;
import unnamed.ClickDispatcher2;
import unnamed.ClickHandler;
import unnamed.ComponentHolder;
import unnamed.ConsentCallback;
import unnamed.ConsentInfo;
import unnamed.ConsentParams;
import unnamed.ContextView;
import unnamed.DataSource;
import unnamed.DeferredActionRunner;
import unnamed.DispatchWrapper;
import unnamed.DisplayCache;
import unnamed.DocumentEntry;
import unnamed.DownloadDir;
import unnamed.EdgeToEdgeHelper;
import unnamed.ErrorLog;
import unnamed.EventBus;
import unnamed.ExplorerController;
import unnamed.FontContextWrapper;
import unnamed.HomeLayoutHelper;
import unnamed.LauncherPrefs;
import unnamed.LauncherSettingsBinding;
import unnamed.LoadingDialog;
import unnamed.MaterialDialogContext;
import unnamed.MathUtil;
import unnamed.PermissionCallbacks;
import unnamed.ActivityPermissionHost;
import unnamed.PermissionUtils;
import unnamed.PickImageContract;
import unnamed.PinType;
import unnamed.Presenter;
import unnamed.PremiumFeaturesDialog;
import unnamed.PreferencesProvider;
import unnamed.ResultLauncher;
import unnamed.SettingsToggleListener;
import unnamed.SpinWheelHelper;
import unnamed.StateHolder2;
import unnamed.TaskRunnable;
import unnamed.TaskRunnable8;
import unnamed.ToastHelper;
import unnamed.ViewCallbacks;
import unnamed.WindowBackgroundStyler;

public class LauncherSettingsActivity extends BaseActivity implements View.OnClickListener, PermissionCallbacks {
    /**
     * Passed as the int argument of every ActionContext built here and to PinType.isUnlocked, so
     * changing it changes all of those calls at once.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set true by startRestore just before the restore thread starts and never reset in this
     * class, so later startRestore calls do nothing until other code clears it.
     */
    public boolean isWorking;

    public ConsentInfo consentInfo;
    public ConsentParams consentParams;
    /**
     * When non-null, a tap on the consent row presents this form directly. When null, the tap
     * requests a fresh consent update using consentInfo and consentParams.
     */
    public Presenter consentForm;

    /**
     * Read only by finishWithResult, where each true flag adds its own boolean extra. All four
     * start false, the first three through Java's field defaults.
     */
    public boolean removeAdsChanged, darkDrawerChanged, pageAnimationChanged, motionEffectChanged = false;

    /**
     * Handed to the TaskRunnable posted on every onResume.
     */
    public int pendingAction;

    /**
     * Copied into the result next to isRemoveAds, and only when removeAdsChanged is true.
     */
    public String skuToUse;
    public LoadingDialog loadingDialog;
    /**
     * Assigned in onCreate after the layout and card work. Click branches, the consent setup and
     * finishWithResult read it, so they rely on onCreate having reached that point.
     */
    public LauncherSettingsActivity activity;
    public LauncherSettingsBinding binding;

    public ContextView bannerAdView;
    /**
     * Start point read from the launching intent's x and y extras, defaulting to 50 and 1400. It
     * is used for the opening reveal in onCreate and for the closing reveal in finishWithResult.
     */
    public int initialX, initialY;

    /**
     * Built in a field initializer, so it is registered during construction, before onCreate runs.
     * The grid row launches it with GridPickerActivity.createIntent(this, 0).
     */
    public final ResultLauncher gridLauncher =
            registerLauncher(new Assertions((byte) 16),
                    new PickImageContract((byte) 3));
    /**
     * Same pattern as gridLauncher, but with index 1 for the app grid row. onResume rereads both
     * grid labels when the screen returns.
     */
    public final ResultLauncher appGridLauncher =
            registerLauncher(new Assertions((byte) 17),
                    new PickImageContract((byte) 3));

    /**
     * Added to the back dispatcher in onCreate, bound to this activity's lifecycle.
     */
    public final BackController backPressedCallback = new BackController((byte) 17, this, false);

    /**
     * Creates the backup directory if needed. On API 30 and up, it then requires a persisted
     * document grant for that folder: without one it opens the folder picker with request code 48,
     * whose result in onActivityResult leads to the same confirmation; with one, it runs the
     * backup confirmation action directly.
     */
    public final void startBackup() {
        File folder = DownloadDir.getBackupDir(this);
        if (!folder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
        }
        // SDK_INT > Q means API 30 and above. API 29 and older skip the grant lookup and go
        // straight to the confirmation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            //required for android 10+
            if (DownloadDir.findPersistedDocument(this, DownloadDir.getBackupDir(this)) == null) {
                DownloadDir.startBackupFolderPicker(this, 48);
            } else {
                new ActionContext(this, "backup_confirmation", DEFAULT_VALUE).run();
            }
        } else {
            new ActionContext(this, "backup_confirmation", DEFAULT_VALUE).run();
        }
    }

    /**
     * Returns true only when the backup folder holds both iOSDB.db and iOSPref. On API 30 and up
     * it lists the folder through the persisted document grant; below that it uses File.listFiles.
     * A missing grant, a null listing or one absent file all fall through to folder.delete() and
     * false. A folder that does not exist returns false without a delete.
     */
    public final boolean hasBackupFiles() {
        File folder = DownloadDir.getBackupDir(this);
        if (folder.exists()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                //required Android 10+
                DocumentEntry clip = DownloadDir.findPersistedDocument(this, DownloadDir.getBackupDir(this));
                if (clip != null) {
                    // Names are matched exactly and case-sensitively. Any other files in the
                    // folder are ignored.
                    boolean db = false, pref = false;

                    for (DocumentEntry documentEntry : clip.listFiles()) {
                        String name = documentEntry.getName();
                        if ("iOSDB.db".equals(name)) {
                            db = true;
                        } else if ("iOSPref".equals(name)) {
                            pref = true;
                        }
                    }
                    if (db && pref)
                        return true;
                }
            } else {
                File[] files = folder.listFiles();
                // File.listFiles returns null on an I/O error or when the path is not a directory;
                // both cases fall to the delete below.
                if (files != null) {
                    boolean db = false, pref = false;
                    for (File file : files) {
                        if (file.getName().equals("iOSDB.db"))
                            db = true;
                        if (file.getName().equals("iOSPref"))
                            pref = true;
                    }
                    if (db && pref)
                        return true;
                }
            }
            // File.delete removes a directory only when it is empty, so a folder that still holds
            // one of the two files survives this call.
            folder.delete();
        }
        return false;
    }

    /**
     * On tablets (smallest width at least 600dp) wider than 840dp, adds equal side padding so the
     * content column stays 840dp wide. Example: a 1280dp screen at density 2 gives (1280 - 840) /
     * 2 = 220dp, so 440px is added to each side. It adds to the current padding rather than
     * replacing it.
     */
    public final void applyTabletPadding() {
        Configuration cfg = getResources().getConfiguration();
        if (cfg.smallestScreenWidthDp >= 600 && cfg.screenWidthDp > 840) {
            float density = getResources().getDisplayMetrics().density;
            int pad = Math.round((cfg.screenWidthDp - 840) / 2f * density);
            binding.scrollView.setPadding(
                    binding.scrollView.getPaddingLeft() + pad,
                    binding.scrollView.getPaddingTop(),
                    binding.scrollView.getPaddingRight() + pad,
                    binding.scrollView.getPaddingBottom());
        }
    }

    /**
     * Runs the restore work (ActionRunnable variant 1) on a new background thread. Because
     * isWorking is set before the thread starts, a second tap while the flag is still set is
     * ignored.
     */
    public final void startRestore() {
        if (!isWorking) {
            isWorking = true;
            new Thread(new ActionRunnable(this, (byte) 1)).start();
        }
    }

    /**
     * Wraps the action in a DeferredActionRunner and lets pinType.runIfAllowed decide whether and
     * when it runs. The depth, gesture, page-animation and particle rows all go through here.
     */
    public final void runIfProFeature(PinType pinType, Runnable action) {
        pinType.runIfAllowed(this, new DeferredActionRunner(this, action, (byte) 21));
    }

    /**
     * Builds one Intent that every changed setting adds to, and calls setResult(RESULT_OK) again
     * each time. Extras therefore accumulate on the same object. If nothing changed, setResult is
     * never called and the platform's default result stands. The method does not call finish()
     * itself; its last step hands the root view and the start coordinates to
     * DownloadDir.revealView.
     */
    public final void finishWithResult() {
        Intent returnIntent = new Intent();

        if (removeAdsChanged) {
            returnIntent.putExtra("isRemoveAds", true);
            returnIntent.putExtra("skuToUse", skuToUse);
            setResult(RESULT_OK, returnIntent);
        }

        if (LauncherPrefs.isRefreshGrid(this)) {
            returnIntent.putExtra("isDesktopGridSizeChange", true);
            setResult(RESULT_OK, returnIntent);
        }

        // A null bundle means no home-screen changes to report. A non-null one is merged into the
        // same result Intent.
        Bundle bundle = HomeScreenSettingsActivity.collectChanges(this);
        if (bundle != null) {
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
        }

        if (darkDrawerChanged) {
            returnIntent.putExtra("isDarkDrawerChange", true);
            setResult(RESULT_OK, returnIntent);
        }

        if (pageAnimationChanged) {
            returnIntent.putExtra("isPageAnimationChanged", true);
            setResult(RESULT_OK, returnIntent);
        }

        if (motionEffectChanged) {
            returnIntent.putExtra("isMotionEffectChanged", true);
            setResult(RESULT_OK, returnIntent);
        }

        DownloadDir.revealView(activity, binding.rootView,
                initialX, initialY);
    }

    /**
     * Shows or hides the spin-wheel and daily check-in rows depending on whether ads are removed.
     * It also updates the sibling right after each row when that sibling is a plain View, which
     * acts as its separator. Finally it hides the parent group when no child is left visible.
     * Returns early when binding is null, which happens if inflation failed in onCreate.
     */
    public final void updateRowVisibility() {
        if (binding == null) {
            return;
        }
        int newVis = LauncherPrefs.isAdRemoved(this) ? View.GONE : View.VISIBLE;

        ViewGroup parent = (ViewGroup) binding.rlSpinWheelSettings.getParent();
        LauncherSettingsBinding b = binding;
        View[] rows = {b.rlSpinWheelSettings, b.rlDailyCheckinSettings};
        for (View row : rows) {
            row.setVisibility(newVis);
            int next = parent.indexOfChild(row) + 1;
            // next > 0 rejects the -1 from indexOfChild for a detached row (-1 + 1 = 0). The
            // exact-class test matches only plain View separators, not subclasses such as
            // TextView.
            if (next > 0 && next < parent.getChildCount()
                    && parent.getChildAt(next).getClass() == View.class) {
                parent.getChildAt(next).setVisibility(newVis);
            }
        }
        // Example: if the parent holds only the two rows and their two separators, removing ads
        // hides all four, hasVisible stays false and the whole group becomes GONE.
        boolean hasVisible = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            hasVisible |= parent.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        parent.setVisibility(hasVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The backup and restore badges follow MainActivity.isPremium directly; the other badges are
     * set through PinType.applyProBadge. Each findViewById result may be null when the layout
     * lacks that view, which the direct checks here cover.
     */
    public final void updateProBadges() {
        int proVisibility = MainActivity.isPremium ? View.GONE : View.VISIBLE;
        View proMiniBackup = findViewById(R.id.iv_pro_mini_backup);
        if (proMiniBackup != null)
            proMiniBackup.setVisibility(proVisibility);
        View proMiniRestore = findViewById(R.id.iv_pro_mini_restore);
        if (proMiniRestore != null)
            proMiniRestore.setVisibility(proVisibility);

        PinType.DRAWER_DARK.applyProBadge(findViewById(R.id.iv_pro_mini_drawer_dark));
        PinType.GESTURES.applyProBadge(findViewById(R.id.iv_pro_mini_gesture_settings));
        PinType.LOCK_FILE_MANAGER.applyProBadge(findViewById(R.id.iv_pro_mini_file_manager));
        PinType.PAGE_ANIMATION.applyProBadge(findViewById(R.id.iv_pro_mini_page_animation));
        PinType.PARTICLE_EFFECT.applyProBadge(findViewById(R.id.iv_pro_mini_icon_removal_effect));
        PinType.DEPTH_EDITOR.applyProBadge(findViewById(R.id.iv_pro_mini_depth_settings));
        PinType.MOTION_EFFECT.applyProBadge(findViewById(R.id.iv_pro_mini_motion_effect));

        PinType.SET_PIN.applyProBadge(findViewById(R.id.iv_pro_mini_set_pin));
        // This runs after applyProBadge on the same view, so once a hide-apps pin exists the badge
        // is forced hidden whatever applyProBadge set.
        View pinPro = findViewById(R.id.iv_pro_mini_set_pin);
        if (pinPro != null && !LauncherPrefs.getHideAppPin(this).isEmpty()) {
            pinPro.setVisibility(View.GONE);
        }
    }

    /**
     * attachBaseContext runs before onCreate, so wrapping the context here lets inflation and
     * resources see the chosen font. With no applied_font_path stored in theme_prefs, the base
     * context is used unchanged.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences(
                "theme_prefs", MODE_PRIVATE);
        String fontPath = prefs.getString("applied_font_path", null);

        if (fontPath != null) {
            super.attachBaseContext(new FontContextWrapper(newBase, fontPath));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * If any denied permission is permanently denied, shows the EasyPermissions app-settings
     * dialog with request code 16061; otherwise it shows a toast. Each label local starts null, so
     * every one takes its string-resource default.
     */
    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String rationale = null;
            if (TextUtils.isEmpty(rationale))
                rationale = getString(R.string.rationale_ask_again);
            String title = null;
            if (TextUtils.isEmpty(title))
                title = getString(R.string.title_settings_dialog);
            String positiveButton = null;
            if (TextUtils.isEmpty(positiveButton))
                positiveButton = getString(android.R.string.ok);
            String negativeButton = null;
            if (TextUtils.isEmpty(negativeButton))
                negativeButton = getString(android.R.string.cancel);
            new AppSettingsDialog.Builder(this)
                    .setThemeResId(R.style.MaterialDialogTheme)
                    .setRationale(rationale)
                    .setTitle(title)
                    .setPositiveButton(positiveButton)
                    .setNegativeButton(negativeButton)
                    .setRequestCode(16061)
                    .build()
                    .show();
        } else {
            ToastHelper.makeText(this, R.string.permission_missing, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Codes 41 and 42 match the backup and restore requests made in onClick, so a grant resumes
     * the flow that the tap started. Other codes are ignored.
     */
    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList<String> perms) {
        switch (requestCode) {
            case 41:
                startBackup();
                break;
            case 42:
                startRestore();
                break;
        }
    }

    /**
     * Each request code resumes a different flow, and codes not listed here are ignored. Codes 20
     * and 22 close this screen as well, passing their result on.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 14:
                // The label changes only once a hide-apps pin is stored; if none was saved, the
                // text stays as it was.
                if (!LauncherPrefs.getHideAppPin(this).equals("")) {
                    binding.tvPinHideApp.setText(getString(R.string.change_pin));
                }
                break;
            case 20:
                // Code 20 comes from the theme row. Only the isApplyDefaultTheme flag is copied
                // into a fresh Intent before finishing.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("isApplyDefaultTheme", data.getExtras().getBoolean("isApplyDefaultTheme"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case 22:
                // Code 22 comes from the wallpapers row. The whole returned Intent is passed on,
                // but only when isWallpaperApplied is true.
                if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("isWallpaperApplied", false)) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case 48:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        // The check compares only the last segment of the picked tree URI's path
                        // with the backup directory's name. A mismatch shows a toast and persists
                        // no grant.
                        if (uri.getPath() != null
                                && new File(uri.getPath()).getName().equals(DownloadDir.getBackupDir(this).getName())) {
                            // Persist access permissions.
                            ContentResolver resolver = getContentResolver();
                            // Taking a persistable read and write grant lets access to the folder
                            // outlast this process, not just this result.
                            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            new ActionContext(this, "backup_confirmation", DEFAULT_VALUE).run();
                        } else {
                            ToastHelper.makeText(this, R.string.folder_permission_not_granted, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case 49:
                if (resultCode == RESULT_OK) {
                    final Uri uri = data.getData();
                    if (uri != null) {
                        // Same check as code 48, but a match leads to the restore confirmation
                        // instead of the backup one.
                        if (uri.getPath() != null
                                && new File(uri.getPath()).getName().equals(DownloadDir.getBackupDir(this).getName())) {
                            // Persist access permissions.
                            ContentResolver resolver = getContentResolver();
                            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            new ActionContext(this, "restore_confirmation", DEFAULT_VALUE).run();
                        } else {
                            ToastHelper.makeText(this, R.string.folder_permission_not_granted, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * One dispatcher for every row wired with setOnClickListener(this) in onCreate, selected by
     * view id. The control-center, appearance and new-version rows use ClickHandler instead and
     * never reach this method.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.ll_remove_ads) {
            // Uses activity rather than this, so it depends on onCreate having assigned the field.
            new PremiumFeaturesDialog(activity, "settings_go_pro").show2();
        } else if (vid == R.id.rl_lock_screen) {
            Intent intent = new Intent(this, ThemesActivity.class);
            // tab_pos selects the ThemesActivity tab: 0 for themes (started for result 20), 1 for
            // the lock screen, 2 for more apps.
            intent.putExtra("tab_pos", 1);
            startActivity(intent);
        } else if (vid == R.id.rl_more_apps) {
            Intent intent = new Intent(this, ThemesActivity.class);
            intent.putExtra("tab_pos", 2);
            startActivity(intent);
        } else if (vid == R.id.rl_depth_settings) {
            ActionRunnable action = new ActionRunnable(this, (byte) 2);
            runIfProFeature(PinType.DEPTH_EDITOR, action);
        } else if (vid == R.id.rl_wallpapers) {
            // Started for result 22, so an applied wallpaper closes this screen through
            // onActivityResult.
            startActivityForResult(new Intent(activity, WallpapersActivity.class), 22);
        } else if (vid == R.id.rl_select_theme) {
            Intent intent = new Intent(this, ThemesActivity.class);
            intent.putExtra("tab_pos", 0);
            startActivityForResult(intent, 20);
        } else if (vid == R.id.rl_backup) {
            Analytics.logEvent("backup");
            // Non-premium users only see the premium dialog. Premium users go on to the permission
            // check or straight to startBackup.
            if (!MainActivity.isPremium) {
                new PremiumFeaturesDialog(activity, "backup").show2();
            } else {
                // From API 33 on, the storage permission check is skipped entirely and startBackup
                // runs at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    String[] perms = MainActivity.STORAGE_PERMISSIONS;
                    // Asks for the storage permissions with request code 41. If any permission
                    // needs a rationale, one dialog covers the whole array; otherwise the system
                    // request is made directly. The answer returns through
                    // onRequestPermissionsResult.
                    if (!PermissionUtils.hasPermissions(this, perms)) {
                        PermissionHelper helper = PermissionHelper.newInstance(this);
                        String rationale = getString(R.string.rationale_storage_backup);
                        String message = rationale == null
                                ? helper.getContext().getString(R.string.rationale_ask) : rationale;
                        String positiveButton = helper.getContext().getString(android.R.string.ok);
                        String negativeButton = helper.getContext().getString(android.R.string.cancel);
                        // Arrays are cloned before being handed on, so the shared
                        // MainActivity.STORAGE_PERMISSIONS array is never passed out directly.
                        String[] requested = perms.clone();
                        if (!PermissionUtils.hasPermissions(helper.getContext(), requested.clone())) {
                            String[] toRequest = requested.clone();
                            for (String perm : toRequest) {
                                // The loop stops at the first permission that needs a rationale,
                                // and the dialog it shows carries the full array and code 41.
                                if (helper.shouldShowRequestPermissionRationale(perm)) {
                                    helper.showRequestPermissionRationale(message, positiveButton, negativeButton,
                                            R.style.MaterialDialogTheme, 41, toRequest);
                                    return;
                                }
                            }
                            helper.directRequestPermissions(41, toRequest);
                            return;
                        }
                        // Already granted: report every permission as granted
                        Object host = helper.getHost();
                        // This path goes through the same handler as a real grant.
                        String[] granted = requested.clone();
                        int[] grantResults = new int[granted.length];
                        for (int i = 0; i < granted.length; i++) {
                            grantResults[i] = PackageManager.PERMISSION_GRANTED;
                        }
                        PermissionUtils.onRequestPermissionsResult(41, granted, grantResults, host);
                        return;
                    }
                    // Reached only when the storage permissions are already held.
                    startBackup();
                } else {
                    startBackup();
                }
            }
        } else if (vid == R.id.rl_restore) {
            Analytics.logEvent("restore");
            // Non-premium users only see the premium dialog, as for backup.
            if (!MainActivity.isPremium) {
                new PremiumFeaturesDialog(activity, "restore").show2();
            } else {
                // On API 30 and up, restore needs no storage permission, only the folder grant.
                // Without a grant it opens the picker with code 49, which leads to the restore
                // confirmation in onActivityResult.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    //required for android 10+
                    if (DownloadDir.findPersistedDocument(this, DownloadDir.getBackupDir(this)) == null) {
                        DownloadDir.startBackupFolderPicker(this, 49);
                    } else {
                        startRestore();
                    }
                } else {
                    String[] perms = MainActivity.STORAGE_PERMISSIONS;
                    // On API 29 and below, this is the same permission flow as backup but with
                    // request code 42, which onPermissionsGranted maps to startRestore.
                    if (!PermissionUtils.hasPermissions(this, perms)) {
                        PermissionHelper helper = PermissionHelper.newInstance(this);
                        String rationale = getString(R.string.rationale_storage_restore);
                        String message = rationale == null
                                ? helper.getContext().getString(R.string.rationale_ask) : rationale;
                        String positiveButton = helper.getContext().getString(android.R.string.ok);
                        String negativeButton = helper.getContext().getString(android.R.string.cancel);
                        String[] requested = perms.clone();
                        if (!PermissionUtils.hasPermissions(helper.getContext(), requested.clone())) {
                            String[] toRequest = requested.clone();
                            for (String perm : toRequest) {
                                if (helper.shouldShowRequestPermissionRationale(perm)) {
                                    helper.showRequestPermissionRationale(message, positiveButton, negativeButton,
                                            R.style.MaterialDialogTheme, 42, toRequest);
                                    return;
                                }
                            }
                            helper.directRequestPermissions(42, toRequest);
                            return;
                        }
                        // Already granted: report every permission as granted
                        Object host = helper.getHost();
                        String[] granted = requested.clone();
                        int[] grantResults = new int[granted.length];
                        for (int i = 0; i < granted.length; i++) {
                            grantResults[i] = PackageManager.PERMISSION_GRANTED;
                        }
                        PermissionUtils.onRequestPermissionsResult(42, granted, grantResults, host);
                        return;
                    }
                    // Reached when the storage permissions are already held.
                    startRestore();
                }

            }
        } else if (vid == R.id.rl_pin_hide_app) {
            Analytics.logEvent("hide_apps_pin");
            // An empty stored pin means none is set yet, so this branch offers to create one.
            if (LauncherPrefs.getHideAppPin(activity).isEmpty()) {
                DataSource pinEditor = new DataSource(activity, new CallbackAdapter2(this, (byte) 3));
                PinType pinType = PinType.SET_PIN;
                // When SET_PIN.isUnlocked returns true, the editor is passed in a TaskRunnable8
                // posted on EventBus; otherwise it is shown at once.
                if (pinType.isUnlocked(this, DEFAULT_VALUE)) {
                    EventBus.post(new TaskRunnable8(this, pinEditor, pinType, (byte) 27));
                } else {
                    pinEditor.show();
                }
            } else {
                // With a pin already stored, the editor opens in change_pin mode.
                new DataSource(activity, "change_pin").show();
            }
        } else if (vid == R.id.rl_grid_view) {
            // The result is handled by the callback given when gridLauncher was registered.
            // onResume refreshes the size label afterwards.
            gridLauncher.launch(GridPickerActivity.createIntent(this, 0), null);
        } else if (vid == R.id.rl_app_grid_view) {
            appGridLauncher.launch(GridPickerActivity.createIntent(this, 1), null);
        } else if (vid == R.id.rl_nav_keys) {
            Analytics.logEvent("nav_keys");
            DisplayCache displayCache = new DisplayCache(this);
            // Item order fixes the indexes the switch maps to: 0 hides both bars, 1 shows the nav
            // keys, 2 shows the status bar.
            CharSequence[] items = new CharSequence[]{"Hide Nav Keys & Status Bar", "Show Navigation Keys", "Show Status Bar"};
            // With nothing stored, the default Show Status Bar preselects index 2. Any stored text
            // that matches no case gives -1. The cases must match the item strings exactly.
            String selectedOption = PreferencesProvider.getPreferences(getApplicationContext()).getString("StatusBarNavKeysEnabled", "Show Status Bar");
            int selectedIndex;
            switch (selectedOption) {
                case "Show Navigation Keys":
                    selectedIndex = 1;
                    break;
                case "Hide Nav Keys & Status Bar":
                    selectedIndex = 0;
                    break;
                case "Show Status Bar":
                    selectedIndex = 2;
                    break;
                default:
                    selectedIndex = -1;
                    break;
            }
            WindowBackgroundStyler builder = new WindowBackgroundStyler(new MaterialDialogContext(this, R.style.MaterialDialogTheme));
            ((AlertParams) builder.params).title = getString(R.string.select_an_option);
            // Selections are handled by ClickDispatcher2, which is given the DisplayCache built
            // above.
            builder.setItems(items, selectedIndex, new ClickDispatcher2(displayCache, (byte) 4));
            builder.create().show();
        } else if (vid == R.id.ll_gesture_settings) {
            ActionRunnable action = new ActionRunnable(this, (byte) 3);
            runIfProFeature(PinType.GESTURES, action);
        } else if (vid == R.id.iv_guide) {
            startActivity(new Intent(this, IntroActivity.class));
        } else if (vid == R.id.iv_share) {
            Analytics.logEvent("share");
            // startActivity throws when no app can handle the intent; the catch turns that into a
            // toast.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationInfo().packageName);
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.makeText(this, R.string.feature_not_supported, Toast.LENGTH_LONG).show();
            }
        } else if (vid == R.id.iv_rate_us) {
            Analytics.logEvent("rate_us");
            // The rate dialog is opened through CameraController variant 21.
            new CameraController(this, (byte) 21).openRateDialog();
        } else if (vid == R.id.rl_default_launcher_settings) {
            Analytics.logEvent("set_default");
            try {
                // Any exception while prompting for the default launcher shows the not-supported
                // toast instead.
                new ComponentHolder(this, (byte) 18).promptDefaultLauncher();
            } catch (Exception e) {
                ToastHelper.makeText(this, R.string.feature_not_supported, Toast.LENGTH_LONG).show();
            }
        } else if (vid == R.id.rl_spin_wheel_settings) {
            SpinWheelHelper.showSpinWheel(activity);
        } else if (vid == R.id.rl_daily_checkin_settings) {
            activity.startActivity(new Intent(activity, DailyCheckinActivity.class));
        } else if (vid == R.id.rl_notification_settings) {
            try {
                // Opens the system's notification-listener settings. Devices without that screen
                // throw, and the catch turns that into a toast.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            } catch (Exception e) {
                ToastHelper.makeText(this, R.string.feature_not_supported, Toast.LENGTH_LONG).show();
            }
        } else if (vid == R.id.ll_consent) {
            if (consentForm != null) {
                consentForm.present(activity, new ConsentCallback(this, (byte) 0));
            } else {
                // The loading dialog is dismissed only while the activity is not finishing.
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                consentInfo.requestUpdate(this,
                        consentParams,
                        new StateHolder2(this),
                        new DispatchWrapper(this, (byte) 13));
            }
        } else if (vid == R.id.ll_page_animation) {
            Analytics.logEvent("page_animation");
            ActionRunnable action = new ActionRunnable(this, (byte) 4);
            runIfProFeature(PinType.PAGE_ANIMATION, action);
        } else if (vid == R.id.ll_particle_effect) {
            Analytics.logEvent("particle_effect");
            ActionRunnable action = new ActionRunnable(this, (byte) 5);
            runIfProFeature(PinType.PARTICLE_EFFECT, action);
        } else if (vid == R.id.iv_back) {
            // The back icon reports pending changes through finishWithResult rather than just
            // closing the screen.
            finishWithResult();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before any content view is set.
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);

        // If inflation or the tablet padding throws, a toast is shown and finish() is called. The
        // card restyling below is then skipped because it requires a non-null binding.
        try {
            binding = LauncherSettingsBinding.inflate(getLayoutInflater());
            setContentView(binding.rootView);

            // The pro-unlock debug row is visible only in builds with FLAG_DEBUGGABLE. Its toggle
            // reads debug_unlock_pro, which defaults to true.
            View debugBypassRow = findViewById(R.id.rl_debug_unlock_pro);
            if (debugBypassRow != null) {
                boolean isDebugBuild = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                if (!isDebugBuild) {
                    debugBypassRow.setVisibility(View.GONE);
                } else {
                    debugBypassRow.setVisibility(View.VISIBLE);
                    ToggleButton debugBypassSw = findViewById(R.id.cb_debug_unlock_pro);
                    boolean isDebuggable = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    debugBypassSw.setChecked(isDebuggable && PreferencesProvider.getPreferences(getApplicationContext()).getBoolean("debug_unlock_pro", true));
                    debugBypassSw.setOnCheckedChangeListener(new CheckedHandler(this, (byte) 3));
                }
            }

            applyTabletPadding();
        } catch (Exception e) {
            ToastHelper.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            finish();
        }

        getWindow();
        View root = findViewById(android.R.id.content);
        DownloadDir.applyPaddingInsets(root, -2, true, true, true);
        HomeLayoutHelper.applySystemBarStyle(this);

        if (binding != null) {
            RelativeLayout rootView = binding.rootView;
            ScrollView scroll = binding.scrollView;
            ViewGroup aiContainer = (ViewGroup) binding.rlDefaultLauncherSettings.getParent();
            // Each id marks where a new card begins. Every id is looked up in the card
            // MathUtil.fromEnd(1, aiCards) returns. A row that is missing or not a direct child of
            // that card is skipped and starts no split.
            int[] aiIds = {R.id.rl_spin_wheel_settings, R.id.rl_notification_settings,
                    R.id.rl_lock_screen, R.id.rl_nav_keys, R.id.rl_backup,
                    R.id.rl_pin_hide_app, R.id.rl_debug_unlock_pro};
            TextView tvTitle = binding.textView;

            BlurUtils.applyWindowBlur(this, rootView);
            float aiDp = getResources().getDisplayMetrics().density;
            List<ViewGroup> aiCards = new ArrayList<>();
            aiCards.add(aiContainer);
            ViewGroup aiParent = (ViewGroup) aiContainer.getParent();
            int aiInsertIdx = aiParent.indexOfChild(aiContainer);
            // Split the settings card into a new card at each listed row
            for (int aiRowId : aiIds) {
                List<ViewGroup> targets = aiCards;
                ViewGroup targetCard = MathUtil.fromEnd(1, targets);
                View row = targetCard.findViewById(aiRowId);
                if (row != null && row.getParent() == targetCard) {
                    LinearLayout newCard = new LinearLayout(this);
                    newCard.setOrientation(LinearLayout.VERTICAL);
                    int idx = targetCard.indexOfChild(row);
                    // Each removal shifts the next child down to idx, so the loop moves the marked
                    // row and every row after it into newCard in their original order.
                    while (targetCard.getChildCount() > idx) {
                        View child = targetCard.getChildAt(idx);
                        targetCard.removeViewAt(idx);
                        newCard.addView(child);
                    }
                    // Incrementing first places each new card directly after the one before it in
                    // aiParent.
                    aiInsertIdx++;
                    aiParent.addView(newCard, aiInsertIdx,
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                    aiCards.add(newCard);
                }
            }
            // Splitting can leave a card that starts or ends with a hairline separator. Trailing
            // hairlines are stripped first, then leading ones; a card made only of hairlines ends
            // up empty.
            for (ViewGroup cr : aiCards) {
                while (cr.getChildCount() > 0 &&
                        BlurUtils.isHairlineView(cr.getChildAt(cr.getChildCount() - 1))) {
                    cr.removeViewAt(cr.getChildCount() - 1);
                }
                while (cr.getChildCount() > 0 &&
                        BlurUtils.isHairlineView(cr.getChildAt(0))) {
                    cr.removeViewAt(0);
                }
            }
            // Styling runs after trimming, so only the rows and separators that remain are styled.
            for (ViewGroup cr : aiCards) {
                BlurUtils.applyGlassCardWithMargins(cr, aiDp);
                for (int ci = 0; ci < cr.getChildCount(); ci++) {
                    BlurUtils.styleSeparatorOrRow(this, cr.getChildAt(ci), aiDp);
                }
            }
            BlurUtils.addTitleOnScroll(this, scroll, tvTitle, aiDp);
        }

        // Set after the card work, so nothing above may use activity.
        activity = this;

        updateProBadges();

        // The extras arrive as x and y; initialX and initialY also drive the closing reveal in
        // finishWithResult.
        Intent thisIntent = getIntent();
        initialX = thisIntent.getIntExtra("x", 50);
        initialY = thisIntent.getIntExtra("y", 1400);

        // The opening reveal runs only on a fresh start, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            DownloadDir.runOnLayout(binding.rootView, initialX, initialY);
        }

        getBackDispatcher().addCallback(this, backPressedCallback);

        // The loading dialog is shown here, and the consent row's click path dismisses it when no
        // form exists yet.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.please_wait));
        loadingDialog.show();

        loadingDialog.setSubMessage(activity.getString(R.string.loading_form));
        // Premium users, and users for whom shouldShowAds is false, get no banner. Otherwise the
        // remove-ads row is shown, and the ad container stays GONE while the ad loads.
        // BannerAdListener is given that container.
        if (MainActivity.isPremium || !LauncherPrefs.shouldShowAds(this)) {
            binding.adContainer.setVisibility(View.GONE);
        } else {
            binding.llRemoveAds.setVisibility(View.VISIBLE);
            LinearLayout bl = binding.adContainer;
            bl.setVisibility(View.GONE);
            bannerAdView = new ContextView(this);
            bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            bl.addView(bannerAdView);
            ContextView contextView = bannerAdView;
            AdRequestBuilder adRequestBuilder = new AdRequestBuilder((byte) 1);
            DownloadDir.loadBannerAd(contextView, new AdRequestCallback(adRequestBuilder), this);
            bannerAdView.setAdListener(new BannerAdListener(this, bl, (byte) 2));
        }

        // Consent is requested only for non-premium users, with ExplorerController variant 11 as
        // the callback passed into ViewCallbacks.
        if (!MainActivity.isPremium) {
            LauncherSettingsActivity activity = this.activity;
            ExplorerController callback = new ExplorerController(this, (byte) 11);
            if (activity != null) {
                ConsentInfo consentInfo = ConsentInfo.getInstance(activity);
                ConsentParams consentParams = new ConsentParams((byte) 22);
                ViewCallbacks viewCallbacks = new ViewCallbacks(callback, consentInfo, (byte) 19);
                ErrorLog errorLog = new ErrorLog((byte) 5);
                consentInfo.requestUpdate(activity, consentParams, viewCallbacks, errorLog);
            }
        }

        // Click listeners are attached only after all setup above, so no row can fire during
        // initialization.
        binding.rlPinHideApp.setOnClickListener(this);
        if (!LauncherPrefs.getHideAppPin(this).isEmpty()) {
            binding.tvPinHideApp.setText(getString(R.string.change_pin));
        }

        binding.ivBack.setOnClickListener(this);
        binding.ivShare.setOnClickListener(this);
        binding.ivGuide.setOnClickListener(this);
        binding.ivRateUs.setOnClickListener(this);
        binding.rlDefaultLauncherSettings.setOnClickListener(this);
        binding.rlLauncherControlCenter.setOnClickListener(new ClickHandler(this, (byte) 0));
        binding.rlSpinWheelSettings.setOnClickListener(this);
        binding.rlDailyCheckinSettings.setOnClickListener(this);
        binding.llConsent.setOnClickListener(this);
        binding.rlNotificationSettings.setOnClickListener(this);
        binding.rlGridView.setOnClickListener(this);
        binding.rlAppearance.setOnClickListener(new ClickHandler(this, (byte) 1));
        binding.rlAppGridView.setOnClickListener(this);
        binding.llRemoveAds.setOnClickListener(this);
        binding.rlLockScreen.setOnClickListener(this);
        binding.rlBackup.setOnClickListener(this);
        binding.rlRestore.setOnClickListener(this);
        binding.rlMoreApps.setOnClickListener(this);
        binding.rlWallpapers.setOnClickListener(this);
        binding.rlDepthSettings.setOnClickListener(this);
        binding.rlSelectTheme.setOnClickListener(this);
        binding.rlNavKeys.setOnClickListener(this);
        binding.llGestureSettings.setOnClickListener(this);
        binding.llPageAnimation.setOnClickListener(this);
        binding.llParticleEffect.setOnClickListener(this);

        SharedPreferences prefs2 = PreferencesProvider.getPreferences(activity.getApplicationContext());
        // A missing key counts as enabled. The switch is only ever set checked here, never
        // unchecked, and its listener is attached afterwards so the seeding does not trigger it.
        if (prefs2.getBoolean("isPushNotiEnabled", true)) {
            binding.cbPushNoti.setChecked(true);
        }

        binding.cbPushNoti.setOnCheckedChangeListener(new SettingsToggleListener(this, (byte) 0));

        if (PreferencesProvider.getPreferences(activity.getApplicationContext()).getBoolean("isDarkDrawerEnabled", false)) {
            binding.cbDrawerDark.setChecked(true);
        }

        binding.cbDrawerDark.setOnCheckedChangeListener(new SettingsToggleListener(this, (byte) 1));
        // Checked state is seeded before the listener is attached, as for the other switches.
        binding.cbHideApps.setChecked(LauncherPrefs.isHiddenAppShown(activity));
        binding.cbHideApps.setOnCheckedChangeListener(new SettingsToggleListener(this, (byte) 2));

        SharedPreferences ked = PreferencesProvider.getPreferences(activity.getApplicationContext());
        if (ked.getBoolean("isStartLauncherEnabled", true)) {
            binding.cbStartLauncher.setChecked(true);
        }

        binding.cbStartLauncher.setOnCheckedChangeListener(new SettingsToggleListener(this, (byte) 3));

        // Turning off state saving stops the framework from restoring this switch's checked state
        // on recreation. This switch's checked state is not seeded from preferences here.
        binding.cbControlCenter.setSaveEnabled(false);
        binding.cbControlCenter.setOnCheckedChangeListener(new CheckedHandler(this, (byte) 0));
        binding.cbLockFileManager.setChecked(LauncherPrefs.isLockFileManager(activity));
        binding.cbLockFileManager.setOnCheckedChangeListener(new SettingsToggleListener(this, (byte) 4));

        // The motion-effect state is seeded here, but its listener is attached last, at the end of
        // onCreate, so seeding does not trigger it.
        if (PreferencesProvider.getPreferences(activity.getApplicationContext()).getBoolean("isMotionEffectEnabled", false)) {
            binding.cbMotionEffect.setChecked(true);
        }

        // Live blur is offered only on API 31 and up. Below that, the switch is unchecked and
        // disabled, it and its label are dimmed to 0.4 alpha, and no listener is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.cbLiveBlur.setChecked(BlurUtils.isLiveBlurEnabled(activity));
            binding.cbLiveBlur.setOnCheckedChangeListener(new CheckedHandler(this, (byte) 1));
        } else {
            binding.cbLiveBlur.setChecked(false);
            binding.cbLiveBlur.setEnabled(false);
            binding.cbLiveBlur.setAlpha(0.4f);
            binding.tvLiveBlur.setAlpha(0.4f);
        }
        binding.cbStaticBlur.setChecked(BlurUtils.isStaticBlurEnabled(activity));
        binding.cbStaticBlur.setOnCheckedChangeListener(new CheckedHandler(this, (byte) 2));
        binding.cbMotionEffect.setOnCheckedChangeListener(new SettingsToggleListener(this, (byte) 5));
    }

    /**
     * Destroys the banner along with the screen; bannerAdView is null when no banner was created.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * Pauses the banner while the screen is not in front; onResume resumes it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    /**
     * Forwards every system permission answer to PermissionUtils with this activity wrapped as the
     * host. Backup and restore requests made in onClick come back this way.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new ActivityPermissionHost(this));
    }

    /**
     * Rereads state that other screens may change while this one is hidden: pro badges, the
     * new-version row, reward rows and the grid and appearance labels. It also posts pendingAction
     * each time.
     */
    @Override
    public final void onResume() {
        super.onResume();
        updateProBadges();
        View newVersion = findViewById(R.id.ll_new_version);
        if (newVersion != null) {
            // The new-version row appears only when some app_status_json value is stored under
            // that key.
            boolean an = PreferencesProvider.getPreferences(getApplicationContext())
                    .getString("app_status_json", null) != null;
            newVersion.setVisibility(an ? View.VISIBLE : View.GONE);
            newVersion.setOnClickListener(new ClickHandler(this, (byte) 2));
        }

        updateRowVisibility();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        EventBus.post(new TaskRunnable(this, pendingAction, (byte) 15));

        LauncherSettingsBinding b = this.binding;
        if (b != null) {
            // Index 0 is the home grid and 1 the app grid, matching the indexes the two grid
            // launchers pass.
            b.tvGridSizeValue.setText(AddMenuItem.labelFor(this, 0,
                    AddMenuItem.sizeFor(this, 0)));
            b.tvAppGridViewValue.setText(AddMenuItem.labelFor(this, 1,
                    AddMenuItem.sizeFor(this, 1)));
            String mode = HomeLayoutHelper.getAppearanceSetting(this);
            int labelRes;
            // Only light and dark have their own labels; any other stored mode shows the system
            // label.
            switch (mode) {
                case "light":
                    labelRes = R.string.appearance_light;
                    break;
                case "dark":
                    labelRes = R.string.appearance_dark;
                    break;
                default:
                    labelRes = R.string.appearance_system;
                    break;
            }
            b.tvAppearanceValue.setText(labelRes);
        }
    }
}
