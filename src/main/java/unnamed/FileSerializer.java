/*
 * Contract for a serializer that creates a default value and writes or reads values through file
 * streams.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public interface FileSerializer {
    Object createDefault();
    void writeTo(Object value, FileOutputStream output) throws IOException;
    Object readFrom(FileInputStream input);
}
