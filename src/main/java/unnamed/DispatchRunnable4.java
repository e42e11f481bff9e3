/*
 * Runs one of many unrelated UI, ad and tool tasks, chosen by the action byte fixed at
 * construction, against the single target object it captured. Each case casts the target to the
 * type it expects, does a short piece of work and returns. Every byte without its own case,
 * including 6 and the gaps between cases, falls to the default, which treats the target as a
 * NoteEditorTool. Case 26 reposts the calendar widget's own refreshTask, so that instance keeps
 * rescheduling itself while the widget stays attached.
 */
package unnamed;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.home.HomeScreenView;
import com.google.android.material.button.MaterialButton;
import com.system.launcher.ios14.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;

public final class DispatchRunnable4 implements Runnable {
    /**
     * Selects the case in run; target must be of the type that case casts to, or run throws
     * ClassCastException.
     */
    public final byte action;
    public final Object target;

    // the first argument is not kept
    public DispatchRunnable4(Object owner, Object obj, byte b) {
        this.action = b;
        this.target = obj;
    }

    public DispatchRunnable4(Object obj, byte b) {
        this.action = b;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Reused: as the file loop index in case 3 and as the calendar permission flag in case 26.
        int i = 0;
        Object obj = this.target;
        switch (this.action) {
            case 0:
                ((Listener3) obj).onLoadFailed(new LoggedRequestError(3, "House ads only", "house", null, null));
                return;
            case 1:
                ((AdResultCallback) obj).onFailed(new LoggedRequestError(3, "House ads only", "house", null, null));
                return;
            case 2: {
                AdConfig config = (AdConfig) obj;
                // The fetching flag is cleared before the null check, so a later fetch can start
                // even when this one produced nothing; a null config keeps the previous one.
                HouseAdsManager.fetching = false;
                if (config != null) {
                    HouseAdsManager.config = config;
                    return;
                }
                return;
            }
            case 3: {
                ImagesPdfTool imagesPdfTool = (ImagesPdfTool) obj;
                HashMap hashMap = imagesPdfTool.thumbnails;
                // Cleanup runs only when no conversion task is busy; otherwise nothing happens.
                if (!ConversionTaskManager.isBusy()) {
                    File[] listFiles = imagesPdfTool.imageDir.listFiles();
                    if (listFiles != null) {
                        int length = listFiles.length;
                        while (i < length) {
                            BackgroundExecutor.deleteRecursively(listFiles[i]);
                            i++;
                        }
                    }
                    // Bitmaps are recycled before the map is cleared so their pixel memory is
                    // released; the saved list is then replaced with an empty JSON array and the
                    // UI rebuilt.
                    for (Bitmap bitmap : (Collection<Bitmap>) hashMap.values()) {
                        bitmap.recycle();
                    }
                    hashMap.clear();
                    imagesPdfTool.saveItems(new JSONArray());
                    ConversionTaskManager.clearTask("images_pdf");
                    imagesPdfTool.buildUi();
                    return;
                }
                return;
            }
            case 4:
                ((IntervalTimerView) obj).soundController.playTone(1319, 500);
                return;
            case 5:
                ((ClockView) obj).scheduleTick();
                return;
            case 7:
                ((LauncherSettingsActivity) ((SettingsToggleListener) obj).target).binding.cbDrawerDark.setChecked(true);
                return;
            case 8:
                ((LauncherSettingsActivity) ((SettingsToggleListener) obj).target).binding.cbLockFileManager.setChecked(true);
                return;
            case 9:
                ((LauncherSettingsActivity) ((SettingsToggleListener) obj).target).binding.cbMotionEffect.setChecked(true);
                return;
            case 10: {
                ScheduledJob timedJob = (ScheduledJob) obj;
                if (timedJob != null) {
                    // A null job is allowed and simply skipped.
                    timedJob.cancelWith(null);
                    return;
                }
                return;
            }
            case 15:
                ((ScaleTarget) obj).view.animate().alpha(0.0f).setStartDelay(700).setDuration(300);
                return;
            case 17:
                ((HomeScreenView) ((DragLayerCallbacks) obj)).getClass();
                return;
            case 18: {
                MainActivity mainActivity = ((MainActivityTask) obj).activity;
                // Lifts the block, then runs a refresh that was requested while blocked; the
                // pending flag is cleared first so the refresh runs once.
                mainActivity.resumeBlocked = false;
                if (mainActivity.refreshPending) {
                    mainActivity.refreshPending = false;
                    mainActivity.refreshHome();
                    return;
                }
                return;
            }
            case 22: {
                MemoryGameView memoryGameView = (MemoryGameView) obj;
                // Setting both picks to -1 clears the selection before the redraw.
                memoryGameView.firstPick = -1;
                memoryGameView.secondPick = -1;
                memoryGameView.invalidate();
                return;
            }
            case 23: {
                MetronomeView metronomeView = (MetronomeView) obj;
                metronomeView.stop();
                Toast.makeText(metronomeView.getContext(), R.string.tl_metronome_no_audio, 1).show();
                return;
            }
            case 24: {
                MillRowsGame millRowsGame = (MillRowsGame) obj;
                millRowsGame.updateScore(millRowsGame.playerWins);
                return;
            }
            case 25: {
                MinesweeperView minesweeperView = (MinesweeperView) obj;
                int index = minesweeperView.pressedIndex;
                // long press toggles the flag on a hidden cell
                if (index >= 0 && !minesweeperView.revealed[index]) {
                    boolean[] flagged = minesweeperView.flagged;
                    // Toggles the flag and records when it changed. Setting pressedIndex to -2
                    // fails the index >= 0 check above, so a repeated run does nothing until a new
                    // press sets it.
                    flagged[index] = !flagged[index];
                    minesweeperView.flagTimes[index] = SystemClock.uptimeMillis();
                    minesweeperView.notifyState(FeedbackType.FLAG);
                    minesweeperView.performHapticFeedback(0);
                    minesweeperView.pressedIndex = -2;
                    minesweeperView.invalidate();
                    return;
                }
                return;
            }
            case 26: {
                CalendarWidgetView calendarWidgetView = (CalendarWidgetView) obj;
                DispatchRunnable4 refreshTask = calendarWidgetView.refreshTask;
                // Removes any queued run of refreshTask first, so at most one is pending; a
                // detached view is not rescheduled.
                calendarWidgetView.removeCallbacks(refreshTask);
                if (calendarWidgetView.isAttachedToWindow()) {
                    // schedule the next refresh for the coming midnight
                    Calendar instance = Calendar.getInstance();
                    // Calendar fields 11, 12, 13 and 14 (hour of day, minute, second, millisecond)
                    // are zeroed, then field 6 (day of year) is advanced by one.
                    instance.set(11, 0);
                    instance.set(12, 0);
                    instance.set(13, 0);
                    instance.set(14, 0);
                    instance.add(6, 1);
                    // The delay is at least 60000 ms. At 30 seconds before midnight, the computed
                    // 30000 ms becomes 60000, so the refresh fires just after midnight.
                    calendarWidgetView.postDelayed(refreshTask, Math.max(60000, instance.getTimeInMillis() - System.currentTimeMillis()));
                    Context applicationContext = calendarWidgetView.getContext().getApplicationContext();
                    // 0 is PackageManager.PERMISSION_GRANTED; i becomes 1 only when calendar
                    // access is granted.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(applicationContext, "android.permission.READ_CALENDAR") == 0) {
                        i = 1;
                    }
                    // detachCount is incremented in both branches; only the permitted branch
                    // passes the new value to the background task along with the application
                    // context.
                    int count = calendarWidgetView.detachCount;
                    if (i == 0) {
                        // Without permission the events are dropped and the view is redrawn with
                        // none.
                        calendarWidgetView.detachCount = count + 1;
                        calendarWidgetView.events = null;
                        calendarWidgetView.updateContentDescription();
                        calendarWidgetView.invalidate();
                        return;
                    }
                    int nextCount = count + 1;
                    calendarWidgetView.detachCount = nextCount;
                    CalendarWidgetController.EXECUTOR.execute(new DispatchTask2(calendarWidgetView, applicationContext, nextCount, (byte) 6));
                    return;
                }
                return;
            }
            case 27:
                ((ToolPageView) obj).buildMoonPage();
                return;
            case 28:
                ((NoteEditorTool) obj).setReminderEnabled(true);
                return;
            default:
                ((NoteEditorTool) obj).saveNotes();
                return;
        }
    }
}
