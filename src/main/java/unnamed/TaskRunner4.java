package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.ChooseActionActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.FileListEntry;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One Runnable type serves many unrelated jobs. The value of kind picks the case in run() and
 * toString(), and each case casts primary and secondary to its own types. If the objects passed to
 * the constructor do not match the kind, the case fails with a ClassCastException.
 */
public final class TaskRunner4 implements Runnable {
    /**
     * Not final because case 9 swaps in the next queued task, so the same runnable can be
     * dispatched again.
     */
    public Object secondary;
    public final Object primary;
    /**
     * Any value from 0 to 28 has its own case. Every other value falls to the default content-scan
     * branch.
     */
    public final byte kind;
    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                ValueHolder valueHolder
                        = (ValueHolder) this.secondary;
                valueHolder.value = this.primary;
                return;
            }
            case 2: { // Load the launchable apps of every user profile

                // Rebuilds the app list from every user profile. The locked and hidden lists and
                // the show-hidden preference are read first, so addApp can use them.
                ToolbarHolder activity = (ToolbarHolder) this.primary;
                activity.lockedApps = FileExplorerApp.getDatabase().getLockedAppPackageDao().getAll();
                activity.hiddenApps = FileExplorerApp.getDatabase().getHiddenAppPackageDao().getAll();
                activity.showHiddenApps = LauncherPrefs.isHiddenAppShown(activity.context);

                // These maps are cleared and refilled, not replaced, so every holder of the same
                // references sees the new contents.
                HashMap<String, AppDetail> imp_allFriends = activity.appMap;
                HashMap<String, UserProfileHolder> imp_friendsMap = activity.profileMap;
                try {
                    activity.context.getPackageManager();
                    ArrayList<AppDetail> allApp_list = activity.allAppList;
                    // The existing list is reused when there is one, so its reference stays the
                    // same for other holders.
                    if (allApp_list != null) {
                        allApp_list.clear();
                    } else {
                        activity.allAppList = new ArrayList<>();
                    }
                    if (!imp_friendsMap.isEmpty()) {
                        //imp_friendsMap contains all profiles except current user profile
                        imp_friendsMap.clear();
                    }
                    if (!imp_allFriends.isEmpty()) {
                        imp_allFriends.clear();
                    }

                    UserManager userManager = (UserManager) activity.context.getSystemService(Context.USER_SERVICE);
                    LauncherApps mLauncherApps = (LauncherApps) activity.context.getSystemService(Context.LAUNCHER_APPS_SERVICE);

                    // If either system service is null, the list stays empty, but the sort and the
                    // UI update below still run.
                    if (userManager != null) {
                        for (UserHandle profile : userManager.getUserProfiles()) {
                            long profileId = userManager.getSerialNumberForUser(profile);
                            UserProfileHolder profileHolder = new UserProfileHolder(profileId, profile);

                            if (mLauncherApps != null) {
                                List<LauncherActivityInfo> activityList = mLauncherApps.getActivityList(null, profile);
                                for (LauncherActivityInfo app : activityList) {
                                    ApplicationInfo applicationInfo = app.getApplicationInfo();
                                    // The raw key joins package and activity, for example
                                    // "(none)://com.example.app/com.example.app.Main", and then
                                    // passes through the profile holder. The same activity in two
                                    // profiles therefore gives two entries.
                                    String userId = profileHolder.toUserKey("(none)://" + applicationInfo.packageName + "/" + app.getName());

                                    AppDetail appDetail = new AppDetail();
                                    appDetail.userId = userId;
                                    appDetail.label = app.getLabel().toString();
                                    appDetail.pkg = applicationInfo.packageName;
                                    appDetail.activityInfoName = app.getName();
                                    appDetail.isSorted = false;
                                    appDetail.isCurrentUser = profileHolder.isCurrentUser();

                                    // Only apps from profiles other than the current user are
                                    // mapped to their profile.
                                    if (!profileHolder.isCurrentUser()) {
                                        //imp_friendsMap contains all profiles except current user profile
                                        imp_friendsMap.put(userId, profileHolder);
                                    }
                                    activity.addApp(appDetail);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ErrorReporter.logHandled("AppsFragment", ex);
                }

                ArrayList<AppDetail> appList = activity.allAppList;
                appList.addAll(LauncherUtils3.sortCopy(appList));
                // The UI update is posted only after the list is complete.
                activity.context.runOnUiThread(new TaskRunner3(this, (byte) 4));
                return;
            }

            case 6: {
                // Applies the chosen file to the current entry, computes its size, then posts the
                // UI update.
                FileExplorerFragment fileExplorerFragment = (FileExplorerFragment) this.primary;
                long j = 0;
                fileExplorerFragment.loadingDialog.dismiss();

                FileListEntry fileListEntry = fileExplorerFragment.currentEntry;
                File file = (File) this.secondary;
                fileListEntry.setFile(file);

                FileListEntry request = fileExplorerFragment.currentEntry;

                DocumentEntry documentFile = request.getDocumentFile();
                File clipboardFile = DownloadDir.getClipboardFile();
                // A null or missing document leaves the size at 0.
                if (documentFile != null && documentFile.exists()) {
                    if (!documentFile.isDirectory()) {
                        DocumentFileWrapper documentEntry2 = (DocumentFileWrapper) documentFile;
                        // A single file's size comes from the "_size" column, and is 0 when that
                        // column has no value.
                        j = BadgeRegistry.queryLong(documentEntry2.context, documentEntry2.uri, "_size", 0L);
                    } else {
                        // Walk the directory tree and sum up the sizes of all entries
                        LinkedList linkedList = new LinkedList();
                        linkedList.add(documentFile);
                        while (!linkedList.isEmpty()) {
                            DocumentEntry documentEntry = (DocumentEntry) linkedList.remove(0);
                            if (documentEntry.exists()) {
                                DocumentEntry[] children = documentEntry.listFiles();
                                if (children.length != 0) {
                                    for (DocumentEntry documentEntry3 : children) {
                                        // Each child must be a DocumentFileWrapper, or the cast throws.
                                        DocumentFileWrapper documentEntry22 = (DocumentFileWrapper) documentEntry3;
                                        j += BadgeRegistry.queryLong(documentEntry22.context, documentEntry22.uri, "_size", 0L);
                                        if (documentEntry3.isDirectory()) {
                                            linkedList.add(documentEntry3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                request.setSize(j);
                fileExplorerFragment.activity.runOnUiThread(new TaskRunnable5(this, (byte) 4));
                return;
            }

            case 7: {
                // Renames a desktop folder. The new name must not already belong to a folder icon
                // on the current Desktop page, and must differ from the locked-apps and
                // hidden-apps names in both localized and English form. The UI task receives 1
                // when renamed, 2 when the folder is not found and 0 when the name is rejected.
                ControlPanel controlPanel = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                EditText editText = (EditText) this.secondary;
                String text = editText.getText().toString();
                TypedHolder2 typedViewHolder = (TypedHolder2) this.primary;

                ViewItem mDesktopItem = (ViewItem) typedViewHolder.secondary;

                Activity mContext = (Activity) typedViewHolder.primary;

                if (controlPanel.findItems(text, ((MainActivity) mContext).pager.getCurrentItem(), "Desktop", "AppFolderIcon").isEmpty()) {
                    String selectedFolderString = editText.getText().toString();
                    if (!selectedFolderString.equals(mContext.getString(R.string.locked_apps)) && !selectedFolderString.equals("Locked Apps")
                            && !selectedFolderString.equals(mContext.getString(R.string.hidden_apps)) && !selectedFolderString.equals("Hidden Apps")) {

                        List<ItemEntity> folderList = FileExplorerApp.getDatabase().getLocalThemeInfoDao().findItems(mDesktopItem.label, ((MainActivity) mContext).pager.getCurrentItem(), mDesktopItem.parentFolder, "AppFolderIcon");

                        if (!folderList.isEmpty()) {
                            List<ItemEntity> appList = FileExplorerApp.getDatabase().getLocalThemeInfoDao().findInFolder(((MainActivity) mContext).pager.getCurrentItem(), mDesktopItem.label);
                            //update parent folder of the items inside the folder
                            for (int j = 0; j < appList.size(); j++) {
                                appList.get(j).parentFolder = editText.getText().toString();
                                try {
                                    FileExplorerApp.getDatabase().getLocalThemeInfoDao().update(appList.get(j));
                                } catch (Exception ex) {
                                    ErrorReporter.logHandled("FolderRenameDialog", ex);
                                }
                            }
                            //update folder name
                            folderList.get(0).label = editText.getText().toString();
                            try {
                                FileExplorerApp.getDatabase().getLocalThemeInfoDao().update(folderList.get(0));
                            } catch (Exception ex) {
                                ErrorReporter.logHandled("FolderRenameDialog", ex);
                            }

                            ((MainActivity) mContext).runOnUiThread(new RenameUiTask(this, (byte) 1));
                            return;
                        }
                        mContext.runOnUiThread(new RenameUiTask(this, (byte) 2));
                        return;
                    }
                }
                mContext.runOnUiThread(new RenameUiTask(this, (byte) 0));//name already taken or reserved for locked/hidden apps

                return;
            }

            case 8: {
                LauncherListAdapter launcherListAdapter
                        = (LauncherListAdapter) this.primary;
                // Saves the chosen function for the gesture. The preference is written, then the
                // old rows for this gesture are deleted before the insert, which keeps one row per
                // gesture.
                Activity context = (Activity) launcherListAdapter.context;
                String activityWindow = ((ChooseActionActivity) context).gestureName;
                String[] arrayOfString = (String[]) launcherListAdapter.state;
                BaseViewHolder selectableItem = (BaseViewHolder) this.secondary;

                SwipeDownSettings.onSwipeDownGesture(context, activityWindow, "function", arrayOfString[selectableItem.getPosition()]);
                FileExplorerApp.getDatabase().getGestureDataDao().deleteByName(((ChooseActionActivity) context).gestureName);

                SwipeTarget[] swipeTargetArr = new SwipeTarget[1];
                SwipeTarget swipeTarget = new SwipeTarget();
                swipeTarget.gestureName = ((ChooseActionActivity) context).gestureName;
                swipeTarget.gestureActionType = "function";
                swipeTarget.appName = arrayOfString[selectableItem.getPosition()];
                swipeTargetArr[0] = swipeTarget;
                FileExplorerApp.getDatabase().getGestureDataDao().insertAll(swipeTargetArr);
                context.runOnUiThread(new TaskRunnable5(this, (byte) 16));
                return;
            }

            case 10: {
                // Dock items are replaced in place. The icons are laid out again only when a dock
                // exists.
                MainActivity w = ((MainActivityTask) this.primary).activity;
                w.dockItems.clear();
                w.dockItems.addAll((List) this.secondary);
                HomeDock dock = w.homeDock;
                if (dock != null) {
                    dock.relayoutIcons();
                }
                return;
            }

            case 11:
                ((ViewItemHandler) ((FrameClock2) this.primary).handler).handle((ViewItem) this.secondary);
                return;
            case 12: {
                // Replaces an icon record. Any record with the same name is deleted before the new
                // one, built from the intent extras, is inserted. isLocked defaults to false and
                // isCurrentUser to true when the extra is absent.
                KeyboardLayout iconsDao = FileExplorerApp.getDatabase().getThemeAppIconsDao();
                Intent intent = (Intent) this.secondary;
                iconsDao.deleteByName(intent.getStringExtra("name"));
                ThemeAppIcon[] icons = new ThemeAppIcon[1];
                ThemeAppIcon icon = icons[0] = new ThemeAppIcon();
                String userId = intent.getStringExtra("userId");
                String name = intent.getStringExtra("name");
                String pkg = intent.getStringExtra("pkg");
                String activityInfo = intent.getStringExtra("activity_info");
                String appName = intent.getStringExtra("appName");
                icon.set(userId, name, pkg, activityInfo, intent.getBooleanExtra("isLocked", false),
                        intent.getBooleanExtra("isCurrentUser", true), appName);
                try {
                    KeyboardLayout dao = FileExplorerApp.getDatabase().getThemeAppIconsDao();
                    DatabaseQuery.execute((AppDatabase_Impl) dao.database, false, true, new DaoAction(dao, icons, (byte) 22));
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                }
                ((MainActivity) this.primary).runOnUiThread(new DispatchRunnable3(this, (byte) 20));
                return;
            }
            case 13: {
                // Resets the icon theme. The pack and icon queries run, the task bar apps are
                // deleted, the icon cache is cleared and the applied local pack id is removed, all
                // before the UI task is posted.
                DatabaseQuery.execute((AppDatabase_Impl) FileExplorerApp.getDatabase().getIconPackDao().database, false, true, new QueryAction((byte) 19));
                DatabaseQuery.execute((AppDatabase_Impl) FileExplorerApp.getDatabase().getAppIconDao().database, false, true, new QueryAction((byte) 17));

                FileExplorerApp.getDatabase().getTaskBarAppPackageDao().deleteAll();

                MainActivity context2 = (MainActivity) this.primary;
                Context mainActivity = context2.activity;
                IconPackCache.clear();

                mainActivity.getSharedPreferences("theme_prefs", 0)
                        .edit()
                        .remove("applied_local_icon_pack_id")
                        .apply();
                DatabaseQuery.execute((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new ItemsQueryAction((byte) 16));

                context2.runOnUiThread(new DispatchRunnable3(this, (byte) 22));
                return;
            }
            case 15:
                ((MainActivity) this.secondary).runOnUiThread(new TaskRunnable7(this, (byte) 26));
                return;
            case 16:
                try {
                    // The image view is removed only when the content root is a FrameLayout.
                    // Errors are logged.
                    StartMenuAdapter startMenuAdapter = (StartMenuAdapter) this.primary;
                    ViewGroup rootView = (ViewGroup) ((MainActivity) startMenuAdapter.activity).findViewById(android.R.id.content);
                    if (rootView instanceof FrameLayout) {
                        ((FrameLayout) rootView).removeView((ImageView) this.secondary);
                    }
                } catch (Exception e) {
                    ErrorReporter.logHandled("StartMenuGridAdapter", e);
                }
                return;

            case 18:
                ToastHelper.makeText((Activity) this.secondary, (String) this.primary, 1).show();
                return;
            case 19: {
                LockAppTask lockAppAlbumAsync = (LockAppTask) this.primary;
                FolderPageTask pageTask = (FolderPageTask) lockAppAlbumAsync.target;
                List<ItemEntity> songList = (List<ItemEntity>) this.secondary;
                MainActivity mainActivity2 = pageTask.activity;
                int page = pageTask.page;

                // The saved list and position for this page are removed before the new thread
                // starts.
                LauncherPrefs.removeSavedList(mainActivity2.activity, String.valueOf(page));

                LauncherPrefs.removePlayedPosition(mainActivity2.activity, String.valueOf(page));

                MorseAudioState state = new MorseAudioState((byte) 8, pageTask, songList, false);
                ThreadPoolExecutor executor = LauncherUtils2.executor;
                new Thread(new LockAppTask(page, mainActivity2.activity, state, (byte) 7)).start();
                return;
            }
            case 20: {
                Activity activity = (Activity) this.secondary;
                // Removes app icons from the Locked Apps folder whose user is not available, then
                // posts the remaining items. A null folder posts an empty list.
                List<ItemEntity> folder = FileExplorerApp.getDatabase().getLocalThemeInfoDao().findByFolder("Locked Apps");

                int hasUserStoppedApp = 0;
                if (folder != null) {
                    // Walking backwards keeps the indexes still to be visited valid.
                    for (int j = folder.size() - 1; j >= 0; j--) {
                        ItemEntity folder1 = folder.get(j);
                        if (folder1.type.equals("AppIcon") && !LauncherUtils2.isUserAvailable(activity, folder1)) {
                            ViewItem viewItem = LauncherUtils2.toViewItem(folder.get(j));
                            FileExplorerApp.getDatabase().getLocalThemeInfoDao().delete(viewItem);
                            hasUserStoppedApp = 1;
                        }
                    }
                }
                // The folder is read again so the posted list reflects the deletions.
                if (hasUserStoppedApp == 1) {
                    folder.clear();
                    folder = FileExplorerApp.getDatabase().getLocalThemeInfoDao().findByFolder("Locked Apps");
                }
                ArrayList<ViewItem> viewItemArrayList = new ArrayList<>();
                if (folder != null) {
                    for (int j = 0; j < folder.size(); j++) {
                        viewItemArrayList.add(LauncherUtils2.toViewItem(folder.get(j)));
                    }
                }

                LauncherUtils2
                        .runOnUiThread(activity, new DispatchTask3((byte) 20, this, viewItemArrayList, false));
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 0 includes the class name and the callback. Other kinds use the default Object
        // text.
        switch (kind) {
            default:
                return super.toString();
        }
    }

    /**
     * Arguments arrive secondary first, then primary.
     */
    public TaskRunner4(Object secondary, Object primary, byte b) {
        this.kind = b;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Arguments arrive primary first, then secondary. The boolean is ignored and only tells the
     * two constructors apart.
     */
    public TaskRunner4(byte b, Object obj, Object secondary, boolean unused) {
        this.kind = b;
        this.primary = obj;
        this.secondary = secondary;
    }
}
