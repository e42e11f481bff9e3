/*
 * Socket adapter factory whose matchesSocket returns false for every SSL socket, while create
 * still returns a new BasicSocketAdapter when called.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class PassthroughSocketMatcher implements SocketAdapterFactory {
    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        boolean supported = BasicSocketAdapter.isSupported;
        return false;
    }

    @Override
    public final PlatformSocketAdapter create(SSLSocket sslSocket) {
        return new BasicSocketAdapter();
    }
}
