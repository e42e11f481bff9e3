/*
 * Acts as both a Glide ModelLoaderFactory and the ModelLoader it builds, so build returns this
 * object. The type byte chooses one URI scheme: 0 is content, 1 is music-thumb, anything else is
 * android.resource. Glide asks handles, which defers to matches. buildLoadData keys the load by
 * the Uri and returns a fetcher that calls load on the calling thread and wraps the Bitmap in a
 * BitmapDrawable. Errors inside load, including FileNotFoundException from fail, are rethrown
 * unchecked and reach the callback as load failures.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.system.launcher.ios14.R;

import java.io.IOException;
import java.util.List;

public class UriRequestHandler implements ModelLoaderFactory<Uri, Drawable>, ModelLoader<Uri, Drawable> {
    /**
     * Fixed per instance; matches and load must agree on it so a handled URI is decoded the same
     * way.
     */
    public final byte type;
    public final Context context;

    public UriRequestHandler(Context context, byte type) {
        this.type = type;
        this.context = context;
    }

    public boolean matches(Uri data) {
        switch (this.type) {
            case 0:
                // Only the scheme is checked; any content URI is accepted.
                return "content".equals(data.getScheme());
            case 1:
                return "music-thumb".equals(data.getScheme());
            default:
                return "android.resource".equals(data.getScheme());
        }
    }

    public Bitmap load(Uri data) {
        try {
            byte type = this.type;
            Context context = this.context;
            switch (type) {
                case 0: {
                    java.io.InputStream source = context.getContentResolver().openInputStream(data);
                    // The stream is closed in finally even when decoding throws.
                    try { return BitmapFactory.decodeStream(source); } finally { if (source != null) source.close(); }
                }
                case 1: {
                    Bitmap bitmap = null;
                    String schemeSpecificPart = data.getSchemeSpecificPart();
                    Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                            Long.parseLong(schemeSpecificPart));
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    } catch (IOException e) {
                        ErrorReporter.logHandled("MusicPlayerRequestHandler", e);
                    }
                    // When album art is missing or unreadable, the bundled album_cover drawable is
                    // converted to a bitmap instead, so type 1 never returns null.
                    return bitmap != null ? bitmap
                            : (DownloadDir.drawableToBitmap(40, context, context.getDrawable(R.drawable.album_cover)));
                }
                default: {
                    Uri uri = data;
                    Resources resources;
                    // A null uri decodes from this app's own resources with id 0.
                    if (uri == null) {
                        resources = context.getResources();
                    } else {
                        String authority = uri.getAuthority();
                        if (authority == null) {
                            fail(uri, "No package provided: ");
                            return null;
                        }
                        try {
                            // The authority is the package whose resources hold the image.
                            resources = context.getPackageManager().getResourcesForApplication(authority);
                        } catch (PackageManager.NameNotFoundException e) {
                            fail(uri, "Unable to obtain resources for package: ");
                            return null;
                        }
                    }
                    int resourceId = 0;
                    if (uri != null) {
                        String authority = uri.getAuthority();
                        if (authority == null) {
                            fail(uri, "No package provided: ");
                            return null;
                        }
                        List<String> pathSegments = uri.getPathSegments();
                        if (pathSegments == null || pathSegments.isEmpty()) {
                            fail(uri, "No path segments: ");
                            return null;
                        }
                        if (pathSegments.size() == 1) {
                            try {
                                resourceId = Integer.parseInt(pathSegments.get(0));
                            } catch (NumberFormatException e) {
                                fail(uri, "Last path segment is not a resource ID: ");
                                return null;
                            }
                        } else {
                            // Three or more segments are rejected.
                            if (pathSegments.size() != 2) {
                                fail(uri, "More than two path segments: ");
                                return null;
                            }
                            String resourceType = pathSegments.get(0);
                            // The package from the authority is passed so the name resolves inside
                            // that package.
                            resourceId = resources.getIdentifier(pathSegments.get(1), resourceType, authority);
                        }
                    }
                    return (BitmapFactory.decodeResource(resources, resourceId, null));
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    // Picasso's failure for a bad android.resource URI: FileNotFoundException(reason + uri).
    private static void fail(Uri uri, String reason) {
        throw sneakyThrow(new java.io.FileNotFoundException(reason + uri));
    }

    // Glide glue (ImageLoaderBuilder.addFetcher): handles what matches accepts, loads with load.
    @Override
    public ModelLoader<Uri, Drawable> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // One instance serves as both factory and loader.
        return this;
    }

    @Override
    public void teardown() {
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return matches(uri);
    }

    @Override
    public LoadData<Drawable> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The cache key is the Uri itself, so equal Uris share cached results whatever the
        // requested size.
        return new LoadData<>(new ObjectKey(uri), new DataFetcher<Drawable>() {
            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Drawable> callback) {
                try {
                    Bitmap bitmap = load(uri);
                    // A null bitmap is reported as a FileNotFoundException naming the uri.
                    if (bitmap == null) callback.onLoadFailed(new java.io.FileNotFoundException(String.valueOf(uri)));
                    else callback.onDataReady(new BitmapDrawable(context.getResources(), bitmap));
                } catch (Exception e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void cleanup() {
            }

            // Cancel does nothing, so a load that has started runs to completion.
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
            public com.bumptech.glide.load.DataSource getDataSource() {
                // Reports results as local data.
                return com.bumptech.glide.load.DataSource.LOCAL;
            }
        });
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the compiler does not require callers to
        // declare checked exceptions; the method never returns normally.
        throw (T) thrown;
    }
}
