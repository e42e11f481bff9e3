package unnamed;

import java.util.ArrayList;

public final class BitmapSpec {
    public final ArrayList entries = new ArrayList();
    public final byte id;
    public final int titleRes;
    public final int iconRes;

    /**
     * The id keeps only the low 8 bits of i, so 300 becomes 44.
     */
    public BitmapSpec(int i, int i2, int i3) {
        this.id = (byte) i;
        this.titleRes = i2;
        this.iconRes = i3;
    }
}
