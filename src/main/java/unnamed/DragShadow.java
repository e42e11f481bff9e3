package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The floating picture of a lifted icon: drawn from the icon's view, it follows the finger in screen coordinates. */
public final class DragShadow {
    public final ViewGroup parent;
    public ImageView image;
    public float grabX;
    public float grabY;

    public DragShadow(ViewGroup parent) {
        this.parent = parent;
    }

    /** Shows a picture of source where it is now; downX/downY is where the finger took it (screen coordinates). */
    public void show(View source, float downX, float downY) {
        int width = Math.max(1, source.getWidth());
        int height = Math.max(1, source.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(bitmap));
        int[] location = new int[2];
        source.getLocationOnScreen(location);
        this.grabX = downX - location[0];
        this.grabY = downY - location[1];
        this.image = new ImageView(this.parent.getContext());
        this.image.setImageBitmap(bitmap);
        this.image.setElevation(this.parent.getResources().getDisplayMetrics().density * 12f);
        this.parent.addView(this.image, new ViewGroup.LayoutParams(width, height));
        this.image.setScaleX(1.1f);
        this.image.setScaleY(1.1f);
        moveTo(downX, downY);
    }

    /** Puts the picture under the finger at rawX/rawY, keeping the point where it was taken. */
    public void moveTo(float rawX, float rawY) {
        if (this.image == null) {
            return;
        }
        int[] origin = new int[2];
        this.parent.getLocationOnScreen(origin);
        this.image.setX(rawX - this.grabX - origin[0]);
        this.image.setY(rawY - this.grabY - origin[1]);
    }

    /** Smaller and lighter while over the dock. */
    public void setOverDock(boolean overDock) {
        if (this.image != null) {
            this.image.setScaleX(overDock ? 0.8f : 1.1f);
            this.image.setScaleY(overDock ? 0.8f : 1.1f);
            this.image.setAlpha(overDock ? 0.8f : 1f);
        }
    }

    /** The picture's rectangle on screen; false when none is shown. */
    public boolean getScreenRect(Rect out) {
        if (this.image == null || this.image.getParent() == null) {
            return false;
        }
        int[] origin = new int[2];
        this.parent.getLocationOnScreen(origin);
        int left = Math.round(this.image.getX()) + origin[0];
        int top = Math.round(this.image.getY()) + origin[1];
        out.set(left, top, left + this.image.getWidth(), top + this.image.getHeight());
        return true;
    }

    public void remove() {
        if (this.image != null) {
            this.parent.removeView(this.image);
            this.image = null;
        }
    }
}
