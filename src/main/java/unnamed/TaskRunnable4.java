/*
 * A Runnable whose kind byte picks one of several unrelated tasks in run(), with target and data
 * holding what that task needs. Kind 14 is a SerialExecutor worker: it claims the running state
 * under the queue's lock, then polls and runs queued tasks outside the lock until the queue is
 * empty. Other kinds list document entries into a file explorer fragment, run a runnable on a
 * worker thread, store a gesture shortcut in the database, end a drawer reorder session or pass an
 * ArrayList result to a ResultListener. Tasks that finish by touching views hand off to the UI
 * thread through runOnUiThread.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IInterface;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.ImageView;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.ChooseActionActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.FileListEntry;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import desktop.Entity.ViewItem;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

public final class TaskRunnable4 implements Runnable {
    // Selects which task run() performs.
    public final byte kind;
    /**
     * The object the chosen task acts on; its runtime type depends on kind, and run() casts it
     * without checking.
     */
    public final Object target;
    /**
     * Input for most kinds; for kind 14 it holds the task currently running and is null between
     * tasks.
     */
    public Object data;

    public TaskRunnable4(Object dataObj, Object targetObj, byte i) {
        this.kind = i;
        this.data = dataObj;
        this.target = targetObj;
    }

    /**
     * Kind 14 worker for the given executor; data starts null and is filled by drainQueue.
     */
    public TaskRunnable4(SerialExecutor executor) {
        this.kind = 14;
        this.target = executor;
    }

    /**
     * Same fields as the first constructor with target and data in the other order; the boolean
     * only tells the signatures apart and is not stored.
     */
    public TaskRunnable4(byte i, Object targetObj, Object dataObj, boolean ignored) {
        this.kind = i;
        this.target = targetObj;
        this.data = dataObj;
    }

    // Runs queued tasks one by one until the queue is empty; restores the interrupt flag on exit.
    public void drainQueue() {
        boolean interrupted = false;
        boolean hasSetRunning = false;
        try {
            while (true) {
                ArrayDeque stateLock = ((SerialExecutor) this.target).queue;
                synchronized (stateLock) {
                    // The running state is claimed only on the first pass through the loop.
                    if (!hasSetRunning) {
                        // State 4 is RUNNING (see toString); a worker that finds it already set
                        // returns at once, so only one drains the queue, and runCount grows once
                        // per drain that starts.
                        if (((SerialExecutor) this.target).state == 4) {
                            return;
                        }
                        ((SerialExecutor) this.target).runCount += 1;
                        ((SerialExecutor) this.target).state = 4;
                        hasSetRunning = true;
                    }
                    Runnable next = ((SerialExecutor) this.target).queue.poll();
                    this.data = next;
                    // The empty check and the reset to state 1 (IDLE) happen under the same lock
                    // that guards polling, so other threads locking the queue never see RUNNING
                    // with nothing left to run.
                    if (next == null) {
                        ((SerialExecutor) this.target).state = 1;
                        return;
                    }
                }

                // Clears the interrupt flag before each task so one task's interrupt does not
                // reach the next, while remembering it for the end.
                interrupted |= Thread.interrupted();

                // The task runs outside the lock so other threads can enqueue meanwhile; a
                // RuntimeException is logged and the loop goes on, while an Error reaches run().
                try {
                    ((Runnable) this.data).run();
                } catch (RuntimeException e) {
                    SerialExecutor.LOG.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.data, e);
                } finally {
                    // Clearing data lets toString report the executor state instead of a finished
                    // task.
                    this.data = null;
                }
            }
        } finally {
            // Puts back any interrupt seen during the drain once the worker exits, normally or by
            // an Error.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6: {
                // Skips null entries, null names and names starting with a dot, then posts to the
                // UI thread once every entry is added.
                FileExplorerFragment fragment = (FileExplorerFragment) this.target;
                DocumentEntry entry = (DocumentEntry) this.data;
                for (DocumentEntry docEntry : entry.listFiles()) {
                    if (docEntry == null || docEntry.getName() == null || docEntry.getName().startsWith(".")) {
                        continue;
                    }
                    FileListEntry listEntry = new FileListEntry();
                    listEntry.setName(docEntry.getName());
                    listEntry.setDocumentFile(docEntry);
                    if (docEntry.isFile()) {
                        // Every listed entry must be a DocumentFileWrapper, or this cast throws.
                        DocumentFileWrapper file = (DocumentFileWrapper) docEntry;
                        // Size comes from the "_size" column and falls back to 0 when the query
                        // gives nothing.
                        listEntry.setSize(BadgeRegistry.queryLong(file.context, file.uri, "_size", 0L));
                    } else {
                        listEntry.setSize(0L);
                    }
                    DocumentFileWrapper file2 = (DocumentFileWrapper) docEntry;
                    long modified = BadgeRegistry.queryLong(file2.context, file2.uri, "last_modified", 0L);
                    listEntry.setLastModified(new Date(modified));
                    boolean k = docEntry.isFile();
                    listEntry.setDirectory(!k);
                    // Only files get a mime type; directories store null.
                    listEntry.setMimeType(k ? docEntry.getType() : null);
                    Context ctx = file2.context;
                    // Flag 1 asks for read access and 0 means granted. An entry is marked
                    // protected only when read is not granted or no mime type is found, and
                    // canAccess also returns false.
                    boolean unreadable = ctx.checkCallingOrSelfUriPermission(file2.uri, 1) != 0 ||
                            TextUtils.isEmpty(BadgeRegistry.queryString(ctx, file2.uri, "mime_type"));
                    listEntry.setProtected(unreadable ? !docEntry.canAccess() : false);
                    fragment.entries.add(listEntry);
                }
                fragment.activity.runOnUiThread(new TaskRunnable5(this, (byte) 9));
                return;
            }
            case 8: {
                WorkerThreadFactory executor = (WorkerThreadFactory) this.target;
                // With preventNetwork set, any network call on this thread kills the process
                // through StrictMode penaltyDeath.
                if (executor.preventNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                // Any Throwable from the request is caught, and logged at level 6 (ERROR) only
                // when that level is loggable, so the worker thread survives.
                try {
                    ((Runnable) this.data).run();
                } catch (Throwable e5) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e5);
                    }
                }
                return;
            }
            case 13: {
                GestureShortcutAdapter holder = (GestureShortcutAdapter) ((ViewActionListener2) this.target).source;
                SwipeDownSettings.onSwipeDownGesture(holder.activity, ((ChooseActionActivity) holder.activity).gestureName, "shortcut", null);
                // Deleting by gesture name before insertAll replaces any stored action for this
                // gesture with the shortcut's label, package and id.
                FileExplorerApp.getDatabase().getGestureDataDao().deleteByName(((ChooseActionActivity) holder.activity).gestureName);
                SwipeTarget[] targets = new SwipeTarget[1];
                SwipeTarget swipeTarget = new SwipeTarget();
                String actionType = ((ChooseActionActivity) holder.activity).gestureName;
                ShortcutInfo shortcutInfo = (ShortcutInfo) this.data;
                String parentFolder = shortcutInfo.getShortLabel().toString();
                String packageName = shortcutInfo.getPackage();
                String id = shortcutInfo.getId();
                swipeTarget.gestureName = actionType;
                swipeTarget.gestureActionType = "shortcut";
                swipeTarget.appName = parentFolder;
                swipeTarget.packageName = packageName;
                swipeTarget.info = id;
                targets[0] = swipeTarget;
                FileExplorerApp.getDatabase().getGestureDataDao().insertAll(targets);
                // Database work runs here; the follow-up runs on the UI thread.
                holder.activity.runOnUiThread(new TaskRunnable7(this, (byte) 12));
                return;
            }
            case 14: {
                // An Error escaping drainQueue would leave state at 4 and later workers would
                // return without draining, so the state is reset to IDLE under the lock before
                // rethrowing.
                try {
                    drainQueue();
                    return;
                } catch (Error e6) {
                    synchronized (((SerialExecutor) this.target).queue) {
                        ((SerialExecutor) this.target).state = 1;
                    }
                    throw e6;
                }
            }
            case 15: {
                try {
                    // Re-enables bottom sheet dragging and ends the reorder session; any Exception
                    // is logged as handled instead of propagating.
                    BottomSheetBehavior bottomSheetBehavior = ((MainActivity) this.data).bottomSheetBehavior;
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setDraggable(true);
                    }
                    ((ReorderSession) ((DrawerReorderTouchListener) this.target).target).active = false;
                    return;
                } catch (Exception e7) {
                    ErrorReporter.logHandled("StartMenuGridAdapter", e7);
                    return;
                }
            }
            // Kinds 18 to 20 each pass the ArrayList in data to the listener held by their task
            // type.
            case 18: {
                AppLockTask task2 = (AppLockTask) this.target;
                ((ResultListener) task2.listener).onResult((ArrayList) this.data);
                return;
            }
            case 19: {
                ((ResultListener) ((LockAppTask) this.target).host).onResult((ArrayList) this.data);
                return;
            }
            case 20: {
                DispatchTask3 task3 = (DispatchTask3) this.target;
                ((ResultListener) task3.first).onResult((ArrayList) this.data);
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 14: {
                Runnable task = (Runnable) this.data;
                // While a task runs it is shown instead of the state.
                if (task != null) {
                    return "SequentialExecutorWorker{running=" + task + "}";
                }
                StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                int state = ((SerialExecutor) this.target).state;
                // States 1 to 4 map to IDLE, QUEUING, QUEUED and RUNNING; any other value prints
                // "null".
                sb.append(state != 1 ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE");
                sb.append("}");
                return sb.toString();
            }
            default: {
                return super.toString();
            }
        }
    }
}
