package unnamed;

import android.net.nsd.NsdServiceInfo;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * Main-thread callback of LAN game discovery (LanConnectionManager.resolveNextService / ServiceListener). Kind 6 (the
 * join menu, LanLinkTaskRunnable): target is the MatchController, extra the joining LanConnectionManager; each resolved
 * host becomes a LanPeer in the controller's list (name from TXT "n", version from "v") and the menu shows the list.
 */
public final class ServiceBuilder {
    public final byte kind;
    public final Object target;
    public final Object extra;
    public final boolean flag;

    public ServiceBuilder(byte kind, Object target, Object extra, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.flag = flag;
    }

    public static String attribute(NsdServiceInfo info, String key) {
        Map<String, byte[]> attributes = info.getAttributes();
        byte[] value = attributes == null ? null : attributes.get(key);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** A discovered service was resolved (host and port known). */
    public void onResolved(NsdServiceInfo info) {
        MatchController controller = (MatchController) target;
        LanConnectionManager connection = (LanConnectionManager) extra;
        // A join that was cancelled or replaced drops late results.
        if (controller.session != connection || connection.stopped) return;
        String name = attribute(info, "n");
        if (name == null || name.isEmpty()) name = info.getServiceName();
        int version = 0;
        try {
            String v = attribute(info, "v");
            if (v != null) version = Integer.parseInt(v.trim());
        } catch (NumberFormatException ignored) {
        }
        InetAddress host = LanConnectionManager.getHostAddress(info);
        LanPeer peer = new LanPeer(name, version, host, info.getPort());
        peer.serviceInfo = info;
        ArrayList peers = controller.history;
        removePeer(peers, info.getServiceName());
        peers.add(peer);
        OnlineMatchDialog menu = controller.menu;
        if (menu != null) menu.showLanPlayers(peers);
    }

    /** A service went away: its peer leaves the list. */
    public void onLost(NsdServiceInfo info) {
        MatchController controller = (MatchController) target;
        if (controller.session != extra) return;
        ArrayList peers = controller.history;
        if (removePeer(peers, info.getServiceName()) && controller.menu != null) controller.menu.showLanPlayers(peers);
    }

    public static boolean removePeer(ArrayList peers, String serviceName) {
        for (int i = peers.size() - 1; i >= 0; i--) {
            Object item = peers.get(i);
            if (item instanceof LanPeer && ((LanPeer) item).serviceInfo != null
                    && serviceName.equals(((LanPeer) item).serviceInfo.getServiceName())) {
                peers.remove(i);
                return true;
            }
        }
        return false;
    }
}
