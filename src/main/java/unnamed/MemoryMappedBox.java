/*
 * Represents a box of the given type whose bytes are a region of a shared source buffer, decoded
 * by a subclass's parseBuffer. d records the region's start and length, moves the source buffer
 * past it and clears both flags. It then calls parseDetails, which maps the region into a slice
 * and hands that slice to parseBuffer.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class MemoryMappedBox implements dg8 {
    public static final Equality LOG = Equality.v(MemoryMappedBox.class);
    public boolean mapped;
    public boolean parsed;
    public FetchResult dataSource;
    public ByteBuffer content;
    /**
     * Stays -1 until d stores the length passed to it.
     */
    public long size = -1;
    public final String type;
    public long dataOffset;

    public MemoryMappedBox(String str) {
        this.type = str;
        this.mapped = true;
        this.parsed = true;
    }

    public abstract void parseBuffer(ByteBuffer byteBuffer);

    public final synchronized void mapMemory() {
        if (!this.mapped) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                LOG.u(this.type.length() != 0 ? "mem mapping ".concat(this.type) : new String("mem mapping "));
                FetchResult fetchResult = this.dataSource;
                ByteBuffer byteBuffer = (ByteBuffer) fetchResult.w;
                int position = byteBuffer.position();
                ((Buffer) byteBuffer).position((int) this.dataOffset);
                ByteBuffer slice = byteBuffer.slice();
                ((Buffer) slice).limit((int) this.size);
                ((Buffer) byteBuffer).position(position);
                this.content = slice;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            this.mapped = true;
        }
    }

    public final synchronized void parseDetails() {
        mapMemory();
        Equality equality = LOG;
        String str = this.type;
        equality.u(str.length() != 0 ? "parsing details of ".concat(str) : new String("parsing details of "));
        ByteBuffer byteBuffer = this.content;
        if (byteBuffer != null) {
            this.parsed = true;
            ((Buffer) byteBuffer).rewind();
            parseBuffer(byteBuffer);
            if (byteBuffer.remaining() > 0) {
                byteBuffer.slice();
            }
            // Dropping the slice after parsing means a later parseDetails call finds content null
            // and does not run parseBuffer again.
            this.content = null;
        }
    }

    @Override
    public final void d(FetchResult fetchResult, ByteBuffer byteBuffer, long j, wf8 wf8Var) {
        this.dataOffset = fetchResult.l();
        byteBuffer.remaining();
        this.size = j;
        this.dataSource = fetchResult;
        long l = fetchResult.l();
        ByteBuffer byteBuffer2 = (ByteBuffer) fetchResult.w;
        ((Buffer) byteBuffer2).position((int) (l + j));
        this.mapped = false;
        this.parsed = false;
        parseDetails();
    }
}
