/*
 * Delivers queued broadcasts on the handler's looper thread: owner.tertiary holds the pending
 * BroadcastRecords, the monitor of the map in owner.quaternary guards it, and owner.primary is the
 * Context passed to each receiver.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/** The main-thread handler of a local broadcast manager (kind 2): message 1 delivers the pending broadcasts. */
public final class MessageHandler extends Handler {
    public final TaggedPayload owner;
    public final byte kind;

    public MessageHandler(TaggedPayload owner, Looper looper, byte kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            super.handleMessage(msg);
            return;
        }
        // Loops until the queue is empty, since receivers may queue more broadcasts while this
        // batch is delivered.
        while (true) {
            BroadcastRecord[] pending;
            synchronized ((HashMap) owner.quaternary) {
                ArrayList queue = (ArrayList) owner.tertiary;
                if (queue.isEmpty()) {
                    return;
                }
                // The batch is copied and the queue cleared under the lock, so receivers run
                // without holding it.
                pending = (BroadcastRecord[]) queue.toArray(new BroadcastRecord[0]);
                queue.clear();
            }
            for (BroadcastRecord record : pending) {
                for (Object o : record.receivers) {
                    ReceiverRecord receiver = (ReceiverRecord) o;
                    // Receivers marked dead are skipped.
                    if (!receiver.dead) {
                        receiver.receiver.onReceive((Context) owner.primary, record.intent);
                    }
                }
            }
        }
    }
}
