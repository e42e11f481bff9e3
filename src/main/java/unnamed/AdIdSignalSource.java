/*
 * Function object whose apply behaviour is picked by mode. Mode 0 ignores its argument and returns
 * a signal carrying the Settings.Secure android_id, or null when no ContentResolver exists, with
 * an empty paid signal. Any other mode takes an AdIdInfo and, when the enabled flag selected by
 * the host's useAlternateFlag is on, fetches a paid signal for the id, the package name, a
 * flag-supplied limit and the host's requestFlag. When the flag is off, the paid signal stays
 * empty.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.util.Objects;

public final class AdIdSignalSource implements Clock {

    public final byte mode;

    public final AdIdSignalHost adSignalHost;

    public AdIdSignalSource(AdIdSignalHost host, byte kind) {
        this.mode = kind;
        this.adSignalHost = host;
    }

    @Override
    public final Object apply(Object obj) {
        Throwable th;
        AdIdPaidSignal options;
        switch (mode) {
            case 0:
                AdIdSignalHost host = adSignalHost;
                Throwable error = (Throwable) obj;
                HashUtil hashUtil = ServiceLocator.shared.hashUtil;
                ContentResolver contentResolver = host.context.getContentResolver();
                return new AdIdSignal(null, contentResolver == null ? null : Settings.Secure.getString(contentResolver, "android_id"), new AdIdPaidSignal(), (byte) 2);
            default:
                AdIdSignalHost signalHost = adSignalHost;
                AdIdInfo info = (AdIdInfo) obj;
                AdIdPaidSignal result = new AdIdPaidSignal();
                // The two branches perform the same fetch; they differ only in which enabled flag
                // is read, and both use the same limit flag.
                if (signalHost.useAlternateFlag) {
                    if (((Boolean) FlagStore.INSTANCE.flags.get(Flags.AD_ID_SIGNAL_ENABLED_ALT)).booleanValue()) {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Context context = signalHost.context;
                            AdIdClient client = AdIdClientFactory.forContext(context);
                            // A null info or id throws NullPointerException, which the catch does
                            // not handle, so it leaves apply.
                            Objects.requireNonNull(info);
                            String id = info.id;
                            Objects.requireNonNull(id);
                            String packageName = context.getPackageName();
                            long limit = ((Long) FlagStore.INSTANCE.flags.get(Flags.AD_ID_SIGNAL_LIMIT)).longValue();
                            boolean requestFlag = signalHost.requestFlag;
                            // Every fetch here holds the AdIdClientFactory class lock, so
                            // concurrent calls through either branch run one at a time.
                            synchronized (AdIdClientFactory.class) {
                                result = client.fetch(id, packageName, limit, requestFlag);
                            }
                        } catch (IOException | IllegalArgumentException e) {
                            th = e;
                            AdRuntime.INSTANCE.errorReporter.report("AdIdInfoSignalSource.getPaidV1", th);
                            result = new AdIdPaidSignal();
                        }
                    }
                } else {
                    FlagStore flagStore = FlagStore.INSTANCE;
                    if (((Boolean) flagStore.flags.get(Flags.AD_ID_SIGNAL_ENABLED)).booleanValue()) {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Context context2 = signalHost.context;
                            AdIdClient client2 = AdIdClientFactory.forContext(context2);
                            Objects.requireNonNull(info);
                            String id2 = info.id;
                            Objects.requireNonNull(id2);
                            String packageName = context2.getPackageName();
                            long limit2 = ((Long) flagStore.flags.get(Flags.AD_ID_SIGNAL_LIMIT)).longValue();
                            boolean requestFlag2 = signalHost.requestFlag;
                            synchronized (AdIdClientFactory.class) {
                                options = client2.fetch(id2, packageName, limit2, requestFlag2);
                            }
                        } catch (IOException | IllegalArgumentException e2) {
                            th = e2;
                            AdRuntime.INSTANCE.errorReporter.report("AdIdInfoSignalSource.getPaidV1", th);
                            options = new AdIdPaidSignal();
                        }
                        result = options;
                    }
                }
                return new AdIdSignal(info, null, result, (byte) 2);
        }
    }
}
