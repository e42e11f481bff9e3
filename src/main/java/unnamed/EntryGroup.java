package unnamed;

/**
 * The outcome of a server call (kind 4): the value on success, else the error text ("offline",
 * "internal_error" or the server's) and the HTTP code (200 on success, 0 when offline).
 * Kind 10 (ActionTask2 kind 5) is the install offer of an app that is not there: value the
 * activity, error the app's package, code its icon; show() opens it.
 */
public final class EntryGroup {
    public final Object value;
    public final Object error;
    public final int code;
    public final byte kind;

    public EntryGroup(Object value, Object error, int code, byte kind) {
        this.value = value;
        this.error = error;
        this.code = code;
        this.kind = kind;
    }

    /** Kind 10: asks to install the package; Install opens its store page. */
    public final void show() {
        android.app.Activity activity = (android.app.Activity) value;
        String pkg = (String) error;
        DialogBuilder builder = new DialogBuilder(activity);
        ((AlertParams) builder.params).iconRes = code;
        builder.setTitle(com.system.launcher.ios14.R.string.install)
                .setMessage(com.system.launcher.ios14.R.string.app_not_found_install)
                .setPositiveButton(com.system.launcher.ios14.R.string.install,
                        (dialog, which) -> new AppStatusDialog(activity, null, (byte) 0).openStore(pkg))
                .setNegativeButton(com.system.launcher.ios14.R.string.cancel, null)
                .show();
    }

    public final boolean isSuccessful() {
        return error == null;
    }
}
