/*
 * HTTP body backed by the second source of a cache snapshot, with length and media type parsed on
 * demand from stored strings. The source is wrapped once in the constructor, and the same buffered
 * instance is returned on each call.
 */
package unnamed;

public final class StreamedBody extends HttpBody {

    public final CacheSnapshot request;
    public final String mimeType;
    public final String contentLengthText;
    public final BufferedByteSource source;

    public StreamedBody(CacheSnapshot request, String mimeType, String contentLengthText) {
        this.request = request;
        this.mimeType = mimeType;
        this.contentLengthText = contentLengthText;
        // sources needs at least two entries and the second must be a ByteSource, or construction
        // throws.
        ByteSource segment = (ByteSource) request.sources.get(1);
        this.source = new BufferedByteSource(new ForwardingByteSource(segment, this));
    }

    @Override
    public final long contentLength() {
        // Stays -1 when the text is absent or is not a valid long.
        long contentLength = -1;
        if (contentLengthText != null) {
            // Reads the static field so that ByteUtils is initialised first
            byte[] sharedBytes = ByteUtils.sharedBytes;
            try {
                contentLength = Long.parseLong(contentLengthText);
            } catch (NumberFormatException ignored) {
            }
        }
        return contentLength;
    }

    @Override
    public final ContentType contentType() {
        ContentType mediaType = null;
        // Stays null when the mime type is absent or ContentTypes.parse rejects it.
        if (mimeType != null) {
            RegexPattern regexPattern = ContentType.pattern;
            try {
                mediaType = ContentTypes.parse(mimeType);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return mediaType;
    }

    @Override
    public final BodySource source() {
        return source;
    }
}
