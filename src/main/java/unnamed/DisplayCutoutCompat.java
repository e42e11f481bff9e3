/*
 * Wraps a platform DisplayCutout so that equality, hashing and printing follow the wrapped object,
 * and exposes a q33 value that depends on the platform version.
 */
package unnamed;

import android.os.Build;
import android.view.DisplayCutout;

public final class DisplayCutoutCompat {

    public final DisplayCutout a;

    public DisplayCutoutCompat(DisplayCutout displayCutout) {
        this.a = displayCutout;
    }

    public final q33 a() {
        // Below SDK 30 the fixed q33.e is returned without reading the cutout.
        return Build.VERSION.SDK_INT >= 30 ? q33.d(n2.i(this.a)) : q33.e;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DisplayCutoutCompat.class != obj.getClass()) {
            return false;
        }
        return this.a.equals(((DisplayCutoutCompat) obj).a);
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.a + "}";
    }
}
