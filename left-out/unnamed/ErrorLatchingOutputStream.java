/*
 * Wraps a DataSink so that the first IOException from write, flush or close is recorded in failed
 * and passed to errorHandler instead of being thrown. After that, writes discard their data and
 * flushes do nothing, while close still reaches the delegate.
 */
package unnamed;

import java.io.IOException;

public final class ErrorLatchingOutputStream extends DelegatingSink {
    public final Alignment errorHandler;
    public boolean failed;

    public ErrorLatchingOutputStream(DataSink sink, Alignment errorHandler) {
        super(sink);
        // Throws NullPointerException when sink is null.
        sink.getClass();
        this.errorHandler = errorHandler;
    }

    @Override
    public final void write(long j, SinkBuffer buffer) {
        // After a failure the data is dropped instead of written
        if (this.failed) {
            // The j bytes are still skipped in the buffer, so it advances as it would after a real
            // write.
            buffer.skip(j);
            return;
        }
        try {
            delegate.write(j, buffer);
        } catch (IOException e) {
            // The flag is set before the handler runs, so the handler already sees the stream as
            // failed.
            this.failed = true;
            this.errorHandler.onError(e);
        }
    }

    @Override
    public final void close() {
        try {
            super.close();
        } catch (IOException e) {
            this.failed = true;
            this.errorHandler.onError(e);
        }
    }

    @Override
    public final void flush() {
        if (!this.failed) {
            try {
                super.flush();
            } catch (IOException e) {
                this.failed = true;
                this.errorHandler.onError(e);
            }
        }
    }
}
