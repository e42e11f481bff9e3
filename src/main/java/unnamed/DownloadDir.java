/*
 * Static helpers for a launcher that also has a file explorer. They start system screens and
 * pickers, move rows from an older SQLite database into Room, copy, zip and delete files either
 * directly or through Storage Access Framework documents, and turn drawables into sized bitmaps.
 * In the paste path, setClipboard stores the file and mode that pasteFile reads later. pasteFile
 * hands the file to copyRecursive, which uses copyFile or FileCopier and consults
 * isUnderExternalRoot and findPersistedDocument to choose between plain files and document URIs. A
 * non-null pastedPaths makes copyRecursive skip per-file media scans so pasteFile can scan them in
 * one batch. The static exifOrientation is written by both openCamera and
 * loadImageWithOrientation, and getFolderSummary adds to fileCount and folderCount across calls.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetProviderInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.FileListEntry;
import com.calroro.os14launcher.model.FontItem;
import com.calroro.os14launcher.model.MemoryStatus;
import com.calroro.os14launcher.model.RingtoneItem;
import com.calroro.os14launcher.model.SongModel;
import com.calroro.os14launcher.model.ThemeItem;
import com.calroro.os14launcher.model.WallpaperItem;
import com.calroro.os14launcher.model.firebase.FirebaseCommonParams;
import com.calroro.os14launcher.model.firebase.MarketObj;
import com.calroro.os14launcher.model.weather.WeatherData;
import com.calroro.os14launcher.panel.PanelGlyphButton;
import com.system.launcher.ios14.R;

import desktop.CustomViews.BoxedVerticalSeekbar;
import desktop.Entity.ViewItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public abstract class DownloadDir {
    static {
        // Hash of the camera folder path; the value is discarded
        String.valueOf((Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera").toLowerCase().hashCode());
    }

    /**
     * Background executor built by EventBus.createExecutor with the arguments 1 and null.
     * enableBluetooth queues its adapter task here so the caller's thread is not held by it.
     */
    public final static ThreadPoolExecutor executor = EventBus.createExecutor(1, null);
    /**
     * Values of the EXIF orientation tag matched in the switch of loadImageWithOrientation; each
     * picks the rotation and mirror applied to the decoded bitmap, and values outside 2..8 leave
     * the bitmap as decoded.
     */
    private static final int EXIF_FLIP_HORIZONTAL = 2;
    private static final int EXIF_ROTATE_180 = 3;
    private static final int EXIF_FLIP_VERTICAL = 4;
    private static final int EXIF_TRANSPOSE = 5;
    private static final int EXIF_ROTATE_90 = 6;
    private static final int EXIF_TRANSVERSE = 7;
    private static final int EXIF_ROTATE_270 = 8;
    /**
     * Incremented on every dismissPopup call, whether or not a popup was actually showing.
     */
    public static int dismissCount;
    /**
     * Weak reference to the last popup, so holding it here does not by itself keep the popup
     * alive; dismissPopup casts its referent to PopupWindow and then clears the field.
     */
    public static WeakReference popupRef = null;
    /**
     * Shared by openCamera, which stores the screen's Configuration orientation in it, and
     * loadImageWithOrientation, which overwrites it with the EXIF tag before switching on it. If
     * reading EXIF fails, the switch sees whatever value was stored earlier.
     */
    public static int exifOrientation;
    /**
     * File most recently placed on the clipboard by setClipboard; pasteFile reads it through
     * getClipboardFile, copies it and, in mode 1, deletes it afterwards.
     */
    public static File clipboardFile;
    /** The shared storage root the explorer opens on. */
    public static final File storageRoot = Environment.getExternalStorageDirectory();
    /**
     * Clipboard mode, which setClipboard reduces with % 2 before storing. pasteFile treats 1 as a
     * move and deletes the source after a successful copy; the starting value is 1.
     */
    public static int clipboardMode = 1;
    /**
     * Running totals filled by getFolderSummary; nothing in this class resets them, so each call
     * adds to whatever earlier calls left.
     */
    public static int fileCount = 0;
    public static int folderCount = 0;
    /**
     * Shortcut icon cache keyed by "package/shortcutId"; getShortcutIcon locks on it for every
     * read and write.
     */
    public final static IconCache iconCache = new IconCache(0);
    public static String pendingPath;
    /**
     * When non-null, copyRecursive skips its per-file media scan, and pasteFile scans the non-null
     * entries of this array in one MediaScanner call after the copy.
     */
    public static String[] pastedPaths = null;

    /**
     * Turns on Bluetooth through a background task when the device has an adapter; without one it
     * only shows a no-hardware toast. Up to Android 11 the task is queued straight away. On later
     * versions it is queued only when MainActivity.BLUETOOTH_PERMISSIONS are already held;
     * otherwise a rationale dialog asks for them with request code 30 and a toast reports the
     * missing permission.
     */
    public static void enableBluetooth(MainActivity activity) {
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                // The application context goes to the queued task instead of the activity, so the
                // task does not keep a reference to the activity itself.
                final Context appContext = activity.getApplicationContext();
                executor.execute(new TodoClearAction(mBluetoothAdapter, appContext, (byte) 21));
            } else {
                if (PermissionUtils.hasPermissions(activity, MainActivity.BLUETOOTH_PERMISSIONS)) {
                    final Context appContext = activity.getApplicationContext();
                    executor.execute(new TodoClearAction(mBluetoothAdapter, appContext, (byte) 21));
                } else {

                    pub.devrel.easypermissions.helper.PermissionHelper dialog = pub.devrel.easypermissions.helper.PermissionHelper.newInstance(activity);
                    String message = activity.getString(R.string.blutooth_permission_txt);
                    // Falls back to the library's generic rationale text when the app's own string
                    // lookup gives null.
                    if (message == null) {
                        message = dialog.getContext().getString(R.string.rationale_ask);
                    }
                    String positiveLabel = dialog.getContext().getString(android.R.string.ok);
                    String negativeLabel = dialog.getContext().getString(android.R.string.cancel);
                    PermissionRationale rationale = new PermissionRationale(
                            dialog,
                            MainActivity.BLUETOOTH_PERMISSIONS,
                            30,
                            message,
                            positiveLabel,
                            negativeLabel,
                            R.style.MaterialDialogFrame
                    );

                    // The rationale dialog is shown first; the toast that follows is skipped once
                    // the activity is finishing or destroyed.
                    PermissionUtils.showRationale(rationale);
                    if (!activity.isFinishing() && !activity.isDestroyed())
                        Interpolator3.showToast(activity, R.string.no_bluetooth_permission, activity, Toast.LENGTH_LONG);
                }
            }


        } else {
            // No Bluetooth adapter on the device: report missing hardware, but only while the
            // activity is still alive.
            if (activity != null && !activity.isFinishing()
                    && !activity.isDestroyed())
                Interpolator3.showToast(activity, R.string.no_bluetooth_harware, activity, Toast.LENGTH_LONG);
        }
    }

    public static void dismissPopup() {
        // count the dismissals
        dismissCount++;

        // dismiss the last popup
        PopupWindow pw = popupRef != null ? (PopupWindow) popupRef.get() : null;
        if (pw != null && pw.isShowing()) pw.dismiss();
        // Clearing the reference means a repeated call dismisses nothing, though it still
        // increments dismissCount.
        popupRef = null;
    }

    /**
     * Reads the "PACKAGE_NAME" key from the default shared preferences; returns null when that key
     * was never stored.
     */
    public static String getSavedPackageName(Context context) {

        String result = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PACKAGE_NAME", null);
        return result;
    }

    /**
     * Resolves a MAIN/LAUNCHER intent pinned to the exact package and class to find that
     * activity's ActivityInfo. Returns null if nothing resolves or the package manager throws,
     * which lets loadItemIcon fall back to the application icon.
     */
    public static ActivityInfo getActivityInfo(Context context, String packageName, String className) {

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setPackage(packageName);
        // Setting an explicit component makes resolveActivity target that one class rather than
        // any launcher activity in the package.
        ComponentName name = new ComponentName(packageName, className);
        intent.setComponent(name);
        PackageManager pm = context.getPackageManager();
        ActivityInfo result = null;
        try {
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null)
                result = info.activityInfo;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * True when the secure setting listing enabled notification listeners contains this app's
     * package name. A missing setting gives false, and any exception is logged and also gives
     * false.
     */
    public static boolean isNotificationListenerEnabled(Context context) {

        try {
            final String flat = Settings.Secure.getString(
                    context.getContentResolver(), "enabled_notification_listeners");
            if (flat != null && flat.contains(context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
        }
        return false;
    }

    /**
     * Names that ShortcutResolver can handle count as installed when it finds a label for them.
     * Any other name counts as installed when the package manager knows an application by that
     * name; NameNotFoundException means not installed.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {

        if (ShortcutResolver.isResolvable(packagename)) {
            return ShortcutResolver.resolveLabel(context, packagename) != null;
        } else {
            try {

                PackageManager pm = context.getPackageManager();
                pm.getApplicationInfo(packagename, 0);
                return true;

            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Scans the market object's app list for an entry whose lowercased name contains "control
     * center" and returns true on the first such entry whose package is installed. A null market
     * object, app container or list gives false, and null entries are skipped.
     */
    public static boolean isControlCenterInstalled(Context context, MarketObj marketObj) {


        if (marketObj != null) {
            if (marketObj.getApps() != null) {
                if (marketObj.getApps().getApps() != null) {
                    for (int i = 0; i < marketObj.getApps().getApps().size(); i++) {
                        FirebaseCommonParams tempApp = marketObj.getApps().getApps().get(i);

                        if (tempApp != null) {
                            if (
                                    tempApp.name.toLowerCase().contains("control center")) {

                                if (isPackageInstalled(context, tempApp.pkg)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends the given action as a broadcast when a matching app is installed. Otherwise it shows
     * the confirmation dialog keyed "open_control_center_confirmation" and returns without
     * broadcasting or starting the timer.
     */
    public static void openControlCenter(MainActivity activity, String action) {
        if (!isControlCenterInstalled(activity, activity.marketObj)) {
            new ConfirmationDialog(activity, "open_control_center_confirmation", 0).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.sendBroadcast(intent);
        // The activity's control-center timer is started after each broadcast; a null timer is
        // skipped.
        CountDownTimer timer = activity.controlCenterTimer;
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Sets the button's on state from whether the Wi-Fi network reports connected, using the
     * per-type NetworkInfo lookup. A null button returns at once, and a missing service or Wi-Fi
     * info leaves the button's state as it was.
     */
    public static void updateWifiButton(Activity mContext, PanelGlyphButton wifiButton) {
        if (wifiButton == null) return;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo wi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wi != null) {
                boolean isWifiState = wi.isConnected();
                wifiButton.setOn(isWifiState);
            }
        }
    }

    /**
     * A widget counts as reconfigurable only if it declares a configure activity. Before Android 9
     * that is enough. From Android 9 on, bit value 4 must also be clear in widgetFeatures, so
     * features 4 or 5 give false while 0 or 1 give true.
     */
    public static boolean supportsReconfigure(AppWidgetProviderInfo entry) {
        if (entry != null && entry.configure != null) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                    || (entry.widgetFeatures & 4) == 0;
        }
        return false;
    }

    /**
     * Returns the ringer mode, or -1 when there is no audio service. With updateMode false it only
     * reports the current mode; with true it advances the cycle below, applies it and returns the
     * new mode.
     */
    public static int toggleRingerMode(MainActivity activity, boolean updateMode) {
        int ringerMode = -1;
        AudioManager audio = (AudioManager) activity.getSystemService(
                Context.AUDIO_SERVICE);
        if (audio != null) {
            int currentRingerMode = audio.getRingerMode();
            ringerMode = currentRingerMode;
            if (updateMode) {
                int newRingerMode = AudioManager.RINGER_MODE_SILENT;
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                boolean hasVibrator = vibrator != null && vibrator.hasVibrator();

                // Cycle: normal goes to silent; silent goes to vibrate if the device has a
                // vibrator, otherwise back to normal; vibrate goes to normal. On a phone with a
                // vibrator, three calls starting from normal pass through silent and vibrate and
                // land on normal again.
                if (currentRingerMode != AudioManager.RINGER_MODE_NORMAL) {
                    if (currentRingerMode == AudioManager.RINGER_MODE_SILENT && hasVibrator) {
                        newRingerMode = AudioManager.RINGER_MODE_VIBRATE;
                    } else {
                        newRingerMode = AudioManager.RINGER_MODE_NORMAL;
                    }
                }

                audio.setRingerMode(newRingerMode);
                ringerMode = newRingerMode;
            }
        }
        return ringerMode;
    }

    /**
     * True only when an active network exists and reports connected; a missing connectivity
     * service counts as not connected.
     */
    public static boolean isNetworkConnected(Context mainActivity) {
        ConnectivityManager cm = (ConnectivityManager) mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();

    }

    /**
     * Form-encodes the string as UTF-8, so "a b&c" becomes "a+b%26c". If encoding throws, the
     * input is returned unchanged.
     */
    public static String urlEncode(String string) {

        String text;
        try {
            text = URLEncoder.encode(string, "UTF-8");
        } catch (Exception e) {
            text = string;
        }
        return text;
    }

    /**
     * Copies every row of the old GestureDataInfo table into the Room gesture DAO. Each column is
     * looked up by name and read only if it exists, so rows from an older schema leave the missing
     * fields at their defaults. Integer flags become true only when they equal 1, so 0 or 2 give
     * false.
     */
    public static void copyGestureData(SQLiteDatabase oldDb, AppDatabase db) {

        Cursor c = oldDb.rawQuery("SELECT * FROM GestureDataInfo", null);
        List<SwipeTarget> list = new ArrayList<>();
        // An empty table skips the loop, and an empty list is still handed to the insert task.
        if (c.moveToFirst()) {
            do {
                SwipeTarget mHomeItem = new SwipeTarget();
                int idx = c.getColumnIndex("userId");
                if (idx >= 0) {
                    mHomeItem.userId = c.getString(idx);
                }
                idx = c.getColumnIndex("gestureName");
                if (idx >= 0) {
                    mHomeItem.gestureName = c.getString(idx);
                }
                idx = c.getColumnIndex("appName");
                if (idx >= 0) {
                    mHomeItem.appName = c.getString(idx);
                }
                idx = c.getColumnIndex("Package");
                if (idx >= 0) {
                    mHomeItem.packageName = c.getString(idx);
                }
                idx = c.getColumnIndex("Info");
                if (idx >= 0) {
                    mHomeItem.info = c.getString(idx);
                }
                idx = c.getColumnIndex("gestureActionType");
                if (idx >= 0) {
                    mHomeItem.gestureActionType = c.getString(idx);
                }

                idx = c.getColumnIndex("isLocked");
                if (idx >= 0) {
                    mHomeItem.isLocked = c.getInt(idx) == 1;
                }

                idx = c.getColumnIndex("isCurrentUser");
                if (idx >= 0) {
                    mHomeItem.isCurrentUser = c.getInt(idx) == 1;
                }

                list.add(mHomeItem);
            } while (c.moveToNext());
        }
        // The cursor is closed before the Room write begins, so the old database is no longer
        // being read during the insert.
        c.close();

        SwipeTargetDao gestureDataDao = db.getGestureDataDao();
        // Runs the insert through Room's blocking helper with isReadOnly false and inTransaction
        // true, so the whole list is written inside one transaction on the calling thread before
        // the method returns.
        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) gestureDataDao.database, false, true, new DaoListInsertTask(gestureDataDao, list, (byte) 18));
    }

    /**
     * Same read-then-bulk-insert pattern as copyGestureData for the HiddenAppsInfo table, carrying
     * only name, package and the current-user flag.
     */
    public static void copyHiddenApps(SQLiteDatabase oldDb, AppDatabase db) {

        Cursor c = oldDb.rawQuery("SELECT * FROM HiddenAppsInfo", null);
        List<HiddenAppEntry> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                HiddenAppEntry appInfo = new HiddenAppEntry();
                int idx = c.getColumnIndex("Name");
                if (idx >= 0) {
                    appInfo.name = c.getString(idx);
                }
                idx = c.getColumnIndex("Package");
                if (idx >= 0) {
                    appInfo.packageName = c.getString(idx);
                }
                idx = c.getColumnIndex("isCurrentUser");
                if (idx >= 0) {
                    appInfo.isCurrentUser = c.getInt(idx) == 1;
                }

                list.add(appInfo);
            } while (c.moveToNext());
        }
        c.close();

        RecycleBinTask hiddenAppDao = db.getHiddenAppPackageDao();
        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) hiddenAppDao.database, false, true, new DaoListInsertTask(hiddenAppDao, list, (byte) 22));
    }

    /**
     * Same pattern for LockedAppsInfo, inserted through BatchInsertTask on the locked-app DAO
     * inside one blocking Room transaction.
     */
    public static void copyLockedApps(SQLiteDatabase oldDb, AppDatabase db) {

        Cursor c = oldDb.rawQuery("SELECT * FROM LockedAppsInfo", null);
        List<LockedAppEntry> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                LockedAppEntry appInfo = new LockedAppEntry();
                int idx = c.getColumnIndex("Name");
                if (idx >= 0) {
                    appInfo.name = c.getString(idx);
                }
                idx = c.getColumnIndex("Package");
                if (idx >= 0) {
                    appInfo.packageName = c.getString(idx);
                }
                idx = c.getColumnIndex("isCurrentUser");
                if (idx >= 0) {
                    appInfo.isCurrentUser = c.getInt(idx) == 1;
                }

                list.add(appInfo);
            } while (c.moveToNext());
        }
        c.close();

        LockedAppPackageDao lockedAppDao = db.getLockedAppPackageDao();
        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) lockedAppDao.database, false, true, new BatchInsertTask(lockedAppDao, list, (byte) 2));
    }

    /**
     * Same pattern for TaskBarAppInfo, reading user id, both names, package, info and the locked
     * and current-user flags.
     */
    public static void copyTaskBarApps(SQLiteDatabase oldDb, AppDatabase db) {

        Cursor c = oldDb.rawQuery("SELECT * FROM TaskBarAppInfo", null);
        List<TaskBarAppEntity> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                TaskBarAppEntity appInfo = new TaskBarAppEntity();
                int idx = c.getColumnIndex("userId");
                if (idx >= 0) {
                    appInfo.userId = c.getString(idx);
                }
                idx = c.getColumnIndex("Name");
                if (idx >= 0) {
                    appInfo.name = c.getString(idx);
                }
                idx = c.getColumnIndex("Package");
                if (idx >= 0) {
                    appInfo.packageName = c.getString(idx);
                }
                idx = c.getColumnIndex("Info");
                if (idx >= 0) {
                    appInfo.info = c.getString(idx);
                }
                idx = c.getColumnIndex("appName");
                if (idx >= 0) {
                    appInfo.appName = c.getString(idx);
                }
                idx = c.getColumnIndex("isLocked");
                if (idx >= 0) {
                    appInfo.isLocked = c.getInt(idx) == 1;
                }
                idx = c.getColumnIndex("isCurrentUser");
                if (idx >= 0) {
                    appInfo.isCurrentUser = c.getInt(idx) == 1;
                }

                list.add(appInfo);
            } while (c.moveToNext());
        }
        c.close();

        KeyList taskBarAppDao = db.getTaskBarAppPackageDao();
        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) taskBarAppDao.database, false, true, new BatchInsertTask(taskBarAppDao, list, (byte) 24));
    }

    /**
     * Same pattern for ThemeAppIconsTable; all four columns are read as strings.
     */
    public static void copyThemeAppIcons(SQLiteDatabase oldDb, AppDatabase db) {

        Cursor c = oldDb.rawQuery("SELECT * FROM ThemeAppIconsTable", null);
        List<ThemeAppIcon> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                ThemeAppIcon appIcon = new ThemeAppIcon();
                int idx = c.getColumnIndex("themePkg");
                if (idx >= 0) {
                    appIcon.themePkg = c.getString(idx);
                }
                idx = c.getColumnIndex("themResIdName");
                if (idx >= 0) {
                    appIcon.themResIdName = c.getString(idx);
                }
                idx = c.getColumnIndex("label");
                if (idx >= 0) {
                    appIcon.label = c.getString(idx);
                }
                idx = c.getColumnIndex("type");
                if (idx >= 0) {
                    appIcon.type = c.getString(idx);
                }

                list.add(appIcon);
            } while (c.moveToNext());
        }
        c.close();

        KeyboardLayout themeAppIconDao = db.getThemeAppIconsDao();
        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) themeAppIconDao.database, false, true, new BulkInsertTask(themeAppIconDao, list, (byte) 0));
    }

    /**
     * Same pattern for ThemeInfoTable; drawableID and bg_id are read with getInt, the other three
     * columns as strings, and the old bg_id column lands in the bgId field.
     */
    public static void copyThemeInfo(SQLiteDatabase oldDb, AppDatabase db) {

        Cursor c = oldDb.rawQuery("SELECT * FROM ThemeInfoTable", null);
        List<ThemeInfo> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                ThemeInfo themeInfo = new ThemeInfo();
                int idx = c.getColumnIndex("drawableID");
                if (idx >= 0) {
                    themeInfo.drawableID = c.getInt(idx);
                }
                idx = c.getColumnIndex("pkgName");
                if (idx >= 0) {
                    themeInfo.pkgName = c.getString(idx);
                }
                idx = c.getColumnIndex("info");
                if (idx >= 0) {
                    themeInfo.info = c.getString(idx);
                }
                idx = c.getColumnIndex("bg_id");
                if (idx >= 0) {
                    themeInfo.bgId = c.getInt(idx);
                }
                idx = c.getColumnIndex("iconName");
                if (idx >= 0) {
                    themeInfo.iconName = c.getString(idx);
                }

                list.add(themeInfo);
            } while (c.moveToNext());
        }
        c.close();

        SessionPair themeInfoDao = db.getThemeInfoDao();
        androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) themeInfoDao.database, false, true, new BulkInsertTask(themeInfoDao, list, (byte) 2));
    }

    /**
     * Same pattern for ViewItemDB, the widest table. Positions, widget ids and sizes, page number
     * and notification fields are read with getInt, and each is/use flag becomes true only for the
     * value 1. The insert goes through the DAO returned by getLocalThemeInfoDao.
     */
    public static void copyViewItems(SQLiteDatabase oldDb, AppDatabase db) {

        Cursor c = oldDb.rawQuery("SELECT * FROM ViewItemDB", null);
        List<ItemEntity> list = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                ItemEntity item = new ItemEntity();
                int idx = c.getColumnIndex("userId");
                if (idx >= 0) {
                    item.userId = c.getString(idx);
                }
                idx = c.getColumnIndex("xP");
                if (idx >= 0) {
                    item.xP = c.getInt(idx);
                }
                idx = c.getColumnIndex("yP");
                if (idx >= 0) {
                    item.yP = c.getInt(idx);
                }
                idx = c.getColumnIndex("xL");
                if (idx >= 0) {
                    item.xL = c.getInt(idx);
                }
                idx = c.getColumnIndex("yL");
                if (idx >= 0) {
                    item.yL = c.getInt(idx);
                }
                idx = c.getColumnIndex("label");
                if (idx >= 0) {
                    item.label = c.getString(idx);
                }
                idx = c.getColumnIndex("isSet");
                if (idx >= 0) {
                    item.isSet = c.getInt(idx) == 1;
                }
                idx = c.getColumnIndex("type");
                if (idx >= 0) {
                    item.type = c.getString(idx);
                }
                idx = c.getColumnIndex("pkg");
                if (idx >= 0) {
                    item.pkg = c.getString(idx);
                }
                idx = c.getColumnIndex("widgetId");
                if (idx >= 0) {
                    item.widgetId = c.getInt(idx);
                }
                idx = c.getColumnIndex("useMask");
                if (idx >= 0) {
                    item.useMask = c.getInt(idx) == 1;
                }
                idx = c.getColumnIndex("parentFolder");
                if (idx >= 0) {
                    item.parentFolder = c.getString(idx);
                }
                idx = c.getColumnIndex("resIdName");
                if (idx >= 0) {
                    item.resIdName = c.getString(idx);
                }
                idx = c.getColumnIndex("url");
                if (idx >= 0) {
                    item.url = c.getString(idx);
                }
                idx = c.getColumnIndex("useTheme");
                if (idx >= 0) {
                    item.useTheme = c.getInt(idx) == 1;
                }
                idx = c.getColumnIndex("themePackage");
                if (idx >= 0) {
                    item.themePackage = c.getString(idx);
                }
                idx = c.getColumnIndex("themeResIdName");
                if (idx >= 0) {
                    item.themeResIdName = c.getString(idx);
                }
                idx = c.getColumnIndex("time");
                if (idx >= 0) {
                    item.time = c.getString(idx);
                }
                idx = c.getColumnIndex("noti_count");
                if (idx >= 0) {
                    item.notiCount = c.getInt(idx);
                }
                idx = c.getColumnIndex("folderIconIndex");
                if (idx >= 0) {
                    item.folderIconIndex = c.getInt(idx);
                }
                idx = c.getColumnIndex("isHidden");
                if (idx >= 0) {
                    item.isHidden = c.getInt(idx) == 1;
                }
                idx = c.getColumnIndex("isLocked");
                if (idx >= 0) {
                    item.isLocked = c.getInt(idx) == 1;
                }
                idx = c.getColumnIndex("isSystemWidget");
                if (idx >= 0) {
                    item.isSystemWidget = c.getInt(idx) == 1;
                }
                idx = c.getColumnIndex("infoName");
                if (idx >= 0) {
                    item.infoName = c.getString(idx);
                }
                idx = c.getColumnIndex("notiColor");
                if (idx >= 0) {
                    item.notiColor = c.getInt(idx);
                }
                idx = c.getColumnIndex("isCurrentUser");
                if (idx >= 0) {
                    item.isCurrentUser = c.getInt(idx) == 1;
                }
                idx = c.getColumnIndex("widgetWidthDp");
                if (idx >= 0) {
                    item.widgetWidthDp = c.getInt(idx);
                }
                idx = c.getColumnIndex("widgetHeightDp");
                if (idx >= 0) {
                    item.widgetHeightDp = c.getInt(idx);
                }
                idx = c.getColumnIndex("pageNo");
                if (idx >= 0) {
                    item.pageNo = c.getInt(idx);
                }
                idx = c.getColumnIndex("rename");
                if (idx >= 0) {
                    item.rename = c.getString(idx);
                }
                idx = c.getColumnIndex("isResizeEnabled");
                if (idx >= 0) {
                    item.isResizeEnabled = c.getInt(idx) == 1;
                }

                list.add(item);
            } while (c.moveToNext());
        }
        c.close();

        ControlPanel viewItemDao = db.getLocalThemeInfoDao();
        long[] ids = (long[]) androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) viewItemDao.database, false, true, new BulkInsertTask(viewItemDao, list, (byte) 9));
    }

    /**
     * The clipboard getters and setClipboard are static synchronized, so each read or write of the
     * clipboard fields happens under the same class lock.
     */
    public static synchronized int getClipboardMode() {
        return clipboardMode;
    }

    public static synchronized File getClipboardFile() {
        return clipboardFile;
    }

    /**
     * Stores the file and mode under the class lock. Taking mode % 2 maps 1 and 3 to 1, which
     * pasteFile treats as a move, and maps 0 and 2 to 0.
     */
    public static synchronized void setClipboard(File file, int mode) {
        clipboardFile = file;
        clipboardMode = mode % 2;
    }

    /**
     * Chooses dark status-bar icons when the wallpaper is light. From Android 12 the wallpaper's
     * dark-text hint decides. On Android 8.1 to 11 the primary color's luminance is tested with
     * isLightColor, and below 8.1 the bars count as dark. A null colors object or a null window
     * leaves the window untouched.
     */
    public static void updateSystemBarAppearance(Window window, WallpaperColors wallpaperColors2) {
        int systemUiVisibility;
        boolean systemBarsLight;
        boolean light = false;
        if (wallpaperColors2 != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                systemBarsLight = (wallpaperColors2.getColorHints() & WallpaperColors.HINT_SUPPORTS_DARK_TEXT) != 0;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    light = isLightColor(wallpaperColors2.getPrimaryColor().toArgb());
                }
                systemBarsLight = light;
            }

            if (window != null) {
                View decorView = window.getDecorView();
                // Android 11 and later go through WindowInsetsController, masking only the
                // light-status-bar bit so other appearance bits stay as they were. Older versions
                // edit the same bit in the decor view's system UI flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsController insetsController = window.getInsetsController();
                    if (insetsController != null) {
                        if (systemBarsLight) {
                            insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                        } else {
                            insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                        }
                    }
                } else {
                    // Reading the current flags first and then OR-ing in or masking out one bit
                    // keeps every other system UI flag unchanged.
                    systemUiVisibility = decorView.getSystemUiVisibility();
                    if (systemBarsLight) {
                        decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        decorView.setSystemUiVisibility(systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }
        }
    }

    /**
     * Computes relative luminance from the linearized red, green and blue channels and calls the
     * color light above 0.33. White gives 1.0 and is light. Mid grey 128,128,128 linearizes to
     * about 0.216 and is dark. Pure green 0,255,0 gives 0.7152 and is light.
     */
    public static boolean isLightColor(int color) {
        double r = Color.red(color);
        double g = Color.green(color);
        double b = Color.blue(color);

        // Convert RGB values to linear RGB
        r = linearize((int) r);
        g = linearize((int) g);
        b = linearize((int) b);

        // Calculate relative luminance
        double luminance = 0.2126 * r + 0.7152 * g + 0.0722 * b;

        // Light if the luminance is above the threshold
        return luminance > 0.33;
    }

    /**
     * Maps an 8-bit channel to linear light with the sRGB curve. Values up to 0.03928 of full
     * scale are divided by 12.92; larger ones go through ((c + 0.055) / 1.055)^2.4. For example,
     * 10 gives about 0.0030 and 255 gives 1.0.
     */
    public static double linearize(int color) {
        double c = color / 255.0;
        return (c <= 0.03928) ? (c / 12.92) : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    /**
     * Opens the system screen where the user lets this package modify system settings, with the
     * result returned under requestCode. If no activity handles it, a not-supported toast appears
     * while the activity is alive.
     */
    public static void requestWriteSettings(MainActivity activity, int requestCode) {
        try {
            Intent wallpaperIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            wallpaperIntent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(wallpaperIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (activity != null && !activity.isFinishing()
                    && !activity.isDestroyed())
                ToastHelper.makeText(activity, R.string.feature_not_supported, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Redraws a drawable into a square ARGB_4444 bitmap sized from the saved icon grid setting.
     * The "grid_size_v5" preference picks 58 for 0, 55 for 1 (also the default) and 50 for
     * anything else. That number times max(1, density) goes to LauncherUtils2.dpToPx; at density 3
     * with the default setting, 165 is passed in.
     */
    public static BitmapDrawable createIconDrawable(Activity activity, Drawable d) {
        Context applicatoncontext = activity.getApplicationContext();
        float iconSize;
        int mIconScale = PreferencesProvider.getPreferences(applicatoncontext).getInt("grid_size_v5", 1);
        switch (mIconScale) {
            case 0:
                iconSize = 58;
                break;
            case 1:
                iconSize = 55;
                break;
            default:
                iconSize = 50;
                break;
        }

        float density = activity.getResources().getDisplayMetrics().density;

        float factor = Math.max(1f, density);

        int iconPx = LauncherUtils2.dpToPx(factor * iconSize, activity);

        Bitmap bitmap;

        // A drawable reporting zero or negative width or height is drawn into a 1x1 bitmap instead
        // of one at icon size.
        if (d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444); // Single color bitmap
        } else {
            bitmap = Bitmap.createBitmap(iconPx, iconPx, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas, so the drawable is stretched to fill the square whatever
        // its own aspect ratio.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);

        BitmapDrawable resizedDrawable = new BitmapDrawable(activity.getResources(), bitmap);
        return resizedDrawable;
    }

    /**
     * Recolors the three drawable types that hold a single fill color; any other type is left as
     * it was.
     */
    public static void setDrawableColor(Drawable drawable, int color) {
        // Mutating first gives this drawable its own state, so other drawables loaded from the
        // same resource keep their color.
        drawable.mutate();
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
            return;
        }
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
            return;
        }
        if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }
    }

    /**
     * Converts a Kelvin reading for display. Only the exact unit string "°C" gives Celsius; any
     * other unit gives Fahrenheit with that unit appended. Both truncate toward zero: 300 K gives
     * "26°C" from 26.85, or 80 from 80.33 with the Fahrenheit unit.
     */
    public static String formatTemperature(String unit,
                                           float kelvinTemp) {
        if (unit.equals("°C")) {

            return String.valueOf((int) (kelvinTemp - 273.15)) + unit;
        } else {
            return String.valueOf((int) ((kelvinTemp - 273.15) * (9F / 5F) + 32)) + unit;
        }
    }

    /**
     * Registers a LayoutWaiter carrying the view and the two ints with the view's tree observer,
     * so it runs on a global layout pass, once the view has been laid out.
     */
    public static void runOnLayout(View v, final int bottomLeft,
                                   final int topRight) {
        ViewTreeObserver vto = v.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutWaiter(v, bottomLeft, topRight));
    }

    /**
     * Opens the system folder picker pointed at path, which is expected to lie inside file, the
     * storage volume root. From Android 10 the picker intent comes from the primary storage volume
     * and carries a default initial URI, which is rewritten below. On Android 9 and lower the
     * plain tree intent has no initial URI, so no starting folder is set.
     */
    public static void openFolderPicker(Activity activity, File file, String path, int RequestCode) {
        final StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        Intent intent;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        else
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        if (uri != null) {
            String scheme = uri.toString();
            // The default initial URI names a tree root. Swapping "/root/" for "/document/" and
            // the primary volume segment for the volume folder's name turns it into a document URI
            // on the chosen volume.
            scheme = scheme.replace("/root/", "/document/");
            scheme = scheme.replace("/primary", "/" + file.getName());
            // Splitting path on the volume root plus a slash leaves the relative part in the
            // second element, which is then percent-encoded by hand. For file /storage/ABCD-1234
            // and path /storage/ABCD-1234/DCIM/My Pics this yields DCIM%2FMy%20Pics, so the URI
            // ends in %3ADCIM%2FMy%20Pics. When path is the root itself, the relative part stays
            // empty and the URI ends in %3A.
            String[] sps = path.split(file.getPath() + "/");
            String orgPath = "";
            if (!file.getAbsolutePath().equals(path)) {
                if (sps.length > 1) {
                    orgPath = sps[1].replace(" ", "%20").replace("/", "%2F");
                }
            }
            scheme += "%3A" + orgPath;
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme));

        }

        // Read, write and persistable grants are requested so the returned tree URI can be written
        // to and kept across restarts once the caller persists it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Without a picker app, the ActivityNotFoundException is caught and a toast is shown, but
        // only while the activity is alive.
        try {
            activity.startActivityForResult(intent, RequestCode);
        } catch (ActivityNotFoundException e) {
            if (!activity.isFinishing() && !activity.isDestroyed())
                ToastHelper.makeText(activity, R.string.file_picker_not_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the full physical display size in pixels from getRealMetrics, which includes the
     * areas taken by system bars: the height when isVerticalHeight is true, the width otherwise.
     */
    public static int getScreenSize(Activity activity, boolean isVerticalHeight) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        int height;
        int width;
        display.getRealMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
        if (isVerticalHeight) {
            return height;
        }
        return width;
    }

    /**
     * Same as openFolderPicker, except that the volume segment of the initial URI is left as the
     * system gave it, and the fallback toast is shown without checking whether the activity is
     * still alive.
     */
    public static void startFolderPicker(Activity activity, File file, String path, int RequestCode) {
        final StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        Intent intent;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        else
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        if (uri != null) {
            String scheme = uri.toString();
            scheme = scheme.replace("/root/", "/document/");
            String[] sps = path.split(file.getPath() + "/");
            String orgPath = "";
            if (!file.getAbsolutePath().equals(path)) {
                if (sps.length > 1) {
                    orgPath = sps[1].replace(" ", "%20").replace("/", "%2F");
                }
            }
            scheme += "%3A" + orgPath;
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme));

        }

        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, RequestCode);
        } catch (ActivityNotFoundException e) {
            ToastHelper.makeText(activity, R.string.file_picker_not_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * From Android 11, opens the folder picker at Documents/Backup/<app name> on the primary
     * volume; on Android 10 and lower it does nothing. Unlike the other pickers it adds no grant
     * flags and has no handler for a missing picker app.
     */
    public static void startBackupFolderPicker(LauncherSettingsActivity activity, int RequestCode) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            final StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
            Intent intent;
            intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            // Spaces in the app name become %20 and the folder separators are already written as
            // %2F, so the name can be appended straight to the document id.
            String appDirName = "Documents%2FBackup%2F" + activity.getString(R.string.app_name).replace(" ", "%20");
            Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
            String scheme = uri.toString();
            scheme = scheme.replace("/root/", "/document/");
            scheme += "%3A" + appDirName;
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme));
            activity.startActivityForResult(intent, RequestCode);
        }
    }

    /**
     * Creates parentPath/folderName with mkdirs and returns whether it was newly made, so an
     * existing folder gives false. A new folder is made visible to the media scanner by scanning a
     * dummy.txt written into it, with DummyFileCleaner as the scan callback. If the dummy cannot
     * be created, the folder path itself is scanned instead.
     */
    public static boolean createFolder(Activity activity, String parentPath, String folderName) {
        String separator = File.separator;
        File folder = new File(parentPath + separator + folderName);
        boolean created = folder.mkdirs();
        if (created) {
            File dummyFile = new File(folder.getAbsolutePath() + separator + "dummy.txt");
            if (!createEmptyFile(dummyFile)) {
                MediaScannerConnection.scanFile(activity, new String[]{folder.getAbsolutePath()}, null, null);
                return created;
            }
            try {
                // A RuntimeException from starting the scan is logged; the folder already exists
                // at this point, so the method still returns true.
                MediaScannerConnection.scanFile(activity, new String[]{dummyFile.toString()}, null,
                        new DummyFileCleaner(activity, dummyFile));
            } catch (RuntimeException e) {
                ErrorReporter.logHandled("Util", e);
            }
        }
        return created;
    }

    /**
     * Wraps findDocumentFile so that any exception is logged and turned into null.
     */
    public static DocumentEntry findDocumentFileSafely(Context context, File file) {
        try {
            return findDocumentFile(context, file);
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
            return null;
        }
    }

    /**
     * Finds the Storage Access Framework document for a plain file path. Only roots the app has
     * access to are tried, and only the first one whose path is a string prefix of the file's path
     * is used. If that root cannot give an accessible document, the loop breaks and null is
     * returned without trying further roots.
     */
    public static DocumentEntry findDocumentFile(Context context, File file) {
        for (StorageRoot root : StorageRoots.getRoots(context)) {
            if (!root.hasAccess) {
                continue;
            }
            Uri treeUri = root.uri;
            String rootPath = root.path;
            if (!file.getAbsolutePath().startsWith(rootPath)) {
                continue;
            }
            // Names from the file up to the root
            List<String> names = new ArrayList<>();
            // Walks up through the parents to the root and records names leaf-first, so
            // /root/DCIM/a.jpg gives [a.jpg, DCIM]. The loop variable is the parameter itself, so
            // after this loop file no longer points at the original file.
            for (; file != null && !rootPath.equals(file.getAbsolutePath()); file = file.getParentFile()) {
                names.add(file.getName());
            }
            DocumentEntry document;
            // The file is the root itself, so the tree URI's own document is the answer.
            if (names.isEmpty()) {
                document = DocumentEntry.fromUri(context, treeUri);
            } else {
                DocumentFileWrapper directDocument;
                // For the platform's external storage provider, the document id can be built
                // directly, which avoids one child lookup per path level.
                if ("com.android.externalstorage.documents".equals(treeUri.getAuthority())) {
                    try {
                        StringBuilder builder = new StringBuilder(DocumentsContract.getTreeDocumentId(treeUri));
                        for (int i = names.size() - 1; i >= 0; i--) {
                            // Joins the names onto the tree's document id, adding a slash except
                            // right after the volume's colon or an existing slash. A tree id
                            // ABCD-1234: with names [a.jpg, DCIM] gives ABCD-1234:DCIM/a.jpg.
                            char lastChar = builder.length() > 0 ? builder.charAt(builder.length() - 1) : ':';
                            if (lastChar != ':' && lastChar != '/') {
                                builder.append('/');
                            }
                            builder.append(names.get(i));
                        }
                        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, builder.toString());
                        directDocument = DocumentEntry.fromUri(context, documentUri);
                        // The direct guess is kept only if the wrapper reports the same URI and
                        // the document exists. Otherwise, and on any exception, the code walks the
                        // tree instead.
                        if (!documentUri.equals(directDocument.uri) || !directDocument.exists()) {
                            directDocument = null;
                        }
                    } catch (Exception e) {
                        directDocument = null;
                    }
                } else {
                    directDocument = null;
                }
                if (directDocument == null) {
                    // Walk down from the tree root
                    document = DocumentEntry.fromUri(context, treeUri);
                    // Descends one child per recorded name, starting from the root side; a missing
                    // level yields null and ends the walk.
                    for (int i = names.size() - 1; i >= 0 && document != null; i--) {
                        document = document.child(names.get(i));
                    }
                } else {
                    document = directDocument;
                }
            }
            // A missing or inaccessible document falls through to the break below, giving null.
            if (document != null && document.isAccessible()) {
                return document;
            }
            break;
        }
        return null;
    }

    /**
     * These folders are built from the literal /sdcard/ prefix plus the standard directory names,
     * not from the storageRoot field.
     */
    public static File getDownloadsDir() {
        return new File("/sdcard/" + Environment.DIRECTORY_DOWNLOADS);
    }

    public static File getDocumentsDir() {
        return new File("/sdcard/" + "Documents");
    }

    /**
     * From Android 11 the bin lives in Documents/Recycle Bin; earlier it is the hidden .Recycle
     * Bin at the storage root. deleteRecursively recognises both names and keeps the folder itself
     * while emptying it.
     */
    public static File getRecycleBinDir() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            return new File(Environment.getExternalStorageDirectory(), "Documents/Recycle Bin");
        else
            return new File(Environment.getExternalStorageDirectory(), ".Recycle Bin");
    }

    public static File getMusicDir() {
        return new File("/sdcard/" + Environment.DIRECTORY_MUSIC);
    }

    public static File getPicturesDir() {
        return new File("/sdcard/" + Environment.DIRECTORY_PICTURES);
    }

    public static File getMoviesDir() {
        return new File("/sdcard/" + Environment.DIRECTORY_MOVIES);
    }

    /**
     * Backup location: Documents/Backup/<app name> from Android 11, matching the folder
     * startBackupFolderPicker opens, and Backup/<app name> at the storage root before that.
     */
    public static File getBackupDir(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
            return new File(Environment.getExternalStorageDirectory() + "/Documents/Backup/" + activity.getString(R.string.app_name));
        else
            return new File(Environment.getExternalStorageDirectory().getPath() + "/Backup/" + activity.getString(R.string.app_name));
    }

    /**
     * Null-safe cancel; any exception thrown by cancel is swallowed.
     */
    public static void cancelDialog(DialogInterface dialog) {
        if (dialog == null) return;
        try {
            dialog.cancel();
        } catch (Exception ignored) {
        }
    }

    /**
     * Null-safe dismiss that swallows any exception; unlike cancelDialog it does not go through
     * the dialog's cancel path.
     */
    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) return;
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    public static void scanInBackground(Activity activity, File targetFile) {
        if (activity == null || targetFile == null) return;
        EventBus.post(new TodoClearAction(activity, targetFile, (byte) 22));
    }

    /**
     * Formats milliseconds as mm:ss with at least two digits each. 125000 gives 02:05, and 6000000
     * gives 100:00, since minutes are not wrapped into hours.
     */
    public static String formatDuration(long duration) {
        NumberFormat f = new DecimalFormat("00");
        long min = (duration / 1000) / 60;
        long sec = (duration / 1000) % 60;
        String timeInHMmSs = f.format(min) + ":" + f.format(sec);
        return timeInHMmSs;
    }

    /**
     * Reads the JSON stored under "MyObject" in the weather_response preferences and parses it
     * with Gson. With nothing saved, the empty default makes Gson return null.
     */
    public static WeatherData loadWeatherData(Context context) {
        com.google.gson.Gson gson;
        WeatherData myObject = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("weather_response", Context.MODE_PRIVATE);
        gson = new com.google.gson.Gson();
        String json = sharedPreferences.getString("MyObject", "");

        myObject = gson.fromJson(json, WeatherData.class);

        return myObject;
    }

    /**
     * Clears every key in weather_response before writing, so that file only ever holds the latest
     * serialized object under "MyObject"; apply writes it in the background.
     */
    public static void saveWeatherData(Context context, Object object) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("weather_response", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        com.google.gson.Gson gson;
        editor.clear();
        gson = new com.google.gson.Gson();
        editor.putString("MyObject", gson.toJson(object));
        editor.apply();
    }

    /**
     * Picks the unit from the base-1024 logarithm and prints at most one decimal. 1536 gives group
     * 1 and "1.5 KB"; 1048576 gives "1 MB"; 1000 gives group 0 and "1,000 B" in an English locale.
     * Zero and negative sizes return "0 B" before the logarithm is taken.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = {"B", "KB", "MB", "GB", "TB"};
        int digitGroup = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroup)) + " " + units[digitGroup];
    }

    /**
     * True when there are at least two app-specific external directories and the first two are
     * non-null; a volume that is listed but not currently available appears as null.
     */
    public static boolean hasSecondaryStorage(Activity context) {
        File[] files = context.getExternalFilesDirs(null);
        return files.length > 1 && files[0] != null && files[1] != null;
    }

    /**
     * True when secondary storage is present and the current directory's path starts with the SD
     * card root's path; any exception, such as from a null argument, gives false.
     */
    public static boolean isInExternalSd(Activity activity, File curr_dir, File
            mExternal_sd_dir) {
        try {
            if (hasSecondaryStorage(activity)
                    && curr_dir.getAbsolutePath().startsWith(mExternal_sd_dir.getAbsolutePath()))
                return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * returns internal storage size in bytes
     */
    public static long getTotalStorage() {
        // Sizes of the data partition, computed as block count times block size from StatFs. Used
        // space is total blocks minus available blocks, and available counts only the blocks open
        // to apps.
        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * returns internal storage used size in bytes
     */
    public static long getUsedStorage() {
        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();
        return (totalBlocks - availableBlocks) * blockSize;
    }

    /**
     * returns internal storage available size in bytes
     */
    public static long getAvailableStorage() {
        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * returns total, used or free space of the given path in bytes
     *
     * @param path
     */
    public static long getStorageSize(String path, String sizeType) {
        // Reports free, total or used space in bytes for the volume holding path, chosen by the
        // sizeType key. An unknown key returns 0, and File reports 0 for a path that does not
        // exist.
        File dir = new File(path);

        switch (sizeType) {
            case "external_memory_free_space":
                return dir.getFreeSpace();
            case "external_memory_total_space":
                return dir.getTotalSpace();
            case "external_memory_used_space":
                return dir.getTotalSpace() - dir.getFreeSpace();
            default:
                return 0;
        }
    }

    /**
     * returns weather icons
     */
    public static int getWeatherIcon(String iconId) {
        // Maps a two-digit condition code with a d or n suffix to a drawable. Night codes 01, 02,
        // 04 and 10 get night artwork; the other night codes reuse the day drawable. An unknown
        // code returns 0, which is not a valid resource id.
        switch (iconId) {
            case "01d":
                return R.drawable.sunny_light_color;
            case "02d":
                return R.drawable.partly_cloudy_light_color;
            case "03d":
                return R.drawable.cloudy_light_color;
            case "04d":
                return R.drawable.mostly_cloudy_day_light_color;
            case "09d":
                return R.drawable.heavy_rain_light_color;
            case "10d":
                return R.drawable.scattered_showers_day_light_color;
            case "11d":
                return R.drawable.strong_tstorms_light_color;
            case "13d":
                return R.drawable.snow_showers_snow_light_color;
            case "50d":
                return R.drawable.haze_fog_dust_smoke_light_color;
            case "01n":
                return R.drawable.clear_night_light_color;
            case "02n":
                return R.drawable.partly_cloudy_night_light_color;
            case "03n":
                return R.drawable.cloudy_light_color;
            case "04n":
                return R.drawable.mostly_cloudy_night_light_color;
            case "09n":
                return R.drawable.heavy_rain_light_color;
            case "10n":
                return R.drawable.scattered_showers_night_light_color;
            case "11n":
                return R.drawable.strong_tstorms_light_color;
            case "13n":
                return R.drawable.snow_showers_snow_light_color;
            case "50n":
                return R.drawable.haze_fog_dust_smoke_light_color;
            default:
                return 0;
        }
    }

    /**
     * Reverse-geocodes one result and returns its locality. An IOException or other failure is
     * logged and gives the empty string, as does an empty result; a result without a locality
     * returns null.
     */
    public static String getCityName(Context context, double lat, double lng) {
        List<Address> addresses;
        String cityName = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                cityName = address.getLocality();
            }
        } catch (IOException e) {
            ErrorReporter.logExpected("Util", e);
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
        }

        return cityName;
    }

    /**
     * Creates an empty MediaStore image entry, keeps its URI on the activity and asks a camera app
     * to write the photo there, with request code 100. It then locks the activity to its current
     * orientation and records that orientation in exifOrientation.
     */
    public static void openCamera(MainActivity activity) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        // Kept on the activity so the result handling can find the photo, since with EXTRA_OUTPUT
        // the camera writes the image to this URI.
        activity.cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
        activity.startActivityForResult(cameraIntent, 100);

        int orientation = activity.getResources().getConfiguration().orientation;

        exifOrientation = orientation;

        // Locking the requested orientation to the current one stops the activity from rotating
        // while the camera runs; an undefined orientation leaves it unlocked.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    public static void openImagePicker(MainActivity activity) {

        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            } else {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            intent.setType("image/*");
            activity.startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            if (!activity.isFinishing()
                    && !activity.isDestroyed()) {

                ToastHelper.makeText(activity, R.string.gallery_not_found,
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * open device search screen
     *
     * @param activity
     */
    public static void openGlobalSearch(Activity activity) {

        // Opens the device's global search, targeting the search activity the SearchManager
        // reports when there is one. The app data bundle names this package as the source, and an
        // empty query is passed. If nothing handles it, a web search page is opened instead, and
        // if that also fails a toast reports search as unavailable.
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        ComponentName globalSearchActivity = null;
        if (searchManager != null) {
            globalSearchActivity = searchManager.getGlobalSearchActivity();
        }

        Intent searchIntent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (globalSearchActivity != null) {
            searchIntent.setComponent(globalSearchActivity);
        }
        Bundle appData = new Bundle();
        appData.putString("source", activity.getPackageName());
        searchIntent.putExtra(SearchManager.APP_DATA, appData);
        searchIntent.putExtra(SearchManager.QUERY, "");
        searchIntent.putExtra(SearchManager.EXTRA_SELECT_QUERY, true);
        try {
            // run intent to open device search screen
            activity.startActivity(searchIntent);
        } catch (ActivityNotFoundException e) {
            try {
                // run google search screen
                Intent googleIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q="));
                googleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(googleIntent);
            } catch (Exception e2) {
                ToastHelper.makeText(activity, R.string.search_not_available, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * returns the roots of removable storage
     *
     * @param activity
     */
    public static String[] getExternalStorageRoots(Activity activity) {
        // Lists the mount roots of removable storage as strings. The first pass derives each root
        // from an app-specific external directory by cutting at "/Android", keeping only volumes
        // the platform reports as removable. Only when that finds none does it read mount output
        // from a shell. Either way, the list is then filtered to paths ending in two groups of
        // four hex digits joined by a dash.
        List<String> rootsList = new ArrayList<>();

        // First, try getExternalFilesDirs()
        File[] files = activity.getExternalFilesDirs(null);
        for (File file : files) {
            if (file != null) {
                String filePath = file.getPath();
                // For /storage/ABCD-1234/Android/data/<pkg>/files the part before "/Android" is
                // /storage/ABCD-1234.
                String rootPath = filePath.split("/Android")[0];
                boolean removable = false;
                try {
                    // isExternalStorageRemovable throws for a path that is not on a known storage
                    // volume; that is logged and the entry is treated as not removable.
                    removable = Environment.isExternalStorageRemovable(file);
                } catch (Exception e) {

                    ErrorReporter.logHandled("Util", e);
                }

                if (removable) {
                    rootsList.add(rootPath);
                }
            }
        }

        // If no external storage found, fallback to shell-based method
        if (rootsList.isEmpty()) {
            String devMountsOutput = "";

            try {
                // Runs mount through sh and keeps the lines mentioning /dev/block/vold. Errors are
                // merged into the same stream, and any failure leaves the output empty.
                Process process = new ProcessBuilder()
                        .command("sh", "-c", "mount | grep /dev/block/vold")
                        .redirectErrorStream(true)
                        .start();
                process.waitFor();

                InputStream is = process.getInputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    devMountsOutput += new String(buffer, 0, read);
                }
                is.close();
            } catch (Exception e) {
                ErrorReporter.logHandled("Util", e);
            }

            if (!devMountsOutput.trim().isEmpty()) {
                String[] lines = devMountsOutput.split("\n");
                for (String line : lines) {
                    // The third space-separated field of each mount line is taken as the mount
                    // point.
                    rootsList.add(line.split(" ")[2]);
                }
            }
        }

        // Filter roots to match typical pattern (e.g., /storage/XXXX-XXXX)
        for (int i = 0; i < rootsList.size(); i++) {
            String root = rootsList.get(i);
            // Lowercasing first lets uppercase volume ids match; /storage/ABCD-1234 is kept while
            // /storage/emulated/0 is dropped.
            if (!root.toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                Log.d("Log", root + " might not be extSDcard");
                // Decrementing i after a removal keeps the element that shifts into this slot from
                // being skipped.
                rootsList.remove(i--);
            }
        }

        // Convert to array
        String[] roots = new String[rootsList.size()];
        for (int i = 0; i < rootsList.size(); i++) {
            roots[i] = rootsList.get(i);
        }

        return roots;
    }


    /**
     * Copies one file into targetDirectory under the same name and returns whether every byte was
     * written and the output closed cleanly. Each side is opened through a persisted document URI
     * when it lies under an external root, and as a plain file otherwise. If either stream could
     * not be opened, nothing is copied and false is returned. A failed copy removes whatever this
     * call created at the target.
     */
    public static boolean copyFile(File sourceFile, File targetDirectory, FileExplorerFragment explorerFragment) {

        // The MIME type, which may be null, is only needed when the target document has to be
        // created through the document provider.
        String extension = MimeTypeMap.getFileExtensionFromUrl(sourceFile.toURI().toString());
        String mimeType = (extension != null) ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;

        String targetName = sourceFile.getName();

        // Open input and target streams.
        File outFile = null;
        DocumentFileWrapper targetDocumentFile = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // A source under an external root that no persisted grant covers gets no input stream,
            // which later makes the method return false.
            if (isUnderExternalRoot(explorerFragment.activity, sourceFile)) {
                DocumentEntry thisDocumentFile = findPersistedDocument(explorerFragment.activity, sourceFile);
                inputStream = thisDocumentFile != null ? explorerFragment.activity.getContentResolver().openInputStream(((DocumentFileWrapper) thisDocumentFile).uri) : null;
            } else inputStream = new FileInputStream(sourceFile);

            if (isUnderExternalRoot(explorerFragment.activity, targetDirectory)) {
                DocumentEntry targetDocumentFolder = findPersistedDocument(explorerFragment.activity, targetDirectory);
                // The target document is created inside the matching folder document; a missing
                // folder or a failed creation leaves the output stream null.
                targetDocumentFile = targetDocumentFolder != null ? targetDocumentFolder.createFile(mimeType, targetName) : null;
                if (targetDocumentFile != null) {
                    outputStream = explorerFragment.activity.getContentResolver().openOutputStream(targetDocumentFile.uri);
                }
            } else {
                outFile = new File(targetDirectory.getAbsolutePath(), targetName);
                // An existing file with the same name in the target is truncated and overwritten.
                // Pasting into the source's own folder would truncate the source, so nothing is opened.
                if (!outFile.getCanonicalFile().equals(sourceFile.getCanonicalFile())) outputStream = new FileOutputStream(outFile);
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("y47", e);
        }

        // Copy file contents
        boolean copyOkay = false;
        // Copies in 16 KB blocks until read reports -1; an IOException part-way through leaves
        // copyOkay false.
        if (inputStream != null && outputStream != null) {
            try {
                final byte[] buffer = new byte[16384];
                int read;
                while (true) {

                    if (!((read = inputStream.read(buffer)) != -1)) break;

                    outputStream.write(buffer, 0, read);

                }
                copyOkay = true;
            } catch (IOException ignored) {
                ErrorReporter.logHandled("y47", ignored);
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.w("y47", "Closing the copy's source: " + e);
            }
        }
        // A close failure on the output counts as a failed copy, since buffered bytes may not have
        // reached the target.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {

                ErrorReporter.logHandled("y47", ignored);
                copyOkay = false;
            }
        }

        // If the copy failed, delete the partial output file, if it exists.
        if (!copyOkay && outputStream != null) {
            try {
                // Only a target this call actually opened is removed. When source and target are
                // the same path, no output was opened, so the source is left alone.
                if (targetDocumentFile != null) {
                    targetDocumentFile.delete();
                } else if (outFile != null) {
                    outFile.delete();
                }
            } catch (Exception e) {
                Log.w("y47", "Removing a partial copy: " + e);
            }
        }

        return copyOkay;

    }

    /**
     * True when f or any of its parents equals the file of a storage root from StorageRoots; any
     * exception while listing roots is logged and gives false.
     */
    public static boolean isUnderExternalRoot(Activity activity, File f) {
        try {
            List<StorageRoot> roots = StorageRoots.getRoots(activity);
            for (StorageRoot r : roots) {
                File rf = r.file;
                for (File p = f; p != null; p = p.getParentFile()) {
                    if (rf.equals(p)) return true;
                }
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
        }
        return false;
    }

    /**
     * Maps a file to a document under one of the app's persisted URI grants. The first grant whose
     * resolved path is the file itself or one of its ancestors wins. From that tree document the
     * method descends one child per path segment below the grant's root. No matching grant, or a
     * missing child along the way, gives null.
     */
    public static DocumentEntry findPersistedDocument(Activity activity, File file) {
        // Match file path to a persisted URI
        DocumentEntry thisDocumentFile = null;

        String path = null;
        int i;
        List<UriPermission> list = activity.getContentResolver().getPersistedUriPermissions();
        for (i = 0; i < list.size(); i++) {
            Uri uri = list.get(i).getUri();
            path = PathResolver.resolve(activity, uri);

            if (path != null) {
                File root = new File(path);
                File p = file;
                while (p != null) {
                    if (root.equals(p)) break;
                    p = p.getParentFile();
                }
                if (p != null) break;
            }
        }
        // i equals the list size only when the loop ran to the end without a break, meaning no
        // grant covered the file.
        if (i == list.size()) i = -1;
        if (i != -1) {
            thisDocumentFile = DocumentEntry.fromUri(activity, list.get(i).getUri());
            // Removing the root path leaves a leading slash, so the first element is empty and the
            // walk starts at index 1. Root /storage/ABCD-1234 and file
            // /storage/ABCD-1234/DCIM/a.jpg give ["", "DCIM", "a.jpg"]. For the root itself one
            // element remains and the tree document is returned.
            String[] folders = file.getAbsolutePath().replace(path, "").split("/");
            if (folders.length > 1)
                for (int j = 1; j < folders.length; j++) {
                    if (thisDocumentFile != null)
                        thisDocumentFile = thisDocumentFile.child(folders[j]);
                }
        }
        return thisDocumentFile;
    }

    /**
     * Maps the lowercased file extension to a MIME type and tests for a video/ prefix; an
     * extension that MimeTypeMap does not know gives false.
     */
    public static boolean isVideoFile(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {

            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        if (mimeType == null) {
            return false;
        }

        return mimeType.toLowerCase().startsWith("video/");
    }

    /**
     * Same test as isVideoFile, with the audio/ prefix.
     */
    public static boolean isAudioFile(Context context, File file) {
        Uri uri = Uri.fromFile(file);

        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {

            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        if (mimeType == null) {
            return false;
        }

        return mimeType.toLowerCase().startsWith("audio/");
    }

    /**
     * Maps the extension to a MIME type and accepts image/ types. When MimeTypeMap does not know
     * the extension, it falls back to a case-insensitive check for .jpg, .png, .webp and .gif.
     */
    public static boolean isImageFile(File file) {
        Uri uri = Uri.fromFile(file);

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()));

        if (mimeType == null) {
            return file.getPath().toLowerCase().endsWith(".jpg") ||
                    file.getPath().toLowerCase().endsWith(".png") ||
                    file.getPath().toLowerCase().endsWith(".webp") || file.getPath().toLowerCase().endsWith(".gif");
        }

        return mimeType.toLowerCase().startsWith("image/");
    }

    /**
     * True only when the file can be neither read nor written, so a read-only file still counts as
     * accessible.
     */
    public static boolean isInaccessible(File file) {
        return !file.canRead() && !file.canWrite();
    }

    /**
     * Returns the filename extension as determined by a conservative approach.
     *
     * @param filename The file name to parse
     * @return the extension without the dot (e.g. "jpg") or an empty string
     */
    public static String getFileExtension(String filename) {

        if (filename != null && filename.length() > 0) {
            // Strip arguments
            int q = filename.lastIndexOf('?');
            // A '?' at index 0 is kept, because only q > 0 strips.
            if (q > 0) filename = filename.substring(0, q);

            // Strip directories
            int s = filename.lastIndexOf('/');
            if (s >= 0) filename = filename.substring(s + 1);

            // Simple safety checks
            if (filename.length() > 0 && Pattern.matches("[a-z A-Z_0-9\\.\\-\\(\\)]+", filename)) {
                // Names containing characters other than letters, digits, space, underscore, dot,
                // dash and parentheses give "". Traced: "dir/photo.final.JPG?x=1" loses the query,
                // then the directory, and returns "JPG" from after the last dot. "README" has no
                // dot and gives "", and "a." gives "".
                int p = filename.lastIndexOf('.');

                // We have a name and an extension
                if (p >= 0) {
                    return filename.substring(p + 1);
                }
            }
        }
        // We don't recognise it. Return an empty string, not null.
        return "";
    }

    /**
     * Asks the media scanner to index the single path, with ScanCompletionListener as the
     * callback. deleteFile and copyRecursive call it after each change on disk.
     */
    public static void scanMediaFile(Activity activity, File file) {
        MediaScannerConnection.scanFile(activity,
                new String[]{file.toString()}, null,
                new ScanCompletionListener((byte) 1));
    }

    /**
     * Queries the MediaStore for audio marked as music, sorted by title, and builds SongModel
     * objects. Columns are read by position, so the projection order must stay in step with the
     * getLong and getString indexes below. Each song gets its list position counting from 0, and a
     * null cursor or empty result gives an empty list.
     */
    public static ArrayList<SongModel> loadSongs(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri songUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = android.provider.MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String[] projection = {
                android.provider.MediaStore.Audio.Media._ID,
                android.provider.MediaStore.Audio.Media.ARTIST,
                android.provider.MediaStore.Audio.Media.TITLE,
                android.provider.MediaStore.Audio.Media.DATA,
                android.provider.MediaStore.Audio.Media.DISPLAY_NAME,
                android.provider.MediaStore.Audio.Media.DURATION,
                android.provider.MediaStore.Audio.Media.ALBUM_ID
        };
        String sortOrder = android.provider.MediaStore.Audio.Media.TITLE + " ASC";

        Cursor mCursor = contentResolver.query(songUri, projection, selection, null, sortOrder);

        ArrayList<SongModel> songList = new ArrayList<>();

        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                int position = 0;
                while (mCursor.moveToNext()) {

                    long id = mCursor.getLong(0);
                    String artist = mCursor.getString(1);
                    String title = mCursor.getString(2);
                    String data = mCursor.getString(3);
                    String displayName = mCursor.getString(4);
                    long duration = mCursor.getLong(5);
                    long albumId = mCursor.getLong(6);
                    SongModel songModel = new SongModel(id, artist, title, data, displayName, duration, albumId, position++);
                    songList.add(songModel);
                }
            }

            mCursor.close();
        }

        return songList;
    }

    /**
     * Reads the recently applied items of one kind from the applied_items preferences. "Theme",
     * "Wallpapers" and "Ringtone" pick their own Gson list type; every other key is parsed with
     * the font list type. A key that was never written yields an empty list from the "[]" default.
     */
    public static List loadAppliedItems(BaseActivity activity, String type) {

        SharedPreferences sharedPrefs = activity.getSharedPreferences("applied_items", Context.MODE_PRIVATE);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = sharedPrefs.getString(type, "[]");
        Type listType = null;
        if ("Theme".equals(type)) {
            listType = new ThemeListTypeToken().type;
        } else if ("Wallpapers".equals(type)) {
            listType = new WallpapersListTypeToken().type;
        } else if ("Ringtone".equals(type)) {
            listType = new RingtoneListTypeToken().type;
        } else {
            listType = new FontListToken().type;
        }
        return (List) gson.fromJson(json,
                listType);
    }

    /**
     * Moves or inserts an item at the front of its kind's applied list. The first stored entry
     * with the same id is removed, the new item is prepended, and the list is written back as
     * JSON. From [A, B, C], applying B gives [B, A, C] and applying D gives [D, A, B, C]; the list
     * has no length cap.
     */
    public static void saveAppliedItem(Context context, String type, Object newItem) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("applied_items", Context.MODE_PRIVATE);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = sharedPrefs.getString(type, "[]");

        Type listType = null;

        if ("Theme".equals(type)) {
            listType = new ThemeListTypeToken().type;
        } else if ("Wallpapers".equals(type)) {
            listType = new WallpapersListTypeToken().type;
        } else if ("Ringtone".equals(type)) {
            listType = new RingtoneListTypeToken().type;
        } else {

            listType = new FontItemListToken().type;
        }

        List appliedList = (List) gson.fromJson(json, listType);
        if (appliedList == null) {
            appliedList = new ArrayList();
        }
        // An object of none of the four item types gets the id "", which matches the first stored
        // entry whose id is also empty.
        String newId = "";

        if (newItem instanceof ThemeItem) {
            newId = ((ThemeItem) newItem).id;
        } else if (newItem instanceof WallpaperItem) {
            newId = ((WallpaperItem) newItem).id;
        } else if (newItem instanceof RingtoneItem) {
            newId = ((RingtoneItem) newItem).id;
        } else if (newItem instanceof FontItem) {
            newId = ((FontItem) newItem).id;
        }
        for (int i = 0; i < appliedList.size(); i++) {
            Object item = appliedList.get(i);
            String itemId = "";

            if (item instanceof ThemeItem) {
                itemId = ((ThemeItem) item).id;
            } else if (item instanceof WallpaperItem) {
                itemId = ((WallpaperItem) item).id;
            } else if (item instanceof RingtoneItem) {
                itemId = ((RingtoneItem) item).id;
            } else if (item instanceof FontItem) {
                itemId = ((FontItem) item).id;
            }
            if (itemId.equals(newId)) {
                appliedList.remove(i);
                break;
            }
        }
        appliedList.add(0, newItem);
        sharedPrefs.edit().putString(type, gson.toJson(appliedList)).apply();
    }

    /**
     * Counts files and folders below location recursively and returns R.string.files_and_folders
     * filled with the running totals. The counts live in the static fields, so nested calls add to
     * the same totals and their own return values are ignored. An empty or missing location
     * returns "" without touching the totals.
     */
    public static String getFolderSummary(Context context, File location) {
        if (location.exists()) {
            File[] files = location.listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        folderCount++;
                        getFolderSummary(context, file);
                    } else
                        fileCount++;
                }
                return context.getString(R.string.files_and_folders, fileCount, folderCount);
            }
        }

        return "";
    }

    /**
     * Divides bytes by 2^30 and formats with exactly two decimals in the default locale;
     * 3221225472 bytes gives 3.00 in an English locale.
     */
    public static String formatGigabytes(float sizeInBytes) {
        NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
        mNumberFormat.setMinimumFractionDigits(2);
        mNumberFormat.setMaximumFractionDigits(2);
        return mNumberFormat.format(sizeInBytes / (1024 * 1024 * 1024f));
    }

    /**
     * Scales by densityDpi / 160, so at 480 dpi 10 dp becomes 30 px; a null context uses the
     * system resources. pxToDp below divides by the same factor.
     */
    public static float dpToPx(float dp, Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float pxToDp(float px, Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Returns used and total RAM in GiB, plus (used / total) * 100 truncated to an int; 3 GiB used
     * of 4 GiB gives 3.0, 4.0 and 75. Without an activity manager it returns null.
     */
    public static MemoryStatus getMemoryStatus(Context context) {
        NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
        mNumberFormat.setMinimumFractionDigits(2);
        mNumberFormat.setMaximumFractionDigits(2);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            long total = memoryInfo.totalMem;
            long avail = memoryInfo.availMem;

            float used = total - avail;
            used /= (1024 * 1024 * 1024f); // convert in GB
            float tt = total / (1024 * 1024 * 1024f);
            int percentFree = (int) ((used / tt) * 100);

            MemoryStatus status = new MemoryStatus(used, tt, percentFree);
            return status;
        }
        return null;
    }

    /**
     * set the chosen bitmap as wallpaper
     *
     * @param wallPaper
     */
    public static void setWallpaper(Activity activity, final Bitmap wallPaper,
                                    int where, ActionCallback callback) {

        // When the wallpaper cannot be set, a UiRunnable built with the activity runs on the UI
        // thread and nothing else happens. Otherwise a new thread runs WallpaperTask with the
        // target flags, bitmap and callback, so the wallpaper write happens off the caller's
        // thread.
        if (!isWallpaperSettable(activity)) {
            activity.runOnUiThread(new UiRunnable(activity,
                    (byte) 2));
            return;
        }

        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        Thread task = new Thread(
                new WallpaperTask(where, wallpaperManager, wallPaper, activity, callback));
        task.start();

    }

    /**
     * Picks one of four speaker icons by volume level and sets it, with fixed fill and track
     * colors, on the seekbar before redrawing it. max is at least 1, so the thirds below are
     * defined even for a zero maximum.
     */
    public static void updateVolumeSeekbar(
            Context context, BoxedVerticalSeekbar seekbar,
            int currentVolume, int maxLevel
    ) {
        if (seekbar == null) return;

        int iconRes = R.drawable.cc_ic_speaker_2;

        if (currentVolume >= 0) {
            int resLevel = currentVolume;
            int max = Math.max(1, maxLevel);

            // With maxLevel 15: level 0 gives speaker_0, 1 to 5 give speaker_1, 6 to 10 keep
            // speaker_2, and 11 to 15 give speaker_3. A negative level skips the choice and also
            // keeps speaker_2.
            if (resLevel == 0) {
                iconRes = R.drawable.cc_ic_speaker_0;
            } else if (resLevel <= max / 3) {
                iconRes = R.drawable.cc_ic_speaker_1;
            } else if (resLevel > max * 2 / 3) {
                iconRes = R.drawable.cc_ic_speaker_3;
            }
        }

        Drawable iconDrawable = context.getDrawable(iconRes);
        if (iconDrawable != null) {
            // Mutating gives the seekbar its own copy of the drawable's state, so changes to it do
            // not reach other drawables from the same resource.
            iconDrawable = iconDrawable.mutate();
        }

        int fillColor = -13664001;
        int trackColor = Color.WHITE;

        seekbar.extraDrawable = iconDrawable;
        seekbar.fillColor = fillColor;
        seekbar.trackColor = trackColor;

        seekbar.invalidate();
    }

    /**
     * True only when the device supports wallpapers and the user is allowed to set one; a
     * RuntimeException from the manager counts as not settable.
     */
    public static boolean isWallpaperSettable(Context context) {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            return manager != null &&
                    manager.isWallpaperSupported() && manager.isSetWallpaperAllowed();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Sorts with AppComparator and leaves the result in both lists: the argument is cleared and
     * refilled in sorted order, and the separate sorted copy is returned. Callers holding the
     * original list therefore see it sorted in place.
     */
    public static ArrayList sortCopy(ArrayList list) {
        ArrayList array = new ArrayList(list);
        list.clear();
        Collections.sort(array, new AppComparator((byte) 25));
        list.addAll(array);

        return array;
    }

    /**
     * Returns whole minutes between a "yyyy-MM-dd HH:mm:ss" timestamp and now, read in the default
     * time zone. An empty string or a parse failure returns 0, a timestamp 90 seconds old gives 1,
     * and a future timestamp gives a negative number.
     */
    public static long minutesSince(String dateString) {

        long minutes = 0;

        try {
            String format = "yyyy-MM-dd HH:mm:ss";
            if (!dateString.isEmpty()) {

                SimpleDateFormat ft = new SimpleDateFormat(format);

                Calendar calendar = Calendar.getInstance();

                Date date2 = ft.parse(dateString);

                // Formatting the current time and parsing it back drops milliseconds, so both
                // sides are compared at whole-second precision.
                String currentTimeString = ft.format(calendar.getTime());

                Date currentTime = ft.parse(currentTimeString);


                long mills = currentTime.getTime() - date2.getTime();
                minutes = mills / (1000 * 60);
            }
        } catch (ParseException e) {
            ErrorReporter.logHandled("Util", e);
        }
        return minutes;
    }

    /**
     * Extracts a zip file next to itself into a folder named after the part of its name before the
     * first dot, so photos.backup.zip goes into photos. Each entry is flattened to its last path
     * segment, so a/b/c.txt and x/c.txt both land as c.txt and the later one overwrites the
     * earlier. Opening the archive can throw IOException to the caller; later errors are logged
     * and give false, and the stream is closed in every case.
     */
    public static boolean unzipFile(Activity activity, FileListEntry baseFile) throws IOException {
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(baseFile.getFile())));
        try {
            File parent = baseFile.getFile().getParentFile();
            if (parent != null) {
                String folderName = baseFile.getName().split("\\.")[0];
                createFolder(activity, parent.getAbsolutePath(), folderName);
                File folder = new File(parent.getAbsolutePath(), folderName);
                ZipEntry ze = null;
                int size;
                byte[] buffer = new byte[8 * 1024];
                while ((ze = zin.getNextEntry()) != null) {

                    // The entry's directories are dropped; for a directory entry whose name ends
                    // in a slash, the last segment is empty and path is the target folder itself.
                    File path = new File(
                            folder,
                            ze.getName().substring(
                                    ze.getName().lastIndexOf("/") + 1));

                    File parentDirPath;
                    if (ze.isDirectory()) {
                        parentDirPath = path;
                    } else {
                        parentDirPath = path.getParentFile();
                    }

                    if (!(path.getCanonicalPath().startsWith(folder.getCanonicalPath()))) {
                        // path outside the target folder
                        if (parentDirPath != null && !parentDirPath.isDirectory()) {
                            if (!parentDirPath.mkdirs()) {
                                throw new FileNotFoundException("Failed to ensure "
                                        + "directory: " + parentDirPath.getAbsolutePath());
                            }
                        }
                    }
                    // Directory entries write nothing. Each file entry is read from the zip stream
                    // until its end, and its output is closed even when a write fails.
                    if (!ze.isDirectory()) {
                        FileOutputStream out = new FileOutputStream(path);
                        try {
                            while ((size = zin.read(buffer)) != -1) {
                                out.write(buffer, 0, size);
                            }
                        } finally {
                            out.close();
                        }
                    }

                }
            }

            return true;
        } catch (Exception e) {

            ErrorReporter.logHandled("Util", e);
            return false;
        } finally {
            zin.close();
        }
    }

    /**
     * Document-provider version of unzipFile. It creates a folder document in the zip's parent,
     * named after the part before the first dot, and writes each file entry into it as a new
     * document with a generic MIME type. Names are flattened as in unzipFile. If the folder cannot
     * be created, every entry is skipped and the method still returns true.
     */
    public static boolean unzipToDocument(Activity activity, FileListEntry baseFile) throws IOException {
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(activity.getContentResolver().openInputStream(((DocumentFileWrapper) baseFile.getDocumentFile()).uri)));
        try {
            DocumentEntry parent = baseFile.getDocumentFile().parent;
            if (parent != null) {
                String folderName = baseFile.getName().split("\\.")[0];
                DocumentFileWrapper folder = parent.createDirectory(folderName);
                ZipEntry ze = null;
                int size;
                byte[] buffer = new byte[8 * 1024];
                while ((ze = zin.getNextEntry()) != null) {

                    if (folder == null || ze.isDirectory()) continue;
                    DocumentFileWrapper path = folder.createFile("*/*",
                            ze.getName().substring(
                                    ze.getName().lastIndexOf("/") + 1));

                    if (path != null) {
                        OutputStream out = activity.getContentResolver().openOutputStream(path.uri);

                        try {
                            while ((size = zin.read(buffer)) != -1) {
                                out.write(buffer, 0, size);
                            }
                        } finally {
                            out.close();
                        }
                    }

                }
            }

            return true;
        } catch (Exception e) {

            ErrorReporter.logHandled("Util", e);
            return false;
        } finally {
            zin.close();
        }
    }

    /**
     * Writes each listed FileListEntry into a new zip at zipFile, storing only the file's name
     * without directories. Two sources with the same name make ZipOutputStream throw on the
     * duplicate entry, which is logged and gives false. Any failure gives false, and the zip
     * stream is closed in every case, which can itself throw IOException to the caller.
     */
    public static boolean zipFiles(ArrayList list, File zipFile) throws IOException {
        ZipOutputStream out = null;
        boolean zipped = false;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            byte[] buffer = new byte[2048];
            for (Object item : list) {
                FileListEntry entry = (FileListEntry) item;
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(entry.getFile()), 2048);
                try {
                    String absolutePath = entry.getFile().getAbsolutePath();
                    out.putNextEntry(new ZipEntry(absolutePath.substring(absolutePath.lastIndexOf("/") + 1)));
                    int read;
                    while ((read = in.read(buffer, 0, 2048)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            zipped = true;
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return zipped;
    }

    /**
     * Zips document-backed entries. With targetFolder set, the zip is created there as an
     * application/zip document and written through the resolver; with none, it goes to zipFile on
     * disk. Each entry is read through its document URI and stored under the document's name. If
     * the target document cannot be created, out stays null and false is returned without reading
     * any entry.
     */
    public static boolean zipDocuments(Activity activity, ArrayList list, File zipFile, DocumentEntry targetFolder) throws IOException {
        ZipOutputStream out = null;
        boolean zipped = false;
        try {
            if (targetFolder != null) {
                DocumentFileWrapper zipDocument = targetFolder.createFile("application/zip", zipFile.getName());
                if (zipDocument != null) {
                    OutputStream documentStream = activity.getContentResolver().openOutputStream(zipDocument.uri);
                    out = new ZipOutputStream(new BufferedOutputStream(documentStream));
                }
            } else {
                out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            }
            byte[] buffer = new byte[2048];
            if (out != null) {
                for (Object item : list) {
                    FileListEntry entry = (FileListEntry) item;
                    InputStream documentIn = activity.getContentResolver()
                            .openInputStream(((DocumentFileWrapper) entry.getDocumentFile()).uri);
                    BufferedInputStream in = new BufferedInputStream(documentIn, 2048);
                    try {
                        out.putNextEntry(new ZipEntry(entry.getDocumentFile().getName()));
                        int read;
                        while ((read = in.read(buffer, 0, 2048)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                }
                zipped = true;
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return zipped;
    }

    /**
     * Creates an empty file when its parent is an existing writable directory. Returns true also
     * when the file already existed, since the result of createNewFile is not checked; an
     * IOException gives false.
     */
    public static boolean createEmptyFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && parent.isDirectory() && parent.canWrite()) {
            try {
                file.createNewFile();
                return true;
            } catch (IOException e) {
                ErrorReporter.logExpected("Util", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Copies the clipboard file into targetDirectory through copyRecursive and, in move mode,
     * deletes the source afterwards. An empty clipboard returns false with nothing done, and a
     * failed copy returns false with the source untouched. On success, collected pastedPaths are
     * compacted and scanned together before the source is removed.
     */
    public static boolean pasteFile(File targetDirectory, CopyController controller,
                                    FileExplorerFragment explorerFragment) {
        if (getClipboardFile() != null) {
            // A File rebuilt from the parent and name before copying is the one deleted after a
            // move.
            File object = new File(getClipboardFile().getParent(), getClipboardFile().getName());
            boolean isOk = copyRecursive(getClipboardFile(), targetDirectory, controller, explorerFragment);

            if (isOk) {

                // Null slots are dropped and the field is replaced by the compacted array, so
                // later readers see only real paths.
                if (pastedPaths != null) {

                    List<String> objects = new ArrayList<>();
                    for (int i = 0; i < pastedPaths.length; i++) {
                        if (pastedPaths[i] != null) {
                            objects.add(pastedPaths[i]);
                        }
                    }

                    pastedPaths = new String[objects.size()];

                    for (int j = 0; j < objects.size(); j++) {
                        pastedPaths[j] = objects.get(j);
                    }

                    if (pastedPaths.length > 0)
                        MediaScannerConnection.scanFile(explorerFragment.activity, pastedPaths, null, new ScanCompletionListener(
                                (byte) 0));
                }

                //successfully copied, delete source when moving
                if (getClipboardMode() == 1) {

                    // A plain file is deleted and the outcome logged; a directory is deleted
                    // recursively and its path is then handed to the media scanner.
                    if (object.isFile()) {
                        if (deleteRecursively(explorerFragment, object)) {

                            Log.i("y47", "File deleted after paste " + object.getAbsolutePath());
                        } else {

                            Log.w("y47", "File NOT deleted after paste " + object.getAbsolutePath());
                        }
                    } else {
                        deleteRecursively(explorerFragment, object);
                        scanMediaFile(explorerFragment.activity, object);
                    }
                }


                return true;
            } else {

                return false;
            }
        } else {

            return false;
        }
    }

    /**
     * Deletes a directory tree bottom-up, or a single file, through deleteFile, so document-backed
     * paths are covered too. A folder named .Recycle Bin or Recycle Bin has its contents removed
     * but is itself kept. Returns false only when a directory cannot be listed; individual delete
     * failures do not change the result.
     */
    public static boolean deleteRecursively(FileExplorerFragment explorerFragment, File file) {
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File mFile : files) {
                    if (mFile.isDirectory()) {
                        deleteRecursively(explorerFragment, mFile);
                    } else {
                        deleteFile(explorerFragment, mFile);
                    }
                }
                if (file.getName().equals(".Recycle Bin") || file.getName().equals("Recycle Bin")) {
                    return true;
                }
                deleteFile(explorerFragment, file);

                return true;
            }

        } else {

            deleteFile(explorerFragment, file);
            return true;
        }
        return false;
    }

    /**
     * Deletes through the persisted document when the file lies under an external root, and with
     * File.delete otherwise; a file under an external root that no grant covers is not deleted.
     * The path is rescanned either way.
     */
    public static void deleteFile(FileExplorerFragment explorerFragment,
                                  File mFile) {
        if (isUnderExternalRoot(explorerFragment.activity, mFile)) {
            DocumentEntry f = findPersistedDocument(explorerFragment.activity, mFile);
            if (f != null) f.delete();

        } else {
            mFile.delete();
        }

        scanMediaFile(explorerFragment.activity, mFile);
    }

    /**
     * Copies a file or folder tree into targetDirectory, recursing per child. The controller's
     * cancelled flag is checked under its lock at each call, so a cancel stops the copy at the
     * next item. Child results are AND-ed, so one failure makes the whole copy false while the
     * remaining children are still attempted. Any exception is logged and gives false.
     */
    public static boolean copyRecursive(File sourceFile, File targetDirectory, CopyController controller, FileExplorerFragment explorerFragment) {
        synchronized (controller) {
            if (controller.cancelled) return false;
        }

        try {


            // Make target file
            File newFile = new File(targetDirectory.getAbsolutePath() + File.separator + sourceFile.getName());

            // Copy content recursively
            boolean isOkay = true;
            DocumentEntry thisDirectoryDocument = null;
            // Source folders under an external root are listed through their document; each
            // child's URI is turned back into a path and copied into the new subfolder. Children
            // whose URI cannot be resolved to a path are skipped.
            if (isUnderExternalRoot(explorerFragment.activity, sourceFile)) {
                thisDirectoryDocument = findPersistedDocument(explorerFragment.activity, sourceFile);
                if (thisDirectoryDocument != null && thisDirectoryDocument.isDirectory()) {
                    boolean isDirectoryToDirectory = isUnderExternalRoot(explorerFragment.activity, targetDirectory);
                    Activity activity = explorerFragment.activity;
                    // For a document-backed target, the subfolder is created only if no child of
                    // that name exists; for a plain target, createFolder is used, which just
                    // returns false when the folder is already there.
                    if (isDirectoryToDirectory) {
                        DocumentEntry directoryTargetDoc = findPersistedDocument(activity, targetDirectory);
                        if (directoryTargetDoc != null) {
                            DocumentEntry syncedSubDirectory = directoryTargetDoc.child(sourceFile.getName());
                            if (syncedSubDirectory == null) {
                                directoryTargetDoc.createDirectory(sourceFile.getName());
                            }
                        }
                    } else {


                        createFolder(activity,
                                targetDirectory.getAbsolutePath(), sourceFile.getName());
                    }

                    DocumentEntry[] children = thisDirectoryDocument.listFiles();
                    for (DocumentEntry child : children) {
                        // Find path from URI
                        Uri uri = ((DocumentFileWrapper) child).uri;
                        String path = PathResolver.resolve(explorerFragment.activity, uri);
                        if (path != null) {
                            File f = new File(path);
                            isOkay &= copyRecursive(f, newFile, controller, explorerFragment);
                        }
                    }
                }
            }

            // The same target-folder creation runs again here; for a document-backed source the
            // folder already exists, so it is not created twice. Only plain source folders are
            // then listed with listFiles.
            if (sourceFile.isDirectory() || (thisDirectoryDocument != null && thisDirectoryDocument.isDirectory())) {
                boolean isDirectoryToDirectory = isUnderExternalRoot(explorerFragment.activity, targetDirectory);
                Activity activity = explorerFragment.activity;
                if (isDirectoryToDirectory) {
                    DocumentEntry directoryTargetDoc = findPersistedDocument(activity, targetDirectory);
                    if (directoryTargetDoc != null) {
                        DocumentEntry syncedSubDirectory = directoryTargetDoc.child(sourceFile.getName());
                        if (syncedSubDirectory == null) {
                            directoryTargetDoc.createDirectory(sourceFile.getName());
                        }
                    }
                } else {


                    createFolder(activity,
                            targetDirectory.getAbsolutePath(), sourceFile.getName());
                }
                if (thisDirectoryDocument == null) {
                    File[] files = sourceFile.listFiles();
                    if (files != null) {
                        for (File f : files)
                            isOkay &= copyRecursive(f, newFile, controller, explorerFragment);
                    }
                }
            } else {

                // On Android 10 and below, a readable file going to a readable folder inside the
                // explorer's root directory goes through FileCopier. A failed copy ends here, as
                // with copyFile, so a move keeps its source.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && sourceFile.canRead() && targetDirectory.canRead() && targetDirectory.getAbsolutePath().startsWith(explorerFragment.getController().getRootDir().getAbsolutePath())) {

                    if (!FileCopier.copy(sourceFile, targetDirectory)) return false;

                } else if (!copyFile(sourceFile, targetDirectory, explorerFragment)) {
                    Log.w("y47", "Could not copy " + sourceFile.getAbsolutePath()
                            + " to " + targetDirectory.getAbsolutePath());
                    return false;
                }

                // Each copied file is scanned at once unless pastedPaths is set, in which case
                // pasteFile scans the collected paths together at the end.
                if (pastedPaths == null)
                    scanMediaFile(explorerFragment.activity, new File(targetDirectory.getAbsolutePath() + File.separator + sourceFile.getName()));
            }


            return isOkay;
        } catch (Exception e) {
            ErrorReporter.logHandled("y47", e);
        }
        return false;
    }

    /**
     * Sums file lengths below f recursively. A missing path, an empty folder or one that cannot be
     * listed contributes 0, and a plain file passed in directly also gives 0 because listFiles
     * returns null for it.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.exists()) {
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file != null) {
                        size += file.isDirectory() ? getFolderSize(file) : file
                                .length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Decodes an image file, downsampled, and applies its EXIF orientation. The tag goes into the
     * shared exifOrientation, and if reading it fails the previous value is used. The file is
     * decoded twice: once for bounds only, then with a power-of-two sample size. Running out of
     * memory while decoding gives null; running out while rotating returns the unrotated bitmap.
     */
    public static Bitmap loadImageWithOrientation(MainActivity mainActivity, String path) {

        try {
            ExifInterface exif = new ExifInterface(path);
            // The default 0 for a missing tag reaches the default case, which returns the bitmap
            // as decoded.
            exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    0);
        } catch (IOException ex) {
            ErrorReporter.logHandled("Util", ex);

        }

        Bitmap bitmap = null;
        try {

            // down sample bitmap
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds fills the out sizes without allocating pixels, so a large photo
            // can be measured before choosing the sample size.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outHeight;
            int height = opts.outWidth;
            int sampleSize = 1;
            if (width > 1280 || height > 720) {
                final int halfWidth = width / 2;
                final int halfHeight = height / 2;

                // The factor doubles while both halves, divided by it, still reach 1280 and 720.
                // For bounds giving 4000 and 3000, the halves are 2000 and 1500: they pass at
                // factor 1, so it becomes 2; at 2, 1000 is below 1280 and the loop stops with a
                // sample size of 2.
                while ((halfWidth / sampleSize) >= 1280
                        && (halfHeight / sampleSize) >= 720) {
                    sampleSize *= 2;
                }
            }
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, opts);

        } catch (OutOfMemoryError e) {
            bitmap = null;
            ErrorReporter.logHandled("Util", e);
        }

        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // Each case builds the matrix for one tag value: 3 rotates 180, 6 rotates 90 and 8
            // rotates -90, 2 mirrors horizontally, and 4, 5 and 7 combine a rotation with a
            // horizontal mirror.
            switch (exifOrientation) {
                case EXIF_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case EXIF_FLIP_HORIZONTAL:
                    matrix.setScale(-1, 1);
                    break;
                case EXIF_FLIP_VERTICAL:
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case EXIF_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case EXIF_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case EXIF_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
                case EXIF_ROTATE_270:
                    matrix.setRotate(-90);
                    break;
                default:
                    return bitmap;
            }
            try {
                Bitmap orientedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                // The source is recycled only after the rotated copy exists, so a memory failure
                // while rotating still leaves a usable bitmap to return.
                bitmap.recycle();
                return orientedBitmap;
            } catch (OutOfMemoryError e) {
                ErrorReporter.logHandled("Util", e);
            }
        } else return null;
        return bitmap;

    }

    /**
     * A provider whose class name starts with the package prefix given here counts as a launcher
     * widget. Otherwise, from Android 9, a widget with bit value 2 set in widgetFeatures does. A
     * null info gives false.
     */
    public static boolean isLauncherWidget(AppWidgetProviderInfo itemInfo) {
        if (itemInfo == null) return false;
        if (itemInfo.provider != null && itemInfo.provider.getClassName().startsWith("com.game.studio.launcherwidgets."))
            return true;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (itemInfo.widgetFeatures & 2) != 0;
    }

    /**
     * Installs a PaddingInsets listener carrying the padding and the edges to apply it to; the
     * view calls it whenever it receives window insets.
     */
    public static void applyPaddingInsets(View view, final int padding, final boolean top, final boolean bottom, final boolean sides) {
        final PaddingInsets inset = new PaddingInsets(0);
        inset.padding = padding;
        inset.applyTop = top;
        inset.applyBottom = bottom;
        inset.applySides = sides;
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, inset);
    }

    /**
     * Tries each string as an intent action in order and stops at the first that starts; a missing
     * activity or a security refusal moves on to the next. A context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK to start one. If none works, or the list is empty, a generic error
     * toast appears.
     */
    public static void startFirstAvailableActivity(Context context, String... activities) {
        if (context == null) return;
        for (String component : activities) {
            try {
                Intent start = new Intent(component);

                if (!(context instanceof Activity)) {
                    start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(start);
                return;
            } catch (ActivityNotFoundException | SecurityException ignored) {
            }
        }
        ToastHelper.makeTextFromString(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns a shortcut's icon at the screen's density, cached under package/id. Cache reads and
     * writes take the cache lock but the load does not, so two threads that miss together may both
     * load and the later put wins. A load failure is logged, nothing is cached and null is
     * returned, so the next call tries again.
     */
    public static Drawable getShortcutIcon(Activity activity, LauncherApps launcherApps, ShortcutInfo info) {
        Drawable icon = null;
        if (info == null) {
            return null;
        }
        IconCache cache = iconCache;
        Drawable cachedIcon;
        synchronized (cache) {
            cachedIcon = (Drawable) cache.get(info.getPackage() + "/" + info.getId());
        }
        if (cachedIcon != null) {
            return cachedIcon;
        }
        try {
            Drawable shortcutIcon = launcherApps.getShortcutIconDrawable(info,
                    activity.getResources().getDisplayMetrics().densityDpi);
            synchronized (cache) {
                cache.put(info.getPackage() + "/" + info.getId(), shortcutIcon);
                icon = shortcutIcon;
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
        }
        return icon;
    }

    /**
     * Starts the activity for a result; a missing target or an IllegalStateException becomes a
     * generic error toast instead of propagating.
     */
    public static void startActivityForResultSafely(MainActivity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (IllegalStateException | ActivityNotFoundException e) {
            Interpolator3.showToast(activity, R.string.something_went_wrong, activity, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same as startActivityForResultSafely for a plain start, with the toast text fetched from the
     * activity's string resources.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (IllegalStateException | ActivityNotFoundException e) {
            ToastHelper.makeTextFromString(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders the drawable as a square bitmap at its intrinsic height. If the pixel two columns in
     * from the left edge at mid-height has alpha 40 or more, the icon is inset: a new canvas grows
     * by the offsets and the image, shrunk by the same offsets, is drawn at offsetX, offsetY. For
     * a 100 px icon with offsets 10, the result is 110 px with a 90 px image and a 10 px clear
     * margin on every side.
     */
    public static BitmapDrawable padIconDrawable(MainActivity activity, Drawable drawable, int offsetX, int offsetY) {
        Bitmap bitmap = drawableToBitmap((int) pxToDp(drawable.getIntrinsicHeight(), activity), activity, drawable);
        // Only pad icons whose left edge is opaque
        if (Color.alpha(bitmap.getPixel(2, bitmap.getHeight() / 2)) >= 40) {
            Bitmap padded = Bitmap.createBitmap(bitmap.getWidth() + offsetX, bitmap.getHeight() + offsetY,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(padded);
            // Drawing ARGB with zero alpha leaves the new bitmap fully transparent, so the margins
            // stay clear.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - offsetX, bitmap.getHeight() - offsetY, true),
                    offsetX, offsetY, null);
            return new BitmapDrawable(activity.getResources(), padded);
        }
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    /**
     * Plays a circular reveal that shrinks from a radius equal to the view's diagonal down to 0
     * around x, y, so the view closes into that point; RevealListener is attached to the animator
     * before it starts.
     */
    public static void revealView(Activity activity, View view, int x, int y) {
        Animator animator = ViewAnimationUtils.createCircularReveal(view, x
                , y, (float) Math.hypot(view.getWidth(), view.getHeight()), 0);
        animator.addListener(new RevealListener(view, activity));
        animator.start();
    }

    /**
     * Setting TYPE_NULL first turns off text input on the field; the soft keyboard is then hidden
     * for the field's window.
     */
    public static void hideKeyboard(Context mContext, EditText view) {
        // Hide keyboard
        view.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a started spinner drawable with a stroke of 5, a diameter of 30 and a single black
     * color; the state is edited directly, with invalidateSelf after the changes.
     */
    public static SpinnerDrawable createProgressDrawable(Context context) {
        SpinnerDrawable progressDrawable = new SpinnerDrawable(context);
        float strokeWidth = 5;
        ProgressState state = progressDrawable.state;
        state.strokeWidth = strokeWidth;
        state.paint.setStrokeWidth(strokeWidth);
        progressDrawable.invalidateSelf();
        state.diameter = 30;
        progressDrawable.invalidateSelf();
        state.colors = new int[]{
                Color.BLACK
        };
        int currentColor = state.colors[0];
        state.colorIndex = 0;
        state.currentColor = currentColor;
        progressDrawable.invalidateSelf();
        progressDrawable.start();
        return progressDrawable;
    }

    /**
     * Turns a drawable into a bitmap. A null drawable gives null, and one without intrinsic size
     * gives a 1x1 bitmap. A positive dpValue gives a square of that many dp. Zero or less renders
     * at intrinsic size and fits the result to the screen: cropAndScaleBitmap when either side
     * fits within the screen, otherwise an aspect-preserving downscale. Failures on that path are
     * logged and give null.
     */
    public static Bitmap drawableToBitmap(int dpValue, Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444); // Single color bitmap
        } else {
            if (dpValue > 0) {
                // At 480 dpi a dpValue of 35 gives a 105 px square.
                int pixelValue = (int) dpToPx(dpValue, context);
                bitmap = Bitmap.createBitmap(pixelValue, pixelValue, Bitmap.Config.ARGB_4444);
            } else {
                Bitmap result = null;
                try {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getRealMetrics(outMetrics);
                    int width = outMetrics.widthPixels;
                    int height = outMetrics.heightPixels;
                    Bitmap fullBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(fullBitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);

                    // The test is or, so only images larger than the screen in both directions
                    // reach the scaling below.
                    if (fullBitmap.getWidth() <= width || fullBitmap.getHeight() <= height) {
                        return cropAndScaleBitmap(fullBitmap, width, height);
                    }
                    try {
                        float bitmapWidth = fullBitmap.getWidth();
                        float bitmapHeight = fullBitmap.getHeight();
                        float targetWidth = width;
                        if (bitmapWidth > targetWidth) {
                            float aspectRatio = bitmapWidth / bitmapHeight;
                            float screenHeight = height;
                            float screenRatio = targetWidth / screenHeight;
                            float targetHeight;

                            // For a 2160x2880 image on a 1080x2340 portrait screen, the image is
                            // taller than wide and the screen ratio is below 1, so the width stays
                            // 1080 and the height becomes 1080 / 0.75 = 1440.
                            if (bitmapHeight > bitmapWidth) {
                                if (screenRatio > 1.0f) {
                                    targetWidth = (int) (aspectRatio * screenHeight);
                                    targetHeight = screenHeight;
                                } else {
                                    targetHeight = (int) (targetWidth / aspectRatio);
                                }
                            } else if (screenRatio < 1.0f) {
                                targetHeight = targetWidth;
                                targetWidth = (int) (aspectRatio * targetWidth);
                            } else {
                                targetHeight = (int) (screenHeight / aspectRatio);
                                targetWidth = screenHeight;
                            }
                            result = Bitmap.createScaledBitmap(fullBitmap, (int) targetWidth, (int) targetHeight, true);
                        } else {
                            result = fullBitmap;
                        }
                    } catch (OutOfMemoryError e) {
                        ErrorReporter.logHandled("Util", e);
                    }
                } catch (OutOfMemoryError e) {
                    ErrorReporter.logHandled("Util", e);
                } catch (Exception e) {
                    ErrorReporter.logHandled("Util", e);
                }
                return result;
            }
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;

    }

    /**
     * Loads a banner into the ad view. Before the app is ready, the load is wrapped in an
     * ImageImporter that FileExplorerApp.runWhenReady starts later, and an attach-state listener
     * is given the same task. Once ready, the view gets its size from getAdSize first; any
     * exception is logged.
     */
    public static void loadBannerAd(ContextView adView, AdRequestCallback mAdRequest, Activity context) {

        if (!FileExplorerApp.appReady) {
            ImageImporter pendingLoad = new ImageImporter(context, adView, mAdRequest, (byte) 10);
            adView.addOnAttachStateChangeListener(new AttachListener(pendingLoad, (byte) 13));
            FileExplorerApp.runWhenReady(pendingLoad);
        } else {
            try {
                adView.setAdSize(getAdSize(context));
                // When the house-ad placement "banner" is active, no network request is made; the
                // view's ad listener, if present, is notified through the main handler instead.
                if (HouseAdsManager.isPlacementActive("banner")) {

                    Listener3 adListener = adView.getAdListener();

                    if (adListener != null)
                        HouseAdsManager.mainHandler.post(new DispatchRunnable4(adListener,
                                (byte) 0));
                } else adView.loadAd(mAdRequest);
            } catch (Exception e) {
                ErrorReporter.logHandled("Util", e);
            }
        }
    }

    /**
     * Fits a bitmap to the given width. A wider bitmap is cut to a centred strip maxWidth wide;
     * otherwise a taller one is cut to its top maxHeight rows. The result is then scaled to
     * exactly maxWidth wide, keeping its aspect ratio. The input and any intermediate crop are
     * recycled, so callers must not use the bitmap they passed in. Running out of memory gives
     * null.
     */
    public static Bitmap cropAndScaleBitmap(Bitmap bitmap, int maxWidth,
                                            int maxHeight) {
        try {
            float width = (float) bitmap.getWidth();


            if (bitmap.getWidth() > maxWidth) {

                // For a 1440-wide bitmap and maxWidth 1080, x is 720 - 540 = 180, keeping columns
                // 180 to 1259.
                int x = (int) (width / 2 - maxWidth / 2);
                Bitmap cropped = Bitmap.createBitmap(bitmap, x, 0, maxWidth,
                        bitmap.getHeight());
                bitmap.recycle();
                bitmap = cropped;
            } else if (bitmap.getHeight() > maxHeight) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), maxHeight);
                bitmap.recycle();
                bitmap = cropped;
            }

            if (bitmap != null) {
                Bitmap scaled;
                if (bitmap.getWidth() <= maxWidth) {
                    // A 1080x3000 strip scaled to width 1080 keeps height 3000; a 540x1000 bitmap
                    // becomes 1080x2000.
                    scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, (int) ((float) bitmap.getHeight() / bitmap.getWidth() * maxWidth), true);
                } else if (bitmap.getHeight() < maxHeight) {
                    scaled = Bitmap.createScaledBitmap(bitmap, (int) ((float) bitmap.getHeight() / bitmap.getWidth() * maxHeight), maxHeight, true);
                } else {
                    scaled = null;
                }
                bitmap.recycle();
                return scaled;
            }


            return null;
        } catch (OutOfMemoryError e) {
            ErrorReporter.logHandled("Util", e);
            return null;
        }
    }

    /**
     * Items of other profiles use the badged icon of the package's first launcher activity in that
     * profile, found through userProfiles by userId. Returns null when LauncherApps, the profile
     * or a launcher activity in that profile is missing.
     */
    public static Bitmap loadItemIcon(Activity activity, ViewItem viewItem) {

        if (!viewItem.isCurrentUser) {


            LauncherApps mLauncherApps = (LauncherApps) activity
                    .getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (mLauncherApps == null) {
                return null;
            }
            UserProfileHolder profile = (UserProfileHolder) ((MainActivity) activity).userProfiles.get(viewItem.userId);
            if (profile == null) {
                return null;
            }
            List<LauncherActivityInfo> apps = mLauncherApps
                    .getActivityList(viewItem.pkg, profile.user);
            if (apps.isEmpty()) {
                return null;
            }
            LauncherActivityInfo resInfo = apps.get(0);
            Drawable icon = resInfo.getBadgedIcon(0);

            return drawableToBitmap(35, activity, icon);
        }

        // The calendar package gets its icon from DynamicIcons with the stored activity name,
        // rendered at 35 dp.
        if ("com.google.android.calendar".equals(viewItem.pkg)) {
            return drawableToBitmap(35, activity, DynamicIcons.loadIcon(activity, "com.google.android.calendar", viewItem.infoName));
        }

        try {
            Bitmap thumbBitmap;
            // With a stored activity name, that activity's own icon is preferred; if the activity
            // no longer resolves, the application icon is used.
            if (viewItem.infoName != null) {

                PackageItemInfo activityInfo = getActivityInfo(activity, viewItem.pkg, viewItem.infoName);

                if (activityInfo != null) {

                    Drawable icon = activityInfo.loadIcon(activity.getPackageManager());
                    thumbBitmap = LauncherUtils2.drawableToBitmap(activity, icon);
                } else {

                    thumbBitmap = LauncherUtils2.drawableToBitmap(activity, activity.getPackageManager().getApplicationIcon(viewItem.pkg));
                }

            } else {
                Drawable d = activity.getPackageManager().getApplicationIcon(viewItem.pkg);
                thumbBitmap = LauncherUtils2.drawableToBitmap(activity, d);
            }

            return thumbBitmap;
        } catch (PackageManager.NameNotFoundException e) {

            // When the package is gone, the drawable named by resIdName in this app's resources
            // stands in; if that lookup also fails, null is returned.
            Bitmap fallbackBitmap = null;
            try {
                Drawable drawable = activity.getDrawable(activity.getResources().getIdentifier(viewItem.resIdName,
                        "drawable", activity.getPackageName()));
                fallbackBitmap = LauncherUtils2.drawableToBitmap(activity, drawable);
                ErrorReporter.logExpected("Util", e);
            } catch (Exception ignored) {

                ErrorReporter.logHandled("Util", ignored);
            }
            return fallbackBitmap;
        }

    }

    /**
     * Starts the shortcut for the current user. A SecurityException runs ShortcutFallbackTask with
     * the fallback string on a new thread; any other failure is only logged.
     */
    public static void startShortcut(LauncherApps launcherApps, String packageName, String shortcutId, String fallback) {
        try {
            launcherApps.startShortcut(packageName, shortcutId, null, null, android.os.Process.myUserHandle());
        } catch (SecurityException e) {
            new Thread(new ShortcutFallbackTask(fallback, (byte) 0)).start();
        } catch (Exception e) {
            ErrorReporter.logHandled("Util", e);
        }
    }

    /**
     * Computes an anchored banner size from the screen. adWidth is the width in dp; the screen
     * height in dp caps the height at 15 percent and at 90; a width band picks a candidate height;
     * and the result is never below 50. Missing resources give AdSize.INVALID, which is still
     * marked full width.
     */
    public static AdSize getAdSize(Activity mActivity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // At 1080 px and density 2.625, adWidth is 411 dp (1080 / 2.625 = 411.4, truncated).
        int adWidth = (int) (widthPixels / density);


        Context context = mActivity.getApplicationContext() != null ? mActivity.getApplicationContext() : mActivity;
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics;
        int height;
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && resources.getConfiguration() != null) {
            height = Math.round(displayMetrics.heightPixels / displayMetrics.density);
        } else {
            height = -1;
        }

        AdSize size;
        if (height == -1) {
            size = AdSize.INVALID;
        } else {
            // Cap the height at 15% of the screen height and at 90.
            int minHeight = Math.min(90, Math.round(height * .15F));

            int width;
            // Above 655 dp, from 527 to 632, and at 432 or below, the candidate comes from
            // MathUtil.fitWidth with the given reference size; 633 to 655 use the fixed 81 and 433
            // to 526 the fixed 68. Traced: adWidth 640 on an 800 dp tall screen gives candidate
            // 81, cap min(90, 120) = 90, and height max(min(81, 90), 50) = 81.
            if (adWidth > 655) width = MathUtil.fitWidth(adWidth, 728.0F, 90.0F);
            else if (adWidth > 632) width = 81;
            else if (adWidth > 526) width = MathUtil.fitWidth(adWidth, 468.0F, 60.0F);
            else if (adWidth > 432) width = 68;
            else width = MathUtil.fitWidth(adWidth, 320.0F, 50.0F);

            // Don't go lower than 50.
            int adHeight = Math.max(Math.min(width, minHeight), 50);

            size = new AdSize(adWidth, adHeight);
        }
        size.isFullWidth = true;
        return size;
    }

}
