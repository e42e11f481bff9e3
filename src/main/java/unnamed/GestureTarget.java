package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.calroro.os14launcher.FileExplorerApp;

import java.lang.reflect.Method;

/**
 * The home screen's gestures (swipes, double tap, pinch, their two-finger forms): each one found
 * is looked up in the gesture settings (GestureDataTable) and the action set there runs
 * (DispatchTask3 kind 18). splitX splits the screen into the left and right side a gesture starts on.
 */
public class GestureTarget {
    public final Activity activity;
    public float splitX;
    public float flingThreshold;
    public boolean flingSuppressed;
    public boolean twoFingers;
    public boolean scaling;
    public float scaleFactor = 1f;
    /** The status bar service and its expand/collapse methods, for "Expand status bar". */
    public Object statusBarService;
    public Method expandMethod;
    public Method collapseMethod;
    public boolean statusBarOpen;
    /** The user a shortcut action starts for ("" the current user). */
    public Object shortcutUser = "";

    public GestureTarget(Activity activity) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        this.flingThreshold = 600f * density;
        this.splitX = activity.getResources().getDisplayMetrics().widthPixels / 2f;
        try {
            this.statusBarService = activity.getSystemService("statusbar");
            if (this.statusBarService != null) {
                Class<?> type = this.statusBarService.getClass();
                this.expandMethod = type.getMethod("expandNotificationsPanel");
                this.collapseMethod = type.getMethod("collapsePanels");
            }
        } catch (Exception | LinkageError e) {
            // Without the hidden status bar methods "Expand status bar" does nothing.
        }
    }

    /** Notes whether the gesture under way uses two fingers. */
    public void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            this.twoFingers = false;
        } else if (event.getPointerCount() >= 2) {
            this.twoFingers = true;
        }
    }

    /** A gesture found on the home screen; rightSide: it started right of splitX. */
    public void onGesture(String name, boolean rightSide) {
        // The swipe down on the left side opens the notification centre, the right side's runs as the gesture settings say.
        if ("Swipe down".equals(name) && !rightSide && this.activity instanceof com.calroro.os14launcher.activity.MainActivity) {
            ((com.calroro.os14launcher.activity.MainActivity) this.activity).openNotificationCentre();
            return;
        }
        reportGesture(name, rightSide);
    }

    /** Runs the action the gesture settings hold for name (read off the main thread). */
    public void reportGesture(String name, boolean rightSide) {
        final Activity host = this.activity;
        new Thread(() -> {
            SwipeTarget target = FileExplorerApp.getDatabase().getGestureDataDao().findByName(name);
            if (target != null && !host.isFinishing() && !host.isDestroyed()) {
                host.runOnUiThread(new DispatchTask3(target, this, (byte) 18));
            }
        }).start();
    }

    public Context getContext() {
        return this.activity;
    }
}
