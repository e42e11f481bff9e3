/*
 * A mutable key that pairs a bitmap config with a sample size, equal and hashed by both fields.
 * release hands the instance back to the pool it was built with.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapKey implements Releasable {
    public Bitmap.Config config;
    public int sampleSize;
    public final KeyPool pool;

    public BitmapKey(KeyPool pool) {
        this.pool = pool;
    }

    @Override
    public final void release() {
        this.pool.offer(this);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof BitmapKey) {
            BitmapKey otherKey = (BitmapKey) other;
            return this.sampleSize == otherKey.sampleSize
                && java.util.Objects.equals(this.config, otherKey.config);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Bitmap.Config config = this.config;
        // A null config counts as 0. For example, sampleSize 4 with a null config hashes to 4 * 31
        // + 0 = 124.
        return this.sampleSize * 31 + (config != null ? config.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return BitmapKeyFormat.describe(this.sampleSize, this.config);
    }
}
