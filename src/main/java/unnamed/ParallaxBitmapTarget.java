/*
 * Receives one of the three parallax layer bitmaps and counts finished loads in a counter shared
 * by all three targets. Success stores the bitmap in its slot of a shared array, and failure
 * leaves that slot unchanged. Once the count reaches 3, the layers and strengths are applied to
 * the activity's parallax view, but only if imageKey still equals the activity's parallaxKey, so
 * results of a superseded request are dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.calroro.os14launcher.activity.MainActivity;

import desktop.CustomViews.ParallaxView;

/**
 * Target for one of the three parallax layers. Once all three loads have
 * finished, the layers are set on the parallax view if the requested key is
 * still the current one.
 */
public final class ParallaxBitmapTarget extends ImageTarget {

    public final MainActivity activity;
    public final Bitmap[] bitmaps;
    public final int index;
    /**
     * A one-element array so the three targets share one mutable count.
     */
    public final int[] loadCounter;
    public final String imageKey;
    public final float parallaxStrengthX;
    public final float parallaxStrengthY;
    public final float parallaxStrengthZ;

    public ParallaxBitmapTarget(MainActivity activity, Bitmap[] bitmaps, int index, int[] loadCounter, String imageKey, float parallaxStrengthX, float parallaxStrengthY, float parallaxStrengthZ) {
        super(0);
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.index = index;
        this.loadCounter = loadCounter;
        this.imageKey = imageKey;
        this.parallaxStrengthX = parallaxStrengthX;
        this.parallaxStrengthY = parallaxStrengthY;
        this.parallaxStrengthZ = parallaxStrengthZ;
    }

    @Override
    public void onBitmapLoaded(Object o) {
        bitmaps[index] = (Bitmap) o;
        loadCounter[0]++;
        // Example: two layers load and one fails, in any order. Whichever callback runs third sees
        // 3 and applies all slots.
        if (loadCounter[0] != 3 || !imageKey.equals(activity.parallaxKey)) return;
        ParallaxView view = activity.parallaxView;
        view.backLayer = bitmaps[0];
        view.middleLayer = bitmaps[1];
        view.frontLayer = bitmaps[2];
        view.invalidate();
        view = activity.parallaxView;
        view.strengthX = parallaxStrengthX;
        view.strengthY = parallaxStrengthY;
        view.strengthZ = parallaxStrengthZ;
        view.invalidate();
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // A failed load still counts towards the three layers.
        loadCounter[0]++;
        if (!imageKey.equals(activity.parallaxKey)) return;
        // A failure clears the pending request while its key is still current, even when other
        // layers have not finished yet.
        activity.parallaxRequest = null;
        if (loadCounter[0] != 3) return;
        activity.parallaxView.backLayer = bitmaps[0];
        activity.parallaxView.middleLayer = bitmaps[1];
        activity.parallaxView.frontLayer = bitmaps[2];
        ParallaxView view = activity.parallaxView;
        view.invalidate();
        view = activity.parallaxView;
        view.strengthX = parallaxStrengthX;
        view.strengthY = parallaxStrengthY;
        view.strengthZ = parallaxStrengthZ;
        view.invalidate();
    }

    @Override
    public void onPrepareLoad(Drawable drawable) { }
}
