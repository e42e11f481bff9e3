package unnamed;

import java.net.InetAddress;

/** A device offering a LAN match, as found on the network: its player name, protocol version and address. */
public final class LanPeer {
    public final String name;
    public final int version;
    public final InetAddress host;
    public final int port;
    /** The resolved service the peer was found as (what a join connects to). */
    public android.net.nsd.NsdServiceInfo serviceInfo;

    public LanPeer(String name, int version, InetAddress host, int port) {
        this.name = name;
        this.version = version;
        this.host = host;
        this.port = port;
    }
}
