/*
 * Carries out one menu choice for an app shown in an open folder window. Database writes go to the
 * background executor and hand the reload back to the UI thread. onDone runs as soon as the change
 * is started, not after it completes, and it does not run for kind 2 or for a cancelled rename.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.EditText;

import com.calroro.os14launcher.FileExplorerApp;
import com.system.launcher.ios14.R;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;

import desktop.Entity.ViewItem;

/**
 * A row of the menu of an app inside an open folder window (TaggedHolder): kind 0 deletes (uninstalls) the app,
 * kind 1 unhides it (Hidden Apps), unlocks it (Locked Apps) or moves it out of the folder onto the current page,
 * kind 2 opens its system info page, kind 3 renames it. onDone runs after the change (it closes the folder).
 */
public final class ItemMenuAction implements Runnable {
    public final MainActivity activity;
    public final HomeScreenView homeScreen;
    public final ViewItem item;
    public final boolean locked;
    public final Runnable onDone;
    public final byte kind;

    public ItemMenuAction(MainActivity activity, HomeScreenView homeScreen, ViewItem item, boolean locked, Runnable onDone, byte kind) {
        this.activity = activity;
        this.homeScreen = homeScreen;
        this.item = item;
        this.locked = locked;
        this.onDone = onDone;
        this.kind = kind;
    }

    /**
     * Copies the item's identity (label, package, activity name, user) into the AppDetail form
     * that setLocked takes.
     */
    private AppDetail details() {
        AppDetail details = new AppDetail();
        details.label = this.item.label;
        details.pkg = this.item.pkg;
        details.activityInfoName = this.item.infoName;
        details.userId = this.item.userId;
        details.isCurrentUser = this.item.isCurrentUser;
        return details;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                // onDone runs at once; it does not wait for the uninstall to finish.
                this.activity.uninstallApp(this.item.pkg, null);
                this.onDone.run();
                return;
            case 1: {
                // The checks run in order: the Hidden Apps folder first, then the locked flag, and
                // only otherwise a move to the page.
                if ("Hidden Apps".equals(this.item.parentFolder)) {
                    MainActivity.backgroundExecutor.execute(() -> {
                        FileExplorerApp.getDatabase().getHiddenAppPackageDao().deleteByPackage(this.item.pkg, this.item.isCurrentUser);
                        this.activity.runOnUiThread(this.activity::refreshLauncher);
                    });
                } else if (this.locked) {
                    // Unlocking runs on the calling thread with no executor, and the launcher is
                    // refreshed right away.
                    this.activity.setLocked(details(), false);
                    this.activity.refreshLauncher();
                } else {
                    // Page and id are read now, so the background update uses the page shown at
                    // the time of the tap.
                    final int page = this.homeScreen.getPage();
                    final long id = this.item.mID;
                    MainActivity.backgroundExecutor.execute(() -> {
                        ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                        // All four coordinates are reset to -1, the value a new ItemEntity starts
                        // with, so the item keeps no old position on the page.
                        RoomQueries.update(dao.database, "UPDATE ViewItemTable SET parentFolder = 'Desktop', pageNo = ?, xP = -1, yP = -1, xL = -1, yL = -1 WHERE id = ?", page, id);
                        this.activity.runOnUiThread(this.homeScreen::loadItemsAsync);
                    });
                }
                this.onDone.run();
                return;
            }
            case 2: {
                // A DockItem is built from the item's fields so that AppMenuAction's kind 3 can do
                // the work.
                DockItem dockItem = new DockItem(this.item.pkg, this.item.infoName, this.item.label, this.item.url, false, 6);
                dockItem.userId = this.item.userId;
                dockItem.isCurrentUser = this.item.isCurrentUser;
                new AppMenuAction(this.activity, dockItem, (byte) 3).run();
                return;
            }
            // Every kind other than 0, 1 and 2 shows the rename dialog.
            default: {
                final EditText input = new EditText(this.activity);
                // The field is prefilled with the current rename if it is non-empty, and otherwise
                // with the label.
                input.setText(this.item.rename != null && !this.item.rename.isEmpty() ? this.item.rename : this.item.label);
                new AlertDialog.Builder(this.activity)
                        .setTitle(R.string.rename)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            // The text is read when OK is pressed, so the edited name is saved; an
                            // empty entry is saved as it is.
                            final String name = input.getText().toString();
                            final long id = this.item.mID;
                            MainActivity.backgroundExecutor.execute(() -> {
                                ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                                RoomQueries.update(dao.database, "UPDATE ViewItemTable SET rename = ? WHERE id = ?", name, id);
                                this.activity.runOnUiThread(this.homeScreen::loadItemsAsync);
                            });
                            // onDone runs only on OK, because Cancel has no listener and just
                            // dismisses the dialog.
                            this.onDone.run();
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }
}
