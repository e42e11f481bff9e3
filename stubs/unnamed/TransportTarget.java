// Stand-in for a Firebase data-transport destination (Firebase can't be had here): its backend's name.
package unnamed;

public final class TransportTarget {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
