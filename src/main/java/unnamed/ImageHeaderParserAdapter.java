/*
 * Implements ImageHeaderReader, a Glide image-header reader, but only reads orientation: both type
 * queries return UNKNOWN and both alpha queries return false, whatever the input. Orientation is
 * read by ExifReader from a stream. The ByteBuffer variant wraps the buffer in a
 * BufferBackedStream and calls the stream version, so both variants turn a zero reading into -1.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ImageHeaderParserAdapter implements ImageHeaderReader {
    @Override
    public final ImageHeaderParser$ImageType getTypeFromStream(InputStream inputStream) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final ImageHeaderParser$ImageType getType(ByteBuffer byteBuffer) {
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    @Override
    public final int getOrientation(InputStream inputStream, zh3 pool) {
        int orientation = new ExifReader(inputStream).readOrientation();
        return orientation != 0 ? orientation : -1;
    }

    @Override
    public final int getOrientationBuffer(ByteBuffer byteBuffer, zh3 pool) {
        AtomicReference sharedRef = BufferUtils.SHARED_BUFFER;
        return this.getOrientation(new BufferBackedStream(byteBuffer), pool);
    }

    @Override
    public final boolean hasAlpha(InputStream inputStream, zh3 pool) {
        return false;
    }

    @Override
    public final boolean hasAlphaBuffer(ByteBuffer byteBuffer, zh3 pool) {
        return false;
    }
}
