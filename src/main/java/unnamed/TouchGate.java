package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * The swipe up over the home pages that opens the app list; it is not offered while the list is
 * already open. contains() tells whether a view under a point can itself scroll that way, in which
 * case the view keeps the swipe.
 */
public class TouchGate extends GestureTarget {
    public final MainActivity main;

    public TouchGate(MainActivity main) {
        super(main);
        this.main = main;
    }

    public boolean isDismissed() {
        return this.main.drawerOpen;
    }

    @Override
    public void onGesture(String name, boolean rightSide) {
        if (name.startsWith("Swipe up") && !isDismissed()) {
            this.main.openDrawer();
        }
    }

    /** True when a shown view under the screen point (rawX, rawY) can scroll vertically in direction (1 down the content, -1 up). */
    public static boolean contains(View view, float rawX, float rawY, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (rawX < location[0] || rawY < location[1] || rawX >= location[0] + view.getWidth() || rawY >= location[1] + view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (contains(group.getChildAt(i), rawX, rawY, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
