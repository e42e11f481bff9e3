// Stand-in for a Firebase data-transport backend that decorates events (Firebase can't be had here).
package unnamed;

public interface EventBackend extends BackendService {
    TransportEvent decorate(TransportEvent event);
}
