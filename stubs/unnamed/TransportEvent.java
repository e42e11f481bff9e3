// Stand-in for a Firebase data-transport event (Firebase can't be had here).
package unnamed;

public class TransportEvent {
}
