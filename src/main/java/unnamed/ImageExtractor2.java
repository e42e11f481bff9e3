/*
 * Adapts the extractor interface to one SignatureExtractor chosen at construction: type 1 selects
 * a PNG configuration and any other type a BMP one. Sniff, init, read and seek each forward
 * directly to that single decoder. After construction, the type byte no longer changes what any
 * call does.
 */
package unnamed;

import java.io.IOException;

public final class ImageExtractor2 implements StreamExtractor2 {
    public final byte type;
    public final SignatureExtractor decoder;

    public ImageExtractor2(byte type) {
        this.type = type;
        // Every type other than 1, including 0, gets the BMP decoder. Each constructor call passes
        // a MIME type and two numeric arguments that SignatureExtractor interprets.
        switch (type) {
            case 1:
                decoder = new SignatureExtractor("image/png", 35152, 2);
                break;
            default:
                decoder = new SignatureExtractor("image/bmp", 16973, 2);
        }
    }

    @Override
    public final boolean sniff(ExtractorInput parser) throws IOException {
        byte type = this.type;
        // Both switch arms call the same method, so type 0 and every other value sniff the same
        // way. The same holds for init, read and seek below.
        return switch (type) {
            case 0 -> this.decoder.sniff(parser);
            default -> this.decoder.sniff(parser);
        };
    }

    @Override
    public final void init(ConnectionHandler output) {
        byte type = this.type;
        switch (type) {
            case 0:
                this.decoder.init(output);
                break;
            default:
                this.decoder.init(output);
                break;
        }
    }

    @Override
    public final int read(ExtractorInput parser, Mp4DurationReader positionHolder) throws IOException {
        byte type = this.type;
        return switch (type) {
            case 0 -> this.decoder.read(parser, positionHolder);
            default -> this.decoder.read(parser, positionHolder);
        };
    }

    @Override
    public final void seek(long position, long timeUs) {
        byte type = this.type;
        switch (type) {
            case 0:
                this.decoder.seek(position, timeUs);
                break;
            default:
                this.decoder.seek(position, timeUs);
                break;
        }
    }

    @Override
    public final void release() {
        byte type = this.type;
    }

    private final void clear() {
    }

    private final void close() {
    }
}
