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

import java.io.File;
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

/**
 * One Runnable that does one of many unrelated jobs chosen by kind. target and data are cast per
 * case without checks, so each constructor call must pair objects of the right types with its
 * kind, or run() throws ClassCastException.
 */
public final class TaskRunnable4 implements Runnable {
    // Selects which task run() performs.
    public final byte kind;
    public final Object target;
    public Object data;

    /**
     * Argument order is data, target, kind. The four-argument form takes target before data.
     */
    public TaskRunnable4(Object dataObj, Object targetObj, byte i) {
        this.kind = i;
        this.data = dataObj;
        this.target = targetObj;
    }

    /**
     * Worker for a SerialExecutor. data starts null and holds the task being run while draining.
     */
    public TaskRunnable4(SerialExecutor executor) {
        this.kind = 14;
        this.target = executor;
    }

    public TaskRunnable4(byte i, Object targetObj, Object dataObj, boolean ignored) {
        this.kind = i;
        this.target = targetObj;
        this.data = dataObj;
    }

    /**
     * Looks up the worker's spec under the processor lock. If there is no worker for the key, it
     * does nothing. Specs with constraints other than NONE are recorded with a constraint-tracking
     * job, under the dispatcher lock and keyed by the same id.
     */
    private void publishEntry() {
        WorkProcessor f = ((ForegroundDispatcher) this.target).workManager.processor;
        String key = (String) this.data;
        WorkDefinition obj = null;
        synchronized (f.lock) {
            WorkRunner runner = f.getWorker(key);
            if (runner != null) {
                obj = runner.spec;
            }
        }
        if (obj == null) {
            return;
        }
        if (!Equality.areEqual(WorkConstraints.NONE, obj.constraints)) {
            synchronized (((ForegroundDispatcher) this.target).lock) {
                ((ForegroundDispatcher) this.target).trackedSpecs.put(PreferencesProvider.idOf(obj), obj);
                ForegroundDispatcher dispatcher = ((ForegroundDispatcher) this.target);
                TrackingJob kit = ConstraintListeners.listen(dispatcher.constraintsTracker, obj,
                        ((Config) dispatcher.taskExecutor).dispatcher, dispatcher);
                ((ForegroundDispatcher) this.target).trackedJobs.put(PreferencesProvider.idOf(obj), kit);
            }
        }
    }

    private void requestRefresh() {
        RefreshRequest request = (RefreshRequest) this.data;
        RefreshListener updater = (RefreshListener) this.target;
        synchronized (updater) {}
        String tag = AudioDescriptorCode.CODE;
        TaskScheduler manager = ((ServiceHost) request.owner).runtime.scheduler;
        ScheduledTask task = manager.createTask((TaskChannel) manager.context.channel);
        manager.submit(task, 1020, new RefreshCallback(task, updater, (byte) 15));
    }

