/*
 * Groups the fine and coarse location permission names into one shared constant array.
 */
package unnamed;

/** The location permission group. */
public final class LocationPermission {
    public static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
}
