/*
 * Returns value as given, or through MathUtil.scaledStep with 9, 5 and 32 when convert is set.
 */
package unnamed;

public final class ScaledDimension {
    public static float scaleDimension(float value, boolean convert) {
        if (convert) {
            value = MathUtil.scaledStep(value, 9.0F, 5.0F, 32.0F);
        }
        return value;
    }

    public final mb3 serializer() {
        return lg7.a;
    }
}
