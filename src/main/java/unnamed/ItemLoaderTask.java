/*
 * Adds system shortcut icons to the launcher desktop or sets the dock items, depending on variant.
 * Variant 1 works under the activity's desktop lock and keeps the keys that have icon ids but no
 * stored SystemIcon entry in the database. It then posts a variant 0 task with those keys through
 * runOnUiThread. Variant 0 creates a desktop icon on the current pager page for each key, and any
 * other variant hands the list to the home dock. Both of these skip the work once the activity is
 * finishing or destroyed.
 */
package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;

import desktop.Entity.ViewItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemLoaderTask implements Runnable {
   public final byte variant;
   public final MainActivity activity;
   public final ArrayList items;

   public ItemLoaderTask(MainActivity activity, ArrayList items, byte variant) {
      this.variant = variant;
      this.activity = activity;
      this.items = items;
   }

   @Override
   public final void run() {
      byte variant = this.variant;
      int index = 0;
      switch (variant) {
         case 0: {
            MainActivity activity = this.activity;
            ArrayList items = this.items;
            // The pager must exist because each new icon takes its page index from the current
            // pager item.
            if (!activity.isFinishing() && !activity.isDestroyed() && activity.pager != null) {
               int size = items.size();
               while (index < size) {
                  String key = (String)items.get(index);
                  index++;
                  String label = ShortcutPrefs.getLabel(activity.activity, key);
                  if (label == null) {
                     // A key with no stored label gets an empty label rather than null.
                     label = "";
                  }

                  ViewItem item = new ViewItem(label, "SystemIcon", "", key, activity.pager.getCurrentItem());
                  activity.addDesktopIcon(item, null);
               }
            }
            return;
         }
         case 1: {
            MainActivity activity = this.activity;
            ArrayList items = this.items;
            ArrayList missing = new ArrayList<>();
            synchronized (activity.desktopLock) {
               int size = items.size();
               int position = 0;
               while (position < size) {
                  String key = (String)items.get(position);
                  position++;
                  if (ShortcutPrefs.getIconIds(activity.activity, key) != null) {
                     // Only add entries that are not yet stored as system icons
                     boolean absent = true;
                     // Any stored entity of type SystemIcon for the key excludes it; entities of
                     // other types for the same package do not count.
                     for (ItemEntity entity : FileExplorerApp.getDatabase().getLocalThemeInfoDao().findByPackage(key)) {
                        if ("SystemIcon".equals(entity.type)) {
                           absent = false;
                           break;
                        }
                     }

                     if (absent) {
                        missing.add(key);
                     }
                  }
               }
            }

            // Icons are added on the UI thread. An empty missing list still posts the task, which
            // then adds nothing.
            activity.runOnUiThread(new ItemLoaderTask(activity, missing, (byte) 0));
            return;
         }
         default: {
            MainActivity activity = this.activity;
            ArrayList items = this.items;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               activity.homeDock.setItems(items);
            }
            return;
         }
      }
   }
}
