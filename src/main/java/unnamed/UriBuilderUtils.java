/*
 * A Glide loader that turns "app-icon:" URIs into app icon drawables. The factory returns itself
 * from build, and handles matches on the scheme alone. buildLoadData pairs a cache key of the full
 * URI string with an IconFetcher for the part after the scheme. The fetcher calls loadIcon, which
 * checks the baseUrls map first, then finds an AppDetail in apiKeys, asks the PackageManager for
 * its icon, and stores that icon back in baseUrls. Either map may be null; baseUrls is locked for
 * each read and write, while apiKeys is read without a lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.calroro.os14launcher.model.AppDetail;

import java.util.HashMap;

/**
 * Glide loader for "app-icon:" URIs (label + user id + package, as ItemAdapter builds them): the
 * icon of the app that apiKeys holds under that key (an AppDetail), kept in baseUrls (key -> icon)
 * once loaded. Registered by ImageLoaderBuilder.addFetcher; kind 0 the primary, 1 the secondary
 * instance of BarcodeUtils.
 */
public final class UriBuilderUtils implements ModelLoaderFactory<Uri, Drawable>, ModelLoader<Uri, Drawable> {
    public final Context context;
    public HashMap apiKeys;
    public HashMap baseUrls;
    public final byte kind;

    public UriBuilderUtils(Context context, HashMap apiKeys, HashMap baseUrls, byte kind) {
        this.context = context;
        this.apiKeys = apiKeys;
        this.baseUrls = baseUrls;
        this.kind = kind;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, Drawable> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // One instance is both factory and loader and keeps no per-request state, so teardown has
        // nothing to release.
        return this;
    }

    @Override
    public void teardown() {
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return "app-icon".equals(uri.getScheme());
    }

    @Override
    public LoadData<Drawable> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Glide keys its caches by the whole URI, while the fetcher uses only the scheme-specific
        // part; for example, "app-icon:abc" yields the key "abc".
        return new LoadData<>(new ObjectKey(uri.toString()), new IconFetcher(uri.getSchemeSpecificPart()));
    }

    /** The icon for key, from the cache or the package manager; null when the app is unknown. */
    @SuppressWarnings("unchecked")
    public Drawable loadIcon(String key) throws PackageManager.NameNotFoundException {
        HashMap cache = baseUrls;
        Object cached = null;
        // The lock is held only for the lookup, so two threads that miss the same key can both
        // load its icon, and the later put wins.
        if (cache != null) synchronized (cache) { cached = cache.get(key); }
        if (cached instanceof Drawable) return (Drawable) cached;
        // A cached Bitmap is wrapped in a new BitmapDrawable on each call and is not stored back.
        if (cached instanceof Bitmap) return new BitmapDrawable(context.getResources(), (Bitmap) cached);
        Object app = apiKeys == null ? null : apiKeys.get(key);
        // A key missing from apiKeys, or mapped to anything other than an AppDetail, gives null,
        // which the fetcher reports as a failed load.
        if (!(app instanceof AppDetail)) return null;
        AppDetail detail = (AppDetail) app;
        PackageManager pm = context.getPackageManager();
        // The activity's own icon is used when an activity name is known, otherwise the app's
        // icon; either call throws NameNotFoundException for an unknown package, and that
        // exception propagates out.
        Drawable icon = detail.activityInfoName != null
                ? pm.getActivityIcon(new ComponentName(detail.pkg, detail.activityInfoName))
                : pm.getApplicationIcon(detail.pkg);
        // The same Drawable instance is then returned to every later load of this key.
        if (cache != null) synchronized (cache) { cache.put(key, icon); }
        return icon;
    }

    private final class IconFetcher implements DataFetcher<Drawable> {
        private final String key;

        IconFetcher(String key) {
            this.key = key;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Drawable> callback) {
            try {
                Drawable icon = loadIcon(key);
                // A null icon becomes onLoadFailed with an IllegalArgumentException naming the
                // key; runtime exceptions are not caught here.
                if (icon == null) callback.onLoadFailed(new IllegalArgumentException("unknown app: " + key));
                else callback.onDataReady(icon);
            } catch (PackageManager.NameNotFoundException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<Drawable> getDataClass() {
            return Drawable.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL marks the icon as read on the device rather than fetched over a network.
            return DataSource.LOCAL;
        }
    }
}
