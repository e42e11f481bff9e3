package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Random-access file that counts the views opened on it; {@link #close()} only closes the file
 * itself while no view has been opened.
 */
public final class RefCountedFile implements Closeable {
	
	public final ReentrantLock lock;
	
	public final RandomAccessFile file;
	
	// guarded by lock
	public int refCount;
	
	public boolean closed;
	
	public RefCountedFile(RandomAccessFile file) {
		this.lock = new ReentrantLock();
		this.file = file;
	}

	@Override
	public final void close() {
		int openViews;
		lock.lock();
		try {
			if (closed) {
				return;
			}
			closed = true;
			openViews = refCount;
		} finally {
			lock.unlock();
		}
		// Read under the lock, but the file is closed outside it, while holding this object's
		// monitor.
		if (openViews != 0) {
			return;
		}
		// no currently open views: close
		try {
			synchronized (this) {
				file.close();
			}
		} catch (IOException e) {
			throw rethrowUnchecked(e);
		}
	}

	/**
	 * Throws IllegalStateException after close; the count rises before the view is built.
	 */
	public final FileView openView(long position) {
		// increment reference count
		lock.lock();
		try {
			if (closed) {
				throw new IllegalStateException("closed");
			}
			refCount++;
		} finally {
			lock.unlock();
		}

		return new FileView(this, position);
	}

	public final long size() throws IOException {
		lock.lock();
		try {
			if (closed) {
				throw new IllegalStateException("closed");
			}
		} finally {
			lock.unlock();
		}
		// File access is serialized on this object's monitor.
		synchronized (this) {
			return file.length();
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
