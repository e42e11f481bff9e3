package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered {@link OutputStream} that wraps a target {@link FileOutputStream} and
 * an internal byte buffer taken from a buffer pool. Writes are
 * accumulated in the buffer and flushed to the underlying stream when full or when
 * {@link #flush()} is called. On {@link #close()} the final flush is performed and
 * the buffer is returned to the pool.
 */
public final class PooledBufferedOutputStream extends OutputStream {
	public final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool bufferPool;
	public final FileOutputStream file;

	public byte[] buffer;
	public int    position;

	public PooledBufferedOutputStream(FileOutputStream file,
	                                  com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool bufferPool) {
		this.file  = file;
		this.bufferPool    = bufferPool;
		// Every write relies on buffer.length, not on the requested 65536.
		this.buffer = bufferPool.get(65536, byte[].class);
	}

	@Override
	public void write(int b) throws IOException {
		// The flush below resets position once the buffer is full, so this index stays within the
		// buffer.
		buffer[position++] = (byte) b;
		if (position == buffer.length) {
			flushBuffer();
		}
	}

	@Override
	public void write(byte[] b) throws IOException {
		this.write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// With len 0 nothing is copied and the loop exits after one pass.
		do {
			int space = buffer.length - position;

			// If the incoming payload is larger than the buffer and we're empty,
			// bypass the internal buffer to avoid an extra copy.
			if (position == 0 && len >= buffer.length) {
				// Reached only with an empty buffer, so bytes are never written out of order.
				file.write(b, off, len);
				return;
			}

			int toCopy = Math.min(len, space);
			System.arraycopy(b, off, buffer, position, toCopy);
			position += toCopy;
			off      += toCopy;
			len      -= toCopy;

			if (position == buffer.length) {
				flushBuffer();
			}
		} while (len > 0);
	}

	@Override
	public void flush() throws IOException {
		if (position > 0) {
			flushBuffer();
		}
		// The file is flushed even when nothing was buffered.
		file.flush();
	}

	/** Flush buffered bytes, close the file, and return the buffer to the pool. */
	@Override
	public void close() throws IOException {
		try {
			flush();
		} finally {
			// The file is closed even if flushing throws. In that case the exception propagates
			// and the buffer is not handed back.
			file.close();
		}
		if (buffer != null) {
			bufferPool.put(buffer);
			// Clearing the field means a second close does not return the same buffer to the pool
			// again.
			buffer = null;
		}
	}

	/** Helper method to write all buffered bytes to the underlying file. */
	private void flushBuffer() throws IOException {
		file.write(buffer, 0, position);
		position = 0;
	}
}
