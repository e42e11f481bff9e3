/*
 * Lets Android's media framework read a SeekableStream by offset through MediaDataSource. readAt
 * tracks the offset reached by the last read and seeks only when a request is not sequential. The
 * size is reported as unknown (-1), and close does nothing.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamMediaDataSource extends MediaDataSource {
    public final SeekableStream source;
    /**
     * Offset just past the last successful read, or -1 after a failure, which forces a seek on the
     * next call.
     */
    public long position;

    public StreamMediaDataSource(SeekableStream source) {
        this.source = source;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return -1L;
    }

    @Override
    public final int readAt(long n, byte[] b, int off, int len) {
        SeekableStream source = this.source;
        InputStream inputStream = source.inputStream;
        int read;
        if (len != 0) {
            try {
                if (n < 0L) {
                    read = -1;
                    return read;
                }

                if (this.position != n) {
                    long position = this.position;
                    // With a known position, offsets at or past position + available() count as
                    // end of data; for example, position 100 with 50 bytes available returns -1
                    // for n 150.
                    if (position >= 0L && n >= inputStream.available() + position) {
                        read = -1;
                        return read;
                    }
                    source.seek(n);
                    this.position = n;
                }

                // Each read is capped at the stream's available() count, so it may return fewer
                // bytes than len.
                read = source.read(b, off, (len > inputStream.available()) ? inputStream.available() : len);
                if (read >= 0) {
                    this.position += read;
                    return read;
                }
            }
            catch (IOException ex) {
                // ignored
            }
        } else {
            read = 0;
            return read;
        }
        this.position = -1L;
        read = -1;
        return read;
    }
}
