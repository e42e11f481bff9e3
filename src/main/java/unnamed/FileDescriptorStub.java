/*
 * Receives stream callbacks and passes them on to the request's listener. Each file descriptor is
 * wrapped in an AutoCloseInputStream, so closing the stream also closes the descriptor, and is
 * paired with a callback in a StreamHolder. Remote errors become StreamError values carrying the
 * same code and message.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.util.Objects;

public final class FileDescriptorStub extends StreamCallbackStub {
   public final StreamRequest request;

   public FileDescriptorStub(StreamRequest request) {
      super();
      this.request = request;
   }

   @Override
   public final void onStreamWithCallback(ParcelFileDescriptor descriptor, SettingsRequest callback) {
      StreamHolder holder = new StreamHolder(new ParcelFileDescriptor.AutoCloseInputStream(descriptor), callback);
      this.request.listener.onStream(holder);
   }

   @Override
   public final void onStream(ParcelFileDescriptor descriptor) {
      StreamRequest request = this.request;
      // When the sender supplies no callback, the request's default callback goes into the holder.
      StreamHolder holder = new StreamHolder(new ParcelFileDescriptor.AutoCloseInputStream(descriptor), request.defaultCallback);
      StreamListener listener = request.listener;
      listener.onStream(holder);
   }

   @Override
   public final void onError(RemoteError error) {
      StreamListener listener = this.request.listener;
      Objects.requireNonNull(error);
      StreamError streamError = new StreamError(error.code, error.message);
      listener.onError(streamError);
   }
}
