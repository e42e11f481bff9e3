/*
 * Packs an operation code, a target, an argument and a boolean into one Runnable, so callers can
 * queue work on an executor, handler or UI thread and have run() dispatch it by the code. Most
 * cases cast the target to a specific screen, view or service. They either do slow work (database
 * and launcher-profile queries, an HTTP download, icon theming) and post the results back through
 * runOnUiThread, post or a Handler, or they act on a result that the boolean reports as success or
 * failure. The op 13 case reads the extra bitmap, theme and generation fields, which the third
 * constructor sets and the other two leave at null and 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.RectF;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.service.notification.StatusBarNotification;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.ClockSettingsActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.ThemeItem;
import com.calroro.os14launcher.notifications.NotificationService;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Runs one of several background or UI callbacks, selected by {@code op}, on the given target and argument.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Object the op acts on; run() casts it to that op's type, e.g. AppsListActivity for op 0 or
     * NotificationService for op 4.
     */
    public final Object target;
    /**
     * Second input, cast per op: the selected-key set for op 0, a Context for ops 1, 6, 13 and the
     * default branch, the wallpaper for op 2, the notification for op 4, and the destination file
     * for op 5.
     */
    public final Object argument;
    /**
     * Meaning depends on op: for ops 1, 2, 6 and the default branch it reports whether earlier
     * work succeeded; for op 4 true means posted and false removed; for op 0 it lets hidden apps
     * through; op 5 passes it on to DrawOfferListener.
     */
    public final boolean flag;
    /**
     * Selects the switch case in run(); it is a byte, so callers pass casts such as (byte) 5.
     */
    public final byte op;

    /**
     * Leaves bitmap, theme and generation at null and 0, which only op 13 reads.
     */
    public BackgroundTask(byte op, Object target, Object argument, boolean flag) {
        this.op = op;
        this.target = target;
        this.flag = flag;
        this.argument = argument;
    }

    /**
     * Makes the same assignments as the Object constructor; Java overload resolution picks this
     * one whenever the target's static type is a KeyEvent.Callback, such as an Activity or View,
     * and the task then behaves identically.
     */
    public BackgroundTask(byte op, KeyEvent.Callback target, Object argument, boolean flag) {
        this.op = op;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    /** Op 13: the icon bitmap to theme, the theme, and the request (generation) of the AsyncImageView that asked. */
    public android.graphics.Bitmap bitmap;
    /**
     * Theme passed to BitmapCache.process together with the bitmap.
     */
    public ThemeState theme;
    public int generation;

    /**
     * Builds an op-13 task; flag is fixed to false because that case never reads it, and the
     * Context is kept as argument for BitmapCache.process.
     */
    public BackgroundTask(AsyncImageView view, Context context, android.graphics.Bitmap bitmap, ThemeState theme, int generation, byte op) {
        this.op = op;
        this.target = view;
        this.argument = context;
        this.flag = false;
        this.bitmap = bitmap;
        this.theme = theme;
        this.generation = generation;
    }

    @Override
    public final void run() {
        // Copies the fields into locals before switching; the four values cannot change mid-run
        // because those fields are final.
        byte op = this.op;
        Object argument = this.argument;
        boolean flag = this.flag;
        Object target = this.target;
        // Each case casts target and argument to the types that op expects, so a task built with a
        // mismatched op fails with a ClassCastException here. Any op other than 0 to 6 and 13 falls to
        // the default branch.
        switch (op) {
            case (byte) 13: {
                // Themes the icon off the main thread; DispatchTask2 kind 26 hands the result to the
                // view on the main thread, where setBitmapIfCurrent drops it if a newer request came.
                AsyncImageView imageView = (AsyncImageView) target;
                // View.post queues the DispatchTask2 on the main thread's message queue, so this
                // case can itself run on a worker thread.
                imageView.post(new DispatchTask2(imageView, generation, BitmapCache.process((Context) argument, bitmap, null, theme), (byte) 26));
                return;
            }
            case (byte) 0:
                // Loads the launchable apps and picker entries for the apps list
                AppsListActivity appsListActivity = (AppsListActivity) target;
                // Keys in package-plus-isCurrentUser form that the user toggled; they are read
                // only in hide-apps mode.
                HashSet selectedKeys = (HashSet) argument;
                // existingKeys and existingPackages stay empty when folderName is null, so in that
                // case no launcher app or picker entry is filtered out.
                HashSet existingKeys = new HashSet();
                HashSet existingPackages = new HashSet();
                String folderName = appsListActivity.folderName;
                int existingCount;
                if (folderName != null) {
                    List widgets;
                    int pageNo = appsListActivity.pageNo;
                    // Stored items for the activity's page and folder; a null list is tolerated by
                    // every use below.
                    List items = FileExplorerApp.getDatabase().getLocalThemeInfoDao().getItems(pageNo, folderName);
                    if (items != null) {
                        boolean removed = false;
                        // Walks backwards; deletes go to the DAO, not to this list, and the list
                        // is reloaded afterwards when any row was removed.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (((ItemEntity) items.get(i)).type.equals("AppIcon")) {
                                // An AppIcon row whose user profile is no longer available is
                                // deleted from the database.
                                if (!LauncherUtils2.isUserAvailable(appsListActivity, (ItemEntity) items.get(i))) {
                                    ViewItem toViewItem = LauncherUtils2.toViewItem((ItemEntity) items.get(i));
                                    FileExplorerApp.getDatabase().getLocalThemeInfoDao().delete((ItemEntity) items.get(i));
                                    removed = true;
                                }
                            }
                        }
                        // Reloading rather than pruning in place keeps items equal to what the
                        // database now holds.
                        if (removed) {
                            items.clear();
                            items = FileExplorerApp.getDatabase().getLocalThemeInfoDao().getItems(pageNo, folderName);
                        }
                    }
                    // On the Desktop folder, widget rows for the same page join the items, so they
                    // also count toward existingCount and the existing keys.
                    if (folderName.equals("Desktop")) {
                        widgets = FileExplorerApp.getDatabase().getLocalThemeInfoDao().getItems(pageNo, "Widgets");
                        if (items != null) {
                            items.addAll(widgets);
                        }
                    }
                    ArrayList viewItems = new ArrayList();
                    // Copies each entity field by field into a ViewItem; the code below uses only
                    // label, userId and pkg, plus the list size.
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            ViewItem viewItem = new ViewItem();
                            viewItem.mID = ((ItemEntity) items.get(i)).id;
                            viewItem.xL = ((ItemEntity) items.get(i)).xL;
                            viewItem.yL = ((ItemEntity) items.get(i)).yL;
                            viewItem.xP = ((ItemEntity) items.get(i)).xP;
                            viewItem.yP = ((ItemEntity) items.get(i)).yP;
                            viewItem.userId = ((ItemEntity) items.get(i)).userId;
                            viewItem.pkg = ((ItemEntity) items.get(i)).pkg;
                            viewItem.label = ((ItemEntity) items.get(i)).label;
                            viewItem.rename = ((ItemEntity) items.get(i)).rename;
                            viewItem.type = ((ItemEntity) items.get(i)).type;
                            viewItem.useMask = ((ItemEntity) items.get(i)).useMask;
                            viewItem.widgetId = ((ItemEntity) items.get(i)).widgetId;
                            viewItem.widgetWidthDp = ((ItemEntity) items.get(i)).widgetWidthDp;
                            viewItem.widgetHeightDp = ((ItemEntity) items.get(i)).widgetHeightDp;
                            viewItem.parentFolder = ((ItemEntity) items.get(i)).parentFolder;
                            viewItem.useTheme = ((ItemEntity) items.get(i)).useTheme;
                            viewItem.themePackage = ((ItemEntity) items.get(i)).themePackage;
                            viewItem.themeResIdName = ((ItemEntity) items.get(i)).themeResIdName;
                            viewItem.url = ((ItemEntity) items.get(i)).url;
                            viewItem.resIdName = ((ItemEntity) items.get(i)).resIdName;
                            viewItem.time = ((ItemEntity) items.get(i)).time;
                            viewItem.infoName = ((ItemEntity) items.get(i)).infoName;
                            viewItem.noti_count = ((ItemEntity) items.get(i)).notiCount;
                            viewItem.folderIconIndex = ((ItemEntity) items.get(i)).folderIconIndex;
                            viewItem.isHidden = ((ItemEntity) items.get(i)).isHidden;
                            viewItem.isLocked = ((ItemEntity) items.get(i)).isLocked;
                            viewItem.isSystemWidget = ((ItemEntity) items.get(i)).isSystemWidget;
                            viewItem.notiColor = ((ItemEntity) items.get(i)).notiColor;
                            viewItem.isCurrentUser = ((ItemEntity) items.get(i)).isCurrentUser;
                            viewItem.color = ((ItemEntity) items.get(i)).color;
                            viewItem.spanX = ((ItemEntity) items.get(i)).spanX;
                            viewItem.spanY = ((ItemEntity) items.get(i)).spanY;
                            viewItem.cellSpanX = ((ItemEntity) items.get(i)).cellSpanX;
                            viewItem.cellSpanY = ((ItemEntity) items.get(i)).cellSpanY;
                            viewItem.blockRowP = ((ItemEntity) items.get(i)).blockRowP;
                            viewItem.blockColP = ((ItemEntity) items.get(i)).blockColP;
                            viewItem.blockRowL = ((ItemEntity) items.get(i)).blockRowL;
                            viewItem.blockColL = ((ItemEntity) items.get(i)).blockColL;
                            viewItem.colorPos = ((ItemEntity) items.get(i)).colorPos;
                            viewItem.pageNo = ((ItemEntity) items.get(i)).pageNo;
                            viewItem.isResizeEnabled = ((ItemEntity) items.get(i)).isResizeEnabled;
                            viewItems.add(viewItem);
                        }
                    }
                    // existingCount includes widgets when the folder is Desktop.
                    existingCount = viewItems.size();
                    for (int i = 0; i < viewItems.size(); i++) {
                        ViewItem existingItem = (ViewItem) viewItems.get(i);
                        // The key is plain concatenation, e.g. label Mail, userId u1 and pkg
                        // pkg.mail give Mailu1pkg.mail.
                        existingKeys.add(existingItem.label + existingItem.userId + existingItem.pkg);
                        existingPackages.add(existingItem.pkg);
                    }
                } else {
                    existingCount = 0;
                }
                // Locked and hidden keys are packageName followed by isCurrentUser, e.g. pkg.mail
                // with true gives pkg.mailtrue, the same form as key below.
                HashSet lockedKeys = new HashSet();
                for (LockedAppEntry lockedAppEntry : FileExplorerApp.getDatabase().getLockedAppPackageDao().getAll()) {
                    lockedKeys.add(lockedAppEntry.packageName + lockedAppEntry.isCurrentUser);
                }
                HashSet hiddenKeys = new HashSet();
                for (HiddenAppEntry hiddenAppEntry : FileExplorerApp.getDatabase().getHiddenAppPackageDao().getAll()) {
                    hiddenKeys.add(hiddenAppEntry.packageName + hiddenAppEntry.isCurrentUser);
                }
                ArrayList appDetails = new ArrayList();
                // Profile holders for apps from profiles other than the current user, keyed by the
                // app's userId string.
                HashMap userProfiles = new HashMap();
                // An exception from the system services is logged, and the apps gathered before it
                // are still sent on.
                try {
                    UserManager userManager = (UserManager) appsListActivity.getSystemService("user");
                    LauncherApps launcherApps = (LauncherApps) appsListActivity.getSystemService("launcherapps");
                    // If either service is unavailable no launcher apps are listed, but the picker
                    // below is still built.
                    if (!(userManager == null || launcherApps == null)) {
                        for (UserHandle userHandle : userManager.getUserProfiles()) {
                            // Each profile's serial number and handle go into a UserProfileHolder,
                            // which supplies the userId key and isCurrentUser for that profile's
                            // apps.
                            UserProfileHolder userProfileHolder = new UserProfileHolder(userManager.getSerialNumberForUser(userHandle), userHandle);
                            // getActivityList with a null package lists every launchable activity
                            // in that profile.
                            for (LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList(null, userHandle)) {
                                ApplicationInfo applicationInfo = launcherActivityInfo.getApplicationInfo();
                                AppDetail appDetail = new AppDetail();
                                // userId is the holder's key for the component string (none)://
                                // plus package, slash and activity name; it is the value
                                // existingKeys are compared against.
                                appDetail.userId = userProfileHolder.makeKey("(none)://" + applicationInfo.packageName + "/" + launcherActivityInfo.getName());
                                appDetail.label = String.valueOf(launcherActivityInfo.getLabel());
                                appDetail.pkg = applicationInfo.packageName;
                                appDetail.activityInfoName = launcherActivityInfo.getName();
                                appDetail.isSorted = false;
                                appDetail.isCurrentUser = userProfileHolder.isCurrentUser();
                                if (!userProfileHolder.isCurrentUser()) {
                                    userProfiles.put(appDetail.userId, userProfileHolder);
                                }
                                String key = appDetail.pkg + appDetail.isCurrentUser;
                                // In hide-apps mode every app is kept, and isSelected is hidden
                                // XOR toggled: a hidden app the user toggled gives true != true,
                                // so false, while an unhidden toggled app gives true.
                                if (appsListActivity.isHideAppsMode) {
                                    boolean contains = hiddenKeys.contains(key);
                                    appDetail.isHidden = contains;
                                    appDetail.isSelected = contains != selectedKeys.contains(key);
                                } else if (hiddenKeys.contains(key)) {
                                    if (!flag) {
                                        continue;
                                    }
                                    appDetail.isHidden = true;
                                }
                                appDetail.isLocked = lockedKeys.contains(key);
                                // Apps already placed in the folder, matched on label, userId and
                                // pkg together, are left out.
                                if (!existingKeys.contains(appDetail.label + appDetail.userId + appDetail.pkg)) {
                                    appDetails.add(appDetail);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.logHandled("AppsListActivity", e);
                }
                ArrayList sortedApps;
                if (appsListActivity.isHideAppsMode) {
                    // Both loops walk the sorted copy in order, so order is kept within the hidden
                    // group and within the rest; e.g. A(hidden), B, C(hidden) becomes A, C, B.
                    ArrayList sortCopy = DownloadDir.sortCopy(appDetails);
                    sortedApps = new ArrayList(sortCopy.size());
                    // Hidden apps first, then the rest
                    for (int i = 0; i < sortCopy.size(); i++) {
                        if (((AppDetail) sortCopy.get(i)).isHidden) {
                            sortedApps.add((AppDetail) sortCopy.get(i));
                        }
                    }
                    for (int i = 0; i < sortCopy.size(); i++) {
                        if (!((AppDetail) sortCopy.get(i)).isHidden) {
                            sortedApps.add((AppDetail) sortCopy.get(i));
                        }
                    }
                } else {
                    sortedApps = DownloadDir.sortCopy(appDetails);
                }
                ArrayList pickerApps;
                // Hide-apps mode shows no picker entries.
                if (appsListActivity.isHideAppsMode) {
                    pickerApps = new ArrayList();
                } else {
                    pickerApps = new ArrayList();
                    ArrayList pickerItems = new ArrayList();
                    ArrayList exploreKeys = new ArrayList();
                    ArrayList sectionNames = new ArrayList();
                    // GAMES and TOOLS always lead the explore names; an AppSection name follows
                    // only when PackageChecker.findApp returns non-null for it.
                    sectionNames.add("GAMES");
                    sectionNames.add("TOOLS");
                    AppSection[] sections = AppSection.values();
                    int count = sections.length;
                    AppSection section;
                    for (int i = 0; i < count; i++) {
                        section = sections[i];
                        if (PackageChecker.findApp(appsListActivity, section.name()) != null) {
                            sectionNames.add(section.name());
                        }
                    }
                    Iterator nameIterator = sectionNames.iterator();
                    while (nameIterator.hasNext()) {
                        // Each name becomes a launcher_apps: key, e.g. launcher_apps:GAMES.
                        exploreKeys.add("launcher_apps:" + ((String) nameIterator.next()));
                    }
                    // addSection appends the Explore section built from these keys to pickerItems;
                    // the last argument is false here and true for the game and tool sections.
                    ListSectionBuilder.addSection(appsListActivity, pickerItems, appsListActivity.getString(R.string.explore_title), exploreKeys, false);
                    ArrayList gameKeys = new ArrayList();
                    GameType2[] gameTypes = GameType2.values();
                    count = gameTypes.length;
                    for (int i = 0; i < count; i++) {
                        GameType2 gameType = gameTypes[i];
                        // Only game types that report themselves available get a launcher_game:
                        // key.
                        if (gameType.isAvailable(appsListActivity)) {
                            gameKeys.add("launcher_game:" + gameType.name());
                        }
                    }
                    ListSectionBuilder.addSection(appsListActivity, pickerItems, appsListActivity.getString(R.string.games_title), gameKeys, true);
                    ArrayList toolGroups = new ArrayList();
                    ArrayList toolNames = new ArrayList();
                    // Tools in titleless sections are pooled under the Tools title, ahead of every
                    // titled section group.
                    for (HubTool tool : HubTool.values()) {
                        if (tool.section.isTitleless()) {
                            if (tool.isAvailable(appsListActivity)) {
                                toolNames.add(tool.name());
                            }
                        }
                    }
                    if (!toolNames.isEmpty()) {
                        toolGroups.add(new Pair(Integer.valueOf(R.string.tools_title), toolNames));
                    }
                    AppSection[] groupSections = AppSection.values();
                    count = groupSections.length;
                    // Each titled section gets its own group, in AppSection order, holding its
                    // available tools; sections with none are skipped, so no empty group reaches
                    // addSection.
                    for (int i = 0; i < count; i++) {
                        section = groupSections[i];
                        if (!section.isTitleless()) {
                            ArrayList sectionTools = new ArrayList();
                            HubTool[] allTools = HubTool.values();
                            int toolCount = allTools.length;
                            for (int j = 0; j < toolCount; j++) {
                                HubTool tool = allTools[j];
                                if (tool.section == section && tool.isAvailable(appsListActivity)) {
                                    sectionTools.add(tool.name());
                                }
                            }
                            if (!sectionTools.isEmpty()) {
                                toolGroups.add(new Pair(Integer.valueOf(section.titleRes), sectionTools));
                            }
                        }
                    }
                    Iterator groupIterator = toolGroups.iterator();
                    while (groupIterator.hasNext()) {
                        // Each group becomes a section titled by the group's string resource, with
                        // keys carrying the launcher_tool: prefix.
                        Pair pair = (Pair) groupIterator.next();
                        ArrayList toolKeys = new ArrayList();
                        for (Object next : (List) pair.second) {
                            toolKeys.add("launcher_tool:" + (String) next);
                        }
                        ListSectionBuilder.addSection(appsListActivity, pickerItems, appsListActivity.getString(((Integer) pair.first).intValue()), toolKeys, true);
                    }
                    Iterator pickerIterator = pickerItems.iterator();
                    // A heading is only added once an entry below it is added
                    AppDetail heading = null;
                    // A null key marks a heading; a non-null key is an entry, listed only if no
                    // existing item has that key as its pkg.
                    while (pickerIterator.hasNext()) {
                        PickerItem pickerItem = (PickerItem) pickerIterator.next();
                        String itemKey = pickerItem.key;
                        String itemLabel = pickerItem.label;
                        // A pending heading that gets no entry is replaced by the next heading, so
                        // a section whose entries are all already placed never shows.
                        if (itemKey == null) {
                            AppDetail headingDetail = new AppDetail();
                            headingDetail.label = itemLabel;
                            headingDetail.activityInfoName = "#picker-heading";
                            heading = headingDetail;
                        } else if (!existingPackages.contains(itemKey)) {
                            if (heading != null) {
                                pickerApps.add(heading);
                                heading = null;
                            }
                            // Picker entries reuse the key as pkg, activityInfoName and userId and
                            // are treated as current-user apps.
                            AppDetail pickerDetail = new AppDetail();
                            pickerDetail.pkg = pickerItem.key;
                            pickerDetail.activityInfoName = pickerItem.key;
                            pickerDetail.userId = pickerItem.key;
                            pickerDetail.label = itemLabel;
                            pickerDetail.isCurrentUser = true;
                            pickerDetail.isSorted = false;
                            pickerApps.add(pickerDetail);
                        }
                    }
                }
                // Results go to the UI thread with 60 minus existingCount, floored at zero: 45
                // existing items give 15 and 72 give 0.
                appsListActivity.runOnUiThread(new AppsListResultTask(appsListActivity, userProfiles, sortedApps, pickerApps, Math.max(0, 60 - existingCount), (byte) 0));
                return;
            case (byte) 1:
                ClockSettingsActivity clockSettingsActivity = (ClockSettingsActivity) target;
                Context context = (Context) argument;
                // flag false means setting the clock picture failed; the toast is skipped once the
                // activity is destroyed, but the clocks are refreshed in either case.
                if (!flag && !clockSettingsActivity.isDestroyed()) {
                    Toast.makeText(context, R.string.clock_set_picture_failed, 0).show();
                }
                clockSettingsActivity.refreshClocks();
                return;
            case (byte) 2:
                DepthPreviewActivity depthPreviewActivity = (DepthPreviewActivity) target;
                DepthWallpaper depthWallpaper = (DepthWallpaper) argument;
                // Nothing is touched once the activity is destroyed; otherwise the progress bar is
                // hidden and the apply button re-enabled whatever the outcome.
                if (!depthPreviewActivity.destroyed) {
                    depthPreviewActivity.progressBar.setVisibility(View.GONE);
                    depthPreviewActivity.applyButton.setEnabled(true);
                    if (flag) {
                        Analytics.logEvent("wallpaper_apply_depth");
                        // resetRewardIfChanged receives the Wallpapers category and the applied
                        // wallpaper's id.
                        RewardUtils.resetRewardIfChanged(depthPreviewActivity, "Wallpapers", depthWallpaper.id);
                        ToastHelper.makeText(depthPreviewActivity, R.string.depth_applied_toast, 0).show();
                        Intent intent = new Intent();
                        intent.putExtra("isWallpaperApplied", true);
                        // On success the caller receives RESULT_OK with isWallpaperApplied
                        // set. On failure the activity stays open, so the user can retry.
                        depthPreviewActivity.setResult(Activity.RESULT_OK, intent);
                        depthPreviewActivity.finish();
                        return;
                    }
                    ToastHelper.makeText(depthPreviewActivity, R.string.failed_to_set_wallpaper, 0).show();
                    return;
                }
                return;
            case (byte) 4:
                NotificationService notificationService = (NotificationService) target;
                // Both intents are posted to the service's handler as ActionRunnable kind 9, so
                // delivery happens on that handler's thread.
                Handler handler = notificationService.handler;
                StatusBarNotification statusBarNotification = (StatusBarNotification) argument;
                // flag false reports a removal carrying key, id as a string, and package; the
                // action name is from_notification_service followed by the service's package name.
                if (!flag) {
                    Intent removedIntent = new Intent("from_notification_service" + notificationService.appContext.getPackageName());
                    removedIntent.putExtra("isAdded", false);
                    removedIntent.putExtra("key", statusBarNotification.getKey());
                    removedIntent.putExtra("id", String.valueOf(statusBarNotification.getId()));
                    removedIntent.putExtra("package", statusBarNotification.getPackageName());
                    handler.post(new ActionRunnable(notificationService, removedIntent, (byte) 9));
                    return;
                }
                // For a posted notification the service builds the intent itself; a null result
                // posts nothing.
                Intent postedIntent = notificationService.buildPostedIntent(statusBarNotification);
                if (postedIntent != null) {
                    handler.post(new ActionRunnable(notificationService, postedIntent, (byte) 9));
                    return;
                }
                return;
            case (byte) 5:
                // Downloads the icon pack into the given file, reporting progress
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) target;
                File file = (File) argument;
                try {
                    // The URL comes from the theme's icon pack; any exception from here on,
                    // including a malformed URL or an I/O error, ends in the catch and is shown
                    // through ErrorMessageRunnable.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(themeDetailActivity.themeItem.iconPack.iconPackUrl).openConnection();
                    httpURLConnection.connect();
                    // Any status other than 200 is reported with its code, and the file is never
                    // opened for writing.
                    if (httpURLConnection.getResponseCode() != 200) {
                        Context activityContext = themeDetailActivity.activity;
                        themeDetailActivity.runOnUiThread(new ErrorMessageRunnable(themeDetailActivity, activityContext.getString(R.string.server_error_code, new Object[]{Integer.valueOf(httpURLConnection.getResponseCode())}), (byte) 0));
                        return;
                    }
                    // getContentLength returns -1 when the length is unknown, and then no progress
                    // is reported at all.
                    int contentLength = httpURLConnection.getContentLength();
                    // try-with-resources closes both streams, even on failure, before the
                    // wallpaper and app filter downloads start.
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long total = 0L;
                        int lastProgress = -1;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            total += (long) read;
                            fileOutputStream.write(buffer, 0, read);
                            if (contentLength > 0) {
                                // Multiplying as a long avoids int overflow; e.g. 8192 of 200000
                                // bytes gives 4, and 100 is reached only at the full length.
                                int progress = (int) (100L * total / contentLength);
                                // Posting only when the whole percentage rises limits UI updates
                                // to about one per percent rather than one per 8 KB buffer.
                                if (progress > lastProgress) {
                                    themeDetailActivity.runOnUiThread(new ProgressUpdateRunnable(themeDetailActivity, progress, (byte) 1));
                                    lastProgress = progress;
                                }
                            }
                        }
                    }
                    ThemeItem themeItem = themeDetailActivity.themeItem;
                    // The wallpaper and the app filter are fetched only when their values are
                    // non-null and non-empty, and each call is given the same file.
                    if (!(themeItem.wallpaperUrl == null || themeItem.wallpaperUrl.isEmpty())) {
                        ThemeDetailActivity.downloadWallpaper(file, themeDetailActivity.themeItem.wallpaperUrl);
                    }
                    String appFilterFile = themeDetailActivity.themeItem.appFilterFile;
                    if (!(appFilterFile == null || appFilterFile.isEmpty())) {
                        ThemeDetailActivity.downloadAppFilter(file, themeDetailActivity.themeItem.appFilterFile);
                    }
                    // DrawOfferListener kind 8 runs on the UI thread after every download has
                    // finished, and receives this task's flag.
                    themeDetailActivity.runOnUiThread(new DrawOfferListener((byte) 8, themeDetailActivity, flag));
                    return;
                } catch (Exception exception) {
                    // The exception's message text is passed as the error to show.
                    themeDetailActivity.runOnUiThread(new ErrorMessageRunnable(themeDetailActivity, exception.getMessage(), (byte) 0));
                    return;
                }
            case (byte) 6:
                ToolPageView2 toolPageView2 = (ToolPageView2) target;
                Context pageContext = (Context) argument;
                // Clears reading before the toast; flag chooses the done or the failed message.
                toolPageView2.reading = false;
                BackgroundExecutor.showToast(pageContext, flag ? R.string.ap_wallpaper_maker_set_done : R.string.ap_wallpaper_maker_set_failed);
                return;
            // Op 3 has no case of its own in this switch, so it also lands here and gets the
            // ToolPanel casts.
            default:
                // Reached by every op outside 0 to 6 and 13.
                ToolPanel toolPanel = (ToolPanel) target;
                Context panelContext = (Context) argument;
                if (flag) {
                    // On success the ed_photo preference is set to draft; on failure only a toast
                    // is shown.
                    StringFormatter.putString((SharedPreferences) toolPanel.prefs, "ed_photo", "draft");
                } else {
                    ParcelWriter.showToast(panelContext, R.string.ap_warranty_photo_failed);
                }
                // render() is called only while the panel is attached to a window; a detached
                // panel is left as it is.
                if (toolPanel.isAttachedToWindow()) {
                    toolPanel.render();
                    return;
                }
                return;
        }
    }
}
