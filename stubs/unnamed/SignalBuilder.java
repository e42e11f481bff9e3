// Stand-in for the ads SDK's click/impression signal builder (the ad service can't be had here): no signals.
package unnamed;

public final class SignalBuilder {
    public byte[] toBytes() {
        return new byte[0];
    }
}
