/*
 * missing walks each requested group's permission list through ContextCompat.checkSelfPermission
 * and collects the ones not granted, and hasPermissions is true exactly when that list comes back
 * empty. Calling it with no groups, or only with classes permissionsOf does not know, therefore
 * reports everything granted.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/** MainActivity's runtime permission groups (StoragePermission, CameraPermission, ...): which are granted. */
public final class PermissionSet {
    public final Context context;

    public PermissionSet(Context context) {
        this.context = context;
    }

    public static String[] permissionsOf(Class<?> group) {
        // Groups are matched by class identity, so only these six classes map to permissions.
        if (group == StoragePermission.class) return StoragePermission.PERMISSIONS;
        if (group == NotificationPermission.class) return NotificationPermission.PERMISSIONS;
        if (group == ContactsPermission.class) return ContactsPermission.PERMISSIONS;
        if (group == CameraPermission.class) return CameraPermission.PERMISSIONS;
        if (group == LocationPermission.class) return LocationPermission.PERMISSIONS;
        if (group == PhonePermission.class) return PhonePermission.PERMISSIONS;
        return new String[0];
    }

    /** Whether every permission of every group is granted. */
    public boolean hasPermissions(Class<?>... groups) {
        return missing(groups).isEmpty();
    }

    /** The permissions of the groups that are not granted yet. */
    public ArrayList<String> missing(Class<?>... groups) {
        ArrayList<String> missing = new ArrayList<>();
        for (Class<?> group : groups) {
            for (String permission : permissionsOf(group)) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Nothing removes duplicates: passing StoragePermission twice lists each of
                    // its missing permissions twice.
                    missing.add(permission);
                }
            }
        }
        return missing;
    }
}
