package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/** A local receiver registered with one filter; broadcasting marks it while a send collects it, dead once unregistered. */
public final class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean broadcasting;
    public boolean dead;

    public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }

    @Override
    public String toString() {
        return "Receiver{" + receiver + " filter=" + filter + (dead ? " DEAD}" : "}");
    }
}
