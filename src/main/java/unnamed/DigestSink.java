/*
 * Updates several MessageDigests from a given byte range; byteCount reports the total size.
 */
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestSink {
   void update(MessageDigest[] digests, long offset, int length) throws IOException;

   long byteCount();
}
