/*
 * Bundles many small launcher jobs into one Runnable, where a byte code picks which job a run
 * performs against the main activity. Branches read and change the activity's fields, its
 * preference stores and several static singletons, and most of them first check that the activity
 * is not finishing or destroyed. Some branches chain work by building new instances with other
 * codes: code 6 posts code 21 (which runs the default branch), code 24 posts code 15, the default
 * branch queues code 0 after layout, and home tip buttons run codes 16 and 13. Branches that read
 * system state, disk or the database hand their results to the UI thread through runOnUiThread.
 * Code 11 holds the home tip logic: a games tip from recorded play patterns, then a Go Pro tip,
 * then a customize tip, with at most one shown per run.
 */
package unnamed;

import android.content.pm.PackageManager;
import androidx.room.util.DBUtil;

import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.Notification;
import com.calroro.os14launcher.notifications.NotificationService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Holds one action code and the activity it acts on. Because all state lives in the activity, the
 * same instance can be posted again; the activity keeps one in focusRetryTask for the code 11
 * retries.
 */
public final class ActivityActionRunnable implements Runnable {
    /**
     * Selects the switch branch in run. A code with no case of its own, such as the 21 posted by
     * code 6, falls through to the default branch.
     */
    public final byte actionCode;
    /**
     * Activity whose views, flags and helpers every branch works on. Several branches also pass
     * its own activity field on as a Context.
     */
    public final MainActivity activity;

    public ActivityActionRunnable(MainActivity activity, byte actionCode) {
        this.actionCode = actionCode;
        this.activity = activity;
    }

