/*
 * Contract for returning a key object for a named algorithm; it may fail with the listed algorithm
 * or padding lookup exceptions.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface KeyProvider {
    Object getKey(String keyAlgo) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
