package unnamed;

/** Another name of PermissionCallbacks. */
public interface PermissionResultListener extends PermissionCallbacks {
}
