/*
 * Runs one of many deferred launcher actions, chosen by a one-byte opcode, against a payload whose
 * type depends on that opcode. The actions include resuming a music widget's saved song, periodic
 * ticks for a moon page, a metronome and a puzzle timer, app lock and uninstall updates, restore
 * and listener notifications on the main activity, and a database reset. The tick cases repost
 * this same instance, so the loop continues until its stop condition is met. Case 1 does blocking
 * database work, then posts a new instance with opcode 0 that wraps itself to the UI thread;
 * opcode 0 unwraps that payload to refresh the home screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.SongModel;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/** Runs one of several deferred actions, selected by the opcode, on the given payload. */
public final class DispatchRunnable3
implements Runnable {
    /**
     * Selects the branch in run(). Any value without its own case, such as 6 or 9, runs the
     * music-widget branch under default.
     */
    public final byte opcode;
    /**
     * Its type must match the opcode, for example ToolPageView for 27, MetronomeView for 26 and
     * another DispatchRunnable3 for 0. A mismatch fails with ClassCastException when run() casts
     * it.
     */
    public final Object payload;

    /**
     * The arguments come in the order payload then opcode, the reverse of the field order.
     */
    public DispatchRunnable3(Object payload, byte opcode) {
        this.opcode = opcode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            // Looks up the song whose id equals the saved "music_widget_data" preference, plays it
            // and binds it. For example, with song ids 5, 9 and 12 and a saved id of 9, index 1 is
            // played. When there are no songs, a toast is shown instead.
            default: {
                MusicWidgetLarge musicWidgetLarge = (MusicWidgetLarge)((TaskRunnable7)this.payload).target;
                ArrayList<SongModel> songs = musicWidgetLarge.songs;
                if (songs != null && !songs.isEmpty()) {
                    for (int i = 0; i < musicWidgetLarge.songs.size(); ++i) {
                        // The preference is read again on each iteration. The saved value defaults
                        // to -1 when it is missing.
                        if (((SongModel)musicWidgetLarge.songs.get(i)).getmId() != PreferencesProvider.getPreferences(((Activity)musicWidgetLarge.activity).getApplicationContext()).getLong("music_widget_data", -1L)) continue;
                        musicWidgetLarge.currentIndex = i;
                        break;
                    }
                    // If no id matched, currentIndex keeps whatever value it already held. A value
                    // of -1 falls back to playing the first song.
                    int currentIndex = musicWidgetLarge.currentIndex;
                    if (currentIndex != -1) {
                        musicWidgetLarge.playSong(currentIndex);
                    } else {
                        musicWidgetLarge.playSong(0);
                    }
                    // The field is read again after playSong, so binding uses the index it holds
                    // at that point. If it is still -1, nothing is bound.
                    currentIndex = musicWidgetLarge.currentIndex;
                    if (currentIndex != -1) {
                        musicWidgetLarge.bindSong((SongModel)musicWidgetLarge.songs.get(currentIndex));
                    }
                    musicWidgetLarge.updatePlayButton();
                    return;
                }
                // With an empty or null list, the loaded flag decides which toast appears. Either
                // toast is shown only while the activity is neither finishing nor destroyed.
                Activity activity = (Activity)musicWidgetLarge.activity;
                if (musicWidgetLarge.loaded) {
                    if (activity != null && !activity.isFinishing() && !((Activity)musicWidgetLarge.activity).isDestroyed()) {
                        Context context = (Activity)musicWidgetLarge.activity;
                        ToastHelper.makeTextString(context, context.getString(R.string.mobile_doesnt_allow), 1).show();
                    }
                    // The flag is cleared even when no toast was shown, so the next empty-list run
                    // shows songs_not_found instead.
                    musicWidgetLarge.loaded = false;
                    return;
                }
                if (activity != null && !activity.isFinishing() && !((Activity)musicWidgetLarge.activity).isDestroyed()) {
                    ToastHelper.makeText((Activity)musicWidgetLarge.activity, R.string.songs_not_found, 1).show();
                    return;
                }
                return;
            }
            case 27: {
                // On a new day, the date kept in holder no longer equals today, so the whole moon
                // page is rebuilt. Otherwise only the info is updated and the chart is redrawn.
                // Either way the task reposts itself for the next whole minute of the epoch clock.
                // For example, at 45,300 ms past a minute the delay is 60,000 − 45,300 = 14,700
                // ms.
                LocalDate localDate = LocalDate.now();
                ToolPageView toolPageView = (ToolPageView)this.payload;
                if (!localDate.equals((LocalDate)toolPageView.holder)) {
                    toolPageView.buildMoonPage();
                } else {
                    toolPageView.updateMoonInfo();
                    View sunMoonChartView = (SunMoonChartView)toolPageView.current;
                    if (sunMoonChartView != null) {
                        sunMoonChartView.invalidate();
                    }
                }
                ((Handler)toolPageView.store).postDelayed(this, 60000L - System.currentTimeMillis() % 60000L);
                return;
            }
            case 26: {
                TickPosition tickPosition = null;
                // Once the metronome is no longer playing, the view is stopped and the task is not
                // reposted, which ends the per-frame loop.
                boolean playing = ((MetronomeState)((MetronomeView)this.payload).state).playing;
                MetronomeView metronomeView = (MetronomeView)this.payload;
                if (!playing) {
                    metronomeView.stop();
                    return;
                }
                MetronomeState metronomeState = (MetronomeState)metronomeView.state;
                AudioTrack audioTrack = metronomeState.track;
                int sampleRate = metronomeState.sampleRate;
                // Find the most recent tick whose frame has already been played.
                positionLookup: {
                    // Without a track or a positive sample rate, tickPosition stays null. The task
                    // then only reposts itself.
                    if (audioTrack != null && sampleRate > 0) {
                        AudioTimestamp timestamp = new AudioTimestamp();
                        long framePosition;
                        try {
                            // With a timestamp, the frame count is extrapolated to now as frame +
                            // elapsed ns × rate / 1e9. For example, frame 48,000 stamped 0.5 s ago
                            // at 48,000 Hz gives 72,000. Without a timestamp, the playback head is
                            // masked to read as an unsigned 32-bit count.
                            framePosition = audioTrack.getTimestamp(timestamp)
                                    ? timestamp.framePosition + (System.nanoTime() - timestamp.nanoTime) * sampleRate / 1000000000L
                                    : audioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL;
                        }
                        catch (IllegalStateException illegalStateException) {
                            // A track in the wrong state skips the lookup, so no tick is reported
                            // this frame.
                            break positionLookup;
                        }
                        // frameTimes is a 64-slot ring indexed by write count modulo 64. The lock
                        // on the array keeps the reads consistent with writers that lock it too.
                        long[] frameTimes = metronomeState.frameTimes;
                        synchronized (frameTimes) {
                            // Only the newest 64 writes are searched, since older slots have been
                            // overwritten. For example, with writeIndex 70, entries 69 down to 6
                            // are checked, newest first. The first entry whose frame has already
                            // played is taken.
                            long oldestWrite = Math.max(0L, metronomeState.writeIndex - 64L);
                            for (long i = metronomeState.writeIndex - 1L; i >= oldestWrite; --i) {
                                int slot = (int)(i % 64L);
                                if (metronomeState.frameTimes[slot] <= framePosition) {
                                    tickPosition = new TickPosition(metronomeState.tickPositions[slot], metronomeState.tickBeats[slot], i);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The view reposts this task for the next animation frame whether or not a tick
                // was found.
                if (tickPosition != null) {
                    long position = tickPosition.tickPosition;
                    MetronomeView currentView = (MetronomeView)this.payload;
                    // One tick spans many frames, so the UI is updated only when the reported tick
                    // changes.
                    if (position != currentView.lastTickPosition) {
                        currentView.lastTickPosition = position;
                        // On tick index 0 the dial glows at full level, and it shows pressed only
                        // on beat 0 of the bar.
                        if (tickPosition.tickIndex == 0) {
                            MetronomeDialView metronomeDialView = (MetronomeDialView)currentView.dial;
                            boolean downbeat = tickPosition.beatInBar == 0;
                            metronomeDialView.glowLevel = 1.0f;
                            metronomeDialView.pressed = downbeat;
                            metronomeDialView.invalidate();
                        }
                        PageDotsView beatDotsView = (PageDotsView)((MetronomeView)this.payload).dots;
                        int beat = tickPosition.beatInBar;
                        // The beat dots redraw only when the beat in the bar changes.
                        if (beat != beatDotsView.selectedIndex) {
                            beatDotsView.selectedIndex = beat;
                            beatDotsView.invalidate();
                        }
                    }
                }
                ((MetronomeView)this.payload).postOnAnimation(this);
                return;
            }
            case 25: {
                // The timer stops when the puzzle is not ready, is solved or is detached.
                // Otherwise it shows the whole elapsed seconds and reposts itself after one
                // second. For example, 65,900 ms elapsed gives a score of 65.
                MathCagesView mathCagesView = (MathCagesView)this.payload;
                if (!mathCagesView.ready) return;
                if (mathCagesView.solved) return;
                if (!mathCagesView.isAttachedToWindow()) return;
                int seconds = (int)((mathCagesView.getElapsedMillis() - mathCagesView.startMillis) / 1000L);
                mathCagesView.updateScore(seconds);
                mathCagesView.postDelayed((Runnable)this, 1000L);
                return;
            }
            case 21: {
                // The apps are reloaded and the grid rebuilt only when the list is empty. Any
                // exception is logged and swallowed, so the caller never sees it.
                MainActivity mainActivity = ((MainActivityTask)this.payload).activity;
                try {
                    boolean loaded = !mainActivity.appDetails.isEmpty();
                    if (!loaded) {
                        mainActivity.reloadApps();
                        mainActivity.refreshAppGrid();
                    }
                    return;
                }
                catch (Exception exception) {
                    ErrorReporter.logHandled("MainActivity", exception);
                    return;
                }
            }
            case 20: {
                ((MainActivity)((TaskRunner4)this.payload).primary).refreshAppGrid();
                return;
            }
            case 19: {
                // Marks the app as uninstalled, then rebuilds the grid so that it no longer
                // reflects the old state.
                DispatchTask3 dispatchTask = (DispatchTask3)this.payload;
                ((MainActivity)dispatchTask.first).applyAppChange((AppDetail)dispatchTask.second, true, "is_app_uninstall");
                ((MainActivity)dispatchTask.first).refreshAppGrid();
                return;
            }
            case 16: {
                // Sets the lock flag on the app, rebuilds the grid and saves state, in that order.
                LockAppTask lockAppTask = (LockAppTask)this.payload;
                ((MainActivity)lockAppTask.activity).applyAppChange((AppDetail)lockAppTask.target, true, "is_lock_app");
                ((MainActivity)lockAppTask.activity).refreshAppGrid();
                ((MainActivity)lockAppTask.activity).persistState();
                return;
            }
            case 17: {
                // The unlock path clears the lock flag and closes the open group, if there is one.
                // An index of -1 means the app has no slot in appDetails, so the whole home screen
                // is refreshed instead of the grid.
                AppLockTask appLockTask = (AppLockTask)this.payload;
                MainActivity mainActivity = (MainActivity)appLockTask.activity;
                mainActivity.applyAppChange(appLockTask.appDetail, false, "is_lock_app");
                AppGroup appGroup = appLockTask.group;
                if (appGroup != null) {
                    appGroup.close();
                }
                int index = appLockTask.index;
                if (index != -1) {
                    ((AppDetail)mainActivity.appDetails.get(index)).isLocked = false;
                    mainActivity.refreshAppGrid();
                } else {
                    mainActivity.refreshHome();
                }
                mainActivity.persistState();
                return;
            }
            case 14: {
                // Resets the background, then saves state so the reset outlasts the activity.
                BooleanCallback2 activityHolder = (BooleanCallback2)((DispatchTask)this.payload).target;
                ((MainActivity)activityHolder.owner).resetBackground();
                ((MainActivity)activityHolder.owner).persistState();
                return;
            }
            case 12: {
                ((HomeIconBinder)this.payload).activity.startAdsRefresh();
                return;
            }
            case 11: {
                // Holding the activity's monitor serialises this restore step with other code that
                // locks the same activity. When the refresh-grid preference is set, one thread per
                // page runs an opcode-6 task, and the preference is cleared so that a later run
                // does not restart them.
                MainActivity mainActivity = ((MainActivityTask)this.payload).activity;
                synchronized (mainActivity) {
                    if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                        mainActivity.isRestoring = false;
                        if (LauncherPrefs.isRefreshGrid(mainActivity.activity)) {
                            int pageCount = mainActivity.pendingRestoreCount = LauncherPrefs.getPageCount(mainActivity.activity);
                            for (int i = 0; i < pageCount; ++i) {
                                IndexedActivity indexedActivity = new IndexedActivity(mainActivity, i);
                                new Thread(new LockAppTask(i, mainActivity.activity, indexedActivity, (byte)6)).start();
                            }
                            LauncherPrefs.setRefreshGrid(mainActivity.activity, false);
                        }
                        // finishRestore runs here only when no page work is counted as pending.
                        if (mainActivity.pendingRestoreCount == 0) {
                            mainActivity.finishRestore();
                        }
                    }
                }
                return;
            }
            case 10: {
                // Opcode 10 is a no-op.
                return;
            }
            case 8: {
                ((MainActivityTask)this.payload).activity.refreshAppGrid();
                return;
            }
            case 7: {
                // Nothing happens once the activity is finishing or destroyed. Otherwise six
                // listener groups receive sessionState in a fixed order: home, icon, theme,
                // wallpaper, layout, then reset. The null check before each group means that once
                // sessionState is null, the remaining groups are skipped.
                MainActivity mainActivity = ((MainActivityTask)this.payload).activity;
                if (mainActivity.isFinishing()) return;
                if (mainActivity.isDestroyed()) {
                    return;
                }
                if (mainActivity.sessionState != null) {
                    ArrayList listeners = mainActivity.listenerRegistry.getListeners(HomeListener.class);
                    for (Object homeListener : listeners) {
                        ((HomeListener)homeListener).apply(mainActivity.sessionState);
                    }
                }
                if (mainActivity.sessionState != null) {
                    ArrayList listeners = mainActivity.listenerRegistry.getListeners(IconListener.class);
                    for (Object iconListener : listeners) {
                        ((IconListener)iconListener).apply(mainActivity.sessionState);
                    }
                }
                if (mainActivity.sessionState != null) {
                    ArrayList listeners = mainActivity.listenerRegistry.getListeners(ThemeChangeListener.class);
                    for (Object listener : listeners) {
                        ((ThemeChangeListener)listener).apply(mainActivity.sessionState);
                    }
                }
                if (mainActivity.sessionState != null) {
                    ArrayList listeners = mainActivity.listenerRegistry.getListeners(WallpaperListener.class);
                    for (Object listener : listeners) {
                        ((WallpaperListener)listener).apply(mainActivity.sessionState);
                    }
                }
                if (mainActivity.sessionState != null) {
                    ArrayList listeners = mainActivity.listenerRegistry.getListeners(LayoutListener.class);
                    for (Object listener : listeners) {
                        ((LayoutListener)listener).apply(mainActivity.sessionState);
                    }
                }
                if (mainActivity.sessionState == null) return;
                ArrayList listeners = mainActivity.listenerRegistry.getListeners(ResetListener.class);
                for (Object listener : listeners) {
                    ((ResetListener)listener).apply(mainActivity.sessionState);
                }
                return;
            }
            case 5: {
                // The activity is reached through a chain of payloads: TaskRunnable4, then its
                // DispatchRunnable3 target, then that runnable's LockAppTask.
                MainActivity mainActivity = (MainActivity)((LockAppTask)((DispatchRunnable3)((TaskRunnable4)this.payload).target).payload).activity;
                mainActivity.persistState();
                return;
            }
            case 4: {
                MainActivity mainActivity = ((MainActivityTask)this.payload).activity;
                mainActivity.persistState();
                return;
            }
            case 3: {
                // Opens the system screen where the user grants notification-policy (Do Not
                // Disturb) access.
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                ((MainActivity)((BooleanCallback2)this.payload).owner).startActivity(intent);
                return;
            }
            case 2: {
                MainActivity mainActivity = ((MainActivityTask)this.payload).activity;
                Activity hostActivity = mainActivity.activity;
                // The toast is shown only while the host activity is alive.
                if (hostActivity != null && !hostActivity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                    Toast toast = ToastHelper.makeText(mainActivity.activity, R.string.reinstall_app, 1);
                    // The message sits in the middle of the screen. The
                    // activity finishes whether or not the toast was shown.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                mainActivity.finish();
                return;
            }
            case 1: {
                // Three Room operations run blocking on the calling thread: on the theme info,
                // locked package and theme icon tables. After them, the activity's lists are
                // reloaded from the database, and a new instance with opcode 0 wrapping this one
                // is posted to the UI thread.
                androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl)FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new TableResetTask((byte)12));
                androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl)FileExplorerApp.getDatabase().getLockedAppPackageDao().database, false, true, new TaskRouter((byte)2));
                androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl)FileExplorerApp.getDatabase().getThemeAppIconsDao().database, false, true, new TableClearTask((byte)2));
                // The old list is walked before it is replaced below, so each app it held has its
                // locked state set to false.
                ArrayList lockedEntries = ((MainActivity)(Activity)((ActionContext)this.payload).context).lockedEntries;
                for (Object entry : lockedEntries) {
                    LockedAppEntry lockedAppEntry = (LockedAppEntry)entry;
                    LauncherUtils2.setLockedState(lockedAppEntry.packageName, lockedAppEntry.isCurrentUser, false);
                }
                ((MainActivity)(Activity)((ActionContext)this.payload).context).lockedEntries = new ArrayList<>(FileExplorerApp.getDatabase().getLockedAppPackageDao().getAllLocked());
                ((MainActivity)(Activity)((ActionContext)this.payload).context).lockedApps.clear();
                ((MainActivity)(Activity)((ActionContext)this.payload).context).lockedApps.addAll(FileExplorerApp.getDatabase().getThemeAppIconsDao().getAllIcons());
                ((Activity)((ActionContext)this.payload).context).runOnUiThread(new DispatchRunnable3(this, (byte)0));
                return;
            }
            case 0: 
        }
        // Only case 0 reaches here, by falling out of the switch. Its payload is the opcode-1
        // runnable, whose own payload holds the activity context. The home screen is refreshed
        // first, then the widget list is requested with null.
        ActionContext actionContext = (ActionContext)((DispatchRunnable3)this.payload).payload;
        ((MainActivity)((Activity)actionContext.context)).refreshHome();
        ((HomeScreenView)((MainActivity)((Activity)actionContext.context)).homeView).requestWidgetList(null);
    }
}
