package unnamed;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

/**
 * One image load of a URI (schemes such as "music-thumb" or "app-icon" are served by the fetchers that
 * ImageLoaderBuilder registers with Glide). The loader is a Glide RequestManager when the caller holds one;
 * otherwise the request goes through Glide for the target view.
 */
public final class ImageRequest {
    public final Object loader;
    public final Uri uri;

    public ImageRequest(Object loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
    }

    private RequestManager manager(ImageView view) {
        return this.loader instanceof RequestManager ? (RequestManager) this.loader : Glide.with(view);
    }

    /** Loads the picture as a Bitmap into the given Glide target. */
    public void into(Target<android.graphics.Bitmap> target) {
        ((RequestManager) this.loader).asBitmap().load(this.uri).into(target);
    }

    /** Loads the picture into the view; the callback argument is unused (callers pass null). */
    public void into(ImageView view, Object callback) {
        manager(view).load(this.uri).into(view);
    }

    public void loadInto(ImageView view, Object callback) {
        into(view, callback);
    }
}
