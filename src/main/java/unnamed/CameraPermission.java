package unnamed;

/** The camera permission group. */
public final class CameraPermission {
    public static final String[] PERMISSIONS = {"android.permission.CAMERA"};
}
