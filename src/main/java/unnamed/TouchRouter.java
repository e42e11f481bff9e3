package unnamed;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * The gestures a home page offers before its own touch handling: the dock swipe (up, to the dock
 * gate), the menu swipe (down, to the home gesture target) and, for touches neither claims, the
 * double tap, flings and pinch of the home gesture target.
 */
public final class TouchRouter {
    public final DecodeTask host;
    public final GestureHelper dockHandler;
    public final GestureHelper menuHandler;
    public final GestureDetector preScreen;
    public final ScaleGestureDetector appTarget;
    public TouchGate dockTarget;
    public GestureTarget menuTarget;
    public boolean claimed;
    public boolean multiTouch;
    public boolean moved;

    public TouchRouter(Activity activity, DecodeTask host) {
        this.host = host;
        this.dockHandler = new GestureHelper(activity, 1, false);
        this.menuHandler = new GestureHelper(activity, -1, false);
        GestureTarget target = activity instanceof MainActivity ? ((MainActivity) activity).findGestureTarget(false) : new GestureTarget(activity);
        this.preScreen = new GestureDetector(activity, new GestureRouter(target, (byte) 2));
        this.appTarget = new ScaleGestureDetector(activity, new ScaleGestureHandler(target, (byte) 2));
    }
}
