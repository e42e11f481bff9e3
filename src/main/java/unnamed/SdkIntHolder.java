/*
 * Reads Build.VERSION.SDK_INT by reflection once, at class load, so the lookup also works where
 * that Android class is absent. SDK_VERSION is null when the lookup fails, returns a non-Integer
 * or gives a value that is not positive.
 */
package unnamed;

public abstract class SdkIntHolder {
    public static final Integer SDK_VERSION;

    static {
        Integer valueOf;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object) null);
            if (obj instanceof Integer) {
                valueOf = (Integer) obj;
            } else {
                valueOf = null;
            }
        } catch (Throwable unused) {
            valueOf = null;
        }
        SDK_VERSION = (valueOf == null || valueOf.intValue() <= 0) ? null : valueOf;
    }
}
