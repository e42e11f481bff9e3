package unnamed;

import android.content.Intent;

import java.util.ArrayList;

/** A local broadcast waiting to be delivered to the receivers it matched. */
public final class BroadcastRecord {
    public final Intent intent;
    public final ArrayList receivers;
    public final boolean ordered;

    public BroadcastRecord(Intent intent, ArrayList receivers, boolean ordered) {
        this.intent = intent;
        this.receivers = receivers;
        this.ordered = ordered;
    }
}
