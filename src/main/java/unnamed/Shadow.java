package unnamed;

/**
 * An immutable value for a shadow that holds a packed color, a packed offset and a blur radius. It
 * has value equality, a matching hash and a readable toString. DEFAULT builds its color from an
 * ARGB constant and uses a zero offset with no blur.
 */
public final class Shadow {
    public static final Shadow DEFAULT = new Shadow(ColorValues.fromArgb(4278190080L), 0L, 0.0f);
    public final long color;
    public final long offset;
    public final float blurRadius;

    public Shadow(long color, long offset, float blurRadius) {
        this.color = color;
        this.offset = offset;
        this.blurRadius = blurRadius;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Shadow)) return false;

        Shadow shadow = (Shadow) other;
        int version = ColorDescriber.version;

        // Color and offset are compared through their own helper methods rather than raw long
        // equality; blur radius uses float ==.
        return ColorComparer.areEqual(this.color, shadow.color)
                && gl4.c(this.offset, shadow.offset)
                && this.blurRadius == shadow.blurRadius;
    }

    @Override
    public final int hashCode() {
        int version = ColorDescriber.version;

        // Combines color, offset and blur with the usual multiply-by-31 scheme.
        int result = Long.hashCode(this.color) * 31;
        result = MathUtils3.combineLong(result, 31, this.offset);
        return Float.hashCode(this.blurRadius) + result;
    }

    @Override
    public final String toString() {
        String colorString = ColorDescriber.toDebugString(this.color);
        String offsetString = gl4.h(this.offset);
        return MathUtil.concat(
                "Shadow(color=",
                colorString,
                ", offset=",
                offsetString,
                ", blurRadius="
        ) + this.blurRadius + ")";
    }
}
