package unnamed;

import android.graphics.Rect;
import android.view.View;

/** The parts of a host view that other views (a popup's scrim and overlays) lie over. */
public final class TouchExclusionRegion {
    public final View host;
    public final View[] views;

    public TouchExclusionRegion(View host, View[] views) {
        this.host = host;
        this.views = views;
    }

    /** Whether a point in the host's own coordinates is under one of the shown views. */
    public boolean contains(float x, float y) {
        int[] hostLocation = new int[2];
        host.getLocationOnScreen(hostLocation);
        int screenX = Math.round(x) + hostLocation[0];
        int screenY = Math.round(y) + hostLocation[1];
        Rect bounds = new Rect();
        int[] location = new int[2];
        for (View view : views) {
            if (view == null || view == host || !view.isShown()) continue;
            view.getLocationOnScreen(location);
            bounds.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            if (bounds.contains(screenX, screenY)) return true;
        }
        return false;
    }
}
