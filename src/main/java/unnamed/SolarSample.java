/*
 * Mutable holder for one timestamp in milliseconds with latitude, longitude and elevation.
 */
package unnamed;

public final class SolarSample {
    public long timestampMillis;
    public double latitude;
    public double longitude;
    public double elevation;
}
