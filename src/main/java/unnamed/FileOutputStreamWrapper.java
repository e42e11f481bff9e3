/*
 * OutputStream adapter that forwards every write and flush to one FileOutputStream; whoever owns
 * that FileOutputStream stays responsible for closing it.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileOutputStreamWrapper extends OutputStream {
    public final FileOutputStream stream;

    public FileOutputStreamWrapper(FileOutputStream fileOutputStream) {
        this.stream = fileOutputStream;
    }

    // Closing is intentionally a no-op; the wrapped stream stays open.
    @Override // java.io.OutputStream
    public final void close() {
    }

    @Override // java.io.OutputStream
    public final void flush() throws IOException {
        this.stream.flush();
    }

    @Override // java.io.OutputStream
    public final void write(int value) throws IOException {
        this.stream.write(value);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        // getClass() throws NullPointerException for a null array before anything is forwarded.
        buffer.getClass();
        this.stream.write(buffer, offset, length);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] buffer) throws IOException {
        buffer.getClass();
        this.stream.write(buffer);
    }
}
