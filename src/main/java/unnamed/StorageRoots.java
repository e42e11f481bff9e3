package unnamed;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The storage volumes of the device, the shared storage first. */
public final class StorageRoots {
    private StorageRoots() {
    }

    public static List<StorageRoot> getRoots(Context context) {
        List<UriPermission> grants = context.getContentResolver().getPersistedUriPermissions();
        ArrayList<StorageRoot> roots = new ArrayList<>();
        roots.add(root(Environment.getExternalStorageDirectory(), "primary", grants));
        StorageManager manager = context.getSystemService(StorageManager.class);
        if (manager != null) {
            for (StorageVolume volume : manager.getStorageVolumes()) {
                File dir = volume.getDirectory();
                if (volume.isPrimary() || dir == null || volume.getUuid() == null) {
                    continue;
                }
                roots.add(root(dir, volume.getUuid(), grants));
            }
        }
        return roots;
    }

    private static StorageRoot root(File dir, String volumeId, List<UriPermission> grants) {
        Uri tree = DocumentsContract.buildTreeDocumentUri(PathResolver.EXTERNAL_STORAGE_AUTHORITY, volumeId + ":");
        boolean granted = false;
        for (UriPermission grant : grants) {
            if (grant.getUri().equals(tree) && grant.isReadPermission() && grant.isWritePermission()) {
                granted = true;
            }
        }
        return new StorageRoot(dir, tree, granted);
    }
}
