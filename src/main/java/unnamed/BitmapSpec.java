package unnamed;

import java.util.ArrayList;

public final class BitmapSpec {
    public final ArrayList entries = new ArrayList();
    public final byte type;
    public final int width;
    public final int height;

    /**
     * The type keeps only the low 8 bits of i, so 300 becomes 44.
     */
    public BitmapSpec(int i, int i2, int i3) {
        this.type = (byte) i;
        this.width = i2;
        this.height = i3;
    }
}
