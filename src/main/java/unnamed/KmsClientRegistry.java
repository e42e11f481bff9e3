/*
 * Keeps a shared thread-safe list of clients and a lookup that never returns normally. With an
 * empty list it throws a GeneralSecurityException naming the requested string. Otherwise it throws
 * what Interpolator3.unexpectedElement builds from the iterator, and sneakyThrow lets checked
 * exceptions escape undeclared.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class KmsClientRegistry {
    public static final CopyOnWriteArrayList clients = new CopyOnWriteArrayList<>();

    public static void getClientOrThrow(String str) {
        try {
            Iterator it = clients.iterator();
            if (it.hasNext()) {
                throw Interpolator3.unexpectedElement(it);
            }
            throw new GeneralSecurityException("No KMS client does support: ".concat(String.valueOf(str)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
