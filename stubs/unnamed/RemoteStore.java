// Stand-in for a Firebase service's remote store (Firebase can't be had here): reaches no server.
package unnamed;

public final class RemoteStore {

}
