/*
 * Produces a bitmap on request by passing the stored resource id and name to IconRenderer.render;
 * the class keeps no bitmap of its own, so each loadBitmap call renders again.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapSource implements BitmapSupplier {
    public final byte type;
    public final String name;
    public final int resourceId;

    public BitmapSource(String name, int resourceId, byte type) {
        this.type = type;
        this.name = name;
        this.resourceId = resourceId;
    }

    @Override
    public Bitmap loadBitmap() {
        // Type 0 and every other type take the same path here.
        switch (type) {
            case 0 -> {
                int resId = resourceId;
                String operation = name;
                return IconRenderer.render(resId, operation);
            }
            default -> {
                int resId = resourceId;
                String operation = name;
                return IconRenderer.render(resId, operation);
            }
        }
    }
}
