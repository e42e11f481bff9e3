package unnamed;

import android.net.Uri;

import java.util.ArrayList;

public final class SignalSource implements ResultProcessor {
    public final NativeAdHost host;
    public final byte kind;

    public SignalSource(NativeAdHost host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final ApiResult process(Object o) {
        // Kind 0 expects an ArrayList and fetches impression signals. Any other kind expects a Uri
        // and fetches click signals. A mismatched type throws ClassCastException.
        switch (kind) {
            case 0: {
                final ArrayList list = (ArrayList) o;
                return TaskUtils.transform(host.callFunction("google.afma.nativeAds.getPublisherCustomRenderedImpressionSignals"), new ImpressionSignalsMapper(host, list, (byte) 0), host.executor);
            }
            default: {
                final Uri param = (Uri) o;
                return TaskUtils.transform(host.callFunction("google.afma.nativeAds.getPublisherCustomRenderedClickSignals"), new Mapper2(param, (byte) 0), host.executor);
            }
        }
    }

    /** Builds the signals sent with tracked ad URLs; none without the ads SDK. */
    public SignalBuilder builder;
}
