/*
 * Declares a media extractor: sniff inspects input, init hands over a receiver, read pulls data,
 * seek repositions and release ends use. getExtraTracks defaults to a shared constant list.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface StreamExtractor2 {
    boolean sniff(p28 exoInput) throws IOException;

    void init(ConnectionHandler extractorReceiver);

    void seek(long position, long timeUs);

    int read(p28 exoInput, Mp4DurationReader fallbackDurationProvider) throws IOException;

    void release();

    default List getExtraTracks() {
        cta objectImmutableList = AudioDescriptorSet.w;
        return EmptyAudioDescriptors.z;
    }
}
