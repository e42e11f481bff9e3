/*
 * Receives a byte range together with the output target to write it to.
 */
package unnamed;

public interface ByteSink {

    void write(byte[] bytes, int i, int i2, ByteTarget byteOutput);
}
