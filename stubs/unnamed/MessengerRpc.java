// Stand-in for Play services' messenger RPC client (Play services can't be had here): only its request counter.
package unnamed;

public final class MessengerRpc {
    public static int nextRequestId;

    private MessengerRpc() {
    }
}
