// Stand-in for the licence-check service that ActionTask2 case 11 asks (it can't be had here): it always refuses,
// answering a result that is neither valid nor signed.
package unnamed;

import android.content.Context;

public final class LicenseChecker {

    private LicenseChecker() {
    }

    public static LicenseResult check(Context context, String packageName, String versionCode) {
        return new LicenseResult();
    }
}
