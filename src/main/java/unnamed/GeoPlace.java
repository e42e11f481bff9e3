package unnamed;

/**
 * The place the prayer, sun and moon tools use: a named point, or the device's location when
 * automatic (then isMyLocation is set too and the name is empty).
 */
public final class GeoPlace {
    public final double latitude;
    public final double longitude;
    public final String name;
    public final boolean automatic;
    public final boolean isMyLocation;

    public GeoPlace(String name, double latitude, double longitude, boolean automatic) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.automatic = automatic;
        this.isMyLocation = automatic;
    }
}
