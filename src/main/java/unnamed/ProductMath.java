package unnamed;

/** Products subtracted from a value. */
public final class ProductMath {

    private ProductMath() {
    }

    /** from - a * b * c. */
    public static float subtractProduct(float a, float b, float c, float from) {
        return from - a * b * c;
    }
}
