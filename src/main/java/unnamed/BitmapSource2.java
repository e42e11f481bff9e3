/*
 * Supplies a bitmap on demand by passing the stored index and source data to BitmapDecoder.decode.
 * The type byte selects a switch branch, but type 0 and every other value make the same call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapSource2 implements BitmapSupplier {
    public final byte type;

    public final int index;
    public final SourceData source;

    public BitmapSource2(Context context, int index, SourceData source, byte type) {
        this.type = type;
        this.index = index;
        this.source = source;
    }

    @Override
    public final Bitmap loadBitmap() {
        byte type = this.type;
        SourceData source = this.source;
        int index = this.index;
        switch (type) {
            case 0:
                return BitmapDecoder.decode(index, source);
            default:
                return BitmapDecoder.decode(index, source);
        }
    }
}
