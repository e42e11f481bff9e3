/*
 * Hands read(byte[]) straight to the wrapped stream rather than through this class's read(byte[],
 * int, int); subclasses supply the rest.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ForwardingInputStream extends FilterInputStream {
    public ForwardingInputStream(InputStream stream) {
        super(stream);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return in.read(buffer);
    }
}
