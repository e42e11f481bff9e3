/*
 * Reads JPEG (type 1) or HEIF (any other type) images by handing the work to one of two
 * extractors. sniff tries the format extractor first, rewinds the peek position and then tries a
 * second check. On the first read a delegate is chosen: the format extractor if it recognises the
 * input, otherwise the FileSignature. The delegate then receives any seek requested before it
 * existed, followed by the stored callback, and every later read goes to it.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

public final class ImageExtractor implements StreamExtractor2 {
    public final byte type;
    public final FileSignature signature;
    public final StreamExtractor2 sniffer;
    public StreamExtractor2 delegate;
    public ConnectionHandler callback;
    public Pair pendingSeek;

    public ImageExtractor(final byte type) {
        this.type = type;
        switch (type) {
            case 1:
                // The JPEG path pairs JpegExtractor with a FileSignature for image/jpeg. Any other
                // type byte takes the HEIF branch.
                signature = new FileSignature("image/jpeg", 65496, 2);
                sniffer = new JpegExtractor();
                break;
            default:
                signature = new FileSignature("image/heif", -1, -1);
                sniffer = new HeicExtractor();
                break;
        }
    }

    @Override
    public final void release() {
        // Only the HEIF sniffer is released; for JPEG, release does nothing.
        switch (this.type == 1 ? 1 : 0) {
            case 0:
                ((HeicExtractor) this.sniffer).release();
                break;
            default:
                break;
        }
    }

    @Override
    public final void init(final ConnectionHandler connectionHandler) {
        // The callback is only stored here, because the delegate that needs it is chosen later in
        // read. The switch does the same thing for every type.
        this.callback = connectionHandler;
        switch (this.type) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean sniff(final ExtractorInput extractorInput) throws IOException {
        switch (this.type == 1 ? 1 : 0) {
            case 0:
                // HEIF detection is tried with the flag true and then false, with the peek
                // position reset between the two, and passes if either call does.
                if (!ExtractorUtil.sniffHeif(extractorInput, true)) {
                    ((PeekingInput) extractorInput).peekPosition = 0;
                    return ExtractorUtil.sniffHeif(extractorInput, false);
                }
                return true;
            default:
                // For JPEG, the signature check runs only when JpegExtractor rejects the input,
                // after rewinding the peek position.
                if (!((JpegExtractor) this.sniffer).sniff(extractorInput)) {
                    ((PeekingInput) extractorInput).peekPosition = 0;
                    return this.signature.sniff(extractorInput);
                }
                return true;
        }
    }

    /**
     * Both branches behave the same way. Without a delegate, only the latest position and time are
     * kept, overwriting any earlier pending seek.
     */
    @Override
    public final void seek(final long position, final long time) {
        switch (this.type) {
            case 0:
                if (this.delegate != null) {
                    this.delegate.seek(position, time);
                } else {
                    this.pendingSeek = Pair.create(position, time);
                }
                break;
            default:
                if (this.delegate != null) {
                    this.delegate.seek(position, time);
                } else {
                    this.pendingSeek = Pair.create(position, time);
                }
                break;
        }
    }

    @Override
    public final int read(final ExtractorInput input, final Mp4DurationReader output) throws IOException {
        switch (this.type == 1 ? 1 : 0) {
            case 0:
                if (this.delegate == null) {
                    // The delegate is chosen with a single sniffHeif call using the flag true.
                    // When that fails, the FileSignature handles the input.
                    this.delegate = (ExtractorUtil.sniffHeif(input, true) ? this.sniffer : this.signature);
                    // Peek state is reset before the delegate reads, so it starts at the position
                    // where sniffing began.
                    input.resetPeekPosition();
                    // The pending seek is replayed before init and then cleared, so it is applied
                    // only once.
                    if (this.pendingSeek != null) {
                        this.delegate.seek((long) this.pendingSeek.first, (long) this.pendingSeek.second);
                        this.pendingSeek = null;
                    }
                    this.delegate.init(this.callback);
                }
                return this.delegate.read(input, output);
            default:
                if (this.delegate == null) {
                    this.delegate = (((JpegExtractor) this.sniffer).sniff(input) ? this.sniffer : this.signature);
                    input.resetPeekPosition();
                    if (this.pendingSeek != null) {
                        this.delegate.seek((long) this.pendingSeek.first, (long) this.pendingSeek.second);
                        this.pendingSeek = null;
                    }
                    this.delegate.init(this.callback);
                }
                return this.delegate.read(input, output);
        }
    }

    private final void reset() {
    }
}
