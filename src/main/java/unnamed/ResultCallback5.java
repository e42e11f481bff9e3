/*
 * Callback that receives a named result with its status code, error, body bytes and headers.
 */
package unnamed;

import java.util.Map;

public interface ResultCallback5 {
   void deliver(String name, int status, Throwable error, byte[] body, Map headers);
}
