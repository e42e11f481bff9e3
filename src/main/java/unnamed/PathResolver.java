package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/** File paths behind the URIs of the device's storage (the external-storage documents provider). */
public final class PathResolver {
    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    private PathResolver() {
    }

    /**
     * The path of a file: URI, or of a document or tree URI of the external-storage provider
     * ("primary:Music/a.mp3" is Music/a.mp3 on the shared storage, "1A2B-3C4D:x" is x on the
     * volume /storage/1A2B-3C4D). Other URIs give null.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
            return null;
        }
        String id;
        try {
            id = DocumentsContract.getDocumentId(uri);
        } catch (IllegalArgumentException notDocument) {
            try {
                id = DocumentsContract.getTreeDocumentId(uri);
            } catch (IllegalArgumentException notTree) {
                return null;
            }
        }
        int colon = id.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String volume = id.substring(0, colon);
        String relative = id.substring(colon + 1);
        String root = "primary".equalsIgnoreCase(volume)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : "/storage/" + volume;
        if (relative.isEmpty()) {
            return root;
        }
        return root + "/" + (relative.endsWith("/") ? relative.substring(0, relative.length() - 1) : relative);
    }

    public static String resolve(Context context, Uri uri) {
        return getPath(context, uri);
    }

    // ---- the system photo picker ----

    /** The system photo picker exists from Android 13, and on Android 11 and 12 with the R extension 2. */
    public static boolean isPhotoPickerAvailable() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        return sdk >= 33 || (sdk >= 30 && android.os.ext.SdkExtensions.getExtensionVersion(30) >= 2);
    }

    /** The MIME type a media filter asks for: images only, or null for images and videos. */
    public static String mimeTypeOf(Object filter) {
        return filter instanceof ImageOnlyFilter ? "image/*" : null;
    }

    /** A system app offering the AndroidX photo picker action, or null. */
    public static android.content.pm.ResolveInfo resolvePickerActivity(Context context) {
        return context.getPackageManager().resolveActivity(
                new android.content.Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                android.content.pm.PackageManager.MATCH_SYSTEM_ONLY);
    }
}
