package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (!hasPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String perm) {
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the request's permissions through its helper, which shows the rationale first where Android wants one. */
    public static void showRationale(PermissionRationale request) {
        request.helper.requestPermissions(request.rationale, request.positiveButtonText, request.negativeButtonText,
                request.theme, request.requestCode, request.perms);
    }

    /**
     * Splits the result into granted and denied permissions and tells each receiver that is a
     * PermissionCallbacks (or an ActivityPermissionHost whose activity is one): granted first,
     * each list only when it is not empty.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof ActivityPermissionHost) {
                receiver = ((ActivityPermissionHost) receiver).activity;
            }
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
