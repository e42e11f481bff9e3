package unnamed;

/** The phone permission group. */
public final class PhonePermission {
    public static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};
}
