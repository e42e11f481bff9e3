// Stand-in for the Firebase data-transport scheduler (Firebase can't be had here): no backend is registered, so every event is refused.
package unnamed;

import java.util.HashMap;
import java.util.logging.Logger;

public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("TransportRuntime");
    public final HashMap<String, BackendService> backendRegistry = new HashMap<>();
    public final Guard guard = new Guard();

    /** Runs store work one at a time. */
    public static final class Guard {
        public synchronized void runCriticalSection(Runnable work) {
            work.run();
        }
    }
}
