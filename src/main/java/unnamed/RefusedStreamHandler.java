/*
 * Rejects every incoming HTTP/2 stream by closing it with REFUSED_STREAM.
 */
package unnamed;

public final class RefusedStreamHandler extends StreamEventListener {
    @Override
    public final void onStream(H2Stream stream) {
        stream.close(StreamErrorCode.REFUSED_STREAM, null);
    }
}
