/*
 * Runs one of many small, unrelated actions chosen by a byte code, with a target and a payload
 * whose types depend on that code. run() casts both to what the chosen branch needs, so a non-null
 * object of the wrong type fails with ClassCastException. Some branches chain: code 2 loads a
 * wallpaper and posts code 3 through the activity's runOnUiThread, code 22 runs a ResultSource and
 * posts code 23 on BackgroundExecutors.mainHandler, and code 20 restores a backup and posts a
 * RestoreResultTask to the main looper. Apart from the objects passed in, branches touch static
 * state in HouseAdsManager and MainActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.firebase.MarketObj;
import com.system.launcher.ios14.R;

import desktop.CustomViews.TopViewDrawing;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DeferredActionRunner implements Runnable {
    /**
     * Stores the three values unchanged; run() itself builds new instances this way for codes 3
     * and 23.
     */
    public DeferredActionRunner(Object target, Object payload, byte taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Selects the branch in run(). It is fixed at construction, so an instance performs the same
     * action each time it runs.
     */
    public final byte taskId;
    /**
     * Object acted on; for code 7 it is a one-element int array holding a counter, and for code 17
     * a ServerSocket that may be null.
     */
    public final Object target;
    /**
     * Data for the action; null is handled where the branch checks for it, as with the callback in
     * code 0, the Socket in code 17 and the market object in code 25.
     */
    public final Object payload;

    @Override
    public final void run() {
        // Each nested test removes one code, and the branch for a code is the else of the test
        // naming it, so the handler for a tested code sits after that if's closing brace. The
        // innermost branch takes every code outside 0 to 28, including every negative byte.
        byte task = this.taskId;
        if (task != 0) {
            if (task != 1) {
                if (task != 4) {
                    if (task != 3) {
                        if (task != 5) {
                            if (task != 6) {
                                if (task != 7) {
                                    if (task != 8) {
                                        // The else of this test, code 9, removes the FolderView
                                        // payload from the ViewGroup target and returns.
                                        if (task != 9) {
                                            if (task != 10) {
                                                if (task != 11) {
                                                    if (task != 12) {
                                                        if (task != 13) {
                                                            if (task != 14) {
                                                                if (task != 15) {
                                                                    // The else of this test, code 16, prints the payload
                                                                    // string as one line through the PrintWriter target;
                                                                    // PrintWriter.println does not throw IOException, so
                                                                    // no catch is needed.
                                                                    if (task != 16) {
                                                                        if (task != 17) {
                                                                            if (task != 19) {
                                                                                if (task != 18) {
                                                                                    if (task != 20) {
                                                                                        if (task != 21) {
                                                                                            if (task != 22) {
                                                                                                if (task != 23) {
                                                                                                    if (task != 24) {
                                                                                                        if (task != 25) {
                                                                                                            if (task != 26) {
                                                                                                                if (task != 27) {
                                                                                                                    if (task != 28) {
                                                                                                                        if (task != 2) {
                                                                                                                            // Default branch: unregisters the torch callback
                                                                                                                            // from the CameraManager. Any exception is reported
                                                                                                                            // through ErrorReporter.logHandled under the tag
                                                                                                                            // MainActivity and is not rethrown.
                                                                                                                            CameraManager cameraManager = (CameraManager) this.target;
                                                                                                                            CameraManager.TorchCallback callback = (CameraManager.TorchCallback) this.payload;
                                                                                                                            try {
                                                                                                                                cameraManager.unregisterTorchCallback(callback);
                                                                                                                            } catch (Exception e) {
                                                                                                                                ErrorReporter.logHandled("MainActivity", e);
                                                                                                                            }
                                                                                                                            return;
                                                                                                                        } else {
                                                                                                                            // Code 2 loads the preview wallpaper from the
                                                                                                                            // Context payload on the current thread. It then
                                                                                                                            // hands the bitmap to the preview activity's
                                                                                                                            // runOnUiThread as code 3, with the same layout as
                                                                                                                            // target.
                                                                                                                            SettingsPreviewLayout previewLayout = (SettingsPreviewLayout) this.target;
                                                                                                                            Bitmap loaded = SettingsPreviewLayout.loadWallpaper((Context) this.payload);
                                                                                                                            previewLayout.activity.runOnUiThread(new DeferredActionRunner(previewLayout, loaded, (byte) 3));
                                                                                                                            return;
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            } else {
                                                                                                                // Code 26 runs the widget callback first and
                                                                                                                // refreshes the activity's views afterwards, so the
                                                                                                                // refresh happens after whatever the callback
                                                                                                                // changed.
                                                                                                                MainActivity activity = (MainActivity) this.target;
                                                                                                                WidgetAddedCallback callback = (WidgetAddedCallback) this.payload;
                                                                                                                callback.run();
                                                                                                                activity.refreshViews();
                                                                                                                return;
                                                                                                            }
                                                                                                        } else {
                                                                                                            // Code 25 stores the payload on the activity even
                                                                                                            // when it is null. The static
                                                                                                            // MainActivity.marketPassword is copied only from a
                                                                                                            // non-null object, so a null payload leaves the
                                                                                                            // previous password in place.
                                                                                                            MainActivity activity = (MainActivity) this.target;
                                                                                                            MarketObj marketObj = (MarketObj) this.payload;
                                                                                                            boolean running = MainActivity.isActive;
                                                                                                            activity.marketObj = marketObj;
                                                                                                            if (marketObj != null) {
                                                                                                                MainActivity.marketPassword = marketObj.getPassword();
                                                                                                                return;
                                                                                                            }
                                                                                                            return;
                                                                                                        }
                                                                                                    } else {
                                                                                                        MainActivity activity = (MainActivity) this.target;
                                                                                                        File file = (File) this.payload;
                                                                                                        // Kind 24: the recycle bin emptied on its own thread (TaskRunner3 kind 25).
                                                                                                        activity.emptyDirectory(file);
                                                                                                        return;
                                                                                                    }
                                                                                                } else {
                                                                                                    // Code 23 is the main-thread half of code 22: it
                                                                                                    // passes the KeyList result to the listener's
                                                                                                    // onSettingsChanged.
                                                                                                    SettingsChangeListener settingsChangeListener = (SettingsChangeListener) this.target;
                                                                                                    KeyList overviewListState = (KeyList) this.payload;
                                                                                                    settingsChangeListener.onSettingsChanged(overviewListState);
                                                                                                    return;
                                                                                                }
                                                                                            } else {
                                                                                                // Code 22 calls resultSource.run() on the current
                                                                                                // thread and turns the outcome into a KeyList with
                                                                                                // code 8. The KeyList holds either the returned
                                                                                                // value or an error string, with the other slot
                                                                                                // null. It is then posted as code 23 on
                                                                                                // BackgroundExecutors.mainHandler, with the listener
                                                                                                // as target.
                                                                                                ResultSource resultSource = (ResultSource) this.target;
                                                                                                SettingsChangeListener listener = (SettingsChangeListener) this.payload;
                                                                                                KeyList result;
                                                                                                try {
                                                                                                    result = new KeyList(resultSource.run(), null, (byte) 8);
                                                                                                } catch (ApiException e) {
                                                                                                    // the match server's error code
                                                                                                    result = new KeyList(null, e.error, (byte) 8);
                                                                                                } catch (SessionException e) {
                                                                                                    // A SessionException reports its own errorCode, just
                                                                                                    // as an ApiException reports its error field.
                                                                                                    result = new KeyList(null, e.errorCode, (byte) 8);
                                                                                                } catch (IOException e) {
                                                                                                    // Catches are tried in order, so only an IOException
                                                                                                    // not matched above becomes "offline", and any other
                                                                                                    // Exception becomes "internal_error". A thrown Error
                                                                                                    // is not caught, and then nothing is posted.
                                                                                                    result = new KeyList(null, "offline", (byte) 8);
                                                                                                } catch (Exception e) {
                                                                                                    result = new KeyList(null, "internal_error", (byte) 8);
                                                                                                }
                                                                                                KeyList keyList = result;
                                                                                                BackgroundExecutors.mainHandler.post(new DeferredActionRunner(listener, (Object) keyList, (byte) 23));
                                                                                                return;
                                                                                            }
                                                                                        } else {
                                                                                            // Code 21 updates the pro badges on the settings
                                                                                            // activity and only then runs the reopenMenu
                                                                                            // payload.
                                                                                            LauncherSettingsActivity deskMenuCallback = (LauncherSettingsActivity) this.target;
                                                                                            Runnable reopenMenu = (Runnable) this.payload;
                                                                                            deskMenuCallback.updateProBadges();
                                                                                            reopenMenu.run();
                                                                                            return;
                                                                                        }
                                                                                    } else {
                                                                                        // Code 20 restores the app database and default
                                                                                        // preferences from the backup directory. It extracts
                                                                                        // both backup entries into temporary files and moves
                                                                                        // the live database and its -wal, -shm and -journal
                                                                                        // files aside. It then renames the extracted
                                                                                        // database into place and writes the preferences. A
                                                                                        // failure at any of these steps rolls the moved
                                                                                        // files back, and the result is posted as a
                                                                                        // RestoreResultTask with flowContext.
                                                                                        LauncherSettingsActivity stylePickerCallback = (LauncherSettingsActivity) this.target;
                                                                                        Context flowContext = (Context) this.payload;
                                                                                        File databaseFile = stylePickerCallback.getDatabasePath("app_database");
                                                                                        // Holds the extracted database at a path built from
                                                                                        // the database file and ".restore"; the moved-aside
                                                                                        // originals get ".prerestore" paths instead.
                                                                                        File prerestoreFile = new File(Interpolator2.appendToPath(databaseFile, new StringBuilder(), ".restore"));
                                                                                        // Temporary file for the extracted preferences, at
                                                                                        // BackupStore's preferences file path with
                                                                                        // ".restore" appended.
                                                                                        File originalPrefsFile = new File(new StringBuilder().append(BackupStore.getPreferencesFile(stylePickerCallback).getPath()).append(".restore").toString());
                                                                                        HashMap restoredPrefs = null;
                                                                                        // Each step runs only if the one before succeeded:
                                                                                        // the database entry must extract and pass
                                                                                        // isValidDatabase before the preferences entry is
                                                                                        // extracted and read. restoredPrefs stays null if
                                                                                        // any step fails or throws, and null below means
                                                                                        // nothing is restored.
                                                                                        try {
                                                                                            File backupDir = DownloadDir.getBackupDir(stylePickerCallback);
                                                                                            File file = new File(backupDir, "iOSDB.db");
                                                                                            if (BackupStore.extractFromBackup(stylePickerCallback, file, prerestoreFile)) {
                                                                                                if (BackupStore.isValidDatabase(prerestoreFile)) {
                                                                                                    if (BackupStore.extractFromBackup(stylePickerCallback, new File(DownloadDir.getBackupDir(stylePickerCallback), "iOSPref"), originalPrefsFile)) {
                                                                                                        restoredPrefs = BackupStore.readPreferences(originalPrefsFile);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        } catch (Exception e) {
                                                                                            Interpolator3.logError(e, new StringBuilder("backup could not be read: "), "BackupStore");
                                                                                        }
                                                                                        HashMap prefsBackup = restoredPrefs;
                                                                                        boolean isSuccess = false;
                                                                                        if (prefsBackup != null) {
                                                                                            // The preferences are now held in prefsBackup, so
                                                                                            // their temporary file is deleted, and the database
                                                                                            // is closed before its files are renamed.
                                                                                            originalPrefsFile.delete();
                                                                                            FileExplorerApp.closeDatabase();
                                                                                            // Index 0 is the database itself and indexes 1 to 3
                                                                                            // are its SQLite sidecar files; the loops below rely
                                                                                            // on this order.
                                                                                            File[] files = {databaseFile, new File(Interpolator2.appendToPath(databaseFile, new StringBuilder(), "-wal")), new File(Interpolator2.appendToPath(databaseFile, new StringBuilder(), "-shm")), new File(Interpolator2.appendToPath(databaseFile, new StringBuilder(), "-journal"))};
                                                                                            boolean allMoved = true;
                                                                                            int i = 0;
                                                                                            while (true) {
                                                                                                if (i >= 4) {
                                                                                                    break;
                                                                                                }
                                                                                                File current = files[i];
                                                                                                // A stale .prerestore copy is deleted first so the
                                                                                                // rename target is free. A file that does not exist
                                                                                                // counts as moved, so a database without a -journal
                                                                                                // file still passes. The first rename that fails
                                                                                                // puts back the files moved so far, removes both
                                                                                                // temporary files and stops the loop.
                                                                                                File backupFile = new File(Interpolator2.appendToPath(current, new StringBuilder(), ".prerestore"));
                                                                                                backupFile.delete();
                                                                                                boolean movedAside = !current.exists() || current.renameTo(backupFile);
                                                                                                if (movedAside) {
                                                                                                    i++;
                                                                                                } else {
                                                                                                    BackupStore.restoreOriginals(files, false);
                                                                                                    BackupStore.deleteRestoreFiles(prerestoreFile, originalPrefsFile);
                                                                                                    allMoved = false;
                                                                                                    break;
                                                                                                }
                                                                                            }
                                                                                            // a failed move has already been rolled back above
                                                                                            if (allMoved) {
                                                                                                // With all originals aside, the extracted database
                                                                                                // is renamed onto the live path; if that fails, the
                                                                                                // originals go back and the temporary files are
                                                                                                // removed.
                                                                                                if (!prerestoreFile.renameTo(databaseFile)) {
                                                                                                    BackupStore.restoreOriginals(files, false);
                                                                                                    BackupStore.deleteRestoreFiles(prerestoreFile, originalPrefsFile);
                                                                                                } else {
                                                                                                    // The package name plus "_preferences", opened with
                                                                                                    // mode 0 (MODE_PRIVATE), is the app's default shared
                                                                                                    // preferences file.
                                                                                                    SharedPreferences prefs = stylePickerCallback.getSharedPreferences(stylePickerCallback.getPackageName() + "_preferences", 0);
                                                                                                    // A copy of the current values lets the preferences
                                                                                                    // be rewritten as they were if writing the backup
                                                                                                    // values fails.
                                                                                                    HashMap snapshot = new HashMap(prefs.getAll());
                                                                                                    if (BackupStore.writePreferences(prefs, prefsBackup)) {
                                                                                                        // On success, any file at the sidecar paths (indexes
                                                                                                        // 1 to 3) is deleted so none sits beside the
                                                                                                        // restored database, and then every .prerestore copy
                                                                                                        // of the old files is deleted. Index 0 is skipped in
                                                                                                        // the first loop because it is now the restored
                                                                                                        // database.
                                                                                                        for (int j = 1; j < 4; j++) {
                                                                                                            files[j].delete();
                                                                                                        }
                                                                                                        for (int k = 0; k < 4; k++) {
                                                                                                            File original = files[k];
                                                                                                            new File(Interpolator2.appendToPath(original, new StringBuilder(), ".prerestore")).delete();
                                                                                                        }
                                                                                                        isSuccess = true;
                                                                                                    } else {
                                                                                                        // When the backup values cannot be written, the
                                                                                                        // snapshot is written back and
                                                                                                        // BackupStore.restoreOriginals runs with true,
                                                                                                        // unlike the earlier rollbacks, which pass false.
                                                                                                        Log.e("BackupStore", "restored preferences could not be written");
                                                                                                        BackupStore.writePreferences(prefs, snapshot);
                                                                                                        BackupStore.restoreOriginals(files, true);
                                                                                                        BackupStore.deleteRestoreFiles(prerestoreFile, originalPrefsFile);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            // Nothing was read from the backup, so only the
                                                                                            // temporary files are removed and the live database
                                                                                            // is left untouched.
                                                                                            BackupStore.deleteRestoreFiles(prerestoreFile, originalPrefsFile);
                                                                                        }
                                                                                        // Reached after each rollback as well as on success;
                                                                                        // isSuccess is true only once both the database and
                                                                                        // the preferences have been replaced.
                                                                                        new Handler(Looper.getMainLooper()).post(new RestoreResultTask(isSuccess, flowContext));
                                                                                        return;
                                                                                    }
                                                                                } else {
                                                                                    // Code 18 sets the connection manager's resolving
                                                                                    // flag to false before calling resolveNextService
                                                                                    // with the ServiceBuilder payload, so the flag is
                                                                                    // already clear when that call runs.
                                                                                    LanResolveListener lanLobbyAnimator = (LanResolveListener) this.target;
                                                                                    ServiceBuilder service = (ServiceBuilder) this.payload;
                                                                                    LanConnectionManager lanConnectionManager = lanLobbyAnimator.connectionManager;
                                                                                    lanConnectionManager.resolving = false;
                                                                                    lanConnectionManager.resolveNextService(service);
                                                                                    return;
                                                                                }
                                                                            } else {
                                                                                // Code 19 asks the input method manager to show the
                                                                                // keyboard for the EditText payload, with flags 0.
                                                                                // It does nothing when getSystemService returns null
                                                                                // or the view is no longer attached to a window.
                                                                                OnlineMatchDialog capacityController = (OnlineMatchDialog) this.target;
                                                                                EditText inputView = (EditText) this.payload;
                                                                                InputMethodManager imm = (InputMethodManager) capacityController.getContext().getSystemService("input_method");
                                                                                if (imm != null && inputView.isAttachedToWindow()) {
                                                                                    imm.showSoftInput(inputView, 0);
                                                                                    return;
                                                                                }
                                                                                return;
                                                                            }
                                                                        } else {
                                                                            // Code 17 closes the ServerSocket target and then
                                                                            // the Socket payload, skipping either when it is
                                                                            // null. An IOException ends the branch without being
                                                                            // reported.
                                                                            ServerSocket serverSocket = (ServerSocket) this.target;
                                                                            Socket socket = (Socket) this.payload;
                                                                            try {
                                                                                if (serverSocket != null) {
                                                                                    serverSocket.close();
                                                                                }
                                                                                if (socket != null) {
                                                                                    socket.close();
                                                                                    return;
                                                                                }
                                                                                return;
                                                                            } catch (IOException e) {
                                                                                return;
                                                                            }
                                                                        }
                                                                    } else {
                                                                        ((PrintWriter) this.target).println((String) this.payload);
                                                                        return;
                                                                    }
                                                                }
                                                            } else {
                                                                // Code 14 acts only while the intro activity is
                                                                // neither finishing nor destroyed. It stores the
                                                                // bitmap on the activity before calling
                                                                // bindGlassPreview on each cached item view, so each
                                                                // rebind runs with the new bitmap already in place.
                                                                IntroActivity introFragment = (IntroActivity) this.target;
                                                                Bitmap bitmap = (Bitmap) this.payload;
                                                                boolean alive = !introFragment.isFinishing() && !introFragment.isDestroyed();
                                                                if (alive) {
                                                                    introFragment.glassBitmap = bitmap;
                                                                    for (Object showcaseView : introFragment.cachedItems) {
                                                                        introFragment.bindGlassPreview((View) showcaseView);
                                                                    }
                                                                    return;
                                                                }
                                                                return;
                                                            }
                                                        } else {
                                                            // Code 13 merges the payload thumbnails into the
                                                            // tool's map, replacing entries with the same key,
                                                            // then calls buildUi.
                                                            ImagesPdfTool imagesToPdfController = (ImagesPdfTool) this.target;
                                                            HashMap thumbnails = (HashMap) this.payload;
                                                            imagesToPdfController.thumbnails.putAll(thumbnails);
                                                            imagesToPdfController.buildUi();
                                                            return;
                                                        }
                                                    }
                                                } else {
                                                    // Code 11 installs the AdConfig target only when
                                                    // HouseAdsManager has no config yet, so an earlier
                                                    // config is kept; the manager is then marked ready
                                                    // either way.
                                                    AdConfig loadedConfig = (AdConfig) this.target;
                                                    Context context = (Context) this.payload;
                                                    if (HouseAdsManager.config == null) {
                                                        HouseAdsManager.config = loadedConfig;
                                                    }
                                                    HouseAdsManager.ready = true;
                                                    // The pending actions are copied and the shared list
                                                    // cleared before any of them runs. The loop
                                                    // therefore never iterates the live list, each
                                                    // queued action runs once here, and anything added
                                                    // to the list during the loop stays queued.
                                                    ArrayList toRun = new ArrayList(HouseAdsManager.pendingItems);
                                                    HouseAdsManager.pendingItems.clear();
                                                    for (Object action : toRun) {
                                                        ((Runnable) action).run();
                                                    }
                                                    // refreshConfigIfStale is called last, after every
                                                    // queued action has run.
                                                    HouseAdsManager.refreshConfigIfStale(context);
                                                    return;
                                                }
                                            } else {
                                                // Code 10 pops the view in unless the holder's flag
                                                // is set. Alpha and both scales go to 1 over 280 ms
                                                // with an OvershootInterpolator of tension 1.1,
                                                // which passes the end values slightly before
                                                // settling.
                                                TypedHolder2 fragment = (TypedHolder2) this.target;
                                                View view = (View) this.payload;
                                                if (!fragment.flag) {
                                                    view.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(280L).setInterpolator(new OvershootInterpolator(1.1F)).start();
                                                    return;
                                                }
                                                return;
                                            }
                                        } else {
                                            ((ViewGroup) this.target).removeView((FolderView) this.payload);
                                            return;
                                        }
                                    } else {
                                        // Code 8 restores the view to full opacity and unit scale
                                        // before running the end action, so the action sees the
                                        // view in its resting state.
                                        View view = (View) this.target;
                                        HomeScreenAction onAnimationEnd = (HomeScreenAction) this.payload;
                                        view.setAlpha(1.0F);
                                        view.setScaleX(1.0F);
                                        view.setScaleY(1.0F);
                                        onAnimationEnd.run();
                                        return;
                                    }
                                } else {
                                    // Code 7 counts down a counter held in a one-element int
                                    // array, which lets several runners share it. Each run
                                    // decrements pending[0], and only the run that brings it to
                                    // exactly 0 calls onAllDone; with pending[0] = 3, the third
                                    // run fires it. Later runs take it below 0 and never fire it
                                    // again.
                                    int[] pending = (int[]) this.target;
                                    AnimationEndAction onAllDone = (AnimationEndAction) this.payload;
                                    int remaining = pending[0] - 1;
                                    pending[0] = remaining;
                                    boolean done = remaining == 0;
                                    if (done) {
                                        onAllDone.run();
                                        return;
                                    }
                                    return;
                                }
                            }
                        } else {
                            // Code 5 moves icons from recorded start points to their current
                            // layout positions. For each item that has a view, the translation is
                            // set so the view is drawn at its start point, then animated back to 0
                            // over 250 ms with Interpolators.STANDARD. Example: a start x of 300
                            // with getLeft() 100 gives translationX 200, so the icon slides 200 px
                            // left into place. Items without a view are skipped.
                            HomeScreenView homeView = (HomeScreenView) this.target;
                            HashMap startPositions = (HashMap) this.payload;
                            for (Map.Entry entry : (Set<Map.Entry>) startPositions.entrySet()) {
                                View itemView = homeView.findIconView((HomeItem) entry.getKey());
                                if (itemView != null) {
                                    PointF startPoint = (PointF) entry.getValue();
                                    itemView.setTranslationX(startPoint.x - itemView.getLeft());
                                    itemView.setTranslationY(startPoint.y - itemView.getTop());
                                    itemView.animate().translationX(0.0F).translationY(0.0F).setDuration(250L).setInterpolator(Interpolators.STANDARD).start();
                                }
                            }
                            return;
                        }
                    } else {
                        // Code 3 is the UI-thread half of code 2: it sets the loaded wallpaper on
                        // the preview background only while the preview activity is neither
                        // finishing nor destroyed, so a load that ends after the screen closed is
                        // dropped.
                        SettingsPreviewLayout previewLayout = (SettingsPreviewLayout) this.target;
                        Bitmap wallpaper = (Bitmap) this.payload;
                        Activity previewActivity = previewLayout.activity;
                        boolean alive = !previewActivity.isFinishing() && !previewActivity.isDestroyed();
                        if (alive) {
                            previewLayout.background.setWallpaper(wallpaper);
                            return;
                        }
                        return;
                    }
                }
            } else {
                // Code 1 resets the item view to unit scale and full opacity, then runs onCleared
                // with the view already reset.
                LauncherItemView view = (LauncherItemView) this.target;
                HomeScreenAction onCleared = (HomeScreenAction) this.payload;
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                view.setAlpha(1.0F);
                onCleared.run();
                return;
            }
        } else {
            // Code 0 shows a toast saying the shortcut is already present, then reports
            // onDone(false) to the callback when one was given; with a null callback, only the
            // toast appears.
            Activity activity = (Activity) this.target;
            DragDoneListener callback = (DragDoneListener) this.payload;
            ToastHelper.make(activity, R.string.Shortcut_already_present, 0).show();
            if (callback != null) {
                callback.onDone(false);
            }
            return;
        }
    }
}
