/*
 * Runs one of many follow-up steps chosen by the kind byte, mostly applying the outcome of earlier
 * work, given by the enabled flag and the three object slots, to an activity, a tool or a setting.
 * Typed constructors fix the kind and the slot each argument lands in; the others take the kind
 * from the caller. run casts subject, target and payload per kind, so a caller must fill the slots
 * the matching case expects. Kinds without a case of their own, such as 5 and 14, go to the
 * default logo replacement.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.depth.DepthWallpaperView;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.firebase.AppStatusObj;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskRunnable6 implements Runnable {
    public final byte kind;
    public final Object subject;
    public final Object target;
    public final Object payload;
    public final boolean enabled;

    public TaskRunnable6(byte kind, Object subject, Object target, Object payload, boolean enabled) {
        this.kind = kind;
        this.subject = subject;
        this.target = target;
        this.payload = payload;
        this.enabled = enabled;
    }

    /**
     * Argument order differs from field order: the File goes to target and the Context to payload,
     * the layout that the default, 8 and 10 cases read.
     */
    public TaskRunnable6(BaseToolPanel subject, boolean enabled, Context payload, File target, byte kind) {
        this.kind = kind;
        this.subject = subject;
        this.enabled = enabled;
        this.payload = payload;
        this.target = target;
    }

    public TaskRunnable6(KeyEvent.Callback subject, boolean enabled, Object target, Serializable payload, byte kind) {
        this.kind = kind;
        this.subject = subject;
        this.enabled = enabled;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunnable6(HomeScreenSettingsActivity target, boolean enabled, SwipeTarget payload, String subject) {
        this.kind = 3;
        this.target = target;
        this.enabled = enabled;
        this.payload = payload;
        this.subject = subject;
    }

    public TaskRunnable6(MainActivity target, CameraManager payload, String subject, boolean enabled) {
        this.kind = 7;
        this.target = target;
        this.payload = payload;
        this.subject = subject;
        this.enabled = enabled;
    }

    public TaskRunnable6(MainActivity target, boolean enabled, String subject, AppStatusObj payload) {
        this.kind = 6;
        this.target = target;
        this.enabled = enabled;
        this.subject = subject;
        this.payload = payload;
    }

    public TaskRunnable6(ThemeDetailActivity payload, File target, boolean enabled, String subject) {
        this.kind = 15;
        this.payload = payload;
        this.target = target;
        this.enabled = enabled;
        this.subject = subject;
    }

    public TaskRunnable6(String subject, File target, boolean enabled, JsonPageListener payload) {
        this.kind = 0;
        this.subject = subject;
        this.target = target;
        this.enabled = enabled;
        this.payload = payload;
    }

    /**
     * Fills the layout case 13 reads: a Context subject, a File target, and the activity as
     * payload.
     */
    public TaskRunnable6(boolean enabled, Context subject, File target, Object payload, byte kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.subject = subject;
        this.target = target;
        this.payload = payload;
    }

    public TaskRunnable6(ReadAloudTool target, String subject, Context payload, boolean enabled) {
        this.kind = 12;
        this.target = target;
        this.subject = subject;
        this.payload = payload;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                MultiModeToolView multiModeToolView = (MultiModeToolView) subject;
                if (!enabled) {
                    BackgroundExecutor.showToast((Context) payload, R.string.ap_photokit_open_failed);
                } else {
                    // The current logo is deleted and the target file renamed onto its path. The
                    // grid state is then marked dirty before the preview and the options are
                    // rebuilt.
                    File file = multiModeToolView.logoFile();
                    file.delete();
                    ((File) target).renameTo(multiModeToolView.logoFile());
                    ((GridState) multiModeToolView.state).dirty = true;
                    multiModeToolView.refreshPreview();
                    multiModeToolView.buildOptions();
                    // DelayedMove is scheduled only when a file now exists at the logo path, so a
                    // rename that left nothing there skips it.
                    if (multiModeToolView.logoFile().isFile()) {
                        BackgroundExecutor.execute(new DelayedMove(multiModeToolView, (byte) 19));
                    }
                }
                break;
            case 0:
                String s = (String) subject;
                File cacheDir = (File) target;
                boolean refresh = enabled;
                JsonPageListener listener = (JsonPageListener) payload;
                JSONArray jsonArray = new JSONArray();
                // The page number is appended with & when the URL already has a query, otherwise
                // with ?. For example, list?x=1 becomes list?x=1&page=2, and list becomes
                // list?page=1.
                String sep = s.contains("?") ? "&" : "?";
                int page;
                int maxAge = 0;
                boolean firstPageFailed = false;
                // Fetches at most 12 pages and stops early on a missing page, an empty or absent
                // items array, or has_more false. Items from every page read are concatenated in
                // order.
                for (page = 1; page <= 12; page++) {
                    JSONObject[] out = new JSONObject[1];
                    int age = JsonUtils.loadPage(cacheDir, new StringBuilder(s).append(sep).append("page=").append(page).toString(), refresh, out);
                    if (out[0] == null) {
                        // loadPage hands back the page through out[0], which stays null when the
                        // page is missing. Only a miss on page 1 is flagged; a later miss keeps
                        // the items already gathered and reports their age.
                        firstPageFailed = page == 1;
                        break;
                    }
                    // maxAge is the largest value loadPage returned across the pages read; for
                    // example, 0, 3 and 1 give 3.
                    maxAge = Math.max(maxAge, age);
                    JSONArray items = out[0].optJSONArray("items");
                    if (items == null || items.length() == 0) break;
                    for (int index = 0; index < items.length(); index++) {
                        jsonArray.put(items.opt(index));
                    }
                    if (!out[0].optBoolean("has_more", false)) break;
                }

                // 2 when not even the first page could be loaded
                JsonUtils.mainHandler.post(new DeferredUpdate(listener, jsonArray, firstPageFailed ? 2 : maxAge, (byte) 12));
                break;
            case 1:
                DepthPreviewActivity previewActivity = (DepthPreviewActivity) subject;
                boolean isSuccessful = enabled;
                DepthWallpaper wallpaper = (DepthWallpaper) target;
                Bitmap[] images = (Bitmap[]) payload;

                // Nothing is touched once the preview activity is destroyed. Otherwise the
                // progress bar is hidden on both outcomes.
                if (!previewActivity.destroyed) {
                    previewActivity.progressBar.setVisibility(View.GONE);
                    if (!isSuccessful) {
                        ToastHelper.makeText(previewActivity, R.string.failed_to_load_wallpapers, 0).show();
                    } else {
                        DepthWallpaperView depthWallpaperView = previewActivity.depthPreview;
                        depthWallpaperView.resetState();
                        // The view is reset, its generation counter advanced and its cached frame
                        // dropped before the new wallpaper and layer bitmaps are installed and the
                        // view is shown.
                        depthWallpaperView.generation++;
                        depthWallpaperView.wallpaper = wallpaper;
                        depthWallpaperView.layers = images;
                        depthWallpaperView.cachedFrame = null;

                        depthWallpaperView.setVisibility(View.VISIBLE);
                        depthWallpaperView.invalidate();
                        previewActivity.applyButton.setEnabled(true);
                    }
                }
                break;
            case 2:
                boolean scanLoaded = enabled;
                DocScanTool docScanTool = (DocScanTool) subject;
                Context scanContext = (Context) target;
                float[] points = (float[]) payload;
                // busy is cleared first whatever the outcome, and refresh runs on every path.
                DocScanTool.busy = false;

                if (!scanLoaded) {
                    BackgroundExecutor.showToast(scanContext, R.string.tl_doc_scan_open_failed);
                } else if (points != null) {
                    docScanTool.corners = points;
                    docScanTool.saveCorners();
                }
                docScanTool.refresh();
                break;
            case 3:
                HomeScreenSettingsActivity homeScreenSettingsActivity = (HomeScreenSettingsActivity) target;
                boolean success = enabled;
                SwipeTarget sentTarget = (SwipeTarget) payload;
                String action = (String) subject;
                EnglishKeys.ensureGesturesRepaired(homeScreenSettingsActivity);

                // A previous swipe-down target is looked up only when success is false, and only
                // if the stored Swipe down gesture currently opens the control centre. The repair,
                // the check and the lookup run under the SwipeDownSettings class lock.
                SwipeTarget writableTarget = null;
                if (!success) {
                    boolean status;
                    synchronized (SwipeDownSettings.class) {
                        SwipeDownSettings.ensureControlCenterSwipe(homeScreenSettingsActivity);
                        status = SwipeDownSettings.matchesFunction(FileExplorerApp.getDatabase().getGestureDataDao().findByName("Swipe down"), "Open control center");
                        if (status) {
                            writableTarget = SwipeDownSettings.loadPreviousSwipeDown(homeScreenSettingsActivity);
                        }
                    }
                }

                SwipeTarget cpy = new SwipeTarget();
                // Target precedence: first the previous target, if it exists, is neither of the
                // two system functions and is available; then the sent target, if available;
                // otherwise a plain function gesture.
                if (writableTarget != null && !SwipeDownSettings.matchesFunction(writableTarget, "Open control center")
                        && !SwipeDownSettings.matchesFunction(writableTarget, "Expand status bar")
                        && SwipeDownSettings.isGestureTargetAvailable(homeScreenSettingsActivity, writableTarget)) {

                    // The copy keeps the target's user, action type, app, package, info and flags
                    // but always takes the gesture name Swipe down.
                    cpy.set(writableTarget.userId, "Swipe down", writableTarget.gestureActionType, writableTarget.appName, writableTarget.packageName, writableTarget.info, writableTarget.isLocked, writableTarget.isCurrentUser);
                } else if (sentTarget != null && SwipeDownSettings.isGestureTargetAvailable(homeScreenSettingsActivity, sentTarget)) {
                    // Copy sent target.
                    cpy.set(sentTarget.userId, "Swipe down", sentTarget.gestureActionType, sentTarget.appName, sentTarget.packageName, sentTarget.info, sentTarget.isLocked, sentTarget.isCurrentUser);
                } else {
                    final String gesture = "Swipe down";
                    // The fallback function is action when success is true and Do nothing
                    // otherwise; for example, a failed run with no usable target sets Swipe down
                    // to Do nothing.
                    final String intentScheme = success ? action : "Do nothing";

                    cpy.gestureName = gesture;
                    cpy.gestureActionType = "function";
                    cpy.appName = intentScheme;
                }

                SwipeDownSettings.setSwipeDownTarget(homeScreenSettingsActivity, cpy, false);
                break;
            case 4:
                ImagesPdfTool imagesPdfTool = (ImagesPdfTool) subject;
                ArrayList uris;
                uris = (ArrayList) target;
                Context importContext = (Context) payload;
                boolean tooMany = enabled;

                final ArrayList entries = new ArrayList();
                // One timestamp serves the whole batch, and the index keeps names unique within
                // it: img_T_0, img_T_1 and so on, where T is that time.
                final long currentTimeMillis = System.currentTimeMillis();

                for (int index = 0; index < uris.size(); ++index) {
                    final Uri uri = (Uri)uris.get(index);
                    final String string = "img_" + currentTimeMillis + "_" + index;
                    final File imageFile = new File(imagesPdfTool.imageDir, string);

                    // Uris that fail to copy are skipped, and a JSON failure drops only that
                    // entry. entries can therefore be shorter than uris.
                    if (BackgroundExecutor.copyUri(importContext, uri, imageFile)) {
                        // The size array is read as width, then height, for the w and h keys. f
                        // holds the stored file name and n the display name.
                        final int[] size = BackgroundExecutor.readImageSize(imageFile);
                        try {
                            entries.add(
                                    new JSONObject()
                                            .put("f", string)
                                            .put("n", ParcelWriter.displayName(importContext, uri))
                                            .put("w", size[0])
                                            .put("h", size[1]));
                        }
                        catch (JSONException ignored) {
                            // ignored
                        }
                    }
                }

                // BackgroundSaveTask receives both the surviving entries and the full uri list,
                // along with the tooMany flag.
                BackgroundExecutor.execute(new BackgroundSaveTask(imagesPdfTool, entries, uris, importContext, tooMany));
                break;
            case 6:
                MainActivity mainActivity = (MainActivity) target;
                boolean persist = enabled;
                String pkg = (String) subject;
                AppStatusObj info = (AppStatusObj) payload;
                // The dialog appears at most once per process: the static appStatusShown flag is
                // checked first and set before showing. A finishing or destroyed activity skips
                // the dialog without setting the flag.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() &&
                        !MainActivity.appStatusShown) {
                    MainActivity.appStatusShown = true;
                    // With persist set, the package is also recorded under app_status_shown_pkg in
                    // preferences. That write uses the activity's application context, so it is
                    // skipped when activity is null.
                    if (persist && mainActivity.activity != null) {
                        PreferencesProvider.getPreferences(mainActivity.activity.getApplicationContext()).edit()
                                .putString("app_status_shown_pkg", pkg).apply();
                    }
                    AppStatusDialog d = new AppStatusDialog(mainActivity.activity, info, (byte) 2);
                    d.showDialog();
                }
                break;
            case 7:
                MainActivity torchActivity = (MainActivity) target;
                CameraManager cameraManager = (CameraManager) payload;
                String cameraId = (String) subject;
                boolean enable = enabled;
                try {
                    // May throw for an unknown or busy camera. The failure is logged, and the
                    // launcher's state (the control centre's torch tile) is read again on the UI thread.
                    cameraManager.setTorchMode(cameraId, enable);
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                    torchActivity.runOnUiThread(torchActivity::refreshState);
                }
                break;
            case 8:
                TabScreen tabScreen = (TabScreen) subject;
                boolean opened = enabled;
                Context photoContext = (Context) payload;
                File tempPhoto = (File) target;
                File workDir = tabScreen.workDir;
                if (!opened) {
                    BackgroundExecutor.showToast(photoContext, R.string.ap_photokit_open_failed);
                } else {
                    // The working directory is deleted recursively and the temporary photo renamed
                    // into its place. The edit state, the undo and redo stacks and the history
                    // index are then reset, so the history starts empty for the new image.
                    BackgroundExecutor.deleteRecursively(workDir);
                    tempPhoto.renameTo(workDir);
                    tabScreen.editState = new PhotoEditState();
                    tabScreen.undoStack.clear();
                    tabScreen.redoStack.clear();
                    tabScreen.historyIndex = 0;
                    tabScreen.reloadImage();
                    tabScreen.updateViews();
                }
                break;
            case 9:
                boolean saved = enabled;
                ToolActivity toolActivity = (ToolActivity) subject;
                File sharedFile = (File) target;
                Bitmap.CompressFormat format = (Bitmap.CompressFormat) payload;
                // A failed save always shows a toast. Sharing needs a live activity and uses the
                // MIME type derived from the compress format.
                if (!saved) {
                    BackgroundExecutor.showToast(toolActivity, R.string.ap_photokit_share_failed);
                } else if (!toolActivity.isFinishing() && !toolActivity.isDestroyed()) {
                    BackgroundExecutor.shareFiles(toolActivity, Collections.singletonList(sharedFile), BackgroundExecutor.mimeTypeOf(format));
                }
                break;
            case 10:
                ToolModuleView toolModule = (ToolModuleView) subject;
                boolean photoOpened = enabled;
                Context moduleContext = (Context) payload;
                File tempOutput = (File) target;
                // The same replacement as case 8, but for the module's anchor file, with no
                // history to reset.
                File output = (File) toolModule.anchor;
                if (!photoOpened) {
                    BackgroundExecutor.showToast(moduleContext, R.string.ap_photokit_open_failed);
                } else {
                    BackgroundExecutor.deleteRecursively(output);
                    tempOutput.renameTo(output);
                    toolModule.refreshPhoto();
                }
                break;
            case 11:
                Activity current;
                final Activity activity = (Activity) subject;
                final boolean verified = enabled;
                final DataSource actionTarget = (DataSource) target;
                final PinType allowed = (PinType) payload;
                current = activity;
                // With a live activity, a verified request loads at once. Otherwise the PinType
                // verifies first and is handed a TaskRunner built around the DataSource with kind
                // 11.
                if (!current.isFinishing() && !activity.isDestroyed()) {
                    if (verified) {
                        actionTarget.load();
                    } else {
                        allowed.verify(activity, new TaskRunner(actionTarget, (byte) 11));
                    }
                }
                break;
            case 12:
                ReadAloudTool readAloud = (ReadAloudTool) target;
                String text = (String) subject;
                Context context = (Context) payload;
                boolean tooLong = enabled;
                // A null text means the text could not be read. Otherwise speech is stopped before
                // the editor's text is replaced.
                if (text == null) {
                    Toast.makeText(context, R.string.tl_read_aloud_open_failed, 1).show();
                } else {
                    readAloud.stopSpeaking();
                    // loadingText is raised only for the duration of setText. The too-long warning
                    // comes after the text is shown.
                    readAloud.loadingText = true;
                    readAloud.editor.setText(text);
                    readAloud.loadingText = false;
                    readAloud.updateControls();
                    if (tooLong) {
                        Toast.makeText(context, R.string.tl_read_aloud_too_long, 1).show();
                    }
                }
                break;
            case 13:
                boolean pdfSaved = enabled;
                Context scannerContext = (Context) subject;
                File pdfFile = (File) target;
                ToolActivity scannerActivity = (ToolActivity) payload;
                // The pending-job count drops and the active callback runs before the result is
                // examined, so both happen whether or not the PDF was saved.
                ScannerPanel.pendingJobs -= 1;

                final ScannerCallback callback = ScannerPanel.activeCallback;
                if (callback != null) {
                    callback.run();
                }

                // There are three outcomes: a failure gives a long toast, a saved file is shared
                // through a chooser if the activity is alive, and success without a file gives the
                // saved toast.
                if (!pdfSaved) {
                    Toast.makeText(scannerContext, R.string.ap_scanner_pdf_failed, 1).show();
                } else if (pdfFile != null) {
                    if (!scannerActivity.isFinishing() && !scannerActivity.isDestroyed()) {
                        // The receiving app may read
                        // the shared URI.
                        final Intent intent = new Intent("android.intent.action.SEND").setType("application/pdf").putExtra("android.intent.extra.STREAM", scannerActivity.getFileUri(pdfFile)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        try {
                            scannerActivity.startActivity(Intent.createChooser(intent, (CharSequence)null));
                        }
                        catch (RuntimeException ex) {
                            // A RuntimeException from starting the chooser, such as finding no app
                            // to handle it, ends in the short failure toast.
                            Toast.makeText(scannerContext, R.string.ap_scanner_pdf_failed, 0).show();
                        }
                    }
                } else {
                    Toast.makeText(scannerContext, R.string.ap_scanner_pdf_saved, 0).show();
                }
                break;
            case 15:
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) payload;
                File downloadFile = (File) target;
                boolean isApplied = enabled;
                String newVersion = (String) subject;
                // The button changes only for a live activity whose theme has an icon pack.
                if (!themeDetailActivity.isFinishing() && !themeDetailActivity.isDestroyed()) {
                    if (themeDetailActivity.themeItem != null && themeDetailActivity.themeItem.iconPack != null) {
                        // When enabled is true, a subject that differs from the pack's updatedAt
                        // makes it an Update button that downloads with mode 0, and a match makes
                        // it an Apply button. When enabled is false it becomes a Download button
                        // with mode 1. isUpdate is true only in the first case.
                        if (isApplied) {
                            if (!newVersion.equals(themeDetailActivity.themeItem.iconPack.updatedAt)) {
                                themeDetailActivity.isUpdate = true;
                                themeDetailActivity.applyButton.setText(themeDetailActivity.activity.getString(R.string.update));
                                themeDetailActivity.styleApplyButton();
                                themeDetailActivity.applyButton.setOnClickListener(new DownloadClickListener(themeDetailActivity, downloadFile, (byte) 0));
                            } else {
                                themeDetailActivity.isUpdate = false;
                                themeDetailActivity.applyButton.setText(themeDetailActivity.activity.getString(R.string.apply));
                                themeDetailActivity.styleApplyButton();
                                themeDetailActivity.applyButton.setOnClickListener(new ApplyClickListener(themeDetailActivity, (byte) 0));
                            }
                        } else {
                            themeDetailActivity.isUpdate = false;
                            themeDetailActivity.applyButton.setText(themeDetailActivity.activity.getString(R.string.download));
                            themeDetailActivity.styleApplyButton();
                            themeDetailActivity.applyButton.setOnClickListener(new DownloadClickListener(themeDetailActivity, downloadFile, (byte) 1));
                        }
                    }
                }
                break;
        }
    }
}
