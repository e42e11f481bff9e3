package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.calroro.os14launcher.model.WallpaperItem;

import desktop.CustomViews.ParallaxView;

/**
 * Target for one of the three parallax layers of the wallpaper detail preview. Once all three
 * loads have finished (loaded or failed), the layers and the item's factors are set on the
 * parallax view.
 */
public final class ParallaxLayerTarget extends CustomTarget<Bitmap> {
    public final WallpaperDetailActivity activity;
    /** Shared by the three targets: slot 0 is the back layer, 1 the middle and 2 the top. */
    public final Bitmap[] bitmaps;
    public final int index;
    /** One-element counter shared by the three targets. */
    public final int[] loadedCount;

    public ParallaxLayerTarget(WallpaperDetailActivity activity, Bitmap[] bitmaps, int index, int[] loadedCount) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.index = index;
        this.loadedCount = loadedCount;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        bitmaps[index] = resource;
        loadedCount[0]++;
        applyWhenAllDone();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        loadedCount[0]++;
        applyWhenAllDone();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    public void applyWhenAllDone() {
        if (loadedCount[0] != 3 || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ParallaxView view = activity.parallaxView;
        WallpaperItem item = activity.wallpaperItem;
        view.backLayer = bitmaps[0];
        view.middleLayer = bitmaps[1];
        view.frontLayer = bitmaps[2];
        view.strengthX = item.backFactor;
        view.strengthY = item.middleFactor;
        view.strengthZ = item.topFactor;
        view.invalidate();
    }
}
