package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target for a loaded picture (a Bitmap): hands it to onResourceReady(Object), which by default passes it
 * on to onBitmapLoaded(Object); subclasses take whichever of the two they use (ImageLoadCallback, ParallaxBitmapTarget).
 * A failed or starting load goes to onBitmapFailed / onPrepareLoad.
 */
public abstract class ImageTarget extends CustomTarget<Bitmap> {

    /** The argument is unused (size comes from the request, as with CustomTarget's own constructor). */
    public ImageTarget(int unused) {
        super();
    }

    public void onResourceReady(Object resource) {
        onBitmapLoaded(resource);
    }

    public void onBitmapLoaded(Object resource) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        onResourceReady((Object) resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    /** The load failed (Glide's onLoadFailed). */
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    /** The load starts (Glide's onLoadStarted). */
    public void onPrepareLoad(Drawable placeholder) {
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        onBitmapFailed(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        onPrepareLoad(placeholder);
    }
}
