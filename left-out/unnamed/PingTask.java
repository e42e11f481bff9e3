/*
 * Watchdog for a StreamChannel. When its timeout fires, it closes the channel with CANCEL and
 * schedules a ping on the channel's PeerConnection, unless an earlier ping is still waiting for
 * its pong. checkTimeout turns an expired watch into a SocketTimeoutException.
 */
package unnamed;

import java.net.SocketTimeoutException;

public final class PingTask extends TimeoutWatcher {
    public final StreamChannel owner;

    public PingTask(StreamChannel streamChannel) {
        this.owner = streamChannel;
    }

    @Override
    public final void runOnce() {
        this.owner.closeWith(CloseReason.CANCEL);
        PeerConnection connection = this.owner.connection;
        synchronized (connection) {
            long l2 = connection.pongsReceived;
            long l3 = connection.pingsSent;
            // A previous ping is still unanswered
            if (l2 < l3) {
                return;
            }
            // Counters and deadline change under the connection's lock, so a second firing sees
            // the unanswered ping and skips. The deadline is one second ahead in nanoseconds.
            connection.pingsSent = l3 + 1L;
            connection.pingDeadline = System.nanoTime() + 1000000000L;
        }
        // Scheduling happens outside the lock. The task name is the connection name followed by "
        // ping".
        TaskRunState.schedule(connection.taskQueue, Helpers.join(new StringBuilder(), connection.name, " ping"), new MultiTask(connection, (byte) 22));
    }

    public final void checkTimeout() throws SocketTimeoutException {
        if (hasTimedOut()) {
            throw new SocketTimeoutException("timeout");
        }
    }
}
