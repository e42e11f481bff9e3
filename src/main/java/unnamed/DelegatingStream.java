/*
 * Base for SeekableStream wrappers in which every shown method forwards to the wrapped delegate.
 * isReady and isEnded are final, while subclasses may override seekTo and getDurationUs.
 */
package unnamed;

public abstract class DelegatingStream implements SeekableStream {
   public final SeekableStream delegate;

   public DelegatingStream(SeekableStream delegate) {
      this.delegate = delegate;
   }

   @Override
   public final boolean isReady() {
      return this.delegate.isReady();
   }

   @Override
   public SeekResult seekTo(long position) {
      return this.delegate.seekTo(position);
   }

   @Override
   public long getDurationUs() {
      return this.delegate.getDurationUs();
   }

   @Override
   public final boolean isEnded() {
      return this.delegate.isEnded();
   }
}
