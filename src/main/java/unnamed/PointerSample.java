/*
 * Mutable record of a pointer's offset, radius, scale (default 1), zoom limit (default 8),
 * timestamp and velocity.
 */
package unnamed;

public final class PointerSample {
    public float offsetX;
    public float offsetY;
    public float radius;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float maxZoom = 8.0f;
    public long timestamp;
    public float velocityX;
    public float velocityY;

    public PointerSample() {
        // reads the defaults holder before taking its timestamp
        int flags = SampleDefaults.flags;
        // The timestamp is copied from the shared SampleDefaults value when the sample is built;
        // it is not read from a clock.
        this.timestamp = SampleDefaults.timestamp;
    }
}
