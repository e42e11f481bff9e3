/*
 * Keeps a broadcast receiver with its intent filter and two status flags, and builds a readable
 * description of the pair.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Pairs a BroadcastReceiver with its IntentFilter. When dead is set, toString appends " DEAD".
 */
public final class ReceiverRecord {
    public final IntentFilter filter;

    public final BroadcastReceiver receiver;

    public boolean broadcasting;

    public boolean dead;

    public ReceiverRecord(IntentFilter intentFilter, BroadcastReceiver broadcastReceiver) {
        this.filter = intentFilter;
        this.receiver = broadcastReceiver;
    }

    @Override
    public final String toString() {
        // Starting at 128 characters lets typical descriptions fit without the buffer growing.
        StringBuilder sb = new StringBuilder(128);
        sb.append("Receiver{");
        sb.append(this.receiver);
        sb.append(" filter=");
        sb.append(this.filter);
        // Only dead changes the text, giving for example "Receiver{R filter=F DEAD}"; broadcasting
        // is not shown.
        if (this.dead) {
            sb.append(" DEAD");
        }
        sb.append("}");
        return sb.toString();
    }
}
