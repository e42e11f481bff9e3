/*
 * Holds a bounds rectangle together with a design width and height, as an immutable value with
 * field-wise equality, hashing and a readable string form.
 */
package unnamed;

import android.graphics.RectF;

// Bounds rect together with the design width and height it belongs to.
public final class LayoutBox {
    public final RectF rect;
    public final float designWidth;
    public final float designHeight;

    public LayoutBox(final RectF rect, final float designWidth, final float designHeight) {
        this.rect = rect;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof LayoutBox) {
            LayoutBox box = (LayoutBox)other;
            // Float.compare is used instead of ==, so NaN sizes compare equal to each other while
            // 0.0 and -0.0 compare unequal.
            if (this.rect.equals(box.rect) && Float.compare(this.designWidth, box.designWidth) == 0 && Float.compare(this.designHeight, box.designHeight) == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the rect hash times 31 with designWidth through PrefsHelper.mixFloat, then adds
        // the hash of designHeight, so all three fields used by equals feed the result.
        return PrefsHelper.mixFloat(this.rect.hashCode() * 31, this.designWidth, 31) + Float.hashCode(this.designHeight);
    }

    @Override
    public final String toString() {
        return "LayoutBox(rect=" + this.rect + ", designWidth=" + this.designWidth + ", designHeight=" + this.designHeight + ")";
    }
}
