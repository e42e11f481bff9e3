/*
 * Runs one of several unrelated launcher actions on a thread it is handed to, chosen by the byte
 * in kind, with first and second as untyped payloads that each case casts to the types it expects.
 * Covered cases highlight a list row and schedule a follow-up, show a bitmap preview, finish a
 * drawer drag, carry out a configured swipe gesture, hand a list to a holder or listener, and
 * prune hidden-app records before posting the rebuilt list to the UI thread. Kinds with no case do
 * nothing. Any throwable raised in run is rethrown unchanged through sneakyThrow.
 */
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

public final class DispatchTask3 implements Runnable {
    /**
     * Selects the branch in run and is the value switched on in toString; the payload types in
     * first and second are only meaningful for the matching kind.
     */
    public final byte kind;
    /**
     * Primary payload; for kind 8 it must be a ThemeFragment, for kind 18 a GestureTarget, for
     * kind 19 the list to show, and so on per case.
     */
    public final Object first;
    public final Object second;

    /**
     * Takes second before first, the reverse of the field order, so callers must pass the payloads
     * in this order.
     */
    public DispatchTask3(Object second, Object first, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Takes the payloads in field order; the boolean does not affect any field.
     */
    public DispatchTask3(byte kind, Object first, Object second, boolean marker) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        // No kind has its own case, so every instance falls back to Object's string form.
        switch (this.kind) {
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 8:
                    // findViewByPosition returns null when position 2 (the third item) is not laid
                    // out, in which case nothing is highlighted or scheduled.
                    View thirdItem = ((LinearLayoutManager) this.second).findViewByPosition(2);
                    if (thirdItem != null) {
                        ThemeFragment themeFragment = (ThemeFragment) this.first;
                        themeFragment.highlightedView = thirdItem;
                        int color = themeFragment.context.getColor(R.color.lightgray);
                        themeFragment.highlightedView.setBackgroundColor(color);
                        themeFragment.handler = new Handler();
                        // The same colour is handed to the delayed task, which runs 150 ms later
                        // on the new handler.
                        themeFragment.actionTask2 = new ActionTask2(themeFragment, color, (byte) 1);
                        themeFragment.handler.postDelayed(themeFragment.actionTask2, 150L);
                        return;
                    }
                    return;
                case 10: {
                    Bitmap bitmap = (Bitmap) this.second;
                    // A null bitmap means there is nothing to preview, so no dialog is shown.
                    if (bitmap != null) {
                        new BitmapPreviewDialog(((MainActivity) ((ActionTask2) this.first).target).activity, bitmap, null, (byte) 9).show();
                    }
                    return;
                }
                case 16:
                    // Any failure here, including a cast of either payload, is logged under the
                    // adapter tag instead of reaching the outer rethrow.
                    try {
                        BottomSheetBehavior bottomSheetBehavior = ((MainActivity) this.second).bottomSheetBehavior;
                        if (bottomSheetBehavior != null) {
                            // Dragging is re-enabled before the moving flag is cleared; if the
                            // cast on the next line fails, dragging is already restored but moving
                            // stays true.
                            bottomSheetBehavior.setDraggable(true);
                        }
                        ((ReorderSession) ((DrawerReorderTouchListener) this.first).target).moving = false;
                        return;
                    } catch (Exception e) {
                        ErrorReporter.logHandled("StartMenuGridAdapter", e);
                        return;
                    }
                case 18: {
                    GestureTarget gestureHandler = (GestureTarget) this.first;
                    Activity activity = gestureHandler.activity;
                    SwipeTarget swipeTarget = (SwipeTarget) this.second;
                    // A null target skips the analytics event as well as the action.
                    if (swipeTarget != null) {
                        // The event is logged before dispatch, so it is counted even for gesture
                        // types that fall through to the default and do nothing.
                        Analytics.logEvent("gesture");
                        switch (swipeTarget.gestureActionType) {
                            case "shortcut":
                                // Starts a pinned shortcut through the LauncherApps service, using
                                // the gesture handler's stored user.
                                LauncherUtils3.startShortcut((LauncherApps) activity.getSystemService("launcherapps"), swipeTarget.info, swipeTarget.packageName, (String) gestureHandler.shortcutUser);
                                break;
                            case "app": {
                                // Builds the same Attributes a normal app launch would carry, so
                                // the swipe goes through the activity's usual launch path.
                                Attributes attributes = new Attributes(swipeTarget.userId, swipeTarget.appName, true, swipeTarget.packageName, swipeTarget.info, false, swipeTarget.isLocked, swipeTarget.isCurrentUser);
                                ((MainActivity) activity).handleAttributes(attributes);
                                break;
                            }
                            case "function": {
                                // Map the function label to an action index
                                int action;
                                // For example, a label of "Lock screen" maps to 8 below and sends
                                // the lock-screen system request; any label not listed maps to -1
                                // and does nothing.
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
                                    default:
                                        action = -1;
                                        break;
                                }
                                switch (action) {
                                    case 0: {
                                        Object statusBarService = gestureHandler.statusBarService;
                                        try {
                                            // Acts as a toggle: an open status bar is collapsed
                                            // and a closed one expanded, each through a reflected
                                            // method that is skipped when it or the service is
                                            // null. The open flag itself is not changed here.
                                            if (gestureHandler.statusBarOpen) {
                                                if (statusBarService != null) {
                                                    Method method = gestureHandler.collapseMethod;
                                                    if (method != null) {
                                                        method.invoke(statusBarService, null);
                                                    }
                                                }
                                            } else if (statusBarService != null) {
                                                Method method = gestureHandler.expandMethod;
                                                if (method != null) {
                                                    method.invoke(statusBarService, null);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Reflection failures are logged so a missing hidden
                                            // API does not crash the gesture.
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
                                        // The home screen's app list is a plain panel (no bottom sheet): openDrawer fills and shows it.
                                        ((MainActivity) activity).openDrawer();
                                        break;
                                    case 4: {
                                        // (decompiled: File baseDir = LauncherUtils3.baseDir; an unused read of a field that exists nowhere)
                                        Intent intent = new Intent("android.intent.action.MAIN");
                                        intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
                                        try {
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            try {
                                                // If that activity cannot be started for any reason,
                                                // falls back to the generic speech recognition
                                                // intent with request code 44.
                                                activity.startActivityForResult(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 44);
                                            } catch (Exception e1) {
                                                // The toast is shown only while the activity is
                                                // still alive, since both launch attempts have
                                                // failed by this point.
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
                                            // Moves the control center panel to position 1.0 using
                                            // its own anchor value.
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
                                            // The toast uses the activity held inside MainActivity
                                            // rather than MainActivity itself, and only when that
                                            // activity is set and still alive.
                                            if (hostActivity != null && !hostActivity.isFinishing() && !mainActivity.activity.isDestroyed()) {
                                                ToastHelper.make(mainActivity.activity, R.string.settings_not_found, 0).show();
                                            }
                                        }
                                        break;
                                    }
                                    case 7:
                                        DownloadDir.openGlobalSearch(activity);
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
                    // Runs a database query and deletions directly, so this kind is meant for a
                    // thread where blocking work is allowed; the results are posted back with
                    // runOnUiThread.
                    List hiddenApps = FileExplorerApp.getDatabase().getLocalThemeInfoDao().getFolderItems("Hidden Apps");
                    boolean removedAny = false;
                    if (hiddenApps != null) {
                        // Only entries of type AppIcon whose user is not available are deleted,
                        // and other item types are always kept. The loop walks from the end, but
                        // it deletes only from the database, never from the list.
                        for (int index = hiddenApps.size() - 1; index >= 0; index--) {
                            if (((ItemEntity) hiddenApps.get(index)).type.equals("AppIcon") && !LauncherUtils2.isUserAvailable(activity, (ItemEntity) hiddenApps.get(index))) {
                                ViewItem viewItem = LauncherUtils2.toViewItem((ItemEntity) hiddenApps.get(index));
                                FileExplorerApp.getDatabase().getLocalThemeInfoDao().deleteItem((ItemEntity) hiddenApps.get(index));
                                removedAny = true;
                            }
                        }
                    }
                    // Deleting rows does not change the list already in memory, so after any
                    // deletion it is re-read. For example, 5 hidden items with 2 unavailable app
                    // icons give 2 deletions and a fresh list of 3.
                    if (removedAny) {
                        hiddenApps.clear();
                        hiddenApps = FileExplorerApp.getDatabase().getLocalThemeInfoDao().getFolderItems("Hidden Apps");
                    }
                    // Every remaining entry becomes one view item, in the order the query returned
                    // them; a null query result gives an empty list.
                    ArrayList viewItems = new ArrayList<>();
                    if (hiddenApps != null) {
                        for (int index = 0; index < hiddenApps.size(); index++) {
                            viewItems.add(LauncherUtils2.toViewItem((ItemEntity) hiddenApps.get(index)));
                        }
                    }
                    // Passes this task and the rebuilt list in a kind 20 TaskRunnable4, run on the
                    // activity's UI thread.
                    activity.runOnUiThread(new TaskRunnable4((byte) 20, this, viewItems, false));
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Written as a throw so the compiler sees the path end, although sneakyThrow itself
            // never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
