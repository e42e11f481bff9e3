// Stand-in for the ads SDK's ping sender (the ad service can't be had here): the ad server can't be reached, so no ping is sent.
package unnamed;

import java.util.Map;

public final class PingSender {
    public PingResult send(Map headers, String url) {
        return PingResult.PERMANENT_FAILURE;
    }
}
