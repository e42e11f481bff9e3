/*
 * Runs one of two activity actions chosen by kind. Kind 0 switches the swipe-down gesture between
 * opening the control center and a previous or default target, writing both the gesture record and
 * the matching panel preference. Any other kind ends a backup lookup: it clears the activity's
 * working flag and, if the activity is still alive, reports whether a backup was found.
 */
package unnamed;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.system.launcher.ios14.R;

public final class LauncherSettingsTask implements Runnable {

    public final byte kind;
    public final LauncherSettingsActivity activity;
    public final boolean flag;

    public LauncherSettingsTask(LauncherSettingsActivity launcherSettingsActivity, boolean enabled, byte b) {
        this.kind = b;
        this.activity = launcherSettingsActivity;
        this.flag = enabled;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LauncherSettingsActivity launcherSettingsActivity = this.activity;
                boolean enabled = this.flag;
                // Gesture data is repaired before either branch reads or writes it.
                EnglishKeys.ensureGesturesRepaired(launcherSettingsActivity);
                if (enabled) {
                    // Both branches lock on the SwipeDownSettings class, so gesture updates from
                    // concurrent tasks don't interleave.
                    synchronized (SwipeDownSettings.class) {
                        SwipeTarget gestureTarget = new SwipeTarget();
                        gestureTarget.gestureName = "Swipe down";
                        gestureTarget.gestureActionType = "function";
                        gestureTarget.appName = "Open control center";
                        SwipeDownSettings.setSwipeDownTarget(launcherSettingsActivity, gestureTarget, true);
                        LauncherPrefs.setSwipeDownPanel(launcherSettingsActivity, "Open control center");
                    }
                } else {
                    synchronized (SwipeDownSettings.class) {
                        SwipeDownSettings.ensureControlCenterSwipe(launcherSettingsActivity);
                        SwipeTargetDao gestureDao = FileExplorerApp.getDatabase().getGestureDataDao();
                        SwipeTarget currentTarget = gestureDao.findByName("Swipe down");
                        // Disabling changes anything only when the swipe-down gesture still points
                        // to the control center function; any other current target is left
                        // unchanged.
                        if (SwipeDownSettings.matchesFunction(currentTarget, "Open control center")) {
                            SwipeTarget previousTarget = SwipeDownSettings.loadPreviousSwipeDown(launcherSettingsActivity);
                            // The saved previous target is used only if it exists and is still
                            // available; otherwise the gesture falls back to the expand status bar
                            // function.
                            if (previousTarget == null || !SwipeDownSettings.isGestureTargetAvailable(launcherSettingsActivity, previousTarget)) {
                                previousTarget = new SwipeTarget();
                                previousTarget.gestureName = "Swipe down";
                                previousTarget.gestureActionType = "function";
                                previousTarget.appName = "Expand status bar";
                            }
                            SwipeDownSettings.applySwipeDownAction(launcherSettingsActivity, gestureDao, currentTarget, previousTarget, true);
                            LauncherPrefs.setSwipeDownPanel(launcherSettingsActivity, "Expand status bar");
                        }
                    }
                }
                return;
            default:
                LauncherSettingsActivity launcherSettingsActivity2 = this.activity;
                boolean restoreFound = this.flag;
                // The flag is cleared before the liveness check, so it is reset even for a
                // finishing activity.
                launcherSettingsActivity2.isWorking = false;
                // Nothing is shown on a finishing or destroyed activity.
                if (!launcherSettingsActivity2.isFinishing() && !launcherSettingsActivity2.isDestroyed()) {
                    if (restoreFound) {
                        new ActionContext(launcherSettingsActivity2, "restore_confirmation", 0).show();
                    } else {
                        ToastHelper.make(launcherSettingsActivity2, R.string.backup_not_found, 1).show();
                    }
                }
                return;
        }
    }

}
