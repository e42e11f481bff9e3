/*
 * Reports network signals into a shared map. collectNetwork writes the stored capabilities under
 * "ntc" and a transport code under "nt"; collectBasics and collectViewInfo add nothing. submit
 * wraps a DispatchTask in mode 15 as a future, runs it on the given executor and returns that
 * future.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkCapabilities;
import android.view.View;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Reports the last known network capabilities and the transport type derived from them.
public final class NetworkInfoCollector implements SignalCollector, FutureSource {
    public final Context context;
    public final ExecutorService executor;
    /**
     * Stays null until assigned; each read in collectNetwork takes the instance lock, and a null
     * value yields type -1.
     */
    public NetworkCapabilities capabilities = null;

    public NetworkInfoCollector(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    @Override
    public final void collectBasics(HashMap map) {}

    @Override
    public final void collectViewInfo(HashMap map, Context context, View view) {}

    @Override
    public final ApiResult submit() {
        DispatchTask task = new DispatchTask(this, (byte) 15);
        TaskResult2 future = new TaskResult2(Executors.callable(task, null));
        executor.execute(future);
        return future;
    }

    @Override
    public final void collectNetwork(HashMap map) {
        NetworkCapabilities caps;
        synchronized (this) { caps = this.capabilities; }
        map.put("ntc", caps);

        // 2 = VPN, 1 = Wi-Fi, 0 = cellular, -1 = none of these
        long type;
        synchronized (this) {
            // VPN is tested first, so a VPN running over Wi-Fi reports 2, not 1; Android's
            // transport constants are VPN 4, Wi-Fi 1 and cellular 0.
            if (capabilities == null) { type = -1L; }
            else if (capabilities.hasTransport(4)) { type = 2L; }
            else if (capabilities.hasTransport(1)) { type = 1L; }
            else if (capabilities.hasTransport(0)) { type = 0L; }
            else { type = -1L; }
        }
        map.put("nt", type);
    }
}
