/*
 * Immutable cache key that copies a spec's width, height, bits per pixel, stride, tile width, tile
 * height and palette. Equality and hashing cover exactly those seven values, so two keys built
 * from matching specs are interchangeable.
 */
package unnamed;

import java.util.Objects;

public final class CacheKey {
    public final int width;

    public final int height;

    public final int bitsPerPixel;

    public final int stride;

    public final int tileWidth;

    public final int tileHeight;

    public final RouteConfig palette;

    public CacheKey(CacheKeySpec spec) {
        this.width = spec.width;
        this.height = spec.height;
        this.bitsPerPixel = spec.bitsPerPixel;
        this.stride = spec.stride;
        // The palette is cast to RouteConfig, so a spec carrying any other palette type fails here
        // with ClassCastException.
        this.palette = (RouteConfig) spec.palette;
        this.tileWidth = spec.tileWidth;
        this.tileHeight = spec.tileHeight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CacheKey.class != obj.getClass()) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        return this.width == other.width && this.height == other.height && this.bitsPerPixel == other.bitsPerPixel && this.stride == other.stride && this.tileWidth == other.tileWidth && this.tileHeight == other.tileHeight && this.palette.equals(other.palette);
    }

    @Override
    public final int hashCode() {
        // The four Boolean.FALSE entries are constants, so the hash varies only with the seven
        // fields that equals compares, and equal keys always hash alike.
        return Objects.hash(Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(bitsPerPixel), Boolean.FALSE, Boolean.FALSE, Integer.valueOf(stride), palette, Integer.valueOf(tileWidth), Integer.valueOf(tileHeight), Boolean.FALSE, Boolean.FALSE);
    }
}
