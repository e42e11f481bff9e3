/*
 * Picks one FlagsService while the class loads: the single candidate found, or a new default when
 * there is none. At most one candidate is allowed.
 */
package unnamed;

import android.os.StrictMode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class FlagsServiceLocator {
    public static final FlagsService flags;

    static {
        // allowThreadDiskReads returns the previous policy, which the finally block restores even
        // if the lookup throws.
        final StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
        boolean found = false;
        FlagsService service = null;
        try {
            final Iterator iterator;
            try {
                iterator = Arrays.asList(new FlagsService[0]).iterator();
            } catch (Throwable e) {
                // A failure while building the candidate iterator is rethrown as a
                // ServiceConfigurationError.
                throw new ServiceConfigurationError(e.getMessage(), e);
            }
            if (iterator.hasNext()) {
                service = (FlagsService) iterator.next();
                found = true;
                // After the first candidate is taken, StateChecks is asked to confirm that no
                // second one follows.
                StateChecks.check("Expected at most one FlagsService", !iterator.hasNext());
            }
        } finally {
            StrictMode.setThreadPolicy(allowThreadDiskReads);
        }
        // Without a registered implementation the default one is used.
        flags = found ? service : new FlagsService();
    }
}
