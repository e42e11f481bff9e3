// Stand-in for the Firebase data-transport event store (Firebase can't be had here): stores nothing.
package unnamed;

public final class EventStore {

}
