/*
 * Runs one of several small jobs chosen by the kind byte, using the primary and secondary objects
 * as that job's inputs, so their types must match what that kind's branch casts them to. Some
 * branches only set a value, show a toast or update dock state. Others do database or file work
 * and then post a TaskRunnable5, TaskRunnable7 or DispatchTask3 back to the UI thread with this
 * runner as context. Kinds with no branch do nothing.
 */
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

public final class TaskRunner4 implements Runnable {
    /**
     * Not final, unlike primary, so it can be reassigned after construction.
     */
    public Object secondary;
    public final Object primary;
    /**
     * Selects the branch in run(), for example 6 for the size calculation and 20 for the
     * locked-apps refresh.
     */
    public final byte kind;
    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                ValueHolder valueHolder
                        = (ValueHolder) this.secondary;
                // Kind 1 stores primary into the ValueHolder given as secondary.
                valueHolder.value = this.primary;
                return;
            }
            case 6: {
                FileExplorerFragment fileExplorerFragment = (FileExplorerFragment) this.primary;
                // Stays 0 when the entry has no document or it no longer exists, so the entry then
                // gets size 0.
                long j = 0;
                fileExplorerFragment.loadingDialog.dismiss();

                FileListEntry fileListEntry = fileExplorerFragment.currentEntry;
                File file = (File) this.secondary;
                // The new file must be set before getDocumentFile() is read below, since the size
                // is computed for that entry.
                fileListEntry.setFile(file);

                FileListEntry request = fileExplorerFragment.currentEntry;

                DocumentEntry documentFile = request.getDocumentFile();
                File clipboardFile = DownloadDir.getClipboardFile();
                if (documentFile != null && documentFile.exists()) {
                    if (!documentFile.isDirectory()) {
                        DocumentFileWrapper documentEntry2 = (DocumentFileWrapper) documentFile;
                        // For a plain file, the size is the _size column queried from the
                        // document's uri, defaulting to 0.
                        j = BadgeRegistry.queryLong(documentEntry2.context, documentEntry2.uri, "_size", 0L);
                    } else {
                        // Walk the directory tree and sum up the sizes of all entries
                        LinkedList linkedList = new LinkedList();
                        linkedList.add(documentFile);
                        // Breadth-first walk: entries are taken from the front and subdirectories
                        // appended, so each level is summed before the next. The starting
                        // directory's own _size is never added, but each child's is, including
                        // subdirectories. For example, a folder holding a 10-byte file and an
                        // empty subfolder whose _size is 0 gives 10.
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
                // The dialog is dismissed and the size stored before this UI-thread post.
                fileExplorerFragment.activity.runOnUiThread(new TaskRunnable5(this, (byte) 4));
                return;
            }

            case 8: {
                LauncherListAdapter launcherListAdapter
                        = (LauncherListAdapter) this.primary;
                Activity context = (Activity) launcherListAdapter.context;
                String activityWindow = ((ChooseActionActivity) context).gestureName;
                String[] arrayOfString = (String[]) launcherListAdapter.state;
                BaseViewHolder selectableItem = (BaseViewHolder) this.secondary;

                // The chosen function name comes from the string array at the clicked holder's
                // position, so position must lie within that array.
                SwipeDownSettings.onSwipeDownGesture(context, activityWindow, "function", arrayOfString[selectableItem.getPosition()]);
                // Deleting by gesture name before inserting keeps one stored action per gesture
                // rather than adding a duplicate row.
                FileExplorerApp.getDatabase().getGestureDataDao().deleteByName(((ChooseActionActivity) context).gestureName);

                SwipeTarget[] swipeTargetArr = new SwipeTarget[1];
                SwipeTarget swipeTarget = new SwipeTarget();
                swipeTarget.gestureName = ((ChooseActionActivity) context).gestureName;
                swipeTarget.gestureActionType = "function";
                swipeTarget.appName = arrayOfString[selectableItem.getPosition()];
                swipeTargetArr[0] = swipeTarget;
                FileExplorerApp.getDatabase().getGestureDataDao().insertAll(swipeTargetArr);
                // The UI-thread post follows the database writes so it runs after the new action
                // is saved.
                context.runOnUiThread(new TaskRunnable5(this, (byte) 16));
                return;
            }

            case 10: {
                MainActivity w = ((MainActivityTask) this.primary).activity;
                // Clearing then adding all items replaces the dock list instead of appending to
                // it.
                w.dockItems.clear();
                w.dockItems.addAll((List) this.secondary);
                HomeDock dock = w.homeDock;
                // When there is no dock view yet, only the list is updated and no relayout
                // happens.
                if (dock != null) {
                    dock.relayoutIcons();
                }
                return;
            }

            case 15:
                ((MainActivity) this.secondary).runOnUiThread(new TaskRunnable7(this, (byte) 26));
                return;
            case 18:
                ToastHelper.makeText((Activity) this.secondary, (String) this.primary, 1).show();
                return;
            case 20: {
                Activity activity = (Activity) this.secondary;
                List<ItemEntity> folder = FileExplorerApp.getDatabase().getLocalThemeInfoDao().findByFolder("Locked Apps");

                int hasUserStoppedApp = 0;
                if (folder != null) {
                    // Walks from the end so the index stays valid while entries are deleted. Only
                    // AppIcon entries that fail the isUserAvailable check are removed.
                    for (int j = folder.size() - 1; j >= 0; j--) {
                        ItemEntity folder1 = folder.get(j);
                        if (folder1.type.equals("AppIcon") && !LauncherUtils2.isUserAvailable(activity, folder1)) {
                            ViewItem viewItem = LauncherUtils2.toViewItem(folder.get(j));
                            FileExplorerApp.getDatabase().getLocalThemeInfoDao().delete(folder1); // same id as viewItem; the DAO deletes by id
                            hasUserStoppedApp = 1;
                        }
                    }
                }
                // After any deletion the folder is read again from the database so the list
                // matches the stored rows.
                if (hasUserStoppedApp == 1) {
                    folder.clear();
                    folder = FileExplorerApp.getDatabase().getLocalThemeInfoDao().findByFolder("Locked Apps");
                }
                ArrayList<ViewItem> viewItemArrayList = new ArrayList<>();
                // A null query result yields an empty list, which is still posted to the UI
                // thread.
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
        // Only the default case exists, so this always returns Object's string form.
        switch (kind) {
            default:
                return super.toString();
        }
    }

    public TaskRunner4(Object secondary, Object primary, byte b) {
        this.kind = b;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Takes primary before secondary, the reverse of the other constructor. The boolean is not
     * stored.
     */
    public TaskRunner4(byte b, Object obj, Object secondary, boolean unused) {
        this.kind = b;
        this.primary = obj;
        this.secondary = secondary;
    }
}
