package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Told which of the permissions asked under requestCode were granted and which were denied. */
public interface PermissionCallbacks {
    void onPermissionsGranted(int requestCode, ArrayList<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
