package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.system.launcher.ios14.R;

import java.io.IOException;
import java.util.List;

/**
 * Loads images for three URI schemes, chosen by type: 0 reads content URIs, 1 turns music-thumb
 * URIs into album art, and any other value loads from android.resource URIs.
 */
public class UriRequestHandler extends RequestHandlerBase {
    public final byte type;
    public final Context context;

    public UriRequestHandler(Context context, byte type) {
        super();
        this.type = type;
        this.context = context;
    }

    @Override
    public boolean matches(EntryGroup entryGroup) {
        // data is always cast to Uri, so every entry given to this handler must carry a Uri; any
        // other type throws ClassCastException.
        switch (this.type) {
            case 0:
                return "content".equals(((Uri) entryGroup.data).getScheme());
            case 1:
                return "music-thumb".equals(((Uri) entryGroup.data).getScheme());
            default:
                return "android.resource".equals(((Uri) entryGroup.data).getScheme());
        }
    }

    @Override
    public CodedWriter load(EntryGroup entryGroup, int flags) {
        try {
            byte type = this.type;
            Context context = this.context;
            switch (type) {
                case 0: {
                    DataSource source = IoUtils.source(context.getContentResolver().openInputStream((Uri) entryGroup.data));
                    return new CodedWriter(source, 2);
                }
                case 1: {
                    Bitmap bitmap = null;
                    String schemeSpecificPart = ((Uri) entryGroup.data).getSchemeSpecificPart();
                    Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                            Long.parseLong(schemeSpecificPart));
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    } catch (IOException e) {
                        // A failed album-art read is only logged, and the bundled album cover
                        // drawable is returned instead.
                        ErrorReporter.logHandled("MusicPlayerRequestHandler", e);
                    }
                    return bitmap != null ? new CodedWriter(bitmap)
                            : new CodedWriter(DownloadDir.drawableToBitmap(40, context, context.getDrawable(R.drawable.album_cover)));
                }
                default: {
                    Uri uri = (Uri) entryGroup.data;
                    Resources resources;
                    // A null uri uses this app's own resources, and resourceId then stays 0 for
                    // the decode below.
                    if (uri == null) {
                        resources = context.getResources();
                    } else {
                        String authority = uri.getAuthority();
                        if (authority == null) {
                            UriErrors.fail(uri, "No package provided: ");
                            return null;
                        }
                        try {
                            resources = context.getPackageManager().getResourcesForApplication(authority);
                        } catch (PackageManager.NameNotFoundException e) {
                            UriErrors.fail(uri, "Unable to obtain resources for package: ");
                            return null;
                        }
                    }
                    int resourceId = 0;
                    if (uri != null) {
                        String authority = uri.getAuthority();
                        if (authority == null) {
                            UriErrors.fail(uri, "No package provided: ");
                            return null;
                        }
                        List<String> pathSegments = uri.getPathSegments();
                        if (pathSegments == null || pathSegments.isEmpty()) {
                            UriErrors.fail(uri, "No path segments: ");
                            return null;
                        }
                        if (pathSegments.size() == 1) {
                            try {
                                resourceId = Integer.parseInt(pathSegments.get(0));
                            } catch (NumberFormatException e) {
                                UriErrors.fail(uri, "Last path segment is not a resource ID: ");
                                return null;
                            }
                        } else {
                            if (pathSegments.size() != 2) {
                                UriErrors.fail(uri, "More than two path segments: ");
                                return null;
                            }
                            String resourceType = pathSegments.get(0);
                            // getIdentifier returns 0 for an unknown name, and that 0 goes to
                            // decodeResource unchanged.
                            resourceId = resources.getIdentifier(pathSegments.get(1), resourceType, authority);
                        }
                    }
                    return new CodedWriter(BitmapFactory.decodeResource(resources, resourceId, null));
                }
            }
        } catch (Throwable thrown) {
            // Any failure, checked ones included, reaches the caller as it was thrown, without
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
