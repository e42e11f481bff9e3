/*
 * Wraps an AnimatedImageDrawable as a cache resource that is exposed under the Drawable class,
 * reports an estimated memory cost and stops the animation on release.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

public final class AnimatedDrawableResource implements ResourceHolder {
    public final AnimatedImageDrawable drawable;

    public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final int getSize() {
        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        // The estimate is width times height times two times the ARGB_8888 per-pixel byte count,
        // so a 100x50 drawable gives 10000 times that count.
        return width * height * 2 * BitmapUtil.bytesPerPixel(Bitmap.Config.ARGB_8888);
    }

    @Override
    public final Class getResourceClass() {
        return Drawable.class;
    }

    @Override
    public final Object get() {
        return drawable;
    }

    @Override
    public final void recycle() {
        // Stopping it and dropping its callbacks leaves nothing driving the animation once it is
        // released.
        drawable.stop();
        drawable.clearAnimationCallbacks();
    }
}
