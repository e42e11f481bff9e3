/*
 * Contract for a value kept in a file: it supplies a default instance, writes through
 * FileOutputStreamWrapper and reads back from a FileInputStream.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

public interface StreamCodec {
    Object createDefault();

    void writeTo(Object obj, FileOutputStreamWrapper fileOutputStreamWrapper) throws IOException;

    Object readFrom(FileInputStream fileInputStream) throws SerializationException;
}
