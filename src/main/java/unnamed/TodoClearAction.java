/*
 * Runs one of many small actions, picked by the kind byte, usually on a UI thread or as a
 * callback. Each case casts target and argument to the types that case needs, so a pairing of the
 * wrong types fails with ClassCastException. The actions cover UI updates, theme and wallpaper
 * work, media and Bluetooth calls, reminder scheduling and widget placement. Any kind with no case
 * of its own, for example 1 or 2, runs the widget-picked branch at the end.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.depth.DepthHelper;
import com.calroro.os14launcher.model.WidgetModel;
import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TodoClearAction implements Runnable {

    /**
     * Picks the action in run; values with no case of their own reach the default branch.
     */
    public final byte kind;

    /**
     * Its required type depends on kind, as does argument's; either may be a one-element array
     * used as a value the action reads or changes.
     */
    public final Object target;

    public final Object argument;

    public TodoClearAction(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                DesktopUtils desktopUtils = (DesktopUtils) target;
                Typeface typeface = (Typeface) argument;
                desktopUtils.applyTypeface(typeface);
                return;
            }
            case 3: {
                ToolPanelView card = (ToolPanelView) target;
                JSONObject record = (JSONObject) argument;
                // The goal is matched by reference rather than by equals, so only that exact
                // object is removed, and only its first occurrence; the goals are saved and the
                // mode reset even when no match is found.
                JSONArray list = card.goals;
                for (int index = 0; index < list.length(); index++) {
                    if (list.optJSONObject(index) == record) {
                        list.remove(index);
                        break;
                    }
                }
                card.saveGoals();
                card.setMode("list");
                return;
            }
            case 7: {
                ShuffleView tts = (ShuffleView) target;
                TextToSpeech textToSpeech = (TextToSpeech) argument;
                // Releases speech only when state is 0 and the view still holds this same engine,
                // so a callback for an engine the view no longer holds does nothing.
                if (tts.state == 0 && tts.tts == textToSpeech) {
                    tts.releaseSpeech();
                    return;
                }
                return;
            }
            case 8: {
                ReorderSession adapter = (ReorderSession) target;
                MainActivity activity = (MainActivity) argument;
                try {
                    BottomSheetBehavior<View> sheetBehavior = activity.bottomSheetBehavior;
                    if (sheetBehavior != null)
                        sheetBehavior.setDraggable(true);
                    // Left true if enabling the drag throws, since the exception skips this line
                    // and is only logged.
                    adapter.pendingDrag = false;
                } catch (Exception e) {
                    ErrorLog2.logError("StartMenuGridAdapter", e);
                }
                return;
            }
            case 11: {
                ThemeDetailActivity detailActivity = (ThemeDetailActivity) target;
                File downloadedFile = (File) argument;
                detailActivity.startDownload(downloadedFile);
                return;
            }
            case 12: {
                ThemeDetailActivity detailActivity = (ThemeDetailActivity) target;
                Exception exception = (Exception) argument;
                detailActivity.applying = false;
                detailActivity.progressBar.setVisibility(View.GONE);
                detailActivity.applyButton.setEnabled(true);
                Context context = detailActivity.activity;
                // If the exception has no message, the string is formatted with null in its place.
                ToastHelper.fromText(context, context.getString(R.string.error_applying_theme, exception.getMessage()), 0).show();
                return;
            }
            case 15: {
                TextView counter = (TextView) target;
                int[] count = (int[]) argument;
                Locale locale = Locale.getDefault();
                Object[] args = new Object[]{count[0]};
                // The count is read from the array only when this runs, and formatting with the
                // default locale can produce locale-specific digits.
                counter.setText(String.format(locale, "%d", args));
                return;
            }
            case 16: {
                ToolPageView panel = (ToolPageView) target;
                ToolActivity activity = (ToolActivity) argument;
                TodoList todoList = (TodoList) panel.current;
                ReminderFilter filter = new ReminderFilter(activity);
                // Removes, in place, every item of the current list that the filter accepts, then
                // saves and redraws the lists.
                todoList.items.removeIf(filter);
                panel.saveTodoLists();
                panel.refreshTodoLists();
                return;
            }
            case 18: {
                TypingPracticeView practiceView = (TypingPracticeView) target;
                Context context = (Context) argument;
                if (practiceView.inputField != null) {
                    // "input_method" is the value of Context.INPUT_METHOD_SERVICE; the keyboard is
                    // shown only if both the field and the manager exist.
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService("input_method");
                    if (inputManager != null) {
                        inputManager.showSoftInput(practiceView.inputField, 0);
                        return;
                    }
                    return;
                }
                return;
            }
            case 20: {
                LauncherApps apps = (LauncherApps) target;
                ShortcutInfo shortcut = (ShortcutInfo) argument;
                DownloadDir.startShortcut(apps, shortcut.getPackage(), shortcut.getId(), "");
                return;
            }
            case 21: {
                BluetoothAdapter adapter = (BluetoothAdapter) target;
                Context context = (Context) argument;
                try {
                    // Toggles the adapter's state; any exception posts a follow-up runnable to the
                    // main looper so it runs on the main thread.
                    if (adapter.isEnabled())
                        adapter.disable();
                    else
                        adapter.enable();
                    return;
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable2(context, (byte) 16));
                    return;
                }
            }
            case 22: {
                Activity activity = (Activity) target;
                File folder = (File) argument;
                if (folder != null) {
                    try {
                        // A placeholder file is scanned so the folder is picked up by the media scanner.
                        File mediaDummy = new File(folder.getAbsolutePath() + File.separator + "dummy.txt");
                        DocumentFileWrapper docFile = null;
                        // On secondary storage under the first external root, the placeholder is
                        // created through the document API, and it stays null if the folder can't
                        // be resolved; elsewhere a direct file is created, and if that fails only
                        // the folder itself is scanned.
                        if (DownloadDir.hasSecondaryStorage(activity) && folder.getAbsolutePath().startsWith(DownloadDir.getExternalStorageRoots(activity)[0])) {
                            DocumentEntry dir = DownloadDir.findDocumentFile(activity, new File(folder.getAbsolutePath()));
                            if (dir != null)
                                docFile = dir.createFile("txt", "dummy");
                        } else if (!DownloadDir.createEmptyFile(mediaDummy)) {
                            MediaScannerConnection.scanFile(activity, new String[]{folder.getAbsolutePath()}, null, null);
                            return;
                        }
                        // The scan callback receives both the document entry and the file.
                        MediaScannerConnection.scanFile(activity, new String[]{mediaDummy.toString()}, null, new DummyFileCleanup(docFile, mediaDummy, activity));
                        return;
                    } catch (Exception e) {
                        ErrorLog2.logError("Util", e);
                        return;
                    }
                }
                return;
            }
            case 23: {
                MediaPlayer player = (MediaPlayer) target;
                Surface surface = (Surface) argument;
                if (player != null) {
                    try {
                        // Stop is tried before release and its errors are ignored, because
                        // MediaPlayer.stop throws in some player states; release errors are
                        // logged.
                        player.stop();
                    } catch (Exception ignored) {
                    }
                    try {
                        player.release();
                    } catch (Exception e) {
                        ErrorLog2.logError("VideoWallpaperView", e);
                    }
                }
                if (surface != null) {
                    surface.release();
                    return;
                }
                return;
            }
            case 24: {
                WallpapersActivity wallpapersActivity = (WallpapersActivity) target;
                Context context = (Context) argument;
                Context appContext = context.getApplicationContext();
                // Turns off parallax, video, 3D and motion wallpapers and resets depth before
                // writing the bundled default image.
                LauncherPrefs.setParallaxWallpaper(appContext, false, null, null, null, 0.0F, 0.0F, 0.0F);
                LauncherPrefs.setVideoWallpaper(appContext, null, false);
                LauncherPrefs.set3DWallpaper(appContext, false, null, null, 0.0F, 1.0F, false, 0, 0);
                LauncherPrefs.setMotionEffectEnabled(appContext, false);
                DepthHelper.reset(appContext);
                boolean success = false;
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_wallpaper);
                    if (bitmap != null) {
                        File wallpaperFile = new File(appContext.getFilesDir(), "launcher_wallpaper.png");
                        try (FileOutputStream fos = new FileOutputStream(wallpaperFile)) {
                            // PNG is lossless, so the quality argument 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        }
                        bitmap.recycle();
                        LauncherPrefs.setLocalWallpaperPath(appContext, wallpaperFile.getAbsolutePath());
                        LauncherPrefs.setAppliedWallpaperId(appContext, DisplayUtils.getWallpaperId(appContext));
                        LauncherPrefs.setLauncherShowsWallpaper(appContext, true);
                        PreferencesProvider.getPreferences(appContext.getApplicationContext()).edit().putBoolean("defaultWallpaperApplied", true).apply();
                        success = true;
                    }
                } catch (Exception | OutOfMemoryError error) {
                    Log.w("LauncherWallpaper", "default wallpaper not restored: " + error.getMessage());
                }
                wallpapersActivity.runOnUiThread(new ThemeApplyRunnable((byte) 10, wallpapersActivity, success));
                return;
            }
            case 25: {
                Context context = (Context) target;
                JSONObject jsonObject = (JSONObject) argument;
                long id = jsonObject.optLong("id");
                // Existing reminders for this id are cancelled first, so running again replaces
                // them instead of adding duplicates; a missing id reads as 0.
                ToolPanel.cancelReminders(context, id);
                LocalDate warrantyUntil = ToolPanel.expiryDate(jsonObject);
                if (warrantyUntil != null) {
                    long nowMillis = System.currentTimeMillis();
                    // Reminders go 30 and 7 days before expiry at 09:00 local time; with expiry 10
                    // days away, the 30-day one is already past and skipped, and the 7-day one
                    // fires in 3 days.
                    int[] defaultLeads = {30, 7};
                    for (int defaultLead : defaultLeads) {
                        LocalDate reminderDate = warrantyUntil.minusDays((long) defaultLead);
                        long triggerAtMillis = reminderDate.atTime(LocalTime.of(9, 0))
                                .atZone(ZoneId.systemDefault())
                                .toInstant()
                                .toEpochMilli();
                        if (triggerAtMillis > nowMillis) {
                            AppReminders.scheduleReminder(
                                    context,
                                    "warranty:" + id + ":" + defaultLead,
                                    triggerAtMillis,
                                    0L,
                                    context.getString(R.string.ap_warranty_reminder_title),
                                    context.getString(R.string.ap_warranty_reminder_text,
                                            jsonObject.optString("name"),
                                            ParcelWriter.formatDate(warrantyUntil),
                                            defaultLead),
                                    HubTool.WARRANTY);
                        }
                    }
                    return;
                }
                return;
            }
            case 26: {
                boolean[] tag = (boolean[]) target;
                CancellationSignal signal = (CancellationSignal) argument;
                // The flag makes this happen at most once: later runs with the same array do
                // nothing, and the first cancels the signal and reports a failed location result.
                if (!tag[0]) {
                    tag[0] = true;
                    signal.cancel();
                    LocationWeatherLoader.dispatchLocationResult(false);
                    return;
                }
                return;
            }
            case 28: {
                ImageView imageView = (ImageView) target;
                WidgetModel widget = (WidgetModel) argument;
                imageView.setImageDrawable(widget.icon);
                return;
            }
            default: {
                WidgetPickerController bridge = (WidgetPickerController) target;
                WidgetItemRef ref = (WidgetItemRef) argument;
                // The widget is added to the page the pager currently shows, after the activity is
                // told a widget was picked.
                MainActivity activity = bridge.activity;
                activity.onWidgetPicked();
                int targetPage = activity.pager.getCurrentItem();
                activity.addWidget(ref.widgetId, targetPage, new ViewCallbacks(bridge, ref, (byte) 22));
                return;
            }
        }
    }
}
