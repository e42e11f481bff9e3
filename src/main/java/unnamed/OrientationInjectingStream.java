/*
 * Wraps a stream and splices EXIF_HEADER plus one orientation byte into it. Positions 0 and 1 come
 * from the wrapped stream, positions 2 up to ORIENTATION_INDEX - 1 come from the header, and
 * position ORIENTATION_INDEX is the orientation byte. Later positions resume the wrapped stream at
 * its own third byte, since it was not read during injection. Both read methods advance the shared
 * bytesRead counter, so they can be mixed.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Injects an EXIF segment carrying the given orientation right after the first two bytes of the stream.
public final class OrientationInjectingStream extends FilterInputStream {
   public static final byte[] EXIF_HEADER = new byte[]{-1, -31, 0, 28, 69, 120, 105, 102, 0, 0, 77, 77, 0, 0, 0, 0, 0, 8, 0, 1, 1, 18, 0, 2, 0, 0, 0, 1, 0};
   public static final int ORIENTATION_INDEX;
   public int bytesRead;
   public final byte orientation;

   static {
      // The two leading stream bytes plus the header length give the offset of the orientation
      // byte.
      ORIENTATION_INDEX = EXIF_HEADER.length + 2;
   }

   @Override
   public final int read() throws IOException {
      int value;
      // Example: reads at positions 2, 3 and so on return EXIF_HEADER[0], EXIF_HEADER[1] and
      // onward, masked to 0–255.
      if (this.bytesRead >= 2 && this.bytesRead <= ORIENTATION_INDEX) {
         if (this.bytesRead == ORIENTATION_INDEX) {
            value = this.orientation;
         } else {
            value = EXIF_HEADER[this.bytesRead - 2] & 255;
         }
      } else {
         value = super.read();
      }

      if (value != -1) {
         ++this.bytesRead;
      }

      return value;
   }

   public OrientationInjectingStream(InputStream stream, int orientation) {
      super(stream);
      // Only orientations from -1 through 8 are accepted; any other value goes to
      // ModeDispatcher.failArgument.
      if (orientation >= -1 && orientation <= 8) {
         this.orientation = (byte)orientation;
      } else {
         ModeDispatcher.failArgument(StringFormatter.concat("Cannot add invalid orientation: ", orientation));
         throw null;
      }
   }

   @Override
   public final void mark(int readLimit) {
      // bytesRead cannot be rewound, so marking and resetting are refused and markSupported
      // reports false.
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean markSupported() {
      return false;
   }

   @Override
   public final int read(byte[] buffer, int offset, int length) throws IOException {
      int count;
      if (this.bytesRead > ORIENTATION_INDEX) {
         count = super.read(buffer, offset, length);
      } else if (this.bytesRead == ORIENTATION_INDEX) {
         buffer[offset] = this.orientation;
         count = 1;
      } else if (this.bytesRead < 2) {
         // Before the header, the request is shortened to the bytes left before position 2, so a
         // bulk read never crosses into the injected range.
         count = super.read(buffer, offset, 2 - this.bytesRead);
      } else {
         // Inside the header, copying stops at ORIENTATION_INDEX, which leaves the orientation
         // byte for the next call.
         count = Math.min(ORIENTATION_INDEX - this.bytesRead, length);
         System.arraycopy(EXIF_HEADER, this.bytesRead - 2, buffer, offset, count);
      }

      if (count > 0) {
         this.bytesRead += count;
      }

      return count;
   }

   @Override
   public final void reset() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final long skip(long count) throws IOException {
      long skipped = super.skip(count);
      if (skipped > 0L) {
         this.bytesRead = (int)((long)this.bytesRead + skipped);
      }

      return skipped;
   }
}
