/*
 * Supplies a bitmap by passing the stored layer list and color array to
 * MetronomeView.renderBitmap; every kind value, 0 included, takes that same call.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class ColorBitmapProvider implements BitmapSupplier {
    public final byte kind;
    public final List layers;
    public final int[] colors;

    public ColorBitmapProvider(ArrayList arrayList, int[] iArr, byte kind) {
        this.kind = kind;
        this.layers = arrayList;
        this.colors = iArr;
    }

    @Override
    public final Bitmap loadBitmap() {
        switch (this.kind) {
            case 0:
            default:
                return MetronomeView.renderBitmap(this.layers, this.colors);
        }
    }
}
