package unnamed;

/** The contacts permission group. */
public final class ContactsPermission {
    public static final String[] PERMISSIONS = {"android.permission.READ_CONTACTS"};
}
