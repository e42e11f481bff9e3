/*
 * Holds a shared static HashMap created once at class load. The static block also formats a string
 * from the process UID and PID through Interpolator3.
 */
package unnamed;

import android.os.Process;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public abstract class LauncherConstants {
   public static final HashMap cache;

   static {
      new HashSet(Arrays.asList("app_update", "review"));
      new HashSet(Arrays.asList("native", "unity"));
      cache = new HashMap();
      Interpolator3.format(Process.myUid(), Process.myPid(), "UID: [", "]  PID: [", "] ").concat("PlayCoreVersion");
   }
}
