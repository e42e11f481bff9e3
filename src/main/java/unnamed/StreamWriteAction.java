/*
 * Copies the bytes of the source's current snapshot to the OutputStream given as the node and
 * returns Kotlin's Unit. Both branches of the type switch do the same copy.
 */
package unnamed;

import java.io.OutputStream;

public final class StreamWriteAction implements Alignment {

    public final byte type;
    public final Source source;

    public StreamWriteAction(Source source, byte type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public Object writeTo(Object node) {
        byte type = this.type;
        // A node that is not an OutputStream fails here with ClassCastException.
        OutputStream out = (OutputStream) node;
        switch (type) {
            case 0:
                StreamUtil.copy(this.source.snapshot().toBytes(), out);
                return kotlin.Unit.UNIT;
            default:
                StreamUtil.copy(this.source.snapshot().toBytes(), out);
                return kotlin.Unit.UNIT;
        }
    }

}
