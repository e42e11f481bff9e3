/*
 * An immutable value of count, scale and offset with field-by-field equality; DEFAULT is count 0,
 * scale 1.0 and offset 0.
 */
package unnamed;

public final class TimingSpec {
    public static final TimingSpec DEFAULT = new TimingSpec(0, 1.0f, 0);

    static {
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(3, 36);
    }

    public final int count;
    public final int offset;
    public final float scale;

    public TimingSpec(int count, float scale, int offset) {
        this.count = count;
        this.offset = offset;
        this.scale = scale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof TimingSpec && this.count == ((TimingSpec) obj).count && this.offset == ((TimingSpec) obj).offset && this.scale == ((TimingSpec) obj).scale;
    }

    @Override
    public final int hashCode() {
        // Computes ((count + 217) * 31 + offset) * 31 and adds the raw float bits of scale. For
        // DEFAULT this is 208537 + 1065353216 = 1065561753.
        return Float.floatToRawIntBits(this.scale) + (((((this.count + 217) * 31) + this.offset) * 31) << 0);
    }
}
