package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/** Whether the wallpaper can be read for a backdrop: the launcher's own copy, or the system one with storage access. */
public final class WallpaperAccess {
    private WallpaperAccess() {
    }

    public static boolean canRead(Context context) {
        if (DisplayUtils.hasLocalWallpaper(context)) {
            return true;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