    /**
     * Runs the callback now if the service is connected. Queues it if a bind is in flight.
     * Otherwise queues it and starts a bind.
     */
    private void bindService2() {
        ServiceConnectionManager mgr = (ServiceConnectionManager) this.data;
        Runnable callback = (Runnable) this.target;
        if ((IInterface) mgr.service != null || mgr.binding) {
            // Binding is checked first, so a callback arriving mid-bind waits in pendingTasks
            // instead of running early.
            if (mgr.binding) {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "Waiting to bind to the service.");
                }
                ArrayList queue = (ArrayList) mgr.pendingTasks;
                synchronized (queue) {
                    queue.add(callback);
                }
            } else {
                callback.run();
            }
        } else {
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Initiate binding to the service.");
            }
            // The callback is queued before bindService is called, so a failed bind discards it
            // along with every other queued callback.
            ArrayList queue2 = (ArrayList) mgr.pendingTasks;
            synchronized (queue2) {
                queue2.add(callback);
            }
            BindingConnection conn = new BindingConnection(mgr, (byte) 0);
            mgr.connection = conn;
            mgr.binding = true;
            // Flags 65 are BIND_AUTO_CREATE (1) plus BIND_IMPORTANT (64).
            if (!((Context) mgr.context).bindService((Intent) mgr.bindIntent, conn, 65)) {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "Failed to bind to the service.");
                }
                // Clearing binding lets a later call retry the bind. Callbacks cleared here never
                // run.
                mgr.binding = false;
                ArrayList failQueue = (ArrayList) mgr.pendingTasks;
                synchronized (failQueue) {
                    failQueue.clear();
                }
            }
        }
    }

    // Runs queued tasks one by one until the queue is empty; restores the interrupt flag on exit.
    public void drainQueue() {
        // State codes, as printed by toString: 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING.
        boolean interrupted = false;
        boolean hasSetRunning = false;
        try {
            while (true) {
                ArrayDeque stateLock = ((SerialExecutor) this.target).queue;
                synchronized (stateLock) {
                    // Only on the first pass: if another worker already holds RUNNING, this one
                    // exits, so at most one worker drains the queue. Otherwise it claims the queue
                    // and counts the run.
                    if (!hasSetRunning) {
                        if (((SerialExecutor) this.target).state == 4) {
                            return;
                        }
                        ((SerialExecutor) this.target).runCount += 1;
                        ((SerialExecutor) this.target).state = 4;
                        hasSetRunning = true;
                    }
                    // The empty check and the switch to IDLE share the queue lock, so code that
                    // enqueues under that lock sees either a worker still running or IDLE.
                    Runnable next = (Runnable) ((SerialExecutor) this.target).queue.poll();
                    this.data = next;
                    if (next == null) {
                        ((SerialExecutor) this.target).state = 1;
                        return;
                    }
                }

                // Clears the interrupt flag before each task so one task's interrupt does not
                // reach the next. The flag is remembered and restored when draining ends.
                interrupted |= Thread.interrupted();

                try {
                    ((Runnable) this.data).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged and draining goes on. An Error escapes to case
                    // 14.
                    SerialExecutor.LOG.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.data, e);
                } finally {
                    // Cleared so toString reports state instead of a finished task.
                    this.data = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // The future must already be done. A known failure is reported without unwrapping. An
            // ExecutionException is unwrapped to its cause, and any other throwable is passed on
            // as is.
            case 0: {
                ResultCallback callback = (ResultCallback) this.target;
                PendingResult future = (PendingResult) this.data;
                if (future instanceof FailureAccess) {
                    Throwable failure = ((FailureAccess) future).tryGetFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object result;
                try {
                    result = TaskUtils.getDone(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable e2) {
                    callback.onFailure(e2);
                    return;
                }
                callback.onSuccess(result);
                return;
            }
            case 1: {
                ((Application) this.data).unregisterActivityLifecycleCallbacks((LifecycleWatcher) this.target);
                return;
            }
            case 2: {
                ImageBinding binding = (ImageBinding) this.target;
                ImageView imageView = (ImageView) binding.imageView;
                // The view may since have been bound to another key; then this result is dropped.
                if (!ImageLoader2.isBoundTo(imageView, (String) binding.key)) {
                    return;
                }
                Drawable drawable = (Drawable) this.data;
                if (drawable != null) {
                    Drawable.ConstantState constantState = drawable.getConstantState();
                    // newDrawable().mutate() gives the view its own copy, so changes to it do not
                    // reach other users of the same ConstantState.
                    imageView.setImageDrawable(constantState != null ? constantState.newDrawable().mutate() : drawable);
                } else {
                    // A null drawable means no result; the optional fallback runs instead.
                    Runnable runnable = (Runnable) binding.fallback;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                return;
            }
            case 3: {
                ((StateRestorer) this.target).owner.restore((Bundle) this.data);
                return;
            }
            case 4: {
                RecyclerAdapter adapter = (RecyclerAdapter) this.target;
                ArrayList viewHolders = (ArrayList) this.data;
                int size = viewHolders.size();
                for (int i3 = 0; i3 < size; i3++) {
                    BaseViewHolder holder = (BaseViewHolder) viewHolders.get(i3);
                    adapter.getClass();
                    View view = holder.itemView;
                    ViewPropertyAnimator animator = view.animate();
                    // Each holder is tracked in addAnimations until its listener runs. The batch
                    // list is emptied and removed after every animation has started.
                    adapter.addAnimations.add(holder);
                    animator.alpha(1.0f)
                            .setDuration(adapter.addDuration)
                            .setListener(new AddAnimationListener(adapter, holder, view, animator))
                            .start();
                }
                viewHolders.clear();
                adapter.additionsList.remove(viewHolders);
                return;
            }
            case 5: {
                LoadRequest callback = (LoadRequest) this.data;
                callback.stateVerifier.throwIfRecycled();
                // Lock order is the request lock, then the job. The failure is reported only if
                // this callback is still registered, but pending is decremented in every case.
                synchronized (callback.requestLock) {
                    synchronized ((LoadJob) this.target) {
                        LoadJob job = (LoadJob) this.target;
                        if (job.callbacks.entries.contains(new CallbackEntry(callback, ThemeSurface.DIRECT))) {
                            LoadJob owner = (LoadJob) this.target;
                            owner.getClass();
                            try {
                                callback.onLoadFailed(owner.exception, 5);
                            } catch (Throwable e3) {
                                // Throwables from the callback are wrapped in CallbackFailure and
                                // rethrown.
                                throw new CallbackFailure(e3);
                            }
                        }
                        ((LoadJob) this.target).decrementPending();
                    }
                }
                return;
            }
            case 6: {
                FileExplorerFragment fragment = (FileExplorerFragment) this.target;
                DocumentEntry entry = (DocumentEntry) this.data;
                for (DocumentEntry docEntry : entry.listFiles()) {
                    // Skips null entries, entries without a name and dot-prefixed (hidden) names.
                    if (docEntry == null || docEntry.getName() == null || docEntry.getName().startsWith(".")) {
                        continue;
                    }
                    FileListEntry listEntry = new FileListEntry();
                    listEntry.setName(docEntry.getName());
                    listEntry.setDocumentFile(docEntry);
                    if (docEntry.isFile()) {
                        // Every listed entry must be a DocumentFileWrapper, or this cast throws.
                        DocumentFileWrapper file = (DocumentFileWrapper) docEntry;
                        listEntry.setSize(BadgeRegistry.queryLong(file.context, file.uri, "_size", 0L));
                    } else {
                        listEntry.setSize(0L);
                    }
                    DocumentFileWrapper file2 = (DocumentFileWrapper) docEntry;
                    // A missing column yields 0, which becomes the epoch date.
                    long modified = BadgeRegistry.queryLong(file2.context, file2.uri, "last_modified", 0L);
                    listEntry.setLastModified(new Date(modified));
                    boolean k = docEntry.isFile();
                    listEntry.setDirectory(!k);
                    listEntry.setMimeType(k ? docEntry.getType() : null);
                    Context ctx = file2.context;
                    File cacheFile = DownloadDir.clipboardFile;
                    // Permission flag 1 is read access; any result other than 0 (granted) counts
                    // as unreadable, as does an empty mime type. Only unreadable entries can be
                    // marked protected, and only when not writable.
                    boolean unreadable = ctx.checkCallingOrSelfUriPermission(file2.uri, 1) != 0 ||
                            TextUtils.isEmpty(BadgeRegistry.queryString(ctx, file2.uri, "mime_type"));
                    listEntry.setProtected(unreadable ? !docEntry.canAccess() : false);
                    fragment.entries.add(listEntry);
                }
                // Results are handed to the UI thread once, after the whole listing.
                fragment.activity.runOnUiThread(new TaskRunnable5(this, (byte) 9));
                return;
            }
            case 7: {
                ControlPanel localThemeInfoDao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                String newName = ((EditText) this.data).getText().toString();
                TypedHolder2 holder2 = (TypedHolder2) this.target;
                ViewItem viewItem = (ViewItem) holder2.secondary;
                Activity activity = (Activity) holder2.primary;
                List<ItemEntity> list = (List) DatabaseQuery.perform((AppDatabase_Impl) localThemeInfoDao.database, true, false,
                        new PageQuery(newName, ((MainActivity) activity).pager.getCurrentItem(), (byte) 4));
                int size2 = list.size();
                for (int i22 = 0; i22 < size2; i22++) {
                    ItemEntity itemEntity = (ItemEntity) list.get(i22);
                    // Any item on the current page that matches the new name but is not this same
                    // item (package or label differ) counts as a name clash. The rename is then
                    // abandoned and reported.
                    if (!Objects.equals(itemEntity.pkg, viewItem.pkg) || !Objects.equals(itemEntity.label, viewItem.label)) {
                        activity.runOnUiThread(new RenameUiTask(this, (byte) 0));
                        return;
                    }
                }
                ControlPanel query = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                String label = viewItem.label;
                String pkg = viewItem.pkg;
                String parentFolder = viewItem.parentFolder;
                int currentItem = ((MainActivity) activity).pager.getCurrentItem();
                List<ItemEntity> list2 = (List) DatabaseQuery.perform((AppDatabase_Impl) query.database, true, false,
                        new FolderItemQuery(label, pkg, parentFolder, currentItem, (byte) 1));
                if (!list2.isEmpty()) {
                    ((ItemEntity) list2.get(0)).label = ((EditText) this.data).getText().toString();
                    // A failed update is only logged; the success task is still posted.
                    try {
                        FileExplorerApp.getDatabase().getLocalThemeInfoDao().update((ItemEntity) list2.get(0));
                    } catch (Exception e4) {
                        ErrorReporter.logHandled("FolderRenameDialog", e4);
                    }
                    activity.runOnUiThread(new RenameUiTask(this, (byte) 1));
                    return;
                }
                // If the item is not found, nothing is updated or posted.
                return;
            }
            case 8: {
                WorkerThreadFactory executor = (WorkerThreadFactory) this.target;
                if (executor.preventNetwork) {
                    // With preventNetwork, any network access on this thread kills the process.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.data).run();
                } catch (Throwable e5) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e5);
                    }
                }
                return;
            }
            case 9: {
                FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertAll((ArrayList) this.data);
                ((MainActivity) ((LockAppTask) ((DispatchRunnable3) this.target).payload).host).runOnUiThread(new DispatchRunnable3(this, (byte) 5));
                return;
            }
            case 10: {
                MainActivity activity2 = (MainActivity) this.target;
                ControlPanel dao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                String gestureType = (String) this.data;
                List<ItemEntity> appList = (List) DatabaseQuery.perform((AppDatabase_Impl) dao.database, true, false, new KeyQuery(gestureType, (byte) 24));
                // An unknown gesture changes nothing and posts nothing. Otherwise only the first
                // match's package is used.
                if (!appList.isEmpty()) {
                    String pkg = appList.get(0).pkg;
                    ControlPanel dao2 = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                    int page = activity2.pager.getCurrentItem();
                    List<ItemEntity> matchedItems = (List) DatabaseQuery.perform((AppDatabase_Impl) dao2.database, true, false, new PageQuery(pkg, page, (byte) 2));
                    if (!matchedItems.isEmpty()) {
                        for (ItemEntity item : matchedItems) {
                            // Desktop items are deleted by id, others by entity.
                            if (item.location.equals("Desktop")) {
                                dao2.deleteById(item.id);
                            } else {
                                dao2.delete(item);
                            }
                        }
                    }
                    activity2.runOnUiThread(new ActionRunnable(this, pkg, (byte) 6));
                }
                return;
            }
            case 11: {
                ((ItemUpdater) this.data).apply((ViewItem) this.target);
                return;
            }
            case 12: {
                UninstallHandler p = (UninstallHandler) ((DispatchTask3) this.target).first;
                AppDetail appDetail = (AppDetail) this.data;
                boolean z2 = MainActivity.isActive;
                p.activity.updateApp(appDetail, true, "is_app_uninstall");
                p.activity.refresh();
                return;
            }
            case 13: {
                ShortcutHolder holder = (ShortcutHolder) ((ViewActionListener2) this.target).source;
                // The gesture's old action is cleared before its single shortcut target is
                // inserted, leaving one action per gesture.
                SwipeDownSettings.onSwipeDownGesture((Activity) holder.activity, ((ChooseActionActivity) (Activity) holder.activity).gestureName, "shortcut", null);
                ((ChooseActionActivity) (Activity) holder.activity).mainBinding.clearGesture(((ChooseActionActivity) (Activity) holder.activity).gestureName);
                SwipeTarget[] targets = new SwipeTarget[1];
                SwipeTarget swipeTarget = new SwipeTarget();
                String actionType = ((ChooseActionActivity) (Activity) holder.activity).gestureName;
                ShortcutInfo shortcutInfo = (ShortcutInfo) this.data;
                String parentFolder = shortcutInfo.getShortLabel().toString();
                String packageName = shortcutInfo.getPackage();
                String id = shortcutInfo.getId();
                swipeTarget.gesture = actionType;
                swipeTarget.type = "shortcut";
                swipeTarget.label = parentFolder;
                swipeTarget.packageName = packageName;
                swipeTarget.shortcutId = id;
                targets[0] = swipeTarget;
                ((ChooseActionActivity) (Activity) holder.activity).mainBinding.insertAll(targets);
                ((Activity) holder.activity).runOnUiThread(new TaskRunnable7(this, (byte) 12));
                return;
            }
            case 14: {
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
                    BottomSheetBehavior bottomSheetBehavior = ((MainActivity) this.data).bottomSheetBehavior;
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.L = true;
                    }
                    ((ReorderSession) ((DrawerReorderTouchListener) this.target).session).active = false;
                    return;
                } catch (Exception e7) {
                    // Exceptions are logged, not rethrown.
                    ErrorReporter.logHandled("StartMenuGridAdapter", e7);
                    return;
                }
            }
            case 16: {
                publishEntry();
                return;
            }
            case 17: {
                WallpaperTask task = (WallpaperTask) this.target;
                ToastHelper.make((Activity) task.third, (String) this.data, 0).show();
                ActionCallback callback = (ActionCallback) task.fourth;
                if (callback != null) {
                    callback.onAction();
                }
                return;
            }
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
            case 21: {
                MessageEnvelope event = (MessageEnvelope) this.data;
                RawMessage eventObj = (RawMessage) this.target;
                MessageHandler listener = (MessageHandler) event.handler;
                if (listener != null) {
                    UpdateBridge bridge = (UpdateBridge) listener.bridge;
                    UpdateMessage msg;
                    try {
                        byte[] bytes = (byte[]) eventObj.payload;
                        ProtoRegistry freq = ProtoRegistry.EMPTY;
                        int i6 = ProtoSupport.MODE;
                        msg = UpdateMessage.parse(bytes, ProtoRegistry.DEFAULT);
                    } catch (CodedIOException e8) {
                        bridge.getClass();
                        return;
                    }
                    boolean flag = false;
                    for (EmptyHolder dataLayer : (CopyOnWriteArrayList<EmptyHolder>) bridge.registry.listeners) {
                        Collection refs = msg.getChangedKeys();
                        dataLayer.getClass();
                        LoaderCache resultCacheCache = ConfigLoader.DEFAULT_OPTIONS;
                        resultCacheCache.getClass();
                        boolean flag2 = false;
                        if (refs != null && !refs.isEmpty()) {
                            Iterator keyIterator = refs.iterator();
                            while (keyIterator.hasNext()) {
                                LoaderEntry entryCache = (LoaderEntry) ((ConcurrentHashMap) resultCacheCache.entries).get((String) keyIterator.next());
                                if (entryCache != null) {
                                    ConfigLoader controller = entryCache.loader;
                                    boolean flag4 = false;
                                    // An entry whose loader does not cache always counts as
                                    // changed.
                                    if (!controller.useCache) {
                                        flag4 = true;
                                    } else {
                                        LoadResult currentEntry = controller.cachedResult;
                                        // Checked again under the loader's lock, so a result set
                                        // concurrently is not dropped by a stale check. Clearing
                                        // bumps the version counter.
                                        if (currentEntry != null && (currentEntry.stale || ((LoadStatus) currentEntry.status).code == 3 || controller.loader.isExpired())) {
                                            synchronized (controller) {
                                                LoadResult currentEntry2 = controller.cachedResult;
                                                if (currentEntry2 != null && (currentEntry2.stale || ((LoadStatus) currentEntry2.status).code == 3 || controller.loader.isExpired())) {
                                                    controller.cachedResult = null;
                                                    ((AtomicInteger) controller.lock.version).incrementAndGet();
                                                }
                                            }
                                        }
                                    }
                                    flag2 |= flag4;
                                }
                            }
                        }
                        // onUpdate runs at most once per message, however many listeners saw
                        // changes.
                        if (flag2 && !flag) {
                            bridge.updater.onUpdate();
                            flag = true;
                        }
                    }
                }
                return;
            }
            case 22: {
                Set trackedRefs = (Set) this.target;
                // Blocks on the queue until every tracked reference is gone. Interrupts are
                // swallowed and do not stop the loop.
                while (!trackedRefs.isEmpty()) {
                    try {
                        TrackedReference ref = (TrackedReference) ((ReferenceQueue) this.data).remove();
                        // Cleared only if still tracked, so a reference already removed by its
                        // owner is left as is.
                        if (ref.owners.remove(ref)) {
                            ref.clear();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return;
            }
            case 23: {
                PoolEvent event2 = (PoolEvent) this.data;
                RequestPool pool = (RequestPool) event2.pool;
                String key2 = (String) this.target;
                pool.pending.remove(key2);
                return;
            }
            case 24: {
                requestRefresh();
                return;
            }
            case 25: {
                PurchaseClient service = (PurchaseClient) this.data;
                ResponseListener listener = (ResponseListener) this.target;
                u10 errorResult = ResultCodes.ERROR_RESULT;
                service.logResult(24, 3, errorResult);
                listener.onResponse(errorResult);
                return;
            }
            case 26: {
                try {
                    ((EventSink) this.target).queue.put((QueuedEvent) this.data);
                    return;
                } catch (InterruptedException e9) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            case 27: {
                Future future2 = (Future) this.data;
                // Done or cancelled futures are left untouched. Otherwise the task is cancelled
                // with interruption and the optional timeout callback runs.
                if (!future2.isDone() && !future2.isCancelled()) {
                    Runnable timeoutTask = (Runnable) this.target;
                    future2.cancel(true);
                    BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
                    if (timeoutTask != null) {
                        timeoutTask.run();
                    }
                }
                return;
            }
            case 28: {
                bindService2();
                return;
            }
            default: {
                // Passes the task's cancellation on to the target future.
                CancellableTask task = (CancellableTask) this.data;
                if (task.isCancelled()) {
                    ((Future) this.target).cancel(true);
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                CityZone helper = new CityZone(TaskRunnable4.class.getSimpleName());
                LottieValueCallback value = new LottieValueCallback((byte) 26);
                ((LottieValueCallback) helper.tail).next = value;
                helper.tail = value;
                value.value = (ResultCallback) this.target;
                return helper.toString();
            }
            case 14: {
                Runnable task = (Runnable) this.data;
                if (task != null) {
                    return "SequentialExecutorWorker{running=" + task + "}";
                }
                StringBuilder sb = new StringBuilder("SequentialExecutorWorker{state=");
                int state = ((SerialExecutor) this.target).state;
                // Unknown states, including 0, print as "null".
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
