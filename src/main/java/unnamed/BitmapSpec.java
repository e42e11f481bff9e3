package unnamed;

import java.util.ArrayList;

public final class BitmapSpec {
    public final ArrayList entries = new ArrayList();
    public final byte id;
    public final int titleRes;
    public final int iconRes;

    /**
     * The stored id keeps only the low 8 bits of the given id, so 300 becomes 44.
     */
    public BitmapSpec(int id, int titleRes, int iconRes) {
        this.id = (byte) id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
