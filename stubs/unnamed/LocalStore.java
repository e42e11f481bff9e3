// Stand-in for a Firebase service's local store (Firebase can't be had here): stores nothing.
package unnamed;

public final class LocalStore {

}
