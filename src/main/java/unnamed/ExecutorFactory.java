/*
 * Wraps android.net.NetworkRequest for work constraints. create adds every given capability and
 * transport to one builder and wraps the built request; the two probes only ask that request.
 */
package unnamed;

import android.net.NetworkRequest;

import androidx.work.impl.utils.NetworkRequestCompat;

/** Network requests for work constraints: built from capability and transport ids, and probed by id. */
public final class ExecutorFactory {

    /**
     * An empty array adds nothing of its kind; each id is passed to the builder as it is.
     */
    public static NetworkRequestCompat create(int[] capabilities, int[] transportTypes) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        for (int capability : capabilities) {
            builder.addCapability(capability);
        }
        for (int transport : transportTypes) {
            builder.addTransportType(transport);
        }
        return new NetworkRequestCompat(builder.build());
    }

    public static boolean hasTransport(NetworkRequest request, int transportType) {
        return request.hasTransport(transportType);
    }

    public static boolean hasCapability(NetworkRequest request, int capability) {
        return request.hasCapability(capability);
    }
}
