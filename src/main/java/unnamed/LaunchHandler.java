package unnamed;

import android.graphics.RectF;
import android.view.View;

/** The picture of an icon dragged out of an open folder, following the finger over the folder window. */
public final class LaunchHandler {
    public final FolderView folder;
    public DragShadow shadow;

    public LaunchHandler(FolderView folder) {
        this.folder = folder;
    }

    public void start(View view, float rawX, float rawY) {
        this.shadow = new DragShadow(this.folder);
        this.shadow.show(view, rawX, rawY);
    }

    public void moveTo(float rawX, float rawY) {
        if (this.shadow != null) {
            this.shadow.moveTo(rawX, rawY);
        }
    }

    /** Slides the picture onto the screen rectangle target gives (over duration ms), then it goes and onEnd runs. */
    public void animateTo(BoundsSource target, boolean fade, long duration, Runnable onEnd) {
        DragShadow current = this.shadow;
        if (current == null || current.image == null) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        RectF bounds = new RectF();
        target.fillScreenBounds(bounds);
        int[] origin = new int[2];
        this.folder.getLocationOnScreen(origin);
        current.image.animate().x(bounds.left - origin[0]).y(bounds.top - origin[1]).scaleX(1f).scaleY(1f)
                .alpha(fade ? 0f : 1f).setDuration(duration)
                .withEndAction(() -> {
                    current.remove();
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }).start();
        this.shadow = null;
    }

    public void cancel() {
        if (this.shadow != null) {
            this.shadow.remove();
            this.shadow = null;
        }
    }
}
