package unnamed;

import pub.devrel.easypermissions.helper.PermissionHelper;

/**
 * One runtime-permission request with its rationale (EasyPermissions' PermissionRequest, as DownloadDir builds it):
 * the helper of the asking screen, the permissions, the request code, the rationale text, the two button labels and
 * the dialog theme. PermissionUtils.showRationale asks for it.
 */
public final class PermissionRationale {
    public final PermissionHelper helper;
    public final String[] perms;
    public final int requestCode;
    public final String rationale;
    public final String positiveButtonText;
    public final String negativeButtonText;
    public final int theme;

    public PermissionRationale(PermissionHelper helper, String[] perms, int requestCode, String rationale,
                               String positiveButtonText, String negativeButtonText, int theme) {
        this.helper = helper;
        this.perms = perms.clone();
        this.requestCode = requestCode;
        this.rationale = rationale;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.theme = theme;
    }
}
