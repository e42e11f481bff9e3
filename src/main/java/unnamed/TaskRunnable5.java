/*
 * Packs many small background and UI jobs into one Runnable: run switches on the tag byte and
 * casts target to the type that tag expects, so a tag paired with the wrong target fails with a
 * ClassCastException. Several tags reschedule this same instance through a handler or view,
 * forming polling loops that stop once their condition fails. Tags 7 and 12 receive another
 * TaskRunnable5 as target and reach through its target to the object they act on. Any tag without
 * its own case falls to the default, which hands a ResultHolder's pending result to deliver.
 */
package unnamed;

import androidx.room.util.DBUtil;
import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.GestureSettings;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TaskRunnable5 implements Runnable {
    public final byte tag;
    public final Object target;

    public TaskRunnable5(Object target, byte tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0: {
                // This runs off the UI thread. It deletes the row by the item's id, turns the
                // in-memory item into an empty slot, then posts TaskRunner3 tag 29 to the UI
                // thread for the view work.
                ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                DesktopContextMenu menu = (DesktopContextMenu) this.target;
                dao.deleteById((int) menu.item.mID);
                ViewItem item = menu.item;
                item.type = "AppEmpty";
                if (item.icon != null) {
                    item.icon = null;
                }
                ((Activity) menu.context).runOnUiThread(new TaskRunner3(this, (byte) 29));
                return;
            }
            case 4:
                FileExplorerFragment openFragment = (FileExplorerFragment) ((TaskRunner4) this.target).primary;
                // Shows info for the current entry, then leaves selection mode and reloads the
                // current directory.
                FileInfoDialog.show(openFragment.activity, openFragment.currentEntry);

                // After open, reset selection & refresh
                openFragment.fileAdapter.selectionMode = false;
                openFragment.navigateTo(openFragment.currentDir, null);
                openFragment.fileAdapter.refresh();
                return;
            case 7:
                // The target is the tag-8 runnable that posted this one, so its own target is the
                // ExplorerController.
                ExplorerController controller = (ExplorerController) ((TaskRunnable5) this.target).target;

                if (((FileExplorerFragment) controller.target).isAdded()) {
                    ((FileExplorerFragment) controller.target).notifyMainActivity();

                    // The moved-to-bin toast is skipped while a cut is active and whenever the
                    // activity is null, finishing or destroyed.
                    if (!((FileExplorerFragment) controller.target).cutActive) {
                        Activity activity = ((FileExplorerFragment) controller.target).activity;
                        if (activity != null && !activity.isFinishing() && !((FileExplorerFragment) controller.target).activity.isDestroyed()) {
                            ToastHelper.makeText(((FileExplorerFragment) controller.target).activity, R.string.fm_files_moved_to_bin, 0).show();
                        }
                    }
                }

                return;
            case 8: {
                FileExplorerFragment binFragment = (FileExplorerFragment) ((ExplorerController) this.target).target;
                // Moves selected entries into the bin, one per call. Each pass takes the selected
                // file, drops the first entry and starts a DeleteTask into recycleDir. An empty
                // list ends the batch by posting tag 7 half a second later.
                List pending = binFragment.selectedEntries;
                if (pending != null) {
                    if (pending.size() == 0) {
                        binFragment.rootView.postDelayed(new TaskRunnable5(this, (byte) 7), 500L);
                    } else {
                        File file = binFragment.getSelectedFile();
                        binFragment.selectedEntries.remove(0);
                        // the recycle bin itself is never moved into the bin
                        if (file != null && !file.getName().equals(".Recycle Bin") && !file.getName().equals("Recycle Bin")) {
                            DownloadDir.setClipboard(file, 1);
                            new DeleteTask(binFragment, DownloadDir.getClipboardMode(), binFragment.refreshCallback).execute(new File[]{binFragment.recycleDir});
                        } else {
                            binFragment.refreshCallback.onComplete();
                        }
                    }
                }
                return;
            }
            case 9:
                FileExplorerFragment listFragment = (FileExplorerFragment) ((TaskRunnable4) this.target).target;
                try {
                    // A failed dismiss is only logged, so the empty-state update and list refresh
                    // below still run.
                    listFragment.loadingDialog.dismiss();
                } catch (Exception e) {
                    ErrorReporter.logHandled("FileListFragment", e);
                }

                if (listFragment.entries == null || listFragment.entries.size() == 0) {
                    listFragment.updateEmptyState(true);
                } else {
                    listFragment.updateEmptyState(false);
                }
                listFragment.fileAdapter.refresh();
                return;
            case 10:
                FlagQuizView quizView = (FlagQuizView) this.target;
                // Counts down to endAt; the bar maps 60000 ms to 1000, so 30000 ms left gives 500
                // and overdue time clamps to 0. It ticks every 100 ms. Once time is up it ends the
                // game only if picked is still negative.
                long remaining = quizView.endAt - System.currentTimeMillis();
                ProgressBar timerBar = quizView.timerBar;
                if (timerBar != null) {
                    timerBar.setProgress((int) Math.max(0, (remaining * 1000) / 60000));
                }
                if (remaining <= 0) {
                    if (quizView.picked < 0) {
                        quizView.finishGame();
                    }
                } else {
                    quizView.handler.postDelayed(this, 100);
                }
                return;
            case 11:
                ToolPanelView3 panel = (ToolPanelView3) this.target;
                panel.refreshUi();
                // Refreshes and repeats every 250 ms while getState() is 1; any other state ends
                // the loop.
                if (panel.getState() == 1) {
                    panel.handler.postDelayed(this, 250);
                }
                return;
            case 12:
                ((DesktopContextMenu) ((TaskRunnable5) this.target).target).listener.dismiss();
                return;
            case 13: {
                // Frees a folder icon. Matching items still on the Desktop become empty 1x1 slots
                // with no label, and matching items elsewhere are deleted. Then ItemUpdater tag 3
                // runs blocking through DBUtil with the same label and page.
                ControlPanel database = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                String label = ((DesktopContextMenu) this.target).item.label;
                int pageNo = ((DesktopContextMenu) this.target).item.pageNo;
                List<ItemEntity> allViewItemInfo = database.findItems(label, pageNo, ((DesktopContextMenu) this.target).item.parentFolder, "AppFolderIcon");
                for (int i = 0; i < allViewItemInfo.size(); i++) {
                    if (allViewItemInfo.get(i).parentFolder.equals("Desktop")) {
                        allViewItemInfo.get(i).type = "AppEmpty";
                        allViewItemInfo.get(i).label = "";
                        allViewItemInfo.get(i).spanX = 1;
                        allViewItemInfo.get(i).spanY = 1;
                        try {
                            database.update(allViewItemInfo.get(i));
                        } catch (Exception e) {
                            ErrorReporter.logHandled("ViewItemDAO", e);
                        }
                    } else {
                        database.delete(allViewItemInfo.get(i));
                    }
                }
                DBUtil.performBlocking((AppDatabase_Impl) database.database, false, true, new ItemUpdater(label, pageNo, (byte) 3));
                ((DesktopContextMenu) this.target).item.type = "AppEmpty";
                if (((DesktopContextMenu) this.target).item.icon != null) {
                    ((DesktopContextMenu) this.target).item.icon = null;
                }

                // The menu is dismissed on the UI thread via tag 12, and only when a listener
                // exists.
                if (((DesktopContextMenu) this.target).listener != null) {
                    ((Activity) ((DesktopContextMenu) this.target).context).runOnUiThread(new TaskRunnable5(this, (byte) 12));
                }
                return;
            }
            case 16:
                // Reports RESULT_OK to the caller before closing the hosting activity.
                LauncherListAdapter listAdapter = (LauncherListAdapter) ((TaskRunner4) this.target).primary;
                ((Activity) listAdapter.context).setResult(Activity.RESULT_OK);
                ((Activity) listAdapter.context).finish();
                return;
            case 17:
                BaseGameView gameView = (BaseGameView) this.target;
                if (gameView.playing && gameView.inForeground) {
                    long now = System.nanoTime();
                    // Fixed-step loop: elapsed time, capped at 0.1 s per frame, accumulates, and
                    // each step of about 1/120 s calls onReset. At most 6 steps run per frame, and
                    // reaching 6 drops the leftover. For example, 0.02 s elapsed gives 2 steps
                    // with about 0.0033 s carried over.
                    gameView.animProgress += Math.min(0.1f, ((float) (now - gameView.animStartNanos)) / 1.0E9f);
                    gameView.animStartNanos = now;
                    int steps = 0;
                    while (gameView.animProgress >= 0.0083333338f && steps < 6 && gameView.playing) {
                        gameView.onReset();
                        gameView.animProgress -= 0.0083333338f;
                        steps++;
                    }
                    if (steps == 6) {
                        gameView.animProgress = 0.0f;
                    }
                    gameView.invalidate();
                    // Reposts for the next frame; the loop ends on the first run where playing or
                    // inForeground is false.
                    gameView.postOnAnimation(this);
                }
                return;
            case 18:
                GestureSettings gestureSettings3 = ((GestureSettingsTask) this.target).settings;
                // Rebuilds the gesture map before the adapter is created. The ad container is
                // hidden in both branches, and it is also emptied when MainActivity.isPremium is
                // set or shouldShowAds is false.
                gestureSettings3.rebuildGestureMap();
                LinearLayout adContainer = gestureSettings3.findViewById(R.id.adContainer);
                if (MainActivity.isPremium || !LauncherPrefs.shouldShowAds(gestureSettings3.activity)) {
                    adContainer.setVisibility(8);
                    adContainer.removeAllViews();
                } else {
                    adContainer.setVisibility(8);
                }
                RecyclerView rvGestures =  gestureSettings3.findViewById(R.id.rv_gestures);
                rvGestures.setLayoutManager(new LinearLayoutManager(gestureSettings3.activity));
                rvGestures.addItemDecoration(new CarouselItemDecoration(gestureSettings3.activity));
                gestureSettings3.gestureAdapter = new GestureAdapter(gestureSettings3.activity);
                rvGestures.setAdapter(gestureSettings3.gestureAdapter);
                return;
            case 19:
                GestureSettings gestureSettings2 = ((GestureSettingsTask) this.target).settings;
                gestureSettings2.rebuildGestureMap();
                // Refreshes the adapter only if one has been set, for example by tag 18.
                RecyclerAdapter adapter = gestureSettings2.gestureAdapter;
                if (adapter != null) {
                    adapter.refresh();
                }
                return;
            case 21:
                // Rebuilds when today differs from selectedDate; otherwise it updates the
                // countdown and redraws the chart. Then it reposts at the next whole minute, so
                // 15000 ms past a minute waits 45000 ms.
                if (!LocalDate.now().equals(((GoldenHourPanel) this.target).selectedDate)) {
                    ((GoldenHourPanel) this.target).rebuild();
                } else {
                    ((GoldenHourPanel) this.target).updateCountdown();
                    View view = ((GoldenHourPanel) this.target).dayChart;
                    if (view != null) {
                        view.invalidate();
                    }
                }
                ((GoldenHourPanel) this.target).handler.postDelayed(this, 60000 - (System.currentTimeMillis() % 60000));
                return;
            case 22:
                ConversionTaskManager managerForKey = ConversionTaskManager.forKey("images_pdf");
                // -1 stands for no manager under the images_pdf key. A state change rebuilds the
                // UI; otherwise progress updates in place. Polling repeats every 150 ms while the
                // manager's state is 0.
                int state = managerForKey != null ? managerForKey.state : -1;
                if (state != ((ImagesPdfTool) this.target).state) {
                    ((ImagesPdfTool) this.target).buildUi();
                } else if (!(managerForKey == null || ((ImagesPdfTool) this.target).progressBar == null)) {
                    ((ImagesPdfTool) this.target).updateProgress(managerForKey);
                }
                if (managerForKey != null && managerForKey.state == 0) {
                    ((ImagesPdfTool) this.target).handler.postDelayed(this, 150);
                }
                return;
            case 23:
                IntervalTimerView timerView = (IntervalTimerView) this.target;
                timerView.updateUi();
                // Repeats every 100 ms while getState() is 1.
                if (timerView.getState() == 1) {
                    timerView.handler.postDelayed(this, 100);
                }
                return;
            case 24:
                IntroActivity introActivity = (IntroActivity) this.target;
                View live = introActivity.cycleHost;
                if (introActivity.cycling && live != null) {
                    // Cycles variantIndex through 0 to 4, moving on every 1600 ms until cycling is
                    // cleared or cycleHost is null.
                    introActivity.variantIndex = (introActivity.variantIndex + 1) % 5;
                    introActivity.refreshPreviews(live, true);
                    live.postDelayed(this, 1600);
                }
                return;
            case 25:
                IslandMapView mapView = (IslandMapView) this.target;
                if (mapView.playing4 && !mapView.solved && mapView.isAttachedToWindow()) {
                    // Reports whole elapsed seconds since startTime (2500 ms gives 2) once a
                    // second while playing, unsolved and attached to a window.
                    mapView.updateScore((int) ((mapView.getElapsedMillis() - mapView.startTime) / 1000L));
                    mapView.postDelayed(this, 1000L);
                }
                return;
            case 27:
                StateHolder2 stateHolder = (StateHolder2) this.target;
                LauncherSettingsActivity settingsActivity = (LauncherSettingsActivity) stateHolder.activity;

                // The consent form would load here (consent SDK); its stand-in loads no form, so the
                // loading dialog closes as after a failed load.
                if (settingsActivity.loadingDialog != null && !settingsActivity.isFinishing()) {
                    LauncherUtils3.dismissDialog(settingsActivity.loadingDialog);
                }
                return;
            case 28:
                // Backs up the database and the preferences file into the backup directory. Each
                // is written to a temp file, then verified and moved over its final name. The
                // result goes to the UI thread as DispatchTask tag 1.
                Activity activity = (LauncherSettingsActivity) this.target;
                boolean backedUp = false;
                File backupDir = DownloadDir.getBackupDir(activity);
                if (!backupDir.exists()) {
                    backupDir.mkdirs();
                    DownloadDir.scanInBackground(activity, backupDir);
                }
                File backupDb = new File(DownloadDir.getBackupDir(activity), "iOSDB.db");
                File backupPrefs = new File(DownloadDir.getBackupDir(activity), "iOSPref");

                // The millisecond suffix keeps the temp names apart from the final files, as in
                // iOSDB.db followed by the timestamp and .tmp.
                String tempSuffix = "." + System.currentTimeMillis() + ".tmp";
                File database = new File(backupDir, backupDb.getName() + tempSuffix);
                File shared = new File(backupDir, backupPrefs.getName() + tempSuffix);
                try {
                    BackupStore.writeDatabase(activity, database);
                    BackupStore.copyStream(shared, new FileInputStream(BackupStore.getPreferencesFile(activity)));
                } catch (Exception e) {
                    Log.e("BackupStore", "backup could not be written: " + e.getMessage());
                    database.delete();
                    shared.delete();
                    activity.runOnUiThread(new DispatchTask((byte) 1, this, backedUp));
                    return;
                }

                DocumentEntry key = BackupStore.getKey(activity);
                // backedUp is true only if both files verify and move; the temps are deleted either
                // way.
                if (BackupStore.verifyAndMove(database, backupDb, key) && BackupStore.verifyAndMove(shared, backupPrefs, key)) {
                    backedUp = true;
                }
                database.delete();
                shared.delete();
                // Both final files are scanned whatever the outcome.
                DownloadDir.scanMediaFile(activity, backupDb);
                DownloadDir.scanMediaFile(activity, backupPrefs);
                activity.runOnUiThread(new DispatchTask((byte) 1, this, backedUp));
                return;
            default:
                Object res;
                // Takes and resets the pending result under the lock, then delivers it outside the
                // lock. So deliver never runs while the lock is held, and each pending value is
                // taken only once.
                synchronized (((ResultHolder) this.target).lock) {
                    // Extract the pending result
                    res = ((ResultHolder) this.target).pending;
                    // Clear out the pending result
                    ((ResultHolder) this.target).pending = ResultHolder.EMPTY;
                }
                // Deliver the pending result
                ((ResultHolder) this.target).deliver(res);
                return;
        }
    }
}
