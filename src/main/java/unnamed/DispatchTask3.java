package unnamed;

import androidx.room.util.DBUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.Attributes;
import com.calroro.os14launcher.model.NotificationRow;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of many unrelated actions picked by kind. What first and second hold depends on the
 * kind, and each case casts them to the types it expects. A mismatched pair throws
 * ClassCastException when run.
 */
public final class DispatchTask3 implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * Note the argument order: second comes before first here.
     */
    public DispatchTask3(Object second, Object first, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    public DispatchTask3(byte kind, Object first, Object second, boolean marker) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Always creates kind 9.
     */
    public DispatchTask3(SwipeHelper swipeHelper, RecoverAnimation recoverAnimation, int flags) {
        this.kind = (byte) 9;
        this.first = swipeHelper;
        this.second = recoverAnimation;
    }

    private final void enqueueFirst() {
        EventQueueOwner owner = (EventQueueOwner) this.second;
        // Only the first element of the array is used. If it is null, nothing is queued.
        Event event = ((Event[]) this.first)[0];
        if (event != null) {
            PendingQueue queue = owner.pendingQueue;
            WrappedEvent wrapped = EventWrapper.wrap(event);
            // The event goes to the front of the queue, under the queue's own lock.
            synchronized (queue) {
                queue.items.addFirst(wrapped);
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Only kind 0 appends its callback to the description. Every other kind uses the
                // default text.
                DescriptionBuilder builder = new DescriptionBuilder(DispatchTask3.class.getSimpleName(), (byte) 11);
                Builder2 callback = (Builder2) this.first;
                RecycleBinTask entry = new RecycleBinTask((byte) 8, false);
                ((RecycleBinTask) builder.tail).next = entry;
                builder.tail = entry;
                entry.value = callback;
                return builder.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    Builder2 callback = (Builder2) this.first;
                    ApiResult future = (ApiResult) this.second;
                    // Fast path: a failure can be read directly from this future type, without the
                    // cost of throwing and catching.
                    if (future instanceof AtomicHolder) {
                        Throwable failure = ((AtomicHolder) future).peekFailure();
                        if (failure != null) {
                            callback.onFailure(failure);
                            return;
                        }
                    }
                    try {
                        FutureUtils.getDone(future);
                    } catch (ExecutionException e) {
                        // getDone wraps a failure in ExecutionException, so the callback receives
                        // the underlying cause rather than the wrapper.
                        callback.onFailure(e.getCause());
                        return;
                    } catch (RuntimeException e) {
                        callback.onFailure(e);
                        return;
                    } catch (Error e) {
                        callback.onFailure(e);
                        return;
                    }
                    TriggerUriRegistrar registrar = (TriggerUriRegistrar) callback.host;
                    registrar.ensureReady();
                    ServiceContext serviceContext = (ServiceContext) registrar.service;
                    PersistedConfig config = serviceContext.config;
                    ServiceContext.checkInitialized(config);
                    SparseArray triggerUris = config.getTriggerUris();
                    TriggerUri triggerUri = (TriggerUri) callback.payload;
                    // One timestamp is kept per source, and a later registration for the same
                    // source overwrites the earlier one.
                    triggerUris.put(triggerUri.source, triggerUri.timestamp);
                    PersistedConfig storedConfig = serviceContext.config;
                    ServiceContext.checkInitialized(storedConfig);
                    // Flattens the map into parallel arrays where index i pairs sources[i] with
                    // timestamps[i]. For example, {3→100, 7→200} gives [3, 7] and [100, 200].
                    // Every stored value must be a Long, or the unboxing below throws.
                    int[] sources = new int[triggerUris.size()];
                    long[] timestamps = new long[triggerUris.size()];
                    for (int index = 0; index < triggerUris.size(); index++) {
                        sources[index] = triggerUris.keyAt(index);
                        timestamps[index] = (Long) triggerUris.valueAt(index);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putIntArray("uriSources", sources);
                    bundle.putLongArray("uriTimestamps", timestamps);
                    storedConfig.triggerUriStore.put(bundle);
                    // Clears the pending state and resets the retry state before processNext, so
                    // the next registration starts fresh.
                    registrar.pending = false;
                    registrar.retryState = 1;
                    EventLogger logger = serviceContext.logger;
                    ServiceContext.checkLogger(logger);
                    logger.info.log(triggerUri.uri, "Successfully registered trigger URI");
                    registrar.processNext();
                    return;
                }
                case 1: {
                    OverflowPopupHelper popup = (OverflowPopupHelper) this.second;
                    ActionMenuPresenter presenter = (ActionMenuPresenter) this.first;
                    MenuBuilder menu = presenter.x;
                    if (menu != null) {
                        MenuCallback menuCallback = menu.z;
                        if (menuCallback != null) {
                            menuCallback.onModeChange(menu);
                        }
                    }
                    View view = (View) presenter.C;
                    // A view without a window token is not attached, so no popup is shown from it.
                    if (view != null && view.getWindowToken() != null) {
                        if (!popup.isShowing()) {
                            if (popup.anchorView != null) {
                                popup.showPopup(0, 0, false, false);
                                presenter.N = popup;
                            }
                        } else {
                            presenter.N = popup;
                        }
                    }
                    // The pending post is cleared on every path, including when nothing was shown.
                    presenter.P = null;
                    return;
                }
                case 2: {
                    Object token = this.first;
                    Object activityThread = this.second;
                    try {
                        // Prefers the overload that also takes a reason string and falls back to
                        // the shorter one when it is unavailable.
                        Method method = RecreationHelper.performStopWithReason;
                        if (method != null) {
                            method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                        } else {
                            RecreationHelper.performStop.invoke(activityThread, token, Boolean.FALSE);
                        }
                        return;
                    } catch (RuntimeException e) {
                        // Only the platform's own "Unable to stop" failure is propagated
                        if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                            throw e;
                        }
                        // Any other failure is swallowed. Only a plain RuntimeException whose
                        // message starts with "Unable to stop" escapes, and subclasses do not.
                        return;
                    } catch (Throwable e) {
                        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                        return;
                    }
                }
                case 3:
                    // put may block until the queue has room.
                    try {
                        ((RequestQueueOwner) this.first).queue.put((QueuedRequest) this.second);
                        return;
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag. The request is not queued in this case.
                        Thread.currentThread().interrupt();
                        return;
                    }
                case 4: {
                    RecyclerAdapter animator = (RecyclerAdapter) this.first;
                    ArrayList moves = (ArrayList) this.second;
                    int size = moves.size();
                    int index = 0;
                    // The size is read once, so the list must not change while it is being walked.
                    while (index < size) {
                        Object item = moves.get(index);
                        index++;
                        MoveInfo move = (MoveInfo) item;
                        BaseViewHolder holder = move.holder;
                        int fromX = move.fromX;
                        int fromY = move.fromY;
                        int toX = move.toX;
                        int toY = move.toY;
                        View itemView = holder.itemView;
                        int deltaX = toX - fromX;
                        int deltaY = toY - fromY;
                        // Only an axis that actually moved is animated back to zero translation.
                        if (deltaX != 0) {
                            itemView.animate().translationX(0.0F);
                        }
                        if (deltaY != 0) {
                            itemView.animate().translationY(0.0F);
                        }
                        ViewPropertyAnimator viewAnimator = itemView.animate();
                        // The holder is recorded as moving before the animation starts, so the
                        // listener can find it when the animation ends.
                        animator.moveAnimations.add(holder);
                        viewAnimator.setDuration(animator.moveDuration).setListener(new MoveListener(animator, holder, deltaX, itemView, deltaY, viewAnimator)).start();
                    }
                    // The batch is emptied and dropped from the pending lists once every move has
                    // started.
                    moves.clear();
                    animator.pendingMoveLists.remove(moves);
                    return;
                }
                case 5:
                    // Logs before scheduling, so the log line appears even if scheduling throws.
                    WorkLogger.get().debug(DelayedScheduler.TAG, "Scheduling work " + ((WorkItem) this.second).id);
                    ((DelayedScheduler) this.first).scheduler.schedule((WorkItem) this.second);
                    return;
                case 6:
                    ((ResourceRequest) this.second).verifier.check();
                    // Locks the request first and the job second. Any other code taking both locks
                    // must use the same order, or the two can deadlock.
                    synchronized (((ResourceRequest) this.second).requestLock) {
                        synchronized (((LoadJob) this.first)) {
                            // Delivers only if this request is still registered with the job under
                            // the direct executor. A request removed earlier is skipped, but
                            // releasePending still runs below.
                            if (((LoadJob) this.first).callbacks.entries.contains(new CallbackEntry((ResourceRequest) this.second, ThemeSurface.directExecutor))) {
                                ((LoadJob) this.first).resource.acquire();
                                LoadJob loadJob = (LoadJob) this.first;
                                try {
                                    ((ResourceRequest) this.second).onResourceReady(loadJob.resource, loadJob.dataSource);
                                } catch (Throwable e) {
                                    // A failing callback is rethrown wrapped in CallbackFailure.
                                    // The removeCallback and releasePending steps after it do not
                                    // run in that case, though both locks are released.
                                    throw new CallbackFailure(e);
                                }
                                ((LoadJob) this.first).removeCallback((ResourceRequest) this.second);
                            }
                            ((LoadJob) this.first).releasePending();
                        }
                    }
                    return;
                case 7:
                    StartupTracker tracker = StartupTracker.getInstance();
                    // Must run on the main thread and throws otherwise.
                    ThreadChecks.assertMainThread();
                    tracker.firstFrameDrawn.set(true);
                    ((FirstDrawListener) this.first).tracker.drawn = true;
                    ((FirstDrawListener) this.first).view.getViewTreeObserver().removeOnDrawListener((FirstDrawListener) this.second);
                    ((Set) ((FirstDrawListener) this.first).tracker.listeners).clear();
                    return;
                case 8:
                    View thirdItem = ((LinearLayoutManager) this.second).findViewByPosition(2);
                    // When no view is returned, nothing is highlighted.
                    if (thirdItem != null) {
                        ThemeFragment themeFragment = (ThemeFragment) this.first;
                        themeFragment.highlightedView = thirdItem;
                        int color = themeFragment.context.getColor(R.color.lightgray);
                        themeFragment.highlightedView.setBackgroundColor(color);
                        // A no-argument Handler uses the calling thread's Looper, so this must run
                        // on a thread that has one.
                        themeFragment.handler = new Handler();
                        themeFragment.actionTask2 = new ActionTask2(themeFragment, color, (byte) 1);
                        // The highlight is cleared by the stored task after 150 ms.
                        themeFragment.handler.postDelayed(themeFragment.actionTask2, 150L);
                        return;
                    }
                    return;
                case 9: {
                    RecoverAnimation animation = (RecoverAnimation) this.second;
                    BaseViewHolder viewHolder = animation.viewHolder;
                    SwipeHelper swipeHelper = (SwipeHelper) this.first;
                    RecyclerView recyclerView = swipeHelper.recyclerView;
                    // Stops if the list is gone, the animation was overridden, or the holder no
                    // longer has an adapter position. -1 is RecyclerView.NO_POSITION.
                    if (recyclerView == null || !recyclerView.N || animation.overridden || viewHolder.getAdapterPosition() == -1) {
                        return;
                    }
                    // Retry later while item animations or other recover animations are still running
                    RecyclerView.ItemAnimator itemAnimator = swipeHelper.recyclerView.getItemAnimator();
                    if (itemAnimator != null && itemAnimator.isRunning()) {
                        swipeHelper.recyclerView.post(this);
                        return;
                    }
                    ArrayList animations = swipeHelper.recoverAnimations;
                    int size = animations.size();
                    // Reposting re-runs every check above on the next pass, so a holder that
                    // becomes unbound while waiting is dropped.
                    for (int index = 0; index < size; index++) {
                        if (!((RecoverAnimation) animations.get(index)).ended) {
                            swipeHelper.recyclerView.post(this);
                            return;
                        }
                    }
                    NotificationAdapter adapter = (NotificationAdapter) swipeHelper.callback.adapter;
                    NotificationState notificationState = adapter.findEntry(viewHolder);
                    if (notificationState == null) {
                        return;
                    }
                    MainActivity mainActivity = adapter.activity;
                    boolean dismissAll = notificationState.all;
                    NotificationRow notificationRow = notificationState.row;
                    // "all" replaces the row with its full-dismiss form. Otherwise only the entry
                    // for this key is dismissed.
                    mainActivity.updateNotifications(dismissAll ? notificationRow.all() : notificationRow.dismissing(notificationState.key));
                    for (int index = 0; index < adapter.entries.size(); index++) {
                        // Only the first matching entry is removed.
                        if (((NotificationState) adapter.entries.get(index)).matches(notificationState)) {
                            adapter.removeEntryAt(index);
                            return;
                        }
                    }
                    return;
                }
                case 10: {
                    Bitmap bitmap = (Bitmap) this.second;
                    // A null bitmap shows nothing.
                    if (bitmap != null) {
                        new ControlPanel(((MainActivity) ((ActionTask2) this.first).target).activity, bitmap, null, (byte) 9).show();
                    }
                    return;
                }
                case 11: {
                    MorseAudioState morseAudioState = (MorseAudioState) this.first;
                    PageRemovalRequest request = (PageRemovalRequest) morseAudioState.request;
                    try {
                        ControlPanel itemDao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                        int pageIndex = request.pageIndex;
                        // Deletes the page's Desktop and Widgets items in that order. If the first
                        // deletion throws, the second is skipped.
                        DBUtil.performBlocking((AppDatabase_Impl) itemDao.database, false, true, new DbAction("Desktop", pageIndex, (byte) 5));
                        DBUtil.performBlocking((AppDatabase_Impl) itemDao.database, false, true, new DbAction("Widgets", pageIndex, (byte) 5));
                    } catch (Exception e) {
                        ErrorReporter.logHandled("MainActivity", e);
                    }
                    // The UI follow-up is posted even when the deletion failed.
                    request.activity.runOnUiThread(new DispatchRunnable3(this, (byte) 15));
                    return;
                }
                case 12: {
                    try {
                        ControlPanel itemDao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                        AppDetail appDetail = (AppDetail) this.second;
                        itemDao.deleteApp(appDetail.pkg, appDetail.activityInfoName, appDetail.isCurrentUser);
                    } catch (Exception e) {
                        ErrorReporter.logHandled("MainActivity", e);
                    }
                    // Each cleanup has its own try block, so a failure in one does not prevent the
                    // next.
                    try {
                        AppUsageDao usageDao = FileExplorerApp.getInstance().getUsageDao();
                        String pkg = ((AppDetail) this.second).pkg;
                        DBUtil.performBlocking((AppDatabase_Impl) usageDao.database, false, true, new PackageDbAction(pkg, (byte) 6));
                    } catch (Exception e) {
                        ErrorReporter.logHandled("MainActivity", e);
                    }
                    KeyboardLayout appDao = FileExplorerApp.getDatabase().getThemeAppIconsDao();
                    AppDetail removedApp = (AppDetail) this.second;
                    AppRecord appRecord = appDao.findApp(removedApp.pkg, removedApp.isCurrentUser);
                    MainActivity.refreshApp(((MainActivity) this.first).activity, appRecord);
                    ((MainActivity) this.first).runOnUiThread(new DispatchRunnable3(this, (byte) 19));
                    AppDetail lockedApp = (AppDetail) this.second;
                    if (lockedApp.isLocked) {
                        ((MainActivity) this.first).setLocked(lockedApp, false);
                        Builder2 lockDao = FileExplorerApp.getDatabase().getLockedAppPackageDao();
                        // Drops the stored lock for the removed app and then reloads the
                        // activity's cached lock list from storage.
                        DBUtil.performBlocking((AppDatabase_Impl) lockDao.database, false, true, new LockDbAction(lockedApp.pkg, lockedApp.isCurrentUser, (byte) 1));
                        ((MainActivity) this.first).lockedApps = new ArrayList<>(FileExplorerApp.getDatabase().getLockedAppPackageDao().getAll());
                    }
                    return;
                }
                case 13: {
                    ControlPanel itemDao = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                    String packageName = (String) this.second;
                    List list = itemDao.findByPackage(packageName);
                    if (!list.isEmpty()) {
                        for (ItemEntity itemEntity : (List<ItemEntity>) list) {
                            // Desktop items are deleted by id, and items in every other container
                            // by entity.
                            if (itemEntity.parentFolder.equals("Desktop")) {
                                itemDao.deleteById(itemEntity.id);
                            } else {
                                itemDao.delete(itemEntity);
                            }
                        }
                    }
                    AppDetail appDetail = new AppDetail();
                    appDetail.pkg = (String) this.second;
                    try {
                        AppUsageDao usageDao = FileExplorerApp.getInstance().getUsageDao();
                        String pkg = (String) this.second;
                        DBUtil.performBlocking((AppDatabase_Impl) usageDao.database, false, true, new PackageDbAction(pkg, (byte) 6));
                    } catch (Exception e) {
                        ErrorReporter.logHandled("MainActivity", e);
                    }
                    KeyboardLayout appDao = FileExplorerApp.getDatabase().getThemeAppIconsDao();
                    // The record refreshed here is looked up from the activity's selected app, not
                    // from the removed package name.
                    AppDetail selectedApp = ((AppRemovalCallback) this.first).activity.selectedApp;
                    AppRecord appRecord = appDao.findApp(selectedApp.pkg, selectedApp.isCurrentUser);
                    MainActivity.refreshApp(((AppRemovalCallback) this.first).activity.activity, appRecord);
                    ((AppRemovalCallback) this.first).activity.runOnUiThread(new TaskRunnable4((byte) 12, this, appDetail, false));
                    MainActivity mainActivity = ((AppRemovalCallback) this.first).activity;
                    if (mainActivity.selectedApp.isLocked) {
                        mainActivity.setLocked(mainActivity.selectedApp, false);
                        Builder2 lockDao = FileExplorerApp.getDatabase().getLockedAppPackageDao();
                        AppDetail lockedApp = ((AppRemovalCallback) this.first).activity.selectedApp;
                        DBUtil.performBlocking((AppDatabase_Impl) lockDao.database, false, true, new LockDbAction(lockedApp.pkg, lockedApp.isCurrentUser, (byte) 1));
                        ((AppRemovalCallback) this.first).activity.lockedApps = new ArrayList<>(FileExplorerApp.getDatabase().getLockedAppPackageDao().getAll());
                        return;
                    }
                    return;
                }
                case 14:
                    ((Consumer) this.second).accept(this.first);
                    return;
                case 15:
                    try {
                        ((Runnable) this.first).run();
                        return;
                    } finally {
                        // The finally block runs scheduleNext under the holder's lock even when
                        // the task throws, so one failing task never stalls the tasks queued after
                        // it.
                        synchronized (((ResourceHolder) this.second).lock) {
                            ((ResourceHolder) this.second).scheduleNext();
                        }
                    }
                case 16:
                    // Failures are logged and not propagated.
                    try {
                        BottomSheetBehavior bottomSheetBehavior = ((MainActivity) this.second).bottomSheetBehavior;
                        if (bottomSheetBehavior != null) {
                            bottomSheetBehavior.setDraggable(true);
                        }
                        ((ReorderSession) ((DrawerReorderTouchListener) this.first).session).moving = false;
                        return;
                    } catch (Exception e) {
                        ErrorReporter.logHandled("StartMenuGridAdapter", e);
                        return;
                    }
                case 17: {
                    Future future = (ApiResult) this.second;
                    boolean isCancelled = future.isCancelled();
                    ResultFuture resultFuture = (ResultFuture) this.first;
                    if (isCancelled) {
                        resultFuture.cancel(null);
                        return;
                    }
                    // Waits for the result without giving up on interrupts, restoring the interrupt flag afterwards
                    boolean interrupted = false;
                    Object value;
                    try {
                        while (true) {
                            try {
                                value = future.get();
                                break;
                            } catch (InterruptedException e) {
                                interrupted = true;
                            }
                        }
                    } catch (ExecutionException e) {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        Throwable cause = e.getCause();
                        // A cause is required here, and a failed future with no cause throws at
                        // this point. The returned value, by contrast, may be null and is passed
                        // through as is.
                        Objects.requireNonNull(cause);
                        resultFuture.setResult(new Failure(cause));
                        return;
                    } catch (RuntimeException | Error e) {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        throw e;
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    resultFuture.setResult(value);
                    return;
                }
                case 18: {
                    GestureTarget gestureHandler = (GestureTarget) this.first;
                    Activity activity = (Activity) gestureHandler.activity;
                    SwipeTarget swipeTarget = (SwipeTarget) this.second;
                    // A null target does nothing, and it is not logged to analytics either.
                    if (swipeTarget != null) {
                        Analytics.logEvent("gesture");
                        switch (swipeTarget.gestureActionType) {
                            case "shortcut":
                                // "launcherapps" is the LauncherApps system service name.
                                LauncherUtils3.startShortcut((LauncherApps) activity.getSystemService("launcherapps"), swipeTarget.info, swipeTarget.packageName, (String) gestureHandler.shortcutUser);
                                break;
                            case "app": {
                                Attributes attributes = new Attributes(swipeTarget.userId, swipeTarget.appName, true, swipeTarget.packageName, swipeTarget.info, false, swipeTarget.isLocked, swipeTarget.isCurrentUser);
                                ((MainActivity) activity).launchApp(attributes);
                                break;
                            }
                            case "function": {
                                // Map the function label to an action index
                                int action;
                                switch (swipeTarget.appName) {
                                    case "Expand status bar":
                                        action = 0;
                                        break;
                                    case "Power off":
                                        action = 1;
                                        break;
                                    case "Open launcher settings":
                                        action = 2;
                                        break;
                                    case "Open app drawer":
                                        action = 3;
                                        break;
                                    case "Google voice search":
                                        action = 4;
                                        break;
                                    case "Open control center":
                                        action = 5;
                                        break;
                                    case "Open system settings":
                                        action = 6;
                                        break;
                                    case "Google search":
                                        action = 7;
                                        break;
                                    case "Lock screen":
                                        action = 8;
                                        break;
                                    case "Screenshot":
                                        action = 9;
                                        break;
                                    // String switches are case-sensitive, so a label without an
                                    // exact match maps to -1 and no action is taken.
                                    default:
                                        action = -1;
                                        break;
                                }
                                switch (action) {
                                    case 0: {
                                        Object statusBarService = gestureHandler.statusBarService;
                                        try {
                                            // Toggles the status bar. Whichever method applies is
                                            // skipped if it or the service is null.
                                            if (gestureHandler.statusBarOpen) {
                                                if (statusBarService != null) {
                                                    Method method = (Method) gestureHandler.collapseMethod;
                                                    if (method != null) {
                                                        method.invoke(statusBarService, null);
                                                    }
                                                }
                                            } else if (statusBarService != null) {
                                                Method method = (Method) gestureHandler.expandMethod;
                                                if (method != null) {
                                                    method.invoke(statusBarService, null);
                                                }
                                            }
                                        } catch (Exception e) {
                                            ErrorReporter.logHandled("Util", e);
                                        }
                                        break;
                                    }
                                    case 1:
                                        LauncherUtils3.sendSystemRequest((MainActivity) activity, "com.system.request.power.dialog");
                                        break;
                                    case 2:
                                        ((MainActivity) activity).openLauncherSettings();
                                        break;
                                    case 3:
                                        ((MainActivity) activity).appDrawer.setVisibility(0);
                                        ((MainActivity) activity).bottomSheetBehavior.setState(3);
                                        break;
                                    case 4: {
                                        File baseDir = LauncherUtils3.baseDir;
                                        Intent intent = new Intent("android.intent.action.MAIN");
                                        intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
                                        try {
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            try {
                                                // Falls back to the generic speech-recognition
                                                // intent, using request code 44.
                                                activity.startActivityForResult(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 44);
                                            } catch (Exception e1) {
                                                // The toast is shown only while the activity is
                                                // alive.
                                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                                    ToastHelper.make(activity, R.string.feature_not_supported_device, 1).show();
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case 5: {
                                        ControlCenterPanel controlCenter = ((MainActivity) activity).controlCenter;
                                        if (controlCenter != null) {
                                            controlCenter.slideTo(1.0F, controlCenter.anchor);
                                        }
                                        break;
                                    }
                                    case 6: {
                                        MainActivity mainActivity = (MainActivity) activity;
                                        try {
                                            mainActivity.startActivity(new Intent("android.settings.SETTINGS"));
                                        } catch (ActivityNotFoundException e) {
                                            ErrorReporter.logHandled("MainActivity", e);
                                            Activity hostActivity = mainActivity.activity;
                                            // The toast needs a host activity that is not
                                            // finishing or destroyed.
                                            if (hostActivity != null && !hostActivity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                                                ToastHelper.make(mainActivity.activity, R.string.settings_not_found, 0).show();
                                            }
                                        }
                                        break;
                                    }
                                    case 7:
                                        LauncherUtils3.openGoogleSearch(activity);
                                        break;
                                    case 8:
                                        LauncherUtils3.sendSystemRequest((MainActivity) activity, "com.system.request.lock.screen");
                                        break;
                                    case 9:
                                        LauncherUtils3.sendSystemRequest((MainActivity) activity, "com.system.request.screen.shot");
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    return;
                }
                case 19:
                    ((TypedHolder) this.second).setItems((ArrayList) this.first);
                    return;
                case 20:
                    ((ResultListener) ((TaskRunner4) this.first).primary).onResult((ArrayList) this.second);
                    return;
                case 21: {
                    Activity activity = (Activity) this.second;
                    List hiddenApps = FileExplorerApp.getDatabase().getLocalThemeInfoDao().getFolderItems("Hidden Apps");
                    boolean removedAny = false;
                    if (hiddenApps != null) {
                        // Walks backwards so that deletions do not shift the indexes still to be
                        // visited.
                        for (int index = hiddenApps.size() - 1; index >= 0; index--) {
                            // Only app icons whose package is no longer installed are purged.
                            // Other item types are kept.
                            if (((ItemEntity) hiddenApps.get(index)).type.equals("AppIcon") && !LauncherUtils2.isInstalled(activity, (ItemEntity) hiddenApps.get(index))) {
                                ViewItem viewItem = LauncherUtils2.toViewItem((ItemEntity) hiddenApps.get(index));
                                FileExplorerApp.getDatabase().getLocalThemeInfoDao().deleteItem(viewItem);
                                removedAny = true;
                            }
                        }
                    }
                    if (removedAny) {
                        // After a purge the list is reloaded, so the UI receives the stored state
                        // rather than the stale snapshot.
                        hiddenApps.clear();
                        hiddenApps = FileExplorerApp.getDatabase().getLocalThemeInfoDao().getFolderItems("Hidden Apps");
                    }
                    ArrayList viewItems = new ArrayList<>();
                    if (hiddenApps != null) {
                        for (int index = 0; index < hiddenApps.size(); index++) {
                            viewItems.add(LauncherUtils2.toViewItem((ItemEntity) hiddenApps.get(index)));
                        }
                    }
                    // The database work stays on this thread, and only the finished list is handed
                    // to the UI thread.
                    activity.runOnUiThread(new TaskRunnable4((byte) 20, this, viewItems, false));
                    return;
                }
                case 22: {
                    SignInSession session = (SignInSession) this.first;
                    SessionInfoParcel sessionInfoParcel = (SessionInfoParcel) this.second;
                    ConnectionStatus result = sessionInfoParcel.result;
                    // Code 0 means success. Both the sign-in result and the account status must be
                    // 0 before an accessor is used.
                    if (result.code == 0) {
                        AccountResponse accountResponse = sessionInfoParcel.accountResponse;
                        Preconditions.h(accountResponse);
                        ConnectionStatus accountStatus = accountResponse.status;
                        if (accountStatus.code != 0) {
                            String statusText = String.valueOf(accountStatus);
                            Exception exception = new Exception();
                            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(statusText), exception);
                            session.callback.onFailure(accountStatus);
                            session.client.disconnect();
                            return;
                        }
                        ServiceCallback serviceCallback = session.callback;
                        IBinder binder = accountResponse.accessorBinder;
                        AccountAccessor accessor;
                        if (binder == null) {
                            accessor = null;
                        } else {
                            int stubVersion = AccessorStub.version;
                            // Binder returns the in-process implementation when there is one.
                            // Otherwise calls go through a proxy over the binder.
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (localInterface instanceof AccountAccessor) {
                                accessor = (AccountAccessor) localInterface;
                            } else {
                                accessor = new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", (byte) 1);
                            }
                        }
                        Set scopes = session.scopes;
                        // A missing accessor or missing scopes is reported as status 4 instead of
                        // being stored.
                        if (accessor != null && scopes != null) {
                            serviceCallback.accessor = accessor;
                            serviceCallback.scopes = scopes;
                            // The accessor and scopes are kept on the callback. The service is
                            // requested right away only if the callback is already connected.
                            if (serviceCallback.connected) {
                                ((ApiClient) serviceCallback.client).requestService(accessor, scopes);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            serviceCallback.onFailure(new ConnectionStatus(4, null, null));
                        }
                    } else {
                        session.callback.onFailure(result);
                    }
                    // Every branch disconnects the client, including the early return above.
                    session.client.disconnect();
                    return;
                }
                case 23:
                    ((PendingRegistry) ((RegistryHolder) this.second).registry).pending.remove((String) this.first);
                    return;
                case 24:
                    enqueueFirst();
                    return;
                case 25: {
                    LayoutResult layoutResult = (LayoutResult) this.second;
                    UpdateEvent event = (UpdateEvent) this.first;
                    String tag = LogTags.TAG;
                    ((Controller) layoutResult.host).state.listeners.dispatch(event);
                    return;
                }
                case 26: {
                    PendingAction pendingAction = (PendingAction) this.second;
                    Executor executor = (CoroutineScopeHolder) this.first;
                    Services services = Services.INSTANCE;
                    WeatherUiHandler weatherUiHandler = services.weatherHandler;
                    Context context = pendingAction.context;
                    // When the handler is not ready, this run only prepares it and the action is
                    // not executed here. Once ready, the action runs on the given executor.
                    if (!weatherUiHandler.isReady(context, pendingAction.config, pendingAction.params)) {
                        services.weatherHandler.prepare(context, pendingAction.config, pendingAction.params);
                    } else {
                        executor.execute(new ActionRunnable(pendingAction, (byte) 4));
                    }
                    return;
                }
                case 27: {
                    FrameClock2 frameClock2 = (FrameClock2) this.second;
                    View loadingView = (View) this.first;
                    Log.i("HsdpLoadingPanel", "hideLoading");
                    try {
                        // A view without a parent is not attached, so removal is skipped. Removal
                        // failures are logged, and the reference is cleared either way.
                        if (loadingView.getParent() != null) {
                            ((WindowManager) frameClock2.windowManager).removeView(loadingView);
                        }
                    } catch (RuntimeException e) {
                        Log.e("HsdpLoadingPanel", "Error removing view from WindowManager", e);
                    }
                    frameClock2.loadingView = null;
                    return;
                }
                // Passing null as the callback discards the script's result.
                case 28:
                    ((WebViewHolder) ((WebBridge) this.second).holder).webView.evaluateJavascript((String) this.first, null);
                    return;
                // Every kind not listed above, including 29 and above and negative values, lands
                // here.
                default: {
                    RequestState requestState = (RequestState) this.second;
                    Presenter presenter = (Presenter) this.first;
                    AtomicReference latest = requestState.latest;
                    presenter.subscribe(new ReferenceSetter(latest, (byte) 25), new ColorSchemeB((byte) 13));
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows whatever escaped the chosen kind, checked exceptions included, unchanged
            // and unwrapped, so callers see the original type even though run() declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so any Throwable passes through as is. The
        // declared return type only lets callers write "throw sneakyThrow(...)"; this method never
        // returns normally.
        throw (T) thrown;
    }
}
