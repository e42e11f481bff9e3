/*
 * Runs one of many MainActivity actions, chosen by the byte code given at construction, so a
 * single class can be posted to views, handlers or threads. Several actions post a new instance
 * with another code, forming short chains. Action 1 may schedule 3, action 5 schedules 20 after
 * the bottom sheet collapses, and action 18 posts 23 to the UI thread once it has deleted entries.
 * Many cases first check that the activity is neither finishing nor destroyed, because they can
 * run after a delay. Codes 12, 17 and 22 have no case, so they do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.tools.ExploreActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;

public final class MainActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final byte action;

    public MainActivityRunnable(MainActivity mainActivity, byte b) {
        action = b;
        activity = mainActivity;
    }

    @Override
    public final void run() {
        // Only action 4 reads this, as the preselected choice index.
        int i = 0;
        switch (action) {
            case 0: {
                MainActivity host = this.activity;
                // Only one overlay exists at a time, so a non-null current overlay makes this
                // action a no-op.
                if (PageEditorOverlay.current != null) {
                    return;
                }
                View mainView = host.findViewById(R.id.fl_main);
                // The overlay is built only when fl_main is a RelativeLayout and the pager exists.
                // Otherwise nothing happens and current stays null.
                if ((mainView instanceof RelativeLayout) && host.pager != null) {
                    PageEditorOverlay pageEditorOverlay = new PageEditorOverlay(host);
                    PageEditorOverlay.current = pageEditorOverlay;
                    Analytics.logEvent("page_overview");
                    ViewGroup relativeLayout = (RelativeLayout) mainView;
                    View view = pageEditorOverlay.background;
                    float density = pageEditorOverlay.density;
                    FrameLayout frameLayout = pageEditorOverlay.root;
                    // pause the click delegate's playback while the overlay is shown
                    ClickDelegate delegate = ClickDelegate.instance;
                    if (delegate != null && !delegate.paused) {
                        delegate.paused = true;
                        delegate.player.pause();
                        delegate.notifyPaused();
                    }
                    MainActivity overlayActivity = pageEditorOverlay.activity;
                    View controlCenter = overlayActivity.findViewById(R.id.ll_control_center);
                    // Inserting at the control center's index places the overlay before that view
                    // in child order, so the control center draws above it. Without a control
                    // center the overlay is appended on top.
                    int indexOfChild = controlCenter != null ? relativeLayout.indexOfChild(controlCenter) : -1;
                    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(-1, -1);
                    if (indexOfChild >= 0) {
                        relativeLayout.addView(frameLayout, indexOfChild, overlayParams);
                    } else {
                        relativeLayout.addView(frameLayout, overlayParams);
                    }
                    androidx.core.view.WindowInsetsCompat insets = androidx.core.view.ViewCompat.getRootWindowInsets(relativeLayout);
                    // When no insets are available, both margins fall back to zero.
                    int topInset = insets != null ? insets.getInsets(1).top : 0;
                    int rightInset = insets != null ? insets.getInsets(647).right : 0;
                    // The done button is wrap-content wide and 34 dp tall, with gravity top|end.
                    // For example, a density of 2.75 gives round(93.5) = 94 px.
                    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(-2, Math.round(density * 34.0f), 8388661);
                    buttonParams.topMargin = topInset;
                    buttonParams.rightMargin = MathUtil.addDp(density, 16.0f, rightInset);
                    frameLayout.addView(pageEditorOverlay.doneButton, buttonParams);
                    StateListener callback = new StateListener((byte) 22, pageEditorOverlay, false);
                    pageEditorOverlay.stateListener = callback;
                    // Back presses reach the overlay's StateListener while the overlay is
                    // registered. The lifecycle observer added next ties the overlay's dispatcher
                    // to the activity lifecycle.
                    overlayActivity.getBackDispatcher().addCallback(callback);
                    overlayActivity.getLifecycle().addObserver(pageEditorOverlay.dispatcher); // removed again in cleanup/dismiss
                    // The background starts fully transparent and fades in over 220 ms.
                    view.setAlpha(0.0f);
                    view.animate().alpha(1.0f).setDuration(220L).start();
                    // Posting defers OverlayTask to the view's message queue, so it runs only
                    // after every view above has been added.
                    frameLayout.post(new OverlayTask(pageEditorOverlay, (byte) 0));
                    return;
                }
                return;
            }
            case 1: {
                MainActivity host = this.activity;
                // If the click delegate is showing, it is dismissed first. The theme store then opens
                // 340 ms later through action 3.
                if (!ClickDelegate.isShowing()) {
                    host.pendingScreen = "Theme";
                    host.openPendingScreen();
                    return;
                } else {
                    ClickDelegate.dismiss();
                    host.getWindow().getDecorView().postDelayed(new MainActivityRunnable(host, (byte) 3), 340L);
                    return;
                }
            }
            case 2: {
                MainActivity host = this.activity;
                LauncherUtils3.startActivitySafe(host, new Intent(host, ExploreActivity.class));
                return;
            }
            case 3: {
                MainActivity host = this.activity;
                // This runs 340 ms after action 1, so it checks again that the activity is alive
                // and the delegate is gone before opening the theme screen.
                if (!host.isFinishing() && !host.isDestroyed() && !ClickDelegate.isShowing()) {
                    host.pendingScreen = "Theme";
                    host.openPendingScreen();
                    return;
                }
                return;
            }
            case 4: {
                MainActivity host = this.activity;
                // Choice 0 is custom order and choice 1 is alphabetical, so the current setting
                // preselects its own row.
                boolean isDrawerCustomOrder = LauncherPrefs.isDrawerCustomOrder(host.activity);
                String[] strArr = new String[2];
                if (!isDrawerCustomOrder) {
                    i = 1;
                }
                strArr[0] = host.getString(R.string.drawer_custom_order);
                strArr[1] = host.getString(R.string.drawer_alphabetical_order);
                WindowBackgroundStyler windowBackgroundStyler = new WindowBackgroundStyler(new MaterialDialogContext(host, R.style.MaterialDialogTheme));
                windowBackgroundStyler.setTitle(R.string.drawer_sort);
                windowBackgroundStyler.setSingleChoiceItems(strArr, i, new ActivityChoiceListener(host, (byte) 1));
                windowBackgroundStyler.setNegativeButton(R.string.cancel, new DialogDismissListener((byte) 6));
                Dialog dialog = windowBackgroundStyler.create();
                dialog.setOnDismissListener(new ActivityDismissListener(host, (byte) 1));
                dialog.show();
                return;
            }
            case 5: {
                MainActivity host = this.activity;
                BottomSheetBehavior bottomSheetBehavior = host.bottomSheetBehavior;
                if (bottomSheetBehavior != null) {
                    // State 4 is STATE_COLLAPSED. When there is no sheet, the collapse is skipped
                    // but action 20 is still scheduled.
                    bottomSheetBehavior.setState(4);
                }
                host.runAfterSheetCollapse(new MainActivityRunnable(host, (byte) 20));
                return;
            }
            case 6: {
                MainActivity host = this.activity;
                if (!host.isFinishing() && !host.isDestroyed()) {
                    host.refreshHome();
                    return;
                }
                return;
            }
            case 7: {
                MainActivity host = this.activity;
                if (!host.isFinishing() && !host.isDestroyed()) {
                    // A stored value of -2 leaves the requested orientation unchanged.
                    int orientation = CustomizePanel.lastStyle;
                    if (orientation != -2) {
                        host.setRequestedOrientation(orientation);
                        return;
                    }
                    return;
                }
                return;
            }
            case 8:
                CustomizePanel.install(this.activity);
                return;
            case 9:
                CustomizePanel.refreshAll(this.activity, null);
                return;
            case 10:
                this.activity.refreshHome();
                return;
            case 11:
                this.activity.reloadApps();
                return;
            case 13: {
                MainActivity host = this.activity;
                // The owed-columns flag is cleared in memory and in preferences, under a key
                // suffixed by screen size, and the owed-rows flag is cleared too, before state is
                // restored.
                host.columnsPending = false;
                Context context = host.activity;
                PreferencesProvider.getPreferences(context.getApplicationContext()).edit().putBoolean("homeColumnsOwed".concat(LauncherPrefs.getScreenSizeSuffix(context, false)), false).apply();
                LauncherPrefs.setHomeRowsOwed(host.activity, false);
                host.restoreState(null);
                return;
            }
            case 14: {
                MainActivity host = this.activity;
                MainActivity transientContext = host.activity;
                // A null value means no dock has been saved yet.
                String string = PreferenceManager.getDefaultSharedPreferences(transientContext.getApplicationContext()).getString("home_dock_items", null);
                ArrayList dockEntries;
                if (string == null) {
                    // The default dock holds type 1 only on devices with telephony, then types 2
                    // to 5. It is saved so later runs read it back from preferences.
                    dockEntries = new ArrayList(5);
                    if (transientContext.getPackageManager().hasSystemFeature("android.hardware.telephony")) {
                        dockEntries.add(DockItem.ofType(1));
                    }
                    dockEntries.add(DockItem.ofType(2));
                    dockEntries.add(DockItem.ofType(3));
                    dockEntries.add(DockItem.ofType(4));
                    dockEntries.add(DockItem.ofType(5));
                    AppUtils.saveDockItems(transientContext, dockEntries);
                } else {
                    dockEntries = new ArrayList();
                    try {
                        // If parsing fails partway, the entries read before the failure are kept
                        // and the rest are skipped.
                        JSONArray array = new JSONArray(string);
                        for (int index = 0; index < array.length(); index++) {
                            DockItem parsedEntry = DockItem.fromJson(array.getJSONObject(index));
                            // Stored entries of type 1 are dropped on devices without telephony,
                            // which matches the default dock.
                            if (parsedEntry != null && (parsedEntry.type != 1 || transientContext.getPackageManager().hasSystemFeature("android.hardware.telephony"))) {
                                dockEntries.add(parsedEntry);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // The resulting list is applied on the UI thread through ItemLoaderTask.
                host.runOnUiThread(new ItemLoaderTask(host, dockEntries, (byte) 2));
                return;
            }
            case 15: {
                MainActivity host = this.activity;
                Analytics.logEvent("games_tip_open");
                LauncherUtils3.startActivitySafe(host, new Intent(host, GamesActivity.class));
                return;
            }
            case 16:
                this.activity.reloadApps();
                return;
            case 18: {
                MainActivity host = this.activity;
                int removed = 0;
                // Deletions run under dbLock and are matched case-insensitively on type. The count
                // ensures the UI is refreshed only when something was removed.
                synchronized (host.dbLock) {
                    for (String str : new String[]{"computer.theme", "launcher_wallpaper", "launcher_widgets"}) {
                        for (ItemEntity entry : FileExplorerApp.getDatabase().getLocalThemeInfoDao().findByPackage(str)) {
                            if ("SystemIcon".equalsIgnoreCase(entry.type)) {
                                FileExplorerApp.getDatabase().getLocalThemeInfoDao().delete(entry);
                                removed++;
                            }
                        }
                    }
                }
                if (removed > 0) {
                    // Action 23 asks every home page to reload its widget list.
                    host.runOnUiThread(new MainActivityRunnable(host, (byte) 23));
                    return;
                }
                return;
            }
            case 19: {
                MainActivity host = this.activity;
                if (!host.isFinishing() && !host.isDestroyed()) {
                    host.updateUi();
                    return;
                }
                return;
            }
            case 20: {
                MainActivity host = this.activity;
                // With no home callback nothing happens. Otherwise the folder whose name equals
                // the localized hidden-apps string is opened.
                DragLayerCallbacks callbacks = host.getHomeCallback();
                if (callbacks != null) {
                    String title = host.getString(R.string.hidden_apps);
                    ((HomeScreenView) callbacks).openFolderByName(title);
                    return;
                }
                return;
            }
            case 21: {
                MainActivity host = this.activity;
                if (!host.isFinishing() && !host.isDestroyed()) {
                    host.refreshHome();
                    return;
                }
                return;
            }
            case 23: {
                MainActivity host = this.activity;
                // Posted from a background step, so it skips the work once the activity is
                // finishing or destroyed.
                if (host.isFinishing() || host.isDestroyed()) {
                    return;
                }
                Iterator iterator = host.getPages().iterator();
                while (iterator.hasNext()) {
                    ((HomeScreenView) ((DragLayerCallbacks) iterator.next())).requestWidgetList(null);
                }
                return;
            }
            case 24:
                this.activity.refreshHome();
                return;
            case 25:
                this.activity.refreshHome();
                return;
            case 26: {
                MainActivity host = this.activity;
                if (!host.isFinishing() && !host.isDestroyed()) {
                    host.refreshHome();
                    return;
                }
                return;
            }
        }
    }
}
