/*
 * Callback contract for one call's lifecycle, covering start, byte progress, the response,
 * playback settings, header, trailer and footer data, and completion. Every callback except
 * status, failure and error has an empty default body. An implementation must therefore supply
 * those three and overrides the rest only as needed.
 */
package unnamed;

import java.io.IOException;

public interface CallListener {
    default void onStart(CallHandle call, ConnectionInfo connection) {}

    default void onChunk(CallHandle call, int totalBytesRead, long totalBytes) {}

    default void onResponse(ResponseHandle call, NetworkResponse networkResponse) {}

    default void onVolume(int volume) {}

    default void onRate(int rate) {}

    default void onTrackIndex(int trackIndex) {}

    default void onTrailer(DecoderInputFormat trailer) {}

    default void onHeader(DecoderInputFormat header) {}

    default void onFooter(FooterData footer) {}

    default void onComplete() {}

    void onStatus(TimingSpec status);

    void onFailure(IOException responseException);

    void onError(ErrorInfo error);
}
