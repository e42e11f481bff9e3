/*
 * Interface for writing strings and booleans that returns a writer so calls can be chained.
 */
package unnamed;

import java.io.IOException;

public interface ChainedWriter {
    ChainedWriter writeString(String str) throws IOException;

    ChainedWriter writeBoolean(boolean value) throws IOException;
}
