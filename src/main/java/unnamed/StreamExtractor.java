/*
 * Reads media from a StreamInput, seeks to positions and exposes a seek map.
 */
package unnamed;

import java.io.IOException;

public interface StreamExtractor {

    long read(StreamInput input) throws IOException;

    void seek(long position);

    StreamSeekMap getSeekMap();
}
