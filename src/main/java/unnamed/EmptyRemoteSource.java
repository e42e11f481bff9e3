/*
 * A shared instance of a RemoteSource subclass that adds no behaviour of its own.
 */
package unnamed;

public final class EmptyRemoteSource extends RemoteSource {
    public static final EmptyRemoteSource INSTANCE = new EmptyRemoteSource();
}
