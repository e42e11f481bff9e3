// Stand-in for the ads SDK's ping database (the ad service can't be had here): keeps pings in memory and never sends them.
package unnamed;

import java.util.ArrayList;

public final class PingStore {
    public final ArrayList<PendingPing> pending = new ArrayList<>();

    public void execute(Runnable task) {
        task.run();
    }

    public synchronized void add(PendingPing ping) {
        pending.add(ping);
    }
}
