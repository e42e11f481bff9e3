/*
 * Four installation outcomes, each storing its code as a byte from 0 to 3.
 */
package unnamed;

public enum InstallStatus {
   UNKNOWN(0),
   SUCCESS(1),
   FAILURE(2),
   BACKOFF(3);

   public final byte code;

   InstallStatus(int code) {
      this.code = (byte)code;
   }
}
