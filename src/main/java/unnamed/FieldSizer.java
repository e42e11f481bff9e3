/*
 * Base for a field that computes its encoded size and writes itself to a ProtoWriter.
 */
package unnamed;

import java.io.IOException;

public abstract class FieldSizer {
    protected int size;

    public abstract int computeSize(ProtoSizer sizer);

    public abstract int getSerializedSize();

    public abstract void writeTo(ProtoWriter writer) throws IOException;
}
