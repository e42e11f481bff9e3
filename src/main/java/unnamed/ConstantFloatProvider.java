/*
 * Supplies a scale of 1 on both axes; every kind value, zero or not, gets the same result, so the
 * stored byte never changes what is returned.
 */
package unnamed;

public final class ConstantFloatProvider implements ScaleSource {
    public final byte kind;

    public ConstantFloatProvider(byte b) {
        kind = b;
    }

    @Override
    public final float getScaleX() {
        switch (kind) {
            case 0:
                return 1f;
            default:
                return 1f;
        }
    }

    @Override
    public final float getScaleY() {
        switch (kind) {
            case 0:
                return 1f;
            default:
                return 1f;
        }
    }
}
