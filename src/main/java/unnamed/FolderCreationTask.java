/*
 * Performs one of two folder edits on the launcher's stored desktop items and returns 0 on success
 * or a string resource id describing the failure. Kind 0 adds an item into an existing folder on
 * the home item's page. Kind 1 merges two desktop icons into a new folder, converting the first
 * icon in place and deleting the second. The `target` and `extra` fields hold different types per
 * kind (HomeItem and boolean[] for kind 0, ViewItem and ItemEntity for kind 1), and call() casts
 * them back by kind.
 */
package unnamed;

import androidx.room.util.DBUtil;

import android.app.Activity;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public final class FolderCreationTask implements Callable {
   public final byte kind;
   public final ControlPanel controlPanel;
   public final ViewItem item;
   public final Object target;
   public final Activity activity;
   public final int page;
   public final String name;
   public final ItemEntity entity;
   public final Object extra;

   /**
    * Builds a kind 1 task that merges two desktop icons into a new folder named from `name`.
    */
   public FolderCreationTask(ControlPanel controlPanel, ViewItem item, ViewItem otherItem, Activity activity, int page, String name, ItemEntity entity, ItemEntity otherEntity) {
      this.kind = 1;
      this.controlPanel = controlPanel;
      this.item = item;
      this.target = otherItem;
      this.activity = activity;
      this.page = page;
      this.name = name;
      this.entity = entity;
      this.extra = otherEntity;
   }

   /**
    * Builds a kind 0 task. folderMissing is an out-parameter; call() sets its first element when
    * no such folder exists.
    */
   public FolderCreationTask(ControlPanel controlPanel, String name, HomeItem homeItem, boolean[] folderMissing, Activity activity, ViewItem item, int page, ItemEntity entity) {
      this.kind = 0;
      this.controlPanel = controlPanel;
      this.name = name;
      this.target = homeItem;
      this.extra = folderMissing;
      this.activity = activity;
      this.item = item;
      this.page = page;
      this.entity = entity;
   }

   @Override
   public final Object call() {
      byte kind = this.kind;
      // Starts true and is cleared only when a theme package or theme folder name is missing.
      boolean themed = true;
      Object extra = this.extra;
      ItemEntity entity = this.entity;
      String name = this.name;
      Activity activity = this.activity;
      Object target = this.target;
      ViewItem item = this.item;
      switch (kind) {
         case 0: {
            HomeItem homeItem = (HomeItem)target;
            boolean[] folderMissing = (boolean[])extra;
            // Failure paths that set no other result return this value, including the
            // missing-folder case.
            Integer result = R.string.something_went_wrong;
            int pageNo = homeItem.pageNo;
            ControlPanel controlPanel = this.controlPanel;
            // Asks the database, blocking, for a folder with this name and the "AppFolderIcon"
            // type on the home item's page; an empty result means there is nothing to add to.
            if (((List)DBUtil.performBlocking((AppDatabase_Impl)controlPanel.database, true, false, new FolderExistsQuery(name, "AppFolderIcon", pageNo, (byte)4))).isEmpty()) {
               folderMissing[0] = true;
            } else {
               ItemEntity desktopItem = DesktopUtils.findMatchingDesktopIcon(activity, controlPanel, item);
               if (desktopItem != null) {
                  List folderItems = controlPanel.getItems(homeItem.pageNo, name);
                  // A folder holds at most 59 items before this insert; at 60 the call returns the
                  // limit message instead.
                  if (folderItems.size() < 60) {
                     for (int index = 0; index < folderItems.size(); ++index) {
                        if (LauncherUtils2.isSameItem(activity, (ItemEntity)folderItems.get(index), item)) {
                           return R.string.Shortcut_already_present;
                        }
                     }

                     int page = this.page;
                     // A negative page skips relabelling, so the entity keeps its label.
                     if (page >= 0) {
                        String label = DesktopUtils.renameFolderUnique(controlPanel, desktopItem.id, entity.label, page, homeItem.pageNo);
                        if (label != null) {
                           entity.label = label;
                        }
                     }

                     // The entity is inserted before the matching desktop icon is deleted, so the
                     // item is removed from the desktop only once it is already stored again.
                     controlPanel.insertItem(entity);
                     controlPanel.deleteById(desktopItem.id);
                     return 0;
                  }

                  result = R.string.shortcut_limit_reached;
               }
            }

            return result;
         }
         default: {
            ViewItem otherItem = (ViewItem)target;
            ItemEntity otherEntity = (ItemEntity)extra;
            long mID = item.mID;
            ControlPanel controlPanel = this.controlPanel;
            ItemEntity firstIcon = DesktopUtils.findDesktopAppIcon(controlPanel, mID);
            ItemEntity secondIcon = DesktopUtils.findDesktopAppIcon(controlPanel, otherItem.mID);
            Integer result;
            // Both icons must exist, be distinct rows, and each still match its own view item;
            // otherwise the stored state has changed and the generic error is returned.
            if (firstIcon != null && secondIcon != null && firstIcon.id != secondIcon.id && LauncherUtils2.isSameItem(activity, firstIcon, item) && LauncherUtils2.isSameItem(activity, secondIcon, otherItem)) {
               // If the first icon also matches the other item, both point to the same app, so no
               // folder is made.
               if (!LauncherUtils2.isSameItem(activity, firstIcon, otherItem)) {
                  HashSet usedLabels = new HashSet<>();
                  int page = this.page;
                  // Gathers every label already on this page's desktop so the new folder name does
                  // not clash with any of them.
                  for (ItemEntity desktopEntity : controlPanel.getItems(page, "Desktop")) {
                     String label = desktopEntity.label;
                     if (label != null) {
                        usedLabels.add(label);
                     }
                  }

                  // pick a folder name not used on this page yet
                  int suffix = 2;
                  String folderName = name;
                  // Tries name, then "name 2", "name 3" and so on; e.g. with "Games" and "Games 2"
                  // taken, the loop ends at "Games 3".
                  while (usedLabels.contains(folderName) || DesktopUtils.folderExists(controlPanel, folderName, page)) {
                     folderName = name + " " + suffix;
                     ++suffix;
                  }

                  entity.parentFolder = folderName;
                  otherEntity.parentFolder = folderName;
                  controlPanel.insertItem(entity);
                  controlPanel.insertItem(otherEntity);
                  // The first icon's row becomes the folder, keeping its id and position, and
                  // every app-specific field is reset to a plain folder.
                  firstIcon.type = "AppFolderIcon";
                  firstIcon.label = folderName;
                  firstIcon.url = "";
                  firstIcon.infoName = null;
                  firstIcon.pkg = "";
                  firstIcon.isLocked = false;
                  firstIcon.isHidden = false;
                  firstIcon.isSystemWidget = false;
                  firstIcon.notiCount = 0;
                  firstIcon.widgetId = 0;
                  firstIcon.colorPos = 0;
                  firstIcon.notiColor = 0;
                  firstIcon.spanX = 1;
                  firstIcon.spanY = 1;
                  firstIcon.resIdName = "filetype_dir";
                  String themePackage = LauncherPrefs.getPackageNameSetting(activity);
                  String themeFolder = PreferencesProvider.getPreferences(activity.getApplicationContext()).getString("theme_folder_name", (String)null);
                  if (themePackage == null || themeFolder == null) {
                     themed = false;
                  }

                  // The folder icon itself is drawn from its contents when the page loads.
                  firstIcon.useTheme = themed;
                  firstIcon.themePackage = !themed ? null : themePackage;
                  firstIcon.themeResIdName = themed ? themeFolder : null;
                  // The second icon is deleted only after the first has been turned into the
                  // folder.
                  controlPanel.updateItem(firstIcon);
                  controlPanel.deleteById(secondIcon.id);
                  return 0;
               }

               result = R.string.Shortcut_already_present;
            } else {
               result = R.string.something_went_wrong;
            }

            return result;
         }
      }
   }
}
