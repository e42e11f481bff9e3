/*
 * Streams an HTTP response body, reading the error stream when the body cannot be opened, and
 * disconnects the connection when the stream is closed. The source stream is chosen in a static
 * helper because super must run before the fields are set. Both variant values open and close the
 * stream the same way.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;

public final class HttpResponseStream extends FilterInputStream {
   public final HttpURLConnection connection;
   public final byte variant;

   public HttpResponseStream(HttpURLConnection connection, byte variant) {
      super(getStream(connection, variant));
      this.variant = variant;
      this.connection = connection;
   }

   // Falls back to the error stream when the response body cannot be opened
   private static InputStream getStream(HttpURLConnection connection, byte variant) {
      switch (variant) {
         case 1:
            try {
               InputStream stream = connection.getInputStream();
               return stream;
            } catch (IOException e) {
               // getInputStream throws for error statuses such as 404, while the error stream
               // still carries the server's response body, so callers read that instead.
               InputStream error = connection.getErrorStream();
               // With no error body, the connection is released and the IOException is rethrown
               // unchecked, because the constructor declares no IOException.
               if (error == null) {
                  connection.disconnect();
                  throw new UncheckedIOException(e);
               }
               return error;
            }
         default:
            try {
               InputStream stream = connection.getInputStream();
               return stream;
            } catch (IOException e) {
               InputStream error = connection.getErrorStream();
               if (error == null) {
                  connection.disconnect();
                  throw new UncheckedIOException(e);
               }
               return error;
            }
      }
   }

   @Override
   public final void close() throws IOException {
      switch (this.variant) {
         case 0:
            // The stream is closed first and the connection is disconnected only afterwards, so
            // the connection is released only after its stream is done.
            super.close();
            this.connection.disconnect();
            break;
         default:
            super.close();
            this.connection.disconnect();
      }
   }
}
