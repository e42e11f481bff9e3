/*
 * Logs warnings under the "LOTTIE" tag and records each message text in the static set on
 * WarningLogger, so a repeated text is dropped. The two warnOnce overloads differ only in passing
 * a throwable.
 */
package unnamed;

import android.util.Log;

import java.util.HashSet;

public abstract class LottieLogger {
   public static final WarningLogger helper = new WarningLogger();

   // Each distinct message is logged only once
   public static void warnOnce(String message) {
      helper.getClass();
      HashSet set = WarningLogger.loggedMessages;
      if (!set.contains(message)) {
         Log.w("LOTTIE", message, null);
         set.add(message);
      }
   }

   public static void warnOnce(String message, Throwable error) {
      helper.getClass();
      HashSet set = WarningLogger.loggedMessages;
      // Deduplication is by text alone, so the same message with a different throwable is still
      // logged only once.
      if (!set.contains(message)) {
         Log.w("LOTTIE", message, error);
         set.add(message);
      }
   }

   public static void ensureInitialized() {
      helper.getClass();
   }
}
