/*
 * Cancels a stream on a connection when get runs: it discards the number of bytes held in
 * errorCode from the buffer, writes a reset frame with CANCEL for the stream id, then removes the
 * id from the connection's pending push requests. An IOException from these steps is swallowed,
 * and the task returns Unit.
 */
package unnamed;

import java.io.IOException;

public final class StreamCancelTask implements ValueSupplier {
    public final int errorCode;
    public final int streamId;
    public final StreamConnection connection;
    public final DataBuffer sink;

    public StreamCancelTask(StreamConnection connection, int streamId, DataBuffer sink, int errorCode, boolean z) {
        this.connection = connection;
        this.streamId = streamId;
        this.sink = sink;
        this.errorCode = errorCode;
    }

    @Override
    public final Object get() {
        StreamConnection conn = this.connection;
        int id = this.streamId;
        DataBuffer buffer = this.sink;
        int count = this.errorCode;
        try {
            // keeps the catch valid for callees that throw an undeclared IOException
            if (false) {
                throw (IOException) null;
            }
            // Dereferences pushObserver only to fail with NullPointerException when it is null,
            // before any bytes are discarded.
            conn.pushObserver.getClass();
            buffer.skip(count);
            conn.frameWriter.resetStream(id, StreamErrorCode.CANCEL);
            // Locks the connection so this removal does not race with other code that uses
            // pendingPushRequests while holding the same lock.
            synchronized (conn) {
                conn.pendingPushRequests.remove(id);
            }
        } catch (IOException ignored) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
