package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.ModelLoaderFactory;

/**
 * Builds BarcodeUtils' image loaders on Glide: each added fetcher (a loader for a URI scheme of
 * the app's own) is put in front of Glide's registry; build gives the RequestManager that loads
 * with them (loader.load(uri).into(view)).
 */
public final class ImageLoaderBuilder {
    public final Context context;
    public final byte kind;

    public ImageLoaderBuilder(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    public ImageLoaderBuilder addFetcher(ModelLoaderFactory<Uri, Drawable> fetcher) {
        Glide.get(context).getRegistry().prepend(Uri.class, Drawable.class, fetcher);
        return this;
    }

    public RequestManager build() {
        return Glide.with(context);
    }
}
