/*
 * Comparable wrapper for a float in dp. equals and hashCode follow Float.compare. Text output
 * looks like "12.0.dp", or "Dp.Unspecified" for NaN.
 */
package unnamed;

public final class DpValue implements Comparable {
    public final float value;

    /**
     * If either operand is NaN the result is 0, so compareTo treats NaN as equal to any value,
     * while equals still tells them apart.
     */
    public static int compareFloats(float a, float b) {
        return (Float.isNaN(a) || Float.isNaN(b)) ? 0 : Float.compare(a, b);
    }

    public static final boolean equalsFloat(float a, float b) {
        return Float.compare(a, b) == 0;
    }

    /**
     * 12f gives "12.0.dp", because the float's own text is followed by ".dp".
     */
    public static String toDisplayString(float value2) {
        return Float.isNaN(value2) ? "Dp.Unspecified" : value2 + ".dp";
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object other) {
        return compareFloats(this.value, ((DpValue) other).value);
    }

    public DpValue(float data) {
        this.value = data;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (!(other instanceof DpValue) || Float.compare(this.value, ((DpValue) other).value) != 0) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Float.hashCode(this.value);
    }

    @Override // java.lang.Object
    public final String toString() {
        return toDisplayString(this.value);
    }
}