    /**
     * Performs only the branch chosen by actionCode, then returns. Code 11 may stop early at any
     * of its guard checks.
     */
    @Override
    public final void run() {
        byte action = actionCode;
        switch (action) {
            // Code 0 asks, through ComponentHolder, to become the default launcher. Any exception
            // is logged rather than thrown, so a failed prompt cannot crash the run.
            case 0:
                MainActivity activity = this.activity;
                try {
                    new ComponentHolder(activity.activity, (byte) 18).promptDefaultLauncher();
                    return;
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                    return;
                }
            case 1:
                MainActivity activity2 = this.activity;
                // Iterator.remove deletes entries while the map is being walked without a
                // ConcurrentModificationException. Notifications that are not clearable stay in
                // the map.
                Iterator<Notification> it = activity2.notifications.values().iterator();
                while (it.hasNext()) {
                    if (it.next().isClearable) {
                        it.remove();
                    }
                }
                activity2.refreshPages(); // badge counts are drawn by the pages
                // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
                // only rows on screen are reset. Each one gets its horizontal translation set back
                // to zero and its alpha back to full.
                if (activity2.recyclerView != null && activity2.adapter != null) {
                    for (int position = 0; position < activity2.adapter.getItemCount(); position++) {
                        BaseViewHolder baseViewHolder = (BaseViewHolder) activity2.recyclerView.findViewHolderForAdapterPosition(position);
                        if (baseViewHolder != null) {
                            View view = baseViewHolder.itemView;
                            view.setTranslationX(0.0f);
                            view.setAlpha(1.0f);
                        }
                    }
                }
                // The static instance is null when the listener service is not connected, and then
                // only the launcher's own list is cleared. A SecurityException from
                // cancelAllNotifications is logged, and the local clearing above still stands.
                NotificationListenerService notificationListenerService = NotificationService.instance;
                if (notificationListenerService != null) {
                    try {
                        notificationListenerService.cancelAllNotifications();
                        return;
                    } catch (SecurityException e) {
                        ErrorReporter.logHandled("NotificationService", e);
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                MainActivity activity3 = this.activity;
                // Code 2 applies changes from the home screen settings only while the activity is
                // at least RESUMED. Otherwise the pending changes stay untouched for a later run.
                if (!activity3.isFinishing() && !activity3.isDestroyed() && activity3.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                    Bundle collectChanges = HomeScreenSettingsActivity.collectChanges(activity3.activity);
                    // Pending changes are cleared right after collecting them, so they are applied
                    // at most once. They are discarded even when collectChanges returns null.
                    HomeScreenSettingsActivity.pendingChanges.clear();
                    if (collectChanges != null) {
                        activity3.restoreState(collectChanges);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                MainActivity activity4 = this.activity;
                // Code 3 debounces refreshes. A queued runnable is removed before a new one is
                // posted with a 1500 ms delay. For example, calls at 0 s and 1 s leave one
                // runnable that runs at 2.5 s. A null id array does nothing.
                int[] computeIds = activity4.computeIds();
                if (computeIds != null) {
                    Runnable actionRunnable = activity4.pendingRunnable;
                    if (actionRunnable != null) {
                        View content = activity4.contentView;
                        if (content != null) {
                            content.removeCallbacks(actionRunnable);
                        }
                    }
                    ActionRunnable refreshRunnable = new ActionRunnable(activity4, computeIds, (byte) 4);
                    activity4.pendingRunnable = refreshRunnable;
                    View content = activity4.contentView;
                    if (content != null) {
                        content.postDelayed(refreshRunnable, 1500L);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                MainActivity activity5 = this.activity;
                activity5.refreshState();
                return;
            case 5:
                MainActivity activity6 = this.activity;
                activity6.reloadWidgets();
                return;
            case 6:
                MainActivity activity7 = this.activity;
                final MainActivity context = activity7.activity;
                // Code 6 runs only while the launcher draws its own wallpaper. It compares the
                // system wallpaper id with the appliedWallpaperId stored in preferences.
                if (Interpolator3.getBoolean(context, "launcherShowsWallpaper", false)) {
                    int displayId = DisplayUtils.getWallpaperId(context);
                    int appliedWallpaperId = PreferencesProvider.getPreferences(context.getApplicationContext()).getInt("appliedWallpaperId", 0);
                    // A stored id of 0 means none has been recorded yet. The current id is
                    // recorded and the run stops, so the first check never counts as a wallpaper
                    // change.
                    if (appliedWallpaperId == 0) {
                        LauncherPrefs.setAppliedWallpaperId(context, displayId);
                        return;
                    } else if (displayId == 0 || displayId == appliedWallpaperId) {
                        return;
                    } else {
                        // Reaching here means the current id is non-zero and differs from the
                        // recorded one. The system wallpaper was replaced, so the launcher stops
                        // drawing its own wallpaper before trying to copy the new one.
                        LauncherPrefs.setLauncherShowsWallpaper(context, false);
                        // Only below API 33 is the system drawable copied into
                        // launcher_wallpaper.png. The path and the new id are recorded only after
                        // the PNG is written. Any exception or OutOfMemoryError is logged and
                        // leaves both values as they were.
                        if (Build.VERSION.SDK_INT < 33) {
                            try {
                                Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
                                if (drawable instanceof BitmapDrawable) {
                                    if (((BitmapDrawable) drawable).getBitmap() != null) {
                                        File file = new File(context.getFilesDir(), "launcher_wallpaper.png");
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                        }
                                        LauncherPrefs.setLocalWallpaperPath(context, file.getAbsolutePath());
                                        LauncherPrefs.setAppliedWallpaperId(context, displayId);
                                    }
                                }
                            } catch (Exception | OutOfMemoryError e3) {
                                Log.w("LauncherWallpaper", "system wallpaper not copied: " + e3.getMessage());
                            }
                        }
                        // Code 21 has no case, so this runs the default branch on the UI thread
                        // and redraws after the wallpaper change.
                        activity7.runOnUiThread(new ActivityActionRunnable(activity7, (byte) 21));
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                MainActivity activity8 = this.activity;
                // Code 7 skips the UI update once the activity is finishing or destroyed.
                if (!activity8.isFinishing() && !activity8.isDestroyed()) {
                    activity8.updateUi();
                    return;
                }
                return;
            case 8:
                MainActivity activity9 = this.activity;
                // Code 8 opens the rate dialog only when the activity has focus, the customize
                // panel is not open and isRated is false. Setting isRated right after opening the
                // dialog keeps it to one showing per preference store, and the static prompt
                // counter is reset to 0.
                if (!activity9.isFinishing() && !activity9.isDestroyed() && activity9.hasWindowFocus() && CustomizePanel.instance == null && !activity9.prefs.getBoolean("isRated", false)) {
                    new CameraController(activity9, (byte) 21).openRateDialog();
                    activity9.prefsEditor.putBoolean("isRated", true);
                    activity9.prefsEditor.apply();
                    MainActivity.ratePromptCount = 0;
                    return;
                }
                return;
            case 9:
                MainActivity activity10 = this.activity;
                // Code 9 uses two separate checks: a null adapter skips only the adapter refresh,
                // while the notification service refresh still runs for a live activity.
                if (!activity10.isFinishing() && !activity10.isDestroyed() && activity10.adapter != null) {
                    activity10.adapter.refresh();
                }
                if (!activity10.isFinishing() && !activity10.isDestroyed()) {
                    NotificationService.refresh();
                    return;
                }
                return;
            case 10:
                MainActivity activity11 = this.activity;
                // Code 10 sends the system request only while the launcher is in the foreground.
                if (activity11.isForeground()) {
                    LauncherUtils3.sendSystemRequest(activity11, "com.system.request.screen.shot");
                    return;
                }
                return;
            case 11: {
                // Shows at most one home screen tip once the launcher is idle and focused
                MainActivity activity12 = this.activity;
                // The retry task is read before any check, so both retry points below repost the
                // same stored instance. Each attempt increments the shared focusRetries counter,
                // and reposting stops once the counter reaches 10.
                ActivityActionRunnable focusRetryTask = activity12.focusRetryTask;
                // Without focus and with retries used up or no content view, the code falls to the
                // next check, which returns because focus is still missing.
                if (!activity12.hasWindowFocus() && !activity12.isFinishing()) {
                    View retryView = activity12.contentView;
                    if (retryView != null && activity12.focusRetries++ < 10) {
                        retryView.postDelayed(focusRetryTask, 1000L);
                        return;
                    }
                }
                // No tip while an intro is pending or another tip (currentTip) is already up.
                if (activity12.isFinishing() || activity12.isDestroyed() || !activity12.hasWindowFocus() || LauncherPrefs.isIntroPending(activity12.activity) || TypedHolder2.currentTip != null) {
                    return;
                }
                View content = activity12.contentView;
                // 0 is View.VISIBLE, so a hidden or gone content view blocks the tip.
                if (content == null || content.getVisibility() != 0) {
                    return;
                }
                BottomSheetBehavior bottomSheetBehavior = activity12.bottomSheetBehavior;
                if (bottomSheetBehavior != null) {
                    int sheetState = bottomSheetBehavior.getState();
                    // 4 and 5 are BottomSheetBehavior STATE_COLLAPSED and STATE_HIDDEN. Any other
                    // state, such as expanded, dragging or settling, means the sheet is in use.
                    if (sheetState != 4 && sheetState != 5) {
                        return;
                    }
                }
                // Any positive sheet offset means the sheet is partly pulled, so no tip is shown.
                if (activity12.sheetOffset > 0.0f) {
                    return;
                }
                View searchBar = activity12.searchBar;
                if (searchBar != null && searchBar.getVisibility() == 0) {
                    return;
                }
                View dockView = activity12.homeDock;
                if (dockView != null && dockView.getVisibility() == 0) {
                    return;
                }
                // No tip while the activity is loading, restoring, swiping or settling.
                if (activity12.isLoading || activity12.isRestoring || activity12.isSwiping || activity12.isSettling) {
                    return;
                }
                FolderView folderView = FolderManager.openFolder;
                // A folder that is already dismissing does not block the tip. Any open popup,
                // panel, page editor or search dialog does.
                if ((folderView != null && !folderView.dismissing) || ClickDelegate.isShowing() || CustomizePanel.instance != null || PageEditorOverlay.current != null || SearchDialog.instance != null) {
                    return;
                }
                HomePagerAdapter viewHolderRef = activity12.homePages;
                if (viewHolderRef == null) {
                    return;
                }
                ViewPager viewPager = activity12.pager;
                if (viewPager == null) {
                    return;
                }
                // The current pager item indexes the pages collection. A page that is missing or
                // not yet ready uses one more focus retry.
                HomeScreenView homeScreenView = viewHolderRef.pages.get(viewPager.getCurrentItem());
                if (homeScreenView == null || !homeScreenView.ready) {
                    View retryView = activity12.contentView;
                    if (retryView != null && activity12.focusRetries++ < 10) {
                        retryView.postDelayed(focusRetryTask, 1000L);
                        return;
                    }
                }
                // If dismissTransientUi returns true, this run shows no tip.
                if (homeScreenView == null || !homeScreenView.ready || homeScreenView.dragTouchListener.dismissTransientUi()) {
                    return;
                }
                WidgetPopupManager widgetPopupManager = homeScreenView.menuController;
                if (widgetPopupManager != null && widgetPopupManager.isShowing()) {
                    return;
                }

                // Pick a games tip from the recorded play times
                GameTip tip = null;
                // The games tip is considered only on a day that differs from home_tip_last_day in
                // PreferencesProvider's store. The later tips read that key from SignalSender's
                // tip preferences instead.
                if (PreferencesProvider.getPreferences(activity12.getApplicationContext()).getLong("home_tip_last_day", 0L) != SignalSender.getCurrentDay()) {
                    SharedPreferences gamePrefs = activity12.getApplicationContext().getSharedPreferences("game_times", 0);
                    long now = System.currentTimeMillis();
                    // The next_tip time must have passed, and at least 3 hours (10800000 ms) must
                    // have passed since last_play. For example, last play at 14:00 allows a tip
                    // from 17:00.
                    if (now >= gamePrefs.getLong("next_tip", 0L) && now - gamePrefs.getLong("last_play", 0L) >= 10800000L) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(now);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        boolean weekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
                        // With fewer than 3 recorded sessions, only the intro tip (type 3) is
                        // possible. It appears from 19:00 to 21:59 on any day, or from 10:00 to
                        // 12:59 on Saturday and Sunday. A Wednesday at 20:30 qualifies; a
                        // Wednesday at 11:00 does not.
                        if (gamePrefs.getInt("sessions", 0) < 3) {
                            if (hour >= 19 && hour < 22 || weekend && hour >= 10 && hour < 13) {
                                tip = new GameTip(3, null, null);
                            }
                        } else {
                            float[] weights = GameTipHelper.loadHourlyWeights(gamePrefs);
                            // Builds an hour-of-week index from 0 to 167. DAY_OF_WEEK is 1 for
                            // Sunday, so Tuesday (3) at 20:00 gives 2*24+20 = 68. The loop below
                            // finds the peak weight over all 168 hours.
                            int dayOffset = (calendar.get(Calendar.DAY_OF_WEEK) - 1) * 24;
                            float currentWeight = GameTipHelper.weightAt(calendar.get(Calendar.HOUR_OF_DAY) + dayOffset, weights);
                            float peakWeight = 0.0f;
                            for (int hourOfWeek = 0; hourOfWeek < 168; hourOfWeek++) {
                                peakWeight = Math.max(peakWeight, GameTipHelper.weightAt(hourOfWeek, weights));
                            }
                            // The current hour must weigh at least 1.2 and at least half of the
                            // peak. With a peak of 4.0, a current weight of 1.5 fails because it
                            // is below 2.0.
                            if (!(currentWeight < 1.2f || currentWeight < peakWeight * 0.5f)) {
                                int bucket = GameTipHelper.hourBucket(hour);
                                float bestScore = 0.0f;
                                GameCategory favorite = null;
                                for (GameCategory category : GameCategory.values()) {
                                    if (category.isAvailable(activity12)) {
                                        float bucketScore = gamePrefs.getFloat(Interpolator3.newBuilder("p", bucket, "_").append(category.name()).toString(), 0.0f);
                                        // The score is 0.3 times the category's overall g_ value
                                        // plus its value for the current hour bucket. For example,
                                        // g_=10 and bucket=1 gives 4.0. The strict comparison lets
                                        // an earlier category win a tie, and a category scoring 0
                                        // is never picked.
                                        float score = gamePrefs.getFloat("g_" + category.name(), 0.0f) * 0.3f + bucketScore;
                                        if (score > bestScore) {
                                            bestScore = score;
                                            favorite = category;
                                        }
                                    }
                                }
                                if (favorite != null) {
                                    // Every second tip suggests a category not tried yet
                                    if (gamePrefs.getInt("tips_shown", 0) % 2 == 1) {
                                        ArrayList<GameCategory> sameGroup = new ArrayList<>();
                                        ArrayList<GameCategory> untried = new ArrayList<>();
                                        for (GameCategory category : GameCategory.values()) {
                                            if (category.isAvailable(activity12) && !gamePrefs.contains("t_" + category.name())) {
                                                untried.add(category);
                                                if (category.group() == favorite.group()) {
                                                    sameGroup.add(category);
                                                }
                                            }
                                        }
                                        if (sameGroup.isEmpty()) {
                                            sameGroup = untried;
                                        }
                                        GameCategory suggestion;
                                        if (sameGroup.isEmpty()) {
                                            suggestion = null;
                                        } else {
                                            // Days since the epoch, taken modulo the list size,
                                            // give the same pick all day and rotate it daily. For
                                            // example, day 10 with 3 candidates gives index 1.
                                            suggestion = sameGroup.get(Math.floorMod((int) (System.currentTimeMillis() / 86400000L), sameGroup.size()));
                                        }
                                        if (suggestion != null) {
                                            tip = new GameTip(2, suggestion, favorite);
                                        }
                                    }
                                    // Falls back to the favorite tip (type 1) on even tips_shown
                                    // counts, or when no untried category is left.
                                    if (tip == null) {
                                        tip = new GameTip(1, favorite, null);
                                    }
                                }
                            }
                        }
                    }
                }
                if (tip != null) {
                    GameCategory tipCategory = (GameCategory) tip.category;
                    byte tipType = tip.type;
                    // A tip needs the games item on the current page. Without it, no games tip is
                    // shown and the Go Pro and customize checks below still run.
                    LauncherItemView gamesHolder = MainActivity.findItemView(homeScreenView, "launcher_apps_games");
                    if (gamesHolder != null) {
                        String title;
                        String text;
                        if (tipType == 1) {
                            title = activity12.getString(R.string.games_tip_title_fav);
                            text = activity12.getString(R.string.games_tip_text_fav, tipCategory != null ? activity12.getString(tipCategory.titleRes) : "");
                        } else if (tipType == 2) {
                            title = activity12.getString(R.string.games_tip_title_new);
                            GameCategory relatedCategory = (GameCategory) tip.relatedCategory;
                            text = activity12.getString(R.string.games_tip_text_new,
                                    relatedCategory == null ? "" : activity12.getString(relatedCategory.titleRes),
                                    tipCategory == null ? "" : activity12.getString(tipCategory.titleRes));
                        } else {
                            title = activity12.getString(R.string.games_tip_title_intro);
                            text = activity12.getString(R.string.games_tip_text_intro);
                        }
                        // The tip button runs MainActivityRunnable code 15. Bookkeeping happens
                        // only when showHomeTip reports success: the next tip is set 5 days later
                        // after an intro tip and 2 days later otherwise, and the tips_shown
                        // increment flips the parity used above.
                        boolean shown = TypedHolder2.showHomeTip(activity12, gamesHolder, 3, tipCategory == null ? 0 : tipCategory.iconRes,
                                title, text, activity12.getString(R.string.games_tip_button), new MainActivityRunnable(activity12, (byte) 15));
                        if (shown) {
                            SharedPreferences gamePrefs = activity12.getApplicationContext().getSharedPreferences("game_times", 0);
                            long delay = tipType == 3 ? 432000000L : 172800000L;
                            gamePrefs.edit()
                                    .putLong("next_tip", delay + System.currentTimeMillis())
                                    .putInt("tips_shown", gamePrefs.getInt("tips_shown", 0) + 1)
                                    .apply();
                            SignalSender.recordTipShown(activity12, 3);
                            Analytics.logEvent("games_tip_shown");
                            return;
                        }
                    }
                }

                // The DEBUG flag, or ads already removed, suppresses the Go Pro tip.
                boolean adsRemoved = MainActivity.DEBUG || LauncherPrefs.isAdRemovedForActivity(activity12.activity);
                SharedPreferences prefs = SignalSender.getTipPrefs(activity12.activity);
                if (prefs.getLong("home_tip_last_day", 0L) != SignalSender.getCurrentDay()) {
                    long now = System.currentTimeMillis();
                    long use = prefs.getLong("home_tip_use_ms", 0L);
                    // Usage is the stored total plus time since sessionStart on the
                    // elapsed-realtime clock. Math.max keeps a clock mismatch from subtracting
                    // time.
                    if (SignalSender.sessionStart != 0L) {
                        use += Math.max(0L, SystemClock.elapsedRealtime() - SignalSender.sessionStart);
                    }
                    // The Go Pro tip needs its next time reached, plus either at least 5 ads seen
                    // or at least one hour (3600000 ms) of use.
                    if (!adsRemoved && now >= prefs.getLong("home_tip_next_go_pro", 0L)
                            && (prefs.getInt("home_tip_ads_seen", 0) >= 5 || use >= 3600000L)) {
                        LauncherItemView proHolder = MainActivity.findItemView(homeScreenView, "computer.remove_ads");
                        // The tip button runs code 16, the premium dialog. If this item is absent
                        // or the tip is not shown, the code goes on to the customize check.
                        if (proHolder != null && TypedHolder2.showHomeTip(activity12, proHolder, 2, 0, null, null, null, new ActivityActionRunnable(activity12, (byte) 16))) {
                            SignalSender.recordTipShown(activity12.activity, 2);
                            return;
                        }
                    } else if (use >= 1800000L) {
                        long nextCustomize = prefs.getLong("home_tip_next_customize", 0L);
                        int customizeDue = now < nextCustomize ? -1 : now == nextCustomize ? 0 : 1;
                    }
                }
                // The customize tip is checked separately, with usage recomputed the same way. It
                // needs 30 minutes (1800000 ms) of use and home_tip_next_customize reached. Its
                // button runs code 13.
                SharedPreferences tipPrefs = SignalSender.getTipPrefs(activity12.activity);
                if (tipPrefs.getLong("home_tip_last_day", 0L) != SignalSender.getCurrentDay()) {
                    long useMs = tipPrefs.getLong("home_tip_use_ms", 0L);
                    if (SignalSender.sessionStart != 0L) {
                        useMs += Math.max(0L, SystemClock.elapsedRealtime() - SignalSender.sessionStart);
                    }
                    if (useMs >= 1800000L && System.currentTimeMillis() >= tipPrefs.getLong("home_tip_next_customize", 0L)) {
                        LauncherItemView customiseHolder = MainActivity.findItemView(homeScreenView, "launcher_customise");
                        if (customiseHolder != null && TypedHolder2.showHomeTip(activity12, customiseHolder, 1, 0, null, null, null, new ActivityActionRunnable(activity12, (byte) 13))) {
                            SignalSender.recordTipShown(activity12.activity, 1);
                        }
                    }
                }
                return;
            }
            case 12:
                MainActivity activity13 = this.activity;
                if (!activity13.isFinishing() && !activity13.isDestroyed()) {
                    MainActivity mainActivity = activity13.activity;
                    // Code 12 does nothing for a finishing activity, a null activity field, or
                    // while apps are loading for the first time.
                    if (mainActivity != null && !LauncherPrefs.isAppLoadingFirstTime(mainActivity)) {
                        if (!activity13.isForeground()) {
                            // In the background the check is retried every 4 s while retryCount
                            // stays positive. A starting count of 2 allows two reposts.
                            if (activity13.retryCount-- > 0) {
                                activity13.contentView.postDelayed(activity13.retryTask, 4000L);
                            }
                        } else {
                            Context appContext = activity13.getApplicationContext();
                            // In the foreground the work moves off the UI thread onto the
                            // activity's background executor through EventBus.executeSafely.
                            EventBus.executeSafely(activity13.backgroundExecutor, new ActionRunnable(activity13, appContext, (byte) 2));
                        }
                    }
                }
                return;
            case 13:
                MainActivity activity14 = this.activity;
                if (!activity14.isFinishing() && !activity14.isDestroyed()) {
                    // Code 13 installs the customize panel for a live activity.
                    CustomizePanel.install(activity14);
                    return;
                }
                return;
            case 14:
                // Code 14 calls initViews with no lifecycle check.
                this.activity.initViews();
                return;
            case 15:
                MainActivity activity15 = this.activity;
                if (!activity15.isFinishing() && !activity15.isDestroyed()) {
                    // Code 15 rebuilds the pages, then updates view visibility.
                    activity15.refreshPages();
                    activity15.updateVisibility();
                    return;
                }
                return;
            case 16:
                MainActivity activity16 = this.activity;
                boolean z16 = MainActivity.DEBUG;
                // Code 16 opens the premium dialog tagged with the "home_tip" source.
                new PremiumFeaturesDialog(activity16, "home_tip").show2();
                return;
            case 17: {
                MainActivity activity17 = this.activity;
                int localThemeCount;
                // Code 17 counts local themes with a blocking Room query while holding the DAO's
                // monitor, so it waits on the calling thread. Only a positive count posts
                // MainActivityRunnable code 19 to the UI thread.
                synchronized (FileExplorerApp.getDatabase().getLocalThemeInfoDao()) {
                    localThemeCount = (Integer) DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new LocalThemeItem((byte) 14));
                }
                if (localThemeCount > 0) {
                    activity17.runOnUiThread(new MainActivityRunnable(activity17, (byte) 19));
                }
                return;
            }
            case 18: {
                MainActivity activity18 = this.activity;
                // Code 18 asks for POST_NOTIFICATIONS only on API 33 and above, and only if it is
                // not yet granted and the user has not declined before.
                if (Build.VERSION.SDK_INT >= 33) {
                    String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                    if (!PermissionUtils.hasPermissions(activity18.activity, permissions) && !Interpolator3.getBoolean(activity18.activity, "notification_ask_declined", false)) {
                        pub.devrel.easypermissions.helper.PermissionHelper<? extends android.app.Activity> helper = pub.devrel.easypermissions.helper.PermissionHelper.newInstance(activity18);
                        String rationale = activity18.activity.getString(R.string.notification_permission_rationale);
                        String allowText = activity18.activity.getString(R.string.allow);
                        String denyText = activity18.activity.getString(R.string.deny);
                        // Null strings fall back to the rationale text, then to the platform's OK
                        // and Cancel labels.
                        if (rationale == null) {
                            rationale = helper.getContext().getString(R.string.rationale_ask);
                        }
                        String positiveText = allowText == null ? helper.getContext().getString(android.R.string.ok) : allowText;
                        String negativeText = denyText == null ? helper.getContext().getString(android.R.string.cancel) : denyText;
                        String[] requested = permissions.clone();
                        // If any permission needs a rationale, a rationale dialog is shown first.
                        // Either path uses request code 56, so the result arrives under that code.
                        if (!PermissionUtils.hasPermissions(helper.getContext(), requested.clone())) {
                            String[] cloned = requested.clone();
                            int length = cloned.length;
                            for (int index = 0; index < length; index++) {
                                if (helper.shouldShowRequestPermissionRationale(cloned[index])) {
                                    helper.showRequestPermissionRationale(rationale, positiveText, negativeText, R.style.MaterialDialogFrame, 56, cloned);
                                    return;
                                }
                            }
                            helper.directRequestPermissions(56, cloned);
                            return;
                        }
                        // Already granted: report the result straight away
                        Object host = helper.getHost();
                        String[] reported = requested.clone();
                        int[] grantResults = new int[reported.length];
                        for (int i = 0; i < reported.length; i++) {
                            // Every permission is
                            // reported as granted.
                            grantResults[i] = PackageManager.PERMISSION_GRANTED;
                        }
                        // The host receives code 56 with every entry marked as granted.
                        PermissionUtils.onRequestPermissionsResult(56, reported, grantResults, host);
                    }
                }
                return;
            }
            case 19:
                MainActivity activity19 = this.activity;
                // Code 19 reloads home items only in the foreground. It casts the callback to
                // HomeScreenView.
                if (activity19.isForeground()) {
                    HomeScreenCallback homeCallback = activity19.homeCallback;
                    if (homeCallback != null) {
                        ((HomeScreenView) homeCallback).loadItemsAsync();
                    }
                }
                return;
            case 20:
                MainActivity activity20 = this.activity;
                // Code 20 treats a null default adapter, meaning no Bluetooth hardware, as
                // disabled, then hands the state to the UI thread.
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                boolean enabled = defaultAdapter != null && defaultAdapter.isEnabled();
                activity20.runOnUiThread(new BluetoothStateRunnable(activity20, enabled, (byte) 0));
                return;
            case 22:
                MainActivity activity22 = this.activity;
                // Code 22 clears the pending flag before reading, so another read can be queued
                // while this one runs.
                activity22.brightnessPending.set(false);
                float brightness = 0.0f;
                try {
                    brightness = Settings.System.getInt(activity22.getContentResolver(), "screen_brightness");
                } catch (Settings.SettingNotFoundException e) {
                    ErrorReporter.logHandled("MainActivity", e);
                }
                // The slider uses a square-root curve of the 0–255 brightness. A brightness of 64
                // gives sqrt(0.251) ≈ 0.501, times 255 ≈ 128. A missing setting leaves 0, which
                // gives 0.
                int sliderValue = Math.round(((float) Math.sqrt(brightness / 255.0f)) * 255.0f);
                activity22.runOnUiThread(new BrightnessRunnable(activity22, sliderValue, (byte) 0));
                return;
            case 23:
                MainActivity activity23 = this.activity;
                try {
                    // Code 23 repairs gesture rows, then derives the two swipe flags from the
                    // database and persists them. An exception after the first flag is set leaves
                    // that flag changed in memory while no preferences are written.
                    EnglishKeys.ensureGesturesRepaired(activity23.activity);
                    SwipeDownSettings.ensureControlCenterSwipe(activity23.activity);
                    activity23.swipeDownOpensPanel = SwipeDownSettings.matchesFunction(FileExplorerApp.getDatabase().getGestureDataDao().findByName("Swipe down"), "Open control center");
                    SwipeTarget swipeUp = FileExplorerApp.getDatabase().getGestureDataDao().findByName("Swipe up");
                    // A missing "Swipe up" row, a non-function type or a different app name all
                    // give false.
                    activity23.swipeUpOpensDrawer = swipeUp != null && "function".equals(swipeUp.gestureActionType) && "Open app drawer".equals(swipeUp.appName);
                    PreferencesProvider.getPreferences(activity23.activity).edit().putBoolean("swipeDownOpensPanel", activity23.swipeDownOpensPanel).putBoolean("swipeUpOpensDrawer", activity23.swipeUpOpensDrawer).apply();
                    return;
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                    return;
                }
            case 24:
                MainActivity activity24 = this.activity;
                Context applicationContext = activity24.getApplicationContext();
                // Code 24 copies the bundled default wallpaper into launcher_wallpaper.png once,
                // guarded by defaultWallpaperApplied. A null decode writes nothing.
                if (!Interpolator3.getBoolean(applicationContext, "defaultWallpaperApplied", false)) {
                    try {
                        Bitmap wallpaper = BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.default_wallpaper);
                        if (wallpaper != null) {
                            File wallpaperFile = new File(applicationContext.getFilesDir(), "launcher_wallpaper.png");
                            try (FileOutputStream out = new FileOutputStream(wallpaperFile)) {
                                wallpaper.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                            // Recycling is safe here because the PNG has already been written.
                            wallpaper.recycle();
                            LauncherPrefs.setLocalWallpaperPath(applicationContext, wallpaperFile.getAbsolutePath());
                            LauncherPrefs.setLauncherShowsWallpaper(applicationContext, true);
                            LauncherPrefs.setAppliedWallpaperId(applicationContext, DisplayUtils.getWallpaperId(applicationContext));
                            // The flag is set only after every write succeeds. A failure leaves it
                            // false, so the copy is tried again on the next run.
                            PreferencesProvider.getPreferences(applicationContext.getApplicationContext()).edit().putBoolean("defaultWallpaperApplied", true).apply();
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        Log.w("LauncherWallpaper", "default wallpaper not applied: " + e.getMessage());
                    }
                }
                // Code 15 is posted every time, including when the wallpaper was already applied.
                activity24.runOnUiThread(new ActivityActionRunnable(activity24, (byte) 15));
                return;
            default:
                MainActivity activity25 = this.activity;
                // The default branch queues code 0, the default launcher prompt, until after
                // layout, updates the UI, and asks the home screen for its widget list. The
                // callback adapter is handed onComplete as the completion callback.
                activity25.postAfterLayout(new ActivityActionRunnable(activity25, (byte) 0));
                activity25.updateUi();
                HomeScreenCallback homeCallback = activity25.homeCallback;
                if (homeCallback != null) {
                    CallbackAdapter2 callbackAdapter = new CallbackAdapter2(activity25, homeCallback);
                    ((HomeScreenView) homeCallback).requestWidgetList(callbackAdapter::onComplete);
                    return;
                }
                return;
        }
    }
}
