/*
 * Holds four numbers (kind, count, timestamp and size in bytes), writes them to a small binary
 * file, reads them back and compares them by value. write and read use the same order: kind,
 * count, timestamp, size. They are stored as big-endian int, int, long, long, 24 bytes in all, so
 * a written stamp reads back as an equal one.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class FileStamp {
    public final int count, kind;
    public final long timestamp, sizeBytes;

    /**
     * The argument order is kind, then count, which matches the order read pulls them from the
     * stream.
     */
    public FileStamp(final int kind, final int count, final long timestamp, final long sizeBytes) {
        this.kind = kind;
        this.count = count;
        this.timestamp = timestamp;
        this.sizeBytes = sizeBytes;
    }

    public final void write(final File to) throws IOException {
        // The result of delete is not checked, so a file that does not exist yet is not an error
        // here.
        to.delete();
        try (DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(to))) {
            outputStream.writeInt(kind);
            outputStream.writeInt(count);
            outputStream.writeLong(timestamp);
            outputStream.writeLong(sizeBytes);
        }
    }

    /**
     * Throws EOFException, an IOException, if the file holds fewer than 24 bytes. Any bytes after
     * the first 24 are not read.
     */
    public static FileStamp read(final File from) throws IOException {
        try (DataInputStream inputStream = new DataInputStream(new FileInputStream(from))) {
            return new FileStamp(inputStream.readInt(), inputStream.readInt(), inputStream.readLong(), inputStream.readLong());
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || !(obj instanceof FileStamp)) return false;
        FileStamp stamp = (FileStamp) obj;
        // All four fields must match. hashCode hashes the same four fields, so equal stamps give
        // equal hashes.
        if (count != stamp.count || timestamp != stamp.timestamp || kind != stamp.kind || sizeBytes != stamp.sizeBytes) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(count, timestamp, kind, sizeBytes);
    }
}
