/*
 * Supplier that acts on one stream of connection and always returns kotlin.Unit. Kind 1 only drops
 * the stream id from pendingStreams; every other kind first writes a CANCEL reset through
 * connection.writer and then drops it. The list-and-flag constructor fixes kind at 2.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class StreamCancelTask2 implements ValueSupplier {
	public final StreamConnection connection;
	public final int streamId;
	public final byte kind;

	public StreamCancelTask2(StreamConnection connection, int streamId, Object extra, byte kind) {
		this.kind = kind;
		this.connection = connection;
		this.streamId = streamId;
	}

	public StreamCancelTask2(StreamConnection connection, int streamId, List headers, boolean finished) {
		this.kind = (byte) 2;
		this.connection = connection;
		this.streamId = streamId;
	}

	@Override
	public final Object get() {
		kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
		switch (kind) {
			case 0: {
				StreamConnection connection = this.connection;
				int streamId = this.streamId;
				// Throws NullPointerException when observer is null, before any write.
				connection.observer.getClass();
				try {
					if (false) {
						throw (IOException) null;
					}
					// If the reset write throws IOException, the exception is swallowed and the
					// removal below is skipped.
					connection.writer.resetStream(streamId, StreamErrorCode.CANCEL);
					// Removal holds the monitor of the connection, so it excludes any other code
					// synchronized on it.
					synchronized (connection) {
						connection.pendingStreams.remove(streamId);
					}
				} catch (IOException ignored) {
				}
				return unitValue;
			}
			case 1: {
				StreamConnection connection = this.connection;
				int streamId = this.streamId;
				connection.observer.getClass();
				synchronized (connection) {
					connection.pendingStreams.remove(streamId);
				}
				return unitValue;
			}
			default: {
				StreamConnection connection = this.connection;
				int streamId = this.streamId;
				connection.observer.getClass();
				try {
					if (false) {
						throw (IOException) null;
					}
					connection.writer.resetStream(streamId, StreamErrorCode.CANCEL);
					synchronized (connection) {
						connection.pendingStreams.remove(streamId);
					}
				} catch (IOException ignored) {
				}
				return unitValue;
			}
		}
	}
}
