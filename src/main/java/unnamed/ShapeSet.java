/*
 * Value holder for eight corner shapes, all taken from DefaultShapes constants by the no-argument
 * constructor. It provides field-by-field equality, hashing and a readable string form.
 */
package unnamed;

public final class ShapeSet {
    public final CornerShape extraSmall;
    public final CornerShape small;
    public final CornerShape medium;
    public final CornerShape large;
    public final CornerShape extraLarge;
    public final CornerShape largeIncreased;
    public final CornerShape extraLargeIncreased;
    public final CornerShape extraExtraLarge;

    /**
     * The constants are read once, at construction, so each instance keeps the references present
     * at that moment.
     */
    public ShapeSet() {
        CornerShape extraSmallShape = DefaultShapes.EXTRA_SMALL;
        CornerShape smallShape = DefaultShapes.SMALL;
        CornerShape mediumShape = DefaultShapes.MEDIUM;
        CornerShape largeShape = DefaultShapes.LARGE;
        CornerShape extraLargeShape = DefaultShapes.EXTRA_LARGE;
        CornerShape largeIncreasedShape = DefaultShapes.LARGE_INCREASED;
        CornerShape extraLargeIncreasedShape = DefaultShapes.EXTRA_LARGE_INCREASED;
        this.extraSmall = extraSmallShape;
        this.small = smallShape;
        this.medium = mediumShape;
        this.large = largeShape;
        this.extraLarge = extraLargeShape;
        this.largeIncreased = largeIncreasedShape;
        this.extraLargeIncreased = extraLargeIncreasedShape;
        this.extraExtraLarge = DefaultShapes.EXTRA_EXTRA_LARGE;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ShapeSet)) {
            return false;
        } else {
            ShapeSet that = (ShapeSet)other;
            // Compares the eight fields in declaration order with the null-safe
            // Intrinsics.areEqual and returns false at the first pair that differs, so another
            // ShapeSet is equal only when all eight match.
            return !kotlin.jvm.internal.Intrinsics.areEqual(this.extraSmall, that.extraSmall) ? false : (!kotlin.jvm.internal.Intrinsics.areEqual(this.small, that.small) ? false : (!kotlin.jvm.internal.Intrinsics.areEqual(this.medium, that.medium) ? false : (!kotlin.jvm.internal.Intrinsics.areEqual(this.large, that.large) ? false : (!kotlin.jvm.internal.Intrinsics.areEqual(this.extraLarge, that.extraLarge) ? false : (!kotlin.jvm.internal.Intrinsics.areEqual(this.largeIncreased, that.largeIncreased) ? false : (!kotlin.jvm.internal.Intrinsics.areEqual(this.extraLargeIncreased, that.extraLargeIncreased) ? false : kotlin.jvm.internal.Intrinsics.areEqual(this.extraExtraLarge, that.extraExtraLarge)))))));
        }
    }

    @Override
    public final int hashCode() {
        // Folds the field hashes with multiplier 31 in declaration order, so sets that are equal
        // under equals hash the same. Each field must be non-null here, because hashCode is called
        // on it directly.
        int result = this.extraSmall.hashCode();
        result = result * 31 + this.small.hashCode();
        result = result * 31 + this.medium.hashCode();
        result = result * 31 + this.large.hashCode();
        result = result * 31 + this.extraLarge.hashCode();
        result = result * 31 + this.largeIncreased.hashCode();
        result = result * 31 + this.extraLargeIncreased.hashCode();
        return result * 31 + this.extraExtraLarge.hashCode();
    }

    @Override
    public final String toString() {
        // Builds Shapes(extraSmall=..., ...) from each field's toString; largeIncreased is listed
        // before extraLarge.
        return "Shapes(extraSmall=" + this.extraSmall + ", small=" + this.small + ", medium=" + this.medium + ", large=" + this.large + ", largeIncreased=" + this.largeIncreased + ", extraLarge=" + this.extraLarge + ", extralargeIncreased=" + this.extraLargeIncreased + ", extraExtraLarge=" + this.extraExtraLarge + ")";
    }
}
