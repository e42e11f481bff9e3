// Stand-in for the ads SDK's merged log-event field setters (the ad service can't be had here): every kind sets no field.
package unnamed;

public final class SerializationType {
    public final byte value;

    public SerializationType(byte value) {
        this.value = value;
    }

    public void a(Object value) {
    }
}
