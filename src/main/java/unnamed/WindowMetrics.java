/*
 * Value pairing window bounds with a display density; equality, hashing and text all use both.
 */
package unnamed;

import android.graphics.Rect;

public final class WindowMetrics {
    public final RectBounds bounds;
    public final float density;

    /**
     * Builds a new android Rect on each call, so callers may change it without touching bounds.
     */
    public final Rect getBounds() {
        RectBounds bounds = this.bounds;
        return new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        // Only the exact WindowMetrics class matches; a null other yields a null class and returns
        // false.
        if(!WindowMetrics.class.equals((other == null ? null : other.getClass()))) {
            return false;
        }

        if(!Equality.areEqual(this.bounds, ((WindowMetrics)other).bounds)) {
            return false;
        }

        if(this.density != ((WindowMetrics)other).density) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 times the bounds hash plus the density hash.
        return Float.hashCode(this.density) + this.bounds.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "WindowMetrics(_bounds=" + this.bounds + ", density=" + this.density + ")";
    }

    public WindowMetrics(RectBounds bounds, float density) {
        super();
        this.bounds = bounds;
        this.density = density;
    }

    public WindowMetrics(Rect rect, float density) {
        this(new RectBounds(rect), density);
    }
}
