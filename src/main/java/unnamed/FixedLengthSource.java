/*
 * Reads a response body whose length is known in advance, passing bytes through the superclass
 * read while counting down bytesRemaining. The body is reported complete with an empty header set
 * when the count reaches zero, or at once when it starts at zero. If the stream ends early, the
 * carrier takes no new exchanges, the body is marked truncated and a ProtocolException is thrown.
 * Closing with bytes left tries to drain them first and marks the body truncated only if that
 * fails.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.TimeZone;

/**
 * Body source that reads a fixed number of bytes and then reports the body complete.
 */
public final class FixedLengthSource extends AbstractBodySource {
  public final ResponseCodec codec;
  public long bytesRemaining;

  public FixedLengthSource(ResponseCodec codec, RequestUrl url, long bytesRemaining) {
    super(codec, url);
    this.codec = codec;
    this.bytesRemaining = bytesRemaining;
    // With a zero length the body is complete before any read, so the first read returns -1
    // without touching the stream.
    if (bytesRemaining == 0L) {
      complete(HeaderSet.EMPTY);
    }
  }

  @Override
  public final long read(long byteCount, DataBuffer sink) {
    try {
      if (byteCount >= 0L) {
        if (!closed) {
          long remaining = this.bytesRemaining;
          if (remaining == 0L) {
            return -1L;
          }
          // Capping the request at the remaining count keeps the read inside this body. For
          // example, with 10 bytes left and 8192 asked, at most 10 are read.
          long read = super.read(Math.min(remaining, byteCount), sink);
          if (read == -1L) {
            // The stream ended before the declared length, so the carrier is barred from new
            // exchanges before the body is completed as truncated.
            codec.carrier.preventNewExchanges();
            ProtocolException e = new ProtocolException("unexpected end of stream");
            complete(ResponseCodec.TRUNCATED);
            throw e;
          }
          // Only the read that brings the count exactly to zero completes the body.
          if ((this.bytesRemaining -= read) == 0L) {
            complete(HeaderSet.EMPTY);
          }
          return read;
        }
        Checks.stateFailed("closed");
        return 0L;
      }
      Checks.argumentFailed(Texts.concat(byteCount, "byteCount < 0: "));
      return 0L;
    } catch (Throwable e) {
      // Checked exceptions such as the ProtocolException above leave through rethrowUnchecked
      // unchanged, because read declares none.
      throw rethrowUnchecked(e);
    }
  }

  @Override
  public final void close() {
    if (closed) {
      return;
    }
    if (this.bytesRemaining != 0L) {
      TimeZone timeZone = IoUtil.TIME_ZONE;
      boolean discarded = false;
      // Tries to drain the rest of the body within 100 ms; an IOException counts as not drained.
      try {
        discarded = IoUtil.discard(this, 100);
      } catch (Exception e) {
        if (!(e instanceof IOException)) {
          throw rethrowUnchecked(e);
        }
      }
      // An undrained body leaves the stream partway through, so the carrier takes no new exchanges
      // and the body is marked truncated.
      if (!discarded) {
        codec.carrier.preventNewExchanges();
        complete(ResponseCodec.TRUNCATED);
      }
    }
    // closed is set even after truncation, so a second close returns at once.
    closed = true;
  }

  // Throws any Throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
    throw (T) e;
  }
}
