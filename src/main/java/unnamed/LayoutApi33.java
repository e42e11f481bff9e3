package unnamed;

import android.os.Build;
import android.provider.MediaStore;

/** Platform limits of API 33 and later. */
public final class LayoutApi33 {

    private LayoutApi33() {
    }

    /** How many items the system photo picker lets the user pick at once. */
    public static int maxPickItems() {
        return Build.VERSION.SDK_INT >= 33 ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
    }
}
