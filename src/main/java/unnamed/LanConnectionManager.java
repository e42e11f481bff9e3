/*
 * Links two devices on a local network. It resolves services found through NsdManager one at a
 * time, connects to one over TCP, and runs a line-based session whose incoming lines are posted to
 * the main thread. Outgoing messages and periodic work run on a single-thread scheduled executor,
 * so sends leave in the order they were made. The volatile stopped flag is shared by every path:
 * once shutdown sets it, reads, sends, resolves and status reports stop, and the executor cannot
 * be restarted.
 */
package unnamed;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class LanConnectionManager {
    public final Context context;
    public final SessionPair discoveryListener;
    public final ScheduledExecutorService executor;
    public final Handler mainHandler;
    public final ArrayDeque pendingServices;
    public final String serviceName;
    public volatile Socket clientSocket;
    public NsdManager.RegistrationListener listener;
    public WifiManager.MulticastLock multicastLock;
    public final NsdManager nsdManager;
    /**
     * Prevents overlapping resolves. It is set before resolveService, and this class clears it
     * only when that call throws.
     */
    public boolean resolving;
    public NsdManager.DiscoveryListener resolvedHandler;
    public volatile ServerSocket serverSocket;
    public volatile boolean stopped;
    public volatile PrintWriter writer;

    public LanConnectionManager(Context context, String serviceName, SessionPair discoveryListener) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.mainHandler = handler;
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.pendingServices = new ArrayDeque();
        this.context = context.getApplicationContext();
        this.nsdManager = (NsdManager) this.context.getSystemService("servicediscovery");
        this.serviceName = serviceName;
        this.discoveryListener = discoveryListener;
    }

    /**
     * On API 34 and later the first IPv4 address wins, then the first address of any kind. Older
     * releases, and an empty list, fall back to getHost.
     */
    public static InetAddress getHostAddress(NsdServiceInfo nsdServiceInfo) {
        if (Build.VERSION.SDK_INT >= 34) {
            List<InetAddress> hostAddresses = nsdServiceInfo.getHostAddresses();
            for (InetAddress inetAddress : hostAddresses) {
                if (inetAddress instanceof Inet4Address) {
                    return inetAddress;
                }
            }
            if (!hostAddresses.isEmpty()) {
                return hostAddresses.get(0);
            }
        }
        return nsdServiceInfo.getHost();
    }

    /**
     * shutdown sets stopped, so only the first status report is posted and every later call
     * returns at once.
     */
    public final void notifyStatus(int status) {
        if (this.stopped) {
            return;
        }
        shutdown();
        this.mainHandler.post(new ActionRunnable4(this, status, (byte) 0));
    }

    public final void acquireMulticastLock() {
        WifiManager wifiManager;
        // The lock is taken only below API 33 and only once. Because it is not reference counted,
        // one release frees it. A failed acquire leaves the field null, so a later call can try
        // again.
        if (Build.VERSION.SDK_INT >= 33 || this.multicastLock != null || (wifiManager = (WifiManager) this.context.getSystemService("wifi")) == null) {
            return;
        }
        try {
            WifiManager.MulticastLock createMulticastLock = wifiManager.createMulticastLock("games-lan");
            this.multicastLock = createMulticastLock;
            createMulticastLock.setReferenceCounted(false);
            this.multicastLock.acquire();
        } catch (RuntimeException unused) {
            this.multicastLock = null;
        }
    }

    public final void connectToService(NsdServiceInfo nsdServiceInfo) {
        Socket socket = new Socket();
        try {
            // On API 33 and later the socket is bound to the network the service was found on
            // before it connects. The connect waits at most 6000 ms.
            if (Build.VERSION.SDK_INT >= 33 && nsdServiceInfo.getNetwork() != null) {
                nsdServiceInfo.getNetwork().bindSocket(socket);
            }
            socket.connect(new InetSocketAddress(getHostAddress(nsdServiceInfo), nsdServiceInfo.getPort()), 6000);
            startSession(socket, false);
        } catch (IOException | RuntimeException unused) {
            // Errors from binding, connecting or session setup close the socket and report status
            // 3. Read errors inside the session loop are caught there instead and never reach this
            // handler.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            notifyStatus(3);
        }
    }

    /**
     * Resolves the head of the queue in arrival order. It does nothing while a resolve is pending,
     * after stop, when no discovery listener is stored, or when the queue is empty.
     */
    public final void resolveNextService(ServiceBuilder callback) {
        if (this.resolving || this.stopped) {
            return;
        }
        if (this.resolvedHandler == null) {
            return;
        }
        NsdServiceInfo nsdServiceInfo = (NsdServiceInfo) this.pendingServices.poll();
        if (nsdServiceInfo == null) {
            return;
        }
        this.resolving = true;
        try {
            this.nsdManager.resolveService(nsdServiceInfo, new LanResolveListener(this, callback));
        } catch (RuntimeException unused) {
            this.resolving = false;
        }
    }

    public final void sendMessage(String message) {
        PrintWriter printWriter = this.writer;
        if (printWriter == null || this.stopped) {
            return;
        }
        // Writes go through the executor so they run off the caller's thread and in order. Once
        // the executor has been shut down, the message is dropped without notice.
        try {
            this.executor.execute(new DeferredActionRunner(printWriter, message, (byte) 16));
        } catch (RejectedExecutionException unused) {
        }
    }

    public final String buildLimitedName(String suffix) {
        String name = this.serviceName + "~" + suffix;
        // NSD service names are limited to 63 bytes
        while (name.getBytes(StandardCharsets.UTF_8).length > 63) {
            // Each pass shortens the name by the trimEnd call. Length is measured in UTF-8 bytes,
            // so a character outside ASCII counts as more than one.
            name = Interpolator3.trimEnd(name, 1, 0);
        }
        return name;
    }

    public final void shutdown() {
        // stopped is set first so the read loop, sendMessage and resolveNextService stop taking
        // new work before the sockets are handed to the task.
        this.stopped = true;
        this.mainHandler.post(new NsdCleanupTask(this, (byte) 1));
        DeferredActionRunner deferredActionRunner = new DeferredActionRunner(this.serverSocket, this.clientSocket, (byte) 17);
        try {
            // The socket task is queued behind any pending sends. If the executor is already shut
            // down, the task runs on the calling thread instead.
            this.executor.execute(deferredActionRunner);
            this.executor.shutdown();
        } catch (RejectedExecutionException unused) {
            deferredActionRunner.run();
        }
    }

    /**
     * Blocks the calling thread reading lines until stop, end of stream or an I/O error, and posts
     * task 0 to the main thread in each of these cases.
     */
    public final void startSession(Socket socket, boolean isHost) throws IOException {
        if (this.stopped) {
            socket.close();
            return;
        }
        socket.setTcpNoDelay(true);
        // A peer that sends nothing for 9000 ms ends the loop, because the timeout exception is an
        // IOException and is caught below. The task scheduled every 2500 ms runs well inside that
        // window.
        socket.setSoTimeout(9000);
        this.clientSocket = socket;
        // The writer flushes on each println. It is set before the start notifications are posted,
        // so sendMessage finds it from then on.
        this.writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        this.mainHandler.post(new NsdCleanupTask(this, (byte) 3));
        this.executor.scheduleWithFixedDelay(new NsdCleanupTask(this, (byte) 4), 2500L, 2500L, TimeUnit.MILLISECONDS);
        this.mainHandler.post(new DrawOfferListener((byte) 3, this, isHost));
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        try {
            while (!this.stopped) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (!"P".equals(readLine)) {
                    this.mainHandler.post(new LanHostTask(this, readLine, (byte) 0));
                }
            }
        } catch (IOException unused) {
        }
        this.mainHandler.post(new NsdCleanupTask(this, (byte) 0));
    }
}
