// Stand-in for the ads SDK's ad-request builder and open-measurement bridge, merged with a plain shape-edge kind (the ad service can't be had here): builds no request, so no ad loads.
package unnamed;

import android.content.Context;

public class OmidWebBridge {
    public final byte kind;

    public OmidWebBridge(byte kind) {
        this.kind = kind;
    }

    public static Object newAdRequest(Context context, Object options) {
        return null;
    }
}
