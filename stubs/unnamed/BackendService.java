// Stand-in for a Firebase data-transport backend (Firebase can't be had here).
package unnamed;

public interface BackendService {
}
