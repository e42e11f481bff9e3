package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * Pairs a BroadcastReceiver with its IntentFilter. When d is set, toString appends " DEAD".
 */
public final class xr3 {
    public final IntentFilter a;

    public final BroadcastReceiver b;

    public boolean c;

    public boolean d;

    public xr3(IntentFilter intentFilter, BroadcastReceiver broadcastReceiver) {
        this.a = intentFilter;
        this.b = broadcastReceiver;
    }

    @Override
    public final String toString() {
        // 128 is only the starting capacity; longer text grows the builder.
        StringBuilder sb = new StringBuilder(128);
        sb.append("Receiver{");
        sb.append(this.b);
        sb.append(" filter=");
        sb.append(this.a);
        if (this.d) {
            sb.append(" DEAD");
        }
        sb.append("}");
        return sb.toString();
    }
}
