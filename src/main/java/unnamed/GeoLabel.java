/*
 * Immutable label with a latitude and longitude; the constructor takes the coordinates first and
 * the label last.
 */
package unnamed;

public final class GeoLabel {
    public final String label;
    public final double latitude;
    public final double longitude;

    public GeoLabel(double latitude, double longitude, String label) {
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
